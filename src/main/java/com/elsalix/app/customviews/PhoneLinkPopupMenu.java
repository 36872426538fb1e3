/*
 * A popup menu, anchored to a view, for a phone number that was tapped. The constructor inflates
 * the phone link menu and maps each item id to a private helper. The helpers copy the number to
 * the clipboard, open the dialer, open the contact editor, or open an SMS composer. Each helper
 * receives the context and number captured when the menu was built.
 */
package com.elsalix.app.customviews;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.elsalix.app.R;

public class PhoneLinkPopupMenu extends PopupMenu {

    public PhoneLinkPopupMenu(final @NonNull Context context, @NonNull View view, final @NonNull String phoneNumber) {
        super(context, view);

        getMenuInflater().inflate(R.menu.phone_link_menu, getMenu());

        setOnMenuItemClickListener(new OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Each handled item returns true to mark the click consumed; any item id not
                // listed here throws UnsupportedOperationException.
                switch (item.getItemId()) {
                    case R.id.action_copy:
                        copyToClipboard(context, phoneNumber);
                        return true;
                    case R.id.action_call:
                        callPhone(context, phoneNumber);
                        return true;
                    case R.id.action_save:
                        saveToContacts(context, phoneNumber);
                        return true;
                    case R.id.action_sms:
                        sendSms(context, phoneNumber);
                        return true;
                    default:
                        throw new UnsupportedOperationException();
                }
            }
        });
    }


    private void callPhone(@NonNull Context context, @NonNull String phone) {
        // The number string is parsed as the data URI exactly as given. NEW_TASK lets the dialer
        // start even when the context is not an Activity.
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(phone)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    private void saveToContacts(@NonNull Context context, @NonNull String phone) {
        // SHOW_OR_CREATE_CONTACT with a tel URI targets contacts for this number, and
        // EXTRA_FORCE_CREATE goes straight to creating a new contact.
        Intent intent = new Intent(ContactsContract.Intents.SHOW_OR_CREATE_CONTACT);
        intent.putExtra("finishActivityOnSaveCompleted", true);
        intent.setData(Uri.fromParts("tel", phone, null));
        intent.putExtra(ContactsContract.Intents.EXTRA_FORCE_CREATE, true);
        context.startActivity(intent);
    }

    private void sendSms(@NonNull Context context, @NonNull String phone) {
        // The smsto: scheme addresses the composer to the number; for example, "5551234" becomes
        // smsto:5551234.
        context.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone)));
    }

    private void copyToClipboard(@NonNull Context context, @NonNull String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip label is the app's package name, and the number itself is the plain-text
        // content.
        ClipData clip = ClipData.newPlainText(context.getPackageName(), text);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(context, "Copied to clipboard", Toast.LENGTH_SHORT).show();
    }
}
