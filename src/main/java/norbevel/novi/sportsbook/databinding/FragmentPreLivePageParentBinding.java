/*
 * Binds the fragment_pre_live_page_parent layout, whose ConstraintLayout root holds seven required
 * views: a CouponFabView, a VirtualsFabView, a FilterTabsView, an AppBarLayout, a
 * FragmentContainerView and two NoviRecyclerViews. inflate builds the view tree and passes its
 * root to bind. bind searches for each child by id in a fixed order and only then calls the
 * private constructor. The resulting object keeps every reference in a public final field, so
 * callers reach the views without further lookups. Any missing view aborts bind with a
 * NullPointerException that names its resource.
 */
package norbevel.novi.sportsbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norbevel.novi.sportsbook.R;
import norbevel.novi.sportsbook.ui.views.CouponFabView;
import norbevel.novi.sportsbook.ui.views.FilterTabsView;
import norbevel.novi.sportsbook.ui.views.NoviRecyclerView;
import norbevel.novi.sportsbook.ui.views.VirtualsFabView;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Typed references to the views of R.layout.fragment_pre_live_page_parent that carry an id.
 */
public final class FragmentPreLivePageParentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CouponFabView couponFab;

  @NonNull
  public final FilterTabsView filterTabs;

  /**
   * bind finds this view under R.id.id_appbar, so the field name and the id differ in form.
   */
  @NonNull
  public final AppBarLayout idAppbar;

  @NonNull
  public final FragmentContainerView navNestedPrelive;

  /**
   * recyclerBanners and recyclerMarkets have the same type, so only their ids tell them apart.
   * Swapping the two ids in the layout would swap the fields without any error.
   */
  @NonNull
  public final NoviRecyclerView recyclerBanners;

  @NonNull
  public final NoviRecyclerView recyclerMarkets;

  @NonNull
  public final VirtualsFabView virtualsFab;

  private FragmentPreLivePageParentBinding(@NonNull ConstraintLayout rootView,
      @NonNull CouponFabView couponFab, @NonNull FilterTabsView filterTabs,
      @NonNull AppBarLayout idAppbar, @NonNull FragmentContainerView navNestedPrelive,
      @NonNull NoviRecyclerView recyclerBanners, @NonNull NoviRecyclerView recyclerMarkets,
      @NonNull VirtualsFabView virtualsFab) {
    this.rootView = rootView;
    this.couponFab = couponFab;
    this.filterTabs = filterTabs;
    this.idAppbar = idAppbar;
    this.navNestedPrelive = navNestedPrelive;
    this.recyclerBanners = recyclerBanners;
    this.recyclerMarkets = recyclerMarkets;
    this.virtualsFab = virtualsFab;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPreLivePageParentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets default layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPreLivePageParentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so the returned view is the layout root that bind expects.
    // Attaching is done by addView below, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_pre_live_page_parent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPreLivePageParentBinding bind(@NonNull View rootView) {
    int id;
    // There are seven lookups in field order, and each first stores its id, so leaving the block
    // early leaves id at the first view not found. Example: if navNestedPrelive is missing,
    // couponFab, filterTabs and idAppbar have already been found, id equals R.id.navNestedPrelive,
    // and the two recyclers and virtualsFab are not searched.
    missingId: {
      id = R.id.couponFab;
      CouponFabView couponFab = ViewBindings.findChildViewById(rootView, id);
      if (couponFab == null) {
        break missingId;
      }

      id = R.id.filterTabs;
      FilterTabsView filterTabs = ViewBindings.findChildViewById(rootView, id);
      if (filterTabs == null) {
        break missingId;
      }

      id = R.id.id_appbar;
      AppBarLayout idAppbar = ViewBindings.findChildViewById(rootView, id);
      if (idAppbar == null) {
        break missingId;
      }

      id = R.id.navNestedPrelive;
      FragmentContainerView navNestedPrelive = ViewBindings.findChildViewById(rootView, id);
      if (navNestedPrelive == null) {
        break missingId;
      }

      id = R.id.recyclerBanners;
      NoviRecyclerView recyclerBanners = ViewBindings.findChildViewById(rootView, id);
      if (recyclerBanners == null) {
        break missingId;
      }

      id = R.id.recyclerMarkets;
      NoviRecyclerView recyclerMarkets = ViewBindings.findChildViewById(rootView, id);
      if (recyclerMarkets == null) {
        break missingId;
      }

      id = R.id.virtualsFab;
      VirtualsFabView virtualsFab = ViewBindings.findChildViewById(rootView, id);
      if (virtualsFab == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned non-null. The cast requires a
      // ConstraintLayout root.
      return new FragmentPreLivePageParentBinding((ConstraintLayout) rootView, couponFab,
          filterTabs, idAppbar, navNestedPrelive, recyclerBanners, recyclerMarkets, virtualsFab);
    }
    // Maps the id to its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
