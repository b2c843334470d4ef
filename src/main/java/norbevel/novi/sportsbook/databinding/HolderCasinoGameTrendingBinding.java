/*
 * Inflates or wraps the holder_casino_game_trending layout, whose ConstraintLayout root must
 * contain eight views: four TextViews and four ImageViews. It matches the top-10 holder binding
 * except that it has no rankText. inflate builds the tree and passes its root to bind, which finds
 * each view in a fixed order and fails on the first missing one.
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
 * Typed references to the views of R.layout.holder_casino_game_trending that carry an id.
 */
public final class HolderCasinoGameTrendingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final TextView exclusiveTag;

  @NonNull
  public final ImageView favouriteIcon;

  @NonNull
  public final TextView gameCaption;

  @NonNull
  public final ImageView gameImage;

  @NonNull
  public final TextView gameProvider;

  @NonNull
  public final ImageView playIcon;

  @NonNull
  public final TextView ribbonTitle;

  private HolderCasinoGameTrendingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView coverImage, @NonNull TextView exclusiveTag,
      @NonNull ImageView favouriteIcon, @NonNull TextView gameCaption, @NonNull ImageView gameImage,
      @NonNull TextView gameProvider, @NonNull ImageView playIcon, @NonNull TextView ribbonTitle) {
    this.rootView = rootView;
    this.coverImage = coverImage;
    this.exclusiveTag = exclusiveTag;
    this.favouriteIcon = favouriteIcon;
    this.gameCaption = gameCaption;
    this.gameImage = gameImage;
    this.gameProvider = gameProvider;
    this.playIcon = playIcon;
    this.ribbonTitle = ribbonTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderCasinoGameTrendingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is neither attached nor given parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HolderCasinoGameTrendingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root that bind expects; the separate
    // addView needs parent to be non-null.
    View root = inflater.inflate(R.layout.holder_casino_game_trending, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderCasinoGameTrendingBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup so that, after a break, it holds the id that was not found;
    // with coverImage missing, the first check breaks and the message names coverImage.
    missingId: {
      id = R.id.coverImage;
      // findChildViewById returns null for an absent id; the generic result is cast to the
      // variable's type, so a mismatched view type throws ClassCastException.
      ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.exclusiveTag;
      TextView exclusiveTag = ViewBindings.findChildViewById(rootView, id);
      if (exclusiveTag == null) {
        break missingId;
      }

      id = R.id.favouriteIcon;
      ImageView favouriteIcon = ViewBindings.findChildViewById(rootView, id);
      if (favouriteIcon == null) {
        break missingId;
      }

      id = R.id.gameCaption;
      TextView gameCaption = ViewBindings.findChildViewById(rootView, id);
      if (gameCaption == null) {
        break missingId;
      }

      id = R.id.gameImage;
      ImageView gameImage = ViewBindings.findChildViewById(rootView, id);
      if (gameImage == null) {
        break missingId;
      }

      id = R.id.gameProvider;
      TextView gameProvider = ViewBindings.findChildViewById(rootView, id);
      if (gameProvider == null) {
        break missingId;
      }

      id = R.id.playIcon;
      ImageView playIcon = ViewBindings.findChildViewById(rootView, id);
      if (playIcon == null) {
        break missingId;
      }

      id = R.id.ribbonTitle;
      TextView ribbonTitle = ViewBindings.findChildViewById(rootView, id);
      if (ribbonTitle == null) {
        break missingId;
      }

      // Every lookup succeeded; the root cast fails with ClassCastException for any other root
      // type.
      return new HolderCasinoGameTrendingBinding((ConstraintLayout) rootView, coverImage,
          exclusiveTag, favouriteIcon, gameCaption, gameImage, gameProvider, playIcon, ribbonTitle);
    }
    // The thrown message is the full resource name of the first missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
