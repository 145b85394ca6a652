/*
 * Supplies an ExampleNode for the given x, y as this NodeFactory's node type.
 */
package belrenex.mysokobanpuzzles.helpers.pathfinding;

public class ExampleFactory implements NodeFactory {
  @Override
  public AbstractNode createNode(int x, int y) {
    return new ExampleNode(x, y);
  }
}
