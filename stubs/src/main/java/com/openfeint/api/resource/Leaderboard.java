/*
 * Stand-in for an OpenFeint leaderboard; the service is not rebuilt. It keeps the best score
 * submitted to each leaderboard id for as long as the process lives.
 */
package com.openfeint.api.resource;

import java.util.HashMap;
import java.util.Map;

public class Leaderboard {
    public static final Map<String, Long> best = new HashMap<String, Long>();

    public final String resourceID;

    public Leaderboard(String resourceID) {
        this.resourceID = resourceID;
    }
}
