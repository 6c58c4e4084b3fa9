package cylavio.tsumego.model;

import static net.sf.gogui.go.GoColor.BLACK;
import static net.sf.gogui.go.GoColor.WHITE;

import d.Messages;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cylavio.sgfast.common.SGFNode;
import cylavio.tsumego.RunTsumego;

import net.sf.gogui.go.GoColor;

/**
   A path in an SGF tree, from the root to a given node. The path is specified by
   a sequence of offsets: an offset is the index of the child node to choose.
*/
public class TsumegoPath
{
    
    private SGFNode root;
    private Integer[] path;
    /**
     * -1 means not computed yet.
     */
    private int maxDepth = -1;
    private Status status;
    /**
     * BoardUtils.getBoard writes this flag, so it reflects the last node only after a board has
     * been built for this path.
     */
    private boolean nodeIsAPass = false;
    
    public TsumegoPath(SGFNode root, Integer[] path, Status status) {
        this.root = root;
        this.path = path;
        this.status = status;
    }
    
    public SGFNode getRoot() {
        return root;
    }

    /** Shouldn't be restricted to passes, e.g. a "set stone" node. 
     *  TODO: should be in the "SGFNode"
     */
    public boolean getNodeIsPass() {
      return nodeIsAPass;
    }
    
    public void setNodeIsPass(boolean isPass) {
      nodeIsAPass = isPass;
    }
    
    public Integer[] getPathComponents() {
        // This returns the internal array, so changes by callers alter the path.
        return path;
    }
    
    public int getDepth() {
        return path.length;
    }
    
    public int getMaxDepth() {
      // Computed once by enumerating every path from the root. If the tree yields no paths, it
      // stays -1 and is recomputed on each call.
      if (maxDepth == -1) {
        for (TsumegoPath path: from(root)) {
          if (path.getDepth() > maxDepth) maxDepth = path.getDepth();
        }
      }
      return maxDepth;
    }
    
    public String getGN() {
      return getProblemName();
    }
    
    /** The SGF game name (GN) of the problem. */
    public String getProblemName() {
      String retStr = root.getPropertyValue("GN");
      if (retStr.trim().equals("")) retStr = "SGF GameName (GN[...]) not set";
      return retStr;
    }
    
    public String getPL() { 
       String val = root.getPropertyValue("PL");
       if (val == null) val = "";
       return val.toUpperCase().trim(); 
    }
    
    public String getGC() {
      String val = root.getPropertyValue("GC");
      if (val == null) val = "";
      return val.trim(); 
    }

    public String getSZ() {
      return root.getPropertyValue("SZ"); 
    }
    
    public Status getStatus() {
        return status;
    }
    
    /** Reads the color of the enclosed stones from GC; assumes black if not defined. */
    public boolean isBlackInside() {
      // This is an exact, case-sensitive match after trimming. Any other value shows the message
      // on every call and counts as black inside.
      if (getGC().equals("black inside")) return true;
      if (getGC().equals("white inside")) return false;
      Messages.showMessage("Color of enclosed stones not defined (e.g. GC[black inside] ). " +
          "\nNo additional text! \nUse an SGF editor, e.g. CGoban, MultiGo " +
          "or a text editor for that. \nWe assume \"black inside\". \n" +
          " TEST: " + root.getPropertyValue("GN") + "\n" + "To do: file name here");
      return true;
    }
  
    /** Infer the player who has to move at this tsumego path. */
    public GoColor getToMove() {
      // Parity of depth decides the mover. With black inside, depth 0 gives Black and depth 1
      // gives White; with white inside it is the reverse.
      if (isBlackInside()) {
        return this.path.length % 2 == 0 ? BLACK : WHITE; }
      else 
        return this.path.length % 2 == 0 ? WHITE : BLACK;
    }

    public String toString() {
      return Arrays.asList(path) + ", " + status;
    }
    
    /** Same as toString, but useful for all properties of TsumegoPath */
    public String tsgoPathToString() {
      return root.toString() + ", {" + toString() + "}" ;
    }

    /**
     * Pre-order enumeration. Every node with a valid status yields one path, and the root's path
     * is empty.
     */
    public static List<TsumegoPath> from(SGFNode root) {
        List<TsumegoPath> paths = new ArrayList<TsumegoPath>();
        populatePaths(root, root, new ArrayList<Integer>(), paths);
        return paths;
    }
    
  private static void populatePaths(SGFNode root, SGFNode node, List<Integer> currentPath,
      List<TsumegoPath> paths) {
    String comment = node.getPropertyValue("C");
    Status result = null;
    try {
      // A null comment is replaced by text that matches no status, so it takes the error route.
      if (comment == null) comment = "no comment or too many comments for node";
      // Node.getPropertyValue can return null.
      result = Status.valueOf(comment.trim().toUpperCase().replace(' ', '_'));
    } catch (Exception e) {
      RunTsumego.addFileError = true;
      // e.g. java.lang.IllegalArgumentException: No enum const class cylavio.tsumego.TsumegoFrameClass$$Status.STATUS
      String msg = "IllegalArgumentException: text in comment is not a valid status for this program." +
          "\nAllowed are: alive, dead, unsettled, black ko, white ko, sente seki," +
          "\n  gote seki (with no additional text). \nFile: (To do: file name with path here)" +
          "\n  TEST: " +
          root.getPropertyValue("GN") + "\n" + "Found:\n" + comment + "\n" + 
          e.getMessage() + "\n" + e.getCause() + "\n";
      Messages.log(msg);
      Messages.showMessage(msg);
      // Returning before recursing drops the whole subtree under a node with a bad status.
      return;
    }
    paths.add(new TsumegoPath(root, currentPath.toArray(new Integer[] {}), result));
    List<SGFNode> children = node.getChildren();
    for (int index = 0; index < children.size(); ++index) {
      // Each child gets its own copy of the path, so siblings never share one list.
      List<Integer> childPath = new ArrayList<Integer>(currentPath);
      childPath.add(index);
      populatePaths(root, children.get(index), childPath, paths);
    }
  }
}
