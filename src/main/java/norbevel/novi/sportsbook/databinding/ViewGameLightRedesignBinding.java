/*
 * Holds typed references to the fourteen id-bearing views of R.layout.view_game_light_redesign,
 * under a ConstraintLayout root. inflate builds the layout and calls bind. bind resolves each view
 * by id in field order and reports the first missing one as a NullPointerException naming its
 * resource. The fields are filled only when all fourteen lookups succeed, so none of the public
 * fields of a returned binding is null.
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
import norbevel.novi.sportsbook.ui.views.RibbonView;

/**
 * Typed references to the views of R.layout.view_game_light_redesign that carry an id.
 */
public final class ViewGameLightRedesignBinding implements ViewBinding {
  /**
   * Returned by getRoot. The private constructor receives it from bind, already cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout clLive;

  @NonNull
  public final ImageView flag;

  @NonNull
  public final RibbonView gameRibbon;

  /**
   * Several fields use camelCase names but are found under snake_case ids: imgGameStream under
   * img_game_stream, and txtGameAway, txtGameHome and txtGameStatus under txt_game_away,
   * txt_game_home and txt_game_status. Search the layout for the snake_case form.
   */
  @NonNull
  public final ImageView imgGameStream;

  @NonNull
  public final ImageView imgKeroGames;

  @NonNull
  public final TextView league;

  @NonNull
  public final LinearLayout leagueFlag;

  @NonNull
  public final ImageView liveImg;

  /**
   * NoviRecyclerView and RibbonView are the app's own view classes from ui.views. The layout must
   * declare exactly these classes or subclasses under their ids, or bind fails at the assignment.
   */
  @NonNull
  public final NoviRecyclerView oddsRecycler;

  @NonNull
  public final ImageView tennisCourtSurface;

  @NonNull
  public final TextView textViewGoLive;

  @NonNull
  public final TextView txtGameAway;

  @NonNull
  public final TextView txtGameHome;

  @NonNull
  public final TextView txtGameStatus;

  private ViewGameLightRedesignBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout clLive, @NonNull ImageView flag, @NonNull RibbonView gameRibbon,
      @NonNull ImageView imgGameStream, @NonNull ImageView imgKeroGames, @NonNull TextView league,
      @NonNull LinearLayout leagueFlag, @NonNull ImageView liveImg,
      @NonNull NoviRecyclerView oddsRecycler, @NonNull ImageView tennisCourtSurface,
      @NonNull TextView textViewGoLive, @NonNull TextView txtGameAway,
      @NonNull TextView txtGameHome, @NonNull TextView txtGameStatus) {
    this.rootView = rootView;
    this.clLive = clLive;
    this.flag = flag;
    this.gameRibbon = gameRibbon;
    this.imgGameStream = imgGameStream;
    this.imgKeroGames = imgKeroGames;
    this.league = league;
    this.leagueFlag = leagueFlag;
    this.liveImg = liveImg;
    this.oddsRecycler = oddsRecycler;
    this.tennisCourtSurface = tennisCourtSurface;
    this.textViewGoLive = textViewGoLive;
    this.txtGameAway = txtGameAway;
    this.txtGameHome = txtGameHome;
    this.txtGameStatus = txtGameStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGameLightRedesignBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewGameLightRedesignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the parent only supplies layout params. It then adds the root only
    // when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.view_game_light_redesign, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewGameLightRedesignBinding bind(@NonNull View rootView) {
    // The label's name is reused below as a String local. That is legal because labels and
    // variables live in separate namespaces.
    int id;
    missingId: {
      // Lookups run in field order, clLive first and txtGameStatus last. When several views are
      // missing, only the first in this order is reported.
      id = R.id.clLive;
      // findChildViewById is generic. A view of another class under this id therefore fails here
      // with ClassCastException, and the null check below does not catch it.
      LinearLayout clLive = ViewBindings.findChildViewById(rootView, id);
      if (clLive == null) {
        break missingId;
      }

      id = R.id.flag;
      ImageView flag = ViewBindings.findChildViewById(rootView, id);
      if (flag == null) {
        break missingId;
      }

      id = R.id.gameRibbon;
      RibbonView gameRibbon = ViewBindings.findChildViewById(rootView, id);
      if (gameRibbon == null) {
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

      id = R.id.league;
      TextView league = ViewBindings.findChildViewById(rootView, id);
      if (league == null) {
        break missingId;
      }

      id = R.id.leagueFlag;
      LinearLayout leagueFlag = ViewBindings.findChildViewById(rootView, id);
      if (leagueFlag == null) {
        break missingId;
      }

      id = R.id.liveImg;
      ImageView liveImg = ViewBindings.findChildViewById(rootView, id);
      if (liveImg == null) {
        break missingId;
      }

      id = R.id.oddsRecycler;
      NoviRecyclerView oddsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (oddsRecycler == null) {
        break missingId;
      }

      id = R.id.tennisCourtSurface;
      ImageView tennisCourtSurface = ViewBindings.findChildViewById(rootView, id);
      if (tennisCourtSurface == null) {
        break missingId;
      }

      id = R.id.textViewGoLive;
      TextView textViewGoLive = ViewBindings.findChildViewById(rootView, id);
      if (textViewGoLive == null) {
        break missingId;
      }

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

      id = R.id.txt_game_status;
      TextView txtGameStatus = ViewBindings.findChildViewById(rootView, id);
      if (txtGameStatus == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups returned non-null views. A root that is not a
      // ConstraintLayout throws ClassCastException here.
      return new ViewGameLightRedesignBinding((ConstraintLayout) rootView, clLive, flag, gameRibbon,
          imgGameStream, imgKeroGames, league, leagueFlag, liveImg, oddsRecycler,
          tennisCourtSurface, textViewGoLive, txtGameAway, txtGameHome, txtGameStatus);
    }
    // Turns the id left over from the failed lookup into its resource name for the message. For
    // example, if only oddsRecycler is absent, the message names oddsRecycler.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
