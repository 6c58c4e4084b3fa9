/*
 * Builds the TsumegoLibrary in one of two ways: from the newline-separated URL list stored under
 * the "library" preference, or, when nothing is stored, from the files of the current category. In
 * both cases the update listener is attached only after the initial adds, so filling the library
 * writes nothing back. After that, every change re-saves the list and discards the quiz engine
 * tied to the old library.
 */
package cylavio.tsumego.model;

import java.io.IOException;
import java.net.URL;
import java.util.List;

import cylavio.tsumego.Prefs;
import cylavio.tsumego.RunTsumego;
import cylavio.tsumego.leitner.EngineFactory;

public class LibraryFactory
{
    private static int cat = RunTsumego.category;

    /**
       Read the library of tsumego problems from the Preferences 
       database; if that library doesn't exist, create one.
    */
    public static TsumegoLibrary restoreLibrary()
    {
	String savedLibrary = Prefs.get("library");
	if (savedLibrary == null || savedLibrary.trim().equals("")) {
	    return createLibrary();
	} else {
	    final TsumegoLibrary library = new TsumegoLibrary();
	    // String.split drops the trailing empty string left by the final newline that
	    // serializeResources appends.
	    for (String url : savedLibrary.split("\\n")) {
		try {
		    library.addResource(new URL(url));
		} catch (IOException e) {
		    // MalformedURLException is a kind of IOException, so a single bad stored URL aborts
		    // the whole restore.
		    throw new RuntimeException(e);
		}
	    }
	    library.addListener(new UpdateListener() {
		    public void update() {
			saveLibrary(library);
		    }
		});
	    return library;
	}
    }
		    

    private static TsumegoLibrary createLibrary()
    {
	TsumegoLibrary library = new TsumegoLibrary();

	List<URL> problems = CategoriesAndFiles.getFilesForOneCategory(RunTsumego.category);
	for (int i = 0; i < problems.size(); i++) {
	    library.addResource(problems.get(i));
	}

	// The new list is stored right away, because no listener was attached while the resources were
	// being added.
	saveLibrary(library);
	library.addListener(new UpdateListener() {
		public void update() {
		    saveLibrary(library);
		}
	    });
	return library;
    }


   private static String serializeResources(List<URL> urlL) {
    StringBuilder buf = new StringBuilder();
    for (URL url : urlL) {
      buf.append(url.toExternalForm());
      buf.append('\n');
    }
    return buf.toString();
  }

  private static void saveLibrary(TsumegoLibrary library) {
    EngineFactory.deleteEngine(); // the engine is tied to a specific library
    String libValue = serializeResources(library.getResources());
    Prefs.put("library", libValue);
  }
  
  public static void deleteLibrary() { // helper method
    Prefs.remove("library");
  }
  
} // end class
