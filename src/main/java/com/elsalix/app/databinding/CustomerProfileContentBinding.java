/*
 * Supplies the concrete binding for CustomerProfileBinding's views under a RelativeLayout root,
 * with no data variables. The public constructor has mapBindings fill 28 slots: the root in slot 0
 * and the 27 ids of sViewsWithIds in slots 1 to 27. The private constructor casts each slot and
 * passes it to the superclass. Only a dirty flag is kept: it starts non-zero, invalidateAll sets
 * it to 1 and executeBindings clears it.
 */
package com.elsalix.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.elsalix.app.R;
import com.elsalix.app.widgets.ContactsCompletionView;
import com.elsalix.app.widgets.PicassoTargetableTextView;

public class CustomerProfileContentBinding extends CustomerProfileBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot numbers are fixed array positions. Changing one here requires the matching index in
        // the private constructor to change too; otherwise a view lands in the wrong field or
        // fails its cast.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.mainScroll, 1);
        sViewsWithIds.put(R.id.txtTotalVisit, 2);
        sViewsWithIds.put(R.id.txtPastChat, 3);
        sViewsWithIds.put(R.id.txtLastSeen, 4);
        sViewsWithIds.put(R.id.linearLayout2, 5);
        sViewsWithIds.put(R.id.textView, 6);
        sViewsWithIds.put(R.id.txtVName, 7);
        sViewsWithIds.put(R.id.linearLayout3, 8);
        sViewsWithIds.put(R.id.etPhone, 9);
        sViewsWithIds.put(R.id.txtMail, 10);
        sViewsWithIds.put(R.id.etEmail, 11);
        sViewsWithIds.put(R.id.txtRemarks, 12);
        sViewsWithIds.put(R.id.etRemarks, 13);
        sViewsWithIds.put(R.id.txtTag, 14);
        sViewsWithIds.put(R.id.searchView, 15);
        sViewsWithIds.put(R.id.txtAdd, 16);
        sViewsWithIds.put(R.id.etAddress, 17);
        sViewsWithIds.put(R.id.txtAdditional, 18);
        sViewsWithIds.put(R.id.txtBrowser, 19);
        sViewsWithIds.put(R.id.txtOs, 20);
        sViewsWithIds.put(R.id.txtChatAssigned, 21);
        sViewsWithIds.put(R.id.txtSrcRefs, 22);
        sViewsWithIds.put(R.id.txtNameAssigned, 23);
        sViewsWithIds.put(R.id.txtSrcRef, 24);
        sViewsWithIds.put(R.id.llControl, 25);
        sViewsWithIds.put(R.id.btnCancel, 26);
        sViewsWithIds.put(R.id.btnSaveProfile, 27);
    }

    /**
     * The initial -1 keeps hasPendingBindings true until the first executeBindings.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final RelativeLayout rootLayout;
    public CustomerProfileContentBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 28, sIncludes, sViewsWithIds));
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if(mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Any non-zero value means a rebind is due, so the flag is overwritten rather than
            // combined.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        // the layout has no variables, so only the dirty flags are cleared
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }


    @Override
    public boolean setVariable(int variableId, @Nullable Object var) {
        boolean variableSet = true;
        return variableSet;
    }


    private CustomerProfileContentBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast reads the slot of one view id. For example, R.id.etEmail maps to 11, so
        // bindings[11] becomes email. The argument order follows the superclass parameters, and a
        // slot whose view is not of the cast type throws ClassCastException here.
        super(bindingComponent, root, 0
            , (Button) bindings[26]
            , (Button) bindings[27]
            , (PicassoTargetableTextView) bindings[17]
            , (EditText) bindings[11]
            , (EditText) bindings[9]
            , (EditText) bindings[13]
            , (LinearLayout) bindings[5]
            , (LinearLayout) bindings[8]
            , (LinearLayout) bindings[25]
            , (ScrollView) bindings[1]
            , (ContactsCompletionView) bindings[15]
            , (TextView) bindings[6]
            , (TextView) bindings[16]
            , (TextView) bindings[18]
            , (PicassoTargetableTextView) bindings[19]
            , (TextView) bindings[21]
            , (TextView) bindings[4]
            , (TextView) bindings[10]
            , (TextView) bindings[23]
            , (PicassoTargetableTextView) bindings[20]
            , (TextView) bindings[3]
            , (TextView) bindings[12]
            , (TextView) bindings[24]
            , (TextView) bindings[22]
            , (TextView) bindings[14]
            , (TextView) bindings[2]
            , (EditText) bindings[7]
            );
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        // setRootTag stores this binding on root after the mapping tag is cleared. invalidateAll
        // then schedules the first executeBindings pass, which only resets the flag.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, because 0 was passed as the local field count.
        return false;
    }
}
