package app.data;

/**
 * One board mode: the tries it starts with, its grid and its id. Ids 1 to 4 are the 16, 24, 36
 * and 42 card modes and 6 the ranked best-time mode, all timed; 5 is the untimed survive mode.
 */
public class LevelConfig {

    private final float tries;
    private final int columns;
    private final int rows;
    private final int id;

    public LevelConfig(float tries, int columns, int rows, int id) {
        this.tries = tries;
        this.columns = columns;
        this.rows = rows;
        this.id = id;
    }

    public int getTries() {
        return (int) tries;
    }

    public int getColumns() {
        return columns;
    }

    public int getRows() {
        return rows;
    }

    public int getId() {
        return id;
    }

    public boolean isTimed() {
        return id != 5;
    }
}
