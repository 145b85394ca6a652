package belrenex.mysokobanpuzzles.model;

/**
 * One level: its number and its data in the form that SOGameLayoutGenerator reads.
 */
public class Level {

    private final int id;
    private final String data;

    public Level(int id, String data) {
        this.id = id;
        this.data = data;
    }

    public int getId() {
        return id;
    }

    public String getData() {
        return data;
    }
}
