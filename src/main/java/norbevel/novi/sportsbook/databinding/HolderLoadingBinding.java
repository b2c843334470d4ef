/*
 * Binds the holder_loading layout: a FrameLayout root holding one required ImageView, which bind
 * either finds or reports by name in a NullPointerException.
 */
package norbevel.novi.sportsbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norbevel.novi.sportsbook.R;

/**
 * Typed references to the views of R.layout.holder_loading that carry an id.
 */
public final class HolderLoadingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Must be an ImageView or a subclass; another view class with this id makes bind throw
   * ClassCastException.
   */
  @NonNull
  public final ImageView loadingLogo;

  private HolderLoadingBinding(@NonNull FrameLayout rootView, @NonNull ImageView loadingLogo) {
    this.rootView = rootView;
    this.loadingLogo = loadingLogo;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root's XML layout attributes get no LayoutParams until it is
    // added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HolderLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.holder_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderLoadingBinding bind(@NonNull View rootView) {
    int id;
    // A break from this block skips the return and leads to the exception below, with id still
    // R.id.loadingLogo.
    missingId: {
      id = R.id.loadingLogo;
      ImageView loadingLogo = ViewBindings.findChildViewById(rootView, id);
      if (loadingLogo == null) {
        break missingId;
      }

      // Reached only when the logo view was found.
      return new HolderLoadingBinding((FrameLayout) rootView, loadingLogo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
