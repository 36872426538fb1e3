/*
 * Gives typed access to the fragment_dashboard layout: an image view noUserView, an
 * EmptyRecyclerView list and a simulate button, each a final field set once by the constructor.
 * The static inflate and bind methods hand R.layout.fragment_dashboard to ViewDataBinding and
 * return the concrete binding.
 */
package com.elsalix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import com.elsalix.app.R;
import com.elsalix.widget.EmptyRecyclerView;

public abstract class FragmentDashboardBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView noUserView;

  @NonNull
  public final EmptyRecyclerView recyclerView;

  @NonNull
  public final Button simulateButton;

  /**
   * _localFieldCount counts observed fields for ViewDataBinding; the concrete binding passes 0
   * because nothing is observed.
   */
  protected FragmentDashboardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView noUserView, EmptyRecyclerView recyclerView, Button simulateButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.noUserView = noUserView;
    this.recyclerView = recyclerView;
    this.simulateButton = simulateButton;
  }

  /**
   * With attachToRoot true, the inflated view is added to root; with false, root is used only for
   * layout params.
   */
  @NonNull
  public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Overloads without a component pass DataBindingUtil.getDefaultComponent() and delegate to the deprecated forms below.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * view must be the root of an inflated fragment_dashboard layout.
   */
  public static FragmentDashboardBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // A null component means no custom DataBindingComponent is used.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_dashboard, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_dashboard, null, false, component);
  }

  @Deprecated
  public static FragmentDashboardBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast depends on the binding created for this layout id being a FragmentDashboardBinding.
    return (FragmentDashboardBinding)ViewDataBinding.bind(component, view, R.layout.fragment_dashboard);
  }
}
