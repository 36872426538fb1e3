/*
 * Concrete binding for fragment_chat_main. A static table assigns each view id a slot in the array
 * that mapBindings fills, and the private constructor casts those slots into the base
 * constructor's parameter order. The root RelativeLayout is kept privately. Because there are no
 * variables or observed fields, the dirty-flag methods only track whether the one scheduled
 * bindings pass has run.
 */
package com.elsalix.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsalix.app.R;

public class ChatMainFragmentBindingImpl extends ChatMainFragmentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slot numbers follow this table, not field names. Slot 1 holds R.id.rlChat, which becomes
        // chatLayout, and slot 6 holds R.id.textMsgEt, which becomes messageInput.
        sViewsWithIds.put(R.id.rlChat, 1);
        sViewsWithIds.put(R.id.dummyView, 2);
        sViewsWithIds.put(R.id.msgRl, 3);
        sViewsWithIds.put(R.id.attachFileButton, 4);
        sViewsWithIds.put(R.id.emojiButton, 5);
        sViewsWithIds.put(R.id.textMsgEt, 6);
        sViewsWithIds.put(R.id.sendMsgButton, 7);
        sViewsWithIds.put(R.id.sendProgress, 8);
        sViewsWithIds.put(R.id.typingText, 9);
        sViewsWithIds.put(R.id.sepAqr, 10);
        sViewsWithIds.put(R.id.swipeRefreshLayout, 11);
        sViewsWithIds.put(R.id.listViewChat, 12);
        // Thirteen ids take slots 1 to 13. Slot 0 is reserved for the root.
        sViewsWithIds.put(R.id.emptyBarLay, 13);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout rootLayout;

    public ChatMainFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 is the array size: the root plus the thirteen mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private ChatMainFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the base constructor's order, not slot order. For example,
        // attachFileButton is read from slot 4 and emptyBarLayout from slot 13. Each cast throws
        // ClassCastException if the layout's view at that id has a different type.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (android.view.View) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (android.widget.FrameLayout) bindings[13]
            , (com.elsalix.widget.EmptyRecyclerView) bindings[12]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.RelativeLayout) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            , (android.widget.ProgressBar) bindings[8]
            , (android.view.View) bindings[10]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[11]
            , (android.widget.EditText) bindings[6]
            , (android.widget.TextView) bindings[9]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        // Clears the root's tag so the binding can tag it with itself in the next step.
        this.rootLayout.setTag(null);

        setRootTag(root);
        // Marks the binding dirty at once, so the first frame runs executeBindings.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any non-zero value, including the all-ones starting value, counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (local field count 0), so no change is ever handled.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for any variable id, and the value is discarded.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing to 0 is the whole pass. No view is updated from data here.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
