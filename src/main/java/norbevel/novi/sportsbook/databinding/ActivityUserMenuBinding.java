/*
 * Binds the activity_user_menu layout: a LinearLayout root with an included toolbar, a ViewPager2
 * and a TabLayout. bind resolves the toolbar first and wraps it in its own binding, then checks
 * the pager and the tabs. The first absent id aborts with an exception naming it.
 */
package norbevel.novi.sportsbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import norbevel.novi.sportsbook.R;

import com.google.android.material.tabs.TabLayout;

/**
 * Typed references to the views of R.layout.activity_user_menu that carry an id.
 */
public final class ActivityUserMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Nested binding for the included toolbar; reach the toolbar's views through its fields.
   */
  @NonNull
  public final ViewMenuToolbarBinding menuToolbar;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final TabLayout tabLayout;

  private ActivityUserMenuBinding(@NonNull LinearLayout rootView,
      @NonNull ViewMenuToolbarBinding menuToolbar, @NonNull ViewPager2 pager,
      @NonNull TabLayout tabLayout) {
    this.rootView = rootView;
    this.menuToolbar = menuToolbar;
    this.pager = pager;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; when attachToParent is true, parent must be non-null for the addView that
    // follows.
    View root = inflater.inflate(R.layout.activity_user_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserMenuBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.menuToolbar;
      // Looked up as a plain View, because it is handed to the nested binding rather than stored.
      View menuToolbar = ViewBindings.findChildViewById(rootView, id);
      if (menuToolbar == null) {
        break missingId;
      }
      // The toolbar's own bind runs before pager is checked, so a fault inside the toolbar layout
      // is reported ahead of a missing pager.
      ViewMenuToolbarBinding binding_menuToolbar = ViewMenuToolbarBinding.bind(menuToolbar);

      id = R.id.pager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // rootView must be a LinearLayout; otherwise this cast throws ClassCastException.
      return new ActivityUserMenuBinding((LinearLayout) rootView, binding_menuToolbar, pager,
          tabLayout);
    }
    // Example: a layout without tabLayout reaches here with id equal to R.id.tabLayout, giving a
    // message ending in id/tabLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
