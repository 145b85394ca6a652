/*
 * Parses a Level's data string into a height-by-width int matrix of cell codes, plus lists of
 * goal, box and wall objects, the hero start, hint steps and a move count. All parsing happens in
 * the constructor, and the remaining methods are plain getters and setters. Each setter changes
 * only its own field: setWidth leaves gameMatrix unchanged, and setHint leaves hintArray
 * unchanged.
 */
package belrenex.mysokobanpuzzles.objects;

import belrenex.mysokobanpuzzles.helpers.Constants;
import belrenex.mysokobanpuzzles.model.Level;

import java.util.ArrayList;

public class SOGameLayoutGenerator {

	private int[][] gameMatrix;
	private Level currentLevel;
	private String gameString, hint;
	private int width, height, moveCount;
	private String[] hintArray;
	private SOHeroObject hero;
	private ArrayList<SOBoxObject> boxArray;
	private ArrayList<SOWallObject> wallArray;
	private ArrayList<SOGoalObject> goalArray;

	public SOGameLayoutGenerator(Level level) {

		boxArray = new ArrayList<SOBoxObject>();
		wallArray = new ArrayList<SOWallObject>();
		goalArray = new ArrayList<SOGoalObject>();

		currentLevel = level;
		gameString = level.getData();

		gameString = gameString.replaceAll("[+]", " +");
		// Together with the line above, this strips all whitespace, including line breaks; the
		// space added before '+' is removed again.
		gameString = gameString.replaceAll("\\s+", "");

		// Fields are found by position, not by name: 0 width, 1 height, 2 goals, 3 boxes, 4 walls,
		// 5 hero, 6 hint, 7 move count, each written as "name:value". Fewer than eight fields
		// throws ArrayIndexOutOfBoundsException.
		String[] separatedgameString = gameString.split(";");

		width = Integer.parseInt(separatedgameString[0].split(":")[1]);
		height = Integer.parseInt(separatedgameString[1].split(":")[1]);

		//---------Initialize game object 2D array--------------//
		
		gameMatrix = new int[height][width];

		// Java already zero-fills int arrays, so this loop only changes anything if
		// Constants.Empty is not 0.
		for (int i = 0; i < height; i++) {
			for (int j = 0; j < width; j++) {
				gameMatrix[i][j] = Constants.Empty;
			}
		}

		// GOALS
		String[] goals = separatedgameString[2].split(":")[1].split("[+]");

		for (String s : goals) {

			// Each pair is written "column,row": "3,1" gives x=1, y=3 and marks gameMatrix[1][3],
			// so x must be below height and y below width.
			int x = Integer.parseInt(s.split(",")[1]);
			int y = Integer.parseInt(s.split(",")[0]);
			gameMatrix[x][y] = Constants.Goal;
			// Add Goal object to goalArray
			goalArray.add(new SOGoalObject(x, y));

		}

		// BOXES
		String[] boxes = separatedgameString[3].split(":")[1].split("[+]");
		int boxId = 0;
		// Boxes are not written into gameMatrix; they only get ids 0, 1, 2 and so on, in the order
		// listed.
		for (String s : boxes) {
			
			int x = Integer.parseInt(s.split(",")[1]);
			int y = Integer.parseInt(s.split(",")[0]);
			// Add Box object to boxArray
			boxArray.add(new SOBoxObject(x, y,boxId));
			boxId++;

		}

		// WALLS
		String[] walls = separatedgameString[4].split(":")[1].split("[+]");

		for (String s : walls) {
			
			int x = Integer.parseInt(s.split(",")[1]);
			int y = Integer.parseInt(s.split(",")[0]);
			// Walls are set after goals, so a cell listed as both ends up as Wall.
			gameMatrix[x][y] = Constants.Wall;
			// Add Wall object to wallArray
			wallArray.add(new SOWallObject(x, y));

		}

		// HERO
		String martha = separatedgameString[5].split(":")[1];

		int mx = Integer.parseInt(martha.split(",")[1]);
		int my = Integer.parseInt(martha.split(",")[0]);

		hero = new SOHeroObject(mx, my);
		
		hint = separatedgameString[6].split(":")[1];
		
		
		hintArray = hint.split("[+]");
		
		moveCount = Integer.parseInt(separatedgameString[7].split(":")[1]);
	}

	// -----Getter Setter Methods-----//

	public int[][] getGameMatrix() {
		return gameMatrix;
	}

	public void setGameMatrix(int[][] gameMatrix) {
		this.gameMatrix = gameMatrix;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getMoveCount() {
		return moveCount;
	}

	public void setMoveCount(int moveCount) {
		this.moveCount = moveCount;
	}

	public SOHeroObject getHero() {
		return hero;
	}

	public void setHero(SOHeroObject hero) {
		this.hero = hero;
	}

	public ArrayList<SOBoxObject> getBoxArray() {
		return boxArray;
	}

	public void setBoxArray(ArrayList<SOBoxObject> boxArray) {
		this.boxArray = boxArray;
	}

	public ArrayList<SOWallObject> getWallArray() {
		return wallArray;
	}

	public void setWallArray(ArrayList<SOWallObject> wallArray) {
		this.wallArray = wallArray;
	}

	public ArrayList<SOGoalObject> getGoalArray() {
		return goalArray;
	}

	public void setGoalArray(ArrayList<SOGoalObject> goalArray) {
		this.goalArray = goalArray;
	}

	public String getGameString() {
		return gameString;
	}

	public void setGameString(String gameString) {
		this.gameString = gameString;
	}

	public Level getCurrentLevel() {
		return currentLevel;
	}

	public void setCurrentLevel(Level currentLevel) {
		this.currentLevel = currentLevel;
	}

	public String getHint() {
		return hint;
	}

	public void setHint(String hint) {
		this.hint = hint;
	}

	public String[] getHintArray() {
		return hintArray;
	}

	public void setHintArray(String[] hintArray) {
		this.hintArray = hintArray;
	}


}
