/*
 * Binds the team statistics holder layout's ConstraintLayout root to fifteen required descendants:
 * ten TextViews, three ImageViews and two LinearLayouts. The first, second and third statistic
 * groups each have a subtitle, title and value TextView and an ImageView, alongside
 * statisticsContainer, statisticsHeaderTitle and thirdStatisticView. inflate creates the tree and
 * hands it to bind. bind checks the ids alphabetically and builds the instance only if none is
 * missing; otherwise it throws for the first gap.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norbevel.novi.sportsbook.R;

/**
 * Typed references to the views of R.layout.team_statistics_holder that carry an id.
 */
public final class TeamStatisticsHolderBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind's cast to ConstraintLayout must match this type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView firstStatisticSubtitle;

  @NonNull
  public final TextView firstStatisticTitle;

  @NonNull
  public final TextView firstStatisticValue;

  @NonNull
  public final ImageView firstViewImage;

  @NonNull
  public final TextView secondStatisticSubtitle;

  @NonNull
  public final TextView secondStatisticTitle;

  @NonNull
  public final TextView secondStatisticValue;

  @NonNull
  public final ImageView secondViewImage;

  /**
   * Typed as LinearLayout, so the view carrying this id in the layout must be a LinearLayout or
   * subclass.
   */
  @NonNull
  public final LinearLayout statisticsContainer;

  @NonNull
  public final TextView statisticsHeaderTitle;

  @NonNull
  public final TextView thirdStatisticSubtitle;

  @NonNull
  public final TextView thirdStatisticTitle;

  @NonNull
  public final TextView thirdStatisticValue;

  /**
   * Same LinearLayout requirement as statisticsContainer; a mismatch throws ClassCastException in
   * bind.
   */
  @NonNull
  public final LinearLayout thirdStatisticView;

  @NonNull
  public final ImageView thirdViewImage;

  /**
   * Private: bind is the only caller, and it passes arguments only after all fifteen lookups
   * returned non-null.
   */
  private TeamStatisticsHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView firstStatisticSubtitle, @NonNull TextView firstStatisticTitle,
      @NonNull TextView firstStatisticValue, @NonNull ImageView firstViewImage,
      @NonNull TextView secondStatisticSubtitle, @NonNull TextView secondStatisticTitle,
      @NonNull TextView secondStatisticValue, @NonNull ImageView secondViewImage,
      @NonNull LinearLayout statisticsContainer, @NonNull TextView statisticsHeaderTitle,
      @NonNull TextView thirdStatisticSubtitle, @NonNull TextView thirdStatisticTitle,
      @NonNull TextView thirdStatisticValue, @NonNull LinearLayout thirdStatisticView,
      @NonNull ImageView thirdViewImage) {
    this.rootView = rootView;
    this.firstStatisticSubtitle = firstStatisticSubtitle;
    this.firstStatisticTitle = firstStatisticTitle;
    this.firstStatisticValue = firstStatisticValue;
    this.firstViewImage = firstViewImage;
    this.secondStatisticSubtitle = secondStatisticSubtitle;
    this.secondStatisticTitle = secondStatisticTitle;
    this.secondStatisticValue = secondStatisticValue;
    this.secondViewImage = secondViewImage;
    this.statisticsContainer = statisticsContainer;
    this.statisticsHeaderTitle = statisticsHeaderTitle;
    this.thirdStatisticSubtitle = thirdStatisticSubtitle;
    this.thirdStatisticTitle = thirdStatisticTitle;
    this.thirdStatisticValue = thirdStatisticValue;
    this.thirdStatisticView = thirdStatisticView;
    this.thirdViewImage = thirdViewImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TeamStatisticsHolderBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a null parent without attaching, leaving the root without XML-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TeamStatisticsHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but attachToRoot false lets parent create layout params while the call
    // still returns the root that bind needs.
    View root = inflater.inflate(R.layout.team_statistics_holder, parent, false);
    if (attachToParent) {
      // Guarded by attachToParent alone, so a true flag with a null parent throws
      // NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TeamStatisticsHolderBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first; breaking out of this block lands on the error path with id naming
    // the failed view.
    missingId: {
      id = R.id.firstStatisticSubtitle;
      // findChildViewById searches beneath rootView only and returns the first match; the
      // assignment casts it to TextView.
      TextView firstStatisticSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (firstStatisticSubtitle == null) {
        break missingId;
      }

      id = R.id.firstStatisticTitle;
      TextView firstStatisticTitle = ViewBindings.findChildViewById(rootView, id);
      if (firstStatisticTitle == null) {
        break missingId;
      }

      id = R.id.firstStatisticValue;
      TextView firstStatisticValue = ViewBindings.findChildViewById(rootView, id);
      if (firstStatisticValue == null) {
        break missingId;
      }

      id = R.id.firstViewImage;
      ImageView firstViewImage = ViewBindings.findChildViewById(rootView, id);
      if (firstViewImage == null) {
        break missingId;
      }

      id = R.id.secondStatisticSubtitle;
      TextView secondStatisticSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (secondStatisticSubtitle == null) {
        break missingId;
      }

      id = R.id.secondStatisticTitle;
      TextView secondStatisticTitle = ViewBindings.findChildViewById(rootView, id);
      if (secondStatisticTitle == null) {
        break missingId;
      }

      id = R.id.secondStatisticValue;
      TextView secondStatisticValue = ViewBindings.findChildViewById(rootView, id);
      if (secondStatisticValue == null) {
        break missingId;
      }

      id = R.id.secondViewImage;
      ImageView secondViewImage = ViewBindings.findChildViewById(rootView, id);
      if (secondViewImage == null) {
        break missingId;
      }

      id = R.id.statisticsContainer;
      // statisticsContainer is the ninth lookup; its absence is reported only if all eight first
      // and second group views were found.
      LinearLayout statisticsContainer = ViewBindings.findChildViewById(rootView, id);
      if (statisticsContainer == null) {
        break missingId;
      }

      id = R.id.statisticsHeaderTitle;
      TextView statisticsHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (statisticsHeaderTitle == null) {
        break missingId;
      }

      id = R.id.thirdStatisticSubtitle;
      TextView thirdStatisticSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (thirdStatisticSubtitle == null) {
        break missingId;
      }

      id = R.id.thirdStatisticTitle;
      TextView thirdStatisticTitle = ViewBindings.findChildViewById(rootView, id);
      if (thirdStatisticTitle == null) {
        break missingId;
      }

      id = R.id.thirdStatisticValue;
      TextView thirdStatisticValue = ViewBindings.findChildViewById(rootView, id);
      if (thirdStatisticValue == null) {
        break missingId;
      }

      id = R.id.thirdStatisticView;
      // A view with this id that is not a LinearLayout fails the implicit cast here rather than
      // producing null.
      LinearLayout thirdStatisticView = ViewBindings.findChildViewById(rootView, id);
      if (thirdStatisticView == null) {
        break missingId;
      }

      id = R.id.thirdViewImage;
      // thirdViewImage is the fifteenth and last search, so it fails only after fourteen
      // successes.
      ImageView thirdViewImage = ViewBindings.findChildViewById(rootView, id);
      if (thirdViewImage == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order; all are non-null here since each
      // null result left the block early.
      return new TeamStatisticsHolderBinding((ConstraintLayout) rootView, firstStatisticSubtitle,
          firstStatisticTitle, firstStatisticValue, firstViewImage, secondStatisticSubtitle,
          secondStatisticTitle, secondStatisticValue, secondViewImage, statisticsContainer,
          statisticsHeaderTitle, thirdStatisticSubtitle, thirdStatisticTitle, thirdStatisticValue,
          thirdStatisticView, thirdViewImage);
    }
    // For example, a layout lacking secondStatisticValue but holding every earlier id reaches here
    // with id equal to R.id.secondStatisticValue, so that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
