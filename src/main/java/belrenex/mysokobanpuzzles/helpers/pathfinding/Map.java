package belrenex.mysokobanpuzzles.helpers.pathfinding;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * A width by height grid of nodes made by a NodeFactory, searched in the four directions only.
 */
public class Map<T extends AbstractNode> {

    private static final int[][] STEPS = {{-1, 0}, {1, 0}, {0, -1}, {0, 1}};
    private final int width, height;
    private final AbstractNode[][] nodes;

    public Map(int width, int height, NodeFactory factory) {
        this.width = width;
        this.height = height;
        nodes = new AbstractNode[width][height];
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                nodes[x][y] = factory.createNode(x, y);
            }
        }
    }

    public void setWalkable(int x, int y, boolean walkable) {
        nodes[x][y].setWalkable(walkable);
    }

    /**
     * A breadth-first search, so the path is a shortest one. It leaves out the start and ends on
     * the goal; it is empty when the goal is the start, is not walkable or can't be reached.
     */
    @SuppressWarnings("unchecked")
    public List<T> findPath(int oldX, int oldY, int newX, int newY) {
        AbstractNode start = nodes[oldX][oldY], goal = nodes[newX][newY];
        HashMap<AbstractNode, AbstractNode> previous = new HashMap<>();
        ArrayDeque<AbstractNode> open = new ArrayDeque<>();
        previous.put(start, start);
        open.add(start);
        while (!open.isEmpty() && !previous.containsKey(goal)) {
            AbstractNode node = open.poll();
            for (int[] step : STEPS) {
                int x = node.getxPosition() + step[0], y = node.getyPosition() + step[1];
                if (x >= 0 && x < width && y >= 0 && y < height && nodes[x][y].isWalkable() && !previous.containsKey(nodes[x][y])) {
                    previous.put(nodes[x][y], node);
                    open.add(nodes[x][y]);
                }
            }
        }
        List<T> path = new ArrayList<>();
        if (previous.containsKey(goal)) {
            for (AbstractNode node = goal; node != start; node = previous.get(node)) {
                path.add((T) node);
            }
        }
        Collections.reverse(path);
        return path;
    }
}
