/*
 * Binds the provider-of-the-week card: the game title, the background, game and logo images, a
 * favourite frame, an inner container, and a nested exclusive-tag binding. bind first resolves the
 * include and passes it to CasinoExclusiveLayoutBinding.bind, then looks up six more views in
 * order. The first absent id is reported in a NullPointerException.
 * CasinoCategoryLayoutHolderBinding reaches this binding through its providerOfTheWeekLayout
 * field.
 */
package norbevel.novi.sportsbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norbevel.novi.sportsbook.R;

/**
 * Typed references to the views of R.layout.casino_provider_of_the_week_layout that carry an id.
 */
public final class CasinoProviderOfTheWeekLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This nested binding for the exclusive tag is built by bind before any other view is checked.
   */
  @NonNull
  public final CasinoExclusiveLayoutBinding exclusiveLayoutView;

  @NonNull
  public final FrameLayout favouriteLayout;

  @NonNull
  public final ImageView gameBgImage;

  @NonNull
  public final TextView gameTitle;

  @NonNull
  public final ImageView imageBackground;

  @NonNull
  public final ConstraintLayout innerContainerGame;

  @NonNull
  public final ImageView providerLogo;

  private CasinoProviderOfTheWeekLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull CasinoExclusiveLayoutBinding exclusiveLayoutView,
      @NonNull FrameLayout favouriteLayout, @NonNull ImageView gameBgImage,
      @NonNull TextView gameTitle, @NonNull ImageView imageBackground,
      @NonNull ConstraintLayout innerContainerGame, @NonNull ImageView providerLogo) {
    this.rootView = rootView;
    this.exclusiveLayoutView = exclusiveLayoutView;
    this.favouriteLayout = favouriteLayout;
    this.gameBgImage = gameBgImage;
    this.gameTitle = gameTitle;
    this.imageBackground = imageBackground;
    this.innerContainerGame = innerContainerGame;
    this.providerLogo = providerLogo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CasinoProviderOfTheWeekLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CasinoProviderOfTheWeekLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the returned root is this layout's root and not the parent,
    // and attaches by hand if asked.
    View root = inflater.inflate(R.layout.casino_provider_of_the_week_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CasinoProviderOfTheWeekLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id carries the current lookup out of the labelled block, so the thrown message always names
    // the view that failed.
    missingId: {
      id = R.id.exclusiveLayoutView;
      // This is found as a plain View. If it exists but lacks exclusiveLayout or exclusiveTextTag,
      // the nested bind throws first with that inner id.
      View exclusiveLayoutView = ViewBindings.findChildViewById(rootView, id);
      if (exclusiveLayoutView == null) {
        break missingId;
      }
      CasinoExclusiveLayoutBinding binding_exclusiveLayoutView = CasinoExclusiveLayoutBinding.bind(exclusiveLayoutView);

      id = R.id.favouriteLayout;
      FrameLayout favouriteLayout = ViewBindings.findChildViewById(rootView, id);
      if (favouriteLayout == null) {
        break missingId;
      }

      id = R.id.gameBgImage;
      ImageView gameBgImage = ViewBindings.findChildViewById(rootView, id);
      if (gameBgImage == null) {
        break missingId;
      }

      id = R.id.gameTitle;
      TextView gameTitle = ViewBindings.findChildViewById(rootView, id);
      if (gameTitle == null) {
        break missingId;
      }

      id = R.id.imageBackground;
      // The category holder that includes this layout also looks up R.id.imageBackground, but here
      // the search covers only this root's descendants.
      ImageView imageBackground = ViewBindings.findChildViewById(rootView, id);
      if (imageBackground == null) {
        break missingId;
      }

      id = R.id.innerContainerGame;
      ConstraintLayout innerContainerGame = ViewBindings.findChildViewById(rootView, id);
      if (innerContainerGame == null) {
        break missingId;
      }

      id = R.id.providerLogo;
      ImageView providerLogo = ViewBindings.findChildViewById(rootView, id);
      if (providerLogo == null) {
        break missingId;
      }

      // This is constructed only after the nested bind and all six direct lookups succeed.
      return new CasinoProviderOfTheWeekLayoutBinding((ConstraintLayout) rootView,
          binding_exclusiveLayoutView, favouriteLayout, gameBgImage, gameTitle, imageBackground,
          innerContainerGame, providerLogo);
    }
    // For example, if favouriteLayout is present but gameBgImage is missing, id is
    // R.id.gameBgImage when the block is left, and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
