/*
 * Binds the holder_live_event_empty_odds_full_screen layout, a FrameLayout root with a single
 * required ImageView. bind returns the binding when that view is found below the root, and
 * otherwise throws a NullPointerException naming its id.
 */
package norbevel.novi.sportsbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norbevel.novi.sportsbook.R;

/**
 * Typed references to the views of R.layout.holder_live_event_empty_odds_full_screen that carry an id.
 */
public final class HolderLiveEventEmptyOddsFullScreenBinding implements ViewBinding {
  /**
   * A FrameLayout, which getRoot returns with that type instead of plain View.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView closeButton;

  private HolderLiveEventEmptyOddsFullScreenBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView closeButton) {
    this.rootView = rootView;
    this.closeButton = closeButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderLiveEventEmptyOddsFullScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HolderLiveEventEmptyOddsFullScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.holder_live_event_empty_odds_full_screen, parent, false);
    // A true attachToParent requires a non-null parent, as addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderLiveEventEmptyOddsFullScreenBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookup searches the root's descendants only; an id placed on the root itself would not
      // be found here.
      id = R.id.closeButton;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      // Throws ClassCastException when the layout's root is not a FrameLayout.
      return new HolderLiveEventEmptyOddsFullScreenBinding((FrameLayout) rootView, closeButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
