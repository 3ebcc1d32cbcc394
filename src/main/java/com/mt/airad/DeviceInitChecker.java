/*
 * Detects whether the id in AppConstants.deviceId differs from the one recorded earlier. It keeps
 * that id in a preference under device_init_sid, in a private app file and, when AdManager3 allows
 * external storage, in a file under Android/data/data on external storage. Each check seeds its
 * store with the current id when the store is missing or empty, and then passes; it fails only
 * when a stored non-empty value differs. getInitFlag combines the checks into "0" when all pass
 * and "1" otherwise, and isInitialized gives the same result as a boolean.
 */
package com.mt.airad;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

/**
 * Check if sourceID has been reset on current device.
 */
public final class DeviceInitChecker {

	/**
	 * Opens with MODE_PRIVATE, which replaces any earlier content; I/O errors are only printed, so
	 * callers go on to report success.
	 */
	private static void writeContextFile(Context context, String fileName,
			String value) {
		try {
			FileOutputStream fos;
			fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
			OutputStreamWriter writer = new OutputStreamWriter(fos);
			writer.write(value);
			writer.flush();
			writer.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes the value to the same external path that hasExternalFile and checkExternalFlag look
	 * at; errors are printed and swallowed.
	 */
	private static void writeExternalFile(String fileName, String value) {
		try {
			File file = new File(Environment.getExternalStorageDirectory()
					+ "/Android/data/data/" + fileName);
			if (file.isDirectory())
				file.delete();
			File file_folder = new File(Environment.getExternalStorageDirectory()
					+ "/Android/data/data/");
			// Parent folders must exist, or FileOutputStream throws FileNotFoundException.
			if (!file_folder.exists()) {
				file_folder.mkdirs();
			}
			file = new File(Environment.getExternalStorageDirectory()
					+ "/Android/data/data/" + fileName);
			FileOutputStream fos;
			fos = new FileOutputStream(file);
			OutputStreamWriter writer = new OutputStreamWriter(fos);
			writer.write(value);
			writer.flush();
			writer.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * fileList() returns the bare names of the app's private files, so the match is on the exact
	 * name.
	 */
	private static boolean hasContextFile(Context context, String fileName) {
		ArrayList<String> files = new ArrayList<String>();
		String fileNames[] = context.fileList();
		for (int i = 0; i < fileNames.length; i++)
			files.add(fileNames[i]);

		return files.contains(fileName);
	}

	private static boolean hasExternalFile(String fileName) {
		File file = new File(Environment.getExternalStorageDirectory()
				+ "/Android/data/data/" + fileName);
		return file.exists();
	}

	/**
	 * Boolean form of getInitFlag. True only when the stored preference, the private file and,
	 * when external storage can be used, the external file all hold the current sid, or were empty and have
	 * just been seeded with it.
	 */
	private boolean isInitialized(Context context) {
		String key = "device_init_sid";
		String sid = AppConstants.deviceId;
		boolean rlt = false;
		PrefsStore prefs = null;

		// A shared PrefsStore is reused when present; otherwise one is built from context, which
		// must then be an Activity or the cast throws.
		prefs = PrefsStore.getInstance();
		if (prefs == null) {
			prefs = PrefsStore.getInstance((Activity) context);
		}

		String lastSid = prefs.getString(key);
		// An empty value means nothing was recorded yet; a null deviceId is stored as empty, so
		// later calls keep taking this branch.
		if (lastSid.equals("")) {
			prefs.putValue(key, sid == null ? "" : sid);
			rlt = true;
		} else if (lastSid.equals(sid)) {
			rlt = true;
		}
		rlt = checkAppFlag(context) && rlt;
		// The external file counts only when AdManager3 allows external storage; otherwise it is
		// neither read nor written.
		if (AdManager3.canUseExternalStorage(context))
			rlt = checkExternalFlag(context) && rlt;
		return rlt;
	}

	/**
	 * Preference-only form of the check, with the same seeding and comparison but no file checks.
	 */
	private static boolean checkInitSid(Context context) {
		String key = "device_init_sid";
		String sid = AppConstants.deviceId;
		boolean rlt = false;
		PrefsStore prefs = null;

		prefs = PrefsStore.getInstance();
		if (prefs == null) {
			prefs = PrefsStore.getInstance((Activity) context);
		}

		String lastSid = prefs.getString(key);
		if (lastSid.equals("")) {
			prefs.putValue(key, sid == null ? "" : sid);
			rlt = true;
		} else if (lastSid.equals(sid)) {
			rlt = true;
		}
		return rlt;
	}

	private boolean checkAppFlag(Context context) {
		boolean rlt = false;
		String sid = AppConstants.deviceId;
		// A null id is compared and written as the empty string.
		if (sid == null)
			sid = "";
		String fileName = ".datadata521";

		if (hasContextFile(context, fileName)) {
			String str = "";
			try {
				FileInputStream fis = context.openFileInput(fileName);
				String lastSid = "";
				BufferedReader br = new BufferedReader(
						new InputStreamReader(fis));
				// Lines are joined without separators: a file with "ab" and "cd" on two lines
				// reads as "abcd".
				String readString = br.readLine();
				StringBuilder sb = new StringBuilder();
				while (readString != null) {
					sb.append(readString);
					readString = br.readLine();
				}
				lastSid = new String(sb);
                str = lastSid;
				br.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// A failed read leaves str empty, so the file is rewritten with the current id and the
			// check passes.
			if (str.equals("")) {
				writeContextFile(context, fileName, sid);
                rlt = true;
			} else if (str.equals(sid)) {
                rlt = true;
            }
		}

		else {
			writeContextFile(context, fileName, sid);
			rlt = true;
		}
		return rlt;
	}

	/**
	 * Applies the same read, seed and compare steps as checkAppFlag to the file on external
	 * storage.
	 */
	private boolean checkExternalFlag(Context context) {
		String sid = AppConstants.deviceId;
		if (sid == null)
			sid = "";
		boolean rlt = false;
		String fileName = ".datadata521";

		if (hasExternalFile(fileName)) {
			String str = "";
			try {
				File file = new File(Environment.getExternalStorageDirectory()
						+ "/Android/data/data/" + fileName);
				// A directory at this path is deleted first; if one remains, opening it fails into
				// the catch and str stays empty.
				if (file.isDirectory())
					file.delete();
				File file_folder = new File(
						Environment.getExternalStorageDirectory()
								+ "/Android/data/data/");
				if (!file_folder.exists()) {
					file_folder.mkdirs();
				}
				file = new File(Environment.getExternalStorageDirectory()
						+ "/Android/data/data/" + fileName);
				FileInputStream fis;
				fis = new FileInputStream(file);
				String lastSid = "";
				BufferedReader br = new BufferedReader(
						new InputStreamReader(fis));
				String readString = br.readLine();
				StringBuilder sb = new StringBuilder();
				while (readString != null) {
					sb.append(readString);
					readString = br.readLine();
				}
				lastSid = new String(sb);
                str = lastSid;
				br.close();

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			if (str.equals("")) {
				writeExternalFile(fileName, sid);
                rlt = true;
			} else if (str.equals(sid)) {
                rlt = true;
            }
		}

		else {
			writeExternalFile(fileName, sid);
			rlt = true;
		}
		return rlt;
	}

	protected final String getInitFlag(Context context) {
		String sid = AppConstants.deviceId;
		boolean rlt = false;
		PrefsStore prefs = null;
		String key = "device_init_sid";

		prefs = PrefsStore.getInstance();
		if (prefs == null) {
			prefs = PrefsStore.getInstance((Activity) context);
		}

		String lastSid = prefs.getString(key);
		if (lastSid.equals("")) {
			prefs.putValue(key, sid == null ? "" : sid);
			rlt = true;
		} else if (lastSid.equals(sid)) {
			rlt = true;
		}
		// checkAppFlag stands left of &&, so it runs even after the preference check fails: with
		// "A" stored and deviceId "B", rlt is false, the missing file is still written with "B",
		// and "1" is returned.
		rlt = checkAppFlag(context) && rlt;
		if (AdManager3.canUseExternalStorage(context))
			rlt = checkExternalFlag(context) && rlt;

		if (rlt)
			return "0";
		else
			return "1";
	}
}
