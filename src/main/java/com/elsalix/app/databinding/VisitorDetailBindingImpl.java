/*
 * Concrete binding for a visitor-detail screen, built on InfoFragmentBinding. It maps thirty view
 * ids to array slots, has mapBindings fill a 31-slot array, and casts every slot into the long
 * argument list of the base constructor. The CoordinatorLayout root at slot 0 is kept in a private
 * field. No variables or observed fields exist, so the dirty-flag cycle only marks whether the one
 * scheduled pass has run.
 */
package com.elsalix.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsalix.app.R;

public class VisitorDetailBindingImpl extends InfoFragmentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // The slots run from 1 to 30 in table order, and each id appears once. Adding a view means
        // adding an id here, enlarging the array in the public constructor, and passing the new
        // slot to the base constructor.
        sViewsWithIds.put(R.id.appbar, 1);
        sViewsWithIds.put(R.id.collapsing, 2);
        sViewsWithIds.put(R.id.profile_backdrop, 3);
        sViewsWithIds.put(R.id.toolbar, 4);
        sViewsWithIds.put(R.id.title_container, 5);
        // R.id.llTop is cast to CardView in the constructor, not to a layout class, so the view in
        // the layout must stay a CardView.
        sViewsWithIds.put(R.id.llTop, 6);
        sViewsWithIds.put(R.id.txtVisitorName, 7);
        sViewsWithIds.put(R.id.txtVisitorLocation, 8);
        sViewsWithIds.put(R.id.txtVisitorEmail, 9);
        sViewsWithIds.put(R.id.sepCard, 10);
        sViewsWithIds.put(R.id.llDetails, 11);
        sViewsWithIds.put(R.id.imgCountry, 12);
        sViewsWithIds.put(R.id.imgBrsr, 13);
        sViewsWithIds.put(R.id.imgDevice, 14);
        sViewsWithIds.put(R.id.imgOs, 15);
        sViewsWithIds.put(R.id.txtVisitorIp, 16);
        sViewsWithIds.put(R.id.txtVisitorNumber, 17);
        sViewsWithIds.put(R.id.cardViewVisitorDetail, 18);
        sViewsWithIds.put(R.id.llVisitorDetail, 19);
        sViewsWithIds.put(R.id.txtVisitorPageLabel, 20);
        sViewsWithIds.put(R.id.txtVisitorPage, 21);
        sViewsWithIds.put(R.id.txtLastVisitLabel, 22);
        sViewsWithIds.put(R.id.txtLastVisit, 23);
        sViewsWithIds.put(R.id.llRemark, 24);
        sViewsWithIds.put(R.id.txtRemarksLabel, 25);
        sViewsWithIds.put(R.id.txtRemarks, 26);
        // The search view is cast to the app's ContactsCompletionView, so the layout must declare
        // that class at this id.
        sViewsWithIds.put(R.id.searchView, 27);
        sViewsWithIds.put(R.id.fabEdit, 28);
        sViewsWithIds.put(R.id.llInitial, 29);
        sViewsWithIds.put(R.id.txtInitial, 30);
    }
    // views
    @NonNull
    private final CoordinatorLayout rootLayout;

    public VisitorDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 31 is the root plus the thirty ids in the table. Leaving it smaller than the highest
        // slot plus one would break the casts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds));
    }
    private VisitorDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order belongs to the base constructor and is unrelated to slot numbers. For
        // example, fabEdit comes from slot 28 but is the fourth argument, and the sixteen TextView
        // arguments at the end can be swapped without a compile error.
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[1]
            , (androidx.cardview.widget.CardView) bindings[18]
            , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[2]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[28]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[13]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[12]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[14]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[15]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[29]
            , (android.widget.LinearLayout) bindings[24]
            , (androidx.cardview.widget.CardView) bindings[6]
            , (android.widget.LinearLayout) bindings[19]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (com.elsalix.app.widgets.ContactsCompletionView) bindings[27]
            , (android.view.View) bindings[10]
            , (android.widget.LinearLayout) bindings[5]
            , (androidx.appcompat.widget.Toolbar) bindings[4]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[20]
            );
        this.rootLayout = (CoordinatorLayout) bindings[0];
        // Clears the root's tag before setRootTag attaches this binding to it.
        this.rootLayout.setTag(null);

        setRootTag(root);
        // The binding is dirty from birth, so the first frame runs executeBindings once.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                // Any non-zero flag, including the all-ones starting value, counts as pending
                // work.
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
        // Returns false because nothing is registered for observation (local field count 0).
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Every variable id is reported as set, and the value is dropped.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Resetting the flag is the entire pass. None of the thirty views is written here.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
