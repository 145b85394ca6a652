/*
 * Base board object holding a grid row and column, a type and a name that subclasses set.
 */
package belrenex.mysokobanpuzzles.objects;

public class SOGameObject {

	SOType type;
	int row, column, width = 1, height = 1;
	String name;

	public SOGameObject() {

	}

	public int getRow() {
		return row;
	}

	public int getColumn() {
		return column;
	}

}
