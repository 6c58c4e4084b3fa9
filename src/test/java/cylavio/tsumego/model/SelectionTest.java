/*
 * Checks that changing the problem selection restarts the quiz and is persisted. After one answer,
 * a working copy of the library gains category 3 and an own SGF file and loses 1-easy/1.sgf. The
 * copy is applied with refreshResources, resetModel restarts the quiz on it, and a freshly
 * restored library must list exactly the new selection.
 */
package cylavio.tsumego.model;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import cylavio.tsumego.TestSupport;
import cylavio.tsumego.leitner.EngineFactory;

/** "Change selection" as TsumegoLibraryWindow joins the library, LibraryFactory and the model. */
class SelectionTest {

    @Test
    void aChangedSelectionRestartsTheQuizAndIsKept(@TempDir Path folder) throws Exception {
        TestSupport.freshStart(1);
        TsumegoLibrary library = LibraryFactory.restoreLibrary();
        TsumegoModel model = new TsumegoModel(EngineFactory.restoreEngine(library), library);
        // One right answer comes first, so the reset has progress to clear.
        model.tryTsumego(Status.valueOf(model.getCurrPathStatus()));
        model.switchCard();

        Path own = folder.resolve("own.sgf");
        // This is a small game record with one setup position and one move. It is written to a
        // temporary folder and added by its file URL.
        Files.writeString(own, "(;GN[Own]GC[black inside]C[dead]AB[aa]AW[ba][bb];B[]C[dead])");
        // Edits go to this copy; the library itself changes only at refreshResources.
        TsumegoLibrary workingCopy = new TsumegoLibrary();
        workingCopy.getResources().addAll(library.getResources());
        workingCopy.addResources(3);
        workingCopy.addResource(own.toUri().toURL());
        workingCopy.removeResource(new URL("class://problems/1-easy/1.sgf"));
        library.refreshResources(workingCopy);
        model.resetModel(library);

        // 1-easy/2.sgf has 2 positions, 3-hard 4 + 4, own.sgf 2
        assertEquals(12, model.getProblemCount());
        assertEquals(12, model.getUnseenSize());
        assertEquals(0, model.getQEngine().trysTotal);
        List<URL> selection = List.of(new URL("class://problems/1-easy/2.sgf"),
            new URL("class://problems/3-hard/1.sgf"), new URL("class://problems/3-hard/2.sgf"), own.toUri().toURL());
        // Restoring reads the saved selection back, in this order: 1-easy/2, the two 3-hard files,
        // then the own file.
        assertEquals(selection, LibraryFactory.restoreLibrary().getResources());
    }
}
