/*
 * Binds the receipt header of a multiple bet: the amount, return, price and options texts, the
 * free-bet and arrow images, a card, and a nested betslip_bet_builder_header binding. bind walks
 * the required ids in a fixed order, hands the included header to
 * BetslipBetBuilderHeaderBinding.bind, and builds the binding only when every lookup succeeds. The
 * root itself is exposed twice, as rootView and as multipleHeaderReceiptView.
 */
package norbevel.novi.sportsbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norbevel.novi.sportsbook.R;

import com.google.android.material.card.MaterialCardView;

/**
 * Typed references to the views of R.layout.betslip_multiples_receipt_header that carry an id.
 */
public final class BetslipMultiplesReceiptHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView amountLabel;

  @NonNull
  public final TextView amountReturn;

  @NonNull
  public final TextView amountText;

  /**
   * This holds the binding of the included header, so its own views are reached through it rather
   * than through fields here.
   */
  @NonNull
  public final BetslipBetBuilderHeaderBinding betSlipBetBuilderHeader;

  @NonNull
  public final MaterialCardView cardViewChoices;

  @NonNull
  public final ImageView freeBet;

  @NonNull
  public final ImageView imgArrow;

  /**
   * This is the same object as the root, because bind fills it with the cast root view rather than
   * a lookup.
   */
  @NonNull
  public final ConstraintLayout multipleHeaderReceiptView;

  @NonNull
  public final TextView optionsBet;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final TextView returnLabel;

  private BetslipMultiplesReceiptHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView amountLabel, @NonNull TextView amountReturn, @NonNull TextView amountText,
      @NonNull BetslipBetBuilderHeaderBinding betSlipBetBuilderHeader,
      @NonNull MaterialCardView cardViewChoices, @NonNull ImageView freeBet,
      @NonNull ImageView imgArrow, @NonNull ConstraintLayout multipleHeaderReceiptView,
      @NonNull TextView optionsBet, @NonNull TextView priceText, @NonNull TextView returnLabel) {
    this.rootView = rootView;
    this.amountLabel = amountLabel;
    this.amountReturn = amountReturn;
    this.amountText = amountText;
    this.betSlipBetBuilderHeader = betSlipBetBuilderHeader;
    this.cardViewChoices = cardViewChoices;
    this.freeBet = freeBet;
    this.imgArrow = imgArrow;
    this.multipleHeaderReceiptView = multipleHeaderReceiptView;
    this.optionsBet = optionsBet;
    this.priceText = priceText;
    this.returnLabel = returnLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BetslipMultiplesReceiptHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BetslipMultiplesReceiptHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while not attaching lets the inflater build layout params for the root that
    // suit the parent's type.
    View root = inflater.inflate(R.layout.betslip_multiples_receipt_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BetslipMultiplesReceiptHeaderBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, so after any break id names the view that was
    // missing. If several are missing, only the first in this order is reported.
    missingId: {
      id = R.id.amountLabel;
      TextView amountLabel = ViewBindings.findChildViewById(rootView, id);
      if (amountLabel == null) {
        break missingId;
      }

      id = R.id.amountReturn;
      TextView amountReturn = ViewBindings.findChildViewById(rootView, id);
      if (amountReturn == null) {
        break missingId;
      }

      id = R.id.amountText;
      TextView amountText = ViewBindings.findChildViewById(rootView, id);
      if (amountText == null) {
        break missingId;
      }

      id = R.id.betSlipBetBuilderHeader;
      // The include root is fetched as a plain View and bound separately. If its own required
      // children are missing, the nested bind throws with one of its ids instead of the message
      // here.
      View betSlipBetBuilderHeader = ViewBindings.findChildViewById(rootView, id);
      if (betSlipBetBuilderHeader == null) {
        break missingId;
      }
      BetslipBetBuilderHeaderBinding binding_betSlipBetBuilderHeader = BetslipBetBuilderHeaderBinding.bind(betSlipBetBuilderHeader);

      id = R.id.cardViewChoices;
      MaterialCardView cardViewChoices = ViewBindings.findChildViewById(rootView, id);
      if (cardViewChoices == null) {
        break missingId;
      }

      id = R.id.freeBet;
      ImageView freeBet = ViewBindings.findChildViewById(rootView, id);
      if (freeBet == null) {
        break missingId;
      }

      id = R.id.imgArrow;
      ImageView imgArrow = ViewBindings.findChildViewById(rootView, id);
      if (imgArrow == null) {
        break missingId;
      }

      // There is no lookup and no change to id here: this field is just the root cast again, so it
      // can never be the missing view.
      ConstraintLayout multipleHeaderReceiptView = (ConstraintLayout) rootView;

      id = R.id.optionsBet;
      TextView optionsBet = ViewBindings.findChildViewById(rootView, id);
      if (optionsBet == null) {
        break missingId;
      }

      id = R.id.priceText;
      TextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.returnLabel;
      TextView returnLabel = ViewBindings.findChildViewById(rootView, id);
      if (returnLabel == null) {
        break missingId;
      }

      // This is reached only after all ten lookups succeed, and the root is cast once more for
      // rootView.
      return new BetslipMultiplesReceiptHeaderBinding((ConstraintLayout) rootView, amountLabel,
          amountReturn, amountText, binding_betSlipBetBuilderHeader, cardViewChoices, freeBet,
          imgArrow, multipleHeaderReceiptView, optionsBet, priceText, returnLabel);
    }
    // For example, if amountLabel and amountReturn are found but amountText is not, id is
    // R.id.amountText and the message ends with that resource name in package:id/amountText form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
