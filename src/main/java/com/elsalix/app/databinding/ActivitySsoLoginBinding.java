/*
 * Holds typed references to the seven views of the activity_sso_login layout, along with the
 * static methods that inflate or bind it. The inflate overloads route through
 * ViewDataBinding.inflateInternal with R.layout.activity_sso_login, and the bind overloads go
 * through ViewDataBinding.bind. The short forms supply DataBindingUtil.getDefaultComponent() as
 * the component. A subclass provides the view references through the protected constructor, and
 * they are fixed once assigned.
 */
package com.elsalix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elsalix.app.R;

public abstract class ActivitySsoLoginBinding extends ViewDataBinding {

    @androidx.annotation.NonNull
    public final android.widget.RelativeLayout rootLayout;
    @androidx.annotation.NonNull
    public final android.widget.Button primaryButton;
    @androidx.annotation.NonNull
    public final android.widget.Button secondaryButton;
    @androidx.annotation.NonNull
    public final com.google.android.material.textfield.TextInputEditText inputField;
    @androidx.annotation.NonNull
    public final androidx.appcompat.widget.AppCompatImageView leftImage;
    @androidx.annotation.NonNull
    public final androidx.appcompat.widget.AppCompatImageView rightImage;
    @androidx.annotation.NonNull
    public final android.widget.Spinner spinner;
    /**
     * Views are matched to fields by position. Both buttons share a type, so passing them in
     * swapped order still compiles but puts the second button into primaryButton.
     */
    protected ActivitySsoLoginBinding(Object _bindingComponent, View _root, int _localFieldCount
            , android.widget.RelativeLayout rootLayout, android.widget.Button primaryButton, android.widget.Button secondaryButton, com.google.android.material.textfield.TextInputEditText inputField, androidx.appcompat.widget.AppCompatImageView leftImage, androidx.appcompat.widget.AppCompatImageView rightImage, android.widget.Spinner spinner
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.inputField = inputField;
        this.leftImage = leftImage;
        this.rightImage = rightImage;
        this.spinner = spinner;
    }

    @androidx.annotation.NonNull
    public static ActivitySsoLoginBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the caller is responsible for attaching the returned
        // binding's root view.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static ActivitySsoLoginBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot) {
        // Passing attachToRoot as true adds the inflated layout to root; when it is false, root
        // only acts as the parent during inflation.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @androidx.annotation.NonNull
    public static ActivitySsoLoginBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable Object bindingComponent) {
        // The cast succeeds only if the binding created for R.layout.activity_sso_login is of this
        // type; otherwise it throws ClassCastException.
        return (ActivitySsoLoginBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_sso_login, null, false, bindingComponent);
    }

    @Deprecated
    @androidx.annotation.NonNull
    public static ActivitySsoLoginBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot, @androidx.annotation.Nullable Object bindingComponent) {
        return (ActivitySsoLoginBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_sso_login, root, attachToRoot, bindingComponent);
    }

    public static ActivitySsoLoginBinding bind(@androidx.annotation.NonNull View view) {
        // Binds a view already inflated from this layout rather than creating new views.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivitySsoLoginBinding bind(@androidx.annotation.NonNull View view, @androidx.annotation.Nullable Object bindingComponent) {
        return (ActivitySsoLoginBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.activity_sso_login);
    }
}
