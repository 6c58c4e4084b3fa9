package cylavio.tsumego.model;

import d.Messages;

import info.Params;

import java.awt.Toolkit;

import cylavio.leitner.QuizEngine;
import cylavio.tsumego.RunTsumego;
import cylavio.tsumego.leitner.EngineFactory;

import net.sf.gogui.go.Board;
import net.sf.gogui.go.GoColor;

/**
 * Holds quiz state for the current card: it checks answers, counts retries and moves cards in the
 * engine.
 */
public class TsumegoModel extends Listenable<TsumegoListener>
{    
    private String successStr = "new";
    private QuizEngine<TsumegoPath> engine;
    // the active library
    private TsumegoLibrary library;
    // the path that the view is displaying 
    private TsumegoPath currentPath; 
    private int gotWrongCount = 0;
    private boolean finishHere = false;
    /**
     * The retry limit is fixed when the class loads, using the debug value when RunTsumego.debug
     * is set.
     */
    public static final int retrysOnWrong = RunTsumego.debug ? 
      Params.getIntValue("MAX_TRYS_DEBUG") : Params.getIntValue("MAX_TRYS");
    private int trysLeftCount = retrysOnWrong;
    public boolean libraryChanged = false;
    
    private int dePromote = 0; // within this class only 1 higher level, -1 lower level, 0 stays
  
    public TsumegoModel(QuizEngine<TsumegoPath> engine, TsumegoLibrary library) {
      this.engine = engine;
      this.library = library;
      // The first card is taken at once. It can be null, which switchCard only reports.
      currentPath = engine.getCard();
    }

    protected void notify(TsumegoListener listener) {
        listener.modelChanged();
    }
    
    public void resetModel(TsumegoLibrary library) {
      this.library = library;
      // Paths are rebuilt before the engine is restored, so restoreEngine gets the new library's
      // paths.
      getLibrary().updatePaths();
      // DECK_CHANGE we want to delete engine asap:
      EngineFactory.deleteEngine();
      engine = EngineFactory.restoreEngine(getLibrary());
      currentPath = engine.getCard();
      finishHere = false;
      gotWrongCount = 0;
    }
    
    private void pathIsNull() {
      Toolkit.getDefaultToolkit().beep();
      Messages.logDetail("Huston, we have a problem: \"currentPath == null\"\n"
          + "Please change the library (or possibly just reset the statistics)");      
    }
    
    public void switchCard() {
      // A null path only beeps and logs, and execution goes on.
      if (currentPath == null) pathIsNull();
      // dePromote is set by tryTsumego and not reset here. Each switch should therefore follow an
      // answer, or the same move is applied again.
      if (dePromote == -1) { // old card demoted or already in learned deck 
        // Once the unseen cards are done, a card finally answered right is promoted instead of
        // demoted.
        if (finishHere)
          engine.promote(currentPath);
        else
          engine.demote(currentPath);
        currentPath = engine.getCard();
      }
      else if (dePromote == 1) { // old card promoted
        engine.promote(currentPath);
        currentPath = engine.getCard(); 
      }
      else if (dePromote == 0)
        ; // card stays: nothing to do
      
      // DECK_CHANGE we want to write asap (but only if another card is shown next...):
      if (!getEngineAllDone())
          EngineFactory.saveEngine(engine, library);
      notifyListeners();
    }
    
    /**
     * Right on the first try promotes the card (1), and right after misses demotes it (-1). For
     * wrong answers with limit 3: one miss leaves 2 tries and the card stays (0), while the third
     * miss resets the counts and demotes it. currentPath must not be null.
     */
    public void tryTsumego(Status status) {
      engine.trysTotal++;
      if (currentPath.getStatus() == status) {
        if (gotWrongCount > 0) {
          if (engine.unseenDone)  // very simple system...
            finishHere = true;    // Could be much improved!
          successStr = "finallyright"; 
          trysLeftCount = retrysOnWrong; 
          dePromote = -1;
        }
        else {
          engine.rightOnFirstTryTotal++;
          successStr = "right";
          trysLeftCount = retrysOnWrong;
          dePromote = 1;
        }
        gotWrongCount = 0;
      }
      else {
        gotWrongCount++;
        engine.wrongTotal++;
        successStr = "wrong";
        if (gotWrongCount >= retrysOnWrong) {
          // Ready for new card
          // Same handling by the engine for already learned cards
          gotWrongCount = 0;
          trysLeftCount = retrysOnWrong;
          dePromote = -1;
        }
        else {// again trys left
          trysLeftCount = retrysOnWrong-gotWrongCount;
          dePromote = 0;
        }
      }
    }
    
    // TODO: Only one method like this needed.
    public boolean switchPreviousCard(boolean prev) {
      // Fails when there is no previous card. Otherwise prev picks the previous card and false
      // returns to the current one.
      boolean success = engine.getPreviousCard() != null;
      if (success) {
        if (prev)
          currentPath = engine.getPreviousCard();
        else
          currentPath = engine.getCurrentCard();  
        notifyListeners();
      }
      return success;
    }
    
    // done and nothing to do in the engine => Problem-set finished
    // doesn't know anything about unseen and learned decks...
    public boolean getEngineAllDone() {
      // True only when the unseen phase is finished and deck 0 is empty.
      return engine.unseenDone && engine.getDeckSize(0) == 0;
    }

    public QuizEngine<TsumegoPath> getQEngine() {
      return engine;
    }
    
    public String getSuccessStr() {
      return successStr;
    }
    
    public int getTrysLeftCount() {
      return trysLeftCount;
    }
    
    /**
     * Unlike resetModel, this neither rebuilds paths nor replaces the engine.
     */
    public void setLibrary(TsumegoLibrary library) { // TODO
      /* TODO:
       * Improve old and add new cards according to the numbers in the new library.
       * The rest rather randomly as we cannot determine the similarity to old cards.
       * 
       * The engine has the old library.
       * The var "library" is the new one.
       * We might move the behavior from resetModel to here.
       */
      this.library = library;
      
    }
    
    public TsumegoLibrary getLibrary() {
        return library;
    }
    
    public Board getBoard() {
        return BoardUtils.getBoard(getCurrentPath());
    }
    
    public boolean isBlackInside() {
      return getCurrentPath().isBlackInside();
    }
    
    public GoColor getToMove() {
        return getCurrentPath().getToMove();
    }
    
    public boolean getNodeIsPass() {
      return currentPath.getNodeIsPass();
    }
    
    private TsumegoPath getCurrentPath() {
       return currentPath;
    }
    
    /** Returns the status of the current path as text. */
    public String getCurrPathStatus() {
      return ""+getCurrentPath().getStatus();
    }
    
    // TODO : Do we really need this method at all? And why is it empty?
    public String getFileName() {
      return "";
    }
    
    
    public String getProblemName() {
      return getCurrentPath().getProblemName();      
    }
    
    public int getDepth() {
      return getCurrentPath().getDepth();
    }
    
    public int getMaxDepth() {
      return getCurrentPath().getMaxDepth();
    }
  
    // Problem count is always the number in all decks in the library (independent learning and
    // engine states ???
    public int getProblemCount() {
      return engine.getTotalSize();
    }
    
    public String sizesAllDecks() {
      return engine.sizesAllDecks();
    }
    
    public int getUnseenSize() {
      return engine.getUnseenSize();
    }
    
    public int getSeen() {
      // Seen count is the total minus the unseen count.
      return engine.getTotalSize() - engine.getUnseenSize();
    }
    
    public int getLearned() {
      return engine.getLearned();
    }
}
