/*
 * Each test reaches EditProfileActivity from the dashboard drawer through openEditProfile, which
 * returns only after the loaded email shows in the form. Input goes through the activity's data
 * binding, and each outcome is read from a toast. The photo test answers the gallery request
 * itself with a PNG it writes to the cache directory. The server is shared by the class, so the
 * password change persists beyond its test.
 */
package com.elsalix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.elsalix.app.activities.DashboardActivity;
import com.elsalix.app.activities.EditProfileActivity;
import com.elsalix.app.databinding.EditProfileActivityBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** The profile screen loads, saves name and password, and uploads a photo, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest extends ServerJobs {
    @Test
    public void savesNameAndPasswordAndRefusesShortPassword() throws Exception {
        EditProfileActivityBinding binding = AppDriver.binding(openEditProfile("ben@northwind.test", "secret2"));
        binding.nameField.setText("Benjamin");
        binding.oldPassword.setText("secret2");
        binding.newPassword.setText("abc");
        binding.repeatPassword.setText("abc");
        binding.saveButton.performClick();
        // The short password is refused before any save, and the same open screen is used for the
        // second try.
        AppDriver.awaitToast("Password should be at least 6 characters long");

        binding.newPassword.setText("secret22");
        binding.repeatPassword.setText("secret22");
        binding.saveButton.performClick();
        AppDriver.awaitToast("Saved Successfully.");
        assertEquals("Benjamin", binding.nameField.getText().toString());
        // The password has changed on the server the class shares; signing in again with the new
        // password expects that change to have taken effect.
        AppDriver.storeSession("ben@northwind.test", "secret22");
    }

    @Test
    public void uploadsPhoto() throws Exception {
        EditProfileActivity editProfile = openEditProfile("anna@northwind.test", "secret1");
        EditProfileActivityBinding binding = AppDriver.binding(editProfile);
        binding.changePhoto.performClick();
        AppDriver.await("photo chooser", ShadowDialog::getLatestDialog);
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 0 of the chooser is the choice that starts the gallery for a result.
        shadowOf(chooser.getListView()).performItemClick(0);
        // .intent takes the request Intent out of Robolectric's record, so the result below can be
        // matched to that request.
        Intent gallery = AppDriver.await("gallery", () -> shadowOf(editProfile).getNextStartedActivityForResult()).intent;

        File photo = new File(editProfile.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 40×40 PNG in the app's cache directory serves as the picked image.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // receiveResult matches the request and hands RESULT_OK and the file's Uri to the
        // activity's result handling.
        shadowOf(editProfile).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        AppDriver.awaitToast("Profile picture updated Successfully.");
    }

    /** Signs in, then opens the profile screen from the dashboard's drawer and waits for the loaded name. */
    private static EditProfileActivity openEditProfile(String email, String password) throws Exception {
        DashboardActivity dashboard = AppDriver.dashboard(email, password);
        dashboard.findViewById(R.id.navbar_item_profile).performClick();
        EditProfileActivity editProfile = AppDriver.next(EditProfileActivity.class);
        EditProfileActivityBinding binding = AppDriver.binding(editProfile);
        // The probe is a Boolean, so await polls until the email field shows the signed-in
        // address.
        AppDriver.await("profile", () -> binding.emailField.getText().toString().equals(email));
        assertNotEquals("", binding.nameField.getText().toString());
        return editProfile;
    }
}
