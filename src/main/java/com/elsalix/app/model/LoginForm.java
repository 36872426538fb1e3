/*
 * Data-binding form holding a login email and password, both starting as empty strings. validate
 * runs its checks in order and returns the first failure: 1 for an empty email, 2 for an email
 * that fails Android's EMAIL_ADDRESS pattern, 3 for a password under six characters, otherwise 0.
 */
package com.elsalix.app.model;

import android.text.TextUtils;
import android.util.Patterns;

import androidx.annotation.NonNull;

public class LoginForm extends androidx.databinding.BaseObservable {
    @NonNull
    private String email = "";

    @NonNull
    private String password = "";

    public LoginForm() {
    }

    public LoginForm(@NonNull String email, @NonNull String password) {
        this.email = email;
        this.password = password;
    }

    @NonNull
    public String getEmail() {
        return email;
    }

    @NonNull
    public String getPassword() {
        return password;
    }

    public int validate() {
        if (TextUtils.isEmpty(getEmail())) {
            return 1;
        } else if (!Patterns.EMAIL_ADDRESS.matcher(getEmail()).matches()) {
            return 2;
        } else if (getPassword().length() < 6) {
            return 3;
        }
        return 0;
    }

    public void setEmail(@NonNull String email) {
        this.email = email;
    }

    public void setPassword(@NonNull String password) {
        this.password = password;
    }
}
