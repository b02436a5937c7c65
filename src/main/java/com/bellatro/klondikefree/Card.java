package com.bellatro.klondikefree;

import android.graphics.Color;

/**
 * Represents a single playing card
 */
public final class Card {

    public int suit;
    public int rank;
    public boolean faceUp;
    public boolean selected;

    /**
     * Suit 0 and rank 0 form an empty card. getLabel() returns "" for it, and getIndex() gives
     * (0-1)*13 + (0-1) = -14.
     */
    public Card() {
        suit = 0;
        rank = 0;
        faceUp = false;
        selected = false;
    }

    /**
     * Create a card instance
     *
     * @param suit the card's suit value from 1 .. 4
     * @param rank the card's rank value from 1 .. 13
     * @param faceUp true if the card should be face up, false for face down
     */
    public Card(int suit, int rank, boolean faceUp) {
        this.suit = suit;
        this.rank = rank;
        this.faceUp = faceUp;
        this.selected = false;
    }

    /**
     * Get the sequential integer ID for a card with given suit and rank.
     *
     * Each suit occupies 13 consecutive indices, ordered from ace up to king.
     *
     * @param suit   the card's suit from 1..4
     * @param rank   the card's rank from 1..13
     *
     * @return the sequential integer ID for a card with given suit and rank
     */
    public static int cardIndex(int suit, int rank) {
        // For example, suit 2 rank 1 gives 13, and suit 4 rank 13 gives 51.
        return (suit - 1) * 13 + (rank - 1);
    }

    /**
     * Compute the index of a card. This is a sequential number from 0 to 51 for a standard deck.
     * Suit and rank can be computed from the index as follows:
     * @code{rank = (index % 13) + 1} and @code{suit = (index / 13) + 1}
     * The inverse formula is: @code{index = (suit - 1) * 13 + rank - 1}
     *
     * @return  the card's index from 0 to 51
     */
    public int getIndex() {
        return (suit - 1) * 13 + (rank - 1) ;
    }

    /**
     * Sets the card index, which is a sequential number from 0 to 51 for a standard deck.
     * Suit and rank can be computed from the index as follows:
     * @code{rank = (index % 13) + 1} and @code{suit = (index / 13) + 1}.
     *
     * @param cardIndex integer from 0 to 51 that identifies the card.
     */
    public void setIndex(int cardIndex) {
        // Index -1 yields rank 0 and suit 1, because -1 % 13 is -1 and -1 / 13 is 0. The result is
        // an empty card.
        rank = cardIndex % 13 + 1;
        suit = cardIndex / 13 + 1;
    }

    /**
     * Get a label for the card.
     *
     * @return a label string for the card, or an empty string if the rank is 0
     */
    public String getLabel() {
        if (this.rank == 0) {
            return "";
        } else {
            // A "v" prefix marks a face-up card.
            return (faceUp ? "v" : "") + CardText.rankChar(rank) + CardText.suitChar(suit);
        }
    }

    /**
     * Get the card suit. The suit is an integer from 1 to 4.
     *
     * @return the current value of the suit.
     */
    public int getSuit() {
        return suit;
    }

    /**
     * Get the color of the card's suit: red for suits 3 and 4, black for
     * suits 1 and 2, and 0 for any other suit value.
     *
     * @return the integer value of the card's color
     */
    public int getColor() {
        // Suit 0 yields 0, which differs from both RED and BLACK, so hasDifferentColor() treats it
        // as differing from every real card.
        switch (suit) {
            case 4:
            case 3:
                return Color.RED;
            case 2:
            case 1:
                return Color.BLACK;
            default:
                return 0;
        }
    }

    /**
     * Determine whether the card is selected
     *
     * @return true if selected, false if not
     */
    public boolean isSelected() {
        return selected;
    }

    /**
     * Determine whether this card has a different color than the otherCard card.
     * @param otherCard the card to compare with
     * @return true if the cards have different colors, false if they have the same color
     */
    public boolean hasDifferentColor(Card otherCard) {
        // otherCard must be non-null here. The stacking checks below guarantee this by testing
        // rank first.
        return this.getColor() != otherCard.getColor();
    }

    /**
     * Compare this card's rank to the otherCard card and determine whether it is one more than otherCard.
     * @param otherCard is the card that this card's rank will be compared to
     * @return true if this card is one rank above the otherCard card
     */
    public boolean isOneRankAbove(Card otherCard) {
        // A null otherCard returns false. The && callers rely on this to stop before touching
        // otherCard.
        return otherCard != null && this.rank == otherCard.rank + 1;
    }

    /**
     * Compare this card's rank to the otherCard card and determine whether it is one less than otherCard.
     * @param otherCard is the card that this card's rank will be compared to
     * @return true if this card is one rank less than the otherCard card
     */
    public final boolean isOneRankBelow(Card otherCard) {
        return otherCard != null && this.rank + 1 == otherCard.rank;
    }

    /**
     * Determine whether the following conditions are satisfied:
     * 1. The two cards have different colors.
     * 2. This card's rank is one more than the otherCard card's rank.
     *
     * @param otherCard the card to compare with
     * @return true if this card satisfies the above conditions
     */
    public boolean canStackOnAlternate(Card otherCard) {
        // Order matters: isOneRankAbove() rejects null before hasDifferentColor() dereferences it.
        return isOneRankAbove(otherCard) && hasDifferentColor(otherCard);
    }

    /**
     * Determine whether the following conditions are satisfied:
     * 1. The two cards have the same suit.
     * 2. This card's rank is one more than the otherCard card's rank.
     *
     * @param otherCard the card to compare with
     * @return true if this card satisfies the above conditions
     */
    public boolean isNextInSuit(Card otherCard) {
        // isOneRankAbove() runs first so a null otherCard is rejected before its suit is read.
        return isOneRankAbove(otherCard) && this.suit == otherCard.suit;
    }

    /**
     * Determine whether the following conditions are satisfied:
     * 1. The two cards have different colors.
     * 2. This card's rank is one less than the otherCard card's rank.
     *
     * @param otherCard the card to compare with
     * @return true if this card satisfies the above conditions
     */
    public boolean canStackBelowAlternate(Card otherCard) {
        // isOneRankBelow() runs first so a null otherCard is rejected before hasDifferentColor().
        return isOneRankBelow(otherCard) && hasDifferentColor(otherCard);
    }

    /**
     * Determine whether the card's suit is a red one (suit 3 or 4)
     *
     * @return true if the color is red, false otherwise
     */
    public boolean isRed() {
        return suit == 4 || suit == 3;
    }

    /**
     * Set the card's faceUp property to the state provided.
     *
     * @param faceUp set to true if the card should be face up, false if face down
     */
    public void setFaceUp(boolean faceUp) {
        this.faceUp = faceUp;
    }

    /**
     * Set the card from a single character. The character's position in a
     * fixed alphabet is used as the card index.
     *
     * @param ch the character used to set the card
     */
    public void setFromChar(char ch) {
        int index;
        // A character's position in this string is the card index. A character not in the string
        // gives -1, which makes an empty card with rank 0. Positions past the 52nd give suits
        // above 4.
        String alphabet = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789!#$%^&*()_+:@<> =-}{[];?.,";
        index = alphabet.indexOf(ch);
        setIndex(index);
    }


    /**
     * Return a deep copy of this card
     * @return a deep copy of the card
     */
    public Card copy() {
        // The selected flag is copied too, so the copy's selection matches the original's.
        Card newCard = new Card();
        newCard.suit = this.suit;
        newCard.rank = this.rank;
        newCard.faceUp = this.faceUp;
        newCard.selected = this.selected;
        return newCard;
    }
}
