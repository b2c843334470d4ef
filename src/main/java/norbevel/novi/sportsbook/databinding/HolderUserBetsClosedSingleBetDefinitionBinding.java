/*
 * Binds fourteen looked-up descendants of the holder_user_bets_closed_single_bet_definition
 * layout, plus the root itself, which must be a MaterialCardView. bind resolves the ids in field
 * order and fails on the first one missing. Otherwise it passes the root twice to the constructor,
 * once as rootView and once as parentCardView. Three fields use custom view classes, and the rest
 * are seven TextViews, three ImageViews and one ConstraintLayout.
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
import norbevel.novi.sportsbook.ui.views.openBet.ClosedBetsCaptionView;
import norbevel.novi.sportsbook.ui.views.openBet.ClosedBetsImagesView;
import norbevel.novi.sportsbook.ui.views.openBet.ClosedBetsResultView;

import com.google.android.material.card.MaterialCardView;

/**
 * Typed references to the views of R.layout.holder_user_bets_closed_single_bet_definition that carry an id.
 */
public final class HolderUserBetsClosedSingleBetDefinitionBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView atPlacementText;

  @NonNull
  public final ClosedBetsImagesView closedBetsImages;

  @NonNull
  public final ConstraintLayout colorContainer;

  @NonNull
  public final ImageView freeBet;

  @NonNull
  public final ImageView imgBanker;

  /**
   * This is the same object as rootView. bind assigns it by casting the root, so changes made
   * through either field affect one card.
   */
  @NonNull
  public final MaterialCardView parentCardView;

  @NonNull
  public final ImageView sportImageView;

  @NonNull
  public final TextView txtBetting;

  @NonNull
  public final ClosedBetsCaptionView txtCaption;

  @NonNull
  public final TextView txtInfo;

  @NonNull
  public final TextView txtInfoBetting;

  @NonNull
  public final TextView txtMatch;

  @NonNull
  public final TextView txtPrediction;

  @NonNull
  public final ClosedBetsResultView txtResult;

  @NonNull
  public final TextView txtReturning;

  /**
   * Seven of the parameters are TextViews, often next to each other, and the root appears twice.
   * Argument order in bind must match exactly, because swaps between same-typed parameters compile
   * without error.
   */
  private HolderUserBetsClosedSingleBetDefinitionBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView atPlacementText, @NonNull ClosedBetsImagesView closedBetsImages,
      @NonNull ConstraintLayout colorContainer, @NonNull ImageView freeBet,
      @NonNull ImageView imgBanker, @NonNull MaterialCardView parentCardView,
      @NonNull ImageView sportImageView, @NonNull TextView txtBetting,
      @NonNull ClosedBetsCaptionView txtCaption, @NonNull TextView txtInfo,
      @NonNull TextView txtInfoBetting, @NonNull TextView txtMatch, @NonNull TextView txtPrediction,
      @NonNull ClosedBetsResultView txtResult, @NonNull TextView txtReturning) {
    this.rootView = rootView;
    this.atPlacementText = atPlacementText;
    this.closedBetsImages = closedBetsImages;
    this.colorContainer = colorContainer;
    this.freeBet = freeBet;
    this.imgBanker = imgBanker;
    this.parentCardView = parentCardView;
    this.sportImageView = sportImageView;
    this.txtBetting = txtBetting;
    this.txtCaption = txtCaption;
    this.txtInfo = txtInfo;
    this.txtInfoBetting = txtInfoBetting;
    this.txtMatch = txtMatch;
    this.txtPrediction = txtPrediction;
    this.txtResult = txtResult;
    this.txtReturning = txtReturning;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    // Returns the MaterialCardView root, which is the same reference held in parentCardView.
    return rootView;
  }

  @NonNull
  public static HolderUserBetsClosedSingleBetDefinitionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HolderUserBetsClosedSingleBetDefinitionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params for the card. Attachment is done by addView
    // afterwards and needs a non-null parent when the flag is true.
    View root = inflater.inflate(R.layout.holder_user_bets_closed_single_bet_definition, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderUserBetsClosedSingleBetDefinitionBinding bind(@NonNull View rootView) {
    int id;
    // Example: if txtInfo is missing, eight lookups succeed first (atPlacementText through
    // txtCaption). id then holds txtInfo, and the error names it.
    missingId: {
      id = R.id.atPlacementText;
      TextView atPlacementText = ViewBindings.findChildViewById(rootView, id);
      if (atPlacementText == null) {
        break missingId;
      }

      id = R.id.closedBetsImages;
      ClosedBetsImagesView closedBetsImages = ViewBindings.findChildViewById(rootView, id);
      if (closedBetsImages == null) {
        break missingId;
      }

      id = R.id.colorContainer;
      ConstraintLayout colorContainer = ViewBindings.findChildViewById(rootView, id);
      if (colorContainer == null) {
        break missingId;
      }

      id = R.id.freeBet;
      ImageView freeBet = ViewBindings.findChildViewById(rootView, id);
      if (freeBet == null) {
        break missingId;
      }

      id = R.id.imgBanker;
      ImageView imgBanker = ViewBindings.findChildViewById(rootView, id);
      if (imgBanker == null) {
        break missingId;
      }

      // parentCardView is the root itself, so it is taken by a cast instead of a lookup, and no id
      // is checked. A root of another type throws ClassCastException at this point, before any of
      // the later lookups run.
      MaterialCardView parentCardView = (MaterialCardView) rootView;

      id = R.id.sportImageView;
      ImageView sportImageView = ViewBindings.findChildViewById(rootView, id);
      if (sportImageView == null) {
        break missingId;
      }

      id = R.id.txtBetting;
      TextView txtBetting = ViewBindings.findChildViewById(rootView, id);
      if (txtBetting == null) {
        break missingId;
      }

      id = R.id.txtCaption;
      // txtCaption and txtResult are declared with custom view classes. If the layout places a
      // different class under these ids, the assignment from the generic lookup throws
      // ClassCastException rather than reaching the null check.
      ClosedBetsCaptionView txtCaption = ViewBindings.findChildViewById(rootView, id);
      if (txtCaption == null) {
        break missingId;
      }

      id = R.id.txtInfo;
      TextView txtInfo = ViewBindings.findChildViewById(rootView, id);
      if (txtInfo == null) {
        break missingId;
      }

      id = R.id.txtInfoBetting;
      TextView txtInfoBetting = ViewBindings.findChildViewById(rootView, id);
      if (txtInfoBetting == null) {
        break missingId;
      }

      id = R.id.txtMatch;
      TextView txtMatch = ViewBindings.findChildViewById(rootView, id);
      if (txtMatch == null) {
        break missingId;
      }

      id = R.id.txtPrediction;
      TextView txtPrediction = ViewBindings.findChildViewById(rootView, id);
      if (txtPrediction == null) {
        break missingId;
      }

      id = R.id.txtResult;
      ClosedBetsResultView txtResult = ViewBindings.findChildViewById(rootView, id);
      if (txtResult == null) {
        break missingId;
      }

      id = R.id.txtReturning;
      TextView txtReturning = ViewBindings.findChildViewById(rootView, id);
      if (txtReturning == null) {
        break missingId;
      }

      // The constructor receives the root for both rootView and parentCardView, which is what
      // makes the two fields one object.
      return new HolderUserBetsClosedSingleBetDefinitionBinding((MaterialCardView) rootView,
          atPlacementText, closedBetsImages, colorContainer, freeBet, imgBanker, parentCardView,
          sportImageView, txtBetting, txtCaption, txtInfo, txtInfoBetting, txtMatch, txtPrediction,
          txtResult, txtReturning);
    }
    // This is reached only through a break, so id holds the last id tried. parentCardView can
    // never be the view named here, because it has no lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
