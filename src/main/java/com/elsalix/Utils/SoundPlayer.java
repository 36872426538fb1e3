/*
 * Plays one sound through a single MediaPlayer created from a raw resource ID, a URI, or the
 * device's default sound. play sets looping and starts the player; stopAndRelease stops it, frees
 * it and nulls the field. After that, play only logs, so a new instance is needed to play the
 * sound again.
 */
package com.elsalix.Utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;

public class SoundPlayer {
    private static final String logTag = "k";
    private Context context;
    private MediaPlayer mediaPlayer;

    public SoundPlayer(Context context, int resourceID) {
        this.context = context;
        // MediaPlayer.create returns an already prepared player, or null if the source cannot be
        // loaded; play checks for that null.
        mediaPlayer = MediaPlayer.create(context, resourceID);
    }

    public SoundPlayer(Context context, Uri resourceUri) {
        this.context = context;
        mediaPlayer = MediaPlayer.create(context, resourceUri);
    }

    public SoundPlayer(Context context) {
        this.context = context;
        Uri resourceUri = getDefaultRingtoneUri();
        // If no default sound of any of the three kinds is set, the player stays null.
        if (resourceUri != null) {
            mediaPlayer = MediaPlayer.create(context, resourceUri);
        }
    }

    /**
     * Falls back from the default ringtone to the notification sound and then to the alarm sound,
     * returning null if none of them is set.
     */
    private Uri getDefaultRingtoneUri() {
        Uri resourceUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        if (resourceUri == null) {
            resourceUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            if (resourceUri == null) {
                resourceUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
            }
        }
        return resourceUri;
    }

    public void play(boolean looping) {
        if (mediaPlayer == null) {
            Log.i(logTag, "mediaPlayer isn't created ");
            return;
        }
        // Looping is set again on each call because the same player is reused for every play.
        mediaPlayer.setLooping(looping);
        mediaPlayer.start();
    }

    /**
     * Any existing player is stopped and released; without a player the call does
     * nothing.
     */
    public synchronized void stopAndRelease() {
        if (mediaPlayer != null) {
            try {
                // stop throws IllegalStateException in states where stopping isn't allowed;
                // catching it lets release still run.
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
