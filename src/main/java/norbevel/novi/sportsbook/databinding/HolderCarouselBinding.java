/*
 * Binds the holder_carousel layout, which has a ConstraintLayout root and a single required
 * NoviRecyclerView with id carousel. inflate produces the root and bind resolves the recycler,
 * throwing a NullPointerException with the id's name if it is absent.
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
 * Typed references to the views of R.layout.holder_carousel that carry an id.
 */
public final class HolderCarouselBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final NoviRecyclerView carousel;

  private HolderCarouselBinding(@NonNull ConstraintLayout rootView,
      @NonNull NoviRecyclerView carousel) {
    this.rootView = rootView;
    this.carousel = carousel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderCarouselBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HolderCarouselBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the layout root. addView then attaches it when
    // asked, which requires a non-null parent.
    View root = inflater.inflate(R.layout.holder_carousel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderCarouselBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, a break can only mean the carousel view was not found, and id still
    // holds R.id.carousel for the message.
    missingId: {
      id = R.id.carousel;
      NoviRecyclerView carousel = ViewBindings.findChildViewById(rootView, id);
      if (carousel == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new HolderCarouselBinding((ConstraintLayout) rootView, carousel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
