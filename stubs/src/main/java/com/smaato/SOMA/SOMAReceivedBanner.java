/* Stand-in for the Smaato SDK's received banner (com.smaato.SOMA), as its listener receives it. */
package com.smaato.SOMA;

public class SOMAReceivedBanner {
}
