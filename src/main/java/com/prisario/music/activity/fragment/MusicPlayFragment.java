/*
 * Runs the now-playing screen: a ViewPager over a local queue, plus title and artist text, a lyric
 * toggle, an equalizer button and a "more" popup offering add to list, details, share and delete.
 * buildQueue fills the queue from the player's queue, shuffled when shuffle play is on, and
 * MusicPagerAdapter pages over that same list object. Player callbacks keep the pager position,
 * title and lyric views in step with playback through lrcViews. onCreateView must have run before
 * those callbacks arrive, since they use viewPager and pagerAdapter.
 */
package com.prisario.music.activity.fragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.dialog.DeleteMusicDialog;
import com.prisario.music.dialog.LrcSearchDialog;
import com.prisario.music.dialog.MusicAddDialog;
import com.prisario.music.dialog.MusicDetailDialog;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.equalizer.EqualizerManager;
import com.prisario.music.model.lrc.LrcHelper;
import com.prisario.music.model.lrc.LrcView;
import com.prisario.music.util.AppSettings;
import com.prisario.music.util.DensityUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import mp3free.musicplayer.newbest.R;

public final class MusicPlayFragment extends BaseFragment
    implements android.view.View.OnClickListener
{

    MusicPagerAdapter pagerAdapter;
    MyApplication app;
    AppSettings settings;
    private View rootView;
    private ImageView lrcSearchButton;
    private ViewPager viewPager;
    private TextView titleText;
    private TextView artistText;
    private PopupWindow morePopup;
    /**
     * Set only by onMusicChanged; lyric callbacks and the popup actions act on it.
     */
    private Music currentMusic;
    private MusicSet currentSet;
    /**
     * Cleared and refilled in place by buildQueue, never replaced, because the adapter holds this
     * same list.
     */
    private List queue;
    /**
     * Cached shuffle setting; refreshPlayMode compares it with the player's setting to detect a
     * change.
     */
    boolean shuffle;
    /**
     * Maps a Music id to the LrcView on that song's page. MusicPagerAdapter fills it, and it is
     * emptied in onDestroyView().
     */
    HashMap lrcViews;

    public MusicPlayFragment()
    {
        queue = new ArrayList();
        shuffle = false;
        lrcViews = new HashMap();
    }

    // Rebuilds the pager queue (shuffled if needed) and returns the page to show
    private int buildQueue()
    {
        // In the shuffle branch, every element is removed from the list getQueue returns.
        List currentQueue = getMusicPlayer().getQueue();
        Music current = getMusicPlayer().getCurrentMusic();
        queue.clear();
        // Shuffled: the current song is taken out, the rest are drawn in random order, then the
        // current song is put back at the shown page, or at the end when the queue has shrunk below
        // it; that index is also the page returned.
        if(shuffle)
        {
            currentQueue.remove(current);
            Random random = new Random();
            // Each pass removes an element at a random index and appends it, e.g. [A, C] may
            // become [C, A].
            for(; !currentQueue.isEmpty(); queue.add(currentQueue.remove(random.nextInt(currentQueue.size()))));
            // For example, with the pager on page 5 and 3 songs drawn, page is 3, so the current
            // song goes at the end.
            int page = Math.min(viewPager.getCurrentItem(), queue.size());
            // A current song with id 0 or less is not put back.
            if(current.getId() > 0)
                queue.add(page, current);
            return page;
        } else
        {
            queue.addAll(currentQueue);
            // indexOf gives -1 when the current song is absent, so page 0 is shown then.
            return Math.max(0, queue.indexOf(current));
        }
    }

    private void dismissMorePopup()
    {
        if(morePopup != null)
        {
            morePopup.dismiss();
            // Nulled so a second call does nothing.
            morePopup = null;
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        settings = new AppSettings(mActivity);
        app = (MyApplication)mActivity.getApplication();
        // Read before buildQueue, which branches on it.
        shuffle = getMusicPlayer().getPlaySettings().isShuffle();
        rootView = inflater.inflate(R.layout.music_play_fragment_pager, null);
        titleText = (TextView)rootView.findViewById(R.id.music_play_title);
        artistText = (TextView)rootView.findViewById(R.id.music_play_title_artist);
        rootView.findViewById(R.id.music_play_lrc_show).setOnClickListener(this);
        rootView.findViewById(R.id.music_play_equalizer).setOnClickListener(this);
        rootView.findViewById(R.id.music_play_more).setOnClickListener(this);
        viewPager = (ViewPager)rootView.findViewById(R.id.music_play_pager);
        // buildQueue reads viewPager.getCurrentItem, so viewPager must be assigned first.
        int page = buildQueue();
        pagerAdapter = new MusicPagerAdapter(this, queue);
        viewPager.setAdapter(pagerAdapter);
        // Jumps straight to the page without a scroll animation.
        viewPager.setCurrentItem(page, false);
        viewPager.addOnPageChangeListener(new MusicPageChangeListener(this));
        lrcSearchButton = (ImageView)rootView.findViewById(R.id.music_play_lrc_search);
        lrcSearchButton.setOnClickListener(this);
        boolean showLrc = settings.isLrcShowing();
        lrcSearchButton.setVisibility(showLrc ? View.VISIBLE : View.GONE);
        return rootView;
    }

    @Override
    public final void onQueueChanged(ArrayList arraylist)
    {
        int page = buildQueue();
        // Pages are rebuilt before jumping, so the new page exists.
        pagerAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(page, false);
    }

    @Override
    public final void onLrcProgress(int i)
    {
        // No LrcView is registered when the current song's page is not instantiated, and then the
        // progress is dropped.
        LrcView lrcView = (LrcView)lrcViews.get(Integer.valueOf(currentMusic.getId()));
        if(lrcView != null)
            lrcView.setProgress(i);
    }

    @Override
    public final void onPlayIndexChanged(int i)
    {
        LrcView lrcView;
        // An index of -1 is ignored; otherwise the current song's lyrics are bound again to its
        // view.
        if(i != -1)
        {
            lrcView = (LrcView)lrcViews.get(Integer.valueOf(currentMusic.getId()));
            if(lrcView != null)
                LrcHelper.bindLrc(currentMusic, lrcView);
        }
    }

    @Override
    public final void onMusicChanged(Music music)
    {
        currentMusic = music;
        currentSet = getMusicPlayer().getCurrentSet();
        // queue.indexOf finds the page that shows this song.
        viewPager.setCurrentItem(queue.indexOf(music), false);
        titleText.setText(music.getTitle());
        artistText.setText(music.getArtist());
        // In landscape, the artist is also appended to the title, e.g. "Song-Artist".
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            titleText.append("-" + music.getArtist());
    }

    public final void refreshPlayMode()
    {
        boolean newShuffle = getMusicPlayer().getPlaySettings().isShuffle();
        // The queue is rebuilt only when the mode actually flips, so repeated calls keep the
        // current shuffled order.
        if(shuffle != newShuffle)
        {
            shuffle = newShuffle;
            int page = buildQueue();
            pagerAdapter.notifyDataSetChanged();
            viewPager.setCurrentItem(page, false);
        }
    }

    @Override
    public final void onClick(View view)
    {
        LrcView lrcView;
        Iterator iterator;
        switch(view.getId())
        {
        default:
            break;

        case R.id.music_play_equalizer:
            EqualizerManager.getInstance().show(mActivity);
            break;

        case R.id.music_play_lrc_search:
            LrcSearchDialog.createWithMusic(currentMusic).show(getChildFragmentManager(), null);
            break;

        case R.id.music_play_lrc_show:
            // After the toggle, the search button and every registered LrcView follow the new
            // value; pages built later read it in MusicPagerAdapter.
            settings.setLrcShowing(!settings.isLrcShowing());
            boolean showlrc = settings.isLrcShowing();
            lrcSearchButton.setVisibility(showlrc ? View.VISIBLE : View.GONE);
            Collection collection = lrcViews.values();
            if(collection != null && collection.size() != 0)
            {
                // The loop header sets each view's visibility after the body fetches it.
                for(iterator = collection.iterator(); iterator.hasNext(); lrcView.setVisibility(showlrc ? View.VISIBLE : View.GONE))
                    lrcView = (LrcView)iterator.next();

            }
            break;

        case R.id.music_play_more:
            View addListItem;
            View musicInfoItem;
            View shareItem;
            View deleteItem;
            int location[] = new int[2];
            // The popup is placed relative to this panel's position on screen.
            View panel = rootView.findViewById(R.id.drag_panel_layout);
            panel.getLocationOnScreen(location);
            int x = location[0];
            int y = location[1];
            View popupView = mActivity.getLayoutInflater().inflate(R.layout.main_playlist_popwin_layout, null);
            addListItem = popupView.findViewById(R.id.spinner_add_list);
            musicInfoItem = popupView.findViewById(R.id.spinner_music_info);
            shareItem = popupView.findViewById(R.id.spinner_music_share);
            deleteItem = popupView.findViewById(R.id.spinner_music_delete);
            // Outside touches only dismiss the popup when a
            // background drawable is set, hence the empty BitmapDrawable.
            morePopup = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            morePopup.setBackgroundDrawable(new BitmapDrawable());
            morePopup.setOutsideTouchable(true);
            addListItem.setOnClickListener(this);
            musicInfoItem.setOnClickListener(this);
            shareItem.setOnClickListener(this);
            deleteItem.setOnClickListener(this);
            int rowHeight;
            int margin;
            int rotate;
            // The popup is raised margin + 4 rows above the panel's top; for example, a row of 90
            // and a margin of 6 place it 366 pixels above y.
            rowHeight = DensityUtil.dp2px(mActivity, 45F);
            rotate = 0;
            // The display rotation is mapped to degrees only to choose between the two placements
            // below.
            if(mActivity != null)
                switch(mActivity.getWindowManager().getDefaultDisplay().getRotation())
                {
                case Surface.ROTATION_90:
                    rotate = 90;
                    break;

                case Surface.ROTATION_180:
                    rotate = 180;
                    break;

                case Surface.ROTATION_270:
                    rotate = 270;
                    break;

                case Surface.ROTATION_0:
                default:
                    rotate = 0;
                    break;
                }
            margin = DensityUtil.dp2px(mActivity, 3F);
            // At 90 or 270 degrees the popup sits at the top at x 0. Otherwise it sits at the top
            // right at the panel's x.
            if(rotate == 90 || rotate == 270)
                morePopup.showAtLocation(panel, Gravity.TOP, 0, y - (margin + rowHeight * 4));
            else
                morePopup.showAtLocation(panel, Gravity.TOP | Gravity.RIGHT, x, y - (margin + rowHeight * 4));
            break;

        case R.id.spinner_music_info:
            dismissMorePopup();
            MusicDetailDialog.createWithMusic(currentMusic).show(getChildFragmentManager(), null);
            break;

        case R.id.spinner_add_list:
            dismissMorePopup();
            MusicAddDialog.createWithMusic(currentMusic).show(getChildFragmentManager(), null);
            break;

        case R.id.spinner_music_share:
            dismissMorePopup();
            Intent intent = new Intent("android.intent.action.SEND");
            intent.putExtra("android.intent.extra.STREAM", Uri.fromFile(new File(currentMusic.getPath())));
            intent.setType("audio/*");
            mActivity.startActivity(Intent.createChooser(intent, mActivity.getApplicationContext().getString(R.string.slidingmenu_share)));
            break;

        case R.id.spinner_music_delete:
            dismissMorePopup();
            // currentSet and currentMusic come from the last onMusicChanged.
            DeleteMusicDialog.create(currentSet, currentMusic).show(getChildFragmentManager(), null);
            break;
        }
    }


    @Override
    public final void onResume()
    {
        super.onResume();
        // Every page is rebuilt on resume, which reloads art and rebinds lyrics.
        pagerAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onDestroyView()
    {
        // The map is cleared because its views are going away; pages register again when they are
        // instantiated.
        lrcViews.clear();
        super.onDestroyView();
    }
}
