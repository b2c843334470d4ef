/*
 * Binds a layout rooted at a ConstraintLayout that carries text views, several ConstraintLayout
 * groups, an image, a VelbetecOddViewBinders and a GameTimeTextView. inflate creates the view and
 * passes it to bind. bind resolves all eleven children by id in a fixed order and throws, naming
 * the first one absent; the private constructor is reached only when none is missing. No field
 * here is the root itself, so the root is reachable only through getRoot.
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
import norbevel.novi.sportsbook.ui.views.GameTimeTextView;
import norbevel.novi.sportsbook.ui.views.VelbetecOddViewBinders;

public final class HolderViewSpecialSuperOddsMarketBinding implements ViewBinding {
  /**
   * The only reference to the root. parentLayout is a separate child found by id, not this view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView betType;

  @NonNull
  public final ConstraintLayout extraElements;

  @NonNull
  public final ConstraintLayout extraInfo;

  @NonNull
  public final ConstraintLayout imageWrapper;

  @NonNull
  public final ConstraintLayout leagueFlag;

  @NonNull
  public final TextView marketText;

  @NonNull
  public final VelbetecOddViewBinders oddsLayout;

  /**
   * A descendant found under R.id.parentLayout. findChildViewById does not match the root, so this
   * is a different view from getRoot() even though both are ConstraintLayouts.
   */
  @NonNull
  public final ConstraintLayout parentLayout;

  @NonNull
  public final TextView superOdds;

  @NonNull
  public final ImageView titleIcon;

  /**
   * A custom GameTimeTextView child; the binding only holds it and sets nothing on it.
   */
  @NonNull
  public final GameTimeTextView txtGameStatus;

  private HolderViewSpecialSuperOddsMarketBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView betType, @NonNull ConstraintLayout extraElements,
      @NonNull ConstraintLayout extraInfo, @NonNull ConstraintLayout imageWrapper,
      @NonNull ConstraintLayout leagueFlag, @NonNull TextView marketText,
      @NonNull VelbetecOddViewBinders oddsLayout, @NonNull ConstraintLayout parentLayout,
      @NonNull TextView superOdds, @NonNull ImageView titleIcon,
      @NonNull GameTimeTextView txtGameStatus) {
    this.rootView = rootView;
    this.betType = betType;
    this.extraElements = extraElements;
    this.extraInfo = extraInfo;
    this.imageWrapper = imageWrapper;
    this.leagueFlag = leagueFlag;
    this.marketText = marketText;
    this.oddsLayout = oddsLayout;
    this.parentLayout = parentLayout;
    this.superOdds = superOdds;
    this.titleIcon = titleIcon;
    this.txtGameStatus = txtGameStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderViewSpecialSuperOddsMarketBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HolderViewSpecialSuperOddsMarketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout parameters; the inflated root is returned unattached unless
    // addView below attaches it.
    View root = inflater.inflate(R.layout.holder_view_special_super_odds_market, parent, false);
    // When this is true, parent must be non-null, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderViewSpecialSuperOddsMarketBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its id.
    int id;
    missingId: {
      // Checks run alphabetically by field name, so a missing betType is reported before a missing
      // superOdds.
      id = R.id.betType;
      TextView betType = ViewBindings.findChildViewById(rootView, id);
      if (betType == null) {
        break missingId;
      }

      id = R.id.extraElements;
      ConstraintLayout extraElements = ViewBindings.findChildViewById(rootView, id);
      if (extraElements == null) {
        break missingId;
      }

      id = R.id.extraInfo;
      ConstraintLayout extraInfo = ViewBindings.findChildViewById(rootView, id);
      if (extraInfo == null) {
        break missingId;
      }

      id = R.id.imageWrapper;
      ConstraintLayout imageWrapper = ViewBindings.findChildViewById(rootView, id);
      if (imageWrapper == null) {
        break missingId;
      }

      // Typed as a ConstraintLayout, so callers get a container at this id rather than an image
      // view.
      id = R.id.leagueFlag;
      ConstraintLayout leagueFlag = ViewBindings.findChildViewById(rootView, id);
      if (leagueFlag == null) {
        break missingId;
      }

      id = R.id.marketText;
      TextView marketText = ViewBindings.findChildViewById(rootView, id);
      if (marketText == null) {
        break missingId;
      }

      id = R.id.oddsLayout;
      // The view under this id must be a VelbetecOddViewBinders. Any other type throws
      // ClassCastException on assignment, not the missing-view error.
      VelbetecOddViewBinders oddsLayout = ViewBindings.findChildViewById(rootView, id);
      if (oddsLayout == null) {
        break missingId;
      }

      id = R.id.parentLayout;
      ConstraintLayout parentLayout = ViewBindings.findChildViewById(rootView, id);
      if (parentLayout == null) {
        break missingId;
      }

      id = R.id.superOdds;
      TextView superOdds = ViewBindings.findChildViewById(rootView, id);
      if (superOdds == null) {
        break missingId;
      }

      id = R.id.titleIcon;
      ImageView titleIcon = ViewBindings.findChildViewById(rootView, id);
      if (titleIcon == null) {
        break missingId;
      }

      // The id is txt_game_status while the field is txtGameStatus, so an error for this view
      // names txt_game_status.
      id = R.id.txt_game_status;
      GameTimeTextView txtGameStatus = ViewBindings.findChildViewById(rootView, id);
      if (txtGameStatus == null) {
        break missingId;
      }

      // Reached only when all eleven lookups found a view.
      return new HolderViewSpecialSuperOddsMarketBinding((ConstraintLayout) rootView, betType,
          extraElements, extraInfo, imageWrapper, leagueFlag, marketText, oddsLayout, parentLayout,
          superOdds, titleIcon, txtGameStatus);
    }
    // id still holds the lookup that failed, and its resource name goes into the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
