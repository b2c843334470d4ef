/*
 * Binds the small exclusive-tag layout, exposing its container and tag text; the
 * provider-of-the-week binding nests it through exclusiveLayoutView. bind looks up
 * exclusiveLayout, then exclusiveTextTag, and throws naming whichever is absent first.
 */
package norbevel.novi.sportsbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norbevel.novi.sportsbook.R;

/**
 * Typed references to the views of R.layout.casino_exclusive_layout that carry an id.
 */
public final class CasinoExclusiveLayoutBinding implements ViewBinding {
  /**
   * This is the view handed to bind. When nested, it is the include view found by the outer
   * binding, so it must be a ConstraintLayout there too.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout exclusiveLayout;

  @NonNull
  public final TextView exclusiveTextTag;

  private CasinoExclusiveLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout exclusiveLayout, @NonNull TextView exclusiveTextTag) {
    this.rootView = rootView;
    this.exclusiveLayout = exclusiveLayout;
    this.exclusiveTextTag = exclusiveTextTag;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CasinoExclusiveLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate with no parent for layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CasinoExclusiveLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.casino_exclusive_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CasinoExclusiveLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Both lookups must succeed. If exclusiveLayout is missing, the second lookup never runs and
    // id stays at R.id.exclusiveLayout.
    missingId: {
      id = R.id.exclusiveLayout;
      LinearLayout exclusiveLayout = ViewBindings.findChildViewById(rootView, id);
      if (exclusiveLayout == null) {
        break missingId;
      }

      id = R.id.exclusiveTextTag;
      TextView exclusiveTextTag = ViewBindings.findChildViewById(rootView, id);
      if (exclusiveTextTag == null) {
        break missingId;
      }

      return new CasinoExclusiveLayoutBinding((ConstraintLayout) rootView, exclusiveLayout,
          exclusiveTextTag);
    }
    // getResourceName turns the int id back into its package:id/name form, so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
