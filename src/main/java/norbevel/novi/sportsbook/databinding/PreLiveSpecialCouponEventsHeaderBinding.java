/*
 * Wraps the ConstraintLayout root of the coupon events header layout with two TextViews and an
 * ImageView found beneath it. inflate builds the tree, optionally adds it to parent and passes it
 * to bind. bind searches countryId, eventId and sportIcon in that order and creates the instance
 * only when all three exist; otherwise it throws, naming the first missing id.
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
 * Typed references to the views of R.layout.pre_live_special_coupon_events_header that carry an id.
 */
public final class PreLiveSpecialCouponEventsHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView countryId;

  @NonNull
  public final TextView eventId;

  @NonNull
  public final ImageView sportIcon;

  private PreLiveSpecialCouponEventsHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView countryId, @NonNull TextView eventId, @NonNull ImageView sportIcon) {
    this.rootView = rootView;
    this.countryId = countryId;
    this.eventId = eventId;
    this.sportIcon = sportIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreLiveSpecialCouponEventsHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout_ attributes produce no layout params, so a later
    // addView falls back to the container's defaults.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreLiveSpecialCouponEventsHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pre_live_special_coupon_events_header, parent, false);
    // A true attachToParent needs a non-null parent, as addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreLiveSpecialCouponEventsHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.countryId;
      TextView countryId = ViewBindings.findChildViewById(rootView, id);
      if (countryId == null) {
        break missingId;
      }

      id = R.id.eventId;
      TextView eventId = ViewBindings.findChildViewById(rootView, id);
      if (eventId == null) {
        break missingId;
      }

      id = R.id.sportIcon;
      ImageView sportIcon = ViewBindings.findChildViewById(rootView, id);
      if (sportIcon == null) {
        break missingId;
      }

      return new PreLiveSpecialCouponEventsHeaderBinding((ConstraintLayout) rootView, countryId,
          eventId, sportIcon);
    }
    // For example, if countryId is found but eventId is not, id still holds R.id.eventId, so the
    // message names eventId and sportIcon is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
