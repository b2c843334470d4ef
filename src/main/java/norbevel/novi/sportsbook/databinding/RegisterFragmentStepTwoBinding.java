/*
 * Holds typed references to the views of the register_fragment_step_two layout, whose root is a
 * ScrollView. The inflate overloads inflate that layout and pass its root to bind, which finds
 * seventeen required descendants by id, in field-name order. bind then builds the binding through
 * the private constructor. The first id that is not found stops the search and is named in a
 * NullPointerException, so a binding is only returned with every field filled. Fields are final
 * and never reassigned.
 */
package norbevel.novi.sportsbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norbevel.novi.sportsbook.R;
import norbevel.novi.sportsbook.ui.views.RegisterBannerView;
import norbevel.novi.sportsbook.ui.views.RegisterStepperView;
import norbevel.novi.sportsbook.ui.views.RegisterTextInputLayout;
import norbevel.novi.sportsbook.ui.views.RegistrationFooterView;
import norbevel.novi.sportsbook.ui.views.animationable.CircularProgressButton;

public final class RegisterFragmentStepTwoBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the view passed to bind, cast to ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout back;

  @NonNull
  public final ConstraintLayout buttons;

  @NonNull
  public final Button dateOfBirth;

  @NonNull
  public final TextView dateOfBirthErrorTextView;

  @NonNull
  public final TextView dateOfBirthTextView;

  /**
   * Uses the same R.id.footerView as the step five binding. Each binding searches only its own
   * inflated tree, so the shared id does not clash.
   */
  @NonNull
  public final RegistrationFooterView footerView;

  @NonNull
  public final TextView genderTextView;

  /**
   * Required like every other field: if the layout lacks this id, bind throws, even though a
   * Guideline only positions other views inside a ConstraintLayout.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final RegisterTextInputLayout lastNameRegisterInputLayout;

  @NonNull
  public final RegisterTextInputLayout nameRegisterInputLayout;

  @NonNull
  public final CircularProgressButton next;

  @NonNull
  public final RegisterBannerView registerBannerView;

  /**
   * The two radio buttons and their group are looked up separately from the root, so each is
   * checked on its own. bind does not confirm that the buttons sit inside the group.
   */
  @NonNull
  public final RadioButton registerRadioFemale;

  @NonNull
  public final RadioGroup registerRadioGroupGender;

  @NonNull
  public final RadioButton registerRadioMale;

  @NonNull
  public final View seperatorView;

  @NonNull
  public final RegisterStepperView stepperView;

  /**
   * Private, and bind is the only caller. The parameter order must be kept in step with the call
   * at the end of bind.
   */
  private RegisterFragmentStepTwoBinding(@NonNull ScrollView rootView, @NonNull LinearLayout back,
      @NonNull ConstraintLayout buttons, @NonNull Button dateOfBirth,
      @NonNull TextView dateOfBirthErrorTextView, @NonNull TextView dateOfBirthTextView,
      @NonNull RegistrationFooterView footerView, @NonNull TextView genderTextView,
      @NonNull Guideline guideline,
      @NonNull RegisterTextInputLayout lastNameRegisterInputLayout,
      @NonNull RegisterTextInputLayout nameRegisterInputLayout, @NonNull CircularProgressButton next,
      @NonNull RegisterBannerView registerBannerView,
      @NonNull RadioButton registerRadioFemale, @NonNull RadioGroup registerRadioGroupGender,
      @NonNull RadioButton registerRadioMale, @NonNull View seperatorView,
      @NonNull RegisterStepperView stepperView) {
    this.rootView = rootView;
    this.back = back;
    this.buttons = buttons;
    this.dateOfBirth = dateOfBirth;
    this.dateOfBirthErrorTextView = dateOfBirthErrorTextView;
    this.dateOfBirthTextView = dateOfBirthTextView;
    this.footerView = footerView;
    this.genderTextView = genderTextView;
    this.guideline = guideline;
    this.lastNameRegisterInputLayout = lastNameRegisterInputLayout;
    this.nameRegisterInputLayout = nameRegisterInputLayout;
    this.next = next;
    this.registerBannerView = registerBannerView;
    this.registerRadioFemale = registerRadioFemale;
    this.registerRadioGroupGender = registerRadioGroupGender;
    this.registerRadioMale = registerRadioMale;
    this.seperatorView = seperatorView;
    this.stepperView = stepperView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Equivalent to inflate with a null parent and no attaching, so the root gets no layout params
   * derived from a parent.
   */
  @NonNull
  public static RegisterFragmentStepTwoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true the parent must be non-null, because addView is called on it after
   * inflation.
   */
  @NonNull
  public static RegisterFragmentStepTwoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation, so the returned view is the layout's own root. Passing the
    // parent still lets the inflater build suitable layout params.
    View root = inflater.inflate(R.layout.register_fragment_step_two, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RegisterFragmentStepTwoBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Each lookup that returns null breaks out with id left at the failing id. The return at the
    // end is reached only if all seventeen lookups succeed.
    missingId: {
      id = R.id.back;
      LinearLayout back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.buttons;
      ConstraintLayout buttons = ViewBindings.findChildViewById(rootView, id);
      if (buttons == null) {
        break missingId;
      }

      id = R.id.dateOfBirth;
      // As with every lookup, the result is cast to the local's declared type on assignment. A
      // Button field over a view of another class throws ClassCastException rather than the
      // missing-view error.
      Button dateOfBirth = ViewBindings.findChildViewById(rootView, id);
      if (dateOfBirth == null) {
        break missingId;
      }

      id = R.id.dateOfBirthErrorTextView;
      TextView dateOfBirthErrorTextView = ViewBindings.findChildViewById(rootView, id);
      if (dateOfBirthErrorTextView == null) {
        break missingId;
      }

      id = R.id.dateOfBirthTextView;
      TextView dateOfBirthTextView = ViewBindings.findChildViewById(rootView, id);
      if (dateOfBirthTextView == null) {
        break missingId;
      }

      id = R.id.footerView;
      RegistrationFooterView footerView = ViewBindings.findChildViewById(rootView, id);
      if (footerView == null) {
        break missingId;
      }

      id = R.id.genderTextView;
      TextView genderTextView = ViewBindings.findChildViewById(rootView, id);
      if (genderTextView == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.lastNameRegisterInputLayout;
      RegisterTextInputLayout lastNameRegisterInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (lastNameRegisterInputLayout == null) {
        break missingId;
      }

      id = R.id.nameRegisterInputLayout;
      RegisterTextInputLayout nameRegisterInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (nameRegisterInputLayout == null) {
        break missingId;
      }

      id = R.id.next;
      CircularProgressButton next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.registerBannerView;
      RegisterBannerView registerBannerView = ViewBindings.findChildViewById(rootView, id);
      if (registerBannerView == null) {
        break missingId;
      }

      id = R.id.registerRadioFemale;
      RadioButton registerRadioFemale = ViewBindings.findChildViewById(rootView, id);
      if (registerRadioFemale == null) {
        break missingId;
      }

      id = R.id.registerRadioGroupGender;
      RadioGroup registerRadioGroupGender = ViewBindings.findChildViewById(rootView, id);
      if (registerRadioGroupGender == null) {
        break missingId;
      }

      id = R.id.registerRadioMale;
      RadioButton registerRadioMale = ViewBindings.findChildViewById(rootView, id);
      if (registerRadioMale == null) {
        break missingId;
      }

      id = R.id.seperatorView;
      View seperatorView = ViewBindings.findChildViewById(rootView, id);
      if (seperatorView == null) {
        break missingId;
      }

      id = R.id.stepperView;
      RegisterStepperView stepperView = ViewBindings.findChildViewById(rootView, id);
      if (stepperView == null) {
        break missingId;
      }

      // Only this line checks the root's class: a root that is not a ScrollView throws
      // ClassCastException here, after every child has been found.
      return new RegisterFragmentStepTwoBinding((ScrollView) rootView, back, buttons, dateOfBirth,
          dateOfBirthErrorTextView, dateOfBirthTextView, footerView, genderTextView, guideline,
          lastNameRegisterInputLayout, nameRegisterInputLayout, next, registerBannerView,
          registerRadioFemale, registerRadioGroupGender, registerRadioMale, seperatorView,
          stepperView);
    }
    // Example: if only dateOfBirthErrorTextView is missing, the first three lookups succeed and
    // the fourth breaks out with id equal to R.id.dateOfBirthErrorTextView. The thrown message
    // then ends with its full resource name, of the form package:id/dateOfBirthErrorTextView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
