/*
 * Holds typed references to the cash-out button layout of an open bet,
 * R.layout.view_open_bets_cashout_button, under a ConstraintLayout root. inflate builds the layout
 * and passes the root to bind. bind looks up nine children by id and throws a NullPointerException
 * naming the first missing one. One more field, openBetsCashoutBtnParentContainer, is taken from
 * the root itself instead of being looked up. It is built only when all nine lookups succeed.
 */
package norbevel.novi.sportsbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norbevel.novi.sportsbook.R;

/**
 * Typed references to the views of R.layout.view_open_bets_cashout_button that carry an id.
 */
public final class ViewOpenBetsCashoutButtonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView cancellationButton;

  @NonNull
  public final ImageView cashOutSuccessImg;

  @NonNull
  public final ProgressBar cashoutViewPrg;

  @NonNull
  public final TextView openBetsCashoutAmountTxt;

  @NonNull
  public final FrameLayout openBetsCashoutBtnContainer;

  /**
   * The same object as rootView and getRoot(). bind assigns the cast root to it instead of
   * searching for a child, so it can never be reported as missing.
   */
  @NonNull
  public final ConstraintLayout openBetsCashoutBtnParentContainer;

  @NonNull
  public final TextView openBetsCashoutTxt;

  @NonNull
  public final ImageButton partialCashoutButton;

  @NonNull
  public final FrameLayout partialCashoutButtonContainer;

  @NonNull
  public final ProgressBar prgOpenBets;

  /**
   * Private; only bind calls it, once every lookup has produced a view.
   */
  private ViewOpenBetsCashoutButtonBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView cancellationButton, @NonNull ImageView cashOutSuccessImg,
      @NonNull ProgressBar cashoutViewPrg, @NonNull TextView openBetsCashoutAmountTxt,
      @NonNull FrameLayout openBetsCashoutBtnContainer,
      @NonNull ConstraintLayout openBetsCashoutBtnParentContainer,
      @NonNull TextView openBetsCashoutTxt, @NonNull ImageButton partialCashoutButton,
      @NonNull FrameLayout partialCashoutButtonContainer, @NonNull ProgressBar prgOpenBets) {
    this.rootView = rootView;
    this.cancellationButton = cancellationButton;
    this.cashOutSuccessImg = cashOutSuccessImg;
    this.cashoutViewPrg = cashoutViewPrg;
    this.openBetsCashoutAmountTxt = openBetsCashoutAmountTxt;
    this.openBetsCashoutBtnContainer = openBetsCashoutBtnContainer;
    this.openBetsCashoutBtnParentContainer = openBetsCashoutBtnParentContainer;
    this.openBetsCashoutTxt = openBetsCashoutTxt;
    this.partialCashoutButton = partialCashoutButton;
    this.partialCashoutButtonContainer = partialCashoutButtonContainer;
    this.prgOpenBets = prgOpenBets;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewOpenBetsCashoutButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewOpenBetsCashoutButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false and then adds to parent only on request. A null parent with
    // attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.view_open_bets_cashout_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewOpenBetsCashoutButtonBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress so the error message can name the view that was absent.
    int id;
    missingId: {
      id = R.id.cancellationButton;
      ImageView cancellationButton = ViewBindings.findChildViewById(rootView, id);
      if (cancellationButton == null) {
        break missingId;
      }

      id = R.id.cashOutSuccessImg;
      ImageView cashOutSuccessImg = ViewBindings.findChildViewById(rootView, id);
      if (cashOutSuccessImg == null) {
        break missingId;
      }

      id = R.id.cashoutViewPrg;
      ProgressBar cashoutViewPrg = ViewBindings.findChildViewById(rootView, id);
      if (cashoutViewPrg == null) {
        break missingId;
      }

      id = R.id.openBetsCashoutAmountTxt;
      TextView openBetsCashoutAmountTxt = ViewBindings.findChildViewById(rootView, id);
      if (openBetsCashoutAmountTxt == null) {
        break missingId;
      }

      id = R.id.openBetsCashoutBtnContainer;
      FrameLayout openBetsCashoutBtnContainer = ViewBindings.findChildViewById(rootView, id);
      if (openBetsCashoutBtnContainer == null) {
        break missingId;
      }

      // No lookup and no change of id here. The root itself fills this field, and a failure in the
      // next lookup still reports openBetsCashoutTxt. This cast and the one in the return throw
      // ClassCastException for a root of another class.
      ConstraintLayout openBetsCashoutBtnParentContainer = (ConstraintLayout) rootView;

      id = R.id.openBetsCashoutTxt;
      TextView openBetsCashoutTxt = ViewBindings.findChildViewById(rootView, id);
      if (openBetsCashoutTxt == null) {
        break missingId;
      }

      id = R.id.partialCashoutButton;
      ImageButton partialCashoutButton = ViewBindings.findChildViewById(rootView, id);
      if (partialCashoutButton == null) {
        break missingId;
      }

      id = R.id.partialCashoutButtonContainer;
      FrameLayout partialCashoutButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (partialCashoutButtonContainer == null) {
        break missingId;
      }

      id = R.id.prgOpenBets;
      ProgressBar prgOpenBets = ViewBindings.findChildViewById(rootView, id);
      if (prgOpenBets == null) {
        break missingId;
      }

      // Passes the cast root twice: as rootView and, through openBetsCashoutBtnParentContainer, as
      // a public field.
      return new ViewOpenBetsCashoutButtonBinding((ConstraintLayout) rootView, cancellationButton,
          cashOutSuccessImg, cashoutViewPrg, openBetsCashoutAmountTxt, openBetsCashoutBtnContainer,
          openBetsCashoutBtnParentContainer, openBetsCashoutTxt, partialCashoutButton,
          partialCashoutButtonContainer, prgOpenBets);
    }
    // For example, if only prgOpenBets is absent, the other eight lookups succeed, id is
    // R.id.prgOpenBets, and the message names prgOpenBets.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
