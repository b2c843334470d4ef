/*
 * Inflates or wraps the holder_coupon_search layout, a LinearLayout root holding an ImageView and
 * an EditText. inflate passes the inflated root to bind, which resolves clearSearch and then
 * searchInput and throws if either is absent.
 */
package norbevel.novi.sportsbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norbevel.novi.sportsbook.R;

/**
 * Typed references to the views of R.layout.holder_coupon_search that carry an id.
 */
public final class HolderCouponSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView clearSearch;

  @NonNull
  public final EditText searchInput;

  private HolderCouponSearchBinding(@NonNull LinearLayout rootView, @NonNull ImageView clearSearch,
      @NonNull EditText searchInput) {
    this.rootView = rootView;
    this.clearSearch = clearSearch;
    this.searchInput = searchInput;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderCouponSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HolderCouponSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout root; the later addView requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.holder_coupon_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderCouponSearchBinding bind(@NonNull View rootView) {
    int id;
    // The lookup order sets which id is reported: with both views missing, the message names
    // clearSearch.
    missingId: {
      id = R.id.clearSearch;
      ImageView clearSearch = ViewBindings.findChildViewById(rootView, id);
      if (clearSearch == null) {
        break missingId;
      }

      id = R.id.searchInput;
      // A view with this id that is not an EditText fails with ClassCastException at this
      // assignment.
      EditText searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      return new HolderCouponSearchBinding((LinearLayout) rootView, clearSearch, searchInput);
    }
    // Converts the failing id to its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
