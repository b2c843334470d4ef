/*
 * Binds an ImageView and a TextView of the holder_team_statistics_previous_results layout under a
 * ConstraintLayout root. Objects are created through inflate or bind. bind resolves both ids in
 * turn and throws on the first one absent, so a constructed instance never holds a null view.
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
 * Typed references to the views of R.layout.holder_team_statistics_previous_results that carry an id.
 */
public final class HolderTeamStatisticsPreviousResultsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView previousMatchImageResult;

  @NonNull
  public final TextView previousMatchTextResult;

  /**
   * The two child parameters have unrelated types, so an accidental swap in the call from bind
   * would fail to compile rather than misbind.
   */
  private HolderTeamStatisticsPreviousResultsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView previousMatchImageResult, @NonNull TextView previousMatchTextResult) {
    this.rootView = rootView;
    this.previousMatchImageResult = previousMatchImageResult;
    this.previousMatchTextResult = previousMatchTextResult;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderTeamStatisticsPreviousResultsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HolderTeamStatisticsPreviousResultsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation is done detached, and attachment happens only through the addView call below.
    View root = inflater.inflate(R.layout.holder_team_statistics_previous_results, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderTeamStatisticsPreviousResultsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The image is checked before the text. If both are missing, the message names
      // previousMatchImageResult.
      id = R.id.previousMatchImageResult;
      ImageView previousMatchImageResult = ViewBindings.findChildViewById(rootView, id);
      if (previousMatchImageResult == null) {
        break missingId;
      }

      // Example: with the image present and the text missing, id moves to previousMatchTextResult
      // before the failed check, so the error names the text view.
      id = R.id.previousMatchTextResult;
      TextView previousMatchTextResult = ViewBindings.findChildViewById(rootView, id);
      if (previousMatchTextResult == null) {
        break missingId;
      }

      // The cast throws ClassCastException for a root that is not a ConstraintLayout, after both
      // children have been found.
      return new HolderTeamStatisticsPreviousResultsBinding((ConstraintLayout) rootView,
          previousMatchImageResult, previousMatchTextResult);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
