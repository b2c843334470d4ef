/*
 * Wraps the activity_home tree: a DrawerLayout root, a nested binding for the included content
 * layout, and a FrameLayout named rootFrame. bind resolves content before rootFrame, so a tree
 * lacking both reports content. The root doubles as homeDrawerLayout.
 */
package norbevel.novi.sportsbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norbevel.novi.sportsbook.R;

/**
 * Typed references to the views of R.layout.activity_home that carry an id.
 */
public final class ActivityHomeBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  /**
   * A binding, not a view; its own fields reach the views inside the included layout.
   */
  @NonNull
  public final ContentHomeBinding content;

  @NonNull
  public final DrawerLayout homeDrawerLayout;

  @NonNull
  public final FrameLayout rootFrame;

  private ActivityHomeBinding(@NonNull DrawerLayout rootView, @NonNull ContentHomeBinding content,
      @NonNull DrawerLayout homeDrawerLayout, @NonNull FrameLayout rootFrame) {
    this.rootView = rootView;
    this.content = content;
    this.homeDrawerLayout = homeDrawerLayout;
    this.rootFrame = rootFrame;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflate keeps bind working on this layout's root. When attachToParent is true,
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.activity_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.content;
      View content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }
      // Runs the nested bind at once, so a view missing inside the content layout aborts here with
      // that layout's exception, before rootFrame is looked up.
      ContentHomeBinding binding_content = ContentHomeBinding.bind(content);

      // Taken from the root without a lookup, so id still holds R.id.content at this point.
      DrawerLayout homeDrawerLayout = (DrawerLayout) rootView;

      id = R.id.rootFrame;
      FrameLayout rootFrame = ViewBindings.findChildViewById(rootView, id);
      if (rootFrame == null) {
        break missingId;
      }

      // The root must be a DrawerLayout; otherwise this cast throws ClassCastException.
      return new ActivityHomeBinding((DrawerLayout) rootView, binding_content, homeDrawerLayout,
          rootFrame);
    }
    // id is the last id assigned before the break: either R.id.content or R.id.rootFrame.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
