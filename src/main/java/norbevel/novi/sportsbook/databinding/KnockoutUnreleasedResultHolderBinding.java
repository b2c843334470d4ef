/*
 * Holds typed references to the two text views of an inflated knockout_unreleased_result_holder
 * tree, so callers need no repeated lookups. Both inflate overloads build the tree and pass its
 * root to bind. bind is the only place ids are resolved, and it either returns a complete binding
 * or throws naming the first id it could not find.
 */
package norbevel.novi.sportsbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norbevel.novi.sportsbook.R;

/**
 * Typed references to the views of R.layout.knockout_unreleased_result_holder that carry an id.
 */
public final class KnockoutUnreleasedResultHolderBinding implements ViewBinding {
  /**
   * The view given to bind, cast to ConstraintLayout; getRoot hands back this same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  private KnockoutUnreleasedResultHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KnockoutUnreleasedResultHolderBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent nothing is attached, so the caller must add getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KnockoutUnreleasedResultHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so the returned view is the layout root rather than the
    // parent; the parent still supplies layout params for that root.
    View root = inflater.inflate(R.layout.knockout_unreleased_result_holder, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, otherwise this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KnockoutUnreleasedResultHolderBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still holding the id that failed, so all
    // failures share the error path below.
    missingId: {
      id = R.id.subtitle;
      // findChildViewById searches the root's children and their descendants, not the root itself,
      // and returns null for a root that is not a ViewGroup.
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new KnockoutUnreleasedResultHolderBinding((ConstraintLayout) rootView, subtitle,
          title);
    }
    // getResourceName gives the full package:type/entry name; if subtitle and title are both
    // absent, the message ends in id/subtitle because subtitle is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
