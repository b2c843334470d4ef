/*
 * Holds typed references to the child views of one layout whose root is a MaterialCardView, built
 * either from a LayoutInflater or from a view that is already inflated. Both inflate overloads end
 * in bind. bind finds each child by id under the root, wraps the currentOddContainer child in a
 * nested binding, and only then calls the private constructor, so an instance exists only once
 * every lookup has succeeded. The fields are final and point at the views in the hierarchy itself.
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
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norbevel.novi.sportsbook.R;

import com.google.android.material.card.MaterialCardView;

public final class HolderUserOpenBetBuilderUserBetsBinding implements ViewBinding {
  /**
   * The root of the inflated layout, which getRoot returns as a MaterialCardView; parentContainer
   * refers to this same object.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView accumualorExpandStateImageView;

  @NonNull
  public final TextView accumulatorChoices;

  @NonNull
  public final MaterialCardView accumulatorExpandButton;

  @NonNull
  public final TextView betAmmount;

  @NonNull
  public final TextView betAmmountTitle;

  @NonNull
  public final TextView betTypeCaption;

  /**
   * A nested binding for an included sub-layout, built by HolderCompareBetsCurrentOddBinding.bind
   * from the child under R.id.currentOddContainer, so callers reach its views through this object
   * rather than through a plain View.
   */
  @NonNull
  public final HolderCompareBetsCurrentOddBinding currentOddContainer;

  @NonNull
  public final ImageView freeBet;

  @NonNull
  public final LinearLayoutCompat fundsInfoContainer;

  @NonNull
  public final LinearLayoutCompat fundsLayout;

  @NonNull
  public final LinearLayout imgBanker;

  @NonNull
  public final TextView imgBankerText;

  @NonNull
  public final TextView isSuspended;

  @NonNull
  public final ConstraintLayout mainCnt;

  /**
   * Not looked up by id: bind casts the root view itself into this field, so it is the same
   * instance that getRoot() returns.
   */
  @NonNull
  public final MaterialCardView parentContainer;

  @NonNull
  public final LinearLayoutCompat pinCheckBox;

  @NonNull
  public final TextView placementPrice;

  @NonNull
  public final TextView returnAmmount;

  @NonNull
  public final TextView returnTitle;

  @NonNull
  public final ImageView selectionCheckBox;

  /**
   * Private, so that instances come only from bind, which has already checked every argument for
   * null; the constructor only stores the references.
   */
  private HolderUserOpenBetBuilderUserBetsBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageView accumualorExpandStateImageView, @NonNull TextView accumulatorChoices,
      @NonNull MaterialCardView accumulatorExpandButton, @NonNull TextView betAmmount,
      @NonNull TextView betAmmountTitle, @NonNull TextView betTypeCaption,
      @NonNull HolderCompareBetsCurrentOddBinding currentOddContainer, @NonNull ImageView freeBet,
      @NonNull LinearLayoutCompat fundsInfoContainer, @NonNull LinearLayoutCompat fundsLayout,
      @NonNull LinearLayout imgBanker, @NonNull TextView imgBankerText,
      @NonNull TextView isSuspended, @NonNull ConstraintLayout mainCnt,
      @NonNull MaterialCardView parentContainer, @NonNull LinearLayoutCompat pinCheckBox,
      @NonNull TextView placementPrice, @NonNull TextView returnAmmount,
      @NonNull TextView returnTitle, @NonNull ImageView selectionCheckBox) {
    this.rootView = rootView;
    this.accumualorExpandStateImageView = accumualorExpandStateImageView;
    this.accumulatorChoices = accumulatorChoices;
    this.accumulatorExpandButton = accumulatorExpandButton;
    this.betAmmount = betAmmount;
    this.betAmmountTitle = betAmmountTitle;
    this.betTypeCaption = betTypeCaption;
    this.currentOddContainer = currentOddContainer;
    this.freeBet = freeBet;
    this.fundsInfoContainer = fundsInfoContainer;
    this.fundsLayout = fundsLayout;
    this.imgBanker = imgBanker;
    this.imgBankerText = imgBankerText;
    this.isSuspended = isSuspended;
    this.mainCnt = mainCnt;
    this.parentContainer = parentContainer;
    this.pinCheckBox = pinCheckBox;
    this.placementPrice = placementPrice;
    this.returnAmmount = returnAmmount;
    this.returnTitle = returnTitle;
    this.selectionCheckBox = selectionCheckBox;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_* attributes are not resolved against any
   * container and nothing is attached.
   */
  @NonNull
  public static HolderUserOpenBetBuilderUserBetsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HolderUserOpenBetBuilderUserBetsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so that the root gets layout parameters suited to it. attachToRoot
    // stays false so that inflate returns the layout root, which bind needs, rather than the
    // parent.
    View root = inflater.inflate(R.layout.holder_user_open_bet_builder_user_bets, parent, false);
    // Attaching happens here by hand after inflation. With attachToParent true the parent must be
    // non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderUserOpenBetBuilderUserBetsBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its id.
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the id just tried,
    // which skips the constructor and falls through to the error below. For example, if both
    // betAmmount and freeBet are absent, betAmmount is checked first, so the error names it.
    missingId: {
      id = R.id.accumualorExpandStateImageView;
      // findChildViewById searches the descendants of rootView, so it would not find an id that
      // sits on the root itself; that is why parentContainer is cast instead.
      ImageView accumualorExpandStateImageView = ViewBindings.findChildViewById(rootView, id);
      if (accumualorExpandStateImageView == null) {
        break missingId;
      }

      id = R.id.accumulatorChoices;
      TextView accumulatorChoices = ViewBindings.findChildViewById(rootView, id);
      if (accumulatorChoices == null) {
        break missingId;
      }

      id = R.id.accumulatorExpandButton;
      MaterialCardView accumulatorExpandButton = ViewBindings.findChildViewById(rootView, id);
      if (accumulatorExpandButton == null) {
        break missingId;
      }

      id = R.id.betAmmount;
      TextView betAmmount = ViewBindings.findChildViewById(rootView, id);
      if (betAmmount == null) {
        break missingId;
      }

      id = R.id.betAmmountTitle;
      TextView betAmmountTitle = ViewBindings.findChildViewById(rootView, id);
      if (betAmmountTitle == null) {
        break missingId;
      }

      id = R.id.betTypeCaption;
      TextView betTypeCaption = ViewBindings.findChildViewById(rootView, id);
      if (betTypeCaption == null) {
        break missingId;
      }

      id = R.id.currentOddContainer;
      View currentOddContainer = ViewBindings.findChildViewById(rootView, id);
      if (currentOddContainer == null) {
        break missingId;
      }
      // The nested bind runs before the lookups that follow it, so anything it throws surfaces
      // ahead of a missing freeBet or any later view.
      HolderCompareBetsCurrentOddBinding binding_currentOddContainer = HolderCompareBetsCurrentOddBinding.bind(currentOddContainer);

      id = R.id.freeBet;
      ImageView freeBet = ViewBindings.findChildViewById(rootView, id);
      if (freeBet == null) {
        break missingId;
      }

      id = R.id.fundsInfoContainer;
      LinearLayoutCompat fundsInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (fundsInfoContainer == null) {
        break missingId;
      }

      id = R.id.fundsLayout;
      LinearLayoutCompat fundsLayout = ViewBindings.findChildViewById(rootView, id);
      if (fundsLayout == null) {
        break missingId;
      }

      id = R.id.imgBanker;
      LinearLayout imgBanker = ViewBindings.findChildViewById(rootView, id);
      if (imgBanker == null) {
        break missingId;
      }

      id = R.id.imgBankerText;
      TextView imgBankerText = ViewBindings.findChildViewById(rootView, id);
      if (imgBankerText == null) {
        break missingId;
      }

      id = R.id.isSuspended;
      TextView isSuspended = ViewBindings.findChildViewById(rootView, id);
      if (isSuspended == null) {
        break missingId;
      }

      id = R.id.mainCnt;
      ConstraintLayout mainCnt = ViewBindings.findChildViewById(rootView, id);
      if (mainCnt == null) {
        break missingId;
      }

      // The cast assumes the layout root is a MaterialCardView; any other root type fails here
      // with ClassCastException, not with the missing-view error.
      MaterialCardView parentContainer = (MaterialCardView) rootView;

      id = R.id.pinCheckBox;
      LinearLayoutCompat pinCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (pinCheckBox == null) {
        break missingId;
      }

      id = R.id.placementPrice;
      TextView placementPrice = ViewBindings.findChildViewById(rootView, id);
      if (placementPrice == null) {
        break missingId;
      }

      id = R.id.returnAmmount;
      TextView returnAmmount = ViewBindings.findChildViewById(rootView, id);
      if (returnAmmount == null) {
        break missingId;
      }

      id = R.id.returnTitle;
      TextView returnTitle = ViewBindings.findChildViewById(rootView, id);
      if (returnTitle == null) {
        break missingId;
      }

      id = R.id.selectionCheckBox;
      ImageView selectionCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (selectionCheckBox == null) {
        break missingId;
      }

      // Reached only when every lookup above returned non-null. The root is passed twice, once as
      // rootView and once as parentContainer.
      return new HolderUserOpenBetBuilderUserBetsBinding((MaterialCardView) rootView,
          accumualorExpandStateImageView, accumulatorChoices, accumulatorExpandButton, betAmmount,
          betAmmountTitle, betTypeCaption, binding_currentOddContainer, freeBet, fundsInfoContainer,
          fundsLayout, imgBanker, imgBankerText, isSuspended, mainCnt, parentContainer, pinCheckBox,
          placementPrice, returnAmmount, returnTitle, selectionCheckBox);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message names
    // the view that is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
