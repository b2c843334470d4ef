/*
 * Binds the activity_chat_bot layout to a ConstraintLayout root holding a WebView and a
 * ViewFlipper, resolving both once so callers read fields. inflate creates the tree, and bind
 * checks webview first, then webviewFlipper, throwing on the first that is absent.
 */
package norbevel.novi.sportsbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norbevel.novi.sportsbook.R;

/**
 * Typed references to the views of R.layout.activity_chat_bot that carry an id.
 */
public final class ActivityChatBotBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WebView webview;

  @NonNull
  public final ViewFlipper webviewFlipper;

  private ActivityChatBotBinding(@NonNull ConstraintLayout rootView, @NonNull WebView webview,
      @NonNull ViewFlipper webviewFlipper) {
    this.rootView = rootView;
    this.webview = webview;
    this.webviewFlipper = webviewFlipper;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChatBotBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChatBotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here. The optional addView below keeps bind working on the layout's
    // root, not on the parent.
    View root = inflater.inflate(R.layout.activity_chat_bot, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChatBotBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.webview;
      // If this lookup fails, the error names webview and webviewFlipper is never checked.
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      id = R.id.webviewFlipper;
      ViewFlipper webviewFlipper = ViewBindings.findChildViewById(rootView, id);
      if (webviewFlipper == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails here with ClassCastException, after both
      // lookups succeed.
      return new ActivityChatBotBinding((ConstraintLayout) rootView, webview, webviewFlipper);
    }
    // Reached only through a break, with id still set to the missing view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
