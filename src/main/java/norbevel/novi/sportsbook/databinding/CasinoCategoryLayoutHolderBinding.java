/*
 * Binds one casino category block: header texts and icons, two background images, a theme area, a
 * games list in a NoviRecyclerView, and a nested provider-of-the-week binding. bind resolves
 * eleven required children in a fixed order. It hands the included provider layout to
 * CasinoProviderOfTheWeekLayoutBinding.bind, which in turn binds its own exclusive-tag layout. Any
 * missing id ends the walk and raises a NullPointerException naming it.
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
import norbevel.novi.sportsbook.ui.views.NoviRecyclerView;

/**
 * Typed references to the views of R.layout.casino_category_layout_holder that carry an id.
 */
public final class CasinoCategoryLayoutHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView categoryTextView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView imageBackground;

  @NonNull
  public final ImageView imageBackgroundSecond;

  @NonNull
  public final ImageView imgLayout;

  @NonNull
  public final LinearLayout nextLayout;

  /**
   * Its views, including its own exclusive layout binding, are reached through this nested
   * binding.
   */
  @NonNull
  public final CasinoProviderOfTheWeekLayoutBinding providerOfTheWeekLayout;

  /**
   * This field is typed as NoviRecyclerView, so the view with R.id.recyclerGames must be of that
   * class.
   */
  @NonNull
  public final NoviRecyclerView recyclerGames;

  @NonNull
  public final TextView textNumberOfGames;

  @NonNull
  public final TextView themeGameName;

  @NonNull
  public final ConstraintLayout themeLayout;

  private CasinoCategoryLayoutHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView categoryTextView, @NonNull ImageView icon,
      @NonNull ImageView imageBackground, @NonNull ImageView imageBackgroundSecond,
      @NonNull ImageView imgLayout, @NonNull LinearLayout nextLayout,
      @NonNull CasinoProviderOfTheWeekLayoutBinding providerOfTheWeekLayout,
      @NonNull NoviRecyclerView recyclerGames, @NonNull TextView textNumberOfGames,
      @NonNull TextView themeGameName, @NonNull ConstraintLayout themeLayout) {
    // Only bind calls this private constructor, and only after every lookup succeeded, so each
    // field is non-null once the object exists.
    this.rootView = rootView;
    this.categoryTextView = categoryTextView;
    this.icon = icon;
    this.imageBackground = imageBackground;
    this.imageBackgroundSecond = imageBackgroundSecond;
    this.imgLayout = imgLayout;
    this.nextLayout = nextLayout;
    this.providerOfTheWeekLayout = providerOfTheWeekLayout;
    this.recyclerGames = recyclerGames;
    this.textNumberOfGames = textNumberOfGames;
    this.themeGameName = themeGameName;
    this.themeLayout = themeLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CasinoCategoryLayoutHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CasinoCategoryLayoutHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params; inflate never attaches, and the explicit addView
    // below does that when asked.
    View root = inflater.inflate(R.layout.casino_category_layout_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CasinoCategoryLayoutHolderBinding bind(@NonNull View rootView) {
    int id;
    // id is written before every lookup, so the error path after the block can name exactly the
    // lookup that failed.
    missingId: {
      id = R.id.categoryTextView;
      TextView categoryTextView = ViewBindings.findChildViewById(rootView, id);
      if (categoryTextView == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.imageBackground;
      // The included provider layout also has a view with R.id.imageBackground below this root, so
      // this search returns whichever match it reaches first.
      ImageView imageBackground = ViewBindings.findChildViewById(rootView, id);
      if (imageBackground == null) {
        break missingId;
      }

      id = R.id.imageBackgroundSecond;
      ImageView imageBackgroundSecond = ViewBindings.findChildViewById(rootView, id);
      if (imageBackgroundSecond == null) {
        break missingId;
      }

      id = R.id.imgLayout;
      ImageView imgLayout = ViewBindings.findChildViewById(rootView, id);
      if (imgLayout == null) {
        break missingId;
      }

      id = R.id.nextLayout;
      LinearLayout nextLayout = ViewBindings.findChildViewById(rootView, id);
      if (nextLayout == null) {
        break missingId;
      }

      id = R.id.providerOfTheWeekLayout;
      // The include is located as a plain View. The nested bind checks its inner views and throws
      // with its own id if one is absent, before recyclerGames is even looked up.
      View providerOfTheWeekLayout = ViewBindings.findChildViewById(rootView, id);
      if (providerOfTheWeekLayout == null) {
        break missingId;
      }
      CasinoProviderOfTheWeekLayoutBinding binding_providerOfTheWeekLayout = CasinoProviderOfTheWeekLayoutBinding.bind(providerOfTheWeekLayout);

      id = R.id.recyclerGames;
      NoviRecyclerView recyclerGames = ViewBindings.findChildViewById(rootView, id);
      if (recyclerGames == null) {
        break missingId;
      }

      id = R.id.textNumberOfGames;
      TextView textNumberOfGames = ViewBindings.findChildViewById(rootView, id);
      if (textNumberOfGames == null) {
        break missingId;
      }

      id = R.id.themeGameName;
      TextView themeGameName = ViewBindings.findChildViewById(rootView, id);
      if (themeGameName == null) {
        break missingId;
      }

      id = R.id.themeLayout;
      ConstraintLayout themeLayout = ViewBindings.findChildViewById(rootView, id);
      if (themeLayout == null) {
        break missingId;
      }

      // This runs only when all eleven lookups, plus the nested binds, have succeeded.
      return new CasinoCategoryLayoutHolderBinding((ConstraintLayout) rootView, categoryTextView,
          icon, imageBackground, imageBackgroundSecond, imgLayout, nextLayout,
          binding_providerOfTheWeekLayout, recyclerGames, textNumberOfGames, themeGameName,
          themeLayout);
    }
    // For example, a missing themeLayout after ten successful lookups leaves id at
    // R.id.themeLayout, and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
