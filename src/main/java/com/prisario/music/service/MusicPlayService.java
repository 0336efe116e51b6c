/*
 * Started service used as a command channel. sendOperation packs an operation name and an int into
 * an intent and starts the service; onStartCommand acts only on the queue-update operation,
 * telling the shared player to reload its queue and notify listeners again. Binding is not
 * supported.
 */
package com.prisario.music.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.prisario.music.activity.base.MyApplication;

public final class MusicPlayService extends Service {

	public static void sendOperation(Context context, String operation) {
		sendOperation(context, operation, 0);
	}

	public static void sendOperation(Context context, String operation, int data) {
		Intent intent = new Intent(context, MusicPlayService.class);
		intent.putExtra("operation", operation);
		intent.putExtra("data", data);
		context.startService(intent);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Null intents and every other operation are ignored.
		if (intent != null && "opraton_action_update_music_queue".equals(intent.getStringExtra("operation")))
			((MyApplication) getApplication()).playerManager.getPlayer().updateQueue();
		// Not sticky: if killed, the service is not restarted with a null intent.
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
