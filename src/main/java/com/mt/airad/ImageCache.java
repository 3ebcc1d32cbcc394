/*
 * Supplies the ad UI bitmaps named in Constants.assetNames, either from a server or from local
 * storage. onResponse parses a JSON map of names to paths, downloads every listed image, publishes
 * the images into AdImages and writes them as PNG files to app-private or external storage.
 * getStatus checks whether all files exist: if they do, it loads them into AdImages and returns a
 * stored number, otherwise it returns "0". The instance is a lazily created singleton whose field
 * initializers read the static context, so init must run before the first getInstance.
 */
package com.mt.airad;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

final class ImageCache {
    private static Context context               = null;
    private static ImageCache instance           = null;
    /**
     * This initializer and adTracker's both run when the instance is built and read context at
     * that moment; adTracker casts it to Activity.
     */
    private boolean useExternalStorage           = AdManager3.canUseExternalStorage(context);
    private int status;
    private Bitmap currentBitmap;
    private PrefsStore adTracker                 = PrefsStore.getInstance((Activity)context);

    protected static ImageCache getInstance() {
        if (ImageCache.instance == null) {
            ImageCache.instance = new ImageCache();
        }
        return ImageCache.instance;
    }

    private ImageCache() {
        this.useExternalStorage = AdManager3.canUseExternalStorage(context);
    }

    /**
     * Only the first non-null context is kept, until release clears it.
     */
    protected static void init(final Context givenContext) {
        if (ImageCache.context == null) {
            ImageCache.context = givenContext;
        }
    }

    /**
     * Writes the bitmap as a quality-100 PNG under the given name; mode 0 for openFileOutput
     * replaces any existing file. I/O errors are dropped silently, which leaves that file absent
     * or partial.
     */
    private void saveBitmap(final Bitmap bitmap3, final String string) {
        try {
            if (!this.useExternalStorage) {
                final FileOutputStream openFileOutput = ImageCache.context.openFileOutput(string, 0);
                bitmap3.compress(Bitmap.CompressFormat.PNG, 100, openFileOutput);
                openFileOutput.flush();
                openFileOutput.close();
            }
            else {
                final String string2 = Environment.getExternalStorageDirectory() + "/Android/data/.airAD/1.3.2/";
                new File(string2).mkdirs();
                final BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(new File(string2, string)));
                bitmap3.compress(Bitmap.CompressFormat.PNG, 100, bufferedOutputStream);
                bufferedOutputStream.flush();
                bufferedOutputStream.close();
            }
        }
        catch (IOException ex) {}
    }

    /**
     * Maps each known asset name to its AdImages field; unknown names are ignored.
     */
    private static void storeBitmap(final String s, final Bitmap bitmap) {
        if (s.equals("close")) {
            AdImages.closeImage = bitmap;
        }
        else if (s.equals("banner_bg")) {
            AdImages.placeholderBitmap = bitmap;
        }
        else if (s.equals("banner_fg")) {
            AdImages.bannerFg = bitmap;
        }
        else if (s.equals("ad_conner")) {
            AdImages.cornerImage = bitmap;
        }
    }

    /**
     * Returns true once at least one image was fetched and every fetched one was published and
     * saved. An empty download or a NullPointerException yields false.
     */
    private boolean downloadImages(final HashMap hashMap) {
        boolean hasMissingFiles = false;
        try {
            final HashMap bitmaps = downloadBitmaps(hashMap);
            if (bitmaps.isEmpty()) {
                return false;
            }
            final String[] array = Constants.assetNames;
            for (int length = array.length, i = 0; i < length; ++i) {
                final String s = array[i];
                AdLog.logDebug("resourceFile: " + s);
                this.currentBitmap = (Bitmap) bitmaps.get((Object)s);
                if (this.currentBitmap != null) {
                    ImageCache.storeBitmap(s, this.currentBitmap);
                    this.saveBitmap(this.currentBitmap, s);
                }
            }
            this.currentBitmap = null;
            hasMissingFiles = true;
        }
        catch (NullPointerException ex2) {}
        return hasMissingFiles;
    }

    /**
     * Downloads every asset listed in hashMap with a GET and a 10-second connect timeout. Non-200
     * responses are skipped, but any URL, I/O or null error clears the whole result, so the caller
     * sees either every successful download or none.
     */
    private static HashMap downloadBitmaps(final HashMap hashMap) {
        final HashMap<String, Bitmap> hashMap2 = new HashMap<String, Bitmap>();
        try {
            for (final String s : Constants.assetNames) {
                if (hashMap.containsKey((Object)s)) {
                    final HttpURLConnection httpURLConnection = (HttpURLConnection)new URL((String)hashMap.get((Object)s)).openConnection();
                    httpURLConnection.setRequestMethod("GET");
                    httpURLConnection.setConnectTimeout(10000);
                    httpURLConnection.setDoInput(true);
                    httpURLConnection.connect();
                    if (httpURLConnection.getResponseCode() == 200) {
                        final InputStream inputStream = httpURLConnection.getInputStream();
                        final Bitmap decodeStream = BitmapFactory.decodeStream(inputStream);
                        hashMap2.put(s, decodeStream);
                        inputStream.close();
                    }
                }
            }
        }
        catch (MalformedURLException ex) {
            hashMap2.clear();
        }
        catch (IOException ex2) {
            hashMap2.clear();
        }
        catch (NullPointerException ex3) {
            hashMap2.clear();
        }
        return hashMap2;
    }

    /**
     * Clears both the singleton and the context, so the next init can supply a new context before
     * getInstance builds a fresh instance.
     */
    protected static void release() {
        if (ImageCache.instance != null) {
            ImageCache.instance = null;
            ImageCache.context   = null;
        }
    }

    /**
     * Reads each asset file from the same location saveBitmap writes to and hands the decoded
     * bitmap to storeBitmap. A missing file is logged, and decoding then proceeds with a null
     * stream.
     */
    private void loadFromStorage() {
        for (final String s : Constants.assetNames) {
            FileInputStream fileInputStream = null;
            try {
                if (this.useExternalStorage) {
                    fileInputStream = new FileInputStream(new File(Environment.getExternalStorageDirectory() + "/Android/data/.airAD/1.3.2/" + s));
                }
                else {
                    fileInputStream = ImageCache.context.openFileInput(s);
                }
            }
            catch (FileNotFoundException ex) {
                AdLog.logException("readFiles", ex);
            }
            ImageCache.storeBitmap(s, BitmapFactory.decodeStream((InputStream)fileInputStream));
        }
    }

    /**
     * Returns true as soon as any asset name lacks a file in the active storage location.
     */
    private boolean hasMissingFiles() {
        boolean b = false;
        if (!this.useExternalStorage) {
            final ArrayList<String> list = new ArrayList<String>();
            final String[] fileList = ImageCache.context.fileList();
            for (int i = 0; i < fileList.length; ++i) {
                list.add(fileList[i]);
            }
            final String[] assetNames = Constants.assetNames ;
            for (int length = assetNames.length, j = 0; j < length; ++j) {
                if (!list.contains(assetNames[j])) {
                    b = true;
                    break;
                }
            }
        }
        else {
            final String[] assetNames2 = Constants.assetNames;
            for (int length3 = assetNames2.length, k = 0; k < length3; ++k) {
                if (!new File(Environment.getExternalStorageDirectory() + "/Android/data/.airAD/1.3.2/" + assetNames2[k]).exists()) {
                    b = true;
                    break;
                }
            }
        }
        return b;
    }

    /**
     * s is parsed as an integer and stored, s2 is a JSON object mapping asset names to paths, and
     * s3 is a prefix put before each path to form its URL. Names whose value is missing or empty
     * are skipped, and a JSON error leaves the map as built so far. The return value is always
     * false.
     */
    protected final boolean onResponse(final String s, final String s2, final String s3) {
        final HashMap<String, String> hashMap = new HashMap<String, String>();
        try {
            final JSONObject json = new JSONObject(s2);
            final String[] assetNames = Constants.assetNames;
            if (json.length() != 0) {
                for (final String s4 : assetNames) {
                    if (!json.optString(s4).equals("")) {
                        hashMap.put(s4, new StringBuilder(String.valueOf(s3)).append(json.getString(s4)).toString());
                    }
                }
            }
        }
        catch (JSONException ex) {}
        
        // The status is stored only when downloads succeeded and external storage is in use;
        // getStatus later returns it once all files exist.
        if (this.downloadImages(hashMap) && this.useExternalStorage) {
            this.adTracker.putValue("", Integer.valueOf(Integer.parseInt(s)));
        }
        
        return false;
    }

    /**
     * Performs the same presence check as hasMissingFiles. With a file missing the status is 0;
     * otherwise the stored value is read and every bitmap is loaded into AdImages, so calling this
     * also prepares the images.
     */
    protected final String getStatus() {
    	boolean hasMissingFiles = false;
        if (!this.useExternalStorage) {
            final ArrayList<String> list = new ArrayList<String>();
            final String[] fileList = ImageCache.context.fileList();
            for (int i = 0; i < fileList.length; ++i) {
                list.add(fileList[i]);
            }
            final String[] assetNames = Constants.assetNames;
            for (int length = assetNames.length, j = 0; j < length; ++j) {
                if (!list.contains(assetNames[j])) {
                	hasMissingFiles = true;
                    break;
                }
            }
        }
        else {
            final String[] assetNames2 = Constants.assetNames;
            for (int length3 = assetNames2.length, k = 0; k < length3; ++k) {
                if (!new File(Environment.getExternalStorageDirectory() + "/Android/data/.airAD/1.3.2/" + assetNames2[k]).exists()) {
                	hasMissingFiles = true;
                    break;
                }
            }
        }
        
        if (hasMissingFiles) {
            this.status = 0;
        }
        else {
            this.status = this.adTracker.getInt("");
            this.loadFromStorage();
        }
        
        return this.status + "";
    }
}
