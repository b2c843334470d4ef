/*
 * Gives typed access to the back, title and settings TextViews of the logger_toolbar layout. It
 * holds no bindable variables, so its only job is locating views. The static inflate and bind
 * methods pass the layout id to ViewDataBinding, which builds the subclass for that layout.
 */
package com.velbetec.novilogger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/**
 * Typed holder for the views of logger_toolbar, the header bar shared by the logger screens.
 */
public abstract class LoggerToolbarBinding extends ViewDataBinding {
  @NonNull
  public final TextView toolbarBack;

  @NonNull
  public final TextView toolbarSettings;

  @NonNull
  public final TextView toolbarTitle;

  /**
   * The views arrive already found by the subclass from the inflated layout; this class only keeps
   * them.
   */
  protected LoggerToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView toolbarBack, TextView toolbarSettings, TextView toolbarTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbarBack = toolbarBack;
    this.toolbarSettings = toolbarSettings;
    this.toolbarTitle = toolbarTitle;
  }

  @NonNull
  public static LoggerToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component, which is null unless one was set. The overloads
    // taking a component are deprecated.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LoggerToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LoggerToolbarBinding>inflateInternal(inflater, com.velbetec.novilogger.R.layout.logger_toolbar, root, attachToRoot, component);
  }

  @NonNull
  public static LoggerToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LoggerToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LoggerToolbarBinding>inflateInternal(inflater, com.velbetec.novilogger.R.layout.logger_toolbar, null, false, component);
  }

  @Deprecated
  @NonNull
  public static LoggerToolbarBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a logger_toolbar layout, because the binding found for it is
    // cast to this type.
    return (LoggerToolbarBinding)bind(component, view, com.velbetec.novilogger.R.layout.logger_toolbar);
  }

  @NonNull
  public static LoggerToolbarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
}
