package belrenex.mysokobanpuzzles.model;

/**
 * A board cell. x is the row and y the column; type is one of the Constants cell types.
 */
public class Cell {

    private int x, y, type;

    public Cell(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public Cell(int x, int y, int type) {
        this(x, y);
        this.type = type;
    }

    /**
     * "x,y", the form that isBox compares and AppSharedPreferences stores.
     */
    public String getXY() {
        return x + "," + y;
    }

    /**
     * The id that SOButton gives the same cell: the digits of x and y joined.
     */
    public int getId() {
        return Integer.parseInt("" + x + y);
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getType() {
        return type;
    }
}
