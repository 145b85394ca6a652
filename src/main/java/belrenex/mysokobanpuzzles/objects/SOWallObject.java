/*
 * A wall board object: x becomes the row, y becomes the column, and its type is WallType.
 */
package belrenex.mysokobanpuzzles.objects;

public class SOWallObject extends SOGameObject {

	public SOWallObject(int x, int y) {

		row = x;
		column = y;
		name = "WallObject";
		type = SOType.WallType;

	}

}
