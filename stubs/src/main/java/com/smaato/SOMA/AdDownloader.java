/* Stand-in for the Smaato SDK's ad downloader (com.smaato.SOMA), as its listener receives it. */
package com.smaato.SOMA;

public class AdDownloader {
    public enum MediaType {
        TXT, IMG
    }
}
