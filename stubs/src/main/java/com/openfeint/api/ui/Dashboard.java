/* Stand-in for the OpenFeint dashboard; there is no service to show. */
package com.openfeint.api.ui;

public class Dashboard {
    public static void openLeaderboard(String leaderboardId) {
    }
}
