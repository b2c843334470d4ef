/*
 * Binds the competition stage header layout, a ConstraintLayout root with a border view and three
 * header TextViews, to final fields. bind looks up the four ids in order and stops at the first
 * missing one, throwing a NullPointerException that names it. The inflate overloads only create
 * the tree and defer to bind.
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

public final class CompetitionStageHeaderHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as a plain View, so a view of any class with id border satisfies the lookup.
   */
  @NonNull
  public final View border;

  @NonNull
  public final TextView headerItem1;

  @NonNull
  public final TextView headerItem2;

  @NonNull
  public final TextView headerItem3;

  private CompetitionStageHeaderHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull View border, @NonNull TextView headerItem1, @NonNull TextView headerItem2,
      @NonNull TextView headerItem3) {
    this.rootView = rootView;
    this.border = border;
    this.headerItem1 = headerItem1;
    this.headerItem2 = headerItem2;
    this.headerItem3 = headerItem3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CompetitionStageHeaderHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CompetitionStageHeaderHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return this layout's root rather than parent, which bind
    // requires.
    View root = inflater.inflate(R.layout.competition_stage_header_holder, parent, false);
    // parent must be non-null when this is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CompetitionStageHeaderHolderBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so the throw below can name it.
    int id;
    missingId: {
      id = R.id.border;
      View border = ViewBindings.findChildViewById(rootView, id);
      if (border == null) {
        break missingId;
      }

      id = R.id.headerItem1;
      TextView headerItem1 = ViewBindings.findChildViewById(rootView, id);
      if (headerItem1 == null) {
        break missingId;
      }

      id = R.id.headerItem2;
      TextView headerItem2 = ViewBindings.findChildViewById(rootView, id);
      if (headerItem2 == null) {
        break missingId;
      }

      id = R.id.headerItem3;
      TextView headerItem3 = ViewBindings.findChildViewById(rootView, id);
      if (headerItem3 == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new CompetitionStageHeaderHolderBinding((ConstraintLayout) rootView, border,
          headerItem1, headerItem2, headerItem3);
    }
    // Example: if headerItem2 is absent, border and headerItem1 pass, id stays R.id.headerItem2,
    // and headerItem3 is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
