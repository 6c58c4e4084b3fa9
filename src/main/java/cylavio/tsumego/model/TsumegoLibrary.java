/*
 * Holds a list of SGF resource URLs and a map of every tsumego path read from them, keyed by board
 * position and pass flag. Adding a URL parses its SGF, replays each path on a board to compute the
 * key, and stores the path under it. Removing URLs changes only the list; updatePaths rebuilds the
 * map from the current list. Changes call fireUpdate so that listeners can persist the list, and a
 * file that cannot be opened ends the program.
 */
package cylavio.tsumego.model;

import d.Messages;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cylavio.sgfast.common.SGFNode;
import cylavio.sgfast.parser.SGFReader;
import cylavio.tsumego.RunTsumego;

/**
 * A collection of Tsumego resources. This class is responsible for reading 
 * Tsumegos from SGF and extracting Tsumego paths.
 */
public class TsumegoLibrary extends UpdateListenable {

  private List<URL> resources = new ArrayList<URL>();
  /**
   * The key is "<hash>;<pass>", for example "-12345;false". Paths that reach the same position
   * with the same pass flag share a key, so a later one replaces an earlier one.
   */
  private Map<String, TsumegoPath> paths = new HashMap<String, TsumegoPath>();

  public TsumegoLibrary() {
  } 
  
  /**
   * Gets the Resources used by this Library.
   * 
   * @return the internal list of Resources; this can be modified by clients to
   *         change the library
   */
  public List<URL> getResources() {
    return resources;
  }
  
  public void addResource(URL resource) {
    // A duplicate URL is not listed twice, but its paths are still read and put below, which only
    // overwrites equal keys.
    if (!resources.contains(resource)) {
      resources.add(resource);
    } else {
      Messages.showMessage(" File:\n"  + getNiceName(resource) 
          + "\nis already in our library.");
      RunTsumego.addFileError = true;
    }
    for (TsumegoPath path: getPaths(resource)) {
      // getBoard also sets the path's pass flag, so it must run before getNodeIsPass is read on
      // the next line.
      long hash = BoardUtils.hash(BoardUtils.getBoard(path));
      String keyString = ""+hash+";"+path.getNodeIsPass();
      paths.put(keyString, path);
    }
    fireUpdate();
  }

  public void addResources(int cat) {
    List<URL> problems = CategoriesAndFiles.getFilesForOneCategory(cat);
    for (int i = 0; i < problems.size(); i++) {
      addResource(problems.get(i));
    }
  }
  
  public void refreshResources(TsumegoLibrary freshURLs) {
    // Afterwards both libraries share one list object. No update is fired and the paths map is
    // left unchanged.
    resources = freshURLs.getResources();
  }
    
  public void removeAllResources() {
    resources.clear();
    fireUpdate();
  }

  public void removeResource(URL resource) {
    resources.remove(resource);
    fireUpdate();
  }
  
  // 2-problems/1-easy/504.sgf 
  private List<TsumegoPath> getPaths(URL resource) {
   // The stream is decoded as UTF-8 and closed by try-with-resources.
   try (BufferedReader in = new BufferedReader(new InputStreamReader(resource.openStream(), "UTF-8"))) {
      return getPaths(in, resource);
    } catch (IOException e) {
      Messages.showMessage("There is a problem with a file: \n" + getNiceName(resource) +
          "\n" + "Did you move, rename or delete a relevant file?");
      Messages.log("\nMissing file or similar:\n" + getNiceName(resource) +
          "\nMoved? Deleted? Renamed?" + "\n");
      e.printStackTrace();
      System.exit(-1);
      // This line is never reached after System.exit, but Java still requires a return value here.
      return null;
    } catch (NullPointerException e) {
      Messages.showMessage("This shouldn't happen: missing file or similar:\n" +
        getNiceName(resource) + "\n Moved? Deleted? Renamed?");
      Messages.log("\nMissing file or similar:\n" + getNiceName(resource) +
          "\nMoved? Deleted? Renamed?" + "\n");
      e.printStackTrace();
      System.exit(-1);
      return null;
    }
  }  
  
  private List<TsumegoPath> getPaths(Reader reader, URL resource) {
    try {
      SGFReader sgf = new SGFReader(reader, resource);
      SGFNode root = sgf.parse();
      // Yields one path per node from the root downward, without going below a node whose C
      // comment is not a valid Status.
      return TsumegoPath.from(root);
    } catch (IOException e) {
      Messages.showMessage("There is a problem with a file: \n" + e.getLocalizedMessage());
      throw new RuntimeException(e);
    }
  }
  
  /** Returns the combined set of Tsumego paths for this library. */
  public Collection<TsumegoPath> getPaths() {
    return paths.values();
  }

  private String resToString() {
   String retStr = "";
   for (URL url: getResources()) retStr += (url.toString() + "\n");
   return retStr; 
  }
    
  /** Update the combined set of path. */
  public void updatePaths() {
    // Without clearing, paths from resources removed since the last rebuild would stay in the map.
    paths.clear(); // needed
    for (URL url: getResources()) {
      for (TsumegoPath path: getPaths(url)) {
        long hash = BoardUtils.hash(BoardUtils.getBoard(path));
        String keyString = ""+hash+";"+path.getNodeIsPass();
        paths.put(keyString, path);
      }
      // Listeners are notified once per resource, and not at all when the resource list is empty.
      fireUpdate();
    }
  }
  
  @Override
  public String toString() {
    return resToString() + "\n\n" + getPaths();
  }
  
  /** Helper method for short(er) file names
   *  URL.getFile() doesn't work. */
  public static String getNiceName(URL url) {
    String niceName = url.toString(); // e.g. for a preset problem
    if (niceName.startsWith("class")) {
      niceName = niceName.replace("class://problems/", "");
    }
    else {
      try {
        niceName = url.toURI().getSchemeSpecificPart();
      } catch (Exception e) {
        Messages.logDetail(e.getLocalizedMessage() +  "\nCannot get a nice name from\n" + url);
        return url.toString();
      }
      if (OSisWin()) { // Example file:/D:/other/all.names.txt
        // For example, "file:/D:/other/all.names.txt" has the part "/D:/other/all.names.txt",
        // which becomes "D:\other\all.names.txt".
        niceName = niceName.substring(1).replace('/','\\');
      }
    }
    return niceName;
  }
  
  private static boolean OSisWin() {
    return (System.getProperty("os.name").toLowerCase().startsWith("windows"));    
  }
  
  /** Returns the path with this problem name and these path components, or null.
   */
  public TsumegoPath getPath(String name, Integer[] path) {
    for (TsumegoPath tsumegoPath: getPaths()) {
      // Arrays.asList compares the components element by element, so equal offsets stored in
      // different arrays still match.
      if (tsumegoPath.getProblemName().equals(name) &&
          Arrays.asList(tsumegoPath.getPathComponents()).equals(Arrays.asList(path)))
        return tsumegoPath;
    }
    return null;
  }  
}
