/*
 * Fills the fields of ActivityProfileDetailBinding from an inflated activity_profile_detail tree
 * and tracks whether a rebind is pending; no variables or data are bound. mapBindings collects
 * five views into an array, with slot 0 for the root CoordinatorLayout and slots 1 to 4 taken from
 * sViewsWithIds. The constructor hands these views to the base class and then schedules a first
 * bind.
 */
package com.elsalix.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsalix.app.R;

public class ActivityProfileDetailBindingImpl extends ActivityProfileDetailBinding {

    @androidx.annotation.Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @androidx.annotation.Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // These indices must agree with the casts in the constructor: toolbar is put at 2, so
        // bindings[2] is cast to Toolbar.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appbar, 1);
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.tabLayout, 3);
        sViewsWithIds.put(R.id.viewpager, 4);
    }

    private long dirtyFlags = -1L;

    public ActivityProfileDetailBindingImpl(@androidx.annotation.Nullable DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ActivityProfileDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0

                , (com.google.android.material.appbar.AppBarLayout) bindings[1]

                , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]

                , (com.google.android.material.tabs.TabLayout) bindings[3]

                , (androidx.appcompat.widget.Toolbar) bindings[2]

                , (androidx.viewpager.widget.ViewPager) bindings[4]

        );
        // The root's tag is cleared through the coordinator field that the base constructor just
        // set, and setRootTag then records this binding on the root view.
        this.coordinator.setTag(null);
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
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // No view is bound to data here, so executing only resets the bits that
            // hasPendingBindings checks.
            this.dirtyFlags = 0;
        }
    }
}
