/*
 * Decodes image assets into a static map of bitmaps keyed by asset path, and recycles groups of
 * them as the game moves between screens. setAssetManager must run before any load; initialize,
 * initializeExcept and the loadImage methods fill the map, getBitmap reads it, and the clear and
 * unload methods remove entries and recycle their bitmaps. Most clear methods choose entries by a
 * plain substring anywhere in the key, so folder names and file names both count. Once a bitmap is
 * recycled, any reference a caller still holds to it can no longer be drawn.
 */
package com.meldario.majumaru.gallery;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.meldario.majumaru.debug.Logcat;

import java.io.BufferedInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Set;
import java.util.Stack;

public class ImageGallery {

	public static AssetManager				assetManager;
	public static HashMap<String, Bitmap>	bitmapHash;

	public static void setAssetManager(AssetManager assetManager) {
		ImageGallery.assetManager = assetManager;
	}

	public static void initialize(String level) {
		if (bitmapHash == null) {
			bitmapHash = new HashMap<String, Bitmap>();
		}
		try {
			loadImages(level);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void loadImages(String currentDirectory) throws Exception {
		String[] listImages;

		listImages = ImageGallery.assetManager.list(currentDirectory);

		for (int i = 0, filesCount = listImages.length; i < filesCount; i++) {
			// Each entry is first listed as a folder and then tried as an image, so nested folders
			// load too, and keys are the full path such as "image/a/b.png".
			loadImages(currentDirectory + "/" + listImages[i]);

			// A key that already holds a bitmap that is not recycled is skipped, so calling
			// initialize again only decodes what is missing or was recycled. A folder fails to
			// open and its error is swallowed, and a file that is not an image decodes to null and
			// is not stored.
			if (bitmapHash.get(currentDirectory + "/" + listImages[i]) == null || bitmapHash.get(currentDirectory + "/" + listImages[i]).isRecycled()) {
				try {
					BufferedInputStream buf = new BufferedInputStream(assetManager.open(currentDirectory + "/" + listImages[i]), 8);
					Bitmap bitmap = BitmapFactory.decodeStream(buf);
					if (bitmap != null) {
						bitmapHash.put(currentDirectory + "/" + listImages[i], bitmap);
					}
					Logcat.debug("|ImageGallery.loadBitmap| key : " + currentDirectory + "/" + listImages[i]);
					buf.close();
				} catch (Exception e) {
					// Pass
				}

			}
		}
	}


	/**
	 * Loads one asset by its full path, with no folder walk and no check for an entry already
	 * held. A failure is only logged, and the map is left as it was.
	 */
	public static void loadImage(String absolutePath) {
		try {
				BufferedInputStream buf = new BufferedInputStream(assetManager.open(absolutePath), 8);
				Bitmap bitmap = BitmapFactory.decodeStream(buf);
				if (bitmap != null) {
					bitmapHash.put(absolutePath, bitmap);
				}
				Logcat.debug("|ImageGallery.loadBitmap| key : " + absolutePath);
				buf.close();
		} catch (Exception e) {
			Logcat.debug("Error loadImage key : " + absolutePath);
		}
	}

	public static Bitmap getBitmap(String key) {
		// A bare name gets the prefix, so "menu/bg.png" is looked up as "image/menu/bg.png"; an
		// unknown key returns null.
		if (!key.startsWith("image/")) {
			key = "image/" + key;
		}
		Bitmap bitmap = bitmapHash.get(key);
		Logcat.debug("|ImageGallery.getBitmap| key : " + key + ", bitmap value : " + bitmap);
		return bitmap;
	}

	public static void clearOldLevel() {

		// Matching keys are gathered first and removed afterwards, because removing from
		// bitmapHash while iterating its key set would throw ConcurrentModificationException.
		Stack<String> removedItem = new Stack<String>();

		if (bitmapHash != null) {
			Set<String> set = bitmapHash.keySet();
			Iterator<String> itr = set.iterator();
			while (itr.hasNext()) {
				String str = itr.next();
				// This is a substring test, so "image/common/levelbar.png" matches as well as
				// anything under a level folder.
				if (str.contains("level")) {
					removedItem.add(str);
				}
			}
		}

		while (!removedItem.isEmpty()) {
			Logcat.debug("|ImageGallery.clearOldLevelAndCommon | recycle : " + removedItem.peek());
			// remove hands back the stored bitmap, which is recycled at once; System.gc below only
			// requests a collection.
			bitmapHash.remove(removedItem.pop()).recycle();
		}

		System.gc();
	}

	/**
	 * Uses the same two-pass pattern as clearOldLevel, for keys containing "mainmenu".
	 */
	public static void clearMainMenu() {

		Stack<String> removedItem = new Stack<String>();

		if (bitmapHash != null) {
			Set<String> set = bitmapHash.keySet();
			Iterator<String> itr = set.iterator();
			while (itr.hasNext()) {
				String str = itr.next();
				if (str.contains("mainmenu")) {
					removedItem.add(str);
				}
			}
		}

		while (!removedItem.isEmpty()) {
			Logcat.debug("|ImageGallery.mainmenu | recycle : " + removedItem.peek());
			bitmapHash.remove(removedItem.pop()).recycle();
		}

		System.gc();
	}

	/**
	 * Uses the same two-pass pattern, for keys containing "story".
	 */
	public static void clearStory() {

		Stack<String> removedItem = new Stack<String>();

		if (bitmapHash != null) {
			Set<String> set = bitmapHash.keySet();
			Iterator<String> itr = set.iterator();
			while (itr.hasNext()) {
				String str = itr.next();
				if (str.contains("story")) {
					removedItem.add(str);
				}
			}
		}

		while (!removedItem.isEmpty()) {
			Logcat.debug("ImageGallery.unloadImage " + removedItem.peek());
			bitmapHash.remove(removedItem.pop()).recycle();
		}

		System.gc();
	}

	/**
	 * Uses the same two-pass pattern, for keys containing "common".
	 */
	public static void clearCommon() {

		Stack<String> removedItem = new Stack<String>();

		if (bitmapHash != null) {
			Set<String> set = bitmapHash.keySet();
			Iterator<String> itr = set.iterator();
			while (itr.hasNext()) {
				String str = itr.next();
				if (str.contains("common")) {
					removedItem.add(str);
				}
			}
		}

		while (!removedItem.isEmpty()) {
			Logcat.debug("ImageGallery.unloadImage " + removedItem.peek());
			bitmapHash.remove(removedItem.pop()).recycle();
		}

		System.gc();
	}

	public static void clearAllAssetExceptLoadingAndMainMenu() {
		// memo : hapus bitmap selain yang namanya loading dan mainmenu
		Set<String> keySet = bitmapHash.keySet();
		Queue<String> removedItem = new LinkedList<String>();
		for (String key : keySet) {
			// A key is kept if it contains either substring. Recycling inside the loop is allowed
			// because it does not change the map's structure, while removals wait in the queue.
			if (!key.contains("loading") && !key.contains("mainmenu")) {
				bitmapHash.get(key).recycle();
				removedItem.add(key);
			}
		}

		while (!removedItem.isEmpty()) {
			bitmapHash.remove(removedItem.poll());
		}
	}

	public static void clearAll() {
		// Nulling the manager means setAssetManager must be called again before any later load.
		// The whole map is logged at error level before it is emptied.
		assetManager = null;
		// memo : semua bitmap recycle berdasarkan key
		Set<String> keySet = bitmapHash.keySet();
		Logcat.error("error__: "+bitmapHash.toString());
		for (String key : keySet) {
			bitmapHash.get(key).recycle();
		}
		
		bitmapHash.clear();
	}

	public static void unloadImage(String key) {
		// memo : recycle bitmap sesuai puncungnya
		try {
			// For an unknown key, remove returns null and recycle throws. That exception is caught
			// and logged, so a repeated unload does not propagate an error.
			bitmapHash.remove(key).recycle();
			Logcat.debug("ImageGallery.unloadImage " + key);
		} catch (Exception e) {
			Logcat.error("ImageGallery.unloadImage Image isn't really exist (" + key + ")");
		}
	}

	public static void unloadImages(String... keys) {
		// memo : recycle array of bitmap sesuai puncungnya
		for (int i = 0; i < keys.length; i++) {
			unloadImage(keys[i]);
		}
	}

	/**
	 * Excluded names are compared with bare entry names at every depth, not with paths. Excluding
	 * "bg.png" therefore skips both "image/a/bg.png" and "image/b/bg.png".
	 */
	public static void initializeExcept(String absolutePath, String... exceptFiles) {
		if (bitmapHash == null) {
			bitmapHash = new HashMap<String, Bitmap>();
		}
		try {
			ArrayList<String> exceptFilesList = new ArrayList<String>();
			for (int i = 0; i < exceptFiles.length; i++) {
				exceptFilesList.add(exceptFiles[i]);
			}
			loadImagesExcept(absolutePath, exceptFilesList);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void loadImagesExcept(String currentDirectory, ArrayList<String> exceptFiles) throws Exception {
		String[] listImages;

		listImages = ImageGallery.assetManager.list(currentDirectory);

		for (int i = 0, filesCount = listImages.length; i < filesCount; i++) {
			// Recursion runs before the exclusion check, so a folder named in the list is still
			// walked; only that entry itself is not opened. Unlike loadImages, entries already
			// held are decoded again.
			loadImagesExcept(currentDirectory + "/" + listImages[i], exceptFiles);

			if (!exceptFiles.contains(listImages[i])) {
				try {
					BufferedInputStream buf = new BufferedInputStream(assetManager.open(currentDirectory + "/" + listImages[i]), 8);
					Bitmap bitmap = BitmapFactory.decodeStream(buf);
					if (bitmap != null) {
						bitmapHash.put(currentDirectory + "/" + listImages[i], bitmap);
					}
					Logcat.debug("|ImageGallery.loadBitmap| key : " + currentDirectory + "/" + listImages[i]);
					buf.close();
				} catch (Exception e) {
					// Pass
				}

			}
		}
	}

	/**
	 * A call with exactly one String resolves to the recursive loadImages(String) folder walk.
	 * This varargs form is chosen only for zero, two or more paths, or an array.
	 */
	public static void loadImages(String... absolutePaths) {
		for (int i = 0; i < absolutePaths.length; i++) {
			loadImage(absolutePaths[i]);
		}
	}
	
	public static void clearAllAssetExceptLoading() {
		// memo : hapus bitmap selain yang namanya loading
		Set<String> keySet = bitmapHash.keySet();
		// Only keys containing "loading" survive. Unlike the clear methods above, this method does
		// not call System.gc.
		Queue<String> removedItem = new LinkedList<String>();
		for (String key : keySet) {
			if (!key.contains("loading")) {
				bitmapHash.get(key).recycle();
				removedItem.add(key);
			}
		}

		while (!removedItem.isEmpty()) {
			bitmapHash.remove(removedItem.poll());
		}
	}

}
