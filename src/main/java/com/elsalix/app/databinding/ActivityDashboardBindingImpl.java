/*
 * Concrete binding for activity_dashboard. It walks the inflated view tree once, gathers the root
 * and each view whose id appears in sViewsWithIds into an array, and passes them by index to the
 * parent constructor. The layout has no bound expressions, so dirtyFlags only records whether a
 * rebind is pending: invalidateAll raises it and executeBindings clears it. Every read or write of
 * the flag locks on the binding itself.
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
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.elsalix.app.R;
import com.elsalix.widget.CircleImageView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

public class ActivityDashboardBindingImpl extends ActivityDashboardBinding {

    /**
     * The layout has no included layouts, so mapBindings has no include tags to resolve.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array; slot 0 is reserved for the root view.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // These slot numbers must match the bindings[] indexes used in the constructor; changing
        // one without the other hands the wrong view to a field.
        sViewsWithIds.put(R.id.main_content, 1);
        sViewsWithIds.put(R.id.appbar, 2);
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.tabLayout, 4);
        sViewsWithIds.put(R.id.viewpager, 5);
        sViewsWithIds.put(R.id.navBar, 6);
        sViewsWithIds.put(R.id.navbar_item_layout, 7);
        sViewsWithIds.put(R.id.navBarHeader, 8);
        sViewsWithIds.put(R.id.userSelfImg, 9);
        sViewsWithIds.put(R.id.llUser, 10);
        sViewsWithIds.put(R.id.agName, 11);
        sViewsWithIds.put(R.id.username, 12);
        sViewsWithIds.put(R.id.llStatus, 13);
        sViewsWithIds.put(R.id.status, 14);
        sViewsWithIds.put(R.id.imgArr, 15);
        sViewsWithIds.put(R.id.llSublay, 16);
        sViewsWithIds.put(R.id.navbar_item_status, 17);
        sViewsWithIds.put(R.id.navbar_item_profile, 18);
        sViewsWithIds.put(R.id.navbar_item__layout_notification, 19);
        sViewsWithIds.put(R.id.notification_switch, 20);
        sViewsWithIds.put(R.id.navbar_item_support, 21);
        sViewsWithIds.put(R.id.navbar_item_twitter, 22);
        sViewsWithIds.put(R.id.navbar_item_blog, 23);
        sViewsWithIds.put(R.id.navbar_item_review, 24);
        sViewsWithIds.put(R.id.navbar_item_logout, 25);
        sViewsWithIds.put(R.id.navbar_item_exit, 26);
        sViewsWithIds.put(R.id.cardChangeStatus, 27);
        sViewsWithIds.put(R.id.llOnline, 28);
        sViewsWithIds.put(R.id.llOffline, 29);
    }

    public ActivityDashboardBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 30 is the array size: slot 0 for the root plus slots 1 to 29 for the 29 ids listed
        // above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 30, sIncludes, sViewsWithIds));
    }

    private ActivityDashboardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts each slot to its field type in the parent's parameter order; if a layout change
        // alters a view's class, the cast fails here during construction.
        super(bindingComponent, root, 0
                , (TextView) bindings[11]
                , (AppBarLayout) bindings[2]
                , (CardView) bindings[27]
                , (AppCompatImageView) bindings[15]
                , (LinearLayout) bindings[29]
                , (LinearLayout) bindings[28]
                , (LinearLayout) bindings[13]
                , (LinearLayout) bindings[16]
                , (LinearLayout) bindings[10]
                , (CoordinatorLayout) bindings[1]
                , (DrawerLayout) bindings[0]
                , (NavigationView) bindings[6]
                , (LinearLayout) bindings[8]
                , (TextView) bindings[23]
                , (TextView) bindings[26]
                , (RelativeLayout) bindings[7]
                , (RelativeLayout) bindings[19]
                , (TextView) bindings[25]
                , (TextView) bindings[18]
                , (TextView) bindings[24]
                , (TextView) bindings[17]
                , (TextView) bindings[21]
                , (TextView) bindings[22]
                , (SwitchCompat) bindings[20]
                , (TextView) bindings[14]
                , (TabLayout) bindings[4]
                , (Toolbar) bindings[3]
                , (CircleImageView) bindings[9]
                , (TextView) bindings[12]
                , (ViewPager) bindings[5]
        );
        // Clears the root's tag, then setRootTag attaches this binding to the root view.
        this.drawerLayout.setTag(null);
        setRootTag(root);
        // This runs last so that every field is set before the pending flag is raised and requestRebind is
        // called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The all-set initial flags collapse to a single pending bit. executeBindings resets it to 0, after
            // which hasPendingBindings reports nothing pending.
            dirtyFlags = 0x1L;
        }
        // requestRebind schedules executeBindings instead of running it immediately.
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    // dirty flag
    private long dirtyFlags = 0xffffffffffffffffL;
}
