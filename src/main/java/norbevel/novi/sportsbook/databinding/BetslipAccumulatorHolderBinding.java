/*
 * Wraps one inflated betslip_accumulator_holder tree and exposes twenty of its descendant views as
 * final fields, so callers read them without repeated lookups. Both inflate overloads create the
 * tree and pass its root to bind. bind resolves every required id under that root in a fixed order
 * and passes the results to the private constructor. An instance exists only when every view was
 * found; otherwise an exception names the first missing resource id. Nothing is shared between
 * instances: each binding holds references into the one tree it was bound to.
 */
package norbevel.novi.sportsbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norbevel.novi.sportsbook.R;
import norbevel.novi.sportsbook.ui.views.PriceEditText;
import norbevel.novi.sportsbook.ui.views.keyboard.VelbetecShortKeyboard;

/**
 * Final, and built only through bind, so each instance maps to exactly one view tree and its
 * fields never change after construction.
 */
public final class BetslipAccumulatorHolderBinding implements ViewBinding {
  /**
   * Root of the bound tree, typed ConstraintLayout because bind casts the view it receives to that
   * type; it is private and reached only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier barierPrice;

  @NonNull
  public final PriceEditText betSlipBetPrice;

  @NonNull
  public final TextView betSlipOddPrice;

  @NonNull
  public final TextView betSlipProfit;

  @NonNull
  public final TextView betSlipProfitLabel;

  @NonNull
  public final VelbetecShortKeyboard betSlipSortKeyBoard;

  @NonNull
  public final TextView boostValue;

  @NonNull
  public final TextView boostWin;

  /**
   * Typed as plain View, so any view class carrying this id satisfies bind.
   */
  @NonNull
  public final View dividerView;

  @NonNull
  public final TextView freeBetAmount;

  @NonNull
  public final ConstraintLayout freeBetLayout;

  @NonNull
  public final ImageView imgFreeBet;

  @NonNull
  public final TextView increase;

  @NonNull
  public final FrameLayout keyboardCnt;

  @NonNull
  public final LinearLayout layoutMessage;

  @NonNull
  public final LinearLayout layoutReturns;

  @NonNull
  public final TextView messageError;

  @NonNull
  public final ImageView oddImgState;

  @NonNull
  public final ImageView taxIcon;

  @NonNull
  public final TextView titleBet;

  /**
   * Private so that bind is the only caller, which means every field was checked non-null before
   * it is stored. Several parameters share the TextView or ImageView type, so arguments placed in
   * the wrong slot still compile; keep this order in step with the call at the end of bind.
   */
  private BetslipAccumulatorHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barierPrice, @NonNull PriceEditText betSlipBetPrice,
      @NonNull TextView betSlipOddPrice, @NonNull TextView betSlipProfit,
      @NonNull TextView betSlipProfitLabel, @NonNull VelbetecShortKeyboard betSlipSortKeyBoard,
      @NonNull TextView boostValue, @NonNull TextView boostWin, @NonNull View dividerView,
      @NonNull TextView freeBetAmount, @NonNull ConstraintLayout freeBetLayout,
      @NonNull ImageView imgFreeBet, @NonNull TextView increase, @NonNull FrameLayout keyboardCnt,
      @NonNull LinearLayout layoutMessage, @NonNull LinearLayout layoutReturns,
      @NonNull TextView messageError, @NonNull ImageView oddImgState, @NonNull ImageView taxIcon,
      @NonNull TextView titleBet) {
    this.rootView = rootView;
    this.barierPrice = barierPrice;
    this.betSlipBetPrice = betSlipBetPrice;
    this.betSlipOddPrice = betSlipOddPrice;
    this.betSlipProfit = betSlipProfit;
    this.betSlipProfitLabel = betSlipProfitLabel;
    this.betSlipSortKeyBoard = betSlipSortKeyBoard;
    this.boostValue = boostValue;
    this.boostWin = boostWin;
    this.dividerView = dividerView;
    this.freeBetAmount = freeBetAmount;
    this.freeBetLayout = freeBetLayout;
    this.imgFreeBet = imgFreeBet;
    this.increase = increase;
    this.keyboardCnt = keyboardCnt;
    this.layoutMessage = layoutMessage;
    this.layoutReturns = layoutReturns;
    this.messageError = messageError;
    this.oddImgState = oddImgState;
    this.taxIcon = taxIcon;
    this.titleBet = titleBet;
  }

  /**
   * Returns the same object bind received, so its identity matches the view the caller inflated or
   * supplied.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no layout params derived from a
   * parent.
   */
  @NonNull
  public static BetslipAccumulatorHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BetslipAccumulatorHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, even when attachToParent is true. Passing parent
    // still lets it build layout params for the root, and the attach is done by hand just below.
    View root = inflater.inflate(R.layout.betslip_accumulator_holder, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional addView, so a missing view throws only after root has already
    // been added to parent.
    return bind(root);
  }

  @NonNull
  public static BetslipAccumulatorHolderBinding bind(@NonNull View rootView) {
    // Always holds the id being looked up, so after a break it names the first view that was
    // missing.
    int id;
    // Each null lookup breaks out of this labeled block, skips the return and falls through to the
    // throw. Reaching the return means all twenty lookups succeeded.
    missingId: {
      id = R.id.barierPrice;
      // findChildViewById searches the root's children and casts its generic result to the
      // declared type on assignment. A view with this id but a different class therefore raises
      // ClassCastException here instead of taking the missing-id path.
      Barrier barierPrice = ViewBindings.findChildViewById(rootView, id);
      if (barierPrice == null) {
        break missingId;
      }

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

      id = R.id.betSlipProfit;
      TextView betSlipProfit = ViewBindings.findChildViewById(rootView, id);
      if (betSlipProfit == null) {
        break missingId;
      }

      id = R.id.betSlipProfitLabel;
      TextView betSlipProfitLabel = ViewBindings.findChildViewById(rootView, id);
      if (betSlipProfitLabel == null) {
        break missingId;
      }

      id = R.id.betSlipSortKeyBoard;
      VelbetecShortKeyboard betSlipSortKeyBoard = ViewBindings.findChildViewById(rootView, id);
      if (betSlipSortKeyBoard == null) {
        break missingId;
      }

      id = R.id.boostValue;
      TextView boostValue = ViewBindings.findChildViewById(rootView, id);
      if (boostValue == null) {
        break missingId;
      }

      id = R.id.boostWin;
      TextView boostWin = ViewBindings.findChildViewById(rootView, id);
      if (boostWin == null) {
        break missingId;
      }

      id = R.id.dividerView;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.freeBetAmount;
      TextView freeBetAmount = ViewBindings.findChildViewById(rootView, id);
      if (freeBetAmount == null) {
        break missingId;
      }

      id = R.id.freeBetLayout;
      ConstraintLayout freeBetLayout = ViewBindings.findChildViewById(rootView, id);
      if (freeBetLayout == null) {
        break missingId;
      }

      id = R.id.imgFreeBet;
      ImageView imgFreeBet = ViewBindings.findChildViewById(rootView, id);
      if (imgFreeBet == null) {
        break missingId;
      }

      id = R.id.increase;
      TextView increase = ViewBindings.findChildViewById(rootView, id);
      if (increase == null) {
        break missingId;
      }

      // The layout id is keyboard_cnt while the field is keyboardCnt; renaming the id in the
      // layout changes this constant, not the field.
      id = R.id.keyboard_cnt;
      FrameLayout keyboardCnt = ViewBindings.findChildViewById(rootView, id);
      if (keyboardCnt == null) {
        break missingId;
      }

      id = R.id.layoutMessage;
      LinearLayout layoutMessage = ViewBindings.findChildViewById(rootView, id);
      if (layoutMessage == null) {
        break missingId;
      }

      id = R.id.layoutReturns;
      LinearLayout layoutReturns = ViewBindings.findChildViewById(rootView, id);
      if (layoutReturns == null) {
        break missingId;
      }

      id = R.id.messageError;
      TextView messageError = ViewBindings.findChildViewById(rootView, id);
      if (messageError == null) {
        break missingId;
      }

      id = R.id.oddImgState;
      ImageView oddImgState = ViewBindings.findChildViewById(rootView, id);
      if (oddImgState == null) {
        break missingId;
      }

      id = R.id.taxIcon;
      ImageView taxIcon = ViewBindings.findChildViewById(rootView, id);
      if (taxIcon == null) {
        break missingId;
      }

      id = R.id.titleBet;
      TextView titleBet = ViewBindings.findChildViewById(rootView, id);
      if (titleBet == null) {
        break missingId;
      }

      // The cast throws ClassCastException if bind was given a root that is not a
      // ConstraintLayout, even when every child was found.
      return new BetslipAccumulatorHolderBinding((ConstraintLayout) rootView, barierPrice,
          betSlipBetPrice, betSlipOddPrice, betSlipProfit, betSlipProfitLabel, betSlipSortKeyBoard,
          boostValue, boostWin, dividerView, freeBetAmount, freeBetLayout, imgFreeBet, increase,
          keyboardCnt, layoutMessage, layoutReturns, messageError, oddImgState, taxIcon, titleBet);
    }
    // getResourceName expands the saved id into its package:type/entry form for the message. For
    // example, with both betSlipProfit and taxIcon absent, the scan stops at betSlipProfit, so
    // only betSlipProfit is reported.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null means callers of bind and inflate never receive a partly
    // filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
