/*
 * Binds a countdown made of four unit blocks, for days, hours, minutes and seconds, each a
 * LinearLayout with a value TextView. bind looks up the four blocks, then the four values, and
 * throws naming the first missing id. Both inflate overloads finish in bind.
 */
package norbevel.novi.sportsbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norbevel.novi.sportsbook.R;

/**
 * Typed references to the views of R.layout.casino_tournament_countdown_view that carry an id.
 */
public final class CasinoTournamentCountdownViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * These are the containers for each unit; the matching value texts are found from the root, not
   * from inside these blocks.
   */
  @NonNull
  public final LinearLayout timerLayoutDays;

  @NonNull
  public final LinearLayout timerLayoutHours;

  @NonNull
  public final LinearLayout timerLayoutMin;

  @NonNull
  public final LinearLayout timerLayoutSec;

  /**
   * These texts show each unit's number; the binding only holds them and sets nothing.
   */
  @NonNull
  public final TextView valueDays;

  @NonNull
  public final TextView valueHours;

  @NonNull
  public final TextView valueMin;

  @NonNull
  public final TextView valueSec;

  private CasinoTournamentCountdownViewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout timerLayoutDays, @NonNull LinearLayout timerLayoutHours,
      @NonNull LinearLayout timerLayoutMin, @NonNull LinearLayout timerLayoutSec,
      @NonNull TextView valueDays, @NonNull TextView valueHours, @NonNull TextView valueMin,
      @NonNull TextView valueSec) {
    this.rootView = rootView;
    this.timerLayoutDays = timerLayoutDays;
    this.timerLayoutHours = timerLayoutHours;
    this.timerLayoutMin = timerLayoutMin;
    this.timerLayoutSec = timerLayoutSec;
    this.valueDays = valueDays;
    this.valueHours = valueHours;
    this.valueMin = valueMin;
    this.valueSec = valueSec;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CasinoTournamentCountdownViewBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and no attaching mean the caller places the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CasinoTournamentCountdownViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.casino_tournament_countdown_view, parent, false);
    if (attachToParent) {
      // The inflater never attaches, so the root passed to bind is always this layout's root.
      // Attaching with a null parent throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CasinoTournamentCountdownViewBinding bind(@NonNull View rootView) {
    int id;
    // There are eight lookups in a fixed order, each storing its id first, so a break reports
    // exactly one id: the earliest missing.
    missingId: {
      id = R.id.timerLayoutDays;
      LinearLayout timerLayoutDays = ViewBindings.findChildViewById(rootView, id);
      if (timerLayoutDays == null) {
        break missingId;
      }

      id = R.id.timerLayoutHours;
      LinearLayout timerLayoutHours = ViewBindings.findChildViewById(rootView, id);
      if (timerLayoutHours == null) {
        break missingId;
      }

      id = R.id.timerLayoutMin;
      LinearLayout timerLayoutMin = ViewBindings.findChildViewById(rootView, id);
      if (timerLayoutMin == null) {
        break missingId;
      }

      id = R.id.timerLayoutSec;
      LinearLayout timerLayoutSec = ViewBindings.findChildViewById(rootView, id);
      if (timerLayoutSec == null) {
        break missingId;
      }

      // Value texts are checked only after all four blocks are found, so a missing block is
      // reported even when values are missing too.
      id = R.id.valueDays;
      TextView valueDays = ViewBindings.findChildViewById(rootView, id);
      if (valueDays == null) {
        break missingId;
      }

      id = R.id.valueHours;
      TextView valueHours = ViewBindings.findChildViewById(rootView, id);
      if (valueHours == null) {
        break missingId;
      }

      id = R.id.valueMin;
      TextView valueMin = ViewBindings.findChildViewById(rootView, id);
      if (valueMin == null) {
        break missingId;
      }

      id = R.id.valueSec;
      TextView valueSec = ViewBindings.findChildViewById(rootView, id);
      if (valueSec == null) {
        break missingId;
      }

      // This is reached only when all eight views exist, and the root must be a LinearLayout to
      // pass this cast.
      return new CasinoTournamentCountdownViewBinding((LinearLayout) rootView, timerLayoutDays,
          timerLayoutHours, timerLayoutMin, timerLayoutSec, valueDays, valueHours, valueMin,
          valueSec);
    }
    // For example, with the blocks and valueDays present but valueHours absent, id is left at
    // R.id.valueHours, and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
