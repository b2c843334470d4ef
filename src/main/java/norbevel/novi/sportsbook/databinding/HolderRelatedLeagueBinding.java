/*
 * Binds a caption TextView and a flag ImageView of the holder_related_league layout under a
 * LinearLayout root. Either inflate overload, or a direct call to bind with an existing root,
 * leads to bind, which resolves both views before it constructs the object.
 */
package norbevel.novi.sportsbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norbevel.novi.sportsbook.R;

/**
 * Typed references to the views of R.layout.holder_related_league that carry an id.
 */
public final class HolderRelatedLeagueBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView leagueCaption;

  @NonNull
  public final ImageView leagueFlag;

  private HolderRelatedLeagueBinding(@NonNull LinearLayout rootView,
      @NonNull TextView leagueCaption, @NonNull ImageView leagueFlag) {
    this.rootView = rootView;
    this.leagueCaption = leagueCaption;
    this.leagueFlag = leagueFlag;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the root as a LinearLayout so callers can use it without a cast.
    return rootView;
  }

  @NonNull
  public static HolderRelatedLeagueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HolderRelatedLeagueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here. Attaching is left to the addView call
    // below.
    View root = inflater.inflate(R.layout.holder_related_league, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderRelatedLeagueBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.leagueCaption;
      TextView leagueCaption = ViewBindings.findChildViewById(rootView, id);
      if (leagueCaption == null) {
        break missingId;
      }

      id = R.id.leagueFlag;
      // leagueFlag is looked up only after leagueCaption has been found, so when both are missing
      // the error names leagueCaption.
      ImageView leagueFlag = ViewBindings.findChildViewById(rootView, id);
      if (leagueFlag == null) {
        break missingId;
      }

      // The cast to LinearLayout throws ClassCastException if the root has another type, even when
      // both children were found.
      return new HolderRelatedLeagueBinding((LinearLayout) rootView, leagueCaption, leagueFlag);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // This is reached only through a break, so id always holds the id that failed.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
