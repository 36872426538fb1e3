package com.elsalix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.h0;
import androidx.annotation.i0;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.m;

import com.elsalix.app.R;
import com.elsalix.widget.EmptyRecyclerView;

/**
 * Binding for R.layout.fragment_dashboard. Each final field holds one view from that layout.
 */
public abstract class FragmentDashboardBinding extends ViewDataBinding {
  @h0
  public final AppCompatImageView noUserView;

  @h0
  public final EmptyRecyclerView recyclerView;

  @h0
  public final Button simulateButton;

  /**
   * FragmentDashboardBindingImpl passes the views by position, so this parameter order must match
   * its call.
   */
  protected FragmentDashboardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView noUserView, EmptyRecyclerView recyclerView, Button simulateButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.noUserView = noUserView;
    this.recyclerView = recyclerView;
    this.simulateButton = simulateButton;
  }

  @h0
  public static FragmentDashboardBinding inflate(@h0 LayoutInflater inflater, @i0 ViewGroup root,
      boolean attachToRoot) {
    // Overloads without a component pass m.i() and delegate to the deprecated forms below.
    return inflate(inflater, root, attachToRoot, m.i());
  }

  @h0
  public static FragmentDashboardBinding inflate(@h0 LayoutInflater inflater) {
    return inflate(inflater, m.i());
  }

  public static FragmentDashboardBinding bind(@h0 View view) {
    return bind(view, m.i());
  }

  @Deprecated
  @h0
  public static FragmentDashboardBinding inflate(@h0 LayoutInflater inflater,
      @i0 ViewGroup root, boolean attachToRoot, @i0 Object component) {
    // This layout id must stay fragment_dashboard to match this binding's fields.
    return ViewDataBinding.j0(inflater, R.layout.fragment_dashboard, root, attachToRoot, component);
  }

  @Deprecated
  @h0
  public static FragmentDashboardBinding inflate(@h0 LayoutInflater inflater,
      @i0 Object component) {
    return ViewDataBinding.j0(inflater, R.layout.fragment_dashboard, null, false, component);
  }

  @Deprecated
  public static FragmentDashboardBinding bind(@h0 View view, @i0 Object component) {
    return (FragmentDashboardBinding)ViewDataBinding.o(component, view, R.layout.fragment_dashboard);
  }
}
