/*
 * Abstract binding for the activity_support layout, with one exposed view, btnSupport, and no
 * bindable variables. Its inflate and bind overloads all pass R.layout.activity_support to
 * ViewDataBinding. When the caller supplies no component, they fill in DataBindingUtil's default
 * one. SupportBindingImpl is the concrete class that maps the views and passes the button to this
 * constructor.
 */
package com.elsalix.app.databinding;

import android.view.View;
import android.widget.Button;

import androidx.databinding.ViewDataBinding;

import com.elsalix.app.R;

public abstract class SupportBinding extends ViewDataBinding {

        // views
    @androidx.annotation.NonNull
    public final Button btnSupport;

    protected SupportBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Button btnSupport
        ) {
        super( _bindingComponent, _root, _localFieldCount);
        // The only view kept here; the root is held by the subclass.
        this.btnSupport = btnSupport;
    }

    @androidx.annotation.NonNull
    public static SupportBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        // Uses DataBindingUtil's default component, which is null if none was set.
        return inflate( inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @androidx.annotation.NonNull
    public static SupportBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable java.lang.Object bindingComponent) {
        // No parent and no attach, so the root gets no layout params from a parent.
        return ViewDataBinding.inflateInternal(inflater, R.layout.activity_support, null, false, bindingComponent);
    }
    @androidx.annotation.NonNull
    public static SupportBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup parent, boolean attachToParent) {
        // With a parent and attachToParent false, the parent's layout params are used, but adding
        // the view is left to the caller.
        return inflate(inflater, parent, attachToParent, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static SupportBinding bind(@androidx.annotation.NonNull  android.view.View view) {
        // Wraps a view already inflated from activity_support instead of inflating a new one.
        return bind( view, androidx.databinding.DataBindingUtil.getDefaultComponent());

    }
    @Deprecated
    @androidx.annotation.NonNull
    public static  SupportBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup parent, boolean attachToParent, @androidx.annotation.Nullable Object bindingComponent) {
        // Passing attachToParent true adds the root to parent during inflation.
        return ViewDataBinding.inflateInternal(inflater, R.layout.activity_support, parent, attachToParent, bindingComponent);
    }

    @Deprecated
    public static SupportBinding bind( @androidx.annotation.NonNull   android.view.View view, @androidx.annotation.Nullable java.lang.Object bindingComponent) {
        // The cast holds only when view is the root of an activity_support layout.
        return (SupportBinding)ViewDataBinding.bind(bindingComponent, view, R.layout.activity_support);
    }

}
