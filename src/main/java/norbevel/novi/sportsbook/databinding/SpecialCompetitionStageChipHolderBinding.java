/*
 * Binds the chip holder layout's FrameLayout root to its one required TextView, chipCaption.
 * inflate creates the tree and forwards it to bind, which throws a NullPointerException naming
 * chipCaption when no descendant carries that id.
 */
package norbevel.novi.sportsbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norbevel.novi.sportsbook.R;

/**
 * Typed references to the views of R.layout.special_competition_stage_chip_holder that carry an id.
 */
public final class SpecialCompetitionStageChipHolderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView chipCaption;

  private SpecialCompetitionStageChipHolderBinding(@NonNull FrameLayout rootView,
      @NonNull TextView chipCaption) {
    this.rootView = rootView;
    this.chipCaption = chipCaption;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpecialCompetitionStageChipHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpecialCompetitionStageChipHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching keeps the return value the inflated root; the
    // optional attach then happens as a separate addView.
    View root = inflater.inflate(R.layout.special_competition_stage_chip_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpecialCompetitionStageChipHolderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.chipCaption;
      TextView chipCaption = ViewBindings.findChildViewById(rootView, id);
      if (chipCaption == null) {
        break missingId;
      }

      // Reached only when chipCaption was found; a root of any type other than FrameLayout makes
      // this cast throw ClassCastException.
      return new SpecialCompetitionStageChipHolderBinding((FrameLayout) rootView, chipCaption);
    }
    // getResourceName turns the int id into its package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
