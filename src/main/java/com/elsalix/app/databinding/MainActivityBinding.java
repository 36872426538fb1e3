/*
 * Gives typed access to the views of activity_main: a root RelativeLayout, an email field, a
 * password input with leading and trailing icons, an action button and a Google SignInButton. It
 * also holds a LoginViewModel for use by the layout's expressions. The view fields are final and
 * set once in the protected constructor. The view model sits in a protected field that only a
 * subclass can fill through the abstract setViewModel, and getViewModel just reads it back.
 * Inflate and bind overloads without a component use DataBindingUtil's default and forward to the
 * deprecated overloads that name the layout id.
 */
package com.elsalix.app.databinding;

import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elsalix.app.login.LoginViewModel;
import com.google.android.gms.common.SignInButton;
import com.google.android.material.textfield.TextInputEditText;

public abstract class MainActivityBinding extends ViewDataBinding {
  @androidx.databinding.Bindable
  protected LoginViewModel viewModel;
  @androidx.annotation.NonNull
  public final RelativeLayout rootLayout;
  @androidx.annotation.NonNull
  public final Button actionButton;
  @androidx.annotation.NonNull
  public final EditText emailField;
  @androidx.annotation.NonNull
  public final TextInputEditText passwordField;
  @androidx.annotation.NonNull
  public final AppCompatImageView leadingIcon;
  @androidx.annotation.NonNull
  public final AppCompatImageView trailingIcon;
  @androidx.annotation.NonNull
  public final SignInButton googleSignInButton;
  /**
   * Views must arrive in this order, and the two AppCompatImageView parameters are told apart only
   * by position: leading comes before trailing.
   */
  protected MainActivityBinding(java.lang.Object _bindingComponent, android.view.View _root, int _localFieldCount
      , RelativeLayout rootLayout, Button actionButton, EditText emailField
      , TextInputEditText passwordField, AppCompatImageView leadingIcon
      , AppCompatImageView trailingIcon, SignInButton googleSignInButton
  ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.actionButton = actionButton;
    this.emailField = emailField;
    this.passwordField = passwordField;
    this.leadingIcon = leadingIcon;
    this.trailingIcon = trailingIcon;
    this.googleSignInButton = googleSignInButton;
  }
  /**
   * Abstract so that the concrete binding does both jobs: storing the model and scheduling a
   * rebind of the expressions that use it. Null is allowed by the annotation.
   */
  public abstract void setViewModel(@androidx.annotation.Nullable LoginViewModel viewModel);
  @androidx.annotation.Nullable
  public LoginViewModel getViewModel() {
    // Returns the field as it stands, which is null until a subclass has stored a model.
    return viewModel;
  }
  @androidx.annotation.NonNull
  public static MainActivityBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
    // Inflates detached, with no parent layout params.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @androidx.annotation.NonNull
  public static MainActivityBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @androidx.annotation.NonNull
  @java.lang.Deprecated()
  public static MainActivityBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot, @androidx.annotation.Nullable java.lang.Object component) {
    // With a null root nothing is attached. A non-null root receives the view only when
    // attachToRoot is true.
    return (MainActivityBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, com.elsalix.app.R.layout.activity_main, root, attachToRoot, component);
  }
  @androidx.annotation.NonNull
  @java.lang.Deprecated()
  public static MainActivityBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable java.lang.Object component) {
    return (MainActivityBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, com.elsalix.app.R.layout.activity_main, null, false, component);
  }
  /**
   * For a view already inflated from activity_main; views from other layouts will not produce this
   * type.
   */
  public static MainActivityBinding bind(@androidx.annotation.NonNull android.view.View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @java.lang.Deprecated()
  public static MainActivityBinding bind(@androidx.annotation.NonNull android.view.View view, @androidx.annotation.Nullable java.lang.Object component) {
    return (MainActivityBinding)bind(component, view, com.elsalix.app.R.layout.activity_main);
  }
}
