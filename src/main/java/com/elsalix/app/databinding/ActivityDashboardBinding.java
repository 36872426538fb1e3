package com.elsalix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.h0;
import androidx.annotation.i0;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.m;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.elsalix.app.R;
import com.elsalix.widget.CircleImageView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

/**
 * Binding for R.layout.activity_dashboard, with one final field per bound view.
 */
public abstract class ActivityDashboardBinding extends ViewDataBinding {
  /**
   * Field names do not always follow view ids. agName is R.id.agName, but imgArrow is R.id.imgArr,
   * llSubLayout is R.id.llSublay, userSelfImage is R.id.userSelfImg and navItemStatus is
   * R.id.navbar_item_status.
   */
  @h0
  public final TextView agName;

  @h0
  public final AppBarLayout appBar;

  @h0
  public final CardView cardChangeStatus;

  @h0
  public final AppCompatImageView imgArrow;

  @h0
  public final LinearLayout llOffline;

  @h0
  public final LinearLayout llOnline;

  @h0
  public final LinearLayout llStatus;

  @h0
  public final LinearLayout llSubLayout;

  @h0
  public final LinearLayout llUser;

  @h0
  public final CoordinatorLayout mainContent;

  /**
   * drawerLayout has no id entry because it is the layout's root view.
   */
  @h0
  public final DrawerLayout drawerLayout;

  @h0
  public final NavigationView navBar;

  @h0
  public final LinearLayout navBarHeader;

  @h0
  public final TextView navItemBlog;

  @h0
  public final TextView navItemExit;

  @h0
  public final RelativeLayout navItemLayout;

  @h0
  public final RelativeLayout navItemNotificationLayout;

  @h0
  public final TextView navItemLogout;

  @h0
  public final TextView navItemProfile;

  @h0
  public final TextView navItemReview;

  @h0
  public final TextView navItemStatus;

  @h0
  public final TextView navItemSupport;

  @h0
  public final TextView navItemTwitter;

  @h0
  public final SwitchCompat notificationSwitch;

  @h0
  public final TextView status;

  @h0
  public final TabLayout tabLayout;

  @h0
  public final Toolbar toolbar;

  @h0
  public final CircleImageView userSelfImage;

  @h0
  public final TextView username;

  @h0
  public final ViewPager viewpager;

  /**
   * ActivityDashboardBindingImpl passes all 30 views by position. Many neighbours share a type,
   * such as the six LinearLayouts and eleven TextViews, so a reordering here still compiles but
   * binds the wrong views unless that call changes too.
   */
  protected ActivityDashboardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView agName, AppBarLayout appBar, CardView cardChangeStatus, AppCompatImageView imgArrow,
      LinearLayout llOffline, LinearLayout llOnline, LinearLayout llStatus,
      LinearLayout llSubLayout, LinearLayout llUser, CoordinatorLayout mainContent,
      DrawerLayout drawerLayout, NavigationView navBar, LinearLayout navBarHeader,
      TextView navItemBlog, TextView navItemExit, RelativeLayout navItemLayout,
      RelativeLayout navItemNotificationLayout, TextView navItemLogout, TextView navItemProfile,
      TextView navItemReview, TextView navItemStatus, TextView navItemSupport,
      TextView navItemTwitter, SwitchCompat notificationSwitch, TextView status,
      TabLayout tabLayout, Toolbar toolbar, CircleImageView userSelfImage, TextView username,
      ViewPager viewpager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.agName = agName;
    this.appBar = appBar;
    this.cardChangeStatus = cardChangeStatus;
    this.imgArrow = imgArrow;
    this.llOffline = llOffline;
    this.llOnline = llOnline;
    this.llStatus = llStatus;
    this.llSubLayout = llSubLayout;
    this.llUser = llUser;
    this.mainContent = mainContent;
    this.drawerLayout = drawerLayout;
    this.navBar = navBar;
    this.navBarHeader = navBarHeader;
    this.navItemBlog = navItemBlog;
    this.navItemExit = navItemExit;
    this.navItemLayout = navItemLayout;
    this.navItemNotificationLayout = navItemNotificationLayout;
    this.navItemLogout = navItemLogout;
    this.navItemProfile = navItemProfile;
    this.navItemReview = navItemReview;
    this.navItemStatus = navItemStatus;
    this.navItemSupport = navItemSupport;
    this.navItemTwitter = navItemTwitter;
    this.notificationSwitch = notificationSwitch;
    this.status = status;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.userSelfImage = userSelfImage;
    this.username = username;
    this.viewpager = viewpager;
  }

  @h0
  public static ActivityDashboardBinding inflate(@h0 LayoutInflater inflater,
      @i0 ViewGroup root, boolean attachToRoot) {
    // Overloads without a component pass m.i() and delegate to the deprecated forms below.
    return inflate(inflater, root, attachToRoot, m.i());
  }

  @h0
  public static ActivityDashboardBinding inflate(@h0 LayoutInflater inflater) {
    return inflate(inflater, m.i());
  }

  public static ActivityDashboardBinding bind(@h0 View view) {
    return bind(view, m.i());
  }

  @Deprecated
  @h0
  public static ActivityDashboardBinding inflate(@h0 LayoutInflater inflater,
      @i0 ViewGroup root, boolean attachToRoot, @i0 Object component) {
    // This layout id must stay activity_dashboard to match this binding's fields.
    return ViewDataBinding.j0(inflater, R.layout.activity_dashboard, root, attachToRoot, component);
  }

  @Deprecated
  @h0
  public static ActivityDashboardBinding inflate(@h0 LayoutInflater inflater,
      @i0 Object component) {
    return ViewDataBinding.j0(inflater, R.layout.activity_dashboard, null, false, component);
  }

  @Deprecated
  public static ActivityDashboardBinding bind(@h0 View view, @i0 Object component) {
    return (ActivityDashboardBinding)ViewDataBinding.o(component, view, R.layout.activity_dashboard);
  }
}
