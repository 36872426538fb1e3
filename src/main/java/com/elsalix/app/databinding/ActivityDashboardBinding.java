/*
 * Gives typed access to the activity_dashboard layout, holding each view with an id as a final
 * field: drawer, app bar, toolbar, tabs, pager, navigation header and items, notification switch
 * and status card. It also holds an optional Presenter set through setPresenter. The static
 * inflate and bind methods hand R.layout.activity_dashboard to ViewDataBinding and return the
 * concrete binding, whose constructor fills every field once. One ViewPager argument fills two
 * fields, viewpager and viewPager, so both always refer to the same pager.
 */
package com.elsalix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.elsalix.app.R;
import com.elsalix.app.Util.Presenter;
import com.elsalix.widget.CircleImageView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

public abstract class ActivityDashboardBinding extends ViewDataBinding {
  /**
   * Fields are final and set only in the constructor, so they keep the views found when the layout
   * was bound for the whole life of the binding.
   */
  @NonNull
  public final TextView agName;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final CardView cardChangeStatus;

  @NonNull
  public final AppCompatImageView imgArrow;

  @NonNull
  public final LinearLayout llOffline;

  @NonNull
  public final LinearLayout llOnline;

  @NonNull
  public final LinearLayout llStatus;

  @NonNull
  public final LinearLayout llSubLayout;

  @NonNull
  public final LinearLayout llUser;

  @NonNull
  public final CoordinatorLayout mainContent;

  /**
   * In the concrete binding this is the layout's root view.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final NavigationView navBar;

  @NonNull
  public final LinearLayout navBarHeader;

  @NonNull
  public final TextView navItemBlog;

  @NonNull
  public final TextView navItemExit;

  @NonNull
  public final RelativeLayout navItemLayout;

  @NonNull
  public final RelativeLayout navItemNotificationLayout;

  @NonNull
  public final TextView navItemLogout;

  @NonNull
  public final TextView navItemProfile;

  @NonNull
  public final TextView navItemReview;

  @NonNull
  public final TextView navItemStatus;

  @NonNull
  public final TextView navItemSupport;

  @NonNull
  public final TextView navItemTwitter;

  @NonNull
  public final SwitchCompat notificationSwitch;

  @NonNull
  public final TextView status;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final CircleImageView userSelfImage;

  @NonNull
  public final TextView username;

  @NonNull
  public final ViewPager viewpager;

  // DashboardActivity reads the pager as viewPager and hands itself in as the layout's presenter.
  public final ViewPager viewPager;

  /**
   * Set only through setPresenter and may be null, so any reader must check it before use.
   */
  @Nullable
  protected Presenter mPresenter;

  /**
   * _localFieldCount is the number of observed fields passed to ViewDataBinding, and the concrete
   * binding passes 0. The subclass must pass views in exactly this parameter order, because fields
   * are assigned by position.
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
    this.viewPager = viewpager;
  }

  /**
   * Stores the presenter without requesting a rebind.
   */
  public void setPresenter(@Nullable Presenter presenter) {
    this.mPresenter = presenter;
  }

  /**
   * Uses root only for layout params when attachToRoot is false; when attachToRoot is true, the
   * inflated view is also added to root.
   */
  @NonNull
  public static ActivityDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Overloads without a component pass DataBindingUtil.getDefaultComponent() and delegate to the deprecated forms below.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent, so the root view gets no layout params from a container.
   */
  @NonNull
  public static ActivityDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * view must be the root of an inflated activity_dashboard layout.
   */
  public static ActivityDashboardBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // component is the DataBindingComponent to use, or null for none; inflateInternal inflates the
    // layout and returns its binding.
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_dashboard, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ActivityDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_dashboard, null, false, component);
  }

  @Deprecated
  public static ActivityDashboardBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast depends on the binding created for this layout id being an
    // ActivityDashboardBinding.
    return (ActivityDashboardBinding)ViewDataBinding.bind(component, view, R.layout.activity_dashboard);
  }
}
