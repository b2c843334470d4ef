/*
 * Binds a row of two provider buttons: left and right FrameLayouts and two text views, under a
 * LinearLayout root. bind checks buttonLeft, buttonRight, firstButtonView and secondButtonView in
 * that order and throws naming the first one missing.
 */
package norbevel.novi.sportsbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norbevel.novi.sportsbook.R;

/**
 * Typed references to the views of R.layout.casino_providers_buttons that carry an id.
 */
public final class CasinoProvidersButtonsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout buttonLeft;

  @NonNull
  public final FrameLayout buttonRight;

  /**
   * These are looked up from the root like the frames, not from inside either frame.
   */
  @NonNull
  public final TextView firstButtonView;

  @NonNull
  public final TextView secondButtonView;

  private CasinoProvidersButtonsBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout buttonLeft, @NonNull FrameLayout buttonRight,
      @NonNull TextView firstButtonView, @NonNull TextView secondButtonView) {
    this.rootView = rootView;
    this.buttonLeft = buttonLeft;
    this.buttonRight = buttonRight;
    this.firstButtonView = firstButtonView;
    this.secondButtonView = secondButtonView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CasinoProvidersButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CasinoProvidersButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.casino_providers_buttons, parent, false);
    // The manual addView keeps the returned binding tied to the inflated root. A null parent with
    // attachToParent true throws here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CasinoProvidersButtonsBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup writes id first, and a break carries that id to the error path below.
    missingId: {
      id = R.id.buttonLeft;
      FrameLayout buttonLeft = ViewBindings.findChildViewById(rootView, id);
      if (buttonLeft == null) {
        break missingId;
      }

      id = R.id.buttonRight;
      FrameLayout buttonRight = ViewBindings.findChildViewById(rootView, id);
      if (buttonRight == null) {
        break missingId;
      }

      id = R.id.firstButtonView;
      TextView firstButtonView = ViewBindings.findChildViewById(rootView, id);
      if (firstButtonView == null) {
        break missingId;
      }

      id = R.id.secondButtonView;
      TextView secondButtonView = ViewBindings.findChildViewById(rootView, id);
      if (secondButtonView == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so binding a view of another type fails with a
      // ClassCastException here, after all four lookups have passed.
      return new CasinoProvidersButtonsBinding((LinearLayout) rootView, buttonLeft, buttonRight,
          firstButtonView, secondButtonView);
    }
    // For example, with both frames present but no firstButtonView, id is R.id.firstButtonView and
    // the message ends with its id/firstButtonView name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
