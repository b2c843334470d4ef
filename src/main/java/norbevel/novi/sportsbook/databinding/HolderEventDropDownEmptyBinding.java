/*
 * Holds the FrameLayout root of holder_event_drop_down_empty; the layout has no child views to
 * resolve, so bind only rejects null and casts the root.
 */
package norbevel.novi.sportsbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import norbevel.novi.sportsbook.R;

/**
 * Typed references to the views of R.layout.holder_event_drop_down_empty that carry an id.
 */
public final class HolderEventDropDownEmptyBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private HolderEventDropDownEmptyBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderEventDropDownEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HolderEventDropDownEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout root; attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.holder_event_drop_down_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderEventDropDownEmptyBinding bind(@NonNull View rootView) {
    // Needed because casting null succeeds, which would leave getRoot returning null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // Throws ClassCastException if the root is not a FrameLayout.
    return new HolderEventDropDownEmptyBinding((FrameLayout) rootView);
  }
}
