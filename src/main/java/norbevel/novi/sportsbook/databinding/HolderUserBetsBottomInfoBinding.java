/*
 * Binds seven descendants of the holder_user_bets_bottom_info layout under a ConstraintLayout
 * root: three TextViews, two ImageViews, a LinearLayout and a FrameLayout. inflate produces the
 * root and delegates to bind. bind looks up the seven ids in field order and constructs the object
 * only when all of them resolve, otherwise it throws naming the first one missing.
 */
package norbevel.novi.sportsbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
 * Typed references to the views of R.layout.holder_user_bets_bottom_info that carry an id.
 */
public final class HolderUserBetsBottomInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView betDateTextView;

  @NonNull
  public final TextView betIdTextView;

  @NonNull
  public final LinearLayout bottomInfoContainer;

  /**
   * notificationsImage and notificationsImageContainer are separate references, each looked up by
   * its own id. Both ids must exist in the layout, whatever their nesting.
   */
  @NonNull
  public final ImageView notificationsImage;

  @NonNull
  public final FrameLayout notificationsImageContainer;

  @NonNull
  public final TextView reBet;

  @NonNull
  public final ImageView share;

  /**
   * betDateTextView and betIdTextView are adjacent TextView parameters, and reBet is one too.
   * Argument order in bind must match, because a swap among them compiles and binds the wrong
   * text.
   */
  private HolderUserBetsBottomInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView betDateTextView, @NonNull TextView betIdTextView,
      @NonNull LinearLayout bottomInfoContainer, @NonNull ImageView notificationsImage,
      @NonNull FrameLayout notificationsImageContainer, @NonNull TextView reBet,
      @NonNull ImageView share) {
    this.rootView = rootView;
    this.betDateTextView = betDateTextView;
    this.betIdTextView = betIdTextView;
    this.bottomInfoContainer = bottomInfoContainer;
    this.notificationsImage = notificationsImage;
    this.notificationsImageContainer = notificationsImageContainer;
    this.reBet = reBet;
    this.share = share;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the ConstraintLayout root, narrowing the interface's View return type.
    return rootView;
  }

  @NonNull
  public static HolderUserBetsBottomInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HolderUserBetsBottomInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params. The flag is applied by addView afterwards, which
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.holder_user_bets_bottom_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderUserBetsBottomInfoBinding bind(@NonNull View rootView) {
    int id;
    // Example: if share is missing, all six earlier lookups succeed and the exception names share.
    // Because share is checked last, an earlier gap stops the search before share is ever looked
    // up.
    missingId: {
      id = R.id.betDateTextView;
      TextView betDateTextView = ViewBindings.findChildViewById(rootView, id);
      if (betDateTextView == null) {
        break missingId;
      }

      id = R.id.betIdTextView;
      TextView betIdTextView = ViewBindings.findChildViewById(rootView, id);
      if (betIdTextView == null) {
        break missingId;
      }

      id = R.id.bottomInfoContainer;
      LinearLayout bottomInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomInfoContainer == null) {
        break missingId;
      }

      id = R.id.notificationsImage;
      ImageView notificationsImage = ViewBindings.findChildViewById(rootView, id);
      if (notificationsImage == null) {
        break missingId;
      }

      id = R.id.notificationsImageContainer;
      FrameLayout notificationsImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (notificationsImageContainer == null) {
        break missingId;
      }

      id = R.id.reBet;
      TextView reBet = ViewBindings.findChildViewById(rootView, id);
      if (reBet == null) {
        break missingId;
      }

      id = R.id.share;
      ImageView share = ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after every child is found. A wrong root type
      // throws ClassCastException here.
      return new HolderUserBetsBottomInfoBinding((ConstraintLayout) rootView, betDateTextView,
          betIdTextView, bottomInfoContainer, notificationsImage, notificationsImageContainer,
          reBet, share);
    }
    // getResourceName gives a package-qualified name for the message. An id these resources don't
    // know makes it throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
