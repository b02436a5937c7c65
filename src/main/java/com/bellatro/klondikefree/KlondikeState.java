/*
 * Models one Klondike deal as thirteen piles indexed by ordinal (stock, waste, four foundations,
 * seven tableau columns) plus a count of stock recycles. The move methods shift cards between
 * piles and log moves and flips to MoveHistory when bit 1 of moveFlags is set; most of them finish
 * with notifyChange, which reacts to bits 2 and 4. The state round-trips through text:
 * toCompactString pairs with parseAndValidate, parseCompact reads a similar format, and
 * fromCompactString deals a fresh layout. It also round-trips through a three-long Snapshot that
 * stores only the differences from a previous state. encode builds that Snapshot; decodeState and
 * decodePile rebuild it, both using the static cardFlags array, which is shared by every instance.
 * Layout helpers use CardLayout to turn piles into screen targets and touch points into piles.
 */
package com.bellatro.klondikefree;

import android.graphics.Color;

import java.util.Arrays;

public final class KlondikeState {
    /**
     * Capacity per ordinal. fromCompactString gives tableau column 12 seven cards, so up to 6 can
     * lie under a full king-to-ace run: 6 + 13 = 19.
     */
    public static final int[] pileCapacities = {24, 24, 13, 13, 13, 13, 13, 14, 15, 16, 17, 18, 19};
    // Per stock/waste position: card not yet placed while decoding a snapshot
    public static final boolean[] cardFlags = new boolean[24];
    // 0=stock,1=waste,2-5=foundations,6-12=tableau
    public final Pile[] piles = new Pile[13];
    /**
     * Incremented by recycleStock and carried over by copyFrom.
     */
    public int recycleCount = 0;

    public KlondikeState() {
        for (int ordinal = 0; ordinal < piles.length; ordinal++)
            piles[ordinal] = new Pile(pileCapacities[ordinal]);
    }

    /**
     * Clears the flag of every stock or waste slot of state that holds cardIdx. Stock card i is
     * slot i and waste card i is slot stockSize + i, the same layout decodeState reads. Callers
     * pass the previous state, so each card found on a rebuilt tableau or foundation is struck
     * from the pool that later refills the stock.
     */
    public static void clearFlagsFor(KlondikeState state, int cardIdx) {
        int stockSize = state.piles[0].size();
        for (int i = 0; i < stockSize; i++) {
            if (cardFlags[i] && state.piles[0].get(i).getIndex() == cardIdx)
                cardFlags[i] = false;
        }
        int wasteSize = state.piles[1].size();
        for (int i = 0; i < wasteSize; i++) {
            if (cardFlags[stockSize + i] && state.piles[1].get(i).getIndex() == cardIdx)
                cardFlags[stockSize + i] = false;
        }
    }

    /**
     * Marks every slot as unplaced; decodeState calls it before any pile is rebuilt.
     */
    public static void resetFlags() {
        Arrays.fill(cardFlags, true);
    }

    /**
     * All-ones mask of the given width: 4 gives 0xF and 20 gives 0xFFFFF. This holds for widths 0
     * to 63.
     */
    public static long lowBitMask(int bits) {
        return (1L << bits) - 1;
    }

    /**
     * Bit 2 marks a history step. Bit 4 re-tests the win and stores the result in GameStats.hasWon
     * even when it is false, and calls Main.onGameWon only when isSolved is true.
     */
    public final void notifyChange(int moveFlags) {
        if ((moveFlags & 2) != 0)
            MoveHistory.markStep();
        if ((moveFlags & 4) != 0 && (GameStats.hasWon = isSolved()))
            Main.onGameWon();
    }

    /**
     * Acts only when the stock is empty and the waste holds more than the threshold.
     */
    public void recycleStock() {
        if (piles[0].size() != 0) return;

        // Example: a 2-card waste is recycled outside mode 1 but not in mode 1.
        int threshold = (GameState.gameMode == 1) ? 3 : 1;
        if (piles[1].size() <= threshold) return;

        int count = piles[1].size();
        for (int i = 0; i < count; i++) {
            // Taking the waste top first reverses the order, so the bottom waste card ends on top
            // of the stock. Flags 0 keep these moves out of MoveHistory and skip notifyChange.
            moveTop(1, 0, 0);
            piles[0].turnTopFaceDown();
        }

        recycleCount++;
    }

    /**
     * Reads piles 1 to 12 and then pile 0, the order toCompactString writes. Two characters are
     * dropped before each pile, and parseCards returns the text that remains. The piles stay
     * loaded even when isValid then returns false.
     */
    public boolean parseAndValidate(String text) {
        if (text.charAt(0) == 'U') {
            int undoLength = MoveHistory.loadState(text.substring(1));
            // The + 1 skips the U as well as the undo data.
            text = text.substring(undoLength + 1);
        }
        int i;
        for (i = 1; i <= 12; i++) {
            piles[i].clear();
            text = piles[i].parseCards(text.substring(2));
        }
        // Runs once, for the stock, which is read last.
        for (i = 0; i == 0; i++) {
            piles[i].clear();
            text = piles[i].parseCards(text.substring(2));
        }
        return isValid();
    }

    /**
     * lowBits holds, from its high end down, the waste source from findWasteSource, 16 bits of
     * foundation counts and pile 12's 20-bit code. midBits holds piles 6, 7 and 8, and highBits
     * holds piles 9, 10 and 11, each later pile in the lower 20 bits. decodeState reads all of
     * this back from the low end.
     */
    public Snapshot encode(KlondikeState prev) {
        Snapshot snap = new Snapshot();
        snap.lowBits = findWasteSource(prev);
        int foundations = 0;
        for (int p = 2; p <= 5; p++) {
            int count = piles[p].size();
            if (count > 0) {
                Card top = piles[p].top();
                if (top != null)
                    foundations |= count << ((top.suit - 1) * 4);
            }
        }
        snap.lowBits = packBits(snap.lowBits, 16, foundations);
        for (int p = 6; p <= 12; p++) {
            int code = encodePileCode(prev, p);
            switch (p) {
                case 6:
                case 7:
                case 8:
                    snap.midBits = packBits(snap.midBits, 20, code);
                    break;
                case 9:
                case 10:
                case 11:
                    snap.highBits = packBits(snap.highBits, 20, code);
                    break;
                case 12:
                    snap.lowBits = packBits(snap.lowBits, 20, code);
                    break;
            }
        }
        return snap;
    }

    /**
     * Rebuilds one tableau column from an encodePileCode value. The low 4 bits count the new
     * cards. The next 4 bits give either the number of bottom cards copied from previous (the top
     * one is turned up) or a king marker. The top 12 bits choose a suit for each new card, bit 0
     * first. New cards form a descending run that alternates between suit pairs {1, 2} and {3, 4},
     * starting one rank below the kept top or at rank 13.
     */
    public final void decodePile(KlondikeState current, KlondikeState previous, int ordinal, int bits) {
        int numCards = (int) (bits & lowBitMask(4));
        bits >>= 4;
        int cardsBelow = (int) (bits & lowBitMask(4));
        bits >>= 4;
        int seedSuit = 0;
        // Marker 14 seeds suit 2 and marker 15 seeds suit 4. Each placed card takes the other
        // pair, so the king comes from pair {3, 4} or {1, 2}, and bit 0 picks the suit within that
        // pair.
        switch (cardsBelow) {
            case 14:
                seedSuit = 2;
                cardsBelow = 0;
                break;
            case 15:
                seedSuit = 4;
                cardsBelow = 0;
                break;
            default:
                for (int i = 0; i < cardsBelow; i++) {
                    current.piles[ordinal].push(previous.piles[ordinal].get(i).copy());
                }
                if (cardsBelow > 0)
                    current.piles[ordinal].turnTopFaceUp();
        }
        int colourPattern = (int) (bits & lowBitMask(12));
        int nextRank;
        int nextSuit;
        if (cardsBelow > 0) {
            Card topCard = current.piles[ordinal].top();
            if (topCard != null) {
                nextRank = topCard.rank - 1;
                nextSuit = topCard.suit;
            } else {
                nextRank = 13;
                nextSuit = seedSuit;
            }
        } else {
            nextRank = 13;
            nextSuit = seedSuit;
        }
        // Example: kept top is rank 9 of suit 3 and the pattern is 0b01. The first card is rank 8
        // of suit 2 (bit set, pair {1, 2}), and the next is rank 7 of suit 3.
        for (int i = 0; i < numCards; i++) {
            boolean red = (colourPattern & 1) == 1;
            int placedSuit;
            // A seed of 0 (no kept cards and no marker) matches neither pair and is used as it is.
            if (nextSuit == 1 || nextSuit == 2)
                placedSuit = red ? 4 : 3;
            else if (nextSuit == 3 || nextSuit == 4)
                placedSuit = red ? 2 : 1;
            else
                placedSuit = nextSuit;
            nextSuit = placedSuit;
            current.piles[ordinal].push(new Card(placedSuit, nextRank, true));
            // Striking the card from previous's stock and waste pool keeps decodeState from
            // putting it back in the stock.
            clearFlagsFor(previous, Card.cardIndex(placedSuit, nextRank));
            nextRank--;
            colourPattern >>= 1;
        }
    }

    /**
     * Rebuilds current from snap and previous in this order: the tableau, the foundations, then
     * the stock from every previous stock or waste card whose flag survived. Last, it rebuilds the
     * waste by dealing from that stock until the recorded waste top shows. resetFlags must run
     * first, because decodePile and the foundation loop only ever clear flags.
     */
    public void decodeState(KlondikeState current, KlondikeState previous, Snapshot snap) {
        current.resetPiles();
        resetFlags();
        long bits = 0L;
        int pileOrdinal = 0;
        // Each phase takes the lowest 20 bits, so piles come out in the reverse of encode's order:
        // 8, 7, 6 from midBits, then 11, 10, 9 from highBits, then 12 from lowBits.
        for (int phase = 1; phase <= 7; phase++) {
            switch (phase) {
                case 1:
                    bits = snap.midBits;
                    pileOrdinal = 8;
                    break;
                case 2:
                    pileOrdinal = 7;
                    break;
                case 3:
                    pileOrdinal = 6;
                    break;
                case 4:
                    bits = snap.highBits;
                    pileOrdinal = 11;
                    break;
                case 5:
                    pileOrdinal = 10;
                    break;
                case 6:
                    pileOrdinal = 9;
                    break;
                case 7:
                    bits = snap.lowBits;
                    pileOrdinal = 12;
                    break;
            }
            decodePile(current, previous, pileOrdinal, (int) (bits & lowBitMask(20)));
            bits >>= 20;
        }
        // What remains of lowBits is the 16 foundation bits, suit 1 lowest, and above them the
        // waste source. Each suit's cards go to the foundation that Solver.suitAssignment names,
        // pushed from the ace upward.
        for (int suit = 1; suit <= 4; suit++) {
            int count = (int) (bits & lowBitMask(4));
            bits >>= 4;
            int foundationPile = 0;
            for (int p = 2; p <= 5; p++) {
                if (Solver.suitAssignment[p] == suit) {
                    foundationPile = p;
                    break;
                }
            }
            for (int i = 0; i < count; i++) {
                current.piles[foundationPile].push(new Card(suit, i + 1, true));
                clearFlagsFor(previous, Card.cardIndex(suit, i + 1));
            }
        }
        int topCardIdx = -1;
        // Zero means an empty waste. Otherwise the value minus 1 indexes previous stock and then
        // previous waste: with a 10-card previous stock, 13 gives position 12, which is previous
        // waste card 2.
        if (bits != 0L) {
            long position = bits - 1L;
            if (position < previous.piles[0].size())
                topCardIdx = previous.piles[0].get((int) position).getIndex();
            else
                topCardIdx = previous.piles[1].get((int) (position - previous.piles[0].size())).getIndex();
        }
        // Surviving stock cards keep their copied face state, while surviving waste cards are
        // turned face down because the whole pool is rebuilt as stock.
        int stockSize = previous.piles[0].size();
        for (int i = 0; i < stockSize; i++) {
            if (cardFlags[i]) current.piles[0].push(previous.piles[0].get(i).copy());
        }
        for (int i = 0; i < previous.piles[1].size(); i++) {
            if (cardFlags[stockSize + i]) {
                current.piles[0].push(previous.piles[1].get(i).copy());
                current.piles[0].turnTopFaceDown();
            }
        }
        // With no waste source, every remaining card stays in the stock.
        if (topCardIdx < 0) return;
        int stockCount = current.piles[0].size();
        // Deals one card at a time face up onto the waste and stops once the recorded top shows.
        // If that card never appears, the whole stock ends up in the waste.
        for (int i = 0; i < stockCount; i++) {
            current.piles[1].push(current.piles[0].removeTop());
            current.piles[1].turnTopFaceUp();
            Card nextCard = current.piles[1].top();
            if (nextCard != null && nextCard.getIndex() == topCardIdx)
                return;
        }
    }

    /**
     * Piles 6 to 12 take 1 to 7 consecutive characters, and only each top is turned face up. Pile
     * 6 reads [0,1), pile 7 reads [1,3), pile 8 reads [3,6), and so on up to pile 12 at [21,28).
     * The stock gets everything from character 28 on.
     */
    public void fromCompactString(String text) {
        resetPiles();
        int pile = 6;
        int cardCount = 1;
        int pos = 0;
        while (pile <= 12) {
            piles[pile].fromString(text.substring(pos, pos + cardCount));
            piles[pile].turnTopFaceUp();
            pile++;
            cardCount++;
            // cardCount has already been raised, so cardCount - 1 is the length just read.
            pos += cardCount - 1;
        }
        piles[0].fromString(text.substring(pos));
    }

    /**
     * Accepts a layout only when every index from 0 to 51 appears exactly once and the stock is
     * all face down. The waste must be all face up, and each foundation must run from the ace
     * upward in one suit. Each tableau column must be face-down cards under one face-up run that
     * drops one rank per card and alternates colour.
     */
    public boolean isValid() {
        boolean[] seen = new boolean[52];
        for (int p = 0; p < 13; p++) {
            for (int i = 0; i < piles[p].size(); i++) {
                int idx = piles[p].get(i).getIndex();
                if (seen[idx]) return false;
                seen[idx] = true;
            }
        }
        for (int card = 0; card < 52; card++) {
            if (!seen[card]) return false;
        }
        for (int i = 0; i < piles[0].size(); i++) {
            if (piles[0].get(i).faceUp)
                return false;
        }
        for (int i = 0; i < piles[1].size(); i++) {
            if (!piles[1].get(i).faceUp)
                return false;
        }
        for (int p = 2; p <= 5; p++) {
            int expected = 1;
            int foundSuit = -1;
            for (int i = 0; i < piles[p].size(); i++) {
                if (piles[p].get(i).rank != expected++) return false;
                if (i == 0)
                    foundSuit = piles[p].get(i).suit;
                else if (piles[p].get(i).suit != foundSuit)
                    return false;
            }
        }
        for (int p = 6; p <= 12; p++) {
            boolean inRun = false;
            int seqStart = -1;
            int expected = -1;
            Card prev = null;
            for (int i = 0; i < piles[p].size(); i++) {
                if (piles[p].get(i).faceUp) {
                    if (!inRun) {
                        inRun = true;
                        seqStart = i;
                    }
                } else if (inRun) {
                    return false;
                }
                if (inRun) {
                    if (i > seqStart) {
                        // expected holds the previous card's rank, so --expected demands exactly
                        // one less.
                        if (piles[p].get(i).rank != --expected) return false;
                        if (!piles[p].get(i).hasDifferentColor(prev)) return false;
                    }
                    expected = piles[p].get(i).rank;
                    prev = piles[p].get(i);
                }
            }
        }
        return true;
    }

    /**
     * Called after a move reduces count; a negative count means more cards were taken than the
     * pile held.
     */
    public final void checkTop(int idx) {
        if (piles[idx].count < 0)
            throw new AssertionError("TOP is -ve");
    }

    /**
     * Reads piles 0 to 12 in ordinal order, unlike parseAndValidate, which reads pile 0 last.
     * Every pile is cleared, but one is read only while at least two characters remain, so a short
     * text leaves later piles empty for isValid to judge.
     */
    public boolean parseCompact(String text) {
        for (int p = 0; p <= 12; p++) {
            piles[p].clear();
            if (text.length() >= 2)
                text = piles[p].parseWithFlags(text.substring(2));
        }
        return isValid();
    }

    /**
     * Returns a screen x. For the waste it moves right by sideMargin for each
     * further visible card, counting the incoming one and capped at 3. A waste of 1 card gives
     * xLeft + sideMargin.
     */
    public int getTargetX(int ordinal) {
        int xLeft = CardLayout.getPileX(ordinal);
        switch (ordinal) {
            case 0:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
                return xLeft;
            case 1:
                // Example: a 5-card waste gives min(6, 3) = 3, so the result is xLeft + 2 *
                // sideMargin.
                int visibleWaste = Math.min(piles[1].size() + 1, 3);
                return xLeft + CardLayout.sideMargin * (visibleWaste - 1);
        }
        return 0;
    }

    /**
     * Gives the y where the next card would sit. Stock, waste and foundations use the base. A
     * tableau column adds one overlap step per card outside its face-up run and one face-up offset
     * per run card, so 3 face-down and 2 face-up cards give base + 3 * overlap + 2 * faceUpOffset.
     */
    public int getTargetY(int ordinal) {
        int base = CardLayout.pileYPositions[ordinal];
        switch (ordinal) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                return base;
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
                int seqLen = piles[ordinal].countFaceUp();
                int outsideRun = piles[ordinal].size() - seqLen;
                base += outsideRun * CardLayout.getCardOverlapY();
                if (seqLen > 0)
                    base += seqLen * CardLayout.getFaceUpOffset();
                return base;
        }
        return 0;
    }

    /**
     * Foundations are not inspected; when stock, waste and tableau are empty, the foundations hold
     * every card.
     */
    public boolean isSolved() {
        for (int p = 0; p <= 1; p++)
            if (!piles[p].isEmpty()) return false;
        for (int p = 6; p <= 12; p++)
            if (!piles[p].isEmpty()) return false;
        return true;
    }

    /**
     * Copies pile contents and recycleCount; the static cardFlags are not touched.
     */
    public void copyFrom(KlondikeState other) {
        for (int p = 0; p < piles.length; p++)
            piles[p].copyFrom(other.piles[p]);
        recycleCount = other.recycleCount;
    }

    /**
     * Walks down from the top, counting cards, and returns the count at the first face-up card
     * that the target's top accepts through canStackOnAlternate. If the third card from the top
     * fits, the result is 3. An empty target, or no fit, gives 0.
     */
    public final int countMovable(int from, int to) {
        Card target = piles[to].top();
        int count = 0;
        for (int i = piles[from].size() - 1; i >= 0; i--) {
            Card card = piles[from].get(i);
            count++;
            if (card.faceUp && target != null && target.canStackOnAlternate(card))
                return count;
        }
        return 0;
    }

    public void resetPiles() {
        for (Pile p : piles)
            p.clear();
    }

    /**
     * Turns a touch y into how many cards to lift from a column of count cards. Starting just
     * above CardLayout.secondRowY, it adds each card's step from the bottom up. The first band
     * that reaches past y, at card i, gives count - i, capped by the face-up run. With count 5, y
     * in the second card (i = 1) gives 4, or 3 when only 3 cards are face up. A y below every band
     * gives 1.
     */
    public int maxMovable(int pileIdx, int count, int y) {
        int top = CardLayout.secondRowY - 1;
        for (int i = 0; i < count; i++) {
            top += piles[pileIdx].get(i).faceUp ? CardLayout.getFaceUpOffset() : CardLayout.getCardOverlapY();
            if (y < top) {
                int visibleAfter = count - (i + 1) + 1;
                return Math.min(piles[pileIdx].countFaceUp(), visibleAfter);
            }
        }
        return 1;
    }

    /**
     * Picks the pile nearest by squared distance to its rectangle; a point inside gives 0. In
     * sequence mode, a tableau pile under the pointer wins outright when the best pending move
     * goes from pressedPile to it.
     */
    public int findBestPile(int x, int y, boolean seqMode) {
        // Any real squared distance is smaller than this start value. Because the test is strict,
        // ties keep the lower ordinal.
        int minDist = 999999999;
        int closest = 0;
        for (int p = 0; p < 13; p++) {
            int dx = xDistance(p, x);
            // This shortcut needs x inside the column, y below the pile's top and at least one
            // listed move.
            if (seqMode && dx == 0 && isTableauPile(p) && y > CardLayout.getPileY(p) && GameStats.listedMoves > 0) {
                int best = MoveFinder.findBestMoveFrom(GameStats.listedMoves, Main.pressedPile);
                if (best >= 0 && Main.moveBuffer[best][0] == Main.pressedPile && Main.moveBuffer[best][1] == p)
                    return p;
            }
            int dy = yDistance(p, y,
                    piles[p].countFaceDown(),
                    piles[p].countFaceUp());
            int dist = dx * dx + dy * dy;
            if (dist < minDist) {
                minDist = dist;
                closest = p;
            }
        }
        return closest;
    }

    /**
     * Returns the horizontal gap to the column span [pileX, pileX + width], or 0 on or between the
     * edges.
     */
    public int xDistance(int pileIdx, int x) {
        if (x < CardLayout.getPileX(pileIdx))
            return CardLayout.getPileX(pileIdx) - x;
        if (x > CardLayout.getPileX(pileIdx) + CardLayout.getColumnWidth(pileIdx))
            return x - (CardLayout.getPileX(pileIdx) + CardLayout.getColumnWidth(pileIdx));
        return 0;
    }

    /**
     * Vertical counterpart of xDistance; CardLayout sizes the height from the face-down and
     * face-up counts passed in.
     */
    public int yDistance(int pileIdx, int y, int faceDown, int seqLen) {
        if (y < CardLayout.getPileY(pileIdx))
            return CardLayout.getPileY(pileIdx) - y;
        if (y > CardLayout.getPileY(pileIdx) +
                CardLayout.getPileHeight(pileIdx, faceDown, seqLen))
            return y - (CardLayout.getPileY(pileIdx) +
                    CardLayout.getPileHeight(pileIdx, faceDown, seqLen));
        return 0;
    }

    /**
     * Codes one tableau column against prev for decodePile. The kept cards are the longest bottom
     * run that matches by card index. A face-up king at the bottom instead forces 0 kept, with
     * marker 14 for Color.RED or 15 otherwise, so decodePile regenerates the whole run from rank
     * 13.
     */
    public final int encodePileCode(KlondikeState prev, int ordinal) {
        int currentSize = piles[ordinal].size();
        int prevSize = prev.piles[ordinal].size();
        int commonPrefix = 0;
        // At most 13 kept cards, so the 4-bit count never reads as a king marker (14, 15)
        for (int i = 0; i < Math.min(Math.min(currentSize, prevSize), 13); i++) {
            if (prev.piles[ordinal].get(i).getIndex() == piles[ordinal].get(i).getIndex())
                commonPrefix++;
            else
                break;
        }
        boolean isRedKing = false;
        boolean isBlackKing = false;
        if (currentSize > 0 && piles[ordinal].get(0).faceUp && piles[ordinal].get(0).rank == 13) {
            if (piles[ordinal].get(0).getColor() == Color.RED) {
                isRedKing = true;
                commonPrefix = 0;
            } else {
                isBlackKing = true;
                commonPrefix = 0;
            }
        }
        int newCards = currentSize - commonPrefix;
        int keptCode;
        if (isRedKing)
            keptCode = 14;
        else if (isBlackKing)
            keptCode = 15;
        else
            keptCode = commonPrefix;
        int flags = 0;
        // Walks down from the top and shifts on each card, so the lowest new card ends in bit 0.
        // The bit is set for suits 2 and 4, which matches decodePile's choice within a pair.
        // Example: prev [A, B, C] and current [A, B, X, Y], with X suit 2 and Y suit 3, give kept
        // 2, new 2, flags 0b01 and code 0x122.
        for (int i = currentSize - 1; i >= commonPrefix; i--) {
            flags <<= 1;
            int suit = piles[ordinal].get(i).suit;
            if (suit == 4 || suit == 2)
                flags |= 1;
        }
        // bits 0-3: new cards, bits 4-7: kept cards or king marker, bits 8+: suit colour per new card
        return (flags << 8) | (keptCode << 4) | newCards;
    }

    /**
     * Bit 1 of mode prepends U and the MoveHistory state. Each pile is then written as P, its
     * ordinal and its cards, piles 1 to 12 before pile 0.
     */
    public String toCompactString(int mode) {
        StringBuilder sb = new StringBuilder();
        if ((mode & 1) != 0) {
            sb.append("U");
            sb.append(MoveHistory.saveState());
        }
        for (int p = 1; p <= 12; p++) {
            sb.append("P");
            sb.append(p);
            sb.append(piles[p].encodeCards());
        }
        // Runs once, for the stock.
        for (int p = 0; p == 0; p++) {
            sb.append("P");
            sb.append(p);
            sb.append(piles[p].encodeCards());
        }
        return sb.toString();
    }

    /**
     * Finds the current waste top among prev's stock followed by prev's waste and returns its
     * 1-based position. An empty waste or an unfound card gives 0. With a 10-card prev stock, a
     * card at prev waste index 1 gives 10 + 1 + 1 = 12.
     */
    public final int findWasteSource(KlondikeState prev) {
        if (piles[1].isEmpty()) return 0;
        Card wasteTop = piles[1].top();
        if (wasteTop == null) return 0;
        int cardIdx = wasteTop.getIndex();
        for (int i = 0; i < prev.piles[0].size(); i++) {
            if (prev.piles[0].get(i).getIndex() == cardIdx)
                return i + 1;
        }
        for (int i = 0; i < prev.piles[1].size(); i++) {
            if (prev.piles[1].get(i).getIndex() == cardIdx)
                return prev.piles[0].size() + i + 1;
        }
        return 0;
    }

    public boolean isTableauPile(int ordinal) {
        return ordinal >= 6 && ordinal <= 12;
    }

    public boolean hasLongPile() {
        for (int p = 6; p <= 12; p++)
            if (piles[p].countFaceUp() > 1 && piles[p].size() > 7) return true;
        return false;
    }

    /**
     * A null removeTop ends the call before any history or notifyChange. After the move, an
     * exposed face-down tableau card is turned up; with bit 1 the move is logged before the flip.
     */
    public void moveTop(int from, int to, int moveFlags) {
        Card item = piles[from].removeTop();
        if (item == null) return;

        piles[to].push(item);

        if ((moveFlags & 1) != 0)
            MoveHistory.recordMove(from, to);

        if (!piles[from].isEmpty() && isTableauPile(from)) {
            Card top = piles[from].top();
            if (top != null && !top.faceUp) {
                piles[from].turnTopFaceUp();
                if ((moveFlags & 1) != 0)
                    MoveHistory.recordFlip(from);
            }
        }

        notifyChange(moveFlags);
    }

    /**
     * Copies the top count cards onto to in order, then shrinks from's count instead of removing
     * each card. A 6-card pile with count 2 pushes indices 4 and 5 and is left with count 4. A
     * count larger than the pile makes idx negative, and the call returns with nothing changed.
     */
    public void moveCards(int from, int to, int count, int moveFlags) {
        int idx = piles[from].count - count;
        if (idx < 0) return;

        while (idx < piles[from].count && idx >= 0) {
            piles[to].push(piles[from].get(idx));
            idx++;
        }

        piles[from].count -= count;

        if ((moveFlags & 1) != 0)
            MoveHistory.recordMoveWithCount(from, to, count);

        if (isTableauPile(from) && !piles[from].isEmpty()) {
            Card top = piles[from].top();
            if (top != null && !top.faceUp) {
                piles[from].turnTopFaceUp();
                if ((moveFlags & 1) != 0)
                    MoveHistory.recordFlip(from);
            }
        }

        notifyChange(moveFlags);
    }

    /**
     * Lifts as many cards as countMovable allows and, unlike moveCards and moveTop, leaves the
     * newly exposed card as it is.
     */
    public void moveSequence(int from, int to, int moveFlags) {
        int count = countMovable(from, to);
        int idx = piles[from].count - count;

        while (idx < piles[from].count) {
            piles[to].push(piles[from].get(idx));
            idx++;
        }

        piles[from].count -= count;
        checkTop(from);

        if ((moveFlags & 1) != 0)
            MoveHistory.recordMoveWithCount(from, to, count);

        notifyChange(moveFlags);
    }

    /**
     * Moves the whole face-up run and then turns up the new top of any non-empty source. With bit
     * 1 it logs a flip whenever the source is not empty.
     */
    public void moveFaceUpRun(int from, int to, int moveFlags) {
        int seqLen = piles[from].countFaceUp();
        int idx = piles[from].count - seqLen;

        while (idx < piles[from].count) {
            piles[to].push(piles[from].get(idx));
            idx++;
        }

        piles[from].count -= seqLen;
        checkTop(from);

        if ((moveFlags & 1) != 0)
            MoveHistory.recordMoveWithCount(from, to, seqLen);

        if (!piles[from].isEmpty()) {
            piles[from].turnTopFaceUp();
            if ((moveFlags & 1) != 0)
                MoveHistory.recordFlip(from);
        }

        notifyChange(moveFlags);
    }

    /**
     * value must fit in width bits; it is not masked and would overwrite the bits shifted in.
     */
    public final long packBits(long bits, int width, int value) {
        // Example: packBits(0x3, 4, 0x5) gives 0x35.
        return (bits << width) | value;
    }

    /**
     * Works like moveTop but does not turn up the exposed card or call notifyChange.
     */
    public void transferTop(int from, int to, int moveFlags) {
        Card item = piles[from].removeTop();
        if (item != null) {
            piles[to].push(item);
            if ((moveFlags & 1) != 0)
                MoveHistory.recordMove(from, to);
        }
    }

    /**
     * Moves the top count cards with no history, no flip and no notifyChange; checkTop then
     * rejects a negative remaining count.
     */
    public void dropCards(int from, int to, int count) {
        int idx = piles[from].count - count;
        while (idx < piles[from].count) {
            piles[to].push(piles[from].get(idx));
            idx++;
        }
        piles[from].count -= count;
        checkTop(from);
    }

    /**
     * Carries encode's three packed longs; encode sets the bit layout and decodeState reads it
     * back.
     */
    public static class Snapshot {
        public long lowBits, midBits, highBits;
    }
}
