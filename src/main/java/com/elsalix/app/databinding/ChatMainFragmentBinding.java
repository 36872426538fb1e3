/*
 * Holds typed references to the thirteen views of the fragment_chat_main layout, assigned once in
 * the constructor and kept for the binding's lifetime. The static inflate and bind factories
 * resolve R.layout.fragment_chat_main through ViewDataBinding. The no-component overloads forward
 * DataBindingUtil.getDefaultComponent() to the deprecated overloads that take one.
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

public abstract class ChatMainFragmentBinding extends ViewDataBinding  {

    // views
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView attachFileButton;
    /**
     * Declared as a plain View, so the layout may use any View subclass here.
     */
    @NonNull
    public final android.view.View dummyView;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView emojiButton;
    @NonNull
    public final android.widget.FrameLayout emptyBarLayout;
    /**
     * Typed as the app's own EmptyRecyclerView. The view in the layout must be that class or a
     * subclass, or the cast in the subclass fails at construction.
     */
    @NonNull
    public final com.elsalix.widget.EmptyRecyclerView listViewChat;
    @NonNull
    public final android.widget.RelativeLayout msgLayout;
    /**
     * chatLayout and msgLayout share a type, so only argument position tells them apart.
     */
    @NonNull
    public final android.widget.RelativeLayout chatLayout;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView sendMsgButton;
    @NonNull
    public final android.widget.ProgressBar sendProgress;
    /**
     * separator and dummyView are both plain View. Swapping their order in a constructor call
     * still compiles.
     */
    @NonNull
    public final android.view.View separator;
    @NonNull
    public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Declared as EditText, so code that reads or writes the message text works through the
     * EditText API.
     */
    @NonNull
    public final android.widget.EditText messageInput;
    @NonNull
    public final android.widget.TextView typingText;

    /**
     * Several parameters share a type: three AppCompatImageView, two RelativeLayout and two View.
     * A subclass that passes them in the wrong order compiles, but the fields then point at the
     * wrong widgets.
     */
    protected ChatMainFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
        ,androidx.appcompat.widget.AppCompatImageView attachFileButton
        ,android.view.View dummyView
        ,androidx.appcompat.widget.AppCompatImageView emojiButton
        ,android.widget.FrameLayout emptyBarLayout
        ,com.elsalix.widget.EmptyRecyclerView listViewChat
        ,android.widget.RelativeLayout msgLayout
        ,android.widget.RelativeLayout chatLayout
        ,androidx.appcompat.widget.AppCompatImageView sendMsgButton
        ,android.widget.ProgressBar sendProgress
        ,android.view.View separator
        ,androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefreshLayout
        ,android.widget.EditText messageInput
        ,android.widget.TextView typingText
        ) {
        // The base class must be set up before the fields are assigned. Java also requires super()
        // to come first.
        super(_bindingComponent, _root, _localFieldCount);
        this.attachFileButton = attachFileButton;
        this.dummyView = dummyView;
        this.emojiButton = emojiButton;
        this.emptyBarLayout = emptyBarLayout;
        this.listViewChat = listViewChat;
        this.msgLayout = msgLayout;
        this.chatLayout = chatLayout;
        this.sendMsgButton = sendMsgButton;
        this.sendProgress = sendProgress;
        this.separator = separator;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.messageInput = messageInput;
        this.typingText = typingText;
    }

    @Deprecated
    @NonNull
    public static ChatMainFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The result is returned without a cast, so its type is inferred from this method's return
        // type.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_chat_main, root, attachToRoot, component);
    }

    @NonNull
    public static ChatMainFragmentBinding inflate( @NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ChatMainFragmentBinding inflate( @NonNull LayoutInflater inflater,  @Nullable ViewGroup root, boolean attachToRoot) {
        // Root is used for layout params. When attachToRoot is true, the inflated tree is also
        // added to root.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ChatMainFragmentBinding inflate( @NonNull LayoutInflater inflater,  @Nullable Object component) {
        // No parent is given, so the new root is left detached for the caller to place.
        return (ChatMainFragmentBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_chat_main, null, false, component);
    }

    public static ChatMainFragmentBinding bind( @NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ChatMainFragmentBinding bind( @NonNull View view,  @Nullable Object component) {
        // The view is expected to be the root of a fragment_chat_main tree.
        return (ChatMainFragmentBinding)bind(component, view, R.layout.fragment_chat_main);
    }
}
