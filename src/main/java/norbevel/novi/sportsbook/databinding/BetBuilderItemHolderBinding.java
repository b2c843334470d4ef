/*
 * Binds the bet_builder_item_holder layout, whose root is a ConstraintLayout, to ten typed child
 * references. The inflate methods inflate the layout and pass the tree to bind. bind looks up each
 * id in order and either builds the object through the private constructor or throws with the name
 * of the first missing id. Several fields are typed as plain View, so bind accepts any view class
 * under those ids and callers get only the base View API for them.
 */
package norbevel.novi.sportsbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norbevel.novi.sportsbook.R;

public final class BetBuilderItemHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageEndInput;

  @NonNull
  public final ImageView imageFirstInput;

  @NonNull
  public final FrameLayout nonCombinedLayout;

  /**
   * Typed as View, like the three stepSequence fields, so no narrower type check is made on it
   * when it is bound.
   */
  @NonNull
  public final View nonCombinedView;

  @NonNull
  public final FrameLayout selectionLayout;

  @NonNull
  public final View stepSequence;

  @NonNull
  public final View stepSequenceFirst;

  @NonNull
  public final View stepSequencePadding;

  @NonNull
  public final TextView textInput;

  @NonNull
  public final TextView textInputBet;

  /**
   * Private, so every instance comes from bind after all ten lookups have returned non-null views.
   */
  private BetBuilderItemHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageEndInput, @NonNull ImageView imageFirstInput,
      @NonNull FrameLayout nonCombinedLayout, @NonNull View nonCombinedView,
      @NonNull FrameLayout selectionLayout, @NonNull View stepSequence,
      @NonNull View stepSequenceFirst, @NonNull View stepSequencePadding,
      @NonNull TextView textInput, @NonNull TextView textInputBet) {
    this.rootView = rootView;
    this.imageEndInput = imageEndInput;
    this.imageFirstInput = imageFirstInput;
    this.nonCombinedLayout = nonCombinedLayout;
    this.nonCombinedView = nonCombinedView;
    this.selectionLayout = selectionLayout;
    this.stepSequence = stepSequence;
    this.stepSequenceFirst = stepSequenceFirst;
    this.stepSequencePadding = stepSequencePadding;
    this.textInput = textInput;
    this.textInputBet = textInputBet;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BetBuilderItemHolderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BetBuilderItemHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root itself; a non-null parent
    // still supplies layout params, and attaching happens by hand below.
    View root = inflater.inflate(R.layout.bet_builder_item_holder, parent, false);
    // parent must be non-null whenever attachToParent is true, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BetBuilderItemHolderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // id is written before each lookup; if imageEndInput exists but imageFirstInput does not,
      // the break leaves id at R.id.imageFirstInput and the message names that id.
      id = R.id.imageEndInput;
      ImageView imageEndInput = ViewBindings.findChildViewById(rootView, id);
      if (imageEndInput == null) {
        break missingId;
      }

      id = R.id.imageFirstInput;
      ImageView imageFirstInput = ViewBindings.findChildViewById(rootView, id);
      if (imageFirstInput == null) {
        break missingId;
      }

      id = R.id.nonCombinedLayout;
      FrameLayout nonCombinedLayout = ViewBindings.findChildViewById(rootView, id);
      if (nonCombinedLayout == null) {
        break missingId;
      }

      id = R.id.nonCombinedView;
      View nonCombinedView = ViewBindings.findChildViewById(rootView, id);
      if (nonCombinedView == null) {
        break missingId;
      }

      id = R.id.selectionLayout;
      FrameLayout selectionLayout = ViewBindings.findChildViewById(rootView, id);
      if (selectionLayout == null) {
        break missingId;
      }

      id = R.id.stepSequence;
      View stepSequence = ViewBindings.findChildViewById(rootView, id);
      if (stepSequence == null) {
        break missingId;
      }

      id = R.id.stepSequenceFirst;
      View stepSequenceFirst = ViewBindings.findChildViewById(rootView, id);
      if (stepSequenceFirst == null) {
        break missingId;
      }

      id = R.id.stepSequencePadding;
      View stepSequencePadding = ViewBindings.findChildViewById(rootView, id);
      if (stepSequencePadding == null) {
        break missingId;
      }

      id = R.id.textInput;
      TextView textInput = ViewBindings.findChildViewById(rootView, id);
      if (textInput == null) {
        break missingId;
      }

      id = R.id.textInputBet;
      TextView textInputBet = ViewBindings.findChildViewById(rootView, id);
      if (textInputBet == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all lookups succeed, so a root of the
      // wrong type gives ClassCastException instead of the missing-id message.
      return new BetBuilderItemHolderBinding((ConstraintLayout) rootView, imageEndInput,
          imageFirstInput, nonCombinedLayout, nonCombinedView, selectionLayout, stepSequence,
          stepSequenceFirst, stepSequencePadding, textInput, textInputBet);
    }
    // Converts the id number into its resource name so the message names the view, not a raw
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
