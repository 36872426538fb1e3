package com.elsalix.app.screens;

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
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.provider.FontRequest;
import androidx.databinding.DataBindingUtil;
import androidx.emoji2.text.EmojiCompat;
import androidx.emoji2.text.FontRequestEmojiCompatConfig;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.transition.ChangeBounds;
import androidx.transition.Fade;
import androidx.transition.Slide;
import androidx.transition.TransitionManager;
import androidx.transition.TransitionSet;

import com.elsalix.AcquireApp;
import com.elsalix.LocalizedStrings;
import com.elsalix.Utils.AccountInfo;
import com.elsalix.Utils.FileUtils;
import com.elsalix.Utils.TimeStamp;
import com.elsalix.Utils.TimeUtils;
import com.elsalix.app.AppController;
import com.elsalix.app.R;
import com.elsalix.app.Util.network.ConnectivityListener;
import com.elsalix.app.Util.network.ConnectivityUtil;
import com.elsalix.app.Util.network.ConnectivityWatcher;
import com.elsalix.app.activities.LiveChatActivity;
import com.elsalix.app.databinding.ChatMainNewFragmentBinding;
import com.elsalix.call.CallManager;
import com.elsalix.call2.EmojiManager;
import com.elsalix.callbacks.ChatActivityDelegates;
import com.elsalix.callbacks.ChatMsgUpdates;
import com.elsalix.database.FileDownloadDatabase;
import com.elsalix.sdk.activities.AQR_BaseActivity;
import com.elsalix.sdk.adapters.MessageAdapter;
import com.elsalix.sdk.enums.CallType;
import com.google.gson.Gson;
import com.elsalix.sdk.model.ChatItem;
import com.elsalix.sdk.model.ChatObj;
import com.elsalix.sdk.model.Suggestion;
import com.elsalix.sdk.model.VisitorData;
import com.elsalix.socket.ChatSocketManager;
import com.elsalix.socket.TlsSocketFactory;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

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
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Implements ChatMsgUpdates so that ChatSocketManager can push live events here once
 * loadChatIfVisible has set this instance as its chatMsgListener.
 */
public class ChatFragment extends Fragment implements ChatMsgUpdates {
    /**
     * One request code serves both the gallery chooser and the camera; onActivityResult tells them
     * apart through usingCamera, not through the code.
     */
    public static final int REQUEST_FILE_PICK = 10111;
    /**
     * Static, so every ChatFragment shares it and the one whose onCreateView ran last decides
     * which activity all of them post UI work to. It stays null until the first onCreateView.
     */
    private static LiveChatActivity chatActivity;
    ChatMainNewFragmentBinding binding;
    /**
     * 0 means the next handleMessages result replaces the whole list; 1 means the page is merged
     * in front of the existing rows. handleMessages and loadPreviousMessages both set it to 1, and
     * nothing shown here sets it back to 0.
     */
    public int loadState = 0;
    /**
     * Set by handleMessages to 1 when a load produced fewer than 20 rows and to 0 otherwise; the
     * first load counts the whole list, later pages count only the page.
     */
    public int lessThanPageSize = 0;
    /**
     * Only key 1 is used, by newMsg: it holds the latest message containing "^^^", which is
     * switched to isMine 0 when the next message arrives.
     */
    HashMap<Integer, ChatItem> pendingItemsByIndex = new HashMap<>();
    Bundle arguments;
    /**
     * Download records from FileDownloadDatabase, matched against messages with indexOf (so by
     * ChatItem.equals) to fill isFileExits and filePath. Refreshed in onCreate and onResume.
     */
    private ArrayList<ChatItem> savedFiles = new ArrayList<>();
    /**
     * The adapter's own backing list, kept oldest first. It is mutated both on socket threads
     * (handleMessages first load, newMsg) and on the UI thread, so each mutation needs a matching
     * notify call on the UI thread.
     */
    private ArrayList<ChatItem> messages = new ArrayList<>();
    /**
     * The last text passed to sendMessage; scheduleDeliveryTimeout puts it back into the input
     * when no delivery sign arrives.
     */
    private Object lastTypedText = "";
    private MessageAdapter adapter;
    /**
     * Rows from the most recent history page, oldest first, after duplicates already in messages
     * are dropped.
     */
    private ArrayList<ChatItem> newMessages = new ArrayList<>();
    /**
     * Delivery flag for the delivery timeout: sendMessage sets 0, an incoming message or event in
     * newMsg sets 1, and a chat_start ack sets 2; the timeout only complains while it is still 0.
     */
    private int sendStatus = 0;
    /**
     * threadId starts as "-2", which the offline senders treat as "no thread" and skip chat-id
     * lookup for. offlineChatId keeps the last chat id the offline senders resolved and is reused
     * when a later lookup finds none.
     */
    private String chatId, visitorId, threadId = "-2", offlineChatId;
    /**
     * Two rows from the same side whose timestamps differ by more than this many seconds are split
     * into separate groups.
     */
    private long groupingSeconds = 120;
    /**
     * pageNumber is sent with every history request; it goes up after each non-empty page and on
     * every updateThread call. chatPosition indexes ChatSocketManager's active chats list.
     */
    private int pageNumber = 1, chatPosition;
    private EmojiManager messageEncoder;
    private Handler typingHandler;
    /**
     * Set once a history page comes back empty; after that swipe-to-refresh only shows a toast and
     * the auto-fill in handleMessages stops asking.
     */
    private boolean noMoreMessages;
    private ConnectivityWatcher connectivityWatcher;
    private Uri cameraImageUri;
    private ProgressDialog progressDialog;
    /**
     * chatClosed is set when loadChatIfVisible finds the chat closed. usingCamera makes
     * onActivityResult take cameraImageUri instead of the result Intent's data.
     */
    private boolean chatClosed, usingCamera;
    /**
     * resumed and viewCreated must both be true before loadChatIfVisible does anything.
     */
    private boolean resumed;
    private boolean viewCreated;

    /**
     * Requests one page of thread history by emitting thread_message with visitorId, threadId, an
     * anchor messageId and the current pageNumber; the ack hands the JSON array to handleMessages.
     * It is synchronized, but the ack runs later on the socket's thread, so the lock only covers
     * building the request.
     */
    private synchronized void loadMessages(String messageId, final boolean refresh) {
        // Without a visitor id or a socket manager there is nothing to ask for, and the call
        // silently does nothing.
        if (visitorId == null) {
            return;
        }
        if (ChatSocketManager.getInstance() == null) {
            return;
        }
        ChatSocketManager.getInstance().getMainEmitter().emit("thread_message", new Ack() {
            @Override
            public void call(Object... args) {
                // Logs every ack argument; args[1] is expected to be the page array.
                for (int i = 0; i < args.length; i++) {
                    AcquireApp.showLogs("THREAD_MESSAGE : " + Integer.toString(i) + args[i]);
                }
                try {
                    // A missing or non-array args[1] throws, and the catch below drops the whole
                    // page without touching the list.
                    JSONArray ar = (JSONArray) args[1];
                    if (getChatActivity() != null) {
                        // The soft-input mode and list visibility are changed on the UI thread,
                        // posted, while the page itself keeps being parsed on the ack thread.
                        getChatActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (getChatActivity() == null) return;
                                getChatActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                                binding.listViewChat.setVisibility(View.VISIBLE);
                            }
                        });
                        // pageNumber only advances when rows came back; an empty page is the end
                        // of history and sets noMoreMessages instead.
                        if (ar.length() > 0) {
                            pageNumber++;
                        } else {
                            noMoreMessages = true;
                        }
                        // status true selects the parsing branch in handleMessages; the empty
                        // message string is only shown on the false branch.
                        handleMessages(ar, true, "", refresh);
                    }

                } catch (
                        Exception e) {
                    e.printStackTrace();
                }
            }
        }, visitorId.isEmpty() ? "null" : visitorId, threadId, messageId, pageNumber);

    }

    /**
     * Appends a system row (isMine 2) carrying VisitorData's offline-chat text after an offline
     * send; it runs on the UI thread and scrolls to the end.
     */
    private void addOfflineEvent() {
        if (getChatActivity() == null)
            return;
        getChatActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    ChatItem event = new ChatItem();
                    event.isMine = 2;
                    event.msg = VisitorData.OFFLINE_CHAT_EVENT_MESSAGE;
                    event.type = "system";
                    event.time = "just now";
                    // The row's timestamp is taken now, not from the server, so it sorts after the
                    // message that was just stored.
                    event.timeInMilis = System.currentTimeMillis();
                    event.name = VisitorData.name;

                    messages.add(event);
                    adapter.notifyItemInserted(messages.size());
                    binding.listViewChat.scrollToPosition(messages.size());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Creates the layout manager and the MessageAdapter over the shared messages list. Must run
     * after onCreateView, because it needs the binding and the static activity, which is passed
     * both as the delegates and as the context.
     */
    private void setupMessageList() {

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getChatActivity());
        binding.listViewChat.setLayoutManager(linearLayoutManager);
        // getActivity() is cast to AQR_BaseActivity here and to LiveChatActivity in onCreateView, so its
        // result must be both.
        adapter = new MessageAdapter(getChatActivity(), messages, (ChatActivityDelegates) getChatActivity(), ((AQR_BaseActivity) getActivity()).textColor);
        // With stable ids the adapter must return a fixed id per item, so rows keep their identity
        // across the many notifyDataSetChanged calls.
        adapter.setHasStableIds(true);
        binding.listViewChat.setAdapter(adapter);
        binding.listViewChat.setEmptyView(binding.progressBar);

    }

    /**
     * Twin of addOfflineEvent that appends VisitorData's online-chat system text instead;
     * synchronized on this fragment, the same lock handleMessages uses.
     */
    synchronized private void addOnlineEvent() {
        if (getChatActivity() == null) return;
        getChatActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    ChatItem event = new ChatItem();
                    event.isMine = 2;
                    event.msg = VisitorData.ONLINE_CHAT_EVENT_MESSAGE;
                    event.type = "system";
                    event.time = "just now";
                    event.timeInMilis = System.currentTimeMillis();
                    event.name = VisitorData.name;

                    messages.add(event);
                    adapter.notifyItemInserted(messages.size());
                    binding.listViewChat.scrollToPosition(messages.size());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Picks the decode subsampling factor: first the rounded smaller of the height and width
     * ratios, then it is raised one step at a time until the decoded pixel count is at most twice
     * the requested area. Example: a 3000x4000 source with a 612x816 target gives
     * round(4000/816)=5 and round(3000/612)=5, so 5; 12,000,000/25 = 480,000 is under the cap
     * 612*816*2 = 998,784, so it stays 5.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
                                            int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // An image already within both requested sides keeps factor 1, but the pixel-cap loop
        // below can still raise it.
        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }

        final float totalPixels = width * height;
        final float totalReqPixelsCap = reqWidth * reqHeight * 2;

        // Each step divides the pixel count by the square of the factor, so the loop ends quickly
        // even for very large images.
        while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
            inSampleSize++;
        }

        return inSampleSize;
    }

    /**
     * Rescales an image, keeping its aspect ratio, until one side reaches the 612 width or 816
     * height limit. It then applies the EXIF rotation and writes a new file under Acquire/Images,
     * returning that path. The extension is the text after the last dot.
     */
    public static String compressImage(String filePath) {
        // With no dot in the path, lastIndexOf returns -1 and the whole path becomes the
        // extension.
        String fileExtension = filePath.substring(filePath.lastIndexOf(".") + 1);
        Bitmap scaledBitmap = null;

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decode: it fills outWidth and outHeight and returns no bitmap, so no pixel
        // memory is used yet.
        options.inJustDecodeBounds = true;
        Bitmap bmp = BitmapFactory.decodeFile(filePath, options);

        int actualHeight = options.outHeight;
        int actualWidth = options.outWidth;
        float imgRatio = actualWidth / actualHeight;
        float maxHeight = 816.0f;
        float maxWidth = 612.0f;

        // Only images exceeding 612 wide or 816 high are shrunk. Example: 3000 wide by 4000 high
        // gives a ratio below 612/816 = 0.75, so the width becomes (816/4000)*3000 = 612 and the
        // height 816.
        if (actualHeight > maxHeight || actualWidth > maxWidth) {
            if (imgRatio < maxWidth / maxHeight) {
                actualWidth = (int) ((maxHeight / actualHeight) * actualWidth);
                actualHeight = (int) maxHeight;
            } else if (imgRatio > maxWidth / maxHeight) {
                actualHeight = (int) ((maxWidth / actualWidth) * actualHeight);
                actualWidth = (int) maxWidth;
            } else {
                actualHeight = (int) maxHeight;
                actualWidth = (int) maxWidth;

            }
        }

        // The factor is computed against the target size found above, and the second decode then
        // reads real pixels at that reduced resolution.
        options.inSampleSize = calculateInSampleSize(options, actualWidth, actualHeight);
        options.inJustDecodeBounds = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        // A 16 KB scratch buffer the decoder reuses while reading the file.
        options.inTempStorage = new byte[16 * 1024];

        try {
            // An OutOfMemoryError from either allocation is only logged; later steps go on with
            // whatever the variables hold.
            bmp = BitmapFactory.decodeFile(filePath, options);
        } catch (OutOfMemoryError exception) {
            exception.printStackTrace();

        }
        try {
            scaledBitmap = Bitmap.createBitmap(actualWidth, actualHeight, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError exception) {
            exception.printStackTrace();
        }

        // After a pixel decode, outWidth and outHeight hold the decoded size, so these ratios
        // stretch the subsampled bitmap to the exact target. Example: 3000/5 = 600 wide gives
        // ratioX = 612/600 = 1.02.
        float ratioX = actualWidth / (float) options.outWidth;
        float ratioY = actualHeight / (float) options.outHeight;
        float middleX = actualWidth / 2.0f;
        float middleY = actualHeight / 2.0f;

        Matrix scaleMatrix = new Matrix();
        // Scaling about the centre and drawing the bitmap centred on the same point makes it fill
        // the target bitmap exactly.
        scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

        Canvas canvas = new Canvas(scaledBitmap);
        canvas.setMatrix(scaleMatrix);
        canvas.drawBitmap(bmp, middleX - bmp.getWidth() / 2, middleY - bmp.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));

        try {
            ExifInterface exif = new ExifInterface(filePath);

            // Only the 90, 180 and 270 degree orientations rotate; other values, mirrored ones
            // included, leave an identity matrix and the bitmap is simply copied.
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
            // A 90 or 270 degree rotation swaps the output's width and height, for example 612x816
            // becomes 816x612.
            scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);
        } catch (IOException e) {
            e.printStackTrace();
        }

        FileOutputStream out = null;
        // The output goes to a new time-stamped file under Acquire/Images that keeps the original
        // extension, so the source file is never overwritten.
        String filename = getImageFilePath(fileExtension);
        try {
            out = new FileOutputStream(filename);
            // A png extension, in any letter case, keeps PNG, which is lossless and ignores the
            // quality of 80; everything else is written as JPEG at quality 80.
            if (fileExtension.equalsIgnoreCase("png"))
                scaledBitmap.compress(Bitmap.CompressFormat.PNG, 80, out);
            else
                scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // The new path is returned even if the stream could not be opened, so callers must not
        // assume the file exists.
        return filename;

    }

    /**
     * Shows the remove-chat layout, hides the input box and clears the activity's menu through the
     * static activity reference.
     */
    private void showChatView() {
        binding.removeChatLayout.setVisibility(View.VISIBLE);
        binding.chatBoxLayout.setVisibility(View.INVISIBLE);
        chatActivity.clearMenu();
    }

    /**
     * Sends an uploaded file's metadata: with an agent available it either opens a chat carrying
     * the file (no chatId yet) or emits addFile on the current chat; otherwise it leaves an
     * offline file message or reports that no agent is available.
     */
    private void sendFileMessage(final String fileName, final String fileThumb, final String fileUrl, final String fileSize, final String filePath, final String fileExtensions) {
        try {
            JSONObject message = new JSONObject();
            message.put("fileExt", fileExtensions);
            message.put("fileName", fileName);
            message.put("filePath", filePath);
            message.put("fileSize", fileSize);
            message.put("fileThumb", fileThumb);
            message.put("fileUrl", fileUrl);
            // ChatSocketManager.getInstance() is used without a null check here, unlike
            // loadMessages; any exception ends up in the catch below.
            if (ChatSocketManager.getInstance().agentAvailable) {
                if (chatId == null || chatId.isEmpty()) {
                    startFileChat(message);
                } else {
                    ChatSocketManager.getInstance().getMainEmitter().emit("so_event_chat",
                            null,
                            chatId,
                            "addFile",
                            message);
                }
            } else {
                // Leaving messages is on only when ENABLE_LEAVE_MSG equals "on", ignoring case.
                if (VisitorData.ENABLE_LEAVE_MSG.equalsIgnoreCase("on")) {
                    sendOfflineFile(message);
                } else {
                    // The session callback fires whenever it is registered; the toast is shown
                    // only when the no-agent notice is not disabled.
                    if (AcquireApp.onSessionEvents != null) {
                        AcquireApp.onSessionEvents.noAgentAvailable();
                    }
                    if (!AcquireApp.getInstance().isDisableNoAgent())
                        Toast.makeText(AcquireApp.application, "No Agent Available right now", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Opens the emoji panel; emojiButton's click toggles it between this and GONE.
     */
    private void showAttachMenu() {
        binding.emojiCard.setVisibility(View.VISIBLE);

    }

    /**
     * Builds a path in the Acquire/Images folder of external storage, creating the folder first if
     * needed; the file name is the current time in milliseconds plus the given extension.
     */
    public static String getImageFilePath(String fileExtensions) {
        File folder = new File(Environment.getExternalStorageDirectory().getPath(), "Acquire/Images");
        if (!folder.exists())
            folder.mkdirs();

        return folder.getAbsolutePath() + "/" + System.currentTimeMillis() + "." + fileExtensions;
    }

    /**
     * Returns the static reference shared by all instances, so it is null until some fragment has
     * run onCreateView.
     */
    private AppCompatActivity getChatActivity() {
        return chatActivity;

    }

    /**
     * Wires every input control (press tints, emoji panel, pull-to-refresh, send, attach, text
     * watcher), starts the first history load when a thread id is set, and fills the emoji strip
     * from assets. It runs from initChatComponents before setupMessageList, so the adapter is
     * created after this method returns.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        // The watcher registered here is unregistered in onDestroyView.
        connectivityWatcher = ConnectivityUtil.register(getChatActivity(), new ConnectivityListener() {
            @Override
            public void onStateChanged(boolean isConnected) {
                // Each connectivity change shows or hides the attach button with an animation.
                updateAttachVisibility(isConnected);
            }
        });

        // Applies the current connectivity once at startup, so the attach button is right before
        // any change is reported.
        updateAttachVisibility(ConnectivityUtil.isConnected(getChatActivity()));

        // The three touch listeners tint a button while it is pressed and clear the tint on
        // release; returning false leaves the event to the view, so its click listener still
        // fires.
        binding.sendMsgButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        binding.sendMsgButton.setColorFilter(Color.parseColor("#1F8CEB"));
                        break;
                    case MotionEvent.ACTION_UP:

                        binding.sendMsgButton.clearColorFilter();
                        break;
                }
                return false;
            }
        });
        binding.emojiButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        binding.emojiButton.setColorFilter(Color.parseColor("#1F8CEB"));
                        break;
                    case MotionEvent.ACTION_UP:
                        binding.emojiButton.clearColorFilter();
                        break;
                }
                return false;
            }
        });
        binding.attachFileButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        binding.attachFileButton.setColorFilter(Color.parseColor("#1F8CEB"));
                        break;
                    case MotionEvent.ACTION_UP:
                        binding.attachFileButton.clearColorFilter();
                        break;
                }
                return false;
            }
        });
        binding.emojiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only GONE counts as closed, so a panel that is INVISIBLE is hidden on the next
                // tap.
                if (binding.emojiCard.getVisibility() == View.GONE)
                    showAttachMenu();
                else
                    binding.emojiCard.setVisibility(View.GONE);
            }
        });
        // Pull-to-refresh: at the end of history it stops the spinner and shows a toast; with rows
        // present it asks for the page before the oldest row; with an empty list it restarts at
        // page 1 using the same fixed anchor id as the other first-page loads.
        binding.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (noMoreMessages) {
                    binding.swipeRefreshLayout.setRefreshing(false);
                    Toast.makeText(getChatActivity(), "No more messages", Toast.LENGTH_SHORT).show();
                } else {
                    if (messages.size() > 0) {
                        loadPreviousMessages(false);
                    } else {
                        pageNumber = 1;
                        messages.clear();
                        newMessages.clear();
                        AcquireApp.showErrorLog("addArrayList call @#####swipeRefreshLayout######## " + visitorId + "##########");
                        loadMessages("999999999998", false);
                    }
                }
            }

        });
        binding.sendMsgButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The blank check uses trimmed text, but the untrimmed text is what gets sent.
                if (binding.messageInput.getText().toString().trim().length() > 0) {
                    // The route depends on ChatSocketManager's agentAvailable at the moment of the
                    // tap, not on whether a chat is already open.
                    if (ChatSocketManager.getInstance().agentAvailable)
                        sendMessage(binding.messageInput.getText().toString(), "message", "addMessage");
                    else {
                        if (VisitorData.ENABLE_LEAVE_MSG.equalsIgnoreCase("on"))
                            sendOfflineMessage(binding.messageInput.getText().toString());
                        else {
                            if (AcquireApp.onSessionEvents != null)
                                AcquireApp.onSessionEvents.noAgentAvailable();
                            if (!AcquireApp.getInstance().isDisableNoAgent())
                                Toast.makeText(AcquireApp.application, LocalizedStrings.translate("no agents are available at the moment.")
                                        , Toast.LENGTH_SHORT).show();
                        }
                    }

                } else {
                    Toast.makeText(getChatActivity(), LocalizedStrings.translate("Please enter your message."), Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The send button starts hidden and only the text watcher below shows it.
        binding.sendMsgButton.setVisibility(View.GONE);
        binding.messageInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit that leaves non-blank text calls sendTypingEvent, which emits two
                // socket events per keystroke; clearing the text hides the send button.
                if (binding.messageInput.getText().toString().trim().length() > 0) {
                    binding.sendMsgButton.setVisibility(View.VISIBLE);
                    sendTypingEvent(binding.messageInput.getText().toString().trim());
                } else {
                    binding.sendMsgButton.setVisibility(View.GONE);
                }
            }
        });

        // This listener adds nothing beyond the base behaviour.
        binding.listViewChat.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);


            }
        });
        binding.attachFileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From API 23 the attach button needs storage and camera permission first; if
                // either is missing, all three are requested under code 1011 and
                // onRequestPermissionsResult opens the upload dialog once they are all granted.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (ContextCompat.checkSelfPermission(getChatActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                            || ContextCompat.checkSelfPermission(getChatActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 1011);
                    else
                        showUploadDialog();
                } else
                    showUploadDialog();
            }
        });

        // threadId starts as "-2", so this first load runs unless the thread_id argument was
        // present with a null value.
        if (threadId != null) {
            pageNumber = 1;
            messages.clear();
            newMessages.clear();
            AcquireApp.showErrorLog("addArrayList call @#####initView######## " + visitorId + "##########");
            loadMessages("999999999998", false);
        }
        binding.messageInput.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        try {
            // Adds one 30dp animated view per emoji asset file under emoji/; the loop stops at the
            // first asset that fails to load, because the catch is outside it.
            if (AppController.getInstance().getEmojiNames() != null) {
                for (int i = 0; i < AppController.getInstance().getEmojiNames().size(); i++) {
                    ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(AcquireApp.getDPvalue(30), AcquireApp.getDPvalue(30));
                    ImageView gifImageView = new GifImageView(getChatActivity());
                    gifImageView.setLayoutParams(lp);
                    final GifDrawable gifDrawable = new GifDrawable(getChatActivity().getAssets(), "emoji/" + AppController.getInstance().getEmojiNames().get(i));

                    gifImageView.setImageDrawable(gifDrawable);
                    // Sets the drawable's bounds in pixels, not dp.
                    gifDrawable.setBounds(0, 0, 60, 60);
                    final int index = i;
                    gifImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                SpannableStringBuilder ssb = new SpannableStringBuilder();
                                if (AppController.getInstance().getEmojiNames().get(index).lastIndexOf(".") > 0) {
                                    ssb.append(messageEncoder.unescapeEmoji("\\\\u{" + AppController.getInstance().getEmojiNames().get(index).substring(0, AppController.getInstance().getEmojiNames().get(index).lastIndexOf(".")) + "}"));
                                    ssb.setSpan(new ImageSpan(gifDrawable.getCurrentFrame()), 0, ssb.length(),
                                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                    binding.messageInput.append(ssb.toString());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    binding.emojiList.addView(gifImageView);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        binding.btnRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Hides the send button only when status is true; calls with false leave its visibility
     * unchanged.
     */
    private void hideSendButton(boolean status) {
        if (status) {
            binding.sendMsgButton.setVisibility(View.GONE);
        }
    }

    /**
     * Asks for the page of history before the oldest row. When the first row's getType() is 2, 3
     * or 4 and a second row exists, the anchor is that second row's id. loadState becomes 1 so the
     * reply is merged in front, and an empty list sends no request.
     */
    private void loadPreviousMessages(boolean refresh) {
        loadState = 1;
        newMessages = new ArrayList<>();
        if (messages.size() > 0) {
            ChatItem event = messages.get(0);
            if (event.getType() == 2 || event.getType() == 3 || event.getType() == 4) {
                if (messages.size() > 1) {
                    loadMessages(messages.get(1).msgId, refresh);
                } else {
                    loadMessages(messages.get(0).msgId, refresh);
                }
            } else {
                loadMessages(messages.get(0).msgId, refresh);
            }
        }

    }

    /**
     * Finds the first visitor whose id matches, ignoring case, zeroes its unread count and that of
     * the active chat at chatPosition, then notifies listeners with "reset-" plus the id. With no
     * match nothing changes, and chatPosition must be a valid index into getActiveChats.
     */
    synchronized private void resetUnreadCounter(String visitorId, int chatPosition) {
        for (int i = 0; i < ChatSocketManager.getInstance().visitors.size(); i++) {
            if (ChatSocketManager.getInstance().visitors.get(i).getId().equalsIgnoreCase(visitorId)) {
                AcquireApp.showErrorLog("resetCounter called");
                ChatSocketManager.getInstance().visitors.get(i).unreadMsg = 0;
                ChatSocketManager.getInstance().getActiveChats().get(chatPosition).unreadCount = 0;
                ChatSocketManager.getInstance().notifyVisitorChanges("reset-" + ChatSocketManager.getInstance().visitors.get(i).getId());
                break;
            }
        }
    }

    /**
     * Sends an uploaded file as a leave-a-message entry. The chat id comes from the active chat
     * for this thread or, failing that, from the newest row; on success the stored message, an
     * extra row and the offline system row are appended.
     */
    private void sendOfflineFile(JSONObject object) {
        JSONObject obj = new JSONObject();
        try {
            // This local shadows the chatId field; only offlineChatId carries the result out.
            Object chatId = "-1";
            // For the "-2" thread no lookup is done, so offlineChatId keeps its earlier value,
            // which is null before any offline send.
            if (!threadId.equalsIgnoreCase("-2")) {
                if (ChatSocketManager.getInstance().getActiveChatId(threadId) == null) {
                    if (messages.size() > 0) {
                        chatId = messages.get(messages.size() - 1).getChatId();
                    }
                } else {
                    chatId = ChatSocketManager.getInstance().getActiveChatId(threadId);
                }
                // String.valueOf turns a null chatId into "null", so both a null id and a literal
                // "null" leave offlineChatId as it was.
                if (!String.valueOf(chatId).equalsIgnoreCase("null")) {
                    offlineChatId = String.valueOf(chatId);
                }
            }

            // org.json's put with a null value removes the key, so no agent field is sent.
            obj.put("agent", null);
            obj.put("chat_id", offlineChatId);
            obj.put("fields", "");
            obj.put("message", object);
            obj.put("page", "Android App Page");
            obj.put("remarks", "");
            obj.put("thread_id", threadId);
            obj.put("type", "file");
            obj.put("user", "visitor");
        } catch (Exception e) {
            e.printStackTrace();
        }
        ChatSocketManager.getInstance().getMainEmitter().emit("offline_message", new Ack() {
            @Override
            public void call(Object... args) {
                try {
                    // args[1] must be a Boolean true for anything to be shown; a false or
                    // wrong-typed value leaves the input and list untouched, because the cast
                    // throws into the catch.
                    if ((Boolean) args[1]) {

                        getChatActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                binding.messageInput.setText("");
                                binding.typingText.setText("");
                                hideSendButton(false);

                                // args[4] is expected to be the stored message; its date_created
                                // becomes timeInMilis, and isMine 1 places it on the
                                // visitor-facing side as built here.
                                ChatItem chatItem = new Gson().fromJson(args[4].toString(), ChatItem.class);
                                chatItem.timeInMilis = new TimeStamp(chatItem.getDateCreated()).getTimeMillis();
                                chatItem.isMine = 1;
                                try {
                                    // msg holds the file JSON; a missing fileUrl, fileSize or
                                    // fileName throws, and url is then cleared.
                                    JSONObject file = new JSONObject(chatItem.msg);
                                    chatItem.url = file.optString("fileThumb");
                                    chatItem.fullUrl = file.getString("fileUrl");
                                    chatItem.fileSize = file.getString("fileSize");
                                    chatItem.fileName = file.getString("fileName");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    chatItem.url = "";
                                }

                                // The second row is a copy holding only name, time and file size
                                // and name, with isMine 3 like the separator rows built by the
                                // history grouping.
                                ChatItem event = new ChatItem();
                                event.isMine = 3;
                                event.time = "just now";
                                event.timeInMilis = chatItem.timeInMilis;
                                event.type = "file";
                                event.name = VisitorData.name;

                                try {
                                    JSONObject file = new JSONObject(chatItem.msg);
                                    event.fileSize = file.getString("fileSize");
                                    event.fileName = file.getString("fileName");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    chatItem.url = "";
                                }
                                messages.add(chatItem);
                                messages.add(event);
                                // runOnUiThread runs at once when already on the UI thread, so the
                                // system row is added right after the two rows above.
                                addOfflineEvent();
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                    }
                                }, VisitorData.CHAT_WAIT_TIME * 1000);
                                // A single insert is notified although up to three rows were
                                // added.
                                adapter.notifyItemInserted(messages.size());
                                binding.listViewChat.scrollToPosition(messages.size());
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, obj);
    }

    /**
     * Text counterpart of sendOfflineFile: same chat-id resolution (with an explicit null check),
     * adds reseller_id "1" and no type field, and on success appends the stored message, a second
     * row and the offline system row.
     */
    private void sendOfflineMessage(final String message) {
        JSONObject obj = new JSONObject();
        try {
            Object chatId = "-1";
            if (!threadId.equalsIgnoreCase("-2")) {
                if (ChatSocketManager.getInstance().getActiveChatId(threadId) == null) {
                    if (messages.size() > 0) {
                        chatId = messages.get(messages.size() - 1).getChatId();
                    }
                } else {
                    chatId = ChatSocketManager.getInstance().getActiveChatId(threadId);
                }
                if (chatId != null && !String.valueOf(chatId).equalsIgnoreCase("null")) {
                    offlineChatId = String.valueOf(chatId);
                }
            }
            obj.put("agent", null);
            obj.put("chat_id", offlineChatId);
            obj.put("fields", "");
            obj.put("message", message);
            obj.put("page", "Android App Page");
            obj.put("remarks", "");
            obj.put("reseller_id", "1");
            obj.put("thread_id", threadId);
            obj.put("user", "visitor");
        } catch (Exception e) {
            e.printStackTrace();
        }
        ChatSocketManager.getInstance().getMainEmitter().emit("offline_message", new Ack() {
            @Override
            public void call(Object... args) {
                try {
                    if ((Boolean) args[1]) {
                        getChatActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The input is cleared only after the server confirms storage, so
                                // a failed offline send keeps the typed text.
                                binding.messageInput.setText("");
                                binding.typingText.setText("");
                                hideSendButton(false);

                                ChatItem chatItem = new Gson().fromJson(args[4].toString(), ChatItem.class);
                                chatItem.timeInMilis = new TimeStamp(chatItem.getDateCreated()).getTimeMillis();
                                chatItem.isMine = 1;

                                ChatItem event = new ChatItem();
                                event.isMine = 3;
                                event.time = "just now";
                                event.timeInMilis = chatItem.timeInMilis;
                                event.type = "message";
                                event.name = VisitorData.name;
                                messages.add(chatItem);
                                messages.add(event);
                                addOfflineEvent();
                                adapter.notifyItemInserted(messages.size());
                                binding.listViewChat.scrollToPosition(messages.size());
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, obj);
    }

    /**
     * Marks the thread as seen: the second argument is the visitorId field, while the parameter
     * only forms the "visitor-" entry of the array. No ack is requested.
     */
    private void sendSeenEvent(String visitor_id) {

        ChatSocketManager.getInstance().getMainEmitter().emit("thread_event",
                null,
                "seen",
                visitorId,
                threadId,
                new JSONArray().put("visitor-" + visitor_id));
    }

    /**
     * Emits the current text twice on the open chat, as a typed event and as a request for bot
     * suggestions, both through the emoji encoder. Before a chat exists chatId is null and is sent
     * as such.
     */
    private void sendTypingEvent(String message) {
        ChatSocketManager.getInstance().getMainEmitter().emit("so_event_chat",
                null,
                chatId,
                "typed",
                messageEncoder.convertMessage(message));
        ChatSocketManager.getInstance().getMainEmitter().emit("so_event_chat",
                null,
                chatId,
                "getSuggestedBotData",
                messageEncoder.convertMessage(message));
    }

    /**
     * Uploads a local file on a background thread with a blocking progress dialog. On a response
     * with success true, the fields of its data object are handed to sendFileMessage on the UI
     * thread; every failure ends in a toast.
     */
    private void uploadFile(final String path) {
        try {

            String fileExtensions = path.substring(path.lastIndexOf(".") + 1);
            // The upload name is the current time in milliseconds plus the original extension, and
            // it is appended to AccountInfo.uploadUrl to form the target URL.
            final String fileName = System.currentTimeMillis() + "." + fileExtensions;
            final String url = AccountInfo.uploadUrl + fileName;
            try {
                // A failure to show the dialog is logged and the upload still starts.
                progressDialog = new ProgressDialog(getChatActivity());
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Loading...");
                progressDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }

            Thread t = new Thread() {
                @Override
                public void run() {
                    try {
                        OkHttpClient client = new OkHttpClient();
                        // Connect and write timeouts are five minutes so that large files can
                        // finish; the read timeout keeps OkHttp's default.
                        client = client.newBuilder()
                                .connectTimeout(5, TimeUnit.MINUTES)
                                .writeTimeout(5, TimeUnit.MINUTES).build();

                        // The part's content type comes from getMimeType on the path with spaces
                        // escaped, since MimeTypeMap does not read an extension from a name with
                        // spaces.
                        MultipartBody.Builder builder = new MultipartBody.Builder()
                                .setType(MultipartBody.FORM)
                                .addFormDataPart("file", new File(path).getName(),
                                        RequestBody.create(MediaType.parse(getMimeType(path.replace(" ", "%20"))), new File(path)));

                        MultipartBody body = builder.build();
                        // Content type and length are copied from the built body into explicit
                        // headers, next to the file name header.
                        Request request = new Request.Builder()
                                .url(url)
                                .addHeader("accept", "*/*")
                                .addHeader("content-type", String.valueOf(body.contentType()))
                                .addHeader("x-file-name", fileName)
                                .addHeader("x-requested-with", "XMLHttpRequest")
                                .addHeader("content-length", String.valueOf(body.contentLength()))
                                .post(body).build();

                        Response response = client.newCall(request).execute();

                        // The body is read before the status check so that error responses are
                        // logged too.
                        final String responseBody = response.body().string();
                        AcquireApp.showErrorLog("RESPONSE_STRING " + responseBody);

                        // Any non-2xx status becomes an IOException, which lands in the outer
                        // catch and shows "Try Again".
                        if (!response.isSuccessful()) {
                            throw new IOException("Unexpected code " + response);
                        }
                        getChatActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (progressDialog != null && progressDialog.isShowing())
                                    progressDialog.dismiss();

                                try {

                                    JSONObject jsonObject = new JSONObject(responseBody);
                                    // A missing, null or false success field is treated as a
                                    // rejected file.
                                    if (jsonObject.isNull("success") || !jsonObject.optBoolean("success")) {
                                        Toast.makeText(AcquireApp.application, "File Not Supported", Toast.LENGTH_SHORT).show();
                                    } else {
                                        jsonObject.remove("success");
                                        // A missing data object makes the next line throw, which
                                        // the catch turns into the same "File Not Supported"
                                        // toast.
                                        JSONObject file = jsonObject.optJSONObject("data");
                                        sendFileMessage(file.optString("fileName"),
                                                file.optString("fileThumb"),
                                                file.optString("fileUrl"),
                                                file.optString("fileSize"),
                                                file.optString("filePath"),
                                                file.optString("fileExtensions"));
                                    }
                                } catch (Exception ex) {
                                    Toast.makeText(AcquireApp.application, "File Not Supported", Toast.LENGTH_SHORT).show();
                                    ex.printStackTrace();
                                }

                            }
                        });
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        getChatActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (progressDialog != null && progressDialog.isShowing())
                                    progressDialog.dismiss();
                                Toast.makeText(getChatActivity(), "Try Again", Toast.LENGTH_LONG).show();
                            }
                        });

                    }
                }
            };
            t.start();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getChatActivity(), "Try another file, this format is not supported.", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Turns one raw history page into ChatItems, builds groups with separator copies, and merges
     * the result into messages: a full replace on the first load, a prepend for later pages. The
     * loop reads the array as newest first, since gaps are computed as previous minus current and
     * the result is reversed afterwards. It ends by possibly asking for one more page when the
     * list does not yet fill the screen.
     */
    private void handleMessages(final JSONArray array, boolean status, String message, final boolean refresh) throws JSONException {
        // Locks on the fragment, the same monitor as the synchronized methods, so two page replies
        // cannot interleave their parsing.
        synchronized (this) {
            if (getChatActivity() == null)
                return;
            Gson gson = new Gson();
            if (status) {
                ArrayList<ChatItem> chatQueueList = new ArrayList<ChatItem>();
                ChatItem previous = null;
                ChatItem ch = null;
                ChatItem ch2 = null;
                newMessages.clear();
                // The download records are consulted only when any exist, so each row is matched
                // against them once.
                int checkFiles = (savedFiles != null && savedFiles.size() > 0) ? 1 : 0;
                for (int i = 0; i < array.length(); i++) {
                    ChatItem obj = new Gson().fromJson(array.optJSONObject(i).toString(), ChatItem.class);
                    obj.time = TimeUtils.formatRelativeDate(getChatActivity(), (new TimeStamp(array.getJSONObject(i).getString("date_created"))).getTimeMillis());
                    obj.timeInMilis = (new TimeStamp(array.getJSONObject(i).getString("date_created"))).getTimeMillis();
                    obj.msgId = array.getJSONObject(i).getString("id");
                    if (checkFiles == 1) {
                        // indexOf relies on ChatItem.equals, so a row counts as downloaded
                        // whenever it equals a stored record; the record's path is copied even if
                        // the file is gone.
                        int pos = savedFiles.indexOf(obj);
                        if (pos != -1) {
                            boolean fileExists = new File(savedFiles.get(pos).filePath).exists();
                            obj.isFileExits = fileExists;
                            obj.filePath = savedFiles.get(pos).filePath;
                        }
                    }
                    // Sender kind is decided in this order: no user object or an event row gives
                    // 2, a visitor user 0, an agent user 1, and a bot user or a message containing
                    // "^^^" gives 7; any other user type leaves isMine at its default.
                    if (array.getJSONObject(i).optJSONObject("user") == null) {
                        obj.isMine = 2;
                        obj.name = "";
                        obj.seen = array.getJSONObject(i).getString("seen");
                    } else if (array.getJSONObject(i).getString("type").equals("event")) {
                        obj.isMine = 2;
                        obj.name = "";
                        obj.seen = array.getJSONObject(i).getString("seen");

                    } else if (array.getJSONObject(i).getJSONObject("user").getString("type").equals("visitor")) {
                        obj.isMine = 0;
                        obj.seen = array.getJSONObject(i).getString("seen");
                        obj.name = array.getJSONObject(i).getJSONObject("user").optString("name");
                        if (obj.seen.equals("seen")) {
                            obj.msgStatus = 2;
                        } else if (obj.seen.equals("unseen")) {
                            if (newMessages.size() > 0) {
                                if (newMessages.get(newMessages.size() - 1).msgStatus == 2) {
                                    obj.msgStatus = 2;
                                } else {
                                    obj.msgStatus = 1;
                                }
                            } else {
                                obj.msgStatus = 1;
                            }
                        }
                    } else if (array.getJSONObject(i).getJSONObject("user").getString("type").equals("agent")) {
                        obj.isMine = 1;
                        obj.seen = array.getJSONObject(i).getString("seen");
                        obj.name = array.getJSONObject(i).getJSONObject("user").optString("name");
                    } else if (array.getJSONObject(i).getJSONObject("user").getString("type").equals("bot") || array.getJSONObject(i).getString("message").contains("^^^")) {
                        obj.isMine = 7;
                    }

                    // Only the first row of the page can trigger a seen event, and only when its
                    // thread is ChatSocketManager's current thread.
                    if (i == 0 && ChatSocketManager.getInstance().threadId.equals(obj.getThreadId())) {
                        sendSeenEvent(obj.getSenderId());
                    }
                    obj.type = array.getJSONObject(i).getString("type");
                    String m = array.getJSONObject(i).getString("message");
                    // Message and event text goes through the emoji encoder. File rows carry their
                    // metadata as JSON in message: either an array whose first element is used (an
                    // error field blanks the fields) or a plain object. Any other type keeps msg
                    // as Gson parsed it.
                    if (obj.type.equals("message") || obj.type.equals("event")) {
                        obj.msg = messageEncoder.convertMessage(m);
                    } else if (obj.type.equals("file")) {
                        obj.msg = "";
                        if (m.startsWith("[")) {
                            JSONObject file = new JSONArray(m).getJSONObject(0);
                            if (file.isNull("error")) {
                                try {
                                    obj.url = file.optString("fileThumb");

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    obj.url = "";
                                }
                                obj.fullUrl = file.getString("fileUrl");
                                obj.fileSize = file.getString("fileSize");
                                obj.fileName = file.getString("fileName");
                            } else {
                                obj.url = "";
                                obj.fullUrl = "";
                                obj.fileSize = "";
                            }
                        } else {
                            JSONObject file = new JSONObject(array.optJSONObject(i).optString("message"));

                            try {
                                obj.url = file.optString("fileThumb");
                            } catch (Exception e) {
                                e.printStackTrace();
                                obj.url = "";
                            }
                            obj.fullUrl = file.getString("fileUrl");
                            obj.fileSize = file.getString("fileSize");
                            obj.fileName = file.getString("fileName");
                        }

                    }

                    // Separator items: isMine 3 for agent groups, 4 for visitor groups
                    if (obj.isMine != 1 && ch != null) {
                        // An open agent group, marked by ch, closes at the first row whose isMine
                        // is not 1. previous, the group's last-parsed and so oldest row, loses its
                        // rounded corner and a separator copy of it is queued.
                        previous.isRoundCorner = 0;
                        ChatItem newCh = gson.fromJson(gson.toJson(previous), ChatItem.class);
                        newCh.isMine = 3;
                        chatQueueList.add(newCh);
                        ch = null;
                    }

                    // The same rule for an open visitor group, marked by ch2: it closes at the
                    // first row whose isMine is not 0.
                    if (obj.isMine != 0 && ch2 != null) {
                        previous.isRoundCorner = 0;
                        ChatItem newCh2 = gson.fromJson(gson.toJson(previous), ChatItem.class);
                        newCh2.isMine = 4;
                        chatQueueList.add(newCh2);
                        ch2 = null;
                    }

                    // Agent and bot rows are grouped together. A group opens when there is no
                    // previous row or previous.getType() is 2 or 0; otherwise a gap of more than
                    // groupingSeconds or a change of sender name starts a new one. Example:
                    // previous at 1,000 s and this row at 800 s differ by 200 > 120, so a
                    // separator copy of previous is queued between them.
                    if (obj.isMine == 1 || obj.isMine == 7) {
                        obj.isRoundCorner = 2;
                        if (previous != null) {
                            if (previous.getType() == 2 || previous.getType() == 0) {
                                ch = gson.fromJson(gson.toJson(obj), ChatItem.class);
                                ch.isMine = 3;
                                chatQueueList.add(obj);
                            } else {
                                if ((previous.timeInMilis / 1000) - (obj.timeInMilis / 1000) > groupingSeconds) {
                                    ChatItem newCh = gson.fromJson(gson.toJson(previous), ChatItem.class);
                                    newCh.isMine = 3;
                                    previous.isRoundCorner = 0;
                                    chatQueueList.add(newCh);
                                    chatQueueList.add(obj);
                                } else {
                                    // Names only split a group when both are non-null; a null name
                                    // on either side keeps the rows together.
                                    if (previous.name != null && obj.name != null && !previous.name.equals(obj.name)) {
                                        ChatItem newCh = gson.fromJson(gson.toJson(previous), ChatItem.class);
                                        newCh.isMine = 3;
                                        previous.isRoundCorner = 0;
                                        chatQueueList.add(newCh);
                                        chatQueueList.add(obj);
                                    } else {
                                        chatQueueList.add(obj);
                                    }
                                }
                            }
                        } else {
                            ch = gson.fromJson(gson.toJson(obj), ChatItem.class);
                            ch.isMine = 3;
                            chatQueueList.add(obj);
                        }


                    } else if (obj.isMine == 0) {
                        // Visitor rows follow the same rules, with getType() values 7, 2 and 1
                        // opening a new group and isMine 4 on the separators.
                        obj.isRoundCorner = 2;
                        if (previous != null) {
                            if (previous.getType() == 7 || previous.getType() == 2 || previous.getType() == 1) {
                                ch2 = gson.fromJson(gson.toJson(obj), ChatItem.class);
                                ch2.isMine = 4;
                                chatQueueList.add(obj);
                            } else {
                                if ((previous.timeInMilis / 1000) - (obj.timeInMilis / 1000) > groupingSeconds) {
                                    ChatItem newCh2 = gson.fromJson(gson.toJson(previous), ChatItem.class);
                                    newCh2.isMine = 4;
                                    previous.isRoundCorner = 0;
                                    chatQueueList.add(newCh2);
                                    chatQueueList.add(obj);
                                } else {
                                    if (previous.name != null && obj.name != null && !previous.name.equals(obj.name)) {
                                        ChatItem newCh2 = gson.fromJson(gson.toJson(previous), ChatItem.class);
                                        newCh2.isMine = 4;
                                        previous.isRoundCorner = 0;
                                        chatQueueList.add(newCh2);
                                        chatQueueList.add(obj);
                                    } else {
                                        chatQueueList.add(obj);
                                    }
                                }
                            }
                        } else {
                            ch2 = gson.fromJson(gson.toJson(obj), ChatItem.class);
                            ch2.isMine = 4;
                            chatQueueList.add(obj);
                        }
                    } else {
                        // System rows and any other kind are queued as they are and never open or
                        // close a group by themselves.
                        chatQueueList.add(obj);
                    }
                    // previous always becomes the row just parsed, whatever its kind, so the next
                    // row is compared with its immediate neighbour.
                    previous = obj;
                }

                // Reversing gives oldest first; each separator copy then sits directly above the
                // first row of its group. Rows equal to one already in messages are skipped, so a
                // repeated page adds nothing twice.
                Collections.reverse(chatQueueList);
                for (ChatItem chatItem : chatQueueList) {
                    if (!messages.contains(chatItem))
                        newMessages.add(chatItem);
                }


            } else {
                // The status false path only shows the message as a toast; the page lists are left
                // as they were.
                getChatActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getChatActivity(), message, Toast.LENGTH_LONG).show();
                    }
                });
            }

            // First load: the list is replaced and sorted by date, with rows of the same date
            // ordered by msgId compared as strings.
            if (loadState == 0) {
                loadState = 1;
                messages.clear();
                messages.addAll(newMessages);
                Collections.sort(messages, new Comparator<ChatItem>() {
                    @Override
                    public int compare(ChatItem o1, ChatItem o2) {
                        // A null on either side compares as equal and keeps its place.
                        if (o1 != null && o2 != null)
                            if (o1.getDate(o1.timeInMilis).compareTo(o2.getDate(o2.timeInMilis)) == 0) {
                                return o1.msgId.compareTo(o2.msgId);
                            } else {
                                return o1.getDate(o1.timeInMilis).compareTo(o2.getDate(o2.timeInMilis));
                            }
                        else
                            return 0;
                    }
                });

                if (getChatActivity() != null) {
                    getChatActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // For the first load the whole list counts against the page size
                                // of 20.
                                if (messages.size() < 20) {
                                    lessThanPageSize = 1;
                                } else {
                                    lessThanPageSize = 0;
                                }
                                adapter.notifyDataSetChanged();
                                binding.listViewChat.scrollToPosition(messages.size());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            } else {
                // The page is copied because the posted runnable runs later, when newMessages may
                // already be cleared by the next reply.
                final ArrayList<ChatItem> page = new ArrayList<>(newMessages);
                getChatActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        int lastVisibleItemIndex = 0;
                        for (int i = 0; i < page.size(); i++) {
                            // Rows are inserted at index 0 from the last one backwards, so the
                            // page keeps its order in front of the older list.
                            messages.add(0, page.get(page.size() - 1 - i));
                        }
                        // Collections.sort is stable, so a separator copy, which has the same
                        // timestamp as the row it was copied from, keeps its place next to that
                        // row.
                        Collections.sort(messages, new Comparator<ChatItem>() {
                            @Override
                            public int compare(ChatItem o1, ChatItem o2) {

                                return o1.getDate(o1.timeInMilis).compareTo(o2.getDate(o2.timeInMilis));
                            }
                        });
                        if (page.size() < 20) {
                            lessThanPageSize = 1;
                        } else {
                            lessThanPageSize = 0;
                        }
                        adapter.notifyDataSetChanged();
                        // pageNumber has already been advanced for this page, so the first two
                        // loads and refresh-triggered loads jump to the end; other pages scroll to
                        // the top.
                        binding.listViewChat.scrollToPosition(pageNumber < 3 || refresh ? messages.size() : lastVisibleItemIndex);
                    }
                });
            }

            if (getChatActivity() != null) {
                getChatActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // When the rows do not fill the list's height, one more page is fetched
                        // with refresh true. Such a reply cannot trigger another one, so each
                        // normal load adds at most one extra page.
                        if (!noMoreMessages && !refresh) {
                            if (binding.listViewChat.computeVerticalScrollRange() < binding.listViewChat.getHeight()) {
                                binding.swipeRefreshLayout.setRefreshing(true);
                                loadPreviousMessages(true);
                            } else binding.swipeRefreshLayout.setRefreshing(false);
                        } else binding.swipeRefreshLayout.setRefreshing(false);
                    }
                });
            }
        }
    }

    /**
     * Appends a placeholder row with isMine 5 at the end and scrolls to it; it must run on the UI
     * thread because it touches the adapter directly.
     */
    private void addLoadingItem() {
        ChatItem obj = new ChatItem();
        obj.isMine = 5;
        messages.add(obj);
        adapter.notifyItemInserted(messages.size());
        binding.listViewChat.scrollToPosition(messages.size());

    }

    /**
     * Opens a new chat with chat_start, sending contact details, custom fields, the first message
     * and threadId. The ack ignores its arguments and only sets sendStatus to 2, which keeps the
     * delivery timeout quiet.
     */
    private void startChat(String name, String email, String phone, final String msg, String remark, final String type) {
        JSONObject message = new JSONObject();
        try {
            // With a null value the agent key is removed from the object, as in the offline
            // senders.
            message.put("agent", null);
            message.put("name", name);
            message.put("email", email);
            message.put("phone", phone);
            message.put("custom_field", VisitorData.fields);
            message.put("message", msg);
            message.put("remarks", remark);
            message.put("page", "Android SDK");
            message.put("thread_id", threadId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        ChatSocketManager.getInstance().getMainEmitter().emit("chat_start",
                new Ack() {
                    @Override
                    public void call(Object... args) {
                        try {
                            getChatActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    hideSendButton(false);
                                    sendStatus = 2;
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new JSONArray(),
                type,
                message,
                msg,
                false);
    }

    /**
     * Opens a chat whose first message is a file: contact fields are blank, message_type is file,
     * and the file JSON travels as a string in the message slot while the start type stays "text".
     */
    private void startFileChat(final JSONObject message) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("message_type", "file");
            obj.put("name", "");
            obj.put("email", "");
            obj.put("phone", "");
            obj.put("page", "Android SDK");
            obj.put("thread_id", threadId);
            obj.put("department", "");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        ChatSocketManager.getInstance().getMainEmitter().emit("chat_start",
                new Ack() {
                    @Override
                    public void call(Object... args) {
                        try {
                            getChatActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    hideSendButton(false);
                                    sendStatus = 2;
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new JSONArray(),
                "text",
                obj,
                message.toString(),
                false);
    }

    /**
     * Fifteen seconds after a text send, if sendStatus is still 0 (no incoming message or
     * chat_start ack has arrived), a toast is shown and the last typed text is put back. It posts
     * on the caller's looper, or on the main looper when the calling thread has none; only
     * expectedStatus 1 does anything.
     */
    private void scheduleDeliveryTimeout(final int expectedStatus) {
        Handler timeoutHandler = Looper.myLooper() != null ? new Handler(Looper.myLooper()) : new Handler(Looper.getMainLooper());
        timeoutHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (expectedStatus == 1) {
                        hideSendButton(false);
                        if (sendStatus == 0) {
                            Toast.makeText(getChatActivity(), "Message not delivered.", Toast.LENGTH_SHORT).show();
                            binding.messageInput.setText(lastTypedText.toString());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 15000);
    }

    /**
     * Shows the attach button only while connected and hides the send button when the input is
     * blank, animating both changes.
     */
    private void updateAttachVisibility(boolean isConnected) {
        TransitionSet transition = new TransitionSet()
                .addTransition(new ChangeBounds())
                .addTransition(new Fade(Fade.OUT).setDuration(150))
                .addTransition(new Slide(Gravity.LEFT).setDuration(150))
                .setInterpolator(new AccelerateInterpolator());

        // beginDelayedTransition must come before the visibility changes so that the next layout
        // pass animates them.
        TransitionManager.beginDelayedTransition(binding.rootLayout, transition);
        if (binding != null) {
            binding.attachFileButton.setVisibility(isConnected ? View.VISIBLE : View.GONE);
            if (binding.messageInput.getText().toString().trim().isEmpty()) {
                binding.sendMsgButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_chat_main_new, container, false);
        View v = binding.getRoot();
        // Marks the view ready for loadChatIfVisible, which otherwise returns at once.
        viewCreated = true;
        // The result of getActivity() must be a LiveChatActivity or this cast throws. It also replaces the
        // reference shared by all instances.
        chatActivity = (LiveChatActivity) getActivity();

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the connectivity callbacks registered in initView, which would otherwise keep
        // touching this binding.
        connectivityWatcher.unregister();
    }

    @Override
    public void onPause() {
        super.onPause();
        // While paused, loadChatIfVisible does nothing.
        resumed = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only code 1011, from the attach button, is handled here. A single toast is shown if any
        // permission was denied.
        switch (requestCode) {
            case 1011:

                for (int grantResult : grantResults)
                    if (grantResult == PackageManager.PERMISSION_DENIED) {
                        Toast.makeText(getChatActivity(), "Please give permissions to access storage", Toast.LENGTH_LONG).show();
                        break;
                    }

                // The dialog opens only when all three results are granted, indexes 0 to 2
                // matching the order of the request.
                if (Arrays.toString(permissions).contains(Manifest.permission.CAMERA)) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                        showUploadDialog();
                    }
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // loadChatIfVisible runs on every resume, so a fragment coming back into view registers
        // itself again as the socket listener.
        resumed = true;
        loadChatIfVisible();
        try {
            if (messages.size() > 0) {
                // Download records are reread, and only rows whose file presence changed are
                // updated and notified. Example: if the file behind row 5 was deleted elsewhere,
                // its isFileExits turns false and only notifyItemChanged(5) is sent.
                savedFiles = new FileDownloadDatabase(getActivity()).getAll();
                boolean checkFiles = (savedFiles != null && savedFiles.size() > 0) ? true : false;
                List<Integer> changedIndex = new ArrayList<>();
                for (int i = 0; i < messages.size(); i++) {
                    if (checkFiles) {
                        int pos = savedFiles.indexOf(messages.get(i));
                        if (pos != -1) {
                            boolean fileExists = new File(savedFiles.get(pos).filePath).exists();
                            if (messages.get(i).isFileExits != fileExists) {
                                changedIndex.add(i);
                                messages.get(i).isFileExits = fileExists;
                                messages.get(i).filePath = savedFiles.get(pos).filePath;
                            }
                        }
                    }
                }
                if (changedIndex.size() > 0) {
                    for (int index : changedIndex) {
                        adapter.notifyItemChanged(index);
                    }
                }
            }
        } catch (
                Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets up EmojiCompat with a downloadable emoji font from the Google Play services font
     * provider, whose identity is checked against the certificate array resource, then builds the
     * views and the list. An init failure is logged and the chat screen is still built.
     */
    public void initChatComponents() {

        FontRequest fontRequest = new FontRequest(
                "com.google.android.gms.fonts",
                "com.google.android.gms",
                "Noto Color Emoji Compat",
                R.array.com_google_android_gms_fonts_certs);
        EmojiCompat.Config emojiConfig = new FontRequestEmojiCompatConfig(getChatActivity().getApplicationContext(), fontRequest)
                .setReplaceAll(true).registerInitCallback(new EmojiCompat.InitCallback() {
                    @Override
                    public void onFailed(@Nullable Throwable throwable) {

                    }

                    @Override
                    public void onInitialized() {

                    }
                });
        try {
            EmojiCompat.init(emojiConfig);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // initView runs before setupMessageList, so the first history request is sent before the
        // adapter exists; its reply arrives through the socket ack afterwards.
        initView();
        setupMessageList();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // All view setup starts here, once the binding from onCreateView exists.
        initChatComponents();

    }

    /**
     * Socket callback carrying a chat id: for this visitor (compared ignoring case), and only
     * while no chatId is held, it adopts the visitor's thread and the new chat id and reloads the
     * first history page. Later calls are ignored until extra clears chatId.
     */
    @Override
    public void data(String msg, ChatObj visitor) {
        if (visitor.getVisitorId() != null)
            if (visitor.getVisitorId().equalsIgnoreCase(visitorId) && chatId == null) {
                threadId = visitor.getThreadId();
                chatId = msg;
                pageNumber = 1;
                messages.clear();
                newMessages.clear();
                AcquireApp.showErrorLog("addArrayList call @#####data######## " + visitorId + "##########");
                loadMessages("999999999998", false);
            }
    }

    /**
     * Returns "" when the URL has no extension or MimeTypeMap does not know it, which
     * MediaType.parse turns into null.
     */
    public String getMimeType(String url) {
        String type = null;
        // Callers replace spaces with %20 first, because getFileExtensionFromUrl finds no
        // extension in a name containing spaces.
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return type == null ? "" : type;
    }

    /**
     * Code 0 with this chat's id ends the chat by clearing chatId, so the next send opens a new
     * one through chat_start. Code -2 carries JSON whose thread_id, if it equals this thread,
     * marks every row seen and redraws the list.
     */
    @Override
    public void extra(String msg, int code) {
        if (code == 0 && msg.equalsIgnoreCase(chatId)) {

            chatId = null;

            getChatActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });

        } else if (code == -2) {
            try {
                JSONObject jsonObject = new JSONObject(msg);
                // This local shadows the field, which is why the comparison uses this.threadId.
                String threadId = jsonObject.optString("thread_id");
                if (this.threadId.equalsIgnoreCase(threadId)) {
                    for (int i = 0; i < messages.size(); i++) {
                        messages.get(i).seen = "seen";
                    }
                    getChatActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Runs only when the view exists and the fragment is resumed. A chat whose curChatID is "-2"
     * is flagged closed and left alone; otherwise this fragment becomes the socket's message
     * listener, and when the chat has unread messages the first page is reloaded and the counters
     * are reset.
     */
    protected void loadChatIfVisible() {
        if (!viewCreated || !resumed) {
            return;
        }

        AcquireApp.showErrorLog("isVisibleToUser " + chatPosition);
        // chatPosition must be a valid index into getActiveChats, or this throws.
        if (ChatSocketManager.getInstance().getActiveChats().get(chatPosition).curChatID.equals("-2")) {
            AcquireApp.showErrorLog("Chat is closed  " + chatPosition);
            chatClosed = true;
            return;
        }

        chatActivity.inflateMenuIfEmpty();
        // Only one listener is kept, so events go to the last fragment that passed this point.
        ChatSocketManager.getInstance().chatMsgListener = this;
        if (visitorId != null) {
            if (ChatSocketManager.getInstance().getActiveChats().get(chatPosition).unreadCount > 0) {
                pageNumber = 1;
                messages.clear();
                newMessages.clear();
                AcquireApp.showErrorLog("addArrayList call @#####setUserVisibleHint######## " + visitorId + "##########");
                loadMessages("999999999998", false);
                resetUnreadCounter(visitorId, chatPosition);
            }
        }
    }

    /**
     * Public reload of the first page: it restarts at page 1 with empty lists and the same fixed
     * anchor id as the other first-page loads.
     */
    public void reloadMessages() {
        pageNumber = 1;
        messages.clear();
        newMessages.clear();
        loadMessages("999999999998", false);
    }

    /**
     * Sends text or another payload on the current chat, or opens a chat with it when no chatId is
     * held, then remembers the text and clears the input. Only the "message" type arms the
     * 15-second delivery timeout, and only non-file types hide the send button.
     */
    public void sendMessage(String msg, String type, String event) {
        // Reset before anything is sent, so a reply arriving during this call still counts as
        // delivery.
        sendStatus = 0;
        if (!type.equalsIgnoreCase("file")) {
            hideSendButton(true);
        }
        if (type.equals("message")) {
            scheduleDeliveryTimeout(1);
        }
        if (chatId == null || chatId.isEmpty()) {
            startChat(VisitorData.name,
                    VisitorData.email,
                    VisitorData.phone,
                    msg.toString(),
                    "",
                    "text");
        } else {
            ChatSocketManager.getInstance().getMainEmitter().emit("so_event_chat",
                    null,
                    chatId,
                    event,
                    type,
                    messageEncoder.convertMessage(msg));
        }
        adapter.notifyItemRangeChanged((messages.size() - 3), messages.size());
        // Stored after the send so the delivery timeout can restore exactly this text.
        lastTypedText = msg;
        binding.messageInput.setText("");
        binding.typingText.setText("");
    }

    /**
     * Handles one live message whose data sits at index 2 of the array: it sets the sender kind,
     * read status and file details the same way as history rows, then appends it, with a separator
     * first when it starts a new group, and notifies the inserted rows on the UI thread.
     */
    @Override
    public void newMsg(final JSONArray array, int i) {
        try {
            Gson gson = new Gson();
            ChatItem obj = new ChatItem();
            if (array.getJSONObject(2).getString("type").equals("event")) {
                obj.isMine = 2;
            } else if (array.getJSONObject(2).getJSONObject("user").getString("type").equals("visitor")) {
                obj.isMine = 0;
                obj.name = array.getJSONObject(2).getJSONObject("user").getString("name");
            } else if (array.getJSONObject(2).optJSONObject("user") == null) {
                obj.isMine = 2;
                obj.name = "";
            } else if (array.getJSONObject(2).getJSONObject("user").getString("type").equals("agent")) {
                obj.isMine = 1;
                obj.name = array.getJSONObject(2).getJSONObject("user").getString("name");
            }
            obj.seen = array.getJSONObject(2).getString("seen");
            String m = array.getJSONObject(2).getString("message");
            // The previous "^^^" message is switched to isMine 0 once the next message arrives,
            // and a new "^^^" message becomes the pending one.
            if (pendingItemsByIndex.get(1) != null) {
                pendingItemsByIndex.get(1).isMine = 0;
            }

            if (m.contains("^^^")) {
                obj.isMine = 7;
                pendingItemsByIndex.put(1, obj);
            }
            obj.type = array.getJSONObject(2).getString("type");
            obj.time = TimeUtils.formatRelativeDate(AcquireApp.application, (new TimeStamp(array.getJSONObject(2).getString("date_created"))).getTimeMillis());
            obj.timeInMilis = (new TimeStamp(array.getJSONObject(2).getString("date_created"))).getTimeMillis();
            obj.msgId = array.getJSONObject(2).getString("id");
            obj.setSenderId(array.getJSONObject(2).getString("sender_id"));
            if (obj.seen.equals("seen")) {
                obj.msgStatus = 2;
            } else if (obj.seen.equals("unseen") && obj.isMine == 1) {
                // The first else pairs with the inner if and the second with the outer one: with
                // rows present, an unseen agent message copies status 2 from the last row or gets
                // 1; with no rows it gets 2.
                if (messages.size() != 0) if (messages.get(messages.size() - 1).msgStatus == 2)
                    obj.msgStatus = 2;
                else obj.msgStatus = 1;
                else obj.msgStatus = 2;
            } else if (obj.seen.equals("unseen")) {
                // Any other unseen message gets status 1 and is reported back as seen at once.
                obj.msgStatus = 1;
                sendSeenEvent(obj.getSenderId());
            }

            if (obj.type.equals("message") || obj.type.equals("event")) {

                getChatActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        hideSendButton(false);
                    }
                });

                // Any incoming message or event counts as delivery, so the pending delivery
                // timeout stays silent.
                sendStatus = 1;
                obj.msg = messageEncoder.convertMessage(m);
            } else if (obj.type.equals("file")) {
                obj.msg = "";

                if (m.startsWith("[")) {
                    JSONObject file = new JSONArray(m).getJSONObject(0);

                    if (file.isNull("error")) {
                        try {
                            obj.url = file.optString("fileThumb");

                        } catch (Exception e) {
                            e.printStackTrace();
                            obj.url = "";
                        }
                        obj.fullUrl = file.getString("fileUrl");
                        obj.fileSize = file.getString("fileSize");
                        obj.fileName = file.getString("fileName");
                    } else {
                        obj.url = "";
                        obj.fullUrl = "";
                        obj.fileSize = "";
                    }
                } else {
                    JSONObject file = new JSONObject(array.optJSONObject(2).optString("message"));
                    try {
                        obj.url = file.optString("fileThumb");

                    } catch (Exception e) {
                        e.printStackTrace();
                        obj.url = "";
                    }
                    obj.fullUrl = file.getString("fileUrl");
                    obj.fileSize = file.getString("fileSize");
                    obj.fileName = file.getString("fileName");
                }


            }
            // A message that starts a new group adds its separator too: both rows are notified.
            final int firstNewRow = messages.size();
            if (messages != null && !messages.isEmpty()) {

                // The group is judged against the newest real row: a trailing separator is skipped
                // by looking one row earlier.
                ChatItem ch = messages.get(messages.size() - 1);
                if (ch.isMine == 3 || ch.isMine == 4) {
                    ch = messages.get(messages.size() - 2);
                }
                // Here the separator is a copy of the new row, put right before it, unlike history
                // where the closing row is copied. Example: a visitor row at 10:00:00 followed by
                // one at 10:03:00 differs by 180 > 120 s, so two rows are added.
                if (obj.isMine == 0) {
                    if (ch.getType() == 3 || ch.getType() == 2 || ch.getType() == 1) {
                        ch = gson.fromJson(gson.toJson(obj), ChatItem.class);
                        ch.isMine = 4;
                        messages.add(ch);
                        messages.add(obj);
                    } else {
                        // The gap is absolute, so a message with an older timestamp than the last
                        // row is judged the same way.
                        long diff = Math.abs((ch.timeInMilis / 1000) - (obj.timeInMilis / 1000));
                        if (diff > groupingSeconds) {
                            ChatItem newCh = gson.fromJson(gson.toJson(obj), ChatItem.class);
                            newCh.isMine = 4;
                            ch.isRoundCorner = 0;
                            messages.add(newCh);
                            messages.add(obj);
                        } else {
                            if (!ch.name.equals(obj.name)) {
                                ChatItem newCh = gson.fromJson(gson.toJson(obj), ChatItem.class);
                                newCh.isMine = 4;
                                ch.isRoundCorner = 0;
                                messages.add(newCh);
                                messages.add(obj);
                            } else {
                                messages.add(obj);
                            }
                        }
                    }
                } else if (obj.isMine == 1) {
                    if (ch.getType() == 4 || ch.getType() == 2 || ch.getType() == 0) {
                        ch = gson.fromJson(gson.toJson(obj), ChatItem.class);
                        ch.isMine = 3;
                        messages.add(ch);
                        messages.add(obj);
                    } else {
                        long diff = Math.abs((ch.timeInMilis / 1000) - (obj.timeInMilis / 1000));
                        if (diff > groupingSeconds) {
                            ChatItem newCh = gson.fromJson(gson.toJson(obj), ChatItem.class);
                            newCh.isMine = 3;
                            ch.isRoundCorner = 0;
                            messages.add(newCh);
                            messages.add(obj);
                        } else {
                            if (!ch.name.equals(obj.name)) {
                                ChatItem newCh = gson.fromJson(gson.toJson(obj), ChatItem.class);
                                newCh.isMine = 3;
                                ch.isRoundCorner = 0;
                                messages.add(newCh);
                                messages.add(obj);
                            } else {
                                messages.add(obj);
                            }
                        }
                    }
                } else {
                    messages.add(obj);
                }


            } else {
                // In an empty list a visitor or agent message always opens a group, so two rows
                // are added.
                if (obj.isMine == 0) {
                    ChatItem newCh = gson.fromJson(gson.toJson(obj), ChatItem.class);
                    newCh.isMine = 4;
                    messages.add(newCh);
                    messages.add(obj);
                } else if (obj.isMine == 1) {
                    ChatItem newCh = gson.fromJson(gson.toJson(obj), ChatItem.class);
                    newCh.isMine = 3;
                    messages.add(newCh);
                    messages.add(obj);
                } else {
                    messages.add(obj);
                }
            }

            if (getChatActivity() != null) {
                getChatActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Notifies exactly the rows added by this call, one or two, counted from
                        // the size recorded before adding.
                        adapter.notifyItemRangeInserted(firstNewRow, messages.size() - firstNewRow);
                        binding.typingText.setText("");
                        if (messages.size() > 0)
                            binding.listViewChat.scrollToPosition(messages.size());
                    }
                });
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNotifyFileDownload(int position, String path) {
        // position must be a valid index into messages; the row is marked downloaded with its
        // local path and redrawn.
        messages.get(position).isFileExits = true;
        messages.get(position).filePath = path;
        adapter.notifyItemChanged(position);
    }

    /**
     * Asks the hosting LiveChatActivity to show its toolbar; the cast requires that type.
     */
    public void showToolbar2() {
        if (getChatActivity() != null) {
            ((LiveChatActivity) getChatActivity()).showToolbar();
        }

    }

    @Override
    public void status(JSONArray msg, int i) {
        try {

            // Only when the first element equals the current chatId are agent rows (isMine 1)
            // marked seen with status 2; a null chatId throws into the catch.
            if (chatId.equals(String.valueOf(msg.get(0)))) {
                for (int j = 0; j < messages.size(); j++) {
                    if (messages.get(j).isMine == 1) {
                        messages.get(j).seen = "seen";
                        messages.get(j).msgStatus = 2;
                    }
                }

            }
            getChatActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyItemInserted(messages.size());
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void typing(JSONArray array, int i) {
        try {
            // For the current chat, element 2 is shown as the typing text and cleared again 3
            // seconds later; a null chatId throws into the catch.
            if (chatId.equals(String.valueOf(array.get(0)))) {
                String event = array.getString(2);
                if (getChatActivity() != null) {
                    final String finalEvent = event;
                    getChatActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            binding.typingText.setText(finalEvent);

                            typingHandler.removeCallbacks(null);
                            typingHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    binding.typingText.setText("");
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_FILE_PICK:
                // A cancelled pick or capture does nothing; any failure while resolving or reading
                // the file shows "File Not Supported".
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        // A camera capture returns its image at the Uri chosen before launch, so
                        // the Intent's data is not read; the flag is reset for the next pick.
                        Uri uri = usingCamera ? cameraImageUri : data.getData();
                        usingCamera = false;
                        String path = FileUtils.getPath(getChatActivity(), uri);
                        MediaType fileMimeType = MediaType.parse(getMimeType(path.replace(" ", "%20")));
                        String fileExtension = path.substring(path.lastIndexOf(".") + 1);
                        // Images are recompressed before upload except GIFs, which would lose
                        // their animation; a null MIME type skips compression.
                        if (fileMimeType != null && fileMimeType.type().equalsIgnoreCase("image") && !fileExtension.equalsIgnoreCase("gif"))
                            path = compressImage(path);
                        long fileSizeInBytes = new File(path).length();
                        // 30 MB upload limit
                        if (fileSizeInBytes <= 31457280) {
                            uploadFile(path);
                        } else {
                            Toast.makeText(getChatActivity(), "File is too big", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        Toast.makeText(getChatActivity(), "File Not Supported", Toast.LENGTH_SHORT).show();
                    }

                }
                break;
        }
    }

    /**
     * Asks whether to upload from the gallery or the camera. The gallery opens a GET_CONTENT
     * chooser; the camera writes to a new AQR_ plus milliseconds .jpg file in the public Pictures
     * folder, and both report back under REQUEST_FILE_PICK.
     */
    public void showUploadDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getChatActivity());
        builder.setTitle(LocalizedStrings.translate("Upload File"));
        builder.setMessage(LocalizedStrings.translate("How do you want to upload your file?"));
        builder.setPositiveButton("Gallery", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                usingCamera = false;
                Intent target = FileUtils.createGetContentIntent();
                Intent intent = Intent.createChooser(target, "Select a file to attach");
                try {
                    // When no app can handle the chooser the exception is swallowed and nothing
                    // happens.
                    startActivityForResult(intent, REQUEST_FILE_PICK);
                } catch (ActivityNotFoundException e) {
                }
            }
        });
        builder.setNeutralButton("Camera", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // During a video call the camera is refused with a toast, and usingCamera is left
                // unchanged.
                if (CallManager.getInstance() != null && CallManager.inCall) {
                    if (CallManager.callType.equals(CallType.VIDEO)) {
                        Toast.makeText(getChatActivity(), "Disconnect video call first.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                usingCamera = true;
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                String photoName = "AQR_" + System.currentTimeMillis() + ".jpg";
                File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), photoName);
                // A file Uri is handed to the camera app, and onActivityResult reads the image
                // from this same Uri.
                cameraImageUri = Uri.fromFile(photo);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
                intent.putExtra("return-data", true);
                startActivityForResult(intent, REQUEST_FILE_PICK);
            }
        });
        builder.show();
    }

    @Override
    public void onSuggestionAdd(final ArrayList<Suggestion> list) {

    }

    @Override
    public void onSuggestionRemove() {

    }

    @Override
    public void updateThread(String msg, final String flag) throws JSONException {
        JSONObject jsonObject = new JSONObject(msg);
        // optString returns "" rather than null for a missing key, so every call advances
        // pageNumber.
        String flag_page_increment = jsonObject.optString("flag_page_increment");
        if (flag_page_increment != null)
            pageNumber++;
    }

    /**
     * Creates the emoji encoder and a typing Handler on the main thread, then reads the arguments:
     * thread id, an optional chat_accept emitted right away, the chat id unless the chat is
     * offline, the position string parsed as an int, and the visitor id. Without arguments it
     * returns early, visitorId stays null and no history is ever requested.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        messageEncoder = new EmojiManager();
        typingHandler = new Handler();
        arguments = getArguments();
        if (arguments == null) {
            return;
        }
        if (arguments.containsKey("thread_id")) {
            threadId = arguments.getString("thread_id");
        }

        if (arguments.containsKey("chat_accept_id")) {
            ChatSocketManager.getInstance().socket.emit("chat_accept", null, arguments.getString("chat_accept_id"));
        }

        // For an offline chat chatId stays null, so the first send opens a new chat through
        // chat_start.
        if (!arguments.getBoolean("is_offline", false)) {
            chatId = arguments.getString("chat_id");
        }
        if (arguments.containsKey("pos")) {
            // pos is stored as a string; a missing value fails requireNonNull and a non-numeric
            // one throws NumberFormatException.
            chatPosition = Integer.parseInt(Objects.requireNonNull(arguments.getString("pos")));
        }
        visitorId = arguments.getString("visitor_id");
        // Download records are loaded before the first history page so that handleMessages can
        // mark rows whose files are already saved.
        savedFiles = new FileDownloadDatabase(getActivity()).getAll();
    }
}
