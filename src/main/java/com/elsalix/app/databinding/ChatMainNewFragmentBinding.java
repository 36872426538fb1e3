/*
 * Holds typed references to the fifteen views of fragment_chat_main_new, including its
 * ConstraintLayout root, which here is a public field rather than one private to the subclass.
 * Each field is assigned once in the constructor. The static factories inflate or attach by
 * R.layout.fragment_chat_main_new, and the overloads without a component forward
 * DataBindingUtil.getDefaultComponent() to the deprecated ones that take it.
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

public abstract class ChatMainNewFragmentBinding extends ViewDataBinding  {

    // views
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView attachFileButton;
    /**
     * A plain Button, unlike the image-view buttons, so the layout must declare a Button or a
     * subclass of it.
     */
    @NonNull
    public final android.widget.Button btnRemove;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView emojiButton;
    @NonNull
    public final androidx.cardview.widget.CardView emojiCard;
    /**
     * Typed as the app's own FlowLayout. The layout's view must be that class for the cast in the
     * subclass to succeed.
     */
    @NonNull
    public final com.elsalix.widget.FlowLayout emojiList;
    @NonNull
    public final android.widget.LinearLayout chatBoxLayout;
    /**
     * Typed as the app's own EmptyRecyclerView, so the cast in the subclass needs that exact class
     * or a subclass.
     */
    @NonNull
    public final com.elsalix.widget.EmptyRecyclerView listViewChat;
    /**
     * removeChatLayout and chatBoxLayout are both LinearLayout, so only argument position
     * separates them.
     */
    @NonNull
    public final android.widget.LinearLayout removeChatLayout;
    /**
     * The layout's root view. The subclass passes slot 0 here instead of keeping a copy of its
     * own.
     */
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    public final android.widget.ProgressBar progressBar;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView sendMsgButton;
    @NonNull
    public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefreshLayout;
    @NonNull
    public final android.widget.EditText messageInput;
    @NonNull
    public final android.widget.TextView typingText;
    /**
     * Declared as a plain View, so any View subclass in the layout fits.
     */
    @NonNull
    public final android.view.View divider;

    /**
     * Three AppCompatImageView parameters and two LinearLayout parameters sit in this list.
     * Passing any of them in the wrong order still compiles but binds the wrong widget.
     */
    protected ChatMainNewFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
        ,androidx.appcompat.widget.AppCompatImageView attachFileButton
        ,android.widget.Button btnRemove
        ,androidx.appcompat.widget.AppCompatImageView emojiButton
        ,androidx.cardview.widget.CardView emojiCard
        ,com.elsalix.widget.FlowLayout emojiList
        ,android.widget.LinearLayout chatBoxLayout
        ,com.elsalix.widget.EmptyRecyclerView listViewChat
        ,android.widget.LinearLayout removeChatLayout
        ,androidx.constraintlayout.widget.ConstraintLayout rootLayout
        ,android.widget.ProgressBar progressBar
        ,androidx.appcompat.widget.AppCompatImageView sendMsgButton
        ,androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefreshLayout
        ,android.widget.EditText messageInput
        ,android.widget.TextView typingText
        ,android.view.View divider
        ) {
        // Must run first, as Java requires, and before any field is set.
        super(_bindingComponent, _root, _localFieldCount);
        this.attachFileButton = attachFileButton;
        this.btnRemove = btnRemove;
        this.emojiButton = emojiButton;
        this.emojiCard = emojiCard;
        this.emojiList = emojiList;
        this.chatBoxLayout = chatBoxLayout;
        this.listViewChat = listViewChat;
        this.removeChatLayout = removeChatLayout;
        this.rootLayout = rootLayout;
        this.progressBar = progressBar;
        this.sendMsgButton = sendMsgButton;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.messageInput = messageInput;
        this.typingText = typingText;
        this.divider = divider;
    }

    @Deprecated
    @NonNull
    public static ChatMainNewFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The return type drives the inferred type of inflateInternal's result, so no explicit
        // cast is written.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_chat_main_new, root, attachToRoot, component);
    }

    @NonNull
    public static ChatMainNewFragmentBinding inflate( @NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ChatMainNewFragmentBinding inflate( @NonNull LayoutInflater inflater,  @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true, the inflated tree is added to root. Otherwise root only supplies
        // layout params.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ChatMainNewFragmentBinding inflate( @NonNull LayoutInflater inflater,  @Nullable Object component) {
        // Inflates without a parent, so the caller must attach the returned root itself.
        return (ChatMainNewFragmentBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_chat_main_new, null, false, component);
    }

    public static ChatMainNewFragmentBinding bind( @NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ChatMainNewFragmentBinding bind( @NonNull View view,  @Nullable Object component) {
        // The view should be the root of a fragment_chat_main_new tree, because lookup uses that
        // layout id.
        return (ChatMainNewFragmentBinding)bind(component, view, R.layout.fragment_chat_main_new);
    }
}
