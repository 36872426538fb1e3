/*
 * Declares the five TextView references of the thread_ov_item layout and the static bind and
 * inflate entry points that return a binding for it. ChatThreadOverviewBinding extends it: it maps
 * views into an array and passes them to the protected constructor, which stores them in final
 * public fields. The overloads without a component use DataBindingUtil's default component and
 * delegate to the deprecated ones. Those call ViewDataBinding.bind or inflateInternal and cast the
 * result.
 */
package com.elsalix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.elsalix.app.R;

public abstract class ThreadOverviewItemBinding extends ViewDataBinding {
    @NonNull
    public final TextView agentsText;
    @NonNull
    public final TextView callCountText;
    @NonNull
    public final TextView chatIdText;
    @NonNull
    public final TextView cobCountText;
    @NonNull
    public final TextView ratingText;

    /**
     * All five view parameters are TextViews, so swapping two arguments compiles but sends text to
     * the wrong view. ChatThreadOverviewBinding, for example, passes slot 2 as agentsText and slot
     * 1 as chatIdText.
     */
    protected ThreadOverviewItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView agentsText
        , TextView callCountText
        , TextView chatIdText
        , TextView cobCountText
        , TextView ratingText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.agentsText = agentsText;
        this.callCountText = callCountText;
        this.chatIdText = chatIdText;
        this.cobCountText = cobCountText;
        this.ratingText = ratingText;
    }
    @Deprecated
    public static ThreadOverviewItemBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The cast throws ClassCastException if the binding returned for the view is not a
        // ThreadOverviewItemBinding.
        return (ThreadOverviewItemBinding)ViewDataBinding.bind(bindingComponent, view, R.layout.thread_ov_item);
    }

    public static ThreadOverviewItemBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ThreadOverviewItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ThreadOverviewItemBinding inflate(@NonNull LayoutInflater inflater) {
        // The result is the same as inflating with a null parent and attachToRoot false.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ThreadOverviewItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Every inflate overload reaches this call, which inflates R.layout.thread_ov_item.
        return (ThreadOverviewItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.thread_ov_item, root, attachToRoot, bindingComponent);
    }
    @Deprecated
    @NonNull
    public static ThreadOverviewItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (ThreadOverviewItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.thread_ov_item, null, false, bindingComponent);
    }
}
