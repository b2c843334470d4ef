/*
 * Holds typed references to a category caption, a NoviRecyclerView and a game-count text view
 * inside an inflated other_categories_holder tree. Each inflate overload creates the tree and
 * hands the root to bind. bind resolves the three ids in a fixed order and either builds the
 * binding from all of them or throws, naming the first id it could not find.
 */
package norbevel.novi.sportsbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norbevel.novi.sportsbook.R;
import norbevel.novi.sportsbook.ui.views.NoviRecyclerView;

/**
 * Typed references to the views of R.layout.other_categories_holder that carry an id.
 */
public final class OtherCategoriesHolderBinding implements ViewBinding {
  /**
   * The same view given to bind, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView categoryTextView;

  /**
   * Typed as the custom NoviRecyclerView, so a plain list view under this id fails the cast in
   * bind.
   */
  @NonNull
  public final NoviRecyclerView recyclerOtherCategories;

  @NonNull
  public final TextView textNumberOfGames;

  private OtherCategoriesHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView categoryTextView, @NonNull NoviRecyclerView recyclerOtherCategories,
      @NonNull TextView textNumberOfGames) {
    this.rootView = rootView;
    this.categoryTextView = categoryTextView;
    this.recyclerOtherCategories = recyclerOtherCategories;
    this.textNumberOfGames = textNumberOfGames;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OtherCategoriesHolderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates free-standing, with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OtherCategoriesHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the layout root itself comes back; any attaching happens below.
    View root = inflater.inflate(R.layout.other_categories_holder, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OtherCategoriesHolderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.categoryTextView;
      // Lookups search below the root only; if several children carry the same id, the match under
      // the earliest child wins.
      TextView categoryTextView = ViewBindings.findChildViewById(rootView, id);
      if (categoryTextView == null) {
        break missingId;
      }

      id = R.id.recyclerOtherCategories;
      // The assignment casts to NoviRecyclerView; a view with this id of another type throws
      // ClassCastException, not the missing-view error.
      NoviRecyclerView recyclerOtherCategories = ViewBindings.findChildViewById(rootView, id);
      if (recyclerOtherCategories == null) {
        break missingId;
      }

      id = R.id.textNumberOfGames;
      TextView textNumberOfGames = ViewBindings.findChildViewById(rootView, id);
      if (textNumberOfGames == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout, or this cast throws after all lookups have
      // succeeded.
      return new OtherCategoriesHolderBinding((ConstraintLayout) rootView, categoryTextView,
          recyclerOtherCategories, textNumberOfGames);
    }
    // id holds the first failed lookup; with both categoryTextView and textNumberOfGames absent,
    // the message names categoryTextView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
