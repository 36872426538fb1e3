/*
 * Declares the typed view holder for the fragment_chat_history layout: one public list field, set
 * by a subclass constructor, plus static factories that either inflate that layout or attach to a
 * tree that is already inflated. Each factory without a component argument passes
 * DataBindingUtil.getDefaultComponent() to the deprecated overload that takes one. Every path
 * therefore ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * R.layout.fragment_chat_history.
 */
package com.elsalix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elsalix.app.R;

public abstract class ChatHistoryFragmentBinding extends ViewDataBinding  {

    // views
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView chatHistoryList;

    /**
     * Subclasses pass in the list view they have already found. _localFieldCount sizes the base
     * class's table of observed fields.
     */
    protected ChatHistoryFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
        ,androidx.recyclerview.widget.RecyclerView chatHistoryList
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.chatHistoryList = chatHistoryList;
    }

    @Deprecated
    @NonNull
    public static ChatHistoryFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Per LayoutInflater rules, root supplies layout params and, when attachToRoot is true,
        // becomes the parent the new tree is added to.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_chat_history, root, attachToRoot, component);
    }

    @NonNull
    public static ChatHistoryFragmentBinding inflate( @NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ChatHistoryFragmentBinding inflate( @NonNull LayoutInflater inflater,  @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ChatHistoryFragmentBinding inflate( @NonNull LayoutInflater inflater,  @Nullable Object component) {
        // Inflates with no parent, so the returned root has no parent layout params until the
        // caller adds it to a container.
        return (ChatHistoryFragmentBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_chat_history, null, false, component);
    }

    public static ChatHistoryFragmentBinding bind( @NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ChatHistoryFragmentBinding bind( @NonNull View view,  @Nullable Object component) {
        // The view is expected to be the root of an inflated fragment_chat_history tree, because
        // the lookup is keyed on that layout id.
        return (ChatHistoryFragmentBinding)bind(component, view, R.layout.fragment_chat_history);
    }
}
