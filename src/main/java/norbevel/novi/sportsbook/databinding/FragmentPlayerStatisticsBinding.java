/*
 * Binds the player statistics layout to typed fields, so callers can reach its views without doing
 * their own lookups. Either inflate overload builds the tree from
 * R.layout.fragment_player_statistics and passes the root to bind. bind finds each required child
 * by ID and wraps the four included component views in their own
 * HolderTeamStatisticsLeagueComponentBinding. It then hands everything to the private constructor.
 * Every field is final and set once, and getRoot returns the same ConstraintLayout that bind was
 * given. If any required view is absent, bind throws instead of returning a partly filled object.
 */
package norbevel.novi.sportsbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norbevel.novi.sportsbook.R;
import norbevel.novi.sportsbook.ui.views.CircleImageView;
import norbevel.novi.sportsbook.ui.views.NoviRecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.card.MaterialCardView;

public final class FragmentPlayerStatisticsBinding implements ViewBinding {
  /**
   * Root of the bound tree. bind puts the same ConstraintLayout instance here and in mainView, so
   * both fields refer to one object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView competitionImage;

  @NonNull
  public final TextView competitionName;

  @NonNull
  public final View divider;

  @NonNull
  public final MaterialCardView expandCollapseContainer;

  @NonNull
  public final ImageView expandCollapseImageView;

  @NonNull
  public final NoviRecyclerView filterRecyclerView;

  /**
   * The four component fields hold nested bindings, not views. The views inside each included
   * layout are reached through these.
   */
  @NonNull
  public final HolderTeamStatisticsLeagueComponentBinding firstComponent;

  @NonNull
  public final HolderTeamStatisticsLeagueComponentBinding fourthComponent;

  /**
   * Filled from the view whose resource ID is id_appbar, so the field name does not match the ID
   * spelling.
   */
  @NonNull
  public final AppBarLayout idAppbar;

  @NonNull
  public final TextView jerseyNumber;

  @NonNull
  public final NoviRecyclerView mainRecyclerView;

  /**
   * Not found by ID lookup. bind casts the root itself into this field, so it is the same object
   * getRoot returns.
   */
  @NonNull
  public final ConstraintLayout mainView;

  @NonNull
  public final NoviRecyclerView marketTabsRecyclerView;

  @NonNull
  public final TextView playerAge;

  @NonNull
  public final TextView playerEntries;

  @NonNull
  public final LinearLayout playerInvolvementContainer;

  @NonNull
  public final ImageView playerJerseyImage;

  @NonNull
  public final CircleImageView playerLeagueTeamImage;

  @NonNull
  public final TextView playerName;

  @NonNull
  public final CircleImageView playerNationalTeamImage;

  @NonNull
  public final FrameLayout playerNationalTeamImageContainer;

  @NonNull
  public final ConstraintLayout playerPageHeader;

  @NonNull
  public final TextView playerPosition;

  @NonNull
  public final HolderTeamStatisticsLeagueComponentBinding secondComponent;

  /**
   * Filled from the ID statistics_Layout, which differs from the field name in case and
   * underscore.
   */
  @NonNull
  public final LinearLayout statisticsLayout;

  @NonNull
  public final ImageView swapImage;

  /**
   * Declared as a plain View, so any view class under this ID satisfies the lookup.
   */
  @NonNull
  public final View swapImageContainer;

  @NonNull
  public final HolderTeamStatisticsLeagueComponentBinding thirdComponent;

  @NonNull
  public final TextView timeActive;

  @NonNull
  public final View whiteDummyView;

  /**
   * Private, so bind is the only way to build an instance, and bind calls it only after every
   * lookup succeeded. That makes each argument non-null. Many parameters share a type, so the
   * argument order in bind must match this list exactly; a swapped pair would still compile.
   */
  private FragmentPlayerStatisticsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView competitionImage, @NonNull TextView competitionName,
      @NonNull View divider, @NonNull MaterialCardView expandCollapseContainer,
      @NonNull ImageView expandCollapseImageView, @NonNull NoviRecyclerView filterRecyclerView,
      @NonNull HolderTeamStatisticsLeagueComponentBinding firstComponent,
      @NonNull HolderTeamStatisticsLeagueComponentBinding fourthComponent,
      @NonNull AppBarLayout idAppbar, @NonNull TextView jerseyNumber,
      @NonNull NoviRecyclerView mainRecyclerView, @NonNull ConstraintLayout mainView,
      @NonNull NoviRecyclerView marketTabsRecyclerView, @NonNull TextView playerAge,
      @NonNull TextView playerEntries, @NonNull LinearLayout playerInvolvementContainer,
      @NonNull ImageView playerJerseyImage, @NonNull CircleImageView playerLeagueTeamImage,
      @NonNull TextView playerName, @NonNull CircleImageView playerNationalTeamImage,
      @NonNull FrameLayout playerNationalTeamImageContainer,
      @NonNull ConstraintLayout playerPageHeader, @NonNull TextView playerPosition,
      @NonNull HolderTeamStatisticsLeagueComponentBinding secondComponent,
      @NonNull LinearLayout statisticsLayout, @NonNull ImageView swapImage,
      @NonNull View swapImageContainer,
      @NonNull HolderTeamStatisticsLeagueComponentBinding thirdComponent,
      @NonNull TextView timeActive, @NonNull View whiteDummyView) {
    this.rootView = rootView;
    this.competitionImage = competitionImage;
    this.competitionName = competitionName;
    this.divider = divider;
    this.expandCollapseContainer = expandCollapseContainer;
    this.expandCollapseImageView = expandCollapseImageView;
    this.filterRecyclerView = filterRecyclerView;
    this.firstComponent = firstComponent;
    this.fourthComponent = fourthComponent;
    this.idAppbar = idAppbar;
    this.jerseyNumber = jerseyNumber;
    this.mainRecyclerView = mainRecyclerView;
    this.mainView = mainView;
    this.marketTabsRecyclerView = marketTabsRecyclerView;
    this.playerAge = playerAge;
    this.playerEntries = playerEntries;
    this.playerInvolvementContainer = playerInvolvementContainer;
    this.playerJerseyImage = playerJerseyImage;
    this.playerLeagueTeamImage = playerLeagueTeamImage;
    this.playerName = playerName;
    this.playerNationalTeamImage = playerNationalTeamImage;
    this.playerNationalTeamImageContainer = playerNationalTeamImageContainer;
    this.playerPageHeader = playerPageHeader;
    this.playerPosition = playerPosition;
    this.secondComponent = secondComponent;
    this.statisticsLayout = statisticsLayout;
    this.swapImage = swapImage;
    this.swapImageContainer = swapImageContainer;
    this.thirdComponent = thirdComponent;
    this.timeActive = timeActive;
    this.whiteDummyView = whiteDummyView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the ConstraintLayout that was passed to bind. Every other view field points into
    // this tree.
    return rootView;
  }

  @NonNull
  public static FragmentPlayerStatisticsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached. The caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlayerStatisticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed so the inflater can build layout params for the root, but attaching is
    // always false. The view is therefore added at most once, by the explicit addView below.
    View root = inflater.inflate(R.layout.fragment_player_statistics, parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing view throws while the root is already added to
    // parent.
    return bind(root);
  }

  @NonNull
  public static FragmentPlayerStatisticsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its ID for the error message.
    int id;
    // Lookups run in a fixed order, and each one sets id before searching, so the error names the
    // first missing view in this order. For example, if competitionImage and competitionName are
    // found but divider is not, id still holds R.id.divider when the break leaves the block, and
    // no later view is checked.
    missingId: {
      id = R.id.competitionImage;
      // The lookup's return type is inferred from the variable. A view with this ID but a
      // different class fails here with ClassCastException, not with the missing-view error.
      ImageView competitionImage = ViewBindings.findChildViewById(rootView, id);
      if (competitionImage == null) {
        break missingId;
      }

      id = R.id.competitionName;
      TextView competitionName = ViewBindings.findChildViewById(rootView, id);
      if (competitionName == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.expandCollapseContainer;
      MaterialCardView expandCollapseContainer = ViewBindings.findChildViewById(rootView, id);
      if (expandCollapseContainer == null) {
        break missingId;
      }

      id = R.id.expandCollapseImageView;
      ImageView expandCollapseImageView = ViewBindings.findChildViewById(rootView, id);
      if (expandCollapseImageView == null) {
        break missingId;
      }

      id = R.id.filterRecyclerView;
      NoviRecyclerView filterRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (filterRecyclerView == null) {
        break missingId;
      }

      id = R.id.firstComponent;
      // The included layout is looked up as a plain View and then handed to the component
      // binding's own bind, which resolves the views inside it.
      View firstComponent = ViewBindings.findChildViewById(rootView, id);
      if (firstComponent == null) {
        break missingId;
      }
      HolderTeamStatisticsLeagueComponentBinding firstComponentBinding = HolderTeamStatisticsLeagueComponentBinding.bind(firstComponent);

      id = R.id.fourthComponent;
      View fourthComponent = ViewBindings.findChildViewById(rootView, id);
      if (fourthComponent == null) {
        break missingId;
      }
      HolderTeamStatisticsLeagueComponentBinding fourthComponentBinding = HolderTeamStatisticsLeagueComponentBinding.bind(fourthComponent);

      id = R.id.id_appbar;
      AppBarLayout idAppbar = ViewBindings.findChildViewById(rootView, id);
      if (idAppbar == null) {
        break missingId;
      }

      id = R.id.jerseyNumber;
      TextView jerseyNumber = ViewBindings.findChildViewById(rootView, id);
      if (jerseyNumber == null) {
        break missingId;
      }

      id = R.id.mainRecyclerView;
      NoviRecyclerView mainRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (mainRecyclerView == null) {
        break missingId;
      }

      // The root is taken by cast, not by lookup, so id is left unchanged. A root that is not a
      // ConstraintLayout throws ClassCastException here, after all the earlier lookups have
      // passed.
      ConstraintLayout mainView = (ConstraintLayout) rootView;

      id = R.id.marketTabsRecyclerView;
      NoviRecyclerView marketTabsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (marketTabsRecyclerView == null) {
        break missingId;
      }

      id = R.id.playerAge;
      TextView playerAge = ViewBindings.findChildViewById(rootView, id);
      if (playerAge == null) {
        break missingId;
      }

      id = R.id.playerEntries;
      TextView playerEntries = ViewBindings.findChildViewById(rootView, id);
      if (playerEntries == null) {
        break missingId;
      }

      id = R.id.playerInvolvementContainer;
      LinearLayout playerInvolvementContainer = ViewBindings.findChildViewById(rootView, id);
      if (playerInvolvementContainer == null) {
        break missingId;
      }

      id = R.id.playerJerseyImage;
      ImageView playerJerseyImage = ViewBindings.findChildViewById(rootView, id);
      if (playerJerseyImage == null) {
        break missingId;
      }

      id = R.id.playerLeagueTeamImage;
      CircleImageView playerLeagueTeamImage = ViewBindings.findChildViewById(rootView, id);
      if (playerLeagueTeamImage == null) {
        break missingId;
      }

      id = R.id.playerName;
      TextView playerName = ViewBindings.findChildViewById(rootView, id);
      if (playerName == null) {
        break missingId;
      }

      id = R.id.playerNationalTeamImage;
      CircleImageView playerNationalTeamImage = ViewBindings.findChildViewById(rootView, id);
      if (playerNationalTeamImage == null) {
        break missingId;
      }

      id = R.id.playerNationalTeamImageContainer;
      FrameLayout playerNationalTeamImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (playerNationalTeamImageContainer == null) {
        break missingId;
      }

      id = R.id.playerPageHeader;
      ConstraintLayout playerPageHeader = ViewBindings.findChildViewById(rootView, id);
      if (playerPageHeader == null) {
        break missingId;
      }

      id = R.id.playerPosition;
      TextView playerPosition = ViewBindings.findChildViewById(rootView, id);
      if (playerPosition == null) {
        break missingId;
      }

      id = R.id.secondComponent;
      View secondComponent = ViewBindings.findChildViewById(rootView, id);
      if (secondComponent == null) {
        break missingId;
      }
      HolderTeamStatisticsLeagueComponentBinding secondComponentBinding = HolderTeamStatisticsLeagueComponentBinding.bind(secondComponent);

      // Resource ID statistics_Layout maps to the statisticsLayout field.
      id = R.id.statistics_Layout;
      LinearLayout statisticsLayout = ViewBindings.findChildViewById(rootView, id);
      if (statisticsLayout == null) {
        break missingId;
      }

      id = R.id.swapImage;
      ImageView swapImage = ViewBindings.findChildViewById(rootView, id);
      if (swapImage == null) {
        break missingId;
      }

      id = R.id.swapImageContainer;
      View swapImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (swapImageContainer == null) {
        break missingId;
      }

      id = R.id.thirdComponent;
      View thirdComponent = ViewBindings.findChildViewById(rootView, id);
      if (thirdComponent == null) {
        break missingId;
      }
      HolderTeamStatisticsLeagueComponentBinding thirdComponentBinding = HolderTeamStatisticsLeagueComponentBinding.bind(thirdComponent);

      id = R.id.timeActive;
      TextView timeActive = ViewBindings.findChildViewById(rootView, id);
      if (timeActive == null) {
        break missingId;
      }

      id = R.id.whiteDummyView;
      View whiteDummyView = ViewBindings.findChildViewById(rootView, id);
      if (whiteDummyView == null) {
        break missingId;
      }

      // Reached only when every lookup above found its view. The repeated cast of rootView yields
      // the same object already held in mainView.
      return new FragmentPlayerStatisticsBinding((ConstraintLayout) rootView, competitionImage,
          competitionName, divider, expandCollapseContainer, expandCollapseImageView,
          filterRecyclerView, firstComponentBinding, fourthComponentBinding, idAppbar, jerseyNumber,
          mainRecyclerView, mainView, marketTabsRecyclerView, playerAge, playerEntries,
          playerInvolvementContainer, playerJerseyImage, playerLeagueTeamImage, playerName,
          playerNationalTeamImage, playerNationalTeamImageContainer, playerPageHeader,
          playerPosition, secondComponentBinding, statisticsLayout, swapImage, swapImageContainer,
          thirdComponentBinding, timeActive, whiteDummyView);
    }
    // id holds the ID whose lookup failed. getResourceName turns it into the full
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException even though nothing was dereferenced, so code that handles a
    // missing layout view must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
