/*
 * Binds the providers header: a count text and a sort image under a ConstraintLayout root. bind
 * resolves count, then sortProvidersImage, and throws naming the first one absent.
 */
package norbevel.novi.sportsbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norbevel.novi.sportsbook.R;

/**
 * Typed references to the views of R.layout.casino_providers_header that carry an id.
 */
public final class CasinoProvidersHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView count;

  @NonNull
  public final ImageView sortProvidersImage;

  private CasinoProvidersHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull TextView count,
      @NonNull ImageView sortProvidersImage) {
    this.rootView = rootView;
    this.count = count;
    this.sortProvidersImage = sortProvidersImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CasinoProvidersHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate with no parent to derive layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CasinoProvidersHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.casino_providers_header, parent, false);
    // Attaching is manual because inflate was told not to, and true needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CasinoProvidersHeaderBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so the break leaves behind the id that failed.
    missingId: {
      id = R.id.count;
      TextView count = ViewBindings.findChildViewById(rootView, id);
      if (count == null) {
        break missingId;
      }

      id = R.id.sortProvidersImage;
      ImageView sortProvidersImage = ViewBindings.findChildViewById(rootView, id);
      if (sortProvidersImage == null) {
        break missingId;
      }

      // Both children exist at this point, and the cast requires the root to be a
      // ConstraintLayout.
      return new CasinoProvidersHeaderBinding((ConstraintLayout) rootView, count,
          sortProvidersImage);
    }
    // If count is missing, sortProvidersImage is never searched, and the message names the
    // resource for R.id.count.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
