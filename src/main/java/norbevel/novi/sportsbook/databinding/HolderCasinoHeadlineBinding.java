/*
 * Inflates or wraps the holder_casino_headline layout, a FrameLayout root that must hold one
 * ImageView, headlineImage. inflate passes the inflated root to bind, which resolves that view or
 * throws.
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
 * Typed references to the views of R.layout.holder_casino_headline that carry an id.
 */
public final class HolderCasinoHeadlineBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView headlineImage;

  private HolderCasinoHeadlineBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView headlineImage) {
    this.rootView = rootView;
    this.headlineImage = headlineImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderCasinoHeadlineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HolderCasinoHeadlineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout root; when attachToParent is true the parent
    // must be non-null for addView.
    View root = inflater.inflate(R.layout.holder_casino_headline, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderCasinoHeadlineBinding bind(@NonNull View rootView) {
    int id;
    // With one required view the labelled block has a single exit: a missing headlineImage breaks
    // out with id still set to it.
    missingId: {
      id = R.id.headlineImage;
      ImageView headlineImage = ViewBindings.findChildViewById(rootView, id);
      if (headlineImage == null) {
        break missingId;
      }

      return new HolderCasinoHeadlineBinding((FrameLayout) rootView, headlineImage);
    }
    // Builds a message from the id's full resource name, then throws NullPointerException rather
    // than returning a partial binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
