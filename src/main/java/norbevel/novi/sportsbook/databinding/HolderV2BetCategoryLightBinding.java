/*
 * Binds a layout rooted at a ConstraintLayout that holds an arrow, a favorite icon, a title and a
 * RibbonView, with the root also exposed as betCategoryContainer. inflate creates the view without
 * letting the inflater attach it, then delegates to bind. bind checks each id in turn and throws,
 * naming the first one it cannot find; only after that is the private constructor called.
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
import norbevel.novi.sportsbook.ui.views.RibbonView;

public final class HolderV2BetCategoryLightBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView betCategoryArrow;

  @NonNull
  public final ConstraintLayout betCategoryContainer;

  @NonNull
  public final ImageView betCategoryFavorite;

  @NonNull
  public final TextView betCategoryTitle;

  /**
   * A RibbonView child. bind requires it, so a layout without R.id.zeroOddsIndicator cannot be
   * bound through this class at all.
   */
  @NonNull
  public final RibbonView zeroOddsIndicator;

  private HolderV2BetCategoryLightBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView betCategoryArrow, @NonNull ConstraintLayout betCategoryContainer,
      @NonNull ImageView betCategoryFavorite, @NonNull TextView betCategoryTitle,
      @NonNull RibbonView zeroOddsIndicator) {
    this.rootView = rootView;
    this.betCategoryArrow = betCategoryArrow;
    this.betCategoryContainer = betCategoryContainer;
    this.betCategoryFavorite = betCategoryFavorite;
    this.betCategoryTitle = betCategoryTitle;
    this.zeroOddsIndicator = zeroOddsIndicator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderV2BetCategoryLightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HolderV2BetCategoryLightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is the layout root. addView then does the
    // attaching and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.holder_v2_bet_category_light, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderV2BetCategoryLightBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its id.
    int id;
    missingId: {
      // Uses R.id.betCategoryArrow, unlike the other category layout, whose arrow id uses
      // underscores; both map to a field named betCategoryArrow.
      id = R.id.betCategoryArrow;
      ImageView betCategoryArrow = ViewBindings.findChildViewById(rootView, id);
      if (betCategoryArrow == null) {
        break missingId;
      }

      // The root doubles as betCategoryContainer, so no lookup is needed here, and the cast
      // assumes the root is a ConstraintLayout.
      ConstraintLayout betCategoryContainer = (ConstraintLayout) rootView;

      id = R.id.betCategoryFavorite;
      ImageView betCategoryFavorite = ViewBindings.findChildViewById(rootView, id);
      if (betCategoryFavorite == null) {
        break missingId;
      }

      id = R.id.betCategoryTitle;
      TextView betCategoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (betCategoryTitle == null) {
        break missingId;
      }

      // Checked last, so if both the title and this ribbon are missing, the error names
      // betCategoryTitle.
      id = R.id.zeroOddsIndicator;
      RibbonView zeroOddsIndicator = ViewBindings.findChildViewById(rootView, id);
      if (zeroOddsIndicator == null) {
        break missingId;
      }

      return new HolderV2BetCategoryLightBinding((ConstraintLayout) rootView, betCategoryArrow,
          betCategoryContainer, betCategoryFavorite, betCategoryTitle, zeroOddsIndicator);
    }
    // The resource name of the failed id becomes part of the exception message, so the log shows
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
