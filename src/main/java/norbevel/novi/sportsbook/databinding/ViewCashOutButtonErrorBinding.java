/*
 * Binds the cash out button error layout's LinearLayout root to its one required TextView,
 * cCashOutErrorMsg. Both inflate overloads create the tree and end in bind, which looks the
 * TextView up, throws if it is absent and otherwise wraps root and child.
 */
package norbevel.novi.sportsbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norbevel.novi.sportsbook.R;

/**
 * Typed references to the views of R.layout.view_cash_out_button_error that carry an id.
 */
public final class ViewCashOutButtonErrorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cCashOutErrorMsg;

  private ViewCashOutButtonErrorBinding(@NonNull LinearLayout rootView,
      @NonNull TextView cCashOutErrorMsg) {
    this.rootView = rootView;
    this.cCashOutErrorMsg = cCashOutErrorMsg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCashOutButtonErrorBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root's own layout_ attributes are not applied at inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCashOutButtonErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so the returned view is always the root; attachToParent
    // controls the addView below.
    View root = inflater.inflate(R.layout.view_cash_out_button_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCashOutButtonErrorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cCashOutErrorMsg;
      TextView cCashOutErrorMsg = ViewBindings.findChildViewById(rootView, id);
      if (cCashOutErrorMsg == null) {
        break missingId;
      }

      // Root must be a LinearLayout; any other type throws ClassCastException at this cast.
      return new ViewCashOutButtonErrorBinding((LinearLayout) rootView, cCashOutErrorMsg);
    }
    // id can only be R.id.cCashOutErrorMsg at this point.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
