/*
 * Concrete binding for chat_list_item. It maps the layout's views into an eight-slot array, passes
 * them to ChatListItemBinding and shows chatObj.visitor.details.name in name. setChatObj and
 * invalidateAll set bits in mDirtyFlags and ask for a rebind. executeBindings later takes those
 * bits, clears them, and writes the name if the chatObj bit (0x1) or the full-invalidate bit (0x2)
 * is set. mDirtyFlags is shared between setters and the binding pass, so every access to it holds
 * the object's lock.
 */
package com.elsalix.app.databinding;

import android.util.SparseIntArray;

import androidx.databinding.ViewDataBinding;

import com.elsalix.app.R;
import com.elsalix.sdk.model.ChatObj;

public class ChatListItemBindingImpl extends com.elsalix.app.databinding.ChatListItemBinding {

    @androidx.annotation.Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @androidx.annotation.Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 2 to 7 come from these ids. Slot 0 is the root, and slot 1 (the bound name view)
        // is not filled from this table.
        sViewsWithIds.put(R.id.imageReq, 2);
        sViewsWithIds.put(R.id.imgCountry, 3);
        sViewsWithIds.put(R.id.imgBrsr, 4);
        sViewsWithIds.put(R.id.imgDevice, 5);
        sViewsWithIds.put(R.id.imgOs, 6);
        sViewsWithIds.put(R.id.txtChatCount, 7);
    }
    // views
    @androidx.annotation.NonNull
    private final android.widget.RelativeLayout rootLayout;

    /**
     * Starts with every bit set. The constructor's invalidateAll overwrites it with 0x2 before any
     * pass runs.
     */
    private long mDirtyFlags = -1L;

    public ChatListItemBindingImpl(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull android.view.View root) {
        // 8 is the size of the views array, covering slots 0 through 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ChatListItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // Arguments follow the base constructor's order, not slot order. For example, browserImage
        // takes slot 4 (imgBrsr) and countryImage takes slot 3 (imgCountry).
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[1]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        // The root and name tags are cleared once they are mapped. setRootTag then ties root to
        // this binding so a later bind on the same view can find it.
        this.rootLayout.setTag(null);
        this.name.setTag(null);
        setRootTag(root);
        // Marks everything dirty, so the first pass writes name even if setChatObj is never
        // called; with chatObj null, that pass writes null text.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing, which also drops a pending 0x1 bit. The 0x3 mask in
                // executeBindings still matches on 0x2 alone.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit counts as pending, including the initial -1.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        boolean variableSet = true;
            // 1 is the id of the chatObj variable
            if (1 == variableId) {
                // Any other id returns false and changes nothing. A value for id 1 that is not a
                // ChatObj fails this cast with ClassCastException.
                setChatObj((ChatObj) variable);
            }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setChatObj(@androidx.annotation.Nullable ChatObj ChatObj) {
        // The field is written before the bit is set, so a pass that sees 0x1 reads the new value.
        this.chatObj = ChatObj;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies property callbacks registered on this binding for id 1, then requests the
        // rebind that will run executeBindings.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked (local field count 0). Changing chatObj.visitor in
        // place does not update name; setChatObj must be called again.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing happen under one lock. A setter that runs after the clear sets
            // its bit again and triggers another pass, so no change is lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.elsalix.sdk.model.ChatObj chatObj = this.chatObj;
        com.elsalix.sdk.model.Details chatObjVisitorDetails = null;
        java.lang.String chatObjVisitorDetailsName = null;
        com.elsalix.sdk.model.Visitor chatObjVisitor = null;

        // Example: after the constructor and one setChatObj call, the snapshot is 0x3, and 0x3 &
        // 0x3 is nonzero, so the chain is read. A snapshot of 0 skips both blocks.
        if ((dirtyFlags & 0x3L) != 0) {



                // Each step stops at the first null and leaves chatObjVisitorDetailsName null. For
                // example, a visitor with no details shows no name.
                if (chatObj != null) {
                    // read chatObj.visitor
                    chatObjVisitor = chatObj.visitor;
                }


                if (chatObjVisitor != null) {
                    // read chatObj.visitor.details
                    chatObjVisitorDetails = chatObjVisitor.getDetails();
                }


                if (chatObjVisitorDetails != null) {
                    // read chatObj.visitor.details.name
                    chatObjVisitorDetailsName = chatObjVisitorDetails.getName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Runs whenever the block above ran, so a null anywhere in the chain still reaches
            // setText and replaces any earlier name.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.name, chatObjVisitorDetailsName);
        }
    }
}
