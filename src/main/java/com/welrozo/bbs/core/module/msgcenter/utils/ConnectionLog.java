/*
 * The constructor opens the log in append mode, so lines written by earlier instances stay, and
 * BbsCore.context must already be set. println flushes after each line, so every message reaches
 * the file at once.
 */
package com.welrozo.bbs.core.module.msgcenter.utils;

import com.welrozo.bbs.core.image.BbsCore;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Log file of the notice connection, one time-stamped line per message, in the app's files.
 */
public class ConnectionLog {
	private final File file;
	private final BufferedWriter writer;

	public ConnectionLog() throws IOException {
		file = new File(BbsCore.context.getFilesDir(), "notice_connection.log");
		writer = new BufferedWriter(new FileWriter(file, true));
	}

	public String getPath() {
		return file.getAbsolutePath();
	}

	public void println(String message) throws IOException {
		writer.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()) + " " + message);
		writer.newLine();
		writer.flush();
	}

	/**
	 * After close, any further println throws IOException from the closed writer.
	 */
	public void close() throws IOException {
		writer.close();
	}
}
