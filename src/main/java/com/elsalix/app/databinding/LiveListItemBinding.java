/*
 * Abstract binding for live_list_item that holds ten views and one bindable Visitor. The
 * constructor stores each view once, and stores txtChattype and txtInititals a second time under
 * chatType and initials. Both names therefore point at the same TextView objects, and text set
 * through one is seen through the other. All the static inflate and bind overloads reach
 * ViewDataBinding with R.layout.live_list_item, using DataBindingUtil's default component when
 * none is given. setVisitor is left to the subclass, which in LiveListItemBindingImpl fills
 * txtChatCount and txtName.
 */
package com.elsalix.app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.elsalix.app.R;
import com.elsalix.sdk.model.Visitor;

public abstract class LiveListItemBinding extends ViewDataBinding {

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
    public final LinearLayout rootItem;
    @androidx.annotation.NonNull
    public final TextView txtChatCount;
    @androidx.annotation.NonNull
    public final TextView txtChattype;
    @androidx.annotation.NonNull
    public final TextView txtInititals;
    @androidx.annotation.NonNull
    public final TextView txtName;
    // VisitorAdapter's names for txtChattype and txtInititals.
    public final TextView chatType;
    public final TextView initials;
    // variables
    @androidx.databinding.Bindable
    protected Visitor visitor;

    /**
     * After the five images, the order is rootItem, txtChatCount, txtChattype, txtInititals,
     * txtName. All four TextViews share one type, so a caller that swaps two of them still
     * compiles and fills the wrong fields.
     */
    protected LiveListItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AppCompatImageView imageRequest, AppCompatImageView browserImage, AppCompatImageView countryImage, AppCompatImageView deviceImage, AppCompatImageView osImage, LinearLayout rootItem, TextView txtChatCount, TextView txtChattype, TextView txtInititals, TextView txtName
        ) {
        super( _bindingComponent, _root, _localFieldCount);
        this.imageRequest = imageRequest;
        this.browserImage = browserImage;
        this.countryImage = countryImage;
        this.deviceImage = deviceImage;
        this.osImage = osImage;
        this.rootItem = rootItem;
        this.txtChatCount = txtChatCount;
        this.txtChattype = txtChattype;
        this.txtInititals = txtInititals;
        this.txtName = txtName;
        // These are aliases, not copies: after construction, chatType == txtChattype and initials
        // == txtInititals.
        this.chatType = txtChattype;
        this.initials = txtInititals;
    }

    /**
     * Null is allowed; LiveListItemBindingImpl then writes null to both of its bound TextViews.
     */
    public abstract void setVisitor(@androidx.annotation.Nullable Visitor visitor);

    @androidx.annotation.NonNull
    public static LiveListItemBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        // Uses DataBindingUtil's default component, which is null if none was set.
        return inflate( inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @androidx.annotation.NonNull
    public static LiveListItemBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable java.lang.Object bindingComponent) {
        // Inflates with no parent and no attach, so the root has no layout params from a parent
        // until it is added to one.
        return ViewDataBinding.inflateInternal(inflater, R.layout.live_list_item, null, false, bindingComponent);
    }
    @androidx.annotation.NonNull
    public static LiveListItemBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup parent, boolean attachToParent) {
        // With a parent and attachToParent false, the parent's layout params are used, but adding
        // the view is left to the caller.
        return inflate(inflater, parent, attachToParent, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static LiveListItemBinding bind(@androidx.annotation.NonNull  android.view.View view) {
        return bind( view, androidx.databinding.DataBindingUtil.getDefaultComponent());

    }
    @Deprecated
    @androidx.annotation.NonNull
    public static  LiveListItemBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup parent, boolean attachToParent, @androidx.annotation.Nullable Object bindingComponent) {
        // Each inflate overload ends here or in the two-argument one, and both name
        // live_list_item.
        return ViewDataBinding.inflateInternal(inflater, R.layout.live_list_item, parent, attachToParent, bindingComponent);
    }

    @Deprecated
    public static LiveListItemBinding bind( @androidx.annotation.NonNull   android.view.View view, @androidx.annotation.Nullable java.lang.Object bindingComponent) {
        // The cast holds only when view is the root of a live_list_item layout.
        return (LiveListItemBinding)ViewDataBinding.bind(bindingComponent, view, R.layout.live_list_item);
    }

    @androidx.annotation.Nullable
    public Visitor getVisitor() {
        // Returns the Visitor last passed to setVisitor, or null before any call.
        return visitor;
    }
}
