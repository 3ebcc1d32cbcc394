/* Stand-in for the Fractalist SDK's show state (com.fractalist.sdk.ad.data); the stand-in never fails. */
package com.fractalist.sdk.ad.data;

public class FtadShowState {
}
