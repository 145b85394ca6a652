/*
 * Runs one box-pushing puzzle level on screen. It reads the current level and any saved hero and
 * box positions from the activity's preferences, then builds a grid of SOButton tiles sized to the
 * screen. Hero and box sprites float above the grid once layout has given the tiles their
 * positions. Taps or swipes go through moveHero, which follows a shortest route, or pushBox, which
 * moves one box by one tile. Both only queue ObjectAnimators into the shared animators list; a
 * matching animation method then plays and clears that list while userInteractionEnabled blocks
 * further input. Hints restart the level and replay its hint list through animation end callbacks,
 * and a covered goal set opens a popup that adds the score to the total and saves the next level.
 */
package belrenex.mysokobanpuzzles.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.content.ContextCompat;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.gms.games.leaderboard.LeaderboardScore;

import belrenex.mysokobanpuzzles.R;
import belrenex.mysokobanpuzzles.activity.MainActivity;
import belrenex.mysokobanpuzzles.controller.LevelController;
import belrenex.mysokobanpuzzles.helpers.Constants;
import belrenex.mysokobanpuzzles.helpers.OnSwipeTouchListener;
import belrenex.mysokobanpuzzles.helpers.pathfinding.ExampleFactory;
import belrenex.mysokobanpuzzles.helpers.pathfinding.ExampleNode;
import belrenex.mysokobanpuzzles.helpers.pathfinding.Map;
import belrenex.mysokobanpuzzles.model.Cell;
import belrenex.mysokobanpuzzles.model.Level;
import belrenex.mysokobanpuzzles.objects.SOBoxObject;
import belrenex.mysokobanpuzzles.objects.SOBoxSprite;
import belrenex.mysokobanpuzzles.objects.SOButton;
import belrenex.mysokobanpuzzles.objects.SODirection;
import belrenex.mysokobanpuzzles.objects.SOGameLayoutGenerator;
import belrenex.mysokobanpuzzles.objects.SOGoalObject;
import belrenex.mysokobanpuzzles.objects.SOHeroObject;
import belrenex.mysokobanpuzzles.objects.SOHeroSprite;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered as its own RewardedVideoAdListener in loadAds: onRewarded adds hints, and
 * onRewardedVideoAdClosed requests the next video.
 */
public class GameFragment extends BaseFragment implements RewardedVideoAdListener {
    /**
     * Milliseconds per tile for walk and push animations, read from the saved speed preference in
     * initComponents; rotations use a fifth of it. The field is static, so every instance shares
     * it and it holds the value read last.
     */
    private static int DEFAULT_ANIMATION_DURATION;

    SOHeroSprite heroSprite;
    TextView puan_button, puan_text, level_text, leaderboard_1, leaderboard_2, leaderboard_3, leaderboard_text, leaderboard_current, leaderboard_dot;
    ArrayList<SOBoxObject> boxArray;
    ArrayList<SOGoalObject> goalArray;
    ArrayList<SOBoxSprite> boxSpriteArray;
    Typeface start_font;
    Button hint, back;
    ImageButton refresh;
    Level levelData;
    /**
     * Tile codes of the level as built by SOGameLayoutGenerator, indexed [row][column]. Moves
     * never change it, so a tile that held a box at the start still reads as Box. Where the boxes
     * stand now comes only from boxSpriteArray.
     */
    int[][] gameMatrix;
    /**
     * height is the row count and width the column count. tileSize is the pixel side of one square
     * tile.
     */
    int height, width, levelScore, tileSize, totalScore, totalHintCount;
    SOGameLayoutGenerator game;
    RelativeLayout game_layout, popup_background;
    GridLayout game_grid;
    ImageView ust, sol, sag, alt;
    Point screenSize;
    SOButton[][] soButtons;
    Cell currentCell;
    RewardedVideoAd mRewardedVideoAd;
    InterstitialAd mInterstitialAd;
    SOHeroObject heroObject;
    LevelController lc;
    /**
     * hintCounter indexes hintArray and counts the hint steps played so far. hintLimit caps it at
     * half the level's move count.
     */
    int currentLevel, hintCounter = 0, hintLimit, controlType;
    String[] hintArray;
    /**
     * Filled by moveHero or pushBox and consumed by the next animation method, which clears the
     * list when its set ends.
     */
    ArrayList<Animator> animators;
    OnSwipeTouchListener swipeTouchListener;
    ProgressBar leaderboard_loading;
    LinearLayout leaderboard_layout;
    View mainView;
    /**
     * Cleared while an animation set runs or a popup is open. Every tap and swipe handler checks
     * it before changing the board.
     */
    boolean userInteractionEnabled = true;


    public GameFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_game, container, false);
        // initComponents must run before createLevel. It reads controlType, builds the swipe
        // listener and sets DEFAULT_ANIMATION_DURATION, and drawTable uses all of these when it
        // draws the board.
        initComponents(mainView);
        onClickFunctions();
        createLevel();
        start_font = Typeface.createFromAsset(getContext().getAssets(), "fonts/Noteworthy-Bold.ttf");
        puan_button.setTypeface(start_font);
        hint.setTypeface(start_font);
        back.setTypeface(start_font);
        puan_text.setTypeface(start_font);
        level_text.setTypeface(start_font);
        return mainView;
    }

    private void createLevel() {
        // Loads the saved level number, builds its layout, and copies the generator's matrix,
        // size, goals, boxes, hint list and hero start into fields before drawing. drawGameScreen
        // needs width and height already set.
        animators = new ArrayList<>();
        currentLevel = getRootActivity().getPreferences().getLevel();
        lc = new LevelController(getContext());
        levelData = lc.getLevelData(currentLevel);
        game = new SOGameLayoutGenerator(levelData);
        gameMatrix = game.getGameMatrix();
        // Integer division: a level of 9 moves allows 4 hint steps, and a level of 1 move allows
        // none.
        hintLimit = game.getMoveCount() / 2;
        height = game.getHeight();
        width = game.getWidth();
        goalArray = game.getGoalArray();
        boxArray = game.getBoxArray();
        hintArray = game.getHintArray();
        heroObject = game.getHero();
        boxSpriteArray = new ArrayList<>();
        drawGameScreen();

    }

    private void drawGameScreen() {
        screenSize = getScreenSize();
        ViewGroup.LayoutParams lp = game_grid.getLayoutParams();
        // The tile size leaves 200 px of the screen width free and rounds down. For a 1080 px wide
        // screen and 8 columns, (1080 - 200) / 8 = 110, so the grid is 880 px wide and 110 px
        // times the row count high.
        tileSize = (screenSize.x - 200) / width;
        lp.width = (tileSize * width);
        lp.height = (tileSize * height);
        game_grid.setLayoutParams(lp);
        game_grid.setRowCount(height);
        game_grid.setColumnCount(width);
        drawFrame(lp);
        drawTable();
    }

    private void drawTable() {
        // updateScore also resets hintCounter to 0, so every redraw, including refreshGame, starts
        // the hint sequence over.
        updateScore();
        // Creates one SOButton per matrix cell in row-major order, which is the order GridLayout
        // fills. Sprites cannot be placed yet because the tiles have no positions before layout,
        // so each sprite is created in a one-shot global layout listener on its tile. Saved
        // positions from the preferences take precedence over the level's start positions.
        soButtons = new SOButton[height][width];
        // Flips on every tile to give a checkerboard pattern; the row-end flip below keeps the
        // rows offset.
        boolean isKaro = false;
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                final SOButton soButton = new SOButton(getContext(), gameMatrix[i][j], isKaro, i, j);
                soButton.setLayoutParams(new LinearLayout.LayoutParams(tileSize, tileSize));
                soButtons[i][j] = soButton;
                game_grid.addView(soButtons[i][j]);
                if (isKaro == false) {
                    isKaro = true;
                } else {
                    isKaro = false;
                }
                // Each tile's click handler keeps its own row and column, so a tap asks moveHero
                // to route to that exact cell.
                final Cell buttonCell = new Cell(i, j);
                if (controlType == Constants.Touch) {
                    soButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (userInteractionEnabled) {
                                moveHero(buttonCell);
                                moveAnimations();
                            }
                        }
                    });
                } else {
                    // In swipe mode the tiles use the same swipe listener as game_layout instead
                    // of a click handler.
                    soButton.setOnTouchListener(swipeTouchListener);
                }
                // A saved hero cell, left by an earlier move or session, is used instead of the
                // level's start cell.
                if (getRootActivity().getPreferences().getHero() != null) {
                    if (i == getRootActivity().getPreferences().getHero().getX()
                            && j == getRootActivity().getPreferences().getHero().getY()) {
                        // The listener removes itself after its first call, so the hero sprite is
                        // placed once and not on every later layout pass.
                        // removeGlobalOnLayoutListener is the name of the same call before API 16.
                        ViewTreeObserver vto = soButton.getViewTreeObserver();
                        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                updateHero(soButton);
                                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                                    soButton.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                } else {
                                    soButton.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                }
                            }
                        });
                        // currentCell is set at once, from the tile's id and type, while the
                        // sprite appears only after layout.
                        currentCell = getCell(soButton);
                    }
                } else {
                    if (i == heroObject.getRow() && j == heroObject.getColumn()) {
                        ViewTreeObserver vto = soButton.getViewTreeObserver();
                        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                updateHero(soButton);
                                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                                    soButton.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                } else {
                                    soButton.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                }
                            }
                        });
                        currentCell = getCell(soButton);
                    }
                }
                // Saved boxes are strings of box id, row and column joined by commas; for example
                // "2,3,5" is box 2 at row 3, column 5. Every saved entry is checked against every
                // tile.
                if (getRootActivity().getPreferences().getBoxes() != null) {
                    for (int k = 0; k < getRootActivity().getPreferences().getBoxes().length; k++) {
                        String[] boxString = getRootActivity().getPreferences().getBoxes()[k].split(",");
                        final int boxId = Integer.parseInt(boxString[0]);
                        if (i == Integer.parseInt(boxString[1]) && j == Integer.parseInt(boxString[2])) {
                            ViewTreeObserver vto = soButton.getViewTreeObserver();
                            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    // The sprite keeps the tile's x and y as its cell and copies
                                    // the tile's pixel position. updateBox gives it input handling
                                    // before it is added above the grid.
                                    SOBoxSprite boxSprite = new SOBoxSprite(getContext(), tileSize, soButton.x, soButton.y, boxId);
                                    boxSprite.setPosition(soButton.getPosition()[0], soButton.getPosition()[1]);
                                    updateBox(boxSprite);
                                    game_layout.addView(boxSprite);
                                    boxSpriteArray.add(boxSprite);
                                    if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                                        soButton.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                    } else {
                                        soButton.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                    }
                                }
                            });
                        }
                    }
                } else {
                    // draw box sprites
                    for (int k = 0; k < boxArray.size(); k++) {
                        // With no saved boxes, the level's start boxes are drawn. They keep their
                        // ids, so hint strings can find them through findBoxById.
                        final SOBoxObject box = boxArray.get(k);
                        if (i == box.getRow() && j == box.getColumn()) {
                            ViewTreeObserver vto = soButton.getViewTreeObserver();
                            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    SOBoxSprite boxSprite = new SOBoxSprite(getContext(), tileSize, soButton.x, soButton.y, box.getBoxId());
                                    boxSprite.setPosition(soButton.getPosition()[0], soButton.getPosition()[1]);
                                    updateBox(boxSprite);
                                    game_layout.addView(boxSprite);
                                    boxSpriteArray.add(boxSprite);
                                    if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                                        soButton.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                    } else {
                                        soButton.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                    }
                                }
                            });
                        }
                    }
                }
            }
            // At each row end, flip once more when the width is even. With 4 columns a row toggles
            // four times and would start the next row on the same shade, so the extra flip offsets
            // it. With 3 columns the three toggles already offset it.
            if (width % 2 == 0) {
                if (!isKaro) {
                    isKaro = true;
                } else {
                    isKaro = false;
                }
            }
        }
    }

    private void drawFrame(ViewGroup.LayoutParams lp) {
        // Sizes the four frame images from the grid's params: the left and right pieces are 20 px
        // taller than the grid, and the top and bottom pieces are 20 px wider. It changes the
        // existing LayoutParams objects in place.
        ViewGroup.LayoutParams sagparams = sag.getLayoutParams();
        sagparams.height = lp.height + 20;
        ViewGroup.LayoutParams solparams = sol.getLayoutParams();
        solparams.height = lp.height + 20;
        ViewGroup.LayoutParams ustparams = ust.getLayoutParams();
        ustparams.width = lp.width + 20;
        ViewGroup.LayoutParams altparams = alt.getLayoutParams();
        altparams.width = lp.width + 20;
    }

    public void updateHero(SOButton soButton) {
        // Removes the old sprite first so only one hero sprite exists, then adds a fresh one at
        // the tile's pixel position. The hero's own tile stops taking taps; moveHero and pushBox
        // make the tile that is left clickable again.
        game_layout.removeView(heroSprite);
        heroSprite = new SOHeroSprite(getContext(), tileSize);
        heroSprite.setPosition(soButton.getPosition()[0], soButton.getPosition()[1]);
        game_layout.addView(heroSprite);
        soButton.setClickable(false);
    }

    public void updateBox(SOBoxSprite boxSprite) {
        // The cell is captured when the listener is set, so pushBox calls this again after moving
        // a box to bind the click to the box's new cell.
        final Cell pressedCell = new Cell(boxSprite.x, boxSprite.y);
        if (controlType == Constants.Touch) {
            boxSprite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (userInteractionEnabled) {
                        pushBox(pressedCell);
                        pushAnimations();
                    }
                }
            });
        } else {
            boxSprite.setOnTouchListener(swipeTouchListener);
        }
    }

    public void updateScore() {
        // Reloads the level score, total score and hint count from the preferences. Any value
        // changed in memory must be saved before a redraw calls this method.
        levelScore = getRootActivity().getPreferences().getLevelScore();
        totalScore = getRootActivity().getPreferences().getTotalScore();
        totalHintCount = getRootActivity().getPreferences().getHint();
        puan_text.setText(String.valueOf(levelScore));
        updateHints();
        puan_button.setText(String.valueOf(totalScore));
        // Larger totals get smaller text: 9,999 shows at 14, 25,000 at 10 and 500,000 at 8. From
        // 1,000,000 on, the size set last stays.
        if (totalScore < 10000) {
            puan_button.setTextSize(14);
        } else if (totalScore < 100000) {
            puan_button.setTextSize(10);
        } else if (totalScore < 1000000) {
            puan_button.setTextSize(8);
        }
        hint.setAlpha(1);
        hintCounter = 0;
        level_text.setText(getString(R.string.level) + " " + levelData.getId());
        // Level ids above 99 have three digits and get a smaller size.
        if (levelData.getId() > 99) {
            level_text.setTextSize(15);
        }
    }
    // when the player click on a cell try to move hero to that point.

    private void moveHero(Cell pressedCell) {

        // Finds a shortest route from currentCell to the tapped cell and turns it into animators:
        // one rotation for each change of direction and one walk for each straight run. A walk
        // lasts DEFAULT_ANIMATION_DURATION times the number of steps in its run. currentCell and
        // the saved hero move at once, before any animation plays. Targets that are walls or boxes
        // are ignored, and an empty route vibrates for 100 ms.
        SOButton oldButton = findButtonByid(currentCell.getId());
        if (pressedCell.getType() != Constants.Wall && !isBox(pressedCell.getXY())) {
            List<ExampleNode> path = findShortestPathToLocation(currentCell, pressedCell);
            if (path.size() > 0) {
                // The tile being left becomes tappable again; updateHero made it unclickable.
                oldButton.setClickable(true);
                SODirection direction = SODirection.NONE, nextdirection;
                Cell startCell = currentCell, destinationCell;
                // stepCount counts the steps in the current straight run. It restarts at 1 on every
                // change of direction.
                int stepCount = 1;
                for (int i = 0; i < path.size(); i++) {
                    destinationCell = new Cell(path.get(i).getxPosition(), path.get(i).getyPosition());
                    // Direction of this step, measured from the cell reached by the previous step,
                    // because currentCell advances on each pass.
                    nextdirection = getDestinationCellDirection(currentCell, destinationCell);
                    SOButton destButton = findButtonByid(destinationCell.getId());
                    // startButton is the tile where the current straight run began. It is read
                    // before startCell can change in this pass.
                    SOButton startButton = findButtonByid(startCell.getId());

                    // A turn closes the previous run. Its walk goes from the run start to
                    // destButton along the run's axis; destButton lies one step off that axis, so
                    // that coordinate is the corner's. Example: walking east from column 1 to
                    // column 4 in row 2 and then north, the walk ends at column 4's X. On the
                    // first step the direction is still NONE, so only a rotation is queued.
                    if (nextdirection != direction) {
                        if (direction == SODirection.E || direction == SODirection.W) {
                            ObjectAnimator walkOnX = ObjectAnimator.ofFloat(heroSprite, "TranslationX", startButton.getPosition()[0], destButton.getPosition()[0]);
                            walkOnX.setDuration(DEFAULT_ANIMATION_DURATION * stepCount);
                            animators.add(walkOnX);
                        }
                        if (direction == SODirection.N || direction == SODirection.S) {
                            ObjectAnimator walkOnY = ObjectAnimator.ofFloat(heroSprite, "TranslationY", startButton.getPosition()[1], destButton.getPosition()[1]);
                            walkOnY.setDuration(DEFAULT_ANIMATION_DURATION * stepCount);
                            animators.add(walkOnY);
                        }
                        // Adds the value getDirection returns for the new direction to the stored
                        // rotation, modulo 360. The sprite then turns to that angle over a fifth
                        // of one step's time.
                        heroSprite.setHeroRotation((heroSprite.getDirection(nextdirection) + heroSprite.getHeroRotation()) % 360);
                        ObjectAnimator rotateAnim = ObjectAnimator.ofFloat(heroSprite, "rotation", heroSprite.getHeroRotation());
                        rotateAnim.setDuration(DEFAULT_ANIMATION_DURATION / 5);
                        animators.add(rotateAnim);
                        heroSprite.setDirection(nextdirection);
                        direction = nextdirection;
                        // startCell becomes the corner cell where the new run begins, and this
                        // step is the first one of that run.
                        startCell = currentCell;
                        stepCount = 1;
                    } else {
                        stepCount++;
                    }
                    // The last step closes the final run. If this step was itself a turn,
                    // startButton still holds the previous run's start, which lies on the corner's
                    // row or column. The walk therefore still starts at the corner's coordinate on
                    // the new axis.
                    if (i == path.size() - 1) {
                        if (direction == SODirection.E || direction == SODirection.W) {
                            ObjectAnimator walkOnX = ObjectAnimator.ofFloat(heroSprite, "TranslationX", startButton.getPosition()[0], destButton.getPosition()[0]);
                            walkOnX.setDuration(DEFAULT_ANIMATION_DURATION * stepCount);
                            animators.add(walkOnX);
                        }
                        if (direction == SODirection.N || direction == SODirection.S) {
                            ObjectAnimator walkOnY = ObjectAnimator.ofFloat(heroSprite, "TranslationY", startButton.getPosition()[1], destButton.getPosition()[1]);
                            walkOnY.setDuration(DEFAULT_ANIMATION_DURATION * stepCount);
                            animators.add(walkOnY);
                        }
                        // The destination tile stops taking taps, as updateHero does for the
                        // hero's tile.
                        destButton.setClickable(false);
                    }
                    currentCell = destinationCell;
                    // Saved on every step, so a restart restores the hero where this move ends.
                    getRootActivity().getPreferences().setHero(currentCell);
                }
            } else {
                // denied, vibrate.
                Vibrator v = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
                v.vibrate(100);
            }
        }
    }

    private void pushBox(Cell pressedCell) {
        // Pushes the box on pressedCell one tile away from the hero. This happens only when the
        // hero stands next to the box and the tile beyond is inside the grid and free of walls and
        // boxes. The box slides one tile while the hero steps into its old tile, and both walks
        // and a rotation are queued to play together. The sprite's cell, currentCell and the saved
        // boxes and hero change at once, before the animation plays.
        SODirection direction = getDestinationCellDirection(currentCell, pressedCell);
        // check if cell is appropriate to push
        if (direction != SODirection.NONE && isEmptyCell(pressedCell, direction)) {
            // get box id and owner cell.
            for (int i = 0; i < boxSpriteArray.size(); i++) {
                // Box sprites store their cell as x = row and y = column, the same order as Cell.
                Cell oldBoxCell = new Cell(boxSpriteArray.get(i).x, boxSpriteArray.get(i).y);
                // This stays the old cell only when the direction matches none of the four
                // branches, and the NONE check above rules that out.
                Cell newBoxCell = oldBoxCell;
                if (oldBoxCell.getY() == pressedCell.getY() && oldBoxCell.getX() == pressedCell.getX()) {
                    //box cell and the clicked cell are the same
                    // determine the cell to move the box
                    if (direction == SODirection.N) {
                        // North lowers the row, south raises it, east raises the column and west
                        // lowers it. Example: with the hero at (4,2) and a tapped box at (3,2),
                        // the direction is N and the box goes to (2,2).
                        newBoxCell = new Cell(oldBoxCell.getX() - 1, oldBoxCell.getY());
                    } else if (direction == SODirection.S) {
                        newBoxCell = new Cell(oldBoxCell.getX() + 1, oldBoxCell.getY());
                    } else if (direction == SODirection.E) {
                        newBoxCell = new Cell(oldBoxCell.getX(), oldBoxCell.getY() + 1);
                    } else if (direction == SODirection.W) {
                        newBoxCell = new Cell(oldBoxCell.getX(), oldBoxCell.getY() - 1);
                    }
                    SOButton destButton = findButtonByid(newBoxCell.getId());
                    SOButton startButton = findButtonByid(oldBoxCell.getId());
                    SOButton heroButton = findButtonByid(currentCell.getId());
                    // The box's old tile becomes the hero's tile, so it stops taking taps.
                    startButton.setClickable(false);
                    if (direction == SODirection.E || direction == SODirection.W) {
                        // push animation
                        ObjectAnimator pushOnX = ObjectAnimator.ofFloat(boxSpriteArray.get(i), "TranslationX", startButton.getPosition()[0], destButton.getPosition()[0]);
                        pushOnX.setDuration(DEFAULT_ANIMATION_DURATION);
                        animators.add(pushOnX);
                        // walk animation
                        ObjectAnimator walkOnX = ObjectAnimator.ofFloat(heroSprite, "TranslationX", heroButton.getPosition()[0], startButton.getPosition()[0]);
                        walkOnX.setDuration(DEFAULT_ANIMATION_DURATION);
                        animators.add(walkOnX);
                    }
                    if (direction == SODirection.N || direction == SODirection.S) {
                        // push animation
                        ObjectAnimator pushOnY = ObjectAnimator.ofFloat(boxSpriteArray.get(i), "TranslationY", startButton.getPosition()[1], destButton.getPosition()[1]);
                        pushOnY.setDuration(DEFAULT_ANIMATION_DURATION);
                        animators.add(pushOnY);
                        // walk animation
                        ObjectAnimator walkOnY = ObjectAnimator.ofFloat(heroSprite, "TranslationY", heroButton.getPosition()[1], startButton.getPosition()[1]);
                        walkOnY.setDuration(DEFAULT_ANIMATION_DURATION);
                        animators.add(walkOnY);
                    }
                    // rotate animation
                    heroSprite.setHeroRotation((heroSprite.getDirection(direction) + heroSprite.getHeroRotation()) % 360);
                    ObjectAnimator rotateAnim = ObjectAnimator.ofFloat(heroSprite, "rotation", heroSprite.getHeroRotation());
                    rotateAnim.setDuration(DEFAULT_ANIMATION_DURATION / 5);
                    animators.add(rotateAnim);
                    heroSprite.setDirection(direction);
                    // change box position in done operation
                    boxSpriteArray.get(i).setPosition(destButton.getPosition()[0], destButton.getPosition()[1]);
                    boxSpriteArray.get(i).x = destButton.x;
                    boxSpriteArray.get(i).y = destButton.y;
                    // The tile the hero leaves becomes tappable.
                    heroButton.setClickable(true);
                    // Rebinds the box's click to its new cell.
                    updateBox(boxSpriteArray.get(i));
                    //change hero position in done operation
                    currentCell = pressedCell;
                    // The whole sprite list is saved, so a reopened level restores every box.
                    getRootActivity().getPreferences().setBoxes(boxSpriteArray);
                    getRootActivity().getPreferences().setHero(currentCell);
                }
            }
        }
    }

    // control if level completed
    private boolean isLevelCompleted() {
        // Counts the goals that have a box on them, and the level is done when every goal is
        // covered. Goal keys are built as "row,column", the same form isBox compares. A level with
        // no goals reports done at once.
        int goalControl = 0;
        for (int i = 0; i < goalArray.size(); i++) {
            if (isBox(goalArray.get(i).getRow() + "," + goalArray.get(i).getColumn())) {
                goalControl++;
            }
        }
        return goalControl == goalArray.size();
    }


    private boolean isBox(String xy) {
        // control if cell is box or not

        for (int i = 0; i < boxSpriteArray.size(); i++) {
            // Compares against each box sprite's "row,column" key. The matrix is not used because
            // it keeps the start layout.
            if (xy.equals(boxSpriteArray.get(i).getXY())) {
                return true;
            }
        }
        return false;
    }

    private Cell getCell(SOButton soButton) {
        // The leading space keeps index 0 for itself, as split("") gave before Java 8.
        String[] splitted = (" " + soButton.getId()).split("");
        if (splitted.length == 2) {
            return new Cell(0, Integer.parseInt(splitted[1]), soButton.getType());

        } else {
            return new Cell(Integer.parseInt(splitted[1]), Integer.parseInt(splitted[2]), soButton.getType());

        }
    }

    private List<ExampleNode> findShortestPathToLocation(Cell sourceCell, Cell destinationCell) {
        // Builds a walkable grid for path finding. Tiles that are Empty, Hero, Goal or Box in the
        // start layout are walkable unless a box sprite stands there now, and every other tile is
        // blocked. moveHero treats an empty list from findPath as no route.
        Map<ExampleNode> myMap = new Map<>(height, width, new ExampleFactory());
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                if (gameMatrix[i][j] == Constants.Empty || gameMatrix[i][j] == Constants.Hero || gameMatrix[i][j] == Constants.Goal || gameMatrix[i][j] == Constants.Box) {
                    if (isBox(i + "," + j)) {
                        myMap.setWalkable(i, j, false);
                    } else {
                        myMap.setWalkable(i, j, true);
                    }
                } else {
                    myMap.setWalkable(i, j, false);
                }
            }
        }
        return myMap.findPath(sourceCell.getX(), sourceCell.getY(), destinationCell.getX(), destinationCell.getY());
    }

    private SOButton findButtonByid(int id) {
        // Scans every tile for the view id. When none matches, the top-left tile is returned, so
        // callers always get a button and never null.
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                if (soButtons[i][j].getId() == id) {
                    return soButtons[i][j];
                }
            }
        }
        return soButtons[0][0];
    }

    public Point getScreenSize() {
        // Display size in pixels as Display.getSize reports it. Only the width is used, for the
        // tile size.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size;
    }

    private boolean isHeroRightPosition(Cell point) {
        return currentCell.getX() == point.getX() && currentCell.getY() == point.getY();
    }

    // find move cell by hint direction

    private Cell findLocation(SOBoxSprite box, SODirection direction) {
        // Returns the cell on the side opposite the push, where the hero must stand. Example: a
        // box at (3,4) pushed W needs the hero at (3,5), and pushed N it needs (4,4). Any other
        // direction returns the box's own cell.
        Cell cell = new Cell(box.x, box.y);
        if (direction == SODirection.W) {
            cell.setY(cell.getY() + 1);
        } else if (direction == SODirection.E) {
            cell.setY(cell.getY() - 1);
        } else if (direction == SODirection.N) {
            cell.setX(cell.getX() + 1);
        } else if (direction == SODirection.S) {
            cell.setX(cell.getX() - 1);
        }
        return cell;
    }

    // return SODirection from string

    private SODirection getDirectionFromString(String dir) {
        // Any string other than W, N, S or E gives NONE.
        SODirection direction = SODirection.NONE;
        switch (dir) {
            case "W":
                direction = SODirection.W;
                break;
            case "N":
                direction = SODirection.N;
                break;
            case "S":
                direction = SODirection.S;
                break;
            case "E":
                direction = SODirection.E;
                break;
        }
        return direction;
    }

    // get the  direction from source tile to destination tile.

    private SODirection getDestinationCellDirection(Cell sourceCell, Cell destinationCell) {
        // Only orthogonal neighbours get a direction; the same cell, a diagonal cell or any
        // farther cell gives NONE. Rows grow southward and columns grow eastward.
        SODirection direction;
        if (sourceCell.getX() == destinationCell.getX() + 1 && sourceCell.getY() == destinationCell.getY()) {
            // direction is north
            direction = SODirection.N;
        } else if (sourceCell.getX() == destinationCell.getX() - 1 && sourceCell.getY() == destinationCell.getY()) {
            // direction is south
            direction = SODirection.S;
        } else if (sourceCell.getX() == destinationCell.getX() && sourceCell.getY() == destinationCell.getY() + 1) {
            // direction is west
            direction = SODirection.W;
        } else if (sourceCell.getX() == destinationCell.getX() && sourceCell.getY() == destinationCell.getY() - 1) {
            // direction is east
            direction = SODirection.E;
        } else {
            // direction is  none
            direction = SODirection.NONE;
        }
        return direction;
    }

    // control: is there anything on the destination cell. if there is box or wall on the cell return false

    private boolean isEmptyCell(Cell cell, SODirection direction) {
        // Checks the cell one step beyond cell in the given direction. A push off the grid edge
        // returns false before the matrix is indexed, and a wall or box in that cell also returns
        // false. A NONE direction passes the edge test and matches no branch, so it returns true;
        // pushBox checks for NONE first.
        Cell newCell;
        if (!((cell.getX() == 0 && direction == SODirection.N ||
                (cell.getX() == height - 1 && direction == SODirection.S)) ||
                (cell.getY() == 0 && direction == SODirection.W ||
                        (cell.getY() == width - 1 && direction == SODirection.E)))) {
            if (direction == SODirection.N) {
                newCell = new Cell(cell.getX() - 1, cell.getY());
                if (gameMatrix[newCell.getX()][newCell.getY()] == Constants.Wall || isBox(newCell.getXY())) {
                    return false;
                }
            } else if (direction == SODirection.S) {
                newCell = new Cell(cell.getX() + 1, cell.getY());
                if (gameMatrix[newCell.getX()][newCell.getY()] == Constants.Wall || isBox(newCell.getXY())) {
                    return false;
                }
            } else if (direction == SODirection.W) {
                newCell = new Cell(cell.getX(), cell.getY() - 1);
                if (gameMatrix[newCell.getX()][newCell.getY()] == Constants.Wall || isBox(newCell.getXY())) {
                    return false;
                }
            } else if (direction == SODirection.E) {
                newCell = new Cell(cell.getX(), cell.getY() + 1);
                if (gameMatrix[newCell.getX()][newCell.getY()] == Constants.Wall || isBox(newCell.getXY())) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Saved boxes and hero are cleared, so drawTable uses the level's original layout.
     */
    private void refreshGame() {
        game = new SOGameLayoutGenerator(levelData);
        // A new generator gives a fresh matrix. heroObject and boxArray are not reloaded; this
        // class never changes them, so drawTable redraws from their start positions.
        gameMatrix = game.getGameMatrix();
        game_grid.removeAllViews();
        game_layout.removeView(heroSprite);
        // Box sprites sit on game_layout, not in the grid, so removeAllViews on the grid does not
        // remove them.
        for (int i = 0; i < boxSpriteArray.size(); i++) {
            game_layout.removeView(boxSpriteArray.get(i));
        }
        boxSpriteArray.clear();
        heroSprite.movingHero(false);
        // The score is saved before drawTable runs, because drawTable's updateScore reloads it
        // from the preferences.
        getRootActivity().getPreferences().setLevelScore(levelScore);
        getRootActivity().getPreferences().clearBoxes();
        getRootActivity().getPreferences().clearHero();
        drawTable();
    }

    private void newLevel() {
        // The total gains the level score times a multiplier of (level id / 10) + 1. Example:
        // level 23 with score 8 adds 8 × 3 = 24. The new total goes to the leaderboard, the score
        // resets to the default, and the next level number is saved with no hero or box positions,
        // so that level starts from its layout.
        currentLevel = currentLevel + 1;
        totalScore = totalScore + (levelScore * ((levelData.getId() / 10) + 1));
        getRootActivity().submitScoreToLeaderBoard(totalScore);
        levelScore = Constants.Default_Level_Score;
        getRootActivity().getPreferences().setLevel(currentLevel);
        getRootActivity().getPreferences().setLevelScore(levelScore);
        getRootActivity().getPreferences().setTotalScore(totalScore);
        getRootActivity().getPreferences().clearBoxes();
        getRootActivity().getPreferences().clearHero();
        heroSprite.movingHero(false);

    }

    // hint function :
    //   - first, get the box from hintCounter index string.
    //   - second, get the direction from hintCounter index string.
    //   - third, find the cell the hero must stand on to push the box.
    //   - fourth, control if the hero is already on that cell.
    //   - fifth, move hero to appropriate cell if is not done,
    //   - lastly, push the box to the destination cell.
    private void giveHint() {
        // Each hint string is "boxId,direction". The steps chain through the animation end
        // callbacks: a push ends in hintPushAnimations, which advances hintCounter and calls this
        // method again. When hintLimit is reached, refresh and hint become clickable again.
        if (hintCounter < hintLimit) {
            int boxId = Integer.parseInt(hintArray[hintCounter].split(",")[0]);
            SODirection direction = getDirectionFromString(hintArray[hintCounter].split(",")[1]);
            // findBoxById returns null when no sprite has that id, so the sprites must already
            // exist when this runs; the hint button handler delays the first call.
            SOBoxSprite currentBox = findBoxById(boxId);
            final Cell movePoint = findLocation(currentBox, direction);
            final Cell pushPoint = new Cell(currentBox.x, currentBox.y);
            if (isHeroRightPosition(movePoint)) {
                pushBox(pushPoint);
                hintPushAnimations();
            } else {
                moveHero(movePoint);
                hintMoveAnimations(pushPoint);
            }
        } else {
            refresh.setClickable(true);
            hint.setClickable(true);
        }
    }

    private void hintMoveAnimations(final Cell pushPoint) {
        // Plays the walk to the pushing position step by step. The push is queued from the end
        // callback, after the list has been cleared, so it plays as a separate set after the walk.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(animators);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                heroSprite.movingHero(true);
                userInteractionEnabled = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                heroSprite.movingHero(false);
                userInteractionEnabled = true;
                animators.clear();
                pushBox(pushPoint);
                hintPushAnimations();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                heroSprite.movingHero(true);
            }
        });
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.start();
    }

    private void hintPushAnimations() {
        // Plays the hint's push as one set. Its end callback checks for completion and then goes
        // on to the next hint step.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animators);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                heroSprite.pushingHero(true);
                userInteractionEnabled = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                heroSprite.pushingHero(false);
                userInteractionEnabled = true;
                if (isLevelCompleted()) {
                    showLevelPopup();
                }
                animators.clear();
                hintCounter++;
                giveHint();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                heroSprite.pushingHero(true);
                userInteractionEnabled = false;
            }
        });
        animatorSet.start();

    }

    private void moveAnimations() {
        // Runs the queued walk steps one after another, so rotations and straight runs alternate
        // along the route. Input stays blocked until the last one ends.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(animators);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                heroSprite.movingHero(true);
                userInteractionEnabled = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                heroSprite.movingHero(false);
                userInteractionEnabled = true;
                animators.clear();

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                heroSprite.movingHero(true);

            }
        });
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.start();
    }

    private void pushAnimations() {
        // Push, walk and rotation run together because the box and the hero move together.
        // Completion is checked only here, since a push is the only move that changes where boxes
        // stand.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animators);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                heroSprite.pushingHero(true);
                userInteractionEnabled = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                heroSprite.pushingHero(false);
                userInteractionEnabled = true;
                if (isLevelCompleted()) {
                    showLevelPopup();
                }
                animators.clear();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                heroSprite.pushingHero(true);
                userInteractionEnabled = false;

            }
        });
        animatorSet.start();
    }

    // return box by id
    private SOBoxSprite findBoxById(int boxId) {
        // Returns null when no sprite carries the id.
        for (int i = 0; i < boxSpriteArray.size(); i++) {
            if (boxSpriteArray.get(i).getBoxId() == boxId) {
                return boxSpriteArray.get(i);
            }
        }
        return null;
    }

    private void initComponents(View view) {
        // init tools
        puan_button = view.findViewById(R.id.puan_button);
        hint = view.findViewById(R.id.hint);
        back = view.findViewById(R.id.back);
        refresh = view.findViewById(R.id.refresh);
        puan_text = view.findViewById(R.id.puan_text);
        level_text = view.findViewById(R.id.level_text);
        //init game
        game_grid = view.findViewById(R.id.game_grid);
        ust = view.findViewById(R.id.ust);
        sol = view.findViewById(R.id.sol);
        sag = view.findViewById(R.id.sag);
        alt = view.findViewById(R.id.alt);
        game_layout = view.findViewById(R.id.game_layout);
        popup_background = view.findViewById(R.id.popup_background);
        // controlType must be read before drawTable, which chooses click handlers or the swipe
        // listener from it.
        controlType = getRootActivity().getPreferences().getControl();
        if (controlType == Constants.Swipe) {
            setSwipeDetection();
        }
        // Read before any board is drawn, because moveHero and pushBox multiply it into every
        // duration.
        DEFAULT_ANIMATION_DURATION = getRootActivity().getPreferences().getSpeed();
        loadAds();
    }

    private void onClickFunctions() {
        // back button click
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getRootActivity().onBackPressed();
            }
        });
        // refresh game
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restarting costs one point, unless the score is already 1.
                if (levelScore != 1) {
                    levelScore -= 1;
                }
                // refreshGame saves the lowered score before it redraws.
                refreshGame();
            }
        });
        // hint button
        hint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no stored hints left, the button opens a rewarded video instead. A hint
                // costs one stored hint and restarts the level, so the hint list replays from the
                // start position.
                if (totalHintCount > 0) {
                    if (hintCounter < hintLimit) {
                        // A hint also costs 4 points but never leaves fewer than 1: 10 becomes 6,
                        // while 5 and 3 both become 1.
                        if (levelScore - 4 <= 1) {
                            levelScore = 1;
                        } else {
                            levelScore -= 4;
                        }
                        totalHintCount--;
                        getRootActivity().getPreferences().setHint(totalHintCount);
                        getRootActivity().getPreferences().setLevelScore(levelScore);
                        refreshGame();
                        puan_text.setText(String.valueOf(levelScore));
                        hint.setAlpha(0.6f);
                        updateHints();
                        // refresh and hint stay unclickable, and hint stays dimmed, until giveHint
                        // reaches hintLimit.
                        refresh.setClickable(false);
                        hint.setClickable(false);
                        // giveHint looks up box sprites that refreshGame removed and the layout
                        // listeners recreate, so it runs after a 200 ms delay on the main thread
                        // instead of at once.
                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                giveHint();
                            }
                        }, 200);
                    }
                } else {
                    showRewardedVideo();
                }
            }
        });
    }

    private void setSwipeDetection() {
        // Maps swipes up, right, left and down to N, E, W and S moves. The same listener is set on
        // game_layout here and on each tile and box sprite in drawTable and updateBox.
        swipeTouchListener = new OnSwipeTouchListener(getContext()) {
            @Override
            public void onSwipeTop() {
                moveSwipe("N");
            }

            @Override
            public void onSwipeRight() {
                moveSwipe("E");
            }

            @Override
            public void onSwipeLeft() {
                moveSwipe("W");
            }

            @Override
            public void onSwipeBottom() {
                moveSwipe("S");
            }
        };
        game_layout.setOnTouchListener(swipeTouchListener);
    }

    private void moveSwipe(String directionString) {
        // A swipe moves exactly one tile: if a box is there it is pushed; otherwise moveHero
        // routes to that neighbouring cell.
        if (userInteractionEnabled) {
            SODirection direction = getDirectionFromString(directionString);
            // This is null when the hero faces out at the grid edge or the next tile is a wall,
            // and the swipe then does nothing.
            Cell destCell = getDestinationCell(currentCell, direction);
            if (destCell != null) {
                if (isBox(destCell.getXY())) {
                    pushBox(destCell);
                    pushAnimations();
                } else {
                    moveHero(destCell);
                    moveAnimations();
                }
            }
        }
    }

    private Cell getDestinationCell(Cell cell, SODirection direction) {
        // Returns the neighbouring cell in the direction unless it is outside the grid or a wall.
        // Boxes are not checked here; moveSwipe decides between a push and a walk.
        Cell newCell;
        if (!((cell.getX() == 0 && direction == SODirection.N) ||
                ((cell.getX() == height - 1 && direction == SODirection.S)) ||
                (cell.getY() == 0 && direction == SODirection.W) ||
                ((cell.getY() == width - 1 && direction == SODirection.E)))) {
            if (direction == SODirection.N) {
                newCell = new Cell(cell.getX() - 1, cell.getY());
                if (gameMatrix[newCell.getX()][newCell.getY()] != Constants.Wall) {
                    return newCell;
                }
            } else if (direction == SODirection.S) {
                newCell = new Cell(cell.getX() + 1, cell.getY());
                if (gameMatrix[newCell.getX()][newCell.getY()] != Constants.Wall) {
                    return newCell;
                }
            } else if (direction == SODirection.W) {
                newCell = new Cell(cell.getX(), cell.getY() - 1);
                if (gameMatrix[newCell.getX()][newCell.getY()] != Constants.Wall) {
                    return newCell;
                }
            } else if (direction == SODirection.E) {
                newCell = new Cell(cell.getX(), cell.getY() + 1);
                if (gameMatrix[newCell.getX()][newCell.getY()] != Constants.Wall) {
                    return newCell;
                }
            }
        }
        return null;
    }

    private void updateHints() {
        // With hints left, the label shows the count. With none, the button is made clickable and
        // fully opaque, even after a hint run disabled it, so the next tap can request a rewarded
        // video.
        if (totalHintCount > 0) {
            hint.setText(getString(R.string.hint_text) + " " + totalHintCount);
        } else {
            hint.setClickable(true);
            hint.setAlpha(1f);
            hint.setText(getString(R.string.get_hint));
            hint.setTextSize(16);

        }
    }

    private void showHintPopup() {
        // Blocks board input and shows a dimming background behind a focusable popup with the new
        // hint count. Any touch on the popup restores input and hides both.
        userInteractionEnabled = false;
        popup_background.setVisibility(View.VISIBLE);
        LayoutInflater inflater = (LayoutInflater) getRootActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View popupView = inflater.inflate(R.layout.popup_hint, null);
        TextView welldone_text = popupView.findViewById(R.id.welldone_text);
        welldone_text.setText(getString(R.string.return_hint_message1) + " " + totalHintCount + " " + getString(R.string.return_hint_message2));
        welldone_text.setTypeface(start_font);
        final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.showAtLocation(mainView, Gravity.CENTER, 0, 0);
        popupView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                userInteractionEnabled = true;
                popup_background.setVisibility(View.GONE);
                popupWindow.dismiss();
                return true;
            }
        });
    }

    public void showLevelPopup() {
        // The achievement checks use currentLevel before newLevel increments it.
        if (currentLevel == 1) {
            getRootActivity().unlockAchievement(R.string.achievement_first_level_complete);
        } else if (currentLevel == 9) {
            getRootActivity().unlockAchievement(R.string.achievement_reach_level_10);
        } else if (currentLevel == 49) {
            getRootActivity().unlockAchievement(R.string.achievement_reach_level_50);
        } else if (currentLevel == 99) {
            getRootActivity().unlockAchievement(R.string.achievement_reach_level_100);
        } else if (currentLevel == 199) {
            getRootActivity().unlockAchievement(R.string.achievement_reach_level_200);
        }
        // Every fifth level number shows the interstitial loaded in loadAds.
        if (currentLevel % 5 == 0) {
            mInterstitialAd.show();
        }
        userInteractionEnabled = false;
        LayoutInflater inflater = (LayoutInflater) getRootActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View popupView = inflater.inflate(R.layout.popup_level, null);
        NativeExpressAdView adView = popupView.findViewById(R.id.levelAdView);
        AdRequest request = new AdRequest.Builder().build();
        adView.loadAd(request);
        TextView point_text = popupView.findViewById(R.id.point_text);
        final ImageButton menu_button = popupView.findViewById(R.id.menu_button);
        final ImageButton next_button = popupView.findViewById(R.id.next_button);
        leaderboard_1 = popupView.findViewById(R.id.leaderboard_1);
        leaderboard_2 = popupView.findViewById(R.id.leaderboard_2);
        leaderboard_3 = popupView.findViewById(R.id.leaderboard_3);
        leaderboard_current = popupView.findViewById(R.id.leaderboard_current);
        leaderboard_dot = popupView.findViewById(R.id.leaderboard_dot);
        leaderboard_text = popupView.findViewById(R.id.leaderboard_text);
        leaderboard_loading = popupView.findViewById(R.id.leaderboard_loading);
        leaderboard_layout = popupView.findViewById(R.id.leaderboard_layout);
        // The leaderboard rows stay hidden behind a spinner until updateLeaderboard fills them.
        leaderboard_layout.setVisibility(View.GONE);
        leaderboard_loading.setVisibility(View.VISIBLE);
        leaderboard_loading.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getContext(), R.color.background), PorterDuff.Mode.MULTIPLY);

        // Uses the same multiplier as newLevel. The text is built before newLevel resets
        // levelScore; for example, level 23 with score 8 reads 3 x 8 = 24.
        int levelpoint = (levelData.getId() / 10) + 1;
        point_text.setText(getString(R.string.point) + " " + levelpoint + " x " + levelScore + " = " + (levelScore * levelpoint));
        point_text.setTypeface(start_font);
        leaderboard_1.setTypeface(start_font);
        leaderboard_2.setTypeface(start_font);
        leaderboard_3.setTypeface(start_font);
        leaderboard_dot.setTypeface(start_font);
        leaderboard_current.setTypeface(start_font);
        leaderboard_text.setTypeface(start_font);
        // A full-screen, non-focusable popup. Both of its buttons close it and pop this fragment
        // off the back stack.
        final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        popupWindow.showAtLocation(mainView, Gravity.CENTER, 0, 0);
        // Scores are committed while the popup is showing, so both buttons leave with the next
        // level already saved.
        newLevel();
        // After newLevel, currentLevel is the next level. No next button appears once it is past
        // 233.
        if (currentLevel <= Constants.Last_Level) {
            next_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // comeFromLevel is set on this path only, not on the menu path.
                    comeFromLevel = true;
                    popupWindow.dismiss();
                    MainActivity.isLeaderboardLoading = false;
                    getRootActivity().getSupportFragmentManager().popBackStack();
                }
            });
        } else {
            next_button.setVisibility(View.GONE);
        }
        menu_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                MainActivity.isLeaderboardLoading = false;
                getRootActivity().getSupportFragmentManager().popBackStack();
            }
        });

    }

    @Override
    public void updateLeaderboard(ArrayList<LeaderboardScore> topPlayers) {
        // Acts only while MainActivity.isLeaderboardLoading is set, and clears the flag at the
        // end, so one result fills the popup and later calls are ignored. The first three entries
        // fill the three rows. A fourth entry, at index 3, goes after the dots in the current row,
        // and any further entries are ignored. With no entries or no sign-in, the first row shows
        // the not-available text.
        if (MainActivity.isLeaderboardLoading) {
            if (topPlayers.size() != 0 && getRootActivity().isSignedIn()) {
                // These two rows are cleared first, so a list of three or fewer leaves them empty.
                leaderboard_current.setText("");
                leaderboard_dot.setText("");
                TextView[] leaderboardList = new TextView[]{leaderboard_1, leaderboard_2, leaderboard_3};
                for (int i = 0; i < topPlayers.size(); i++) {
                    if (i < 3) {
                        leaderboardList[i].setText(String.valueOf(topPlayers.get(i).getRank()) + ". " + topPlayers.get(i).getScoreHolderDisplayName() +
                                " : " + topPlayers.get(i).getDisplayScore());
                    }

                }

                if (topPlayers.size() > 3) {
                    leaderboard_dot.setText("...");
                    leaderboard_current.setText(String.valueOf(topPlayers.get(3).getRank()) + ". " + topPlayers.get(3).getScoreHolderDisplayName() +
                            " : " + topPlayers.get(3).getDisplayScore());
                }
            } else {
                leaderboard_1.setText(getString(R.string.leaderboardnotavailable));
            }
            leaderboard_layout.setVisibility(View.VISIBLE);
            leaderboard_loading.setVisibility(View.GONE);
            MainActivity.isLeaderboardLoading = false;
        }
    }

    private void loadRewardedVideoAd() {
        // Loads one video into the shared instance; the results come back through this fragment's
        // listener methods.
        mRewardedVideoAd.loadAd("REWARDED_AD_UNIT_ID", new AdRequest.Builder().build());
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
    }

    @Override
    public void onRewardedVideoAdClosed() {
        // A video that has been shown cannot be shown again, so the next one is requested as soon
        // as this one closes.
        loadRewardedVideoAd();
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
    }

    @Override
    public void onRewardedVideoAdLoaded() {
    }

    @Override
    public void onRewardedVideoAdOpened() {
    }

    @Override
    public void onRewarded(RewardItem reward) {
        // Adds the reward amount to the hint count and saves it, then re-enables the hint button,
        // which a hint run may have left dimmed or unclickable.
        totalHintCount = totalHintCount + reward.getAmount();
        getRootActivity().getPreferences().setHint(totalHintCount);
        showHintPopup();
        hint.setAlpha(1f);
        hint.setClickable(true);
        updateHints();
    }

    @Override
    public void onRewardedVideoStarted() {
    }

    private void showRewardedVideo() {
        // When no video is loaded yet, a toast says so and nothing else happens.
        if (mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.show();
        } else {
            Toast.makeText(getContext(), getString(R.string.rewardedvideoloading), Toast.LENGTH_SHORT).show();
        }
    }

    private void loadAds() {
        // Initializes the ads SDK, makes this fragment the rewarded video listener, and starts a
        // load only when the shared instance has no video loaded.
        MobileAds.initialize(getContext(), "ADMOB_APP_ID");
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(getContext());
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        if (!mRewardedVideoAd.isLoaded()) {
            loadRewardedVideoAd();
        }
        // The interstitial is created and loaded only when currentLevel is a multiple of 5 at this
        // point.
        if (currentLevel % 5 == 0) {
            mInterstitialAd = new InterstitialAd(getContext());
            mInterstitialAd.setAdUnitId("INTERSTITIAL_AD_UNIT_ID");
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
        }
    }

    /**
     * The rewarded video instance is shared, so it lets go of this fragment when the fragment goes.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mRewardedVideoAd.setRewardedVideoAdListener(null);
    }

}
