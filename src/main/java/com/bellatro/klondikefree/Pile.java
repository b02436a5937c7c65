/*
 * Stores a fixed-capacity stack of Card objects, where count is both the size and the next free
 * slot. Cards come in from three text formats (parseCards, parseWithFlags and fromString) and go
 * back out through encodeCards and getLabels. Counting and search methods scan only slots 0 to
 * count-1. The selection helpers set or clear each card's selected flag, and applySelection
 * chooses between them by a code.
 */
package com.bellatro.klondikefree;

// Holds an array of Cards
public final class Pile {
    /**
     * In this class the offsets are changed only through setOffset.
     */
    public int offsetX = 0;
    public int offsetY = 0;
    /**
     * The capacity is fixed at construction, and only slots 0 to count-1 are live; removeTop and
     * clear leave old references in the array, but every read stops at count.
     */
    public final Card[] cards;
    public int count;

    public Pile(int maxCards) {
        cards = new Card[maxCards];
        count = 0;
    }

    /**
     * Parses a run of cards and stops at the first 'P', 'W' or 'F', returning the rest of the text
     * from that character so the caller can go on parsing; it returns "" if none is found.
     */
    public String parseCards(String text) {
        int i = 0;
        int rank = 0;

        while (i < text.length()) {
            char c = text.charAt(i);

            switch (c) {
                case 'P':
                    return text.substring(i);
                case 'W':
                    return text.substring(i);
                case 'H':
                case 'D':
                case 'S':
                case 'C': {
                    // A suit letter pushes a face-up card using the rank from the last rank
                    // character; a suitValue of 0 or less pushes nothing.
                    byte suit = CardText.suitValue(text.charAt(i));
                    if (suit > 0) {
                        Card card = new Card(suit, rank, true);
                        push(card);
                    }
                    break;
                }
                case '<': {
                    // Two decimal digits must follow '<'. For example, "<87" gives n = 87, then 99
                    // - 87 = 12, rank 12 % 13 + 1 = 13 and suit 12 / 13 + 1 = 1, pushed face down;
                    // i += 2 plus the loop's i++ skips both digits.
                    int n = (StringUtil.digitValue(text.charAt(i + 1)) * 10 +
                            StringUtil.digitValue(text.charAt(i + 2)));
                    n = 99 - n;
                    rank = n % 13 + 1;
                    int suit = n / 13 + 1;
                    Card card = new Card(suit, rank, false);
                    push(card);
                    i += 2;
                    break;
                }
                case 'F':
                    return text.substring(i);
                default:
                    rank = CardText.rankValue(text.charAt(i));
                    break;
            }
            i++;
        }

        return "";
    }

    /**
     * A null source leaves this pile unchanged; otherwise it calls copy() on each of the source's
     * cards, so this pile's array must hold at least from.count cards.
     */
    public void copyFrom(Pile from) {

        if (from == null) {
            return;
        }

        if (from.count > 0) {
            for (int i = 0; i < from.count; i++) {
                cards[i] = from.cards[i].copy();
            }
        }

        count = from.count;
    }

    public int size() {
        return count;
    }

    // count face down
    public int countFaceDown() {
        int faceDown = 0;

        for (int i = 0; i < count; i++) {
            if (!cards[i].faceUp) {
                faceDown++;
            }
        }

        return faceDown;
    }

    // count kings NOT of the color specified by color
    public int countKingsNotOfColor(int color) {
        int kings = 0;

        for (int i = 0; i < count; i++) {
            Card card = cards[i];
            if ((card.rank == 13) && (card.getColor() != color)) {
                kings++;
            }
        }

        return kings;
    }

    // count selected cards
    public int countSelected() {
        int selectedCount = 0;

        for (int i = 0; i < count; i++) {
            if (cards[i].selected) {
                selectedCount++;
            }
        }

        return selectedCount;
    }

    public int countFaceUp() {
        int faceUp = 0;

        for (int i = 0; i < count; i++) {
            if (cards[i].faceUp) {
                faceUp++;
            }
        }

        return faceUp;
    }

    public void clear() {
        count = 0;
    }

    public Card get(int i) {
        return cards[i];
    }

    /**
     * Scans upward from index 0, so it returns the lowest face-up card, or null when the pile is
     * empty or all face down.
     */
    public Card firstFaceUp() {
        if (count < 0) {
            throw new AssertionError("TOP is -ve");
        }

        for (int i = 0; i < count; i++) {
            Card card = cards[i];
            if (card.faceUp) {
                return card;
            }
        }

        return null;
    }

    // returns the top card; the pile is left unchanged
    public Card top() {
        // Returns null on an empty pile instead of throwing.
        if (count < 0) {
            throw new AssertionError("TOP is -ve");
        }

        if (count > 0) {
            return cards[count - 1];
        }

        return null;
    }

    public boolean isEmpty() {
        return (count == 0);
    }

    public boolean hasFaceUpKing() {
        for (int i = 0; i < count; i++) {
            Card card = cards[i];
            if (card.faceUp
                    && (card.rank == 13)) {
                return true;
            }
        }
        return false;
	}
	
	// remove the top card
	// returns null if the pile is empty
	public Card removeTop() {
		Card result = null;
		
		if (count < 0) {
			throw new AssertionError("TOP is -ve");
		}
		
		// Pre-decrement: with count 3 it returns cards[2] and leaves count at 2.
		if (count >= 1) {
			result = cards[--count];
		}
		
		return result;
	}

    public void push(Card card) {
        if (count < 0) throw new AssertionError("TOP is -ve");

        // On a full pile the card is dropped without any error, so count never exceeds
        // cards.length.
        if (count < cards.length) {
            cards[count++] = card;
        }
	}

    /**
     * Cards before the first 'v' are face down and every card after it is face up, since nothing
     * switches back; "5Hv7SP.." pushes a face-down 5H and a face-up 7S, then returns "P..".
     */
    public String parseWithFlags(String text) {
        int i = 0;
        int rank = 0;
        boolean faceUp = false;

        while (i < text.length()) {
            switch (text.charAt(i)) {
                case 'H':
                case 'D':
                case 'S':
                case 'C': {
                    byte suit = CardText.suitValue(text.charAt(i));
                    if (suit > 0) {
                        Card card = new Card(suit, rank, faceUp);
                        push(card);
                    }
                    break;
                }
                case 'P':
                    return text.substring(i);
                case 'v':
                    faceUp = true;
                    break;
                default:
                    rank = CardText.rankValue(text.charAt(i));
                    break;
            }
            i++;
        }
        return "";
    }

    /**
     * -2 selects every face-up card plus the top card, -1 selects only the top card, and any other
     * value is the number of top cards to select.
     */
    public void applySelection(int selection) {
        switch (selection) {
            case -2:
                selectFaceUpRun();
                break;
            case -1:
                if (count > 0) {
                    cards[count - 1].selected = true;
                }
                break;
            default:
                selectTopCards(selection);
                break;
        }
    }

	public void setOffset(int offsetX, int offsetY){
		this.offsetX = offsetX;
		this.offsetY = offsetY;
	}

	public void selectTopCards(int cardCount) {
		// With count 5 and cardCount 2, indices 4 and 3 are selected; the loop reads down to
		// count-cardCount, so cardCount must lie between 0 and count.
		for (int i = count - 1; i >= count - cardCount; i--) {
			cards[i].selected = true;
		}
	}

	public void turnTopFaceDown() {
		if (count != 0) cards[count-1].setFaceUp(false);
	}
	
	public void turnTopFaceUp() {
		if (count != 0) cards[count-1].setFaceUp(true);
	}

	// selects the face-up run
	public void selectFaceUpRun() {
		// The loop stops below the top card, and the top card is then selected even if it is face
		// down.
		for (int i = 0; i < count - 1; i++){
			Card card = cards[i];
			if (card.faceUp) {
				card.selected = true;
			}
		}

		// always select the top card
		if (count > 0){ cards[count-1].selected = true; }
	}

	// inverse of parseCards: face-up cards as rank and suit letters, face-down cards as "<" + (99 - index)
	public String encodeCards() {
		StringBuilder stb = new StringBuilder();

		for (int i = 0; i < count; i++) {
			Card card = cards[i];
			if (card.faceUp) {
				stb.append(CardText.rankChar(card.rank)).append(CardText.suitChar(card.suit));
			} else {
				// A face-down card is written as '<' and then 99 minus its index; parseCards reads
				// back exactly two digits, so this number must have two digits.
				stb.append('<').append(99 - card.getIndex());
			}
		}

		return stb.toString();
	}

	public boolean isFullyFaceUp() {
		// An empty pile returns false even though it has no face-down cards.
		return count > 0 && countFaceDown() == 0;
	}

	public String getLabels() {
		StringBuilder stb = new StringBuilder();

		for (int i = 0; i < count; i++) {
			stb.append(cards[i].getLabel());
		}

		return stb.toString();
	}

	public void clearSelection() {
		for (int i = 0; i < count; i++) {
			final Card card = cards[i];
			// The null check skips slots that have never been filled.
			if (card != null && card.selected) {
				card.selected = false;
			}
		}
	}

	// sets all cards in a pile from chars
	public void fromString(String source) {
		// Appends one card per character to any cards already present; it does not clear first,
		// and characters beyond the capacity are dropped by push.
		for (int i = 0; i < source.length(); i++) {
			final Card card = new Card();
			card.setFromChar(source.charAt(i));

			push(card);
		}
	}
}
