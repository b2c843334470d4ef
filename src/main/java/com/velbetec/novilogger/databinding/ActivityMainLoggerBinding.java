/*
 * Declares the binding for the activity_main_logger layout. It exposes seventeen final fields
 * (buttons, switches, spinners, tabs, a pager, a LineGraphChart and the nested binding of the
 * included toolbar) plus one bindable MainLoggerActivity variable. The static factories inflate or
 * bind R.layout.activity_main_logger through ViewDataBinding. DataBinderMapperImpl turns a root
 * tagged "layout/activity_main_logger_0" into ActivityMainLoggerBindingImpl, which fills these
 * fields through the protected constructor.
 */
package com.velbetec.novilogger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabItem;
import com.google.android.material.tabs.TabLayout;
import com.velbetec.novilogger.activities.MainLoggerActivity;
import com.velbetec.novilogger.ui.views.LineGraphChart;

public abstract class ActivityMainLoggerBinding extends ViewDataBinding {
  @NonNull
  public final ImageView blurView;

  @NonNull
  public final Button cleardbButton;

  @NonNull
  public final LinearLayout cntMain;

  @NonNull
  public final LinearLayout cntSettings;

  @NonNull
  public final Button exportdbButton;

  /**
   * This is the binding of the included logger_toolbar layout rather than a View. The Impl
   * registers it as a contained binding so that it rebinds together with this one.
   */
  @NonNull
  public final LoggerToolbarBinding frmToolbar;

  /**
   * A custom view class from the app's ui.views package, held here only by reference.
   */
  @NonNull
  public final LineGraphChart lineGraph;

  @NonNull
  public final EditText searchEditText;

  @NonNull
  public final Spinner spinnerFilterNetworkCodes;

  @NonNull
  public final Spinner spinnerTime;

  @NonNull
  public final Switch switchAuto;

  @NonNull
  public final Switch switchDatabase;

  @NonNull
  public final Switch switchLogcat;

  @NonNull
  public final TabItem tabNetwork;

  @NonNull
  public final TabItem tabPerformance;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Null until setActivity stores one. The Impl does not trigger a rebind when this value changes.
   */
  @Bindable
  protected MainLoggerActivity mActivity;

  /**
   * Parameters follow the field names in alphabetical order, not the layout order. The Impl's
   * casts must line up with this list; for example, blurView is the first argument and comes from
   * slot 9.
   */
  protected ActivityMainLoggerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView blurView, Button cleardbButton, LinearLayout cntMain, LinearLayout cntSettings,
      Button exportdbButton, LoggerToolbarBinding frmToolbar, LineGraphChart lineGraph,
      EditText searchEditText, Spinner spinnerFilterNetworkCodes, Spinner spinnerTime,
      Switch switchAuto, Switch switchDatabase, Switch switchLogcat, TabItem tabNetwork,
      TabItem tabPerformance, TabLayout tabs, ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.blurView = blurView;
    this.cleardbButton = cleardbButton;
    this.cntMain = cntMain;
    this.cntSettings = cntSettings;
    this.exportdbButton = exportdbButton;
    this.frmToolbar = frmToolbar;
    this.lineGraph = lineGraph;
    this.searchEditText = searchEditText;
    this.spinnerFilterNetworkCodes = spinnerFilterNetworkCodes;
    this.spinnerTime = spinnerTime;
    this.switchAuto = switchAuto;
    this.switchDatabase = switchDatabase;
    this.switchLogcat = switchLogcat;
    this.tabNetwork = tabNetwork;
    this.tabPerformance = tabPerformance;
    this.tabs = tabs;
    this.viewPager = viewPager;
  }

  /**
   * Implemented by ActivityMainLoggerBindingImpl, which also routes setVariable calls with
   * BR.activity here.
   */
  public abstract void setActivity(@Nullable MainLoggerActivity activity);

  @Nullable
  public MainLoggerActivity getActivity() {
    return mActivity;
  }

  @NonNull
  public static ActivityMainLoggerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent, which is null unless one has been set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityMainLoggerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The inflated root's tag must be "layout/activity_main_logger_0" for the mapper to build the
    // Impl.
    return ViewDataBinding.<ActivityMainLoggerBinding>inflateInternal(inflater, com.velbetec.novilogger.R.layout.activity_main_logger, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMainLoggerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityMainLoggerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityMainLoggerBinding>inflateInternal(inflater, com.velbetec.novilogger.R.layout.activity_main_logger, null, false, component);
  }

  @Deprecated
  @NonNull
  public static ActivityMainLoggerBinding bind(@NonNull View view, @Nullable Object component) {
    // A view with a different tag makes the mapper throw an IllegalArgumentException, and a view
    // with no tag throws a RuntimeException.
    return (ActivityMainLoggerBinding)bind(component, view, com.velbetec.novilogger.R.layout.activity_main_logger);
  }

  @NonNull
  public static ActivityMainLoggerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
}
