/*
 * Binds the reality check popup's ConstraintLayout root to five required children, two
 * FrameLayouts and three TextViews. Both inflate overloads and direct callers of bind end in bind,
 * which searches continueClick, continueText, dialogText, resetClick and resetText in that order
 * and stops at the first absent one. The fields are final, so each inflated tree needs its own
 * instance.
 */
package norbevel.novi.sportsbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norbevel.novi.sportsbook.R;

/**
 * Typed references to the views of R.layout.reality_check_popup that carry an id.
 */
public final class RealityCheckPopupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout continueClick;

  @NonNull
  public final TextView continueText;

  @NonNull
  public final TextView dialogText;

  @NonNull
  public final FrameLayout resetClick;

  @NonNull
  public final TextView resetText;

  private RealityCheckPopupBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout continueClick, @NonNull TextView continueText,
      @NonNull TextView dialogText, @NonNull FrameLayout resetClick, @NonNull TextView resetText) {
    this.rootView = rootView;
    this.continueClick = continueClick;
    this.continueText = continueText;
    this.dialogText = dialogText;
    this.resetClick = resetClick;
    this.resetText = resetText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RealityCheckPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RealityCheckPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so it can generate layout params for the root; with attachToRoot
    // false the inflater returns the root itself, which bind needs.
    View root = inflater.inflate(R.layout.reality_check_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RealityCheckPopupBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.continueClick;
      // findChildViewById searches only beneath rootView, so rootView itself carrying this id
      // would not count.
      FrameLayout continueClick = ViewBindings.findChildViewById(rootView, id);
      if (continueClick == null) {
        break missingId;
      }

      id = R.id.continueText;
      TextView continueText = ViewBindings.findChildViewById(rootView, id);
      if (continueText == null) {
        break missingId;
      }

      id = R.id.dialogText;
      TextView dialogText = ViewBindings.findChildViewById(rootView, id);
      if (dialogText == null) {
        break missingId;
      }

      id = R.id.resetClick;
      FrameLayout resetClick = ViewBindings.findChildViewById(rootView, id);
      if (resetClick == null) {
        break missingId;
      }

      id = R.id.resetText;
      TextView resetText = ViewBindings.findChildViewById(rootView, id);
      if (resetText == null) {
        break missingId;
      }

      // The cast is reached only after all five lookups pass; a root that is not a
      // ConstraintLayout throws ClassCastException here.
      return new RealityCheckPopupBinding((ConstraintLayout) rootView, continueClick, continueText,
          dialogText, resetClick, resetText);
    }
    // Reached only by a break, so id holds the first failed lookup: if only resetText is absent,
    // the four earlier lookups pass and the message names resetText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
