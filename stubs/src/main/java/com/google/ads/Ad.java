/* Stand-in for the AdMob SDK's ad type (com.google.ads), as its listener receives it. */
package com.google.ads;

public interface Ad {
}
