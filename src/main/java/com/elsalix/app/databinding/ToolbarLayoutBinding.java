/*
 * Holds the view references for the toolbar_layout layout, three alias fields, and the static bind
 * and inflate entry points that return a binding for it. The protected constructor stores the
 * seven views it receives. It then points headerButton at titleText, videoCallButton at
 * navIconFive and audioCallButton at navIconOne. The overloads without a component fill in
 * DataBindingUtil's default component and delegate to the deprecated ones, which call
 * ViewDataBinding.bind or inflateInternal.
 */
package com.elsalix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.elsalix.app.R;

public abstract class ToolbarLayoutBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatImageView navIconOne;
    @NonNull
    public final AppCompatImageView navIconTwo;
    @NonNull
    public final AppCompatImageView navIconThree;
    @NonNull
    public final AppCompatImageView navIconFour;
    @NonNull
    public final AppCompatImageView navIconFive;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final TextView titleText;
    // LiveChatActivity's names: the title is the header, imgVideoChat and imgAudioChat the call buttons.
    public final View headerButton;
    public final AppCompatImageView videoCallButton;
    public final AppCompatImageView audioCallButton;

    /**
     * _localFieldCount goes to ViewDataBinding as the number of observable fields. The five
     * navIcon parameters share one type, so a swap between them compiles unnoticed and moves the
     * aliases below onto different icons.
     */
    protected ToolbarLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AppCompatImageView navIconOne
        , AppCompatImageView navIconTwo
        , AppCompatImageView navIconThree
        , AppCompatImageView navIconFour
        , AppCompatImageView navIconFive
        , Toolbar toolbar
        , TextView titleText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.navIconOne = navIconOne;
        this.navIconTwo = navIconTwo;
        this.navIconThree = navIconThree;
        this.navIconFour = navIconFour;
        this.navIconFive = navIconFive;
        this.toolbar = toolbar;
        this.titleText = titleText;
        // Each alias holds the same object as its source field, so a listener or image set through
        // videoCallButton acts on navIconFive. headerButton is typed View, so only View methods
        // are reachable through it.
        this.headerButton = titleText;
        this.videoCallButton = navIconFive;
        this.audioCallButton = navIconOne;
    }
    @Deprecated
    public static ToolbarLayoutBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The cast throws ClassCastException if the binding for the view is not a
        // ToolbarLayoutBinding.
        return (ToolbarLayoutBinding)ViewDataBinding.bind(bindingComponent, view, R.layout.toolbar_layout);
    }

    public static ToolbarLayoutBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ToolbarLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ToolbarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // This leads to inflateInternal with a null parent and attachToRoot false.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ToolbarLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (ToolbarLayoutBinding)ViewDataBinding.inflateInternal(inflater, R.layout.toolbar_layout, root, attachToRoot, bindingComponent);
    }
    @Deprecated
    @NonNull
    public static ToolbarLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (ToolbarLayoutBinding)ViewDataBinding.inflateInternal(inflater, R.layout.toolbar_layout, null, false, bindingComponent);
    }
}
