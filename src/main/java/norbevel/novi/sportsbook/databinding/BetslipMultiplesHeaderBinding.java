/*
 * Gives typed access to the arrow image and size text of the betslip_multiples_header layout. Both
 * inflate overloads end in bind, and bind can also wrap a root inflated elsewhere. It looks up
 * each required child by id and throws an exception naming the first one it cannot find.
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
 * Typed references to the views of R.layout.betslip_multiples_header that carry an id.
 */
public final class BetslipMultiplesHeaderBinding implements ViewBinding {
  /**
   * This is the root passed to bind and returned by getRoot; bind casts it, so a root that is not
   * a ConstraintLayout fails with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgLeagueArrow;

  @NonNull
  public final TextView multiSize;

  private BetslipMultiplesHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgLeagueArrow, @NonNull TextView multiSize) {
    this.rootView = rootView;
    this.imgLeagueArrow = imgLeagueArrow;
    this.multiSize = multiSize;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BetslipMultiplesHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's own layout attributes produce no layout params, and the view
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BetslipMultiplesHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.betslip_multiples_header, parent, false);
    // The inflater is always told not to attach, and attaching happens here instead, so passing
    // true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BetslipMultiplesHeaderBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress, so breaking out leaves the first missing id for the
    // message below.
    missingId: {
      id = R.id.img_league_arrow;
      ImageView imgLeagueArrow = ViewBindings.findChildViewById(rootView, id);
      if (imgLeagueArrow == null) {
        break missingId;
      }

      id = R.id.multiSize;
      TextView multiSize = ViewBindings.findChildViewById(rootView, id);
      if (multiSize == null) {
        break missingId;
      }

      return new BetslipMultiplesHeaderBinding((ConstraintLayout) rootView, imgLeagueArrow,
          multiSize);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
