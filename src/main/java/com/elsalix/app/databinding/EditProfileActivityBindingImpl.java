/*
 * Builds an EditProfileActivityBinding from an inflated view tree. mapBindings walks the tree once
 * and fills an 11-slot array: slot 0 is the root RelativeLayout and slots 1 to 10 are the views
 * whose ids appear in the static table. The private constructor casts each slot to its view type
 * and passes them to the parent in its parameter order. The layout has no variables or observed
 * fields, so the dirty flag only records that a rebind was requested, and running the bindings
 * clears it.
 */
package com.elsalix.app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.elsalix.app.R;

public class EditProfileActivityBindingImpl extends EditProfileActivityBinding {
  /**
   * No included layouts, so mapBindings gets null for sIncludes.
   */
  @androidx.annotation.Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
  @androidx.annotation.Nullable
  private static final android.util.SparseIntArray sViewsWithIds;

  static {
    // Maps each view id to its slot, and the slot decides which constructor argument the view
    // becomes. For example, R.id.agentEmail goes to slot 6, which is passed first and becomes
    // agentEmail.
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.toolBarEditProfile, 1);
    sViewsWithIds.put(R.id.imgProfilePic, 2);
    sViewsWithIds.put(R.id.pbImagePlace, 3);
    sViewsWithIds.put(R.id.btnChangePic, 4);
    sViewsWithIds.put(R.id.agentName, 5);
    sViewsWithIds.put(R.id.agentEmail, 6);
    sViewsWithIds.put(R.id.tiCurrentPass, 7);
    sViewsWithIds.put(R.id.tiNewPass, 8);
    sViewsWithIds.put(R.id.tiRptPass, 9);
    sViewsWithIds.put(R.id.btnSaveProfile, 10);
  }

  // views
  @androidx.annotation.NonNull
  private final android.widget.RelativeLayout rootLayout;

  public EditProfileActivityBindingImpl(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
    // The count 11 is one slot for the root plus the ten ids in sViewsWithIds.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }

  private EditProfileActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Zero local fields because nothing in this layout is observed. A view whose type differs from
    // its cast here throws ClassCastException at construction.
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[6]
        , (android.widget.EditText) bindings[5]
        , (android.widget.Button) bindings[4]
        , (android.widget.Button) bindings[10]
        , (com.elsalix.widget.CircleImageView) bindings[2]
        , (android.widget.ProgressBar) bindings[3]
        , (com.google.android.material.textfield.TextInputEditText) bindings[7]
        , (com.google.android.material.textfield.TextInputEditText) bindings[8]
        , (com.google.android.material.textfield.TextInputEditText) bindings[9]
        , (androidx.appcompat.widget.Toolbar) bindings[1]
    );
    this.rootLayout = (android.widget.RelativeLayout) bindings[0];
    // Drops the tag that identified the root while mapping. setRootTag then records this binding
    // on the root view so later bind calls on that view can find it.
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Sets the flag and schedules a first pass, so hasPendingBindings reports true until
    // executeBindings runs.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Only bit 0 is ever set here, and any nonzero value counts as pending.
      mDirtyFlags = 0x1L;
    }
    requestRebind();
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
  public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // There are no expressions to evaluate, so a binding pass just clears the flags under the
    // lock.
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }

  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
