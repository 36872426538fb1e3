/*
 * Declares the view references for the frag_cust_pro layout and the static bind and inflate entry
 * points that return a binding for it. A concrete subclass maps the layout's views into an array
 * and passes each one, by position, to the protected constructor. The constructor stores each view
 * in a final public field. The overloads without a binding component supply DataBindingUtil's
 * default component and delegate to the deprecated overloads. Those call
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with R.layout.frag_cust_pro and cast the
 * result.
 */
package com.elsalix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.elsalix.app.R;
import com.elsalix.app.widgets.ContactsCompletionView;
import com.elsalix.app.widgets.PicassoTargetableTextView;

public abstract class CustomerProfileBinding extends ViewDataBinding {
    @NonNull
    public final Button cancelButton;
    @NonNull
    public final Button saveButton;
    /**
     * address, browser and osLabel use the PicassoTargetableTextView type, so the subclass must
     * cast their slots to that class rather than to a plain TextView.
     */
    @NonNull
    public final PicassoTargetableTextView address;
    @NonNull
    public final EditText email;
    @NonNull
    public final EditText phone;
    @NonNull
    public final EditText remarks;
    @NonNull
    public final LinearLayout detailsLayout;
    @NonNull
    public final LinearLayout contactLayout;
    @NonNull
    public final LinearLayout controlLayout;
    @NonNull
    public final ScrollView mainScroll;
    @NonNull
    public final ContactsCompletionView searchView;
    @NonNull
    public final TextView heading;
    @NonNull
    public final TextView addLabel;
    @NonNull
    public final TextView additionalLabel;
    @NonNull
    public final PicassoTargetableTextView browser;
    @NonNull
    public final TextView chatAssigned;
    @NonNull
    public final TextView lastSeen;
    @NonNull
    public final TextView mailLabel;
    @NonNull
    public final TextView nameAssigned;
    @NonNull
    public final PicassoTargetableTextView osLabel;
    @NonNull
    public final TextView pastChat;
    @NonNull
    public final TextView remarksLabel;
    @NonNull
    public final TextView srcRef;
    @NonNull
    public final TextView srcRefs;
    @NonNull
    public final TextView tagLabel;
    @NonNull
    public final TextView totalVisit;
    @NonNull
    public final EditText visitorName;

    /**
     * _localFieldCount goes to ViewDataBinding as the number of observable fields to track, and
     * CustomerProfileContentBinding passes 0. Many parameters share the TextView or EditText type,
     * so two swapped arguments still compile but put the views into the wrong fields.
     */
    protected CustomerProfileBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Button cancelButton
        , Button saveButton
        , PicassoTargetableTextView address
        , EditText email
        , EditText phone
        , EditText remarks
        , LinearLayout detailsLayout
        , LinearLayout contactLayout
        , LinearLayout controlLayout
        , ScrollView mainScroll
        , ContactsCompletionView searchView
        , TextView heading
        , TextView addLabel
        , TextView additionalLabel
        , PicassoTargetableTextView browser
        , TextView chatAssigned
        , TextView lastSeen
        , TextView mailLabel
        , TextView nameAssigned
        , PicassoTargetableTextView osLabel
        , TextView pastChat
        , TextView remarksLabel
        , TextView srcRef
        , TextView srcRefs
        , TextView tagLabel
        , TextView totalVisit
        , EditText visitorName
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cancelButton = cancelButton;
        this.saveButton = saveButton;
        this.address = address;
        this.email = email;
        this.phone = phone;
        this.remarks = remarks;
        this.detailsLayout = detailsLayout;
        this.contactLayout = contactLayout;
        this.controlLayout = controlLayout;
        this.mainScroll = mainScroll;
        this.searchView = searchView;
        this.heading = heading;
        this.addLabel = addLabel;
        this.additionalLabel = additionalLabel;
        this.browser = browser;
        this.chatAssigned = chatAssigned;
        this.lastSeen = lastSeen;
        this.mailLabel = mailLabel;
        this.nameAssigned = nameAssigned;
        this.osLabel = osLabel;
        this.pastChat = pastChat;
        this.remarksLabel = remarksLabel;
        this.srcRef = srcRef;
        this.srcRefs = srcRefs;
        this.tagLabel = tagLabel;
        this.totalVisit = totalVisit;
        this.visitorName = visitorName;
    }
    @Deprecated
    public static CustomerProfileBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // This binds a view that is already inflated. The cast throws ClassCastException if
        // ViewDataBinding.bind returns a binding that is not a CustomerProfileBinding.
        return (CustomerProfileBinding)ViewDataBinding.bind(bindingComponent, view, R.layout.frag_cust_pro);
    }

    public static CustomerProfileBinding bind(@NonNull View view) {
        // This only supplies DataBindingUtil's default component to the deprecated overload above.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static CustomerProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true, the inflated layout is added to root. With false, root is only
        // used for layout parameters, and a null root gives none.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static CustomerProfileBinding inflate(@NonNull LayoutInflater inflater) {
        // This ends up calling inflateInternal with a null parent and attachToRoot false, so the
        // returned views are not attached anywhere.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static CustomerProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // All inflate overloads end here. The cast relies on inflateInternal returning a
        // CustomerProfileBinding for R.layout.frag_cust_pro.
        return (CustomerProfileBinding)ViewDataBinding.inflateInternal(inflater, R.layout.frag_cust_pro, root, attachToRoot, bindingComponent);
    }
    @Deprecated
    @NonNull
    public static CustomerProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (CustomerProfileBinding)ViewDataBinding.inflateInternal(inflater, R.layout.frag_cust_pro, null, false, bindingComponent);
    }
}
