/*
 * Binds the betslip multiples holder layout, whose root is a CardView, and exposes its ten
 * required child views as final fields. The inflate overloads create the tree and pass it to bind,
 * which fetches each id in a fixed order. The first id not found ends the lookup and makes bind
 * throw a NullPointerException carrying that id's resource name. On success, bind casts the root
 * to CardView and hands every view to the private constructor, which only stores them.
 */
package norbevel.novi.sportsbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norbevel.novi.sportsbook.R;
import norbevel.novi.sportsbook.ui.views.PriceEditText;
import norbevel.novi.sportsbook.ui.views.keyboard.VelbetecShortKeyboard;

public final class BetslipMultiplesHolderBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Typed as PriceEditText, so the view with id betSlipBetPrice must be that class or a subclass,
   * or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final PriceEditText betSlipBetPrice;

  @NonNull
  public final TextView betSlipOddPrice;

  @NonNull
  public final VelbetecShortKeyboard betSlipSortKeyBoard;

  @NonNull
  public final TextView betsCount;

  @NonNull
  public final ConstraintLayout infoLayout;

  /**
   * Looked up under R.id.keyboard_cnt, whose spelling differs from this field's name.
   */
  @NonNull
  public final FrameLayout keyboardCnt;

  @NonNull
  public final TextView maxBetReturns;

  @NonNull
  public final ImageView oddImgState;

  @NonNull
  public final TextView returnsText;

  @NonNull
  public final TextView titleBet;

  /**
   * Called only from bind once all ten views are found; it stores them unchanged.
   */
  private BetslipMultiplesHolderBinding(@NonNull CardView rootView,
      @NonNull PriceEditText betSlipBetPrice, @NonNull TextView betSlipOddPrice,
      @NonNull VelbetecShortKeyboard betSlipSortKeyBoard, @NonNull TextView betsCount,
      @NonNull ConstraintLayout infoLayout, @NonNull FrameLayout keyboardCnt,
      @NonNull TextView maxBetReturns, @NonNull ImageView oddImgState,
      @NonNull TextView returnsText, @NonNull TextView titleBet) {
    this.rootView = rootView;
    this.betSlipBetPrice = betSlipBetPrice;
    this.betSlipOddPrice = betSlipOddPrice;
    this.betSlipSortKeyBoard = betSlipSortKeyBoard;
    this.betsCount = betsCount;
    this.infoLayout = infoLayout;
    this.keyboardCnt = keyboardCnt;
    this.maxBetReturns = maxBetReturns;
    this.oddImgState = oddImgState;
    this.returnsText = returnsText;
    this.titleBet = titleBet;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static BetslipMultiplesHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BetslipMultiplesHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the CardView root that bind expects, while
    // parent still supplies its layout params.
    View root = inflater.inflate(R.layout.betslip_multiples_holder, parent, false);
    // When this is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BetslipMultiplesHolderBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, which is the one reported if a lookup fails.
    int id;
    missingId: {
      id = R.id.betSlipBetPrice;
      PriceEditText betSlipBetPrice = ViewBindings.findChildViewById(rootView, id);
      if (betSlipBetPrice == null) {
        break missingId;
      }

      id = R.id.betSlipOddPrice;
      TextView betSlipOddPrice = ViewBindings.findChildViewById(rootView, id);
      if (betSlipOddPrice == null) {
        break missingId;
      }

      id = R.id.betSlipSortKeyBoard;
      VelbetecShortKeyboard betSlipSortKeyBoard = ViewBindings.findChildViewById(rootView, id);
      if (betSlipSortKeyBoard == null) {
        break missingId;
      }

      id = R.id.betsCount;
      TextView betsCount = ViewBindings.findChildViewById(rootView, id);
      if (betsCount == null) {
        break missingId;
      }

      id = R.id.infoLayout;
      ConstraintLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.keyboard_cnt;
      FrameLayout keyboardCnt = ViewBindings.findChildViewById(rootView, id);
      if (keyboardCnt == null) {
        break missingId;
      }

      id = R.id.maxBetReturns;
      TextView maxBetReturns = ViewBindings.findChildViewById(rootView, id);
      if (maxBetReturns == null) {
        break missingId;
      }

      id = R.id.oddImgState;
      ImageView oddImgState = ViewBindings.findChildViewById(rootView, id);
      if (oddImgState == null) {
        break missingId;
      }

      id = R.id.returnsText;
      TextView returnsText = ViewBindings.findChildViewById(rootView, id);
      if (returnsText == null) {
        break missingId;
      }

      id = R.id.titleBet;
      TextView titleBet = ViewBindings.findChildViewById(rootView, id);
      if (titleBet == null) {
        break missingId;
      }

      // The CardView cast happens only after all ten lookups succeed, and it throws
      // ClassCastException if the root is another type.
      return new BetslipMultiplesHolderBinding((CardView) rootView, betSlipBetPrice, betSlipOddPrice,
          betSlipSortKeyBoard, betsCount, infoLayout, keyboardCnt, maxBetReturns, oddImgState,
          returnsText, titleBet);
    }
    // Example: if only oddImgState is absent, the seven lookups before it pass, id is left at
    // R.id.oddImgState, and the exception message names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
