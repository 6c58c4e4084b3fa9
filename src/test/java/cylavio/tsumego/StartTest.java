/*
 * Runs the program's main class in a separate headless JVM with one argument and checks its exit
 * code, its output and the preferences it leaves on disk. Each test starts from cleared
 * preferences with category 1 and a normalexit flag of "true", so a run that removes the flag can
 * be seen.
 */
package cylavio.tsumego;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.prefs.Preferences;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import cylavio.tsumego.model.LibraryFactory;

/**
 * Starts the program as a user does, in a JVM of its own that shares the test's preferences.
 * Without a display, a start that gets past the command line ends at the main window.
 */
class StartTest {

	private Preferences prefs;

	@BeforeEach
	void start() throws Exception {
		prefs = TestSupport.freshStart(1);
		LibraryFactory.restoreLibrary();
		prefs.put("normalexit", "true");
	}

	private String run(String arg, int expectedExit) throws Exception {
		// Writes this JVM's preferences to disk, where the child JVM reads them.
		prefs.flush();
		String classes = Path.of(RunTsumego.class.getProtectionDomain().getCodeSource().getLocation().toURI()).toString();
		// Headless, so a run past the command line stops at the main window; the shared
		// preferences root gives both JVMs one store.
		Process process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
		    "-Djava.awt.headless=true", "-Djava.util.prefs.userRoot=" + System.getProperty("java.util.prefs.userRoot"),
		    "-cp", classes, RunTsumego.class.getName(), arg).redirectErrorStream(true).start();
		// All output, with errors merged in, is read before waitFor, so a full pipe cannot stall
		// the child.
		String output = new String(process.getInputStream().readAllBytes());
		assertEquals(expectedExit, process.waitFor(), output);
		return output;
	}

	/** A preference as the other JVM left it on disk (this JVM's sync does not reread it). */
	private static String saved(String key) throws Exception {
		// The path assumes the JDK's file-based preferences layout under the configured userRoot.
		Path file = Path.of(System.getProperty("java.util.prefs.userRoot"), ".java/.userPrefs/cylavio/tsumego/prefs.xml");
		Matcher entry = Pattern.compile("key=\"" + key + "\" value=\"([^\"]*)\"").matcher(Files.readString(file));
		return entry.find() ? entry.group(1) : null;
	}

	@Test
	void helpListsTheCategoriesAndEndsAsANormalExit() throws Exception {
		String output = run("-h", 0);
		assertTrue(output.contains("1 ... 3 ... preselect category"), output);
		assertEquals("true", saved("normalexit"));
	}

	@Test
	void aCategoryNumberStartsFreshOnThatCategory() throws Exception {
		// Exit code 1 means the run reached the main window; the saved library must then hold only
		// category 2 files.
		run("2", 1);
		String library = saved("library0");
		assertTrue(library.contains("class://problems/2-medium/1.sgf") && !library.contains("1-easy"), library);
		assertNull(saved("normalexit"));
	}

	@Test
	void anInvalidCategoryFallsBackToTheDefault() throws Exception {
		// Only categories 1 to 3 exist, so argument 4 must fall back to this default of 3.
		prefs.putInt("defaultcategory", 3);
		String output = run("4", 1);
		assertTrue(output.contains("We got: 4; we use the default: 3"), output);
		assertTrue(saved("library0").contains("3-hard"));
	}

	@Test
	void debugSwitchesDebugModeOn() throws Exception {
		assertTrue(run("-debug", 1).contains("DEBUG: true"));
	}

	@Test
	void resetRemovesTheSavedPreferences() throws Exception {
		Prefs.put("dosound", "false");
		RunTsumego.setLastDir("/tmp");
		Prefs.putSht("lookandfeelcrossplatform", "true");
		prefs.putInt("trystotal", 7);
		run("-reset", 1);
		assertNull(saved("dosound0"));
		assertNull(saved("lastdirectory"));
		assertNull(saved("lookandfeelcrossplatform"));
		assertNull(saved("trystotal"));
	}

	@Test
	void windowDesignToggleIsRemembered() {
		// Runs in this JVM: two toggles must flip the stored value, whatever the first one set.
		RunTsumego.prefsToggleLookAndFeel();
		boolean first = Boolean.parseBoolean(Prefs.get("lookandfeelcrossplatform", null));
		RunTsumego.prefsToggleLookAndFeel();
		assertEquals(Boolean.toString(!first), Prefs.get("lookandfeelcrossplatform", null));
	}
}
