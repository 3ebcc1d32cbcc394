/* Stand-in for the OpenFeint SDK's settings holder. */
package com.openfeint.api;

import java.util.Map;

public class OpenFeintSettings {
    public OpenFeintSettings(String name, String key, String secret, String id, Map<String, Object> options) {
    }
}
