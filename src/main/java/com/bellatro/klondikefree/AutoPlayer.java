package com.bellatro.klondikefree;

import android.app.Activity;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

/**
 * Step-by-step animations executing the move path to the best solution.
 */
public abstract class AutoPlayer {

    /**
     * stepTimer drives normal play and fastTimer drives fast forward. animTimer is whichever of
     * them runs the current move.
     */
    public static PlaybackTimer stepTimer;
    public static PlaybackTimer fastTimer;
    public static PlaybackTimer animTimer;

    public static boolean animating;
    public static boolean paused;

    public static KlondikeState savedState;
    public static int remainingMoves;

    // 0: idle, 1: stop, 2: play, 3: single step, 5: fast forward
    public static int mode;

    /**
     * Sets the animating flag to true or false.
     * @param animating whether the autoplayer is active or not.
     * @return the assigned value.
     */
    public static boolean setAnimating(boolean animating) {
        return AutoPlayer.animating = animating;
    }

    /**
     * Resumes the autoplay execution.
     */
    public static void resumeAutoPlay(Activity mainActivity) {
        advance(mainActivity);
    }

    /**
     * The animation timer.
     */
    public static class PlaybackTimer extends CountDownTimer {

        /**
         * startX/startY and targetX/targetY are the animation endpoints; toPile is the
         * destination pile.
         */
        public int startX, startY, currentX, currentY, targetX, targetY, toPile, fromPile, moveCount;

        public PlaybackTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Triggered by the countdown timer when finished.
         */
        @Override
        public void onFinish() {
            // Pile 0 moves were already applied in startMove, so only moves from other piles are
            // applied here.
            if (fromPile != 0) {
                Pile sourcePile = GameState.gameState.piles[fromPile];
                sourcePile.clearSelection();
                GameStats.applyMove(fromPile, toPile, moveCount, 0);
            }
            GameStats.listedMoves = MoveFinder.listMoves(GameState.gameState, Main.moveBuffer);
            Main.invalidateViews();
            setAnimating(false);
            Activity mainActivity = ActivityHolder.getActivity();
            // Resuming after every finished move is what chains play and fast forward. Single step
            // and pause leave mode at 0, so advance then does nothing.
            if (mainActivity != null && Main.isStarted) {
                resumeAutoPlay(mainActivity);
            }
        }
         
        /**
         * Triggered by the countdown timer once per animation step.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            // Each move is done in steps
            currentX += (targetX - startX) / 10;
            // Both coordinates move a tenth of the distance per tick, matching the ten ticks the
            // timers are built with. Integer division drops the remainder, so a 95-pixel move
            // advances 9 per tick.
            currentY += (targetY - startY) / 10;
            if (fromPile != 0) {
                GameState.gameState.piles[fromPile].setOffset(currentX, currentY);
            }
            Main.gameView.invalidate();
        }
        
    }

    /**
     * Starts to animate the given pile.
     * @param pile the pile to animate.
     * @param destPile the destination pile.
     * @param moveCount the number of cards to move.
     */
    public static void startMove(int pile, int destPile, int moveCount) {
        animating = true;
        if (pile == 0) {
            KlondikeState theGame = GameState.gameState;
            Pile sourcePile = theGame.piles[0];
            // Recycles the stock when it is empty, then applies the stock move at once. No drag is
            // shown, and the timer only sets the pace.
            if (sourcePile.isEmpty()) {
                theGame.recycleStock();
            }
            Main.drawFromStock(theGame, 0);
        }
        PlaybackTimer timer = animTimer;
        timer.fromPile = pile;
        timer.toPile = destPile;
        timer.moveCount = moveCount;
        KlondikeState theGame = GameState.gameState;
        // The destPile argument is the destination pile. getTargetX and getTargetY give the x and
        // y used as start and target positions.
        int toPile = timer.toPile;
        // Move toward the destination pile
        timer.targetX = theGame.getTargetX(toPile);
        timer.targetY = theGame.getTargetY(toPile);
        // Start at the source pile
        timer.currentX = timer.startX = theGame.getTargetX(pile);
        timer.currentY = timer.startY = theGame.getTargetY(pile);
        if (pile != 0) {
            Pile sourcePile = theGame.piles[pile];
            sourcePile.applySelection(moveCount);
            sourcePile.setOffset(timer.currentX, timer.currentY);
        }
        animTimer.start();
    }

    /**
     * Advances the animation a step forward.
     * @param mainActivity the current activity.
     */
    public static void advance(Activity mainActivity) {
        switch (mode) {
            case 1:
                ViewStack.restoreStack(mainActivity, 1);
                break;
            case 5:
                if (remainingMoves > 0) {
                    animTimer = fastTimer;
                    // Moves are played from index remainingMoves down to 1, and entry 0 is never
                    // played. Each entry holds the source at [0], the destination at [1] and the
                    // card count at [3].
                    int[] move = Solver.moveHistory[remainingMoves];
                    startMove(move[0], move[1], move[3]);
                    --remainingMoves;
                } else {
                    ViewStack.restoreStack(mainActivity, 1);
                }
                break;
            case 2:
                if (remainingMoves > 0) {
                    animTimer = stepTimer;
                    int[] move = Solver.moveHistory[remainingMoves];
                    startMove(move[0], move[1], move[3]);
                    --remainingMoves;
                } else {
                    ViewStack.restoreStack(mainActivity, 1);
                }
                break;
            case 3:
                // Cleared first so the resume in onFinish stops after this one move. The timer
                // last assigned is reused.
                mode = 0;
                if (remainingMoves > 0) {
                    int[] move = Solver.moveHistory[remainingMoves];
                    startMove(move[0], move[1], move[3]);
                    --remainingMoves;
                }
                break;
        }
    }

    /**
     * Restores the game to the last saved state and ends auto play.
     */
    public static void stopAutoPlay() {
        mode = 0;

        // Stop the animation
        if (animTimer != null) {
            // Cancelling prevents onFinish, so no move is applied after the game is restored.
            animTimer.cancel();
        }

        // Restore the game
        KlondikeState theGame = GameState.gameState;
        // savedState is set when the view opens. After restoring, it is cleared and the timers are
        // dropped, so a new autoplay starts with fresh ones.
        theGame.copyFrom(savedState);
        savedState = null;
        GameStats.listedMoves = MoveFinder.listMoves(theGame, Main.moveBuffer);
        GameStats.updateScore();
        GameStats.hasWon = false;
        Main.updateUndoRedoButtons();
        Main.invalidateViews();

        animTimer = stepTimer = fastTimer = null;
    }

    /**
     * Opens the autoplay view and starts the animation.
     */
    public static void showAutoPlay(final Activity mainActivity) {
        // Does nothing while another animation is running.
        if (Main.hasActiveAnimation()) {
            return;
        }
        KlondikeState theGame = GameState.gameState;
        if (!Solver.solve(theGame)) {
            ToastHelper.show(mainActivity, StringUtil.getString(R.string.unsolvable), Toast.LENGTH_LONG);
            return;
        }
        // Closing the view restores the saved game through stopAutoPlay.
        View autoPlayView = ViewDialogs.showLayout(mainActivity, R.layout.showmeview, R.id.show_me_view, AutoPlayer::stopAutoPlay);
        if (autoPlayView != null) {
            ElapsedTimer.stop();
            savedState = new KlondikeState();
            savedState.copyFrom(theGame);
            // One less than the count, matching the index range that advance plays.
            remainingMoves = Solver.moveHistoryCount - 1;
            // Both timers give ten ticks per move: normal moves last half of cardSpeed and
            // fast ones a sixth. For example, 600 ms gives 300 ms with 30 ms ticks, and 100 ms
            // with 10 ms ticks.
            animTimer = stepTimer = new PlaybackTimer(GameState.cardSpeed / 2, GameState.cardSpeed / 20);
            fastTimer = new PlaybackTimer(GameState.cardSpeed / 6, GameState.cardSpeed / 60);
            animating = false;
            final FrameLayout redoFrame = mainActivity.findViewById(R.id.redo_fl);
            final FrameLayout undoFrame = mainActivity.findViewById(R.id.undo_fl);
            redoFrame.setVisibility(View.INVISIBLE);
            undoFrame.setVisibility(View.INVISIBLE);
            Button playBack = autoPlayView.findViewById(R.id.play);
            final Button step = autoPlayView.findViewById(R.id.step);
            Button stop = autoPlayView.findViewById(R.id.stop);
            final Button pause = autoPlayView.findViewById(R.id.pause);
            final Button fastForward = autoPlayView.findViewById(R.id.ff);

            // Click actions
            ViewClickUtils.setClickAction(playBack, () -> {
                pause.setVisibility(View.VISIBLE);
                playBack.setBackgroundResource(R.drawable.button_play_selected);
                fastForward.setBackgroundResource(R.drawable.button_ff);
                pause.setBackgroundResource(R.drawable.button_pause);
                if (remainingMoves > 0) {
                    paused = false;
                    mode = 2;
                    // During a move, the next step starts when the timer finishes
                    if (!animating) {
                        advance(mainActivity);
                    }
                }
            });

            ViewClickUtils.setClickAction(step, () -> {
                if (!paused) {
                    playBack.setBackgroundResource(R.drawable.button_play);
                    fastForward.setBackgroundResource(R.drawable.button_ff);
                }
                if (remainingMoves > 0) {
                    mode = 3;
                    // During a move, the next step starts when the timer finishes
                    if (!animating) {
                        advance(mainActivity);
                    }
                }
            });

            ViewClickUtils.setClickAction(stop, () -> {
                mode = 1;
                if (!animating) {
                    advance(mainActivity);
                }
            });

            // Pause stays hidden until play or fast forward starts.
            pause.setVisibility(View.INVISIBLE);
            ViewClickUtils.setClickAction(pause, () -> {
                paused = !paused;
                if (paused) {
                    pause.setBackgroundResource(R.drawable.button_pause_selected);
                    // Mode 0 lets the current move finish and then stops before the next one.
                    mode = 0;
                } else {
                    pause.setBackgroundResource(R.drawable.button_pause);
                    mode = 2;
                    if (!animating) {
                        advance(mainActivity);
                    }
                }
            });

            ViewClickUtils.setClickAction(fastForward, () -> {
                fastForward.setBackgroundResource(R.drawable.button_ff_selected);
                playBack.setBackgroundResource(R.drawable.button_play);
                pause.setBackgroundResource(R.drawable.button_pause);
                if (remainingMoves > 0) {
                    paused = false;
                    mode = 5;
                    // During a move, the next step starts when the timer finishes
                    if (!animating) {
                        pause.setVisibility(View.VISIBLE);
                        advance(mainActivity);
                    }
                }
            });

        }
    }

}
