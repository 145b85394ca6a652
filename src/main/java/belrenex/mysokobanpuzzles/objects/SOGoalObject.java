package belrenex.mysokobanpuzzles.objects;

public class SOGoalObject extends SOGameObject {

	public SOGoalObject(int x, int y) {

		// x is the row and y the column, as in SOWallObject.
		row = x;
		column = y;
		name = "GoalObject";
		type = SOType.GoalType;

	}

}
