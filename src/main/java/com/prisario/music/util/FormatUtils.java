/*
 * Formats milliseconds as total minutes and seconds (185000 gives "03:05") and bytes as megabytes
 * with two decimals (3145728 gives "3.00MB").
 */
package com.prisario.music.util;

public final class FormatUtils {
	public static String formatDuration(int duration) {
		return String.format("%02d:%02d", duration / 60000, duration / 1000 % 60);
	}

	public static String formatSize(long size) {
		return String.format("%.2fMB", size / 1048576.0);
	}
}
