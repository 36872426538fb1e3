/*
 * Builds a LayoutVisitorDetailBinding from an inflated layout_visitor_detail tree. The layout
 * binds no variables, so apart from wiring views the class only tracks whether a rebind is
 * pending. mapBindings fills a 22-slot array, with slot 0 holding the root RelativeLayout and
 * slots 1 to 21 the views whose ids are listed in sViewsWithIds. The constructor passes slots 1 to
 * 21 to the base class in that class's parameter order. The dirtyFlags field, locked on this,
 * links invalidateAll, hasPendingBindings and executeBindings.
 */
package com.elsalix.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsalix.app.R;

public class LayoutVisitorDetailBindingImpl extends LayoutVisitorDetailBinding {

    @androidx.annotation.Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @androidx.annotation.Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // The slot numbers are not in field order. For example, tableDetails takes slot 1, while
        // imgBack, the base constructor's first argument, takes slot 20 and is read as
        // bindings[20].
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tableDetails, 1);
        sViewsWithIds.put(R.id.txtVisitorPage, 2);
        sViewsWithIds.put(R.id.txtLastVisit, 3);
        sViewsWithIds.put(R.id.tblRemark, 4);
        sViewsWithIds.put(R.id.txtRemarks, 5);
        sViewsWithIds.put(R.id.searchView, 6);
        sViewsWithIds.put(R.id.llTop, 7);
        sViewsWithIds.put(R.id.txtVisitorName, 8);
        sViewsWithIds.put(R.id.txtVisitorLocation, 9);
        sViewsWithIds.put(R.id.txtVisitorEmail, 10);
        sViewsWithIds.put(R.id.sepCard, 11);
        sViewsWithIds.put(R.id.llDetails, 12);
        sViewsWithIds.put(R.id.imgCountry, 13);
        sViewsWithIds.put(R.id.imgBrsr, 14);
        sViewsWithIds.put(R.id.imgDevice, 15);
        sViewsWithIds.put(R.id.imgOs, 16);
        sViewsWithIds.put(R.id.txtVisitorIp, 17);
        sViewsWithIds.put(R.id.txtVisitorNumber, 18);
        sViewsWithIds.put(R.id.txtInitial, 19);
        sViewsWithIds.put(R.id.imgBack, 20);
        sViewsWithIds.put(R.id.imgEditProfile, 21);
    }

    // views
    @androidx.annotation.NonNull
    private final RelativeLayout rootLayout;

    private long dirtyFlags = -1L;

    public LayoutVisitorDetailBindingImpl(@androidx.annotation.Nullable DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // The count of 22 covers the root at slot 0 plus the 21 ids above, so every index used in
        // the constructor's casts lies within the array.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }

    private LayoutVisitorDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0

                , (androidx.appcompat.widget.AppCompatImageView) bindings[20]

                , (androidx.appcompat.widget.AppCompatImageView) bindings[14]

                , (androidx.appcompat.widget.AppCompatImageView) bindings[13]

                , (androidx.appcompat.widget.AppCompatImageView) bindings[15]

                , (androidx.appcompat.widget.AppCompatImageView) bindings[21]

                , (androidx.appcompat.widget.AppCompatImageView) bindings[16]

                , (android.widget.LinearLayout) bindings[12]

                , (androidx.cardview.widget.CardView) bindings[7]

                , (com.elsalix.app.widgets.ContactsCompletionView) bindings[6]

                , (android.view.View) bindings[11]

                , (android.widget.TableLayout) bindings[1]

                , (android.widget.TableRow) bindings[4]

                , (android.widget.TextView) bindings[19]

                , (android.widget.TextView) bindings[3]

                , (android.widget.TextView) bindings[5]

                , (android.widget.TextView) bindings[10]

                , (android.widget.TextView) bindings[17]

                , (android.widget.TextView) bindings[9]

                , (android.widget.TextView) bindings[8]

                , (android.widget.TextView) bindings[18]

                , (android.widget.TextView) bindings[2]

        );
        // The root is kept only in this class's private field, because the base class has no field
        // for it. Its tag is then cleared, and setRootTag ties this binding to the root view.
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Schedules the first bind: invalidateAll replaces the initial -1L with 0x1 and calls
        // requestRebind.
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
        // Returns true for every variable id without storing the value; no field or bind step here
        // reads it.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing to zero is the whole bind step. After it, hasPendingBindings reports false
            // until the next invalidateAll.
            this.dirtyFlags = 0;
        }
    }
}
