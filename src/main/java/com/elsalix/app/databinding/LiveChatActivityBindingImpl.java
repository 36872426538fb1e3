/*
 * Builds a LiveChatActivityBinding from the inflated tree. mapBindings fills a 7-slot array: slot
 * 0 is the root FrameLayout, slot 1 is the RelativeLayout holding an include, slot 2 is the
 * ToolbarLayoutBinding for the included toolbar_layout, and slots 3 to 6 are the id-mapped views.
 * Two dirty bits are kept: bit 0 is set when the nested toolbar binding reports a change, and bit
 * 1 is set by a full invalidation. invalidateAll, hasPendingBindings, executeBindings and
 * setLifecycleOwner each also act on the nested binding. This keeps it refreshed, queried and tied
 * to the same lifecycle owner as this one.
 */
package com.elsalix.app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.elsalix.app.R;

public class LiveChatActivityBindingImpl extends LiveChatActivityBinding {
  @androidx.annotation.Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
  @androidx.annotation.Nullable
  private static final android.util.SparseIntArray sViewsWithIds;

  static {
    sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(7);
    // The view in slot 1 includes toolbar_layout, and that layout's binding is placed in slot 2.
    // That is why the constructor reads the toolbar binding from bindings[2].
    sIncludes.setIncludes(1, new String[] { "toolbar_layout" }, new int[] { 2 },
        new int[] { R.layout.toolbar_layout });
    sViewsWithIds = new android.util.SparseIntArray();
    // These four ids take slots 3 to 6, after the slots used by the root, the include holder and
    // the nested binding.
    sViewsWithIds.put(R.id.detail_headerBar, 3);
    sViewsWithIds.put(R.id.tabs_layout, 4);
    sViewsWithIds.put(R.id.view_pager, 5);
    sViewsWithIds.put(R.id.containerFrag, 6);
  }

  // views
  @androidx.annotation.NonNull
  private final android.widget.FrameLayout rootFrame;
  @androidx.annotation.NonNull
  private final android.widget.RelativeLayout rootRelativeLayout;

  public LiveChatActivityBindingImpl(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
    // The count 7 covers the root, the include holder, the nested binding and the four id-mapped
    // views.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private LiveChatActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // One local field, matching the single case (id 0, the toolbar binding) that onFieldChange
    // handles.
    super(bindingComponent, root, 1
        , (android.widget.FrameLayout) bindings[6]
        , (android.widget.RelativeLayout) bindings[3]
        , (com.rahimlis.badgedtablayout.BadgedTabLayout) bindings[4]
        , (com.elsalix.app.databinding.ToolbarLayoutBinding) bindings[2]
        , (androidx.viewpager2.widget.ViewPager2) bindings[5]
    );
    this.rootFrame = (android.widget.FrameLayout) bindings[0];
    this.rootFrame.setTag(null);
    // Both the root and the include holder have bound tags, so both are cleared before setRootTag
    // stores this binding on the root.
    this.rootRelativeLayout = (android.widget.RelativeLayout) bindings[1];
    this.rootRelativeLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 0x2 is bit 1, the full-invalidation bit, so bit 0 stays free to record changes coming from
      // the nested binding.
      mDirtyFlags = 0x2L;
    }
    // The nested binding tracks its own dirty state, so it must be invalidated separately to
    // redraw with this one.
    toolbarLayout.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // Pending work in the toolbar binding counts as pending here, so a caller waiting on this
    // binding also waits for the toolbar's.
    if (toolbarLayout.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0:
        // Any id other than 0 is reported as unchanged, which triggers no rebind.
        return onToolbarLayoutChanged((com.elsalix.app.databinding.ToolbarLayoutBinding) object, fieldId);
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0;
    }
    // Flags are cleared under the lock before the nested binding runs, so a change that arrives
    // during the pass sets them again.
    executeBindingsOn(toolbarLayout);
  }

  private boolean onToolbarLayoutChanged(ToolbarLayoutBinding ToolbarLayout, int fieldId) {
    switch (fieldId) {
      // field id 0 stands for a change of the whole included binding
      case 0: {
        synchronized (this) {
          // The OR keeps bit 1 if it was already set. Returning true tells ViewDataBinding that a
          // rebind is needed.
          mDirtyFlags |= 0x1L;
        }
        return true;
      }
    }
    return false;
  }

  @Override
  public void setLifecycleOwner(@androidx.annotation.Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // The toolbar binding follows the same lifecycle owner, including null.
    toolbarLayout.setLifecycleOwner(lifecycleOwner);
  }

  // flag mapping
  //   flag 0 (0x1L): toolbarLayout
  //   flag 1 (0x2L): null
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
