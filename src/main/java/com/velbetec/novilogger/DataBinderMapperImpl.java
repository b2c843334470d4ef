/*
 * Lets the data binding runtime turn an inflated layout into its generated binding object, and
 * turn a layout tag back into a layout id. getDataBinder first maps the app's R.layout id to a
 * small local constant through INTERNAL_LAYOUT_ID_LOOKUP. It then checks that the root view's tag
 * names that same layout before it builds the matching BindingImpl. InnerLayoutIdLookup holds the
 * same tag strings for the reverse lookup in getLayoutId, and InnerBrLookup turns bindable ids
 * into names. All tables are static and are filled once, when the class loads.
 */
package com.velbetec.novilogger;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.velbetec.novilogger.databinding.ActivityDetailsLoggerBindingImpl;
import com.velbetec.novilogger.databinding.ActivityMainLoggerBindingImpl;
import com.velbetec.novilogger.databinding.FragmentDetailsLoggerBindingImpl;
import com.velbetec.novilogger.databinding.HolderDetailsBindingImpl;
import com.velbetec.novilogger.databinding.HolderNetworkBindingImpl;
import com.velbetec.novilogger.databinding.HolderPerformanceBindingImpl;
import com.velbetec.novilogger.databinding.LoggerToolbarBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The local constants run from 1 to 7 and must stay above zero. SparseIntArray.get returns 0 for
   * a missing key, and getDataBinder treats any value that is not above zero as a layout it does
   * not handle.
   */
  private static final int LAYOUT_ACTIVITYDETAILSLOGGER = 1;

  private static final int LAYOUT_ACTIVITYMAINLOGGER = 2;

  private static final int LAYOUT_FRAGMENTDETAILSLOGGER = 3;

  private static final int LAYOUT_HOLDERDETAILS = 4;

  private static final int LAYOUT_HOLDERNETWORK = 5;

  private static final int LAYOUT_HOLDERPERFORMANCE = 6;

  private static final int LAYOUT_LOGGERTOOLBAR = 7;

  /**
   * Keyed by R.layout id and valued by the local constants above. The capacity of 7 matches the
   * seven layouts put in the block below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(7);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.velbetec.novilogger.R.layout.activity_details_logger, LAYOUT_ACTIVITYDETAILSLOGGER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.velbetec.novilogger.R.layout.activity_main_logger, LAYOUT_ACTIVITYMAINLOGGER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.velbetec.novilogger.R.layout.fragment_details_logger, LAYOUT_FRAGMENTDETAILSLOGGER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.velbetec.novilogger.R.layout.holder_details, LAYOUT_HOLDERDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.velbetec.novilogger.R.layout.holder_network, LAYOUT_HOLDERNETWORK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.velbetec.novilogger.R.layout.holder_performance, LAYOUT_HOLDERPERFORMANCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.velbetec.novilogger.R.layout.logger_toolbar, LAYOUT_LOGGERTOOLBAR);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An id that is not in the table yields 0, so a layout from another module skips the switch
    // and reaches the final return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The root's tag must be one of the strings compared below, such as
      // "layout/holder_details_0". A missing tag throws instead of returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYDETAILSLOGGER: {
          // The tag must match exactly. If a view inflated from a different layout is passed with
          // this id, it fails with an IllegalArgumentException that names the tag received.
          if ("layout/activity_details_logger_0".equals(tag)) {
            return new ActivityDetailsLoggerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_details_logger is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAINLOGGER: {
          if ("layout/activity_main_logger_0".equals(tag)) {
            return new ActivityMainLoggerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main_logger is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDETAILSLOGGER: {
          // Unlike the other six layouts, this one is matched by its "layout-v21" tag, which is
          // the same key InnerLayoutIdLookup stores for it. A "layout/fragment_details_logger_0"
          // tag is rejected here.
          if ("layout-v21/fragment_details_logger_0".equals(tag)) {
            return new FragmentDetailsLoggerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_details_logger is invalid. Received: " + tag);
        }
        case  LAYOUT_HOLDERDETAILS: {
          if ("layout/holder_details_0".equals(tag)) {
            return new HolderDetailsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for holder_details is invalid. Received: " + tag);
        }
        case  LAYOUT_HOLDERNETWORK: {
          if ("layout/holder_network_0".equals(tag)) {
            return new HolderNetworkBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for holder_network is invalid. Received: " + tag);
        }
        case  LAYOUT_HOLDERPERFORMANCE: {
          if ("layout/holder_performance_0".equals(tag)) {
            return new HolderPerformanceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for holder_performance is invalid. Received: " + tag);
        }
        case  LAYOUT_LOGGERTOOLBAR: {
          if ("layout/logger_toolbar_0".equals(tag)) {
            return new LoggerToolbarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for logger_toolbar is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for a layout id that is absent from INTERNAL_LAYOUT_ID_LOOKUP. Every known id
    // either returns or throws inside the switch.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // This variant builds a binding from several root views. A null or empty array returns null
    // before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // A known layout whose first view has no tag still throws. No case here builds a binding from
    // several roots, so every other path returns null.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Null and unknown tags both map to 0. For example, "layout/holder_network_0" returns
    // R.layout.holder_network.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id outside 0 to 4.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The base adapters mapper from the data binding library is the only dependency returned.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Names for the bindable ids 0 to 4. Index 1 maps to "activity", the variable that both activity
   * bindings accept through setVariable.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(5);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "activity");
      sKeys.put(2, "isJson");
      sKeys.put(3, "isString");
      sKeys.put(4, "item");
    }
  }

  /**
   * The keys are the exact tag strings that getDataBinder compares. A change to a tag in one table
   * must be repeated in the other, or binding and lookup will disagree.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(7);

    static {
      sKeys.put("layout/activity_details_logger_0", com.velbetec.novilogger.R.layout.activity_details_logger);
      sKeys.put("layout/activity_main_logger_0", com.velbetec.novilogger.R.layout.activity_main_logger);
      sKeys.put("layout-v21/fragment_details_logger_0", com.velbetec.novilogger.R.layout.fragment_details_logger);
      sKeys.put("layout/holder_details_0", com.velbetec.novilogger.R.layout.holder_details);
      sKeys.put("layout/holder_network_0", com.velbetec.novilogger.R.layout.holder_network);
      sKeys.put("layout/holder_performance_0", com.velbetec.novilogger.R.layout.holder_performance);
      sKeys.put("layout/logger_toolbar_0", com.velbetec.novilogger.R.layout.logger_toolbar);
    }
  }
}
