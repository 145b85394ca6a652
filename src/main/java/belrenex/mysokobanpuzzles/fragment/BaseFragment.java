package belrenex.mysokobanpuzzles.fragment;

import android.support.v4.app.Fragment;

import com.google.android.gms.games.leaderboard.LeaderboardScore;

import belrenex.mysokobanpuzzles.activity.MainActivity;

import java.util.ArrayList;

/**
 * Every screen extends this. MainActivity calls the Google callbacks on the screen on top.
 */
public class BaseFragment extends Fragment {

    /**
     * Set by GameFragment's next button, so the menu plays the new-level transition when it is on
     * top again.
     */
    public static boolean comeFromLevel = false;

    public MainActivity getRootActivity() {
        return (MainActivity) getActivity();
    }

    public void onConnectedGoogle() {
    }

    public void onDisconnectedGoogle() {
    }

    public void updateLeaderboard(ArrayList<LeaderboardScore> topPlayers) {
    }
}
