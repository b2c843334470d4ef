/*
 * Binds the competition stage holder layout, whose root is a MaterialCardView, exposing a caption
 * TextView, a NoviRecyclerView and a nested MaterialCardView as final fields. bind resolves the
 * three ids in order and throws a NullPointerException naming the first id it cannot find. The
 * inflate overloads build the tree, optionally attach it, and defer to bind.
 */
package norbevel.novi.sportsbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norbevel.novi.sportsbook.R;
import norbevel.novi.sportsbook.ui.views.NoviRecyclerView;

import com.google.android.material.card.MaterialCardView;

public final class CompetitionStageHolderBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView competitionStageCaption;

  @NonNull
  public final NoviRecyclerView competitionStageRecyclerView;

  /**
   * Found among rootView's descendants by id, so it is a separate card from rootView although both
   * are MaterialCardView.
   */
  @NonNull
  public final MaterialCardView innerCardView;

  private CompetitionStageHolderBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView competitionStageCaption,
      @NonNull NoviRecyclerView competitionStageRecyclerView,
      @NonNull MaterialCardView innerCardView) {
    this.rootView = rootView;
    this.competitionStageCaption = competitionStageCaption;
    this.competitionStageRecyclerView = competitionStageRecyclerView;
    this.innerCardView = innerCardView;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CompetitionStageHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CompetitionStageHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return this layout's root rather than parent, which bind
    // requires.
    View root = inflater.inflate(R.layout.competition_stage_holder, parent, false);
    // parent must be non-null when this is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CompetitionStageHolderBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so the throw below can name it.
    int id;
    missingId: {
      id = R.id.competitionStageCaption;
      TextView competitionStageCaption = ViewBindings.findChildViewById(rootView, id);
      if (competitionStageCaption == null) {
        break missingId;
      }

      id = R.id.competitionStageRecyclerView;
      NoviRecyclerView competitionStageRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (competitionStageRecyclerView == null) {
        break missingId;
      }

      id = R.id.innerCardView;
      MaterialCardView innerCardView = ViewBindings.findChildViewById(rootView, id);
      if (innerCardView == null) {
        break missingId;
      }

      // Runs only after all three lookups succeed; the cast throws ClassCastException if the root
      // is not a MaterialCardView.
      return new CompetitionStageHolderBinding((MaterialCardView) rootView,
          competitionStageCaption, competitionStageRecyclerView, innerCardView);
    }
    // Example: if only innerCardView is missing, the caption and recycler view are found, id ends
    // at R.id.innerCardView, and that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
