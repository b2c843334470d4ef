/*
 * Creates and holds typed references to the image and title views of the holder_mini_banner
 * layout. bind resolves both ids in order and returns a binding only if both are found; otherwise
 * it throws a NullPointerException naming the first missing one.
 */
package norbevel.novi.sportsbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norbevel.novi.sportsbook.R;

/**
 * Typed references to the views of R.layout.holder_mini_banner that carry an id.
 */
public final class HolderMiniBannerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Non-null once built, since bind returns only after finding it.
   */
  @NonNull
  public final ImageView bannerImage;

  @NonNull
  public final TextView bannerTitle;

  private HolderMiniBannerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView bannerImage, @NonNull TextView bannerTitle) {
    this.rootView = rootView;
    this.bannerImage = bannerImage;
    this.bannerTitle = bannerTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderMiniBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HolderMiniBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation uses the parent only for layout params. Attachment happens in the step below, so
    // bind always receives the banner's own root, not the parent.
    View root = inflater.inflate(R.layout.holder_mini_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderMiniBannerBinding bind(@NonNull View rootView) {
    int id;
    // Example: when both views are absent, the search stops at bannerImage, so only that id
    // appears in the message.
    missingId: {
      id = R.id.bannerImage;
      ImageView bannerImage = ViewBindings.findChildViewById(rootView, id);
      if (bannerImage == null) {
        break missingId;
      }

      id = R.id.bannerTitle;
      TextView bannerTitle = ViewBindings.findChildViewById(rootView, id);
      if (bannerTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new HolderMiniBannerBinding((ConstraintLayout) rootView, bannerImage, bannerTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
