/*
 * Wraps the item_network_state layout, whose only exposed view is a ProgressBar. Every inflate and
 * bind overload that takes no component supplies DataBindingUtil's default and forwards to a
 * deprecated overload. Those overloads alone pass R.layout.item_network_state to ViewDataBinding
 * and cast the result to this type.
 */
package com.elsalix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elsalix.app.R;

public abstract class NetworkStateItemBinding extends ViewDataBinding {
  @androidx.annotation.NonNull
  public final ProgressBar progressBar;
  /**
   * The progress bar is the only view field, so a subclass passes exactly one view after the local
   * field count.
   */
  protected NetworkStateItemBinding(java.lang.Object _bindingComponent, android.view.View _root,
      int _localFieldCount, ProgressBar progressBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressBar = progressBar;
  }
  @androidx.annotation.NonNull
  public static NetworkStateItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so the item gets no layout params from a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @androidx.annotation.NonNull
  public static NetworkStateItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup root,
      boolean attachToRoot) {
    // Suited to list items, which usually pass the parent with attachToRoot false so the parent's
    // layout params are applied without attaching.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @androidx.annotation.NonNull
  @java.lang.Deprecated()
  public static NetworkStateItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot,
      @androidx.annotation.Nullable java.lang.Object component) {
    // With a null root nothing is attached and no parent layout params are applied.
    return (NetworkStateItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_network_state, root,
        attachToRoot, component);
  }
  @androidx.annotation.NonNull
  @java.lang.Deprecated()
  public static NetworkStateItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable java.lang.Object component) {
    return (NetworkStateItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_network_state, null,
        false, component);
  }
  /**
   * Wraps an item view already inflated from item_network_state.
   */
  public static NetworkStateItemBinding bind(@androidx.annotation.NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @java.lang.Deprecated()
  public static NetworkStateItemBinding bind(@androidx.annotation.NonNull View view,
      @androidx.annotation.Nullable java.lang.Object component) {
    // The cast relies on the view's binding being created for this layout id.
    return (NetworkStateItemBinding) bind(component, view, R.layout.item_network_state);
  }
}
