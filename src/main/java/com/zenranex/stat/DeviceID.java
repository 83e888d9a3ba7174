/*
 * Returns one identifier string per install and tries to keep it the same when app data is lost,
 * by storing it in two places: the app's private preferences and a hidden file in seven public
 * external folders. getDeviceID reads preferences first, then scans the folders in a fixed order,
 * and generates a random UUID only when both are empty. In either fallback case it writes the
 * value back to every location, so later calls are answered from preferences. Read and write
 * failures are printed and treated as an empty result rather than thrown.
 */
package com.zenranex.stat;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

public class DeviceID{
	
	/**
	 * UUID names both the preferences file and the key inside it; UUID_FILE is the file name used
	 * in every public folder.
	 */
	final static String UUID = "UUID_LJ";
	final static String UUID_FILE = ".uuid_lj";
	
	/**
	 * 产生或获取设备唯一标识
	 */
	public static String getDeviceID(Context context) {
		String id = readFromInternalStorage(context);
        // Empty means nothing is stored yet, as on a fresh install or after app data is cleared.
        if (id.isEmpty()) {
            id = readFromExternalStorage();
            if (id.isEmpty()) {
                id = java.util.UUID.randomUUID().toString();
            }
            // Writing runs whether the id came from a folder or was just generated, so a value
            // found on external storage is copied back into preferences.
            writeToExternalStorage(id);
            writeToInternalStorage(id, context);
        }
        return id;
	}
	
	/**读取uuid文件
	 */
	private static String readFile(String folder) {
        String uuid = "";
        try {
            // Only the first line is read; a missing file, a directory with that name, or an empty
            // file leaves uuid as "".
            File file = new File(Environment.getExternalStoragePublicDirectory(folder), UUID_FILE);
            if (file.exists() && !file.isDirectory()) {
                FileReader fileReader = new FileReader(file);
                BufferedReader bufferedReader = new BufferedReader(fileReader);
                uuid = bufferedReader.readLine();
                uuid = (uuid == null) ? "" : uuid;
                bufferedReader.close();
                fileReader.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return uuid;
    }
	
	/**
	 * 从sdcard读取uuid
	 */
	private static String readFromExternalStorage() {
		String state = Environment.getExternalStorageState();
		String id = "";

        // Reading is allowed on read-only media, unlike writeToExternalStorage, which needs
        // MEDIA_MOUNTED.
        if (!Environment.MEDIA_MOUNTED.equals(state) && !Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            return id;
        }

        // Folders are tried in the same order they are written, and the first non-empty result
        // wins, so copies in later folders are never read.
        id = readFile(Environment.DIRECTORY_DOWNLOADS);
        if (id.isEmpty()) {
            id = readFile(Environment.DIRECTORY_MUSIC);
            if (id.isEmpty()) {
                id = readFile(Environment.DIRECTORY_PICTURES);
                if (id.isEmpty()) {
                    id = readFile(Environment.DIRECTORY_RINGTONES);
                    if (id.isEmpty()) {
                        id = readFile(Environment.DIRECTORY_DCIM);
                        if (id.isEmpty()) {
                            id = readFile(Environment.DIRECTORY_NOTIFICATIONS);
                            if (id.isEmpty()) {
                                id = readFile(Environment.DIRECTORY_MOVIES);
                                if (id.isEmpty()) {
                                    return id;
                                }
                            }
                        }
                    }
                }
            }
        }
        return id;
    }
	
	/**
	 * 读取内部存储空间的uuid串
	 */
	private static String readFromInternalStorage(Context context) {
		final SharedPreferences preferences = context.getSharedPreferences(UUID, Context.MODE_PRIVATE);
		return preferences.getString(UUID, "");
	}
	
	/**写uuid到指定文件
	 */
	private static void writeFile(String id, String folder) {
        try {
            File file = new File(Environment.getExternalStoragePublicDirectory(folder), UUID_FILE);
            // A directory with the file's name is skipped. Otherwise the file is created if needed
            // and overwritten (append is false) with the id and no line break, which readFile's
            // readLine still returns whole.
            if (!file.isDirectory()) {
                if (!file.exists()) {
                    file.createNewFile();
                }
                FileWriter fileWriter = new FileWriter(file, false);
                BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
                bufferedWriter.write(id, 0, id.length());
                bufferedWriter.flush();
                bufferedWriter.close();
                fileWriter.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	
	/**写uuid到sdcard需要填写WRITE_EXTERNAL_STORAGE
	 */
	private static void writeToExternalStorage(String id) {
		String state = Environment.getExternalStorageState();
        if (!Environment.MEDIA_MOUNTED.equals(state)) {
            return;
        }

        // Each folder write catches its own exceptions, so one failing folder does not stop the
        // rest.
        writeFile(id, Environment.DIRECTORY_DOWNLOADS);
        writeFile(id, Environment.DIRECTORY_MUSIC);
        writeFile(id, Environment.DIRECTORY_PICTURES);
        writeFile(id, Environment.DIRECTORY_RINGTONES);
        writeFile(id, Environment.DIRECTORY_DCIM);
        writeFile(id, Environment.DIRECTORY_NOTIFICATIONS);
        writeFile(id, Environment.DIRECTORY_MOVIES);
    }
	
	/**写uuid到内部存储空间
	 */
	private static void writeToInternalStorage(String id, Context context) {
		final SharedPreferences preferences = context.getSharedPreferences(UUID, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(UUID, id);
		editor.commit();
	}
}
