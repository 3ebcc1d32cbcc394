/* Stand-in for the OpenFeint SDK's entry point; the OpenFeint service is not rebuilt. */
package com.openfeint.api;

import android.content.Context;

public class OpenFeint {
    public static void initializeWithoutLoggingIn(Context ctx, OpenFeintSettings settings, OpenFeintDelegate delegate) {
    }
}
