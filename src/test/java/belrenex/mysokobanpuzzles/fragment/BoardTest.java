/*
 * Checks that a started level lays out its board, hero, boxes and texts from the level data, and
 * that an unfinished level resumes. It also checks that the level string is parsed into the right
 * matrix cells and that saved boxes and hero read back as written.
 */
package belrenex.mysokobanpuzzles.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import belrenex.mysokobanpuzzles.R;
import belrenex.mysokobanpuzzles.activity.MainActivity;
import belrenex.mysokobanpuzzles.helpers.AppSharedPreferences;
import belrenex.mysokobanpuzzles.helpers.Constants;
import belrenex.mysokobanpuzzles.model.Level;
import belrenex.mysokobanpuzzles.objects.SOBoxSprite;
import belrenex.mysokobanpuzzles.objects.SOGameLayoutGenerator;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Robolectric runs the app's activity and views on the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class BoardTest {

    /**
     * Checks the board's size, walls and goals against the level's data, the hero and the boxes
     * where it puts them, and the texts.
     */
    private static GameFragment assertBoard(int level, int width, int height, int[] wall, int[] hero, int[][] boxes, int[][] goals) {
        // The stored level is set before start so the menu's start button opens that level.
        App.prefs().setLevel(level);
        MainActivity activity = App.start();
        GameFragment game = App.startGame(activity);
        // One grid child per cell: level 1 is 4 by 6, so 24 children.
        assertEquals(width * height, game.game_grid.getChildCount());
        assertEquals(Constants.Wall, game.soButtons[wall[0]][wall[1]].getType());
        for (int[] goal : goals) {
            assertEquals(Constants.Goal, game.soButtons[goal[0]][goal[1]].getType());
        }
        assertEquals(hero[0] + "," + hero[1], game.currentCell.getXY());
        // The hero sprite must sit exactly on its cell button; the delta is 0.
        assertEquals(game.soButtons[hero[0]][hero[1]].getPosition()[0], game.heroSprite.getX(), 0f);
        assertEquals(game.soButtons[hero[0]][hero[1]].getPosition()[1], game.heroSprite.getY(), 0f);
        assertEquals(boxes.length, game.boxSpriteArray.size());
        for (int[] box : boxes) {
            SOBoxSprite sprite = App.box(game, box[0], box[1]);
            assertNotNull(sprite);
            // Only the box's x position is compared with its cell.
            assertEquals(game.soButtons[box[0]][box[1]].getPosition()[0], sprite.getX(), 0f);
        }
        assertEquals("Level " + level, ((TextView) activity.findViewById(R.id.level_text)).getText().toString());
        // A fresh level shows a score of 10 and three hints.
        assertEquals("10", ((TextView) activity.findViewById(R.id.puan_text)).getText().toString());
        assertEquals("Hint 3", ((TextView) activity.findViewById(R.id.hint)).getText().toString());
        return game;
    }

    @Test
    public void startingALevelShowsItsBoard() {
        assertBoard(1, 4, 6, new int[]{0, 0}, new int[]{3, 2}, new int[][]{{2, 2}}, new int[][]{{4, 2}});
        // In level 120 the hero starts on goal 2,5, and the box at 3,4 starts on a goal.
        assertBoard(120, 7, 7, new int[]{0, 2}, new int[]{2, 5}, new int[][]{{3, 4}, {4, 2}, {4, 4}}, new int[][]{{2, 5}, {3, 4}, {4, 4}});
    }

    @Test
    public void anUnfinishedLevelResumes() {
        MainActivity activity = App.start();
        GameFragment game = App.startGame(activity);
        // The hero at 3,2 is below the box at 2,2, so the tap pushes the box up to 1,2 and the
        // hero steps into 2,2.
        App.box(game, 2, 2).performClick();
        App.idle(2000);
        activity.findViewById(R.id.back).performClick();
        App.idle(1000);
        // Starting again must restore the saved hero and box, not the level's starting layout.
        game = App.startGame(activity);
        assertEquals("2,2", game.currentCell.getXY());
        assertNotNull(App.box(game, 1, 2));
        assertNull(App.box(game, 2, 2));
    }

    @Test
    public void theLevelStringIsReadByPosition() {
        // Pairs in the string are x,y with x the column. Goal 1,2 lands at matrix [2][1] and wall
        // 0,3 at [3][0]. Box 2,1 reads back as row 1, column 2, and the spaces around + still
        // parse.
        SOGameLayoutGenerator board = new SOGameLayoutGenerator(new Level(1, "w:3;h:4;g:1,2+0,3;b:1,1 + 2,1;wl:0,0+0,3;m:2,2;ht:0,S+1,W;mc:2"));
        assertEquals(3, board.getWidth());
        assertEquals(4, board.getHeight());
        assertEquals(Constants.Goal, board.getGameMatrix()[2][1]);
        assertEquals(Constants.Wall, board.getGameMatrix()[3][0]);
        assertEquals(Constants.Empty, board.getGameMatrix()[1][1]);
        assertEquals(1, board.getBoxArray().get(1).getRow());
        assertEquals(2, board.getBoxArray().get(1).getColumn());
        // A box's id is its order in the b list.
        assertEquals(1, board.getBoxArray().get(1).getBoxId());
        assertEquals(2, board.getHero().getRow());
        assertArrayEquals(new String[]{"0,S", "1,W"}, board.getHintArray());
        assertEquals(2, board.getMoveCount());
    }

    @Test
    public void savedBoxesAndHeroReadBackAsWritten() {
        AppSharedPreferences prefs = App.prefs();
        // A fresh test starts with nothing saved.
        assertNull(prefs.getBoxes());
        assertNull(prefs.getHero());
        ArrayList<SOBoxSprite> boxes = new ArrayList<>();
        boxes.add(new SOBoxSprite(RuntimeEnvironment.getApplication(), 10, 1, 2, 0));
        boxes.add(new SOBoxSprite(RuntimeEnvironment.getApplication(), 10, 3, 4, 1));
        prefs.setBoxes(boxes);
        // Each box is stored as id, then its two coordinates: the sprite with 1, 2 and id 0 reads
        // back as "0,1,2".
        assertEquals(Arrays.asList("0,1,2", "1,3,4"), Arrays.asList(prefs.getBoxes()));
        prefs.setBoxes(new ArrayList<SOBoxSprite>());
        // Saving an empty list reads back as null rather than an empty array.
        assertNull(prefs.getBoxes());
        prefs.setHero(new belrenex.mysokobanpuzzles.model.Cell(3, 5));
        assertEquals("3,5", prefs.getHero().getXY());
        prefs.clearHero();
        assertNull(prefs.getHero());
    }
}
