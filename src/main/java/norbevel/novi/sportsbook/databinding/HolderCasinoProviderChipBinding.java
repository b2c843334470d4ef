/*
 * Inflates or wraps the holder_casino_provider_chip layout, a LinearLayout root holding a TextView
 * caption and a CheckBox. inflate hands its root to bind, which looks up the caption first and
 * then the check box, and builds the binding only when both exist.
 */
package norbevel.novi.sportsbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norbevel.novi.sportsbook.R;

/**
 * Typed references to the views of R.layout.holder_casino_provider_chip that carry an id.
 */
public final class HolderCasinoProviderChipBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView providerCaption;

  @NonNull
  public final CheckBox providerCheckBox;

  private HolderCasinoProviderChipBinding(@NonNull LinearLayout rootView,
      @NonNull TextView providerCaption, @NonNull CheckBox providerCheckBox) {
    this.rootView = rootView;
    this.providerCaption = providerCaption;
    this.providerCheckBox = providerCheckBox;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderCasinoProviderChipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HolderCasinoProviderChipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false so the result is the layout root; the parent only lends layout
    // params until the optional addView, which requires a non-null parent.
    View root = inflater.inflate(R.layout.holder_casino_provider_chip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderCasinoProviderChipBinding bind(@NonNull View rootView) {
    int id;
    // If the caption is missing the block exits at once, so the error names providerCaption even
    // when providerCheckBox is also absent.
    missingId: {
      id = R.id.providerCaption;
      TextView providerCaption = ViewBindings.findChildViewById(rootView, id);
      if (providerCaption == null) {
        break missingId;
      }

      id = R.id.providerCheckBox;
      // A view with this id that is not a CheckBox fails with ClassCastException here rather than
      // at use.
      CheckBox providerCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (providerCheckBox == null) {
        break missingId;
      }

      return new HolderCasinoProviderChipBinding((LinearLayout) rootView, providerCaption,
          providerCheckBox);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
