/*
 * Holds typed handles to the drawer, bottom navigation, side navigation, fragment host,
 * back-to-home text and nested toolbar binding of the activity_casino_native layout, so callers
 * read fields instead of searching the tree. Either inflate overload builds the view tree and
 * hands it to bind. bind resolves every id in a fixed order and constructs the object only once
 * all of them are present. The toolbar entry is itself a binding, so its own bind runs inside this
 * one. A missing id, or a root that is not a DrawerLayout, stops bind with an exception rather
 * than yielding a partial object.
 */
package norbevel.novi.sportsbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norbevel.novi.sportsbook.R;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

/**
 * Typed references to the views of R.layout.activity_casino_native that carry an id.
 */
public final class ActivityCasinoNativeBinding implements ViewBinding {
  /**
   * Same object as drawerLayout; bind assigns both from rootView.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final BottomNavigationView bottomNavigationView;

  @NonNull
  public final TextView casinoBackToHome;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final NavigationView mainAccountNaview;

  @NonNull
  public final FragmentContainerView navHostContainer;

  @NonNull
  public final ViewCommonToolbarCasinoGameBinding toolbarHomeScreen;

  private ActivityCasinoNativeBinding(@NonNull DrawerLayout rootView,
      @NonNull BottomNavigationView bottomNavigationView, @NonNull TextView casinoBackToHome,
      @NonNull DrawerLayout drawerLayout, @NonNull NavigationView mainAccountNaview,
      @NonNull FragmentContainerView navHostContainer,
      @NonNull ViewCommonToolbarCasinoGameBinding toolbarHomeScreen) {
    this.rootView = rootView;
    this.bottomNavigationView = bottomNavigationView;
    this.casinoBackToHome = casinoBackToHome;
    this.drawerLayout = drawerLayout;
    this.mainAccountNaview = mainAccountNaview;
    this.navHostContainer = navHostContainer;
    this.toolbarHomeScreen = toolbarHomeScreen;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root's XML layout parameters are not resolved against any
   * container.
   */
  @NonNull
  public static ActivityCasinoNativeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCasinoNativeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false, so bind receives the layout's own root rather than the
    // parent. Attaching, if asked, happens separately below.
    View root = inflater.inflate(R.layout.activity_casino_native, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCasinoNativeBinding bind(@NonNull View rootView) {
    // Holds the last id looked up, so after a break it names the view that was missing.
    int id;
    // Each failed lookup breaks out of this labeled block to the error path. Success leaves only
    // through the return at its end.
    missingId: {
      id = R.id.bottomNavigationView;
      // Null means no view with this id lies below rootView. A view of another class raises
      // ClassCastException here instead of the missing-id message.
      BottomNavigationView bottomNavigationView = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigationView == null) {
        break missingId;
      }

      id = R.id.casinoBackToHome;
      TextView casinoBackToHome = ViewBindings.findChildViewById(rootView, id);
      if (casinoBackToHome == null) {
        break missingId;
      }

      // No lookup, because the root itself is this field. So id is not updated here, and a root of
      // another class fails with ClassCastException.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.mainAccountNaview;
      NavigationView mainAccountNaview = ViewBindings.findChildViewById(rootView, id);
      if (mainAccountNaview == null) {
        break missingId;
      }

      id = R.id.nav_host_container;
      FragmentContainerView navHostContainer = ViewBindings.findChildViewById(rootView, id);
      if (navHostContainer == null) {
        break missingId;
      }

      id = R.id.toolbarHomeScreen;
      // Found as a plain View and then wrapped. The nested bind can throw its own missing-id
      // exception naming a view inside the toolbar.
      View toolbarHomeScreen = ViewBindings.findChildViewById(rootView, id);
      if (toolbarHomeScreen == null) {
        break missingId;
      }
      ViewCommonToolbarCasinoGameBinding binding_toolbarHomeScreen = ViewCommonToolbarCasinoGameBinding.bind(toolbarHomeScreen);

      return new ActivityCasinoNativeBinding((DrawerLayout) rootView, bottomNavigationView,
          casinoBackToHome, drawerLayout, mainAccountNaview, navHostContainer,
          binding_toolbarHomeScreen);
    }
    // getResourceName gives the full package:type/entry name. For example, a missing
    // casinoBackToHome yields a message ending in id/casinoBackToHome.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
