package cylavio.tsumego.model;

import static net.sf.gogui.go.GoColor.BLACK;
import static net.sf.gogui.go.GoColor.WHITE;

import d.Messages;

import cylavio.sgfast.common.SGFNode;

import net.sf.gogui.go.Board;
import net.sf.gogui.go.GoColor;
import net.sf.gogui.go.GoPoint;

/**
   Routines for processing a {@link Board} object.
*/
public class BoardUtils    
{
    // 19x19 board is needed for parsing SGF coordinates
    private static final int SIZE = 19;

    /** Get the board for this path. */
    public static Board getBoard(TsumegoPath path)
    {
	// Setup stones (AW, then AB) go down first, then each path component picks a child index and
	// plays that node's move. Only the last node on the path decides the pass flag; an empty path
	// leaves the flag as it was.
	SGFNode node = path.getRoot();
	Board board = new Board(SIZE);
	for (String point : node.getProperty("AW"))
	    board.play(parsePoint(point), WHITE);
	for (String point : node.getProperty("AB"))
	    board.play(parsePoint(point), BLACK);
	for (Integer i : path.getPathComponents()) {
	    node = node.getChildren().get(i);
	    if (node.getProperties().containsKey("B")) {
		GoPoint p = parsePoint(node.getPropertyValue("B"));
		if (p != null) {
		    board.play(p, BLACK);
		    path.setNodeIsPass(false);
		} else
		    path.setNodeIsPass(true);
	    } else {
		// Any node without a "B" property is read as a White move.
		GoPoint p = parsePoint(node.getPropertyValue("W"));
		if (p != null) {
		    board.play(p, WHITE);
		    path.setNodeIsPass(false);
		} else
		    path.setNodeIsPass(true);
	    }
	}
	return board;
    }

    /** Calculate a 64 bit hash for this board. */
    public static long hash(Board board) {
	// This computes hash = hash * 33 + code for each point, where the code is 2 for black, 1 for
	// white and 0 for empty, starting from 5381. Overflow wraps silently.
	long hash = 5381;
	for (int i = 0; i < board.getNumberPoints(); ++i) {
	    GoColor color = board.getColor(board.getPoint(i));
	    if (color == BLACK)
		hash = ((hash << 5) + hash) + 2;
	    else if (color == WHITE)
		hash = ((hash << 5) + hash) + 1;
	    else
		hash = ((hash << 5) + hash) + 0;
	}

	// And invert it to indicate whose turn it is.
	if (board.getToMove() == WHITE)
	    hash = -hash;
	// With White to move the value is negated, so the same stones with the other side to move get
	// a different key. Long.MIN_VALUE and 0 are their own negation.
	return hash;
    }

    private static GoPoint parsePoint(String s) {
	s = s.trim().toLowerCase();
	if (s.equals("")) // Empty coordinates indicate a pass move
	    return null;
	// Only two-letter coordinates pass this check, after trimming and lower-casing, so "TT" is
	// also a pass.
	if (s.length() != 2)
	    throw new RuntimeException("Invalid coordinates: " + s);
	if (s.equals("tt"))   // "tt" is the pass
	    return null;
	int x = s.charAt(0) - 'a';
	// SGF rows count from the top, so y is flipped. For example, "ab" gives x = 0 and y = 19 - 1 -
	// 1 = 17.
	int y = (SIZE - (s.charAt(1) - 'a') - 1);

	if (x >= 0 && x < SIZE && y >= 0 && y < SIZE) {
	    return GoPoint.get(x, y);
	} // If the x and y are beyond the size of the board indicates a pass move.
	else if (x == SIZE && y == -1) {
	    Messages.log(""); // Message for testers
	    System.err.println("Non-standard pass move encoding: " + s);
	    return null;
	} else {
	    throw new RuntimeException("Invalid coordinates: " + s);
	}
    }
}
