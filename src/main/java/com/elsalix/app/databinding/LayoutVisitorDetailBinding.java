/*
 * Exposes the twenty-one views of the layout_visitor_detail layout as public final fields and
 * provides static factories that inflate or bind that layout. Each inflate overload ends in
 * ViewDataBinding.inflateInternal and each bind overload in ViewDataBinding.bind, both with
 * R.layout.layout_visitor_detail. The overloads that lack a component use
 * DataBindingUtil.getDefaultComponent(). A subclass resolves the views from the inflated tree and
 * passes them to the protected constructor, which is the only place the fields are set.
 */
package com.elsalix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elsalix.app.R;

public abstract class LayoutVisitorDetailBinding extends ViewDataBinding {

    @androidx.annotation.NonNull
    public final androidx.appcompat.widget.AppCompatImageView imgBack;
    @androidx.annotation.NonNull
    public final androidx.appcompat.widget.AppCompatImageView imgBrsr;
    @androidx.annotation.NonNull
    public final androidx.appcompat.widget.AppCompatImageView imgCountry;
    @androidx.annotation.NonNull
    public final androidx.appcompat.widget.AppCompatImageView imgDevice;
    @androidx.annotation.NonNull
    public final androidx.appcompat.widget.AppCompatImageView imgEditProfile;
    @androidx.annotation.NonNull
    public final androidx.appcompat.widget.AppCompatImageView imgOs;
    @androidx.annotation.NonNull
    public final android.widget.LinearLayout llDetails;
    /**
     * Typed as CardView, so callers can use card methods such as setCardElevation or setRadius
     * directly.
     */
    @androidx.annotation.NonNull
    public final androidx.cardview.widget.CardView llTop;
    /**
     * Held as the ContactsCompletionView type, so that widget's own methods are reachable without
     * a cast.
     */
    @androidx.annotation.NonNull
    public final com.elsalix.app.widgets.ContactsCompletionView searchView;
    /**
     * Declared only as a View, so callers get the generic View methods, such as visibility, and
     * nothing more without a cast.
     */
    @androidx.annotation.NonNull
    public final android.view.View sepCard;
    @androidx.annotation.NonNull
    public final android.widget.TableLayout tableDetails;
    @androidx.annotation.NonNull
    public final android.widget.TableRow tblRemark;
    @androidx.annotation.NonNull
    public final android.widget.TextView txtInitial;
    @androidx.annotation.NonNull
    public final android.widget.TextView txtLastVisit;
    @androidx.annotation.NonNull
    public final android.widget.TextView txtRemarks;
    @androidx.annotation.NonNull
    public final android.widget.TextView txtVisitorEmail;
    @androidx.annotation.NonNull
    public final android.widget.TextView txtVisitorIp;
    @androidx.annotation.NonNull
    public final android.widget.TextView txtVisitorLocation;
    @androidx.annotation.NonNull
    public final android.widget.TextView txtVisitorName;
    @androidx.annotation.NonNull
    public final android.widget.TextView txtVisitorNumber;
    @androidx.annotation.NonNull
    public final android.widget.TextView txtVisitorPage;
    /**
     * All twenty-one views are assigned by position, and several share a type: there are nine
     * TextViews and six AppCompatImageViews. Passing them in the wrong order compiles but fills
     * the wrong fields.
     */
    protected LayoutVisitorDetailBinding(Object _bindingComponent, View _root, int _localFieldCount
            , androidx.appcompat.widget.AppCompatImageView imgBack, androidx.appcompat.widget.AppCompatImageView imgBrsr, androidx.appcompat.widget.AppCompatImageView imgCountry, androidx.appcompat.widget.AppCompatImageView imgDevice, androidx.appcompat.widget.AppCompatImageView imgEditProfile, androidx.appcompat.widget.AppCompatImageView imgOs, android.widget.LinearLayout llDetails, androidx.cardview.widget.CardView llTop, com.elsalix.app.widgets.ContactsCompletionView searchView, android.view.View sepCard, android.widget.TableLayout tableDetails, android.widget.TableRow tblRemark, android.widget.TextView txtInitial, android.widget.TextView txtLastVisit, android.widget.TextView txtRemarks, android.widget.TextView txtVisitorEmail, android.widget.TextView txtVisitorIp, android.widget.TextView txtVisitorLocation, android.widget.TextView txtVisitorName, android.widget.TextView txtVisitorNumber, android.widget.TextView txtVisitorPage
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imgBack = imgBack;
        this.imgBrsr = imgBrsr;
        this.imgCountry = imgCountry;
        this.imgDevice = imgDevice;
        this.imgEditProfile = imgEditProfile;
        this.imgOs = imgOs;
        this.llDetails = llDetails;
        this.llTop = llTop;
        this.searchView = searchView;
        this.sepCard = sepCard;
        this.tableDetails = tableDetails;
        this.tblRemark = tblRemark;
        this.txtInitial = txtInitial;
        this.txtLastVisit = txtLastVisit;
        this.txtRemarks = txtRemarks;
        this.txtVisitorEmail = txtVisitorEmail;
        this.txtVisitorIp = txtVisitorIp;
        this.txtVisitorLocation = txtVisitorLocation;
        this.txtVisitorName = txtVisitorName;
        this.txtVisitorNumber = txtVisitorNumber;
        this.txtVisitorPage = txtVisitorPage;
    }

    @androidx.annotation.NonNull
    public static LayoutVisitorDetailBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attachment, so placing the returned root view is left to
        // the caller.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static LayoutVisitorDetailBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true the layout is added to root; with false, root only serves as the
        // parent during inflation, as with LayoutInflater.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @androidx.annotation.NonNull
    public static LayoutVisitorDetailBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable Object bindingComponent) {
        // The cast throws ClassCastException if the binding built for
        // R.layout.layout_visitor_detail is not of this type.
        return (LayoutVisitorDetailBinding) ViewDataBinding.inflateInternal(inflater, R.layout.layout_visitor_detail, null, false, bindingComponent);
    }

    @Deprecated
    @androidx.annotation.NonNull
    public static LayoutVisitorDetailBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot, @androidx.annotation.Nullable Object bindingComponent) {
        return (LayoutVisitorDetailBinding) ViewDataBinding.inflateInternal(inflater, R.layout.layout_visitor_detail, root, attachToRoot, bindingComponent);
    }

    public static LayoutVisitorDetailBinding bind(@androidx.annotation.NonNull View view) {
        // Use this for a view already inflated from this layout; no new views are created.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LayoutVisitorDetailBinding bind(@androidx.annotation.NonNull View view, @androidx.annotation.Nullable Object bindingComponent) {
        // The component may be null, as its annotation allows; the overload without a component
        // passes the default from DataBindingUtil instead.
        return (LayoutVisitorDetailBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.layout_visitor_detail);
    }
}
