/*
 * Maps layout resource ids to their binding classes for the data binding library, and maps tags
 * and variable ids back to names. getDataBinder turns the resource id into a dense local constant
 * through INTERNAL_LAYOUT_ID_LOOKUP, switches on it, checks the root view's tag and constructs the
 * matching binding. getLayoutId does the reverse lookup from a tag string through LayoutIdLookup,
 * and convertBrIdToString reads VariableNames. The tables are kept in step by hand: each layout
 * needs a constant, a lookup entry, a switch case and a tag entry. Layouts outside these tables
 * yield null or 0 here, and collectDependencies names one further mapper from the base adapters
 * library.
 */
package com.elsalix.app;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsalix.app.databinding.ActiveCallBindingImpl;
import com.elsalix.app.databinding.ActivityDashboardBindingImpl;
import com.elsalix.app.databinding.ActivityProfileDetailBindingImpl;
import com.elsalix.app.databinding.ChatHistoryFragmentBindingImpl;
import com.elsalix.app.databinding.ChatListItemBindingImpl;
import com.elsalix.app.databinding.ChatMainFragmentBindingImpl;
import com.elsalix.app.databinding.ChatMainNewFragmentBindingImpl;
import com.elsalix.app.databinding.ChatThreadOverviewBinding;
import com.elsalix.app.databinding.ChatToolbarBindingImpl;
import com.elsalix.app.databinding.CustomerProfileContentBinding;
import com.elsalix.app.databinding.EditProfileActivityBindingImpl;
import com.elsalix.app.databinding.FragmentDashboardBindingImpl;
import com.elsalix.app.databinding.HeaderBindingImpl;
import com.elsalix.app.databinding.LayoutVisitorDetailBindingImpl;
import com.elsalix.app.databinding.LiveChatActivityBindingImpl;
import com.elsalix.app.databinding.LiveListItemBindingImpl;
import com.elsalix.app.databinding.LoginActivityBindingImpl;
import com.elsalix.app.databinding.LoginBindingImpl;
import com.elsalix.app.databinding.NetworkStateItemBindingImpl;
import com.elsalix.app.databinding.ProfileFragmentBindingImpl;
import com.elsalix.app.databinding.SupportBindingImpl;
import com.elsalix.app.databinding.VisitorDetailBindingImpl;
import com.elsalix.app.databinding.VisitorItemBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local constants run from 1 to 23 with no gaps; 0 stays unused because SparseIntArray.get
   * returns 0 for a missing key, which the > 0 checks below rely on.
   */
  private static final int LAYOUT_ACTIVITYDASHBOARD = 1;

  private static final int LAYOUT_ACTIVITYEDITPROFILE = 2;

  private static final int LAYOUT_ACTIVITYLIVECHAT = 3;

  private static final int LAYOUT_ACTIVITYMAIN = 4;

  private static final int LAYOUT_ACTIVITYPROFILEDETAIL = 5;

  private static final int LAYOUT_ACTIVITYSSOLOGIN = 6;

  private static final int LAYOUT_ACTIVITYSUPPORT = 7;

  private static final int LAYOUT_CHATLISTITEM = 8;

  private static final int LAYOUT_FRAGCUSTPRO = 9;

  private static final int LAYOUT_FRAGINFONEW = 10;

  private static final int LAYOUT_FRAGMENTCHATHISTORY = 11;

  private static final int LAYOUT_FRAGMENTCHATMAIN = 12;

  private static final int LAYOUT_FRAGMENTCHATMAINNEW = 13;

  private static final int LAYOUT_FRAGMENTDASHBOARD = 14;

  private static final int LAYOUT_FRAGMENTPROFILE = 15;

  private static final int LAYOUT_ITEMNETWORKSTATE = 16;

  private static final int LAYOUT_LAYOUTAUDIOCALL = 17;

  private static final int LAYOUT_LAYOUTVISITORDETAIL = 18;

  private static final int LAYOUT_LIVEHEADERITEM = 19;

  private static final int LAYOUT_LIVELISTITEM = 20;

  private static final int LAYOUT_PROFILELISTITEM = 21;

  private static final int LAYOUT_THREADOVITEM = 22;

  private static final int LAYOUT_TOOLBARLAYOUT = 23;

  /**
   * Capacity 23 matches the number of layouts put in the static block below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(23);

  static {
    // Keys are resource ids from R.layout and values are the local constants above; a layout
    // missing here makes getDataBinder return null even if it has a switch case.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_dashboard, LAYOUT_ACTIVITYDASHBOARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_edit_profile, LAYOUT_ACTIVITYEDITPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_live_chat, LAYOUT_ACTIVITYLIVECHAT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_profile_detail, LAYOUT_ACTIVITYPROFILEDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_sso_login, LAYOUT_ACTIVITYSSOLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_support, LAYOUT_ACTIVITYSUPPORT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chat_list_item, LAYOUT_CHATLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_cust_pro, LAYOUT_FRAGCUSTPRO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_info_new, LAYOUT_FRAGINFONEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_chat_history, LAYOUT_FRAGMENTCHATHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_chat_main, LAYOUT_FRAGMENTCHATMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_chat_main_new, LAYOUT_FRAGMENTCHATMAINNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_dashboard, LAYOUT_FRAGMENTDASHBOARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_profile, LAYOUT_FRAGMENTPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_network_state, LAYOUT_ITEMNETWORKSTATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_audio_call, LAYOUT_LAYOUTAUDIOCALL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_visitor_detail, LAYOUT_LAYOUTVISITORDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.live_header_item, LAYOUT_LIVEHEADERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.live_list_item, LAYOUT_LIVELISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.profile_list_item, LAYOUT_PROFILELISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.thread_ov_item, LAYOUT_THREADOVITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.toolbar_layout, LAYOUT_TOOLBARLAYOUT);
  }

  /**
   * Called with an inflated root view and its R.layout id; it returns a new binding, returns null
   * for a layout not handled here, or throws when the view's tag is missing or wrong.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // Example: R.layout.activity_main maps to 4, the view's tag must be layout/activity_main_0,
    // and a LoginActivityBindingImpl is returned; an unknown id maps to 0 and falls through to the
    // null return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The root view's tag carries the layout name and variant; for a layout known here, a view
      // without a tag is a hard error rather than a null result.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only the _0 tag for its layout; any other tag throws
      // IllegalArgumentException naming the layout and the tag received.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYDASHBOARD: {
          if ("layout/activity_dashboard_0".equals(tag)) {
            return new ActivityDashboardBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_dashboard is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYEDITPROFILE: {
          if ("layout/activity_edit_profile_0".equals(tag)) {
            return new EditProfileActivityBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_edit_profile is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLIVECHAT: {
          if ("layout/activity_live_chat_0".equals(tag)) {
            return new LiveChatActivityBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_live_chat is invalid. Received: " + tag);
        }
        // The binding class is chosen by this switch, not by the layout name: activity_main yields
        // the login activity binding.
        case  LAYOUT_ACTIVITYMAIN: {
          if ("layout/activity_main_0".equals(tag)) {
            return new LoginActivityBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPROFILEDETAIL: {
          if ("layout/activity_profile_detail_0".equals(tag)) {
            return new ActivityProfileDetailBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_profile_detail is invalid. Received: " + tag);
        }
        // activity_sso_login yields LoginBindingImpl, a different class from the one used for
        // activity_main.
        case  LAYOUT_ACTIVITYSSOLOGIN: {
          if ("layout/activity_sso_login_0".equals(tag)) {
            return new LoginBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_sso_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSUPPORT: {
          if ("layout/activity_support_0".equals(tag)) {
            return new SupportBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_support is invalid. Received: " + tag);
        }
        case  LAYOUT_CHATLISTITEM: {
          if ("layout/chat_list_item_0".equals(tag)) {
            return new ChatListItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for chat_list_item is invalid. Received: " + tag);
        }
        // For this layout, and for profile_list_item and thread_ov_item, the class constructed has
        // no Impl suffix.
        case  LAYOUT_FRAGCUSTPRO: {
          if ("layout/frag_cust_pro_0".equals(tag)) {
            return new CustomerProfileContentBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for frag_cust_pro is invalid. Received: " + tag);
        }
        // frag_info_new yields VisitorDetailBindingImpl, while layout_visitor_detail has its own
        // LayoutVisitorDetailBindingImpl.
        case  LAYOUT_FRAGINFONEW: {
          if ("layout/frag_info_new_0".equals(tag)) {
            return new VisitorDetailBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for frag_info_new is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCHATHISTORY: {
          if ("layout/fragment_chat_history_0".equals(tag)) {
            return new ChatHistoryFragmentBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_chat_history is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCHATMAIN: {
          if ("layout/fragment_chat_main_0".equals(tag)) {
            return new ChatMainFragmentBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_chat_main is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCHATMAINNEW: {
          if ("layout/fragment_chat_main_new_0".equals(tag)) {
            return new ChatMainNewFragmentBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_chat_main_new is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDASHBOARD: {
          if ("layout/fragment_dashboard_0".equals(tag)) {
            return new FragmentDashboardBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_dashboard is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPROFILE: {
          if ("layout/fragment_profile_0".equals(tag)) {
            return new ProfileFragmentBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_profile is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMNETWORKSTATE: {
          if ("layout/item_network_state_0".equals(tag)) {
            return new NetworkStateItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_network_state is invalid. Received: " + tag);
        }
        // layout_audio_call yields ActiveCallBindingImpl, not a class named after the layout.
        case  LAYOUT_LAYOUTAUDIOCALL: {
          if ("layout/layout_audio_call_0".equals(tag)) {
            return new ActiveCallBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_audio_call is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTVISITORDETAIL: {
          if ("layout/layout_visitor_detail_0".equals(tag)) {
            return new LayoutVisitorDetailBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_visitor_detail is invalid. Received: " + tag);
        }
        // live_header_item yields HeaderBindingImpl.
        case  LAYOUT_LIVEHEADERITEM: {
          if ("layout/live_header_item_0".equals(tag)) {
            return new HeaderBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for live_header_item is invalid. Received: " + tag);
        }
        case  LAYOUT_LIVELISTITEM: {
          if ("layout/live_list_item_0".equals(tag)) {
            return new LiveListItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for live_list_item is invalid. Received: " + tag);
        }
        // profile_list_item yields VisitorItemBinding.
        case  LAYOUT_PROFILELISTITEM: {
          if ("layout/profile_list_item_0".equals(tag)) {
            return new VisitorItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for profile_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_THREADOVITEM: {
          if ("layout/thread_ov_item_0".equals(tag)) {
            return new ChatThreadOverviewBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for thread_ov_item is invalid. Received: " + tag);
        }
        case  LAYOUT_TOOLBARLAYOUT: {
          if ("layout/toolbar_layout_0".equals(tag)) {
            return new ChatToolbarBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for toolbar_layout is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layouts absent from INTERNAL_LAYOUT_ID_LOOKUP, since every case for a known
    // layout either returns or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // A null or empty array yields null before any lookup is made.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // For a known layout only the first view's tag is checked, and nothing here builds a binding
    // from several root views, so this method returns null whenever it does not throw.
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
    // A null tag returns 0, the same result as an unknown tag.
    if (tag == null) {
      return 0;
    }
    // Example: layout/toolbar_layout_0 gives R.layout.toolbar_layout; a tag with another suffix
    // such as _1 is not in the table and gives 0.
    Integer tmpVal = LayoutIdLookup.ids.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int id) {
    // SparseArray.get returns null for an id outside 0 to 3, so callers receive null rather than
    // an exception; for example, 2 gives viewModel.
    String tmpVal = VariableNames.names.get(id);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 fits the single dependency added next.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Nested holder classes keep each table in its own static block, which runs the first time that
   * table is read.
   */
  private static class VariableNames {
    /**
     * Index 0 is _all; indexes 1 to 3 name the chat, viewModel and visitor binding variables.
     */
    static final SparseArray<String> names = new SparseArray<String>(4);

    static {
      names.put(0, "_all");
      names.put(1, "chat");
      names.put(2, "viewModel");
      names.put(3, "visitor");
    }
  }

  private static class LayoutIdLookup {
    /**
     * Holds the same 23 layouts as INTERNAL_LAYOUT_ID_LOOKUP, keyed by the exact tag strings that
     * getDataBinder accepts.
     */
    static final HashMap<String, Integer> ids = new HashMap<String, Integer>(23);

    static {
      ids.put("layout/activity_dashboard_0", R.layout.activity_dashboard);
      ids.put("layout/activity_edit_profile_0", R.layout.activity_edit_profile);
      ids.put("layout/activity_live_chat_0", R.layout.activity_live_chat);
      ids.put("layout/activity_main_0", R.layout.activity_main);
      ids.put("layout/activity_profile_detail_0", R.layout.activity_profile_detail);
      ids.put("layout/activity_sso_login_0", R.layout.activity_sso_login);
      ids.put("layout/activity_support_0", R.layout.activity_support);
      ids.put("layout/chat_list_item_0", R.layout.chat_list_item);
      ids.put("layout/frag_cust_pro_0", R.layout.frag_cust_pro);
      ids.put("layout/frag_info_new_0", R.layout.frag_info_new);
      ids.put("layout/fragment_chat_history_0", R.layout.fragment_chat_history);
      ids.put("layout/fragment_chat_main_0", R.layout.fragment_chat_main);
      ids.put("layout/fragment_chat_main_new_0", R.layout.fragment_chat_main_new);
      ids.put("layout/fragment_dashboard_0", R.layout.fragment_dashboard);
      ids.put("layout/fragment_profile_0", R.layout.fragment_profile);
      ids.put("layout/item_network_state_0", R.layout.item_network_state);
      ids.put("layout/layout_audio_call_0", R.layout.layout_audio_call);
      ids.put("layout/layout_visitor_detail_0", R.layout.layout_visitor_detail);
      ids.put("layout/live_header_item_0", R.layout.live_header_item);
      ids.put("layout/live_list_item_0", R.layout.live_list_item);
      ids.put("layout/profile_list_item_0", R.layout.profile_list_item);
      ids.put("layout/thread_ov_item_0", R.layout.thread_ov_item);
      ids.put("layout/toolbar_layout_0", R.layout.toolbar_layout);
    }
  }
}
