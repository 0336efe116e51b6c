/*
 * Feeds the skin grid: each cell shows the skin's bitmap from SkinManager and a mark when it
 * matches the current skin. Adding and deleting go through SkinManager as well as the in-memory
 * list, and the list is refreshed after each change.
 */
package com.prisario.music.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.prisario.music.model.skin.SkinItem;
import com.prisario.music.model.skin.SkinManager;

import java.util.ArrayList;

import mp3free.musicplayer.newbest.R;

public class SkinAdapter extends BaseAdapter {
	private Context context;
	private ArrayList skins;
	private SkinManager skinManager;
	private SkinItem current;

	public SkinAdapter(Context context, ArrayList skins, SkinManager skinManager, SkinItem current) {
		this.context = context;
		this.skins = skins;
		this.skinManager = skinManager;
		this.current = current;
	}

	@Override
	public int getCount() {
		return skins.size();
	}

	@Override
	public Object getItem(int position) {
		return skins.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null)
			view = LayoutInflater.from(context).inflate(R.layout.skin_item, parent, false);
		SkinItem skin = getSkin(position);
		((ImageView) view.findViewById(R.id.skin_item_image)).setImageBitmap(skinManager.getBitmap(context, skin));
		// Skins are matched on type and path, not object identity, so a separately built SkinItem
		// with the same values still marks its cell.
		boolean selected = skin.type == current.type && skin.path.equals(current.path);
		view.findViewById(R.id.skin_item_mark).setVisibility(selected ? View.VISIBLE : View.GONE);
		return view;
	}

	public SkinItem getSkin(int position) {
		return (SkinItem) skins.get(position);
	}

	public SkinItem addSkin(String path) {
		SkinItem skin = skinManager.addSkin(context, path);
		skins.add(skin);
		notifyDataSetChanged();
		return skin;
	}

	/**
	 * Only the stored reference changes here; the mark moves when cells are next drawn.
	 */
	public void select(SkinItem skin) {
		current = skin;
	}

	// Only a picked skin is removed; built-in ones stay
	public void deleteSkin(int position) {
		if (getSkin(position).type == 1) {
			// The item is taken out of the list and the same object is handed to
			// SkinManager.deleteSkin.
			skinManager.deleteSkin(context, (SkinItem) skins.remove(position));
			notifyDataSetChanged();
		}
	}
}
