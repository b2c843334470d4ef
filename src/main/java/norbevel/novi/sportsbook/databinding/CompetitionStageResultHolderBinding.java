/*
 * Binds a competition stage result layout with a ConstraintLayout root to final fields: a
 * CircleImageView, two TextViews, three plain Views and a VelbetecOddViewStageBinder. bind fetches
 * the seven ids in a fixed order and throws a NullPointerException naming the first one that is
 * missing. Once all are found, it casts the root and passes every view to the private constructor.
 * The inflate overloads only build the tree, optionally attach it, and defer to bind.
 */
package norbevel.novi.sportsbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norbevel.novi.sportsbook.R;
import norbevel.novi.sportsbook.ui.views.CircleImageView;
import norbevel.novi.sportsbook.ui.views.VelbetecOddViewStageBinder;

public final class CompetitionStageResultHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * border, disqualifiedView and qualifiedBorder are typed as plain View, so views of any class
   * with those ids are accepted.
   */
  @NonNull
  public final View border;

  @NonNull
  public final CircleImageView competitorFlag;

  @NonNull
  public final TextView competitorName;

  @NonNull
  public final View disqualifiedView;

  @NonNull
  public final TextView groupItem2;

  /**
   * The view with ID noviOdd must be a VelbetecOddViewStageBinder or a subclass. Otherwise the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final VelbetecOddViewStageBinder noviOdd;

  @NonNull
  public final View qualifiedBorder;

  /**
   * Called only from bind after all seven lookups succeed; it keeps the references as given.
   */
  private CompetitionStageResultHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull View border, @NonNull CircleImageView competitorFlag,
      @NonNull TextView competitorName, @NonNull View disqualifiedView,
      @NonNull TextView groupItem2, @NonNull VelbetecOddViewStageBinder noviOdd,
      @NonNull View qualifiedBorder) {
    this.rootView = rootView;
    this.border = border;
    this.competitorFlag = competitorFlag;
    this.competitorName = competitorName;
    this.disqualifiedView = disqualifiedView;
    this.groupItem2 = groupItem2;
    this.noviOdd = noviOdd;
    this.qualifiedBorder = qualifiedBorder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CompetitionStageResultHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CompetitionStageResultHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return this layout's root rather than parent, which bind
    // requires.
    View root = inflater.inflate(R.layout.competition_stage_result_holder, parent, false);
    // parent must be non-null when this is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CompetitionStageResultHolderBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so the throw below can name it.
    int id;
    missingId: {
      id = R.id.border;
      View border = ViewBindings.findChildViewById(rootView, id);
      if (border == null) {
        break missingId;
      }

      id = R.id.competitorFlag;
      CircleImageView competitorFlag = ViewBindings.findChildViewById(rootView, id);
      if (competitorFlag == null) {
        break missingId;
      }

      id = R.id.competitorName;
      TextView competitorName = ViewBindings.findChildViewById(rootView, id);
      if (competitorName == null) {
        break missingId;
      }

      id = R.id.disqualifiedView;
      View disqualifiedView = ViewBindings.findChildViewById(rootView, id);
      if (disqualifiedView == null) {
        break missingId;
      }

      id = R.id.groupItem2;
      TextView groupItem2 = ViewBindings.findChildViewById(rootView, id);
      if (groupItem2 == null) {
        break missingId;
      }

      id = R.id.noviOdd;
      VelbetecOddViewStageBinder noviOdd = ViewBindings.findChildViewById(rootView, id);
      if (noviOdd == null) {
        break missingId;
      }

      id = R.id.qualifiedBorder;
      View qualifiedBorder = ViewBindings.findChildViewById(rootView, id);
      if (qualifiedBorder == null) {
        break missingId;
      }

      // Runs only after every lookup succeeds; the cast throws ClassCastException if the root is
      // not a ConstraintLayout.
      return new CompetitionStageResultHolderBinding((ConstraintLayout) rootView, border,
          competitorFlag, competitorName, disqualifiedView, groupItem2, noviOdd, qualifiedBorder);
    }
    // Example: if every view but qualifiedBorder exists, the first six lookups pass and the last
    // one breaks with id at R.id.qualifiedBorder, so the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
