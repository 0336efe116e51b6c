/*
 * Builds one ViewPager page per song in the given list: album art loaded through ImageLoader, plus
 * an LrcView bound to the song's lyrics. Each LrcView starts shown or hidden according to the
 * fragment's lyric setting and is registered in fragment.lrcViews under the song id, so the
 * fragment can reach it later. destroyItem removes that entry again, and getItemPosition returns
 * POSITION_NONE.
 */
package com.prisario.music.activity.fragment;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prisario.music.entity.Music;
import com.prisario.music.model.image.ImageLoader;
import com.prisario.music.model.lrc.LrcHelper;
import com.prisario.music.model.lrc.LrcView;

import java.util.List;

import mp3free.musicplayer.newbest.R;

/**
 * Pager over the same list object as MusicPlayFragment.queue. Every page is rebuilt when the
 * adapter is refreshed, so a buildQueue refill shows up.
 */
final class MusicPagerAdapter extends PagerAdapter
{

    /**
     * Holds the list it was given, with no copy, so changes made to that list are seen on the next
     * refresh.
     */
    List musicList;
    final MusicPlayFragment fragment;
    LayoutInflater inflater;

    public MusicPagerAdapter(MusicPlayFragment fragment, List list)
    {
        super();
        this.fragment = fragment;
        musicList = list;
        inflater = fragment.mActivity.getLayoutInflater();
    }

    @Override
    public final int getCount()
    {
        // A null list yields zero pages.
        return musicList != null ? musicList.size() : 0;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position)
    {
        View view = inflater.inflate(R.layout.music_play_pager_item, null);
        // The page view takes its position as its id.
        view.setId(position);
        ImageView imageView = (ImageView)view.findViewById(R.id.music_play_pager_item_image);
        ImageLoader.getInstance().loadImage(imageView, ((Music)musicList.get(position)).getAlbumPath(), R.drawable.bg_albumdetail_default, false);
        LrcView lrcView = (LrcView)view.findViewById(R.id.music_play_lrc);
        LrcHelper.bindLrc((Music)musicList.get(position), lrcView);
        // Visibility is taken from the setting when the page is built; later toggles reach it
        // through fragment.lrcViews.
        lrcView.setVisibility(fragment.settings.isLrcShowing() ? View.VISIBLE : View.GONE);
        // Keyed by song id, so if one id appears on two pages, the later page replaces the earlier
        // entry.
        fragment.lrcViews.put(Integer.valueOf(((Music)musicList.get(position)).getId()), lrcView);
        container.addView(view, 0);
        return view;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object)
    {
        // Removing through values() drops the map entry whose value is this page's LrcView, and
        // with it that song id's key.
        fragment.lrcViews.values().remove(((View)object).findViewById(R.id.music_play_lrc));
        container.removeView((View)object);
    }

    @Override
    public final int getItemPosition(Object object)
    {
        // POSITION_NONE makes ViewPager call destroyItem and instantiateItem for every page after
        // notifyDataSetChanged.
        return POSITION_NONE;
    }

    @Override
    public final boolean isViewFromObject(View view, Object obj)
    {
        // Each page object is the inflated view itself.
        return view == obj;
    }
}
