/*
 * Builds a ProfileFragmentBinding from an inflated tree. mapBindings fills a four-slot array: slot
 * 0 is the root RelativeLayout and slots 1 to 3 are the refresh layout, the list and the no-user
 * image. The constructor hands these slots to the parent in the reverse order it expects. The
 * layout declares no variables or observed fields, so the single dirty bit only tracks whether a
 * binding pass is still due.
 */
package com.elsalix.app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.elsalix.app.R;

public class ProfileFragmentBindingImpl extends ProfileFragmentBinding {

  @androidx.annotation.Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
  @androidx.annotation.Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    // Slot numbers decide which argument each view becomes. For example, R.id.noUserView goes to
    // slot 3, which the constructor passes first.
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.srlProfile, 1);
    sViewsWithIds.put(R.id.recyclerView, 2);
    sViewsWithIds.put(R.id.noUserView, 3);
  }
  // views
  @androidx.annotation.NonNull
  private final android.widget.RelativeLayout rootLayout;

  public ProfileFragmentBindingImpl(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
    // Four slots: one for the root plus the three ids mapped above.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private ProfileFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Zero local fields because nothing is observed. A view of another type at one of these ids
    // makes its cast throw ClassCastException.
    super(bindingComponent, root, 0
        , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
        , (com.elsalix.widget.EmptyRecyclerView) bindings[2]
        , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[1]
    );
    // The root's mapping tag is cleared, then setRootTag stores this binding on the root view.
    this.rootLayout = (android.widget.RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Bit 0 is the only flag used, and any nonzero value means a pass is pending.
      mDirtyFlags = 0x1L;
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
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // No expressions exist, so the pass only clears the flag.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
