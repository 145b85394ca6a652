package com.google.android.gms.games.leaderboard;

/**
 * Stand-in for Google Play Games' leaderboard entry, which no registry here serves.
 */
public class LeaderboardScore {

    private final long rank, rawScore;
    private final String scoreHolderDisplayName;

    public LeaderboardScore(long rank, String scoreHolderDisplayName, long rawScore) {
        this.rank = rank;
        this.scoreHolderDisplayName = scoreHolderDisplayName;
        this.rawScore = rawScore;
    }

    public long getRank() {
        return rank;
    }

    public String getScoreHolderDisplayName() {
        return scoreHolderDisplayName;
    }

    /**
     * Gives the raw score as plain digits, whereas Play Games formats it per the leaderboard.
     */
    public String getDisplayScore() {
        return String.valueOf(rawScore);
    }
}
