/*
 * Deletes named cache directories from app storage. deleteDirectoryTree looks for a named
 * directory both among the siblings of the given folder and among its direct children, and removes
 * each match with the recursive deleteDir. clearImageCache runs this for "picasso-cache" on a
 * background thread once the cache folder reaches the configured size. trimCache removes a whole
 * directory and ignores any failure.
 */
package com.quanetia.android.utils;

import android.content.Context;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.io.File;

@HanselInclude
public class CleartripCleanUtils {

	/**
	 * Removes "app_resources" folders beside the given folder, then "picasso-cache" folders
	 * directly inside it.
	 */
	public static void deleteDirectoryTree(File file) {
		File newFile = new File(file.getParent());
		for (File childFile : newFile.listFiles()) {
			if (childFile.getName().equalsIgnoreCase(
					"app_resources")
					&& childFile.isDirectory()) {
				try {
					deleteDir(childFile);
				} catch (Exception e) {
					CleartripUtils.handleException(e);
				}
			}
		}
		if (file.isDirectory()) {
			File[] childFileList = file.listFiles();
			int length = childFileList.length;
			for (int i = 0; i < length; i++) {
				File childFile = childFileList[i];
				if (childFile.getName().equalsIgnoreCase("picasso-cache")
						&& childFile.isDirectory()) {
					try {
						deleteDir(childFile);
					} catch (Exception e) {
						CleartripUtils.handleException(e);
					}
				}
			}
		}
	}

	/**
	 * Deletes children depth-first because File.delete fails on a non-empty directory. It stops at
	 * the first child that cannot be deleted and returns false, leaving the rest in place.
	 */
	static public boolean deleteDir(File dir) {
		if (dir != null && dir.isDirectory()) {
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {
				boolean success = deleteDir(new File(dir, children[i]));
				if (!success) {
					return false;
				}
			}
		}

		// The directory is now empty so delete it
		return dir.delete();
	}

	/**
	 * Runs on a new thread so the size scan and deletion stay off the caller's thread.
	 */
	public static void clearImageCache(final Context context) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The size is divided by 1,000,000 in integer arithmetic before the
					// comparison, e.g. 149,999,999 becomes 149.
					if (CleartripDeviceUtils.calculateDirectoryTree(context
							.getCacheDir()) / 1000000L >= PropertyUtil
							.getCacheLimitSize(context)) {
						deleteDirectoryTree(context.getCacheDir(),
								"picasso-cache");
					}
				} catch (Exception e) {
					CleartripUtils.handleException(e);
				}
			}
		}).start();
	}

	/**
	 * Any exception from the delete is swallowed, so callers get no sign of failure.
	 */
	public static void trimCache(File directoryToBeDeleted) {
		try {
			if (directoryToBeDeleted != null && directoryToBeDeleted.isDirectory()) {
				deleteDir(directoryToBeDeleted);
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Same two-level search as the one-argument version, but one name is used for both the sibling
	 * folders and the child folders.
	 */
	public static void deleteDirectoryTree(File file, String fileName) {
		File newFile = new File(file.getParent());
		for (File childFile : newFile.listFiles()) {
			if (childFile.getName().equalsIgnoreCase(fileName)
					&& childFile.isDirectory()) {
				try {
					deleteDir(childFile);
				} catch (Exception e) {
					CleartripUtils.handleException(e);
				}
			}
		}
		if (file.isDirectory()) {
			File[] childFileList = file.listFiles();
			int length = childFileList.length;
			for (int i = 0; i < length; i++) {
				File childFile = childFileList[i];
				if (childFile.getName().equalsIgnoreCase(fileName)
						&& childFile.isDirectory()) {
					try {
						deleteDir(childFile);
					} catch (Exception e) {
						CleartripUtils.handleException(e);
					}
				}
			}
		}
	}
}
