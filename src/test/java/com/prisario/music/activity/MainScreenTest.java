/*
 * End-to-end UI tests of the main screen, each starting from the seeded songs and the
 * welcome-to-main transition. The helpers drive dialogs in the playlists fragment's child manager:
 * create opens the new-playlist dialog and types a name, refused checks that the dialog stays open
 * and shows a toast, and longPress opens an item menu. The tests cover creating, renaming,
 * deleting and filling playlists, the sleep timer on the looper's virtual clock, choosing, picking
 * and deleting skins, and home-screen shortcuts built by the widget selector.
 */
package com.prisario.music.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.prisario.music.AppStart.click;
import static com.prisario.music.AppStart.last;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.prisario.music.AppStart;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.manager.MusicManager;
import com.prisario.music.model.player.MusicPlayer;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;

import mp3free.musicplayer.newbest.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	MainActivity main;
	Fragment playlists;

	@Before
	public void start() throws Exception {
		AppStart.addSongs();
		main = (MainActivity) AppStart.follow(Robolectric.buildActivity(WelcomeActivity.class).setup().get());
		// Right after start, the playlists fragment is the one in main_container.
		playlists = main.getSupportFragmentManager().findFragmentById(R.id.main_container);
	}

	Fragment name(String name) {
		// The dialog is the newest child fragment of the playlists fragment.
		Fragment dialog = last(playlists.getChildFragmentManager());
		((EditText) dialog.getView().findViewById(R.id.new_playlist_edittext)).setText(name);
		click(dialog.getView(), R.id.dialog_button_ok);
		return dialog;
	}

	Fragment create(String name) {
		click(playlists.getView(), R.id.playlist_new);
		return name(name);
	}

	void refused(String name, int toast) {
		// The dialog still being added shows that the name was refused and the dialog stayed open.
		assertTrue(create(name).isAdded());
		assertEquals(main.getString(toast), ShadowToast.getTextOfLatestToast());
		click(last(playlists.getChildFragmentManager()).getView(), R.id.dialog_button_cancel);
	}

	ListView list() {
		ListView list = (ListView) playlists.getView().findViewById(R.id.playlist_list);
		// populateItems makes the adapter create child views, so getChildAt returns rows.
		shadowOf(list).populateItems();
		return list;
	}

	void longPress(int position, int id) {
		// Calls the listener directly, then clicks the chosen option in the menu dialog it opens.
		list().getOnItemLongClickListener().onItemLongClick(list(), null, position, 0);
		click(last(playlists.getChildFragmentManager()).getView(), id);
	}

	@Test
	public void playlistsAreMadeRenamedDeletedAndFilled() throws Exception {
		// Both an empty name and the duplicate "Road" must be refused, each with its own toast.
		refused("", R.string.equize_edit_input_error);
		create("Road");
		refused("Road", R.string.create_playlist_failed);
		create("Home");
		// Position 0 is favorites, so position 1 is "Road" (id 2), renamed to "Trip"; position 2
		// is then "Home" (id 3), which is deleted.
		longPress(1, R.id.playlist_opration_rename);
		name("Trip");
		longPress(2, R.id.playlist_opration_delete);
		assertEquals("[Favorites, Trip]", MusicManager.getInstance().getPlayLists(true).toString());

		click(list().getChildAt(1), R.id.playlist_item_add);
		Fragment add = main.getSupportFragmentManager().findFragmentById(R.id.main_container);
		ListView songs = (ListView) add.getView().findViewById(R.id.music_list);
		shadowOf(songs).populateItems();
		// The header checkbox toggles every row: the first click checks all, the second clears
		// them, then rows 0 and 2 are picked alone.
		click(add.getView(), R.id.main_info_checkbox);
		assertTrue(((CheckBox) songs.getChildAt(2).findViewById(R.id.music_check_box)).isChecked());
		click(add.getView(), R.id.main_info_checkbox);
		click(songs.getChildAt(0), R.id.music_check_box);
		click(songs.getChildAt(2), R.id.music_check_box);
		// The save button sits in the activity's title area, so it is found from the decor view.
		click(main.getWindow().getDecorView(), R.id.main_info_save);
		// The save may finish after the click returns, so this polls up to 100 times, 20 ms apart,
		// until set 2 ("Trip") holds both songs.
		for (int i = 0; i < 100 && MusicManager.getInstance().getMusicInSet(new MusicSet(2)).size() < 2; i++)
			Thread.sleep(20);
		assertEquals("[Alpha, Gamma]", MusicManager.getInstance().getMusicInSet(new MusicSet(2)).toString());
		main.onBackPressed();
		ShadowLooper.idleMainLooper();
		// Going back leaves the add screen and must restore the main title bar.
		assertEquals(R.id.main_title_layout, main.titleFlipper.getCurrentView().getId());

		// Alpha (id 1) is put into favorites first, so the next add brings in only Gamma.
		MusicManager.getInstance().addMusicToPlayList(1, 1);
		// Adding Trip to the first target twice: the first pass adds Gamma and shows one toast,
		// the second finds both songs present and shows the other.
		for (int toast : new int[] { R.string.set_fav_tips, R.string.list_contains_music }) {
			click(list().getChildAt(1), R.id.playlist_item_addto);
			((ListView) last(playlists.getChildFragmentManager()).getView()).performItemClick(null, 0, 0);
			assertEquals(main.getString(toast), ShadowToast.getTextOfLatestToast());
		}
		// Favorites keep insertion order: Alpha, then Gamma.
		assertEquals("[Alpha, Gamma]", MusicManager.getInstance().getMusicInSet(new MusicSet(1)).toString());
		// Tapping Trip must open the player screen with its two songs as the queue.
		list().performItemClick(null, 1, 0);
		assertTrue(AppStart.follow(main) instanceof MusicPlayActivity);
		assertEquals("[Alpha, Gamma]", AppStart.player().getQueue().toString());
	}

	void sleep(int child, String custom) {
		// The sleep timer screen is the newest fragment of the main activity.
		Fragment timer = last(main.getSupportFragmentManager());
		click(timer.getView(), R.id.sleep_set);
		View dialog = last(timer.getChildFragmentManager()).getView();
		LinearLayout rows = (LinearLayout) dialog.findViewById(R.id.sleep_item_container);
		// A row index picks a preset; custom text, when given, goes into the row's edit field.
		click(rows.getChildAt(child), R.id.sleep_item_checkbox);
		if (custom != null)
			((EditText) dialog.findViewById(R.id.sleep_item_edittext)).setText(custom);
		click(dialog, R.id.dialog_button_ok);
	}

	@Test
	public void sleepTimerPausesPlayback() {
		MusicPlayer player = AppStart.player();
		player.play(0);
		main.handleSleepClicked(null);
		sleep(2, null);
		// Playback must survive 19 minutes and stop within 20 minutes 1 second, so row 2's preset
		// fires between those two times.
		ShadowLooper.idleMainLooper(19, TimeUnit.MINUTES);
		assertTrue(player.isPlaying());
		ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
		assertFalse(player.isPlaying());
		sleep(10, "45");
		TextView state = (TextView) main.findViewById(R.id.sleep_state);
		assertEquals("Stops in 45 minutes", state.getText().toString());
		sleep(10, "4x");
		assertEquals(10, player.getSleepTime());
		// Row 12 turns the timer off and the state text must show the off string.
		sleep(12, null);
		assertEquals(main.getString(R.string.sleep_off), state.getText().toString());
	}

	String background() {
		// The chosen skin is stored under the "background" preference key.
		return PreferenceManager.getDefaultSharedPreferences(main).getString("background", "");
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void skinsAreChosenPickedAndDeleted() throws Exception {
		main.handleSkinClicked(null);
		SkinActivity skins = (SkinActivity) AppStart.follow(main);
		GridView grid = (GridView) skins.findViewById(R.id.grid_skin_view);
		shadowOf(grid).populateItems();
		// The first grid item is marked as current before anything is chosen.
		assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.skin_item_mark).getVisibility());
		shadowOf(grid).performItemClick(1);
		// Choosing item 1 must store the type, "&&", and the asset path.
		assertEquals("0&&skin/res/bg_002.jpg", background());
		// A fresh MainActivity must show the stored background; the pixel is compared with only
		// the top four bits of each channel kept.
		Activity next = Robolectric.buildActivity(MainActivity.class).setup().get();
		Bitmap bitmap = ((BitmapDrawable) next.getWindow().getDecorView().getBackground()).getBitmap();
		assertEquals(0xC0E0C0, bitmap.getPixel(5, 5) & 0xF0F0F0);

		File picked = new File(Environment.getExternalStorageDirectory(), "picked.jpg");
		// An asset image is copied into a file and registered with MediaStore images, so the pick
		// result resolves to a real path.
		Files.copy(skins.getAssets().open("skin/res/bg_003.jpg"), picked.toPath());
		ContentValues values = new ContentValues();
		values.put("_data", picked.getPath());
		Uri image = skins.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		skins.handleMoreClicked(null);
		Intent pick = shadowOf(skins).getNextStartedActivity();
		shadowOf(skins).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
		// Appending "9" to the Uri points at a row that does not exist, giving the null-result
		// toast while the earlier pick stays stored.
		shadowOf(skins).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse(image + "9")));
		assertEquals(main.getString(R.string.skin_result_null), ShadowToast.getTextOfLatestToast());
		assertEquals("1&&" + picked.getPath(), background());
		skins = Robolectric.buildActivity(SkinActivity.class).setup().get();
		// Three built-in skins plus the one picked.
		assertEquals(4, skins.adapter.getCount());
		// Proxy MenuItem: getItemId returns 1 and every other method returns menu info for
		// position 3, the custom skin, so deleting it leaves three.
		skins.onContextItemSelected((MenuItem) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { MenuItem.class },
				(proxy, method, args) -> method.getName().equals("getItemId") ? (Object) 1 : new AdapterView.AdapterContextMenuInfo(null, 3, 0)));
		assertEquals(3, Robolectric.buildActivity(SkinActivity.class).setup().get().adapter.getCount());
	}

	@Test
	public void shortcutsOpenWhatTheyName() throws Exception {
		Intent song = shortcut(1, 1, "Beta");
		assertTrue(AppStart.follow(Robolectric.buildActivity(WelcomeActivity.class, song).setup().get()) instanceof MusicPlayActivity);
		assertEquals("Beta", AppStart.player().getCurrentMusic().getTitle());
		// Playlist "Two" gets ids 1 and 3, Alpha and Gamma.
		MusicSet two = MusicManager.getInstance().createPlayList("Two");
		MusicManager.getInstance().addMusicToPlayList(1, two.getId());
		MusicManager.getInstance().addMusicToPlayList(3, two.getId());
		Intent set = shortcut(0, 1, "Two");
		AppStart.follow(Robolectric.buildActivity(WelcomeActivity.class, set).setup().get());
		assertEquals("[Alpha, Gamma]", AppStart.player().getQueue().toString());
		MusicManager.getInstance().deletePlayList(two);
		// Once the playlist is deleted, the same shortcut must land on MainActivity.
		assertTrue(AppStart.follow(Robolectric.buildActivity(WelcomeActivity.class, set).setup().get()) instanceof MainActivity);
	}

	Intent shortcut(int kind, int position, String name) {
		WidgetSelectActivity select = Robolectric.buildActivity(WidgetSelectActivity.class).setup().get();
		ListView kinds = (ListView) last(select.getSupportFragmentManager()).getView().findViewById(R.id.widget_list);
		// Choosing a kind and going back must show the two kinds again before the kind is chosen
		// for real.
		kinds.performItemClick(null, kind, 0);
		click(last(select.getSupportFragmentManager()).getView(), R.id.widget_back);
		assertEquals(2, ((ListView) last(select.getSupportFragmentManager()).getView().findViewById(R.id.widget_list)).getCount());
		kinds.performItemClick(null, kind, 0);
		((ListView) last(select.getSupportFragmentManager()).getView().findViewById(R.id.widget_list)).performItemClick(null, position, 0);
		// The shortcut is the last broadcast sent; its name is checked, the selector must be
		// finishing, and the wrapped launch intent is returned.
		List sent = shadowOf(select.getApplication()).getBroadcastIntents();
		Intent broadcast = (Intent) sent.get(sent.size() - 1);
		assertEquals(name, broadcast.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		assertTrue(select.isFinishing());
		return (Intent) broadcast.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
	}
}
