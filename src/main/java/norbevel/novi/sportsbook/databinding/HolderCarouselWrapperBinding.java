/*
 * Binds the holder_carousel_wrapper layout: a ConstraintLayout root with two required
 * NoviRecyclerViews, recyclerHeadlines and recyclerHeadlinesPointer. The inflate overloads inflate
 * the layout and pass its root to bind. bind resolves both recyclers by id and raises a
 * NullPointerException naming the first one missing.
 */
package norbevel.novi.sportsbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norbevel.novi.sportsbook.R;
import norbevel.novi.sportsbook.ui.views.NoviRecyclerView;

/**
 * Typed references to the views of R.layout.holder_carousel_wrapper that carry an id.
 */
public final class HolderCarouselWrapperBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final NoviRecyclerView recyclerHeadlines;

  /**
   * This has the same type as recyclerHeadlines, so only the id distinguishes the two fields.
   */
  @NonNull
  public final NoviRecyclerView recyclerHeadlinesPointer;

  private HolderCarouselWrapperBinding(@NonNull ConstraintLayout rootView,
      @NonNull NoviRecyclerView recyclerHeadlines,
      @NonNull NoviRecyclerView recyclerHeadlinesPointer) {
    this.rootView = rootView;
    this.recyclerHeadlines = recyclerHeadlines;
    this.recyclerHeadlinesPointer = recyclerHeadlinesPointer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderCarouselWrapperBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HolderCarouselWrapperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Using false keeps the returned view as the layout root for bind. Attaching happens through
    // addView, which needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.holder_carousel_wrapper, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderCarouselWrapperBinding bind(@NonNull View rootView) {
    int id;
    // recyclerHeadlines is searched first. If it is missing, the block ends with id at
    // R.id.recyclerHeadlines and the pointer recycler is never looked up, so each call reports
    // only one missing view.
    missingId: {
      id = R.id.recyclerHeadlines;
      NoviRecyclerView recyclerHeadlines = ViewBindings.findChildViewById(rootView, id);
      if (recyclerHeadlines == null) {
        break missingId;
      }

      id = R.id.recyclerHeadlinesPointer;
      NoviRecyclerView recyclerHeadlinesPointer = ViewBindings.findChildViewById(rootView, id);
      if (recyclerHeadlinesPointer == null) {
        break missingId;
      }

      return new HolderCarouselWrapperBinding((ConstraintLayout) rootView, recyclerHeadlines,
          recyclerHeadlinesPointer);
    }
    // Turns the stored id into its resource name for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
