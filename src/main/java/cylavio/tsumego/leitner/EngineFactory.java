package cylavio.tsumego.leitner;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import cylavio.leitner.QuizEngine;
import cylavio.tsumego.Prefs;
import cylavio.tsumego.model.TsumegoLibrary;
import cylavio.tsumego.model.TsumegoPath;

/**
 * Saves the quiz engine in the Preferences and restores it for a library. A card is saved as a
 * line "deck TAB path components TAB problem name"; the unseen cards are those not saved.
 */
public class EngineFactory
{
    private static final String ENGINE_KEY = "engine";

    private EngineFactory() {
    }

    /**
     * The saved engine for this library, or a new one with all of its paths unseen. Paths that
     * the saved state lacks start unseen.
     */
    public static QuizEngine<TsumegoPath> restoreEngine(TsumegoLibrary library)
    {
	QuizEngine<TsumegoPath> engine = new QuizEngine<TsumegoPath>();
	Set<TsumegoPath> placed = new HashSet<TsumegoPath>();
	for (String line : Prefs.get(ENGINE_KEY).split("\n")) {
	    String[] fields = line.split("\t", 3);
	    if (fields.length < 3)
		continue;
	    TsumegoPath path = library.getPath(fields[2], parseComponents(fields[1]));
	    if (path != null && placed.add(path))
		engine.addCard(path, Integer.parseInt(fields[0]));
	}
	for (TsumegoPath path : library.getPaths()) {
	    if (!placed.contains(path))
		engine.addCard(path, QuizEngine.UNSEEN);
	}
	engine.trysTotal = Prefs.getInt("trystotal", 0);
	engine.wrongTotal = Prefs.getInt("wrongtotal", 0);
	engine.rightOnFirstTryTotal = Prefs.getInt("rightonfirsttrytotal", 0);
	return engine;
    }

    public static void saveEngine(QuizEngine<TsumegoPath> engine, TsumegoLibrary library)
    {
	StringBuilder buf = new StringBuilder();
	for (int deck = 0; deck < 2; deck++) {
	    for (TsumegoPath path : engine.getDeck(deck)) {
		String components = Arrays.toString(path.getPathComponents());
		buf.append(deck).append('\t')
		    .append(components, 1, components.length() - 1).append('\t')
		    .append(path.getProblemName()).append('\n');
	    }
	}
	Prefs.put(ENGINE_KEY, buf.toString());
	Prefs.putInt("trystotal", engine.trysTotal);
	Prefs.putInt("wrongtotal", engine.wrongTotal);
	Prefs.putInt("rightonfirsttrytotal", engine.rightOnFirstTryTotal);
    }

    /** Forgets the saved engine, so the next restore starts fresh with zero counters. */
    public static void deleteEngine()
    {
	Prefs.remove(ENGINE_KEY);
	Prefs.remove("trystotal");
	Prefs.remove("wrongtotal");
	Prefs.remove("rightonfirsttrytotal");
    }

    /** "0, 1" gives {0, 1}, "" the root's empty path */
    private static Integer[] parseComponents(String components)
    {
	if (components.isEmpty())
	    return new Integer[0];
	return Arrays.stream(components.split(", ")).map(Integer::valueOf).toArray(Integer[]::new);
    }
}
