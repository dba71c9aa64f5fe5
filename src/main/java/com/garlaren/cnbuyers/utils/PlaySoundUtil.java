/*
 * Plays one short raw-resource sound through a MediaPlayer owned by this object. The constructor
 * prepares the player asynchronously, and a prepared callback sets the flag that playSound checks.
 * playSound starts the sound only when it holds transient audio focus. releaseSound frees the
 * player, after which playSound does nothing until initSound builds a new one.
 */
package com.garlaren.cnbuyers.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

public class PlaySoundUtil {
	private Activity mActivity;
	/**
	 * This flag is set true only by the onPrepared callback and reset by releaseSound, so start is
	 * never called on an unprepared player.
	 */
	private boolean mIsSoundPrepare = false;
	private MediaPlayer mMediaPlayer;
	private int mSoundFileSrc;

	public PlaySoundUtil(Activity activity, int soundFileScr) {
		mActivity = activity;
		this.mSoundFileSrc = soundFileScr;
		initSound();
	}

	private void initSound() {
		// The method returns early when a player exists, so repeated calls never build a second
		// MediaPlayer.
		if (mMediaPlayer != null)
			return;
		mIsSoundPrepare = false;
		// The hardware volume keys adjust the music stream while this activity is in front, which
		// is the stream the player uses.
		mActivity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		mMediaPlayer = new MediaPlayer();
		AssetFileDescriptor fileDescriptor; // 获取文件描述
		mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		fileDescriptor = mActivity.getResources().openRawResourceFd(
				this.mSoundFileSrc);

		try {
			mMediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(),
					fileDescriptor.getStartOffset(), fileDescriptor.getLength());
			// setDataSource has already taken the resource's offset and length, so the descriptor
			// is closed straight away.
			fileDescriptor.close();
			mMediaPlayer
					.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
						@Override
						public void onPrepared(MediaPlayer mp) {
							mIsSoundPrepare = true;
						}
					});
			mMediaPlayer.prepareAsync();
		} catch (IOException e) {
			// On an I/O failure the player is dropped, and every later playSound returns at once.
			mMediaPlayer = null;
		}
	}

	public void playSound() {
		if (mMediaPlayer == null || !mIsSoundPrepare)
			return;
		AudioManager audioManager = (AudioManager) mActivity
				.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
		AudioManager.OnAudioFocusChangeListener audioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
			@Override
			public void onAudioFocusChange(int focusChange) {
				switch (focusChange) {

				case AudioManager.AUDIOFOCUS_GAIN:
					// 获得音频焦点
					if (mMediaPlayer == null) {
						initSound();
					}
					break;
				case AudioManager.AUDIOFOCUS_LOSS:
					// 其他 Service 占用音频焦点
					if (mMediaPlayer.isPlaying()) {
						mMediaPlayer.stop();
					}
					releaseSound();
					break;
				case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
					// 其他 Service 暂时占用音频焦点
					if (mMediaPlayer.isPlaying()) {
						mMediaPlayer.pause();
					}
					break;
				case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
					// 其他 Service 暂时占用音频焦点，低音输出
					if (mMediaPlayer.isPlaying()) {
						// Both channels drop to 30% of full volume while another app holds
						// duckable focus.
						mMediaPlayer.setVolume(0.3f, 0.3f);
					}
					break;
				}
			}
		};
		/*
		 * 请求音频焦点 如果其他播放器占用音频焦点，将会暂时失去音频焦点或关闭它。
		 * 请放弃对音频焦点的控制，以便用户可以不停地播放另一通道的音效
		 */
		int result = audioManager.requestAudioFocus(audioFocusChangeListener,
				// Use the music stream.
				AudioManager.STREAM_MUSIC,
				// Request transient focus; others may keep playing at lower volume.
				AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
		// 获得音频焦点时，开始播放音频
		if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
			mMediaPlayer.start();
			// Abandon audio focus once playback has been started
			audioManager.abandonAudioFocus(audioFocusChangeListener);
		}
	}

	public void releaseSound() {
		if (mMediaPlayer != null) {
			if (mMediaPlayer.isPlaying()) {
				mMediaPlayer.stop();
			}
			mMediaPlayer.release();
			mMediaPlayer = null;
			// Clearing the flag along with the player returns the object to the same state a
			// failed initSound leaves.
			mIsSoundPrepare = false;
		}
	}
}
