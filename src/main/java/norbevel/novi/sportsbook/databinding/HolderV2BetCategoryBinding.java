/*
 * Wraps a layout whose root is a ConstraintLayout and exposes its arrow, favorite and title
 * children, plus the root itself, as typed fields. The inflate overloads pass the inflated view to
 * bind. bind resolves each child by id and throws if one is absent, so the constructor only ever
 * receives views that were found.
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

public final class HolderV2BetCategoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView betCategoryArrow;

  /**
   * The same object as rootView: bind casts the root into this field instead of searching for it.
   */
  @NonNull
  public final ConstraintLayout betCategoryContainer;

  @NonNull
  public final ImageView betCategoryFavorite;

  @NonNull
  public final TextView betCategoryTitle;

  private HolderV2BetCategoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView betCategoryArrow, @NonNull ConstraintLayout betCategoryContainer,
      @NonNull ImageView betCategoryFavorite, @NonNull TextView betCategoryTitle) {
    this.rootView = rootView;
    this.betCategoryArrow = betCategoryArrow;
    this.betCategoryContainer = betCategoryContainer;
    this.betCategoryFavorite = betCategoryFavorite;
    this.betCategoryTitle = betCategoryTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderV2BetCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HolderV2BetCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters. Attaching, when asked for, is done by addView,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.holder_v2_bet_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderV2BetCategoryBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its id.
    int id;
    missingId: {
      // The id is written bet_category_arrow although the field is betCategoryArrow, so an error
      // for this view names bet_category_arrow.
      id = R.id.bet_category_arrow;
      ImageView betCategoryArrow = ViewBindings.findChildViewById(rootView, id);
      if (betCategoryArrow == null) {
        break missingId;
      }

      // Cast rather than looked up, because the container is the root; a root of any other type
      // throws ClassCastException here.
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

      return new HolderV2BetCategoryBinding((ConstraintLayout) rootView, betCategoryArrow,
          betCategoryContainer, betCategoryFavorite, betCategoryTitle);
    }
    // id holds whichever lookup failed; for example, betCategoryFavorite when the arrow was found
    // but the favorite was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
