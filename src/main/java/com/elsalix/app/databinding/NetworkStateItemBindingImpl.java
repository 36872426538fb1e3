/*
 * Builds a NetworkStateItemBinding from an inflated item. mapBindings fills a two-slot array: slot
 * 0 is the root LinearLayout and slot 1 is the progress bar. The layout has no variables, so the
 * dirty flag only marks that a first binding pass is due, and running that pass clears it.
 */
package com.elsalix.app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.elsalix.app.R;

public class NetworkStateItemBindingImpl extends NetworkStateItemBinding {

  @androidx.annotation.Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
  @androidx.annotation.Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    // R.id.progress_bar maps to slot 1, which the constructor casts to ProgressBar.
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.progress_bar, 1);
  }
  // views
  @androidx.annotation.NonNull
  private final android.widget.LinearLayout rootLayout;

  public NetworkStateItemBindingImpl(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
    // Two slots: one for the root and one for the single id-mapped view.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }
  private NetworkStateItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.ProgressBar) bindings[1]
    );
    // The root's mapping tag is cleared, then setRootTag stores this binding on the root so later
    // bind calls on the same view find it.
    this.rootLayout = (android.widget.LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Bit 0 is the only flag, and any nonzero value makes hasPendingBindings return true.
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
    // No expressions to evaluate, so the pass only resets the flags.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
