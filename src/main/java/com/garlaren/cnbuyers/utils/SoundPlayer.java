package com.garlaren.cnbuyers.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

/**
 * Plays one short raw sound (e.g. after the cache was cleared). The sound is prepared in the
 * constructor; playWithFocus asks for transient audio focus (others may duck) and plays it, at
 * once or as soon as it is prepared, and frees the player once the sound has played. A sound that
 * cannot be loaded is skipped silently.
 */
public class SoundPlayer {

    private static final String TAG = "SoundPlayer";
    private final Context context;
    private MediaPlayer player;
    private boolean prepared;
    private boolean playWhenPrepared;

    public SoundPlayer(Activity activity, int rawResId) {
        context = activity.getApplicationContext();
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        try {
            AssetFileDescriptor fd = context.getResources().openRawResourceFd(rawResId);
            MediaPlayer mp = new MediaPlayer();
            mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mp.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            fd.close();
            mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    prepared = true;
                    if (playWhenPrepared) {
                        start();
                    }
                }
            });
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    release();
                }
            });
            player = mp;
            mp.prepareAsync();
        } catch (Exception e) {
            // Missing resource or a data source the player refuses: no sound.
            Log.w(TAG, "sound not loaded: " + e);
            release();
        }
    }

    private final AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            if (player == null) {
                return;
            }
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                release();
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT && player.isPlaying()) {
                player.pause();
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
                player.setVolume(0.3f, 0.3f);
            }
        }
    };

    public void playWithFocus() {
        if (player == null) {
            return;
        }
        if (prepared) {
            start();
        } else {
            playWhenPrepared = true;
        }
    }

    private void start() {
        playWhenPrepared = false;
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int result = am == null ? AudioManager.AUDIOFOCUS_REQUEST_GRANTED
                : am.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED && player != null) {
            player.setVolume(1f, 1f);
            player.seekTo(0);
            player.start();
        }
    }

    private void abandonFocus() {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (am != null) {
            am.abandonAudioFocus(focusListener);
        }
    }

    /** Frees the player; later plays do nothing. */
    private void release() {
        if (player != null) {
            player.release();
            player = null;
            prepared = false;
        }
        abandonFocus();
    }
}
