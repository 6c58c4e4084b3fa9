// Stand-in for GoGui (net.sf.gogui), which no reachable registry serves: only what this program calls.
package net.sf.gogui.go;

/** The colour of a point or of the side to move. */
public enum GoColor {
    BLACK, WHITE, EMPTY;

    /** BLACK for WHITE and the reverse; EMPTY stays EMPTY. */
    public GoColor otherColor() {
        return this == BLACK ? WHITE : this == WHITE ? BLACK : EMPTY;
    }
}
