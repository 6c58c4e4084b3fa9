// Stand-in for GoGui (net.sf.gogui), which no reachable registry serves: only what this program calls.
package net.sf.gogui.gui;

import net.sf.gogui.go.Board;
import net.sf.gogui.go.GoPoint;

public final class GuiBoardUtils {

    private GuiBoardUtils() {
    }

    /** Copies the stones of board into guiBoard and repaints it. */
    public static void updateFromGoBoard(GuiBoard guiBoard, Board board, boolean showToMove) {
        for (int i = 0; i < board.getNumberPoints(); ++i) {
            GoPoint p = board.getPoint(i);
            guiBoard.setColor(p, board.getColor(p));
        }
        guiBoard.repaint();
    }
}
