/*
 * Creates and holds typed references to the eight id-bearing views under the MaterialCardView root
 * of the holder_inbox_msg layout. inflate builds the tree and calls bind, which looks up the ids
 * in the order the fields are declared. It returns a binding only when every one is found; the
 * first failure ends the search with a NullPointerException naming that id.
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

import com.google.android.material.card.MaterialCardView;

/**
 * Typed references to the views of R.layout.holder_inbox_msg that carry an id.
 */
public final class HolderInboxMsgBinding implements ViewBinding {
  /**
   * A MaterialCardView, and getRoot returns it with that type, so callers need no cast.
   */
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Declared as LinearLayout, so the view with this id must be a LinearLayout or a subclass, or
   * bind throws ClassCastException.
   */
  @NonNull
  public final LinearLayout actionButton;

  @NonNull
  public final TextView actionText;

  @NonNull
  public final ConstraintLayout cardViewCl;

  @NonNull
  public final ImageView inboxCollapseArrow;

  @NonNull
  public final TextView inboxContentTxt;

  @NonNull
  public final TextView inboxDate;

  @NonNull
  public final TextView inboxTime;

  /**
   * Held as a plain View, so its class in the layout may change without touching this field's
   * type.
   */
  @NonNull
  public final View messageBackground;

  private HolderInboxMsgBinding(@NonNull MaterialCardView rootView,
      @NonNull LinearLayout actionButton, @NonNull TextView actionText,
      @NonNull ConstraintLayout cardViewCl, @NonNull ImageView inboxCollapseArrow,
      @NonNull TextView inboxContentTxt, @NonNull TextView inboxDate, @NonNull TextView inboxTime,
      @NonNull View messageBackground) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.actionText = actionText;
    this.cardViewCl = cardViewCl;
    this.inboxCollapseArrow = inboxCollapseArrow;
    this.inboxContentTxt = inboxContentTxt;
    this.inboxDate = inboxDate;
    this.inboxTime = inboxTime;
    this.messageBackground = messageBackground;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderInboxMsgBinding inflate(@NonNull LayoutInflater inflater) {
    // The parent is null here, so the root gets no LayoutParams from its XML layout attributes,
    // and the caller must add it to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HolderInboxMsgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.holder_inbox_msg, parent, false);
    // Requires a non-null parent; addView is called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderInboxMsgBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each id is assigned just before its lookup, so a break leaves it pointing at the view that
      // was not found.
      id = R.id.actionButton;
      LinearLayout actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.actionText;
      TextView actionText = ViewBindings.findChildViewById(rootView, id);
      if (actionText == null) {
        break missingId;
      }

      id = R.id.cardViewCl;
      ConstraintLayout cardViewCl = ViewBindings.findChildViewById(rootView, id);
      if (cardViewCl == null) {
        break missingId;
      }

      id = R.id.inboxCollapseArrow;
      ImageView inboxCollapseArrow = ViewBindings.findChildViewById(rootView, id);
      if (inboxCollapseArrow == null) {
        break missingId;
      }

      id = R.id.inboxContentTxt;
      TextView inboxContentTxt = ViewBindings.findChildViewById(rootView, id);
      if (inboxContentTxt == null) {
        break missingId;
      }

      id = R.id.inboxDate;
      TextView inboxDate = ViewBindings.findChildViewById(rootView, id);
      if (inboxDate == null) {
        break missingId;
      }

      id = R.id.inboxTime;
      TextView inboxTime = ViewBindings.findChildViewById(rootView, id);
      if (inboxTime == null) {
        break missingId;
      }

      id = R.id.messageBackground;
      View messageBackground = ViewBindings.findChildViewById(rootView, id);
      if (messageBackground == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if the layout's top element is not a
      // MaterialCardView.
      return new HolderInboxMsgBinding((MaterialCardView) rootView, actionButton, actionText,
          cardViewCl, inboxCollapseArrow, inboxContentTxt, inboxDate, inboxTime, messageBackground);
    }
    // Resolves the numeric id to its resource name, so the message shows the layout id rather than
    // a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
