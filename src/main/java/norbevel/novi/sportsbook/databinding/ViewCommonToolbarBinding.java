/*
 * Binds the common toolbar layout's AppBarLayout root to six required descendants: a
 * ConstraintLayout, two FrameLayouts, an appcompat Toolbar, a LinearLayout and an ImageView.
 * inflate builds the tree and passes it to bind. bind searches casinoAlternateLayout,
 * quickDepositBtn, toolbar, toolbarCloseLayout, toolbarImgSearch and topUpVIewCnt in that order
 * and constructs the instance only if all are present.
 */
package norbevel.novi.sportsbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norbevel.novi.sportsbook.R;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Typed references to the views of R.layout.view_common_toolbar that carry an id.
 */
public final class ViewCommonToolbarBinding implements ViewBinding {
  /**
   * Typed as the material AppBarLayout, so the layout's root element must be one for bind's cast
   * to succeed.
   */
  @NonNull
  private final AppBarLayout rootView;

  @NonNull
  public final ConstraintLayout casinoAlternateLayout;

  @NonNull
  public final FrameLayout quickDepositBtn;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final LinearLayout toolbarCloseLayout;

  @NonNull
  public final ImageView toolbarImgSearch;

  @NonNull
  public final FrameLayout topUpVIewCnt;

  /**
   * Private; reached only from bind with six non-null children.
   */
  private ViewCommonToolbarBinding(@NonNull AppBarLayout rootView,
      @NonNull ConstraintLayout casinoAlternateLayout, @NonNull FrameLayout quickDepositBtn,
      @NonNull Toolbar toolbar, @NonNull LinearLayout toolbarCloseLayout,
      @NonNull ImageView toolbarImgSearch, @NonNull FrameLayout topUpVIewCnt) {
    this.rootView = rootView;
    this.casinoAlternateLayout = casinoAlternateLayout;
    this.quickDepositBtn = quickDepositBtn;
    this.toolbar = toolbar;
    this.toolbarCloseLayout = toolbarCloseLayout;
    this.toolbarImgSearch = toolbarImgSearch;
    this.topUpVIewCnt = topUpVIewCnt;
  }

  @Override
  @NonNull
  public AppBarLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCommonToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root carries no layout params until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCommonToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating into parent with attachToRoot false gives the root layout params from parent while
    // returning the root itself for bind.
    View root = inflater.inflate(R.layout.view_common_toolbar, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCommonToolbarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.casinoAlternateLayout;
      ConstraintLayout casinoAlternateLayout = ViewBindings.findChildViewById(rootView, id);
      if (casinoAlternateLayout == null) {
        break missingId;
      }

      id = R.id.quickDepositBtn;
      FrameLayout quickDepositBtn = ViewBindings.findChildViewById(rootView, id);
      if (quickDepositBtn == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The found view must be the androidx.appcompat Toolbar, not the platform
      // android.widget.Toolbar, or the implicit cast throws ClassCastException.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbarCloseLayout;
      LinearLayout toolbarCloseLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarCloseLayout == null) {
        break missingId;
      }

      id = R.id.toolbarImgSearch;
      ImageView toolbarImgSearch = ViewBindings.findChildViewById(rootView, id);
      if (toolbarImgSearch == null) {
        break missingId;
      }

      // topUpVIewCnt is the last lookup, so its absence is reported only when the other five
      // exist.
      id = R.id.topUpVIewCnt;
      FrameLayout topUpVIewCnt = ViewBindings.findChildViewById(rootView, id);
      if (topUpVIewCnt == null) {
        break missingId;
      }

      return new ViewCommonToolbarBinding((AppBarLayout) rootView, casinoAlternateLayout,
          quickDepositBtn, toolbar, toolbarCloseLayout, toolbarImgSearch, topUpVIewCnt);
    }
    // For example, if casinoAlternateLayout and quickDepositBtn were found but toolbar is absent,
    // id is R.id.toolbar and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
