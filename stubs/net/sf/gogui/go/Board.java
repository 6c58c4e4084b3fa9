// Stand-in for GoGui (net.sf.gogui), which no reachable registry serves: only what this program calls.
package net.sf.gogui.go;

import java.util.ArrayList;
import java.util.List;

/** A Go board that plays moves by the rules: a move removes the opposing groups it leaves without liberties. */
public class Board {

    private final int size;
    private final GoColor[][] colors;
    private GoColor toMove = GoColor.BLACK;

    public Board(int size) {
        this.size = size;
        colors = new GoColor[size][size];
        for (GoColor[] column : colors)
            java.util.Arrays.fill(column, GoColor.EMPTY);
    }

    public int getNumberPoints() {
        return size * size;
    }

    /** The points row by row from the bottom left. */
    public GoPoint getPoint(int i) {
        return GoPoint.get(i % size, i / size);
    }

    public GoColor getColor(GoPoint p) {
        return colors[p.getX()][p.getY()];
    }

    public GoColor getToMove() {
        return toMove;
    }

    /** Puts a stone of color on p, captures the opposing groups without liberties and gives the move to the other colour. */
    public void play(GoPoint p, GoColor color) {
        colors[p.getX()][p.getY()] = color;
        for (GoPoint neighbor : neighbors(p)) {
            if (getColor(neighbor) == color.otherColor()) {
                List<GoPoint> group = new ArrayList<GoPoint>();
                if (!hasLiberty(neighbor, group))
                    for (GoPoint stone : group)
                        colors[stone.getX()][stone.getY()] = GoColor.EMPTY;
            }
        }
        toMove = color.otherColor();
    }

    /** Collects the group of p into group; true as soon as it finds a liberty. */
    private boolean hasLiberty(GoPoint p, List<GoPoint> group) {
        group.add(p);
        for (GoPoint neighbor : neighbors(p)) {
            GoColor c = getColor(neighbor);
            if (c == GoColor.EMPTY)
                return true;
            if (c == getColor(p) && !group.contains(neighbor) && hasLiberty(neighbor, group))
                return true;
        }
        return false;
    }

    private List<GoPoint> neighbors(GoPoint p) {
        List<GoPoint> result = new ArrayList<GoPoint>();
        int x = p.getX(), y = p.getY();
        if (x > 0) result.add(GoPoint.get(x - 1, y));
        if (x < size - 1) result.add(GoPoint.get(x + 1, y));
        if (y > 0) result.add(GoPoint.get(x, y - 1));
        if (y < size - 1) result.add(GoPoint.get(x, y + 1));
        return result;
    }
}
