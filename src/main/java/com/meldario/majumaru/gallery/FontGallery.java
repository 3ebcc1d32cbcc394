/*
 * Loads every font under an asset folder into a static map keyed by asset path and hands fonts out
 * by that key. setAssetManager must run before initialize, which walks the folder tree
 * depth-first; getFont reads the map, and clearAll drops the manager and empties the map.
 */
package com.meldario.majumaru.gallery;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import com.meldario.majumaru.debug.Logcat;

import java.util.HashMap;

public class FontGallery {
	public static AssetManager				assetManager;
	public static HashMap<String, Typeface> typefaceHash;

	public static void setAssetManager(AssetManager assetManager) {
		FontGallery.assetManager = assetManager;
	}

	public static void initialize(String level){

		// The map is made once and kept, so a later initialize adds to what is already loaded.
		if (typefaceHash == null) {
			typefaceHash = new HashMap<String, Typeface>();
		}

		try {
			loadFonts(level);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	
	public static void loadFonts(String currentDirectory) throws Exception {
		String[] listFiles;

		listFiles = FontGallery.assetManager.list(currentDirectory);

		for (int i = 0, filesCount = listFiles.length; i < filesCount; i++) {
			loadFonts(currentDirectory + "/" + listFiles[i]);

			try {
				Typeface typeFace = Typeface.createFromAsset(assetManager, currentDirectory + "/" + listFiles[i]);
				typefaceHash.put(currentDirectory + "/" + listFiles[i], typeFace);
			} catch (Exception e) {
				// entries that are not font files are skipped
			}

		}
	}


	
	public static Typeface getFont(String key) {
		// A bare name gets the prefix, so "x.ttf" and "font/x.ttf" both look up "font/x.ttf"; a
		// key never loaded returns null.
		if (!key.startsWith("font/")) {
			key = "font/" + key;
		}
		Typeface font = typefaceHash.get(key);
		Logcat.debug("|FontGallery.getFont| key : " + key + ", font value : " + font);
		return font;
	}

	public static void clearAll() {
		FontGallery.assetManager = null;
		typefaceHash.clear();
		
	}
}
