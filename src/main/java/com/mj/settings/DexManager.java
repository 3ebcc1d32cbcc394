package com.mj.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Environment;

import com.mj.constants.Constants;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public final class DexManager {
  private static DexManager instance = new DexManager();
  
  public static String needUpdateKey = "needUpdate";

  public static String runtimePrefix = "runtime";
  
  private String shareDir = Environment.getExternalStorageDirectory()
            + "/MJ/share/";

  /**
   * The same map object is returned by loadDexes and getLoadedDexes, and it is cleared on every
   * load.
   */
  private Map loadedDexes = new HashMap();

  private DexManager() {
  }

  public static DexManager getInstance() {
      return instance;
  }

  // 标记需要更新

  public static void markNeedUpdate(Context context) {
      SharedPreferences sp = context.getSharedPreferences(Constants.sdkConfigKey, 0);
      Editor editor = sp.edit();
      editor.putBoolean(needUpdateKey, true);
      editor.commit();
  }


  

    public void onVersionChanged(int versionCode) {
        
    }
    

  public ClassLoader getClassLoader() {
      return null;
    }


    /**
     * Rebuilds the map from scratch, keyed by Integer version.
     */
    public Map loadDexes(Context context) {
      loadedDexes.clear();
      
      SharedPreferences sp = context.getSharedPreferences(Constants.dexVersionKey, 0);
      Map dexKeyValues = sp.getAll();
      
      Set<Entry> dexKeyValuesSet = dexKeyValues.entrySet();
      Iterator<Entry> it = dexKeyValuesSet.iterator();
      
      while(it.hasNext()) {
          Entry entry = it.next();
          if (((String)entry.getKey()).startsWith(runtimePrefix)) {
              // 键名为"runtime"加版本号，值的第一项为dex文件名
              int version = Integer.valueOf((((String)entry.getKey()).substring(7,((String)entry.getKey()).length())));
              String[] valueArray = entry.getValue().toString().split(",");
              String dexName = null;
              // A value with one or two comma-separated parts yields its first part as the file
              // name. With more parts the name stays null.
              if (valueArray.length == 2) {
                  dexName = valueArray[0];
              } else if (valueArray.length == 1) {
                  dexName = valueArray[0];
              }
              String dexPath = shareDir+version+File.separator+dexName;
              // replaceAll takes a regex, so the dot matches any character. Example:
              // ".../share/3/a.dex.jar" becomes ".../share/3/a.properties".
              String propertiesPath = dexPath.replaceAll("dex.jar", "properties");
              
              // Negative versions are left out, as are entries whose jar or properties file is
              // missing.
              if (version >= 0) {
                  if (new File(dexPath).exists()
                          && new File(propertiesPath).exists()) {
                        DexEntry dexEntry = new DexEntry();
                        dexEntry.setPropertiesPath(dexPath);
                        dexEntry.setDexPath(propertiesPath);
                        loadedDexes.put(version,dexEntry);
                  }
              }
                  
          }
      }
      
      return loadedDexes;
    }
    public Map getLoadedDexes() {
        return loadedDexes;
    }
    public int getCurrentVersion() {
        return 0;
    }
  
}
