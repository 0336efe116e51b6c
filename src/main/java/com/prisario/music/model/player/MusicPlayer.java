/*
 * Drives one MediaPlayer over the shared MusicQueue and passes events to registered fragments.
 * Every queue read goes through reloadQueue, which rebuilds the list from its set when the queue
 * has been marked invalid. play resets and prepares synchronously, then restarts a 200 ms progress
 * loop on the main Handler that feeds lyric positions while playing. Completion advances to the
 * next index, wrapping to 0, and a separate delayed task implements the sleep timer.
 */
package com.prisario.music.model.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;

import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.manager.MusicManager;
import com.prisario.music.model.queue.MusicQueue;
import com.prisario.music.util.AppSettings;

import java.util.ArrayList;

public final class MusicPlayer implements MediaPlayer.OnCompletionListener {
	private MediaPlayer mediaPlayer = new MediaPlayer();
	private MusicQueue queue;
	private AppSettings settings;
	private ArrayList fragments = new ArrayList();
	private Handler handler = new Handler();
	private int sleepTime;

	private Runnable progressTask = new Runnable() {
		public void run() {
			// The loop stops posting itself once playback is not playing; play posts it again.
			if (mediaPlayer.isPlaying()) {
				for (int i = 0; i < fragments.size(); i++)
					((BaseFragment) fragments.get(i)).onLrcProgress(mediaPlayer.getCurrentPosition());
				handler.postDelayed(this, 200);
			}
		}
	};

	private Runnable sleepTask = new Runnable() {
		public void run() {
			// Cleared before pausing so getSleepTime reports the timer as off once it has fired.
			sleepTime = 0;
			pause();
		}
	};

	MusicPlayer(Context context, MusicQueue queue) {
		this.queue = queue;
		settings = new AppSettings(context);
		mediaPlayer.setOnCompletionListener(this);
	}

	// Reloads an invalid queue from its set; the current song keeps playing where it is still there
	private void reloadQueue() {
		if (!queue.isValid()) {
			ArrayList old = queue.getMusics();
			// The playing song is found again with indexOf (Music equality); if it is gone, -1
			// becomes index 0.
			Object current = queue.getIndex() < old.size() ? old.get(queue.getIndex()) : null;
			ArrayList list = MusicManager.getInstance().getMusicInSet(new MusicSet(queue.getSetId()));
			queue.setMusics(queue.getSetId(), list);
			queue.setIndex(Math.max(0, list.indexOf(current)));
		}
	}

	public ArrayList getQueue() {
		reloadQueue();
		// A copy, so listeners cannot change the queue's own list.
		return new ArrayList(queue.getMusics());
	}

	public Music getCurrentMusic() {
		reloadQueue();
		ArrayList list = queue.getMusics();
		// An out-of-range index, such as on an empty queue, yields a blank Music instead of
		// throwing.
		return queue.getIndex() < list.size() ? (Music) list.get(queue.getIndex()) : new Music();
	}

	public MusicSet getCurrentSet() {
		return new MusicSet(queue.getSetId());
	}

	public AppSettings getPlaySettings() {
		return settings;
	}

	public int getAudioSessionId() {
		return mediaPlayer.getAudioSessionId();
	}

	public boolean isPlaying() {
		return mediaPlayer.isPlaying();
	}

	public void register(BaseFragment fragment) {
		fragments.add(fragment);
		// A new fragment gets the current song at once rather than waiting for the next change.
		fragment.onMusicChanged(getCurrentMusic());
	}

	public void unregister(BaseFragment fragment) {
		fragments.remove(fragment);
	}

	public void updateQueue() {
		reloadQueue();
		notifyQueueChanged();
		notifyMusicChanged();
	}

	public void playSet(MusicSet set, int index) {
		// setMusics marks the queue valid, so the reloadQueue inside play leaves this new list in
		// place.
		queue.setMusics(set.getId(), MusicManager.getInstance().getMusicInSet(set));
		notifyQueueChanged();
		play(index);
	}

	public void play(Music music) {
		play(queue.getMusics().indexOf(music));
	}

	public void play(int index) {
		reloadQueue();
		// An index of -1, as play(Music) passes for a song not in the queue, returns without any
		// change.
		if (index < 0 || index >= queue.getMusics().size())
			return;
		queue.setIndex(index);
		try {
			mediaPlayer.reset();
			mediaPlayer.setDataSource(getCurrentMusic().getPath());
			mediaPlayer.prepare();
			mediaPlayer.start();
		} catch (Exception e) {
			Log.e("MusicPlayer", "play", e);
		}
		notifyMusicChanged();
		// Removing first keeps a single progress loop running.
		handler.removeCallbacks(progressTask);
		handler.post(progressTask);
	}

	public void pause() {
		if (mediaPlayer.isPlaying())
			mediaPlayer.pause();
	}

	private void notifyQueueChanged() {
		for (int i = 0; i < fragments.size(); i++)
			((BaseFragment) fragments.get(i)).onQueueChanged(getQueue());
	}

	public void notifyPlayIndexChanged() {
		for (int i = 0; i < fragments.size(); i++)
			((BaseFragment) fragments.get(i)).onPlayIndexChanged(queue.getIndex());
	}

	private void notifyMusicChanged() {
		for (int i = 0; i < fragments.size(); i++)
			((BaseFragment) fragments.get(i)).onMusicChanged(getCurrentMusic());
		notifyPlayIndexChanged();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Next index wraps: index 2 of 3 songs gives (2 + 1) % 3 = 0.
		play((queue.getIndex() + 1) % queue.getMusics().size());
	}

	public int getSleepTime() {
		return sleepTime;
	}

	// Pauses playback the given minutes from now; 0 turns the timer off
	public void setSleepTime(int minutes) {
		sleepTime = minutes;
		// Any earlier timer is cancelled, so setting again restarts the count; 20 minutes posts
		// after 1,200,000 ms.
		handler.removeCallbacks(sleepTask);
		if (minutes > 0)
			handler.postDelayed(sleepTask, minutes * 60000L);
	}
}
