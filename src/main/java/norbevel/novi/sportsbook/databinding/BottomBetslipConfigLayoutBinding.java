/*
 * Binds the betslip configuration layout: a container for the logged-out state and two accept
 * switches. bind checks layoutNotLoggedIn, switchAcceptAll and switchAcceptHigh in that order and
 * throws for the first one that is absent. The inflate overloads inflate the layout and then call
 * bind.
 */
package norbevel.novi.sportsbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norbevel.novi.sportsbook.R;

/**
 * Typed references to the views of R.layout.bottom_betslip_config_layout that carry an id.
 */
public final class BottomBetslipConfigLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout layoutNotLoggedIn;

  /**
   * Both switches are typed SwitchCompat, so the views with these ids must be of that type, or the
   * assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final SwitchCompat switchAcceptAll;

  @NonNull
  public final SwitchCompat switchAcceptHigh;

  private BottomBetslipConfigLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout layoutNotLoggedIn, @NonNull SwitchCompat switchAcceptAll,
      @NonNull SwitchCompat switchAcceptHigh) {
    this.rootView = rootView;
    this.layoutNotLoggedIn = layoutNotLoggedIn;
    this.switchAcceptAll = switchAcceptAll;
    this.switchAcceptHigh = switchAcceptHigh;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomBetslipConfigLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached root with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomBetslipConfigLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bottom_betslip_config_layout, parent, false);
    // Attaching is done by hand after an unattached inflate, which keeps the inflated root as the
    // value that gets bound in both cases. A true flag with a null parent throws here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomBetslipConfigLayoutBinding bind(@NonNull View rootView) {
    int id;
    // A break out of this labelled block skips the constructor and falls through to the error
    // path, with id set to the failed lookup.
    missingId: {
      id = R.id.layoutNotLoggedIn;
      LinearLayout layoutNotLoggedIn = ViewBindings.findChildViewById(rootView, id);
      if (layoutNotLoggedIn == null) {
        break missingId;
      }

      id = R.id.switchAcceptAll;
      SwitchCompat switchAcceptAll = ViewBindings.findChildViewById(rootView, id);
      if (switchAcceptAll == null) {
        break missingId;
      }

      id = R.id.switchAcceptHigh;
      SwitchCompat switchAcceptHigh = ViewBindings.findChildViewById(rootView, id);
      if (switchAcceptHigh == null) {
        break missingId;
      }

      return new BottomBetslipConfigLayoutBinding((ConstraintLayout) rootView, layoutNotLoggedIn,
          switchAcceptAll, switchAcceptHigh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
