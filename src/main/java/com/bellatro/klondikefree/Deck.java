package com.bellatro.klondikefree;

/**
 * A deck of 52 cards.
 */
public final class Deck
{	
	/**
	 * nextCardIndex is the first undealt card, from 0 to 52.
	 */
	public final Card[] cards;
	public int nextCardIndex;
	
	/**
	 * Constructor
	 */
	public Deck()
	{
		cards = new Card[52];
		// A new deck is already shuffled and ready to deal.
		shuffle();
	}
	
	/**
	 * Returns the number of undealt cards remaining
	 * in the deck.
	 */
	public int getRemainingCount()
	{
		return 52 - nextCardIndex;
	}

	/**
	 * Draw the next card from the deck.
	 */
	public Card drawCard()
	{
		Card card;
		
		// After all 52 cards, every draw returns null and the index stays at 52.
		if (nextCardIndex < 52)
		{
			card = cards[nextCardIndex++];
		}
		else
		{
			card = null;
		}
		
		return card;
	}
	
	/**
	 * Shuffle the deck of cards.
	 */
	public void shuffle()
	{
		int i;
		int j;
		int cardIndex;
		int nextIndex;
		int randomIndex;
		int[] indexWells = new int[52];
		
		// indexWells holds 0..51 and j ends at 52.
		for (i = 0, j = 0; i < 52; i++)
		{
			indexWells[j++] = i;
		}
		
		// The pool shrinks from 52 to 1, so each index is used exactly once. abs of the remainder
		// lies in 0..nextIndex-1. For example, -7 % 5 = -2, which gives 2.
		for (i = 0, nextIndex = j; i < 52; i++)
		{
			// Make a random card index.
			randomIndex = Math.abs(Main.random.nextInt() % nextIndex);
			
			/* Assign the card and remove it from the index well
			 (by copying over the top of it with the last entry in the list, 
			 and decrement the size of the index well maintained in the local
			 variable nextIndex). */
			cardIndex = indexWells[randomIndex];
			
			// Each shuffle makes new Card objects and does not reuse the earlier ones.
			cards[i] = new Card();
			cards[i].setIndex(cardIndex);
			
			// Moves the last live index into the used slot. If randomIndex is the last slot, it
			// copies onto itself.
			indexWells[randomIndex] = indexWells[--nextIndex];
		}

		// Dealing restarts from the top of the new order.
		nextCardIndex = 0;
	}

}
