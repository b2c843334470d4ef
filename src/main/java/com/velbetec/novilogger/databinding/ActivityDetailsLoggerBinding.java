/*
 * Declares the binding for the activity_details_logger layout. It exposes five views as final
 * fields, one of which is the nested binding of the included toolbar, plus one bindable
 * DetailsLoggerActivity variable whose setter a subclass supplies. The static inflate and bind
 * factories all end in ViewDataBinding with R.layout.activity_details_logger. For that id,
 * DataBinderMapperImpl checks the root tag and builds ActivityDetailsLoggerBindingImpl, which
 * fills these fields through the protected constructor.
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
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.velbetec.novilogger.activities.DetailsLoggerActivity;

public abstract class ActivityDetailsLoggerBinding extends ViewDataBinding {
  @NonNull
  public final TabLayout detailsTabs;

  /**
   * This is a binding object for the included logger_toolbar layout, not a View. The toolbar's own
   * views are reached through it.
   */
  @NonNull
  public final LoggerToolbarBinding detailsToolbar;

  @NonNull
  public final ViewPager detailsViewPager;

  @NonNull
  public final TextView responseCode;

  @NonNull
  public final TextView responseCodeTxt;

  /**
   * Holds only what the subclass setter last stored, and is null until setActivity is called.
   */
  @Bindable
  protected DetailsLoggerActivity mActivity;

  /**
   * _localFieldCount is the number of observed slots. The Impl passes 1, which it uses for the
   * toolbar.
   */
  protected ActivityDetailsLoggerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TabLayout detailsTabs, LoggerToolbarBinding detailsToolbar, ViewPager detailsViewPager,
      TextView responseCode, TextView responseCodeTxt) {
    super(_bindingComponent, _root, _localFieldCount);
    this.detailsTabs = detailsTabs;
    this.detailsToolbar = detailsToolbar;
    this.detailsViewPager = detailsViewPager;
    this.responseCode = responseCode;
    this.responseCodeTxt = responseCodeTxt;
  }

  /**
   * Implemented by ActivityDetailsLoggerBindingImpl, which also routes setVariable calls with
   * BR.activity here.
   */
  public abstract void setActivity(@Nullable DetailsLoggerActivity activity);

  @Nullable
  public DetailsLoggerActivity getActivity() {
    return mActivity;
  }

  @NonNull
  public static ActivityDetailsLoggerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the application-wide default DataBindingComponent, which is null unless one has been
    // set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityDetailsLoggerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot behave as they do for LayoutInflater.inflate. The inflated root's tag
    // decides which binding the mapper builds.
    return ViewDataBinding.<ActivityDetailsLoggerBinding>inflateInternal(inflater, com.velbetec.novilogger.R.layout.activity_details_logger, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityDetailsLoggerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityDetailsLoggerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityDetailsLoggerBinding>inflateInternal(inflater, com.velbetec.novilogger.R.layout.activity_details_logger, null, false, component);
  }

  @Deprecated
  @NonNull
  public static ActivityDetailsLoggerBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must carry the "layout/activity_details_logger_0" tag. Otherwise the mapper throws
    // an IllegalArgumentException, and a view with no tag throws a RuntimeException.
    return (ActivityDetailsLoggerBinding)bind(component, view, com.velbetec.novilogger.R.layout.activity_details_logger);
  }

  @NonNull
  public static ActivityDetailsLoggerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
}
