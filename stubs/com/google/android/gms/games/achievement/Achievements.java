package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;

/**
 * Stand-in for Google Play Games' achievements, which no registry here serves: unlocked ids are
 * kept in memory, and the achievements screen's intent carries them.
 */
public class Achievements {

    public static final String ACTION_SHOW = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";
    public static final String EXTRA_UNLOCKED = "unlocked";
    private final ArrayList<String> unlocked = new ArrayList<>();

    public void unlock(GoogleApiClient client, String id) {
        if (!unlocked.contains(id)) {
            unlocked.add(id);
        }
    }

    public Intent getAchievementsIntent(GoogleApiClient client) {
        return new Intent(ACTION_SHOW).putStringArrayListExtra(EXTRA_UNLOCKED, new ArrayList<>(unlocked));
    }
}
