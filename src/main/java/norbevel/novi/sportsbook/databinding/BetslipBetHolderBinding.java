/*
 * Wraps one betslip_bet_holder view tree and exposes its descendants as final public fields that
 * stay fixed for the binding's lifetime. Both inflate overloads create the tree and pass its root
 * to bind. bind looks up thirty-seven ids under the root in a fixed order and takes the root
 * itself as itemViewContainer. It then passes all of these to the private constructor. If any
 * lookup returns null, no instance is created and a NullPointerException names the first missing
 * id.
 */
package norbevel.novi.sportsbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norbevel.novi.sportsbook.R;
import norbevel.novi.sportsbook.ui.views.PriceEditText;
import norbevel.novi.sportsbook.ui.views.keyboard.VelbetecMidKeyboard;
import norbevel.novi.sportsbook.ui.views.keyboard.VelbetecShortKeyboard;

/**
 * Final, and built only through bind, so each instance corresponds to exactly one inflated tree
 * and none of its references are ever reassigned.
 */
public final class BetslipBetHolderBinding implements ViewBinding {
  /**
   * Root of the bound tree. bind stores the same object here and in itemViewContainer, so
   * getRoot() and itemViewContainer are always the identical reference.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier barierPrice;

  @NonNull
  public final Barrier barierSelection;

  @NonNull
  public final Barrier barierSelectionBetType;

  @NonNull
  public final Barrier barrierReturnsOddChange;

  @NonNull
  public final TextView betGame;

  @NonNull
  public final PriceEditText betSlipBetPrice;

  /**
   * This layout needs both betSlipMidKeyBoard and betSlipSortKeyBoard to be present at once; bind
   * throws if either is absent.
   */
  @NonNull
  public final VelbetecMidKeyboard betSlipMidKeyBoard;

  @NonNull
  public final TextView betSlipOddPrice;

  @NonNull
  public final TextView betSlipProfit;

  @NonNull
  public final TextView betSlipProfitLabel;

  @NonNull
  public final VelbetecShortKeyboard betSlipSortKeyBoard;

  @NonNull
  public final TextView betType;

  @NonNull
  public final ConstraintLayout deleteAction;

  @NonNull
  public final ImageView deleteOption;

  @NonNull
  public final TextView deleteText;

  /**
   * Typed as plain View, like nonCombinedView, so any view class with this id passes bind.
   */
  @NonNull
  public final View dividerView;

  @NonNull
  public final TextView freeBetAmount;

  @NonNull
  public final ConstraintLayout freeBetLayout;

  @NonNull
  public final LinearLayout imgBanker;

  @NonNull
  public final TextView imgBankerText;

  @NonNull
  public final LinearLayout imgDelete;

  @NonNull
  public final ImageView imgDisabled;

  @NonNull
  public final ImageView imgFreeBet;

  @NonNull
  public final ImageView imgGameLive;

  @NonNull
  public final ImageView imgGameType;

  /**
   * Never looked up by id: bind assigns the root view to it, so it is the same object getRoot
   * returns, and any change made through one is visible through the other.
   */
  @NonNull
  public final ConstraintLayout itemViewContainer;

  @NonNull
  public final FrameLayout keyboardCnt;

  @NonNull
  public final LinearLayout layoutOddChange;

  @NonNull
  public final LinearLayout layoutReturns;

  @NonNull
  public final TextView messageOddChange;

  @NonNull
  public final FrameLayout nonCombinedLayout;

  /**
   * Plain View type, so bind accepts whatever view class the layout places under this id.
   */
  @NonNull
  public final View nonCombinedView;

  @NonNull
  public final ImageView oddImgState;

  /**
   * Declared as Barrier, so the view under rightLineConstraint must be a Barrier, or the
   * assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final Barrier rightLineConstraint;

  @NonNull
  public final CheckBox selectionCheckBox;

  @NonNull
  public final FrameLayout selectionLayout;

  @NonNull
  public final ImageView taxIcon;

  @NonNull
  public final TextView titleBet;

  /**
   * Only bind calls this constructor, and only after every lookup succeeded, so no field is ever
   * null. There are thirty-nine parameters, many sharing the TextView, ImageView or Barrier type,
   * so an argument in the wrong slot still compiles. Keep this order and the call at the end of
   * bind in step.
   */
  private BetslipBetHolderBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barierPrice,
      @NonNull Barrier barierSelection, @NonNull Barrier barierSelectionBetType,
      @NonNull Barrier barrierReturnsOddChange, @NonNull TextView betGame,
      @NonNull PriceEditText betSlipBetPrice, @NonNull VelbetecMidKeyboard betSlipMidKeyBoard,
      @NonNull TextView betSlipOddPrice, @NonNull TextView betSlipProfit,
      @NonNull TextView betSlipProfitLabel, @NonNull VelbetecShortKeyboard betSlipSortKeyBoard,
      @NonNull TextView betType, @NonNull ConstraintLayout deleteAction,
      @NonNull ImageView deleteOption, @NonNull TextView deleteText, @NonNull View dividerView,
      @NonNull TextView freeBetAmount, @NonNull ConstraintLayout freeBetLayout,
      @NonNull LinearLayout imgBanker, @NonNull TextView imgBankerText,
      @NonNull LinearLayout imgDelete, @NonNull ImageView imgDisabled, @NonNull ImageView imgFreeBet,
      @NonNull ImageView imgGameLive, @NonNull ImageView imgGameType,
      @NonNull ConstraintLayout itemViewContainer, @NonNull FrameLayout keyboardCnt,
      @NonNull LinearLayout layoutOddChange, @NonNull LinearLayout layoutReturns,
      @NonNull TextView messageOddChange, @NonNull FrameLayout nonCombinedLayout,
      @NonNull View nonCombinedView, @NonNull ImageView oddImgState,
      @NonNull Barrier rightLineConstraint, @NonNull CheckBox selectionCheckBox,
      @NonNull FrameLayout selectionLayout, @NonNull ImageView taxIcon,
      @NonNull TextView titleBet) {
    // rootView here and itemViewContainer below are filled from two arguments that bind sets to
    // the same root object.
    this.rootView = rootView;
    this.barierPrice = barierPrice;
    this.barierSelection = barierSelection;
    this.barierSelectionBetType = barierSelectionBetType;
    this.barrierReturnsOddChange = barrierReturnsOddChange;
    this.betGame = betGame;
    this.betSlipBetPrice = betSlipBetPrice;
    this.betSlipMidKeyBoard = betSlipMidKeyBoard;
    this.betSlipOddPrice = betSlipOddPrice;
    this.betSlipProfit = betSlipProfit;
    this.betSlipProfitLabel = betSlipProfitLabel;
    this.betSlipSortKeyBoard = betSlipSortKeyBoard;
    this.betType = betType;
    this.deleteAction = deleteAction;
    this.deleteOption = deleteOption;
    this.deleteText = deleteText;
    this.dividerView = dividerView;
    this.freeBetAmount = freeBetAmount;
    this.freeBetLayout = freeBetLayout;
    this.imgBanker = imgBanker;
    this.imgBankerText = imgBankerText;
    this.imgDelete = imgDelete;
    this.imgDisabled = imgDisabled;
    this.imgFreeBet = imgFreeBet;
    this.imgGameLive = imgGameLive;
    this.imgGameType = imgGameType;
    this.itemViewContainer = itemViewContainer;
    this.keyboardCnt = keyboardCnt;
    this.layoutOddChange = layoutOddChange;
    this.layoutReturns = layoutReturns;
    this.messageOddChange = messageOddChange;
    this.nonCombinedLayout = nonCombinedLayout;
    this.nonCombinedView = nonCombinedView;
    this.oddImgState = oddImgState;
    this.rightLineConstraint = rightLineConstraint;
    this.selectionCheckBox = selectionCheckBox;
    this.selectionLayout = selectionLayout;
    this.taxIcon = taxIcon;
    this.titleBet = titleBet;
  }

  /**
   * Returns the root bind received, which is also the object held in itemViewContainer.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root is inflated without parent-derived layout params and is not
   * attached anywhere.
   */
  @NonNull
  public static BetslipBetHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BetslipBetHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never left to the inflater. parent only lets it derive layout params for root,
    // and the attach happens afterwards by hand.
    View root = inflater.inflate(R.layout.betslip_bet_holder, parent, false);
    // attachToParent set to true with a null parent fails at addView, so callers passing true must
    // also pass a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after addView, so if a view is missing, the exception is thrown with root
    // already inside parent.
    return bind(root);
  }

  @NonNull
  public static BetslipBetHolderBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress. When a lookup returns null, it stays at that value
    // for the error message after the block.
    int id;
    // Each null result breaks out of this labeled block past the return. Control reaches the
    // constructor call only when every lookup succeeds.
    missingId: {
      id = R.id.barierPrice;
      // findChildViewById searches the root's children and casts its generic result to the
      // declared type at assignment. A view with the right id but another class throws
      // ClassCastException instead of taking the missing-id path.
      Barrier barierPrice = ViewBindings.findChildViewById(rootView, id);
      if (barierPrice == null) {
        break missingId;
      }

      id = R.id.barierSelection;
      Barrier barierSelection = ViewBindings.findChildViewById(rootView, id);
      if (barierSelection == null) {
        break missingId;
      }

      id = R.id.barierSelectionBetType;
      Barrier barierSelectionBetType = ViewBindings.findChildViewById(rootView, id);
      if (barierSelectionBetType == null) {
        break missingId;
      }

      id = R.id.barrierReturnsOddChange;
      Barrier barrierReturnsOddChange = ViewBindings.findChildViewById(rootView, id);
      if (barrierReturnsOddChange == null) {
        break missingId;
      }

      id = R.id.betGame;
      TextView betGame = ViewBindings.findChildViewById(rootView, id);
      if (betGame == null) {
        break missingId;
      }

      id = R.id.betSlipBetPrice;
      PriceEditText betSlipBetPrice = ViewBindings.findChildViewById(rootView, id);
      if (betSlipBetPrice == null) {
        break missingId;
      }

      // Looked up just like the short keyboard further down; neither keyboard is optional in this
      // layout.
      id = R.id.betSlipMidKeyBoard;
      VelbetecMidKeyboard betSlipMidKeyBoard = ViewBindings.findChildViewById(rootView, id);
      if (betSlipMidKeyBoard == null) {
        break missingId;
      }

      id = R.id.betSlipOddPrice;
      TextView betSlipOddPrice = ViewBindings.findChildViewById(rootView, id);
      if (betSlipOddPrice == null) {
        break missingId;
      }

      id = R.id.betSlipProfit;
      TextView betSlipProfit = ViewBindings.findChildViewById(rootView, id);
      if (betSlipProfit == null) {
        break missingId;
      }

      id = R.id.betSlipProfitLabel;
      TextView betSlipProfitLabel = ViewBindings.findChildViewById(rootView, id);
      if (betSlipProfitLabel == null) {
        break missingId;
      }

      id = R.id.betSlipSortKeyBoard;
      VelbetecShortKeyboard betSlipSortKeyBoard = ViewBindings.findChildViewById(rootView, id);
      if (betSlipSortKeyBoard == null) {
        break missingId;
      }

      id = R.id.betType;
      TextView betType = ViewBindings.findChildViewById(rootView, id);
      if (betType == null) {
        break missingId;
      }

      id = R.id.deleteAction;
      ConstraintLayout deleteAction = ViewBindings.findChildViewById(rootView, id);
      if (deleteAction == null) {
        break missingId;
      }

      id = R.id.deleteOption;
      ImageView deleteOption = ViewBindings.findChildViewById(rootView, id);
      if (deleteOption == null) {
        break missingId;
      }

      id = R.id.deleteText;
      TextView deleteText = ViewBindings.findChildViewById(rootView, id);
      if (deleteText == null) {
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

      id = R.id.imgDelete;
      LinearLayout imgDelete = ViewBindings.findChildViewById(rootView, id);
      if (imgDelete == null) {
        break missingId;
      }

      id = R.id.imgDisabled;
      ImageView imgDisabled = ViewBindings.findChildViewById(rootView, id);
      if (imgDisabled == null) {
        break missingId;
      }

      id = R.id.imgFreeBet;
      ImageView imgFreeBet = ViewBindings.findChildViewById(rootView, id);
      if (imgFreeBet == null) {
        break missingId;
      }

      id = R.id.imgGameLive;
      ImageView imgGameLive = ViewBindings.findChildViewById(rootView, id);
      if (imgGameLive == null) {
        break missingId;
      }

      id = R.id.imgGameType;
      ImageView imgGameType = ViewBindings.findChildViewById(rootView, id);
      if (imgGameType == null) {
        break missingId;
      }

      // The root view itself is the item container.
      ConstraintLayout itemViewContainer = (ConstraintLayout) rootView;

      // itemViewContainer was taken from the root just above without a lookup, because
      // findChildViewById searches only the root's children and would not return the root. A root
      // that is not a ConstraintLayout has already failed at that cast, before any of the lookups
      // from here on run.
      id = R.id.keyboard_cnt;
      FrameLayout keyboardCnt = ViewBindings.findChildViewById(rootView, id);
      if (keyboardCnt == null) {
        break missingId;
      }

      id = R.id.layoutOddChange;
      LinearLayout layoutOddChange = ViewBindings.findChildViewById(rootView, id);
      if (layoutOddChange == null) {
        break missingId;
      }

      id = R.id.layoutReturns;
      LinearLayout layoutReturns = ViewBindings.findChildViewById(rootView, id);
      if (layoutReturns == null) {
        break missingId;
      }

      id = R.id.messageOddChange;
      TextView messageOddChange = ViewBindings.findChildViewById(rootView, id);
      if (messageOddChange == null) {
        break missingId;
      }

      // nonCombinedLayout and nonCombinedView are two separate required ids, so both must exist in
      // the layout.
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

      id = R.id.oddImgState;
      ImageView oddImgState = ViewBindings.findChildViewById(rootView, id);
      if (oddImgState == null) {
        break missingId;
      }

      id = R.id.rightLineConstraint;
      Barrier rightLineConstraint = ViewBindings.findChildViewById(rootView, id);
      if (rightLineConstraint == null) {
        break missingId;
      }

      // The binding holds only this one CheckBox; a non-CheckBox view with this id fails the
      // assignment cast instead of breaking out.
      id = R.id.selectionCheckBox;
      CheckBox selectionCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (selectionCheckBox == null) {
        break missingId;
      }

      id = R.id.selectionLayout;
      FrameLayout selectionLayout = ViewBindings.findChildViewById(rootView, id);
      if (selectionLayout == null) {
        break missingId;
      }

      id = R.id.taxIcon;
      ImageView taxIcon = ViewBindings.findChildViewById(rootView, id);
      if (taxIcon == null) {
        break missingId;
      }

      id = R.id.titleBet;
      TextView titleBet = ViewBindings.findChildViewById(rootView, id);
      if (titleBet == null) {
        break missingId;
      }

      // The root is cast again here, giving the same object already held in itemViewContainer.
      // Arguments match the constructor one for one, with itemViewContainer in the slot after
      // imgGameType.
      return new BetslipBetHolderBinding((ConstraintLayout) rootView, barierPrice, barierSelection,
          barierSelectionBetType, barrierReturnsOddChange, betGame, betSlipBetPrice,
          betSlipMidKeyBoard, betSlipOddPrice, betSlipProfit, betSlipProfitLabel,
          betSlipSortKeyBoard, betType, deleteAction, deleteOption, deleteText, dividerView,
          freeBetAmount, freeBetLayout, imgBanker, imgBankerText, imgDelete, imgDisabled,
          imgFreeBet, imgGameLive, imgGameType, itemViewContainer, keyboardCnt, layoutOddChange,
          layoutReturns, messageOddChange, nonCombinedLayout, nonCombinedView, oddImgState,
          rightLineConstraint, selectionCheckBox, selectionLayout, taxIcon, titleBet);
    }
    // getResourceName expands the saved id into its package:type/entry form. For example, with
    // betGame and titleBet both absent, the scan stops at betGame, so only betGame appears in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means inflate and bind never hand out a partly filled
    // binding. Because the type is NullPointerException, a caller catching only other exception
    // types will not intercept it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
