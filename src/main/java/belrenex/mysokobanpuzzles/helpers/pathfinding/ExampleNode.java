package belrenex.mysokobanpuzzles.helpers.pathfinding;

/**
 * The node that ExampleFactory makes for each grid position.
 */
public class ExampleNode extends AbstractNode {

    public ExampleNode(int xPosition, int yPosition) {
        super(xPosition, yPosition);
    }
}
