/*
 * Creates and holds typed references to the id-bearing views of the
 * holder_event_user_bets_open_cashout layout. Both inflate overloads build the view tree and pass
 * its root to bind. bind resolves every required id and either returns a complete binding or
 * throws. Two fields are nested bindings made by the included layouts' own bind methods, so their
 * inner views are checked there.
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

/**
 * Typed references to the views of R.layout.holder_event_user_bets_open_cashout that carry an id.
 */
public final class HolderEventUserBetsOpenCashoutBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot with the concrete ConstraintLayout type, which narrows
   * the View type that the ViewBinding interface declares.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView betDateTextView;

  @NonNull
  public final TextView betIdTextView;

  @NonNull
  public final ViewCashOutButtonErrorBinding cashOutButtonError;

  @NonNull
  public final ViewOpenBetsCashoutButtonBinding cashoutButtonView;

  @NonNull
  public final TextView reBet;

  @NonNull
  public final ImageView share;

  /**
   * Private, so instances come only from bind, which makes sure each argument was found.
   */
  private HolderEventUserBetsOpenCashoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView betDateTextView, @NonNull TextView betIdTextView,
      @NonNull ViewCashOutButtonErrorBinding cashOutButtonError,
      @NonNull ViewOpenBetsCashoutButtonBinding cashoutButtonView, @NonNull TextView reBet,
      @NonNull ImageView share) {
    this.rootView = rootView;
    this.betDateTextView = betDateTextView;
    this.betIdTextView = betIdTextView;
    this.cashOutButtonError = cashOutButtonError;
    this.cashoutButtonView = cashoutButtonView;
    this.reBet = reBet;
    this.share = share;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderEventUserBetsOpenCashoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HolderEventUserBetsOpenCashoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent without attaching, so the root gets layout params built from parent,
    // and attaches by hand below. A null parent, as the one-argument overload passes, leaves the
    // root without those params.
    View root = inflater.inflate(R.layout.holder_event_user_bets_open_cashout, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderEventUserBetsOpenCashoutBinding bind(@NonNull View rootView) {
    // Each step sets id before its lookup, so when a lookup fails and breaks out of the block, id
    // still names the view that was missing. Only the first missing id in this order is reported.
    int id;
    missingId: {
      id = R.id.betDateTextView;
      TextView betDateTextView = ViewBindings.findChildViewById(rootView, id);
      if (betDateTextView == null) {
        break missingId;
      }

      id = R.id.betIdTextView;
      TextView betIdTextView = ViewBindings.findChildViewById(rootView, id);
      if (betIdTextView == null) {
        break missingId;
      }

      id = R.id.cashOutButtonError;
      View cashOutButtonError = ViewBindings.findChildViewById(rootView, id);
      if (cashOutButtonError == null) {
        break missingId;
      }
      // Any id missing inside the included layout makes this nested bind throw on its own, before
      // the remaining lookups here run.
      ViewCashOutButtonErrorBinding binding_cashOutButtonError = ViewCashOutButtonErrorBinding.bind(cashOutButtonError);

      id = R.id.cashoutButtonView;
      View cashoutButtonView = ViewBindings.findChildViewById(rootView, id);
      if (cashoutButtonView == null) {
        break missingId;
      }
      ViewOpenBetsCashoutButtonBinding binding_cashoutButtonView = ViewOpenBetsCashoutButtonBinding.bind(cashoutButtonView);

      id = R.id.reBet;
      TextView reBet = ViewBindings.findChildViewById(rootView, id);
      if (reBet == null) {
        break missingId;
      }

      id = R.id.share;
      ImageView share = ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }

      return new HolderEventUserBetsOpenCashoutBinding((ConstraintLayout) rootView, betDateTextView,
          betIdTextView, binding_cashOutButtonError, binding_cashoutButtonView, reBet, share);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
