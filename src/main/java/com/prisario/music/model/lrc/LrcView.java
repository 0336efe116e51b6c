/*
 * Draws lyric lines centred in the view, scrolled so the current line sits at the vertical middle
 * and is drawn in blue while the rest are dark grey. setLrc supplies two index-matched lists,
 * start times and texts, and resets to the first line. setProgress finds the line for a playback
 * position and redraws only when that line changes.
 */
package com.prisario.music.model.lrc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

public class LrcView extends View {
	/**
	 * Integer start times, one per entry of lines; setProgress scans them forward, so they must be
	 * in ascending order.
	 */
	private ArrayList times = new ArrayList();
	private ArrayList lines = new ArrayList();
	private int currentLine;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LrcView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setLrc(ArrayList times, ArrayList lines) {
		this.times = times;
		this.lines = lines;
		currentLine = 0;
		invalidate();
	}

	public ArrayList getLines() {
		return lines;
	}

	public int getCurrentLine() {
		return currentLine;
	}

	public void setProgress(int position) {
		int line = 0;
		while (line + 1 < times.size() && (Integer) times.get(line + 1) <= position)
			line++;
		if (line != currentLine) {
			currentLine = line;
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float height = paint.getTextSize() * 1.5f;
		for (int i = 0; i < lines.size(); i++) {
			paint.setColor(i == currentLine ? Color.BLUE : Color.DKGRAY);
			// Each line sits 1.5 text heights per step away from the centre, so distant lines fall
			// outside the view and are not seen.
			canvas.drawText((String) lines.get(i), getWidth() / 2, getHeight() / 2 + (i - currentLine) * height, paint);
		}
	}
}
