/*
 * Contract for creating a pathfinding AbstractNode at grid position x, y.
 */
package belrenex.mysokobanpuzzles.helpers.pathfinding;

public interface NodeFactory {

	  AbstractNode createNode(int x, int y);

	}
