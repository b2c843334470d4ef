/*
 * Holds typed references to the twenty-one child views of the view_mid_keyboard layout, most of
 * them MaterialCardView. Both inflate overloads produce the root and pass it to bind. Code with an
 * already inflated root can call bind directly. bind looks up every child by id in a fixed order
 * and hands them with the root to the private constructor. The class sets no listeners or values;
 * it only exposes the views through final fields fixed at construction.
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

import com.google.android.material.card.MaterialCardView;

/**
 * Instances are created only by bind, since the constructor is private. getRoot satisfies the
 * ViewBinding contract for generic callers.
 */
public final class ViewMidKeyboardBinding implements ViewBinding {
  /**
   * Private and returned by getRoot. bind's cast means the layout's top element must be a
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView emptyKeyboardSpace;

  @NonNull
  public final ImageView imagePolygon;

  @NonNull
  public final MaterialCardView keyBoardNumberPlusFifty;

  @NonNull
  public final MaterialCardView keyBoardNumberPlusFive;

  @NonNull
  public final MaterialCardView keyBoardNumberPlusTen;

  @NonNull
  public final MaterialCardView keyBoardNumberPlusTwenty;

  @NonNull
  public final MaterialCardView keyboardDelete;

  /**
   * A ConstraintLayout found below the root by id. It is a separate view from rootView, which is
   * what getRoot returns.
   */
  @NonNull
  public final ConstraintLayout keyboardLayout;

  /**
   * Declared as plain View, so whatever element type carries this id satisfies bind; only its
   * presence is checked.
   */
  @NonNull
  public final View keyboardLoadingStateView;

  @NonNull
  public final MaterialCardView keyboardNumberEight;

  @NonNull
  public final MaterialCardView keyboardNumberFive;

  @NonNull
  public final MaterialCardView keyboardNumberFour;

  @NonNull
  public final MaterialCardView keyboardNumberNine;

  @NonNull
  public final MaterialCardView keyboardNumberOne;

  @NonNull
  public final MaterialCardView keyboardNumberSeven;

  @NonNull
  public final MaterialCardView keyboardNumberSix;

  @NonNull
  public final MaterialCardView keyboardNumberThree;

  @NonNull
  public final MaterialCardView keyboardNumberTwo;

  @NonNull
  public final MaterialCardView keyboardNumberZero;

  /**
   * The field keyboardSeparator holds the card, and keyboardSeparatorValue below holds a TextView
   * found by its own id; bind requires both separately.
   */
  @NonNull
  public final MaterialCardView keyboardSeparator;

  @NonNull
  public final TextView keyboardSeparatorValue;

  /**
   * Only assigns fields. Each child argument has already been checked non-null by bind, its only
   * caller.
   */
  private ViewMidKeyboardBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView emptyKeyboardSpace, @NonNull ImageView imagePolygon,
      @NonNull MaterialCardView keyBoardNumberPlusFifty,
      @NonNull MaterialCardView keyBoardNumberPlusFive,
      @NonNull MaterialCardView keyBoardNumberPlusTen,
      @NonNull MaterialCardView keyBoardNumberPlusTwenty, @NonNull MaterialCardView keyboardDelete,
      @NonNull ConstraintLayout keyboardLayout, @NonNull View keyboardLoadingStateView,
      @NonNull MaterialCardView keyboardNumberEight, @NonNull MaterialCardView keyboardNumberFive,
      @NonNull MaterialCardView keyboardNumberFour, @NonNull MaterialCardView keyboardNumberNine,
      @NonNull MaterialCardView keyboardNumberOne, @NonNull MaterialCardView keyboardNumberSeven,
      @NonNull MaterialCardView keyboardNumberSix, @NonNull MaterialCardView keyboardNumberThree,
      @NonNull MaterialCardView keyboardNumberTwo, @NonNull MaterialCardView keyboardNumberZero,
      @NonNull MaterialCardView keyboardSeparator, @NonNull TextView keyboardSeparatorValue) {
    this.rootView = rootView;
    this.emptyKeyboardSpace = emptyKeyboardSpace;
    this.imagePolygon = imagePolygon;
    this.keyBoardNumberPlusFifty = keyBoardNumberPlusFifty;
    this.keyBoardNumberPlusFive = keyBoardNumberPlusFive;
    this.keyBoardNumberPlusTen = keyBoardNumberPlusTen;
    this.keyBoardNumberPlusTwenty = keyBoardNumberPlusTwenty;
    this.keyboardDelete = keyboardDelete;
    this.keyboardLayout = keyboardLayout;
    this.keyboardLoadingStateView = keyboardLoadingStateView;
    this.keyboardNumberEight = keyboardNumberEight;
    this.keyboardNumberFive = keyboardNumberFive;
    this.keyboardNumberFour = keyboardNumberFour;
    this.keyboardNumberNine = keyboardNumberNine;
    this.keyboardNumberOne = keyboardNumberOne;
    this.keyboardNumberSeven = keyboardNumberSeven;
    this.keyboardNumberSix = keyboardNumberSix;
    this.keyboardNumberThree = keyboardNumberThree;
    this.keyboardNumberTwo = keyboardNumberTwo;
    this.keyboardNumberZero = keyboardNumberZero;
    this.keyboardSeparator = keyboardSeparator;
    this.keyboardSeparatorValue = keyboardSeparatorValue;
  }

  /**
   * Returns the root passed to bind, already cast, so callers get the top of the inflated keyboard
   * tree.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and does not attach. The caller must place getRoot() in a hierarchy,
   * and the root's layout params come from wherever it is added.
   */
  @NonNull
  public static ViewMidKeyboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent set to true needs a non-null parent, since parent.addView is called without a
   * check.
   */
  @NonNull
  public static ViewMidKeyboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so layout attributes on the root are resolved against it, while
    // attaching stays off here and is done explicitly below when requested.
    View root = inflater.inflate(R.layout.view_mid_keyboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each child with ViewBindings.findChildViewById, which searches the views below
   * rootView. The first missing id breaks out of the labelled block and reaches the exception.
   * Order decides which id is reported: if both keyboardDelete and keyboardSeparator are absent,
   * the message names keyboard_delete, looked up first.
   */
  @NonNull
  public static ViewMidKeyboardBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so that a missing view can be named in the exception.
    int id;
    // The block ends in a return, so the code after it runs only when a break fired on a null
    // lookup.
    missingId: {
      id = R.id.empty_keyboard_space;
      MaterialCardView emptyKeyboardSpace = ViewBindings.findChildViewById(rootView, id);
      if (emptyKeyboardSpace == null) {
        break missingId;
      }

      id = R.id.imagePolygon;
      ImageView imagePolygon = ViewBindings.findChildViewById(rootView, id);
      if (imagePolygon == null) {
        break missingId;
      }

      id = R.id.keyBoardNumberPlusFifty;
      MaterialCardView keyBoardNumberPlusFifty = ViewBindings.findChildViewById(rootView, id);
      if (keyBoardNumberPlusFifty == null) {
        break missingId;
      }

      id = R.id.keyBoardNumberPlusFive;
      MaterialCardView keyBoardNumberPlusFive = ViewBindings.findChildViewById(rootView, id);
      if (keyBoardNumberPlusFive == null) {
        break missingId;
      }

      id = R.id.keyBoardNumberPlusTen;
      MaterialCardView keyBoardNumberPlusTen = ViewBindings.findChildViewById(rootView, id);
      if (keyBoardNumberPlusTen == null) {
        break missingId;
      }

      id = R.id.keyBoardNumberPlusTwenty;
      MaterialCardView keyBoardNumberPlusTwenty = ViewBindings.findChildViewById(rootView, id);
      if (keyBoardNumberPlusTwenty == null) {
        break missingId;
      }

      id = R.id.keyboard_delete;
      MaterialCardView keyboardDelete = ViewBindings.findChildViewById(rootView, id);
      if (keyboardDelete == null) {
        break missingId;
      }

      id = R.id.keyboard_layout;
      ConstraintLayout keyboardLayout = ViewBindings.findChildViewById(rootView, id);
      if (keyboardLayout == null) {
        break missingId;
      }

      id = R.id.keyboardLoadingStateView;
      View keyboardLoadingStateView = ViewBindings.findChildViewById(rootView, id);
      if (keyboardLoadingStateView == null) {
        break missingId;
      }

      id = R.id.keyboard_number_eight;
      MaterialCardView keyboardNumberEight = ViewBindings.findChildViewById(rootView, id);
      if (keyboardNumberEight == null) {
        break missingId;
      }

      id = R.id.keyboard_number_five;
      MaterialCardView keyboardNumberFive = ViewBindings.findChildViewById(rootView, id);
      if (keyboardNumberFive == null) {
        break missingId;
      }

      id = R.id.keyboard_number_four;
      MaterialCardView keyboardNumberFour = ViewBindings.findChildViewById(rootView, id);
      if (keyboardNumberFour == null) {
        break missingId;
      }

      id = R.id.keyboard_number_nine;
      MaterialCardView keyboardNumberNine = ViewBindings.findChildViewById(rootView, id);
      if (keyboardNumberNine == null) {
        break missingId;
      }

      id = R.id.keyboard_number_one;
      MaterialCardView keyboardNumberOne = ViewBindings.findChildViewById(rootView, id);
      if (keyboardNumberOne == null) {
        break missingId;
      }

      id = R.id.keyboard_number_seven;
      MaterialCardView keyboardNumberSeven = ViewBindings.findChildViewById(rootView, id);
      if (keyboardNumberSeven == null) {
        break missingId;
      }

      id = R.id.keyboard_number_six;
      MaterialCardView keyboardNumberSix = ViewBindings.findChildViewById(rootView, id);
      if (keyboardNumberSix == null) {
        break missingId;
      }

      id = R.id.keyboard_number_three;
      MaterialCardView keyboardNumberThree = ViewBindings.findChildViewById(rootView, id);
      if (keyboardNumberThree == null) {
        break missingId;
      }

      id = R.id.keyboard_number_two;
      MaterialCardView keyboardNumberTwo = ViewBindings.findChildViewById(rootView, id);
      if (keyboardNumberTwo == null) {
        break missingId;
      }

      id = R.id.keyboard_number_zero;
      MaterialCardView keyboardNumberZero = ViewBindings.findChildViewById(rootView, id);
      if (keyboardNumberZero == null) {
        break missingId;
      }

      id = R.id.keyboard_separator;
      MaterialCardView keyboardSeparator = ViewBindings.findChildViewById(rootView, id);
      if (keyboardSeparator == null) {
        break missingId;
      }

      id = R.id.keyboard_separator_value;
      TextView keyboardSeparatorValue = ViewBindings.findChildViewById(rootView, id);
      if (keyboardSeparatorValue == null) {
        break missingId;
      }

      // Casting the root requires the layout's top element to be a ConstraintLayout. Otherwise
      // ClassCastException is thrown here after all lookups succeed.
      return new ViewMidKeyboardBinding((ConstraintLayout) rootView, emptyKeyboardSpace, imagePolygon,
          keyBoardNumberPlusFifty, keyBoardNumberPlusFive, keyBoardNumberPlusTen,
          keyBoardNumberPlusTwenty, keyboardDelete, keyboardLayout, keyboardLoadingStateView,
          keyboardNumberEight, keyboardNumberFive, keyboardNumberFour, keyboardNumberNine,
          keyboardNumberOne, keyboardNumberSeven, keyboardNumberSix, keyboardNumberThree,
          keyboardNumberTwo, keyboardNumberZero, keyboardSeparator, keyboardSeparatorValue);
    }
    // id still holds the identifier whose lookup returned null. getResourceName gives its
    // package:type/name form so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
