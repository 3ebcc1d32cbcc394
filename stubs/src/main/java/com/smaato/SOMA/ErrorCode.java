/* Stand-in for the Smaato SDK's error code (com.smaato.SOMA); the stand-in banner never fails. */
package com.smaato.SOMA;

public class ErrorCode {
}
