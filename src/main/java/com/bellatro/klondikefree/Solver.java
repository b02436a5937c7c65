/*
 * Searches depth-first for a winning sequence of moves from a Klondike position, using one working
 * game copy and static tables shared by every recursion level. solve resets that state and calls
 * searchSolution. searchSolution applies a move, encodes the position relative to the starting
 * game, prunes positions already seen, and asks MoveFinder for candidate moves. generateMoves
 * narrows those candidates, by the type of the move MoveFinder.indexOfHighestType picks, into a
 * short linked list. searchSolution tries that list in order and restores the position from its
 * snapshot after each failure. Pile indices are fixed: 0 is the stock, 1 the waste, 2 to 5 the
 * suit piles that start from an ace, and 6 to 12 the tableau columns.
 */
package com.bellatro.klondikefree;

/**
 * A solver for Klondike Solitaire.
 *
 * This is an automated way to find a solution, if it exists.
 */
abstract public class Solver {

    /**
     * Slots 2 to 5 hold the suit that assignSuits gives each suit pile; slots 0 and 1 are never
     * written.
     */
    public static final int[] suitAssignment = new int[6];
    /**
     * Each row is one candidate move: column 0 is the source pile, column 1 the target pile,
     * column 2 the move type, and column 3 the extra value that applyMove and isUsefulMove read.
     * MoveFinder.listMoves overwrites this array at every search level, so chosen moves are copied
     * into MoveNode lists before recursing.
     */
    public static final int[][] candidateMoves = new int[50][4];

    /**
     * Winning moves are appended as the recursion unwinds, so the deepest move comes first; solve
     * allocates 500 rows.
     */
    public static int [][] moveHistory = null;
    public static int moveHistoryCount = 0;

    /**
     * A singly linked list node holding its own copy of one move, so the list survives later
     * overwrites of candidateMoves.
     */
    public static class MoveNode {
        public final int[] move = new int[4];
        public MoveNode next = null;
    }

    /**
     * Copies the four values instead of keeping the array, because the source row may be reused.
     */
    public static void recordMove(int[] move) {
        moveHistory[moveHistoryCount][0] = move[0];
        moveHistory[moveHistoryCount][1] = move[1];
        moveHistory[moveHistoryCount][2] = move[2];
        moveHistory[moveHistoryCount][3] = move[3];
        ++moveHistoryCount;
    }

    /**
     * game is the working copy that the search changes; startGame is the caller's position, used
     * as the base for encode and decodeState.
     */
    public static KlondikeState game = null;
    public static KlondikeState startGame = null;
    /**
     * Snapshots of every position entered, in entry order; solve allocates 2000 slots.
     */
    public static KlondikeState.Snapshot[] visitedStates = null;
    public static int visitedCount = 0;

    public static void recordState(KlondikeState.Snapshot currentSnapshot) {
        visitedStates[visitedCount] = currentSnapshot;
        ++visitedCount;
    }

    public static void copyMove(int[] source, int[] target) {
        target[0] = source[0];
        target[1] = source[1];
        target[2] = source[2];
        target[3] = source[3];
    }

    /**
     * Counts the columns 6 to 12 that hold no cards at all.
     */
    public static int countEmptyTableauPiles() {
        int count = 0;
        for (int i = 6; i <= 12; i++) {
            if (game.piles[i].size() == 0) {
                count++;
            }
        }
        return count;
    }

    /**
     * move[3] selects the kind of move: -2 moves the face-up run, a positive value moves a sequence, and
     * anything else moves the top card. In that last case source pile 0 deals from stock to waste,
     * and otherwise the target's top is flipped.
     */
    public static void applyMove(int[] move) {
        if (move[3] == -2) {
            game.moveFaceUpRun(move[0], move[1], 0);
            logMove("Stack move");
        } else if (move[3] > 0) {
            game.moveSequence(move[0], move[1], 0);
            logMove(  "Partial Stack move");
        } else {
            if (move[0] == 0) {
                moveStockToWaste(game);
            } else {
                game.moveTop(move[0], move[1], 0);
                game.piles[move[1]].turnTopFaceUp();
            }
        }
    }

    public static boolean searchSolution(int[] move) {
        // The first call, from solve, passes null, so the starting position is checked and
        // recorded without applying anything.
        if (move != null) {
            applyMove(move);
            game.recycleStock();
        }

        KlondikeState.Snapshot currentSnapshot = game.encode(startGame);
        // A repeated or null snapshot ends this branch, which also keeps the search from cycling
        // between positions.
        if (!isNewState(currentSnapshot)) {
            return false;
        }

        // Recorded before any child is tried, so a child that returns to this position is pruned.
        recordState(currentSnapshot);

        if (game.isSolved()) {
            if (move != null) {
                // The move that reached the win is recorded here, and each caller records its own
                // move on the way back up.
                recordMove(move);
            }
            return true;
        }

        int count = MoveFinder.listMoves(game, candidateMoves);
        if (count > 0) {
            MoveNode root = new MoveNode();
            // nodeCount is how many list nodes to try; 0 abandons this position even though moves
            // exist.
            int nodeCount = generateMoves(root,
                    count,
                    MoveFinder.indexOfHighestType(candidateMoves, count)
            );
            if (nodeCount > 0) {
                for (int i = 0; i < nodeCount; i++) {
                    if (root != null) {
                        if (searchSolution(root.move)) {
                            recordMove(root.move);
                            return true;
                        }
                        // restore the state before trying the next move
                        game.decodeState(game, startGame, currentSnapshot);
                        root = root.next;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns the first row of type 8 among the first count rows, or -1 if there is none.
     */
    public static int findStockDealRow(int count) {
        for (int row = 0; row < count; row++) {
            if (candidateMoves[row][2] == 8) {
                return row;
            }
        }
        return -1;
    }

    /**
     * A position counts as seen only when all three encoded words match; the scan starts from the
     * newest entry, and a null snapshot counts as already seen.
     */
    public static boolean isNewState(KlondikeState.Snapshot snapshot) {
        if (snapshot == null) {
            return false;
        }
        for (int i = visitedCount - 1; i >= 0; i--) {
            KlondikeState.Snapshot state = visitedStates[i];
            if (state == null) {
                continue;
            }
            if (state.lowBits == snapshot.lowBits &&
                    state.midBits == snapshot.midBits &&
                    state.highBits == snapshot.highBits) {
                return false;
            }
        }
        return true;
    }

    /**
     * True as soon as the card continues some suit pile, or starts an empty one as an ace; or
     * stacks below a column's top card, or fills an empty column as a king.
     */
    public static boolean canPlayOnAnyPile(Card card) {
        for (int i = 2; i <= 5; i++) {
            if (!game.piles[i].isEmpty()) {
                if (card.isNextInSuit(game.piles[i].top())) {
                    return true;
                }
            } else {
                if (card.rank == 1) {
                    return true;
                }
            }
        }
        for (int i = 6; i <= 12; i++) {
            if (!game.piles[i].isEmpty()) {
                if (card.canStackBelowAlternate(game.piles[i].top())) {
                    return true;
                }
            } else {
                if (card.rank == 13) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True when some suit pile's top outranks the first face-up card of some non-empty column,
     * e.g. a suit pile showing a 7 and a column whose first face-up card is a 5. Every pair is
     * checked; the loops do not stop at the first match.
     */
    public static boolean hasCardOnHigherRank() {
        boolean higherFound = false;
        for (int i = 6; i <= 12; i++) {
            if (!game.piles[i].isEmpty()) {
                Card bottomCard = game.piles[i].firstFaceUp();
                if (bottomCard != null) {
                    int bottomRank = bottomCard.rank;
                    for (int j = 2; j <= 5; j++) {
                        if (!game.piles[j].isEmpty()) {
                            Card topCard = game.piles[j].top();
                            if (topCard != null) {
                                if (topCard.rank > bottomRank) {
                                    higherFound = true;
                                }
                            }
                        }
                    }
                }
            }
        }
        return higherFound;
    }

    /**
     * Writes the move at bestIndex into root, then, depending on that move's type, links further
     * moves after it. Returns how many nodes searchSolution should walk; 0 prunes the position.
     */
    public static int generateMoves(MoveNode root, int count, int bestIndex) {
        copyMove(candidateMoves[bestIndex], root.move);

        switch (candidateMoves[bestIndex][2]) {
            case 4:
            case 5: {
                // Type 4 and 5 moves are explored only while a suit pile's top outranks a column's
                // first face-up card. In that case, other moves from the same source into a
                // tableau column are added as alternatives.
                if (hasCardOnHigherRank()) {
                    int nodeCount = 1; // count the current move
                    MoveNode terminal = root;
                    for (int i = 0; i < count; i++) {
                        if (i == bestIndex) {
                            continue;
                        }
                        if ((candidateMoves[i][0] == candidateMoves[bestIndex][0]) &&
                                (candidateMoves[i][1] >= 6) &&
                                (candidateMoves[i][1] <= 12)) {
                            MoveNode node = new MoveNode();
                            copyMove(candidateMoves[i], node.move);
                            terminal.next = node;
                            terminal = node;
                            nodeCount++;
                        }
                    }
                    return nodeCount;
                }
                return 0;
            }
            case 8: {
                // a stock or waste card can still be played: try this move alone
                if (hasAvailableMove()) {
                    return 1;
                }
                // Clearing the best row's type drops it from the filter below, so the list holds
                // only the other useful moves with a positive type.
                candidateMoves[bestIndex][2] = 0;
                if (count > 1) {
                    MoveNode previous = root;
                    int nodeCount = 0;
                    for (int i = 0; i < count; i++) {
                        // keep only typed moves that are useful
                        if ((candidateMoves[i][2] <= 0) || (!isUsefulMove(candidateMoves[i]))) {
                            continue;
                        }
                        MoveNode node;
                        // The first kept move overwrites root.move, replacing the type 8 move
                        // copied earlier.
                        if (nodeCount == 0) {
                            node = root;
                        } else {
                            node = new MoveNode();
                        }
                        copyMove(candidateMoves[i], node.move);
                        previous.next = node;
                        previous = node;
                        nodeCount++;
                    }
                    // Can be 0, in which case no move is tried from this position.
                    return nodeCount;
                }
                return 0;
            }
            case 9:
            case 10: {
                // For types 9 and 10, while recycleCount is at most 2 and a type 8 row exists,
                // that move is tried second, after the best move. Otherwise, for example with
                // recycleCount 3, only the best move is tried.
                if (game.recycleCount <= 2) {
                    int dealRow = findStockDealRow(count);
                    if (dealRow >= 0) {
                        MoveNode node = new MoveNode();
                        copyMove(candidateMoves[dealRow], node.move);
                        root.next = node;
                        return 2;
                    }
                }
                break;
            }
            case 17: {
                if (game.recycleCount <= 2) {
                    // Type 17 widens the list only when exactly one column is empty and
                    // recycleCount is at most 2; in every other case only the best move is tried.
                    if (countEmptyTableauPiles() == 1) {
                        int nodeCount = 1;
                        MoveNode terminal = root;
                        // add the type 8 move if stock or waste still hold
                        // kings the waste top card can go on
                        if (game.piles[1].size() != 0) {
                            Card wasteTop = game.piles[1].top();
                            if (wasteTop != null) {
                                int wasteTopColor = wasteTop.getColor();
                                // Counts the kings in both stock and waste whose colour value
                                // differs from the waste top's colour.
                                int kingCount = game.piles[0].countKingsNotOfColor(wasteTopColor) +
                                        game.piles[1].countKingsNotOfColor(wasteTopColor);
                                if (kingCount > 0) {
                                    int dealRow = findStockDealRow(count);
                                    if (dealRow >= 0) {
                                        MoveNode node = new MoveNode();
                                        copyMove(candidateMoves[dealRow], node.move);
                                        terminal.next = node;
                                        nodeCount++;
                                        terminal = node;
                                    }
                                }
                            }
                        }
                        int fullyFaceUpCount = 0;
                        for (int col = 6; col <= 12; col++) {
                            if (game.piles[col].isFullyFaceUp()) {
                                fullyFaceUpCount++;
                            }
                        }
                        // Other moves with the same target and type from a tableau source are
                        // added only when at least one column is entirely face up.
                        if (fullyFaceUpCount > 0) {
                            for (int i = 0; i < count; i++) {
                                if (i != bestIndex) {
                                    if ((candidateMoves[i][1] == candidateMoves[bestIndex][1]) &&
                                            (candidateMoves[i][2] == candidateMoves[bestIndex][2]) &&
                                            (candidateMoves[i][0] >= 6) &&
                                            (candidateMoves[i][0] <= 12)) {
                                        MoveNode node = new MoveNode();
                                        copyMove(candidateMoves[i], node.move);
                                        terminal.next = node;
                                        terminal = node;
                                        nodeCount++;
                                    }
                                }
                            }
                        }
                        return nodeCount;
                    }
                }
                return 1;
            }
            case 14:
            case 15: {
                // Adds every other candidate with the same target and type whose source is a
                // column. For example, with a best move 7 to 3 of type 14 and another move 9 to 3
                // of type 14, the list is 7 to 3, then 9 to 3, and 2 is returned.
                int nodeCount = 1;
                MoveNode terminal = root;
                for (int i = 0; i < count; i++) {
                    if (i == bestIndex) {
                        continue;
                    }
                    if ((candidateMoves[i][1] == candidateMoves[bestIndex][1]) &&
                            (candidateMoves[i][2] == candidateMoves[bestIndex][2]) &&
                            (candidateMoves[i][0] >= 6) &&
                            (candidateMoves[i][0] <= 12)) {
                        MoveNode node = new MoveNode();
                        copyMove(candidateMoves[i], node.move);
                        terminal.next = node;
                        terminal = node;
                        nodeCount++;
                    }
                }
                return nodeCount;
            }
        }
        // Types not handled above, and types 9 and 10 without a deal row, try only the best move.
        return 1;
    }

    public static boolean hasAvailableMove() {
        if (GameState.gameMode != 1) { // every card of the stock, then of the waste
            for (int pile = 0; pile <= 1; pile++) {
                for (int j = 0; j < game.piles[pile].size(); j++) {
                    Card card = game.piles[pile].get(j);
                    if (canPlayOnAnyPile(card)) {
                        return true;
                    }
                }
            }
        } else if (GameState.gameMode == 1) { // every third card, waste first, then stock
            int i;
            for (i = game.piles[1].size() - 1; i >= 0; i -= 3) {
                Card card = game.piles[1].get(i);
                if (canPlayOnAnyPile(card)) {
                    return true;
                }
            }
            // The stock scan carries the three-card stride on from where the waste scan stopped.
            // For example, with 5 waste cards and 6 stock cards, waste indices 4 and 1 are
            // checked, i ends at -2, and then stock indices 3 and 0 are checked.
            for (int j = i + game.piles[0].size() - 1; j >= 0; j -= 3) {
                Card card = game.piles[0].get(j);
                if (canPlayOnAnyPile(card)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Suit piles that already show a card keep that card's suit; each empty one gets the lowest
     * suit number from 1 to 4 not yet taken. For example, if only pile 3 shows suit 2, piles 2, 4
     * and 5 get 1, 3 and 4.
     */
    public static void assignSuits(KlondikeState game) {
        final boolean[] assignedFlags = new boolean[5];
        for (int i = 1; i <= 4; i++) {
            assignedFlags[i] = false;
        }
        for (int i = 2; i <= 5; i++) {
            suitAssignment[i] = 0;
        }
        for (int i = 2; i <= 5; i++) {
            if (!game.piles[i].isEmpty()) {
                Card topCard = game.piles[i].top();
                if (topCard != null) {
                    int suit = topCard.suit;
                    suitAssignment[i] = suit;
                    assignedFlags[suit] = true;
                }
            }
        }
        for (int i = 2; i <= 5; i++) {
            if (suitAssignment[i] == 0) {
                for (int j = 1; j <= 4; j++) {
                    if (!assignedFlags[j]) {
                        suitAssignment[i] = j;
                        assignedFlags[j] = true;
                        break;
                    }
                }
            }
        }
    }

    /**
     * Solve a Klondike game.
     * @param game The Klondike game to solve.
     * @return true if the game is solvable, otherwise false.
     */
    public static boolean solve(KlondikeState game) {
        try {
            if (!game.isValid()) {
                return false;
            }
            // The search moves cards in this separate KlondikeState, filled by copyFrom, while
            // startGame keeps the caller's object as the encoding base.
            Solver.game = new KlondikeState();
            Solver.game.copyFrom(game);
            startGame = game;
            Solver.game.recycleCount = 0;
            visitedStates = new KlondikeState.Snapshot[2000];
            moveHistory = new int[500][4];
            moveHistoryCount = 0;
            visitedCount = 0;
            assignSuits(game);
            // All search state is static and reset above, so only one solve can run at a time.
            return searchSolution(null);
        } catch (Exception e) {
            return false;
        }
    }

    // progress notification hook; does nothing
    public static void logMove(String what) {
    }

    /**
     * Deals one card, or up to three in draw mode 1, stopping when the stock runs out; turnTopFaceUp
     * runs on each dealt card.
     */
    public static void moveStockToWaste(KlondikeState game) {
        if (!game.piles[0].isEmpty()) {
            game.moveTop(0, 1, 0);
            game.piles[1].turnTopFaceUp();
            if (GameState.gameMode == 1) {
                if (!game.piles[0].isEmpty()) {
                    game.moveTop(0, 1, 0);
                    game.piles[1].turnTopFaceUp();
                    if (!game.piles[0].isEmpty()) {
                        game.moveTop(0, 1, 0);
                        game.piles[1].turnTopFaceUp();
                    }
                }
            }
        }
    }

    /**
     * Only types 4 and 7 are filtered; every other type counts as useful.
     */
    public static boolean isUsefulMove(int[] move) {
        switch (move[2]) {
            case 4: {
                for (int i = 6; i <= 12; i++) {
                    if (!game.piles[i].isEmpty()) {
                        Card bottomCard = game.piles[i].firstFaceUp();
                        if (bottomCard != null) {
                            Card topCard = game.piles[move[0]].top(); // source pile
                            // A type 4 move is useful when the source's top card could receive the
                            // first face-up card of some column.
                            if (bottomCard.canStackBelowAlternate(topCard)) {
                                return true;
                            }
                        }
                    }
                }
                return false;
            }
            case 7: {
                Pile pile = game.piles[move[0]]; // source pile
                // A type 7 move looks at the card that lies move[3] places below the source top;
                // with 10 cards and move[3] = 2 that is index 7. The move is useful when that card
                // is one rank above a suit pile's top of the same suit.
                int topIndex = pile.size() - move[3] - 1;

                Card card = pile.get(topIndex);
                for (int i = 2; i <= 5; i++) {
                    if (!game.piles[i].isEmpty()) {
                        Card topCard = game.piles[i].top();
                        if (card.isOneRankAbove(topCard)) {
                            if (card.suit == topCard.suit) {
                                return true;
                            }
                        }
                    }
                }
                return false;
            }
        }
        return true;
    }
}
