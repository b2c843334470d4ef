/*
 * Holds typed references to the views of the activity_web_casino_game layout, so callers reach
 * them through fields instead of repeated id lookups. A caller either inflates the layout with one
 * of the two inflate methods, which hand the new tree to bind, or calls bind directly on a tree it
 * already has. bind looks up each required id in a fixed order, uses the root itself as the
 * DrawerLayout, and binds the nested toolbar layout through that layout's own binding class. It
 * then passes everything to the private constructor. If any view is missing it throws instead of
 * returning a partly filled object. Many views come in pairs, a plain one and a Second one,
 * matching the two WebViews webview and webviewSecond.
 */
package norbevel.novi.sportsbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norbevel.novi.sportsbook.R;

import com.google.android.material.navigation.NavigationView;

public final class ActivityWebCasinoGameBinding implements ViewBinding {
  /**
   * The top view of the bound tree, returned by getRoot; bind fills it and drawerLayout from the
   * same cast of its argument, so both fields point to one object.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final ImageView addGame;

  @NonNull
  public final ImageView addGameSecond;

  @NonNull
  public final LinearLayoutCompat closeGameLayout;

  @NonNull
  public final LinearLayoutCompat closeGameSecondLayout;

  @NonNull
  public final LinearLayoutCompat defaultGame;

  @NonNull
  public final Button demoGameFirst;

  @NonNull
  public final Button demoGameSecond;

  @NonNull
  public final ConstraintLayout demoSwitchFirstGameLayout;

  @NonNull
  public final ConstraintLayout demoSwitchSecondGameLayout;

  /**
   * Same object as rootView, because bind casts the root instead of looking up a child, so the top
   * element of the layout must itself be the DrawerLayout.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final LinearLayoutCompat extraGame;

  @NonNull
  public final ImageView fullScreen;

  @NonNull
  public final LinearLayoutCompat fullScreenLayout;

  @NonNull
  public final ImageView fullScreenSecond;

  @NonNull
  public final LinearLayoutCompat fullScreenSecondLayout;

  @NonNull
  public final TextView gameName;

  @NonNull
  public final TextView gameNameSecond;

  @NonNull
  public final ImageView imgFavourites;

  @NonNull
  public final LinearLayoutCompat imgFavouritesLayout;

  @NonNull
  public final LinearLayoutCompat imgFavouritesLayoutSecond;

  @NonNull
  public final ImageView imgFavouritesSecond;

  @NonNull
  public final ConstraintLayout layoutActions;

  @NonNull
  public final ConstraintLayout layoutActionsSecond;

  @NonNull
  public final ConstraintLayout layoutAddGame;

  @NonNull
  public final ConstraintLayout layoutAddGameSecond;

  @NonNull
  public final NavigationView mainAccountNaview;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Button realGameFirst;

  @NonNull
  public final Button realGameSecond;

  @NonNull
  public final LinearLayoutCompat reloadFirst;

  @NonNull
  public final LinearLayoutCompat reloadSecond;

  /**
   * A binding for an included layout rather than a view; bind builds it by passing the view found
   * under R.id.toolbarHomeScreen to that class's own bind, and its fields give the toolbar's
   * children.
   */
  @NonNull
  public final ViewCommonToolbarCasinoGameBinding toolbarHomeScreen;

  @NonNull
  public final FragmentContainerView userMenufragment;

  @NonNull
  public final WebView webview;

  /**
   * Filled from the snake_case id webview_progressbar_loading_second; only the field name is camel
   * case, so a search for the id in the layout must use the underscored form.
   */
  @NonNull
  public final ProgressBar webviewProgressbarLoadingSecond;

  @NonNull
  public final WebView webviewSecond;

  /**
   * Private, so instances come only from bind, which has checked every looked-up argument for null
   * first; the constructor only stores references and does no lookups of its own.
   */
  private ActivityWebCasinoGameBinding(@NonNull DrawerLayout rootView, @NonNull ImageView addGame,
      @NonNull ImageView addGameSecond, @NonNull LinearLayoutCompat closeGameLayout,
      @NonNull LinearLayoutCompat closeGameSecondLayout, @NonNull LinearLayoutCompat defaultGame,
      @NonNull Button demoGameFirst, @NonNull Button demoGameSecond,
      @NonNull ConstraintLayout demoSwitchFirstGameLayout,
      @NonNull ConstraintLayout demoSwitchSecondGameLayout,
      @NonNull DrawerLayout drawerLayout, @NonNull LinearLayoutCompat extraGame,
      @NonNull ImageView fullScreen, @NonNull LinearLayoutCompat fullScreenLayout,
      @NonNull ImageView fullScreenSecond, @NonNull LinearLayoutCompat fullScreenSecondLayout,
      @NonNull TextView gameName, @NonNull TextView gameNameSecond,
      @NonNull ImageView imgFavourites, @NonNull LinearLayoutCompat imgFavouritesLayout,
      @NonNull LinearLayoutCompat imgFavouritesLayoutSecond,
      @NonNull ImageView imgFavouritesSecond, @NonNull ConstraintLayout layoutActions,
      @NonNull ConstraintLayout layoutActionsSecond, @NonNull ConstraintLayout layoutAddGame,
      @NonNull ConstraintLayout layoutAddGameSecond, @NonNull NavigationView mainAccountNaview,
      @NonNull ProgressBar progressBar, @NonNull Button realGameFirst, @NonNull Button realGameSecond,
      @NonNull LinearLayoutCompat reloadFirst, @NonNull LinearLayoutCompat reloadSecond,
      @NonNull ViewCommonToolbarCasinoGameBinding toolbarHomeScreen,
      @NonNull FragmentContainerView userMenufragment, @NonNull WebView webview,
      @NonNull ProgressBar webviewProgressbarLoadingSecond, @NonNull WebView webviewSecond) {
    this.rootView = rootView;
    this.addGame = addGame;
    this.addGameSecond = addGameSecond;
    this.closeGameLayout = closeGameLayout;
    this.closeGameSecondLayout = closeGameSecondLayout;
    this.defaultGame = defaultGame;
    this.demoGameFirst = demoGameFirst;
    this.demoGameSecond = demoGameSecond;
    this.demoSwitchFirstGameLayout = demoSwitchFirstGameLayout;
    this.demoSwitchSecondGameLayout = demoSwitchSecondGameLayout;
    this.drawerLayout = drawerLayout;
    this.extraGame = extraGame;
    this.fullScreen = fullScreen;
    this.fullScreenLayout = fullScreenLayout;
    this.fullScreenSecond = fullScreenSecond;
    this.fullScreenSecondLayout = fullScreenSecondLayout;
    this.gameName = gameName;
    this.gameNameSecond = gameNameSecond;
    this.imgFavourites = imgFavourites;
    this.imgFavouritesLayout = imgFavouritesLayout;
    this.imgFavouritesLayoutSecond = imgFavouritesLayoutSecond;
    this.imgFavouritesSecond = imgFavouritesSecond;
    this.layoutActions = layoutActions;
    this.layoutActionsSecond = layoutActionsSecond;
    this.layoutAddGame = layoutAddGame;
    this.layoutAddGameSecond = layoutAddGameSecond;
    this.mainAccountNaview = mainAccountNaview;
    this.progressBar = progressBar;
    this.realGameFirst = realGameFirst;
    this.realGameSecond = realGameSecond;
    this.reloadFirst = reloadFirst;
    this.reloadSecond = reloadSecond;
    this.toolbarHomeScreen = toolbarHomeScreen;
    this.userMenufragment = userMenufragment;
    this.webview = webview;
    this.webviewProgressbarLoadingSecond = webviewProgressbarLoadingSecond;
    this.webviewSecond = webviewSecond;
  }

  /**
   * Narrows the ViewBinding return type to DrawerLayout, so callers get the drawer API without a
   * cast.
   */
  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebCasinoGameBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so layout parameters on the root are not resolved
    // against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebCasinoGameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so the returned view is the layout's own root and not the
    // parent; a non-null parent is still used by LayoutInflater to build layout params for that
    // root.
    View root = inflater.inflate(R.layout.activity_web_casino_game, parent, false);
    // Attaching is done by hand after inflating; parent must be non-null whenever attachToParent
    // is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind can still throw here if the layout lacks a required id, and in that case root has
    // already been added to parent.
    return bind(root);
  }

  /**
   * Accepts any tree whose root is a DrawerLayout and that holds every listed id; the lookups run
   * in the order below, so when several ids are missing only the first one in that order is
   * reported.
   */
  @NonNull
  public static ActivityWebCasinoGameBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Each step writes id before its lookup, so when a break happens id still names the view
      // that was not found.
      id = R.id.addGame;
      ImageView addGame = ViewBindings.findChildViewById(rootView, id);
      if (addGame == null) {
        break missingId;
      }

      id = R.id.addGameSecond;
      ImageView addGameSecond = ViewBindings.findChildViewById(rootView, id);
      if (addGameSecond == null) {
        break missingId;
      }

      id = R.id.closeGameLayout;
      LinearLayoutCompat closeGameLayout = ViewBindings.findChildViewById(rootView, id);
      if (closeGameLayout == null) {
        break missingId;
      }

      id = R.id.closeGameSecondLayout;
      LinearLayoutCompat closeGameSecondLayout = ViewBindings.findChildViewById(rootView, id);
      if (closeGameSecondLayout == null) {
        break missingId;
      }

      id = R.id.defaultGame;
      LinearLayoutCompat defaultGame = ViewBindings.findChildViewById(rootView, id);
      if (defaultGame == null) {
        break missingId;
      }

      id = R.id.demoGameFirst;
      Button demoGameFirst = ViewBindings.findChildViewById(rootView, id);
      if (demoGameFirst == null) {
        break missingId;
      }

      id = R.id.demoGameSecond;
      Button demoGameSecond = ViewBindings.findChildViewById(rootView, id);
      if (demoGameSecond == null) {
        break missingId;
      }

      id = R.id.demoSwitchFirstGameLayout;
      ConstraintLayout demoSwitchFirstGameLayout = ViewBindings.findChildViewById(rootView, id);
      if (demoSwitchFirstGameLayout == null) {
        break missingId;
      }

      id = R.id.demoSwitchSecondGameLayout;
      ConstraintLayout demoSwitchSecondGameLayout = ViewBindings.findChildViewById(rootView, id);
      if (demoSwitchSecondGameLayout == null) {
        break missingId;
      }

      // No lookup here: the root is cast, which throws ClassCastException if the top element is
      // not a DrawerLayout; that failure leaves through the cast and never reaches the missing-id
      // message.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.extraGame;
      LinearLayoutCompat extraGame = ViewBindings.findChildViewById(rootView, id);
      if (extraGame == null) {
        break missingId;
      }

      id = R.id.fullScreen;
      ImageView fullScreen = ViewBindings.findChildViewById(rootView, id);
      if (fullScreen == null) {
        break missingId;
      }

      id = R.id.fullScreenLayout;
      LinearLayoutCompat fullScreenLayout = ViewBindings.findChildViewById(rootView, id);
      if (fullScreenLayout == null) {
        break missingId;
      }

      id = R.id.fullScreenSecond;
      ImageView fullScreenSecond = ViewBindings.findChildViewById(rootView, id);
      if (fullScreenSecond == null) {
        break missingId;
      }

      id = R.id.fullScreenSecondLayout;
      LinearLayoutCompat fullScreenSecondLayout = ViewBindings.findChildViewById(rootView, id);
      if (fullScreenSecondLayout == null) {
        break missingId;
      }

      id = R.id.gameName;
      TextView gameName = ViewBindings.findChildViewById(rootView, id);
      if (gameName == null) {
        break missingId;
      }

      id = R.id.gameNameSecond;
      TextView gameNameSecond = ViewBindings.findChildViewById(rootView, id);
      if (gameNameSecond == null) {
        break missingId;
      }

      id = R.id.imgFavourites;
      ImageView imgFavourites = ViewBindings.findChildViewById(rootView, id);
      if (imgFavourites == null) {
        break missingId;
      }

      id = R.id.imgFavouritesLayout;
      LinearLayoutCompat imgFavouritesLayout = ViewBindings.findChildViewById(rootView, id);
      if (imgFavouritesLayout == null) {
        break missingId;
      }

      id = R.id.imgFavouritesLayoutSecond;
      LinearLayoutCompat imgFavouritesLayoutSecond = ViewBindings.findChildViewById(rootView, id);
      if (imgFavouritesLayoutSecond == null) {
        break missingId;
      }

      id = R.id.imgFavouritesSecond;
      ImageView imgFavouritesSecond = ViewBindings.findChildViewById(rootView, id);
      if (imgFavouritesSecond == null) {
        break missingId;
      }

      id = R.id.layoutActions;
      ConstraintLayout layoutActions = ViewBindings.findChildViewById(rootView, id);
      if (layoutActions == null) {
        break missingId;
      }

      id = R.id.layoutActionsSecond;
      ConstraintLayout layoutActionsSecond = ViewBindings.findChildViewById(rootView, id);
      if (layoutActionsSecond == null) {
        break missingId;
      }

      id = R.id.layoutAddGame;
      ConstraintLayout layoutAddGame = ViewBindings.findChildViewById(rootView, id);
      if (layoutAddGame == null) {
        break missingId;
      }

      id = R.id.layoutAddGameSecond;
      ConstraintLayout layoutAddGameSecond = ViewBindings.findChildViewById(rootView, id);
      if (layoutAddGameSecond == null) {
        break missingId;
      }

      id = R.id.mainAccountNaview;
      NavigationView mainAccountNaview = ViewBindings.findChildViewById(rootView, id);
      if (mainAccountNaview == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.realGameFirst;
      Button realGameFirst = ViewBindings.findChildViewById(rootView, id);
      if (realGameFirst == null) {
        break missingId;
      }

      id = R.id.realGameSecond;
      Button realGameSecond = ViewBindings.findChildViewById(rootView, id);
      if (realGameSecond == null) {
        break missingId;
      }

      id = R.id.reloadFirst;
      LinearLayoutCompat reloadFirst = ViewBindings.findChildViewById(rootView, id);
      if (reloadFirst == null) {
        break missingId;
      }

      id = R.id.reloadSecond;
      LinearLayoutCompat reloadSecond = ViewBindings.findChildViewById(rootView, id);
      if (reloadSecond == null) {
        break missingId;
      }

      id = R.id.toolbarHomeScreen;
      // Found as a plain View because the id marks an included layout; the next line resolves its
      // children through the nested binding.
      View toolbarHomeScreen = ViewBindings.findChildViewById(rootView, id);
      if (toolbarHomeScreen == null) {
        break missingId;
      }
      // The nested bind may throw its own exception for an id missing in the toolbar layout, and
      // that exception leaves this method directly without passing through the labeled block.
      ViewCommonToolbarCasinoGameBinding binding_toolbarHomeScreen = ViewCommonToolbarCasinoGameBinding.bind(toolbarHomeScreen);

      id = R.id.userMenufragment;
      FragmentContainerView userMenufragment = ViewBindings.findChildViewById(rootView, id);
      if (userMenufragment == null) {
        break missingId;
      }

      id = R.id.webview;
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      // The ids for the second loader and the second WebView are snake_case in the layout, unlike
      // the other ids looked up here.
      id = R.id.webview_progressbar_loading_second;
      ProgressBar webviewProgressbarLoadingSecond = ViewBindings.findChildViewById(rootView, id);
      if (webviewProgressbarLoadingSecond == null) {
        break missingId;
      }

      id = R.id.webview_second;
      WebView webviewSecond = ViewBindings.findChildViewById(rootView, id);
      if (webviewSecond == null) {
        break missingId;
      }

      // Reached only when every lookup has succeeded; the root is passed twice, once as rootView
      // and once as drawerLayout.
      return new ActivityWebCasinoGameBinding((DrawerLayout) rootView, addGame, addGameSecond,
          closeGameLayout, closeGameSecondLayout, defaultGame, demoGameFirst, demoGameSecond,
          demoSwitchFirstGameLayout, demoSwitchSecondGameLayout, drawerLayout, extraGame, fullScreen,
          fullScreenLayout, fullScreenSecond, fullScreenSecondLayout, gameName, gameNameSecond,
          imgFavourites, imgFavouritesLayout, imgFavouritesLayoutSecond, imgFavouritesSecond,
          layoutActions, layoutActionsSecond, layoutAddGame, layoutAddGameSecond, mainAccountNaview,
          progressBar, realGameFirst, realGameSecond, reloadFirst, reloadSecond,
          binding_toolbarHomeScreen, userMenufragment, webview, webviewProgressbarLoadingSecond,
          webviewSecond);
    }
    // Turns the int id into its full resource name for the message; for example, if addGame and
    // addGameSecond are found but closeGameLayout is not, id holds R.id.closeGameLayout and the
    // message ends with a name of the form package:id/closeGameLayout.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so callers are not forced to catch it; it means the layout and the
    // fields expected here do not match.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
