/*
 * Reads the lyric file beside a song and hands parallel lists of millisecond times and text lines
 * to an LrcView.
 */
package com.prisario.music.model.lrc;

import com.prisario.music.entity.Music;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mp3free.musicplayer.newbest.R;

public final class LrcHelper {
	private static final Pattern LINE = Pattern.compile("\\[(\\d+):(\\d+)(?:\\.(\\d+))?\\](.*)");

	public static File getLrcFile(Music music) {
		String path = music.getPath();
		// The path must contain a dot; for /a/b.mp3 the lyric file is /a/b.lrc.
		return new File(path.substring(0, path.lastIndexOf('.')) + ".lrc");
	}

	public static void bindLrc(Music music, LrcView view) {
		ArrayList times = new ArrayList();
		ArrayList lines = new ArrayList();
		try {
			BufferedReader reader = new BufferedReader(new FileReader(getLrcFile(music)));
			for (String line; (line = reader.readLine()) != null;) {
				Matcher m = LINE.matcher(line);
				if (m.matches()) {
					// Digits after the dot are padded and cut to three, so .5 becomes 500 ms and
					// .34 becomes 340 ms; [01:02.34] gives (60+2)*1000+340 = 62340.
					String fraction = (m.group(3) == null ? "" : m.group(3)) + "00";
					times.add((Integer.parseInt(m.group(1)) * 60 + Integer.parseInt(m.group(2))) * 1000
							+ Integer.parseInt(fraction.substring(0, 3)));
					lines.add(m.group(4));
				}
			}
			reader.close();
		} catch (IOException e) {
			times.clear();
			lines.clear();
		}
		// A missing or unreadable file, or one with no timed lines, yields a single lrc_none line
		// at time 0.
		if (lines.isEmpty()) {
			times.add(0);
			lines.add(view.getContext().getString(R.string.lrc_none));
		}
		view.setLrc(times, lines);
	}
}
