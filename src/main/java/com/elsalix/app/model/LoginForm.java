package com.elsalix.app.model;

import android.text.TextUtils;
import android.util.Patterns;

import androidx.annotation.h0;

public class LoginForm extends androidx.databinding.a_2 {
    @h0
    private String email = "";

    @h0
    private String password = "";

    public LoginForm() {
    }

    public LoginForm(@h0 String email, @h0 String password) {
        this.email = email;
        this.password = password;
    }

    @h0
    public String getEmail() {
        return email;
    }

    @h0
    public String getPassword() {
        return password;
    }

    /**
     * Returns 0 when valid, 1 for an empty email, 2 for a malformed email, 3 for a password under
     * six characters. Checks run in that order, so only the first failure is reported; "abc" with
     * any password gives 2.
     */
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

    public void setEmail(@h0 String email) {
        this.email = email;
    }

    public void setPassword(@h0 String password) {
        this.password = password;
    }
}
