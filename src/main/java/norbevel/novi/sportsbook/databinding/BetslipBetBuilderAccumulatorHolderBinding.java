/*
 * Resolves the nineteen named views of the betslip_bet_builder_accumulator_holder layout under a
 * ConstraintLayout root. Among them are a nested header binding, a PriceEditText, a
 * VelbetecShortKeyboard and a MaterialCardView. Either inflate overload produces the tree and
 * calls bind, which walks the ids in a fixed order and binds the included header through its own
 * class. The object is constructed only once every view is found. A missing id or a root of the
 * wrong class ends bind with an exception, never a partial binding.
 */
package norbevel.novi.sportsbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norbevel.novi.sportsbook.R;
import norbevel.novi.sportsbook.ui.views.PriceEditText;
import norbevel.novi.sportsbook.ui.views.keyboard.VelbetecShortKeyboard;

import com.google.android.material.card.MaterialCardView;

/**
 * Typed references to the views of R.layout.betslip_bet_builder_accumulator_holder that carry an id.
 */
public final class BetslipBetBuilderAccumulatorHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Header binding whose fields are selectionCheckBox and titleBet, obtained through
   * BetslipBetBuilderHeaderBinding.bind.
   */
  @NonNull
  public final BetslipBetBuilderHeaderBinding betSlipBetBuilderHeader;

  @NonNull
  public final PriceEditText betSlipBetPrice;

  @NonNull
  public final TextView betSlipOddPrice;

  @NonNull
  public final VelbetecShortKeyboard betSlipSortKeyBoard;

  @NonNull
  public final MaterialCardView cardViewChoices;

  /**
   * Typed as plain View, so the lookup accepts any view class with this id; nonCombinedView is
   * handled the same way.
   */
  @NonNull
  public final View dividerView;

  @NonNull
  public final TextView freeBetAmount;

  @NonNull
  public final ConstraintLayout freeBetLayout;

  @NonNull
  public final ImageView imgArrow;

  /**
   * Despite the img prefix this is a LinearLayout. The lookup fails with ClassCastException if the
   * layout gives this id a view that is not one.
   */
  @NonNull
  public final LinearLayout imgBanker;

  @NonNull
  public final TextView imgBankerText;

  @NonNull
  public final ImageView imgFreeBet;

  @NonNull
  public final FrameLayout nonCombinedLayout;

  @NonNull
  public final View nonCombinedView;

  @NonNull
  public final ImageView oddImgState;

  @NonNull
  public final TextView optionsBet;

  @NonNull
  public final ImageView removeBetBuilderImg;

  @NonNull
  public final FrameLayout selectionLayout;

  @NonNull
  public final LinearLayout singleSelectionBBLayout;

  /**
   * Private; instances come only from bind, which passes the arguments in the same order as these
   * parameters.
   */
  private BetslipBetBuilderAccumulatorHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull BetslipBetBuilderHeaderBinding betSlipBetBuilderHeader,
      @NonNull PriceEditText betSlipBetPrice, @NonNull TextView betSlipOddPrice,
      @NonNull VelbetecShortKeyboard betSlipSortKeyBoard, @NonNull MaterialCardView cardViewChoices,
      @NonNull View dividerView, @NonNull TextView freeBetAmount,
      @NonNull ConstraintLayout freeBetLayout, @NonNull ImageView imgArrow,
      @NonNull LinearLayout imgBanker, @NonNull TextView imgBankerText,
      @NonNull ImageView imgFreeBet, @NonNull FrameLayout nonCombinedLayout,
      @NonNull View nonCombinedView, @NonNull ImageView oddImgState, @NonNull TextView optionsBet,
      @NonNull ImageView removeBetBuilderImg, @NonNull FrameLayout selectionLayout,
      @NonNull LinearLayout singleSelectionBBLayout) {
    this.rootView = rootView;
    this.betSlipBetBuilderHeader = betSlipBetBuilderHeader;
    this.betSlipBetPrice = betSlipBetPrice;
    this.betSlipOddPrice = betSlipOddPrice;
    this.betSlipSortKeyBoard = betSlipSortKeyBoard;
    this.cardViewChoices = cardViewChoices;
    this.dividerView = dividerView;
    this.freeBetAmount = freeBetAmount;
    this.freeBetLayout = freeBetLayout;
    this.imgArrow = imgArrow;
    this.imgBanker = imgBanker;
    this.imgBankerText = imgBankerText;
    this.imgFreeBet = imgFreeBet;
    this.nonCombinedLayout = nonCombinedLayout;
    this.nonCombinedView = nonCombinedView;
    this.oddImgState = oddImgState;
    this.optionsBet = optionsBet;
    this.removeBetBuilderImg = removeBetBuilderImg;
    this.selectionLayout = selectionLayout;
    this.singleSelectionBBLayout = singleSelectionBBLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BetslipBetBuilderAccumulatorHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BetslipBetBuilderAccumulatorHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so bind gets the holder's own root even when attachToParent is true. In
    // that case parent must be non-null for addView.
    View root = inflater.inflate(R.layout.betslip_bet_builder_accumulator_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BetslipBetBuilderAccumulatorHolderBinding bind(@NonNull View rootView) {
    // Tracks the id of the view being looked up; it is the only state carried to the error path.
    int id;
    missingId: {
      id = R.id.betSlipBetBuilderHeader;
      // Fetched as a plain View because it is only handed to the header binding below, not stored.
      View betSlipBetBuilderHeader = ViewBindings.findChildViewById(rootView, id);
      if (betSlipBetBuilderHeader == null) {
        break missingId;
      }
      // The header's own bind runs here. A missing selectionCheckBox or titleBet throws from
      // there, naming that id, before betSlipBetPrice is checked.
      BetslipBetBuilderHeaderBinding binding_betSlipBetBuilderHeader = BetslipBetBuilderHeaderBinding.bind(betSlipBetBuilderHeader);

      id = R.id.betSlipBetPrice;
      // findChildViewById is generic, so the cast to PriceEditText happens on assignment. A view
      // of another class with this id raises ClassCastException rather than the missing-id
      // message.
      PriceEditText betSlipBetPrice = ViewBindings.findChildViewById(rootView, id);
      if (betSlipBetPrice == null) {
        break missingId;
      }

      id = R.id.betSlipOddPrice;
      TextView betSlipOddPrice = ViewBindings.findChildViewById(rootView, id);
      if (betSlipOddPrice == null) {
        break missingId;
      }

      id = R.id.betSlipSortKeyBoard;
      // Example: if both this keyboard and cardViewChoices are absent, the message names
      // betSlipSortKeyBoard, since checks stop at the first failure.
      VelbetecShortKeyboard betSlipSortKeyBoard = ViewBindings.findChildViewById(rootView, id);
      if (betSlipSortKeyBoard == null) {
        break missingId;
      }

      id = R.id.cardViewChoices;
      MaterialCardView cardViewChoices = ViewBindings.findChildViewById(rootView, id);
      if (cardViewChoices == null) {
        break missingId;
      }

      id = R.id.dividerView;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.freeBetAmount;
      TextView freeBetAmount = ViewBindings.findChildViewById(rootView, id);
      if (freeBetAmount == null) {
        break missingId;
      }

      id = R.id.freeBetLayout;
      ConstraintLayout freeBetLayout = ViewBindings.findChildViewById(rootView, id);
      if (freeBetLayout == null) {
        break missingId;
      }

      id = R.id.imgArrow;
      ImageView imgArrow = ViewBindings.findChildViewById(rootView, id);
      if (imgArrow == null) {
        break missingId;
      }

      id = R.id.imgBanker;
      LinearLayout imgBanker = ViewBindings.findChildViewById(rootView, id);
      if (imgBanker == null) {
        break missingId;
      }

      // Looked up from rootView, not from imgBanker, so it is found wherever it sits in the tree.
      id = R.id.imgBankerText;
      TextView imgBankerText = ViewBindings.findChildViewById(rootView, id);
      if (imgBankerText == null) {
        break missingId;
      }

      id = R.id.imgFreeBet;
      ImageView imgFreeBet = ViewBindings.findChildViewById(rootView, id);
      if (imgFreeBet == null) {
        break missingId;
      }

      id = R.id.nonCombinedLayout;
      FrameLayout nonCombinedLayout = ViewBindings.findChildViewById(rootView, id);
      if (nonCombinedLayout == null) {
        break missingId;
      }

      id = R.id.nonCombinedView;
      // Plain View like dividerView, so no class is enforced for it.
      View nonCombinedView = ViewBindings.findChildViewById(rootView, id);
      if (nonCombinedView == null) {
        break missingId;
      }

      id = R.id.oddImgState;
      ImageView oddImgState = ViewBindings.findChildViewById(rootView, id);
      if (oddImgState == null) {
        break missingId;
      }

      id = R.id.optionsBet;
      TextView optionsBet = ViewBindings.findChildViewById(rootView, id);
      if (optionsBet == null) {
        break missingId;
      }

      id = R.id.removeBetBuilderImg;
      ImageView removeBetBuilderImg = ViewBindings.findChildViewById(rootView, id);
      if (removeBetBuilderImg == null) {
        break missingId;
      }

      id = R.id.selectionLayout;
      FrameLayout selectionLayout = ViewBindings.findChildViewById(rootView, id);
      if (selectionLayout == null) {
        break missingId;
      }

      id = R.id.singleSelectionBBLayout;
      // Last of the nineteen checks; once it passes, every constructor argument is non-null.
      LinearLayout singleSelectionBBLayout = ViewBindings.findChildViewById(rootView, id);
      if (singleSelectionBBLayout == null) {
        break missingId;
      }

      // The root cast comes last, so a non-ConstraintLayout root is reported as ClassCastException
      // only after all lookups succeed.
      return new BetslipBetBuilderAccumulatorHolderBinding((ConstraintLayout) rootView,
          binding_betSlipBetBuilderHeader, betSlipBetPrice, betSlipOddPrice, betSlipSortKeyBoard,
          cardViewChoices, dividerView, freeBetAmount, freeBetLayout, imgArrow, imgBanker,
          imgBankerText, imgFreeBet, nonCombinedLayout, nonCombinedView, oddImgState, optionsBet,
          removeBetBuilderImg, selectionLayout, singleSelectionBBLayout);
    }
    // id still holds the failed lookup's value, and getResourceName turns it into a
    // package:type/entry string, such as one ending in id/selectionLayout. Failures inside the
    // header never reach this line.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
