package cylavio.tsumego.model;

import d.Messages;

import info.Params;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cylavio.tsumego.RunTsumego;

/**
 * Deals with the problem category structure.
 * 
 */
public class CategoriesAndFiles {

  private static final String catsFile = "/info/categories";
  private static List<String> catList;
  /**
   * Entry k holds the file names for catList entry k. initCats keeps the two lists aligned by
   * removing a category whenever it adds no file list for it.
   */
  private static List<List<String>> filesInCats = new ArrayList<List<String>>();
  private static boolean listsReady = false;
  /**
   * Number of usable categories after initCats, which is also the highest valid 1-based category
   * number.
   */
  public static int catMaxNum = 0;

  public static void initCats() {
    catList = getListFromFile(catsFile); 
    String cat = "";
    int numRemoved = 0;
    // A null or empty list ends the program inside catListError, so the loop below never sees a
    // null catList.
    if (catList == null  ||  catList.size() == 0) catListError();
    // iterating is necessary for error handling:
    for (int i=0; i < catList.size(); i++) {
      cat = catList.get(i);
      if (cat.trim().length()==0) { // empty line
        Messages.log("Empty line in file \"categories\".");
        cat = catList.remove(i);
        // Stepping back makes the next pass look at the entry that slid into slot i after the
        // removal.
        i--; // compensate for the removal to get the next one
      } 
      else {
        // For category "2-captureKiller" this builds "/problems/2-captureKiller/files.txt".
        String filesTxtAdress = "/problems/"+cat+"/" + "files.txt";
        List<String> filesInCurrentCat = getListFromFile(filesTxtAdress);
        if (filesInCurrentCat == null  ||  filesInCurrentCat.size() == 0) {
          Messages.log("Category \"" + cat + "\" or file \""
              + filesTxtAdress + "\" empty or not found.");
          cat = catList.remove(i);
          i--;
        }
        else
          filesInCats.add(filesInCurrentCat);
      }
    }

    // Every line may have been dropped as blank or as having no files, which also ends the
    // program.
    if (catList.size() == 0)
      catListError();
    catMaxNum = catList.size();
    listsReady = true; // we have everything needed and it worked...
  }

  /**
   * Reads catList directly, so initCats must already have run; only getFilesForOneCategory
   * triggers loading itself.
   */
  public static String getCatListForDisplay() {
    String forDisplay = "";
    int numFiles = 0;
    for (int i = 0; i < catList.size(); i++) {
      // This counts built URLs, so a file whose URL could not be built is not included in the
      // shown count.
      numFiles = getFilesForOneCategory(i+1).size();  // category numbers are 1-based
      forDisplay += " " + catList.get(i) + "      (" + numFiles + " files)" + "\n";
    }
    return forDisplay;
  }

  public static String currentDefaultCatStr() {
    // With categoryDefault 2 this gives "2 - " followed by the second category name.
    return "" + RunTsumego.categoryDefault + " - " +
      catList.get(RunTsumego.categoryDefault-1);
  }

  public static List<URL> getFilesForOneCategory(int cat) { // 1-base
    if (!listsReady)
      initCats();

    // An out-of-range number is reported and then replaced by category 1, so a list is always
    // returned.
    if (cat < 1  ||  cat > catList.size()) {
      Messages.showMessage("Category number not in the range: " + cat +
          "\nAllowed are 1-" + catList.size() + "\nWe use category 1");
      cat = 1;
    }

    List<String> fileNames = filesInCats.get(cat-1);
    String fileAddress = "";
    List<URL> urls = new ArrayList<URL>();
    for (int i = 0; i < fileNames.size(); i++) {
      try {
        // Example: class://problems/2-captureKiller/1.sgf
        fileAddress = "class://problems/" + catList.get(cat-1) + "/" + fileNames.get(i);
        urls.add(new URL(fileAddress));
      } catch (MalformedURLException e) {
        Messages.logDetail("\nError while converting String to" +
            "URL(): \n" + fileNames.get(i) + "\n" + fileAddress + "\n" + e);
        e.printStackTrace();
      } 
    }
    return urls;
  }

  private static void catListError() {
    final String problem = "Error reading problem categories from " + Params.getStrValue("JAR_NAME") + ".jar - "
      + catsFile + "\n" +
      "\"categories\" file without usable content or no usable \"" +
      "files.txt" + "\" file.\n" +
      "As this is a serious error, we exit here.";
    Messages.showMessage(problem);

    System.exit(-1);
  }

  private static List<String> getListFromFile(String source) {
    String entries = Params.getContent(source);
    if (entries == null  || entries.length() == 0)  return null;
    // Splits on "\n" and trims each line, which also removes a trailing "\r" from CRLF files.
    // Blank lines remain as empty strings for callers to handle.
    List<String> entriesL = new ArrayList<String>(Arrays.asList(entries.split("\n")));
    for (int i=0; i<entriesL.size(); i++) {
      entriesL.set( i, entriesL.get(i).trim() ); // trim: for Windows...
    }
    return entriesL;
  }
  
} // end class
