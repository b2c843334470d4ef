/*
 * Creates and holds typed references to the views of the holder_horse_game layout, including the
 * root itself under a second field name. bind casts the root for that field and looks up the other
 * five ids below it in a fixed order. It returns a binding only when all are found, and otherwise
 * throws a NullPointerException that names the first missing id.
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

/**
 * Typed references to the views of R.layout.holder_horse_game that carry an id.
 */
public final class HolderHorseGameBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Always the same object as rootView, since bind takes it from the root instead of searching for
   * it.
   */
  @NonNull
  public final ConstraintLayout horseGameCnt;

  @NonNull
  public final TextView horseGameConditions;

  @NonNull
  public final TextView horseGameDistance;

  @NonNull
  public final TextView horseGamePrize;

  @NonNull
  public final TextView horseGameTime;

  /**
   * A plain View, so any view class with this id is accepted.
   */
  @NonNull
  public final View viewCurrentMatchIndicator;

  private HolderHorseGameBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout horseGameCnt, @NonNull TextView horseGameConditions,
      @NonNull TextView horseGameDistance, @NonNull TextView horseGamePrize,
      @NonNull TextView horseGameTime, @NonNull View viewCurrentMatchIndicator) {
    this.rootView = rootView;
    this.horseGameCnt = horseGameCnt;
    this.horseGameConditions = horseGameConditions;
    this.horseGameDistance = horseGameDistance;
    this.horseGamePrize = horseGamePrize;
    this.horseGameTime = horseGameTime;
    this.viewCurrentMatchIndicator = viewCurrentMatchIndicator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderHorseGameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HolderHorseGameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.holder_horse_game, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderHorseGameBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Taken by cast rather than by lookup, because ViewBindings.findChildViewById searches only
      // the root's children and their subtrees, never the root itself. No id is set first, since
      // this step cannot break out.
      ConstraintLayout horseGameCnt = (ConstraintLayout) rootView;

      id = R.id.horseGameConditions;
      TextView horseGameConditions = ViewBindings.findChildViewById(rootView, id);
      if (horseGameConditions == null) {
        break missingId;
      }

      id = R.id.horseGameDistance;
      TextView horseGameDistance = ViewBindings.findChildViewById(rootView, id);
      if (horseGameDistance == null) {
        break missingId;
      }

      id = R.id.horseGamePrize;
      TextView horseGamePrize = ViewBindings.findChildViewById(rootView, id);
      if (horseGamePrize == null) {
        break missingId;
      }

      id = R.id.horseGameTime;
      TextView horseGameTime = ViewBindings.findChildViewById(rootView, id);
      if (horseGameTime == null) {
        break missingId;
      }

      // The last lookup in the order, so it is reported only when the four text views before it
      // were all found.
      id = R.id.viewCurrentMatchIndicator;
      View viewCurrentMatchIndicator = ViewBindings.findChildViewById(rootView, id);
      if (viewCurrentMatchIndicator == null) {
        break missingId;
      }

      // The root is cast a second time here. Both casts succeed or fail together, and the first
      // one already throws ClassCastException for a root that is not a ConstraintLayout.
      return new HolderHorseGameBinding((ConstraintLayout) rootView, horseGameCnt,
          horseGameConditions, horseGameDistance, horseGamePrize, horseGameTime,
          viewCurrentMatchIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
