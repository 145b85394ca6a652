/*
 * Drives MainActivity under Robolectric through the App test helper. Each test seeds stored
 * preferences, starts the activity and clicks views or presses back. It lets time pass with
 * App.idle between steps, then checks which fragment App.top reports, what the views show and what
 * the preferences hold.
 */
package belrenex.mysokobanpuzzles.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Switch;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import belrenex.mysokobanpuzzles.R;
import belrenex.mysokobanpuzzles.activity.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @Test
    public void startShowsTheMenuWithTheStoredLevel() {
        App.prefs().setLevel(7);
        MainActivity activity = App.start();
        assertTrue(App.top(activity) instanceof MenuFragment);
        assertEquals("7", ((TextView) activity.findViewById(R.id.menu_level)).getText().toString());
        assertEquals(1f, activity.findViewById(R.id.menu_start_button).getAlpha(), 0f);
    }

    @Test
    public void startButtonOpensTheStoredLevel() {
        App.prefs().setLevel(3);
        MainActivity activity = App.start();
        assertTrue(App.startGame(activity) instanceof GameFragment);
        assertEquals("Level 3", ((TextView) activity.findViewById(R.id.level_text)).getText().toString());
    }

    @Test
    public void startPastTheLastLevelShowsTheToast() {
        // The test takes 234 to lie past the last level, so the click must only show the
        // lastleveltext toast and keep the menu on top.
        App.prefs().setLevel(234);
        MainActivity activity = App.start();
        activity.findViewById(R.id.menu_start_button).performClick();
        // This waits 5000 ms, longer than the 1000 ms used for plain screen changes, so any
        // transition has had time to run before the menu is checked.
        App.idle(5000);
        assertEquals(activity.getString(R.string.lastleveltext), ShadowToast.getTextOfLatestToast());
        assertTrue(App.top(activity) instanceof MenuFragment);
    }

    @Test
    public void helpOpensAndBackReturns() {
        MainActivity activity = App.start();
        activity.findViewById(R.id.help).performClick();
        App.idle(1000);
        assertTrue(App.top(activity) instanceof HelpFragment);
        activity.findViewById(R.id.back).performClick();
        App.idle(1000);
        assertTrue(App.top(activity) instanceof MenuFragment);
        // Help is still clickable after the round trip, so the menu takes input again once it is
        // back on top.
        assertTrue(activity.findViewById(R.id.help).isClickable());
    }

    @Test
    public void settingsShowAndStoreControlAndSpeed() {
        // A stored control of 1 makes the control switch start checked; the speed preference is
        // left as it is, and its switch starts unchecked.
        App.prefs().setControl(1);
        MainActivity activity = App.start();
        activity.findViewById(R.id.settings).performClick();
        App.idle(1000);
        Switch control = activity.findViewById(R.id.controlSwitch);
        Switch speed = activity.findViewById(R.id.speedSwitch);
        assertTrue(control.isChecked());
        assertFalse(speed.isChecked());
        // One click on each switch writes at once: control becomes 0 and speed 200. A second speed
        // click gives 300, so the speed switch toggles between those two values.
        control.performClick();
        speed.performClick();
        assertEquals(0, App.prefs().getControl());
        assertEquals(200, App.prefs().getSpeed());
        speed.performClick();
        assertEquals(300, App.prefs().getSpeed());
        activity.findViewById(R.id.back).performClick();
        App.idle(1000);
        assertTrue(App.top(activity) instanceof MenuFragment);
    }

    @Test
    public void backDoesNothingWhileATransitionRuns() {
        MainActivity activity = App.start();
        // Back is pressed 1000 ms after the start click, while the move to the game is still
        // running; the activity must not finish.
        activity.findViewById(R.id.menu_start_button).performClick();
        App.idle(1000);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        App.idle(5000);
        // After the transition ends the game is on top, and only then does back return to the
        // menu.
        assertTrue(App.top(activity) instanceof GameFragment);
        activity.onBackPressed();
        App.idle(1000);
        assertTrue(App.top(activity) instanceof MenuFragment);
    }
}
