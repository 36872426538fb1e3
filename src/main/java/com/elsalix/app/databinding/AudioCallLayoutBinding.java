/*
 * Gives typed access to the four views of layout_audio_call: a round avatar image, a ripple
 * background and two text views. The fields are final and are set once in the protected
 * constructor, so an instance only exists through a subclass that supplies those views. Each
 * inflate or bind overload without a component argument passes DataBindingUtil's default component
 * to the matching deprecated overload. Only the deprecated overloads name the layout id and cast
 * what the ViewDataBinding helper returns.
 */
package com.elsalix.app.databinding;

import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elsalix.app.customviews.RippleBackground;
import com.elsalix.widget.CircleImageView;

public abstract class AudioCallLayoutBinding extends ViewDataBinding {
  @androidx.annotation.NonNull
  public final CircleImageView avatarImage;
  @androidx.annotation.NonNull
  public final RippleBackground rippleBackground;
  @androidx.annotation.NonNull
  public final TextView nameText;
  @androidx.annotation.NonNull
  public final TextView statusText;
  /**
   * _localFieldCount goes straight to ViewDataBinding, which sizes its table of observed fields
   * with it. The four views are stored as given, so a subclass must pass views found in the
   * inflated layout.
   */
  protected AudioCallLayoutBinding(java.lang.Object _bindingComponent, android.view.View _root, int _localFieldCount
      , CircleImageView avatarImage, RippleBackground rippleBackground, TextView nameText
      , TextView statusText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarImage = avatarImage;
    this.rippleBackground = rippleBackground;
    this.nameText = nameText;
    this.statusText = statusText;
  }
  @androidx.annotation.NonNull
  public static AudioCallLayoutBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @androidx.annotation.NonNull
  public static AudioCallLayoutBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @androidx.annotation.NonNull
  @java.lang.Deprecated()
  public static AudioCallLayoutBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot, @androidx.annotation.Nullable java.lang.Object component) {
    // With a null root, LayoutInflater applies no parent layout params and attaches nothing. A
    // non-null root is attached only when attachToRoot is true.
    return (AudioCallLayoutBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, com.elsalix.app.R.layout.layout_audio_call, root, attachToRoot, component);
  }
  @androidx.annotation.NonNull
  @java.lang.Deprecated()
  public static AudioCallLayoutBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable java.lang.Object component) {
    return (AudioCallLayoutBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, com.elsalix.app.R.layout.layout_audio_call, null, false, component);
  }
  /**
   * Wraps a view already inflated from layout_audio_call instead of inflating a new one.
   */
  public static AudioCallLayoutBinding bind(@androidx.annotation.NonNull android.view.View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @java.lang.Deprecated()
  public static AudioCallLayoutBinding bind(@androidx.annotation.NonNull android.view.View view,
      @androidx.annotation.Nullable java.lang.Object component) {
    // The binding is looked up by this layout id, so a view from another layout will not produce
    // this type.
    return (AudioCallLayoutBinding)bind(component, view, com.elsalix.app.R.layout.layout_audio_call);
  }
}
