/*
 * Stand-in for an OpenFeint score; the service is not rebuilt. submitTo records the score on the
 * stand-in leaderboard and answers at once through the callback.
 */
package com.openfeint.api.resource;

public class Score {
    public abstract static class SubmitToCB {
        public abstract void onSuccess(boolean newHighScore);

        public abstract void onFailure(String exceptionMessage);
    }

    public final long score;

    public Score(long score) {
        this.score = score;
    }

    public void submitTo(Leaderboard leaderboard, SubmitToCB cb) {
        Long best = Leaderboard.best.get(leaderboard.resourceID);
        boolean newHighScore = best == null || score > best;
        if (newHighScore) {
            Leaderboard.best.put(leaderboard.resourceID, score);
        }
        cb.onSuccess(newHighScore);
    }
}
