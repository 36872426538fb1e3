/*
 * Writes two strings taken from a Visitor into two TextViews inherited from
 * ProfileListItemBinding. setVisitor, or setVariable with id 3, stores the visitor, sets dirty bit
 * 0 and requests a rebind; invalidateAll sets bit 1 instead. executeBindings takes and clears the
 * flags under the lock. If either bit was set, it reads the visitor's last_chatted and its
 * details' name and applies them. The constructor maps the root and the listed views into a
 * ten-slot array and runs invalidateAll once.
 */
package com.elsalix.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.elsalix.app.R;
import com.elsalix.sdk.model.Details;
import com.elsalix.sdk.model.Visitor;

public class VisitorItemBinding extends ProfileListItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Only slots 3 to 9 have id entries here. The constructor also clears the tags of name and
        // chatType, the views whose text this class sets.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rootItem, 3);
        sViewsWithIds.put(R.id.txtInit, 4);
        sViewsWithIds.put(R.id.imageReq, 5);
        sViewsWithIds.put(R.id.imgCountry, 6);
        sViewsWithIds.put(R.id.imgBrsr, 7);
        sViewsWithIds.put(R.id.imgDevice, 8);
        sViewsWithIds.put(R.id.imgOs, 9);
    }

    // bit 0: visitor changed, bit 1: everything invalidated
    private long mDirtyFlags = -1L;
    @NonNull
    private final RelativeLayout rootLayout;
    public VisitorItemBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    @Override
    public void setVisitor(@Nullable Visitor visitor) {
        // The field is written before the lock is taken. The bit set under the lock is what makes
        // the next executeBindings re-read it.
        this.visitor = visitor;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Id 3 is the same id that setVariable routes to this method.
        notifyPropertyChanged(3);
        super.requestRebind();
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
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing under the lock means a setVisitor that arrives mid-pass sets a
            // fresh bit and requests another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Visitor visitor = this.visitor;
        String strRefreshTime = null;
        Details visitorDetails = null;
        String nameVisitor = null;
        // 0x3 covers both bits. After the constructor the flags are 0x2, and 0x2 & 0x3 = 2, so the
        // texts are set; after a setVisitor alone they are 0x1, giving 1.
        long levelIsClient = dirtyFlags & 0x3L;
        if (levelIsClient != 0l) {
             
            // A null visitor, or details that come back null, leaves the matching string null, and
            // that null is still passed to setText below.
            if (visitor != null) {
                // read visitor last_chatted
                strRefreshTime = visitor.last_chatted;
                // read visitor details
                visitorDetails = visitor.getDetails();
            } 
            if (visitorDetails != null) {
                nameVisitor = visitorDetails.getName();
            } 
        }
        if (levelIsClient != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.name, strRefreshTime);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.chatType, nameVisitor);
        }
    }


    @Override
    public boolean setVariable(int variableId, @Nullable Object var) {
        boolean variableSet = true;
        // Any other id returns false. A non-null var that is not a Visitor throws
        // ClassCastException on the cast.
        if (3 == variableId) {
            setVisitor((Visitor) var);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }


    private VisitorItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (AppCompatImageView) bindings[5]
            , (AppCompatImageView) bindings[7]
            , (AppCompatImageView) bindings[6]
            , (AppCompatImageView) bindings[8]
            , (AppCompatImageView) bindings[9]
            , (LinearLayout) bindings[3]
            , (TextView) bindings[2]
            , (TextView) bindings[4]
            , (TextView) bindings[1]
            );
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.name.setTag(null);
        this.chatType.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

}
