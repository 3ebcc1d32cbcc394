/* Stand-in for the Adwo SDK's error code (com.adwo.adsdk); the stand-in view never fails. */
package com.adwo.adsdk;

public class ErrorCode {
}
