/*
 * Holds typed references to the views of the pre_live_coupon_events_fragment layout, whose root is
 * a ConstraintLayout. Both inflate overloads inflate that layout and hand its root to bind. bind
 * finds each required child by id, wraps the special coupon header in its own binding, and passes
 * everything to the private constructor. The first id that is not found ends the search and is
 * named in a NullPointerException, so a binding is only returned with every field filled.
 */
package norbevel.novi.sportsbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import norbevel.novi.sportsbook.R;
import norbevel.novi.sportsbook.ui.views.NoviRecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.tabs.TabLayout;

public final class PreLiveCouponEventsFragmentBinding implements ViewBinding {
  /**
   * The same object as rootLayout, because bind assigns both from the one root view; getRoot
   * exposes it through the ViewBinding interface.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final ImageView dotsImage;

  @NonNull
  public final ImageView expandCollapseIcon;

  @NonNull
  public final ConstraintLayout expandCollapseIconContainer;

  @NonNull
  public final MaterialCardView icons;

  @NonNull
  public final AppBarLayout idAppbar;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final NoviRecyclerView recycler;

  /**
   * Not looked up by id: bind gets it by casting the root itself, so it can never be reported as
   * missing.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final View seperatorLine;

  @NonNull
  public final View shadowView;

  /**
   * A nested binding rather than a raw view, so callers reach the header's own child views through
   * it.
   */
  @NonNull
  public final PreLiveSpecialCouponEventsHeaderBinding specialCouponHeader;

  @NonNull
  public final TabLayout tabLayout;

  private PreLiveCouponEventsFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull CollapsingToolbarLayout collapsingToolbar, @NonNull ImageView dotsImage,
      @NonNull ImageView expandCollapseIcon,
      @NonNull ConstraintLayout expandCollapseIconContainer, @NonNull MaterialCardView icons,
      @NonNull AppBarLayout idAppbar, @NonNull ViewPager2 pager, @NonNull NoviRecyclerView recycler,
      @NonNull ConstraintLayout rootLayout, @NonNull View seperatorLine, @NonNull View shadowView,
      @NonNull PreLiveSpecialCouponEventsHeaderBinding specialCouponHeader,
      @NonNull TabLayout tabLayout) {
    this.rootView = rootView;
    this.collapsingToolbar = collapsingToolbar;
    this.dotsImage = dotsImage;
    this.expandCollapseIcon = expandCollapseIcon;
    this.expandCollapseIconContainer = expandCollapseIconContainer;
    this.icons = icons;
    this.idAppbar = idAppbar;
    this.pager = pager;
    this.recycler = recycler;
    this.rootLayout = rootLayout;
    this.seperatorLine = seperatorLine;
    this.shadowView = shadowView;
    this.specialCouponHeader = specialCouponHeader;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the root gets no layout params from a container and is left
   * detached.
   */
  @NonNull
  public static PreLiveCouponEventsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true the parent must be non-null, because the root is then added to it
   * with addView.
   */
  @NonNull
  public static PreLiveCouponEventsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, because a true attachToRoot would make inflate return the
    // parent and not the layout's own root, which bind needs. The parent only supplies layout
    // params, and the addView below does the attaching.
    View root = inflater.inflate(R.layout.pre_live_coupon_events_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreLiveCouponEventsFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Every failed lookup breaks out of this block with id still holding the id that failed.
    // Leaving the block skips the return, so the lines after it run only when a view is missing.
    missingId: {
      id = R.id.collapsingToolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.dotsImage;
      ImageView dotsImage = ViewBindings.findChildViewById(rootView, id);
      if (dotsImage == null) {
        break missingId;
      }

      id = R.id.expandCollapseIcon;
      ImageView expandCollapseIcon = ViewBindings.findChildViewById(rootView, id);
      if (expandCollapseIcon == null) {
        break missingId;
      }

      id = R.id.expandCollapseIconContainer;
      ConstraintLayout expandCollapseIconContainer = ViewBindings.findChildViewById(rootView, id);
      if (expandCollapseIconContainer == null) {
        break missingId;
      }

      id = R.id.icons;
      MaterialCardView icons = ViewBindings.findChildViewById(rootView, id);
      if (icons == null) {
        break missingId;
      }

      id = R.id.id_appbar;
      AppBarLayout idAppbar = ViewBindings.findChildViewById(rootView, id);
      if (idAppbar == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.recycler;
      NoviRecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      // The cast comes before the later lookups, so a root that is not a ConstraintLayout throws
      // ClassCastException here once the earlier views have been found.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.seperatorLine;
      View seperatorLine = ViewBindings.findChildViewById(rootView, id);
      if (seperatorLine == null) {
        break missingId;
      }

      id = R.id.shadowView;
      View shadowView = ViewBindings.findChildViewById(rootView, id);
      if (shadowView == null) {
        break missingId;
      }

      id = R.id.specialCouponHeader;
      View specialCouponHeader = ViewBindings.findChildViewById(rootView, id);
      if (specialCouponHeader == null) {
        break missingId;
      }
      // The header is bound as soon as it is found. Anything its bind call throws propagates
      // directly, outside the missingId report.
      PreLiveSpecialCouponEventsHeaderBinding binding_specialCouponHeader = PreLiveSpecialCouponEventsHeaderBinding.bind(specialCouponHeader);

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      return new PreLiveCouponEventsFragmentBinding((ConstraintLayout) rootView, collapsingToolbar,
          dotsImage, expandCollapseIcon, expandCollapseIconContainer, icons, idAppbar, pager,
          recycler, rootLayout, seperatorLine, shadowView, binding_specialCouponHeader, tabLayout);
    }
    // Example: if dotsImage is absent, collapsingToolbar has already been found and id holds
    // R.id.dotsImage. The message then ends with that id's full resource name, of the form
    // package:id/dotsImage. Checks follow field-name order, so only the first absent view is
    // named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
