package com.elsalix.app.databinding;

import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.rahimlis.badgedtablayout.BadgedTabLayout;

/**
 * Holder for R.layout.activity_live_chat. toolbarLayout is the binding of an included layout
 * rather than a view, so its views are reached through it.
 */
public abstract class LiveChatActivityBinding extends ViewDataBinding {
  @androidx.annotation.NonNull
  public final FrameLayout containerFrame;
  @androidx.annotation.NonNull
  public final RelativeLayout detailHeaderBar;
  @androidx.annotation.NonNull
  public final BadgedTabLayout tabsLayout;
  @androidx.annotation.NonNull
  public final ToolbarLayoutBinding toolbarLayout;
  @androidx.annotation.NonNull
  public final ViewPager2 viewPager;
  protected LiveChatActivityBinding(java.lang.Object _bindingComponent, android.view.View _root, int _localFieldCount
      , FrameLayout containerFrame, RelativeLayout detailHeaderBar, BadgedTabLayout tabsLayout, ToolbarLayoutBinding toolbarLayout
      , ViewPager2 viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.containerFrame = containerFrame;
    this.detailHeaderBar = detailHeaderBar;
    this.tabsLayout = tabsLayout;
    this.toolbarLayout = toolbarLayout;
    // Makes this binding the containing parent of the included one. It must run after the field is
    // assigned, since it reads the field.
    setContainedBinding(this.toolbarLayout);
    this.viewPager = viewPager;
  }
  @androidx.annotation.NonNull
  public static LiveChatActivityBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @androidx.annotation.NonNull
  public static LiveChatActivityBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @androidx.annotation.NonNull
  @java.lang.Deprecated()
  public static LiveChatActivityBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot, @androidx.annotation.Nullable java.lang.Object component) {
    // The same layout id is used by every inflate and bind path. The cast holds only for this
    // layout.
    return (LiveChatActivityBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, com.elsalix.app.R.layout.activity_live_chat, root, attachToRoot, component);
  }
  @androidx.annotation.NonNull
  @java.lang.Deprecated()
  public static LiveChatActivityBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable java.lang.Object component) {
    // The root comes back detached, and the caller is responsible for attaching it.
    return (LiveChatActivityBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, com.elsalix.app.R.layout.activity_live_chat, null, false, component);
  }
  public static LiveChatActivityBinding bind(@androidx.annotation.NonNull android.view.View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @java.lang.Deprecated()
  public static LiveChatActivityBinding bind(@androidx.annotation.NonNull android.view.View view, @androidx.annotation.Nullable java.lang.Object component) {
    // Expects the root of activity_live_chat, not the included toolbar view.
    return (LiveChatActivityBinding)bind(component, view, com.elsalix.app.R.layout.activity_live_chat);
  }
}
