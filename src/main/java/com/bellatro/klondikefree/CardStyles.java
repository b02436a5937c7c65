package com.bellatro.klondikefree;

public abstract class CardStyles
{
	/**
	 * The first argument of each constant matches the number in its name, and the second matches
	 * the rank it names (10 for TEN, 13 for KING).
	 */
	public static final Card ONE_DECK_ACE = new Card(1, 1, true);
	public static final Card TWO_DECK_DEUCE = new Card(2, 2, true);

	public static final Card FOUR_SUIT_JACK = new Card(4, 11, true);
	public static final Card ONE_DECK_QUEEN = new Card(1, 12, true);
	public static final Card TWO_DECK_KING = new Card(2, 13, true);
	
	public static final Card FOUR_SUIT_TEN = new Card(4, 10, true);		
	public static final Card THREE_SUIT_TEN = new Card(3, 10, true);		
	public static final Card ONE_DECK_TEN = new Card(1, 10, true);		
	public static final Card TWO_DECK_TEN = new Card(2, 10, true);		

	/**
	 * One ten per style, ordered 1 to 4.
	 */
	public static final Card[] TEN_STYLES = {ONE_DECK_TEN, TWO_DECK_TEN, THREE_SUIT_TEN, FOUR_SUIT_TEN};
	/**
	 * THREE_SUIT_TEN is reused here as the third style's sample.
	 */
	public static final Card[] ALL_STYLES = {ONE_DECK_ACE, TWO_DECK_DEUCE, THREE_SUIT_TEN, FOUR_SUIT_JACK, ONE_DECK_QUEEN, TWO_DECK_KING};
}
