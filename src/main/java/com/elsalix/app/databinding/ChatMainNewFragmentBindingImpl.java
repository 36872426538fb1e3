/*
 * Concrete binding for fragment_chat_main_new. It maps fourteen view ids to array slots, has
 * mapBindings fill a fifteen-slot array, and casts each slot into the position the base
 * constructor expects, with slot 0 becoming the base class's rootLayout. There are no variables or
 * observed fields, so the dirty flag only marks whether a scheduled executeBindings has run.
 */
package com.elsalix.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsalix.app.R;

public class ChatMainNewFragmentBindingImpl extends ChatMainNewFragmentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // The slot order differs from the field order. emojiCard takes slot 1, but it is the
        // fourth argument passed to the base constructor.
        sViewsWithIds.put(R.id.emojiCard, 1);
        sViewsWithIds.put(R.id.emojiList, 2);
        sViewsWithIds.put(R.id.progressBar, 3);
        sViewsWithIds.put(R.id.swipeRefreshLayout, 4);
        sViewsWithIds.put(R.id.listViewChat, 5);
        sViewsWithIds.put(R.id.typingText, 6);
        // R.id.view takes slot 7, which is passed on as divider.
        sViewsWithIds.put(R.id.view, 7);
        sViewsWithIds.put(R.id.llRemoveChat, 8);
        sViewsWithIds.put(R.id.btnRemove, 9);
        sViewsWithIds.put(R.id.layout_chatbox, 10);
        sViewsWithIds.put(R.id.emojiButton, 11);
        sViewsWithIds.put(R.id.attachFileButton, 12);
        sViewsWithIds.put(R.id.textMsgEt, 13);
        sViewsWithIds.put(R.id.sendMsgButton, 14);
    }

    public ChatMainNewFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 15 slots: the root at 0 plus the fourteen ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private ChatMainNewFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast fails with ClassCastException if the layout's view at that id has another
        // type. For example, slot 2 must be a FlowLayout.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[12]
            , (android.widget.Button) bindings[9]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[11]
            , (androidx.cardview.widget.CardView) bindings[1]
            , (com.elsalix.widget.FlowLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[10]
            , (com.elsalix.widget.EmptyRecyclerView) bindings[5]
            , (android.widget.LinearLayout) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ProgressBar) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[14]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[4]
            , (android.widget.EditText) bindings[13]
            , (android.widget.TextView) bindings[6]
            , (android.view.View) bindings[7]
            );
        // the root layout is held by the base binding
        this.rootLayout.setTag(null);

        // Ties this binding to the root view so later lookups on that view return it.
        setRootTag(root);
        // Sets the dirty bit and schedules a pass, so hasPendingBindings reports true until
        // executeBindings runs.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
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
        // Nothing is observed, so this always reports no change.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Any variable id is reported as accepted, and nothing is stored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag completes the pass. No view is written.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
