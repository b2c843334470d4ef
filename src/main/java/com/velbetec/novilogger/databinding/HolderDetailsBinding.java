/*
 * Declares the three text views of one details row and the three bindable variables. Getters live
 * here and the setters are left to the implementation, so that it can track changes. Every inflate
 * and bind method passes the holder_details layout to ViewDataBinding. When no component is given,
 * they use the default one, so callers receive whichever concrete class the app's mapper creates
 * for that layout.
 */
package com.velbetec.novilogger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velbetec.novilogger.ui.models.DetailItem;

/**
 * Typed holder for one row of a details page: a title and its value, shown as plain text (isString) or as formatted JSON (isJson).
 */
public abstract class HolderDetailsBinding extends ViewDataBinding {
  /**
   * Shows the item's value when isJson is true.
   */
  @NonNull
  public final TextView detailsJson;

  @NonNull
  public final TextView detailsTitle;

  @NonNull
  public final TextView detailsValue;

  @Bindable
  protected DetailItem mItem;

  /**
   * A boxed Boolean: a null value counts as false when the row is bound.
   */
  @Bindable
  protected Boolean mIsJson;

  @Bindable
  protected Boolean mIsString;

  /**
   * The views arrive already resolved from the layout by the subclass, and are kept as final
   * fields.
   */
  protected HolderDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView detailsJson, TextView detailsTitle, TextView detailsValue) {
    super(_bindingComponent, _root, _localFieldCount);
    this.detailsJson = detailsJson;
    this.detailsTitle = detailsTitle;
    this.detailsValue = detailsValue;
  }

  /**
   * The setters are abstract so the implementation can set its dirty bit and request a rebind.
   */
  public abstract void setItem(@Nullable DetailItem item);

  @Nullable
  public DetailItem getItem() {
    return mItem;
  }

  public abstract void setIsJson(@Nullable Boolean isJson);

  @Nullable
  public Boolean getIsJson() {
    return mIsJson;
  }

  public abstract void setIsString(@Nullable Boolean isString);

  @Nullable
  public Boolean getIsString() {
    return mIsString;
  }

  @NonNull
  public static HolderDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component; the app's DataBindingComponent has no getters to supply.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HolderDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<HolderDetailsBinding>inflateInternal(inflater, com.velbetec.novilogger.R.layout.holder_details, root, attachToRoot, component);
  }

  @NonNull
  public static HolderDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HolderDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the row is not attached to any container.
    return ViewDataBinding.<HolderDetailsBinding>inflateInternal(inflater, com.velbetec.novilogger.R.layout.holder_details, null, false, component);
  }

  @Deprecated
  @NonNull
  public static HolderDetailsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from holder_details.
    return (HolderDetailsBinding)bind(component, view, com.velbetec.novilogger.R.layout.holder_details);
  }

  @NonNull
  public static HolderDetailsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
}
