/*
 * Holds typed references to two captions and two images inside an inflated
 * other_category_model_holder tree. Both inflate overloads build the tree and call bind, which
 * resolves gameCaption, imageBackground, imgCategory and providerGameCaption in that order. A
 * binding is only returned if all four are found beneath a ConstraintLayout root; otherwise bind
 * throws naming the first absent id.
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
 * Typed references to the views of R.layout.other_category_model_holder that carry an id.
 */
public final class OtherCategoryModelHolderBinding implements ViewBinding {
  /**
   * The view given to bind; getRoot returns this same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView gameCaption;

  /**
   * Both image fields are typed ImageView, so their views must be ImageView or a subclass.
   */
  @NonNull
  public final ImageView imageBackground;

  @NonNull
  public final ImageView imgCategory;

  @NonNull
  public final TextView providerGameCaption;

  private OtherCategoryModelHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView gameCaption, @NonNull ImageView imageBackground,
      @NonNull ImageView imgCategory, @NonNull TextView providerGameCaption) {
    this.rootView = rootView;
    this.gameCaption = gameCaption;
    this.imageBackground = imageBackground;
    this.imgCategory = imgCategory;
    this.providerGameCaption = providerGameCaption;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OtherCategoryModelHolderBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is not attached and the caller must add getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OtherCategoryModelHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the layout root comes back; the parent, if any, only shapes
    // its layout params.
    View root = inflater.inflate(R.layout.other_category_model_holder, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OtherCategoryModelHolderBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup that returns null breaks out of this block with id left at the failing id, so
    // the error below always names the right view.
    missingId: {
      id = R.id.gameCaption;
      TextView gameCaption = ViewBindings.findChildViewById(rootView, id);
      if (gameCaption == null) {
        break missingId;
      }

      id = R.id.imageBackground;
      // findChildViewById returns null for every id if the root is not a ViewGroup, so the first
      // id, gameCaption, would then be reported.
      ImageView imageBackground = ViewBindings.findChildViewById(rootView, id);
      if (imageBackground == null) {
        break missingId;
      }

      id = R.id.imgCategory;
      ImageView imgCategory = ViewBindings.findChildViewById(rootView, id);
      if (imgCategory == null) {
        break missingId;
      }

      id = R.id.providerGameCaption;
      TextView providerGameCaption = ViewBindings.findChildViewById(rootView, id);
      if (providerGameCaption == null) {
        break missingId;
      }

      // Argument order follows the constructor, so a view reordered here would land in the wrong
      // field.
      return new OtherCategoryModelHolderBinding((ConstraintLayout) rootView, gameCaption,
          imageBackground, imgCategory, providerGameCaption);
    }
    // For example, when only imgCategory is absent, the first two lookups succeed and the message
    // ends in id/imgCategory.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
