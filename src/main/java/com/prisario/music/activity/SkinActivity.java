/*
 * Shows a grid of background skins, built-in ones followed by custom ones, and marks the current
 * skin, which is read from the "background" preference. Choosing a skin writes that preference
 * through setSkin, which also moves the adapter's selection and redraws the grid. A gallery pick
 * adds a custom skin: handleMoreClicked opens the picker, and onActivityResult turns the returned
 * URI into a file path, adds that path to the adapter and selects it. The context menu selects or
 * deletes the skin at the pressed position.
 */
package com.prisario.music.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.adapter.SkinAdapter;
import com.prisario.music.model.skin.SkinItem;
import com.prisario.music.model.skin.SkinManager;

import java.util.ArrayList;

import mp3free.musicplayer.newbest.R;

public class SkinActivity extends BaseActivity{
	private GridView gridView;
	SkinAdapter adapter;
	private SkinManager skinManager;
	
	public void handleBackClicked(final View view) {
		onBackPressed();
	}

	/**
	 * Opens the system picker over external image media with request code 0; the chosen image
	 * comes back through onActivityResult.
	 */
	public void handleMoreClicked(final View view) {
		Intent intent = new Intent(Intent.ACTION_PICK, null); // 调用系统
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*"); // 获取所有图片
		startActivityForResult(intent, 0);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// With no result intent, nothing changes; neither requestCode nor resultCode is read.
		if (data != null) {
			// A null path means the URI could not be resolved to a file, so the user gets a toast
			// and no skin is added.
			String imgPath = SkinManager.getImagePath(getApplicationContext(), data.getData());
			if (imgPath == null) {
				Toast.makeText(this, getString(R.string.skin_result_null), Toast.LENGTH_SHORT).show();
			} else {
				// addSkin returns the SkinItem for the new path, which is then persisted and
				// selected like any other choice.
				SkinItem skin = adapter.addSkin(imgPath);
				setSkin(skin);
			}
		}

	}
	
	/**
	 * Persists first, then moves the adapter's selection, so the grid and the stored preference
	 * agree; commit writes synchronously.
	 */
	void setSkin(SkinItem skin) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// Stored as "type&&path"
		String value = skin.type + "&&" + skin.path;
		preferences.edit().putString("background", value).commit();
		adapter.select(skin);
		adapter.notifyDataSetChanged();
	}
	
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The position of the long-pressed grid cell, used as an index into the adapter.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        int index = info.position;
        // Item id 0 selects the skin at that position and id 1 deletes it; any other id only
        // reaches the superclass.
        switch (item.getItemId()) {
        	case 0:
        		setSkin(adapter.getSkin(index));
        		break;
        	case 1:
        		adapter.deleteSkin(index);
        		break;
        }
        return super.onContextItemSelected(item);
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_skin);	
		gridView = (GridView) findViewById(R.id.grid_skin_view);
		// Six columns in landscape and three otherwise.
		if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			gridView.setNumColumns(6);
		}else{
			gridView.setNumColumns(3);
		}
		skinManager = new SkinManager();
		Context context = getApplicationContext();
		// Built-ins are added before customs, so custom skins follow them in the grid; a null or
		// empty list is skipped.
		ArrayList skins = new ArrayList();
		ArrayList builtInSkins = SkinManager.getBuiltInSkins(context);
		ArrayList customSkins = SkinManager.getCustomSkins(context);
		if (builtInSkins != null && !builtInSkins.isEmpty()) {
			skins.addAll(builtInSkins);
		}
		if (customSkins != null && !customSkins.isEmpty()) {
			skins.addAll(customSkins);
		}
		String background = PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
				.getString("background", "");
		SkinItem currentSkin = new SkinItem();
		// With no stored value, the built-in default at skin/res/bg_001.jpg with type 0 is treated
		// as current.
		if (TextUtils.isEmpty(background)) {
			currentSkin.type = 0;
			currentSkin.path = "skin/res/bg_001.jpg";
		} else {
			// The stored value is split on "&&": "0&&skin/res/bg_001.jpg" gives parts[0] "0",
			// parsed to type 0, and parts[1] as the path.
			String[] parts = background.split("&&");
			currentSkin.type = Integer.parseInt(parts[0]);
			currentSkin.path = parts[1];
		}
		// The adapter receives the current skin so it can mark which cell is selected.
		adapter = new SkinAdapter(this, skins, 
				skinManager, 
				currentSkin);
		gridView.setAdapter(adapter);
		gridView.setFocusable(true);		
		gridView.setOnItemClickListener(new SkinItemClickListener(this));
		gridView.setOnCreateContextMenuListener(new SkinContextMenuListener(this));	
		
	}
	
}
