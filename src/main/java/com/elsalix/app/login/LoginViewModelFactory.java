package com.elsalix.app.login;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.elsalix.app.callback.ItemCallback;

/**
 * Builds the LoginViewModel that reports to the given callback, the login screen.
 */
public class LoginViewModelFactory implements ViewModelProvider.Factory {

    private final ItemCallback callback;

    public LoginViewModelFactory(ItemCallback callback) {
        this.callback = callback;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        return (T) new LoginViewModel(callback);
    }
}
