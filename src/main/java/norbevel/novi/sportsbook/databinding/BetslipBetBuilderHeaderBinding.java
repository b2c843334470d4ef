/*
 * Binds the betslip_bet_builder_header layout: a ConstraintLayout root holding a CheckBox and a
 * title TextView. It works alone through inflate, or inside another binding that passes an
 * included header view straight to bind.
 */
package norbevel.novi.sportsbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norbevel.novi.sportsbook.R;

/**
 * Typed references to the views of R.layout.betslip_bet_builder_header that carry an id.
 */
public final class BetslipBetBuilderHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox selectionCheckBox;

  @NonNull
  public final TextView titleBet;

  private BetslipBetBuilderHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox selectionCheckBox, @NonNull TextView titleBet) {
    this.rootView = rootView;
    this.selectionCheckBox = selectionCheckBox;
    this.titleBet = titleBet;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BetslipBetBuilderHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BetslipBetBuilderHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflate. addView follows only when attachToParent is true, which then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.betslip_bet_builder_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BetslipBetBuilderHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checked before titleBet; if both are missing, the message names selectionCheckBox.
      id = R.id.selectionCheckBox;
      CheckBox selectionCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (selectionCheckBox == null) {
        break missingId;
      }

      id = R.id.titleBet;
      TextView titleBet = ViewBindings.findChildViewById(rootView, id);
      if (titleBet == null) {
        break missingId;
      }

      // When called from an enclosing binding, the included view passed in must itself be a
      // ConstraintLayout for this cast to succeed.
      return new BetslipBetBuilderHeaderBinding((ConstraintLayout) rootView, selectionCheckBox,
          titleBet);
    }
    // An exception thrown here also propagates out of the enclosing binding's bind, naming an id
    // inside this header.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
