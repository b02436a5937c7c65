/*
 * Turns touch gestures on the board into card moves, and paints only the cards currently lifted
 * off their piles plus the elapsed-time text. onTouchEvent sends down, move and up events to
 * onPress, onDrag and onRelease, which must run in that order for one gesture. They share state
 * through static fields on Main: pressed pile, dragged card, picked count, last position and
 * sampled speed. onPress selects cards and sets pile offsets, onDraw paints whatever is selected
 * at those offsets, and onRelease applies a move, starts a fling or move animation, or turns the
 * waste back into the stock. Pile indexes here are 0 stock, 1 waste, 2-5 foundations and 6-12
 * tableau.
 */
package com.bellatro.klondikefree;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

/**
 * Board view: draws the cards that are being moved and the elapsed time, and handles press/drag/release input for the game board.
 */
public class BoardView extends View {
	/**
	 * Last finger position seen by onDrag; onDraw copies it into lastDrawX/lastDrawY after
	 * painting.
	 */
	public static int lastTouchX;
	public static int lastTouchY;
	/**
	 * Finger position at the last paint, so onDrag's dirty rectangle covers both where the cards
	 * were and where they are going.
	 */
	public static int lastDrawX;
	public static int lastDrawY;
	/**
	 * Shared rectangle that is reused for partial invalidation; onDrag and invalidateElapsedTime
	 * each overwrite it before use.
	 */
	public static final Rect dirtyRect = new Rect();

	/** Handles a touch-down: finds the pressed pile and picks up its top card or cards. */
	public static void onPress(int posX, int posY) {
		// Presses are ignored while the board cannot take input: no layout yet, game won, an
		// animation or the solver running, or the show-me view on the stack.
		if (!CardLayout.isLayoutReady() || GameStats.hasWon || Main.animationPending || Main.solverRunning || ViewStack.containsView(R.id.show_me_view))
			return;

		Main.pressActive = true;
		final KlondikeState state = GameState.gameState;
		Main.pressedPile = state.findBestPile(posX, posY, false);
		// A press on the stock is dropped while any fling, slide or move timer for the waste pile
		// is still running.
		if (Main.pressedPile == 0 && (Main.cardFlingTimers[1].running || Main.cardSlideTimers[1].running || Main.cardMoveTimers[1].running)) {
			Main.pressedPile = -1;
			Main.pressActive = false;
		}

		// Only indexes 0 to 12 name a pile; -1 means nothing is pressed.
		if (Main.pressedPile >= 0 && Main.pressedPile <= 12) {

			final Pile pile = state.piles[Main.pressedPile];

			if (!pile.isEmpty()) {
				Card card = state.piles[Main.pressedPile].top();
				// A top card that is already selected cannot be picked up again, so draggedCard
				// stays null.
				if (card != null && card.selected) {
					card = null;
				}
				if (card != null) {

					if (Main.pressedPile >= 6 && Main.pressedPile <= 12) {

						// For tableau piles, maxMovable uses the press height to choose how many
						// top cards can be lifted.
						Main.pickedCount = state.maxMovable(Main.pressedPile, pile.size(), posY);
					}

					// Manual dragging applies only to tableau piles with single tap off; stock,
					// waste and foundation presses always take the auto branch.
					if (!GameState.singleTap && Main.pressedPile >= 6 && Main.pressedPile <= 12) {

						// Manual mode: just position cards for dragging
						state.piles[Main.pressedPile].setOffset(GameStats.centerX(posX), GameStats.centerY(posY));
						state.piles[Main.pressedPile].selectTopCards(Main.pickedCount);

					} else {

						// Auto mode: pick up as many cards as the best move from this pile takes
						Main.pickedCount = 0;
						GameStats.listedMoves = MoveFinder.listMoves(state, Main.moveBuffer);
						int idx = MoveFinder.findBestMoveFrom(GameStats.listedMoves, Main.pressedPile);
						int moved = 0;
						if (idx >= 0) {
							int[] move = Main.moveBuffer[idx];
							// move[3] is the card count of the best move: -1 becomes 0, which
							// lifts only the top card, and -2 lifts the whole face-up run.
							moved = move[3];
							if (moved == -1) {
								moved = 0;
							}
						}

						state.piles[Main.pressedPile].setOffset(GameStats.centerX(posX), GameStats.centerY(posY));
						if (moved == -2 && Main.pressedPile >= 6 && Main.pressedPile <= 12) {
							state.piles[Main.pressedPile].selectFaceUpRun();
						} else if (moved != 0 && Main.pressedPile >= 6 && Main.pressedPile <= 12) {
							state.piles[Main.pressedPile].selectTopCards(moved);
						} else {
							card.selected = true;
						}
					}
					// A non-null draggedCard lets onDrag move cards, and it sends onRelease down
					// the drop path instead of the stock-recycle path.
					Main.draggedCard = card;
				}
			}
		}
		// Seeds the reference point for the first drag-speed sample.
		Main.lastX = posX;
		Main.lastY = posY;
	}

	/** Handles drag movement: moves the dragged pile to the finger, throttles drag-offset sampling, and marks the dirty rectangle touched. */
	public static void onDrag(int posX, int posY) {

		// Moves that follow no successful pick are ignored.
		if (Main.draggedCard != null) {
			lastTouchX = posX;
			lastTouchY = posY;

			int centerX = GameStats.centerX(posX);
			int centerY = GameStats.centerY(posY);

			// Stock cards are never dragged, and the bounds check keeps a stale pressedPile from
			// indexing past the piles array.
			if (Main.pressedPile == 0 || Main.pressedPile < 0 || Main.pressedPile >= GameState.gameState.piles.length)
				return;
			GameState.gameState.piles[Main.pressedPile].setOffset(centerX, centerY);

			long now = System.currentTimeMillis();
			// Speed is sampled at most once every 100 ms, so deltaX/deltaY cover at least that
			// span and later drive the fling after a refused drop.
			if (Main.lastTouchTime + 100L < now) {
				Main.deltaX = posX - Main.lastX;
				Main.deltaY = posY - Main.lastY;
				Main.lastX = posX;
				Main.lastY = posY;
				Main.lastTouchTime = now;
			}

			// The dirty area spans the old and new finger positions plus one card size; e.g. last
			// draw (100,200), finger (130,180) and an 80x120 card give left 100, top 180, right
			// 210, bottom 320.
			final int left = Math.min(posX, lastDrawX);
			final int right = Math.max(posX, lastDrawX) + CardLayout.getCardWidth();
			final int top = Math.min(posY, lastDrawY);
			final int bottom = Math.max(posY, lastDrawY) + CardLayout.getCardHeight();

			dirtyRect.set(left, top, right, bottom);
			Main.gameView.invalidate(dirtyRect);
		}
	}

	/** Handles touch-up: resolves the drop pile and plays the move, returns the cards, or turns the waste back into the stock. */
	public static void onRelease(int posX, int posY, long eventTime) {
		// pressActive is set only by a press that passed onPress's guards, so a release after a
		// blocked press does nothing.
		if (Main.pressActive) {
			Main.pressActive = false;
			final KlondikeState state = GameState.gameState;
			// The move list is rebuilt first so that a tap picks its best move from the current
			// board.
			GameStats.listedMoves = MoveFinder.listMoves(state, Main.moveBuffer);
			int dropPile = state.findBestPile(posX, posY, true);
			boolean found = false;
			if (Main.draggedCard != null) {
				// Any release after pressing the stock counts as a drop on the waste, that is, a
				// deal.
				if (Main.pressedPile == 0) {
					dropPile = 1;
				}
				if (dropPile == Main.pressedPile) {
					// eventTime is the press duration in milliseconds; under 500 ms with single
					// tap on counts as a tap.
					if (eventTime < 500 && GameState.singleTap) {
						// Until the single-tap choice has been set, the choice screen is shown
						// instead of moving.
						if (!GameState.singleTapSet) {
							AutoMoveScreen.show(ActivityHolder.getActivity());
						} else if (GameStats.listedMoves > 0) {
							int idx = MoveFinder.findBestMoveFrom(GameStats.listedMoves, Main.pressedPile);
							if (idx >= 0) {
								int[] move = Main.moveBuffer[idx];
								animateMove(move[0], move[1], move[3]);
								found = true;
								GameState.movesMade++;
							}
						}
					}
					// No move was made: play the error sound and fling the lifted cards back from
					// the finger using the last sampled speed.
					if (!found) {
						SoundPlayer.playWrong();

						// Refreshes the speed sample if it is older than 100 ms, the same way
						// onDrag does.
						long time = System.currentTimeMillis();
						if (Main.lastTouchTime + 100L < time) {
							Main.deltaX = posX - Main.lastX;
							Main.deltaY = posY - Main.lastY;
							Main.lastX = posX;
							Main.lastY = posY;
							Main.lastTouchTime = System.currentTimeMillis();
						}
						Main.cardFlingTimers[Main.pressedPile].pileIndex = Main.pressedPile;
						Main.cardFlingTimers[Main.pressedPile].dx = Main.deltaX;
						Main.cardFlingTimers[Main.pressedPile].dy = Main.deltaY;
						Main.cardFlingTimers[Main.pressedPile].x = GameStats.centerX(posX);
						Main.cardFlingTimers[Main.pressedPile].y = GameStats.centerY(posY);
						Main.cardFlingTimers[Main.pressedPile].cancelled = false;
						Main.cardFlingTimers[Main.pressedPile].running = true;
						Main.cardFlingTimers[Main.pressedPile].start();
					}
				} else if (Main.pickedCount != 0 && MoveFinder.isMoveAllowed(state, Main.pressedPile, dropPile, Main.pickedCount)) {
					state.piles[Main.pressedPile].clearSelection();
					// The selection is cleared first so onDraw no longer paints the moved cards as
					// lifted.
					GameStats.applyDrop(Main.pressedPile, dropPile, Main.pickedCount, 7);
					// After a drop on a foundation the moves are listed again, so autoPlay sees
					// the new board.
					if (dropPile >= 2 && dropPile <= 5) {
						GameStats.listedMoves = MoveFinder.listMoves(state, Main.moveBuffer);
						autoPlay();
					}
					GameState.movesMade++;
				} else {
					// Auto-mode picks and stock presses end up here; a status of 0 means the move
					// is not possible.
					int moveStatus = MoveFinder.getMoveStatus(state, Main.pressedPile, dropPile);
					if (moveStatus != 0) {
						state.piles[Main.pressedPile].clearSelection();
						// A stock-to-waste move deals from the stock instead of going through
						// applyMove.
						if (dropPile == 1) {
							Main.drawFromStock(state, 3);
						} else {
							GameStats.applyMove(Main.pressedPile, dropPile, moveStatus, 7);
							if (dropPile >= 2 && dropPile <= 5) {
								GameStats.listedMoves = MoveFinder.listMoves(state, Main.moveBuffer);
								autoPlay();
							}
						}
						GameState.movesMade++;
					} else {
						// A refused stock press makes no sound and starts no fling, since stock
						// cards are never lifted.
						if ((Main.pressedPile != 0)) {
							SoundPlayer.playWrong();
							long time = System.currentTimeMillis();
							if (Main.lastTouchTime + 100L < time) {
								Main.deltaX = posX - Main.lastX;
								Main.deltaY = posY - Main.lastY;
								Main.lastX = posX;
								Main.lastY = posY;
								Main.lastTouchTime = System.currentTimeMillis();
							}
							Main.cardFlingTimers[Main.pressedPile].pileIndex = Main.pressedPile;
							Main.cardFlingTimers[Main.pressedPile].dx = Main.deltaX;
							Main.cardFlingTimers[Main.pressedPile].dy = Main.deltaY;
							Main.cardFlingTimers[Main.pressedPile].x = GameStats.centerX(posX);
							Main.cardFlingTimers[Main.pressedPile].y = GameStats.centerY(posY);
							Main.cardFlingTimers[Main.pressedPile].cancelled = false;
							Main.cardFlingTimers[Main.pressedPile].running = true;
							Main.cardFlingTimers[Main.pressedPile].start();
						}
					}
				}
			} else {
				// With nothing picked up, only a release on an empty stock does anything.
				if ((dropPile == 0) && state.piles[0].isEmpty()) {
					state.piles[dropPile].clearSelection();
					if (GameState.gameMode != 2) {
						int wasteSize = state.piles[1].size();
						// The waste is recycled only when it holds more than 3 cards in game mode
						// 1, or more than 1 card in other modes; e.g. in mode 0 a single waste
						// card stays where it is.
						if (wasteSize > (GameState.gameMode != 1 ? 1 : 3)) {
							// Turn the waste back into the stock, one card at a time
							for (int i = 0; i < wasteSize; i++) {
								// Each card is moved, turned face down and recorded on its own, so
								// undo reverses them one at a time.
								final KlondikeState current = GameState.gameState;
								current.transferTop(1, 0, 1);
								current.piles[0].turnTopFaceDown();
								MoveHistory.recordStockTurnDown();
							}
							GameState.movesMade++;
							// The whole recycle counts as one move, then a fresh deal is made from
							// the rebuilt stock.
							Main.drawFromStock(GameState.gameState, 3);
						}
					} else {
						// Game mode 2 never recycles; it only shows a message.
						Activity activity = ActivityHolder.getActivity();
						if (activity != null) {
							ToastHelper.show(activity, StringUtil.getString(R.string.with_vegas_only), Toast.LENGTH_SHORT);
						}
					}
				}
			}

			Main.updateUndoRedoButtons();
			// The gesture ends here: draggedCard is cleared whatever the outcome.
			Main.draggedCard = null;
			Main.updateAdVisibility();
			// The moves are listed once more so listedMoves matches the board after this release.
			GameStats.listedMoves = MoveFinder.listMoves(GameState.gameState, Main.moveBuffer);

		}
	}

	/** Starts the move animation: the cards glide from the source pile to the target pile. */
	public static void animateMove(int srcPile, int dstPile, int selection) {
		// Set first, so onPress ignores input while this animation is pending.
		Main.animationPending = true;
		// Each source pile has its own timer, so starting a move from a pile reuses that pile's
		// timer.
		Main.cardMoveTimers[srcPile].pileIndex = srcPile;
		Main.cardMoveTimers[srcPile].destPile = dstPile;
		Main.cardMoveTimers[srcPile].moveCount = selection;
		KlondikeState state = GameState.gameState;
		// Start and end points come from getTargetX/getTargetY of the source and destination
		// piles; currentX/currentY begin at the start point.
		Main.cardMoveTimers[srcPile].targetX = state.getTargetX(dstPile);
		Main.cardMoveTimers[srcPile].targetY = state.getTargetY(dstPile);
		Main.cardMoveTimers[srcPile].currentX = Main.cardMoveTimers[srcPile].startX = state.getTargetX(srcPile);
		Main.cardMoveTimers[srcPile].currentY = Main.cardMoveTimers[srcPile].startY = state.getTargetY(srcPile);
		Main.cardMoveTimers[srcPile].cancelled = false;
		Main.cardMoveTimers[srcPile].running = true;

		// The cards are selected before the timer starts, so onDraw paints them at the offset set
		// on the next line.
		state.piles[srcPile].applySelection(selection);
		state.piles[srcPile].setOffset(Main.cardMoveTimers[srcPile].currentX, Main.cardMoveTimers[srcPile].currentY);
		Main.cardMoveTimers[srcPile].start();
	}

	/** Plays the first move from a tableau pile to a foundation, or updates the score when there is none. */
	public static void autoPlay() {
		int chosenMove = -1;
		if (GameState.autoReturn) {
			// This relies on listedMoves and moveBuffer being current, which is why callers list
			// the moves first; it takes the first tableau-to-foundation move in list order.
			for (int i = 0; i < GameStats.listedMoves; i++) {
				if (Main.moveBuffer[i][1] >= 2 && Main.moveBuffer[i][1] <= 5 && Main.moveBuffer[i][0] >= 6 && Main.moveBuffer[i][0] <= 12) {
					chosenMove = i;
					break;
				}
			}
			if (chosenMove >= 0) {
				GameState.movesMade++;
				int[] move = Main.moveBuffer[chosenMove];
				// Every automatic move passes -1 as the selection.
				animateMove(move[0], move[1], -1);
			} else {
				// When no such move is left, the score is updated instead.
				GameStats.updateScore();
			}
		}
	}

	/** Horizontal position of the pile, or -1 when there is none. */
	public final int getPileOffsetX(Pile pile) {
		if (pile != null) {
			return pile.offsetX;
		}
		return -1;
	}

	/** Vertical coordinate for a card at the given index within a pile, offset by sliding/stacking. */
	public final int getCardY(Pile pile, int index, boolean sliding) {
		if (pile != null) {
			int startY = pile.offsetY;
			// fromTop counts positions from the top: 1 is the top card, and larger values lie
			// further down.
			int fromTop = pile.count - index;
			if (fromTop == 1) {
				return startY;
			}
			if (sliding) {
				// For the first card of a run, sliding raises the base by the face-up offset minus
				// half an overlap.
				startY = startY - CardLayout.getFaceUpOffset() + CardLayout.getHalfOverlap();
			}
			// Each lower card sits half an overlap higher; e.g. offsetY 400, half overlap 20,
			// count 5 and index 2 give fromTop 3 and y 360. An index at or past count returns
			// offsetY unchanged.
			return (fromTop > 1) ? (startY - CardLayout.getHalfOverlap() * (fromTop - 1)) : startY;
		}
		return -1;
	}

	/** Draws one face-up card at the position resolved from its pile. */
	public final void drawCard(Activity activity, Canvas canvas, Pile pile, Card card, int index) {
		if (pile != null) {
			CardRenderer.drawCard(activity, canvas, card, getPileOffsetX(pile), getCardY(pile, index, false));
		}
	}

	/** Draws the elapsed time at the top right, unless the HUD is suppressed for an unfinished game. */
	public final void drawElapsedTime(Canvas canvas) {
		// The time is hidden while suggestions are on and the game is not yet won.
		final boolean hideGameplayHud = GameState.suggestEnabled && !GameStats.hasWon;
		if (hideGameplayHud) {
			return;
		}
		String timeText = ElapsedTimer.formatDuration(ElapsedTimer.getElapsedMillis());
		int textWidth = (int) Main.gameBoardView.textPaint.measureText(timeText);
		// The text is right-aligned with a margin of 1% of the board width; e.g. width 1000 and
		// text 80 wide put it at x 910.
		int tx = GameBoardView.boardWidth - (textWidth + GameBoardView.boardWidth / 100);
		// The baseline sits one gap above the first card row.
		int ty = CardLayout.firstRowY - CardLayout.getGap();
		CanvasText.drawText(canvas, timeText, tx, ty, Main.gameBoardView.textPaint);
	}

	/** Draws a card that is partly covered by the next one, using the stacked offset. */
	public final void drawStackedCard(Activity activity, Canvas canvas, Pile pile, Card card, int index, boolean sliding) {
		if (pile != null) {
			CardRenderer.drawCardFrontTop(activity, canvas, card, getPileOffsetX(pile), getCardY(pile, index, sliding));
		}
	}

	/** Invalidates just the elapsed-time rectangle. */
	public void invalidateElapsedTime(Activity activity) {
		final int top = 0;
		final int color = TextColorPicker.textColor;
		// Measures with the cached size-16 paint in the current text colour; the cast requires the
		// activity to be Main.
		final Paint paint = ((Main) activity).paintCache.getPaint(16, color);
		final boolean hideGameplayHud = GameState.suggestEnabled && !GameStats.hasWon;
		if (hideGameplayHud) {
			return;
		}
		String timeText = ElapsedTimer.formatDuration(ElapsedTimer.getElapsedMillis());
		int textWidth = (int) paint.measureText(timeText);
		int tx = GameBoardView.boardWidth - (textWidth + GameBoardView.boardWidth / 100);
		int ty = CardLayout.firstRowY - CardLayout.getGap();
		// Repaints from the text's left edge to the board's right edge, from the top down to the
		// baseline.
		dirtyRect.set(tx, top, GameBoardView.boardWidth, ty);
		Main.gameView.invalidate(dirtyRect);
	}

	@Override
	public void onDraw(Canvas canvas) {
		final Activity activity = ActivityHolder.getActivity();

		drawElapsedTime(canvas);

		// Only the selected, lifted cards of each pile are painted here.
		for (int i = 0; i < 13; i++) {
			final KlondikeState state = GameState.gameState;
			if (!state.piles[i].isEmpty()) {
				final Card card = state.piles[i].top();
				if (card != null && card.isSelected()) {
					// The waste and foundations lift one card, so only their top card is drawn;
					// passing count as the index puts it at the pile offset.
					if ((i >= 2 && i <= 5) || i == 1) {
						Pile pile = state.piles[i];
						int index = pile.count;
						drawCard(activity, canvas, pile, card, index);
					} else {
						// The stock is skipped; for tableau piles, each selected card of the
						// face-up run is drawn.
						if (i != 0) {
							int faceUpCount = state.piles[i].countFaceUp();
							int size = state.piles[i].size();
							int runStart = (size - faceUpCount);
							for (int j = runStart; j < size; j++) {
								final KlondikeState current = GameState.gameState;
								final Card thisCard = current.piles[i].get(j);
								if (thisCard.isSelected()) {
									// The top card is drawn whole, and the cards below it with the
									// stacked renderer; the first card of the run uses the sliding
									// offset.
									if (j + 1 == size) {
										drawCard(activity, canvas, current.piles[i], thisCard, j);
									} else {
										drawStackedCard(activity, canvas, current.piles[i], thisCard, j, j == runStart);
									}
								}
							}
						}
					}
				}
			}
		}
		// Records where the cards were painted, for the next dirty rectangle in onDrag.
		lastDrawX = lastTouchX;
		lastDrawY = lastTouchY;

		BlankDrawer.drawBlank(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final int x = (int) event.getX();
		final int y = (int) event.getY();

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// Down and up are ignored while a flagged view is on the stack; moves still reach
			// onDrag, which does nothing without a dragged card.
			if (!ViewStack.hasFlaggedView()) {
				// A press starts or restarts the clock timer and starts the elapsed timer if it is
				// stopped.
				if (GameStats.isClockShown()) {
					Main.clockTimer.restartPending = true;
					if (!Main.clockTimer.running) {
						Main.clockTimer.running = true;
						Main.clockTimer.start();
					}
				}
				if (!ElapsedTimer.isRunning()) {
					ElapsedTimer.start();
				}
				onPress(x, y);

				Main.invalidateViews();
			}

			break;
		case MotionEvent.ACTION_MOVE:
			onDrag(x, y);
			break;
		case MotionEvent.ACTION_UP:
			if (!ViewStack.hasFlaggedView()) {
				// The press duration, which onRelease uses to detect a tap.
				final long duration = event.getEventTime() - event.getDownTime();
				onRelease(x, y, duration);
				Main.invalidateViews();
				// Calls performClick so the click is also reported for accessibility.
				this.performClick();
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			// No drop: the picked cards go back to their pile.
			if (Main.draggedCard != null) GameState.gameState.piles[Main.pressedPile].clearSelection();
			Main.pressActive = false;
			Main.draggedCard = null;
			Main.invalidateViews();
			break;
		}
		// Returning true keeps this view receiving the rest of each gesture.
		return true;
	}

	@Override
	public boolean performClick() {
		super.performClick();
		return true;
	}

	public BoardView(Context context) {
		super(context);
	}

}
