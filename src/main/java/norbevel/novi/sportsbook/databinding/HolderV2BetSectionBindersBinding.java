/*
 * Binds a layout rooted at a LinearLayout that holds three VelbetecOddViewBinders children and a
 * title TextView, with the root also exposed as betSectionRoot. inflate delegates to bind. bind
 * looks up each child by id and throws, naming the first one absent; the private constructor runs
 * only after every lookup succeeds.
 */
package norbevel.novi.sportsbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norbevel.novi.sportsbook.R;
import norbevel.novi.sportsbook.ui.views.VelbetecOddViewBinders;

public final class HolderV2BetSectionBindersBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * betOne, betTwo and betThree are matched by their ids, R.id.betOne, R.id.betTwo and
   * R.id.betThree, not by their position in the layout.
   */
  @NonNull
  public final VelbetecOddViewBinders betOne;

  /**
   * The same instance as the root, which bind casts rather than finds.
   */
  @NonNull
  public final LinearLayout betSectionRoot;

  @NonNull
  public final VelbetecOddViewBinders betThree;

  @NonNull
  public final VelbetecOddViewBinders betTwo;

  @NonNull
  public final TextView betVersusTitle;

  private HolderV2BetSectionBindersBinding(@NonNull LinearLayout rootView,
      @NonNull VelbetecOddViewBinders betOne, @NonNull LinearLayout betSectionRoot,
      @NonNull VelbetecOddViewBinders betThree, @NonNull VelbetecOddViewBinders betTwo,
      @NonNull TextView betVersusTitle) {
    this.rootView = rootView;
    this.betOne = betOne;
    this.betSectionRoot = betSectionRoot;
    this.betThree = betThree;
    this.betTwo = betTwo;
    this.betVersusTitle = betVersusTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderV2BetSectionBindersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HolderV2BetSectionBindersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout parameters. attachToParent true then adds the view through
    // addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.holder_v2_bet_section_binders, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderV2BetSectionBindersBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.betOne;
      VelbetecOddViewBinders betOne = ViewBindings.findChildViewById(rootView, id);
      if (betOne == null) {
        break missingId;
      }

      // The root is reused as betSectionRoot; the cast assumes the layout root is a LinearLayout.
      LinearLayout betSectionRoot = (LinearLayout) rootView;

      // Lookups run in alphabetical order of field name, so betThree is checked before betTwo:
      // with both missing, the message names betThree.
      id = R.id.betThree;
      VelbetecOddViewBinders betThree = ViewBindings.findChildViewById(rootView, id);
      if (betThree == null) {
        break missingId;
      }

      id = R.id.betTwo;
      VelbetecOddViewBinders betTwo = ViewBindings.findChildViewById(rootView, id);
      if (betTwo == null) {
        break missingId;
      }

      id = R.id.betVersusTitle;
      TextView betVersusTitle = ViewBindings.findChildViewById(rootView, id);
      if (betVersusTitle == null) {
        break missingId;
      }

      return new HolderV2BetSectionBindersBinding((LinearLayout) rootView, betOne, betSectionRoot,
          betThree, betTwo, betVersusTitle);
    }
    // Reached only through a break, with id set to the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
