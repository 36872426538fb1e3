/*
 * Binds the active-call layout to the views declared by AudioCallLayoutBinding, with no variables
 * or observable fields to track. The constructor maps the inflated tree into five slots, with slot
 * 0 holding the root RelativeLayout and slots 1 to 4 the views listed in sViewsWithIds. It passes
 * those views to the base class and schedules a first bind. The dirtyFlags field, guarded by
 * synchronizing on this, is the only state the binding methods share: invalidateAll sets it,
 * hasPendingBindings reads it and executeBindings clears it.
 */
package com.elsalix.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsalix.app.R;

public class ActiveCallBindingImpl extends AudioCallLayoutBinding {

    @androidx.annotation.Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @androidx.annotation.Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Each view id maps to its index in the bindings array, and the constructor's casts read
        // the same indices, so bindings[3] is the view with id centerImage.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.txtActiveCall, 1);
        sViewsWithIds.put(R.id.rippleDP, 2);
        sViewsWithIds.put(R.id.centerImage, 3);
        sViewsWithIds.put(R.id.txtAgentName, 4);
    }

    // views
    @androidx.annotation.NonNull
    private final RelativeLayout rootLayout;

    private long dirtyFlags = -1L;

    public ActiveCallBindingImpl(@androidx.annotation.Nullable DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ActiveCallBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0

                , (com.elsalix.widget.CircleImageView) bindings[3]

                , (com.elsalix.app.customviews.RippleBackground) bindings[2]

                , (android.widget.TextView) bindings[1]

                , (android.widget.TextView) bindings[4]

        );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        // Accepts any variable id and reports it as set without storing anything; executeBindings
        // reads no variable.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the dirty bits is the whole bind step, since no view here is bound to data;
        // hasPendingBindings then reports false.
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }
}
