/*
 * Binds the carousel holder layout's ConstraintLayout root to one required descendant,
 * horizontalRecyclerView, typed as NoviRecyclerView. Both inflate overloads create the tree and
 * delegate to bind, the single place that checks the child exists before an instance is made.
 */
package norbevel.novi.sportsbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norbevel.novi.sportsbook.R;
import norbevel.novi.sportsbook.ui.views.NoviRecyclerView;

/**
 * Typed references to the views of R.layout.special_competition_stages_chips_carousel_holder that carry an id.
 */
public final class SpecialCompetitionStagesChipsCarouselHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final NoviRecyclerView horizontalRecyclerView;

  private SpecialCompetitionStagesChipsCarouselHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull NoviRecyclerView horizontalRecyclerView) {
    this.rootView = rootView;
    this.horizontalRecyclerView = horizontalRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpecialCompetitionStagesChipsCarouselHolderBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means the root's layout_ attributes are not turned into layout params at
    // inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpecialCompetitionStagesChipsCarouselHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.special_competition_stages_chips_carousel_holder, parent, false);
    if (attachToParent) {
      // Only valid with a non-null parent; the inflater call above never attaches, so this is the
      // sole place the root joins parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpecialCompetitionStagesChipsCarouselHolderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.horizontalRecyclerView;
      // The result is cast to NoviRecyclerView at assignment, so a view of another type under this
      // id throws ClassCastException rather than binding.
      NoviRecyclerView horizontalRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (horizontalRecyclerView == null) {
        break missingId;
      }

      return new SpecialCompetitionStagesChipsCarouselHolderBinding((ConstraintLayout) rootView,
          horizontalRecyclerView);
    }
    // id can only be R.id.horizontalRecyclerView here, the only id checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
