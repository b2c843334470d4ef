/*
 * Holds typed references to eleven views of an inflated pre_live_coupon_holder tree: a card, text
 * views, icons, two FrameLayouts, a plain View, and the root itself exposed again as itemId. Both
 * inflate overloads create the tree and hand its root to bind. bind looks up ten ids in a fixed
 * order and takes itemId from the root by casting. It returns the binding only when every lookup
 * succeeds; otherwise it throws, naming the first absent id.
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

import com.google.android.material.card.MaterialCardView;

/**
 * Typed references to the views of R.layout.pre_live_coupon_holder that carry an id.
 */
public final class PreLiveCouponHolderBinding implements ViewBinding {
  /**
   * The view given to bind; itemId refers to this same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as MaterialCardView, so the view with this id must be that class or a subclass.
   */
  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final TextView countryId;

  /**
   * Typed as plain View, so any view class under this id satisfies the lookup.
   */
  @NonNull
  public final View disabledState;

  @NonNull
  public final TextView eventId;

  @NonNull
  public final ImageView icnClose;

  @NonNull
  public final ImageView imgTick;

  /**
   * Not a child: this is the root view itself, identical to what getRoot returns, so changes
   * through either reference affect the same view.
   */
  @NonNull
  public final ConstraintLayout itemId;

  @NonNull
  public final ImageView relatedLeagues;

  @NonNull
  public final ImageView sportIcon;

  @NonNull
  public final FrameLayout stateNormal;

  @NonNull
  public final FrameLayout stateToBeDeleted;

  private PreLiveCouponHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView cardView, @NonNull TextView countryId, @NonNull View disabledState,
      @NonNull TextView eventId, @NonNull ImageView icnClose, @NonNull ImageView imgTick,
      @NonNull ConstraintLayout itemId, @NonNull ImageView relatedLeagues,
      @NonNull ImageView sportIcon, @NonNull FrameLayout stateNormal,
      @NonNull FrameLayout stateToBeDeleted) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.countryId = countryId;
    this.disabledState = disabledState;
    this.eventId = eventId;
    this.icnClose = icnClose;
    this.imgTick = imgTick;
    this.itemId = itemId;
    this.relatedLeagues = relatedLeagues;
    this.sportIcon = sportIcon;
    this.stateNormal = stateNormal;
    this.stateToBeDeleted = stateToBeDeleted;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreLiveCouponHolderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching; the caller adds getRoot to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreLiveCouponHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout root itself is returned; the parent only supplies its
    // layout params.
    View root = inflater.inflate(R.layout.pre_live_coupon_holder, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreLiveCouponHolderBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id still holding that view's id, so all ten lookups share
    // the single error path after the block.
    missingId: {
      id = R.id.cardView;
      // findChildViewById searches the root's children and their descendants, never the root
      // itself, and returns null for every id if the root is not a ViewGroup.
      MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.countryId;
      TextView countryId = ViewBindings.findChildViewById(rootView, id);
      if (countryId == null) {
        break missingId;
      }

      id = R.id.disabledState;
      // Any view type passes here, so this lookup can fail only when the id is absent.
      View disabledState = ViewBindings.findChildViewById(rootView, id);
      if (disabledState == null) {
        break missingId;
      }

      id = R.id.eventId;
      TextView eventId = ViewBindings.findChildViewById(rootView, id);
      if (eventId == null) {
        break missingId;
      }

      id = R.id.icnClose;
      ImageView icnClose = ViewBindings.findChildViewById(rootView, id);
      if (icnClose == null) {
        break missingId;
      }

      id = R.id.imgTick;
      ImageView imgTick = ViewBindings.findChildViewById(rootView, id);
      if (imgTick == null) {
        break missingId;
      }

      // No lookup for the root's own id: findChildViewById would not match the root, so it is
      // taken by casting. A root that is not a ConstraintLayout throws ClassCastException here,
      // before relatedLeagues and the later ids are checked.
      ConstraintLayout itemId = (ConstraintLayout) rootView;

      id = R.id.relatedLeagues;
      // relatedLeagues is looked up here but nowhere in the otherwise matching special-holder
      // binding, so this layout needs one more child.
      ImageView relatedLeagues = ViewBindings.findChildViewById(rootView, id);
      if (relatedLeagues == null) {
        break missingId;
      }

      id = R.id.sportIcon;
      ImageView sportIcon = ViewBindings.findChildViewById(rootView, id);
      if (sportIcon == null) {
        break missingId;
      }

      id = R.id.stateNormal;
      FrameLayout stateNormal = ViewBindings.findChildViewById(rootView, id);
      if (stateNormal == null) {
        break missingId;
      }

      id = R.id.stateToBeDeleted;
      // stateToBeDeleted is checked last, so it is reported only when every other view was found.
      FrameLayout stateToBeDeleted = ViewBindings.findChildViewById(rootView, id);
      if (stateToBeDeleted == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order; rootView and itemId are passed as
      // the same object.
      return new PreLiveCouponHolderBinding((ConstraintLayout) rootView, cardView, countryId,
          disabledState, eventId, icnClose, imgTick, itemId, relatedLeagues, sportIcon, stateNormal,
          stateToBeDeleted);
    }
    // For example, if icnClose and sportIcon are both absent, the break fires at icnClose first,
    // so only a name ending in id/icnClose is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
