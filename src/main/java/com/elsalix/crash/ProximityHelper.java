/*
 * Saves the AudioManager mode, speaker and microphone-mute state, then switches to communication
 * mode, with the speaker on unless a wired headset is plugged in. toggleSpeaker and setListener
 * report the route, which reportStatus works out from the speaker flag and headset presence;
 * setMode and setMuted change audio without reporting. release detaches the listener and restores
 * speaker, mute, then mode.
 */
package com.elsalix.crash;

import android.content.Context;
import android.media.AudioManager;

import java.util.EnumSet;
import java.util.Set;

/**
 * Audio routing for a call: while it exists the audio is in communication mode on the speaker
 * (or the wired headset when one is plugged in); release() gives back the mode, speaker and
 * microphone state found at create().
 */
public class ProximityHelper {

    public enum Status {
        SPEAKER_PHONE,
        WIRED_HEADSET,
        EARPIECE
    }

    /** The route in use and the routes available. */
    public interface StatusListener {
        void onStatusChanged(Status status, Set<Status> available);
    }

    private final AudioManager audioManager;
    /**
     * Read before the constructor changes anything, so release restores the state from before the
     * call.
     */
    private final int savedMode;
    private final boolean savedSpeakerphone;
    private final boolean savedMicrophoneMute;
    private StatusListener listener;

    private ProximityHelper(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        savedMode = audioManager.getMode();
        savedSpeakerphone = audioManager.isSpeakerphoneOn();
        savedMicrophoneMute = audioManager.isMicrophoneMute();
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        // Example: with a headset plugged in the speaker is turned off, so the audio goes to the
        // headset.
        audioManager.setSpeakerphoneOn(!audioManager.isWiredHeadsetOn());
    }

    public static ProximityHelper create(Context context) {
        return new ProximityHelper(context);
    }

    /** The listener hears the current route at once, then each change. */
    public void setListener(StatusListener listener) {
        this.listener = listener;
        reportStatus();
    }

    /** An AudioManager mode, e.g. MODE_NORMAL for the ringtone. */
    public void setMode(int mode) {
        // No route is reported, and the mode saved at create is still what release restores.
        audioManager.setMode(mode);
    }

    public void setMuted(boolean muted) {
        // No listener report; release restores the mute state found at create.
        audioManager.setMicrophoneMute(muted);
    }

    /** Speaker on or off; off goes to the wired headset or the earpiece. */
    public void toggleSpeaker() {
        // Flips the speaker and then reports the new route.
        audioManager.setSpeakerphoneOn(!audioManager.isSpeakerphoneOn());
        reportStatus();
    }

    public void release() {
        listener = null;
        audioManager.setSpeakerphoneOn(savedSpeakerphone);
        audioManager.setMicrophoneMute(savedMicrophoneMute);
        audioManager.setMode(savedMode);
    }

    private void reportStatus() {
        if (listener == null) {
            return;
        }
        // Always exactly two routes are offered: the speaker, plus the headset when one is plugged
        // in or the earpiece when not. Example: speaker off with a headset gives WIRED_HEADSET,
        // with SPEAKER_PHONE and WIRED_HEADSET available.
        Status other = audioManager.isWiredHeadsetOn() ? Status.WIRED_HEADSET : Status.EARPIECE;
        listener.onStatusChanged(audioManager.isSpeakerphoneOn() ? Status.SPEAKER_PHONE : other,
                EnumSet.of(Status.SPEAKER_PHONE, other));
    }
}
