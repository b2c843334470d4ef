/*
 * Turns the inflated view_game_light layout into one object with a non-null final field for each
 * required view. These include the score, team name, card, goal and ball occupancy views and the
 * odds list. inflate inflates the layout, attaches it to parent if asked, then calls bind. bind
 * can also be used alone on a root that is already inflated. bind looks up each view by ID in a
 * fixed order and passes all of them to the private constructor. The first missing ID ends the
 * lookup with a NullPointerException that names it, so callers either get a complete binding or
 * none.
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
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norbevel.novi.sportsbook.R;
import norbevel.novi.sportsbook.ui.views.GameTimeTextViewBinders;
import norbevel.novi.sportsbook.ui.views.NoviRecyclerView;

/**
 * An instance exists only when bind found every one of these views, so callers can use any field
 * without a null check.
 */
public final class ViewGameLightBinding implements ViewBinding {
  /**
   * Private and returned by getRoot. It is typed ConstraintLayout because bind casts its argument
   * to that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayoutCompat ballOccLayout;

  @NonNull
  public final ImageView favouriteImg;

  @NonNull
  public final FrameLayout favouriteImgContainer;

  @NonNull
  public final ImageView goalAway;

  @NonNull
  public final ImageView goalHome;

  @NonNull
  public final LinearLayoutCompat goalsLayout;

  /**
   * Declared as TextView, so the view with ID img_game_away_card must be a TextView or subclass.
   * The same holds for imgGameHomeCard.
   */
  @NonNull
  public final TextView imgGameAwayCard;

  @NonNull
  public final TextView imgGameHomeCard;

  @NonNull
  public final FrameLayout imgGameRibbon;

  @NonNull
  public final ImageView imgGameStream;

  @NonNull
  public final ImageView imgKeroGames;

  @NonNull
  public final NoviRecyclerView oddsRecycler;

  @NonNull
  public final LinearLayoutCompat redCardsLayout;

  /**
   * A ConstraintLayout nested inside the layout, separate from rootView. It is looked up by ID
   * like every other field here.
   */
  @NonNull
  public final ConstraintLayout rightSideLayout;

  @NonNull
  public final Barrier scoreBarrier;

  @NonNull
  public final LinearLayoutCompat scoreLayout;

  @NonNull
  public final LinearLayoutCompat teamNamesLayout;

  @NonNull
  public final LinearLayoutCompat timeStreamLayout;

  @NonNull
  public final TextView txtGameAway;

  @NonNull
  public final TextView txtGameAwayScore;

  @NonNull
  public final TextView txtGameHome;

  @NonNull
  public final TextView txtGameHomeScore;

  /**
   * Typed with the app's own GameTimeTextViewBinders class, so the view with ID txt_game_status
   * must be that class or a subclass.
   */
  @NonNull
  public final GameTimeTextViewBinders txtGameStatus;

  @NonNull
  public final ImageView viewGameBallOccupancyAway;

  @NonNull
  public final ImageView viewGameBallOccupancyHome;

  /**
   * Private, so instances come only from bind. The parameters must stay in the same order as the
   * call at the end of bind, since many share a type and a swapped pair would still compile.
   */
  private ViewGameLightBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayoutCompat ballOccLayout, @NonNull ImageView favouriteImg,
      @NonNull FrameLayout favouriteImgContainer, @NonNull ImageView goalAway,
      @NonNull ImageView goalHome, @NonNull LinearLayoutCompat goalsLayout,
      @NonNull TextView imgGameAwayCard, @NonNull TextView imgGameHomeCard,
      @NonNull FrameLayout imgGameRibbon, @NonNull ImageView imgGameStream,
      @NonNull ImageView imgKeroGames, @NonNull NoviRecyclerView oddsRecycler,
      @NonNull LinearLayoutCompat redCardsLayout, @NonNull ConstraintLayout rightSideLayout,
      @NonNull Barrier scoreBarrier, @NonNull LinearLayoutCompat scoreLayout,
      @NonNull LinearLayoutCompat teamNamesLayout, @NonNull LinearLayoutCompat timeStreamLayout,
      @NonNull TextView txtGameAway, @NonNull TextView txtGameAwayScore,
      @NonNull TextView txtGameHome, @NonNull TextView txtGameHomeScore,
      @NonNull GameTimeTextViewBinders txtGameStatus, @NonNull ImageView viewGameBallOccupancyAway,
      @NonNull ImageView viewGameBallOccupancyHome) {
    this.rootView = rootView;
    this.ballOccLayout = ballOccLayout;
    this.favouriteImg = favouriteImg;
    this.favouriteImgContainer = favouriteImgContainer;
    this.goalAway = goalAway;
    this.goalHome = goalHome;
    this.goalsLayout = goalsLayout;
    this.imgGameAwayCard = imgGameAwayCard;
    this.imgGameHomeCard = imgGameHomeCard;
    this.imgGameRibbon = imgGameRibbon;
    this.imgGameStream = imgGameStream;
    this.imgKeroGames = imgKeroGames;
    this.oddsRecycler = oddsRecycler;
    this.redCardsLayout = redCardsLayout;
    this.rightSideLayout = rightSideLayout;
    this.scoreBarrier = scoreBarrier;
    this.scoreLayout = scoreLayout;
    this.teamNamesLayout = teamNamesLayout;
    this.timeStreamLayout = timeStreamLayout;
    this.txtGameAway = txtGameAway;
    this.txtGameAwayScore = txtGameAwayScore;
    this.txtGameHome = txtGameHome;
    this.txtGameHomeScore = txtGameHomeScore;
    this.txtGameStatus = txtGameStatus;
    this.viewGameBallOccupancyAway = viewGameBallOccupancyAway;
    this.viewGameBallOccupancyHome = viewGameBallOccupancyHome;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGameLightBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root stays detached and its layout_ attributes in the XML are not
    // applied, because LayoutInflater has no parent to build layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewGameLightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false for attachToRoot makes inflate return the layout's root rather than parent.
    // parent is still used to generate layout params for it.
    View root = inflater.inflate(R.layout.view_game_light, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    // The view is already in parent when bind runs, so a missing-view exception leaves it
    // attached.
    return bind(root);
  }

  @NonNull
  public static ViewGameLightBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one ends the lookup.
    int id;
    // This block only ends by a break, because success returns from inside it. After a break, id
    // holds the ID of the first view that was not found.
    missingId: {
      id = R.id.ballOccLayout;
      // findChildViewById is generic in its return type, so the assignment's declared type is the
      // view class the layout must supply.
      LinearLayoutCompat ballOccLayout = ViewBindings.findChildViewById(rootView, id);
      if (ballOccLayout == null) {
        break missingId;
      }

      id = R.id.favouriteImg;
      ImageView favouriteImg = ViewBindings.findChildViewById(rootView, id);
      if (favouriteImg == null) {
        break missingId;
      }

      id = R.id.favouriteImgContainer;
      FrameLayout favouriteImgContainer = ViewBindings.findChildViewById(rootView, id);
      if (favouriteImgContainer == null) {
        break missingId;
      }

      id = R.id.goalAway;
      ImageView goalAway = ViewBindings.findChildViewById(rootView, id);
      if (goalAway == null) {
        break missingId;
      }

      id = R.id.goalHome;
      ImageView goalHome = ViewBindings.findChildViewById(rootView, id);
      if (goalHome == null) {
        break missingId;
      }

      id = R.id.goalsLayout;
      LinearLayoutCompat goalsLayout = ViewBindings.findChildViewById(rootView, id);
      if (goalsLayout == null) {
        break missingId;
      }

      id = R.id.img_game_away_card;
      // Assigning the result to a TextView inserts a cast. If the view with this ID is not a
      // TextView, the assignment throws ClassCastException rather than taking the missing-view
      // path.
      TextView imgGameAwayCard = ViewBindings.findChildViewById(rootView, id);
      if (imgGameAwayCard == null) {
        break missingId;
      }

      id = R.id.img_game_home_card;
      TextView imgGameHomeCard = ViewBindings.findChildViewById(rootView, id);
      if (imgGameHomeCard == null) {
        break missingId;
      }

      id = R.id.img_game_ribbon;
      FrameLayout imgGameRibbon = ViewBindings.findChildViewById(rootView, id);
      if (imgGameRibbon == null) {
        break missingId;
      }

      id = R.id.img_game_stream;
      ImageView imgGameStream = ViewBindings.findChildViewById(rootView, id);
      if (imgGameStream == null) {
        break missingId;
      }

      id = R.id.imgKeroGames;
      ImageView imgKeroGames = ViewBindings.findChildViewById(rootView, id);
      if (imgKeroGames == null) {
        break missingId;
      }

      id = R.id.oddsRecycler;
      NoviRecyclerView oddsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (oddsRecycler == null) {
        break missingId;
      }

      id = R.id.redCardsLayout;
      LinearLayoutCompat redCardsLayout = ViewBindings.findChildViewById(rootView, id);
      if (redCardsLayout == null) {
        break missingId;
      }

      id = R.id.rightSideLayout;
      // The lookup starts from rootView, so an ID used inside both rootView and this nested layout
      // would resolve to whichever match the search reaches first.
      ConstraintLayout rightSideLayout = ViewBindings.findChildViewById(rootView, id);
      if (rightSideLayout == null) {
        break missingId;
      }

      id = R.id.scoreBarrier;
      Barrier scoreBarrier = ViewBindings.findChildViewById(rootView, id);
      if (scoreBarrier == null) {
        break missingId;
      }

      id = R.id.scoreLayout;
      LinearLayoutCompat scoreLayout = ViewBindings.findChildViewById(rootView, id);
      if (scoreLayout == null) {
        break missingId;
      }

      id = R.id.teamNamesLayout;
      LinearLayoutCompat teamNamesLayout = ViewBindings.findChildViewById(rootView, id);
      if (teamNamesLayout == null) {
        break missingId;
      }

      id = R.id.timeStreamLayout;
      LinearLayoutCompat timeStreamLayout = ViewBindings.findChildViewById(rootView, id);
      if (timeStreamLayout == null) {
        break missingId;
      }

      id = R.id.txt_game_away;
      TextView txtGameAway = ViewBindings.findChildViewById(rootView, id);
      if (txtGameAway == null) {
        break missingId;
      }

      id = R.id.txt_game_away_score;
      TextView txtGameAwayScore = ViewBindings.findChildViewById(rootView, id);
      if (txtGameAwayScore == null) {
        break missingId;
      }

      id = R.id.txt_game_home;
      TextView txtGameHome = ViewBindings.findChildViewById(rootView, id);
      if (txtGameHome == null) {
        break missingId;
      }

      id = R.id.txt_game_home_score;
      TextView txtGameHomeScore = ViewBindings.findChildViewById(rootView, id);
      if (txtGameHomeScore == null) {
        break missingId;
      }

      id = R.id.txt_game_status;
      GameTimeTextViewBinders txtGameStatus = ViewBindings.findChildViewById(rootView, id);
      if (txtGameStatus == null) {
        break missingId;
      }

      id = R.id.view_game_ball_occupancy_away;
      ImageView viewGameBallOccupancyAway = ViewBindings.findChildViewById(rootView, id);
      if (viewGameBallOccupancyAway == null) {
        break missingId;
      }

      id = R.id.view_game_ball_occupancy_home;
      ImageView viewGameBallOccupancyHome = ViewBindings.findChildViewById(rootView, id);
      if (viewGameBallOccupancyHome == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view given to bind is not a ConstraintLayout,
      // even when every child was found.
      return new ViewGameLightBinding((ConstraintLayout) rootView, ballOccLayout, favouriteImg,
          favouriteImgContainer, goalAway, goalHome, goalsLayout, imgGameAwayCard, imgGameHomeCard,
          imgGameRibbon, imgGameStream, imgKeroGames, oddsRecycler, redCardsLayout, rightSideLayout,
          scoreBarrier, scoreLayout, teamNamesLayout, timeStreamLayout, txtGameAway,
          txtGameAwayScore, txtGameHome, txtGameHomeScore, txtGameStatus,
          viewGameBallOccupancyAway, viewGameBallOccupancyHome);
    }
    // Example: if only view_game_ball_occupancy_home is missing, every earlier lookup succeeds and
    // id ends as R.id.view_game_ball_occupancy_home. getResourceName turns it into
    // package:id/view_game_ball_occupancy_home form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
