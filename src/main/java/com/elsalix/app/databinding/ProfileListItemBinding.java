/*
 * Abstract binding for profile_list_item that holds nine views and one bindable Visitor, which a
 * concrete subclass sets through setVisitor. Each static inflate and bind overload reaches
 * ViewDataBinding with R.layout.profile_list_item. When no component is given, they use
 * DataBindingUtil's default component. Each binding they return is tied to that layout, and its
 * fields are read directly by the code that holds it.
 */
package com.elsalix.app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.elsalix.app.R;
import com.elsalix.sdk.model.Visitor;

public abstract class ProfileListItemBinding extends ViewDataBinding {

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
    public final TextView name;
    @androidx.annotation.NonNull
    public final TextView chatCount;
    @androidx.annotation.NonNull
    public final TextView chatType;
    // variables
    @androidx.databinding.Bindable
    protected Visitor visitor;

    /**
     * After the five images and rootItem come txtName, txtChatCount and txtChattype, in an order
     * different from LiveListItemBinding. They are stored as name, chatCount and chatType. All
     * three are TextViews, so a caller that swaps them still compiles and fills the wrong field.
     */
    protected ProfileListItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AppCompatImageView imageRequest, AppCompatImageView browserImage, AppCompatImageView countryImage, AppCompatImageView deviceImage, AppCompatImageView osImage, LinearLayout rootItem, TextView txtName, TextView txtChatCount, TextView txtChattype
        ) {
        super( _bindingComponent, _root, _localFieldCount);
        this.imageRequest = imageRequest;
        this.browserImage = browserImage;
        this.countryImage = countryImage;
        this.deviceImage = deviceImage;
        this.osImage = osImage;
        this.rootItem = rootItem;
        this.name = txtName;
        this.chatCount = txtChatCount;
        this.chatType = txtChattype;
    }

    /**
     * Null is allowed by the annotation; what it does to the views depends on the subclass.
     */
    public abstract void setVisitor(@androidx.annotation.Nullable Visitor visitor);

    @androidx.annotation.NonNull
    public static ProfileListItemBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        // Uses DataBindingUtil's default component, which is null if none was set.
        return inflate( inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @androidx.annotation.NonNull
    public static ProfileListItemBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable java.lang.Object bindingComponent) {
        // Inflates with no parent and no attach, so the root has no layout params from a parent.
        return ViewDataBinding.inflateInternal(inflater, R.layout.profile_list_item, null, false, bindingComponent);
    }
    @androidx.annotation.NonNull
    public static ProfileListItemBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup parent, boolean attachToParent) {
        // With a parent and attachToParent false, the parent's layout params are used, but adding
        // the view is left to the caller.
        return inflate(inflater, parent, attachToParent, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ProfileListItemBinding bind(@androidx.annotation.NonNull  android.view.View view) {
        // Wraps a view already inflated from profile_list_item instead of inflating a new one.
        return bind( view, androidx.databinding.DataBindingUtil.getDefaultComponent());

    }
    @Deprecated
    @androidx.annotation.NonNull
    public static  ProfileListItemBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup parent, boolean attachToParent, @androidx.annotation.Nullable Object bindingComponent) {
        // Passing attachToParent true adds the root to parent during inflation.
        return ViewDataBinding.inflateInternal(inflater, R.layout.profile_list_item, parent, attachToParent, bindingComponent);
    }

    @Deprecated
    public static ProfileListItemBinding bind( @androidx.annotation.NonNull   android.view.View view, @androidx.annotation.Nullable java.lang.Object bindingComponent) {
        // The cast holds only when view is the root of a profile_list_item layout.
        return (ProfileListItemBinding)ViewDataBinding.bind(bindingComponent, view, R.layout.profile_list_item);
    }

    @androidx.annotation.Nullable
    public Visitor getVisitor() {
        // Returns the Visitor last passed to setVisitor, or null before any call.
        return visitor;
    }
}
