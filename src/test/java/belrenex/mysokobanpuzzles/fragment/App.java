/*
 * Drives the real app in Robolectric for the tests. It reads and sets the same preferences the
 * activity uses, steps the main looper in fixed frames and taps the game's views. It also replays
 * a level's hint list as taps.
 */
package belrenex.mysokobanpuzzles.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import belrenex.mysokobanpuzzles.R;
import belrenex.mysokobanpuzzles.activity.MainActivity;
import belrenex.mysokobanpuzzles.helpers.AppSharedPreferences;
import belrenex.mysokobanpuzzles.objects.SOBoxSprite;

import java.time.Duration;

/**
 * Starts the app as a user does and plays it through its views.
 */
class App {

    /**
     * It opens the same private preferences file MainActivity opens, so values set here before
     * start are what the app reads.
     */
    static AppSharedPreferences prefs() {
        Context app = RuntimeEnvironment.getApplication();
        return new AppSharedPreferences(app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE));
    }

    /**
     * Runs the frames of the next millis milliseconds one by one.
     */
    static void idle(long millis) {
        // Steps of 10 ms: idle(25) runs steps at 0, 10 and 20, so 30 ms in all.
        for (long time = 0; time < millis; time += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    /**
     * Frames wait for the clock, so that animations take their real time.
     */
    static MainActivity start() {
        ShadowChoreographer.setPaused(true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Gives the first screen three seconds of frames before the test goes on.
        idle(3000);
        return activity;
    }

    /**
     * The cast is unchecked; a wrong type fails where the caller assigns the result.
     */
    @SuppressWarnings("unchecked")
    static <T extends BaseFragment> T top(MainActivity activity) {
        return (T) activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    static GameFragment startGame(MainActivity activity) {
        activity.findViewById(R.id.menu_start_button).performClick();
        idle(5000);
        return top(activity);
    }

    static void tap(GameFragment game, int row, int column) {
        // Buttons are indexed row first, then column.
        game.soButtons[row][column].performClick();
        settle(game);
    }

    /**
     * Waits until the moves' animations have ended.
     */
    static void settle(GameFragment game) {
        // The loop idles at least once, so animations started by the tap are counted before the
        // list is checked.
        do {
            idle(500);
        } while (!game.animators.isEmpty());
    }

    static SOBoxSprite box(GameFragment game, int row, int column) {
        for (SOBoxSprite box : game.boxSpriteArray) {
            if (box.x == row && box.y == column) {
                return box;
            }
        }
        // Null means no box sits on that cell.
        return null;
    }

    /**
     * Plays the level's solution with taps: the hero walks behind each box, then taps it.
     */
    static void solve(GameFragment game) {
        // Each hint step is "boxId,direction".
        for (String step : game.hintArray) {
            SOBoxSprite box = null;
            for (SOBoxSprite sprite : game.boxSpriteArray) {
                if (sprite.getBoxId() == Integer.parseInt(step.split(",")[0])) {
                    box = sprite;
                }
            }
            String direction = step.split(",")[1];
            // The hero stands on the side opposite the push. For box 2,2 with "N" the hero goes to
            // 3,2, below it.
            int row = box.x + (direction.equals("N") ? 1 : direction.equals("S") ? -1 : 0);
            int column = box.y + (direction.equals("W") ? 1 : direction.equals("E") ? -1 : 0);
            // No tap is needed when the hero already stands there.
            if (game.currentCell.getX() != row || game.currentCell.getY() != column) {
                tap(game, row, column);
            }
            box.performClick();
            settle(game);
        }
    }
}
