/*
 * Builds paths from small SGF problems and checks the boards, sides to move and statuses they
 * yield, including a capture, a pass and a node dropped for an unreadable status.
 */
package cylavio.tsumego.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.StringReader;
import java.util.List;

import org.junit.jupiter.api.Test;

import cylavio.sgfast.parser.SGFReader;
import cylavio.tsumego.RunTsumego;

import net.sf.gogui.go.Board;
import net.sf.gogui.go.GoColor;
import net.sf.gogui.go.GoPoint;

class BoardAndPathTest {

    private static List<TsumegoPath> paths(String sgf) throws IOException {
        return TsumegoPath.from(new SGFReader(new StringReader(sgf), null).parse());
    }

    @Test
    void aCaptureInAVariationRemovesTheStonesFromBoardAndHash() throws IOException {
        // Black stands at aa and ca, white at ba; B[bb] takes ba's last liberty, with the board
        // edge closing its fourth side. The asserts map SGF aa to GoPoint (0, 18), so ba is (1,
        // 18) and bb is (1, 17).
        List<TsumegoPath> paths = paths("(;GC[black inside]C[alive]AB[aa][ca]AW[ba];B[bb]C[alive])");
        Board board = BoardUtils.getBoard(paths.get(1));
        assertEquals(GoColor.BLACK, board.getColor(GoPoint.get(0, 18)));
        assertEquals(GoColor.EMPTY, board.getColor(GoPoint.get(1, 18)));
        Board expected = new Board(19);
        expected.play(GoPoint.get(0, 18), GoColor.BLACK);
        expected.play(GoPoint.get(2, 18), GoColor.BLACK);
        expected.play(GoPoint.get(1, 17), GoColor.BLACK);
        // A board built by plain plays without the white stone must hash the same, so the capture
        // also leaves the hash.
        assertEquals(BoardUtils.hash(expected), BoardUtils.hash(board));
    }

    @Test
    void aPassAsksTheSamePositionWithTheOtherSideToMove() throws IOException {
        List<TsumegoPath> paths = paths("(;GC[white inside]C[unsettled]AB[aa]AW[ba];W[]C[unsettled])");
        // The root has white to move; after the pass W[], black moves on an unchanged board.
        assertEquals(GoColor.WHITE, paths.get(0).getToMove());
        assertEquals(GoColor.BLACK, paths.get(1).getToMove());
        long rootHash = BoardUtils.hash(BoardUtils.getBoard(paths.get(0)));
        assertEquals(rootHash, BoardUtils.hash(BoardUtils.getBoard(paths.get(1))));
        assertTrue(paths.get(1).getNodeIsPass());
    }

    @Test
    void aNodeWithoutAValidStatusIsDroppedWithItsSubtree() throws IOException {
        RunTsumego.addFileError = false;
        // C[maybe] is no status, so B[cc] and its child W[dd] are dropped; the root and the pass
        // with " black ko " remain, the spaces tolerated.
        List<TsumegoPath> paths = paths("(;GC[black inside]C[alive]AB[aa]AW[ba]"
            + "(;B[cc]C[maybe];W[dd]C[dead])(;B[]C[ black ko ]))");
        assertEquals(2, paths.size());
        assertEquals(Status.BLACK_KO, paths.get(1).getStatus());
        assertTrue(RunTsumego.addFileError);
    }
}
