/*
 * Binds a layout with a RelativeLayout root and five id-mapped TextViews to the fields of
 * ThreadOverviewItemBinding, with no data variables. The public constructor has mapBindings
 * collect the views into an array, and the private constructor hands them to the superclass, tags
 * the root and marks the binding dirty. After that, only a dirty flag is tracked, and
 * executeBindings clears it.
 */
package com.elsalix.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.elsalix.app.R;

public class ChatThreadOverviewBinding extends ThreadOverviewItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Each id is mapped to its slot in the bindings array. Slot 0 is kept for the root
        // RelativeLayout, so mapBindings is asked for 6 slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvChatId, 1);
        sViewsWithIds.put(R.id.tvAgents, 2);
        sViewsWithIds.put(R.id.tvCallCount, 3);
        sViewsWithIds.put(R.id.tvCobCount, 4);
        sViewsWithIds.put(R.id.tvRating, 5);
    }

    /**
     * It starts at -1, so hasPendingBindings reports true until the first executeBindings pass.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final RelativeLayout rootLayout;
    public ChatThreadOverviewBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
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


    private ChatThreadOverviewBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order: tvAgents sits in slot 2
        // but is the first TextView parameter, agentsText.
        super(bindingComponent, root, 0
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            , (TextView) bindings[1]
            , (TextView) bindings[4]
            , (TextView) bindings[5]
            );
        this.rootLayout = (RelativeLayout) bindings[0];
        // This clears the tag that mapBindings used on the root. setRootTag then attaches this
        // binding to the root view, and invalidateAll sets the flag to 1 and requests the first
        // rebind.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The super call passes a local field count of 0, so there is no observed field whose
        // change could be reported.
        return false;
    }
}
