/*
 * Binds the fragment_live_event_screen layout: a ConstraintLayout root holding two ImageViews
 * (headerCloseBtn and headerExpandCollapseBtn), a FrameLayout and a NoviRecyclerView. Either
 * inflate overload produces the root view and passes it to bind, and bind can also be used on a
 * view inflated elsewhere. All four children are required. bind throws a NullPointerException
 * naming the first one it does not find.
 */
package norbevel.novi.sportsbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norbevel.novi.sportsbook.R;
import norbevel.novi.sportsbook.ui.views.NoviRecyclerView;

/**
 * Typed references to the views of R.layout.fragment_live_event_screen that carry an id.
 */
public final class FragmentLiveEventScreenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView headerCloseBtn;

  @NonNull
  public final ImageView headerExpandCollapseBtn;

  /**
   * This field sits alongside headerExpandCollapseBtn, but each is looked up by its own id, so
   * both must be present in the layout.
   */
  @NonNull
  public final FrameLayout headerExpandCollapseBtnContainer;

  @NonNull
  public final NoviRecyclerView liveEventRecyclerView;

  private FragmentLiveEventScreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView headerCloseBtn, @NonNull ImageView headerExpandCollapseBtn,
      @NonNull FrameLayout headerExpandCollapseBtnContainer,
      @NonNull NoviRecyclerView liveEventRecyclerView) {
    this.rootView = rootView;
    this.headerCloseBtn = headerCloseBtn;
    this.headerExpandCollapseBtn = headerExpandCollapseBtn;
    this.headerExpandCollapseBtnContainer = headerExpandCollapseBtnContainer;
    this.liveEventRecyclerView = liveEventRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLiveEventScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent: the root is inflated without container layout params and
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLiveEventScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's root rather than parent. If attachToParent
    // is true, the root is added to parent afterwards, so parent must be non-null in that case.
    View root = inflater.inflate(R.layout.fragment_live_event_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLiveEventScreenBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order headerCloseBtn, headerExpandCollapseBtn,
    // headerExpandCollapseBtnContainer, liveEventRecyclerView. Because id is set before each
    // search, the break leaves it holding the first missing view. For instance, an absent
    // container leaves id at R.id.headerExpandCollapseBtnContainer, and the recycler is never
    // looked up.
    missingId: {
      id = R.id.headerCloseBtn;
      ImageView headerCloseBtn = ViewBindings.findChildViewById(rootView, id);
      if (headerCloseBtn == null) {
        break missingId;
      }

      id = R.id.headerExpandCollapseBtn;
      ImageView headerExpandCollapseBtn = ViewBindings.findChildViewById(rootView, id);
      if (headerExpandCollapseBtn == null) {
        break missingId;
      }

      id = R.id.headerExpandCollapseBtnContainer;
      // findChildViewById is generic, so this assignment casts to FrameLayout. A view with this id
      // but of another type throws ClassCastException here.
      FrameLayout headerExpandCollapseBtnContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerExpandCollapseBtnContainer == null) {
        break missingId;
      }

      id = R.id.liveEventRecyclerView;
      NoviRecyclerView liveEventRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (liveEventRecyclerView == null) {
        break missingId;
      }

      return new FragmentLiveEventScreenBinding((ConstraintLayout) rootView, headerCloseBtn,
          headerExpandCollapseBtn, headerExpandCollapseBtnContainer, liveEventRecyclerView);
    }
    // Converts the numeric id to its resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
