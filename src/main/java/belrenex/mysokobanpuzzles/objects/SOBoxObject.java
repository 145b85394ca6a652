package belrenex.mysokobanpuzzles.objects;

public class SOBoxObject extends SOGameObject {

	int boxId;

	public SOBoxObject(int x, int y, int boxId) {

		// x is the row and y the column, as in SOWallObject.
		row = x;
		column = y;
		this.boxId = boxId;
		name = "BoxObject";
		type = SOType.BoxType;

	}

	public int getBoxId() {
		return boxId;
	}

}
