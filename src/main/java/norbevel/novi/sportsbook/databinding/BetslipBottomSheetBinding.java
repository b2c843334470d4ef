/*
 * Wraps an inflated betslip bottom-sheet layout whose root is a ConstraintLayout, and exposes its
 * child views as final fields so callers can reach them directly. Either inflate overload builds
 * the view tree and hands it to bind. bind looks up each required id in a fixed order, binds the
 * two included button layouts through their own binding classes, and passes everything to the
 * private constructor. If a required view is absent, bind stops at the first missing one and
 * throws with that id's resource name. An instance only holds references, and none of its fields
 * change after construction.
 */
package norbevel.novi.sportsbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norbevel.novi.sportsbook.R;
import norbevel.novi.sportsbook.ui.views.NoviRecyclerView;

public final class BetslipBottomSheetBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot(); bind supplies it by casting its own argument to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the binding object for the included button layout, not the view itself; bind builds it
   * by passing the child with id betSlipBtnLayout to BetslipButtonBinding.bind.
   */
  @NonNull
  public final BetslipButtonBinding betSlipBtnLayout;

  /**
   * Built the same way from the child with id betSlipBtnLayoutReceipt, using
   * BetslipButtonReceiptBinding.bind.
   */
  @NonNull
  public final BetslipButtonReceiptBinding betSlipBtnLayoutReceipt;

  @NonNull
  public final TextView betSlipClear;

  @NonNull
  public final ConstraintLayout betSlipContainer;

  /**
   * Same object as rootView: bind stores the root itself here instead of searching for it, so this
   * field and getRoot() return one view.
   */
  @NonNull
  public final ConstraintLayout betSlipContainerRoot;

  @NonNull
  public final TextView betSlipNumberOfBets;

  @NonNull
  public final TextView betSlipTitle;

  @NonNull
  public final ImageButton collapseExpand;

  @NonNull
  public final ConstraintLayout constraintBtnHolder;

  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final Guideline guidelineBetSlip;

  @NonNull
  public final LinearLayoutCompat layoutShare;

  @NonNull
  public final NoviRecyclerView recyclerMessages;

  @NonNull
  public final NoviRecyclerView recyclerViewBetSlip;

  @NonNull
  public final ConstraintLayout staticContent;

  @NonNull
  public final ImageView successImg;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView titleExtra;

  /**
   * Called only from bind, which has already rejected nulls; it stores each reference as given and
   * checks nothing.
   */
  private BetslipBottomSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull BetslipButtonBinding betSlipBtnLayout,
      @NonNull BetslipButtonReceiptBinding betSlipBtnLayoutReceipt,
      @NonNull TextView betSlipClear, @NonNull ConstraintLayout betSlipContainer,
      @NonNull ConstraintLayout betSlipContainerRoot, @NonNull TextView betSlipNumberOfBets,
      @NonNull TextView betSlipTitle, @NonNull ImageButton collapseExpand,
      @NonNull ConstraintLayout constraintBtnHolder, @NonNull CoordinatorLayout coordinator,
      @NonNull Guideline guidelineBetSlip, @NonNull LinearLayoutCompat layoutShare,
      @NonNull NoviRecyclerView recyclerMessages, @NonNull NoviRecyclerView recyclerViewBetSlip,
      @NonNull ConstraintLayout staticContent, @NonNull ImageView successImg,
      @NonNull TextView title, @NonNull TextView titleExtra) {
    this.rootView = rootView;
    this.betSlipBtnLayout = betSlipBtnLayout;
    this.betSlipBtnLayoutReceipt = betSlipBtnLayoutReceipt;
    this.betSlipClear = betSlipClear;
    this.betSlipContainer = betSlipContainer;
    this.betSlipContainerRoot = betSlipContainerRoot;
    this.betSlipNumberOfBets = betSlipNumberOfBets;
    this.betSlipTitle = betSlipTitle;
    this.collapseExpand = collapseExpand;
    this.constraintBtnHolder = constraintBtnHolder;
    this.coordinator = coordinator;
    this.guidelineBetSlip = guidelineBetSlip;
    this.layoutShare = layoutShare;
    this.recyclerMessages = recyclerMessages;
    this.recyclerViewBetSlip = recyclerViewBetSlip;
    this.staticContent = staticContent;
    this.successImg = successImg;
    this.title = title;
    this.titleExtra = titleExtra;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BetslipBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attachment, so the root is inflated without a parent to resolve its
    // layout attributes against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BetslipBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attachToRoot false lets the inflater use parent for the root's
    // layout params while still returning the root itself, which bind needs; with true it would
    // return parent instead.
    View root = inflater.inflate(R.layout.betslip_bottom_sheet, parent, false);
    // attachToParent true requires a non-null parent, since addView is then called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BetslipBottomSheetBinding bind(@NonNull View rootView) {
    // Each step writes the id it is about to look up here first, so after a break this names the
    // view that was missing.
    int id;
    // A break from this labelled block skips the constructor call and lands on the throw after it;
    // only a full pass returns.
    missingId: {
      id = R.id.betSlipBtnLayout;
      // findChildViewById yields null when no view with this id is found under rootView, and that
      // null sends control to the throw.
      View betSlipBtnLayout = ViewBindings.findChildViewById(rootView, id);
      if (betSlipBtnLayout == null) {
        break missingId;
      }
      // If this nested bind throws, the lookups below never run, and its exception reaches the
      // caller instead of the one at the end.
      BetslipButtonBinding betSlipBtnLayoutBinding = BetslipButtonBinding.bind(betSlipBtnLayout);

      id = R.id.betSlipBtnLayoutReceipt;
      View betSlipBtnLayoutReceipt = ViewBindings.findChildViewById(rootView, id);
      if (betSlipBtnLayoutReceipt == null) {
        break missingId;
      }
      BetslipButtonReceiptBinding betSlipBtnLayoutReceiptBinding = BetslipButtonReceiptBinding.bind(betSlipBtnLayoutReceipt);

      id = R.id.betSlipClear;
      TextView betSlipClear = ViewBindings.findChildViewById(rootView, id);
      if (betSlipClear == null) {
        break missingId;
      }

      id = R.id.betSlipContainer;
      ConstraintLayout betSlipContainer = ViewBindings.findChildViewById(rootView, id);
      if (betSlipContainer == null) {
        break missingId;
      }

      // No lookup happens here, so id keeps its previous value; the cast throws ClassCastException
      // if the root is not a ConstraintLayout.
      ConstraintLayout betSlipContainerRoot = (ConstraintLayout) rootView;

      id = R.id.betSlipNumberOfBets;
      TextView betSlipNumberOfBets = ViewBindings.findChildViewById(rootView, id);
      if (betSlipNumberOfBets == null) {
        break missingId;
      }

      id = R.id.betSlipTitle;
      TextView betSlipTitle = ViewBindings.findChildViewById(rootView, id);
      if (betSlipTitle == null) {
        break missingId;
      }

      id = R.id.collapseExpand;
      ImageButton collapseExpand = ViewBindings.findChildViewById(rootView, id);
      if (collapseExpand == null) {
        break missingId;
      }

      id = R.id.constraintBtnHolder;
      ConstraintLayout constraintBtnHolder = ViewBindings.findChildViewById(rootView, id);
      if (constraintBtnHolder == null) {
        break missingId;
      }

      id = R.id.coordinator;
      CoordinatorLayout coordinator = ViewBindings.findChildViewById(rootView, id);
      if (coordinator == null) {
        break missingId;
      }

      id = R.id.guidelineBetSlip;
      Guideline guidelineBetSlip = ViewBindings.findChildViewById(rootView, id);
      if (guidelineBetSlip == null) {
        break missingId;
      }

      id = R.id.layoutShare;
      LinearLayoutCompat layoutShare = ViewBindings.findChildViewById(rootView, id);
      if (layoutShare == null) {
        break missingId;
      }

      id = R.id.recyclerMessages;
      NoviRecyclerView recyclerMessages = ViewBindings.findChildViewById(rootView, id);
      if (recyclerMessages == null) {
        break missingId;
      }

      id = R.id.recyclerViewBetSlip;
      NoviRecyclerView recyclerViewBetSlip = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewBetSlip == null) {
        break missingId;
      }

      id = R.id.staticContent;
      ConstraintLayout staticContent = ViewBindings.findChildViewById(rootView, id);
      if (staticContent == null) {
        break missingId;
      }

      id = R.id.successImg;
      ImageView successImg = ViewBindings.findChildViewById(rootView, id);
      if (successImg == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.titleExtra;
      TextView titleExtra = ViewBindings.findChildViewById(rootView, id);
      if (titleExtra == null) {
        break missingId;
      }

      return new BetslipBottomSheetBinding((ConstraintLayout) rootView, betSlipBtnLayoutBinding,
          betSlipBtnLayoutReceiptBinding, betSlipClear, betSlipContainer,
          betSlipContainerRoot, betSlipNumberOfBets, betSlipTitle, collapseExpand,
          constraintBtnHolder, coordinator, guidelineBetSlip, layoutShare, recyclerMessages,
          recyclerViewBetSlip, staticContent, successImg, title, titleExtra);
    }
    // Example: if only titleExtra is absent, all earlier lookups pass and id still holds
    // R.id.titleExtra. getResourceName then turns it into a name of the form package:id/titleExtra
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view is reported; lookups after it are never attempted.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
