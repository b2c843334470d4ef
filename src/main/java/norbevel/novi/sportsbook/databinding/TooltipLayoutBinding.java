/*
 * Binds the tooltip layout's FrameLayout root to its one required TextView; inflate forwards the
 * new tree to bind, which throws when no descendant carries R.id.tooltip_txt_dummy.
 */
package norbevel.novi.sportsbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norbevel.novi.sportsbook.R;

/**
 * Typed references to the views of R.layout.tooltip_layout that carry an id.
 */
public final class TooltipLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The field name is the camel-cased form of the tooltip_txt_dummy resource id.
   */
  @NonNull
  public final TextView tooltipTxtDummy;

  private TooltipLayoutBinding(@NonNull FrameLayout rootView, @NonNull TextView tooltipTxtDummy) {
    this.rootView = rootView;
    this.tooltipTxtDummy = tooltipTxtDummy;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TooltipLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TooltipLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view the root; attaching, if asked, is done by addView
    // below and requires parent.
    View root = inflater.inflate(R.layout.tooltip_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TooltipLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tooltip_txt_dummy;
      TextView tooltipTxtDummy = ViewBindings.findChildViewById(rootView, id);
      if (tooltipTxtDummy == null) {
        break missingId;
      }

      // The root must be a FrameLayout or this cast throws ClassCastException.
      return new TooltipLayoutBinding((FrameLayout) rootView, tooltipTxtDummy);
    }
    // The message shows the snake_case entry tooltip_txt_dummy, not the field name, because
    // getResourceName reads the resource table.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
