package belrenex.mysokobanpuzzles.objects;

public class SOHeroObject extends SOGameObject {

	public SOHeroObject(int x, int y) {

		// x is the row and y the column, as in SOWallObject.
		row = x;
		column = y;
		name = "HeroObject";
		type = SOType.HeroType;

	}

}
