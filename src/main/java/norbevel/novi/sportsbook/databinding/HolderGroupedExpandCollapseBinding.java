/*
 * Creates and holds typed references to the caption, icon and container views of the
 * holder_grouped_expand_collapse layout. inflate builds the tree and calls bind. bind looks up the
 * three ids in a fixed order and either returns a complete binding or throws a
 * NullPointerException naming the first id it could not find.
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

/**
 * Typed references to the views of R.layout.holder_grouped_expand_collapse that carry an id.
 */
public final class HolderGroupedExpandCollapseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView groupCaption;

  @NonNull
  public final ImageView groupExpandCollapseIcon;

  /**
   * Typed as LinearLayout, so if a view of another class has this id, bind fails with
   * ClassCastException at the assignment, not with the missing-id error.
   */
  @NonNull
  public final LinearLayout groupExpandCollapseLayout;

  private HolderGroupedExpandCollapseBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView groupCaption, @NonNull ImageView groupExpandCollapseIcon,
      @NonNull LinearLayout groupExpandCollapseLayout) {
    this.rootView = rootView;
    this.groupCaption = groupCaption;
    this.groupExpandCollapseIcon = groupExpandCollapseIcon;
    this.groupExpandCollapseLayout = groupExpandCollapseLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderGroupedExpandCollapseBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater does not build LayoutParams for the root from its XML
    // layout attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HolderGroupedExpandCollapseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.holder_grouped_expand_collapse, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderGroupedExpandCollapseBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block is a single exit for every failed lookup: a break skips the return and
    // falls through to the exception below.
    missingId: {
      id = R.id.groupCaption;
      TextView groupCaption = ViewBindings.findChildViewById(rootView, id);
      if (groupCaption == null) {
        break missingId;
      }

      id = R.id.groupExpandCollapseIcon;
      ImageView groupExpandCollapseIcon = ViewBindings.findChildViewById(rootView, id);
      if (groupExpandCollapseIcon == null) {
        break missingId;
      }

      id = R.id.groupExpandCollapseLayout;
      LinearLayout groupExpandCollapseLayout = ViewBindings.findChildViewById(rootView, id);
      if (groupExpandCollapseLayout == null) {
        break missingId;
      }

      // rootView is cast rather than checked; a root of another class throws ClassCastException
      // here.
      return new HolderGroupedExpandCollapseBinding((ConstraintLayout) rootView, groupCaption,
          groupExpandCollapseIcon, groupExpandCollapseLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
