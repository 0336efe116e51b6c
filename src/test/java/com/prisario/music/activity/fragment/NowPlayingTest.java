/*
 * Robolectric tests that drive the now-playing screen through its pager, overflow menu dialogs,
 * lyrics search and equalizer picker. Each test checks both the views and the player or
 * MusicManager state. Before each test, start() builds a three-song playlist, starts it at index 1
 * and walks from WelcomeActivity through MainActivity to MusicPlayActivity. The helpers lrc, more
 * and dialog reach into the pager pages and the play fragment's child dialogs. They read the
 * fields that start() fills in, so they only work after it has run.
 */
package com.prisario.music.activity.fragment;

import static org.junit.Assert.assertEquals;
import static com.prisario.music.AppStart.click;
import static com.prisario.music.AppStart.last;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.audiofx.Equalizer;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.prisario.music.AppStart;
import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.MusicPlayActivity;
import com.prisario.music.activity.WelcomeActivity;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.equalizer.EqualizerManager;
import com.prisario.music.model.lrc.LrcView;
import com.prisario.music.model.manager.MusicManager;
import com.prisario.music.model.player.MusicPlayer;
import com.prisario.music.service.MusicPlayService;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import mp3free.musicplayer.newbest.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NowPlayingTest {
	/**
	 * Assigned anew in start() before every test, so no state carries over between tests through
	 * these fields.
	 */
	MusicPlayer player;
	MusicPlayActivity activity;
	MusicPlayFragment fragment;

	@Before
	public void start() throws Exception {
		AppStart.addSongs();
		player = AppStart.player();
		MusicSet set = MusicManager.getInstance().createPlayList("Mix");
		for (int id = 1; id <= 3; id++)
			MusicManager.getInstance().addMusicToPlayList(id, set.getId());
		// Index 1 makes the second song, Beta, current, which is why the tests expect the title
		// Beta and look at page 1.
		player.playSet(set, 1);
		// follow is given the set-up welcome activity, and its result is used as the MainActivity;
		// handlePlayingClicked is what leads to the MusicPlayActivity taken from follow next.
		MainActivity main = (MainActivity) AppStart.follow(Robolectric.buildActivity(WelcomeActivity.class).setup().get());
		main.handlePlayingClicked(null);
		activity = (MusicPlayActivity) AppStart.follow(main);
		fragment = (MusicPlayFragment) last(activity.getSupportFragmentManager());
	}

	/**
	 * Pages are found by using the pager position as a view id, so this only works while the
	 * adapter gives each page its index as id.
	 */
	LrcView lrc(int position) {
		return (LrcView) activity.findViewById(R.id.music_play_pager).findViewById(position).findViewById(R.id.music_play_lrc);
	}

	View more(int id) {
		activity.findViewById(R.id.music_play_more).performClick();
		click(shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView(), id);
		// Share starts an activity instead of opening a dialog, so there is no child fragment view
		// to return for it.
		return id == R.id.spinner_music_share ? null : dialog();
	}

	View dialog() {
		return last(fragment.getChildFragmentManager()).getView();
	}

	@Test
	public void pagesFollowTheQueue() {
		ViewPager pager = (ViewPager) activity.findViewById(R.id.music_play_pager);
		assertEquals("[Alpha, Beta, Gamma]", fragment.pagerAdapter.musicList.toString());
		assertEquals("Beta", ((TextView) activity.findViewById(R.id.music_play_title)).getText().toString());
		pager.setCurrentItem(2);
		assertEquals("Gamma", player.getCurrentMusic().getTitle());
		// Only two lyric views are held at this point, although the adapter lists three songs.
		assertEquals(2, fragment.lrcViews.size());
		pager.setCurrentItem(0);
		// Runs the tasks posted by the page change before moving on, so the next page switch
		// starts from a settled state.
		ShadowLooper.idleMainLooper();
		pager.setCurrentItem(1);
		// Advances the main looper clock by six seconds, after which the lyric view on page 1 has
		// moved to line index 1.
		ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
		assertEquals(1, lrc(1).getCurrentLine());
		activity.findViewById(R.id.music_play_lrc_show).performClick();
		assertEquals(View.GONE, lrc(1).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.music_play_lrc_search).getVisibility());
		activity.handleShuffleClicked(null);
		// Shuffle order is random, so shuffle is toggled off and on until Alpha is no longer
		// first; the number of passes varies from run to run.
		while (fragment.pagerAdapter.musicList.get(0).toString().equals("Alpha")) {
			activity.handleShuffleClicked(null);
			activity.handleShuffleClicked(null);
		}
		// Beta stays at index 1 in the pager even after shuffling.
		assertEquals("Beta", fragment.pagerAdapter.musicList.get(1).toString());
		assertEquals("No lyrics", lrc(0).getLines().get(0));
		// The player's queue keeps its original order even though the pager list has been
		// shuffled.
		assertEquals("[Alpha, Beta, Gamma]", player.getQueue().toString());
		more(R.id.spinner_music_share);
		// The started activity is a chooser; the actual share intent is wrapped in its
		// EXTRA_INTENT extra.
		Intent share = (Intent) shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Uri.fromFile(new File(player.getCurrentMusic().getPath())), share.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void songIsAddedToFavouritesAndANewList() {
		ListView lists = (ListView) more(R.id.spinner_add_list).findViewById(R.id.music_add_listview);
		// Item 0 is the favourites entry, so the favourite marker becomes visible; adding again to
		// the same list gives the already-contains toast instead.
		lists.performItemClick(null, 0, 0);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.music_play_favorite).getVisibility());
		lists = (ListView) more(R.id.spinner_add_list).findViewById(R.id.music_add_listview);
		lists.performItemClick(null, 0, 0);
		assertEquals(activity.getString(R.string.list_contains_music), ShadowToast.getTextOfLatestToast());
		lists = (ListView) more(R.id.spinner_add_list).findViewById(R.id.music_add_listview);
		lists.performItemClick(null, 2, 0);
		// The new-playlist dialog is nested one level deeper, as a child of the add-to-list dialog
		// fragment.
		Fragment dialog = last(last(fragment.getChildFragmentManager()).getChildFragmentManager());
		((EditText) dialog.getView().findViewById(R.id.new_playlist_edittext)).setText("Mine");
		click(dialog.getView(), R.id.dialog_button_ok);
		// The list created as Mine is read back as set id 3 and must hold only the current song.
		assertEquals("[Beta]", MusicManager.getInstance().getMusicInSet(new MusicSet(3)).toString());
	}

	@Test
	public void detailsAreShownAndEdited() {
		View details = more(R.id.spinner_music_info);
		assertEquals("03:00", ((TextView) details.findViewById(R.id.tv_music_detail_duration)).getText().toString());
		assertEquals("3.00MB", ((TextView) details.findViewById(R.id.tv_music_detail_size)).getText().toString());
		// Confirming the details dialog opens the edit dialog, which dialog() then picks up.
		click(details, R.id.dialog_button_ok);
		View edit = dialog();
		((EditText) edit.findViewById(R.id.music_edit_title)).setText("Bravo");
		click(edit, R.id.dialog_button_ok);
		assertEquals("[Alpha, Bravo, Gamma]", MusicManager.getInstance().getAllMusic().toString());
	}

	void delete() {
		click(more(R.id.spinner_music_delete), R.id.dialog_button_ok);
		// Robolectric only records started services, so the recorded intent is run by building
		// MusicPlayService and delivering it by hand.
		Intent operation = shadowOf(activity.getApplication()).getNextStartedService();
		Robolectric.buildService(MusicPlayService.class, operation).create().startCommand(0, 1);
	}

	@Test
	public void songIsDeletedFromThePlayingList() {
		delete();
		assertEquals("[Alpha, Gamma]", fragment.pagerAdapter.musicList.toString());
		assertEquals("[Alpha, Gamma]", player.getQueue().toString());
		activity.handleShuffleClicked(null);
		((ViewPager) activity.findViewById(R.id.music_play_pager)).setCurrentItem(1);
		// After shuffling, page 1 holds Gamma, so this second delete leaves only Alpha.
		delete();
		assertEquals("[Alpha]", fragment.pagerAdapter.musicList.toString());
	}

	@Test
	public void lyricsAreFound() throws Exception {
		// The search below runs with its default keyword, so this file has to be reachable under
		// that keyword and become the first result.
		AppStart.write("lyrics/beta-live.lrc", "[00:00.00]found it");
		activity.findViewById(R.id.music_play_lrc_search).performClick();
		View search = dialog();
		click(search, R.id.lrc_search_button);
		((ListView) search.findViewById(R.id.lrc_search_list)).performItemClick(null, 0, 0);
		assertEquals("found it", lrc(1).getLines().get(0));
		activity.findViewById(R.id.music_play_lrc_search).performClick();
		search = dialog();
		((EditText) search.findViewById(R.id.lrc_search_keyword)).setText(" ");
		click(search, R.id.lrc_search_button);
		assertEquals(activity.getString(R.string.lrc_keyword_empty), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void equalizerPresetIsApplied() throws Exception {
		activity.findViewById(R.id.music_play_equalizer).performClick();
		// The field is read only after a first click on the equalizer button.
		Field field = EqualizerManager.class.getDeclaredField("equalizer");
		field.setAccessible(true);
		Equalizer equalizer = (Equalizer) field.get(EqualizerManager.getInstance());
		equalizer.setParameter(7, (short) 3);
		field = Equalizer.class.getDeclaredField("mPresetNames");
		field.setAccessible(true);
		// Overwriting the platform's preset names gives the picker exactly three entries to list.
		field.set(equalizer, new String[] { "Flat", "Rock", "Jazz" });
		activity.findViewById(R.id.music_play_equalizer).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(3, dialog.getListView().getCount());
		shadowOf(dialog).clickOnItem(1);
		assertEquals(1, equalizer.getCurrentPreset());
		activity.findViewById(R.id.music_play_equalizer).performClick();
		// Reopening the picker shows the applied preset as the checked item.
		assertEquals(1, ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getCheckedItemPosition());
	}
}
