/* Stand-in for the Fractalist SDK's receive state (com.fractalist.sdk.ad.data); the stand-in never fails. */
package com.fractalist.sdk.ad.data;

public class FtadReceiveState {
}
