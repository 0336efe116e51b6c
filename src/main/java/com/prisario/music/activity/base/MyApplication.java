/*
 * Builds app-wide state once per process; activities and fragments reach it by casting
 * getApplication().
 */
package com.prisario.music.activity.base;

import android.app.Application;

import com.prisario.music.model.manager.MusicManager;
import com.prisario.music.model.player.PlayerManager;
import com.prisario.music.model.queue.MusicModel;

public class MyApplication extends Application {
	public PlayerManager playerManager;
	public MusicModel musicModel;

	@Override
	public void onCreate() {
		super.onCreate();
		MusicManager.init(this);
		musicModel = new MusicModel();
		// The player manager is built with the model's queue, so the model must exist first.
		playerManager = new PlayerManager(this, musicModel.getMusicQueue());
	}
}
