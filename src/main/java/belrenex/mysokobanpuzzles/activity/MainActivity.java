package belrenex.mysokobanpuzzles.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.leaderboard.LeaderboardScore;

import belrenex.mysokobanpuzzles.R;
import belrenex.mysokobanpuzzles.fragment.BaseFragment;
import belrenex.mysokobanpuzzles.fragment.SplashFragment;
import belrenex.mysokobanpuzzles.helpers.AppSharedPreferences;

import java.util.ArrayList;

/**
 * The app's only activity: one fragment container, which shows SplashFragment first, and the Play
 * Games sign-in, leaderboard and achievements that the screens ask for.
 */
public class MainActivity extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks {

    private static final int RC_UNUSED = 5001;
    /**
     * False while a menu transition runs; back does nothing then.
     */
    public static boolean isBackButtonActive = true;
    /**
     * True from a submitted score until the level popup has shown the leaderboard.
     */
    public static boolean isLeaderboardLoading = false;
    public GoogleApiClient mGoogleApiClient;
    private AppSharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        preferences = new AppSharedPreferences(getSharedPreferences(getPackageName(), MODE_PRIVATE));
        mGoogleApiClient = new GoogleApiClient.Builder(this).addConnectionCallbacks(this).build();
        if (savedInstanceState == null) {
            loadFragment(new SplashFragment());
        }
    }

    /**
     * A player who signed in before is signed in again. It comes after the fragments' start, so
     * the screen on top by then hears of the connection.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (preferences.getAutoLoginState()) {
            mGoogleApiClient.connect();
        }
    }

    public AppSharedPreferences getPreferences() {
        return preferences;
    }

    public void loadFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    /**
     * The fragment goes over the current screen, which stays beneath until back pops it.
     */
    public void addStackAndLoadFragment(Fragment fragment, String tag) {
        getSupportFragmentManager().beginTransaction().add(R.id.container, fragment, tag).addToBackStack(tag).commit();
    }

    @Override
    public void onBackPressed() {
        if (isBackButtonActive) {
            super.onBackPressed();
        }
    }

    private BaseFragment getTopFragment() {
        return (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.container);
    }

    public boolean isSignedIn() {
        return mGoogleApiClient.isConnected();
    }

    public void signinClicked() {
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        preferences.setAutoLoginState(true);
        getTopFragment().onConnectedGoogle();
    }

    public void signoutClicked() {
        mGoogleApiClient.disconnect();
        preferences.setAutoLoginState(false);
        getTopFragment().onDisconnectedGoogle();
    }

    /**
     * Hands the screen on top the top three and, below them, the player's own entry; signed out,
     * an empty list.
     */
    public void submitScoreToLeaderBoard(int score) {
        isLeaderboardLoading = true;
        ArrayList<LeaderboardScore> scores = new ArrayList<>();
        if (isSignedIn()) {
            String leaderboardId = getString(R.string.leaderboard_id);
            Games.Leaderboards.submitScore(mGoogleApiClient, leaderboardId, score);
            scores.addAll(Games.Leaderboards.loadTopScores(mGoogleApiClient, leaderboardId, 3));
            LeaderboardScore own = Games.Leaderboards.loadCurrentPlayerLeaderboardScore(mGoogleApiClient, leaderboardId);
            if (own != null && own.getRank() > 3) {
                scores.add(own);
            }
        }
        getTopFragment().updateLeaderboard(scores);
    }

    public void unlockAchievement(int resId) {
        if (isSignedIn()) {
            Games.Achievements.unlock(mGoogleApiClient, getString(resId));
        }
    }

    public void onShowLeaderboardsRequested() {
        if (isSignedIn()) {
            startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(mGoogleApiClient), RC_UNUSED);
        } else {
            signinClicked();
        }
    }

    public void onShowAchievementsRequested() {
        if (isSignedIn()) {
            startActivityForResult(Games.Achievements.getAchievementsIntent(mGoogleApiClient), RC_UNUSED);
        } else {
            signinClicked();
        }
    }
}
