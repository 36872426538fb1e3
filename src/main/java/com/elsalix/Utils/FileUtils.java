/*
 * Static helpers for picking, resolving, describing, opening and uploading files. getPath is the
 * hub: it turns document, content and file Uris into file system paths, mostly by reading the
 * "_data" column through getDataColumn, and getFileFromUri, getMimeTypeFromUri and getThumbnail
 * all build on its result. MIME types come from the text after the last dot, found by getExtension
 * and looked up in MimeTypeMap. uploadFile posts a file as multipart form data on a worker thread,
 * then on the UI thread parses the JSON reply, passes the returned file fields to the chat socket
 * and reports to the listener, with a modal progress dialog open in between.
 */
package com.elsalix.Utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.elsalix.AcquireApp;
import com.elsalix.LocalizedStrings;
import com.elsalix.ResourceIds.DrawableIds;
import com.elsalix.callbacks.UploadFileListener;
import com.elsalix.socket.ChatSocketManager;
import com.elsalix.socket.TlsSocketFactory;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class FileUtils {
    public static final String APPLICATION_MIME = "application/*";
    public static final String AUDIO_MIME = "audio/*";
    private static final boolean DEBUG = false;
    public static final String DOT = ".";
    /**
     * Compares names in lower case, so "A.txt" sorts before "b.txt" even though 'A' and 'b' differ
     * in case.
     */
    public static Comparator<File> FILE_NAME_COMPARATOR = new Comparator<File>() {
        @Override
        public int compare(File file1, File file2) {
            return file1.getName().toLowerCase().compareTo(file2.getName().toLowerCase());
        }
    };
    public static final String IMAGE_MIME = "image/*";
    public static final String TEXT_MIME = "text/*";
    static final String TAG = "FileUtils";
    /**
     * Accepts directories only, rejecting hidden ones whose name starts with a dot, such as
     * ".cache".
     */
    public static FileFilter VISIBLE_DIRECTORY_FILTER = new FileFilter() {
        @Override
        public boolean accept(File file) {
            String fileName = file.getName();
            return file.isDirectory() && !fileName.startsWith(".");
        }
    };
    /**
     * Same rule as the directory filter but for regular files, so ".nomedia" is rejected.
     */
    public static FileFilter VISIBLE_FILE_FILTER = new FileFilter() {
        @Override
        public boolean accept(File file) {
            String fileName = file.getName();
            return file.isFile() && !fileName.startsWith(".");
        }
    };
    public static final String VIDEO_MIME = "video/*";

    private FileUtils() {
    }

    /**
     * Builds the same openable, any-type content picker that createFileChooserIntent queries for
     * its second group of targets.
     */
    public static Intent createGetContentIntent() {
        Intent intent = new Intent("android.intent.action.GET_CONTENT");
        intent.setType("*/*");
        intent.addCategory("android.intent.category.OPENABLE");
        return intent;
    }

    /**
     * Returns the "_data" value of the first row, or null when the query gives no cursor or no
     * rows. getColumnIndexOrThrow throws if the provider has no such column. The finally block
     * closes the cursor on every exit, including the early return.
     */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        String[] projection = new String[]{"_data"};
        String path;
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
            return path;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * The result keeps the dot: "a.b.pdf" gives ".pdf" and "README" gives "". A dot in a directory
     * part also counts, so "dir.v2/file" gives ".v2/file".
     */
    public static String getExtension(String uri) {
        if (uri == null) {
            return null;
        }
        int dot = uri.lastIndexOf(".");
        return dot >= 0 ? uri.substring(dot) : "";
    }

    /**
     * Returns null for a null Uri, for a Uri getPath cannot resolve, and for an http or https
     * path. Whether the file exists is not checked.
     */
    public static File getFileFromUri(Context context, Uri uri) {
        if (uri != null) {
            String path = getPath(context, uri);
            if (path != null && isLocalPath(path)) {
                return new File(path);
            }
        }
        return null;
    }

    /**
     * Expects the extension without its dot, unlike the result of getExtension. Matching ignores
     * case, so "PDF" gives ic_pdf, and every other value gives ic_unknown.
     */
    public static int getFileIcon(String extension) {
        int fileIcon = DrawableIds.ic_unknown;
        if (extension.equalsIgnoreCase("doc") || extension.equalsIgnoreCase("docx")) {
            return DrawableIds.ic_doc;
        }
        if (extension.equalsIgnoreCase("xls") || extension.equalsIgnoreCase("xlsx")) {
            return DrawableIds.ic_xls;
        }
        if (extension.equalsIgnoreCase("zip") || extension.equalsIgnoreCase("rar") || extension.equalsIgnoreCase("7z")) {
            return DrawableIds.ic_zip;
        }
        if (extension.equalsIgnoreCase("pdf")) {
            return DrawableIds.ic_pdf;
        }
        return fileIcon;
    }

    public static String getMimeTypeFromUri(Context c, Uri uri) {
        String path = getPath(c, uri);
        // A path that cannot be resolved gives null. getMimeType uses only the file name, so the
        // file need not exist.
        return path != null ? getMimeType(new File(path)) : null;
    }

    public static String getMimeType(File file) {
        String extension = getExtension(file.getName());
        // substring(1) drops the dot, so ".jpg" looks up "jpg". MimeTypeMap returns null for an
        // extension it does not know, while a name with no dot gives "application/octet-stream".
        if (extension.length() > 0) {
            return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.substring(1));
        }
        return "application/octet-stream";
    }

    // Resolves a content, document or file Uri to a local file system path
    @TargetApi(19)
    public static String getPath(Context context, Uri uri) {
        Uri contentUri;
        boolean isKitKat = Build.VERSION.SDK_INT >= 19;
        // Document Uris are matched by authority first. Plain content and file Uris are handled in
        // the later branches, and any Uri matching none of them gives null.
        if (isKitKat && DocumentsContract.isDocumentUri(context, uri)) {
            String[] split;
            String type;
            if (isLocalStorageDocument(uri)) {
                // For this authority the document id is itself the file path, so it is returned
                // without a query.
                return DocumentsContract.getDocumentId(uri);
            }
            if (isExternalStorageDocument(uri)) {
                // External storage ids have the form "volume:relative path".
                // "primary:Download/a.pdf" gives the external storage directory plus
                // "/Download/a.pdf". Other volumes fall through to the final return null.
                split = DocumentsContract.getDocumentId(uri).split(":");
                if ("primary".equalsIgnoreCase(split[0])) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if (isDownloadsDocument(uri)) {
                String id = DocumentsContract.getDocumentId(uri);
                if (!TextUtils.isEmpty(id)) {
                    // A "raw:" id carries the path directly, so "raw:/storage/x.pdf" gives
                    // "/storage/x.pdf". Any other id must be numeric and is appended to the public
                    // downloads Uri; a non-numeric id gives null.
                    if (id.startsWith("raw:")) {
                        return id.replaceFirst("raw:", "");
                    }
                    try {
                        return getDataColumn(context, ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id).longValue()), null, null);
                    } catch (NumberFormatException e) {
                        return null;
                    }
                }
            } else if (isMediaDocument(uri)) {
                // Media ids have the form "type:row id". "image:42" queries the images table with
                // _id=42. Types other than image, video and audio give null.
                split = DocumentsContract.getDocumentId(uri).split(":");
                type = split[0];
                contentUri = null;
                if ("image".equals(type)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                if (contentUri == null) {
                    return null;
                }
                return getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // For the isGooglePhotosUri authority the last path segment is returned as the path.
            // Other content Uris are resolved through their own "_data" column.
            if (isGooglePhotosUri(uri)) {
                return uri.getLastPathSegment();
            }
            return getDataColumn(context, uri, null, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    /**
     * Returns the parent folder by cutting the file name off the end of the absolute path and then
     * one trailing slash, so "/sdcard/a/b.txt" gives "/sdcard/a". A directory is returned as it
     * is, and null gives null.
     */
    public static File getDirectory(File inputFile) {
        if (inputFile != null) {
            if (inputFile.isDirectory()) {
                return inputFile;
            }
            String fileName = inputFile.getName();
            String filePath = inputFile.getAbsolutePath();
            String folderPath = filePath.substring(0, filePath.length() - fileName.length());
            return new File(folderPath.endsWith("/") ? folderPath.substring(0, folderPath.length() - 1) : folderPath);
        }
        return null;
    }

    // Chooser over camera and content pickers, preferring the system documents UI as the main target
    public static Intent createFileChooserIntent(Context context) {
        // Every activity that can capture a photo, then every activity that can pick openable
        // content, becomes an explicit intent aimed at that one component.
        List<Intent> intents = new ArrayList<>();
        PackageManager packManager = context.getPackageManager();
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        for (ResolveInfo resInfo : packManager.queryIntentActivities(intent, 0)) {
            Intent intent2 = new Intent(intent);
            intent2.setComponent(new ComponentName(resInfo.activityInfo.packageName, resInfo.activityInfo.name));
            intent2.setPackage(resInfo.activityInfo.packageName);
            intents.add(intent2);
        }
        intent = new Intent("android.intent.action.GET_CONTENT");
        intent.setType("*/*");
        intent.addCategory("android.intent.category.OPENABLE");
        for (ResolveInfo resInfo2 : packManager.queryIntentActivities(intent, 0)) {
            Intent intent3 = new Intent(intent);
            intent3.setComponent(new ComponentName(resInfo2.activityInfo.packageName, resInfo2.activityInfo.name));
            intent3.setPackage(resInfo2.activityInfo.packageName);
            intents.add(intent3);
        }
        // The fallback target is the last intent collected, which is the last content picker when
        // one exists. The loop below replaces it with the system documents activity when that is
        // among the candidates.
        Intent target = intents.get(intents.size() - 1);
        for (Intent intent4 : intents) {
            if (intent4.getComponent().getClassName().equals("com.android.documentsui.DocumentsActivity")) {
                target = intent4;
                break;
            }
        }
        // The target is removed from the list so it is not offered twice. The rest are shown
        // beside it as initial intents of the chooser.
        intents.remove(target);
        Intent chooserIntent = Intent.createChooser(target, "Select source");
        chooserIntent.putExtra("android.intent.extra.INITIAL_INTENTS", (Parcelable[]) intents.toArray(new Parcelable[intents.size()]));
        return chooserIntent;
    }

    /**
     * Divides by 1024 per step while the value stays above 1024. For example 2048 gives "2 KB" and
     * 3145728 gives 3072, then 3, so "3 MB". The pattern "###.#" shows at most one decimal place.
     */
    public static String getReadableFileSize(int size) {
        DecimalFormat dec = new DecimalFormat("###.#");
        float fileSize = 0.0f;
        String suffix = " KB";
        if (size > 1024.0f) {
            fileSize = (float) (size / 1024);
            suffix = " KB";
            if (fileSize > 1024.0f) {
                fileSize /= 1024.0f;
                suffix = " MB";
                if (fileSize > 1024.0f) {
                    fileSize /= 1024.0f;
                    suffix = " GB";
                }
            }
        }
        return String.valueOf(dec.format((double) fileSize) + suffix);
    }

    public static boolean isLocalPath(String url) {
        if (url == null || url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        return true;
    }

    public static Bitmap getThumbnail(Context context, Uri uri) {
        return getThumbnailForMime(context, uri, getMimeTypeFromUri(context, uri));
    }

    public static Bitmap getThumbnailForMime(Context context, Uri uri, String mimeType) {
        ContentResolver resolver;
        Bitmap bitmap = null;
        // Only Uris whose authority is "media" are handled. Any other Uri logs an error and
        // returns a null bitmap.
        if (!isMediaUri(uri)) {
            Log.e("FileUtils", "You can only retrieve thumbnails for images and videos.");
        } else if (uri != null) {
            Cursor cursor = null;
            resolver = context.getContentResolver();
            try {
                cursor = resolver.query(uri, null, null, null, null);
                if (cursor.moveToFirst()) {
                    // The first column of the first row is used as the media row id. The MIME type
                    // picks a video or an image thumbnail of kind 1, and any other type leaves the
                    // bitmap null.
                    int id = cursor.getInt(0);
                    if (mimeType.contains("video")) {
                        bitmap = MediaStore.Video.Thumbnails.getThumbnail(resolver, id, 1, null);
                    } else if (mimeType.contains("image")) {
                        bitmap = MediaStore.Images.Thumbnails.getThumbnail(resolver, id, 1, null);
                    }
                }
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                // An exception closes the cursor and falls through to return null. Any other
                // Throwable is rethrown after the cursor is closed.
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Throwable th) {
                if (cursor != null) {
                    cursor.close();
                }
                throw th;
            }
        }
        return bitmap;
    }

    public static Bitmap getFileThumbnail(Context context, File file) {
        return getThumbnailForMime(context, getFileUri(file), getMimeType(file));
    }

    public static Uri getFileUri(File file) {
        if (file != null) {
            return Uri.fromFile(file);
        }
        return null;
    }

    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    public static boolean isGooglePhotosUri(Uri uri) {
        return "com.google.android.apps.photos.content".equals(uri.getAuthority());
    }

    public static boolean isLocalStorageDocument(Uri uri) {
        return "com.ianhanniballake.localstorage.documents".equals(uri.getAuthority());
    }

    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    public static boolean isMediaUri(Uri uri) {
        return "media".equalsIgnoreCase(uri.getAuthority());
    }

    public static void openFile(Activity activity, String type, File file, String name) {
        Uri data = Uri.fromFile(file);
        Intent intent = new Intent("android.intent.action.VIEW");
        if (type.equalsIgnoreCase("doc") || type.equalsIgnoreCase("docx")) {
            intent.setDataAndType(data, "text/*");
        } else if (type.equalsIgnoreCase("xls") || type.equalsIgnoreCase("xlsx")) {
            intent.setDataAndType(data, "application/vnd.ms-excel");
        } else if (type.equalsIgnoreCase("zip") || type.equalsIgnoreCase("rar") || type.equalsIgnoreCase("7z")) {
            intent.setDataAndType(data, "application/zip");
        } else if (type.equalsIgnoreCase("pdf")) {
            intent.setDataAndType(data, "application/pdf");
        } else if (type.equalsIgnoreCase("csv")) {
            intent.setDataAndType(data, "text/csv");
        } else if (type.equalsIgnoreCase("gif")) {
            intent.setDataAndType(data, "image/gif");
        } else if (type.equalsIgnoreCase("txt")) {
            intent.setDataAndType(data, "text/plain");
        } else if (type.equalsIgnoreCase("3gp") || type.equalsIgnoreCase("mpg") || type.equalsIgnoreCase("mpeg") || type.equalsIgnoreCase("mpe") || type.equalsIgnoreCase("mp4") || type.equalsIgnoreCase("avi")) {
            intent.setDataAndType(data, VIDEO_MIME);
        } else {
            intent.setDataAndType(data, "*/*");
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When no installed activity accepts the intent, a dialog that cannot be cancelled is
            // shown with one button that only dismisses it.
            AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
            dialog.setTitle("Can't open file " + name).setMessage("Try after installing required app").setCancelable(false);
            dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            dialog.create().show();
        }
    }

    // Uploads the file on a background thread and reports the result on the UI thread
    public static void uploadFile(final Activity activity, final String linkMedia, final UploadFileListener listener) {
        // The dialog cannot be cancelled and is shown before any work starts. The success path,
        // the failure-status path, the worker's catch and the outer catch below each dismiss it.
        final ProgressDialog mProgressDialog = new ProgressDialog(activity);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setMessage("Loading...");
        mProgressDialog.show();
        try {
            // Takes the file name from its last dot onward: "photo.jpg" gives ".jpg",
            // "a.b.jpg" gives ".jpg". A name with no dot throws here.
            final String extension = new File(linkMedia).getName().substring(new File(linkMedia).getName().lastIndexOf("."));
            // The extension, dot included, is appended to the upload URL, so ".jpg" gives
            // uploadUrl + ".jpg".
            final String uploadEndpoint = AccountInfo.uploadUrl + extension;
            new Thread() {
                @Override
                public void run() {
                    try {
                        OkHttpClient client = new OkHttpClient();
                        // Connect and write timeouts are raised to five minutes so that large
                        // files can finish sending.
                        client = client.newBuilder().connectTimeout(5, TimeUnit.MINUTES).writeTimeout(5, TimeUnit.MINUTES).build();
                        // Spaces are encoded so getFileExtensionFromUrl can read a path such as
                        // "my photo.jpg". An unknown type becomes an empty string passed to
                        // MediaType.parse.
                        String fileExtension = MimeTypeMap.getFileExtensionFromUrl(linkMedia.replace(" ", "%20"));
                        String fileMimeType = fileExtension != null ? MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension) : "";
                        MultipartBody multipartBody = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("file", new File(linkMedia).getName(), RequestBody.create(MediaType.parse(fileMimeType == null ? "" : fileMimeType), new File(linkMedia))).build();
                        // A blocking call made on this worker thread. The content-type header
                        // carries the multipart boundary, and the extension is sent as
                        // x-file-name.
                        Response response = client.newCall(new Request.Builder().url(uploadEndpoint).addHeader("accept", "*/*").addHeader("content-type", String.valueOf(multipartBody.contentType())).addHeader("x-file-name", extension).addHeader("x-requested-with", "XMLHttpRequest").addHeader("content-length", String.valueOf(multipartBody.contentLength())).post(multipartBody).build()).execute();
                        // The body is read here, off the UI thread, and only the finished string
                        // is handed to the UI runnable.
                        final String responseString = response.body().string();
                        AcquireApp.showLogs("RESPONSE_STRING " + responseString);
                        if (response.isSuccessful()) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mProgressDialog.isShowing()) {
                                        mProgressDialog.dismiss();
                                    }
                                    try {
                                        JSONObject dataObject = new JSONObject(responseString);
                                        // isNull is true both when "success" is missing and when
                                        // it is JSON null, and either case is treated as a
                                        // rejected file.
                                        if (dataObject.isNull("success")) {
                                            if (listener != null) {
                                                listener.onFailed(LocalizedStrings.translate("File Not Supported"));
                                            }
                                            Toast.makeText(AcquireApp.application, LocalizedStrings.translate("File Not Supported"), Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                        dataObject.remove("success");
                                        // The "data" object supplies the fields sent through the
                                        // chat socket. The listener receives fileBaseUrl +
                                        // fileUrl. A missing "data" object leaves data2Object
                                        // null, and the catch below then reports "File Not
                                        // Supported".
                                        JSONObject data2Object = dataObject.optJSONObject("data");
                                        ChatSocketManager.getInstance().sendFile(data2Object.optString("fileName"), data2Object.optString("fileThumb"), data2Object.optString("fileUrl"), data2Object.optString("fileSize"), data2Object.optString("filePath"), data2Object.optString("fileExtensions"));
                                        if (listener != null) {
                                            listener.onSuccess(AccountInfo.fileBaseUrl + data2Object.optString("fileUrl"));
                                        }
                                    } catch (Exception e) {
                                        if (listener != null) {
                                            listener.onFailed(LocalizedStrings.translate("File Not Supported"));
                                        }
                                        Toast.makeText(AcquireApp.application, LocalizedStrings.translate("File Not Supported"), Toast.LENGTH_SHORT).show();
                                        e.printStackTrace();
                                    }
                                }
                            });
                            return;
                        }
                        // A non-success status reports "Failed Upload" and dismisses the dialog
                        // on the UI thread.
                        AcquireApp.showLogs("Unexpected code " + response);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onFailed("Failed Upload");
                                }
                                if (mProgressDialog.isShowing()) {
                                    mProgressDialog.dismiss();
                                }
                            }
                        });
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        // Any exception during the request or while reading the body, such as a
                        // timeout, reports "Unknown Error" on the UI thread.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onFailed("Unknown Error");
                                }
                                if (mProgressDialog.isShowing()) {
                                    mProgressDialog.dismiss();
                                }
                            }
                        });
                    }
                }
            }.start();
        } catch (Exception e2) {
            // Covers setup failures before the thread starts, such as a file name without a dot in
            // the extension step. The dialog is dismissed, but the listener is not called.
            e2.printStackTrace();
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        }
    }
}
