/*
 * Holds typed references to the views of the register_fragment_step_five layout, whose root is a
 * ScrollView. Either inflate overload inflates that layout and passes the root to bind. bind finds
 * nineteen required descendants by id, in field-name order, and hands them with the root to the
 * private constructor. If any lookup returns null, the search stops and a NullPointerException
 * names the first absent id, so a partly filled binding is never returned. All fields are final
 * and set once.
 */
package norbevel.novi.sportsbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norbevel.novi.sportsbook.R;
import norbevel.novi.sportsbook.ui.views.NoviRecyclerView;
import norbevel.novi.sportsbook.ui.views.RegisterBannerView;
import norbevel.novi.sportsbook.ui.views.RegistrationFooterView;
import norbevel.novi.sportsbook.ui.views.animationable.CircularProgressButton;

public final class RegisterFragmentStepFiveBinding implements ViewBinding {
  /**
   * Typed as ScrollView, so getRoot returns the scrolling container itself; its child views are
   * reached only through the public fields.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView bonusPreviewTextView;

  @NonNull
  public final CheckBox boxUserOffers;

  @NonNull
  public final LinearLayoutCompat boxUserOffersLayout;

  @NonNull
  public final CheckBox callOfferCheckBox;

  /**
   * Like every field here, this holds exactly the object found under its id. The declared class
   * must match the view in the layout, or bind fails with ClassCastException when the lookup
   * result is assigned.
   */
  @NonNull
  public final CircularProgressButton depositBtn;

  @NonNull
  public final ConstraintLayout depositLimitLayout;

  @NonNull
  public final CheckBox emailOfferCheckBox;

  @NonNull
  public final TextView favoriteTeamTextView;

  @NonNull
  public final RegistrationFooterView footerView;

  @NonNull
  public final RadioGroup radioGroupWelcomeBonus;

  @NonNull
  public final NoviRecyclerView regLimitRecycler;

  @NonNull
  public final RegisterBannerView registerBannerView;

  /**
   * Held as a plain View, so a view of any class under this id satisfies the lookup.
   */
  @NonNull
  public final View seperatorView;

  @NonNull
  public final CheckBox smsOfferCheckBox;

  /**
   * This field and the next two come from separate ids, each looked up from the root. Each must be
   * present on its own: finding the container does not mean the image and Spinner were found.
   */
  @NonNull
  public final RelativeLayout spinnerFavouriteTeam;

  @NonNull
  public final ImageView spinnerImageFavouriteTeam;

  @NonNull
  public final Spinner spinnerInternalFavouriteTeam;

  @NonNull
  public final ConstraintLayout welcomeBonusLayout;

  @NonNull
  public final TextView welcomeBonusTextView;

  /**
   * Private, so instances come only from bind. The parameter order matches the call at the end of
   * bind and must be kept in step with it if a view is added or removed.
   */
  private RegisterFragmentStepFiveBinding(@NonNull ScrollView rootView,
      @NonNull TextView bonusPreviewTextView, @NonNull CheckBox boxUserOffers,
      @NonNull LinearLayoutCompat boxUserOffersLayout, @NonNull CheckBox callOfferCheckBox,
      @NonNull CircularProgressButton depositBtn, @NonNull ConstraintLayout depositLimitLayout,
      @NonNull CheckBox emailOfferCheckBox, @NonNull TextView favoriteTeamTextView,
      @NonNull RegistrationFooterView footerView, @NonNull RadioGroup radioGroupWelcomeBonus,
      @NonNull NoviRecyclerView regLimitRecycler,
      @NonNull RegisterBannerView registerBannerView, @NonNull View seperatorView,
      @NonNull CheckBox smsOfferCheckBox, @NonNull RelativeLayout spinnerFavouriteTeam,
      @NonNull ImageView spinnerImageFavouriteTeam, @NonNull Spinner spinnerInternalFavouriteTeam,
      @NonNull ConstraintLayout welcomeBonusLayout, @NonNull TextView welcomeBonusTextView) {
    this.rootView = rootView;
    this.bonusPreviewTextView = bonusPreviewTextView;
    this.boxUserOffers = boxUserOffers;
    this.boxUserOffersLayout = boxUserOffersLayout;
    this.callOfferCheckBox = callOfferCheckBox;
    this.depositBtn = depositBtn;
    this.depositLimitLayout = depositLimitLayout;
    this.emailOfferCheckBox = emailOfferCheckBox;
    this.favoriteTeamTextView = favoriteTeamTextView;
    this.footerView = footerView;
    this.radioGroupWelcomeBonus = radioGroupWelcomeBonus;
    this.regLimitRecycler = regLimitRecycler;
    this.registerBannerView = registerBannerView;
    this.seperatorView = seperatorView;
    this.smsOfferCheckBox = smsOfferCheckBox;
    this.spinnerFavouriteTeam = spinnerFavouriteTeam;
    this.spinnerImageFavouriteTeam = spinnerImageFavouriteTeam;
    this.spinnerInternalFavouriteTeam = spinnerInternalFavouriteTeam;
    this.welcomeBonusLayout = welcomeBonusLayout;
    this.welcomeBonusTextView = welcomeBonusTextView;
  }

  /**
   * Returns the ScrollView stored at construction, the same instance that was passed to bind.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent and without attaching, so the root's layout params are left for
   * whatever container later receives it.
   */
  @NonNull
  public static RegisterFragmentStepFiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; when it is true, the root is added to
   * parent with addView.
   */
  @NonNull
  public static RegisterFragmentStepFiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, because true would make inflate return the parent,
    // while bind needs the layout's own ScrollView root.
    View root = inflater.inflate(R.layout.register_fragment_step_five, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RegisterFragmentStepFiveBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A missing view breaks out with id set to that view's id, which skips the return. Reaching
    // the lines after this block therefore means a lookup failed and id names it.
    missingId: {
      id = R.id.bonusPreviewTextView;
      // Lookups search beneath rootView, from the first field to the last. The first null ends the
      // search, so later views are not checked at all.
      TextView bonusPreviewTextView = ViewBindings.findChildViewById(rootView, id);
      if (bonusPreviewTextView == null) {
        break missingId;
      }

      id = R.id.boxUserOffers;
      CheckBox boxUserOffers = ViewBindings.findChildViewById(rootView, id);
      if (boxUserOffers == null) {
        break missingId;
      }

      id = R.id.boxUserOffersLayout;
      LinearLayoutCompat boxUserOffersLayout = ViewBindings.findChildViewById(rootView, id);
      if (boxUserOffersLayout == null) {
        break missingId;
      }

      id = R.id.callOfferCheckBox;
      CheckBox callOfferCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (callOfferCheckBox == null) {
        break missingId;
      }

      id = R.id.depositBtn;
      // The assignment casts the generic lookup result to CircularProgressButton. A view of
      // another class under depositBtn throws ClassCastException here, not the missing-view error.
      CircularProgressButton depositBtn = ViewBindings.findChildViewById(rootView, id);
      if (depositBtn == null) {
        break missingId;
      }

      id = R.id.depositLimitLayout;
      ConstraintLayout depositLimitLayout = ViewBindings.findChildViewById(rootView, id);
      if (depositLimitLayout == null) {
        break missingId;
      }

      id = R.id.emailOfferCheckBox;
      CheckBox emailOfferCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (emailOfferCheckBox == null) {
        break missingId;
      }

      id = R.id.favoriteTeamTextView;
      TextView favoriteTeamTextView = ViewBindings.findChildViewById(rootView, id);
      if (favoriteTeamTextView == null) {
        break missingId;
      }

      id = R.id.footerView;
      RegistrationFooterView footerView = ViewBindings.findChildViewById(rootView, id);
      if (footerView == null) {
        break missingId;
      }

      id = R.id.radioGroupWelcomeBonus;
      RadioGroup radioGroupWelcomeBonus = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupWelcomeBonus == null) {
        break missingId;
      }

      id = R.id.regLimitRecycler;
      NoviRecyclerView regLimitRecycler = ViewBindings.findChildViewById(rootView, id);
      if (regLimitRecycler == null) {
        break missingId;
      }

      id = R.id.registerBannerView;
      RegisterBannerView registerBannerView = ViewBindings.findChildViewById(rootView, id);
      if (registerBannerView == null) {
        break missingId;
      }

      id = R.id.seperatorView;
      View seperatorView = ViewBindings.findChildViewById(rootView, id);
      if (seperatorView == null) {
        break missingId;
      }

      id = R.id.smsOfferCheckBox;
      CheckBox smsOfferCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (smsOfferCheckBox == null) {
        break missingId;
      }

      id = R.id.spinnerFavouriteTeam;
      RelativeLayout spinnerFavouriteTeam = ViewBindings.findChildViewById(rootView, id);
      if (spinnerFavouriteTeam == null) {
        break missingId;
      }

      id = R.id.spinnerImageFavouriteTeam;
      ImageView spinnerImageFavouriteTeam = ViewBindings.findChildViewById(rootView, id);
      if (spinnerImageFavouriteTeam == null) {
        break missingId;
      }

      id = R.id.spinnerInternalFavouriteTeam;
      Spinner spinnerInternalFavouriteTeam = ViewBindings.findChildViewById(rootView, id);
      if (spinnerInternalFavouriteTeam == null) {
        break missingId;
      }

      id = R.id.welcomeBonusLayout;
      ConstraintLayout welcomeBonusLayout = ViewBindings.findChildViewById(rootView, id);
      if (welcomeBonusLayout == null) {
        break missingId;
      }

      id = R.id.welcomeBonusTextView;
      TextView welcomeBonusTextView = ViewBindings.findChildViewById(rootView, id);
      if (welcomeBonusTextView == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups succeed. The cast here throws ClassCastException if
      // the root is not a ScrollView, since this is the only line that checks the root's class.
      return new RegisterFragmentStepFiveBinding((ScrollView) rootView, bonusPreviewTextView,
          boxUserOffers, boxUserOffersLayout, callOfferCheckBox, depositBtn, depositLimitLayout,
          emailOfferCheckBox, favoriteTeamTextView, footerView, radioGroupWelcomeBonus,
          regLimitRecycler, registerBannerView, seperatorView, smsOfferCheckBox,
          spinnerFavouriteTeam, spinnerImageFavouriteTeam, spinnerInternalFavouriteTeam,
          welcomeBonusLayout, welcomeBonusTextView);
    }
    // Example: if boxUserOffers and smsOfferCheckBox are both absent, the search stops at
    // boxUserOffers and id holds R.id.boxUserOffers. The message then reads "Missing required view
    // with ID:" followed by that id's full name, of the form package:id/boxUserOffers.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
