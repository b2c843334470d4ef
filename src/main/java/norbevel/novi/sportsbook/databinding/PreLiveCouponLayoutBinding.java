/*
 * Holds a typed reference to the single NoviRecyclerView inside an inflated pre_live_coupon_layout
 * tree. Both inflate overloads create the tree and delegate to bind, which finds that one child
 * and builds the binding or throws naming its id.
 */
package norbevel.novi.sportsbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norbevel.novi.sportsbook.R;
import norbevel.novi.sportsbook.ui.views.NoviRecyclerView;

/**
 * Typed references to the views of R.layout.pre_live_coupon_layout that carry an id.
 */
public final class PreLiveCouponLayoutBinding implements ViewBinding {
  /**
   * The view given to bind, cast to ConstraintLayout and returned by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final NoviRecyclerView recyclerView;

  private PreLiveCouponLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull NoviRecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreLiveCouponLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is inflated free-standing, and the caller must attach it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreLiveCouponLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params for the root; attaching is handled below.
    View root = inflater.inflate(R.layout.pre_live_coupon_layout, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null or this throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreLiveCouponLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.recyclerView;
      // The assignment casts to NoviRecyclerView; a view with this id of another type throws
      // ClassCastException instead of the missing-view error.
      NoviRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout, even after the child was
      // found.
      return new PreLiveCouponLayoutBinding((ConstraintLayout) rootView, recyclerView);
    }
    // Reached only when recyclerView was not found below the root, so the message always names
    // that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
