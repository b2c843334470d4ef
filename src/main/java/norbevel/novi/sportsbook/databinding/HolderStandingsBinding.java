/*
 * Binds nine descendants of the holder_standings layout under a ConstraintLayout root: five
 * TextViews, one ImageView, a LinearLayout and two fields typed only as View. inflate creates the
 * root and hands it to bind. bind resolves the nine ids in field order and throws on the first
 * gap, so the private constructor only ever receives views that were all found.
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
 * Typed references to the views of R.layout.holder_standings that carry an id.
 */
public final class HolderStandingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This field is typed as plain View, so any view class under this id is accepted, and its
   * assignment in bind cannot throw ClassCastException. Callers get only View methods, such as
   * visibility and background.
   */
  @NonNull
  public final View bottomView;

  @NonNull
  public final TextView goals;

  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final TextView points;

  @NonNull
  public final TextView teamCaption;

  @NonNull
  public final ImageView teamImage;

  @NonNull
  public final TextView teamMatches;

  @NonNull
  public final TextView teamRanking;

  /**
   * topView is typed as plain View, like bottomView. It is the last lookup, so it is reached only
   * when the eight earlier ids all resolve.
   */
  @NonNull
  public final View topView;

  /**
   * There are five TextView and two View parameters. Because any view fits a View parameter,
   * swapping arguments in the call from bind would compile and bind the wrong views without an
   * error.
   */
  private HolderStandingsBinding(@NonNull ConstraintLayout rootView, @NonNull View bottomView,
      @NonNull TextView goals, @NonNull LinearLayout mainLayout, @NonNull TextView points,
      @NonNull TextView teamCaption, @NonNull ImageView teamImage, @NonNull TextView teamMatches,
      @NonNull TextView teamRanking, @NonNull View topView) {
    this.rootView = rootView;
    this.bottomView = bottomView;
    this.goals = goals;
    this.mainLayout = mainLayout;
    this.points = points;
    this.teamCaption = teamCaption;
    this.teamImage = teamImage;
    this.teamMatches = teamMatches;
    this.teamRanking = teamRanking;
    this.topView = topView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root already typed as ConstraintLayout.
    return rootView;
  }

  @NonNull
  public static HolderStandingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HolderStandingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, and the flag is honoured afterwards through addView.
    // That call needs a non-null parent.
    View root = inflater.inflate(R.layout.holder_standings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderStandingsBinding bind(@NonNull View rootView) {
    int id;
    // Example: if the layout lacks points, the lookups for bottomView, goals and mainLayout
    // succeed first. id then becomes points, and the break leads to an exception that names it.
    missingId: {
      id = R.id.bottomView;
      View bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.goals;
      TextView goals = ViewBindings.findChildViewById(rootView, id);
      if (goals == null) {
        break missingId;
      }

      id = R.id.mainLayout;
      LinearLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.points;
      TextView points = ViewBindings.findChildViewById(rootView, id);
      if (points == null) {
        break missingId;
      }

      id = R.id.teamCaption;
      TextView teamCaption = ViewBindings.findChildViewById(rootView, id);
      if (teamCaption == null) {
        break missingId;
      }

      id = R.id.teamImage;
      ImageView teamImage = ViewBindings.findChildViewById(rootView, id);
      if (teamImage == null) {
        break missingId;
      }

      id = R.id.teamMatches;
      TextView teamMatches = ViewBindings.findChildViewById(rootView, id);
      if (teamMatches == null) {
        break missingId;
      }

      id = R.id.teamRanking;
      TextView teamRanking = ViewBindings.findChildViewById(rootView, id);
      if (teamRanking == null) {
        break missingId;
      }

      id = R.id.topView;
      View topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      // The cast of the root to ConstraintLayout happens last. A root of another type that holds
      // all nine children still fails here with ClassCastException.
      return new HolderStandingsBinding((ConstraintLayout) rootView, bottomView, goals, mainLayout,
          points, teamCaption, teamImage, teamMatches, teamRanking, topView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The exception reports the resource name of the first missing view, not the Java field name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
