/*
 * Turns the inflated view_event_live_header_football layout into one object whose final fields
 * point at its required views, so callers skip repeated ID lookups. Callers either call inflate,
 * which inflates the layout and passes its root to bind, or call bind on a root they already have.
 * bind looks up each child by ID in a fixed order and hands nested layouts to their own binding
 * classes' bind methods. It then passes everything to the private constructor. The first view it
 * can't find stops the lookup with a NullPointerException naming that ID, and no instance is
 * returned.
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
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norbevel.novi.sportsbook.R;
import norbevel.novi.sportsbook.ui.views.GameTimeTextViewBinders;
import norbevel.novi.sportsbook.ui.views.NoviRecyclerView;

/**
 * An instance exists only after bind found every required view, so none of these fields can be
 * null and callers need no null checks.
 */
public final class ViewEventLiveHeaderFootballBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot. It is typed ConstraintLayout because bind casts the
   * root it receives to that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested binding rather than a View. bind builds it by passing the child with ID
   * awayDetailsInfo to ViewEventLiveDetailsInfoBinding.bind, so the included layout's own views
   * are reached through this object's fields.
   */
  @NonNull
  public final ViewEventLiveDetailsInfoBinding awayDetailsInfo;

  @NonNull
  public final FrameLayout awayDetailsInfoContainer;

  @NonNull
  public final Barrier barierBottomTooltip;

  @NonNull
  public final ViewEventLiveDetailsInfoBinding homeDetailsInfo;

  @NonNull
  public final FrameLayout homeDetailsInfoContainer;

  @NonNull
  public final ImageView imageBadgeAway;

  @NonNull
  public final ImageView imageBadgeHome;

  @NonNull
  public final ImageView imageSpecialStatsAway;

  @NonNull
  public final ImageView imageSpecialStatsHome;

  @NonNull
  public final NoviRecyclerView recyclerPenalties;

  @NonNull
  public final TextView textHalfTimeScore;

  @NonNull
  public final FrameLayout textHalfTimeScoreContainer;

  @NonNull
  public final GameTimeTextViewBinders timeGame;

  /**
   * Also a nested binding, built by TooltipLayoutBinding.bind from the child with ID
   * tooltipLayout.
   */
  @NonNull
  public final TooltipLayoutBinding tooltipLayout;

  @NonNull
  public final TextView txtGameAway;

  @NonNull
  public final TextView txtGameHome;

  @NonNull
  public final TextView txtScoreGame;

  @NonNull
  public final Guideline verticalGuideline;

  /**
   * Nested binding built by ViewEventLiveHeaderTopBinding.bind from the child with ID
   * viewEventLiveHeaderTop.
   */
  @NonNull
  public final ViewEventLiveHeaderTopBinding viewEventLiveHeaderTop;

  /**
   * Private, so bind is the only way to build an instance. The argument order must match the call
   * at the end of bind, because several parameters share a type and a swap would still compile.
   */
  private ViewEventLiveHeaderFootballBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewEventLiveDetailsInfoBinding awayDetailsInfo,
      @NonNull FrameLayout awayDetailsInfoContainer, @NonNull Barrier barierBottomTooltip,
      @NonNull ViewEventLiveDetailsInfoBinding homeDetailsInfo,
      @NonNull FrameLayout homeDetailsInfoContainer, @NonNull ImageView imageBadgeAway,
      @NonNull ImageView imageBadgeHome, @NonNull ImageView imageSpecialStatsAway,
      @NonNull ImageView imageSpecialStatsHome, @NonNull NoviRecyclerView recyclerPenalties,
      @NonNull TextView textHalfTimeScore, @NonNull FrameLayout textHalfTimeScoreContainer,
      @NonNull GameTimeTextViewBinders timeGame, @NonNull TooltipLayoutBinding tooltipLayout,
      @NonNull TextView txtGameAway, @NonNull TextView txtGameHome, @NonNull TextView txtScoreGame,
      @NonNull Guideline verticalGuideline,
      @NonNull ViewEventLiveHeaderTopBinding viewEventLiveHeaderTop) {
    this.rootView = rootView;
    this.awayDetailsInfo = awayDetailsInfo;
    this.awayDetailsInfoContainer = awayDetailsInfoContainer;
    this.barierBottomTooltip = barierBottomTooltip;
    this.homeDetailsInfo = homeDetailsInfo;
    this.homeDetailsInfoContainer = homeDetailsInfoContainer;
    this.imageBadgeAway = imageBadgeAway;
    this.imageBadgeHome = imageBadgeHome;
    this.imageSpecialStatsAway = imageSpecialStatsAway;
    this.imageSpecialStatsHome = imageSpecialStatsHome;
    this.recyclerPenalties = recyclerPenalties;
    this.textHalfTimeScore = textHalfTimeScore;
    this.textHalfTimeScoreContainer = textHalfTimeScoreContainer;
    this.timeGame = timeGame;
    this.tooltipLayout = tooltipLayout;
    this.txtGameAway = txtGameAway;
    this.txtGameHome = txtGameHome;
    this.txtScoreGame = txtScoreGame;
    this.verticalGuideline = verticalGuideline;
    this.viewEventLiveHeaderTop = viewEventLiveHeaderTop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEventLiveHeaderFootballBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent. The root stays detached, and LayoutInflater has no parent to build
    // layout params from, so the root's layout_ attributes in the XML are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewEventLiveHeaderFootballBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so LayoutInflater returns the layout's own root rather
    // than parent. parent is still used to create matching layout params.
    View root = inflater.inflate(R.layout.view_event_live_header_football, parent, false);
    if (attachToParent) {
      // Only reached when attachToParent is true, and then parent must not be null or this call
      // throws NullPointerException.
      parent.addView(root);
    }
    // bind runs after the root was added, so if a view is missing, the exception is thrown with
    // the root already attached to parent.
    return bind(root);
  }

  @NonNull
  public static ViewEventLiveHeaderFootballBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one ends the lookup.
    int id;
    // The block can only end by a break, because its success path returns. Each break leaves id
    // holding the ID that was not found, and the code after the block uses it.
    missingId: {
      id = R.id.awayDetailsInfo;
      View awayDetailsInfo = ViewBindings.findChildViewById(rootView, id);
      if (awayDetailsInfo == null) {
        break missingId;
      }
      // The nested bind runs right away and may throw for a missing view of its own before the
      // later IDs in this method are checked.
      ViewEventLiveDetailsInfoBinding binding_awayDetailsInfo = ViewEventLiveDetailsInfoBinding.bind(awayDetailsInfo);

      id = R.id.awayDetailsInfoContainer;
      FrameLayout awayDetailsInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (awayDetailsInfoContainer == null) {
        break missingId;
      }

      id = R.id.barierBottomTooltip;
      Barrier barierBottomTooltip = ViewBindings.findChildViewById(rootView, id);
      if (barierBottomTooltip == null) {
        break missingId;
      }

      id = R.id.homeDetailsInfo;
      View homeDetailsInfo = ViewBindings.findChildViewById(rootView, id);
      if (homeDetailsInfo == null) {
        break missingId;
      }
      ViewEventLiveDetailsInfoBinding binding_homeDetailsInfo = ViewEventLiveDetailsInfoBinding.bind(homeDetailsInfo);

      id = R.id.homeDetailsInfoContainer;
      FrameLayout homeDetailsInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (homeDetailsInfoContainer == null) {
        break missingId;
      }

      id = R.id.imageBadgeAway;
      ImageView imageBadgeAway = ViewBindings.findChildViewById(rootView, id);
      if (imageBadgeAway == null) {
        break missingId;
      }

      id = R.id.imageBadgeHome;
      ImageView imageBadgeHome = ViewBindings.findChildViewById(rootView, id);
      if (imageBadgeHome == null) {
        break missingId;
      }

      id = R.id.imageSpecialStatsAway;
      ImageView imageSpecialStatsAway = ViewBindings.findChildViewById(rootView, id);
      if (imageSpecialStatsAway == null) {
        break missingId;
      }

      id = R.id.imageSpecialStatsHome;
      ImageView imageSpecialStatsHome = ViewBindings.findChildViewById(rootView, id);
      if (imageSpecialStatsHome == null) {
        break missingId;
      }

      id = R.id.recyclerPenalties;
      NoviRecyclerView recyclerPenalties = ViewBindings.findChildViewById(rootView, id);
      if (recyclerPenalties == null) {
        break missingId;
      }

      id = R.id.textHalfTimeScore;
      TextView textHalfTimeScore = ViewBindings.findChildViewById(rootView, id);
      if (textHalfTimeScore == null) {
        break missingId;
      }

      id = R.id.textHalfTimeScoreContainer;
      FrameLayout textHalfTimeScoreContainer = ViewBindings.findChildViewById(rootView, id);
      if (textHalfTimeScoreContainer == null) {
        break missingId;
      }

      id = R.id.timeGame;
      GameTimeTextViewBinders timeGame = ViewBindings.findChildViewById(rootView, id);
      if (timeGame == null) {
        break missingId;
      }

      id = R.id.tooltipLayout;
      View tooltipLayout = ViewBindings.findChildViewById(rootView, id);
      if (tooltipLayout == null) {
        break missingId;
      }
      TooltipLayoutBinding binding_tooltipLayout = TooltipLayoutBinding.bind(tooltipLayout);

      id = R.id.txt_game_away;
      TextView txtGameAway = ViewBindings.findChildViewById(rootView, id);
      if (txtGameAway == null) {
        break missingId;
      }

      id = R.id.txt_game_home;
      TextView txtGameHome = ViewBindings.findChildViewById(rootView, id);
      if (txtGameHome == null) {
        break missingId;
      }

      id = R.id.txtScoreGame;
      TextView txtScoreGame = ViewBindings.findChildViewById(rootView, id);
      if (txtScoreGame == null) {
        break missingId;
      }

      id = R.id.verticalGuideline;
      Guideline verticalGuideline = ViewBindings.findChildViewById(rootView, id);
      if (verticalGuideline == null) {
        break missingId;
      }

      id = R.id.viewEventLiveHeaderTop;
      View viewEventLiveHeaderTop = ViewBindings.findChildViewById(rootView, id);
      if (viewEventLiveHeaderTop == null) {
        break missingId;
      }
      ViewEventLiveHeaderTopBinding binding_viewEventLiveHeaderTop = ViewEventLiveHeaderTopBinding.bind(viewEventLiveHeaderTop);

      // The cast throws ClassCastException if the root given to bind is not a ConstraintLayout.
      return new ViewEventLiveHeaderFootballBinding((ConstraintLayout) rootView,
          binding_awayDetailsInfo, awayDetailsInfoContainer, barierBottomTooltip,
          binding_homeDetailsInfo, homeDetailsInfoContainer, imageBadgeAway, imageBadgeHome,
          imageSpecialStatsAway, imageSpecialStatsHome, recyclerPenalties, textHalfTimeScore,
          textHalfTimeScoreContainer, timeGame, binding_tooltipLayout, txtGameAway, txtGameHome,
          txtScoreGame, verticalGuideline, binding_viewEventLiveHeaderTop);
    }
    // Example: if awayDetailsInfo is found but awayDetailsInfoContainer is not, id is
    // R.id.awayDetailsInfoContainer. getResourceName returns its full name in
    // package:id/awayDetailsInfoContainer form, and that text goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
