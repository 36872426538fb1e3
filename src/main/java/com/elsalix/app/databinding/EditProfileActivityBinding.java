/*
 * Gives typed access to the views of activity_edit_profile: a toolbar, a round profile image with
 * its progress bar and change button, name and email fields, three password inputs and a save
 * button. Every view is reachable under two final field names, and both names are assigned from
 * the same constructor argument. Static inflate and bind entry points fill in DataBindingUtil's
 * default component when none is given. They then funnel into the deprecated overloads, which
 * alone pass the layout id to the ViewDataBinding helpers and cast the returned binding.
 */
package com.elsalix.app.databinding;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elsalix.widget.CircleImageView;
import com.google.android.material.textfield.TextInputEditText;

public abstract class EditProfileActivityBinding extends ViewDataBinding {
  @androidx.annotation.NonNull
  public final TextView agentEmail;
  @androidx.annotation.NonNull
  public final EditText agentName;
  @androidx.annotation.NonNull
  public final Button changePicButton;
  @androidx.annotation.NonNull
  public final Button saveProfileButton;
  @androidx.annotation.NonNull
  public final CircleImageView profileImage;
  @androidx.annotation.NonNull
  public final ProgressBar progressBar;
  @androidx.annotation.NonNull
  public final TextInputEditText currentPasswordField;
  @androidx.annotation.NonNull
  public final TextInputEditText newPasswordField;
  @androidx.annotation.NonNull
  public final TextInputEditText repeatPasswordField;
  @androidx.annotation.NonNull
  public final Toolbar toolbar;
  // EditProfileActivity's names for the views above.
  public final Button changePhoto, saveButton;
  /**
   * These second names carry no NonNull annotation, yet each holds the same object as its
   * annotated twin.
   */
  public final TextInputEditText oldPassword, newPassword, repeatPassword;
  public final ProgressBar photoProgress;
  public final EditText nameField;
  public final TextView emailField;
  /**
   * A subclass must pass its views in exactly this order: agentEmail first and toolbar last. The
   * three TextInputEditText parameters share one type, so swapping any two of them would still
   * compile but would wire the wrong fields.
   */
  protected EditProfileActivityBinding(java.lang.Object _bindingComponent, android.view.View _root, int _localFieldCount
      , TextView agentEmail, EditText agentName, Button changePicButton, Button saveProfileButton, CircleImageView profileImage
      , ProgressBar progressBar, TextInputEditText currentPasswordField, TextInputEditText newPasswordField
      , TextInputEditText repeatPasswordField, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.agentEmail = agentEmail;
    this.agentName = agentName;
    this.changePicButton = changePicButton;
    this.saveProfileButton = saveProfileButton;
    this.profileImage = profileImage;
    this.progressBar = progressBar;
    this.currentPasswordField = currentPasswordField;
    this.newPasswordField = newPasswordField;
    this.repeatPasswordField = repeatPasswordField;
    this.toolbar = toolbar;
    // These are assignments from the same arguments, not new lookups. For example changePhoto and
    // changePicButton are one Button, so a listener or text set through one name shows through the
    // other.
    this.changePhoto = changePicButton;
    this.saveButton = saveProfileButton;
    this.oldPassword = currentPasswordField;
    this.newPassword = newPasswordField;
    this.repeatPassword = repeatPasswordField;
    this.photoProgress = progressBar;
    this.nameField = agentName;
    this.emailField = agentEmail;
  }
  @androidx.annotation.NonNull
  public static EditProfileActivityBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
    // Inflates with no parent and no attachment, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @androidx.annotation.NonNull
  public static EditProfileActivityBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
    // Keeps root and attachToRoot as given and adds only the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @androidx.annotation.NonNull
  @java.lang.Deprecated()
  public static EditProfileActivityBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot, @androidx.annotation.Nullable java.lang.Object component) {
    // With a null root nothing is attached and no parent layout params are applied. The cast
    // assumes the binding made for this layout id is a subclass of this type.
    return (EditProfileActivityBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, com.elsalix.app.R.layout.activity_edit_profile, root, attachToRoot, component);
  }
  @androidx.annotation.NonNull
  @java.lang.Deprecated()
  public static EditProfileActivityBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable java.lang.Object component) {
    return (EditProfileActivityBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, com.elsalix.app.R.layout.activity_edit_profile, null, false, component);
  }
  /**
   * Use this for a view that was already inflated from activity_edit_profile.
   */
  public static EditProfileActivityBinding bind(@androidx.annotation.NonNull android.view.View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @java.lang.Deprecated()
  public static EditProfileActivityBinding bind(@androidx.annotation.NonNull android.view.View view,
      @androidx.annotation.Nullable java.lang.Object component) {
    // Lookup goes by layout id, so the view must come from activity_edit_profile.
    return (EditProfileActivityBinding)bind(component, view, com.elsalix.app.R.layout.activity_edit_profile);
  }
}
