/*
 * Gives typed access to the five text views of the holder_network row layout and to the
 * NetworkLoggingModel that row shows. Callers get an instance from the static inflate and bind
 * methods, which hand the layout id to ViewDataBinding. The subclass made for that layout fills in
 * the views. That subclass also implements setItem, which stores mItem and schedules a rebind that
 * writes the entry's formatted fields into these views.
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

import com.velbetec.novilogger.io.models.NetworkLoggingModel;

/**
 * Typed holder for one row of the logger's network list; item is the logged entry it shows.
 */
public abstract class HolderNetworkBinding extends ViewDataBinding {
  @NonNull
  public final TextView networkCode;

  @NonNull
  public final TextView networkDuration;

  @NonNull
  public final TextView networkMethod;

  @NonNull
  public final TextView networkTime;

  @NonNull
  public final TextView networkUrl;

  @Bindable
  protected NetworkLoggingModel mItem;

  protected HolderNetworkBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView networkCode, TextView networkDuration, TextView networkMethod, TextView networkTime, TextView networkUrl) {
    super(_bindingComponent, _root, _localFieldCount);
    this.networkCode = networkCode;
    this.networkDuration = networkDuration;
    this.networkMethod = networkMethod;
    this.networkTime = networkTime;
    this.networkUrl = networkUrl;
  }

  public abstract void setItem(@Nullable NetworkLoggingModel item);

  @Nullable
  public NetworkLoggingModel getItem() {
    return mItem;
  }

  @NonNull
  public static HolderNetworkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes DataBindingUtil's default component, which is null unless one was set. The overload
    // taking a component is deprecated.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HolderNetworkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<HolderNetworkBinding>inflateInternal(inflater, com.velbetec.novilogger.R.layout.holder_network, root, attachToRoot, component);
  }

  @NonNull
  public static HolderNetworkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HolderNetworkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<HolderNetworkBinding>inflateInternal(inflater, com.velbetec.novilogger.R.layout.holder_network, null, false, component);
  }

  @Deprecated
  @NonNull
  public static HolderNetworkBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must come from the holder_network layout, because the binding found for it is cast
    // to this type.
    return (HolderNetworkBinding)bind(component, view, com.velbetec.novilogger.R.layout.holder_network);
  }

  @NonNull
  public static HolderNetworkBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
}
