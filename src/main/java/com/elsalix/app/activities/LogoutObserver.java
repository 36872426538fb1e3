/*
 * Turns a Boolean logout result into navigation. The loading dialog is dismissed first in every
 * case; true clears stored preferences and restarts at the login screen, while false shows a retry
 * toast and leaves the current screen open.
 */
package com.elsalix.app.activities;

import android.content.Intent;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.elsalix.app.Util.LoadingDialog;
import com.elsalix.app.Util.SharedPreferenceHelper;
import com.elsalix.sdk.activities.AQR_BaseActivity;

// Handles the logout result: clears the session and returns to the login screen
class LogoutObserver implements Observer<Boolean> {
   /**
    * The activity that starts LoginActivity and is then finished, so it does not stay on the back
    * stack.
    */
   final AppBaseActivity owner;
   final LoadingDialog dialog;

   LogoutObserver(AppBaseActivity owner, LoadingDialog dialog) {
      this.owner = owner;
      this.dialog = dialog;
   }

   @Override
   public void onChanged(Boolean success) {
      dialog.dismiss();
      // The Boolean is unboxed here, so the observer expects a non-null value.
      if (success) {
         SharedPreferenceHelper.clear();
         // The Context comes from the static AQR_BaseActivity.activity, but the start goes through
         // owner; CLEAR_TOP removes activities above an existing LoginActivity in the task.
         owner.startActivity((new Intent(AQR_BaseActivity.activity, LoginActivity.class)).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
         owner.finish();
      } else {
         Toast.makeText(AQR_BaseActivity.activity, "Try again", Toast.LENGTH_SHORT).show();
      }

   }
}
