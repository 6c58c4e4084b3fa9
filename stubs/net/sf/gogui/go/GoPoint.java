// Stand-in for GoGui (net.sf.gogui), which no reachable registry serves: only what this program calls.
package net.sf.gogui.go;

/**
 * A point on the board: x is the column from the left, y the row from the bottom. There is one
 * instance per point, so points compare with ==.
 */
public final class GoPoint {

    private static final int MAX_SIZE = 25;

    private static final GoPoint[][] POINTS = new GoPoint[MAX_SIZE][MAX_SIZE];

    static {
        for (int x = 0; x < MAX_SIZE; ++x)
            for (int y = 0; y < MAX_SIZE; ++y)
                POINTS[x][y] = new GoPoint(x, y);
    }

    private final int x, y;

    private GoPoint(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public static GoPoint get(int x, int y) {
        return POINTS[x][y];
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
