/*
 * A token-entry field for String tokens built on TokenCompleteTextView. validateToken rejects a
 * token already in getObjects() by showing a short toast and returning null in place of the token.
 * createTokenView inflates one TokenTextView from the contact_token layout for each token.
 * isIgnored matches tokens against the single name stored by setPersonToIgnore.
 */
package com.elsalix.app.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.elsalix.app.AppController;
import com.elsalix.app.R;
import com.elsalix.app.autocomplete.TokenCompleteTextView;

public class ContactsCompletionView extends TokenCompleteTextView<String> {
    String personToIgnore;
    InputConnection inputConnection;

    public ContactsCompletionView(Context context) {
        super(context);
    }

    public ContactsCompletionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContactsCompletionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected String validateToken(String token) {
        String validatedToken = token;

        //if the person is already part of the objects, don't show them
        if (getObjects().contains(token)) {
            Toast.makeText(AppController.getAppContext(), token + " already exists.", Toast.LENGTH_SHORT).show();
            validatedToken = null;
        }

        return validatedToken;
    }

    @Override
    protected View createTokenView(String person) {
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The parent is passed only for layout params, and attachToRoot is false, so the view is
        // returned unattached. The layout's root must be a TokenTextView or the cast fails.
        TokenTextView token = (TokenTextView) inflater.inflate(R.layout.contact_token, (ViewGroup)getParent(), false);
        token.setText(person);
        return token;
    }

    @Override
    public boolean isIgnored(String token) {
        // The null test comes first, so while nothing is set every token gives false.
        return personToIgnore != null && personToIgnore.equals(token);
    }

    @Override
    public InputConnection onCreateInputConnection(@NonNull EditorInfo outAttrs) {
        // The connection is kept as well as returned, so this view can reach it later.
        inputConnection = super.onCreateInputConnection(outAttrs);
        return inputConnection;
    }

    void setPersonToIgnore(String personToIgnore) {
        this.personToIgnore = personToIgnore;
    }
}
