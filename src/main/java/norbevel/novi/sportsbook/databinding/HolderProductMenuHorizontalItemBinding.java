/*
 * Binds three custom menu item views of the holder_product_menu_horizontal_item layout under a
 * LinearLayout root. The inflate overloads create the root and pass it to bind. bind looks up the
 * three children in a fixed order and builds the object only when all three are present. Otherwise
 * it throws an exception that names the first id it could not find.
 */
package norbevel.novi.sportsbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norbevel.novi.sportsbook.R;
import norbevel.novi.sportsbook.ui.views.ProductMenuItemView;

/**
 * Typed references to the views of R.layout.holder_product_menu_horizontal_item that carry an id.
 */
public final class HolderProductMenuHorizontalItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProductMenuItemView productMenuCasino;

  @NonNull
  public final ProductMenuItemView productMenuLiveCasino;

  @NonNull
  public final ProductMenuItemView productMenuVirtuals;

  private HolderProductMenuHorizontalItemBinding(@NonNull LinearLayout rootView,
      @NonNull ProductMenuItemView productMenuCasino,
      @NonNull ProductMenuItemView productMenuLiveCasino,
      @NonNull ProductMenuItemView productMenuVirtuals) {
    this.rootView = rootView;
    this.productMenuCasino = productMenuCasino;
    this.productMenuLiveCasino = productMenuLiveCasino;
    this.productMenuVirtuals = productMenuVirtuals;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderProductMenuHorizontalItemBinding inflate(@NonNull LayoutInflater inflater) {
    // This form inflates with no parent, so the root's layout params come only from the layout and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HolderProductMenuHorizontalItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation is done detached, whatever the flag says, and the manual addView is what attaches.
    // A true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.holder_product_menu_horizontal_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderProductMenuHorizontalItemBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so after a break it names exactly the view that came
    // back null. Example: if productMenuCasino is found and productMenuLiveCasino is missing, the
    // exception names productMenuLiveCasino, and productMenuVirtuals is never searched.
    missingId: {
      id = R.id.productMenuCasino;
      ProductMenuItemView productMenuCasino = ViewBindings.findChildViewById(rootView, id);
      if (productMenuCasino == null) {
        break missingId;
      }

      id = R.id.productMenuLiveCasino;
      ProductMenuItemView productMenuLiveCasino = ViewBindings.findChildViewById(rootView, id);
      if (productMenuLiveCasino == null) {
        break missingId;
      }

      id = R.id.productMenuVirtuals;
      ProductMenuItemView productMenuVirtuals = ViewBindings.findChildViewById(rootView, id);
      if (productMenuVirtuals == null) {
        break missingId;
      }

      // The three children share one type, so the argument order here must match the constructor's
      // parameter order. A swap would compile and silently bind the wrong view.
      return new HolderProductMenuHorizontalItemBinding((LinearLayout) rootView, productMenuCasino,
          productMenuLiveCasino, productMenuVirtuals);
    }
    // getResourceName turns the numeric id into a readable package:type/entry string for the
    // message. It can itself throw Resources.NotFoundException if these resources don't know the
    // id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
