/*
 * Tests the quiz the way the main program and the window build it: a library and engine restored
 * for category 1, joined in a TsumegoModel. Each test starts from freshStart(1). answer() drives
 * the model as one status-button click does. restart() rebuilds everything from stored state, so
 * tests can check what was persisted. The asserted counts show that category 1 holds 6 cards.
 */
package cylavio.tsumego.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import cylavio.leitner.QuizEngine;
import cylavio.tsumego.TestSupport;
import cylavio.tsumego.leitner.EngineFactory;

/** The quiz as main and the window join it: library, engine and model of the built-in category 1. */
class QuizTest {

    private TsumegoLibrary library;
    private TsumegoModel model;

    @BeforeEach
    void start() throws Exception {
        // This must run before restart(), because restart() restores the library and the engine
        // from whatever stored state exists at that moment.
        TestSupport.freshStart(1);
        restart();
    }

    /**
     * This builds the library, the engine and the model anew, as a program start does. Tests call
     * it again partway through to check that progress survived.
     */
    private void restart() {
        library = LibraryFactory.restoreLibrary();
        model = new TsumegoModel(EngineFactory.restoreEngine(library), library);
    }

    /**
     * The correct answer is the current path's status string turned into the Status enum. valueOf
     * throws if the string names no constant.
     */
    private Status right() {
        return Status.valueOf(model.getCurrPathStatus());
    }

    /**
     * This always differs from right(): it gives GOTE_SEKI, unless GOTE_SEKI is the right status,
     * in which case it gives ALIVE.
     */
    private Status wrong() {
        return right() == Status.GOTE_SEKI ? Status.ALIVE : Status.GOTE_SEKI;
    }

    /** one click on a status button, as TsumegoWindow.testClickedBtn does it */
    private void answer(Status status) {
        // The order matters: tryTsumego records the answer, then switchCard moves on. After a
        // wrong answer with tries left, switchCard keeps the same card.
        model.tryTsumego(status);
        model.switchCard();
    }

    private QuizEngine<TsumegoPath> engine() {
        return model.getQEngine();
    }

    @Test
    void rightAnswerGoesOnToTheNextCardAndCounts() {
        TsumegoPath first = engine().getCurrentCard();
        answer(right());
        assertEquals("right", model.getSuccessStr());
        assertNotSame(first, engine().getCurrentCard());
        assertEquals(1, model.getLearned());
        assertEquals(1, engine().rightOnFirstTryTotal);
        // getAllCount is static on QuizEngine; 6 is the card count of category 1 as restored here.
        assertEquals(6, QuizEngine.getAllCount());
    }

    @Test
    void wrongAnswersKeepTheCardUntilTheTriesAreUsedUp() {
        TsumegoPath first = engine().getCurrentCard();
        answer(wrong());
        assertEquals("wrong", model.getSuccessStr());
        // The first miss leaves 2 tries. After the third miss the counter is back at
        // retrysOnWrong, the card moves on and deck 0 holds it.
        assertEquals(2, model.getTrysLeftCount());
        assertSame(first, engine().getCurrentCard());
        answer(wrong());
        answer(wrong());
        assertEquals(TsumegoModel.retrysOnWrong, model.getTrysLeftCount());
        assertNotSame(first, engine().getCurrentCard());
        assertEquals(1, engine().getDeckSize(0));
        assertEquals(3, engine().wrongTotal);
    }

    @Test
    void rightAfterMissesRepeatsTheCard() {
        answer(wrong());
        answer(right());
        // A right answer after a miss gives "finallyright". The card still goes to deck 0 and is
        // not counted as learned.
        assertEquals("finallyright", model.getSuccessStr());
        assertEquals(1, engine().getDeckSize(0));
        assertEquals(0, model.getLearned());
    }

    @Test
    void progressSurvivesARestartAlsoAfterTheUnseenCards() {
        answer(wrong());
        answer(wrong());
        answer(wrong());
        // The first card was missed 3 times, so 5 right answers finish the unseen cards. The extra
        // miss then makes 3 + 5 + 1 = 9 tries, 4 of them wrong and 5 right on the first try.
        while (!engine().unseenDone)
            answer(right());
        answer(wrong());
        // Everything is rebuilt from stored state, so the asserts below check what was saved, not
        // what is in memory.
        restart();
        assertEquals(0, engine().getUnseenSize());
        assertEquals(1, engine().getDeckSize(0));
        assertEquals(5, model.getLearned());
        assertEquals(9, engine().trysTotal);
        assertEquals(4, engine().wrongTotal);
        assertEquals(5, engine().rightOnFirstTryTotal);
    }

    @Test
    void answeringAllRightSolvesAllAndRetryStartsOver() {
        int answers = 0;
        while (!model.getEngineAllDone()) {
            answer(right());
            answers++;
        }
        assertEquals(6, answers);
        assertEquals(6, model.getLearned());
        // Resetting with the same library clears the progress: all 6 cards are unseen again and
        // the try count is 0. The restart below shows that the reset was stored too.
        model.resetModel(model.getLibrary());
        assertFalse(model.getEngineAllDone());
        assertEquals(6, model.getUnseenSize());
        assertEquals(0, engine().trysTotal);
        restart();
        assertEquals(6, model.getUnseenSize());
    }

    @Test
    void previousCardCanBeExaminedAndLeft() {
        // No card has been answered yet, so there is no previous card to switch to.
        assertFalse(model.switchPreviousCard(true));
        // Problem name and depth together identify the shown card, since one problem file can give
        // several positions.
        String firstName = model.getProblemName() + model.getDepth();
        answer(right());
        String secondName = model.getProblemName() + model.getDepth();
        assertTrue(model.switchPreviousCard(true));
        assertEquals(firstName, model.getProblemName() + model.getDepth());
        // Passing false leaves the previous card and returns to the current one.
        assertTrue(model.switchPreviousCard(false));
        assertEquals(secondName, model.getProblemName() + model.getDepth());
    }
}
