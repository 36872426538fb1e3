/*
 * Runs one WebRTC audio, video or screen-share call inside an in-app dialog. The constructor reads
 * the chat ids and call type from the Bundle, inflates the matching layout and shows it full
 * screen. Screen sharing starts a session at once. Other calls go through setupOutgoingCall and
 * startCall, which either auto-accepts or shows an incoming-call prompt; handleAccept then either
 * passes the stored remote offer to the peer call or starts the session through setupVideoViews.
 * Session callbacks (local SDP, ICE candidates and ICE state) are forwarded to the signalling
 * client on the AnalyticsLogger executor, and view changes are posted to the current activity's UI
 * thread. Static fields such as instance, inCall, callType, callView and callDialog are shared
 * with other classes, and endCall tears everything down after a 600 ms delay.
 */
package com.elsalix.call;

import static android.animation.PropertyValuesHolder.ofFloat;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elsalix.AcquireApp;
import com.elsalix.AppResources;
import com.elsalix.LocalizedStrings;
import com.elsalix.Utils.SoundPlayer;
import com.elsalix.call2.AppUtils;
import com.elsalix.crash.AnalyticsLogger;
import com.elsalix.crash.ChatEventListener;
import com.elsalix.crash.ProximityHelper;
import com.elsalix.sdk.activities.AQR_BaseActivity;
import com.elsalix.sdk.activities.SupportActivity;
import com.elsalix.sdk.enums.CallType;
import com.elsalix.sdk.model.Agent;
import com.elsalix.sdk.model.VisitorData;
import com.elsalix.socket.SocketBackgroundService;
import com.elsalix.socket.ChatSocketManager;
import com.elsalix.widget.RearrangeableLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.Camera1Enumerator;
import org.webrtc.Camera2Enumerator;
import org.webrtc.CameraEnumerator;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.NetworkMonitor;
import org.webrtc.RendererCommon;
import org.webrtc.SessionDescription;
import org.webrtc.StatsReport;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoFileRenderer;
import org.webrtc.VideoRenderer;

/**
 * Receives call results and signalling events from the session through the two listener
 * interfaces. The most recently constructed object is also published through the static instance
 * field, which other classes reach with getInstance.
 */
@SuppressLint("NewApi")
public class CallManager implements
        ChatEventListener.CallResultListener, AnalyticsLogger.SignalingListener {

    /**
     * Assigned in the constructor and set back to null as the last step of endCall's delayed
     * teardown. getInstance therefore returns null before any call exists and after one has ended,
     * and toggleScreenSize checks for that.
     */
    private static CallManager instance = null;

    /**
     * Set true when a call starts, in startScreenShare or setupOutgoingCall. setupOutgoingCall
     * only starts ringing and startCall while it is false. endCall only runs its teardown while it
     * is true, so a second endCall does nothing beyond the service intent.
     */
    public static boolean inCall;
    /**
     * Created by initHandler with the no-argument Handler constructor, so it runs on the Looper of
     * the thread that built this object. endCall posts its delayed teardown here, and message
     * codes 11 and 5 end the call.
     */
    public static Handler uiHandler;
    /**
     * Static and shared by every instance, so the type of one call carries over into the next. A
     * screen share must be set here before construction, because the constructor reads it to
     * choose the layout. Afterwards the Bundle's call_type, the accept buttons and the
     * switch-to-video button change it.
     */
    public static CallType callType=CallType.VIDEO;
    public static boolean callActive;
    /**
     * Set by call2.CallManager: callStarted while this side's offer is out, cleared with
     * callConnected when its call ends.
     */
    public static boolean callStarted, callConnected;
    /**
     * The inflated call layout. The dialog, the minimised floating frame and toggleScreenSize all
     * move this same view between parents.
     */
    public static View callView;
    /**
     * The dialog that currently shows callView. showInCallDialog dismisses any previous one before
     * it creates a new one, and the minimise and teardown animations set it to null when they
     * finish.
     */
    public static androidx.appcompat.app.AlertDialog callDialog;
    /**
     * Becomes true only when thread_id is present but blank. It is only assigned when thread_id is
     * non-null, so otherwise it keeps the value it already holds. It chooses the initial feed
     * layout, the audio label text and the answer path in onLocalDescription.
     */
    private static boolean noThreadId = false;
    /**
     * Read from the Bundle's "outAudio" key for audio calls only; getBoolean returns false when
     * the key is missing. When true, the audio panel toggles the controls, the video button starts
     * dimmed, and switch-to-video enables video on the existing session instead of placing a new
     * call.
     */
    public boolean outAudio;
    public RelativeLayout callLayout;
    /**
     * Shows whichever feed swapFeeds routes to it. In a screen share it always shows the remote
     * feed. endCall releases it and sets it to null.
     */
    public SurfaceViewRenderer fullScreenRenderer;
    public boolean screenShareActive;
    public Button micButton;
    public Button speakerButton;
    public Button videoButton;
    public Button cameraButton;
    public Button enlargeButton;
    /**
     * The signalling-side call object for chatId, looked up from ChatSocketManager.peerCalls. It
     * may be null, and onLocalDescription creates a new one when it is missing on the offer path.
     */
    public com.elsalix.call2.CallManager peerCall;
    public boolean remoteAnswered;
    /**
     * A one-shot flag that makes the next swapFeeds behave as if the feeds were swapped. swapFeeds
     * clears it after it is used.
     */
    public boolean videoUpgradePending;
    /**
     * True once the call has been accepted or started. toggleScreenSize shows the reject prompt
     * instead of minimising while this and ChatSocketManager.chatActive are both false.
     */
    public boolean connecting;
    public boolean endRequested;

    /**
     * Returns the static AQR_BaseActivity.activity, so the result can be null. The constructor
     * checks for that before it shows the dialog.
     */
    @SuppressLint("PrivateApi")
    public Activity getCurrentActivity() {
        try {
            return AQR_BaseActivity.activity;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sits between the WebRTC sink and a view renderer, so swapFeeds can move a feed between the
     * pip and full-screen views without re-registering with the session. Both methods are
     * synchronized, so a frame is never delivered while the target is being swapped.
     */
    private class RemoteFeedRouter implements VideoRenderer.Callbacks {
        private VideoRenderer.Callbacks target;

        public synchronized void setTarget(VideoRenderer.Callbacks target) {
            this.target = target;
        }

        @Override
        public synchronized void renderFrame(VideoRenderer.I420Frame frame) {
            // With no target, for example after endCall detaches the sinks, the frame must still
            // be handed back through renderFrameDone so its buffer is released and not held.
            if (this.target == null) {
                VideoRenderer.renderFrameDone(frame);
            } else {
                this.target.renderFrame(frame);
            }
        }
    }

    /**
     * Written on the UI thread by onIceConnected and onIceDisconnected. updateControlVisibility
     * reads it to decide whether to show switch-to-video and the audio panel.
     */
    private boolean iceConnected;
    /**
     * Created in onRingStart when the incoming prompt appears. It is stopped and released when the
     * user decides, when auto-pick connects, or when endCall runs.
     */
    private SoundPlayer ringer;
    private Bundle callExtras;
    private String chatId, chatRoomId, threadId;
    private Uri ringtoneUri = null;
    private Context appContext;
    /**
     * The remote sink is added to renderSinks as the remote renderer, and the local sink is passed
     * to initPeerConnection as the local renderer. swapFeeds only changes where each one draws.
     */
    private RemoteFeedRouter remoteSink = new RemoteFeedRouter();
    private RemoteFeedRouter localSink = new RemoteFeedRouter();
    /**
     * Set in onOfferReady just before createPeerConnection, which reads it to start the peer
     * connection. onLocalDescription reads its isOffer later to choose between sendSdp and
     * sendAnswer.
     */
    private ChatEventListener.CallRequest offerInfo;
    private PowerManager.WakeLock wakeLock;
    private AnalyticsLogger sessionManager = null;
    private final List<VideoRenderer.Callbacks> renderSinks = new ArrayList<>();

    /**
     * When canShowErrors is false, showErrorDialog ends the call without a dialog and
     * onHangupRequested returns at once. The delayed teardown in endCall sets it false.
     */
    private boolean canShowErrors, callEnded;

    private ChatEventListener signalingClient;
    private SocketBackgroundService socketService;
    /**
     * A wall-clock time used only for the delay values in the log lines. startScreenShare and
     * startSensorTracking reset it.
     */
    private long callStartMillis = 0;
    private AnalyticsLogger.CallSettings callSettings;

    private SurfaceViewRenderer pipRenderer;
    private EglBase eglBase;
    private Chronometer callTimer;
    /**
     * The elapsedRealtime base for the call timer, so the timer counts from when the call UI was
     * set up and not from when the buttons first appear.
     */
    private long callStartRealtime;
    private androidx.appcompat.app.AlertDialog rejectDialog;
    /**
     * These flags mirror the button alpha, where 0.5 means off and 1.0 means on. The click
     * handlers in setActionButtonsVisibility flip them.
     */
    public boolean micMuted = false;
    public boolean speakerOff = false;
    public boolean videoShown = true;
    public boolean remoteVideoAllowed = true;

    public boolean audioModeFlag= false;
    private ProximityHelper proximityHelper;
    private VideoFileRenderer fileRenderer;

    /**
     * Set when the user answers a video offer with the audio button. updateControlVisibility then
     * keeps switch-to-video and the video controls visible, and shows the full-screen renderer in
     * place of the audio panel.
     */
    private boolean upgradeRequested;
    /**
     * Once the user switches to video, onLocalDescription sends every new local SDP through
     * sendAnswer, and no longer through the normal offer/answer path.
     */
    public boolean switchedToVideo;
    /**
     * Guards the one-time setup of the call timer and button listeners in
     * setActionButtonsVisibility, so repeated show/hide cycles do not restart the timer.
     */
    private boolean chronometerStarted = false;

    public static CallManager getInstance(){
        return instance;
    }

    /**
     * The steps run in a fixed order. The constructor stores the service and context and publishes
     * instance before the ChatSocketManager check, so getInstance returns this object even when
     * construction stops early. It then reads the ids, registers itself, creates the handler and
     * builds the UI for the current callType.
     */
    @SuppressLint({"WakelockTimeout", "SetTextI18n"})
    public CallManager(Bundle bundle, Context context, SocketBackgroundService socketBackgroundService) {
        socketService = socketBackgroundService;
        appContext = context;
        signalingClient = ChatSocketManager.getInstance();
        instance = this;
        callExtras = bundle;
        // Without a socket manager, no UI is built and callView keeps its previous value.
        if(ChatSocketManager.getInstance() == null) return;
        if (callExtras != null) {
            chatId = callExtras.getString("chat_id");
            chatRoomId = callExtras.getString("chat_room_id");
            threadId = callExtras.getString("thread_id");
            // A blank value such as "  " trims to empty and sets noThreadId to true. A value such
            // as "42" sets it to false.
            if(threadId != null)
                noThreadId = threadId.trim().isEmpty();
        }
        // Registers this object as the call controller, so the socket manager sends call events
        // here.
        ChatSocketManager.getInstance().setCallController(this);

        // The handler must exist before anything can call endCall, because endCall posts its
        // teardown to it.
        initHandler();
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (layoutInflater != null) {
            // Screen sharing uses its own layout and starts the session at once, with no ringing
            // and no accept step.
            if (callType.equals(CallType.SCREEN_SHARING)) { //doing screen share handling here.
                    callView = layoutInflater.inflate(AppResources.Layout.fragment_screen_share_tab_aqr, null, false);
                    fullScreenRenderer = callView.findViewById(AppResources.IdRes.full_screen_video);
                    callLayout = callView.findViewById(AppResources.IdRes.rlCallUI);
                    callStartRealtime = SystemClock.elapsedRealtime();
                    AppUtils.hideKeyboard(getCurrentActivity());
                    startScreenShare();
            } else {
                callView = layoutInflater.inflate(AppResources.Layout.fragment_video_tab_aqr, null, false);
                ((TextView)callView.findViewById(AppResources.IdRes.callingTExt)).setText(LocalizedStrings.get("Calling"));
                // The callExtras Bundle is read here without a null check. The "audio" and "video"
                // values match in any letter case; any other value leaves the static callType from
                // before.
                String typeStr = callExtras.getString("call_type");
                ((TextView) callView.findViewById(AppResources.IdRes.outgoing_audio)).setText(LocalizedStrings.get("Agent") +" - "+ ((Agent) VisitorData.mAccount.getAgents().get(0)).getFirstName());
                if ("audio".equalsIgnoreCase(typeStr)) {
                    callType = CallType.AUDIO;
                    try {
                        outAudio = callExtras.getBoolean("outAudio");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if ("video".equalsIgnoreCase(typeStr)) {
                    callType = CallType.VIDEO;
                }
                // This may start the ringing or accept flow through startCall.
                setupOutgoingCall();
            }
            ((SurfaceViewRenderer) callView.findViewById(AppResources.IdRes.full_screen_video)).getHolder().setFormat(PixelFormat.TRANSPARENT);
            // A dialog needs an activity. Without one the view is built but not shown until
            // toggleScreenSize or restoreFullScreen shows it.
            if (getCurrentActivity() != null){
                showInCallDialog(callView);
            }
        }
    }

    /**
     * Marks the call as live, mutes the peer call's outgoing video, and sends remote frames to the
     * full-screen renderer. It then starts the session with this object as listener, wires the
     * minimise and close buttons, and finally hands the stored remote offer to the peer call on
     * the session executor.
     */
    private void startScreenShare() {
        inCall = true;
        peerCall = ChatSocketManager.getInstance().peerCalls.get(chatId);

        callActive = true;
        try {
            this.connecting = true;
            // peerCall can be null here. The catch absorbs the resulting exception and setup
            // continues.
            peerCall.setVideoMute(true);
        }
        catch (Exception e){
            e.printStackTrace();
        }
        // The remote sink is registered before startSession so the first remote frames have
        // somewhere to go.
        renderSinks.add(remoteSink);
        eglBase = EglBase.create();
        fullScreenRenderer.init(eglBase.getEglBaseContext(), new RendererCommon.RendererEvents() {
            @Override
            public void onFirstFrameRendered() {

            }

            @Override
            public void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation) {

            }
        });
        fullScreenRenderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT);
        fullScreenRenderer.setEnableHardwareScaler(true);
        fullScreenRenderer.getHolder().setFormat(PixelFormat.TRANSPARENT);
        // A screen share shows no local preview, so only the remote sink gets a target.
        remoteSink.setTarget(fullScreenRenderer);

        sessionManager = AnalyticsLogger.getInstance();
        // The same positional settings that setupVideoViews builds. VisitorData.hdClient picks 0,
        // 0, 0, 4000 and 128 in place of 640, 480, 30, 800 and 64, and noThreadId is passed as the
        // first argument.
        this.callSettings = new AnalyticsLogger.CallSettings(
                noThreadId,
                true,
                VisitorData.hdClient ? 0 : 640,
                VisitorData.hdClient ? 0 : 480,
                VisitorData.hdClient ? 0 : 30,
                VisitorData.hdClient ? 4000 : 800,
                null,
                true,
                false,
                VisitorData.hdClient ? 128 : 64,
                "opus",
                false,
                false,
                false,
                false,
                false,
                false,
                true,
                false);

        // Passing this as the listener means onOfferReady, onLocalDescription and the ICE
        // callbacks for this session all arrive on this object.
        this.sessionManager.startSession(
                socketService,
                true,
                this.callSettings,
                this);

        this.callStartMillis = System.currentTimeMillis();
        this.callLayout.setVisibility(View.VISIBLE);
        callView.findViewById(AppResources.IdRes.switch_to_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callView.findViewById(AppResources.IdRes.switch_to_video).setVisibility(View.GONE);
                callView.findViewById(AppResources.IdRes.btnCloseSS).setVisibility(View.GONE);
                // In a screen share this button minimises the view: it hides itself and the close
                // button, then shrinks the call into the floating frame.
                toggleScreenSize(AppUtils.SCALE_FIT);
            }
        });
        callView.findViewById(AppResources.IdRes.btnCloseSS).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears any floating frame before ending the call.
                removeDraggableFrame();
                endCall();
            }
        });
        fullScreenRenderer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleControls();
            }
        });

        // handleRemoteOffer runs on the session executor, off the UI thread, and receives this
        // object as its callback. It only runs when a peer call with stored callParams exists.
        AnalyticsLogger.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {
                if(CallManager.this.peerCall != null && CallManager.this.peerCall.callParams != null) {
                    peerCall.handleRemoteOffer(peerCall.callParams, CallManager.this);
                }
            }
        });
    }

    /**
     * Replaces the ringing panel with the video views, and removes the accept and decline
     * listeners so repeated taps do nothing. setupVideoViews then creates the renderers and starts
     * the session.
     */
    private void showConnectedUi() {
        callView.findViewById(AppResources.IdRes.incoming_call).setVisibility(View.GONE);
        callView.findViewById(AppResources.IdRes.pip_video_view).setVisibility(View.VISIBLE);
        callView.findViewById(AppResources.IdRes.frameZoom).setVisibility(View.VISIBLE);
        callView.findViewById(AppResources.IdRes.button_accept_audio).setOnClickListener(null);
        callView.findViewById(AppResources.IdRes.button_decline).setOnClickListener(null);
        setupVideoViews();
    }

    /**
     * Attaches a 700 ms fade to the view: a fade-in when reverse is true, otherwise a fade-out.
     * Each alpha animation keeps its own interpolator inside the set.
     */
    private void animateViewFade(View view, boolean reverse, final Dialog alertDialog){
        Animation show = new AlphaAnimation(0.0f, 1.0f);
        show.setInterpolator(new DecelerateInterpolator());
        show.setDuration(700);

        Animation hide = new AlphaAnimation(1.0f, 0.0f);
        hide.setInterpolator(new AccelerateInterpolator());
        hide.setDuration(700);

        if (reverse) {
            AnimationSet s = new AnimationSet(false);//false means don't share interpolators
            s.addAnimation(show);
            view.setAnimation(s);
        }else
        {
            AnimationSet s = new AnimationSet(false);//false means don't share interpolators
            s.addAnimation(hide);
            view.setAnimation(s);
        }
    }

    /**
     * When reverse is true, this only attaches a 700 ms fade-in to the view. Otherwise it shrinks
     * and fades the dialog's decor view to zero over 500 ms and dismisses the dialog when the
     * animation ends. It does nothing when there is no dialog or window.
     */
    private void animateDialogDismiss(final View view, boolean reverse){
        final int cx = view.getWidth();
        final int cy = view.getHeight();

        final float radius = (float) Math.sqrt((cx * cx / 4) + (cy * cy / 4));
        Animation show = new AlphaAnimation(0.0f, 1.0f);
        show.setInterpolator(new DecelerateInterpolator());
        show.setDuration(700);

        Animation hide = new AlphaAnimation(1.f, 0.f);
        hide.setInterpolator(new AccelerateInterpolator());
        hide.setDuration(700);

        if (reverse) {
            AnimationSet s = new AnimationSet(false);//false means don't share interpolators
            s.addAnimation(show);
            view.setAnimation(s);
        }else
        {
            if(callDialog != null && callDialog.getWindow() != null) {
                ObjectAnimator animatorSet = ObjectAnimator.ofPropertyValuesHolder(
                        callDialog.getWindow().getDecorView(),
                        ofFloat("scaleX", 1f, 0.0f),
                        ofFloat("scaleY", 1f, 0.0f),
                        ofFloat("alpha", 1f, 0.0f));
                animatorSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The dismiss waits for the animation end so the collapse stays visible.
                        // callDialog is cleared so later code does not reuse the dismissed dialog.
                        try {
                            if (callDialog != null)
                                callDialog.dismiss();
                            callDialog = null;
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }
                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
                animatorSet.setDuration(500);
                animatorSet.start();
            }
        }
    }

    public static View getCallView() {
        return callView;
    }

    /**
     * Posts to AQR_BaseActivity.activity, so that activity must be set. Many view updates in this
     * class depend on this to reach the UI thread.
     */
    private void runOnUi(Runnable runnable) {
        AQR_BaseActivity.activity.runOnUiThread(runnable);
    }
    /**
     * Message 11 ends the call; toggleScreenSize's reject prompt sends it. Message 5 first reports
     * a camera or microphone denial to the session-events listener and then ends the call.
     * Runnables posted to this handler also pass through dispatchMessage; their what field is 0,
     * so they match neither code.
     */
    @SuppressLint("HandlerLeak")
    private void initHandler() {
        uiHandler = new Handler() {
            @Override
            public void dispatchMessage(Message msg) {
                super.dispatchMessage(msg);
                if(msg.what == 11) {
                    endCall();
                } else if(msg.what == 5) {

                    if(AcquireApp.onSessionEvents != null){
                        AcquireApp.onSessionEvents.callDisconnectWithReason("Agent has denied camera/microphone access permission.");
                    }

                    endCall();
                }
            }
        };
    }

    /**
     * Proximity status changes from both helper setups are routed here.
     */
    private void onStatusChanged(ProximityHelper.Status status, Set<ProximityHelper.Status> set) {
    }

    /**
     * Binds the two renderers and wires switch-to-video. It creates a fresh EglBase shared by both
     * renderers, puts the pip surface on top, and routes the feeds through swapFeeds. It then
     * starts the session with this object as listener and starts sensor tracking. It runs from
     * showConnectedUi and from handleAccept in mode 3.
     */
    private void setupVideoViews(){
        this.pipRenderer = callView.findViewById(AppResources.IdRes.pip_video_view);
        this.fullScreenRenderer = callView.findViewById(AppResources.IdRes.full_screen_video);

        // create listeners.
        callView.findViewById(AppResources.IdRes.switch_to_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Upgrades an audio call to video: it sets the flags, asks the background service
                // to pause playback, shows the full-screen renderer and hides the audio panel.
                switchedToVideo = true;
                // When the remote side did not offer video, the pending flag makes the next
                // swapFeeds put the local camera full screen and the remote feed in the pip.
                if(!upgradeRequested) videoUpgradePending = true;
                Intent pauseIntent = new Intent(AcquireApp.application, SocketBackgroundService.class);
                pauseIntent.setAction("music.action.pause");
                AcquireApp.application.startService(pauseIntent);
                v.setVisibility(View.GONE);
                callType = CallType.VIDEO;
                getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        fullScreenRenderer.setVisibility(View.VISIBLE);
                        fullScreenRenderer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                toggleControls();
                            }
                        });
                        callView.findViewById(AppResources.IdRes.rlAudio).setVisibility(View.GONE);
                        callLayout.setVisibility(View.VISIBLE);
                    }
                });
                // If this side did not start as outgoing audio and the remote has not answered,
                // the peer call places a new outgoing call. Otherwise local video is enabled on
                // the running session and the video button is lit.
                if(!CallManager.getInstance().outAudio &&
                        !remoteAnswered) peerCall.startOutgoingCall();
                else {
                    AnalyticsLogger.getInstance().setVideoEnabled(true);
                    if(videoButton != null)
                        videoButton.setAlpha(1.0f);
                    videoShown = true;
                }
                // With an active chat the feeds are swapped. The pending flag set above can force
                // the swap either way.
                swapFeeds(ChatSocketManager.chatActive);
            }
        });
        renderSinks.add(remoteSink);
        // Both renderers must be initialised with this one EGL context. endCall releases it after
        // the renderers.
        this.eglBase = EglBase.create();
        this.pipRenderer.init(this.eglBase.getEglBaseContext(), new RendererCommon.RendererEvents() {
            @Override
            public void onFirstFrameRendered() {

            }

            @Override
            public void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation) {

            }
        });
        this.pipRenderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT);
        this.fullScreenRenderer.init(this.eglBase.getEglBaseContext(), new RendererCommon.RendererEvents() {
            @Override
            public void onFirstFrameRendered() {
                // The tap-to-toggle listener is attached again once frames arrive, and is posted
                // through runOnUi so the view is touched on the UI thread.
                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        fullScreenRenderer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                toggleControls();
                            }
                        });
                    }
                });
            }

            @Override
            public void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation) {

            }
        });
        this.fullScreenRenderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT);
        // Keeps the pip surface drawn above the full-screen surface; otherwise the full-screen
        // surface could cover it.
        pipRenderer.setZOrderMediaOverlay(true);
        pipRenderer.setZOrderOnTop(true);
        this.pipRenderer.setEnableHardwareScaler(true);
        this.fullScreenRenderer.setEnableHardwareScaler(true);
        this.fullScreenRenderer.getHolder().setFormat(PixelFormat.TRANSPARENT);
        // With a non-blank thread id the feeds start swapped. For example, thread_id "7" gives
        // noThreadId false, so swapFeeds(true) puts the local camera full screen (mirrored) and
        // the remote feed in the pip.
        swapFeeds( !noThreadId );
        sessionManager = AnalyticsLogger.getInstance();
        this.callSettings = new AnalyticsLogger.CallSettings(
                noThreadId,
                true,
                VisitorData.hdClient ? 0 : 640,
                VisitorData.hdClient ? 0 : 480,
                VisitorData.hdClient ? 0 : 30,
                VisitorData.hdClient ? 4000 : 800,
                null,
                true,
                false,
                VisitorData.hdClient ? 128 : 64,
                "opus",
                false,
                false,
                false,
                false,
                false,
                false,
                true,
                false);
        // The socket manager is fetched again because endCall sets signalingClient to null.
        this.signalingClient = ChatSocketManager.getInstance();
        this.sessionManager.startSession(
                socketService,
                true,
                this.callSettings,
                this);

        // noThreadId is passed as the isAudioOutgoingCall flag, so ringing on the signalling
        // client stops unless the thread id was blank.
        startSensorTracking( noThreadId );
    }

    /**
     * Creates a proximity helper bound to the activity. A later startSensorTracking replaces it
     * with one bound to the service, and only the most recent one is kept and released.
     */
    private void startProximityTracking() {
        this.proximityHelper = ProximityHelper.create(getAppActivity());
        this.proximityHelper.setListener(new ProximityHelper.StatusListener() {
            @Override
            public void onStatusChanged(ProximityHelper.Status status, Set<ProximityHelper.Status> set) {
                CallManager.this.onStatusChanged(status, set);
            }
        });
    }

    /**
     * Also resets callStartMillis, so the later delay logs measure from the start of the session.
     */
    private void startSensorTracking(final boolean isAudioOutgoingCall) {

        if(signalingClient == null) return;
        this.callStartMillis = System.currentTimeMillis();

        // Ringing is left on for a blank thread id and for screen sharing.
        if(!isAudioOutgoingCall && !callType.equals(CallType.SCREEN_SHARING))
        {
            signalingClient.stopRinging();

        }
        this.proximityHelper = ProximityHelper.create(socketService);
        this.proximityHelper.setListener(new ProximityHelper.StatusListener() {
            @Override
            public void onStatusChanged(ProximityHelper.Status status, Set<ProximityHelper.Status> set) {
                CallManager.this.onStatusChanged(status, set);
            }
        });
    }

    /**
     * Only sends when isUpgrade is true. onLocalDescription uses it after a switch to video, to
     * send the renegotiated SDP through sendSdp.
     */
    private void sendAnswer(boolean isUpgrade, SessionDescription sessionDescription) {

        if(signalingClient == null) return;
        if(isUpgrade) signalingClient.sendSdp(sessionDescription);
    }

    /**
     * Recomputes on the UI thread which controls are shown, from callType, iceConnected,
     * upgradeRequested, AppUtils.callMinimised, noThreadId and videoShown. The hideVideo check at
     * the end overrides every branch for switch-to-video.
     */
    private void updateControlVisibility(){
        runOnUi(new Runnable() {
            @Override
            public void run() {
                if(callType.equals(CallType.SCREEN_SHARING)){
                    callView.findViewById(AppResources.IdRes.screenSharing).setVisibility(View.VISIBLE);
                    callView.findViewById(AppResources.IdRes.video_control_button).setVisibility(View.GONE);
                    callView.findViewById(AppResources.IdRes.switch_to_video).setVisibility(View.GONE);
                    callView.findViewById(AppResources.IdRes.audio_control_buttons).setVisibility(View.GONE);
                    callView.findViewById(AppResources.IdRes.rlAudio).setVisibility(View.GONE);
                }else{
                    if(callType.equals(CallType.VIDEO)) {
                        callView.findViewById(AppResources.IdRes.rlAudio).setVisibility(View.GONE);
                        callView.findViewById(AppResources.IdRes.screenSharing).setVisibility(View.GONE);
                        callView.findViewById(AppResources.IdRes.switch_to_video).setVisibility(View.GONE);
                        callView.findViewById(AppResources.IdRes.video_control_button).setVisibility(View.VISIBLE);
                        callView.findViewById(AppResources.IdRes.audio_control_buttons).setVisibility(View.VISIBLE);
                        callView.findViewById(AppResources.IdRes.pip_video_view).setVisibility(videoShown ? View.VISIBLE : View.GONE);
                    }else
                    if(callType.equals(CallType.AUDIO)){
                        callView.findViewById(AppResources.IdRes.screenSharing).setVisibility(View.GONE);
                        // For audio, switch-to-video appears only once ICE is connected and the
                        // call is not minimised. The upgradeRequested line below can show it
                        // before ICE connects.
                        if(!AppUtils.callMinimised && iceConnected) {
                            callView.findViewById(AppResources.IdRes.switch_to_video).setVisibility(View.VISIBLE);
                        }
                        else callView.findViewById(AppResources.IdRes.switch_to_video).setVisibility(View.GONE);

                        if(upgradeRequested && !AppUtils.callMinimised) callView.findViewById(AppResources.IdRes.switch_to_video).setVisibility(View.VISIBLE);
                        callView.findViewById(AppResources.IdRes.video_control_button).setVisibility(upgradeRequested ? View.VISIBLE :  View.GONE);
                        callView.findViewById(AppResources.IdRes.audio_control_buttons).setVisibility(View.VISIBLE);
                        // For a blank thread id the audio panel stays hidden until ICE connects.
                        // For example, noThreadId true and iceConnected false gives GONE; after
                        // ICE connects it gives VISIBLE and the label switches to the connected
                        // text.
                        callView.findViewById(AppResources.IdRes.rlAudio).setVisibility(noThreadId && !iceConnected ?  View.GONE : View.VISIBLE);
                        if(noThreadId && iceConnected) ((TextView) callView.findViewById(AppResources.IdRes.callingTExt)).setText("Connected Audio Call");
                        callView.findViewById(AppResources.IdRes.pip_video_view).setVisibility(View.GONE);
                        // When the remote offered video but the user answered with audio, the
                        // full-screen renderer replaces the audio panel.
                        if(upgradeRequested) {
                            callView.findViewById(AppResources.IdRes.rlAudio).setVisibility(View.GONE);
                            fullScreenRenderer.setVisibility(View.VISIBLE);

                        }
                    }
                }
                // The hideVideo setting removes the switch-to-video button in every call type.
                if(VisitorData.hideVideo)callView.findViewById(AppResources.IdRes.switch_to_video).setVisibility(View.GONE);
            }
        });
    }

    /**
     * Decides in createVideoCapturer whether Camera2 or Camera1 capture is used; the check uses
     * the current activity as its context.
     */
    private boolean isCamera2Supported() {
        return Camera2Enumerator.isSupported(getCurrentActivity());
    }

    /**
     * Scales the view from 0 to 1 and fades it in over 500 ms. The view is made visible right
     * after start, so the animation is what the user sees.
     */
    private void applyPendingState(View callView) {
        ObjectAnimator animatorSet = ObjectAnimator.ofPropertyValuesHolder(
                callView,
                ofFloat("scaleX", 0.0f, 1.0f),
                ofFloat("scaleY", 0.0f, 1.0f),
                ofFloat("alpha", 0.0f, 1.0f)
        );
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        animatorSet.setDuration(500);
        animatorSet.start();
        callView.setVisibility(View.VISIBLE);
    }
    /**
     * Reveals the action buttons once ICE connects, unless there is no session, the call has
     * ended, or the call is minimised.
     */
    private void onIceConnectedUi() {
        System.currentTimeMillis();
        if (!(this.sessionManager == null || this.callEnded || AppUtils.callMinimised)){
            setActionButtonsVisibility(View.VISIBLE);
        }
    }

    /**
     * Takes the first front-facing camera that yields a capturer, and only then tries the other
     * cameras. Two passes are used so a front camera that fails still falls back. For example,
     * with ["back0", "front1"], front1 is tried first; if it returns null, back0 is tried. Returns
     * null when no camera opens.
     */
    private VideoCapturer pickCapturer(CameraEnumerator enumerator) {
        String[] names = enumerator.getDeviceNames();
        for (String name : names) {
            if (enumerator.isFrontFacing(name)) {
                CameraVideoCapturer capturer = enumerator.createCapturer(name, null);
                if (capturer != null) {
                    return capturer;
                }
            }
        }
        for (String name : names) {
            if (!enumerator.isFrontFacing(name)) {
                CameraVideoCapturer capturer = enumerator.createCapturer(name, null);
                if (capturer != null) {
                    return capturer;
                }
            }
        }
        return null;
    }

    private void logError(String message) {
    }

    /**
     * Used for the timing and step messages of the call setup.
     */
    private void logWarning(String message){
        AcquireApp.showWarningLog(message);
    }

    /**
     * When errors may not be shown, it ends the call at once. Otherwise it shows a dialog that
     * cannot be cancelled, and its only button ends the call.
     */
    private void showErrorDialog(final String message) {
        if (!this.canShowErrors) {
            endCall();
            return;
        }
        new AlertDialog.Builder(appContext).
                setTitle("Error in Connection").setMessage(
                        message).setCancelable(
                false).setNeutralButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int i) {
                di.cancel();
                endCall();
            }
        }).create().show();
    }
    /**
     * Opens a camera only when the settings ask for video and the call is not a screen share. It
     * then builds the peer connection, with the local sink as the local renderer and renderSinks
     * as the remote renderers. It reads this.offerInfo for setup and for isOffer but takes the SDP
     * and candidates from info; onOfferReady sets both to the same object.
     */
    private void createPeerConnection(final ChatEventListener.CallRequest info) {
        logWarning("Creating peer connection, delay=" + (System.currentTimeMillis() - this.callStartMillis) + "ms");
        VideoCapturer capturer = null;
        if (this.callSettings.useVideo && !callType.equals(CallType.SCREEN_SHARING))
        {
            capturer = createVideoCapturer();
        }

        this.sessionManager.initPeerConnection(
                eglBase.getEglBaseContext(),
                this.localSink,
                this.renderSinks,
                capturer,
                this.offerInfo);

        // A screen share always answers. The remote description must be set before createAnswer,
        // and queued candidates are added afterwards because WebRTC needs the remote description
        // before it accepts remote candidates.
        if(callType.equals(CallType.SCREEN_SHARING)) {
            if (info.sdp != null) {
                this.sessionManager.setRemoteDescription(info.sdp);
                logWarning("Creating ANSWER...");
                this.sessionManager.createAnswer();
            }
            if (info.candidates != null) {
                for (IceCandidate iceCandidate : info.candidates) {
                    this.sessionManager.addIceCandidate(iceCandidate);
                }
            }
        }else
        if (this.offerInfo.isOffer) {
            logWarning("Creating OFFER...");
            this.sessionManager.createOffer();
        } else {
            // Without an SDP no answer is created, but any candidates are still added.
            if (info.sdp != null) {
                this.sessionManager.setRemoteDescription(info.sdp);
                logWarning("Creating ANSWER...");
                this.sessionManager.createAnswer();
            }
            if (info.candidates != null) {
                for (IceCandidate iceCandidate : info.candidates) {
                    this.sessionManager.addIceCandidate(iceCandidate);
                }
            }

        }
    }

    /**
     * offerInfo is set and the peer connection is built on the UI thread, where the renderers and
     * EglBase were created. offerInfo must be assigned first because createPeerConnection reads
     * the field.
     */
    @Override
    public void onOfferReady(final ChatEventListener.CallRequest info) {
        AnalyticsLogger.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {

            }
        });
        runOnUi(new Runnable() {
            @Override
            public void run() {
                CallManager.this.offerInfo = info;
                createPeerConnection(info);
            }
        });
    }

    /**
     * Binds the call layout and sets the scene background: black while a chat is active, otherwise
     * transparent. It records the timer base, and on the first call while inCall is false it calls
     * startCall. A non-blank thread id uses mode 3, which leads to setupVideoViews; otherwise mode
     * 1 is used, which auto-picks or shows the prompt.
     */
    private void setupOutgoingCall(){
        callLayout = callView.findViewById(AppResources.IdRes.rlCallUI);
        if(!ChatSocketManager.chatActive)
            callView.findViewById(AppResources.IdRes.sceneContainer).setBackgroundColor(Color.TRANSPARENT);
        else
            callView.findViewById(AppResources.IdRes.sceneContainer).setBackgroundColor(Color.BLACK);
        callStartRealtime = SystemClock.elapsedRealtime();

        AppUtils.hideKeyboard(getCurrentActivity());
        //starts connecting call
        if(!inCall) {
            // inCall is set true even when there is no chat id, so building again does not restart
            // ringing.
            if(callExtras != null && chatId != null) {
                // The tone played by onRingStart comes from the app's own raw resources.
                ringtoneUri = Uri.parse("android.resource://"+ AcquireApp.application.getPackageName() +"/raw/dialtone_aqr");
                if(threadId != null && !threadId.trim().isEmpty())
                    startCall(true,  3);
                else
                    startCall(false, 1);
            }
            inCall = true;
        }

        // For outgoing audio, tapping the audio panel shows or hides the call controls.
        if(callType.equals(CallType.AUDIO) && this.outAudio) {
            callView.findViewById(AppResources.IdRes.rlAudio).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleControls();
                }
            });
            callView.findViewById(AppResources.IdRes.rlAudio).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Dismisses any existing dialog and detaches the view from its current parent. It then builds
     * a dialog that cannot be cancelled, fills the screen and is placed at the top, and shows it
     * on the UI thread only while the socket is connected and the activity is alive.
     */
    public void showInCallDialog(final View view) {
        if(callDialog != null) {
            callDialog.dismiss();
            callDialog = null;
        }
        // A View can have only one parent, so it must leave the floating frame or an older dialog
        // before setView can add it here.
        if (view.getParent() != null)
            ((ViewGroup) view.getParent()).removeView(view);

        androidx.appcompat.app.AlertDialog.Builder builder;
       builder = new androidx.appcompat.app.AlertDialog.Builder(getCurrentActivity(), AppResources.StyleRes.Theme_BOX).setView(view);

        callDialog = builder.create();

        callDialog.setCancelable(false);
        final Window window = callDialog.getWindow();

            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setGravity(Gravity.TOP);

        callDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // The back key ends the call through the end button when minimising is hidden.
                // Otherwise it finishes a SupportActivity that is on top, or else minimises the
                // call. It returns true to consume the key.
                if(keyCode == KeyEvent.KEYCODE_BACK) {
                    if(AcquireApp.getInstance().hideMinBtn) {
                        view.findViewById(AppResources.IdRes.button_end_call).performClick();
                    }else {
                        if(ChatSocketManager.getInstance().getTopActivity() instanceof SupportActivity)
                            ChatSocketManager.getInstance().getTopActivity().finish();
                        else
                            toggleScreenSize(AppUtils.SCALE_FIT);
                    }
                    return true;
                }else
                    return false;
            }
        });

        runOnUi(new Runnable() {
            @Override
            public void run() {
                // Showing a dialog needs a live activity window, so a destroyed or missing
                // activity, or a dropped socket, skips the show.
                if (!SocketBackgroundService.getConnected() || getCurrentActivity() == null || getCurrentActivity().isDestroyed()) {
                    return;
                }
                // The isShowing check keeps the same dialog from being shown twice.
                if(callDialog != null && !callDialog.isShowing()) {
                    try {
                        callDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        // Keeps the screen on while the call dialog is visible.
                        callDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        callDialog.getWindow().getAttributes().windowAnimations = AppResources.StyleRes.alert_window_animation_aqr;
                        callDialog.show();

                    } catch (Exception ex) {
                        try{
                            ex.printStackTrace();
                        }catch (Exception ex2)
                        {
                            ex2.printStackTrace();
                        }
                    }
                }

            }
        });

    }
    /**
     * Fills in the caller name and the call-type label, then starts ringing through the listener's
     * onRingStart. It wires the audio, video and decline buttons to the listener; while
     * ChatSocketManager's isVideoOn is set, each button only shows a toast.
     */
    @SuppressLint("SetTextI18n")
    public void showIncomingCall(String userName, final CallDecisionListener callPickListener) {

        // Uppercases the first character of the type's text and lowercases the rest, so a toString
        // of "VIDEO" becomes "Video".
        String typeStr = String.valueOf(callType.toString().charAt(0)).toUpperCase() + callType.toString().substring(1, callType.toString().length()).toLowerCase();
        callView.findViewById(AppResources.IdRes.incoming_call).setVisibility(View.VISIBLE);
        callView.findViewById(AppResources.IdRes.pip_video_view).setVisibility(View.GONE);
        callView.findViewById(AppResources.IdRes.frameZoom).setVisibility(View.GONE);
        // The visitor side shows the first agent's first name. The agent side looks up the chat by
        // chatId and shows the visitor's name, or the visitor id when there are no details.
        if(AcquireApp.IS_VISITOR)
        {
            ((TextView) callView.findViewById(AppResources.IdRes.incoming_call_name)).setText(LocalizedStrings.get("Agent"));
            ((TextView) callView.findViewById(AppResources.IdRes.incoming_call_name)).append(LocalizedStrings.get(" - "));
            ((TextView) callView.findViewById(AppResources.IdRes.incoming_call_name)).append(((Agent) VisitorData.mAccount.getAgents().get(0)).getFirstName());
        }
        else
            if(ChatSocketManager.getInstance().chatsById.get(chatId).getDetails() != null)
                ((TextView) callView.findViewById(AppResources.IdRes.incoming_call_name)).setText(LocalizedStrings.get("Visitor")+ " - " + ChatSocketManager.getInstance().chatsById.get(chatId).getDetails().getName());
            else
                ((TextView) callView.findViewById(AppResources.IdRes.incoming_call_name)).setText(LocalizedStrings.get("Visitor")+ " - " + ChatSocketManager.getInstance().chatsById.get(chatId).getVisitorId());
        ((TextView) callView.findViewById(AppResources.IdRes.callType)).setText(LocalizedStrings.get("Incoming {call_type} call").replace("{call_type}", typeStr));
        callPickListener.onRingStart();
        callView.findViewById(AppResources.IdRes.button_accept_audio).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ChatSocketManager.getInstance().isVideoOn)
                    Toast.makeText(appContext, "Please wait until download is finished.", Toast.LENGTH_SHORT).show();
                else{
                    // Answering a video offer with audio sets upgradeRequested, which keeps the
                    // video controls and switch-to-video available.
                    if(callType == CallType.VIDEO) upgradeRequested = true;
                    callType = CallType.AUDIO;
                    callPickListener.onDecision(true, "audio");
                }
            }
        });

        callView.findViewById(AppResources.IdRes.button_accept_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ChatSocketManager.getInstance().isVideoOn)
                    Toast.makeText(appContext, "Please wait until download is finished.", Toast.LENGTH_SHORT).show();
                else{
                    // Answering an audio offer with video sets the pending flag, so the first
                    // swapFeeds puts the local camera full screen.
                    if(callType == CallType.AUDIO) videoUpgradePending = true;
                    callType = CallType.VIDEO;
                    callPickListener.onDecision(true, "video");
                }
            }
        });

        callView.findViewById(AppResources.IdRes.button_decline).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ChatSocketManager.getInstance().isVideoOn)
                    Toast.makeText(appContext, "Please wait until download is finished.", Toast.LENGTH_SHORT).show();
                else
                    callPickListener.onDecision(false, null);
            }
        });
    }


    /**
     * Does nothing without an activity. On the UI thread it starts proximity tracking unless the
     * call is a screen share, then acts on mode. Modes 1, 3 and 5 look up the peer call; mode 1
     * auto-picks or shows the prompt, while 3 and 5 go straight to handleAccept. Mode 2 ends the
     * call, and any other mode does nothing. Exceptions are printed and not rethrown.
     */
    public void startCall(final boolean hasThreadId, final int mode) {

        if (getAppActivity() == null) {
            return;
        }
        getAppActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(!callType.equals(CallType.SCREEN_SHARING))
                    startProximityTracking();
                try{
                    switch (mode) {
                        case 1:
                        case 3:
                        case 5:
                            peerCall = ChatSocketManager.getInstance().peerCalls.get(chatId);

                            try {
                                callActive = true;
                                if (mode == 1) {
                                    // autoPick comes from the peer call's stored parameters, and
                                    // optBoolean gives false when the key is missing. Only the
                                    // agent side auto-picks.
                                    boolean autoPick = peerCall != null && peerCall.callParams != null && peerCall.callParams.optBoolean("autoPick");
                                    if (autoPick && !AcquireApp.IS_VISITOR) {
                                        try {
                                            CallManager.this.connecting = true;
                                            if(ringer != null)
                                                ringer.stopAndRelease();
                                            showConnectedUi();
                                            // An audio call keeps outgoing video muted and shows
                                            // the buttons at once. A video call unmutes video.
                                            if(callType.toString().equalsIgnoreCase("audio")) {
                                                peerCall.setVideoMute(true);
                                                setActionButtonsVisibility(View.VISIBLE);
                                            }else
                                                peerCall.setVideoMute(false);

                                            handleAccept(mode);
                                        }catch (Exception ex){
                                            ex.printStackTrace();
                                        }
                                    } else {
                                        callLayout.setVisibility(View.VISIBLE);
                                        setActionButtonsVisibility(View.GONE);
                                        showIncomingCall(VisitorData.name, new CallDecisionListener() {
                                            @Override
                                            public void onDecision(boolean accepted, String typeStr) {
                                                connecting = true;
                                                if(ringer != null)
                                                    ringer.stopAndRelease();
                                                showConnectedUi();
                                                if (accepted) {
                                                    try {
                                                        if(typeStr != null && typeStr.equalsIgnoreCase("audio")){
                                                            peerCall.setVideoMute(true);
                                                            setActionButtonsVisibility(View.VISIBLE);
                                                        }else {
                                                            peerCall.setVideoMute(false);
                                                        }
                                                        handleAccept(mode);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                } else {
                                                    // A decline is acknowledged to the server: the
                                                    // visitor sends the messenger id and a declined
                                                    // array, the agent sends only "declined". The call
                                                    // then ends.
                                                    if (AcquireApp.IS_VISITOR)
                                                        ChatSocketManager.getInstance().ackCallback.call(false, VisitorData.messengerId, "declined", new JSONArray().put("declined"));
                                                    else ChatSocketManager.getInstance().ackCallback.call("declined");
                                                    endCall();
                                                }
                                            }
                                            @Override
                                            public void onRingStart() {
                                                // The ringer is created only when the prompt
                                                // appears. It uses the proximity helper created by
                                                // startProximityTracking at the top of startCall.
                                                ringer = new SoundPlayer(getAppActivity(), ringtoneUri);
                                                ringer.play(true);
                                                proximityHelper.setMode(0);
                                            }
                                        });
                                    }
                                } else {
                                    handleAccept( mode );
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            break;
                        case 2:
                            endCall();
                            break;
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Mode 3 starts the session through setupVideoViews, and mode 5 does nothing here. Any other
     * mode shows the call layout and passes the stored remote offer to the peer call on the
     * session executor. In mode 1, showConnectedUi has already run setupVideoViews, so the session
     * exists before the offer is handled.
     */
    private void handleAccept(final int mode){
        if (mode != 3) {
            if (mode != 5) {

                callLayout.setVisibility(View.VISIBLE);
                AnalyticsLogger.getInstance().executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (CallManager.this.peerCall.callParams != null) {
                            peerCall.handleRemoteOffer(peerCall.callParams, CallManager.this);
                        }
                    }
                });

            }
        } else {
            setupVideoViews();
        }
    }

    /**
     * Acts only while the call is minimised. It empties the floating frame and removes its layout
     * from the root view, and exceptions from missing statics are printed and not thrown.
     */
    public void removeDraggableFrame()
    {
        try {
            if(AppUtils.callMinimised) {
                AQR_BaseActivity.AcquireDrageFrame.removeAllViews();
                AQR_BaseActivity.AcquireRelativeLayout.removeAllViews();
                AQR_BaseActivity.getRootViewAQR().removeView(AQR_BaseActivity.AcquireRelativeLayout);
            }
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Dismisses the dialog, if it has a window, and then clears any floating frame.
     */
    public void endCallDialogs(){
        if(callDialog != null && callDialog.getWindow() != null ) {
            if (callDialog != null) {
                callDialog.dismiss();
                callDialog = null;
            }
            removeDraggableFrame();
        }
    }

    /**
     * Synchronized, so two end requests do not interleave. It first asks the background service to
     * cancel. While a call is active it stops the immediate resources at once, then after 600 ms
     * on uiHandler it resets the flags, detaches the sinks, releases the renderers, sensors,
     * session and EGL context, ends or resumes the peer call, closes the UI and clears instance.
     */
    public synchronized void endCall() {
        if(!endRequested) {
            Intent i = new Intent(AcquireApp.application, SocketBackgroundService.class);
            i.setAction("action.cancel");
            AcquireApp.application.startService(i);
            endRequested = false;
        }
        if(inCall) {
            AcquireApp.showErrorLog("Inside disconnect() "+inCall);

            // inCall is cleared at once, so another endCall during the 600 ms wait does not
            // schedule a second teardown.
            inCall =false;
            ChatSocketManager.getInstance().callQueue.clear();
            if (peerCall != null)
                peerCall.busy = false;
            if(wakeLock != null)
                wakeLock.release();

            connecting = false;
            if(ringer != null) {
                ringer.stopAndRelease();
            }
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    remoteAnswered = false;
                    upgradeRequested = false;
                    switchedToVideo = false;
                    inCall = false;
                    canShowErrors = false;
                    // The sinks are detached before the renderers are released, so frames arriving
                    // in between are returned through renderFrameDone instead of drawn into a
                    // released view.
                    remoteSink.setTarget(null);
                    localSink.setTarget(null);
                    if (signalingClient != null) {
                        // The auto-pick flags are reset along with the signalling client, so the
                        // next incoming call is not answered automatically.
                        signalingClient.dispose();
                        ChatSocketManager.getInstance().autoPickAudio = false;
                        ChatSocketManager.getInstance().autoPickVideo = false;
                        signalingClient = null;
                    }
                    if (fileRenderer != null) {
                        fileRenderer.release();
                        fileRenderer = null;
                    }
                    if (fullScreenRenderer != null) {
                        fullScreenRenderer.release();
                        fullScreenRenderer = null;
                    }
                    if (proximityHelper != null) {
                        proximityHelper.release();
                        proximityHelper = null;
                    }
                    if (pipRenderer != null) {
                        pipRenderer.release();
                        pipRenderer = null;
                    }
                    try {
                        if (NetworkMonitor.getAutoDetectorForTest() != null && NetworkMonitor.getAutoDetectorForTest().isOrderedBroadcast()) {
                            NetworkMonitor.getAutoDetectorForTest().destroy();
                        }
                        if (AnalyticsLogger.getInstance() != null) {
                            AnalyticsLogger.getInstance().release();
                        }

                        // The session is disposed before the EGL context is released, and the
                        // renderers that used that context were already released above.
                        AnalyticsLogger.disposeSession();

                        if (eglBase != null) {
                            eglBase.release();
                            eglBase = null;
                        }

                        // A screen share ends by resuming the video call on the peer call, not by
                        // ending the peer call.
                        if (callType.equals(CallType.SCREEN_SHARING)) {
                            if (peerCall != null)
                                peerCall.resumeVideoCall();
                        } else {
                            if (peerCall != null)
                                peerCall.endCall("Call Ended");
                        }

                        peerCall = null;

                        // Without minimising, the dialog collapses with an animation and is
                        // dismissed when it ends. When minimised, the floating frame and the
                        // dialog are removed directly.
                        if(!AppUtils.callMinimised) {
                            animateDialogDismiss(callView, false);
                        }
                        else {
                            // removeDraggableFrame only acts while AppUtils.callMinimised is true, so it
                            // must run before the flag is reset.
                            removeDraggableFrame();
                            if(callDialog != null) {
                                callDialog.dismiss();
                            }
                            callDialog = null;
                        }
                        AppUtils.callMinimised = false;
                        AcquireApp.showErrorLog("###########Call Disconnected Successfully.#############");
                        // Cleared last, so getInstance still returns this object while teardown
                        // runs and null afterwards.
                        instance = null;

                    }catch (Exception ex){
                        ex.printStackTrace();
                    }

                }
            }, 600);

        }
    }
    /**
     * Only clears the flag and logs; an ICE disconnect does not end the call by itself.
     */
    @Override
    public void onIceDisconnected() {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                logWarning("ICE disconnected");
                CallManager.this.iceConnected = false;
            }
        });
    }

    /**
     * Candidates go out on the session executor. After teardown signalingClient is null, so late
     * candidates are dropped.
     */
    @Override
    public void onIceCandidate(final IceCandidate candidate, final boolean isInitiator) {
        AnalyticsLogger.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {
                if (signalingClient != null) {
                    signalingClient.sendIceCandidate(candidate, isInitiator);
                }
            }
        });
        runOnUi(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * Candidate removals are forwarded the same way, and are dropped once the signalling client is
     * gone.
     */
    @Override
    public void onIceCandidatesRemoved(final IceCandidate[] candidates) {
        AnalyticsLogger.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {
                if (signalingClient != null) {
                    signalingClient.sendIceCandidates(candidates);
                }
            }
        });
    }

    @Override
    public void onCandidatesDroppedNoop(IceCandidate[] candidates) {
    }

    @Override
    public void onIceConnected() {
        // The delay is computed when the callback arrives, before posting, so UI-thread lag does
        // not enter the logged value.
        final long delayMs = System.currentTimeMillis() - this.callStartMillis;
        runOnUi(new Runnable() {
            @Override
            public void run() {
                logWarning("ICE connected, delay=" + delayMs + "ms");
                CallManager.this.iceConnected = true;
                CallManager.this.onIceConnectedUi();
            }
        });
    }

    /**
     * Ignored during a screen share or without an activity. It sets the visibility of the action
     * bar and recomputes the controls. The first time it shows the bar, it starts the timer and
     * wires every button, and chronometerStarted keeps that setup from repeating.
     */
    public void setActionButtonsVisibility(final int visibility) {
        if(getAppActivity() != null && !callType.equals(CallType.SCREEN_SHARING))
            getAppActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callView.findViewById(AppResources.IdRes.action_buttons).setVisibility(visibility);
                updateControlVisibility();
                if(visibility == View.VISIBLE && !chronometerStarted) {
                    getAppActivity().runOnUiThread(new Runnable() {
                        @SuppressLint("ClickableViewAccessibility")
                        @Override
                        public void run() {
                            callTimer = callView.findViewById(AppResources.IdRes.call_timing_view);
                            // The timer shows the time since this base. For example, a base set 5
                            // s before the bar appears makes the timer start at 00:05.
                            callTimer.setBase(callStartRealtime);
                            callTimer.setOnClickListener(null);
                            callTimer.setOnTouchListener(null);
                            chronometerStarted = true;
                            callTimer.start();
                            micButton = callView.findViewById(AppResources.IdRes.button_disable_mic);
                            speakerButton = callView.findViewById(AppResources.IdRes.speaker_off);
                            videoButton = callView.findViewById(AppResources.IdRes.button_disable_video);
                            cameraButton = callView.findViewById(AppResources.IdRes.change_camera);
                            enlargeButton = callView.findViewById(AppResources.IdRes.enlarge_screen);
                            cameraButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Log.d("CameraChangeTest", "call change camera is called");
                                    sessionManager.switchCamera();
                                }
                            });
                            // An outgoing audio call starts with the video indicator off.
                            if(outAudio) {
                                videoShown = false;
                                videoButton.setAlpha(0.5f);
                            }
                            videoButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if(videoShown)
                                        videoButton.setAlpha(0.5f);
                                    else
                                        videoButton.setAlpha(1.0f);

                                    // Flips the video state and keeps the pip visibility and the
                                    // session's local video in step with it.
                                    videoShown = !videoShown;
                                    callView.findViewById(AppResources.IdRes.pip_video_view).setVisibility(videoShown ? View.VISIBLE : View.GONE);
                                    sessionManager.setVideoEnabled(videoShown);
                                }
                            });

                            enlargeButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    AcquireApp.showErrorLog("screenSizeControl clicked");
                                    toggleScreenSize(AppUtils.SCALE_FIT);

                                }
                            });

                            if (AcquireApp.getInstance().hideEndBtn)
                                callView.findViewById(AppResources.IdRes.button_end_call).setVisibility(View.GONE);
                            if(AcquireApp.getInstance().hideMinBtn)
                                callView.findViewById(AppResources.IdRes.rlMinimize).setVisibility(View.GONE);

                            // Clears any floating frame before ending the call.
                            callView.findViewById(AppResources.IdRes.button_end_call).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    removeDraggableFrame();
                                    endCall();
                                }
                            });
                            // Flips the mute state, passes it to the proximity helper, and emits
                            // it over the co-browse socket with the peer call's emit and event
                            // ids, so peerCall must be set.
                            micButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (!micMuted) {
                                        micMuted = true;
                                        micButton.setAlpha(0.5f);
                                    } else {
                                        micMuted = false;
                                        micButton.setAlpha(1.0f);
                                    }
                                    if (proximityHelper != null)
                                        proximityHelper.setMuted(micMuted);
                                    ChatSocketManager.getInstance().coBrowseSocket.emit(peerCall.keeper.getsEmitId(), null, peerCall.keeper.getEventIdifExist("audio_mute"),  micMuted);
                                }
                            });

                            // Flips the speaker state and asks the proximity helper to switch the
                            // audio route.
                            speakerButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    speakerOff = !speakerOff;
                                    if (speakerOff)
                                        speakerButton.setAlpha(0.5f);
                                    else
                                        speakerButton.setAlpha(1.0f);

                                    if (proximityHelper != null)
                                        proximityHelper.toggleSpeaker();
                                }
                            });
                            // Tapping the screen-sharing indicator ends the call.
                            callView.findViewById(AppResources.IdRes.screenSharing).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    endCall();
                                }
                            });
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onConnectionClosed() {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                try {
                    // The floating frame is removed first while the minimised flag still holds.
                    if (AppUtils.callMinimised) {
                        removeDraggableFrame();
                    }
                    endCall();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Runs on the session executor and decides where each local SDP goes. After a switch to video
     * it goes through sendAnswer. A screen share stores it as answer parameters on the peer call
     * and sends an answer. Otherwise a blank thread id stores it as the answer, an existing peer
     * call sends it as an offer, and a missing peer call is created with static offer parameters;
     * then the signalling client sends it as SDP or as an answer, depending on isOffer.
     */
    @Override
    public void onLocalDescription(final SessionDescription sdp) {
        AnalyticsLogger.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {
                    try {
                        if (switchedToVideo) {
                            sendAnswer(true, sdp);
                        } else {
                            if(callType.equals(CallType.SCREEN_SHARING)) {
                                JSONObject callObj = new JSONObject();
                                callObj.put("sdp", sdp.description);
                                callObj.put("type", "answer");
                                // The peer call keeps these answer parameters for later
                                // signalling.
                                peerCall.pendingParams = callObj;
                                signalingClient.sendAnswer(sdp);
                            }
                            else {
                                if(noThreadId){
                                    JSONObject callObj = new JSONObject();
                                    callObj.put("sdp", sdp.description);
                                    callObj.put("type", "answer");
                                    peerCall.pendingParams = callObj;
                                }
                                else {
                                    if (peerCall != null) {
                                        peerCall.sendOffer(false, sdp);
                                    } else {
                                        // Builds the offer payload for a new peer call: the SDP
                                        // under "call", callback "required", the lowercased type
                                        // name and the auto-pick flag.
                                        peerCall = new com.elsalix.call2.CallManager(chatRoomId, chatId);
                                        com.elsalix.call2.CallManager.offerParams = new JSONObject();
                                        try {
                                            JSONObject callObj = new JSONObject();
                                            callObj.put("sdp", sdp.description);
                                            callObj.put("type", "offer");

                                            com.elsalix.call2.CallManager.offerParams.put("call", callObj);
                                            com.elsalix.call2.CallManager.offerParams.put("callback", "required");
                                            // name() gives the constant's name, so VIDEO becomes
                                            // "video" and AUDIO becomes "audio".
                                            com.elsalix.call2.CallManager.offerParams.put("callType", callType.name().toLowerCase());
                                            // Auto-pick is true when either the audio or the video
                                            // auto-pick flag is set.
                                            com.elsalix.call2.CallManager.offerParams.put("autoPick", ChatSocketManager.getInstance().autoPickAudio || ChatSocketManager.getInstance().autoPickVideo);
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                }
                                if (signalingClient != null) {
                                    if (offerInfo.isOffer) {
                                        signalingClient.sendSdp(sdp);
                                    } else {
                                        signalingClient.sendAnswer(sdp);
                                    }
                                }
                            }
                            // Only the path without an upgrade logs the delay and sets a session
                            // timeout, and only when the settings give a timeout above zero.
                            long delayMs = System.currentTimeMillis() - callStartMillis;
                            logWarning("Sending " + sdp.type + ", delay=" + delayMs + "ms");
                            if (callSettings.timeoutMs > 0) {
                                sessionManager.setTimeout(callSettings.timeoutMs);
                            }
                        }
                    }catch (JSONException ex){
                        ex.printStackTrace();
                    }
            }
        });
    }

    @Override
    public void onRemoteStatus(String status) {

    }

    @Override
    public void onRemoteDescription(SessionDescription sdp) {

    }

    /**
     * Loads the zoom animation and starts it again on the user image each time it ends, so it
     * loops. Any exception is ignored.
     */
    void startPulseAnimation()
    {
        try {
            //////////////////////Zoom-in-out animation////////////////
            final Animation pulse = AnimationUtils.loadAnimation(AcquireApp.application, AppResources.AnimRes.zoom_in_out_squence_aqr);
            pulse.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    callView.findViewById(AppResources.IdRes.userImg).startAnimation(pulse);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            callView.findViewById(AppResources.IdRes.userImg).startAnimation(pulse);
        }
        catch (Exception e){

        }
    }

    /**
     * On the UI thread the effective swap is swappedFeeds or videoUpgradePending. When true, the
     * local feed goes to the mirrored full-screen view and the remote feed to the pip. When false,
     * the local feed goes to the mirrored pip and the remote feed full screen. For example,
     * swapFeeds(false) with a pending upgrade still swaps once, because the flag is cleared
     * afterwards.
     */
    public void swapFeeds(final boolean swappedFeeds) {
        AcquireApp.showLogs("setSwappedFeeds: " + swappedFeeds);
        getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    localSink.setTarget(!(swappedFeeds || videoUpgradePending) ? pipRenderer : fullScreenRenderer);
                    remoteSink.setTarget((swappedFeeds || videoUpgradePending) ? pipRenderer : fullScreenRenderer);
                    // Mirroring follows the local camera, so whichever view shows the user's own
                    // feed is flipped like a mirror.
                    fullScreenRenderer.setMirror(swappedFeeds || videoUpgradePending);
                    pipRenderer.setMirror(!(swappedFeeds || videoUpgradePending));
                }catch (Exception ex){
                    ex.printStackTrace();
                }
                updateControlVisibility();
                videoUpgradePending = false;
            }
        });
    }


    public void hideActionButtons(boolean hide) {
        try {
            if(hide)
                setActionButtonsVisibility(View.GONE);
            else
                setActionButtonsVisibility(View.VISIBLE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Synchronized only while posting; the work runs on the UI thread. Before a call is connecting
     * and with no active chat, it shows a reject prompt instead of resizing. SCALE_FIT minimises
     * the call into the floating frame, and SCALE_FILL_UP brings it back full screen.
     */
    public synchronized void toggleScreenSize(final String screenScale) {

        runOnUi(new Runnable() {
            @Override
            public void run() {
                if (CallManager.getInstance() == null) {
                    return;
                }
                if (getCallView() != null) {

                    // callView is stored as the shared frame view, so its root must be a
                    // RelativeLayout.
                    AQR_BaseActivity.AcquireFrameVideo = (RelativeLayout) getCallView();

                    if(!ChatSocketManager.chatActive && !CallManager.getInstance().connecting) {
                        // At most one reject prompt is shown at a time.
                        if(rejectDialog != null && rejectDialog.isShowing()) return;
                        rejectDialog = new androidx.appcompat.app.AlertDialog.Builder(ChatSocketManager.getInstance().getTopActivity())
                                .setTitle("Reject Call")
                                .setCancelable(true)
                                .setMessage(LocalizedStrings.get("Are you sure you want to reject call request?"))
                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        if(ChatSocketManager.getInstance().ackCallback != null) {
                                            if (AcquireApp.IS_VISITOR)
                                                ChatSocketManager.getInstance().ackCallback.call(false, VisitorData.messengerId, "declined", new JSONArray().put("declined"));
                                            else
                                                ChatSocketManager.getInstance().ackCallback.call("declined");
                                        }
                                        // The call ends through handler message 11, so endCall
                                        // runs from uiHandler.
                                        uiHandler.sendEmptyMessage(11);
                                    }
                                }).setNegativeButton(android.R.string.cancel, null).show();

                        return;
                    }

                    // The existing comment says what the flag does. Audio calls shrink to a 160 by
                    // 120 dp card; video calls take the main video size, with the pip at the
                    // secondary size.
                    if (screenScale.equalsIgnoreCase(AppUtils.SCALE_FIT)) {
                        // AppUtils.callMinimised marks the call as minimised. updateControlVisibility,
                        // onIceConnectedUi and removeDraggableFrame all read it.
                        AppUtils.callMinimised = true;
                        CallManager.getInstance().hideActionButtons(true);

                        if (CallManager.callType.equals(CallType.AUDIO)) {
                            try {
                                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams( AcquireApp.getDPvalue(160),AcquireApp.getDPvalue(120));
                                AQR_BaseActivity.AcquireFrameVideo.setLayoutParams(layoutParams);
                                AQR_BaseActivity.AcquireFrameVideo.findViewById(AppResources.IdRes.outgoing_audio).setVisibility(View.GONE);
                                AQR_BaseActivity.AcquireFrameVideo.findViewById(AppResources.IdRes.rlAudio).setVisibility(View.VISIBLE);
                                AQR_BaseActivity.AcquireFrameVideo.findViewById(AppResources.IdRes.callingTExt).setVisibility(View.GONE);
                                AQR_BaseActivity.AcquireFrameVideo.findViewById(AppResources.IdRes.switch_to_video).setVisibility(View.GONE);
                                ((ImageView) AQR_BaseActivity.AcquireFrameVideo.findViewById(AppResources.IdRes.ic_audio_call)).setImageResource(AppResources.DrawableIds.audio_phone);
                                CallManager.getInstance().setActionButtonsVisibility(View.GONE);
                                AQR_BaseActivity.AcquireFrameVideo.findViewById(AppResources.IdRes.audio_control_buttons).setVisibility(View.GONE);

                                // The view is detached from the dialog's container before the
                                // dialog is dismissed, so moveToDraggableFrame can add it to the
                                // floating frame.
                                final ViewGroup parent = (ViewGroup) AQR_BaseActivity.AcquireFrameVideo.getParent();

                                if(parent != null) {
                                   try{
                                       parent.removeView(AQR_BaseActivity.AcquireFrameVideo);
                                   }catch (Exception ex){
                                       ex.printStackTrace();
                                   }
                                }
                                if(callDialog != null) {
                                    // The dialog shrinks to 30% over 500 ms. Its alpha falls to
                                    // 0.3 for audio and to 0.8 for video, in the branch below.
                                    ObjectAnimator animatorSet = ObjectAnimator.ofPropertyValuesHolder(
                                            callDialog.getWindow().getDecorView(),
                                            ofFloat("scaleX", 1f, 0.3f),
                                            ofFloat("scaleY", 1f, 0.3f),
                                            ofFloat("alpha", 1f, 0.3f));
                                    animatorSet.addListener(new Animator.AnimatorListener() {
                                        @Override
                                        public void onAnimationStart(Animator animation) {
                                        }
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            // The view moves into the floating frame only if the
                                            // dialog still exists when the animation ends. If
                                            // something else already dismissed it, the view is not
                                            // moved.
                                            if(callDialog != null) {
                                                callDialog.dismiss();
                                                callDialog = null;
                                                AQR_BaseActivity.AcquireFrameVideo.setVisibility(View.VISIBLE);
                                                moveToDraggableFrame();
                                            }
                                        }
                                        @Override
                                        public void onAnimationCancel(Animator animation) {
                                        }
                                        @Override
                                        public void onAnimationRepeat(Animator animation) {
                                        }
                                    });
                                    animatorSet.setDuration(500);
                                    animatorSet.start();
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        } else {
                            RelativeLayout.LayoutParams vidParam = new RelativeLayout.LayoutParams( AcquireApp.getMainVideoWidth(), AcquireApp.getMainVideoHeight());
                            FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams( AcquireApp.getSecVideoWidth(), AcquireApp.getSecVideoHeight());
                            layoutParams2.gravity = Gravity.RIGHT;
                            // setMargins takes pixels, so these 15 px margins do not scale with
                            // density, unlike the 16 dp margins used on restore.
                            layoutParams2.setMargins(0, 15, 15, 0);
                            FrameLayout frameLayout = AQR_BaseActivity.AcquireFrameVideo.findViewById(AppResources.IdRes.pip_frame);
                            if(frameLayout != null) {
                                frameLayout.setLayoutParams(layoutParams2);
                                AQR_BaseActivity.AcquireFrameVideo.findViewById(AppResources.IdRes.rlAudio).setVisibility(View.GONE);
                                AQR_BaseActivity.AcquireFrameVideo.findViewById(AppResources.IdRes.full_screen_video).setClickable(false);
                            }
                            if(callType.equals(CallType.SCREEN_SHARING)) {
                                AQR_BaseActivity.AcquireFrameVideo.findViewById(AppResources.IdRes.switch_to_video).setVisibility(View.GONE);
                                AQR_BaseActivity.AcquireFrameVideo.findViewById(AppResources.IdRes.btnCloseSS).setVisibility(View.GONE);
                            }

                            AQR_BaseActivity.AcquireFrameVideo.setLayoutParams(vidParam);

                            final ViewGroup parent = (ViewGroup) AQR_BaseActivity.AcquireFrameVideo.getParent();
                            if(parent != null) {
                                try{
                                    parent.removeView(AQR_BaseActivity.AcquireFrameVideo);
                                }catch (Exception ex){
                                    ex.printStackTrace();
                                }
                            }

                            if(callDialog != null) {
                                ObjectAnimator animatorSet = ObjectAnimator.ofPropertyValuesHolder(
                                        callDialog.getWindow().getDecorView(),
                                        ofFloat("scaleX", 1f, 0.3f),
                                        ofFloat("scaleY", 1f, 0.3f),
                                        ofFloat("alpha", 1f, 0.8f));
                                animatorSet.addListener(new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationStart(Animator animation) {
                                    }
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        if(callDialog != null) {
                                            callDialog.dismiss();
                                            callDialog = null;
                                            AQR_BaseActivity.AcquireFrameVideo.setVisibility(View.VISIBLE);
                                            moveToDraggableFrame();
                                        }
                                    }
                                    @Override
                                    public void onAnimationCancel(Animator animation) {
                                    }
                                    @Override
                                    public void onAnimationRepeat(Animator animation) {
                                    }
                                });
                                animatorSet.setDuration(500);
                                animatorSet.start();
                            }

                        }

                    } else if (screenScale.equalsIgnoreCase(AppUtils.SCALE_FILL_UP)) {
                        // Clears the flag and shows the buttons. When a floating frame exists, it
                        // empties the frame, removes its layout, detaches the view and shows the
                        // dialog again. The pip returns to 90 by 144 dp at the top right.
                        AppUtils.callMinimised = false;
                        CallManager.getInstance().hideActionButtons(false);
                        if(AQR_BaseActivity.AcquireDrageFrame != null) {
                            AQR_BaseActivity.AcquireDrageFrame.removeAllViews();
                            AQR_BaseActivity.getRootViewAQR().removeView(AQR_BaseActivity.AcquireRelativeLayout);
                            if (AQR_BaseActivity.AcquireFrameVideo.getParent() != null)
                                ((ViewGroup)AQR_BaseActivity.AcquireFrameVideo.getParent()).removeView(AQR_BaseActivity.AcquireFrameVideo);
                            showInCallDialog(callView);
                        }
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        layoutParams.setMargins(0, 0, 0, 0);
                        try {
                            if (AQR_BaseActivity.AcquireFrameVideo.findViewById(AppResources.IdRes.ic_audio_call) != null)
                                ((ImageView) AQR_BaseActivity.AcquireFrameVideo.findViewById(AppResources.IdRes.ic_audio_call)).setImageResource(AppResources.DrawableIds.user);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }


                        if (AQR_BaseActivity.AcquireFrameVideo.findViewById(AppResources.IdRes.pip_frame) != null) {
                            FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams( AcquireApp.getDPvalue(90), AcquireApp.getDPvalue(144));
                            layoutParams2.gravity = Gravity.RIGHT;
                            layoutParams2.setMargins(0, AcquireApp.getDPvalue(16), AcquireApp.getDPvalue(16), 0);
                            AQR_BaseActivity.AcquireFrameVideo.findViewById(AppResources.IdRes.pip_frame).setLayoutParams(layoutParams2);
                        }
                        if (AQR_BaseActivity.AcquireFrameVideo.findViewById(AppResources.IdRes.full_screen_video) != null) {
                            AQR_BaseActivity.AcquireFrameVideo.findViewById(AppResources.IdRes.full_screen_video).setClickable(true);
                            AQR_BaseActivity.AcquireFrameVideo.findViewById(AppResources.IdRes.full_screen_video).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    CallManager.getInstance().toggleControls();
                                }
                            });

                        }
                        callType.equals(CallType.AUDIO);
                        AQR_BaseActivity.AcquireFrameVideo.setLayoutParams(layoutParams);
                    }
                }
            }
        });
    }


    /**
     * Inflates a new floating layout on each call and stores it in the shared statics. It saves
     * the frame's position whenever the frame is placed, hides the audio controls while dragging
     * and shows them when the drag ends, and restores full screen on a double tap. It then puts
     * the call view into the frame and adds the layout to the root view.
     */
    public synchronized void moveToDraggableFrame()
    {
        AQR_BaseActivity.AcquireRelativeLayout =  ((RelativeLayout)AQR_BaseActivity.activity.getLayoutInflater().inflate(AppResources.Layout.drag_view_layout_aqr,null));
        AQR_BaseActivity.AcquireDrageFrame = AQR_BaseActivity.AcquireRelativeLayout.findViewById(AppResources.IdRes.drage_frame);

        RearrangeableLayout rearrangeView = AQR_BaseActivity.AcquireRelativeLayout.findViewById(AppResources.IdRes.rearrangeable_layout);
        rearrangeView.setChildPositionListener(new RearrangeableLayout.ChildPositionListener() {
            @Override
            public void onChildPositioned(View child, Rect childRect, Rect childWithMarginsRect) {
                // Saving the parameters means the next minimise reopens the frame where the user
                // last left it.
                AQR_BaseActivity.AcquireFrameParams = (RearrangeableLayout.LayoutParams) AQR_BaseActivity.AcquireDrageFrame.getLayoutParams();
            }
        });

        rearrangeView.setActionEventListener(new RearrangeableLayout.ActionEventListener() {
            @Override
            public void onDragStart(MotionEvent event) {
                if(callType.equals(CallType.AUDIO)) {
                    runOnUi(new Runnable() {
                        @Override
                        public void run() {
                            CallManager.getInstance().setActionButtonsVisibility(View.GONE);
                        }
                    });
                }

            }

            @Override
            public void onDragEnd(MotionEvent event) {
                if(callType.equals(CallType.AUDIO)) {
                    runOnUi(new Runnable() {
                        @Override
                        public void run() {
                            CallManager.getInstance().setActionButtonsVisibility(View.VISIBLE);
                        }
                    });
                }

            }

            @Override
            public void onDragMove(MotionEvent event) {
                if(callType.equals(CallType.AUDIO)) {
                    runOnUi(new Runnable() {
                        @Override
                        public void run() {
                            CallManager.getInstance().setActionButtonsVisibility(View.GONE);
                        }
                    });
                }

            }

            @Override
            public boolean onDoubleTap(MotionEvent event) {
                restoreFullScreen();
                return true;
            }
        });

        AQR_BaseActivity.AcquireDrageFrame.removeAllViews();

        if(AQR_BaseActivity.AcquireFrameVideo.getParent() != null)
            ((ViewGroup) AQR_BaseActivity.AcquireFrameVideo.getParent()).removeView(AQR_BaseActivity.AcquireFrameVideo);
        AQR_BaseActivity.AcquireDrageFrame.addView(AQR_BaseActivity.AcquireFrameVideo);

        // Reuses the saved position. The first time, the frame starts 60 dp from the left and 160
        // dp from the top.
        if(AQR_BaseActivity.AcquireFrameParams != null)
            AQR_BaseActivity.AcquireDrageFrame.setLayoutParams(AQR_BaseActivity.AcquireFrameParams);
        else
        {
            AQR_BaseActivity.AcquireFrameParams = (RearrangeableLayout.LayoutParams) AQR_BaseActivity.AcquireDrageFrame.getLayoutParams();
            AQR_BaseActivity.AcquireFrameParams.leftMargin = AcquireApp.getDPvalue(60);
            AQR_BaseActivity.AcquireFrameParams.topMargin = AcquireApp.getDPvalue(160);
        }
        AQR_BaseActivity.getRootViewAQR().addView(AQR_BaseActivity.AcquireRelativeLayout);
    }

    /**
     * In a screen share, the switch and close buttons are shown or hidden together, based on the
     * switch button. Otherwise the action bar is toggled.
     */
    public void toggleControls() {
        if(callType.equals(CallType.SCREEN_SHARING)){
            if(callView.findViewById(AppResources.IdRes.switch_to_video).getVisibility() == View.VISIBLE)
            {
                callView.findViewById(AppResources.IdRes.switch_to_video).setVisibility(View.GONE);
                callView.findViewById(AppResources.IdRes.btnCloseSS).setVisibility(View.GONE);

            }else {
                callView.findViewById(AppResources.IdRes.switch_to_video).setVisibility(View.VISIBLE);
                callView.findViewById(AppResources.IdRes.btnCloseSS).setVisibility(View.VISIBLE);

            }
        }else {
            if (callView.findViewById(AppResources.IdRes.action_buttons).getVisibility() == View.VISIBLE) {
                setActionButtonsVisibility(View.GONE);
            } else {
                setActionButtonsVisibility(View.VISIBLE);
            }
        }
    }

    // Moves the minimized call view back into the full screen dialog.
    public void restoreFullScreen() {
        // removeDraggableFrame acts only while the minimised flag is true, so it runs before the
        // flag is reset. The pip size, tap handler, icon and full-size layout are then restored
        // before the view goes back into the dialog.
        try {
            removeDraggableFrame();
            AppUtils.callMinimised = false;
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(0, 0, 0, 0);
            if (AQR_BaseActivity.AcquireFrameVideo.findViewById(AppResources.IdRes.pip_frame) != null) {
                FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams( AcquireApp.getDPvalue(90), AcquireApp.getDPvalue(144));
                layoutParams2.gravity = Gravity.RIGHT;
                layoutParams2.setMargins(0, AcquireApp.getDPvalue(16), AcquireApp.getDPvalue(16), 0);
                AQR_BaseActivity.AcquireFrameVideo.findViewById(AppResources.IdRes.pip_frame).setLayoutParams(layoutParams2);
            }
            if (AQR_BaseActivity.AcquireFrameVideo.findViewById(AppResources.IdRes.full_screen_video) != null) {
                AQR_BaseActivity.AcquireFrameVideo.findViewById(AppResources.IdRes.full_screen_video).setClickable(true);
                AQR_BaseActivity.AcquireFrameVideo.findViewById(AppResources.IdRes.full_screen_video).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (CallManager.getInstance() != null) {
                            CallManager.getInstance().toggleControls();
                        }
                    }
                });
            }
            if (AQR_BaseActivity.AcquireFrameVideo.findViewById(AppResources.IdRes.ic_audio_call) != null) {
                ((ImageView) AQR_BaseActivity.AcquireFrameVideo.findViewById(AppResources.IdRes.ic_audio_call)).setImageResource(AppResources.DrawableIds.user);
            }
            AQR_BaseActivity.AcquireFrameVideo.setLayoutParams(layoutParams);
            getInstance().showInCallDialog(AQR_BaseActivity.AcquireFrameVideo);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onRemoteCandidate(IceCandidate candidate) {
    }

    /**
     * Returns at once when errors may not be shown. Otherwise it disposes of the session on the
     * executor, clears inCall and stops the ringer. With inCall cleared, a later endCall skips its
     * teardown block.
     */
    @Override
    public void onHangupRequested() {
        if(!canShowErrors) return;

        AnalyticsLogger.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {
                try{
                    AnalyticsLogger.disposeSession();
                    CallManager.inCall = false;
                    if (ringer != null) {
                        ringer.stopAndRelease();
                        ringer = null;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }
    @Override
    public void onRemoteMessage(String message) {
    }

    @Override
    public void onStatsReceived(StatsReport[] statsReports) {

    }
    private Activity getAppActivity() {
        return AQR_BaseActivity.activity;
    }


    /**
     * Uses Camera2 when supported, with the service as its context; otherwise it uses Camera1
     * without capturing to a texture. It returns null when no camera opens, and
     * createPeerConnection passes that null on to the session.
     */
    public VideoCapturer createVideoCapturer() {
        VideoCapturer videoCapturer;
        if(isCamera2Supported())
        {
            videoCapturer = pickCapturer(new Camera2Enumerator(socketService));
        } else {
            videoCapturer = pickCapturer(new Camera1Enumerator(false));
        }
        if (videoCapturer == null) {
            logError("Failed to open camera");
            videoCapturer = null;

        }
        return videoCapturer;
    }

    /**
     * onRingStart runs once when the prompt appears. onDecision runs on a button tap with true and
     * "audio" or "video", or with false and null for a decline.
     */
    public interface CallDecisionListener {
         void onDecision(boolean accepted, String type);
         void onRingStart();
    }

    /**
     * Expects the offer object at index 4 of the arguments, holding callback, callType and a call
     * object with type and sdp. A missing object causes an exception, which is caught and printed.
     */
    public void parseOffer(JSONArray offerArgs) {
        try {
            JSONObject m_Offer = offerArgs.optJSONObject(4);
            String m_status = m_Offer.optString("callback");
            String m_type = m_Offer.optString("callType");
            JSONObject m_OfferCallback = m_Offer.optJSONObject("call");
            String m_callType = m_OfferCallback.optString("type");
            String m_callsdp = m_Offer.optJSONObject("call").optString("sdp");
            SessionDescription sessionDescription = new SessionDescription(SessionDescription.Type.OFFER, m_callsdp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



}
