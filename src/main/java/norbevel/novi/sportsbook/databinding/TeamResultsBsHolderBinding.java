/*
 * Binds the team results holder layout's ConstraintLayout root to thirteen required descendants:
 * twelve TextViews and one ImageView. The inflate overloads build the tree and delegate to bind,
 * which searches the ids in alphabetical order, from awayCompetitorName to iconText, and exits at
 * the first one absent. Only when all thirteen are found does bind call the private constructor,
 * so every public field of an instance is non-null.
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
 * Typed references to the views of R.layout.team_results_bs_holder that carry an id.
 */
public final class TeamResultsBsHolderBinding implements ViewBinding {
  /**
   * Exposed through getRoot with its concrete type, which is why bind casts the root to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView awayCompetitorName;

  @NonNull
  public final TextView awayCompetitorStatistic1;

  @NonNull
  public final TextView awayCompetitorStatistic2;

  @NonNull
  public final TextView competitorAwayRedCard;

  @NonNull
  public final TextView competitorAwayYellowCard;

  @NonNull
  public final TextView competitorHomeRedCard;

  @NonNull
  public final TextView competitorHomeYellowCard;

  @NonNull
  public final TextView eventDate;

  @NonNull
  public final TextView homeCompetitorName;

  @NonNull
  public final TextView homeCompetitorStatistic1;

  @NonNull
  public final TextView homeCompetitorStatistic2;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView iconText;

  /**
   * Private, so instances come only from bind, after every argument has been found non-null.
   */
  private TeamResultsBsHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView awayCompetitorName, @NonNull TextView awayCompetitorStatistic1,
      @NonNull TextView awayCompetitorStatistic2, @NonNull TextView competitorAwayRedCard,
      @NonNull TextView competitorAwayYellowCard, @NonNull TextView competitorHomeRedCard,
      @NonNull TextView competitorHomeYellowCard, @NonNull TextView eventDate,
      @NonNull TextView homeCompetitorName, @NonNull TextView homeCompetitorStatistic1,
      @NonNull TextView homeCompetitorStatistic2, @NonNull ImageView icon,
      @NonNull TextView iconText) {
    this.rootView = rootView;
    this.awayCompetitorName = awayCompetitorName;
    this.awayCompetitorStatistic1 = awayCompetitorStatistic1;
    this.awayCompetitorStatistic2 = awayCompetitorStatistic2;
    this.competitorAwayRedCard = competitorAwayRedCard;
    this.competitorAwayYellowCard = competitorAwayYellowCard;
    this.competitorHomeRedCard = competitorHomeRedCard;
    this.competitorHomeYellowCard = competitorHomeYellowCard;
    this.eventDate = eventDate;
    this.homeCompetitorName = homeCompetitorName;
    this.homeCompetitorStatistic1 = homeCompetitorStatistic1;
    this.homeCompetitorStatistic2 = homeCompetitorStatistic2;
    this.icon = icon;
    this.iconText = iconText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TeamResultsBsHolderBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attach; the root then carries no layout params
    // from its XML.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TeamResultsBsHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the root itself, not parent; attachToParent is
    // applied just below and needs parent to be non-null.
    View root = inflater.inflate(R.layout.team_results_bs_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TeamResultsBsHolderBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup break to the shared error path below, with id still
    // set to that lookup.
    missingId: {
      id = R.id.awayCompetitorName;
      // findChildViewById returns its result cast to the assigned type, so a non-TextView under
      // this id throws ClassCastException instead of returning null.
      TextView awayCompetitorName = ViewBindings.findChildViewById(rootView, id);
      if (awayCompetitorName == null) {
        break missingId;
      }

      id = R.id.awayCompetitorStatistic1;
      TextView awayCompetitorStatistic1 = ViewBindings.findChildViewById(rootView, id);
      if (awayCompetitorStatistic1 == null) {
        break missingId;
      }

      id = R.id.awayCompetitorStatistic2;
      TextView awayCompetitorStatistic2 = ViewBindings.findChildViewById(rootView, id);
      if (awayCompetitorStatistic2 == null) {
        break missingId;
      }

      id = R.id.competitorAwayRedCard;
      TextView competitorAwayRedCard = ViewBindings.findChildViewById(rootView, id);
      if (competitorAwayRedCard == null) {
        break missingId;
      }

      id = R.id.competitorAwayYellowCard;
      TextView competitorAwayYellowCard = ViewBindings.findChildViewById(rootView, id);
      if (competitorAwayYellowCard == null) {
        break missingId;
      }

      id = R.id.competitorHomeRedCard;
      TextView competitorHomeRedCard = ViewBindings.findChildViewById(rootView, id);
      if (competitorHomeRedCard == null) {
        break missingId;
      }

      id = R.id.competitorHomeYellowCard;
      TextView competitorHomeYellowCard = ViewBindings.findChildViewById(rootView, id);
      if (competitorHomeYellowCard == null) {
        break missingId;
      }

      id = R.id.eventDate;
      TextView eventDate = ViewBindings.findChildViewById(rootView, id);
      if (eventDate == null) {
        break missingId;
      }

      id = R.id.homeCompetitorName;
      TextView homeCompetitorName = ViewBindings.findChildViewById(rootView, id);
      if (homeCompetitorName == null) {
        break missingId;
      }

      id = R.id.homeCompetitorStatistic1;
      TextView homeCompetitorStatistic1 = ViewBindings.findChildViewById(rootView, id);
      if (homeCompetitorStatistic1 == null) {
        break missingId;
      }

      id = R.id.homeCompetitorStatistic2;
      TextView homeCompetitorStatistic2 = ViewBindings.findChildViewById(rootView, id);
      if (homeCompetitorStatistic2 == null) {
        break missingId;
      }

      // icon is the one ImageView lookup; a TextView with this id would fail the same way.
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // iconText comes last, so a layout missing only this view still runs twelve successful
      // searches before failing.
      id = R.id.iconText;
      TextView iconText = ViewBindings.findChildViewById(rootView, id);
      if (iconText == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, which matches the search order above;
      // swapping two TextViews would still compile but bind the wrong views.
      return new TeamResultsBsHolderBinding((ConstraintLayout) rootView, awayCompetitorName,
          awayCompetitorStatistic1, awayCompetitorStatistic2, competitorAwayRedCard,
          competitorAwayYellowCard, competitorHomeRedCard, competitorHomeYellowCard, eventDate,
          homeCompetitorName, homeCompetitorStatistic1, homeCompetitorStatistic2, icon, iconText);
    }
    // For example, if the first seven lookups succeed and eventDate is absent, id is
    // R.id.eventDate and the message ends with that entry's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
