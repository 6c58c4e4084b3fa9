package cylavio.leitner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A Leitner-style quiz engine. Every card lies in one pile: the unseen cards, deck 0 (the cards
 * to repeat) or deck 1 (the learned ones). A card handed out stays in its pile until it is
 * promoted or demoted.
 */
public class QuizEngine<T> {

	/** pile number of the unseen cards in addCard */
	public static final int UNSEEN = -1;

	private static int allCount = 0;

	public int trysTotal = 0;
	public int wrongTotal = 0;
	public int rightOnFirstTryTotal = 0;
	/** true once getCard found no unseen card left */
	public boolean unseenDone = false;

	private List<T> unseen = new ArrayList<T>();
	private List<List<T>> decks = List.of(new ArrayList<T>(), new ArrayList<T>());
	private T currentCard;
	private T previousCard;

	/** Number of cards in the engine that was filled last. */
	public static int getAllCount() {
		return allCount;
	}

	/** Puts card into deck 0 or 1, or among the unseen cards for UNSEEN. */
	public void addCard(T card, int deck) {
		(deck == UNSEEN ? unseen : decks.get(deck)).add(card);
		allCount = getTotalSize();
	}

	public List<T> getDeck(int i) {
		return Collections.unmodifiableList(decks.get(i));
	}

	/**
	 * Hands out the next card: an unseen one first, then one of deck 0, else one of deck 1.
	 * @return the new current card, or null if the engine holds no card
	 */
	public T getCard() {
		List<T> pile = unseen;
		if (unseen.isEmpty()) {
			unseenDone = true;
			pile = decks.get(0).isEmpty() ? decks.get(1) : decks.get(0);
		}
		previousCard = currentCard;
		currentCard = pile.isEmpty() ? null : pile.get(0);
		return currentCard;
	}

	/** Moves card to the end of deck 1 (learned). */
	public void promote(T card) {
		moveTo(card, decks.get(1));
	}

	/** Moves card to the end of deck 0 (to repeat). */
	public void demote(T card) {
		moveTo(card, decks.get(0));
	}

	private void moveTo(T card, List<T> deck) {
		unseen.remove(card);
		for (List<T> d : decks) {
			d.remove(card);
		}
		deck.add(card);
	}

	public int getDeckSize(int i) {
		return decks.get(i).size();
	}

	public int getUnseenSize() {
		return unseen.size();
	}

	public int getTotalSize() {
		return unseen.size() + getDeckSize(0) + getDeckSize(1);
	}

	public int getLearned() {
		return getDeckSize(1);
	}

	public String sizesAllDecks() {
		return "Unseen: " + getUnseenSize() + ", to repeat: " + getDeckSize(0) + ", learned: " + getDeckSize(1);
	}

	public T getPreviousCard() {
		return previousCard;
	}

	public T getCurrentCard() {
		return currentCard;
	}

}
