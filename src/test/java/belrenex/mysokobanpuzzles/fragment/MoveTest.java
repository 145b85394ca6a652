/*
 * Plays level 1 through GameFragment's fields: taps on soButtons or box views, and swipes
 * dispatched to game_layout. Each step is followed by App.idle so the move can finish. The tests
 * then check currentCell, heroSprite's position, the stored hero and boxes, and the vibrator. The
 * last test checks the pathfinding Map alone, on a 3 by 3 grid.
 */
package belrenex.mysokobanpuzzles.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import belrenex.mysokobanpuzzles.helpers.pathfinding.ExampleFactory;
import belrenex.mysokobanpuzzles.helpers.pathfinding.ExampleNode;
import belrenex.mysokobanpuzzles.helpers.pathfinding.Map;

import java.util.List;

/**
 * Level 1: the hero stands at 3,2 below the box at 2,2, whose goal is 4,2; the floor is rows 1 to 4
 * of columns 1 and 2.
 */
@RunWith(RobolectricTestRunner.class)
public class MoveTest {

    @Test
    public void tappingAFreeCellWalksTheHeroThere() {
        GameFragment game = App.startGame(App.start());
        game.soButtons[1][1].performClick();
        // Right after the tap input is locked while the hero walks; it is unlocked once the walk
        // ends.
        assertFalse(game.userInteractionEnabled);
        App.idle(5000);
        assertTrue(game.userInteractionEnabled);
        assertEquals("1,1", game.currentCell.getXY());
        assertEquals("1,1", App.prefs().getHero().getXY());
        assertEquals(game.soButtons[1][1].getPosition()[0], game.heroSprite.getX(), 0f);
        assertEquals(game.soButtons[1][1].getPosition()[1], game.heroSprite.getY(), 0f);
    }

    @Test
    public void tappingACellNoPathReachesVibrates() {
        GameFragment game = App.startGame(App.start());
        // Cell 0,0 lies off the floor, so no path reaches it: the device vibrates for 100 ms and
        // the hero stays at 3,2.
        App.tap(game, 0, 0);
        Vibrator vibrator = (Vibrator) game.getContext().getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(100, shadowOf(vibrator).getMilliseconds());
        assertEquals("3,2", game.currentCell.getXY());
    }

    @Test
    public void tappingABoxPushesItUnlessAWallIsBeyond() {
        GameFragment game = App.startGame(App.start());
        // The hero at 3,2 pushes the box at 2,2 to 1,2 and steps into 2,2; the stored box entry
        // ends with the new cell 1,2.
        App.box(game, 2, 2).performClick();
        App.idle(2000);
        assertNotNull(App.box(game, 1, 2));
        assertEquals("2,2", game.currentCell.getXY());
        assertEquals("0,1,2", App.prefs().getBoxes()[0]);
        // A second tap leaves both box and hero where they are, because a wall lies beyond the
        // box.
        App.box(game, 1, 2).performClick();
        App.idle(2000);
        assertNotNull(App.box(game, 1, 2));
        assertEquals("2,2", game.currentCell.getXY());
    }

    /**
     * Touches down at 150,150, moves halfway, then lifts 40 ms later at the full offset, and waits
     * 2000 ms for the move to end.
     */
    private static void swipe(GameFragment game, float dx, float dy) {
        long time = SystemClock.uptimeMillis();
        game.game_layout.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 150, 150, 0));
        game.game_layout.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_MOVE, 150 + dx / 2, 150 + dy / 2, 0));
        game.game_layout.dispatchTouchEvent(MotionEvent.obtain(time, time + 40, MotionEvent.ACTION_UP, 150 + dx, 150 + dy, 0));
        App.idle(2000);
    }

    @Test
    public void swipesMoveOrPushOneCell() {
        App.prefs().setControl(1);
        GameFragment game = App.startGame(App.start());
        // A left swipe lowers the second coordinate, from 3,2 to 3,1. The next left swipe is
        // blocked, so the hero stays at 3,1.
        swipe(game, -120, 0);
        assertEquals("3,1", game.currentCell.getXY());
        swipe(game, -120, 0);
        assertEquals("3,1", game.currentCell.getXY());
        // Two up swipes go 3,1, then 2,1, then 1,1, and a right swipe reaches 1,2. A down swipe
        // then pushes the box from 2,2 to 3,2 and the hero takes 2,2.
        swipe(game, 0, -120);
        swipe(game, 0, -120);
        swipe(game, 120, 0);
        assertEquals("1,2", game.currentCell.getXY());
        swipe(game, 0, 120);
        assertEquals("2,2", game.currentCell.getXY());
        assertNotNull(App.box(game, 3, 2));
    }

    @Test
    public void thePathFinderGoesAroundWallsAndFailsWithoutAWay() {
        // With walls at 1,0 and 1,1 the path must pass row 2: 0,1 0,2 1,2 2,2 2,1 2,0. That is six
        // nodes, not counting the start.
        Map<ExampleNode> map = new Map<>(3, 3, new ExampleFactory());
        map.setWalkable(1, 0, false);
        map.setWalkable(1, 1, false);
        List<ExampleNode> path = map.findPath(0, 0, 2, 0);
        assertEquals(6, path.size());
        assertEquals(1, path.get(0).getyPosition());
        assertEquals(2, path.get(5).getxPosition());
        assertEquals(0, path.get(5).getyPosition());
        // A wall at 1,2 closes the only gap, so the path is empty.
        map.setWalkable(1, 2, false);
        assertTrue(map.findPath(0, 0, 2, 0).isEmpty());
        // The goal 0,2 is now itself a wall, which also gives an empty path.
        map.setWalkable(0, 2, false);
        assertTrue(map.findPath(0, 0, 0, 2).isEmpty());
    }
}
