/*
 * Creates and holds typed references to two RegisterTextInputLayout fields and a title TextView of
 * the holder_kyc_address layout. inflate builds the tree and calls bind. bind resolves the three
 * ids in a fixed order and either returns a complete binding or throws a NullPointerException
 * naming the first id not found.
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
import norbevel.novi.sportsbook.ui.views.RegisterTextInputLayout;

/**
 * Typed references to the views of R.layout.holder_kyc_address that carry an id.
 */
public final class HolderKycAddressBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Both input fields use the custom RegisterTextInputLayout type, so the views under these ids
   * must be of that class, or bind throws ClassCastException.
   */
  @NonNull
  public final RegisterTextInputLayout addressInputLayout;

  @NonNull
  public final RegisterTextInputLayout addressNumber;

  @NonNull
  public final TextView textViewTitle;

  private HolderKycAddressBinding(@NonNull ConstraintLayout rootView,
      @NonNull RegisterTextInputLayout addressInputLayout,
      @NonNull RegisterTextInputLayout addressNumber, @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.addressInputLayout = addressInputLayout;
    this.addressNumber = addressNumber;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderKycAddressBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach: the caller receives a detached root and decides where to add it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HolderKycAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.holder_kyc_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderKycAddressBinding bind(@NonNull View rootView) {
    int id;
    // Example: if only textViewTitle is missing, the two input lookups pass, id ends as
    // R.id.textViewTitle, and the message carries its resource name.
    missingId: {
      id = R.id.addressInputLayout;
      RegisterTextInputLayout addressInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (addressInputLayout == null) {
        break missingId;
      }

      id = R.id.addressNumber;
      RegisterTextInputLayout addressNumber = ViewBindings.findChildViewById(rootView, id);
      if (addressNumber == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      // Reached only after all three lookups return non-null views.
      return new HolderKycAddressBinding((ConstraintLayout) rootView, addressInputLayout,
          addressNumber, textViewTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
