/*
 * Binds the holder_kyc_addition_address_info layout, whose one id-bearing view is a
 * RegisterDoubleTextInputLayout. bind finds it under the root or throws a NullPointerException
 * naming its id.
 */
package norbevel.novi.sportsbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norbevel.novi.sportsbook.R;
import norbevel.novi.sportsbook.ui.views.RegisterDoubleTextInputLayout;

/**
 * Typed references to the views of R.layout.holder_kyc_addition_address_info that carry an id.
 */
public final class HolderKycAdditionAddressInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as the custom RegisterDoubleTextInputLayout, so a view of another class under this id
   * makes bind throw ClassCastException instead of the missing-id error.
   */
  @NonNull
  public final RegisterDoubleTextInputLayout neighborhood;

  private HolderKycAdditionAddressInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull RegisterDoubleTextInputLayout neighborhood) {
    this.rootView = rootView;
    this.neighborhood = neighborhood;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderKycAdditionAddressInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HolderKycAdditionAddressInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.holder_kyc_addition_address_info, parent, false);
    // A true attachToParent needs a non-null parent. The view is added only after inflation, so
    // the inflater can still take layout params from the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderKycAdditionAddressInfoBinding bind(@NonNull View rootView) {
    int id;
    // With one lookup, the labeled block has a single break, and id can only hold
    // R.id.neighborhood when the exception is built.
    missingId: {
      id = R.id.neighborhood;
      RegisterDoubleTextInputLayout neighborhood = ViewBindings.findChildViewById(rootView, id);
      if (neighborhood == null) {
        break missingId;
      }

      return new HolderKycAdditionAddressInfoBinding((ConstraintLayout) rootView, neighborhood);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
