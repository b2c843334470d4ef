/*
 * Declares the binding for the fragment_details_logger layout. Its one exposed view is a
 * RecyclerView, and it has no bindable variables. The inflate and bind factories follow the same
 * pattern as the activity bindings, and DataBinderMapperImpl accepts a root for this layout only
 * when its tag is "layout-v21/fragment_details_logger_0".
 */
package com.velbetec.novilogger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class FragmentDetailsLoggerBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView detailsRecycler;

  /**
   * _localFieldCount is passed through unchanged, and detailsRecycler is set from the view that
   * the subclass maps.
   */
  protected FragmentDetailsLoggerBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView detailsRecycler) {
    super(_bindingComponent, _root, _localFieldCount);
    this.detailsRecycler = detailsRecycler;
  }

  @NonNull
  public static FragmentDetailsLoggerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent, which is null unless one has been set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentDetailsLoggerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot behave as they do for LayoutInflater.inflate. The mapper then checks
    // the inflated root's tag.
    return ViewDataBinding.<FragmentDetailsLoggerBinding>inflateInternal(inflater, com.velbetec.novilogger.R.layout.fragment_details_logger, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentDetailsLoggerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentDetailsLoggerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentDetailsLoggerBinding>inflateInternal(inflater, com.velbetec.novilogger.R.layout.fragment_details_logger, null, false, component);
  }

  @Deprecated
  @NonNull
  public static FragmentDetailsLoggerBinding bind(@NonNull View view, @Nullable Object component) {
    // A view whose tag is not the layout-v21 one makes the mapper throw an
    // IllegalArgumentException, and a view with no tag throws a RuntimeException.
    return (FragmentDetailsLoggerBinding)bind(component, view, com.velbetec.novilogger.R.layout.fragment_details_logger);
  }

  @NonNull
  public static FragmentDetailsLoggerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
}
