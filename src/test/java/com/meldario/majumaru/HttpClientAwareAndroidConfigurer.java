package com.meldario.majumaru;

import org.robolectric.config.AndroidConfigurer;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Interceptors;
import org.robolectric.internal.bytecode.ShadowProviders;

/**
 * android-all 15 still holds legacy org.apache.http classes that the sandbox would prefer over
 * httpclient 4.5's; leaving org.apache.http.* to the normal class path keeps httpclient whole.
 */
public class HttpClientAwareAndroidConfigurer extends AndroidConfigurer {
    public HttpClientAwareAndroidConfigurer(ShadowProviders shadowProviders) {
        super(shadowProviders);
    }

    @Override
    public void configure(InstrumentationConfiguration.Builder builder, Interceptors interceptors) {
        super.configure(builder, interceptors);
        builder.doNotAcquirePackage("org.apache.http.");
    }
}
