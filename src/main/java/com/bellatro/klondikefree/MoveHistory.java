/*
 * Records every game change as a row of four ints in moves and groups the rows into undoable steps
 * through moveMarks, where each mark holds the index of a step's last row. markCount is the number
 * of marks in effect, and redoMark the number that also includes undone steps, so the steps
 * between them can be redone. Callers record rows and then call markStep; undo and redo replay
 * rows against GameState.gameState, and saveState/loadState convert the tables to text and back
 * without touching the board.
 */
package com.bellatro.klondikefree;

/**
 * Move recording and undo/redo. Stores moves in a fixed table, tracks step boundaries (markCount) for undo and redo, and restores/serialises the full history.
 * Move types: 34 moves the top card, 35 turns a card, 36 moves a run of cards.
 */
public abstract class MoveHistory {
	/**
	 * Columns: 0 source pile, 1 destination or flip flag, 2 move type, 3 card count (used only by
	 * type 36).
	 */
	public static final int[][] moves = new int[3000][4];
	public static final int[] moveMarks = new int[1000];
	public static int moveCount = 0;
	public static int markCount = 0;
	public static int redoMark = 0;

	public static void reset() {
		moveCount = 0;
		// Mark 0 is the sentinel -1, so the first step starts at row 0.
		moveMarks[0] = moveCount - 1;
		markCount = 1;
		redoMark = markCount;
	}

	public static boolean isRedoEmpty() {
		return redoMark <= markCount;
	}

	public static boolean isUndoEmpty() {
		return markCount <= 1;
	}

	public static void markStep() {
		// When either table is full, the whole history is cleared and nothing is recorded.
		if (markCount >= moveMarks.length) {
			reset();
			return;
		}
		// E.g. after reset and two recorded rows, marks[1] becomes 1 and markCount 2, and any redo
		// steps are dropped.
		moveMarks[markCount] = moveCount - 1;
		markCount++;
		redoMark = markCount;
	}

	public static boolean redo() {
		if (redoMark > markCount) {
			// Replays the rows from just after the previous mark up to and including this step's
			// mark, in the order they were recorded.
			int lastDoneMove = moveMarks[markCount - 1];
			int lastRedoMove = moveMarks[markCount];
			int nextStepMove = lastDoneMove + 1;
			while (nextStepMove < lastRedoMove + 1) {
				int[] move = moves[nextStepMove];
				int op = move[2];
				if (op == 36) {
					GameState.gameState.dropCards(move[0], move[1], move[3]);
				} else if (op == 34) {
					GameState.gameState.transferTop(move[0], move[1], 0);
				} else {
					// For type 35, flag 1 turns the card face up and any other flag, such as the 2
					// from recordStockTurnDown, turns it face down; undo does the opposite.
					if (move[1] == 1) {
						GameState.gameState.piles[move[0]].turnTopFaceUp();
					} else {
						GameState.gameState.piles[move[0]].turnTopFaceDown();
					}
				}
				nextStepMove++;
				moveCount++;
			}
			markCount++;
			return true;
		}
		return false;
	}

	public static int loadState(String saved) {
		// Expects saveState's text: rows of four comma-ended numbers, "ESM", the marks, "ESPM",
		// then markCount; the return value is the index after markCount's comma, so more data can
		// follow.
		int end = saved.indexOf("ESM");
		moveCount = 0;
		int column = 0;
		for (int i = 0; i < end;) {
			int comma = saved.indexOf(',', i);
			moves[moveCount][column] = Integer.parseInt(saved.substring(i, comma));
			column++;
			if (column == moves[0].length) {
				moveCount++;
				column = 0;
			}
			i = comma + 1;
		}
		int i = end + 3;
		end = saved.indexOf("ESPM");
		redoMark = 0;
		for (; i < end;) {
			int comma = saved.indexOf(',', i);
			moveMarks[redoMark] = Integer.parseInt(saved.substring(i, comma));
			redoMark++;
			i = comma + 1;
		}
		i = end + 4;
		int comma = saved.indexOf(',', i);
		markCount = Integer.parseInt(saved.substring(i, comma));
		// The saved moves run to the last redo step; the current position ends at markCount.
		if (redoMark > markCount) moveCount = moveMarks[markCount - 1] + 1;
		i = comma + 1;
		return i;
	}

	public static String saveState() {
		StringBuilder builder = new StringBuilder();
		// Undone moves are kept too, so redo still has them after a reload.
		int savedMoves = redoMark > markCount ? moveMarks[redoMark - 1] + 1 : moveCount;
		for (int i = 0; i < savedMoves; i++) {
			for (int k = 0; k < moves[0].length; k++) {
				builder.append(moves[i][k]);
				builder.append(",");
			}
		}
		builder.append("ESM");
		for (int i = 0; i < redoMark; i++) {
			builder.append(moveMarks[i]);
			builder.append(",");
		}
		builder.append("ESPM");
		builder.append(markCount);
		builder.append(",");

		return builder.toString();
	}

	public static boolean undo() {
		if (markCount > 1) {
			markCount--;

			// Walks this step's rows backwards down to the previous mark, with source and
			// destination swapped.
			for (int i = moveMarks[markCount]; i > moveMarks[markCount - 1]; i--) {
				int[] move = moves[i];
				int op = move[2];
				if (op == 36) {
					GameState.gameState.dropCards(move[1], move[0], move[3]);
				} else if (op == 34) {
					GameState.gameState.transferTop(move[1], move[0], 0);
				} else {
					if (move[1] == 1) {
						GameState.gameState.piles[move[0]].turnTopFaceDown();
					} else {
						GameState.gameState.piles[move[0]].turnTopFaceUp();
					}
				}
				moveCount--;
			}
			return true;
		}
		return false;
	}

	public static void recordFlip(int pileIndex) {
		if (moveCount >= moves.length) {
			reset();
			return;
		}
		// Rows are written at moveCount, so recording after an undo overwrites the undone rows.
		moves[moveCount][0] = pileIndex;
		moves[moveCount][1] = 1;
		moves[moveCount][2] = 35;
		moveCount++;
	}

	public static void recordMove(int source, int destination) {
		if (moveCount >= moves.length) {
			reset();
			return;
		}
		moves[moveCount][0] = source;
		moves[moveCount][1] = destination;
		moves[moveCount][2] = 34;
		moveCount++;
	}

	public static void recordMoveWithCount(int source, int destination, int count) {
		if (moveCount >= moves.length) {
			reset();
			return;
		}
		moves[moveCount][0] = source;
		moves[moveCount][1] = destination;
		moves[moveCount][2] = 36;
		moves[moveCount][3] = count;
		moveCount++;
	}

	public static void recordStockTurnDown() {
		if (moveCount >= moves.length) {
			reset();
			return;
		}
		moves[moveCount][0] = 0;
		moves[moveCount][1] = 2;
		moves[moveCount][2] = 35;
		moveCount++;
	}
}
