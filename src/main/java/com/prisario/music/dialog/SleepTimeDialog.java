/*
 * Lets the user pick a sleep-timer length in minutes from five presets or a custom number. The
 * checkboxes act as a single-choice group, and OK passes the chosen minutes to the hosting
 * SleepTimerFragment.
 */
package com.prisario.music.dialog;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.activity.fragment.SleepTimerFragment;

import mp3free.musicplayer.newbest.R;

public final class SleepTimeDialog extends BaseDialogFragment implements
		View.OnClickListener {

	private CheckBox[] checkBoxes;
	private EditText durationInput;

	private int defaultTime = 10;

	/**
	 * Minutes for the first five checkboxes, in layout order.
	 */
	private int[] presetTimes = new int[] { 10, 20, 30, 60, 90 };

	/**
	 * Takes the first checked box; with none checked the index stays 0, giving 10. Index 5, the
	 * slot after the presets, reads the typed number, falling back to 10 if it does not parse, for
	 * example on empty text.
	 */
	private int getSelectedTime() {
		int selectedIndex = 0;
		for (int i = 0; i < checkBoxes.length; i++) {
			if (checkBoxes[i].isChecked()) {
				selectedIndex = i;
				break;
			}
		}
		int selectedTime = 0;
		if (selectedIndex < presetTimes.length) {
			selectedTime = presetTimes[selectedIndex];
		} else if (selectedIndex == presetTimes.length) {
			// the slot after the presets holds the custom time
			try {
				selectedTime = Integer.parseInt(durationInput.getText()
						.toString());
			} catch (NumberFormatException e) {
				e.printStackTrace();
				selectedTime = presetTimes[0];
			}
		}
		return selectedTime;
	}

	public static SleepTimeDialog createWithTime(int initTime) {
		Log.e("DialogSelectSleepTime", "1睡眠时间：" + initTime);
		SleepTimeDialog dialog = new SleepTimeDialog();
		Bundle args = new Bundle();
		args.putInt("defaultTime", initTime);
		dialog.setArguments(args);
		return dialog;
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (getArguments() != null) {
			defaultTime = getArguments().getInt("defaultTime");
		}
		Log.e("DialogSelectSleepTime", "2睡眠时间：" + defaultTime);
		View v = inflater.inflate(R.layout.dialog_select_sleep_time, null);
		LinearLayout container_parent = (LinearLayout) v
				.findViewById(R.id.sleep_item_container);
		// Seven checkboxes are wired up, one per item, and index 5 is the custom entry whose text
		// field is read below.
		checkBoxes = new CheckBox[7];

		// items sit at even child positions, separated by dividers
		for (int i = 0; i < checkBoxes.length; i++) {
			checkBoxes[i] = (CheckBox) container_parent.getChildAt(i * 2)
					.findViewById(R.id.sleep_item_checkbox);
			checkBoxes[i].setOnClickListener(this);
		}

		// An initial time that matches no preset selects the custom slot. For example, 45 checks
		// box 5 and puts 45 in the field, while 30 checks box 2 and the field shows 15.
		int selectedIndex = presetTimes.length;
		for (int i = 0; i < presetTimes.length; i++) {
			if (presetTimes[i] == defaultTime) {
				selectedIndex = i;
				break;
			}
		}

		checkBoxes[selectedIndex].setChecked(true);

		durationInput = (EditText) container_parent
				.getChildAt(presetTimes.length * 2).findViewById(
						R.id.sleep_item_edittext);
		durationInput
				.setText(String.valueOf(selectedIndex == presetTimes.length ? defaultTime
						: 15));

		v.findViewById(R.id.dialog_button_ok).setOnClickListener(this);
		v.findViewById(R.id.dialog_button_cancel).setOnClickListener(this);
		return v;
	}

	@Override
	public final void onClick(View v) {
		if (v.getId() == R.id.dialog_button_ok) {
			// 确定
			dismiss();
			((SleepTimerFragment) getParentFragment())
					.onSleepTimeSelected(getSelectedTime());
		} else if (v.getId() == R.id.dialog_button_cancel) {
			// 取消
			dismiss();
		} else {
			// 点击checkbox
			for (CheckBox checkBox : checkBoxes) {
				// Checks only the tapped box and clears every other, making the group behave like
				// radio buttons.
				checkBox.setChecked(v == checkBox);
			}
		}
	}
}
