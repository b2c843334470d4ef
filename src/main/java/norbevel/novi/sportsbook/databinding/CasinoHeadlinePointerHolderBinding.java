/*
 * Binds the headline pointer layout, whose FrameLayout root holds one LinearProgressIndicator;
 * bind looks that indicator up and throws if it is absent.
 */
package norbevel.novi.sportsbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norbevel.novi.sportsbook.R;

import com.google.android.material.progressindicator.LinearProgressIndicator;

/**
 * Typed references to the views of R.layout.casino_headline_pointer_holder that carry an id.
 */
public final class CasinoHeadlinePointerHolderBinding implements ViewBinding {
  /**
   * getRoot returns this as a FrameLayout, unlike the ConstraintLayout and LinearLayout roots of
   * the other bindings here.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * This is the only required child; bind casts whatever has this id to LinearProgressIndicator.
   */
  @NonNull
  public final LinearProgressIndicator pointerView;

  private CasinoHeadlinePointerHolderBinding(@NonNull FrameLayout rootView,
      @NonNull LinearProgressIndicator pointerView) {
    this.rootView = rootView;
    this.pointerView = pointerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CasinoHeadlinePointerHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CasinoHeadlinePointerHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attaching happens below when requested and requires
    // parent to be non-null.
    View root = inflater.inflate(R.layout.casino_headline_pointer_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CasinoHeadlinePointerHolderBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, a break here always means R.id.pointerView was not found below the
    // root.
    missingId: {
      id = R.id.pointerView;
      LinearProgressIndicator pointerView = ViewBindings.findChildViewById(rootView, id);
      if (pointerView == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, matching the return type of getRoot.
      return new CasinoHeadlinePointerHolderBinding((FrameLayout) rootView, pointerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
