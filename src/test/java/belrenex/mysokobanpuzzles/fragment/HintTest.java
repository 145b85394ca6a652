/*
 * Checks the game screen's restart and hint buttons against the score, the saved state and the
 * hint count. It also checks the rewarded video that refills hints and the popup that announces
 * them.
 */
package belrenex.mysokobanpuzzles.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import belrenex.mysokobanpuzzles.R;

@RunWith(RobolectricTestRunner.class)
public class HintTest {

    @Test
    public void restartPutsTheLevelBackForAPointDownToOne() {
        // A level score of 2 lets one restart bring it to 1 and a second restart show that it
        // stays there.
        App.prefs().setLevelScore(2);
        GameFragment game = App.startGame(App.start());
        // Moving the hero first gives the restart something to undo.
        App.tap(game, 1, 1);
        game.refresh.performClick();
        App.idle(1000);
        // Restart puts the hero back on its start cell 3,2 and the box on 2,2, and clears the
        // saved hero.
        assertEquals("3,2", game.currentCell.getXY());
        assertNotNull(App.box(game, 2, 2));
        assertNull(App.prefs().getHero());
        assertEquals("1", game.puan_text.getText().toString());
        game.refresh.performClick();
        App.idle(1000);
        // The score does not fall below 1.
        assertEquals(1, App.prefs().getLevelScore());
    }

    @Test
    public void aHintCostsFourPointsAndPlaysTheFirstHalfOfTheSolution() {
        GameFragment game = App.startGame(App.start());
        App.tap(game, 1, 1);
        // From 10, a hint takes 4 and leaves 6. The restart takes 1 and leaves 5, so the second
        // hint leaves 1.
        for (String score : new String[]{"6", "1"}) {
            game.hint.performClick();
            assertEquals(score, game.puan_text.getText().toString());
            // Restart is blocked while the hint plays its moves.
            assertFalse(game.refresh.isClickable());
            App.idle(5000);
            // After the hint the box has been pushed from 2,2 to 3,2 and the hero stands where the
            // box was.
            assertNotNull(App.box(game, 3, 2));
            assertEquals("2,2", game.currentCell.getXY());
            assertTrue(game.refresh.isClickable());
            game.refresh.performClick();
        }
        // Two hints used from three leave one.
        assertEquals(1, App.prefs().getHint());
        assertEquals("Hint 1", game.hint.getText().toString());
    }

    @Test
    public void withNoHintsLeftTheVideoGrantsMore() {
        App.prefs().setHint(0);
        GameFragment game = App.startGame(App.start());
        assertEquals(game.getString(R.string.get_hint), game.hint.getText().toString());
        // With no hints left, the hint button starts the rewarded video, and a second click while
        // it loads shows the loading toast.
        game.hint.performClick();
        game.hint.performClick();
        assertEquals(game.getString(R.string.rewardedvideoloading), ShadowToast.getTextOfLatestToast());
        App.idle(100);
        // Once the reward arrives, hints are set back to 3.
        assertEquals(3, App.prefs().getHint());
        assertEquals("Hint 3", game.hint.getText().toString());
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = popup.getContentView();
        assertEquals("You have 3 hints now.", ((TextView) content.findViewById(R.id.welldone_text)).getText().toString());
        // Game input stays off while the popup shows. A touch on the popup closes it, hides its
        // dimmed background and turns input back on.
        assertFalse(game.userInteractionEnabled);
        content.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertFalse(popup.isShowing());
        assertEquals(View.GONE, game.popup_background.getVisibility());
        assertTrue(game.userInteractionEnabled);
    }
}
