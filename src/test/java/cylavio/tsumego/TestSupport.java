package cylavio.tsumego;

import java.net.URL;
import java.util.prefs.Preferences;

import cylavio.tsumego.model.CategoriesAndFiles;
import cylavio.tsumego.url.ClassLoaderURLFactory;

/** Prepares a test as main prepares a start: "class" URLs, categories, and empty preferences. */
public class TestSupport {

	private static boolean started = false;

	public static Preferences freshStart(int category) throws Exception {
		if (!started) {
			URL.setURLStreamHandlerFactory(new ClassLoaderURLFactory());
			CategoriesAndFiles.initCats();
			started = true;
		}
		Preferences prefs = Preferences.userNodeForPackage(Prefs.class);
		prefs.clear();
		RunTsumego.category = category;
		return prefs;
	}
}
