/*
 * Maps Android layout resource ids and root-view tags to the data-binding classes for this
 * module's nineteen layouts, and maps binding-variable ids to their names. A layout id is first
 * turned into a small local number through INTERNAL_LAYOUT_ID_LOOKUP. A switch then turns that
 * number into a concrete binding, but only after the root view's tag matches the tag string
 * expected for that layout. getLayoutId goes the other way, from a tag string back to a layout id,
 * through a hash map built on first use, and convertBrIdToString reads a table of variable names
 * built the same way. collectDependencies adds the mapper of the androidx base adapters library.
 */
package com.elletec.easedrop;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elletec.easedrop.databinding.ActivityAccountBindingImpl;
import com.elletec.easedrop.databinding.ActivityMainBindingImpl;
import com.elletec.easedrop.databinding.ActivityRegisterBindingImpl;
import com.elletec.easedrop.databinding.ActivityServerItemBindingImpl;
import com.elletec.easedrop.databinding.ActivityShareBindingImpl;
import com.elletec.easedrop.databinding.ActivityTasksBindingImpl;
import com.elletec.easedrop.databinding.ItemViewAddDeviceBindingImpl;
import com.elletec.easedrop.databinding.ItemViewAppsSelectorItemBindingImpl;
import com.elletec.easedrop.databinding.ItemViewDeviceBindingImpl;
import com.elletec.easedrop.databinding.ItemViewDevicesSelectorItemBindingImpl;
import com.elletec.easedrop.databinding.ItemViewServerShareFileBindingImpl;
import com.elletec.easedrop.databinding.ItemViewTaskBindingImpl;
import com.elletec.easedrop.databinding.ItemViewTaskFileBindingImpl;
import com.elletec.easedrop.databinding.ViewAppsSelectorBindingImpl;
import com.elletec.easedrop.databinding.ViewConnectDeviceBindingImpl;
import com.elletec.easedrop.databinding.ViewDevicesSelectorBindingImpl;
import com.elletec.easedrop.databinding.ViewInputPasswordBindingImpl;
import com.elletec.easedrop.databinding.ViewServerSettingBindingImpl;
import com.elletec.easedrop.databinding.ViewTaskFilesBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no instance state, only static tables filled once, so a single instance can serve any
 * number of lookups.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids run from 1 to 19 without gaps, and 0 is never used because SparseIntArray.get
   * returns 0 for an absent key, which getDataBinder reads as not one of these layouts. Adding a
   * layout needs a new constant here, a put in INTERNAL_LAYOUT_ID_LOOKUP and in
   * InnerLayoutIdLookup, and a switch case.
   */
  private static final int LAYOUT_ACTIVITYACCOUNT = 1;

  private static final int LAYOUT_ACTIVITYMAIN = 2;

  private static final int LAYOUT_ACTIVITYREGISTER = 3;

  private static final int LAYOUT_ACTIVITYSERVERITEM = 4;

  private static final int LAYOUT_ACTIVITYSHARE = 5;

  private static final int LAYOUT_ACTIVITYTASKS = 6;

  private static final int LAYOUT_ITEMVIEWADDDEVICE = 7;

  private static final int LAYOUT_ITEMVIEWAPPSSELECTORITEM = 8;

  private static final int LAYOUT_ITEMVIEWDEVICE = 9;

  private static final int LAYOUT_ITEMVIEWDEVICESSELECTORITEM = 10;

  private static final int LAYOUT_ITEMVIEWSERVERSHAREFILE = 11;

  private static final int LAYOUT_ITEMVIEWTASK = 12;

  private static final int LAYOUT_ITEMVIEWTASKFILE = 13;

  private static final int LAYOUT_VIEWAPPSSELECTOR = 14;

  private static final int LAYOUT_VIEWCONNECTDEVICE = 15;

  private static final int LAYOUT_VIEWDEVICESSELECTOR = 16;

  private static final int LAYOUT_VIEWINPUTPASSWORD = 17;

  private static final int LAYOUT_VIEWSERVERSETTING = 18;

  private static final int LAYOUT_VIEWTASKFILES = 19;

  /**
   * Keyed by R.layout resource id and holding the local id; the initial capacity of 19 equals the
   * number of puts below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(19);

  static {
    // Filled in the static initializer, so the table is complete before any method of this class
    // can run; for example R.layout.item_view_task maps to 12 (LAYOUT_ITEMVIEWTASK).
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_account, LAYOUT_ACTIVITYACCOUNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_register, LAYOUT_ACTIVITYREGISTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_server_item, LAYOUT_ACTIVITYSERVERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_share, LAYOUT_ACTIVITYSHARE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_tasks, LAYOUT_ACTIVITYTASKS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_view_add_device, LAYOUT_ITEMVIEWADDDEVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_view_apps_selector_item, LAYOUT_ITEMVIEWAPPSSELECTORITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_view_device, LAYOUT_ITEMVIEWDEVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_view_devices_selector_item, LAYOUT_ITEMVIEWDEVICESSELECTORITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_view_server_share_file, LAYOUT_ITEMVIEWSERVERSHAREFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_view_task, LAYOUT_ITEMVIEWTASK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_view_task_file, LAYOUT_ITEMVIEWTASKFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_apps_selector, LAYOUT_VIEWAPPSSELECTOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_connect_device, LAYOUT_VIEWCONNECTDEVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_devices_selector, LAYOUT_VIEWDEVICESSELECTOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_input_password, LAYOUT_VIEWINPUTPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_server_setting, LAYOUT_VIEWSERVERSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_task_files, LAYOUT_VIEWTASKFILES);
  }

  /**
   * Builds the binding for a single-root layout. It returns null when layoutId is not in the table
   * and throws RuntimeException when the root view has no tag. It throws IllegalArgumentException
   * when the tag differs from the one expected for that layout, so a view from another layout is
   * rejected rather than bound with the wrong class.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Trace: R.layout.activity_main yields 2 and reaches case LAYOUT_ACTIVITYMAIN, while an
    // unknown id yields 0 and falls through to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // The tag identifies which layout the view came from; a missing tag cannot be checked, so it
      // is an error rather than a null result.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYACCOUNT: {
          // equals is called on the literal, so a tag that is not a String fails the match and
          // reaches the exception, which shows the tag's toString in its message.
          if ("layout/activity_account_0".equals(tag)) {
            return new ActivityAccountBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_account is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAIN: {
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYREGISTER: {
          if ("layout/activity_register_0".equals(tag)) {
            return new ActivityRegisterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_register is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSERVERITEM: {
          if ("layout/activity_server_item_0".equals(tag)) {
            return new ActivityServerItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_server_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSHARE: {
          if ("layout/activity_share_0".equals(tag)) {
            return new ActivityShareBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_share is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTASKS: {
          if ("layout/activity_tasks_0".equals(tag)) {
            return new ActivityTasksBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_tasks is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMVIEWADDDEVICE: {
          if ("layout/item_view_add_device_0".equals(tag)) {
            return new ItemViewAddDeviceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_view_add_device is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMVIEWAPPSSELECTORITEM: {
          if ("layout/item_view_apps_selector_item_0".equals(tag)) {
            return new ItemViewAppsSelectorItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_view_apps_selector_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMVIEWDEVICE: {
          if ("layout/item_view_device_0".equals(tag)) {
            return new ItemViewDeviceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_view_device is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMVIEWDEVICESSELECTORITEM: {
          if ("layout/item_view_devices_selector_item_0".equals(tag)) {
            return new ItemViewDevicesSelectorItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_view_devices_selector_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMVIEWSERVERSHAREFILE: {
          if ("layout/item_view_server_share_file_0".equals(tag)) {
            return new ItemViewServerShareFileBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_view_server_share_file is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMVIEWTASK: {
          if ("layout/item_view_task_0".equals(tag)) {
            return new ItemViewTaskBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_view_task is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMVIEWTASKFILE: {
          if ("layout/item_view_task_file_0".equals(tag)) {
            return new ItemViewTaskFileBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_view_task_file is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWAPPSSELECTOR: {
          if ("layout/view_apps_selector_0".equals(tag)) {
            return new ViewAppsSelectorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_apps_selector is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWCONNECTDEVICE: {
          if ("layout/view_connect_device_0".equals(tag)) {
            return new ViewConnectDeviceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_connect_device is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWDEVICESSELECTOR: {
          if ("layout/view_devices_selector_0".equals(tag)) {
            return new ViewDevicesSelectorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_devices_selector is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWINPUTPASSWORD: {
          if ("layout/view_input_password_0".equals(tag)) {
            return new ViewInputPasswordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_input_password is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWSERVERSETTING: {
          if ("layout/view_server_setting_0".equals(tag)) {
            return new ViewServerSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_server_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWTASKFILES: {
          if ("layout/view_task_files_0".equals(tag)) {
            return new ViewTaskFilesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_task_files is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids absent from INTERNAL_LAYOUT_ID_LOOKUP, since each known case
    // either returns or throws.
    return null;
  }

  /**
   * Variant for layouts that produce several root views. A null or empty array gives null. For a
   * known layout only the first view's tag is checked for null, and no layout of this module is
   * matched here, so every call that does not throw returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverse lookup from a root-view tag such as "layout/view_task_files_0" to
   * R.layout.view_task_files; a null tag and an unknown tag both give 0.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // The first access to InnerLayoutIdLookup runs its static initializer, so the map is built on
    // the first call rather than when this class loads.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the variable name for a binding id, for example 12 gives "model"; SparseArray.get
   * yields null for any id outside 0 to 22.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 matches the single dependency added.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Index 0 is "_all", the id that stands for every property at once; the other names follow in
   * alphabetical order as ids 1 to 22, and the capacity of 23 equals the entry count.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(23);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "allChecked");
      sKeys.put(2, "app");
      sKeys.put(3, "checkCount");
      sKeys.put(4, "checkModel");
      sKeys.put(5, "checked");
      sKeys.put(6, "enabled");
      sKeys.put(7, "file");
      sKeys.put(8, "filesCount");
      sKeys.put(9, "icon");
      sKeys.put(10, "ip");
      sKeys.put(11, "key");
      sKeys.put(12, "model");
      sKeys.put(13, "name");
      sKeys.put(14, "port");
      sKeys.put(15, "pwd");
      sKeys.put(16, "register");
      sKeys.put(17, "registerStatus");
      sKeys.put(18, "selected");
      sKeys.put(19, "server");
      sKeys.put(20, "task");
      sKeys.put(21, "thiz");
      sKeys.put(22, "user");
    }
  }

  /**
   * Each key is exactly the string that getDataBinder compares the root tag against, so the two
   * must change together when a layout is renamed or added.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(19);

    static {
      sKeys.put("layout/activity_account_0", com.elletec.easedrop.R.layout.activity_account);
      sKeys.put("layout/activity_main_0", com.elletec.easedrop.R.layout.activity_main);
      sKeys.put("layout/activity_register_0", com.elletec.easedrop.R.layout.activity_register);
      sKeys.put("layout/activity_server_item_0", com.elletec.easedrop.R.layout.activity_server_item);
      sKeys.put("layout/activity_share_0", com.elletec.easedrop.R.layout.activity_share);
      sKeys.put("layout/activity_tasks_0", com.elletec.easedrop.R.layout.activity_tasks);
      sKeys.put("layout/item_view_add_device_0", com.elletec.easedrop.R.layout.item_view_add_device);
      sKeys.put("layout/item_view_apps_selector_item_0", com.elletec.easedrop.R.layout.item_view_apps_selector_item);
      sKeys.put("layout/item_view_device_0", com.elletec.easedrop.R.layout.item_view_device);
      sKeys.put("layout/item_view_devices_selector_item_0", com.elletec.easedrop.R.layout.item_view_devices_selector_item);
      sKeys.put("layout/item_view_server_share_file_0", com.elletec.easedrop.R.layout.item_view_server_share_file);
      sKeys.put("layout/item_view_task_0", com.elletec.easedrop.R.layout.item_view_task);
      sKeys.put("layout/item_view_task_file_0", com.elletec.easedrop.R.layout.item_view_task_file);
      sKeys.put("layout/view_apps_selector_0", com.elletec.easedrop.R.layout.view_apps_selector);
      sKeys.put("layout/view_connect_device_0", com.elletec.easedrop.R.layout.view_connect_device);
      sKeys.put("layout/view_devices_selector_0", com.elletec.easedrop.R.layout.view_devices_selector);
      sKeys.put("layout/view_input_password_0", com.elletec.easedrop.R.layout.view_input_password);
      sKeys.put("layout/view_server_setting_0", com.elletec.easedrop.R.layout.view_server_setting);
      sKeys.put("layout/view_task_files_0", com.elletec.easedrop.R.layout.view_task_files);
    }
  }
}
