// Stand-in for GoGui (net.sf.gogui), which no reachable registry serves: a plain drawing of the grid and the stones.
package net.sf.gogui.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JComponent;

import net.sf.gogui.go.GoColor;
import net.sf.gogui.go.GoPoint;

/** Shows a board of the given size with the stones set on it; the top row is drawn first. */
public class GuiBoard extends JComponent {

    private static final int FIELD = 26;

    private final int size;
    private final GoColor[][] colors;

    public GuiBoard(int size, boolean fastPaint) {
        this.size = size;
        colors = new GoColor[size][size];
        setPreferredSize(new Dimension((size + 1) * FIELD, (size + 1) * FIELD));
    }

    void setColor(GoPoint p, GoColor color) {
        colors[p.getX()][p.getY()] = color;
    }

    @Override
    protected void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g;
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setColor(new Color(220, 179, 92));
        g2.fillRect(0, 0, getWidth(), getHeight());
        g2.setColor(Color.BLACK);
        int first = FIELD, last = size * FIELD;
        for (int i = 1; i <= size; ++i) {
            g2.drawLine(first, i * FIELD, last, i * FIELD);
            g2.drawLine(i * FIELD, first, i * FIELD, last);
        }
        int r = FIELD / 2 - 1;
        for (int x = 0; x < size; ++x) {
            for (int y = 0; y < size; ++y) {
                if (colors[x][y] != GoColor.BLACK && colors[x][y] != GoColor.WHITE)
                    continue;
                int cx = (x + 1) * FIELD, cy = (size - y) * FIELD;
                g2.setColor(colors[x][y] == GoColor.BLACK ? Color.BLACK : Color.WHITE);
                g2.fillOval(cx - r, cy - r, 2 * r, 2 * r);
                g2.setColor(Color.BLACK);
                g2.drawOval(cx - r, cy - r, 2 * r, 2 * r);
            }
        }
    }
}
