/*
 * Gives typed access to the four text views of the holder_performance row layout (path, call
 * count, average and maximum) and to the PerformanceItem they show. Instances come from the static
 * inflate and bind methods, which pass the layout id to ViewDataBinding and return the subclass
 * made for that layout. That subclass implements setItem and copies the item's text into the views
 * on the next binding pass.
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

import com.velbetec.novilogger.ui.models.PerformanceItem;

/**
 * Typed holder for one row of the logger's performance list: the timings of one path.
 */
public abstract class HolderPerformanceBinding extends ViewDataBinding {
  @NonNull
  public final TextView performanceAverage;

  @NonNull
  public final TextView performanceCalls;

  @NonNull
  public final TextView performanceMax;

  @NonNull
  public final TextView performancePath;

  @Bindable
  protected PerformanceItem mItem;

  protected HolderPerformanceBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView performanceAverage, TextView performanceCalls, TextView performanceMax, TextView performancePath) {
    super(_bindingComponent, _root, _localFieldCount);
    this.performanceAverage = performanceAverage;
    this.performanceCalls = performanceCalls;
    this.performanceMax = performanceMax;
    this.performancePath = performancePath;
  }

  public abstract void setItem(@Nullable PerformanceItem item);

  @Nullable
  public PerformanceItem getItem() {
    return mItem;
  }

  @NonNull
  public static HolderPerformanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component, which is null unless one was set. The overloads
    // taking a component are deprecated.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HolderPerformanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<HolderPerformanceBinding>inflateInternal(inflater, com.velbetec.novilogger.R.layout.holder_performance, root, attachToRoot, component);
  }

  @NonNull
  public static HolderPerformanceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HolderPerformanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the root's layout_ attributes are not turned into LayoutParams; the overload
    // that takes a parent keeps them.
    return ViewDataBinding.<HolderPerformanceBinding>inflateInternal(inflater, com.velbetec.novilogger.R.layout.holder_performance, null, false, component);
  }

  @Deprecated
  @NonNull
  public static HolderPerformanceBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must come from holder_performance, because the binding found for it is cast to this
    // type.
    return (HolderPerformanceBinding)bind(component, view, com.velbetec.novilogger.R.layout.holder_performance);
  }

  @NonNull
  public static HolderPerformanceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
}
