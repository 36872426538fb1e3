/*
 * Binds a login layout that has no variables. mapBindings fills a seven-slot array from six view
 * ids plus the root, and the private constructor passes those views to ActivitySsoLoginBinding.
 * The dirty-flag methods follow the same pattern as the other bindings. executeBindings only
 * resets mDirtyFlags, so no view is written from here, and setting the views up is left to
 * whatever code holds this binding.
 */
package com.elsalix.app.databinding;

import android.util.SparseIntArray;

import androidx.databinding.ViewDataBinding;

import com.elsalix.app.R;

public class LoginBindingImpl extends com.elsalix.app.databinding.ActivitySsoLoginBinding {

    @androidx.annotation.Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @androidx.annotation.Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // imgLogo and imgLOGO are two separate ids and land in slots 1 and 2; slot 0 is the root
        // itself.
        sViewsWithIds.put(R.id.imgLogo, 1);
        sViewsWithIds.put(R.id.imgLOGO, 2);
        sViewsWithIds.put(R.id.spnSSO, 3);
        sViewsWithIds.put(R.id.etPassword, 4);
        sViewsWithIds.put(R.id.btnSSOLogin, 5);
        sViewsWithIds.put(R.id.btnMailLogin, 6);
    }

    /**
     * Stays -1 until the constructor's invalidateAll sets it to 0x1.
     */
    private long mDirtyFlags = -1L;

    public LoginBindingImpl(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull android.view.View root) {
        // 7 slots, 0 through 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private LoginBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // Arguments follow the base constructor's order, not slot order. Slot 0 (the root
        // RelativeLayout) comes first, and slot 6 (btnMailLogin) comes before slot 5
        // (btnSSOLogin).
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.Button) bindings[6]
            , (android.widget.Button) bindings[5]
            , (com.google.android.material.textfield.TextInputEditText) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (android.widget.Spinner) bindings[3]
            );
        // The root's tag is cleared after mapping, and setRootTag then ties root to this binding
        // for later bind calls.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Schedules a pass; until it runs, hasPendingBindings returns true.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so this never asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There are no bound expressions, so a pass only marks the binding as up to date.
            mDirtyFlags = 0;
        }
    }
}
