/*
 * Plays whole levels through App.solve and checks the level-complete popup, the stored progress
 * and the ads. It also checks Play Games sign-in, the leaderboard lines, achievements and the
 * menu's leaderboard popup.
 */
package belrenex.mysokobanpuzzles.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.Leaderboards;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import belrenex.mysokobanpuzzles.R;
import belrenex.mysokobanpuzzles.activity.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class LevelCompleteTest {

    /**
     * The popup is taken as the latest one the application showed, and it must still be open.
     */
    private static View solveAndGetPopup(GameFragment game) {
        App.solve(game);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Signing in swaps the sign-in button for sign-out once the connection reaches the screen on
     * top.
     */
    private static void signIn(MainActivity activity) {
        activity.findViewById(R.id.sign_in_button).performClick();
        App.idle(100);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sign_out_button).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.sign_in_button).getVisibility());
    }

    @Test
    public void aSolvedLevelScoresAndStoresTheNextLevelAndMenuReturns() {
        MainActivity activity = App.start();
        View popup = solveAndGetPopup(App.startGame(activity));
        assertEquals("Points: 1 x 10 = 10", text(popup, R.id.point_text));
        // Signed out, the leaderboard list is empty, so its first line shows the not-available
        // text and the loading indicator is hidden.
        assertEquals(activity.getString(R.string.leaderboardnotavailable), text(popup, R.id.leaderboard_1));
        assertEquals(View.GONE, popup.findViewById(R.id.leaderboard_loading).getVisibility());
        assertEquals(10, App.prefs().getTotalScore());
        // Solving stores the next level, resets the level score to 10 and clears the saved hero
        // and boxes.
        assertEquals(2, App.prefs().getLevel());
        assertEquals(10, App.prefs().getLevelScore());
        assertNull(App.prefs().getHero());
        assertNull(App.prefs().getBoxes());
        popup.findViewById(R.id.menu_button).performClick();
        App.idle(1000);
        assertTrue(App.top(activity) instanceof MenuFragment);
        // Back on the menu, the level label shows the stored next level.
        assertEquals("2", text(activity.findViewById(android.R.id.content), R.id.menu_level));
    }

    @Test
    public void everyFifthLevelShowsTheInterstitialAndLaterLevelsScoreMore() {
        // At level 10 the multiplier is 2, so 2 x 10 = 20 is added to the 5 already stored, giving
        // 25.
        App.prefs().setLevel(10);
        App.prefs().setTotalScore(5);
        GameFragment game = App.startGame(App.start());
        View popup = solveAndGetPopup(game);
        // The interstitial was shown, so it is no longer loaded.
        assertFalse(game.mInterstitialAd.isLoaded());
        assertEquals("Points: 2 x 10 = 20", text(popup, R.id.point_text));
        assertEquals(25, App.prefs().getTotalScore());
    }

    @Test
    public void theNextButtonShowsUpToTheLastLevel() {
        // Level 233 is the last one, so its popup hides the next button while level 232 shows it.
        for (int level : new int[]{232, 233}) {
            App.prefs().setLevel(level);
            View popup = solveAndGetPopup(App.startGame(App.start()));
            assertEquals(level == 232 ? View.VISIBLE : View.GONE, popup.findViewById(R.id.next_button).getVisibility());
        }
    }

    @Test
    public void signedInALevelUnlocksItsAchievementListsTheLeaderboardAndNextOpensTheNextLevel() {
        MainActivity activity = App.start();
        signIn(activity);
        View popup = solveAndGetPopup(App.startGame(activity));
        // Signed in, the first line reads "rank. player : score".
        assertTrue(text(popup, R.id.leaderboard_1).startsWith("1. " + Leaderboards.PLAYER + " : "));
        // The flag is cleared once the popup has shown the leaderboard.
        assertFalse(MainActivity.isLeaderboardLoading);
        activity.onShowAchievementsRequested();
        Intent achievements = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Solving level 1 unlocks the first-level achievement.
        assertTrue(achievements.getStringArrayListExtra(Achievements.EXTRA_UNLOCKED).contains(activity.getString(R.string.achievement_first_level_complete)));
        popup.findViewById(R.id.next_button).performClick();
        App.idle(5000);
        assertTrue(App.top(activity) instanceof GameFragment);
        assertEquals("Level 2", text(activity.findViewById(android.R.id.content), R.id.level_text));
    }

    @Test
    public void signInLastsToTheNextStartUntilSignOut() {
        // The second start builds a new activity whose onStart finds the saved auto-login state
        // and connects again.
        signIn(App.start());
        MainActivity activity = App.start();
        App.idle(100);
        assertTrue(activity.isSignedIn());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sign_out_button).getVisibility());
        activity.findViewById(R.id.sign_out_button).performClick();
        assertFalse(activity.isSignedIn());
        // Signing out turns off auto-login and brings back the sign-in button.
        assertFalse(App.prefs().getAutoLoginState());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sign_in_button).getVisibility());
    }

    @Test
    public void theMenuLeaderboardPopupOpensLeaderboardsAndAchievements() {
        MainActivity activity = App.start();
        activity.findViewById(R.id.leaderboard_button).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Signed out, the first click signs in instead of opening the leaderboards. The second
        // click, now signed in, opens them.
        popup.findViewById(R.id.popup_leaderboard_text).performClick();
        App.idle(100);
        assertTrue(activity.isSignedIn());
        popup.findViewById(R.id.popup_leaderboard_text).performClick();
        assertEquals(Leaderboards.ACTION_SHOW, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        popup.findViewById(R.id.popup_achievement_text).performClick();
        assertEquals(Achievements.ACTION_SHOW, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
    }
}
