/*
 * Inflates or wraps the holder_coupon_league layout, a LinearLayout root holding two TextViews, a
 * CheckBox and an ImageView. inflate creates the tree and passes its root to bind, which resolves
 * the four views in a fixed order and either builds the binding or throws naming the first missing
 * id.
 */
package norbevel.novi.sportsbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norbevel.novi.sportsbook.R;

/**
 * Typed references to the views of R.layout.holder_coupon_league that carry an id.
 */
public final class HolderCouponLeagueBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView leagueCaption;

  @NonNull
  public final CheckBox leagueCheckBox;

  @NonNull
  public final ImageView leagueFlag;

  @NonNull
  public final TextView regionCaption;

  private HolderCouponLeagueBinding(@NonNull LinearLayout rootView, @NonNull TextView leagueCaption,
      @NonNull CheckBox leagueCheckBox, @NonNull ImageView leagueFlag,
      @NonNull TextView regionCaption) {
    this.rootView = rootView;
    this.leagueCaption = leagueCaption;
    this.leagueCheckBox = leagueCheckBox;
    this.leagueFlag = leagueFlag;
    this.regionCaption = regionCaption;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderCouponLeagueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HolderCouponLeagueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout root; the parent still supplies layout params,
    // and must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.holder_coupon_league, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderCouponLeagueBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup so the error path knows which view failed; if only
    // regionCaption is missing, the first three pass and the fourth breaks with id set to it.
    missingId: {
      id = R.id.leagueCaption;
      TextView leagueCaption = ViewBindings.findChildViewById(rootView, id);
      if (leagueCaption == null) {
        break missingId;
      }

      id = R.id.leagueCheckBox;
      CheckBox leagueCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (leagueCheckBox == null) {
        break missingId;
      }

      id = R.id.leagueFlag;
      ImageView leagueFlag = ViewBindings.findChildViewById(rootView, id);
      if (leagueFlag == null) {
        break missingId;
      }

      id = R.id.regionCaption;
      TextView regionCaption = ViewBindings.findChildViewById(rootView, id);
      if (regionCaption == null) {
        break missingId;
      }

      // Reached only when all four lookups found views; the root must be a LinearLayout or the
      // cast throws.
      return new HolderCouponLeagueBinding((LinearLayout) rootView, leagueCaption, leagueCheckBox,
          leagueFlag, regionCaption);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
