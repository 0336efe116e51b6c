/*
 * Reapplies the chosen background skin on every resume, so a change made elsewhere shows up when
 * the user returns.
 */
package com.prisario.music.activity.base;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;

import com.prisario.music.model.skin.SkinItem;
import com.prisario.music.model.skin.SkinManager;

public class BaseActivity extends FragmentActivity {

	@Override
	protected void onResume() {
		super.onResume();
		// The preference is stored as "type&&path"; the default splits into type 0 and path
		// skin/res/bg_001.jpg.
		String[] parts = PreferenceManager.getDefaultSharedPreferences(this)
				.getString("background", "0&&skin/res/bg_001.jpg").split("&&");
		SkinItem skin = new SkinItem();
		skin.type = Integer.parseInt(parts[0]);
		skin.path = parts[1];
		Bitmap bitmap = new SkinManager().getBitmap(this, skin);
		// A null bitmap leaves the window's current background as it is.
		if (bitmap != null)
			getWindow().setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
	}
}
