/*
 * Holds typed references to a caption text view, a category icon and a LinearLayout container
 * inside an inflated market_header_caption_holder tree. Both inflate overloads create the tree and
 * hand its root to bind, which resolves every id. A binding is only returned once all three views
 * have been found under a ConstraintLayout root.
 */
package norbevel.novi.sportsbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norbevel.novi.sportsbook.R;

/**
 * Typed references to the views of R.layout.market_header_caption_holder that carry an id.
 */
public final class MarketHeaderCaptionHolderBinding implements ViewBinding {
  /**
   * Same object as the view passed to bind; getRoot returns it unchanged.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView captionTitle;

  @NonNull
  public final ImageView categoryIcon;

  @NonNull
  public final LinearLayout moreContainer;

  private MarketHeaderCaptionHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView captionTitle, @NonNull ImageView categoryIcon,
      @NonNull LinearLayout moreContainer) {
    this.rootView = rootView;
    this.captionTitle = captionTitle;
    this.categoryIcon = categoryIcon;
    this.moreContainer = moreContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MarketHeaderCaptionHolderBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attaching, so the returned root is free-standing until the
    // caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MarketHeaderCaptionHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; attaching is decided separately below.
    View root = inflater.inflate(R.layout.market_header_caption_holder, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MarketHeaderCaptionHolderBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in the order captionTitle, categoryIcon, moreContainer, and that order
    // decides which id is reported when several are missing.
    missingId: {
      id = R.id.captionTitle;
      TextView captionTitle = ViewBindings.findChildViewById(rootView, id);
      if (captionTitle == null) {
        break missingId;
      }

      id = R.id.categoryIcon;
      // The result is cast to ImageView on assignment, so a view with this id of another type
      // fails with ClassCastException rather than the missing-view error.
      ImageView categoryIcon = ViewBindings.findChildViewById(rootView, id);
      if (categoryIcon == null) {
        break missingId;
      }

      id = R.id.moreContainer;
      LinearLayout moreContainer = ViewBindings.findChildViewById(rootView, id);
      if (moreContainer == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout, even though every child
      // was found.
      return new MarketHeaderCaptionHolderBinding((ConstraintLayout) rootView, captionTitle,
          categoryIcon, moreContainer);
    }
    // Reached only through a break, with id naming the first absent view, for example a name
    // ending in id/moreContainer when only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
