/*
 * Hosts a stack of fragments in widget_select_type_fragment, starting with WidgetTypeFragment, and
 * lets those fragments create home-screen shortcuts. replaceFragment and popBackStack move forward
 * and back through the fragments. createSetShortcut and createMusicShortcut each broadcast a
 * launcher install-shortcut request whose launch intent opens WelcomeActivity with extra_type and
 * extra_data, then close the activity.
 */
package com.prisario.music.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.fragment.WidgetTypeFragment;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.image.ImageLoader;

import mp3free.musicplayer.newbest.R;

public class WidgetSelectActivity extends BaseActivity
{
    /**
     * Stays -1 until onCreate sets it to the current time in milliseconds; in this class it is
     * only logged.
     */
    private long widgetId = -1;

    /**
     * The fragment's simple class name becomes its tag, and the transaction goes on the back stack
     * so popBackStack or Back returns to the previous fragment.
     */
    public final void replaceFragment(Fragment fragment)
    {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.widget_select_type_fragment, fragment, fragment.getClass().getSimpleName());
        transaction.addToBackStack(null);
        transaction.commit();
    }

    public final void createSetShortcut(MusicSet set)
    {
        // "duplicate" set to true asks the launcher to add the shortcut even if one with the same
        // name exists.
        Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        intent.putExtra("duplicate", true);
        intent.putExtra("android.intent.extra.shortcut.NAME", set.getName());
        // The icon is the set's album art as a bitmap from ImageLoader.
        intent.putExtra("android.intent.extra.shortcut.ICON", ImageLoader.getInstance().getBitmap(set.getAlbumPath()));
        Intent launchIntent = new Intent(getApplicationContext(), WelcomeActivity.class);
        launchIntent.putExtra("extra_type", "music_set");
        // The set is identified by its id, with extra_type "music_set".
        launchIntent.putExtra("extra_data", set.getId());
        intent.putExtra("android.intent.extra.shortcut.INTENT", launchIntent);
        sendBroadcast(intent);
        // Closes the activity right after the broadcast is sent.
        finish();
    }

    /**
     * Same as createSetShortcut, but named by the song title, with extra_type "music" and the
     * song's file path as extra_data.
     */
    public final void createMusicShortcut(Music music)
    {
        Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        intent.putExtra("duplicate", true);
        intent.putExtra("android.intent.extra.shortcut.NAME", music.getTitle());
        intent.putExtra("android.intent.extra.shortcut.ICON", ImageLoader.getInstance().getBitmap(music.getAlbumPath()));
        Intent launchIntent = new Intent(getApplicationContext(), WelcomeActivity.class);
        launchIntent.putExtra("extra_type", "music");
        launchIntent.putExtra("extra_data", music.getPath());
        intent.putExtra("android.intent.extra.shortcut.INTENT", launchIntent);
        sendBroadcast(intent);
        finish();
    }

    public final void popBackStack()
    {
        // Undoes the last transaction pushed by replaceFragment.
        getSupportFragmentManager().popBackStack();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_widget_main);
        widgetId = System.currentTimeMillis();
        Log.e("WidgetSelectActivity", "mWidgetId:" + widgetId);
        // The result starts as RESULT_CANCELED, so leaving without finishing otherwise returns
        // that to the caller.
        setResult(RESULT_CANCELED);
        // The first fragment is added without addToBackStack, so popBackStack never removes it.
        getSupportFragmentManager().beginTransaction().add(R.id.widget_select_type_fragment, new WidgetTypeFragment()).commit();
    }
}
