/*
 * Inflates the holder_pre_live_market layout, or takes a root that already exists, and holds its
 * one child TextView in a final field so callers don't repeat the lookup. Both inflate overloads
 * end in bind, the only place the child is looked up and the only caller of the private
 * constructor.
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
 * Typed references to the views of R.layout.holder_pre_live_market that carry an id.
 */
public final class HolderPreLiveMarketBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView marketCaption;

  private HolderPreLiveMarketBinding(@NonNull FrameLayout rootView,
      @NonNull TextView marketCaption) {
    this.rootView = rootView;
    this.marketCaption = marketCaption;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the root as a FrameLayout rather than a plain View, so callers need no cast.
    return rootView;
  }

  @NonNull
  public static HolderPreLiveMarketBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HolderPreLiveMarketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach. The parent is passed only so the root gets layout
    // params that suit it, and attaching happens below. When attachToParent is true, parent must
    // be non-null, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.holder_pre_live_market, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderPreLiveMarketBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.marketCaption;
      // The lookup searches the root's children and their subtrees. If marketCaption is absent,
      // the labelled break skips construction, and id still holds that id for the error message.
      TextView marketCaption = ViewBindings.findChildViewById(rootView, id);
      if (marketCaption == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the supplied root is not a FrameLayout.
      return new HolderPreLiveMarketBinding((FrameLayout) rootView, marketCaption);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
