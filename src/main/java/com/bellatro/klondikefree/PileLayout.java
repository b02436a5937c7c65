/*
 * Holds static grid state shared by the card views. configure selects 8 columns, 3 rows and a
 * fifth of the column gap in landscape, or 6 by 4 with the full gap in portrait. resetCursor
 * followed by repeated advance calls steps a drawing position left to right, wrapping after
 * maxCardsPerRow cards. cardIndexAt maps a touch point back to a 1-based grid position.
 */
package com.bellatro.klondikefree;

public abstract class PileLayout
{
	public static int maxCardsPerRow = 6;
	public static int maxRows = 4;
	public static int cardSpacing = CardLayout.getColumnGap();

	public static int cursorX = 0;
	public static int cursorY;
	
	public static int cardCount = 0;
	
	// each card pile is arranged in a simple grid that is 6 or 8 cards wide.
	
	public static int cardIndexAt(int maxIndex, int screenX, int screenY)
	{
		int column = 0;
		int row = -1;
		int index = 0;
		screenX -= cardSpacing;

		// Each pass consumes one card width plus spacing; with spacing 10 and width 100, x=50
		// becomes 40 and gives column 1, while x=150 goes 140, then 30, giving column 2.
		while(screenX > 0)
		{
			screenX -= CardLayout.getCardWidth() + cardSpacing;
			column++;
		}
		
		if(column > maxCardsPerRow)
		{
			column = maxCardsPerRow;
		}

		screenY -= CardLayout.getGap();
		
		while(screenY > 0)
		{
			screenY -= CardLayout.getCardHeight() + CardLayout.getGap();
			// row starts at -1 so a point in the first card band ends at 0, and a point within the
			// top gap stays at -1.
			row++;
		}
	
		// For example, column 2 in row 1 with 6 per row gives 2 + 6 = 8.
		index = column + (row * maxCardsPerRow);
		
		if(index > maxIndex)
		{
			index = -1;			
		}

		if(index > (maxRows * maxCardsPerRow))
		{
			index = -1;			
		}
		
		return index;
	}
	
	public static int getCursorX() { return cursorX; }
	public static int getCursorY() { return cursorY; }
	
	public static void advance()
	{
		cursorX += CardLayout.getCardWidth() + cardSpacing;

		// Wraps after the last card of a row: with 6 per row this fires when cardCount is 5, 11
		// and so on.
		if((cardCount % maxCardsPerRow) == maxCardsPerRow - 1)
		{
			cursorX = 0;
			cursorY += CardLayout.getCardHeight() + CardLayout.getGap();
		}
		
		cardCount++;
	}

	public static void configure()
	{
		if(DisplayConfig.isLandscape())
		{
			PileLayout.maxCardsPerRow = 8;
			PileLayout.cardSpacing = CardLayout.getColumnGap() / 5;
			PileLayout.maxRows = 3;
		}
		else
		{
			PileLayout.maxCardsPerRow = 6;
			PileLayout.cardSpacing = CardLayout.getColumnGap();
			PileLayout.maxRows = 4;
		}
	}
	
	public static void limitCardsPerRow(int maxCards)
	{
        configure();
		
		if(maxCardsPerRow > maxCards)
		{
			maxCardsPerRow = maxCards;
		}
	}
	
	public static void resetCursor()
	{
		cursorX = 0;
		cursorY = CardLayout.getGap();
		cardCount = 0;		
	}
}
