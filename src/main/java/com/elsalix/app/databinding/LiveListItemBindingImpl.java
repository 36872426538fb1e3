/*
 * Concrete binding for live_list_item. It maps an eleven-slot views array and passes ten of the
 * views to LiveListItemBinding in that class's parameter order. It writes visitor.getChatCount()
 * into txtChatCount and visitor.details.name into txtName. setVisitor sets bit 0x1 in mDirtyFlags,
 * invalidateAll sets 0x2, and both request a rebind. executeBindings takes and clears the bits
 * under the lock, reads values only when the 0x3 mask matches, and writes both TextViews in the
 * same pass.
 */
package com.elsalix.app.databinding;

import android.util.SparseIntArray;

import androidx.databinding.ViewDataBinding;

import com.elsalix.app.R;
import com.elsalix.sdk.model.Visitor;

public class LiveListItemBindingImpl extends com.elsalix.app.databinding.LiveListItemBinding {

    @androidx.annotation.Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @androidx.annotation.Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 3 to 10 come from these ids. Slot 0 is the root, and slots 1 and 2 (txtName and
        // txtChatCount, the two bound views) are not filled from this table.
        sViewsWithIds.put(R.id.rootItem, 3);
        sViewsWithIds.put(R.id.txtInit, 4);
        sViewsWithIds.put(R.id.imageReq, 5);
        sViewsWithIds.put(R.id.imgCountry, 6);
        sViewsWithIds.put(R.id.imgBrsr, 7);
        sViewsWithIds.put(R.id.imgDevice, 8);
        sViewsWithIds.put(R.id.imgOs, 9);
        sViewsWithIds.put(R.id.txtChatType, 10);
    }
    // views
    @androidx.annotation.NonNull
    private final android.widget.RelativeLayout rootLayout;

    /**
     * Stays -1 until the constructor's invalidateAll sets it to 0x2.
     */
    private long mDirtyFlags = -1L;

    public LiveListItemBindingImpl(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull android.view.View root) {
        // 11 slots, 0 through 10.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private LiveListItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // Example of the mapping: browserImage gets slot 7 (imgBrsr), countryImage slot 6
        // (imgCountry), txtChattype slot 10 and txtInititals slot 4 (txtInit).
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[9]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[1]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.txtChatCount.setTag(null);
        this.txtName.setTag(null);
        // Only the root and the two bound TextViews have their tags cleared. setRootTag then ties
        // root to this binding for later bind calls.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 alone satisfies the 0x3 check, so the first pass writes both TextViews even
                // when no visitor has been set.
                mDirtyFlags = 0x2L;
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
            // 3 is the id of the visitor variable
            if (3 == variableId) {
                // Other ids return false; a value for id 3 that is not a Visitor fails this cast.
                setVisitor((Visitor) variable);
            }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVisitor(@androidx.annotation.Nullable Visitor Visitor) {
        // The field is written before the bit is set, so a pass that sees 0x1 reads this value.
        this.visitor = Visitor;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies property callbacks for id 3, then schedules the pass that runs executeBindings.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so edits made inside the same Visitor object are
        // not picked up; setVisitor must be called again.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Snapshot and clear happen under one lock, so a setter that runs after the clear sets
            // its bit again instead of being lost.
            mDirtyFlags = 0;
        }
        com.elsalix.sdk.model.Visitor visitor = this.visitor;
        java.lang.String visitorChatsString = null;
        java.lang.String visitorDetailsName = null;
        com.elsalix.sdk.model.Details visitorDetails = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With visitor null, visitorChatsString and visitorDetailsName both stay null.
                // With details null, the count is still shown but the name is cleared.
                if (visitor != null) {
                    // read visitor.chatCount
                    visitorChatsString = visitor.getChatCount();
            visitorDetails = visitor.getDetails();
                }


                if (visitorDetails != null) {
                    // read visitor.details.name
                    visitorDetailsName = visitorDetails.getName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Runs whenever the read block ran, so null values also reach setText and replace
            // earlier text.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtChatCount, visitorChatsString);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtName, visitorDetailsName);
        }
    }
}
