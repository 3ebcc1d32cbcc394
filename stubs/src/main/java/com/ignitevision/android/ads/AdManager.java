/* Stand-in for the Tinmoo (ignitevision) SDK's settings (com.ignitevision.android.ads); nothing reads them. */
package com.ignitevision.android.ads;

public class AdManager {
    public static void setTest(boolean test) {
    }

    public static void setPublisherKey(String publisherKey) {
    }
}
