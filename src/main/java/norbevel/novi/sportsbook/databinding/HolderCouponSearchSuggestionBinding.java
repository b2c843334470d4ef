/*
 * Inflates or wraps the holder_coupon_search_suggestion layout, a FrameLayout root that must hold
 * one TextView, suggestionText. Both inflate overloads end in bind, which finds that view or
 * throws.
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
 * Typed references to the views of R.layout.holder_coupon_search_suggestion that carry an id.
 */
public final class HolderCouponSearchSuggestionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView suggestionText;

  private HolderCouponSearchSuggestionBinding(@NonNull FrameLayout rootView,
      @NonNull TextView suggestionText) {
    this.rootView = rootView;
    this.suggestionText = suggestionText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderCouponSearchSuggestionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is not attached and gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HolderCouponSearchSuggestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout root; attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.holder_coupon_search_suggestion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderCouponSearchSuggestionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.suggestionText;
      // Returns null if no view under rootView has this id, which sends control to the throw
      // below.
      TextView suggestionText = ViewBindings.findChildViewById(rootView, id);
      if (suggestionText == null) {
        break missingId;
      }

      return new HolderCouponSearchSuggestionBinding((FrameLayout) rootView, suggestionText);
    }
    // The message carries the full resource name of suggestionText, the only id that can be
    // missing here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
