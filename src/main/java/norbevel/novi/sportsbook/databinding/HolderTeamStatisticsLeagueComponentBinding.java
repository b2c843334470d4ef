/*
 * Wraps the root of the holder_team_statistics_league_component layout, which binds no child
 * fields. The object exposes only the ConstraintLayout root through getRoot, and inflate and bind
 * exist just to produce it.
 */
package norbevel.novi.sportsbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import norbevel.novi.sportsbook.R;

/**
 * Typed references to the views of R.layout.holder_team_statistics_league_component that carry an id.
 */
public final class HolderTeamStatisticsLeagueComponentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private HolderTeamStatisticsLeagueComponentBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderTeamStatisticsLeagueComponentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HolderTeamStatisticsLeagueComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout params only. With attachToParent true it must be non-null for
    // addView.
    View root = inflater.inflate(R.layout.holder_team_statistics_league_component, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderTeamStatisticsLeagueComponentBinding bind(@NonNull View rootView) {
    // There are no children to look up, so bind's only checks are this null test, which throws
    // NullPointerException with the message rootView, and the cast below, which throws
    // ClassCastException for a root that is not a ConstraintLayout.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new HolderTeamStatisticsLeagueComponentBinding((ConstraintLayout) rootView);
  }
}
