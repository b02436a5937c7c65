/*
 * Finds and rates Klondike moves on a KlondikeState whose piles are addressed by index. listMoves
 * writes one int row per candidate move through setMove, holding source, destination, a priority
 * type and an amount. indexOfHighestType, or findBestMoveFrom over the static Main.moveBuffer,
 * then picks the row with the largest positive type. getMoveStatus rates a single source and
 * destination pair, and isMoveAllowed compares that rating with an expected value. Both listMoves
 * and getMoveStatus use countSequenceMove for partial runs. canDealStock reads the static
 * GameState.gameMode, so results depend on that shared state as well as on the piles.
 */
package com.bellatro.klondikefree;

/**
 * Pile indices used throughout: pile 1 is the waste, 2 to 5 are the foundations and 6 to 12 are
 * the columns. Any other source value rates 0 in getMoveStatus.
 */
public abstract class MoveFinder {

    /**
     * Scans the first movesLength rows and keeps the first row with the strictly largest type in
     * column 2. Rows typed 0 or below are never chosen, so -1 means no positive-typed move. For
     * types 8, 15, 15 the result is 1, because the later tie does not replace it.
     */
    public static int indexOfHighestType(int[][] moves, int movesLength) {
        int best = 0;
        int index = -1;

        for (int i = 0; i < movesLength; ++i) {
            int type = moves[i][2];
            if (type > best) {
                best = type;
                index = i;
            }
        }

        return index;
    }

    /**
     * Same rule as indexOfHighestType, but over Main.moveBuffer and only for rows whose column 0
     * equals source. Column 0 is where setMove stores the source.
     */
    public static int findBestMoveFrom(int numMoves, int source) {
        // Returns -1 when no row from source has a positive type. numMoves must not exceed the
        // rows in Main.moveBuffer, or the indexing throws.
        int best = 0;
        int index = -1;

        for (int i = 0; i < numMoves; ++i) {
            if (Main.moveBuffer[i][0] == source) {
                int type = Main.moveBuffer[i][2];
                if (type > best) {
                    best = type;
                    index = i;
                }
            }
        }

        return index;
    }

    /**
     * Returns how many cards from the top of the source pile would be moved to
     * reach the deepest face-up card that the destination's top card accepts,
     * or 0 if there is none.
     */
    public static int countSequenceMove(KlondikeState state, int source, int destination) {
        // A null top card on the destination gives 0, so no run is counted toward it.
        Card dest = state.piles[destination].top();
        if (dest != null) {
            int numCards = state.piles[source].size();
            // The scan starts at the highest index and returns at the first face-up card that
            // dest.canStackOnAlternate accepts. Face-down entries are skipped without ending the
            // scan. With 5 cards and a match at index 3, the result is 5 - 3 = 2.
            for (int i = numCards - 1; i >= 0; --i) {
                Card src = state.piles[source].get(i);
                if (src.faceUp && dest.canStackOnAlternate(src)) {
                    return numCards - i;
                }
            }
        }
        return 0;
    }

    public static boolean isMoveAllowed(KlondikeState state, int source, int destination, int resultValue) {
        // A status of -1 is accepted whatever resultValue is. Any other status, including 0, -2 or
        // a card count, must equal resultValue, so passing 0 accepts a pair that getMoveStatus
        // does not recognise.
        int status = getMoveStatus(state, source, destination);
        if (status == -1) {
            return true;
        } else {
            return status == resultValue;
        }
    }

    public static boolean canDealStock(KlondikeState state) {
        // Pile 0's size counts on its own and together with pile 1. With pile 0 empty and 3 cards
        // in pile 1, mode 0 gives true (3 > 1). Mode 2 gives false, and any other mode also gives
        // false, since 3 is not above 3.
        int stockSize = state.piles[0].size();
        int stockAndWaste = stockSize + state.piles[1].size();

        // the threshold depends on the game mode
        switch (GameState.gameMode) {
            case 0:
                return stockAndWaste > 1 || stockSize > 0;
            case 2:
                return stockSize > 0;
            default:
                return stockAndWaste > 3 || stockSize > 0;
        }
    }

    /**
     * Rates a move from the source pile to the destination pile:
     * -1 or -2 for a recognised move, a positive card count for a move of a
     * sequence found by {@link #countSequenceMove}, and 0 otherwise.
     */
    public static int getMoveStatus(KlondikeState state, int source, int destination) {
        // Moving a pile onto itself always rates 0.
        if (source != destination) {
            switch (source) {
                case 0:
                    // Pile 0 can only move to pile 1. It rates -1 while either pile holds cards,
                    // so pile 0 empty with pile 1 non-empty still rates -1.
                    if (destination == 1) {
                        if (!state.piles[0].isEmpty()
                                || !state.piles[1].isEmpty()) {
                            return -1;
                        }
                    }
                    break;
                case 1:
                    // The top of pile 1 rates -1 onto a column when canStackBelowAlternate accepts
                    // that column's top, or onto an empty column if it is rank 13. It also rates
                    // -1 onto a foundation as the same-suit card one rank above, or onto an empty
                    // foundation if it is rank 1.
                    if (!state.piles[source].isEmpty()) {
                        Card src = state.piles[source].top();
                        if (src != null) {
                            if (!state.piles[destination].isEmpty()) {
                                Card dest = state.piles[destination].top();
                                if (dest != null) {
                                    if (destination >= 6 && destination <= 12) {
                                        if (src.canStackBelowAlternate(dest)) {
                                            return -1;
                                        }
                                    } else if (destination >= 2 && destination <= 5) {
                                        // onto a foundation only as the next card of the same suit
                                        if (src.isOneRankAbove(dest)) {
                                            if (src.suit == dest.suit) {
                                                return -1;
                                            }
                                        }
                                    }
                                }
                            } else {
                                if (destination >= 6 && destination <= 12) {
                                    // only a king goes onto an empty column
                                    if (src.rank == 13) {
                                        return -1;
                                    }
                                } else if (destination >= 2 && destination <= 5) {
                                    // only an ace starts a foundation
                                    if (src.rank == 1) {
                                        return -1;
                                    }
                                }
                            }
                        }
                    }
                    break;
                case 2:
                case 3:
                case 4:
                case 5:
                    // A non-empty foundation moving to an empty foundation rates -2 when it holds
                    // more than one card and -1 when it holds a single card, so 3 cards give -2.
                    if (!state.piles[source].isEmpty()) {
                        if (destination >= 2 && destination <= 5) {
                            if (state.piles[destination].isEmpty()) {
                                if (state.piles[source].size() > 1) {
                                    return -2;
                                } else {
                                    return -1;
                                }
                            }
                        }
                        // Only column destinations are checked from here. A move onto a non-empty
                        // foundation falls through and ends at 0.
                        Card src = state.piles[source].top();
                        if (src != null) {
                            if (!state.piles[destination].isEmpty()) {
                                if (destination >= 6 && destination <= 12) {
                                    if (src.canStackBelowAlternate(state.piles[destination].top())) {
                                        return -1;
                                    }
                                }
                            } else {
                                if (destination >= 6 && destination <= 12) {
                                    if (src.rank == 13) {
                                        return -1;
                                    }
                                }
                            }
                        }
                    }
                    break;
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                    if (!state.piles[source].isEmpty()) {
                        Card src = state.piles[source].top();
                        if (src != null) {
                            if (!state.piles[destination].isEmpty()) {
                                if (destination >= 6 && destination <= 12) {
                                    // The order of checks decides the result. A single face-up
                                    // card that fits gives -1 first. Next, a fitting run bottom
                                    // gives -2. Then comes a positive countSequenceMove result,
                                    // and only after that the top card alone gives -1.
                                    if (state.piles[source].countFaceUp() == 1) {
                                        if (src.canStackBelowAlternate(state.piles[destination].top())) {
                                            return -1;
                                        }
                                    }

                                    Card runBottom = state.piles[source].firstFaceUp();
                                    if (runBottom != null) {
                                        // the whole face-up run fits onto the destination
                                        if (runBottom.canStackBelowAlternate(state.piles[destination].top())) {
                                            return -2;
                                        } else {
                                            // Reached only when the run bottom does not fit. A
                                            // partial run is returned as its card count, for
                                            // example 2 when countSequenceMove matches two cards.
                                            int numCardsInSequence = countSequenceMove(state, source, destination);
                                            if (numCardsInSequence > 0) {
                                                return numCardsInSequence;
                                            }
                                        }
                                        if (src.canStackBelowAlternate(state.piles[destination].top())) {
                                            return -1;
                                        }
                                    }
                                } else if (destination >= 2 && destination <= 5) {
                                    // onto a foundation only as the next card of the same suit
                                    Card dest = state.piles[destination].top();
                                    if (dest != null) {
                                        if (src.isOneRankAbove(dest)) {
                                            if (src.suit == dest.suit) {
                                                return -1;
                                            }
                                        }
                                    }
                                }
                            } else {
                                if (destination >= 6 && destination <= 12) {
                                    // a run starting with a king goes onto an empty column,
                                    // but only if it uncovers cards beneath it
                                    Card runBottom = state.piles[source].firstFaceUp();
                                    if (runBottom != null) {
                                        if (runBottom.rank == 13) {
                                            // Face-down cards remain under the run when size minus
                                            // countFaceUp is above 0. A column of 5 cards with 2
                                            // face-up and a rank 13 firstFaceUp rates -2; with 1
                                            // face-up it rates -1. A king run with nothing beneath
                                            // it rates 0.
                                            if (state.piles[source].size()
                                                    - state.piles[source].countFaceUp() > 0) {
                                                if (state.piles[source].countFaceUp() > 1) {
                                                    return -2;
                                                } else {
                                                    return -1;
                                                }
                                            }
                                        }
                                    }
                                } else if (destination >= 2 && destination <= 5) {
                                    // only an ace starts a foundation
                                    if (src.rank == 1) {
                                        return -1;
                                    }
                                }
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        return 0;
    }

    public static void setMove(int[] moveArr, int source, int destination, int type, int amount) {
        // Writes one row as source, destination, type and amount, so moveArr needs at least 4
        // slots. In listMoves the amount is -1 for deal and single-card moves, -2 for the whole
        // face-up run, or a card count from countSequenceMove.
        moveArr[0] = source;
        moveArr[1] = destination;
        moveArr[2] = type;
        moveArr[3] = amount;
    }

    /**
     * Fills rows of moves from index 0 and returns how many were written. Nothing checks bounds,
     * so moves needs a row for every move listed. The type in column 2 ranks the move for
     * indexOfHighestType.
     */
    public static int listMoves(KlondikeState state, int[][] moves) {
        // Types set here, from highest: 18 column ace to empty foundation, 17 king run to empty
        // column, 16 and 13 column to foundation, 15 single card and 14 whole run between columns,
        // 12 to 9 from the waste, 8 deal, 7 partial run, 5 and 4 foundation back to column, and 0
        // for a foundation ace. With indexOfHighestType, a listed 18 wins over any 15.
        int count = 0;
        // The deal move is checked first, so when canDealStock allows it, it always takes row 0.
        if (canDealStock(state)) {
            setMove(moves[count++], 0, 1, 8, -1);
        }

        // moves from the waste
        if (!state.piles[1].isEmpty()) {
            Card src = state.piles[1].top();
            if (src != null) {
                for (int i = 6; i <= 12; ++i) {
                    if (!state.piles[i].isEmpty()) {
                        if (src.canStackBelowAlternate(state.piles[i].top())) {
                            setMove(moves[count++], 1, i, 9, -1);
                        }
                    } else {
                        if (src.rank == 13) {
                            setMove(moves[count++], 1, i, 10, -1);
                            // The waste king goes to the first empty column only. The loop stops
                            // there, so later columns are not checked either.
                            break;
                        }
                    }
                }

                for (int i = 2; i <= 5; ++i) {
                    if (!state.piles[i].isEmpty()) {
                        Card dest = state.piles[i].top();
                        if (src.isOneRankAbove(dest)) {
                            if (src.suit == dest.suit) {
                                setMove(moves[count++], 1, i, 11, -1);
                                // A waste card is listed for at most one foundation.
                                break;
                            }
                        }
                    } else {
                        if (src.rank == 1) {
                            // prefer moving to the same-suit empty foundation
                            int destination = i;
                            // With suit 2, pile 3 is chosen when it is empty. Otherwise the first
                            // empty foundation reached at i is kept.
                            if (state.piles[src.suit + 1].isEmpty()) {
                                destination = src.suit + 1;
                            }
                            setMove(moves[count++], 1, destination, 12, -1);
                            break;
                        }
                    }
                }
            }
        }

        // moves from the columns
        for (int s = 6; s <= 12; ++s) {
            if (state.piles[s].isEmpty()) continue;
            Card src = state.piles[s].top();

            // number of face-up cards on the column
            int numCardsInSequence = state.piles[s].countFaceUp();
            Card runBottom = state.piles[s].firstFaceUp();
            if (src != null) {
                // Set only by a type 15 or 14 listing. When set, a later foundation move from this
                // column gets type 16 instead of 13. Partial-run (7) and empty-column (17)
                // listings leave it false.
                boolean columnMoveListed = false;

                for (int t = 6; t <= 12; ++t) {
                    if (!state.piles[t].isEmpty()) {
                        Card dest = state.piles[t].top();
                        if (numCardsInSequence == 1) {
                            if (src.canStackBelowAlternate(dest)) {
                                setMove(moves[count++], s, t, 15, -1);
                                columnMoveListed = true;
                                // The continue skips the remaining checks for this target, so each
                                // non-empty target column gets at most one of types 15, 14 or 7
                                // from this source.
                                continue;
                            }
                        }

                        if (runBottom != null) {
                            if (runBottom.canStackBelowAlternate(dest)) {
                                setMove(moves[count++], s, t, 14, -2);
                                columnMoveListed = true;
                                continue;
                            }
                        }

                        int runLength = countSequenceMove(state, s, t);
                        if (runLength > 0) {
                            setMove(moves[count++], s, t, 7, runLength);
                        }
                    } else {
                        if (runBottom != null) {
                            if (runBottom.rank == 13) {
                                // Listed only when face-down cards remain beneath the run. No
                                // break follows, so the move is listed once for every empty
                                // column. The amount is -1 for a single face-up card and -2
                                // otherwise.
                                if (state.piles[s].size()
                                        - state.piles[s].countFaceUp() > 0) {
                                    if (numCardsInSequence == 1) {
                                        setMove(moves[count++], s, t, 17, -1);
                                    } else {
                                        setMove(moves[count++], s, t, 17, -2);
                                    }
                                }
                            }
                        }
                    }
                }

                for (int t = 2; t <= 5; ++t) {
                    if (!state.piles[t].isEmpty()) {
                        Card dest = state.piles[t].top();
                        // onto a foundation only as the next card of the same suit
                        if (t >= 2) {
                            if (src.isOneRankAbove(dest)) {
                                if (src.suit == dest.suit) {
                                    if (columnMoveListed) {
                                        setMove(moves[count++], s, t, 16, -1);
                                    } else {
                                        setMove(moves[count++], s, t, 13, -1);
                                    }
                                }
                            }
                        }
                    } else {
                        // move an ace to an empty foundation
                        if (!state.piles[s].isEmpty()) {
                            if (src.rank == 1) {
                                // prefer moving to the same-suit empty foundation
                                int destination = t;
                                if (state.piles[src.suit + 1].isEmpty()) {
                                    destination = src.suit + 1;
                                }
                                setMove(moves[count++], s, destination, 18, -1);
                                // Only one ace move per column is listed; the break ends the
                                // foundation scan for this source.
                                break;
                            }
                        }
                    }
                }
            }
        }

        // move foundation cards back to columns
        for (int s = 2; s <= 5; ++s) {
            if (!state.piles[s].isEmpty()) {
                Card src = state.piles[s].top();
                if (src != null) {
                    // A foundation top can be listed for several non-empty columns. A rank 13 card
                    // is listed only for the first empty column reached, since the break ends the
                    // scan.
                    for (int t = 6; t <= 12; ++t) {
                        if (!state.piles[t].isEmpty()) {
                            if (src.canStackBelowAlternate(state.piles[t].top())) {
                                // Type 0 for an ace can never be picked by indexOfHighestType,
                                // which needs a value above 0. Other cards get type 4.
                                setMove(moves[count++], s, t,
                                        src.rank == 1 ? 0 : 4, -1);
                            }
                        } else {
                            if (src.rank == 13) {
                                setMove(moves[count++], s, t, 5, -1);
                                break;
                            }
                        }
                    }
                }
            }
        }

        // count is the number of rows written, the bound that indexOfHighestType takes as
        // movesLength.
        return count;
    }
}
