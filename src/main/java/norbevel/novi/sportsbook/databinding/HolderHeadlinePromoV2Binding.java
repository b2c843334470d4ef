/*
 * Creates and holds typed references to the button, description, image and title views of the
 * holder_headline_promo_v2 layout. bind resolves the four ids one after another under the given
 * root. The first one not found stops the search and is reported by name in a
 * NullPointerException, so a partly matching layout never yields a binding.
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
 * Typed references to the views of R.layout.holder_headline_promo_v2 that carry an id.
 */
public final class HolderHeadlinePromoV2Binding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same object bind received, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView promoButton;

  @NonNull
  public final TextView promoDescription;

  @NonNull
  public final ImageView promoImage;

  @NonNull
  public final TextView promoTitle;

  private HolderHeadlinePromoV2Binding(@NonNull ConstraintLayout rootView,
      @NonNull TextView promoButton, @NonNull TextView promoDescription,
      @NonNull ImageView promoImage, @NonNull TextView promoTitle) {
    this.rootView = rootView;
    this.promoButton = promoButton;
    this.promoDescription = promoDescription;
    this.promoImage = promoImage;
    this.promoTitle = promoTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderHeadlinePromoV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HolderHeadlinePromoV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching lets the inflater size the root from the
    // parent's layout params, while the check below does the attach step.
    View root = inflater.inflate(R.layout.holder_headline_promo_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderHeadlinePromoV2Binding bind(@NonNull View rootView) {
    int id;
    // Example: if promoImage is absent, the first two lookups succeed and id is left at
    // R.id.promoImage. The exception message then ends with that id's resource name.
    missingId: {
      id = R.id.promoButton;
      TextView promoButton = ViewBindings.findChildViewById(rootView, id);
      if (promoButton == null) {
        break missingId;
      }

      id = R.id.promoDescription;
      TextView promoDescription = ViewBindings.findChildViewById(rootView, id);
      if (promoDescription == null) {
        break missingId;
      }

      id = R.id.promoImage;
      ImageView promoImage = ViewBindings.findChildViewById(rootView, id);
      if (promoImage == null) {
        break missingId;
      }

      id = R.id.promoTitle;
      TextView promoTitle = ViewBindings.findChildViewById(rootView, id);
      if (promoTitle == null) {
        break missingId;
      }

      // Reached only when all four lookups returned non-null views, matching the @NonNull fields.
      return new HolderHeadlinePromoV2Binding((ConstraintLayout) rootView, promoButton,
          promoDescription, promoImage, promoTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
