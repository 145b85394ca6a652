package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Stand-in for Google Play Games' leaderboards, which no registry here serves: the only player is
 * the one signed in on this machine, PLAYER, and each leaderboard keeps that player's best
 * submitted score in memory, ranked first.
 */
public class Leaderboards {

    public static final String ACTION_SHOW = "com.google.android.gms.games.SHOW_LEADERBOARDS";
    public static final String PLAYER = "You";
    private final HashMap<String, Long> bestScores = new HashMap<>();

    public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
        if (!bestScores.containsKey(leaderboardId) || bestScores.get(leaderboardId) < score) {
            bestScores.put(leaderboardId, score);
        }
    }

    /**
     * The player's entry, or null before the player's first score.
     */
    public LeaderboardScore loadCurrentPlayerLeaderboardScore(GoogleApiClient client, String leaderboardId) {
        return bestScores.containsKey(leaderboardId) ? new LeaderboardScore(1, PLAYER, bestScores.get(leaderboardId)) : null;
    }

    public ArrayList<LeaderboardScore> loadTopScores(GoogleApiClient client, String leaderboardId, int maxResults) {
        ArrayList<LeaderboardScore> scores = new ArrayList<>();
        LeaderboardScore score = loadCurrentPlayerLeaderboardScore(client, leaderboardId);
        if (score != null && maxResults > 0) {
            scores.add(score);
        }
        return scores;
    }

    public Intent getAllLeaderboardsIntent(GoogleApiClient client) {
        return new Intent(ACTION_SHOW);
    }
}
