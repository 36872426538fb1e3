package com.elsalix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elsalix.app.R;

/**
 * Base type for live_header_item. Its only bound view is headerText.
 */
public abstract class LiveHeaderItemBinding extends ViewDataBinding {

    @androidx.annotation.NonNull
    public final android.widget.TextView headerText;
    /**
     * _localFieldCount is how many observable fields the subclass tracks.
     */
    protected LiveHeaderItemBinding(Object _bindingComponent, View _root, int _localFieldCount
            , android.widget.TextView headerText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.headerText = headerText;
    }

    /**
     * Inflates detached, with no parent for layout params. Inside a list, use the overload that
     * takes the parent, with attachToRoot set to false.
     */
    @androidx.annotation.NonNull
    public static LiveHeaderItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static LiveHeaderItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @androidx.annotation.NonNull
    public static LiveHeaderItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable Object bindingComponent) {
        return (LiveHeaderItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.live_header_item, null, false, bindingComponent);
    }

    @Deprecated
    @androidx.annotation.NonNull
    public static LiveHeaderItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot, @androidx.annotation.Nullable Object bindingComponent) {
        return (LiveHeaderItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.live_header_item, root, attachToRoot, bindingComponent);
    }

    /**
     * view must be the root of an inflated live_header_item.
     */
    public static LiveHeaderItemBinding bind(@androidx.annotation.NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LiveHeaderItemBinding bind(@androidx.annotation.NonNull View view, @androidx.annotation.Nullable Object bindingComponent) {
        return (LiveHeaderItemBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.live_header_item);
    }
}
