/*
 * Lets a signed-in user edit their display name, change their password and replace their profile
 * photo on the account backend. onCreate creates the photo chooser, wires the buttons in initView
 * and calls loadProfile, which creates the shared loading dialog and fills in the name, email and
 * photo. saveProfile and setData both show that dialog without a null check, so loadProfile must
 * have run first. A picked photo reaches setData through imageCallback and is uploaded
 * Base64-encoded. Any reply to an update sets profileUpdated, which decides the result code sent
 * back on leaving.
 */
package com.elsalix.app.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;

import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;

import com.elsalix.Utils.AccountInfo;
import com.elsalix.Utils.FileUtils;
import com.elsalix.Utils.PicassoProvider;
import com.elsalix.app.R;
import com.elsalix.app.Util.SharedPreferenceHelper;
import com.elsalix.app.Util.LoadingDialog;
import com.elsalix.app.Util.ChatListener;
import com.elsalix.app.choosephoto.PhotoChooser;
import com.elsalix.app.databinding.EditProfileActivityBinding;
import com.elsalix.call.CallManager;
import com.elsalix.sdk.enums.CallType;
import com.elsalix.sdk.model.ChatObj;
import com.elsalix.sdk.model.Visitor;
import com.squareup.picasso.Callback;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Consumer;
import io.reactivex.android.schedulers.AndroidSchedulers;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;
import okhttp3.OkHttpClient;
import okhttp3.Authenticator;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class EditProfileActivity extends AppBaseActivity implements ChatListener {

	EditProfileActivityBinding binding;

	/**
	 * Set by the Gallery and Camera choices in startAttachFIle to record which source was picked
	 * last.
	 */
	private boolean fromCamera;
	/**
	 * Where the camera is asked to write its picture: a file Uri under the public Pictures
	 * directory, built in startAttachFIle.
	 */
	private Uri outputUri;
	/**
	 * Values from the last get-details reply. saveProfile sends email unchanged. photoUrl is a
	 * relative path that is appended to AccountInfo.imageBaseUrl for display and sent back as
	 * current_pp on upload.
	 */
	private String firstName, email, photoUrl;
	/**
	 * Created only in loadProfile and reused by saveProfile and setData.
	 */
	private LoadingDialog progressDialog;
	/**
	 * Pixel size of the last bitmap encoded by encodeImage.
	 */
	int imageHeight, imageWidth;
	/**
	 * Becomes true after any parsed reply to a save or a picture upload, and selects RESULT_OK in
	 * onBackPressed.
	 */
	private boolean profileUpdated = false;
	/**
	 * Created in onCreate with both callbacks; it also receives activity results and saved
	 * instance state.
	 */
	private PhotoChooser photoChooser;

	private void initView() {
		setSupportActionBar(binding.toolbar);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle("Edit Profile");
		binding.changePhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the chooser; the chosen file comes back through imageCallback rather than
				// through this listener.
				photoChooser.withOptions(true, getResources().getColor(R.color.colorPrimary), 500, 500).show(getSupportFragmentManager());
			}
		});
		binding.saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// If all three password fields are blank, only the name is saved. An old password
				// without new ones, or new ones without an old one, gets a toast. Otherwise the
				// new password needs at least six characters and must equal the repeat. Example:
				// old "secret1" with new "abc12" stops at the length check because it has five
				// characters.
				if (binding.oldPassword.getText().toString().trim().isEmpty()) {
					if (binding.newPassword.getText().toString().trim().isEmpty() && binding.repeatPassword.getText().toString().trim().isEmpty()) {
						saveProfile(false);
					} else {
						Toast.makeText(EditProfileActivity.this, "Old password cannot be blank", Toast.LENGTH_SHORT).show();
					}
				} else if (!binding.newPassword.getText().toString().trim().isEmpty() && !binding.repeatPassword.getText().toString().trim().isEmpty()) {
					// The length and equality checks use the untrimmed text, while the blank
					// checks trim it, so spaces count toward the six characters.
					if (binding.newPassword.length() < 6) {
						Toast.makeText(EditProfileActivity.this, "Password should be at least 6 characters long", Toast.LENGTH_SHORT).show();
					} else {
						if (!binding.newPassword.getText().toString().equals(binding.repeatPassword.getText().toString())) {
							Toast.makeText(EditProfileActivity.this, "Repeat Password should be same as password", Toast.LENGTH_SHORT).show();
						} else {
							// Only this path sends the password fields; saveProfile(false) sends
							// them as empty strings.
							saveProfile(true);
						}
					}
				} else {
					Toast.makeText(EditProfileActivity.this, "Password cannot be blank", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	@RequiresApi(api = Build.VERSION_CODES.N)
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result, including request code 5210 from startAttachFIle, goes to the chooser,
		// which reports a finished image through imageCallback.
		photoChooser.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Encodes the file and posts it to the picture-update endpoint with the current photo path. On
	 * success, the returned path replaces photoUrl, and Picasso loads the new image into the
	 * profile view while a spinner shows.
	 */
	private void setData(final String filePath) {
		JSONObject imageData;
		try {
			progressDialog.show();
			imageData = new JSONObject();
			JSONObject image = new JSONObject();
			// Also stores the bitmap size in imageHeight and imageWidth. An undecodable file makes
			// this throw, and the catch below shows the unsupported-format toast.
			String base64 = encodeImage(filePath);

			image.put("width", 128);
			image.put("height", 128);

			JSONObject cropperPosition = new JSONObject();
			cropperPosition.put("x1", 0);
			cropperPosition.put("y1", 0);
			cropperPosition.put("x2", 310);
			cropperPosition.put("y2", 310);
			image.put("cropperPosition", cropperPosition);

			image.put("base64", base64);
			image.put("file", new JSONObject());

			imageData.put("image", image);
			imageData.put("current_pp", photoUrl);

			// Supplies the stored bearer token when the server asks for authentication
			OkHttpClient client = new OkHttpClient.Builder()
					.authenticator(new Authenticator() {
						@Override
						public Request authenticate(Route route, Response response) throws IOException {
							// OkHttp calls this only after a 401 reply. The request therefore
							// first goes out without Authorization, then is resent with the token
							// read from preferences at that moment.
							Request original = response.request();

							return original.newBuilder()
									.header("Authorization", "Bearer " + SharedPreferenceHelper.getString("auth-token", ""))
									.build();
						}
					})
					.build();

			// A form-encoded post; the image travels as the field image[base64].
			AndroidNetworking.post(AccountInfo.url("https://app.service.example/api/user/profile/profile-picture-update"))
					.setTag("user/profile/profile-picture-update")
					.addBodyParameter("image[base64]", base64)
					.addBodyParameter("current_pp", photoUrl)
					.setOkHttpClient(client)
					.setContentType("application/x-www-form-urlencoded")
					.setPriority(Priority.MEDIUM)
					.build()
					.getAsJSONObject(new JSONObjectRequestListener() {

						@Override
						public void onError(ANError error) {
							// A network or HTTP error only closes the dialog; the user sees no
							// message.
							if (progressDialog != null) {
								progressDialog.dismiss();
							}
						}

						@Override
						public void onResponse(JSONObject json) {
							try {
								if (progressDialog != null) {
									progressDialog.dismiss();
								}
								// This is set before the success check, so a reply with success
								// false still makes onBackPressed return RESULT_OK.
								profileUpdated = true;

								// getString turns a boolean into its text, so both a JSON false
								// and the string "false" match here.
								if (json.getString("success").equalsIgnoreCase("false")) {
									Toast.makeText(EditProfileActivity.this, json.getString("error"), Toast.LENGTH_SHORT).show();
									return;
								}

								Toast.makeText(EditProfileActivity.this, "Profile picture updated Successfully.", Toast.LENGTH_SHORT).show();
								// The data field holds the new relative path, which is kept so the
								// next upload sends it as current_pp.
								photoUrl = json.getString("data");
								// Either Picasso callback, success or failure, hides the spinner
								// again.
								binding.photoProgress.setVisibility(View.VISIBLE);
								PicassoProvider.getPicasso()
										.load(AccountInfo.imageBaseUrl + photoUrl)
										.into(binding.profileImage, new Callback() {
											@Override
											public void onError(Exception e) {
												binding.photoProgress.setVisibility(View.GONE);
											}

											@Override
											public void onSuccess() {
												binding.photoProgress.setVisibility(View.GONE);
											}
										});
							} catch (Exception e) {
								// A missing success, error or data key lands here after the dialog
								// has already closed.
								e.printStackTrace();
							}
						}

					});

		} catch (Exception e) {
			// Reached when encoding or building the JSON fails, before any request is sent.
			e.printStackTrace();
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			Toast.makeText(this, "Try another file, this format is not supported.", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Asks whether the new photo should come from the gallery or the camera, then starts the
	 * matching activity with request code 5210. onRequestPermissionsResult opens it once the
	 * needed grants arrive.
	 */
	private void startAttachFIle() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Change Photo");
		builder.setMessage("How do you want to change your photo?");
		builder.setPositiveButton("Gallery", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				fromCamera = false;
				// Wraps the FileUtils content picker in a system chooser. If no app can handle it,
				// the exception is swallowed and nothing happens.
				Intent intent = Intent.createChooser(FileUtils.createGetContentIntent(), "Select a file to attach");
				try {
					startActivityForResult(intent, 5210);
				} catch (ActivityNotFoundException ex) {
					// No app available to pick a file
				}
			}
		});
		builder.setNeutralButton("Camera", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The camera is refused only when a CallManager instance exists and its current
				// call is a video call; audio calls do not block it.
				if (CallManager.getInstance() != null && CallManager.inCall && CallManager.callType.equals(CallType.VIDEO)) {
					Toast.makeText(EditProfileActivity.this, "Disconnect video call first.", Toast.LENGTH_SHORT).show();
					return;
				}

				fromCamera = true;
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// The name is AQR_ plus the current time in milliseconds, for example
				// AQR_123456789.jpg, so repeated captures get distinct files.
				String value = System.currentTimeMillis() + "";
				String fname = "AQR_" + value + ".jpg";
				File file;

				file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), fname);

				// A plain file Uri is handed to the camera app; the VM policy set in onCreate is
				// what lets it pass.
				outputUri = Uri.fromFile(file);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
				intent.putExtra("return-data", true);
				// start the image capture Intent
				startActivityForResult(intent, 5210);
			}
		});
		builder.show();
	}

	/**
	 * Creates the non-cancelable loading dialog shared by the whole screen, then fetches the
	 * user's details to fill the name, email and photo. It is the only place that creates
	 * progressDialog.
	 */
	private void loadProfile() {
		progressDialog = new LoadingDialog(this);
		progressDialog.setCancelable(false);
		progressDialog.show();

		// Supplies the stored bearer token when the server asks for authentication
		OkHttpClient client = new OkHttpClient.Builder()
				.connectTimeout(10, TimeUnit.SECONDS)
				.authenticator(new Authenticator() {
					@Override
					public Request authenticate(Route route, Response response) throws IOException {
						Request original = response.request();

						return original.newBuilder()
								.header("Authorization", "Bearer " + SharedPreferenceHelper.getString("auth-token", ""))
								.build();
					}
				})
				.build();

		AndroidNetworking.post(AccountInfo.url("https://app.service.example/api/user/profile/get-details"))
				.setTag("user/profile/get-details")
				.setOkHttpClient(client)
				.setContentType("application/x-www-form-urlencoded")
				.setPriority(Priority.MEDIUM)
				.build()
				.getAsJSONObject(new JSONObjectRequestListener() {
					@Override
					public void onError(ANError error) {
						// Posted to the main thread before the toast and the dialog are touched.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(EditProfileActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
								if (progressDialog != null) {
									progressDialog.dismiss();
								}
							}
						});
					}

					@Override
					public void onResponse(JSONObject json) {
						try {
							if (progressDialog != null) {
								progressDialog.dismiss();
							}

							// A reply without a data object throws into the catch and leaves the
							// fields empty.
							JSONObject object = json.getJSONObject("data");
							email = object.optString("email");
							firstName = object.optString("first_name");
							photoUrl = object.optString("photo");
							binding.nameField.setText(firstName);
							binding.emailField.setText(email);
							// optString gives the text "null" for a JSON null, so that value, like
							// a blank one, skips the image load.
							if (photoUrl != null && !photoUrl.equals("null") && !photoUrl.trim().isEmpty()) {
								PicassoProvider.getPicasso().load(AccountInfo.imageBaseUrl + photoUrl).into(binding.profileImage);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				});

	}

	/**
	 * Posts the stored email, the typed first name, an empty last name, and either the password
	 * fields or empty strings. On success, the server's first_name is written back into the name
	 * field.
	 */
	private void saveProfile(boolean changePassword) {
		progressDialog.show();

		// Supplies the stored bearer token when the server asks for authentication
		OkHttpClient client = new OkHttpClient.Builder()
				.authenticator(new Authenticator() {
					@Override
					public Request authenticate(Route route, Response response) throws IOException {
						Request original = response.request();

						return original.newBuilder()
								.header("Authorization", "Bearer " + SharedPreferenceHelper.getString("auth-token", ""))
								.build();
					}
				})
				.build();

		// The email sent is the one loaded by loadProfile, never the current text of emailField.
		AndroidNetworking.post(AccountInfo.url("https://app.service.example/api/user/profile/update"))
				.setTag("user/profile/update")
				.addBodyParameter("email", email)
				.addBodyParameter("first_name", binding.nameField.getText().toString())
				.addBodyParameter("last_name", "")
				.addBodyParameter("newpass", changePassword ? binding.newPassword.getText().toString() : "")
				.addBodyParameter("old_password", changePassword ? binding.oldPassword.getText().toString() : "")
				.addBodyParameter("repeatnewpass", changePassword ? binding.repeatPassword.getText().toString() : "")
				.setOkHttpClient(client)
				.setContentType("application/x-www-form-urlencoded")
				.setPriority(Priority.MEDIUM)
				.build()
				.getAsJSONObject(new JSONObjectRequestListener() {

					@Override
					public void onError(ANError error) {
						if (progressDialog != null) {
							progressDialog.dismiss();
						}
					}

					@Override
					public void onResponse(JSONObject json) {
						try {
							if (progressDialog != null) {
								progressDialog.dismiss();
							}
							profileUpdated = true;

							if (json.getString("success").equalsIgnoreCase("false")) {
								Toast.makeText(EditProfileActivity.this, json.getString("error"), Toast.LENGTH_SHORT).show();
								return;
							}
							// optJSONObject returns null when data is absent; the resulting
							// exception is caught below, before the success toast.
							firstName = json.optJSONObject("data").getString("first_name");
							binding.nameField.setText(firstName);
							Toast.makeText(EditProfileActivity.this, "Saved Successfully.", Toast.LENGTH_SHORT).show();

						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				});

	}

	/**
	 * The map step starts the upload through setData, then decodes the file. The empty consumer
	 * discards the decoded bitmap, and errors from either step are only printed.
	 */
	private PhotoChooser.ImageCallback imageCallback = new PhotoChooser.ImageCallback() {
		@Override
		@SuppressLint("CheckResult")
		public void onImageReady(Observable<File> file) {
			file.map(new Function<File, Bitmap>() {
				@Override
				public Bitmap apply(File file) throws Exception {
					setData(file.getAbsolutePath());
					return BitmapFactory.decodeFile(file.getAbsolutePath());
				}
			}).observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Consumer<Bitmap>() {
						@Override
						public void accept(Bitmap bitmap) throws Exception {
						}
					}, new Consumer<Throwable>() {
						@Override
						public void accept(Throwable throwable) throws Exception {
							throwable.printStackTrace();
						}
					});
		}
	};

	/**
	 * Permission outcomes reported by the chooser are ignored.
	 */
	private PhotoChooser.PermissionCallback permissionCallback = new PhotoChooser.PermissionCallback() {
		@Override
		public void onPermissionResult(boolean denied) {

		}
	};

	/**
	 * None of the ChatListener callbacks do anything on this screen.
	 */
	@Override
	public void updateCounter(String color, String counter) {

	}

	@Override
	public void onAgentChanges() {

	}

	@Override
	public void onChatChange(CopyOnWriteArrayList<ChatObj> queuedMessages, int chatPosition) {

	}

	@Override
	public void onVisitorChanges(Vector<Visitor> visitors, String engagementId) {

	}

	/**
	 * Returns RESULT_OK when a save or upload reply arrived and RESULT_CANCELED otherwise, and
	 * closes the screen either way.
	 */
	@Override
	public void onBackPressed() {
		if (profileUpdated) {
			setResult(Activity.RESULT_OK, new Intent());
			finish();
		} else {
			setResult(Activity.RESULT_CANCELED, new Intent());
			finish();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toolbar up arrow acts like back, so the same result is set; every item is reported
		// as handled.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
		}
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
				.build());
		binding = DataBindingUtil.setContentView(this, R.layout.activity_edit_profile);
		// The chooser must exist before its saved state is restored and before initView wires the
		// photo button to it.
		photoChooser = new PhotoChooser(this, imageCallback, permissionCallback);
		photoChooser.onRestoreInstanceState(savedInstanceState);
		initView();
		// Runs last because it creates the loading dialog that the other requests reuse.
		loadProfile();
	}

	/**
	 * Stores the chooser's state so onCreate can restore it after the activity is recreated.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		photoChooser.onSaveInstanceState(outState);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		switch (requestCode) {
			case 5210:
				// break leaves only the loop, so at most one toast appears and the camera check
				// below still runs.
				for (int result : grantResults) {
					if (result == PackageManager.PERMISSION_DENIED) {
						Toast.makeText(this, "Please give permissions to access storage", Toast.LENGTH_LONG)
								.show();
						break;
					}
				}
				// The attach dialog opens only when the request listed the camera permission and
				// the first three results were granted.
				if (Arrays.toString(permissions).contains(Manifest.permission.CAMERA) &&
						grantResults[0] == PackageManager.PERMISSION_GRANTED &&
						grantResults[1] == PackageManager.PERMISSION_GRANTED &&
						grantResults[2] == PackageManager.PERMISSION_GRANTED
						) {
					startAttachFIle();
				}

				return;
		}
	}

	/**
	 * Decodes the file, recompresses it as JPEG at quality 90, and returns it Base64-encoded
	 * without line breaks behind the data URI prefix. The bitmap size is kept in imageHeight and
	 * imageWidth.
	 */
	public String encodeImage(String path) {
		String encImage = null;
		try {
			byte[] byteArray = null;
			Bitmap bm = BitmapFactory.decodeFile(path);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bm.compress(Bitmap.CompressFormat.JPEG, 90, baos); //bm is the bitmap object
			byteArray = baos.toByteArray();

			imageHeight = bm.getHeight();
			imageWidth = bm.getWidth();

			encImage = Base64.encodeToString(byteArray, Base64.NO_WRAP);

			return "data:image/png;base64," + encImage.replaceAll(" ", "").replaceAll("\n", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// When decoding failed, encImage is still null here, so this line throws and the caller's
		// catch handles the failure.
		return "data:image/png;base64," + encImage.replaceAll(" ", "").replaceAll("\n", "");
	}
}
