/*
 * Connects a LoginViewModel to the login-screen views declared by MainActivityBinding: a click
 * listener on each of two buttons and a text watcher on each of the email and password fields.
 * setViewModel, or setVariable with id 2, stores the model and marks bit 0x1 dirty, while
 * invalidateAll marks bit 0x2. executeBindings later takes and clears those bits under the lock
 * and rewires the views when either bit is set. Click listener objects are created on first need
 * and then reused, while the watchers are replaced on every rewiring pass.
 */
package com.elsalix.app.databinding;

import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsalix.app.R;
import com.elsalix.app.login.LoginViewModel;

public class LoginActivityBindingImpl extends MainActivityBinding {

    @androidx.annotation.Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @androidx.annotation.Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Only the three views without binding logic are listed here. Slots 1 to 4 hold the email
        // field, the password field and the two buttons, whose tags the constructor clears.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.imgLogo, 5);
        sViewsWithIds.put(R.id.imgLOGO, 6);
        sViewsWithIds.put(R.id.sign_in_button, 7);
    }

    // views
    @androidx.annotation.NonNull
    private final Button loginButton;
    // listeners
    private PrimaryClickListener primaryClickListener;
    /**
     * Both listeners are created lazily in executeBindings and reused across rebinds; only the
     * view model they hold is swapped.
     */
    private SecondaryClickListener secondaryClickListener;
    // Watchers currently installed on the email and password fields.
    private TextWatcher emailFieldWatcher;
    private TextWatcher passwordFieldWatcher;

    private long dirtyFlags = -1L;

    public LoginActivityBindingImpl(@androidx.annotation.Nullable DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private LoginActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0

                , (android.widget.RelativeLayout) bindings[0]

                , (android.widget.Button) bindings[4]

                , (android.widget.EditText) bindings[1]

                , (com.google.android.material.textfield.TextInputEditText) bindings[2]

                , (androidx.appcompat.widget.AppCompatImageView) bindings[6]

                , (androidx.appcompat.widget.AppCompatImageView) bindings[5]

                , (com.google.android.gms.common.SignInButton) bindings[7]

        );
        this.rootLayout.setTag(null);
        this.actionButton.setTag(null);
        this.emailField.setTag(null);
        this.passwordField.setTag(null);
        // loginButton is read from slot 3 and kept in this class's private field.
        this.loginButton = (android.widget.Button) bindings[3];
        this.loginButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setViewModel(@androidx.annotation.Nullable LoginViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            // The bit is ORed in rather than assigned, so a pending invalidateAll bit survives;
            // for example, flags of 0x2 become 0x3.
            dirtyFlags |= 0x1L;
        }
        // Property id 2 is the same id that setVariable routes to this method.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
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
        boolean variableSet = true;
        if (2 == variableId) {
            setViewModel((LoginViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock, so a setViewModel call arriving during
        // this pass sets a fresh bit and requests another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        LoginViewModel viewModel = this.viewModel;
        SecondaryClickListener viewModelOnLoginClick = null;
        TextWatcher viewModelCreateEmailWatcher = null;
        PrimaryClickListener viewModelOnSsoLoginClick = null;
        TextWatcher viewModelCreatePasswordWatcher = null;

        // With no view model these stay null, so the block below clears both click listeners and
        // removes the old watchers without adding new ones.
        if ((dirtyFlags & 0x3L) != 0 && viewModel != null) {
            viewModelCreateEmailWatcher = viewModel.createEmailWatcher();
            // The reused listener returns itself once it has the model. It is installed on
            // loginButton below and forwards clicks to onLoginClick.
            viewModelOnLoginClick = (((secondaryClickListener == null) ? (secondaryClickListener = new SecondaryClickListener()) : secondaryClickListener).setViewModel(viewModel));
            viewModelCreatePasswordWatcher = viewModel.createPasswordWatcher();
            viewModelOnSsoLoginClick = (((primaryClickListener == null) ? (primaryClickListener = new PrimaryClickListener()) : primaryClickListener).setViewModel(viewModel));
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.actionButton.setOnClickListener(viewModelOnSsoLoginClick);
            // The previous watchers are removed before the new ones are stored and added; without
            // this, each pass would stack another watcher on the same field.
            this.emailField.removeTextChangedListener(emailFieldWatcher);
            this.passwordField.removeTextChangedListener(passwordFieldWatcher);
            emailFieldWatcher = viewModelCreateEmailWatcher;
            passwordFieldWatcher = viewModelCreatePasswordWatcher;
            if (emailFieldWatcher != null) this.emailField.addTextChangedListener(emailFieldWatcher);
            if (passwordFieldWatcher != null) this.passwordField.addTextChangedListener(passwordFieldWatcher);
            this.loginButton.setOnClickListener(viewModelOnLoginClick);
        }
    }

    public static class SecondaryClickListener implements android.view.View.OnClickListener {
        private LoginViewModel viewModel;

        public SecondaryClickListener setViewModel(LoginViewModel value) {
            this.viewModel = value;
            // Returning null for a null model lets the caller pass the result straight to
            // setOnClickListener, which then clears the listener.
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View view) {
            this.viewModel.onLoginClick(view);
        }
    }

    public static class PrimaryClickListener implements android.view.View.OnClickListener {
        private LoginViewModel viewModel;

        public PrimaryClickListener setViewModel(LoginViewModel value) {
            this.viewModel = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View view) {
            this.viewModel.onSsoLoginClick(view);
        }
    }
}
