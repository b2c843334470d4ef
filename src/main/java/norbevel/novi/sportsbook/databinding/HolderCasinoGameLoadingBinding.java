/*
 * Holds the FrameLayout root of holder_casino_game_loading; the layout has no child views to
 * resolve, so inflate only creates the view and bind only rejects null and casts.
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
 * Typed references to the views of R.layout.holder_casino_game_loading that carry an id.
 */
public final class HolderCasinoGameLoadingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private HolderCasinoGameLoadingBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderCasinoGameLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HolderCasinoGameLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root instead of the parent, while the
    // parent still provides layout params; with attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.holder_casino_game_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderCasinoGameLoadingBinding bind(@NonNull View rootView) {
    // The cast below lets null through, so this check is what rejects it.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new HolderCasinoGameLoadingBinding((FrameLayout) rootView);
  }
}
