/*
 * Binds four RadioButtons and two TextViews of the holder_registration_group_radio layout under a
 * LinearLayout root. Instances are created by inflate, then bind, then the private constructor.
 * bind checks all six ids in the order the fields are written and stops at the first one missing,
 * so any constructed instance holds six non-null views. This class only holds references: checked
 * state, listeners and any grouping of the radio buttons are left to callers and the layout.
 */
package norbevel.novi.sportsbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norbevel.novi.sportsbook.R;

/**
 * Typed references to the views of R.layout.holder_registration_group_radio that carry an id.
 */
public final class HolderRegistrationGroupRadioBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton dailyLimitDepositRadioBtn;

  @NonNull
  public final TextView depositLimitTextView;

  @NonNull
  public final TextView limitChoiceInfo;

  @NonNull
  public final RadioButton monthlyLimitDepositRadioBtn;

  @NonNull
  public final RadioButton noLimitRadioBtn;

  @NonNull
  public final RadioButton weeklyLimitDepositRadioBtn;

  /**
   * The constructor is private, so instances come only from bind, which has confirmed that every
   * argument was found. depositLimitTextView and limitChoiceInfo are neighbouring TextView
   * parameters, so swapping them in the call would compile and quietly bind each field to the
   * other view.
   */
  private HolderRegistrationGroupRadioBinding(@NonNull LinearLayout rootView,
      @NonNull RadioButton dailyLimitDepositRadioBtn, @NonNull TextView depositLimitTextView,
      @NonNull TextView limitChoiceInfo, @NonNull RadioButton monthlyLimitDepositRadioBtn,
      @NonNull RadioButton noLimitRadioBtn, @NonNull RadioButton weeklyLimitDepositRadioBtn) {
    this.rootView = rootView;
    this.dailyLimitDepositRadioBtn = dailyLimitDepositRadioBtn;
    this.depositLimitTextView = depositLimitTextView;
    this.limitChoiceInfo = limitChoiceInfo;
    this.monthlyLimitDepositRadioBtn = monthlyLimitDepositRadioBtn;
    this.noLimitRadioBtn = noLimitRadioBtn;
    this.weeklyLimitDepositRadioBtn = weeklyLimitDepositRadioBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the root typed as LinearLayout, narrowing the View return type of the interface.
    return rootView;
  }

  @NonNull
  public static HolderRegistrationGroupRadioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HolderRegistrationGroupRadioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params for the root. The flag is applied afterwards
    // through addView, which requires a non-null parent when the flag is true.
    View root = inflater.inflate(R.layout.holder_registration_group_radio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderRegistrationGroupRadioBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block turns any failed lookup into a jump to the error path below. The code
    // after the block runs only on such a jump.
    missingId: {
      id = R.id.dailyLimitDepositRadioBtn;
      RadioButton dailyLimitDepositRadioBtn = ViewBindings.findChildViewById(rootView, id);
      if (dailyLimitDepositRadioBtn == null) {
        break missingId;
      }

      id = R.id.depositLimitTextView;
      TextView depositLimitTextView = ViewBindings.findChildViewById(rootView, id);
      if (depositLimitTextView == null) {
        break missingId;
      }

      // Example: if only limitChoiceInfo is missing, the first two lookups succeed, id is set to
      // limitChoiceInfo, and the null check breaks out. The thrown message then ends with
      // id/limitChoiceInfo, and the three radio buttons after it are never looked up.
      id = R.id.limitChoiceInfo;
      TextView limitChoiceInfo = ViewBindings.findChildViewById(rootView, id);
      if (limitChoiceInfo == null) {
        break missingId;
      }

      id = R.id.monthlyLimitDepositRadioBtn;
      RadioButton monthlyLimitDepositRadioBtn = ViewBindings.findChildViewById(rootView, id);
      if (monthlyLimitDepositRadioBtn == null) {
        break missingId;
      }

      id = R.id.noLimitRadioBtn;
      RadioButton noLimitRadioBtn = ViewBindings.findChildViewById(rootView, id);
      if (noLimitRadioBtn == null) {
        break missingId;
      }

      id = R.id.weeklyLimitDepositRadioBtn;
      RadioButton weeklyLimitDepositRadioBtn = ViewBindings.findChildViewById(rootView, id);
      if (weeklyLimitDepositRadioBtn == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all six lookups succeed. A root of another
      // type throws ClassCastException here rather than the missing-view exception.
      return new HolderRegistrationGroupRadioBinding((LinearLayout) rootView,
          dailyLimitDepositRadioBtn, depositLimitTextView, limitChoiceInfo,
          monthlyLimitDepositRadioBtn, noLimitRadioBtn, weeklyLimitDepositRadioBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix joined to the resolved name of the first absent view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
