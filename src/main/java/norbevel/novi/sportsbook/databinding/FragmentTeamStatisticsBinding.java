/*
 * Binds the team statistics layout to typed fields, so callers can reach its views directly.
 * Either inflate overload builds the tree from R.layout.fragment_team_statistics and passes the
 * root to bind. bind finds each required child by ID, in a fixed order, and wraps the four
 * included component views in HolderTeamStatisticsLeagueComponentBinding objects. It then passes
 * all of them to the private constructor. If any lookup fails, bind throws with the first missing
 * ID, so a returned instance always has every field set.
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
import norbevel.novi.sportsbook.ui.views.NoviRecyclerView;

import com.google.android.material.appbar.AppBarLayout;

public final class FragmentTeamStatisticsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView competitionImage;

  @NonNull
  public final TextView competitionName;

  /**
   * Component fields hold nested bindings, not views. The views inside each included layout are
   * reached through these.
   */
  @NonNull
  public final HolderTeamStatisticsLeagueComponentBinding firstComponent;

  @NonNull
  public final HolderTeamStatisticsLeagueComponentBinding fourthComponent;

  @NonNull
  public final TextView gamesNumber;

  /**
   * Filled from the resource ID id_appbar.
   */
  @NonNull
  public final AppBarLayout idAppbar;

  @NonNull
  public final NoviRecyclerView innerMarketsRecyclerView;

  @NonNull
  public final ImageView mainImageLogo;

  @NonNull
  public final TextView mainNameText;

  /**
   * The root itself, cast in bind rather than found by ID, so it is identical to what getRoot
   * returns.
   */
  @NonNull
  public final ConstraintLayout mainView;

  @NonNull
  public final NoviRecyclerView marketsRecyclerView;

  @NonNull
  public final NoviRecyclerView previousMatchesResultsRecyclerView;

  @NonNull
  public final LinearLayout resultsLayout;

  @NonNull
  public final ImageView resultsLayoutImage;

  @NonNull
  public final TextView resultsLayoutText;

  @NonNull
  public final HolderTeamStatisticsLeagueComponentBinding secondComponent;

  @NonNull
  public final NoviRecyclerView specialCompetitionRecyclerView;

  /**
   * Filled from the ID statistics_Layout, whose spelling differs from the field name.
   */
  @NonNull
  public final LinearLayout statisticsLayout;

  @NonNull
  public final ImageView swapImage;

  /**
   * Typed as a plain View, so any view class under this ID is accepted.
   */
  @NonNull
  public final View swapLayout;

  @NonNull
  public final HolderTeamStatisticsLeagueComponentBinding thirdComponent;

  /**
   * Private, so instances come only from bind, after all lookups succeeded. Several parameters
   * share a type, so the argument order in bind must match this list; a swap would compile
   * unnoticed.
   */
  private FragmentTeamStatisticsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView competitionImage, @NonNull TextView competitionName,
      @NonNull HolderTeamStatisticsLeagueComponentBinding firstComponent,
      @NonNull HolderTeamStatisticsLeagueComponentBinding fourthComponent,
      @NonNull TextView gamesNumber, @NonNull AppBarLayout idAppbar,
      @NonNull NoviRecyclerView innerMarketsRecyclerView, @NonNull ImageView mainImageLogo,
      @NonNull TextView mainNameText, @NonNull ConstraintLayout mainView,
      @NonNull NoviRecyclerView marketsRecyclerView,
      @NonNull NoviRecyclerView previousMatchesResultsRecyclerView,
      @NonNull LinearLayout resultsLayout, @NonNull ImageView resultsLayoutImage,
      @NonNull TextView resultsLayoutText,
      @NonNull HolderTeamStatisticsLeagueComponentBinding secondComponent,
      @NonNull NoviRecyclerView specialCompetitionRecyclerView,
      @NonNull LinearLayout statisticsLayout, @NonNull ImageView swapImage,
      @NonNull View swapLayout,
      @NonNull HolderTeamStatisticsLeagueComponentBinding thirdComponent) {
    this.rootView = rootView;
    this.competitionImage = competitionImage;
    this.competitionName = competitionName;
    this.firstComponent = firstComponent;
    this.fourthComponent = fourthComponent;
    this.gamesNumber = gamesNumber;
    this.idAppbar = idAppbar;
    this.innerMarketsRecyclerView = innerMarketsRecyclerView;
    this.mainImageLogo = mainImageLogo;
    this.mainNameText = mainNameText;
    this.mainView = mainView;
    this.marketsRecyclerView = marketsRecyclerView;
    this.previousMatchesResultsRecyclerView = previousMatchesResultsRecyclerView;
    this.resultsLayout = resultsLayout;
    this.resultsLayoutImage = resultsLayoutImage;
    this.resultsLayoutText = resultsLayoutText;
    this.secondComponent = secondComponent;
    this.specialCompetitionRecyclerView = specialCompetitionRecyclerView;
    this.statisticsLayout = statisticsLayout;
    this.swapImage = swapImage;
    this.swapLayout = swapLayout;
    this.thirdComponent = thirdComponent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the ConstraintLayout that bind received. The other view fields all point into this
    // tree.
    return rootView;
  }

  @NonNull
  public static FragmentTeamStatisticsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given container layout params. The
    // caller must place getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTeamStatisticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params. Attachment is always done by the explicit addView
    // below, so the view is never added twice.
    View root = inflater.inflate(R.layout.fragment_team_statistics, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTeamStatisticsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its ID for the error message.
    int id;
    // Each step stores its ID before searching, so a failure reports the first missing view in
    // this order. For example, if competitionImage and competitionName exist but firstComponent
    // does not, id holds R.id.firstComponent, no component binding is created, and no later view
    // is checked.
    missingId: {
      id = R.id.competitionImage;
      // The lookup's return type comes from the variable. A view with this ID but another class
      // throws ClassCastException here, not the missing-view error.
      ImageView competitionImage = ViewBindings.findChildViewById(rootView, id);
      if (competitionImage == null) {
        break missingId;
      }

      id = R.id.competitionName;
      TextView competitionName = ViewBindings.findChildViewById(rootView, id);
      if (competitionName == null) {
        break missingId;
      }

      id = R.id.firstComponent;
      // The included layout is found as a plain View, then passed to the component binding's own
      // bind, which resolves the views inside it.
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

      id = R.id.gamesNumber;
      TextView gamesNumber = ViewBindings.findChildViewById(rootView, id);
      if (gamesNumber == null) {
        break missingId;
      }

      id = R.id.id_appbar;
      AppBarLayout idAppbar = ViewBindings.findChildViewById(rootView, id);
      if (idAppbar == null) {
        break missingId;
      }

      id = R.id.innerMarketsRecyclerView;
      NoviRecyclerView innerMarketsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (innerMarketsRecyclerView == null) {
        break missingId;
      }

      id = R.id.mainImageLogo;
      ImageView mainImageLogo = ViewBindings.findChildViewById(rootView, id);
      if (mainImageLogo == null) {
        break missingId;
      }

      id = R.id.mainNameText;
      TextView mainNameText = ViewBindings.findChildViewById(rootView, id);
      if (mainNameText == null) {
        break missingId;
      }

      // Taken by cast, not lookup, so id is not updated. A root that is not a ConstraintLayout
      // throws ClassCastException here.
      ConstraintLayout mainView = (ConstraintLayout) rootView;

      id = R.id.marketsRecyclerView;
      NoviRecyclerView marketsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (marketsRecyclerView == null) {
        break missingId;
      }

      id = R.id.previousMatchesResultsRecyclerView;
      NoviRecyclerView previousMatchesResultsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (previousMatchesResultsRecyclerView == null) {
        break missingId;
      }

      id = R.id.resultsLayout;
      LinearLayout resultsLayout = ViewBindings.findChildViewById(rootView, id);
      if (resultsLayout == null) {
        break missingId;
      }

      id = R.id.resultsLayoutImage;
      ImageView resultsLayoutImage = ViewBindings.findChildViewById(rootView, id);
      if (resultsLayoutImage == null) {
        break missingId;
      }

      id = R.id.resultsLayoutText;
      TextView resultsLayoutText = ViewBindings.findChildViewById(rootView, id);
      if (resultsLayoutText == null) {
        break missingId;
      }

      id = R.id.secondComponent;
      View secondComponent = ViewBindings.findChildViewById(rootView, id);
      if (secondComponent == null) {
        break missingId;
      }
      HolderTeamStatisticsLeagueComponentBinding secondComponentBinding = HolderTeamStatisticsLeagueComponentBinding.bind(secondComponent);

      id = R.id.specialCompetitionRecyclerView;
      NoviRecyclerView specialCompetitionRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (specialCompetitionRecyclerView == null) {
        break missingId;
      }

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

      id = R.id.swapLayout;
      View swapLayout = ViewBindings.findChildViewById(rootView, id);
      if (swapLayout == null) {
        break missingId;
      }

      id = R.id.thirdComponent;
      View thirdComponent = ViewBindings.findChildViewById(rootView, id);
      if (thirdComponent == null) {
        break missingId;
      }
      HolderTeamStatisticsLeagueComponentBinding thirdComponentBinding = HolderTeamStatisticsLeagueComponentBinding.bind(thirdComponent);

      // Reached only when every required view was found. The second cast of rootView gives the
      // same object as mainView.
      return new FragmentTeamStatisticsBinding((ConstraintLayout) rootView, competitionImage,
          competitionName, firstComponentBinding, fourthComponentBinding, gamesNumber, idAppbar,
          innerMarketsRecyclerView, mainImageLogo, mainNameText, mainView, marketsRecyclerView,
          previousMatchesResultsRecyclerView, resultsLayout, resultsLayoutImage, resultsLayoutText,
          secondComponentBinding, specialCompetitionRecyclerView, statisticsLayout, swapImage,
          swapLayout, thirdComponentBinding);
    }
    // id still holds the failed lookup's ID, and getResourceName expands it to its
    // package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException although nothing was dereferenced, so callers handling a
    // broken layout must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
