/*
 * Binds the holder_pre_live_empty_view layout, a FrameLayout root with one required TextView for
 * the empty message. bind returns a binding when that view is found under the root, and otherwise
 * throws a NullPointerException naming its id.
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
 * Typed references to the views of R.layout.holder_pre_live_empty_view that carry an id.
 */
public final class HolderPreLiveEmptyViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView emptyMessage;

  private HolderPreLiveEmptyViewBinding(@NonNull FrameLayout rootView,
      @NonNull TextView emptyMessage) {
    this.rootView = rootView;
    this.emptyMessage = emptyMessage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderPreLiveEmptyViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HolderPreLiveEmptyViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the returned view is this layout's root rather than the
    // parent, which bind needs for its cast.
    View root = inflater.inflate(R.layout.holder_pre_live_empty_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderPreLiveEmptyViewBinding bind(@NonNull View rootView) {
    int id;
    // The only way out of this block without returning is the break after a failed lookup.
    missingId: {
      id = R.id.emptyMessage;
      TextView emptyMessage = ViewBindings.findChildViewById(rootView, id);
      if (emptyMessage == null) {
        break missingId;
      }

      return new HolderPreLiveEmptyViewBinding((FrameLayout) rootView, emptyMessage);
    }
    // getResourceName gives the id's full resource name, so the message identifies the missing
    // view by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
