/*
 * Abstract binding for the chat_list_item layout. It holds the layout's views as public final
 * fields and one bindable ChatObj. Every static inflate and bind overload ends in one of two
 * ViewDataBinding calls that name R.layout.chat_list_item. When the caller passes no component,
 * these calls use DataBindingUtil's default component. A concrete subclass such as
 * ChatListItemBindingImpl supplies setChatObj and writes the chat visitor's name into name.
 */
package com.elsalix.app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.elsalix.app.R;
import com.elsalix.sdk.model.ChatObj;

public abstract class ChatListItemBinding extends ViewDataBinding {

        // views
    @androidx.annotation.NonNull
    public final AppCompatImageView imageRequest;
    @androidx.annotation.NonNull
    public final AppCompatImageView browserImage;
    @androidx.annotation.NonNull
    public final AppCompatImageView countryImage;
    @androidx.annotation.NonNull
    public final AppCompatImageView deviceImage;
    @androidx.annotation.NonNull
    public final AppCompatImageView osImage;
    @androidx.annotation.NonNull
    public final TextView chatCount;
    @androidx.annotation.NonNull
    public final TextView name;
    // variables
    @androidx.databinding.Bindable
    protected ChatObj chatObj;

    /**
     * Each view arrives already found by the subclass. txtChatCount and txtName are stored under
     * the shorter field names chatCount and name, so callers must use those names.
     * _localFieldCount goes straight to ViewDataBinding.
     */
    protected ChatListItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AppCompatImageView imageRequest, AppCompatImageView browserImage, AppCompatImageView countryImage, AppCompatImageView deviceImage, AppCompatImageView osImage, TextView txtChatCount, TextView txtName
        ) {
        super( _bindingComponent, _root, _localFieldCount);
        this.imageRequest = imageRequest;
        this.browserImage = browserImage;
        this.countryImage = countryImage;
        this.deviceImage = deviceImage;
        this.osImage = osImage;
        this.chatCount = txtChatCount;
        this.name = txtName;
    }

    /**
     * Null is allowed. In ChatListItemBindingImpl, a null here ends with name's text set to null
     * on the next pass.
     */
    public abstract void setChatObj(@androidx.annotation.Nullable ChatObj chatObj);

    @androidx.annotation.NonNull
    public static ChatListItemBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        // If no default component was ever set, DataBindingUtil returns null, which the @Nullable
        // parameter below accepts.
        return inflate( inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @androidx.annotation.NonNull
    public static ChatListItemBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable java.lang.Object bindingComponent) {
        // Inflates with no parent and attachToParent false, so the root gets no layout params from
        // a parent. For rows that go into a list, use the three-argument overload with the parent.
        return ViewDataBinding.inflateInternal(inflater, R.layout.chat_list_item, null, false, bindingComponent);
    }
    @androidx.annotation.NonNull
    public static ChatListItemBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, parent, attachToParent, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ChatListItemBinding bind(@androidx.annotation.NonNull  android.view.View view) {
        // Wraps a view that was already inflated from chat_list_item instead of inflating a new
        // one.
        return bind( view, androidx.databinding.DataBindingUtil.getDefaultComponent());

    }
    @Deprecated
    @androidx.annotation.NonNull
    public static  ChatListItemBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup parent, boolean attachToParent, @androidx.annotation.Nullable Object bindingComponent) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.chat_list_item, parent, attachToParent, bindingComponent);
    }

    @Deprecated
    public static ChatListItemBinding bind( @androidx.annotation.NonNull   android.view.View view, @androidx.annotation.Nullable java.lang.Object bindingComponent) {
        // The cast holds only when view is the root of a chat_list_item layout.
        return (ChatListItemBinding)ViewDataBinding.bind(bindingComponent, view, R.layout.chat_list_item);
    }

    @androidx.annotation.Nullable
    public ChatObj getChatObj() {
        // Returns the last value passed to setChatObj, or null before any call.
        return chatObj;
    }
}
