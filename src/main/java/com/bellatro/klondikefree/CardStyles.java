package com.bellatro.klondikefree;

public abstract class CardStyles
{
	/**
	 * The first argument is the suit each name gives (1 spades, 2 clubs, 3 diamonds, 4 hearts),
	 * and the second the rank it names (10 for TEN, 13 for KING).
	 */
	public static final Card ACE_OF_SPADES = new Card(1, 1, true);
	public static final Card TWO_OF_CLUBS = new Card(2, 2, true);

	public static final Card JACK_OF_HEARTS = new Card(4, 11, true);
	public static final Card QUEEN_OF_SPADES = new Card(1, 12, true);
	public static final Card KING_OF_CLUBS = new Card(2, 13, true);
	
	public static final Card TEN_OF_HEARTS = new Card(4, 10, true);		
	public static final Card TEN_OF_DIAMONDS = new Card(3, 10, true);		
	public static final Card TEN_OF_SPADES = new Card(1, 10, true);		
	public static final Card TEN_OF_CLUBS = new Card(2, 10, true);		

	/**
	 * One ten per suit, ordered 1 to 4.
	 */
	public static final Card[] TENS = {TEN_OF_SPADES, TEN_OF_CLUBS, TEN_OF_DIAMONDS, TEN_OF_HEARTS};
	/**
	 * TEN_OF_DIAMONDS is reused here as the third sample.
	 */
	public static final Card[] PREVIEW_CARDS = {ACE_OF_SPADES, TWO_OF_CLUBS, TEN_OF_DIAMONDS, JACK_OF_HEARTS, QUEEN_OF_SPADES, KING_OF_CLUBS};
}
