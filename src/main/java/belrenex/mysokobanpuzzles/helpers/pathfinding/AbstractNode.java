/*
 * Holds a fixed grid position and a walkable flag that Map reads while searching.
 */
package belrenex.mysokobanpuzzles.helpers.pathfinding;

/**
 * A grid position that Map searches through; blocked positions are not walkable.
 */
public abstract class AbstractNode {

    /**
     * The position is set once in the constructor and never changes.
     */
    private final int xPosition, yPosition;
    /**
     * Every node starts walkable; Map.setWalkable turns it off for blocked cells.
     */
    private boolean walkable = true;

    protected AbstractNode(int xPosition, int yPosition) {
        this.xPosition = xPosition;
        this.yPosition = yPosition;
    }

    public int getxPosition() {
        return xPosition;
    }

    public int getyPosition() {
        return yPosition;
    }

    public boolean isWalkable() {
        return walkable;
    }

    public void setWalkable(boolean walkable) {
        this.walkable = walkable;
    }
}
