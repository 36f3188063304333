/*
 * Turns a view inflated from one of this module's layouts into its generated binding class, and
 * answers the reverse lookups the data binding library asks of a module mapper. A static
 * SparseIntArray first maps each R.layout id to a local number from 1 to 34. getDataBinder
 * switches on that number and builds the binding only when the root view's tag equals the expected
 * "layout/<name>_0" string. getLayoutId goes the other way, from tag string to R.layout id,
 * through a lazily loaded HashMap, and convertBrIdToString reads a one-entry SparseArray. All
 * tables are static, filled once, and only read afterwards.
 */
package com.fenlaza.main;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fenlaza.main.databinding.ActivityCameraNewBindingImpl;
import com.fenlaza.main.databinding.ActivityLocationMapBindingImpl;
import com.fenlaza.main.databinding.ActivityOrderPayResultBindingImpl;
import com.fenlaza.main.databinding.ActivityRoutePlanBindingImpl;
import com.fenlaza.main.databinding.ActivitySearchLocationBindingImpl;
import com.fenlaza.main.databinding.ActivitySelectLocationBindingImpl;
import com.fenlaza.main.databinding.DialogColorHintBindingImpl;
import com.fenlaza.main.databinding.DialogCompanyAreaSelectBindingImpl;
import com.fenlaza.main.databinding.DialogCompanyCodeHintBindingImpl;
import com.fenlaza.main.databinding.DialogCompanyTypeSelectBindingImpl;
import com.fenlaza.main.databinding.DialogGeneralHintBindingImpl;
import com.fenlaza.main.databinding.DialogIntegralHintHomeBindingImpl;
import com.fenlaza.main.databinding.DialogIntegralHintMineBindingImpl;
import com.fenlaza.main.databinding.DialogPrivacyHintBindingImpl;
import com.fenlaza.main.databinding.DialogPrivacyHintOldBindingImpl;
import com.fenlaza.main.databinding.ItemGoodsDetailAttrListBindingImpl;
import com.fenlaza.main.databinding.ItemGoodsListBindingImpl;
import com.fenlaza.main.databinding.ItemNoticeRuleBindingImpl;
import com.fenlaza.main.databinding.ItemOrderCouponBindingImpl;
import com.fenlaza.main.databinding.ItemPoiListBindingImpl;
import com.fenlaza.main.databinding.ItemPopStoreListBindingImpl;
import com.fenlaza.main.databinding.LayoutRoutePlanDragViewBindingImpl;
import com.fenlaza.main.databinding.MainActivityMainBindingImpl;
import com.fenlaza.main.databinding.MainActivitySplashBindingImpl;
import com.fenlaza.main.databinding.MainActivityWebBindingImpl;
import com.fenlaza.main.databinding.MainItemOrderExpressBindingImpl;
import com.fenlaza.main.databinding.MainRefreshFooterBindingImpl;
import com.fenlaza.main.databinding.MainRefreshHeaderBindingImpl;
import com.fenlaza.main.databinding.MainTitleBarBindingImpl;
import com.fenlaza.main.databinding.PopupCameraTipsBindingImpl;
import com.fenlaza.main.databinding.PopupKillAppointSuccessBindingImpl;
import com.fenlaza.main.databinding.PopupKillMoreBindingImpl;
import com.fenlaza.main.databinding.PopupStoreInfoBindingImpl;
import com.fenlaza.main.databinding.PopupStoreListBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no instance state: every method reads the static tables below, so separate instances
 * behave identically. For layouts it does not list, it returns null from getDataBinder or 0 from
 * getLayoutId.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers start at 1 because SparseIntArray.get yields 0 for a missing key, and
   * getDataBinder treats 0 as "not one of this module's layouts". A new layout needs the next
   * unused number here, an entry in the table below and a matching switch case.
   */
  private static final int LAYOUT_ACTIVITYCAMERANEW = 1;

  private static final int LAYOUT_ACTIVITYLOCATIONMAP = 2;

  private static final int LAYOUT_ACTIVITYORDERPAYRESULT = 3;

  private static final int LAYOUT_ACTIVITYROUTEPLAN = 4;

  private static final int LAYOUT_ACTIVITYSEARCHLOCATION = 5;

  private static final int LAYOUT_ACTIVITYSELECTLOCATION = 6;

  private static final int LAYOUT_DIALOGCOLORHINT = 7;

  private static final int LAYOUT_DIALOGCOMPANYAREASELECT = 8;

  private static final int LAYOUT_DIALOGCOMPANYCODEHINT = 9;

  private static final int LAYOUT_DIALOGCOMPANYTYPESELECT = 10;

  private static final int LAYOUT_DIALOGGENERALHINT = 11;

  private static final int LAYOUT_DIALOGINTEGRALHINTHOME = 12;

  private static final int LAYOUT_DIALOGINTEGRALHINTMINE = 13;

  private static final int LAYOUT_DIALOGPRIVACYHINT = 14;

  private static final int LAYOUT_DIALOGPRIVACYHINTOLD = 15;

  private static final int LAYOUT_ITEMGOODSDETAILATTRLIST = 16;

  private static final int LAYOUT_ITEMGOODSLIST = 17;

  private static final int LAYOUT_ITEMNOTICERULE = 18;

  private static final int LAYOUT_ITEMORDERCOUPON = 19;

  private static final int LAYOUT_ITEMPOILIST = 20;

  private static final int LAYOUT_ITEMPOPSTORELIST = 21;

  private static final int LAYOUT_LAYOUTROUTEPLANDRAGVIEW = 22;

  private static final int LAYOUT_MAINACTIVITYMAIN = 23;

  private static final int LAYOUT_MAINACTIVITYSPLASH = 24;

  private static final int LAYOUT_MAINACTIVITYWEB = 25;

  private static final int LAYOUT_MAINITEMORDEREXPRESS = 26;

  private static final int LAYOUT_MAINREFRESHFOOTER = 27;

  private static final int LAYOUT_MAINREFRESHHEADER = 28;

  private static final int LAYOUT_MAINTITLEBAR = 29;

  private static final int LAYOUT_POPUPCAMERATIPS = 30;

  private static final int LAYOUT_POPUPKILLAPPOINTSUCCESS = 31;

  private static final int LAYOUT_POPUPKILLMORE = 32;

  private static final int LAYOUT_POPUPSTOREINFO = 33;

  private static final int LAYOUT_POPUPSTORELIST = 34;

  /**
   * Keyed by the R.layout resource id and valued by the local constants above. The capacity of 34
   * equals the number of entries put in the static block, so the array need not grow.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(34);

  static {
    // Each put pairs one layout resource with its local number. If two constants shared a value,
    // the puts here would not clash, but the switch in getDataBinder would not compile because of
    // duplicate case labels.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_camera_new, LAYOUT_ACTIVITYCAMERANEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_location_map, LAYOUT_ACTIVITYLOCATIONMAP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_order_pay_result, LAYOUT_ACTIVITYORDERPAYRESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_route_plan, LAYOUT_ACTIVITYROUTEPLAN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_search_location, LAYOUT_ACTIVITYSEARCHLOCATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_select_location, LAYOUT_ACTIVITYSELECTLOCATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_color_hint, LAYOUT_DIALOGCOLORHINT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_company_area_select, LAYOUT_DIALOGCOMPANYAREASELECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_company_code_hint, LAYOUT_DIALOGCOMPANYCODEHINT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_company_type_select, LAYOUT_DIALOGCOMPANYTYPESELECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_general_hint, LAYOUT_DIALOGGENERALHINT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_integral_hint_home, LAYOUT_DIALOGINTEGRALHINTHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_integral_hint_mine, LAYOUT_DIALOGINTEGRALHINTMINE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_privacy_hint, LAYOUT_DIALOGPRIVACYHINT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_privacy_hint_old, LAYOUT_DIALOGPRIVACYHINTOLD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_goods_detail_attr_list, LAYOUT_ITEMGOODSDETAILATTRLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_goods_list, LAYOUT_ITEMGOODSLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_notice_rule, LAYOUT_ITEMNOTICERULE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_order_coupon, LAYOUT_ITEMORDERCOUPON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_poi_list, LAYOUT_ITEMPOILIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_pop_store_list, LAYOUT_ITEMPOPSTORELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_route_plan_drag_view, LAYOUT_LAYOUTROUTEPLANDRAGVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main_activity_main, LAYOUT_MAINACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main_activity_splash, LAYOUT_MAINACTIVITYSPLASH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main_activity_web, LAYOUT_MAINACTIVITYWEB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main_item_order_express, LAYOUT_MAINITEMORDEREXPRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main_refresh_footer, LAYOUT_MAINREFRESHFOOTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main_refresh_header, LAYOUT_MAINREFRESHHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main_title_bar, LAYOUT_MAINTITLEBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.popup_camera_tips, LAYOUT_POPUPCAMERATIPS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.popup_kill_appoint_success, LAYOUT_POPUPKILLAPPOINTSUCCESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.popup_kill_more, LAYOUT_POPUPKILLMORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.popup_store_info, LAYOUT_POPUPSTOREINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.popup_store_list, LAYOUT_POPUPSTORELIST);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Translating first lets the switch work on small constants. An id from another module, or any
    // id never put into the table, comes back as 0 and goes straight to the null return at the
    // end.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout id is known to belong to this module, so views from
      // other layouts are never required to carry one.
      final Object tag = view.getTag();
      if(tag == null) {
        // A known layout whose root has no tag is reported as an error instead of returning null,
        // so it cannot be mistaken for a layout this mapper does not own.
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts exactly one tag string and otherwise throws IllegalArgumentException
      // naming the layout and the received tag. Example: R.layout.item_goods_list maps to 17, and
      // the case for 17 requires "layout/item_goods_list_0". A view tagged that way yields a new
      // ItemGoodsListBindingImpl, while a view tagged "layout/item_goods_list_1" throws instead.
      switch(localizedLayoutId) {
        // Every case calls equals on the string literal rather than on the tag, so a tag of any
        // object type can be compared, and a tag that is not a String simply fails the match.
        case  LAYOUT_ACTIVITYCAMERANEW: {
          if ("layout/activity_camera_new_0".equals(tag)) {
            return new ActivityCameraNewBindingImpl(component, view);
          }
          // The received tag is appended through string concatenation, so a non-String tag appears
          // in the message as its toString value.
          throw new IllegalArgumentException("The tag for activity_camera_new is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOCATIONMAP: {
          if ("layout/activity_location_map_0".equals(tag)) {
            return new ActivityLocationMapBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_location_map is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYORDERPAYRESULT: {
          if ("layout/activity_order_pay_result_0".equals(tag)) {
            return new ActivityOrderPayResultBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_order_pay_result is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYROUTEPLAN: {
          if ("layout/activity_route_plan_0".equals(tag)) {
            return new ActivityRoutePlanBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_route_plan is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSEARCHLOCATION: {
          if ("layout/activity_search_location_0".equals(tag)) {
            return new ActivitySearchLocationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_search_location is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSELECTLOCATION: {
          if ("layout/activity_select_location_0".equals(tag)) {
            return new ActivitySelectLocationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_select_location is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGCOLORHINT: {
          if ("layout/dialog_color_hint_0".equals(tag)) {
            return new DialogColorHintBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_color_hint is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGCOMPANYAREASELECT: {
          if ("layout/dialog_company_area_select_0".equals(tag)) {
            return new DialogCompanyAreaSelectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_company_area_select is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGCOMPANYCODEHINT: {
          if ("layout/dialog_company_code_hint_0".equals(tag)) {
            return new DialogCompanyCodeHintBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_company_code_hint is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGCOMPANYTYPESELECT: {
          if ("layout/dialog_company_type_select_0".equals(tag)) {
            return new DialogCompanyTypeSelectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_company_type_select is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGGENERALHINT: {
          if ("layout/dialog_general_hint_0".equals(tag)) {
            return new DialogGeneralHintBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_general_hint is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGINTEGRALHINTHOME: {
          if ("layout/dialog_integral_hint_home_0".equals(tag)) {
            return new DialogIntegralHintHomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_integral_hint_home is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGINTEGRALHINTMINE: {
          if ("layout/dialog_integral_hint_mine_0".equals(tag)) {
            return new DialogIntegralHintMineBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_integral_hint_mine is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGPRIVACYHINT: {
          if ("layout/dialog_privacy_hint_0".equals(tag)) {
            return new DialogPrivacyHintBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_privacy_hint is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGPRIVACYHINTOLD: {
          if ("layout/dialog_privacy_hint_old_0".equals(tag)) {
            return new DialogPrivacyHintOldBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_privacy_hint_old is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMGOODSDETAILATTRLIST: {
          if ("layout/item_goods_detail_attr_list_0".equals(tag)) {
            return new ItemGoodsDetailAttrListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_goods_detail_attr_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMGOODSLIST: {
          if ("layout/item_goods_list_0".equals(tag)) {
            return new ItemGoodsListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_goods_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMNOTICERULE: {
          if ("layout/item_notice_rule_0".equals(tag)) {
            return new ItemNoticeRuleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_notice_rule is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMORDERCOUPON: {
          if ("layout/item_order_coupon_0".equals(tag)) {
            return new ItemOrderCouponBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_order_coupon is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPOILIST: {
          if ("layout/item_poi_list_0".equals(tag)) {
            return new ItemPoiListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_poi_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPOPSTORELIST: {
          if ("layout/item_pop_store_list_0".equals(tag)) {
            return new ItemPopStoreListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_pop_store_list is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTROUTEPLANDRAGVIEW: {
          if ("layout/layout_route_plan_drag_view_0".equals(tag)) {
            return new LayoutRoutePlanDragViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_route_plan_drag_view is invalid. Received: " + tag);
        }
        case  LAYOUT_MAINACTIVITYMAIN: {
          if ("layout/main_activity_main_0".equals(tag)) {
            return new MainActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for main_activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_MAINACTIVITYSPLASH: {
          if ("layout/main_activity_splash_0".equals(tag)) {
            return new MainActivitySplashBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for main_activity_splash is invalid. Received: " + tag);
        }
        case  LAYOUT_MAINACTIVITYWEB: {
          if ("layout/main_activity_web_0".equals(tag)) {
            return new MainActivityWebBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for main_activity_web is invalid. Received: " + tag);
        }
        case  LAYOUT_MAINITEMORDEREXPRESS: {
          if ("layout/main_item_order_express_0".equals(tag)) {
            return new MainItemOrderExpressBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for main_item_order_express is invalid. Received: " + tag);
        }
        case  LAYOUT_MAINREFRESHFOOTER: {
          if ("layout/main_refresh_footer_0".equals(tag)) {
            return new MainRefreshFooterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for main_refresh_footer is invalid. Received: " + tag);
        }
        case  LAYOUT_MAINREFRESHHEADER: {
          if ("layout/main_refresh_header_0".equals(tag)) {
            return new MainRefreshHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for main_refresh_header is invalid. Received: " + tag);
        }
        case  LAYOUT_MAINTITLEBAR: {
          if ("layout/main_title_bar_0".equals(tag)) {
            return new MainTitleBarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for main_title_bar is invalid. Received: " + tag);
        }
        case  LAYOUT_POPUPCAMERATIPS: {
          if ("layout/popup_camera_tips_0".equals(tag)) {
            return new PopupCameraTipsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for popup_camera_tips is invalid. Received: " + tag);
        }
        case  LAYOUT_POPUPKILLAPPOINTSUCCESS: {
          if ("layout/popup_kill_appoint_success_0".equals(tag)) {
            return new PopupKillAppointSuccessBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for popup_kill_appoint_success is invalid. Received: " + tag);
        }
        case  LAYOUT_POPUPKILLMORE: {
          if ("layout/popup_kill_more_0".equals(tag)) {
            return new PopupKillMoreBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for popup_kill_more is invalid. Received: " + tag);
        }
        case  LAYOUT_POPUPSTOREINFO: {
          if ("layout/popup_store_info_0".equals(tag)) {
            return new PopupStoreInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for popup_store_info is invalid. Received: " + tag);
        }
        case  LAYOUT_POPUPSTORELIST: {
          if ("layout/popup_store_list_0".equals(tag)) {
            return new PopupStoreListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for popup_store_list is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is not in INTERNAL_LAYOUT_ID_LOOKUP, because every one of
    // the 34 local numbers has a case that either returns a binding or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Overload for layouts inflated into several root views. A null or empty array returns null
    // before any lookup, which also keeps the views[0] access below from failing.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked, and only for this module's layouts. Apart from
      // throwing on a missing tag, the method returns null for every input, so a binding comes
      // from this class only through the single-view overload.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag maps to 0, the same value returned for a tag this module does not list, so
    // callers cannot tell the two apart. Example: "layout/main_title_bar_0" yields
    // R.layout.main_title_bar, while "layout/main_title_bar_1" yields 0.
    if (tag == null) {
      return 0;
    }
    // Reading InnerLayoutIdLookup.sKeys here triggers that class's static block, so the HashMap is
    // filled on the first call to this method rather than when this mapper loads.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // HashMap.get returns null for a missing key, and that null is turned into 0 here instead of
    // being unboxed, which would throw a NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 has a name. SparseArray.get returns null for any other id, and that null is passed
    // back to the caller unchanged.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Builds a fresh list of fresh mapper instances on every call, and the capacity of 5 matches
    // the five adds. The list holds the library's base adapters mapper plus four other modules'
    // mappers, in the order added.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(5);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    result.add(new com.fenlaza.base.DataBinderMapperImpl());
    result.add(new com.fenlaza.common.DataBinderMapperImpl());
    result.add(new com.belbetro.jdoss.DataBinderMapperImpl());
    return result;
  }

  /**
   * Nested holder, so its SparseArray is created only when convertBrIdToString first reads it, by
   * Java's rule that a class is initialized on first use of its static field.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      // Id 0 named "_all" is the only entry, so the capacity of 1 is exact.
      sKeys.put(0, "_all");
    }
  }

  /**
   * Reverse of the tag checks in getDataBinder: each key is one of the tag strings tested there,
   * and each value is the R.layout id that leads to that same case. Renaming a layout means
   * editing the string here, its switch case and its INTERNAL_LAYOUT_ID_LOOKUP entry together, or
   * the two directions stop agreeing.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(34);

    static {
      // Values use the fully qualified com.fenlaza.main.R, the same class the unqualified R in the
      // table above resolves to from within this package.
      sKeys.put("layout/activity_camera_new_0", com.fenlaza.main.R.layout.activity_camera_new);
      sKeys.put("layout/activity_location_map_0", com.fenlaza.main.R.layout.activity_location_map);
      sKeys.put("layout/activity_order_pay_result_0", com.fenlaza.main.R.layout.activity_order_pay_result);
      sKeys.put("layout/activity_route_plan_0", com.fenlaza.main.R.layout.activity_route_plan);
      sKeys.put("layout/activity_search_location_0", com.fenlaza.main.R.layout.activity_search_location);
      sKeys.put("layout/activity_select_location_0", com.fenlaza.main.R.layout.activity_select_location);
      sKeys.put("layout/dialog_color_hint_0", com.fenlaza.main.R.layout.dialog_color_hint);
      sKeys.put("layout/dialog_company_area_select_0", com.fenlaza.main.R.layout.dialog_company_area_select);
      sKeys.put("layout/dialog_company_code_hint_0", com.fenlaza.main.R.layout.dialog_company_code_hint);
      sKeys.put("layout/dialog_company_type_select_0", com.fenlaza.main.R.layout.dialog_company_type_select);
      sKeys.put("layout/dialog_general_hint_0", com.fenlaza.main.R.layout.dialog_general_hint);
      sKeys.put("layout/dialog_integral_hint_home_0", com.fenlaza.main.R.layout.dialog_integral_hint_home);
      sKeys.put("layout/dialog_integral_hint_mine_0", com.fenlaza.main.R.layout.dialog_integral_hint_mine);
      sKeys.put("layout/dialog_privacy_hint_0", com.fenlaza.main.R.layout.dialog_privacy_hint);
      sKeys.put("layout/dialog_privacy_hint_old_0", com.fenlaza.main.R.layout.dialog_privacy_hint_old);
      sKeys.put("layout/item_goods_detail_attr_list_0", com.fenlaza.main.R.layout.item_goods_detail_attr_list);
      sKeys.put("layout/item_goods_list_0", com.fenlaza.main.R.layout.item_goods_list);
      sKeys.put("layout/item_notice_rule_0", com.fenlaza.main.R.layout.item_notice_rule);
      sKeys.put("layout/item_order_coupon_0", com.fenlaza.main.R.layout.item_order_coupon);
      sKeys.put("layout/item_poi_list_0", com.fenlaza.main.R.layout.item_poi_list);
      sKeys.put("layout/item_pop_store_list_0", com.fenlaza.main.R.layout.item_pop_store_list);
      sKeys.put("layout/layout_route_plan_drag_view_0", com.fenlaza.main.R.layout.layout_route_plan_drag_view);
      sKeys.put("layout/main_activity_main_0", com.fenlaza.main.R.layout.main_activity_main);
      sKeys.put("layout/main_activity_splash_0", com.fenlaza.main.R.layout.main_activity_splash);
      sKeys.put("layout/main_activity_web_0", com.fenlaza.main.R.layout.main_activity_web);
      sKeys.put("layout/main_item_order_express_0", com.fenlaza.main.R.layout.main_item_order_express);
      sKeys.put("layout/main_refresh_footer_0", com.fenlaza.main.R.layout.main_refresh_footer);
      sKeys.put("layout/main_refresh_header_0", com.fenlaza.main.R.layout.main_refresh_header);
      sKeys.put("layout/main_title_bar_0", com.fenlaza.main.R.layout.main_title_bar);
      sKeys.put("layout/popup_camera_tips_0", com.fenlaza.main.R.layout.popup_camera_tips);
      sKeys.put("layout/popup_kill_appoint_success_0", com.fenlaza.main.R.layout.popup_kill_appoint_success);
      sKeys.put("layout/popup_kill_more_0", com.fenlaza.main.R.layout.popup_kill_more);
      sKeys.put("layout/popup_store_info_0", com.fenlaza.main.R.layout.popup_store_info);
      sKeys.put("layout/popup_store_list_0", com.fenlaza.main.R.layout.popup_store_list);
    }
  }
}
