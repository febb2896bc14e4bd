package com.sysatro.centralkitchen.widget.sound;

import android.media.AudioManager;
import android.media.MediaPlayer;

import com.sysatro.centralkitchen.utils.LogUtil;

import java.io.IOException;

/**
 * 播放录音：全程只用一个MediaPlayer，播放新的录音时停止正在播放的
 */
public class MediaManager {

	private static MediaPlayer mMediaPlayer;

	/**
	 * 播放录音文件
	 * @param filePath 录音文件路径
	 * @param onCompletionListener 播放完成的回调
	 */
	public static void playSound(String filePath, MediaPlayer.OnCompletionListener onCompletionListener) {
		if (mMediaPlayer == null) {
			mMediaPlayer = new MediaPlayer();
		} else {
			mMediaPlayer.reset();
		}
		try {
			mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mMediaPlayer.setOnCompletionListener(onCompletionListener);
			mMediaPlayer.setDataSource(filePath);
			mMediaPlayer.prepare();
			mMediaPlayer.start();
		} catch (IOException e) {
			LogUtil.e("播放录音失败：" + filePath);
		}
	}

	/**
	 * 暂停播放
	 */
	public static void pause() {
		if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
			mMediaPlayer.pause();
		}
	}
}
