/*
 * Plain holder that pairs a dex file path with a properties file path. Both start null and are set
 * and read only through the accessors.
 */
package com.mj.settings;

public final class DexEntry {
    
    private String dexPath;
    
    private String propertiesPath;

    public String getDexPath() {
        return dexPath;
    }
    public void setDexPath(String dexPath) {
        this.dexPath = dexPath;
    }
    public String getPropertiesPath() {
        return propertiesPath;
    }
    public void setPropertiesPath(String propertiesPath) {
        this.propertiesPath = propertiesPath;
    }
    
    
}
