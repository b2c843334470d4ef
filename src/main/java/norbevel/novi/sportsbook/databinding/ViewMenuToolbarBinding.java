/*
 * Binds the menu toolbar layout, a ConstraintLayout root with two required children, closeImg and
 * needHelpContainer. inflate builds R.layout.view_menu_toolbar and hands the root to bind. bind
 * resolves the children in that order and throws a NullPointerException naming the first missing
 * id.
 */
package norbevel.novi.sportsbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norbevel.novi.sportsbook.R;

/**
 * Typed references to the views of R.layout.view_menu_toolbar that carry an id.
 */
public final class ViewMenuToolbarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeImg;

  @NonNull
  public final LinearLayout needHelpContainer;

  private ViewMenuToolbarBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView closeImg,
      @NonNull LinearLayout needHelpContainer) {
    this.rootView = rootView;
    this.closeImg = closeImg;
    this.needHelpContainer = needHelpContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMenuToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMenuToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_menu_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMenuToolbarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // closeImg is checked first. If both children are absent, the error names closeImg, not
      // needHelpContainer.
      id = R.id.closeImg;
      ImageView closeImg = ViewBindings.findChildViewById(rootView, id);
      if (closeImg == null) {
        break missingId;
      }

      id = R.id.needHelpContainer;
      LinearLayout needHelpContainer = ViewBindings.findChildViewById(rootView, id);
      if (needHelpContainer == null) {
        break missingId;
      }

      // Reached only when both views were found. The root cast throws ClassCastException for any
      // root that is not a ConstraintLayout.
      return new ViewMenuToolbarBinding((ConstraintLayout) rootView, closeImg, needHelpContainer);
    }
    // id still holds the id whose lookup returned null, and getResourceName gives its readable
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
