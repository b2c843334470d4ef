/*
 * Wraps the FrameLayout root of the virtuals page layout together with its single required custom
 * view child. Both inflate overloads build the tree and hand it to bind. bind searches for that
 * child, throws if it is absent and only then creates the instance, so every instance holds a
 * non-null child.
 */
package norbevel.novi.sportsbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norbevel.novi.sportsbook.R;
import norbevel.novi.sportsbook.ui.views.NoviVirtualSportsView;

/**
 * Typed references to the views of R.layout.pre_live_page_virtuals that carry an id.
 */
public final class PreLivePageVirtualsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final NoviVirtualSportsView noviVirtualSportsView;

  private PreLivePageVirtualsBinding(@NonNull FrameLayout rootView,
      @NonNull NoviVirtualSportsView noviVirtualSportsView) {
    this.rootView = rootView;
    this.noviVirtualSportsView = noviVirtualSportsView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreLivePageVirtualsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreLivePageVirtualsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even with a parent, so the parent only supplies layout params and this
    // call returns the inflated root rather than the parent; attaching happens below.
    View root = inflater.inflate(R.layout.pre_live_page_virtuals, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreLivePageVirtualsBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before the lookup so that after a break it names the view that was not found.
    missingId: {
      id = R.id.noviVirtualSportsView;
      NoviVirtualSportsView noviVirtualSportsView = ViewBindings.findChildViewById(rootView, id);
      if (noviVirtualSportsView == null) {
        break missingId;
      }

      return new PreLivePageVirtualsBinding((FrameLayout) rootView, noviVirtualSportsView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
