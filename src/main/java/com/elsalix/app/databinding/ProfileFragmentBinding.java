/*
 * Gives typed access to the three views of fragment_profile: a SwipeRefreshLayout, an
 * EmptyRecyclerView inside it and an image shown for the no-user state. The final fields are set
 * once in the protected constructor. The inflate and bind overloads without a component pass
 * DataBindingUtil's default to deprecated overloads, which alone name R.layout.fragment_profile
 * and cast the binding returned by ViewDataBinding.
 */
package com.elsalix.app.databinding;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class ProfileFragmentBinding extends ViewDataBinding {
  @androidx.annotation.NonNull
  public final androidx.appcompat.widget.AppCompatImageView noUserView;
  @androidx.annotation.NonNull
  public final com.elsalix.widget.EmptyRecyclerView recyclerView;
  @androidx.annotation.NonNull
  public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout srlProfile;
  /**
   * A subclass must pass the views in this order: image, list, refresh layout. This is the reverse
   * of their slot order in the mapped array.
   */
  protected ProfileFragmentBinding(java.lang.Object _bindingComponent, android.view.View _root, int _localFieldCount
      , androidx.appcompat.widget.AppCompatImageView noUserView, com.elsalix.widget.EmptyRecyclerView recyclerView, androidx.swiperefreshlayout.widget.SwipeRefreshLayout srlProfile
  ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.noUserView = noUserView;
    this.recyclerView = recyclerView;
    this.srlProfile = srlProfile;
  }
  @androidx.annotation.NonNull
  public static ProfileFragmentBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
    // Inflates detached with no parent layout params, for callers that attach the view themselves.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @androidx.annotation.NonNull
  public static ProfileFragmentBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
    // When a fragment inflates into its container, attachToRoot is normally false so that the
    // fragment system adds the view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @androidx.annotation.NonNull
  @java.lang.Deprecated()
  public static ProfileFragmentBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot, @androidx.annotation.Nullable java.lang.Object component) {
    // With a null root nothing is attached and no layout params are applied.
    return (ProfileFragmentBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, com.elsalix.app.R.layout.fragment_profile, root, attachToRoot, component);
  }
  @androidx.annotation.NonNull
  @java.lang.Deprecated()
  public static ProfileFragmentBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable java.lang.Object component) {
    return (ProfileFragmentBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, com.elsalix.app.R.layout.fragment_profile, null, false, component);
  }
  /**
   * Wraps a view already inflated from fragment_profile.
   */
  public static ProfileFragmentBinding bind(@androidx.annotation.NonNull android.view.View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @java.lang.Deprecated()
  public static ProfileFragmentBinding bind(@androidx.annotation.NonNull android.view.View view, @androidx.annotation.Nullable java.lang.Object component) {
    // Lookup goes by layout id, so the view must come from fragment_profile.
    return (ProfileFragmentBinding)bind(component, view, com.elsalix.app.R.layout.fragment_profile);
  }
}
