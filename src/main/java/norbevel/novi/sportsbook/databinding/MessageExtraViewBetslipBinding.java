/*
 * Holds typed references to an action text view, a message image and a message text view inside an
 * inflated message_extra_view_betslip tree. The inflate overloads create the tree and delegate to
 * bind. bind checks each id in turn and stops at the first one it cannot find, throwing with that
 * id's resource name instead of returning a partial binding.
 */
package norbevel.novi.sportsbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norbevel.novi.sportsbook.R;

/**
 * Typed references to the views of R.layout.message_extra_view_betslip that carry an id.
 */
public final class MessageExtraViewBetslipBinding implements ViewBinding {
  /**
   * The root passed to bind; getRoot exposes it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed TextView, so the layout's view with this id must be a TextView or a subclass, or the
   * lookup in bind fails with ClassCastException.
   */
  @NonNull
  public final TextView actionButton;

  @NonNull
  public final ImageView imgMessage;

  @NonNull
  public final TextView textMessage;

  private MessageExtraViewBetslipBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView actionButton, @NonNull ImageView imgMessage,
      @NonNull TextView textMessage) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.imgMessage = imgMessage;
    this.textMessage = textMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageExtraViewBetslipBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the caller attaches getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageExtraViewBetslipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params for the root; nothing is attached by the inflater.
    View root = inflater.inflate(R.layout.message_extra_view_betslip, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageExtraViewBetslipBinding bind(@NonNull View rootView) {
    int id;
    // On the first null lookup the break leaves id set to that view's id, so the code after the
    // block knows which one to name.
    missingId: {
      id = R.id.actionButton;
      TextView actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.imgMessage;
      ImageView imgMessage = ViewBindings.findChildViewById(rootView, id);
      if (imgMessage == null) {
        break missingId;
      }

      id = R.id.textMessage;
      // If several views are absent, only the earliest in the order actionButton, imgMessage,
      // textMessage is reported.
      TextView textMessage = ViewBindings.findChildViewById(rootView, id);
      if (textMessage == null) {
        break missingId;
      }

      return new MessageExtraViewBetslipBinding((ConstraintLayout) rootView, actionButton,
          imgMessage, textMessage);
    }
    // getResourceName throws Resources.NotFoundException instead if the id cannot be resolved to a
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
