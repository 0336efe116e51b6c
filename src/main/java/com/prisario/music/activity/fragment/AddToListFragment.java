/*
 * Lets the user tick songs from the whole library to add to the MusicSet passed under "set" in the
 * arguments. selectFlags holds one flag per entry of allMusic at the same index; MusicCheckAdapter
 * receives this fragment, and the select-all checkbox sets every flag at once. Save shows a
 * non-cancellable progress dialog and starts AddMusicTask. onSaveFinished then closes the dialog
 * and, when the edited set is the one playing, asks MusicPlayService to refresh the play queue.
 */
package com.prisario.music.activity.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.manager.MusicManager;
import com.prisario.music.service.MusicPlayService;

import java.util.Arrays;
import java.util.List;

import mp3free.musicplayer.newbest.R;

public final class AddToListFragment extends BaseFragment
    implements View.OnClickListener, CompoundButton.OnCheckedChangeListener
{

    /**
     * Songs already in the set; when there are as many as in allMusic, the select-all box is
     * disabled.
     */
    List musicInSet;
    MusicSet musicSet;
    List allMusic;
    /**
     * selectFlags[i] belongs to allMusic.get(i); it survives recreation through
     * onSaveInstanceState.
     */
    boolean selectFlags[];
    private MusicCheckAdapter adapter;
    private MainActivity mainActivity;
    ProgressDialog progressDialog;
    /**
     * True when the edited set equals the player's current set, which decides whether saving
     * triggers a queue update.
     */
    boolean isCurrentQueue;
    LayoutInflater layoutInflater;
    /**
     * A Handler built with no arguments binds to the looper of the thread that constructs the
     * fragment.
     */
    Handler handler;
    
    public AddToListFragment()
    {
        handler = new Handler();
    }

    // Closes the progress dialog and refreshes the play queue when the edited set is playing
    static void onSaveFinished(AddToListFragment fragment)
    {
        // The dialog is nulled after dismissal, so a repeated call leaves it alone but still sends
        // the queue update when isCurrentQueue is true.
        if(fragment.progressDialog != null && fragment.progressDialog.isShowing())
        {
            fragment.progressDialog.dismiss();
            fragment.progressDialog = null;
        }
        if(fragment.isCurrentQueue)
            MusicPlayService.sendOperation(fragment.mActivity, "opraton_action_update_music_queue", 0);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        mainActivity = (MainActivity)mActivity;
        Bundle args = getArguments();
        // musicSet must arrive under "set", since it is dereferenced further down.
        if(args != null)
        {
            musicSet = (MusicSet)args.getSerializable("set");
            mainActivity.addMusicMode = args.getBoolean("add_music");
        }
        layoutInflater = inflater;
        View view = inflater.inflate(R.layout.main_fragment_music_add_tolist, null);
        // In add-music mode the search layout is hidden, and the title flipper
        // moves off main_title_layout.
        if(mainActivity.addMusicMode)
        {
            mainActivity.findViewById(R.id.main_title_search_layout).setVisibility(View.GONE);
            mainActivity.findViewById(R.id.main_add_music).setVisibility(View.VISIBLE);
            // showNext runs only while main_title_layout is showing, so recreating the view does
            // not step the flipper further.
            if(R.id.main_title_layout == mainActivity.titleFlipper.getCurrentView().getId())
                mainActivity.titleFlipper.showNext();
        }
        isCurrentQueue = musicSet.equals(((MyApplication)mActivity.getApplication()).playerManager.getPlayer().getCurrentSet());
        ListView listview = (ListView)view.findViewById(R.id.music_list);
        allMusic = MusicManager.getInstance().getAllMusic();
        musicInSet = MusicManager.getInstance().getMusicInSet(musicSet);
        // Sized to the library; replaced below by restored or fresh flags.
        selectFlags = new boolean[allMusic.size()];
        adapter = new MusicCheckAdapter(this);
        listview.setAdapter(adapter);
        ((TextView)mainActivity.findViewById(R.id.main_info_title)).setText(getString(R.string.dlg_add) + " " + musicSet.getName());
        mainActivity.findViewById(R.id.main_info_back).setOnClickListener(this);
        mainActivity.findViewById(R.id.main_info_save).setOnClickListener(this);
        CheckBox checkbox = (CheckBox)view.findViewById(R.id.main_info_checkbox);
        checkbox.setOnCheckedChangeListener(this);
        // When the set already holds as many songs as the library, select-all is disabled.
        if(musicInSet.size() == allMusic.size())
            checkbox.setEnabled(false);
        if(savedInstanceState != null)
        {
            selectFlags = savedInstanceState.getBooleanArray("mSelectFlags");
            // Saved flags are reused only if their length still matches the library size, e.g. 120
            // saved flags against 121 songs are dropped for a fresh all-false array.
            if(selectFlags != null && selectFlags.length == allMusic.size())
                return view;
        }
        selectFlags = new boolean[allMusic.size()];
        return view;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        if(selectFlags != null)
            outState.putBooleanArray("mSelectFlags", selectFlags);
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // Sets every flag to the checkbox state, including songs already in the set, then redraws
        // the rows.
        Arrays.fill(selectFlags, isChecked);
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onClick(View view)
    {
        switch(view.getId())
        {
        case R.id.main_info_back:
             ((MainActivity) mActivity).goBack();
             break;
        case R.id.main_info_save:
            progressDialog = new ProgressDialog(mActivity, ProgressDialog.THEME_HOLO_LIGHT);
            progressDialog.setMessage(getString(R.string.please_wait));
            // Not cancellable, so the user can't touch the list while saving; onSaveFinished is
            // what dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.show();
            (new AddMusicTask(this)).start();
            break;
        }
    }
}
