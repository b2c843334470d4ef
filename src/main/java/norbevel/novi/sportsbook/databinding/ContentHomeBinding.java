/*
 * Holds direct references to the LinearLayout root of the content_home layout and its four
 * required children: a BottomNavigationView, an ImageView, an included toolbar wrapped in its own
 * binding, and a FragmentContainerView. Callers either use an inflate overload, which always
 * finishes by calling bind, or pass a view they already inflated straight to bind. bind resolves
 * every view once, so later access is a field read rather than a tree search. It stops with an
 * exception naming the resource of the first view it cannot find.
 */
package norbevel.novi.sportsbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norbevel.novi.sportsbook.R;

import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Typed references to the views of R.layout.content_home that carry an id.
 */
public final class ContentHomeBinding implements ViewBinding {
  /**
   * The view the layout was inflated to or bound from. bind casts it to LinearLayout, so the
   * layout's top element must be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BottomNavigationView bottomNavigationView;

  @NonNull
  public final ImageView casinoButton;

  /**
   * Holds the binding of an included layout rather than a plain view: bind finds the include's
   * root by id and wraps it with ViewCommonToolbarBinding.bind.
   */
  @NonNull
  public final ViewCommonToolbarBinding commonToolbar;

  @NonNull
  public final FragmentContainerView navHostContainer;

  private ContentHomeBinding(@NonNull LinearLayout rootView,
      @NonNull BottomNavigationView bottomNavigationView, @NonNull ImageView casinoButton,
      @NonNull ViewCommonToolbarBinding commonToolbar,
      @NonNull FragmentContainerView navHostContainer) {
    this.rootView = rootView;
    this.bottomNavigationView = bottomNavigationView;
    this.casinoButton = casinoButton;
    this.commonToolbar = commonToolbar;
    this.navHostContainer = navHostContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static ContentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root instead of parent, while parent is
    // still used to build the root's layout params. Attaching is done by hand below, so parent
    // must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.content_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentHomeBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before it searches, so breaking out of this block leaves id at the first
    // view that was not found, and later views are not searched. Example: if casinoButton is
    // absent, id stays R.id.casinoButton and the nav host container is never looked up.
    missingId: {
      id = R.id.bottomNavigationView;
      BottomNavigationView bottomNavigationView = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigationView == null) {
        break missingId;
      }

      id = R.id.casinoButton;
      ImageView casinoButton = ViewBindings.findChildViewById(rootView, id);
      if (casinoButton == null) {
        break missingId;
      }

      id = R.id.commonToolbar;
      View commonToolbar = ViewBindings.findChildViewById(rootView, id);
      if (commonToolbar == null) {
        break missingId;
      }
      ViewCommonToolbarBinding binding_commonToolbar = ViewCommonToolbarBinding.bind(commonToolbar);

      id = R.id.nav_host_container;
      FragmentContainerView navHostContainer = ViewBindings.findChildViewById(rootView, id);
      if (navHostContainer == null) {
        break missingId;
      }

      // Reached only once all four lookups have returned non-null. The cast throws
      // ClassCastException if the root is not a LinearLayout.
      return new ContentHomeBinding((LinearLayout) rootView, bottomNavigationView, casinoButton,
          binding_commonToolbar, navHostContainer);
    }
    // getResourceName turns the numeric id into its package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
