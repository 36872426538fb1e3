/*
 * Shows one support chat thread, loads its history page by page and keeps it in step with live
 * socket events. History requests and outgoing messages go through ChatSocketManager's emitter,
 * and the ack callbacks arrive off the UI thread. They turn JSON into ChatItem rows in
 * chatListMain, the list shared by reference with MessageAdapter, then post adapter updates to the
 * UI thread. Live traffic enters through the ChatMsgUpdates and ChatActivityDelegates callbacks
 * (newMsg, status, typing, extra, data, openFile) after onCreate registers the activity as the
 * socket manager's chat listener. Text goes out as a chat event, as a chat_start when there is no
 * active chat, or as an offline message when no agent is available. Attachments are compressed
 * when they are images and uploaded over HTTP before their result is emitted. A pre-chat form,
 * call buttons and an image viewer are also driven from here, and initViews, setListner and
 * addRecyclerView must run before any page is loaded.
 */
package com.elsalix.sdk.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.content.ContextCompat;
import androidx.core.provider.FontRequest;
import androidx.emoji2.text.EmojiCompat;
import androidx.emoji2.text.FontRequestEmojiCompatConfig;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elsalix.AcquireApp;
import com.elsalix.AppResources;
import com.elsalix.LocalizedStrings;
import com.elsalix.Utils.AccountInfo;
import com.elsalix.Utils.ChatStrings;
import com.elsalix.Utils.CrashReporter;
import com.elsalix.Utils.FileUtils;
import com.elsalix.Utils.Preferences;
import com.elsalix.Utils.TimeStamp;
import com.elsalix.Utils.TimeUtils;
import com.elsalix.callbacks.ChatActivityDelegates;
import com.elsalix.callbacks.ChatMsgUpdates;
import com.elsalix.callbacks.OnSessionEvents;
import com.elsalix.call.CallManager;
import com.elsalix.call.ImageViewerFragment;
import com.elsalix.call2.AppUtils;
import com.elsalix.call2.DownloadTask;
import com.elsalix.call2.EmojiManager;
import com.elsalix.sdk.adapters.MessageAdapter;
import com.elsalix.sdk.enums.CallType;
import com.google.gson.Gson;
import com.elsalix.sdk.model.ChatItem;
import com.elsalix.sdk.model.ChatObj;
import com.elsalix.sdk.model.Setting;
import com.elsalix.sdk.model.Suggestion;
import com.elsalix.sdk.model.VisitorData;
import com.elsalix.socket.ChatSocketManager;
import com.elsalix.socket.TlsSocketFactory;
import com.elsalix.widget.FlowLayout;
import com.elsalix.widget.chip.Chip;
import com.elsalix.widget.chip.ChipClickListener;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import io.socket.client.Ack;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Chat activity which loads the chat panel for a support session, loads all chats of the thread,
 * handles chat thread events and updates the chat adapter.
 */
public class AQR_ChatActivity extends AQR_BaseActivity implements ChatMsgUpdates, ChatActivityDelegates {


    /**
     * Request code shared by the gallery chooser and the camera capture; onActivityResult tells
     * the two apart through isFromCamera, not through this code.
     */
    public static final int FILE_ATTACH = 10111;
    /**
     * Picks the branch of setDataToList: 0 means the next page replaces chatListMain (first load),
     * any other value means the page is merged in front. The first replacing load and every
     * refreshItems call set it to 1.
     */
    public int moreButtonPressed = 0;
    /**
     * Slot 1 holds the newest live message that carried the "^^^" marker and so shows reply
     * buttons. newMsg turns the previous holder back into TYPE_OTHER before storing a new one, so
     * only one row at a time keeps TYPE_BUTTON through this map.
     */
    HashMap<Integer, ChatItem> msgBtnPos = new HashMap<>();
    private ImageView imgMenuAqr, imgDownAqr, sendMsgButton, attachFileButton;
    private RelativeLayout rootView, msgRl, rlToolBarAqr;
    private LinearLayout topBarPanelAQR;
    private AutoCompleteTextView textMsgEt;
    private FlowLayout botBtns;
    private TextView txtSupport, typingText, txtTitle, txtAgents, txtMsg;
    private ProgressBar sendProgress;
    /**
     * Backing list of every row on screen, passed by reference to MessageAdapter in
     * addRecyclerView. It is changed from socket callback threads and from the UI thread, which is
     * why a Vector is used. onNewIntent swaps in a new Vector and then builds a new adapter, and
     * that order keeps the adapter pointing at the live list.
     */
    private Vector<ChatItem> chatListMain = new Vector<>();
    /**
     * Last message handed to sendMsg; timeOutMethod puts it back into the input box when no
     * delivery echo arrived.
     */
    private Object mainSentMsg = "";
    private RecyclerView listViewChat;

    private MessageAdapter messageAdapter;
    private ImageViewerFragment imgFrag;
    private FrameLayout imageFrag;
    private RelativeLayout rlChat;
    private ChatObj mChatObj;
    private Handler handler;
    private boolean startVideo, startAudio, callStarted;
    /**
     * Value that the form settings' *Req getters must match for a pre-chat field to be mandatory.
     */
    private String REQ = "required";
    private int supportTapCount = 0;
    private LinearLayout container, llAgents;
    private AppCompatSpinner ddDept;
    private EditText etFName, etEmail, etPhone, etHelp;
    private LinearLayout llDetails, shimmerLayout;
    private Setting setting;
    private AppCompatButton btnSend;
    /**
     * "-2" marks that no thread exists yet. With it onCreate shows the chat form, the offline
     * senders skip the chat id lookup, and a "message" intent extra starts a new chat.
     */
    private String curThreadId = "-2";
    /**
     * Scratch list of rows from the latest history page that are not yet in chatListMain.
     * refreshItems and onNewIntent replace it, and setDataToList clears and refills it.
     */
    private ArrayList<ChatItem> chatList = new ArrayList<>();
    /**
     * Delivery marker: sendMsg resets it to 0, newMsg sets 1 when a message or event echo arrives,
     * and the chat_start acks set 2. timeOutMethod only warns while it is still 0.
     */
    private int isSent = 0;
    /**
     * Grouping message timing
     */

    private long timeSpanForMessageGrouping = 60000 * 2;
    private RelativeLayout llButtons;
    private AppCompatImageButton btnText, btnVideo;
    private AppCompatImageButton btnAudio;
    private String currChatId, messageId, fileName;
    private String filePath;
    private String url;
    double fileSize;
    boolean isFileExists;
    private int adapterPosition;
    private boolean imageFragVisible;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ArrayAdapter<String> sugAdapter;
    private ProgressDialog progressDialog;
    private boolean isFromCamera;
    private Uri OUTPUT_URI;
    /**
     * Tap counter for btnText, used with startMillis: a tap more than 3 s after the window start
     * opens a new window with count 1. The fifth tap inside one window asks for storage
     * permission.
     */
    private int count = 0;
    private long startMillis = 0;
    /**
     * Plain-text suggestions bound to the input's dropdown. onSuggestionAdd replaces the list and
     * onSuggestionRemove clears it in place.
     */
    private List<String> suggetFormated = new CopyOnWriteArrayList<>();
    private EmojiManager emojiConvertor;

    private LinearLayoutManager mLayoutManager;
    /**
     * Page number sent with each thread_message request. It starts at 1 and goes up by one each
     * time a page comes back with rows; onNewIntent and the empty-list swipe refresh reset it to
     * 1.
     */
    private int pageCount = 1;
    private int firstVisibleItem, visibleItemCount, totalItemCount;
    public int position;

    /**
     * pageLoaded turns true once a history page comes back empty, after which swipe refresh only
     * shows a toast. waitMsgAdded keeps the pending-chat notice to one per activity instance.
     * detailsAsked, set by sendAckMsg, stops the delayed contact prompt from being added again.
     */
    private boolean pageLoaded, waitMsgAdded, detailsAsked;

    /**
     * Last chat id found by the offline senders. It is reused when the thread is still "-2" or
     * when the lookup gives nothing usable.
     */
    private String offlineChatId;

    private Preferences dataStorage = new Preferences();

    /**
     * Requests one page of history with the arguments "null", curThreadId, the anchor message id
     * mid and pageCount. The first load passes a fixed anchor from onCreate, onNewIntent or the
     * empty-list swipe refresh, and older pages pass the id of the oldest row. reload is handed
     * through to setDataToList, where it stops the automatic extra page and forces a scroll to the
     * bottom.
     */
    private void addArrayList(final String mid,boolean reload) {

        /**
         * To get all previous chat of the user
         */

        ChatSocketManager.getInstance().getMainEmitter().emit("thread_message", new Ack() {
            @Override
            public void call(Object... args) {
                // Every ack argument is logged by index before parsing, which shows the whole
                // server reply when debug logs are on.
                for (int i1 = 0; i1 < args.length; i1++) {
                    AcquireApp.showLogs("THREAD_MESSAGE : " + Integer.toString(i1) + args[i1]);
                }
                try {
                    // args[1] is taken as the page of messages; a missing or differently typed
                    // argument throws and the catch below drops the page.
                    JSONArray data = (JSONArray) args[1];
                    if (getMainObject() != null) {
                        getMainObject().runOnUiThread(new Runnable() {
                            public void run() {
                                // Once history arrives the window switches to resize mode for the
                                // keyboard, and the shimmer placeholder gives way to the list.
                                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                                listViewChat.setVisibility(View.VISIBLE);
                                shimmerLayout.setVisibility(View.GONE);
                            }
                        });
                    }
                    // The page number is captured before it is bumped so setDataToList sees the
                    // page just fetched. For example, the first load sends page 1, pageCount
                    // becomes 2, and setDataToList gets 1 and sets up the toolbar. An empty page
                    // leaves pageCount alone and sets pageLoaded.
                    int page = pageCount;
                    if (data.length() > 0) {
                        pageCount = ++pageCount;
                    } else {
                        pageLoaded = true;
                    }
                    setDataToList(data, page, true, "",reload);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, "null", curThreadId, mid, pageCount);
    }

    /**
     * Show a automatic message if enable by admin
     **/

    private synchronized void addAutoMessage() {
        // synchronized only covers posting the runnable; the row itself is added later on the UI
        // thread. The text comes from VisitorData.AUTO_MESSAGE and the sender name from the
        // translated form heading.
        getMainObject().runOnUiThread(new Runnable() {
            public void run() {
                try {
                    ChatItem chatItem = new ChatItem();
                    chatItem.isMine = ChatItem.TYPE_OTHER;
                    chatItem.msg = VisitorData.AUTO_MESSAGE;
                    chatItem.type = "message";
                    chatItem.time = "just now";
                    chatItem.timeInMilis = System.currentTimeMillis();
                    chatItem.name = LocalizedStrings.translate(VisitorData.CHAT_FORM_HEADING);
                    chatListMain.add(chatItem);
                    messageAdapter.notifyItemInserted(chatListMain.size());
                    listViewChat.scrollToPosition(chatListMain.size());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Create a chip button which sends its text as a message when clicked
     */

    private View addButton(final String button, final String flag_type) {
        // Builds one bot reply chip. A click removes all chips, shows the input again through
        // hideBotBtns, and sends the chip text as an addMessage chat event with flag_type. The
        // event is addressed to the socket manager's chatSessionId, not to currChatId.
        Chip chip = new Chip(AQR_ChatActivity.this);
        chip.setChipText(button);
        chip.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        chip.setChipColor(Color.parseColor("#E6ECF0"));
        chip.setOnChipClickListener(new ChipClickListener() {
            @Override
            public void onChipClick(View chip) {
                hideBotBtns();
                // The text is passed through the emoji encoder the same way typed messages are,
                // and the emit has no ack.
                ChatSocketManager.getInstance().getMainEmitter().emit("so_event_chat", null, ChatSocketManager.getInstance().chatSessionId, "addMessage", flag_type, emojiConvertor.encodeEmoji(String.valueOf(button)));
            }
        });
        return chip;
    }

    /**
     * Group messages of same sender by time of arrival
     */

    private void addGroupingMsg() {
        // Walks chatListMain in order and sets showTime on the first row of each sender run.
        // "self" marks the first visitor row after any non-visitor row. "other" marks the first
        // non-visitor row after a visitor row or after a change of sender name. "group" overrides
        // either when the gap since the last counted row is over two minutes.
        String selfName = "";
        long lastTime = 0;
        String type = "";

        for (int i = 0; i < chatListMain.size(); i++) {

            // Rows with no sender type and event rows are skipped entirely, so they neither start
            // a run nor move lastTime.
            if (chatListMain.get(i).getSenderType() == null || chatListMain.get(i).isMine == ChatItem.TYPE_EVENT) {
                continue;
            }


            if (chatListMain.get(i).getSenderType().equalsIgnoreCase("visitor")) {
                // type holds the kind of the previous counted row. A visitor row that follows
                // another visitor row keeps whatever showTime it already had.
                if (i == 0 || !type.equalsIgnoreCase("self")) {
                    chatListMain.get(i).showTime = "self";
                    selfName = chatListMain.get(i).name;
                    type = "self";

                }
            } else {
                // For non-visitor rows the name check splits runs per sender, so two agents
                // writing back to back each get their own "other" header.
                if (i == 0 || !type.equalsIgnoreCase("other") || !selfName.equalsIgnoreCase(chatListMain.get(i).name)) {
                    chatListMain.get(i).showTime = "other";
                    selfName = chatListMain.get(i).name;
                    type = "other";
                }
            }

            // lastTime starts at 0, so the first counted row, whose time is an epoch millisecond
            // value, gets "group". For example, rows at 10:00:00 and 10:01:30 share a header,
            // while a row at 10:04:00 (150 s after the last) gets "group".
            if (chatListMain.get(i).timeInMilis - lastTime > timeSpanForMessageGrouping) {
                chatListMain.get(i).showTime = "group";
            }
            lastTime = chatListMain.get(i).timeInMilis;
        }
    }

    /**
     * Show offline chat message if admin has enabled offline chat
     */

    private void addOfflineMessage() {
        // Adds the system notice shown after a message was left offline, with type "system" and
        // TYPE_EVENT so the adapter shows it as an event and addGroupingMsg skips it.
        if (getMainObject() != null) {
            getMainObject().runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        ChatItem chatItem = new ChatItem();
                        chatItem.isMine = ChatItem.TYPE_EVENT;
                        chatItem.msg = LocalizedStrings.translate(VisitorData.OFFLINE_CHAT_EVENT_MESSAGE);
                        chatItem.type = "system";
                        chatItem.time = "just now";
                        chatItem.timeInMilis = System.currentTimeMillis();
                        chatItem.name = VisitorData.name;
                        chatListMain.add(chatItem);
                        messageAdapter.notifyItemInserted(chatListMain.size());
                        listViewChat.scrollToPosition(chatListMain.size());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Builds a fresh layout manager and MessageAdapter over the current chatListMain. It must run
     * after initViews has found listViewChat, and before any page or socket callback notifies the
     * adapter. onNewIntent calls it again after replacing the list.
     */
    private void addRecyclerView() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mLayoutManager = new LinearLayoutManager(getMainObject());
        listViewChat.setLayoutManager(mLayoutManager);

        messageAdapter = new MessageAdapter(getMainObject(), chatListMain, AQR_ChatActivity.this, textColor);

        // Stable ids let the RecyclerView match rows by id across the frequent
        // notifyDataSetChanged calls instead of by position alone.
        messageAdapter.setHasStableIds(true);
        listViewChat.setAdapter(messageAdapter);

    }

    /**
     * Show the waiting message while the chat is pending
     */

    private synchronized void addWaitMessage() {
        // Adds the notice shown while a chat is pending; data() calls it at most once per instance
        // through waitMsgAdded.
        getMainObject().runOnUiThread(new Runnable() {
            public void run() {
                try {
                    ChatItem chatItem = new ChatItem();
                    chatItem.isMine = ChatItem.TYPE_EVENT;
                    chatItem.msg = LocalizedStrings.translate(VisitorData.ONLINE_CHAT_EVENT_MESSAGE);
                    chatItem.type = "system";
                    chatItem.time = "just now";
                    chatItem.timeInMilis = System.currentTimeMillis();
                    chatItem.name = VisitorData.name;
                    chatListMain.add(chatItem);
                    messageAdapter.notifyItemInserted(chatListMain.size());
                    listViewChat.scrollToPosition(chatListMain.size());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Calculate sample size for scalling down images
     *
     * @param options   BitmapFactory Options
     * @param reqWidth  Required width of image
     * @param reqHeight Required height of image
     * @return image sample size
     **/

    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Picks a power-free sample size: the smaller of the rounded height and width ratios, then
        // increased until the decoded pixel count is at most twice the requested area. For
        // example, 3000x4000 asked down to 612x816 gives ratios round(4.90)=5 for both,
        // 12000000/25=480000 pixels, under the cap 998784, so 5 is returned.
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // When the image already fits, the ratio step is skipped and the sample starts at 1; the
        // pixel loop below can still raise it.
        if (height > reqHeight || width > reqWidth) {

            // Calculate ratios of height and width to requested height and width
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);

            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        final float totalPixels = width * height;

        // Anything more than 2x the requested pixels we'll sample down further
        final float totalReqPixelsCap = reqWidth * reqHeight * 2;

        // Each step divides the decoded pixel count by the square of the sample, so the loop stops
        // as soon as the estimate fits under the cap.
        while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
            inSampleSize++;
        }

        return inSampleSize;
    }

    /**
     * Scale down and compress a jpg or png image to save bandwidth
     *
     * @param filePath image file path
     * @return Path of compressed image
     **/

    public static String compressImage(String filePath) {
        // The output extension is the text after the last '.'. It selects PNG or JPEG and
        // becomes the new file's extension.
        String ext = filePath.substring(filePath.lastIndexOf(".") + 1);
        // Fits the image into a 612x816 box, decodes a subsampled copy, stretches it onto a bitmap
        // of the target size, rotates it per EXIF and writes it to a new file from getFilename.
        // The original file is left untouched and the new path is returned.
        Bitmap scaledBitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // by setting this field as true, the actual bitmap pixels are not loaded in the memory. Just the bounds are loaded. If
        // you try the use the bitmap here, you will get null.
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set this call only fills outWidth and outHeight; bmp stays null
        // until the real decode below.
        Bitmap bmp = BitmapFactory.decodeFile(filePath, options);
        int actualHeight = options.outHeight;
        int actualWidth = options.outWidth;
        // max Height and width values of the compressed image is taken as 816x612
        float maxHeight = 816.0f;
        float maxWidth = 612.0f;
        float imgRatio = actualWidth / actualHeight;
        float maxRatio = maxWidth / maxHeight;
        // width and height values are set maintaining the aspect ratio of the image
        if (actualHeight > maxHeight || actualWidth > maxWidth) {
            // Chooses which side to clamp. For a 4000x3000 photo imgRatio is 1, above 0.75, so the
            // width clamps to 612 and the height scales by 612/4000 to 459; for 3000x4000 imgRatio
            // is 0 and the height clamps to 816 with width 612.
            if (imgRatio < maxRatio) {
                imgRatio = maxHeight / actualHeight;
                actualWidth = (int) (imgRatio * actualWidth);
                actualHeight = (int) maxHeight;
            } else if (imgRatio > maxRatio) {
                imgRatio = maxWidth / actualWidth;
                actualHeight = (int) (imgRatio * actualHeight);
                actualWidth = (int) maxWidth;
            } else {
                actualHeight = (int) maxHeight;
                actualWidth = (int) maxWidth;
            }
        }
        // setting inSampleSize value allows to load a scaled down version of the original image
        options.inSampleSize = calculateInSampleSize(options, actualWidth, actualHeight);

        // inJustDecodeBounds set to false to load the actual bitmap
        options.inJustDecodeBounds = false;
        // this options allow android to claim the bitmap memory if it runs low on memory
        options.inPurgeable = true;
        options.inInputShareable = true;
        // Gives the decoder a 16 KB scratch buffer instead of letting it allocate its own per
        // call.
        options.inTempStorage = new byte[16 * 1024];
        try {
            //  load the bitmap from its path
            bmp = BitmapFactory.decodeFile(filePath, options);
        } catch (OutOfMemoryError exception) {
            exception.printStackTrace();
        }
        try {
            scaledBitmap = Bitmap.createBitmap(actualWidth, actualHeight, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError exception) {
            exception.printStackTrace();
        }
        // After the real decode, outWidth and outHeight hold the decoded size, so these ratios
        // stretch the subsampled bitmap onto the exact target, e.g. 612/571 ≈ 1.07 across.
        float ratioX = actualWidth / (float) options.outWidth;
        float ratioY = actualHeight / (float) options.outHeight;
        float middleX = actualWidth / 2.0f;
        float middleY = actualHeight / 2.0f;
        Matrix scaleMatrix = new Matrix();
        scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);
        Canvas canvas = new Canvas(scaledBitmap);
        canvas.setMatrix(scaleMatrix);
        // The bitmap is drawn centred on the target and the matrix scales about that same centre,
        // so the stretched image fills the canvas edge to edge. FILTER_BITMAP_FLAG smooths the
        // scaling.
        canvas.drawBitmap(bmp, middleX - bmp.getWidth() / 2, middleY - bmp.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));
        // check the rotation of the image and display it properly
        ExifInterface exif;
        try {
            // Orientation is read from the source file because the new bitmap carries no metadata.
            // Without this step a portrait photo taken sideways would upload on its side.
            exif = new ExifInterface(filePath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            Log.d("EXIF", "Exif: " + orientation);
            Matrix matrix = new Matrix();
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                matrix.postRotate(90);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                matrix.postRotate(180);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                matrix.postRotate(270);
            }
            // Rotating by 90 or 270 swaps the output's width and height; for the undefined or
            // normal orientation the matrix is identity and the copy keeps its shape.
            scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);
        } catch (IOException e) {
            e.printStackTrace();
        }
        FileOutputStream out1 = null;
        String filename = getFilename(ext);
        try {
            out1 = new FileOutputStream(filename);
            //writing compressed bitmap to file
            if (ext.equalsIgnoreCase("png")) {
                scaledBitmap.compress(Bitmap.CompressFormat.PNG, 80, out1);
            } else {
                scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out1);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // The path is returned even when opening the stream failed, so the caller checks the
        // file's length before uploading.
        return filename;
    }

    /**
     * Wraps upload metadata in a JSON object and sends it on one of four paths. If an agent is
     * available and there is no chat yet, startChatFile opens a chat carrying the file. If there
     * is a chat, the file goes out as an addFile event. If no agent is available, it becomes an
     * offline file message when leave-message is "on". Otherwise the host is told there is no
     * agent, and a toast shows unless disabled.
     */
    private void emitFileUploaded(final String fileName, final String fileThumb, final String fileUrl, final String fileSize, final String filePath, final String fileExtensions) {

        try {
            JSONObject fileJson = new JSONObject();
            try {
                fileJson.put("fileExt", fileExtensions);
                fileJson.put("fileName", fileName);
                fileJson.put("filePath", filePath);
                fileJson.put("fileSize", fileSize);
                fileJson.put("fileThumb", fileThumb);
                fileJson.put("fileUrl", fileUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (ChatSocketManager.getInstance().agentAvailable) {
                if (currChatId == null || currChatId.isEmpty()) {
                    startChatFile(fileJson);
                } else {
                    // The file JSON is passed as an object here, while startChatFile sends it as a
                    // string.
                    ChatSocketManager.getInstance().getMainEmitter().emit("so_event_chat", null, currChatId, "addFile", fileJson);
                }
            } else {
                if (VisitorData.ENABLE_LEAVE_MSG.equalsIgnoreCase("on")) {
                    sendOfflineFile(fileJson);
                } else {
                    /**
                     * Send the no-agent event if there are no agents.
                     */

                    if (AcquireApp.onSessionEvents != null) {
                        AcquireApp.onSessionEvents.noAgentAvailable();
                    }

                    if (!AcquireApp.getInstance().isDisableNoAgent()) {
                        Toast.makeText(AcquireApp.application, LocalizedStrings.translate("no agents are available at the moment."), Toast.LENGTH_SHORT).show();
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Build a path in external storage for a compressed image
     */

    public static String getFilename(String ext) {
        // Images are written under ChatSdk/Images on external storage; mkdirs creates the folders
        // on first use, and its result is not checked.
        File file = new File(Environment.getExternalStorageDirectory().getPath(), "ChatSdk/Images");
        if (!file.exists()) {
            file.mkdirs();
        }
        // The name is the current epoch millis plus the extension, e.g.
        // ".../ChatSdk/Images/1700000000000.jpg".
        return (file.getAbsolutePath() + "/" + System.currentTimeMillis() + "." + ext);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static String getKeyByValue(HashMap<String, String> map, String value) {
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (Objects.equals(value, entry.getValue())) {
                return entry.getKey();
            }
        }
        return null;
    }

    /**
     * Draws the image over a white glow. The source's alpha is blurred with a 15 px radius and
     * painted white at the offsets extractAlpha reports, then the original is drawn at 0,0. The
     * output is 96 px larger in each direction than the source.
     */
    public static Bitmap highlightImage(Bitmap src) {
        // create new bitmap, which will be painted and becomes result image
        Bitmap bmOut = Bitmap.createBitmap(src.getWidth() + 96, src.getHeight() + 96, Bitmap.Config.ARGB_8888);
        // setup canvas for painting
        Canvas canvas = new Canvas(bmOut);
        // clear the canvas
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);

        // create a blur paint for capturing alpha
        Paint ptBlur = new Paint();
        ptBlur.setMaskFilter(new BlurMaskFilter(15, BlurMaskFilter.Blur.NORMAL));
        int[] offsetXY = new int[2];
        // capture alpha into a bitmap
        Bitmap bmAlpha = src.extractAlpha(ptBlur, offsetXY);
        // create a color paint
        Paint ptAlphaColor = new Paint();
        ptAlphaColor.setColor(0xFFFFFFFF);
        // paint color for captured alpha region (bitmap)
        canvas.drawBitmap(bmAlpha, offsetXY[0], offsetXY[1], ptAlphaColor);
        // free memory
        bmAlpha.recycle();
        // paint the image source
        canvas.drawBitmap(src, 0, 0, null);
        // return out final image
        return bmOut;
    }

    /**
     * Initialize Views
     */


    @SuppressLint("SetTextI18n")
    private void initViews() {

        // Pan mode keeps the input visible while the loading shimmer shows; addArrayList's reply
        // switches to resize mode.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        rootView = findViewById(AppResources.IdRes.rootView);
        topBarPanelAQR = findViewById(AppResources.IdRes.topBarPanelAQR);
        rlToolBarAqr = findViewById(AppResources.IdRes.rlToolBarAqr);
        txtSupport = findViewById(AppResources.IdRes.txtSupport);
        imgDownAqr = findViewById(AppResources.IdRes.imgDownAqr);
        imgMenuAqr = findViewById(AppResources.IdRes.imgMenuAqr);
        btnText = findViewById(AppResources.IdRes.btnText);
        btnVideo = findViewById(AppResources.IdRes.btnVideo);
        llButtons = findViewById(AppResources.IdRes.llButtons);
        btnAudio = findViewById(AppResources.IdRes.btnAudio);
        rlChat = findViewById(AppResources.IdRes.rlChat);
        msgRl = findViewById(AppResources.IdRes.msgRl);
        attachFileButton = findViewById(AppResources.IdRes.attachFileButton);
        textMsgEt = findViewById(AppResources.IdRes.textMsgEt);
        botBtns = findViewById(AppResources.IdRes.botBtns);

        textMsgEt.setHint(LocalizedStrings.translate("Send a message…"));

        txtSupport.setText(LocalizedStrings.translate(ChatStrings.supportLabel));

        // tapping the title ten times within a short time enables debug logs
        txtSupport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                supportTapCount++;
                if (supportTapCount > 9) {
                    PreferenceManager.getDefaultSharedPreferences(AcquireApp.application).edit().putBoolean("isDebugApp", true).apply();
                    Toast.makeText(AQR_ChatActivity.this, "Debug logs are enabled\nPlease Restart app", Toast.LENGTH_SHORT).show();
                } else if (supportTapCount == 1) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            supportTapCount = 0;
                        }
                    }, 3000);
                }
            }
        });

        sendMsgButton = findViewById(AppResources.IdRes.sendMsgButton);
        sendProgress = findViewById(AppResources.IdRes.sendProgress);
        typingText = findViewById(AppResources.IdRes.typingText);
        swipeRefreshLayout = findViewById(AppResources.IdRes.swipeRefreshLayout);
        listViewChat = findViewById(AppResources.IdRes.listViewChat);
        imageFrag = findViewById(AppResources.IdRes.imageFrag);
        container = findViewById(AppResources.IdRes.container);
        txtTitle = findViewById(AppResources.IdRes.txtTitle);
        txtMsg = findViewById(AppResources.IdRes.txtMsg);
        llAgents = findViewById(AppResources.IdRes.llAgents);
        txtAgents = findViewById(AppResources.IdRes.txtAgents);
        ddDept = findViewById(AppResources.IdRes.ddDept);
        llDetails = findViewById(AppResources.IdRes.llDetails);
        etFName = findViewById(AppResources.IdRes.etFName);
        etEmail = findViewById(AppResources.IdRes.etEmail);
        etPhone = findViewById(AppResources.IdRes.etPhone);
        etHelp = findViewById(AppResources.IdRes.etHelp);
        btnSend = findViewById(AppResources.IdRes.btnSend);
        shimmerLayout = findViewById(AppResources.IdRes.shimmerLayout);


        etFName.setHint(LocalizedStrings.translate("Full name"));
        etEmail.setHint(LocalizedStrings.translate("Email address"));
        etPhone.setHint(LocalizedStrings.translate("Phone No"));
        etHelp.setHint(LocalizedStrings.translate("How can we help?"));

        // A forced single thread ("1") or a hidden chat list removes the menu that leads back to
        // the thread list.
        if (VisitorData.mAccount.getSettings().getForceSingleThread().equals("1") || AcquireApp.getInstance().isHideChatList()) {
            imgMenuAqr.setVisibility(View.GONE);
        }

        if (AcquireApp.getInstance().getDisableAttachment()) {
            attachFileButton.setEnabled(false);
        }

        // The call buttons are tinted grey here; setToolbarButtons decides later whether they are
        // shown at all.
        btnVideo.setColorFilter(colorGrey, android.graphics.PorterDuff.Mode.SRC_ATOP);
        btnAudio.setColorFilter(colorGrey, android.graphics.PorterDuff.Mode.SRC_ATOP);

        // Without a configured colour the layout's own colours stay.
        if (bgColorSet) {
            setCustomBackground(bgColor, textColor);
        }


        txtTitle.setCompoundDrawablesWithIntrinsicBounds(AppResources.Drawable.down_arrow_aqr, 0, 0, 0);
        txtTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The thread list is started with CLEAR_TOP and then onBackPressed closes this
                // screen, unless the image viewer is open, in which case only the viewer is
                // removed.
                startActivity(new Intent(AQR_ChatActivity.this, AQR_ChatListActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                onBackPressed();
            }
        });

        imgDownAqr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        imgMenuAqr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(AQR_ChatActivity.this, AQR_ChatListActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                onBackPressed();
            }
        });

        // Swipe refresh has three outcomes. When all history is loaded it stops and says so. When
        // rows exist it fetches the page older than the first row. When nothing is loaded it
        // restarts from page 1 with the fixed anchor.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                if (pageLoaded) {
                    swipeRefreshLayout.setRefreshing(false);
                    Toast.makeText(getMainObject(), "No more messages", Toast.LENGTH_SHORT).show();
                } else {
                    if (chatListMain.size() > 0) {
                        refreshItems(false);
                    } else {
                        pageCount = 1;
                        chatListMain.clear();
                        chatList.clear();
                        addArrayList("999999999998", false);
                    }
                }
            }
        });

    }

    /**
     * Check if the agent name is of a virtual agent
     */

    private boolean isVirtualAgent() {
        // Finds the newest row that came from the other side (TYPE_OTHER or TYPE_BUTTON) and has a
        // user object, and treats it as virtual when its sender type is not exactly "agent". No
        // such row, or any exception, gives false. Calls and the call buttons are blocked while it
        // returns true.
        try {
            for (int i = chatListMain.size() - 1; i >= 0; i--) {
                ChatItem chatItem = chatListMain.get(i);

                if (chatItem.getUser() == null ||
                        (!(chatItem.isMine == ChatItem.TYPE_OTHER || chatItem.isMine == ChatItem.TYPE_BUTTON))) {
                    continue;
                }
                return !chatItem.getSenderType().equals("agent");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Get previous chat using pagination if user has scrolled up.
     */

    private void refreshItems(boolean reload) {
        // Marks the result as an older page so setDataToList merges it in front, and empties the
        // scratch list. The anchor is the oldest real message; a leading time header
        // (TYPE_TIME_SELF or TYPE_TIME_OTHER) is stepped over, which needs a second row to exist.
        // An empty list does nothing.
        moreButtonPressed = 1;
        chatList = new ArrayList<>();
        if (chatListMain.size() > 0) {
            if (chatListMain.get(0).getType() != ChatItem.TYPE_TIME_SELF && chatListMain.get(0).getType() != ChatItem.TYPE_TIME_OTHER) {
                addArrayList(chatListMain.get(0).msgId,reload);
            } else {
                addArrayList(chatListMain.get(1).msgId, reload);
            }
        }

    }


    /**
     * Ask the visitor for contact details
     */

    private void sendDetailsUpdate() {
        // Adds a bubble asking for contact details and then the TYPE_GET_NOTIFIED form row under
        // it. It is only called from runnables posted on the main thread, which matters because it
        // touches the adapter directly.
        ChatItem chatItem = new ChatItem();
        chatItem.isMine = ChatItem.TYPE_OTHER;
        chatItem.msg = LocalizedStrings.translate("Give Email or Phone and the team a way to reach you:");
        chatItem.type = "message";
        chatItem.time = "just now";
        chatItem.timeInMilis = System.currentTimeMillis();
        chatItem.name = VisitorData.name;
        chatItem.showTime = "self";
        chatListMain.add(chatItem);
        messageAdapter.notifyItemInserted(chatListMain.size());
        showUpdateDetails();
    }

    /**
     * Send a offline file message if leave a message is enabled by admin.
     *
     * @param message file object to be sent
     */

    private void sendOfflineFile(final JSONObject message) {

        // The chat id to attach is worked out only for a known thread. The socket manager's active
        // chat id for the thread wins; without it the last row's chat id is used. String.valueOf
        // turns a null id into "null", which is rejected so offlineChatId keeps its last value.
        // For example, no active chat and a last row with chat id 42 sends chat_id "42".
        JSONObject object = new JSONObject();
        try {
            Object cId = "-1";

            if (!curThreadId.equalsIgnoreCase("-2")) {
                if (ChatSocketManager.getInstance().getActiveChatId(curThreadId) == null) {
                    if (chatListMain.size() > 0) {
                        cId = chatListMain.get(chatListMain.size() - 1).getChatId();
                    }
                } else {
                    cId = ChatSocketManager.getInstance().getActiveChatId(curThreadId);
                }
                String cIdString = String.valueOf(cId);
                if (cIdString != null && !cIdString.equalsIgnoreCase("null")) {
                    offlineChatId = cIdString;
                }
            }
            object.put("agent", null);
            object.put("chat_id", offlineChatId);
            object.put("fields", "");
            object.put("message", message);
            object.put("page", "Android App Page");
            object.put("remarks", "");
            object.put("thread_id", curThreadId);
            object.put("type", "file");
            object.put("user", "visitor");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The ack carries success in args[1] and the stored message as JSON in args[4]. A failed
        // send leaves the input text in place; a missing or non-boolean args[1] is caught and
        // logged.
        ChatSocketManager.getInstance().getMainEmitter().emit("offline_message", new Ack() {

            @Override
            public void call(Object... args) {
                try {
                    final boolean success = (boolean) args[1];
                    if (success) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                textMsgEt.setText("");
                                typingText.setText("");
                                showProgress(false);

                                // The server's copy of the message becomes the row, with its
                                // creation date turned into millis and marked as the visitor's
                                // own.
                                ChatItem item = new Gson().fromJson(args[4].toString(), ChatItem.class);
                                item.timeInMilis = new TimeStamp(item.getDateCreated()).getTimeMillis();

                                item.isMine = ChatItem.TYPE_SELF;
                                item.showTime = "self";

                                try {
                                    // The stored message text is the file JSON, so thumbnail, full
                                    // URL, size and name are read back from it. A parse failure
                                    // leaves the row with an empty thumbnail.
                                    JSONObject obj = new JSONObject(item.msg);
                                    item.url = obj.optString("fileThumb");
                                    item.fullUrl = obj.getString("fileUrl");
                                    item.fileSize = obj.getString("fileSize");
                                    item.fileName = obj.getString("fileName");

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    item.url = "";
                                }

                                // The file row is added before the offline notice so the notice
                                // appears under it. Because this already runs on the UI thread,
                                // addOfflineMessage adds its row at once.
                                chatListMain.add(item);
                                addOfflineMessage();
                                // After CHAT_WAIT_TIME seconds the visitor is asked for contact
                                // details if either email or phone is still missing and the prompt
                                // has not been answered yet.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (VisitorData.email == null || VisitorData.email.isEmpty()
                                                || (VisitorData.phone == null || VisitorData.phone.isEmpty())) {
                                            if (!detailsAsked) {
                                                sendDetailsUpdate();
                                            }
                                        }
                                    }
                                }, VisitorData.CHAT_WAIT_TIME * 1000);
                                messageAdapter.notifyItemInserted(chatListMain.size());
                                listViewChat.scrollToPosition(chatListMain.size());

                            }
                        });
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, object);
    }

    /**
     * Send a offline message if leave a message is enabled by admin.
     *
     * @param message message object to be sent
     */

    private void sendOfflineMsg(final String message) {

        // Same flow as sendOfflineFile for a text message, with a fixed reseller_id of "1" and no
        // type key. The delayed contact prompt runs on the main-looper handler field.
        JSONObject object = new JSONObject();
        try {
            Object cId = "-1";
            if (!curThreadId.equalsIgnoreCase("-2")) {
                if (ChatSocketManager.getInstance().getActiveChatId(curThreadId) == null) {
                    if (chatListMain.size() > 0) {
                        cId = chatListMain.get(chatListMain.size() - 1).getChatId();
                    }
                } else {
                    cId = ChatSocketManager.getInstance().getActiveChatId(curThreadId);
                }
                String cIdString = String.valueOf(cId);
                if (cIdString != null && !cIdString.equalsIgnoreCase("null")) {
                    offlineChatId = cIdString;
                }
            }
            object.put("agent", null);
            object.put("chat_id", offlineChatId);
            object.put("fields", "");
            object.put("message", message);
            object.put("page", "Android App Page");
            object.put("remarks", "");
            object.put("reseller_id", "1");
            object.put("thread_id", curThreadId);
            object.put("user", "visitor");
        } catch (Exception e) {
            e.printStackTrace();
        }

        ChatSocketManager.getInstance().getMainEmitter().emit("offline_message", new Ack() {

            @Override
            public void call(Object... args) {
                try {
                    final boolean success = (boolean) args[1];
                    if (success) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                textMsgEt.setText("");
                                typingText.setText("");
                                showProgress(false);

                                ChatItem item = new Gson().fromJson(args[4].toString(), ChatItem.class);
                                item.timeInMilis = new TimeStamp(item.getDateCreated()).getTimeMillis();

                                item.isMine = ChatItem.TYPE_SELF;
                                item.showTime = "self";

                                chatListMain.add(item);
                                addOfflineMessage();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (VisitorData.email == null || VisitorData.email.isEmpty()
                                                || (VisitorData.phone == null || VisitorData.phone.isEmpty())) {
                                            if (!detailsAsked) {
                                                sendDetailsUpdate();
                                            }
                                        }
                                    }
                                }, VisitorData.CHAT_WAIT_TIME * 1000);
                                messageAdapter.notifyItemInserted(chatListMain.size());
                                listViewChat.scrollToPosition(chatListMain.size());

                            }
                        });
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, object);
    }

    /**
     * Send a offline message of the chat form if leave a message is enabled by admin.
     *
     * @param name    name object to be sent
     * @param email   email object to be sent
     * @param phone   phone object to be sent
     * @param message message object to be sent
     * @param remarks remarks object to be sent
     */

    private void sendOfflineMsgAll(final String name, final String email, final String phone, final String message, final String remarks) {

        JSONObject object = new JSONObject();
        try {
            if (!curThreadId.equalsIgnoreCase("-2")) {
                // Unlike the other offline senders, the fallback here reads the last row without a
                // size check. With a known thread, no active chat and no rows, the read throws
                // inside this try and the emit goes out with an empty object.
                Object cId = ChatSocketManager.getInstance().getActiveChatId(curThreadId) == null ? (Object) chatListMain.get(chatListMain.size() - 1).getChatId() : (Object) ChatSocketManager.getInstance().getActiveChatId(curThreadId);
                String cIdString = String.valueOf(cId);
                if (cIdString != null && !cIdString.equalsIgnoreCase("null")) {
                    offlineChatId = cIdString;
                }
            }
            object.put("agent", null);
            object.put("chat_id", offlineChatId);
            object.put("fields", "");
            object.put("message", message);
            object.put("page", "Android App Page");
            object.put("remarks", remarks);
            object.put("reseller_id", "1");
            object.put("thread_id", curThreadId);
            object.put("user", "visitor");
            object.put("name", name);
            object.put("email", email);
            object.put("phone", phone);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The form path adds no row locally; on success it only hides the form and shows the list.
        ChatSocketManager.getInstance().getMainEmitter().emit("offline_message", new Ack() {

            @Override
            public void call(Object... args) {
                try {
                    final boolean success = (boolean) args[1];
                    if (success) {

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                container.setVisibility(View.GONE);
                                listViewChat.setVisibility(View.VISIBLE);
                            }
                        });

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, object);
    }

    /**
     * Emit thread_event to send seen event for messages
     *
     * @param sendID User id of the sender.
     */

    private void sendSeenStatus(String sendID) {
        // Sends a "seen" thread event for messages from one agent, addressed as "agent-" plus the
        // sender id, with "null" in the second slot like the history request.
        JSONArray array = new JSONArray();
        array.put("agent-" + sendID);
        ChatSocketManager.getInstance().getMainEmitter().emit("thread_event", null, "seen", "null", curThreadId, array);
    }

    /**
     * Emit chat/event (event_type : typed) to send typed event and request suggested bot data.
     *
     * @param msgtext the current message in edit view.
     */

    private void sendTyped(String msgtext) {
        // Each edit sends two chat events: a typing preview and a request for suggested bot
        // replies, which come back through onSuggestionAdd. Both use currChatId, so they carry a
        // null chat id before a chat exists.
        ChatSocketManager.getInstance().getMainEmitter().emit("so_event_chat", null, currChatId, "typed", emojiConvertor.encodeEmoji(msgtext));
        ChatSocketManager.getInstance().getMainEmitter().emit("so_event_chat", null, currChatId, "getSuggestedBotData", emojiConvertor.encodeEmoji(msgtext));
    }

    /**
     * Change the main color of the panel
     *
     * @param bgColor Color code of  background.
     */

    private void setCustomBackground(int bgColor, int tColor) {

        // bgColor fills the toolbar, title, agents label and send button and tints the text
        // button. The attach and send icons stay grey. tColor colours the support label and the
        // toolbar icons.
        txtTitle.setBackgroundColor(bgColor);
        rlToolBarAqr.setBackgroundColor(bgColor);

        txtAgents.setBackgroundColor(bgColor);
        btnSend.setBackgroundColor(bgColor);


        btnText.setColorFilter(bgColor, android.graphics.PorterDuff.Mode.SRC_ATOP);
        attachFileButton.setColorFilter(colorGrey, android.graphics.PorterDuff.Mode.SRC_ATOP);
        sendMsgButton.setColorFilter(colorGrey, android.graphics.PorterDuff.Mode.SRC_ATOP);

        txtSupport.setTextColor(tColor);
        imgMenuAqr.setColorFilter(tColor, android.graphics.PorterDuff.Mode.SRC_ATOP);
        imgDownAqr.setColorFilter(tColor, android.graphics.PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Upload file to the server using OkHttp.
     *
     * @param filePath File path
     */

    private void uploadFile(final String filePath) {


        try {

            // The extension keeps its dot, e.g. ".jpg", and is appended to the upload URL and sent
            // as x-file-name. A path with no dot makes lastIndexOf return -1, substring throws,
            // and the outer catch shows the unsupported-format toast.
            String ext = filePath.substring(filePath.lastIndexOf("."));
            final MediaType mediaType = MediaType.parse(getMimeType(filePath.replace(" ", "%20")));
            final String url = AccountInfo.uploadUrl + ext;

            try {
                // A non-cancellable dialog blocks the screen while uploading; both the success and
                // the error path dismiss it on the UI thread.
                progressDialog = new ProgressDialog(getMainObject());
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Loading...");
                progressDialog.show(); // show progress dialog.
            } catch (Exception e) {
                e.printStackTrace();
            }


            // The blocking network call runs on its own thread, with connect and write timeouts
            // raised to five minutes for large files.
            new Thread() {
                public void run() {

                    try {
                        OkHttpClient client = new OkHttpClient();
                        client = client.newBuilder().connectTimeout(5, TimeUnit.MINUTES).writeTimeout(5, TimeUnit.MINUTES).build();

                        // Spaces are replaced only for the MIME lookup, which works on URL text;
                        // the part itself is built from the unchanged path. An unknown type gives
                        // "" and MediaType.parse returns null, so the part has no content type.
                        MultipartBody multipartBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                                .addFormDataPart("file", new File(filePath).getName(), RequestBody.create(MediaType.parse(getMimeType(filePath.replace(" ", "%20"))),
                                        new File(filePath))).build();

                        final Request request;
                        request = new Request.Builder().url(url).addHeader("accept", "*/*").addHeader("content-type", String.valueOf(multipartBody.contentType())).addHeader("x-file-name", ext)
                                .addHeader("x-requested-with", "XMLHttpRequest").addHeader("content-length", String.valueOf(multipartBody.contentLength()))

                                .post(multipartBody).build();
                        okhttp3.Call call = client.newCall(request);
                        okhttp3.Response response = call.execute();

                        // The body is read before the status check so the error log shows the
                        // server's text. A non-2xx status then throws into the catch below, which
                        // shows "Try Again".
                        final String responseString = response.body().string();
                        AcquireApp.showErrorLog("RESPONSE_STRING " + responseString);
                        if (!response.isSuccessful()) {
                            throw new IOException("Unexpected code " + response);
                        }


                        getMainObject().runOnUiThread(new Runnable() {
                            public void run() {
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }

                                try {

                                    JSONObject jsonObject = new JSONObject(responseString);
                                    // isNull is true when "success" is missing or JSON null, which
                                    // counts as failure. Otherwise the "data" object's fields feed
                                    // emitFileUploaded. A reply without "data" throws and shows
                                    // the same unsupported-file toast.
                                    if (!jsonObject.isNull("success")) {
                                        jsonObject.remove("success");
                                        JSONObject fileJson = jsonObject.optJSONObject("data");
                                        String fileName1 = fileJson.optString("fileName");
                                        String fileThumb = fileJson.optString("fileThumb");
                                        String fileUrl = fileJson.optString("fileUrl");
                                        String fileSize = fileJson.optString("fileSize");
                                        String filePath = fileJson.optString("filePath");
                                        String fileExt = fileJson.optString("fileExtensions");
                                        emitFileUploaded(fileName1, fileThumb, fileUrl, fileSize, filePath, fileExt);
                                    } else {
                                        Toast.makeText(AcquireApp.application, LocalizedStrings.translate("File Not Supported"), Toast.LENGTH_SHORT).show();
                                    }

                                } catch (Exception e) {
                                    Toast.makeText(AcquireApp.application, LocalizedStrings.translate("File Not Supported"), Toast.LENGTH_SHORT).show();
                                    e.printStackTrace();
                                }
                            }
                        });


                    } catch (Exception e) {
                        e.printStackTrace();
                        getMainObject().runOnUiThread(new Runnable() {
                            public void run() {
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                Toast.makeText(getMainObject(), "Try Again", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                }
            }.start();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getMainObject(), "Try another file, this format is not supported.", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Set all chat messages to the list view. Determines and sets adapter type based on senderType
     *
     * @param data data json array from backend
     */

    private synchronized void setDataToList(JSONArray data, int page, boolean isSuccess,
                                            final String strMsg,boolean reload) throws JSONException {
        // Turns one page of server JSON into ChatItem rows, merges them into chatListMain and
        // refreshes the list. Each row gets its relative time, epoch millis, id, sender name and a
        // display type. The type is SELF for visitors and OTHER otherwise, BUTTON for bot users or
        // "^^^" text, EVENT for events, and CAROSOULE for cards. File, image-only and card
        // payloads are unpacked per type.
        Gson gson = new Gson();
        if (isSuccess) {
            ArrayList<ChatItem> chatListTemp = new ArrayList<>();
            chatList.clear();
            for (int i = 0; i < data.length(); i++) {
                ChatItem item = gson.fromJson(data.optJSONObject(i).toString(), ChatItem.class);
                item.time = TimeUtils.formatRelativeDate(getMainObject(),
                        new TimeStamp(data.getJSONObject(i).getString("date_created")).getTimeMillis());
                item.timeInMilis = new TimeStamp(data.getJSONObject(i).getString("date_created")).getTimeMillis();
                item.msgId = data.getJSONObject(i).getString("id");
                item.name = "";
                // getSenderType must be non-null here; a row without it throws and the caller's
                // catch drops the rest of the page.
                if (item.getSenderType().equalsIgnoreCase("visitor")) {
                    item.isMine = ChatItem.TYPE_SELF;
                } else {
                    item.isMine = ChatItem.TYPE_OTHER;
                }
                if (data.getJSONObject(i).has("user")) {
                    item.name = data.getJSONObject(i).getJSONObject("user").optString("name");
                    // Any message containing "^^^" from a row with a user object is shown with
                    // reply buttons, even when the sender is not a bot.
                    if (data.getJSONObject(i).getJSONObject("user").getString("type").equals("bot") ||
                            data.getJSONObject(i).getString("message").contains("^^^")) {
                        item.isMine = ChatItem.TYPE_BUTTON;
                    }
                }

                if (item.type.equals("event")) {
                    item.isMine = ChatItem.TYPE_EVENT;
                }

                // "seen" maps to status 2; "unseen" maps to 1 unless the last entry of chatList
                // has status 2. Any other value leaves msgStatus at its default.
                if (item.seen.equals("seen")) {
                    item.msgStatus = 2;
                } else if (item.seen.equals("unseen")) {
                    if (chatList.size() > 0) {
                        if (chatList.get(chatList.size() - 1).msgStatus == 2) {
                            item.msgStatus = 2;
                        } else {
                            item.msgStatus = 1;
                        }
                    } else {
                        item.msgStatus = 1;
                    }
                }

                String smsg = data.getJSONObject(i).getString("message");

                if (item.type.equals("message") || item.type.equals("event")) {
                    item.msg = smsg;
                } else if (item.type.equals("file")) {
                    item.msg = "";
                    // File messages come as either a JSON array, where only the first element is
                    // used, or a JSON object. An array entry with a non-null "error" key gets
                    // blank file fields so the row still renders.
                    if (smsg.startsWith("[")) {
                        JSONObject obj = new JSONArray(smsg).getJSONObject(0);
                        if (obj.isNull("error")) {
                            try {
                                item.url = obj.optString("fileThumb");
                            } catch (Exception e) {
                                e.printStackTrace();
                                item.url = "";
                            }
                            item.fullUrl = obj.getString("fileUrl");
                            item.fileSize = obj.getString("fileSize");
                            item.fileName = obj.getString("fileName");
                        } else {
                            item.url = "";
                            item.fullUrl = "";
                            item.fileSize = "";
                        }
                    } else {
                        JSONObject obj = new JSONObject(data.optJSONObject(i).optString("message"));

                        try {
                            item.url = obj.optString("fileThumb");
                        } catch (Exception e) {
                            e.printStackTrace();
                            item.url = "";
                        }
                        item.fullUrl = obj.getString("fileUrl");
                        item.fileSize = obj.getString("fileSize");
                        item.fileName = obj.getString("fileName");
                    }

                } else if (item.type.equals("img-only")) {
                    JSONObject obj1 = new JSONObject(smsg);
                    String url = obj1.optString("imgUrl");
                    // Image-only messages become a small HTML block: bold title, italic
                    // description, then the image tag built from imgUrl.
                    item.msg = "<p><span><b>" + obj1.optString("title") + "</b></span><br><i>" + obj1.optString("desc") + "</i><br><img src=\"" + url + "\" >" + "</p>";
                } else if (item.type.equals("cards")) {
                    item.isMine = ChatItem.TYPE_CAROSOULE;
                    item.msg = smsg;
                }

                chatListTemp.add(item);
            }

            // The page is reversed from server order, then rows already present in chatListMain
            // are left out. That check depends on ChatItem's equals, so repeated fetches of the
            // same page do not duplicate rows.
            Collections.reverse(chatListTemp);
            for (ChatItem chatItem : chatListTemp) {
                AcquireApp.showErrorLog("Chat Item " + chatItem.msg + " ++++++++  " + chatItem.isMine);
                if (!chatListMain.contains(chatItem)) {
                    chatList.add(chatItem);
                }
            }
        } else {
            getMainObject().runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(getMainObject(), strMsg, Toast.LENGTH_LONG).show();
                }
            });
        }

        // First load: the list is replaced and sorted on the calling thread, and only the adapter
        // refresh is posted to the UI thread.
        if (moreButtonPressed == 0) {
            moreButtonPressed = 1;
            chatListMain.clear();
            chatListMain.addAll(chatList);
            // Rows sort by the date built from timeInMilis, and ties fall back to msgId compared
            // as text. For example, ids "1205" and "1206" order as expected, but "99" sorts after
            // "100".
            Collections.sort(chatListMain, new Comparator<ChatItem>() {
                public int compare(ChatItem o1, ChatItem o2) {
                    if (o1 != null && o2 != null) {
                        if (o1.getDate(o1.timeInMilis).compareTo(o2.getDate(o2.timeInMilis)) == 0) {
                            return o1.msgId.compareTo(o2.msgId);
                        }
                        return o1.getDate(o1.timeInMilis).compareTo(o2.getDate(o2.timeInMilis));
                    }
                    return 0;
                }

            });

            // Run headers are recomputed over the whole sorted list because merging can change
            // which row starts a run.
            addGroupingMsg();
            getMainObject().runOnUiThread(new Runnable() {
                public void run() {
                    try {

                        messageAdapter.notifyDataSetChanged();
                        listViewChat.scrollToPosition(chatListMain.size());

                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                }
            });

        } else {
            getMainObject().runOnUiThread(new Runnable() {
                public void run() {

                    int startPos = 0;
                    for (int j = 0; j < chatList.size(); j++) {
                        // Rows are inserted at index 0 from last to first, so chatList keeps its
                        // order at the front; the sort below then fixes the final order.
                        chatListMain.add(0, chatList.get(chatList.size() - 1 - j));
                    }

                    Collections.sort(chatListMain, new Comparator<ChatItem>() {
                        public int compare(ChatItem o1, ChatItem o2) {
                            if (o1 != null && o2 != null) {
                                if (o1.getDate(o1.timeInMilis).compareTo(o2.getDate(o2.timeInMilis)) == 0) {
                                    return o1.msgId.compareTo(o2.msgId);
                                }

                                return o1.getDate(o1.timeInMilis).compareTo(o2.getDate(o2.timeInMilis));
                            }
                            return 0;
                        }
                    });
                    addGroupingMsg();
                    try {
                        // When the newest row's chat id has a stored value of 1 in Preferences, a
                        // feedback form row is appended instead of the plain refresh and scroll.
                        if (chatListMain.size() > 0 &&
                                chatListMain.get(chatListMain.size() - 1).getChatId() != null &&
                                dataStorage.getInt(chatListMain.get(chatListMain.size() - 1).getChatId().toString()) == 1) {
                            AcquireApp.showErrorLog("get chat id " + chatListMain.get(chatListMain.size() - 1).getChatId());
                            showFeedBackView(chatListMain.get(chatListMain.size() - 1).getChatId().toString());
                        } else {
                            messageAdapter.notifyDataSetChanged();

                            // Early pages and reloads scroll to the bottom; later older pages
                            // scroll to startPos, which is 0. For example, the first page taking
                            // this branch leaves pageCount at 2 and scrolls down, while the second
                            // older page leaves it at 3 and jumps to the top.
                            listViewChat.scrollToPosition(pageCount < 3 || reload ? chatListMain.size() : startPos);
                        }

                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            });
        }


        getMainObject().runOnUiThread(new Runnable() {
            public void run() {
                try {
                    // If the rows do not fill the screen, one more older page is fetched with
                    // reload set. That fetch cannot trigger another, so a short thread loads at
                    // most one extra page per normal load.
                    if (!reload && listViewChat.computeVerticalScrollRange() < listViewChat.getHeight()) {
                        swipeRefreshLayout.setRefreshing(true);
                        refreshItems(true);
                   }else {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    // The spinner is cleared in both branches; the extra page's own reply clears
                    // it again when it arrives.
                    swipeRefreshLayout.setRefreshing(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Only the first page decides the call buttons, because only then is the newest
                // agent or bot row known.
                if (page ==1){
                    setToolbarButtons();
                }
            }
        });


    }

    /**
     * Listner to send Message, detect typing events and get previous chats
     */

    @SuppressLint("ClickableViewAccessibility")
    private void setListner() {
        // Registers all input listeners. The call buttons need camera and microphone, and the
        // attach button needs storage and camera. On API 23 and later a missing permission sends a
        // request (1110 video, 1111 audio, 1011 attach) whose result, in
        // onRequestPermissionsResult, continues the action.
        btnVideo.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceType")
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ((ContextCompat.checkSelfPermission(AQR_ChatActivity.this,
                        Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) ||
                        (ContextCompat.checkSelfPermission(AQR_ChatActivity.this,
                                Manifest.permission.RECORD_AUDIO)
                                != PackageManager.PERMISSION_GRANTED))) {

                    requestPermissions(new String[]{Manifest.permission.CAMERA,
                            Manifest.permission.RECORD_AUDIO}, 1110);
                } else {
                    startVideoCall();
                }
            }
        });

        btnAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ((ContextCompat.checkSelfPermission(AQR_ChatActivity.this,
                        Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) ||
                        (ContextCompat.checkSelfPermission(AQR_ChatActivity.this,
                                Manifest.permission.RECORD_AUDIO)
                                != PackageManager.PERMISSION_GRANTED))) {

                    requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO,
                            Manifest.permission.CAMERA}, 1111);
                } else {
                    startAudioCall();
                }
            }
        });

        btnText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Five taps on btnText within 3 s of the first tap ask for storage permission
                // under code 1012. The fifth tap asks only when write access is not yet granted.
                long millis = System.currentTimeMillis();
                if (startMillis == 0 || (millis - startMillis) > 3000) {
                    startMillis = millis;
                    count = 1;
                } else {
                    count++;
                }
                if (count == 5) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (ContextCompat.checkSelfPermission(AQR_ChatActivity.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED)) {
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1012);

                    }
                }


            }
        });

        sendMsgButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blank or whitespace-only input only shows a toast. Otherwise the routing is the
                // same as for files: a live send, an offline message when leave-message is "on",
                // or the no-agent callback and toast.
                if (textMsgEt.getText().toString().trim().length() > 0) {

                    if (ChatSocketManager.getInstance().agentAvailable) {
                        sendMsg(textMsgEt.getText().toString(), "message", "addMessage");
                    } else {
                        if (VisitorData.ENABLE_LEAVE_MSG.equalsIgnoreCase("on")) {
                            sendOfflineMsg(textMsgEt.getText().toString());
                        } else {

                            OnSessionEvents onSessionEvents = AcquireApp.onSessionEvents;
                            if (onSessionEvents != null) {
                                onSessionEvents.noAgentAvailable();
                            }

                            /**
                             * Toast message will not be visible if custom variable disableNoAgent is true.
                             */

                            if (!AcquireApp.getInstance().isDisableNoAgent()) {
                                Toast.makeText(AcquireApp.application,
                                        LocalizedStrings.translate("no agents are available at the moment."), Toast.LENGTH_SHORT).show();
                            }
                        }

                    }
                } else {
                    Toast.makeText(getMainObject(), LocalizedStrings.translate("Please enter your message."), Toast.LENGTH_SHORT).show();
                }
            }
        });

        textMsgEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every non-blank edit emits typing and suggestion events. The empty text set by
                // sendMsg after sending fires this too and is skipped.
                if (textMsgEt.getText().toString().trim().length() > 0) {
                    sendTyped(textMsgEt.getText().toString().trim());
                }
            }
        });

        listViewChat.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Keeps the latest visible and total item counts and the first visible position
                // after each scroll.
                visibleItemCount = listViewChat.getChildCount();
                totalItemCount = mLayoutManager.getItemCount();
                firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();
            }
        });

        attachFileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Attaching needs both write storage and camera, because the dialog that follows
                // offers the camera.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ((ContextCompat.checkSelfPermission(getMainObject(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) ||
                        (ContextCompat.checkSelfPermission(getMainObject(), Manifest.permission.CAMERA)
                                != PackageManager.PERMISSION_GRANTED))) {
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 1011);
                } else {
                    startAttachFIle();
                }
            }
        });
    }

    /**
     * Set toolbar buttons based on agent audio and video events.
     */

    private void setToolbarButtons() {
        // Call buttons show only while a chat is active, the newest reply came from a human agent,
        // at least one call type is not hidden and the session is not cobrowse-only. Each button
        // is then shown or hidden by its own flag.
        if (currChatId != null && !isVirtualAgent()
                && (!VisitorData.hideVideo || !VisitorData.hideAudio) && !AcquireApp.getInstance().isThisCobrowseOnly()) {
            llButtons.setVisibility(View.VISIBLE);
            btnAudio.setVisibility(VisitorData.hideAudio ? View.GONE : View.VISIBLE);
            btnVideo.setVisibility(VisitorData.hideVideo ? View.GONE : View.VISIBLE);
        } else {
            llButtons.setVisibility(View.GONE);
        }
    }

    /**
     * Show the chat form.
     */

    private void showChatForm() {
        // Builds the pre-chat form from the account's form settings. A field is shown only when
        // the setting is "on" and the visitor value is still empty; the message field depends only
        // on its setting. If all five inputs end up hidden the form is skipped and the list shown.
        try {
            container.setVisibility(View.VISIBLE);
            listViewChat.setVisibility(View.GONE);
            txtTitle.setText(LocalizedStrings.translate(VisitorData.CHAT_FORM_HEADING));
            // A chat form text of "false" means none is configured, so the translated form heading
            // is shown instead.
            txtMsg.setText(VisitorData.mAccount.getSettings().getChatFormText().equalsIgnoreCase("false") ?
                    LocalizedStrings.translate(VisitorData.CHAT_FORM_HEADING) :
                    VisitorData.mAccount.getSettings().getChatFormText());
            llAgents.setVisibility(View.VISIBLE);
            txtAgents.setVisibility(View.GONE);
            JSONObject obj = new JSONObject(VisitorData.mAccount.getSettings().getFormSettings());
            final Setting settings = new Gson().fromJson(obj.toString(), Setting.class);
            this.setting = settings;
            etFName.setHint(settings.getOnlineNameText());
            etEmail.setHint(settings.getOnlineEmailText());
            etPhone.setHint(settings.getOnlinePhoneText());
            etHelp.setHint(settings.getOnlineMessageText());

            if (settings.getOnlineName().equalsIgnoreCase("on") && VisitorData.name.isEmpty()) {
                etFName.setVisibility(View.VISIBLE);
            } else {
                etFName.setVisibility(View.GONE);
            }

            if (settings.getOnlineEmail().equalsIgnoreCase("on") && VisitorData.email.isEmpty()) {
                etEmail.setVisibility(View.VISIBLE);
            } else {
                etEmail.setVisibility(View.GONE);
            }

            if (settings.getOnlinePhone().equalsIgnoreCase("on") && VisitorData.phone.isEmpty()) {
                etPhone.setVisibility(View.VISIBLE);
            } else {
                etPhone.setVisibility(View.GONE);
            }

            if (settings.getOnlineDepartment().equalsIgnoreCase("on") && VisitorData.dept.isEmpty()) {
                ddDept.setVisibility(View.VISIBLE);
            } else {
                ddDept.setVisibility(View.GONE);
            }

            etHelp.setVisibility(settings.getOnlineMessage().equalsIgnoreCase("on") ?
                    View.VISIBLE : View.GONE);

            if (etFName.getVisibility() == View.GONE && etEmail.getVisibility() == View.GONE
                    && etPhone.getVisibility() == View.GONE && etHelp.getVisibility() == View.GONE
                    && ddDept.getVisibility() == View.GONE) {
                container.setVisibility(View.GONE);
                listViewChat.setVisibility(View.VISIBLE);
            }

            // Position 0 holds the placeholder label, and departments follow in map order, so a
            // spinner position of 1 or more maps to a department label.
            final ArrayList<String> arrayList = new ArrayList<>();
            arrayList.add(settings.getOnlineDepartmentText());
            arrayList.addAll(VisitorData.mAccount.getDepartments().linkedHashMap.values());

            final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, arrayList);


            final ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this,
                    android.R.layout.simple_spinner_item, arrayList) {

                @Override
                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                    View mView = super.getDropDownView(position, convertView, parent);
                    TextView mTextView = (TextView) mView;
                    // Entries that isEnabled rejects are drawn grey and the rest black.
                    if (isEnabled(position)) {
                        mTextView.setTextColor(Color.BLACK);
                    } else {
                        mTextView.setTextColor(Color.GRAY);
                    }
                    return mView;
                }

                @Override
                public boolean isEnabled(int position) {

                    // Position 0 counts as enabled when there is at least one agent. Other
                    // positions are enabled when some agent's department list contains that
                    // label's key. For example, with departments {"3":"Sales"} and one agent in
                    // "3", "Sales" is enabled; with no agents every entry is disabled.
                    boolean hasAgentInDepartment = false;

                    for (int i = 0; i < VisitorData.mAccount.getAgents().size(); i++) {

                        if (position == 0 || VisitorData.mAccount
                                .getAgents().get(i).getDepartments().contains(
                                        getKeyByValue(VisitorData.mAccount.getDepartments().linkedHashMap,
                                                arrayList.get(position))))
                            hasAgentInDepartment = true;
                    }

                    return hasAgentInDepartment;
                }
            };
            ddDept.setAdapter(spinnerArrayAdapter);


        } catch (Exception e) {
            e.printStackTrace();
        }
        // This second check runs even if the form setup above threw, and leaves out the message
        // field. When the four identity inputs are hidden the list is shown, and the auto message
        // is added if one is set.
        if (etFName.getVisibility() == View.GONE && etEmail.getVisibility() == View.GONE
                && etPhone.getVisibility() == View.GONE && ddDept.getVisibility() == View.GONE) {
            container.setVisibility(View.GONE);
            listViewChat.setVisibility(View.VISIBLE);

            if (!(VisitorData.AUTO_MESSAGE.isEmpty())) {
                addAutoMessage();
            }
        }

        // The send button's label comes from ChatStrings directly, without translation.
        btnSend.setText(ChatStrings.conversationLabel);

        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = etFName.getText().toString().trim();
                String email = etEmail.getText().toString().trim();
                String phone = etPhone.getText().toString().trim();
                String message = etHelp.getText().toString().trim();
                String remarks = VisitorData.remark;
                try {
                    // Checks run in order: name required, email required, email format,
                    // department, phone required, phone format. The first failure focuses its
                    // field, or shows a toast for the department, and stops the send.
                    if (etFName.getVisibility() == View.VISIBLE && name.isEmpty()) {
                        if (setting.getOnlineName().equalsIgnoreCase("on") &&
                                setting.getOnlineNameReq().equalsIgnoreCase(REQ)) {
                            etFName.setError("Please fill out this field");
                            etFName.requestFocus();
                            return;
                        }
                    }
                    if (etEmail.getVisibility() == View.VISIBLE && email.isEmpty()) {
                        if (setting.getOnlineEmail().equalsIgnoreCase("on") &&
                                setting.getOnlineEmailReq().equalsIgnoreCase(REQ)) {
                            etEmail.setError("Please fill out this field");
                            etEmail.requestFocus();
                            return;
                        }
                    }
                    // A filled email is checked against the platform email pattern even when the
                    // field is optional.
                    if (!email.isEmpty()) {
                        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                            etEmail.setError("Please fill correct email address");
                            etEmail.requestFocus();
                            return;
                        }
                    }
                    if (ddDept.getVisibility() == View.VISIBLE) {
                        if (setting.getOnlineDepartment().equalsIgnoreCase("on") &&
                                (ddDept.getSelectedItemPosition() == 0) &&
                                setting.getOnlineDepartmentReq().equalsIgnoreCase(REQ)) {
                            Toast.makeText(AQR_ChatActivity.this, "Please select department", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }

                    if (etPhone.getVisibility() == View.VISIBLE && phone.isEmpty()) {
                        if (setting.getOnlinePhone().equalsIgnoreCase("on") &&
                                setting.getOnlinePhoneReq().equalsIgnoreCase(REQ)) {
                            etPhone.setError("Please fill out this field");
                            etPhone.requestFocus();
                            return;
                        }
                    }

                    if (!phone.isEmpty()) {
                        if (!AppUtils.isValidPhone(phone)) {
                            etPhone.setError("Please fill correct phone number");
                            etPhone.requestFocus();
                            return;
                        }
                    }

                    // Only after validation passes is the form hidden, so a failed check leaves it
                    // on screen.
                    container.setVisibility(View.GONE);
                    listViewChat.setVisibility(View.VISIBLE);


                    // Only values from visible inputs overwrite VisitorData, so details the
                    // visitor gave earlier are kept; the socket manager then sends the current
                    // details.
                    if (etFName.getVisibility() == View.VISIBLE) {
                        VisitorData.name = name;
                    }
                    if (etEmail.getVisibility() == View.VISIBLE) {
                        VisitorData.email = email;
                    }
                    if (etPhone.getVisibility() == View.VISIBLE) {
                        VisitorData.phone = phone;
                    }
                    if (etFName.getVisibility() == View.VISIBLE) {
                        VisitorData.name = name;
                    }
                    if (ddDept.getVisibility() == View.VISIBLE) {
                        // The department is stored as the spinner position text, e.g. "2".
                        // startChat looks up the department key from the selected label when a
                        // position above 0 is chosen.
                        VisitorData.dept = ddDept.getSelectedItemPosition() + "";
                    }
                    ChatSocketManager.getInstance().sendVisitorDetails();

                    // With an agent available the chat opens as video or audio when onNewIntent
                    // set those flags, otherwise as text only when a message was typed. Without an
                    // agent the whole form is sent as an offline message.
                    if (ChatSocketManager.getInstance().agentAvailable) {
                        if (startVideo) {
                            startChat(name, email, phone, message, remarks, "video");
                        } else if (startAudio) {
                            startChat(name, email, phone, message, remarks, "audio");
                        } else if (!message.isEmpty()) {
                            startChat(name, email, phone, message, remarks, "text");
                        }
                    } else {
                        sendOfflineMsgAll(name, email, phone, message, remarks);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Appends a feedback form row for a finished chat. The chat id must parse as a long, or
     * NumberFormatException reaches the caller.
     */
    private void showFeedBackView(String chatId) {

        ChatItem chatItem = new ChatItem();
        chatItem.isMine = ChatItem.TYPE_FEEDBACK_FORM;
        chatItem.setId(curThreadId);
        chatItem.setChatId(Long.parseLong(chatId));
        chatListMain.add(chatItem);
        messageAdapter.notifyItemInserted(chatListMain.size());
        listViewChat.scrollToPosition(chatListMain.size());
    }

    /**
     * Show progress bar while sending text message
     */

    private void showProgress(boolean isSend) {
        // Swaps the send icon for a spinner while a text message is in flight; file sends skip it.
        if (isSend) {
            sendMsgButton.setVisibility(View.GONE);
            sendProgress.setVisibility(View.VISIBLE);
        } else {
            sendMsgButton.setVisibility(View.VISIBLE);
            sendProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Show details of visitor if user has not provided on agent's request
     */

    private void showUpdateDetails() {
        ChatItem item = new ChatItem();
        item.isMine = ChatItem.TYPE_GET_NOTIFIED;
        chatListMain.add(item);
        messageAdapter.notifyItemInserted(chatListMain.size());
        listViewChat.scrollToPosition(chatListMain.size());
    }

    /**
     * Start Attach File intent for gallery and open Camera for a photo click
     */

    private void startAttachFIle() {
        // Offers gallery or camera. The gallery path opens a chooser, and a missing chooser app is
        // ignored. The camera path is refused during a video call and otherwise writes to
        // AQR_<millis>.jpg in the public Pictures folder through a file Uri.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(LocalizedStrings.translate("Upload File"));
        alertDialog.setMessage(LocalizedStrings.translate("How do you want to upload your file?"));
        alertDialog.setPositiveButton(LocalizedStrings.translate("Gallery"), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                isFromCamera = false;
                Intent intent = Intent.createChooser(FileUtils.createGetContentIntent(), "Select a file to attach");
                try {
                    startActivityForResult(intent, FILE_ATTACH);
                } catch (ActivityNotFoundException ex) {
                    // no app can handle the chooser
                }
            }
        });
        alertDialog.setNegativeButton(LocalizedStrings.translate("Camera"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                if (CallManager.getInstance() != null && CallManager.inCall
                        && CallManager.callType.equals(CallType.VIDEO)) {
                    Toast.makeText(getMainObject(), "Disconnect video call first.", Toast.LENGTH_SHORT).show();
                    return;
                }
                isFromCamera = true;

                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                String imgName = "AQR_" + System.currentTimeMillis() + ".jpg";
                File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), imgName);
                // The file Uri is passed to the camera app; onCreate sets an empty VM policy, so
                // StrictMode does not flag this. OUTPUT_URI is kept because the camera result
                // carries no data Uri.
                OUTPUT_URI = Uri.fromFile(file);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, OUTPUT_URI);
                intent.putExtra("return-data", true);
                startActivityForResult(intent, FILE_ATTACH);
            }
        });
        alertDialog.show();
    }

    /**
     * Start Chat Intent to send first message of user .
     *
     * @param name    name object to be sent
     * @param email   email object to be sent
     * @param phone   phone object to be sent
     * @param message message object to be sent
     * @param type    message type
     * @param remarks remarks object to be sent
     */

    private void startChat(String name, String email, String phone, final String message, String remarks, final String type) {
        // Each id list, when present, first resets availability to false and then sets it back if
        // a matching agent is found. The onlineAgentIds block runs second, so when that list is
        // non-null its result alone decides.
        boolean agentAvailable = true;

        // agentSessionIds, when present, are matched against agents' department lists.
        // onlineAgentIds, when present, are matched against agent ids parsed as longs. For
        // example, onlineAgentIds ["12"] with an account agent whose id is 12 leaves
        // agentAvailable true.
        if (ChatSocketManager.getInstance().agentSessionIds != null) {
            agentAvailable = false;
            for (int j = 0; j < ChatSocketManager.getInstance().agentSessionIds.size(); j++) {

                for (int i = 0; i < ChatSocketManager.getInstance().getAgents().size(); i++) {

                    if (VisitorData.mAccount.getAgents().get(i)
                            .getDepartments().contains(ChatSocketManager.getInstance().agentSessionIds.get(j).toString())) {
                        agentAvailable = true;
                    }

                }
            }
        }

        if (ChatSocketManager.getInstance().onlineAgentIds != null) {
            agentAvailable = false;
            for (int j = 0; j < ChatSocketManager.getInstance().onlineAgentIds.size(); j++) {

                for (int i = 0; i < VisitorData.mAccount.getAgents().size(); i++) {

                    if (VisitorData.mAccount.getAgents().get(i)
                            .getId() == Long.parseLong(ChatSocketManager.getInstance().onlineAgentIds.get(j))) {
                        agentAvailable = true;
                    }

                }
            }

        }

        // No matching agent sends the text as an offline message on this path, whatever the
        // leave-message setting.
        if (!agentAvailable) {
            sendOfflineMsg(message);
        } else {
            JSONObject object = new JSONObject();
            try {
                JSONObject fieldObj = new JSONObject();
                fieldObj.put("custom_field", VisitorData.fields);
                object.put("agent", null);
                object.put("name", name);
                object.put("email", email);
                object.put("phone", phone);
                // Custom fields are nested under custom_field and sent as a JSON string, not as an
                // object.
                object.put("fields", fieldObj.toString());
                object.put("message", message);
                object.put("remarks", remarks);
                object.put("page", "Android SDK");
                object.put("thread_id", curThreadId);


                // Thread meta fields from the intent are only attached when the host hides the
                // chat list.
                if (AcquireApp.getInstance().isHideChatList() && getIntent().hasExtra("meta_fields")) {
                    object.put("thread_meta_field", getIntent().getStringExtra("meta_fields"));
                }

                // The department key is looked up from the spinner's selected label. A
                // non-empty VisitorData.dept is used only when no department is selected.
                if (ddDept.getSelectedItem() != null && ddDept.getSelectedItemPosition() > 0) {
                    object.put("department", getKeyByValue(VisitorData.mAccount.getDepartments().linkedHashMap, ddDept.getSelectedItem().toString()));
                } else if (!VisitorData.dept.isEmpty()) {
                    object.put("department", VisitorData.dept);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            AcquireApp.showErrorLog("OnlineObj " + object);

            // chat_start takes an empty array, the chat type, the details object, the message and
            // false. The ack only stops the spinner and sets isSent to 2. The chat id itself comes
            // back later through data().
            ChatSocketManager.getInstance().getMainEmitter().emit("chat_start", new Ack() {

                @Override
                public void call(Object... args) {
                    try {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showProgress(false);
                                isSent = 2;
                            }
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new JSONArray(), type, object, message, false);
        }
    }

    /**
     * Start Chat Intent to send first message of user .
     *
     * @param fileJson json object to be sent
     */

    private void startChatFile(final JSONObject fileJson) {

        // Opens a new chat whose first message is a file: visitor details are blank, message_type
        // is "file", and the file JSON goes as a string under the "text" chat type.
        JSONObject object = new JSONObject();
        try {
            object.put("message_type", "file");
            object.put("name", "");
            object.put("email", "");
            object.put("phone", "");
            object.put("page", "Android SDK");
            object.put("thread_id", curThreadId);
            object.put("department", "");


            if (AcquireApp.getInstance().isHideChatList() && getIntent().hasExtra("meta_fields")) {
                object.put("thread_meta_field", getIntent().getStringExtra("meta_fields"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


        ChatSocketManager.getInstance().getMainEmitter().emit("chat_start", new Ack() {

            @Override
            public void call(Object... args) {
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showProgress(false);
                            isSent = 2;
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new JSONArray(), "text", object, fileJson.toString(), false);

    }

    private void timeOutMethod(final int i) {

        // Posts on the calling thread's looper when it has one, otherwise on the main looper. The
        // Toast and setText calls below need that to be the main thread.
        Handler mHandler = Looper.myLooper() != null ? new Handler(Looper.myLooper()) : new Handler(Looper.getMainLooper());

        mHandler.postDelayed(new Runnable() {
            public void run() {
                try {
                    // Only mode 1 acts. After 15 s it stops the spinner, and if no echo arrived
                    // (isSent still 0) it warns and puts the last message back in the input.
                    if (i == 1) {
                        showProgress(false);
                        if (isSent == 0) {
                            Toast.makeText(getMainObject(), "Message not delivered.", Toast.LENGTH_SHORT).show();
                            textMsgEt.setText(mainSentMsg.toString());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 15 * 1000);
    }

    /**
     * Get chat data to set it in UI
     */

    @Override
    public void data(final String chatId, ChatObj obj) {
        // Adopts the first chat id the socket reports when this screen has none. The id is
        // mirrored into the socket manager with its thread id, which must exist in chatsById.
        if (currChatId == null || currChatId.isEmpty()) {
            currChatId = chatId;
            ChatSocketManager.getInstance().chatSessionId = currChatId;
            curThreadId = ChatSocketManager.getInstance().chatsById.get(chatId).getThreadId();
            ChatSocketManager.getInstance().threadId = curThreadId;
        }

        // The check waits 500 ms, then adds the waiting notice once if the chat is still the
        // current one and its status is "pending".
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (currChatId != null && currChatId.equalsIgnoreCase(chatId)) {
                    mChatObj = ChatSocketManager.getInstance().chatsById.get(currChatId);

                    if (mChatObj.getStatus().equalsIgnoreCase("pending") && !waitMsgAdded) {
                        waitMsgAdded = true;
                        addWaitMessage();
                    }
                }
            }
        }, 500);

    }

    @Override
    public void extra(final String msg, int code) {

        // Code 0 with the current chat id means the chat ended. currChatId is cleared, the call
        // buttons hide, and a feedback form row is added for it.
        if (code == 0 && msg.equalsIgnoreCase(currChatId)) {
            currChatId = null;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setToolbarButtons();
                    showFeedBackView(ChatSocketManager.getInstance().chatsById.get(msg).getId());

                }
            });

        } else if (code == -2) {
            // Code -2 carries a JSON thread event; for this thread every row is marked seen and
            // the list redrawn.
            try {
                JSONObject data = new JSONObject(msg);

                String threadId = data.optString("thread_id");

                if (curThreadId.equalsIgnoreCase(threadId)) {
                    for (int i = 0; i < chatListMain.size(); i++) {
                        chatListMain.get(i).seen = "seen";
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            messageAdapter.notifyDataSetChanged();
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Returns "" when the URL has no extension or the extension is unknown, which MediaType.parse
     * turns into null.
     */
    public String getMimeType(String url) {
        String type = null;
        // Extension lookup works on URL text, which is why callers replace spaces with %20 before
        // calling.
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);

        if (extension != null) {
            type = MimeTypeMap.getSingleton()
                    .getMimeTypeFromExtension(extension);
        }
        return type == null ? "" : type;
    }

    public void hideBotBtns() {
        // Bot reply chips and the message input take turns on screen; removing the chips brings
        // back the input and its focus.
        botBtns.removeAllViews();
        botBtns.setVisibility(View.GONE);
        findViewById(AppResources.IdRes.msgInputLay).setVisibility(View.VISIBLE);
        textMsgEt.requestFocus();
    }

    public void hideToolbar() {
        findViewById(AppResources.IdRes.toolBarChat).setVisibility(View.GONE);
    }

    /**
     * This method is used to identify message type.
     *
     * @param data    data json array from backend
     * @param msgFlag Type of message
     */

    @Override
    public void newMsg(JSONArray data, final int msgFlag) {

        // Builds one row from a live message. Flag 2 is a bot feedback placeholder whose on/off
        // state is data[4]. Flag 1 is a bot message given as JSON in data[4]. Any other flag is a
        // full server message at data[2], parsed like a history row. Flags 1 and 2 share a fixed
        // msgId.
        try {

            ChatItem chatItem;
            Gson gson = new Gson();

            chatItem = new ChatItem();
            JSONObject obj;
            if (msgFlag == 2) {
                boolean isActivate = data.optBoolean(4);
                chatItem.name = "";
                chatItem.isBotFeedbackActivate = isActivate;
                chatItem.isMine = ChatItem.TYPE_BUTTON;
                chatItem.time = "just now";
                chatItem.timeInMilis = System.currentTimeMillis();
                chatItem.type = "message";
                chatItem.msg = "";
                chatItem.msgId = "2147483647";

            } else if (msgFlag == 1) {
                obj = new JSONObject(data.optString(4));
                chatItem.name = obj.optString("author");
                chatItem.isMine = ChatItem.TYPE_BUTTON;
                chatItem.setDateCreated(obj.optString("time"));
                chatItem.time = TimeUtils.formatRelativeDate(getMainObject(),
                        new TimeStamp(chatItem.getDateCreated()).getTimeMillis());
                chatItem.timeInMilis = new TimeStamp(chatItem.getDateCreated()).getTimeMillis();
                chatItem.msg = obj.getString("message");
                chatItem.type = "message";
                chatItem.msgId = "2147483647";

            } else {
                chatItem.name = "";
                chatItem = gson.fromJson(data.getJSONObject(2).toString(), ChatItem.class);
                chatItem.timeInMilis = new TimeStamp(data.getJSONObject(2).getString("date_created")).getTimeMillis();
                if (data.getJSONObject(2).has("user")) {
                    chatItem.name = data.getJSONObject(2).getJSONObject("user").optString("name");
                    if (data.getJSONObject(2).getJSONObject("user").getString("type").equals("bot") ||
                            data.getJSONObject(2).getString("message").contains("^^^")) {
                        chatItem.isMine = ChatItem.TYPE_BUTTON;
                    }
                }
                // sender type and name of the previous message
                String prevSenderKind = "";
                String prevSenderName = "";
                // The previous row's kind and sender name drive the header choice, and a gap over
                // two minutes marks "group".
                if (chatListMain != null && !chatListMain.isEmpty()) {
                    String prevSelfKind = chatListMain.get(chatListMain.size() - 1).isMine == ChatItem.TYPE_SELF ? "self" : "";
                    prevSenderKind = chatListMain.get(chatListMain.size() - 1).isMine == ChatItem.TYPE_OTHER ? "other" : prevSelfKind;
                    prevSenderName = chatListMain.get(chatListMain.size() - 1).name;
                    if (chatItem.timeInMilis - chatListMain.get(chatListMain.size() - 1).timeInMilis > timeSpanForMessageGrouping) {
                        chatItem.showTime = "group";
                    }
                }


                // Unlike addGroupingMsg, the sender checks here run after "group" and can replace
                // it. For example, a visitor message five minutes after an agent message first
                // gets "group", then "self" because the previous kind was "other".
                if (chatItem.getSenderType().equalsIgnoreCase("visitor")) {
                    chatItem.isMine = ChatItem.TYPE_SELF;
                    if (!prevSenderKind.equalsIgnoreCase("self")) {
                        chatItem.showTime = "self";
                    }

                } else {
                    chatItem.isMine = ChatItem.TYPE_OTHER;
                }

                // Bot and agent rows start a new header when the previous row was not from the
                // other side or had a different sender name.
                if ((chatItem.getSenderType().equalsIgnoreCase("bot") || chatItem.getSenderType().equalsIgnoreCase("agent"))) {
                    if (!prevSenderKind.equalsIgnoreCase("other") || !prevSenderName.equalsIgnoreCase(chatItem.name)) {
                        chatItem.showTime = "other";
                    }
                }

                if (chatItem.type.equals("event")) {
                    chatItem.isMine = ChatItem.TYPE_EVENT;
                }
                String smsg = data.getJSONObject(2).getString("message");

                // The previous button row loses its buttons before a new "^^^" message takes the
                // slot, so only the newest offers replies.
                if (msgBtnPos.get(1) != null) {
                    msgBtnPos.get(1).isMine = ChatItem.TYPE_OTHER;
                }

                if (smsg.contains("^^^")) {
                    chatItem.isMine = ChatItem.TYPE_BUTTON;
                    msgBtnPos.put(1, chatItem);
                }
                // type is taken again from the raw JSON so the branches below follow the server's
                // value.
                chatItem.type = data.getJSONObject(2).getString("type");
                chatItem.time = TimeUtils.formatRelativeDate(AcquireApp.application,
                        new TimeStamp(data.getJSONObject(2).getString("date_created")).getTimeMillis());
                chatItem.msgId = data.getJSONObject(2).getString("id");
                chatItem.setSenderId(data.getJSONObject(2).getString("sender_id"));

                // Own unseen messages copy the seen state of the row before them, or count as seen
                // on an empty list. Unseen messages from others stay unseen locally and a seen
                // receipt goes back to their sender.
                if (chatItem.seen.equals("seen")) {
                    chatItem.msgStatus = 2;
                } else if (chatItem.seen.equals("unseen") && chatItem.isMine == ChatItem.TYPE_SELF) {
                    if (chatListMain.size() == 0) {
                        chatItem.msgStatus = 2;
                    } else {
                        if (chatListMain.get(chatListMain.size() - 1).msgStatus == 2) {
                            chatItem.msgStatus = 2;
                        } else {
                            chatItem.msgStatus = 1;
                        }
                    }
                } else if (chatItem.seen.equals("unseen")) {
                    chatItem.msgStatus = 1;
                    sendSeenStatus(chatItem.getSenderId());//sending seen status in case of chatroom
                }

                // A message or event echo ends the send spinner and sets isSent to 1, which keeps
                // timeOutMethod from restoring the text.
                if (chatItem.type.equals("message") || chatItem.type.equals("event")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showProgress(false);
                        }
                    });

                    this.isSent = 1;
                    chatItem.msg = smsg;
                } else if (chatItem.type.equals("file")) {
                    chatItem.msg = "";
                    if (smsg.startsWith("[")) {
                        JSONObject obj1 = new JSONArray(smsg).getJSONObject(0);
                        if (obj1.isNull("error")) {
                            try {
                                chatItem.url = obj1.optString("fileThumb");
                            } catch (Exception e) {
                                e.printStackTrace();
                                chatItem.url = "";
                            }
                            chatItem.fullUrl = obj1.getString("fileUrl");
                            chatItem.fileSize = obj1.getString("fileSize");
                            chatItem.fileName = obj1.getString("fileName");
                        } else {
                            chatItem.url = "";
                            chatItem.fullUrl = "";
                            chatItem.fileSize = "";
                        }

                    } else {
                        JSONObject obj1 = new JSONObject(data.optJSONObject(2).optString("message"));
                        try {
                            chatItem.url = obj1.optString("fileThumb");
                        } catch (Exception e) {
                            e.printStackTrace();
                            chatItem.url = "";
                        }
                        chatItem.fullUrl = obj1.getString("fileUrl");
                        chatItem.fileSize = obj1.getString("fileSize");
                        chatItem.fileName = obj1.getString("fileName");
                    }
                } else if (chatItem.type.equals("img-only")) {
                    JSONObject obj1 = new JSONObject(smsg);
                    String url = obj1.optString("imgUrl");
                    chatItem.msg = "<p><span><b>" + obj1.optString("title") + "</b></span><br><i>" + obj1.optString("desc") + "</i><br><img src=\"" + url + "\" >" + "</p>";
                } else if (chatItem.type.equals("cards")) {
                    chatItem.isMine = ChatItem.TYPE_CAROSOULE;
                    chatItem.msg = smsg;
                }
            }

            // The row is added off the UI thread; the posted refresh redraws everything for the
            // placeholder and inserts otherwise.
            chatListMain.add(chatItem);
            final ChatItem finalMsg = chatItem;

            getMainObject().runOnUiThread(new Runnable() {
                public void run() {
                    if (msgFlag == 2) {
                        messageAdapter.notifyDataSetChanged();
                    } else {
                        messageAdapter.notifyItemInserted(chatListMain.size());
                    }
                    typingText.setText("");
                    if (chatListMain.size() > 0) {
                        listViewChat.scrollToPosition(chatListMain.size());
                        // A bot reply hides the call buttons, and any other non-visitor sender
                        // with a type recomputes them.
                        if (finalMsg.getSenderType().equals("bot")) {

                            llButtons.setVisibility(View.GONE);
                        } else if (!finalMsg.getSenderType().equals("visitor") && !finalMsg.getSenderType().equals("")) {
                            setToolbarButtons();

                        }
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Get file result after file is selected and initiate file upload
     */

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Turns the chosen or captured file into an upload. Images other than GIF are compressed
        // first, and files over 30 MB (31457280 bytes) are refused. isFromCamera is cleared before
        // path lookup so the next pick starts from the gallery default.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case FILE_ATTACH:
                if (resultCode == Activity.RESULT_OK) {

                    // A camera result carries no data Uri, so the stored OUTPUT_URI is used
                    // instead.
                    final Uri uri = isFromCamera ? OUTPUT_URI : data.getData();
                    // Get the File path from the Uri
                    try {
                        isFromCamera = false;
                        String path = FileUtils.getPath(this, uri);

                        final MediaType mediaType = MediaType.parse(getMimeType(path.replace(" ", "%20")));

                        // The extension is taken from the text after the last '.'.
                        String ext = path.substring(path.lastIndexOf(".") + 1);
                        // An unknown MIME type gives a null MediaType, so such files are uploaded
                        // without compression.
                        if (mediaType != null &&
                                mediaType.type().equalsIgnoreCase("image") &&
                                !ext.equalsIgnoreCase("gif")) {
                            path = compressImage(path);
                        }


                        long maxSizeBytes = 30 * 1024 * 1024; // 30mb

                        File file = new File(path);
                        long currSize = file.length();
                        if (currSize <= maxSizeBytes) {
                            uploadFile(path);
                        } else {
                            Toast.makeText(this, LocalizedStrings.translate("File Not Supported"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Toast.makeText(this, LocalizedStrings.translate("File Not Supported"), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // While the image viewer is open, Back only removes it and clears the flag; otherwise the
        // activity finishes as usual.
        if (imageFragVisible) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.remove(imgFrag);
            fragmentTransaction.commit();

            getFragmentManager().executePendingTransactions();
            imageFragVisible = false;
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Set up emoji support and views and load the chat thread.
     *
     * @param savedInstanceState Bundle from intent
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: emoji support, layout, listener registration and intent extras come
        // first. Views, listeners and the adapter follow, and only then is history loaded or the
        // form shown.
        super.onCreate(savedInstanceState);
        initStatusBar();

        emojiConvertor = new EmojiManager();
        handler = new Handler(Looper.getMainLooper());

        // An empty VM policy leaves StrictMode's VM checks off, including file Uri exposure used
        // by the camera intent.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        // Emoji rendering uses a downloadable emoji font whose provider is checked against the
        // certificate array resource; both init callbacks are left empty.
        FontRequest fontRequest = new FontRequest(
                "com.google.android.gms.fonts",
                "com.google.android.gms",
                "Noto Color Emoji Compat",
                AppResources.Array.com_google_android_gms_fonts_certs);

        EmojiCompat.Config config = new FontRequestEmojiCompatConfig(getApplicationContext(), fontRequest)
                .registerInitCallback(new EmojiCompat.InitCallback() {
                    @Override
                    public void onInitialized() {

                    }

                    @Override
                    public void onFailed(@Nullable Throwable throwable) {

                    }
                });


        try {
            EmojiCompat.init(config);
            setContentView(AppResources.Layout.activity_chat_aqr);
            // The socket manager calls this activity for live chat events until onDestroy clears
            // the listener.
            ChatSocketManager.getInstance().chatMsgListener = this;

            if (getIntent().hasExtra("thread_id")) {
                curThreadId = getIntent().getStringExtra("thread_id");
                ChatSocketManager.getInstance().threadId = curThreadId;
                // An offline thread keeps currChatId empty, so sends start a new chat instead of
                // posting to an ended one.
                if (!getIntent().getBooleanExtra("is_offline", false)) {
                    currChatId = getIntent().getStringExtra("chat_id");
                    ChatSocketManager.getInstance().chatSessionId = currChatId;
                }
                mChatObj = ChatSocketManager.getInstance().chatsById.get(currChatId);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        initViews();
        setListner();
        addRecyclerView();

        // A real thread loads history from page 1; no thread or "-2" shows the pre-chat form.
        if (curThreadId != null && !curThreadId.isEmpty() && !curThreadId.equalsIgnoreCase("-2")) {
            pageCount = 1;
            chatListMain.clear();
            chatList.clear();
            addArrayList("999999999998",false);
        } else {
            showChatForm();
        }

        if (getIntent().hasExtra("message")) {
            String message = getIntent().getStringExtra("message");

            if (message != null) {
                // start a new chat with the message passed in the intent
                if (curThreadId.equals("-2")) {
                    startChat(VisitorData.name, VisitorData.email, VisitorData.phone, message, "", "text");
                }
            }

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the listener stops socket callbacks from reaching views of a destroyed screen.
        AcquireApp.isChatStart = false;
        ChatSocketManager.getInstance().chatMsgListener = null;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Reuses this instance for another thread. Call flags trigger the matching button so the
        // permission path runs, thread and chat ids are taken from the intent, and the list, views
        // and adapter are rebuilt before history is fetched. moreButtonPressed keeps its value, so
        // after the first load this fetch takes the merge branch of setDataToList.
        pageCount = 1;
        if (intent.hasExtra("start_video")) {
            startVideo = true;
            btnVideo.performClick();
        } else if (intent.hasExtra("start_audio")) {
            startAudio = true;
            btnAudio.performClick();
        }

        if (intent.hasExtra("thread_id")) {
            curThreadId = intent.getStringExtra("thread_id");
            ChatSocketManager.getInstance().threadId = curThreadId;
            if (!intent.getBooleanExtra("is_offline", false)) {
                currChatId = intent.getStringExtra("chat_id");
                ChatSocketManager.getInstance().chatSessionId = currChatId;
            }

            mChatObj = ChatSocketManager.getInstance().chatsById.get(currChatId);
        }

        chatListMain = new Vector<>();
        mainSentMsg = "";
        imageFragVisible = false;
        chatList = new ArrayList<>();
        isSent = 0;

        initViews();
        setListner();
        addRecyclerView();

        addArrayList("999999999998",false);

        AppUtils.hideKeyboard(this);
    }

    /**
     * Notify UI of completed file download with its file path
     *
     * @param position Position index of message in active chat
     * @param fileurl  downloaded file path
     */

    @Override
    public void onNotifyFileDownload(int position, String fileurl) {

        // Called after a download finishes so the row opens the local copy next time instead of
        // downloading again.
        chatListMain.get(position).isFileExits = true;
        chatListMain.get(position).filePath = fileurl;
        messageAdapter.notifyItemChanged(position);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    /*
     * if permission is given -> continue the requested action, else -> show a message
     */

        if (requestCode == 1110) {
            // Video (1110) and audio (1111) stop at the first denial. Otherwise the call starts
            // when at least two results came back and no call has been started yet.
            for (int grantResult : grantResults) {
                if (grantResult == PackageManager.PERMISSION_DENIED) {
                    Toast.makeText(this, LocalizedStrings.translate("Please give permissions to capture audio and video"), Toast.LENGTH_LONG).show();
                    return;
                } else if (grantResults.length > 1 && !callStarted) {
                    startVideoCall();
                }
            }
            return;
        }

        if (requestCode == 1111) {
            for (int grantResult : grantResults) {
                if (grantResult == PackageManager.PERMISSION_DENIED) {
                    Toast.makeText(this, LocalizedStrings.translate("Please give permissions to use microphone"), Toast.LENGTH_LONG).show();
                    return;
                } else if (grantResults.length > 1 && !callStarted) {
                    startAudioCall();
                }
            }
            return;
        }

        if (requestCode == 1011) {
            for (int grantResult : grantResults) {
                if (grantResult == PackageManager.PERMISSION_DENIED) {
                    Toast.makeText(this, LocalizedStrings.translate("Please give permissions to access storage"), Toast.LENGTH_LONG).show();
                    break;
                }
            }
            // The attach dialog opens only when all three requested permissions were granted; the
            // result array is read by index 0 to 2.
            if (Arrays.toString(permissions).contains(Manifest.permission.CAMERA)) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED
                        && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                    startAttachFIle();
                }
            }
            return;
        }

        if (requestCode == 1013) {
            for (int grantResult : grantResults) {
                if (grantResult == PackageManager.PERMISSION_DENIED) {
                    Toast.makeText(this, LocalizedStrings.translate("Please give permissions to access storage"), Toast.LENGTH_LONG).show();
                    break;
                } else if (url != null) {
                    openFile(adapterPosition, messageId, url, fileSize, fileName, filePath, isFileExists);
                }
            }
            if (Arrays.toString(permissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    // With both storage permissions granted, CrashReporter becomes the default
                    // handler for uncaught exceptions.
                    Thread.setDefaultUncaughtExceptionHandler(new CrashReporter(""));
                }
            }

            return;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Both flags mark the chat as on screen, and the widget is told which thread is being
        // viewed.
        AcquireApp.isChatRunning = true;
        AcquireApp.isChatStart = true;

        changeWidgetState(true, "thread_chat.view." + curThreadId);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only isChatRunning is cleared when the screen leaves view; isChatStart stays set until
        // onDestroy.
        AcquireApp.isChatRunning = false;
    }

    /**
     * Add suggestion to UI
     *
     * @param suggestions list of suggestions
     */

    @Override
    public void onSuggestionAdd(ArrayList<Suggestion> suggestions) {

        // Suggestions arrive as HTML and are turned into plain text, using compact mode on API 24
        // and later. A new list is bound so the dropdown shows the latest set.
        suggetFormated = new CopyOnWriteArrayList<>();

        for (int i = 0; i < suggestions.size(); i++) {
            String formattedFinal = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    ? Html.fromHtml(suggestions.get(i).getFormatted(), Html.FROM_HTML_MODE_COMPACT).toString()
                    : Html.fromHtml(suggestions.get(i).getFormatted()).toString();
            suggetFormated.add(formattedFinal);
        }

        textMsgEt.post(new Runnable() {
            @Override
            public void run() {
                sugAdapter = new ArrayAdapter<String>(AQR_ChatActivity.this, AppResources.Layout.suggestion_aqr,
                        suggetFormated);
                // A threshold of 1 shows suggestions after one typed character, and the dropdown
                // is as wide as the display.
                textMsgEt.setThreshold(1);
                textMsgEt.setAdapter(sugAdapter);

                Point point = new Point();
                getWindowManager().getDefaultDisplay().getSize(point);
                textMsgEt.setDropDownWidth(point.x);
            }
        });
    }

    /**
     * Remove suggestions from UI
     */

    @Override
    public void onSuggestionRemove() {

        // The list is cleared in place and rebound so the dropdown empties.
        suggetFormated.clear();

        textMsgEt.post(new Runnable() {
            @Override
            public void run() {
                sugAdapter = new ArrayAdapter<String>(AQR_ChatActivity.this, AppResources.Layout.suggestion_aqr,
                        suggetFormated);
                textMsgEt.setThreshold(1);
                textMsgEt.setAdapter(sugAdapter);
            }
        });
    }

    /**
     * Open file which is clicked on a Chat panel
     *
     * @param position  Position index of message in active chat
     * @param messageId message id
     * @param url       url of file in chat
     * @param fileSize  size of file in chat
     * @param fileName  name of file in chat
     * @param filePath  file path if downloaded previously
     * @param isFileExits if file is downloaded previously
     */

    @Override
    public void openFile(final int position, final String messageId, final String url, final double fileSize, final String fileName,
                         final String filePath, final boolean isFileExits) {

        // The type is everything after the last dot in the URL. JPEG, BMP and PNG images under 5
        // MiB (5242880 bytes) open in the in-app viewer. Larger images and all other files go
        // through storage permission, then open from the local copy or after a download.
        final String fileType = url.substring(url.lastIndexOf(".") + 1,
                url.length());
        if (fileType.equalsIgnoreCase("jpg") || fileType.equalsIgnoreCase("jpeg")
                || fileType.equalsIgnoreCase("bmp") || fileType.equalsIgnoreCase("png")) {
            if (fileSize < 5 * 1048576) {

                // The toolbar is hidden 500 ms later, and the viewer fragment is added with a back
                // stack entry. imageFragVisible lets onBackPressed remove it.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        hideToolbar();
                    }
                }, 500);
                findViewById(AppResources.IdRes.imageFrag).setVisibility(View.VISIBLE);
                imgFrag = new ImageViewerFragment();
                Bundle arg = new Bundle();
                arg.putString("url", url);
                imgFrag.setArguments(arg);
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

                fragmentTransaction.setCustomAnimations(AppResources.Anim.slide_out_up_aqr, AppResources.Anim.fade_out_aqr);
                fragmentTransaction.add(AppResources.IdRes.imageFrag, imgFrag)
                        .addToBackStack("Image_AQR")
                        .commit();

                getFragmentManager().executePendingTransactions();

                imageFragVisible = true;
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1013);

                    // Arguments are parked in fields so onRequestPermissionsResult (1013) can call
                    // openFile again once access is granted.
                    this.url = url;
                    this.fileName = fileName;
                    this.messageId = messageId;
                    this.fileSize = fileSize;
                    this.filePath = filePath;
                    this.isFileExists = isFileExits;
                    this.adapterPosition = position;
                } else {
                    if (isFileExits) {
                        FileUtils.openFile(this, fileType, new File(filePath), fileName);
                    } else {
                        new DownloadTask(this, messageId, url, new DownloadTask.DownloadListener() {
                            @Override
                            public void onSuccess(File file) {
                                try {
                                    FileUtils.openFile(AQR_ChatActivity.this, fileType, file, fileName);
                                    // The download result is reported through the registered chat
                                    // listener so the row is marked as downloaded.
                                    ChatSocketManager.getInstance().chatMsgListener.onNotifyFileDownload(position, file.getAbsolutePath());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(String msg) {

                            }
                        }, fileSize, fileName).execute();
                    }
                    // The parked arguments are cleared once the request is handled, so a later
                    // permission result does not replay it.
                    this.url = null;
                    this.fileName = null;
                    this.messageId = null;
                    this.filePath = null;
                    this.fileSize = 0;
                    this.isFileExists = false;
                    this.adapterPosition = 0;
                }
            }
        } else {
            // Non-image files follow the same permission, local-open and download path as large
            // images.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1013);

                this.url = url;
                this.fileName = fileName;
                this.messageId = messageId;
                this.fileSize = fileSize;
                this.filePath = filePath;
                this.isFileExists = isFileExits;
                this.adapterPosition = position;
            } else {
                if (isFileExits) {
                    FileUtils.openFile(this, fileType, new File(filePath), fileName);
                } else {
                    new DownloadTask(this, messageId, url, new DownloadTask.DownloadListener() {
                        @Override
                        public void onSuccess(File file) {
                            try {
                                FileUtils.openFile(AQR_ChatActivity.this, fileType, file, fileName);
                                ChatSocketManager.getInstance().chatMsgListener.onNotifyFileDownload(position, file.getAbsolutePath());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(String msg) {

                        }
                    }, fileSize, fileName).execute();
                }
                this.url = null;
                this.fileName = null;
                this.messageId = null;
                this.filePath = null;
                this.fileSize = 0;
                this.isFileExists = false;
                this.adapterPosition = 0;
            }
        }
    }

    void openIntent(String ext, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (ext.equalsIgnoreCase("doc") || ext.equalsIgnoreCase("docx")) {
            intent.setDataAndType(Uri.fromFile(file), "text/*");
        } else if (ext.equalsIgnoreCase("xls") || ext.equalsIgnoreCase("xlsx")) {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.ms-excel");
        } else if (ext.equalsIgnoreCase("zip") || ext.equalsIgnoreCase("rar") || ext.equalsIgnoreCase("7z")) {
            intent.setDataAndType(Uri.fromFile(file), "application/zip");
        } else if (ext.equalsIgnoreCase("pdf")) {
            intent.setDataAndType(Uri.fromFile(file), "application/pdf");
        } else if (ext.equalsIgnoreCase("csv")) {
            intent.setDataAndType(Uri.fromFile(file), "text/csv");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "*/*");
        }

        startActivity(intent);

    }

    public void sendAckMsg() {
        ChatItem chatItem = new ChatItem();
        chatItem.isMine = ChatItem.TYPE_OTHER;
        // Adds a fixed thank-you reply and sets detailsAsked so the delayed contact prompt is not
        // shown again.
        chatItem.msg = "Thanks, \n As soon as possible we come online, we respond you by mail or on website.";
        chatItem.type = "message";
        chatItem.time = "just now";
        chatItem.timeInMilis = System.currentTimeMillis();
        chatItem.name = VisitorData.name;
        chatItem.showTime = "self";
        chatListMain.add(chatItem);
        messageAdapter.notifyItemInserted(chatListMain.size());
        listViewChat.scrollToPosition(chatListMain.size());
        detailsAsked = true;
    }

    /**
     * This method is used to send a message.
     *
     * @param message message to be sent
     * @param msgType type of message
     */

    public void sendMsg(final Object message, final String msgType, final String emitName) {
        // Sends on the active chat as a chat event with emitName and msgType, or opens a new text
        // chat with the stored visitor details when there is none. The last rows are refreshed,
        // the message is kept in mainSentMsg, and the input is cleared.
        isSent = 0;
        if (!msgType.equalsIgnoreCase("file")) {
            showProgress(true);
        }

        if (currChatId != null && !currChatId.isEmpty()) {
            ChatSocketManager.getInstance().getMainEmitter().emit("so_event_chat", null, currChatId,
                    emitName, msgType, emojiConvertor.encodeEmoji(String.valueOf(message)));
        } else {
            startChat(VisitorData.name, VisitorData.email,
                    VisitorData.phone, message.toString(), VisitorData.remark, "text");
        }
        // Redraws the last rows so their delivery marks update.
        messageAdapter.notifyItemRangeChanged(chatListMain.size() - 3, chatListMain.size());
        mainSentMsg = message;

        textMsgEt.setText("");
        typingText.setText("");

    }

    /**
     * Refresh the message at the given position so its bot reply buttons are shown.
     *
     * @param _position position of message
     */

    public void showBotBtns(final int _position) {
        // Posted so the redraw runs after the current layout pass.
        listViewChat.post(new Runnable() {
            @Override
            public void run() {
                messageAdapter.notifyItemChanged(_position);
            }
        });

    }

    @Override
    public void showToolbar() {
        findViewById(AppResources.IdRes.toolBarChat).setVisibility(View.VISIBLE);
    }

    /**
     * Start Audio call intent
     */

    synchronized void startAudioCall() {
        // Needs an active chat with a human agent. Without a room for the chat it asks the server
        // to add the rtcroom module through a "data" event. With a room it publishes the call
        // arguments, marked as outgoing audio, on the shared LiveData, which must happen on the
        // main thread.
        if (currChatId==null || isVirtualAgent()) {
            Toast.makeText(this, LocalizedStrings.translate("Start a conversation first"), Toast.LENGTH_SHORT).show();
            return;
        }
        callStarted = true;
        ChatSocketManager.chatActive = true;

        if (!CallManager.inCall) {
            try {
                CallManager.callType = CallType.AUDIO;
                if (ChatSocketManager.getInstance().chatRoomIds.get(currChatId) == null) {
                    JSONObject obj = new JSONObject();
                    JSONObject params = new JSONObject();
                    JSONObject modules = new JSONObject();
                    try {
                        modules.put("rtcroom", true);
                        params.put("modules", modules);
                        obj.put("params", params);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The chat id must be numeric here; it is sent as a long.
                    ChatSocketManager.getInstance().getMainEmitter().emit("so_event_chat", null, Long.parseLong(currChatId), "data", obj);
                } else {
                    Bundle args = new Bundle();
                    args.putString("chat_id", currChatId);
                    args.putString("chat_room_id", ChatSocketManager.getInstance().chatRoomIds.get(currChatId));
                    args.putString("thread_id", curThreadId);
                    args.putString("call_type", "audio");
                    args.putBoolean("outAudio", true);
                    AcquireApp.bundleMutableLiveData.setValue(args);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Start video call intent
     */

    synchronized void startVideoCall() {
        // Same flow as startAudioCall for video, except that CallManager.callType is not set and
        // no outAudio flag is added.
        if (currChatId == null || isVirtualAgent()) {
            Toast.makeText(this, LocalizedStrings.translate("Start a conversation first"), Toast.LENGTH_SHORT).show();
            return;
        }

        callStarted = true;
        ChatSocketManager.chatActive = true;

        if (!CallManager.inCall) {
            try {
                if (ChatSocketManager.getInstance().chatRoomIds.get(currChatId) == null) {
                    JSONObject obj = new JSONObject();
                    JSONObject params = new JSONObject();
                    JSONObject modules = new JSONObject();
                    try {
                        modules.put("rtcroom", true);
                        params.put("modules", modules);
                        obj.put("params", params);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    ChatSocketManager.getInstance().getMainEmitter().emit("so_event_chat", null, Long.parseLong(currChatId), "data", obj);
                } else {
                    Bundle args = new Bundle();
                    args.putString("chat_id", currChatId);
                    args.putString("chat_room_id", ChatSocketManager.getInstance().chatRoomIds.get(currChatId));
                    args.putString("thread_id", curThreadId);
                    args.putString("call_type", "video");
                    AcquireApp.bundleMutableLiveData.setValue(args);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Method to get seen status of all messages at a time
     */

    @Override
    public void status(JSONArray data, final int msgFlag) {

        try {
            // Marks every own message seen when the event is for the current chat, then redraws. A
            // null currChatId throws and is caught.
            if (currChatId.equals(String.valueOf(data.get(0)))) {
                for (int i = 0; i < chatListMain.size(); i++) {
                    if (chatListMain.get(i).isMine == ChatItem.TYPE_SELF) {
                        chatListMain.get(i).seen = "seen";
                        chatListMain.get(i).msgStatus = 2;
                    }
                }
            }

            getMainObject().runOnUiThread(new Runnable() {
                public void run() {
                    messageAdapter.notifyDataSetChanged();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Method to get typing status of particular agent
     */

    @Override
    public void typing(JSONArray data, int msgFlag) {

        try {
            // Shows the typing text for the current chat and clears it 3 s after the latest
            // update.
            if (currChatId.equals(String.valueOf(data.get(0)))) {

                final String msg = data.getString(2);

                if (getMainObject() != null) {
                    getMainObject().runOnUiThread(new Runnable() {
                        public void run() {
                            typingText.setText(msg);
                            handler.removeCallbacks(null);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    typingText.setText("");
                                }
                            }, 3000);
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Increment page count on new Thread data
     */

    @Override
    public void updateThread(String data, String type) throws JSONException {
        JSONObject obj = new JSONObject(data);
        // Each thread update that goes through this check moves pageCount forward by one.
        if (obj.optString("flag_page_increment") != null) {
            pageCount = ++pageCount;
        }

    }

    /**
     * Gives the inner callbacks this activity as their Activity.
     */
    private Activity getMainObject() {
        return this;
    }


}
