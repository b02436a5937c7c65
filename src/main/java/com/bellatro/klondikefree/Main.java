/*
 * Runs a Klondike solitaire game screen and holds the game-wide static state that the board views,
 * dialogs and helpers share: the deck, the move buffer, and per-pile animation timers that work on
 * GameState.gameState. A new game is dealt in one of three ways: at random, from a stored deal
 * table, or by a background thread that deals until Solver.solve accepts one. A card throw runs a
 * fling timer first, which hands over to a move timer when there is a legal target and to a slide
 * timer when there is none. The move timer applies the move in onFinish. The animationPending and
 * solverRunning flags gate input through isBusy and related checks. GameState.load must run before
 * initCardTimers and the locale calls. onStop clears isStarted and joins the solver thread before
 * saving, and onStart restarts any search that was cut short.
 */
package com.bellatro.klondikefree;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.core.view.WindowInsetsCompat;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.exifinterface.media.ExifInterface;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The single game activity. Its static fields outlive a recreate, so a language restart keeps the
 * board, the timers and the solver thread, while the views are rebuilt in setupViews.
 */
public class Main extends androidx.appcompat.app.AppCompatActivity {

    /**
     * Flipped by the first initAds call. Any later initAds call sees true from getAndSet and
     * returns without starting ads a second time.
     */
    public final AtomicBoolean adInitialized = new AtomicBoolean(false);

    // --- Constants and fields ---
    public static final Random random = new Random();
    /**
     * Runs for 240 s and ticks once a second; each tick redraws the elapsed time. It is started
     * only when GameStats.isClockShown allows it and stopped by cancelAnimations and
     * toggleHintMode.
     */
    public static final Main.ClockTimer clockTimer = new ClockTimer(240000L, 1000L);
    /**
     * Shared by the UI thread and the solver thread: each deal shuffles it and then draws all 52
     * cards through dealCards.
     */
    public static final Deck deck = new Deck();

    // Moves found for the current position.
    public static final int[][] moveBuffer = new int[50][4];

    /**
     * One timer per pile index, 0 to 12. Per dealTableauAndStock, 0 is the stock and 6 to 12 are
     * the tableau.
     */
    public static final Main.CardMoveTimer[] cardMoveTimers = new Main.CardMoveTimer[7 + 6];
    /**
     * A fling's onFinish hands its pile over to the move timer or the slide timer with the same
     * index, so all three arrays are indexed by the same pile number.
     */
    public static final Main.CardFlingTimer[] cardFlingTimers = new Main.CardFlingTimer[7 + 6];
    /**
     * Used when a fling finds no legal target: the timer glides the cards from the fling's end
     * point back to their own pile.
     */
    public static final Main.CardSlideTimer[] cardSlideTimers = new Main.CardSlideTimer[7 + 6];
    /**
     * True from onStart to onStop. The solver loop checks it before every attempt, and handleBack
     * finishes the activity only while it is set.
     */
    public static boolean isStarted = false;
    public static int gameCounter = 0;
    public static int statsCounter = 0;

    // --- Application-level singletons and runtime state ---

    public static BoardView gameView = null;

    /**
     * Built in onCreate before setupViews; loadSavedBackground calls createBasePaint on it, so an
     * image can only be applied after onCreate has run.
     */
    public PaintCache paintCache;

    /**
     * Created anew in every setupViews and added to CanvasRoot beneath gameView. It is null until
     * then, which is why refreshBoardSizes and invalidateViews test for null.
     */
    public static GameBoardView gameBoardView = null;

    public static long lastTouchTime = 0;

    public static int lastMoveCounter = 0;
    public static int moveCounter = 0;
    public static int flipCounter = 0;

    public static Card draggedCard = null;

    // Touch state of the board: the pressed pile, whether a press is active, the cards picked
    // from a tableau pile, the last touch point and the drag velocity per 100 ms.
    public static int pressedPile;
    public static boolean pressActive = false;
    public static int pickedCount;
    public static int lastX, lastY, deltaX, deltaY;

    /**
     * Static, so it survives a recreate. onCreate creates it only when sound is on and none exists
     * yet, and onDestroy releases it and sets it back to null so the next onCreate builds a fresh
     * one.
     */
    public static SoundPlayer soundPlayer;

    /**
     * Set once per process, so the system language is read a single time, in onCreate, before that
     * onCreate applies any saved language through setLocale.
     */
    public static boolean defaultLanguageSaved = false;

    public static int languageIndex;
    /**
     * Used by applySavedLocale when the chosen entry is 0, the "Defaults" row, so that choice
     * falls back to the captured system language.
     */
    public static String defaultLanguage;

    /**
     * Assigned in requestConsent and read inside its callbacks, which run later, to decide whether
     * ads may be requested.
     */
    public static ConsentInformation consentInfo;
    public CardStyleManager cardStyleManager;
    /**
     * Falls back to themed style 1 in onCreate when the saved style id gives null.
     */
    public CardStyleManager.CardStyle cardStyle;

    public static boolean refreshPending = false;
    /**
     * Makes isBusy, hasActiveAnimation and isAnimatingOrPending report busy. It is cleared by
     * cancelAnimations, startNewGame, setupViews and every CardMoveTimer.onFinish.
     */
    public static boolean animationPending = false;
    public static LayoutInflater layoutInflater;
    /**
     * True while a new deal is being prepared, during which GameState.gameState may be
     * overwritten. When onStop cuts a search short it stays true, and onStart uses that to resume
     * the search.
     */
    public static boolean solverRunning = false;

    public CardBack cardBack;

    /**
     * Assigned in setupViews; toggleHintMode receives it as an argument to relabel it.
     */
    public Button suggestButton = null;

    // Launcher for picking an image from the device.
    public final ActivityResultLauncher<String>
            imagePickerLauncher = registerForActivityResult(
                    new ActivityResultContracts.GetContent(),
                    result -> {
                        // The picker result arrives on the UI thread after the picker closes, so
                        // the target is read from the static pickTarget that pickImage stored
                        // before launching.
                        onImagePicked(result);
                    }
            );

    // Called with the picked image, or null when the picker was cancelled.
    private void onImagePicked(Uri uri) {
        // GetContent delivers null when the user backs out of the picker; nothing is shown in that
        // case.
        if (uri == null) return;
        // Image processing posts work and dialogs through the activity held by ActivityHolder, so
        // a result that arrives before onCreate has registered it is refused with a toast.
        Activity activity = ActivityHolder.getActivity();
        if (activity == null) {
            Toast.makeText(this, "Application is not ready to process the image.", Toast.LENGTH_SHORT).show();
            return;
        }
        // pickTarget still holds the id that pickImage stored, e.g. 80002 for the card back, and
        // it decides the file name and what is done once the file is saved.
        processPickedImage(uri, activity, pickTarget);
    }

    // Targets for the image picker.
    public enum BackgroundTarget {
        // Represents the card-back image target.
        CARD_BACK,
        // Represents the card-base image target.
        CARD_BASE,
        // Represents the main background image target.
        BACKGROUND;

        /**
         * @return An array containing all enumeration values in declaration order.
         */
        public static BackgroundTarget[] getAll() {
            // A new array is built on each call. Its order is unrelated to the numeric picker ids,
            // which backgroundTargetFor maps separately.
            return new BackgroundTarget[]{CARD_BACK, CARD_BASE, BACKGROUND};
        }
    }

    /**
     * Only 80001 (card base) and 80002 (card back) select a card image; every other value,
     * including this initial one, falls to the background branch of backgroundTargetFor,
     * customImageFileName and processPickedImage.
     */
    public static int pickTarget = 80000;

    /**
     * Replaced by every startSolverThread. onStop joins it and sets it to null; onStart joins it
     * before starting a new search.
     */
    public static Thread solverThread = null;

    // ============================================================
    // GAME SETUP / DEAL
    // ============================================================

    /**
     * Initialize all 13 card timer objects.
     */
    public static void initCardTimers()
    {
        for (int index = 0; index < (7+6); ++index) {
            // With cardSpeed 400, for example, a move or slide runs 100 ms with a 10 ms interval,
            // about ten ticks, which matches the tenth-of-distance step in their onTick. The same
            // numbers give a fling a 20 ms interval.
            cardMoveTimers[index] = new Main.CardMoveTimer(GameState.cardSpeed / 4, GameState.cardSpeed / 40);
            cardSlideTimers[index] = new Main.CardSlideTimer(GameState.cardSpeed / 4, GameState.cardSpeed / 40);
            // Fling timers tick twice as slowly: about 5 ticks per run against about 10 for move
            // and slide timers. All three read GameState.cardSpeed, so this must run after
            // GameState.load.
            cardFlingTimers[index] = new Main.CardFlingTimer(GameState.cardSpeed / 4, GameState.cardSpeed / 20);
        }
    }

    /**
     * INVISIBLE keeps the banner's layout space, so hiding it does not make the board re-measure.
     */
    public static void hideAdBanner()
    {
        Activity activity = ActivityHolder.getActivity();
        if (activity != null) {
            ((LinearLayout) activity.findViewById(R.id.ad_root)).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Lets the board recompute its sizes on the next layout, for example after a display or card
     * setting changes; it does nothing before setupViews has created the view.
     */
    public static void refreshBoardSizes()
    {
        GameBoardView view = gameBoardView;
        if (view != null) {
            view.invalidateSizes();
        }
    }

    /**
     * Deals random games on a background thread until the solver finds a winnable one,
     * updating the progress dialog after each attempt.
     */
    public static void startSolverThread(Activity activity) {
        // Cancel any previous solver thread
        if ((solverThread != null) && solverThread.isAlive()) {
            // The reference is overwritten just below, so this is the last point where the old
            // thread is reached through solverThread.
            solverThread.interrupt();
        }

        // Runs off the UI thread; every dialog and view update inside is posted back with
        // runOnUiThread.
        solverThread = new Thread(() -> {
            // --- Background work ---
            boolean solved = false;

            // Deals until a solvable deal is found or onStop clears isStarted. On an early stop
            // solved stays false: solverRunning stays set, so onStart searches on, and nothing is
            // copied to startState.
            while (!solved && isStarted) {
                // Reshuffled on every attempt, so each try is a fresh random deal of the full
                // deck.
                deck.shuffle();
                // The search deals straight into the live game state; solverRunning keeps input
                // and listMoves away from that state until a deal is accepted.
                KlondikeState solverState = GameState.gameState;
                // resetPiles must come first because dealCards only appends to piles.
                solverState.resetPiles();
                dealTableauAndStock();

                // A deal the solver rejects is thrown away and the loop deals again, moving the
                // progress dialog on by one step.
                if (Solver.solve(solverState)) {
                    Runnable dismiss = () -> DialogHelper.dismissProgress();
                    // runOnUiThread only calls run on the posted object, so the Thread wrapper is
                    // never started as a thread of its own; the dismiss executes on the UI thread.
                    activity.runOnUiThread(new Thread(dismiss));
                    solved = true;
                } else {
                    // One progress step per rejected deal, e.g. three rejected deals followed by
                    // one accepted deal give three increments and then the dismiss.
                    Runnable increment = () -> DialogHelper.incrementProgress();
                    activity.runOnUiThread(new Thread(increment));
                }
            }

            // Cleared, once solved, before the result is copied, so isBusy and hasActiveAnimation
            // already report idle while the state is copied below.
            solverRunning = !solved;

            if (solved) {
                KlondikeState solverState = GameState.gameState;
                // Zeroed before the copy, as in every other deal path, so a restart from
                // startState begins with no recycles.
                solverState.recycleCount = 0;
                // startState keeps the accepted deal so the same game can be set up again later.
                GameState.startState.copyFrom(solverState);
                // Computed here because startNewGame skips listMoves while solverRunning is still
                // set when it reaches that check.
                GameStats.listedMoves = MoveFinder.listMoves(solverState, moveBuffer);
                // The redraw is posted only while the activity is still started; otherwise the
                // next start draws the new deal anyway.
                if (isStarted) {
                    Runnable invalidate = () -> invalidateViews();
                    activity.runOnUiThread(new Thread(invalidate));
                }
            }
        });
        solverThread.start();
    }

    /**
     * Updates the visibility of the Undo and Redo buttons.
     *
     * Each button is hidden when its stack is empty.
     */
    public static void updateUndoRedoButtons() {
        // Both frames are expected in the inflated main layout; the method does nothing at all
        // when no activity is registered.
        final Activity activity = ActivityHolder.getActivity();
        if (activity != null) {
            final FrameLayout redoButton = activity.findViewById(R.id.redo_fl);
            final FrameLayout undoButton = activity.findViewById(R.id.undo_fl);
            // Show undo button only if there are entries to undo
            if (MoveHistory.isUndoEmpty()) {
                undoButton.setVisibility(View.INVISIBLE);
            } else {
                undoButton.setVisibility(View.VISIBLE);
            }
            // Show redo button only if there are entries to redo
            if (MoveHistory.isRedoEmpty()) {
                redoButton.setVisibility(View.INVISIBLE);
            } else {
                redoButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Moves the top stock card (pile 0) to the waste pile (pile 1) and plays one sound.
     * In draw-three mode up to two more cards follow.
     * Flag 1 records each card in the move history, flag 2 closes the step afterwards.
     */
    public static void drawFromStock(KlondikeState state, int moveFlags) {
        final int wastePileIndex = 1;
        final int drawPileIndex = 0;

        // An empty stock does nothing here: no card moves, no sound plays, no flip is recorded and
        // no step is closed.
        if (!state.piles[drawPileIndex].isEmpty()) {
            state.transferTop(drawPileIndex, wastePileIndex, moveFlags);
            // One sound for the whole draw, even when three cards move.
            SoundPlayer.playSingleCard();
            // The moved card is turned face up on the waste, and only the top card is turned after
            // each transfer.
            state.piles[wastePileIndex].turnTopFaceUp();
            final int recordFlag = moveFlags & 1;
            // One flip is recorded for each card turned, so a full draw-three with moveFlags 3
            // records three flips and then one markStep.
            if (recordFlag != 0) MoveHistory.recordFlip(1);

            // Extra draws in draw-three mode
            if (GameState.gameMode == 1 && !state.piles[drawPileIndex].isEmpty()) {
                state.transferTop(drawPileIndex, wastePileIndex, moveFlags);
                state.piles[wastePileIndex].turnTopFaceUp();
                if (recordFlag != 0) MoveHistory.recordFlip(1);
                if (!state.piles[drawPileIndex].isEmpty()) {
                    state.transferTop(drawPileIndex, wastePileIndex, moveFlags);
                    state.piles[wastePileIndex].turnTopFaceUp();
                    if (recordFlag != 0) MoveHistory.recordFlip(1);
                }
            }

            // Done after every card has moved, so a draw of several cards is closed as one step.
            if ((moveFlags & 2) != 0) MoveHistory.markStep();
        }
    }

    // --- Utility and helper functions ---

    /**
     * Called when the game is won. Updates win counts, best scores, streaks and the
     * best time for the current mode, then shows the win screen.
     */
    public static void onGameWon()
    {
        // While show_me_view is on the stack the win is not counted and no stats change.
        if (ViewStack.containsView(R.id.show_me_view)) {
            return;
        }
        // The winning move calls this before its own updateScore, so the score is brought up to date first.
        GameStats.updateScore();
        SoundPlayer.playRipple();

        // Stays at the maximum for modes other than 0 and 1, so in mode 2 any time counts as a
        // record but neither best time is written.
        int previousRecord = Integer.MAX_VALUE;
        if (GameState.gameMode == 0) {
            // Mode 0 updates the fields ending in 1 and mode 1 updates those ending in 3; the two
            // sets of fields are kept apart.
            GameState.gamesWon1++;
            previousRecord = GameState.bestTime1;
            // A lower move count replaces the stored fewest-moves value and a higher score
            // replaces the high score; equal values leave them as they are.
            if (GameState.fewMoves1 > GameState.movesMade) GameState.fewMoves1 = GameState.movesMade;
            if (GameState.highScore1 < GameStats.currentScore) GameState.highScore1 = GameStats.currentScore;
            // undoUsed is set by undoMove and cleared by startNewGame, so a single undo anywhere
            // in the game keeps this win out of the no-undo count.
            if (!GameState.undoUsed) GameState.winsNoUndo1++;
            GameState.winStreak1++;
            if (GameState.winStreak1 > GameState.bestWinStreak1) GameState.bestWinStreak1 = GameState.winStreak1;
        } else if (GameState.gameMode == 1) {
            GameState.gamesWon3++;
            previousRecord = GameState.bestTime3;
            if (GameState.fewMoves3 > GameState.movesMade) GameState.fewMoves3 = GameState.movesMade;
            if (GameState.highScore3 < GameStats.currentScore) GameState.highScore3 = GameStats.currentScore;
            if (!GameState.undoUsed) GameState.winsNoUndo3++;
            GameState.winStreak3++;
            if (GameState.winStreak3 > GameState.bestWinStreak3) GameState.bestWinStreak3 = GameState.winStreak3;
        }

        // Stopped before it is read, so the shown win time and the stored record use the same
        // value.
        ElapsedTimer.stop();
        long elapsed = ElapsedTimer.getElapsedMillis();

        // Clamps the long millisecond count to int range before it is stored in int fields.
        int newRecord = (int) Math.min(elapsed, Integer.MAX_VALUE);

        GameStats.winTime = newRecord;

        // Strictly less is needed: e.g. a best of 95000 ms and a new time of 95000 ms keeps
        // isRecord false and leaves the best time unchanged.
        if (previousRecord > newRecord) {
            GameStats.isRecord = true;
            if (GameState.gameMode == 0) GameState.bestTime1 = newRecord;
            else if (GameState.gameMode == 1) GameState.bestTime3 = newRecord;
        } else {
            GameStats.isRecord = false;
        }

        Activity activity = ActivityHolder.getActivity();
        if (activity != null) {
            // The bitmap caches are cleared before the win screen opens in place of the board
            // stack.
            CardBitmapCache.clearCaches();
            ViewStack.restoreStack(activity, R.id.win_view);
        }
    }

    /**
     * Fills the language selection options.
     * "Defaults" follows the system language settings.
     */
    public static void initLanguageOptions()
    {
        // The table is emptied first because onCreate calls this on every creation, including a
        // recreate after a language change, and the rows would otherwise be added twice.
        LanguageTable.resetEntries();
        // Row 0 has empty codes; applySavedLocale treats index 0 as "follow the system language"
        // and never reads these codes.
        LanguageTable.addLanguage(StringUtil.getString(R.string.defaults),         "",    "",    0);
        // Arguments are the display name, the language code, the region code (empty for none) and
        // the table's id for the language.
        LanguageTable.addLanguage(StringUtil.getString(R.string.en_arabic),            "ar",  "",    LanguageTable.ARABIC);
        LanguageTable.addLanguage(StringUtil.getString(R.string.en_czech),             "cs",  "",    LanguageTable.CZECH);
        // The two Chinese rows share "zh" and differ only by region, so setLocale builds a Locale
        // with a region for them, e.g. zh_CN and zh_TW.
        LanguageTable.addLanguage(StringUtil.getString(R.string.en_chinese_simplified),"zh",  "CN",  LanguageTable.CHINESE);
        LanguageTable.addLanguage(StringUtil.getString(R.string.en_chinese_traditional),"zh", "TW",  LanguageTable.TAIWAN_CHINESE);
        LanguageTable.addLanguage(StringUtil.getString(R.string.en_danish),            "da",  "",    LanguageTable.DANISH);
        LanguageTable.addLanguage(StringUtil.getString(R.string.en_dutch),             "nl",  "",    LanguageTable.DUTCH);
        LanguageTable.addLanguage(StringUtil.getString(R.string.en_english),           "en",  "",    LanguageTable.ENGLISH);
        LanguageTable.addLanguage(StringUtil.getString(R.string.en_finnish),           "fi",  "",    LanguageTable.FINNISH);
        LanguageTable.addLanguage(StringUtil.getString(R.string.en_french),            "fr",  "",    LanguageTable.FRENCH);
        LanguageTable.addLanguage(StringUtil.getString(R.string.en_german),            "de",  "",    LanguageTable.GERMAN);
        LanguageTable.addLanguage(StringUtil.getString(R.string.en_hindi),             "hi",  "",    LanguageTable.HINDI);
        // "in" is the code Java's Locale has long used for Indonesian.
        LanguageTable.addLanguage(StringUtil.getString(R.string.en_indonesian),        "in",  "",    LanguageTable.INDONESIAN);
        LanguageTable.addLanguage(StringUtil.getString(R.string.en_italian),           "it",  "",    LanguageTable.ITALIAN);
        LanguageTable.addLanguage(StringUtil.getString(R.string.en_japanese),          "ja",  "",    LanguageTable.JAPANESE);
        LanguageTable.addLanguage(StringUtil.getString(R.string.en_korean),            "ko",  "",    LanguageTable.KOREAN);
        LanguageTable.addLanguage(StringUtil.getString(R.string.en_norwegian),         "no",  "",    LanguageTable.NORWEGIAN);
        LanguageTable.addLanguage(StringUtil.getString(R.string.en_polish),            "pl",  "",    LanguageTable.POLISH);
        LanguageTable.addLanguage(StringUtil.getString(R.string.en_portuguese),        "pt",  "",    LanguageTable.PORTUGUESE);
        LanguageTable.addLanguage(StringUtil.getString(R.string.en_russian),           "ru",  "",    LanguageTable.RUSSIAN);
        LanguageTable.addLanguage(StringUtil.getString(R.string.en_spanish),           "es",  "",    LanguageTable.SPANISH);
        LanguageTable.addLanguage(StringUtil.getString(R.string.en_swedish),           "sv",  "",    LanguageTable.SWEDISH);
        LanguageTable.addLanguage(StringUtil.getString(R.string.en_turkish),           "tr",  "",    LanguageTable.TURKISH);
    }


    /**
     * Returns true if any card-animation timer is running or an animation or deal is pending.
     */
    public static boolean hasActiveAnimation()
    {
        // Unlike isAnimatingOrPending, this also counts a running solver search as activity.
        int timerCount = 7 + 6;
        for (int i = 0; i < timerCount; ++i) {
            if (cardMoveTimers[i] != null && cardMoveTimers[i].running) return true;
            if (cardSlideTimers[i] != null && cardSlideTimers[i].running) return true;
            if (cardFlingTimers[i] != null && cardFlingTimers[i].running) return true;
        }
        return (animationPending || solverRunning);
    }

    public static void cancelAnimations(Activity activity)
    {
        // Every pile index is checked for all three kinds of timer, since one pile may have a
        // fling handing over to a move at the moment of cancelling.
        int count = 7 + 6;
        for (int index = 0; index < count; ++index) {
            if (cardMoveTimers[index] != null && cardMoveTimers[index].running) {
                KlondikeState state = GameState.gameState;
                // The pile's selection and offset are reset, so the cards snap back to rest and
                // the animated move is never applied.
                state.piles[index].clearSelection(); state.piles[index].setOffset(0, 0);
                cardMoveTimers[index].cancelled = true;  // suppress onFinish
                // CountDownTimer.cancel stops further callbacks, so onFinish will not run to clear
                // running; it is cleared by hand. Code that restarts the timer must set cancelled
                // back to false, as CardFlingTimer.onFinish does.
                cardMoveTimers[index].cancel();
                cardMoveTimers[index].running = false;
            }
            if (cardSlideTimers[index] != null && cardSlideTimers[index].running) {
                KlondikeState state = GameState.gameState;
                state.piles[index].clearSelection(); state.piles[index].setOffset(0, 0);
                cardSlideTimers[index].cancelled = true;
                cardSlideTimers[index].cancel();
                cardSlideTimers[index].running = false;
            }
            if (cardFlingTimers[index] != null && cardFlingTimers[index].running) {
                KlondikeState state = GameState.gameState;
                state.piles[index].clearSelection(); state.piles[index].setOffset(0, 0);
                cardFlingTimers[index].cancelled = true;
                cardFlingTimers[index].cancel();
                cardFlingTimers[index].running = false;
            }
        }
        // Cleared here because no CardMoveTimer.onFinish will run to clear it after the cancel.
        animationPending = false;
        // restartPending is cleared before the cancel so that nothing asks the clock to start
        // again; the callers restart it themselves when the clock should be shown.
        clockTimer.restartPending = false;
        clockTimer.running = false;
        clockTimer.cancel();

        // The show_me_view overlay is closed along with the animations.
        if (ViewStack.containsView(R.id.show_me_view)) {
            ViewStack.closeAndOpen(activity, R.id.show_me_view);
        }
    }


    /**
     * Hides the ad banner while an overlay is open or a pile is long, shows it otherwise.
     */
    public static void updateAdVisibility()
    {
        final Activity activity = ActivityHolder.getActivity();
        if (activity != null) {
            final LinearLayout adRoot = activity.findViewById(R.id.ad_root);
            // An open flagged overlay hides the banner first, whatever the piles look like.
            boolean hasOverlay = ViewStack.hasFlaggedView();
            if (hasOverlay) {
                adRoot.setVisibility(View.INVISIBLE);
            } else if (GameState.gameState.hasLongPile()) {
                adRoot.setVisibility(View.INVISIBLE);
            } else {
                adRoot.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Deals 1 to 7 cards onto the seven tableau piles (6 to 12), puts the remaining
     * 24 cards on the stock (pile 0), then flips the top card of each tableau pile.
     */
    public static void dealTableauAndStock() {
        // Tableau piles 6 to 12 get 1 to 7 cards, 28 in all. This expects a full, freshly shuffled
        // deck and empty piles, since dealCards only appends and stops when the deck runs out.
        dealCards(6, 1);
        dealCards(7, 2);
        dealCards(8, 3);
        dealCards(9, 4);
        dealCards(10, 5);
        dealCards(11, 6);
        dealCards(12, 7);
        // 52 − 28 = 24, so this empties the deck into the stock.
        dealCards(0, 24);
        final KlondikeState state = GameState.gameState;
        // Only the top card of each tableau pile is turned; the stock is left as dealt.
        state.piles[6].turnTopFaceUp();
        state.piles[7].turnTopFaceUp();
        state.piles[8].turnTopFaceUp();
        state.piles[9].turnTopFaceUp();
        state.piles[10].turnTopFaceUp();
        state.piles[11].turnTopFaceUp();
        state.piles[12].turnTopFaceUp();
    }

    /**
     * Draws up to `count` cards from the deck and adds them to the given pile.
     *
     * @param pileIndex - Target pile to receive the cards.
     * @param count     - Number of cards to draw (capped at deck size).
     */
    public static void dealCards(int pileIndex, int count)
    {
        // Make sure we don't try to take more cards than exist in the deck.
        if (count > deck.getRemainingCount()) {
            // The count is capped, e.g. a request for 7 cards with 5 left in the deck deals 5.
            count = deck.getRemainingCount();
        }

        // A count of zero or less deals nothing. The first card drawn ends up lowest on the pile
        // because each push goes on top.
        for (int cardIndex = 1; cardIndex <= count; ++cardIndex) {
            GameState.gameState.piles[pileIndex].push(deck.drawCard());
        }
    }


    /**
     * A null argument means deal a new game; otherwise the given state replaces the board. The
     * method does nothing while no activity is registered.
     */
    public static void startNewGame(KlondikeState externalState)
    {
        Activity activity = ActivityHolder.getActivity();
        if (activity != null) {
            // Looked up before the deal and null-checked below, so a layout without these frames
            // still gets a new game.
            View redoFrameLayout = activity.findViewById(R.id.redo_fl);
            View undoFrameLayout = activity.findViewById(R.id.undo_fl);

            // Set first so isBusy reports busy while the deal is prepared. Every synchronous
            // branch below clears it; only the solver-thread branch leaves it set until that
            // thread finds a deal.
            solverRunning = true;
            animationPending = false;

            // Runs before moveCount and the score are reset below, so it still sees the finished
            // game's values. An empty board (the first start) is no game.
            if (GameState.gameState.isValid()) GameStats.recordGamePlayed();

            GameState.undoUsed = false;
            GameState.movesMade = 0;
            // Mode 2 begins at a score of -52, and it never takes the stored-deal or solver
            // branches below.
            if (GameState.gameMode == 2) {
                GameStats.currentScore = -52;
            } else {
                GameStats.currentScore = 0;
            }

            // Cancelled before the board is replaced, so an animation in flight cannot apply its
            // old move to the new deal.
            cancelAnimations(activity);

            ElapsedTimer.reset();
            GameStats.hasWon = false;
            GameState.savedGameLoaded = false;

            if (null == externalState) {
                // Stored deals are used only when winDeal is on; each mode takes its own table
                // until that table reports no next entry, and after that the solver searches for a
                // deal.
                if (GameState.winDeal && (GameState.gameMode != 2)) {
                    if ((GameState.gameMode == 0) && AlphabetTable.hasNext()) {
                        KlondikeState state = GameState.gameState;
                        // The stored entry at index next1Card is decoded into the live state, and
                        // advance then moves the table on to its next entry for the following
                        // game.
                        state.fromCompactString(AlphabetTable.alphabets[GameState.next1Card]);
                        state.recycleCount = 0;
                        GameState.startState.copyFrom(state);
                        GameStats.listedMoves = MoveFinder.listMoves(state, moveBuffer);
                        // The deal is ready synchronously, so the busy flag set at the start is
                        // released at once.
                        solverRunning = false;
                        AlphabetTable.advance();
                    } else if ((GameState.gameMode == 1) && ShuffledAlphabets.hasNext()) {
                        KlondikeState state = GameState.gameState;
                        state.fromCompactString(ShuffledAlphabets.alphabets[GameState.next3Card]);
                        state.recycleCount = 0;
                        GameState.startState.copyFrom(state);
                        GameStats.listedMoves = MoveFinder.listMoves(state, moveBuffer);
                        solverRunning = false;
                        ShuffledAlphabets.advance();
                    } else {
                        // solverRunning stays true, so the listMoves call at the end is skipped;
                        // the solver thread computes the moves when it finds a deal.
                        DialogHelper.showProgress(StringUtil.getString(R.string.searching), activity);
                        startSolverThread(activity);
                    }
                } else {
                    // A plain random deal, used when winDeal is off or the mode is 2.
                    deck.shuffle();
                    KlondikeState state = GameState.gameState;
                    // Emptied first because dealCards only appends to the piles.
                    state.resetPiles();
                    dealTableauAndStock();
                    state.recycleCount = 0;
                    GameState.startState.copyFrom(state);
                    solverRunning = false;
                }
            } else {
                // The external state replaces the piles. startState is not updated on this path.
                KlondikeState state = GameState.gameState;
                // Piles are emptied and recycleCount zeroed before the copy, so nothing from the
                // previous board is left behind.
                state.resetPiles();
                state.recycleCount = 0;
                state.copyFrom(externalState);
                solverRunning = false;
            }

            // The clock starts only when it should be shown and is not already running; start
            // would otherwise begin the countdown again.
            if (GameStats.isClockShown()) {
                if (!clockTimer.running) {
                    clockTimer.running = true;
                    clockTimer.start();
                }
            }

            // Cleared so undo cannot reach back into the previous game; both buttons are hidden
            // just below for the same reason.
            MoveHistory.reset();

            if (redoFrameLayout != null) {
                redoFrameLayout.setVisibility(View.INVISIBLE);
            }

            if (undoFrameLayout != null) {
                undoFrameLayout.setVisibility(View.INVISIBLE);
            }
            // Skipped during a search, because the solver thread is still overwriting
            // GameState.gameState.
            if (!solverRunning) {
                GameStats.listedMoves = MoveFinder.listMoves(GameState.gameState, moveBuffer);
            }
            invalidateViews();
        }
    }


    // --- Card movement helpers ---

    public static void showRankView(Activity activity)
    {
        // The rank screen replaces the current view stack.
        ViewStack.restoreStack(activity, R.id.rank_view);
    }


    public static void redoMove()
    {
        Activity activity = ActivityHolder.getActivity();
        if (activity != null) {
            View redoFrameLayout = activity.findViewById(R.id.redo_fl);
            View undoFrameLayout = activity.findViewById(R.id.undo_fl);
            // The UI is touched only when redo actually changed the board; a redo with nothing to
            // redo changes nothing.
            if (MoveHistory.redo()) {
                GameStats.listedMoves = MoveFinder.listMoves(GameState.gameState, moveBuffer);
                GameStats.updateScore();
                invalidateViews();
                // A successful redo leaves at least one entry to undo, so the undo button is
                // always shown here; the redo button hides once its stack is empty.
                undoFrameLayout.setVisibility(View.VISIBLE);
                if (MoveHistory.isRedoEmpty()) {
                    redoFrameLayout.setVisibility(View.INVISIBLE);
                }
            }
        }
    }


    public static void toggleHintMode(Button suggestButton)
    {
        // The button shows "time" while suggestions are on and "guide" while they are off.
        GameState.suggestEnabled = !GameState.suggestEnabled;

        if (GameState.suggestEnabled) {
            suggestButton.setText(StringUtil.getString(R.string.time));
        } else {
            suggestButton.setText(StringUtil.getString(R.string.guide));
        }

        // Run the clock timer only while the clock is enabled.
        if (GameStats.isClockShown()) {
            if (!clockTimer.running) {
                clockTimer.running = true;
                clockTimer.start();
            }
        } else {
            clockTimer.restartPending = false;
            clockTimer.running = false;
            clockTimer.cancel();
        }

        invalidateViews();
    }


    public static void undoMove()
    {
        Activity activity = ActivityHolder.getActivity();
        if (activity != null) {
            View redoFrameLayout = activity.findViewById(R.id.redo_fl);
            View undoFrameLayout = activity.findViewById(R.id.undo_fl);
            // Only a successful undo marks undoUsed, which keeps the win out of the no-undo count
            // in onGameWon.
            if (MoveHistory.undo()) {
                GameStats.listedMoves = MoveFinder.listMoves(GameState.gameState, moveBuffer);
                GameState.undoUsed = true;
                GameStats.updateScore();
                invalidateViews();
                // After an undo there is always something to redo; the undo button hides once
                // nothing is left to undo.
                redoFrameLayout.setVisibility(View.VISIBLE);
                if (MoveHistory.isUndoEmpty()) {
                    undoFrameLayout.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    // Maps a picker target id to its corresponding BackgroundTarget enum value.
    public static BackgroundTarget backgroundTargetFor(int pickTarget)
    {
        // For example 80002 → CARD_BACK and 80000 → BACKGROUND. This table and customImageFileName
        // must agree, because processPickedImage uses both for one pick.
        switch (pickTarget) {
            case 80001:
                return BackgroundTarget.CARD_BASE;
            case 80002:
                return BackgroundTarget.CARD_BACK;
            default:
                return BackgroundTarget.BACKGROUND;
        }
    }

    // Maps a picker target id to its custom image file name.
    public static String customImageFileName(int pickTarget)
    {
        // One fixed file name per target; the same names are stored in BackgroundPrefs once
        // processPickedImage has saved the file.
        switch (pickTarget) {
            case 80001:
                return "custom_card_base.jpg";
            case 80002:
                return "custom_card_back.jpg";
            default:
                return "custom_background.jpg";
        }
    }

    public static boolean isBusy()
    {
        // Unlike the two timer checks, this looks only at the flags and ignores running card
        // timers.
        return animationPending || solverRunning;
    }


    public static boolean isAnimatingOrPending()
    {
        // Unlike hasActiveAnimation, a running solver search does not count here; newGame checks
        // solverRunning separately.
        if (animationPending) return true;
        int timerCount = 7 + 6;
        for (int index = 0; index < timerCount; ++index) {
            if (cardMoveTimers[index] != null && cardMoveTimers[index].running) return true;
            if (cardSlideTimers[index] != null && cardSlideTimers[index].running) return true;
            if (cardFlingTimers[index] != null && cardFlingTimers[index].running) return true;
        }
        return false;
    }

    /**
     * Checks if the app was just installed or if it had been installed before.
     *
     * @param context the current context of the activity
     * @return true if the app was just installed, false otherwise
     */
    public static boolean isFirstInstall(Activity context)
    {
        // Both times start at 0, and a failed lookup counts as a first install.
        long installTime = 0;
        long updateTime = 0;
        try {
            installTime = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0)
                    .firstInstallTime;

            updateTime = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0)
                    .lastUpdateTime;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.logException("KLM", e, "Exception M2");
            return true;
        }

        // If the install time and the update time are the same, it's a first-time installation.
        return installTime == updateTime;
    }

    /**
     * Starts a new deal. Called when the user taps the "New" button on the game screen.
     */
    public static void newGame(Activity activity)
    {
        // The caches are cleared on every tap, even when the checks below stop the new deal.
        CardBitmapCache.clearCaches();
        if (ViewStack.containsView(R.id.show_me_view)) {
            // show_me_view is closed through restoreStack with 1, the same call the rank, settings
            // and suggest buttons use.
            ViewStack.restoreStack(activity, 1);
        }
        // No new deal while a flagged overlay is open or a search is running; the tap then only
        // clears caches.
        if (!ViewStack.hasFlaggedView() && !solverRunning) {
            // A running animation is stopped first, so its move is dropped rather than applied
            // after the new deal.
            if (isAnimatingOrPending()) {
                cancelAnimations(activity);
            }
            // Giving up an unfinished game ends the winning streak.
            if (!GameStats.hasWon) {
                if (GameState.gameMode == 0) GameState.winStreak1 = 0;
                else if (GameState.gameMode == 1) GameState.winStreak3 = 0;
            }
            SoundPlayer.playShuffle();
            startNewGame(null);
        }
    }

    public static void showBanner(Activity activity)
    {
        AdManager.loadBanner(activity, (LinearLayout) activity.findViewById(R.id.ad_root));
    }

    /**
     * Requests a redraw of the game board and its overlay.
     */
    public static void invalidateViews()
    {
        // The board views are redrawn top first; either may still be null before setupViews.
        View view = gameView;
        if (view != null) {
            view.invalidate();
        }
        view = gameBoardView;
        if (view != null) {
            view.invalidate();
        }
    }

    /** Restarts the activity so it picks up a language change. */
    private void restartActivity()
    {
        // recreate passes a saved state to onCreate, so setupViews sees isFirstLaunch false and
        // the current game is kept instead of dealt anew.
        recreate();
    }

    public void loadSavedBackground(String filename)
    {
        FileInputStream inputStream = null;
        try {
            // The file is opened twice: decodeStream reads the first stream to its end, and the
            // second gives ExifInterface a descriptor positioned at the start.
            inputStream = openFileInput(filename);
            inputStream.getFD();

            Bitmap originalBitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
            inputStream = openFileInput(filename);

            FileDescriptor descriptor = inputStream.getFD();
            ExifInterface exifInterface = new ExifInterface(descriptor);
            // Files without an orientation tag read as ORIENTATION_NORMAL.
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            inputStream.close();

            int rotationDegrees;
            // ROTATE_180 → 180, ROTATE_90 → 90, ROTATE_270 → 270; any other value, such as a
            // normal or mirrored tag, gives 0 and the bitmap is used as decoded.
            if (orientation != ExifInterface.ORIENTATION_ROTATE_180) {
                if (orientation != ExifInterface.ORIENTATION_ROTATE_90) {
                    if (orientation != ExifInterface.ORIENTATION_ROTATE_270) {
                        rotationDegrees = 0;
                    } else {
                        rotationDegrees = 270;
                    }
                } else {
                    rotationDegrees = 90;
                }
            } else {
                rotationDegrees = 180;
            }


            Bitmap finalBitmap;
            if (rotationDegrees != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(rotationDegrees);
                // A rotated copy is made with filtering, and the unrotated original is recycled
                // because only the copy is shown.
                finalBitmap = Bitmap.createBitmap(originalBitmap, 0, 0, originalBitmap.getWidth(), originalBitmap.getHeight(), matrix, true);
                originalBitmap.recycle();
            } else {
                finalBitmap = originalBitmap;
            }

            ImageView backgroundImageView = findViewById(R.id.background_image_view);
            backgroundImageView.setImageBitmap(finalBitmap);

            // The text color used over the board is picked from the new background image, measured
            // with the base paint from paintCache.
            TextColorPicker.chooseTextColorForBitmap(finalBitmap, "XXXXXXXX", 100.0f, 100.0f, paintCache.createBasePaint());
            invalidateViews();
        } catch (IOException e) {
            // A missing file surfaces here as FileNotFoundException, which is an IOException, so
            // it gets the same log and toast as a read error.
            LogUtil.logException("KLM", e, "Image File Exception M1");
            Toast.makeText(this, "The saved image was not found or could not be read.", Toast.LENGTH_SHORT).show();
        } finally {
            // Closes the stream still open when an exception cut the method short; closing an
            // already closed FileInputStream has no effect.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Applies the given card style and makes it the current one.
     */
    public void setCardStyle(CardStyleManager.CardStyle style)
    {
        // The renderer is built before the style becomes current, so a failure there leaves the
        // previous style in place.
        style.createRenderer();
        this.cardStyle = style;
    }

    /**
     * Applies the app's saved locale to the current base context so all
     * string lookups use the user's chosen language.
     */
    public final void applySavedLocale()
    {
        // Index 0 is the "Defaults" row. A non-zero index reads that row's codes, e.g. the
        // Traditional Chinese row gives ("zh", "TW").
        if (GameState.languageIndex != 0) {
            String languageCode = LanguageTable.languageCodes[GameState.languageIndex];
            String regionCode = LanguageTable.regionCodes[GameState.languageIndex];
            setLocale(languageCode, regionCode);
        } else if (defaultLanguageSaved) {
            setLocale(defaultLanguage, "");
        }
    }

    public final void setLocale(String languageCode, String regionCode)
    {
        Locale locale;
        // An empty region gives a language-only Locale, e.g. ("de", "") → de and ("zh", "TW") →
        // zh_TW.
        if (!regionCode.isEmpty()) {
            locale = new Locale(languageCode, regionCode);
        } else {
            locale = new Locale(languageCode);
        }
        // Sets the process-wide default Locale, which affects Locale-based formatting everywhere
        // in the app.
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        // From API 24 Configuration.setLocale is used; older releases take the locale field
        // directly.
        if (Build.VERSION.SDK_INT >= 24) {
            config.setLocale(locale);
        } else {
            config.locale = locale;
        }
        // Only the base context's resources are updated. onCreate reaches this before
        // setContentView, so the layout inflates with the chosen language.
        getBaseContext().getResources().updateConfiguration(config, null);
    }

    /**
     * Applies the saved language; restarts the activity when the language has changed.
     */
    public void onLanguageChanged(boolean languageChanged)
    {
        // On a change the activity is recreated, so every view is inflated again with the new
        // strings.
        if (languageChanged) {
            applySavedLocale();
            restartActivity();
            return;
        }
        // Without a change only an explicit language is applied; the "Defaults" row (index 0) is
        // left as it is.
        if (GameState.languageIndex != 0) {
            applySavedLocale();
        }
    }

    /**
     * Requests UMP consent, then initializes the ad SDK when ads may be requested.
     */
    public final void requestConsent(
            final Activity activity) {
        // The request marks the user as not under the age of consent.
        ConsentRequestParameters params =
                new ConsentRequestParameters.Builder()
                        .setTagForUnderAgeOfConsent(false)
                        .build();

        consentInfo = UserMessagingPlatform.getConsentInformation(activity);

        // Either callback may end in initAds; adInitialized ensures only the first one starts ads.
        consentInfo.requestConsentInfoUpdate(activity, params,
                () -> {
                    // Show consent form if required (e.g., EU users)
                    UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, formError -> {
                        // The form error is not examined; canRequestAds alone decides, so consent
                        // already stored also lets ads start.
                        if (consentInfo.canRequestAds()) {
                            initAds(activity);
                        }
                    });
                },
                formError -> {
                    // Consent info update failed; still try to init Ads if allowed
                    if (consentInfo.canRequestAds()) {
                        initAds(activity);
                    }
                }
        );
    }

    /**
     * Lays out the card area in the space of the given view left over after the
     * space consumed by the other controls.
     *
     * @param activity the activity holding the view
     * @param rootViewId the id of the view whose size is used
     */
    public void layoutCardArea(
            final Activity activity,
            final int rootViewId
    )
    {
        // A missing view ends the method; before the first layout pass its width and height are 0.
        final View root = activity.findViewById(rootViewId);
        if (root == null) {
            return;
        }
        final int appWidthPx = root.getWidth();
        final int appHeightPx = root.getHeight();
        // Get the current display orientation (landscape or portrait)
        final int orientation = DisplayConfig.getOrientation();

        // Get display density for converting px to dp
        final float density = activity.getResources().getDisplayMetrics().density;

        float consumedWidthDp;
        float consumedHeightPx;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // The consumed width is converted to dp here and back to pixels through
            // ScreenUtils.dpToPx; the height takes the same route below.
            consumedWidthDp = (activity.getResources()
                    .getDimension(R.dimen.consumed_width_landscape) / density);
            consumedHeightPx = activity.getResources()
                    .getDimension(R.dimen.consumed_height_landscape);
        } else {
            consumedWidthDp = (activity.getResources()
                    .getDimension(R.dimen.consumed_width_portrait) / density);
            consumedHeightPx = activity.getResources()
                    .getDimension(R.dimen.consumed_height_portrait);
        }
        final float consumedHeightDp = consumedHeightPx / density;

        // The card layout receives the pixels left over after the other controls, for the current
        // orientation.
        CardLayout.computeLayout(activity,
                appWidthPx - ScreenUtils.dpToPx(consumedWidthDp, activity),
                appHeightPx - ScreenUtils.dpToPx(consumedHeightDp, activity));
    }

    /**
     * Sets up all the UI layout, board views, and button handlers.
     */
    public void setupViews(
            final Activity activity,
            boolean isFirstLaunch
    ) {
        try {
            // requestFeature throws once content has been set, as on a second call; the exception
            // is logged and the setup carries on.
            getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception e) {
            LogUtil.logException("KLM", e, "Exception M3");
        }
        setContentView(R.layout.main);

        final View root = findViewById(R.id.Root);
        // Pad the root view by the system insets.
        androidx.core.view.ViewCompat.setOnApplyWindowInsetsListener(root, (view, insets) -> {
            // The keyboard inset is included with the system bars and cutouts, so an open keyboard
            // shrinks the padded area as well.
            androidx.core.graphics.Insets bars =
                    insets.getInsets(
                            WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout() | WindowInsetsCompat.Type.ime()
                    );
            root.setPadding(
                    bars.left, bars.top, bars.right, bars.bottom
            );
            // Returning CONSUMED keeps the child views from applying the same insets again.
            return WindowInsetsCompat.CONSUMED;
        });

        animationPending = false;

        // Moves and score are computed from the state GameState.load restored, before any new deal
        // replaces it.
        GameStats.listedMoves = MoveFinder.listMoves(GameState.gameState, moveBuffer);

        GameStats.updateScore();
        SettingsPanel.applyMainBackground(activity);

        // New views are made on every setupViews; the static fields then point at this activity's
        // views instead of the previous one's.
        gameBoardView = new GameBoardView(this);
        gameView = new BoardView(this);

        FrameLayout canvasRoot = findViewById(R.id.CanvasRoot);

        // Added first, so gameBoardView is drawn beneath gameView.
        canvasRoot.addView(gameBoardView);
        canvasRoot.addView(gameView);
        gameBoardView.invalidateSizes();

        updateUndoRedoButtons();


        // Holding the button repeats the click: the first repeat comes 400 ms after the press and
        // later ones every 100 ms.
        Button undoButton = findViewById(R.id.undo);
        undoButton.setOnTouchListener(
                new RepeatClickListener(400, 100,
                        view -> {
                            if (ViewStack.hasFlaggedView()) return;
                            // An undo during an animation is ignored, so the history cannot change
                            // under a move timer that is about to apply its move.
                            if (!isAnimatingOrPending()) {
                                SoundPlayer.playDrum();
                                undoMove();
                            }
                        }));

        Button redoButton = findViewById(R.id.redo);
        redoButton.setOnTouchListener(
                new RepeatClickListener(400, 100,
                        view -> {
                            if (ViewStack.hasFlaggedView()) return;
                            if (!isAnimatingOrPending()) {
                                SoundPlayer.playDrum();
                                redoMove();
                            }
                        }
                ));

        Button newButton = findViewById(R.id.new_button);
        // On narrow screens the New button is removed from the layout if it does not fit.
        hideButtonIfOffscreen(newButton);
        ViewClickUtils.setClickAction(newButton,
                () -> {
                    newGame(activity);
                });

        Button menuButton = findViewById(R.id.Menu);
        ViewClickUtils.setClickAction(menuButton,
                () -> {
                    // The menu first closes show_me_view, then opens only when no flagged overlay
                    // remains.
                    if (ViewStack.containsView(R.id.show_me_view)) {
                        ViewStack.closeAndOpen(activity, R.id.show_me_view);
                    }
                    if (!ViewStack.hasFlaggedView()) {
                        OverflowMenu.showOverflowMenu(activity, menuButton);
                    }
                });
        Button rankButton = findViewById(R.id.RankButton);
        ViewClickUtils.setClickAction(rankButton,
                () -> {
                    if (ViewStack.containsView(R.id.show_me_view)) {
                        ViewStack.restoreStack(activity, 1);
                    }
                    if (!ViewStack.hasFlaggedView()) {
                        showRankView(activity);
                    }
                });

        Button settingsButton = findViewById(R.id.settings);
        if (settingsButton != null) {
            ViewClickUtils.setClickAction(settingsButton,
                    () -> {
                        if (ViewStack.containsView(R.id.show_me_view)) {
                            ViewStack.restoreStack(activity, 1);
                        }
                        if (!ViewStack.hasFlaggedView()) {
                            ViewStack.restoreStack(activity, R.id.settings_view);
                        }
                    });
        }
        // Kept in a field because toggleHintMode relabels it on each toggle.
        suggestButton = findViewById(R.id.SuggestButton);

        if (GameState.suggestEnabled) {
            suggestButton.setText(StringUtil.getString(R.string.time));
        } else {
            suggestButton.setText(StringUtil.getString(R.string.guide));
        }

        ViewClickUtils.setClickAction(suggestButton, () -> {
            if (ViewStack.containsView(R.id.show_me_view)) {
                ViewStack.restoreStack(activity, 1);
            }
            if (!ViewStack.hasFlaggedView()) {
                toggleHintMode(suggestButton);
            }
        });

        // Only a launch without saved state deals, and only when GameState.newGame asks for it; a
        // recreate keeps the current board.
        if (isFirstLaunch) {
            if (GameState.newGame) {
                // Only on fresh launch, not on recreation
                startNewGame(null);
            }
        }
    }

    /**
     * Opens a shared game link.
     */
    public final void handleDeepLink(Uri uri)
    {
        if (uri == null) return;
        String url = uri.toString();
        // Links that do not start with the share prefix are ignored; the full link text is handed
        // on.
        if (url.startsWith("https://www.cardgames.example/klondikeshare")) {
            ShareHelper.loadSharedUrl(this, uri.toString());
        }
    }

    /** Initializes ads exactly once (called from both UMP callbacks). */
    public final void initAds(Activity activity) {
        // getAndSet returns the old value: the first call sees false and continues, and any later
        // call sees true and returns.
        if (adInitialized.getAndSet(true)) return;
        AdManager.acceptGdprConsent(activity);
        AdManager.initAdsInBackground(activity);
    }

    /**
     * Initializes the activity state, UI, assets, and consent handling.
     *
     * @param savedInstanceState saved state from the system, if any.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Only consent already given lets ads start before the consent update below.
        if (UserMessagingPlatform.getConsentInformation(this).canRequestAds())
            AdManager.initAdsInBackground(this);

        // Registered early, because the static helpers used below, such as startNewGame reached
        // through setupViews, return early while no activity is registered.
        ActivityHolder.setActivity(this);

        // Remember the system language the first time.
        if (!defaultLanguageSaved) {
            // Captured before this onCreate applies any saved language.
            defaultLanguage = LocaleFormat.getLocale().getLanguage();
            defaultLanguageSaved = true;
        }

        // The language table is filled before the saved language index is used by
        // onLanguageChanged further down.
        initLanguageOptions();

        // Loaded before initCardTimers, the locale calls and the card style lookup, all of which
        // read GameState fields.
        GameState.load(getBaseContext());

        // Handle shared links
        Intent intent = getIntent();
        Uri data = intent.getData();
        if (data != null) {
            // A shared link in the launching intent is handled before the views are set up.
            handleDeepLink(data);
            getIntent().addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }

        DisplayConfig.load(this, getResources());

        ScreenUtils.initScreen(this);

        // Apply the user's saved language
        onLanguageChanged(false);

        LanguageTable.detectLanguageId();

        layoutInflater = (LayoutInflater) getBaseContext().getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);


        // Set up the drawing Paints
        paintCache = new PaintCache();
        PaintHolder.initPaints();

        CardBitmapCache.resetSizesAndCaches();

        // Resolve the user's chosen card style.
        cardStyleManager = new CardStyleManager(this);
        // An unknown saved style id gives null, and themed style 1 is used instead.
        cardStyle = cardStyleManager.getCardStyle(GameState.cardStyle);

        if (cardStyle == null) {
            cardStyle = CardStyleFactory.createThemedStyle(1);
        }

        cardBack = new CardBack();
        cardBack.load(this);

        // Follows GameState.load because the timer durations come from
        // GameState.cardSpeed.
        initCardTimers();

        // Set up the view and game state
        setupViews(this, (savedInstanceState == null));

        // Request consent for personalized ads (GDPR)
        requestConsent(this);

        // show_me_view is closed through closeAndOpen if it is still on the stack.
        if (ViewStack.containsView(R.id.show_me_view)) {
            ViewStack.closeAndOpen(this, R.id.show_me_view);
        }

        if (savedInstanceState != null) {
            // Restored after setupViews so that the views of the saved stack exist.
            ViewStack.restoreState(this, savedInstanceState);
        }

        // The prompt appears only on a later start that follows an update. The flag is set below
        // in every case, so a first install never sees the prompt later.
        if (!isFirstInstall(this) && !GameState.newCardsPromptDone) {
            // Delay the prompt so the UI is drawn first
            new Handler().postDelayed(() -> {
                NewCardsScreen.showNewCardsPrompt(this);
            }, 200);
        }
        GameState.newCardsPromptDone = true;

        // The player is created only when sound is on; if sound is off at startup it stays null
        // and the lifecycle calls skip it.
        if (GameState.sound && (soundPlayer == null)) {
            soundPlayer = new SoundPlayer(this);
        }
        // The enabled callback routes every back press to handleBack instead of the default
        // finish.
        OnBackPressedCallback backCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                handleBack();
            }
        };
        getOnBackPressedDispatcher().addCallback(
                this, backCallback
        );
    }

    @Override
    public void onDestroy() {
        AdManager.destroyBanner();
        DialogHelper.dismissAll();

        // Released and set to null so the next onCreate builds a fresh player.
        if (soundPlayer != null) {
            soundPlayer.release();
            soundPlayer = null;
        }

        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A link arriving while the activity already exists is handled the same way as one in
        // onCreate.
        handleDeepLink(intent.getData());
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Animations are cancelled on pause, so a move still in flight is dropped, not applied,
        // and the clock stops.
        cancelAnimations(this);

        DialogHelper.dismissAll();

        AdManager.pauseBanner();
        CardBitmapCache.clearCaches();

        if (soundPlayer != null) {
            soundPlayer.pause();
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        // The custom overflow menu is shown instead, and returning false keeps the system options
        // menu from opening.
        OverflowMenu.showOverflowMenu(this, findViewById(R.id.Menu));
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
    }


    @Override
    public void onResume()
    {
        super.onResume();
        // Re-applied on every resume, since the process-wide default Locale may have changed while
        // the activity was in the background.
        applySavedLocale();
        AdManager.resumeBanner();

        if (soundPlayer != null) {
            soundPlayer.resume();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState)
    {
        super.onSaveInstanceState(savedInstanceState);
        // The open overlays are saved so that onCreate can restore them through
        // ViewStack.restoreState.
        ViewStack.saveState(savedInstanceState);
    }


    @Override
    public void onStart()
    {
        super.onStart();

        // A search that onStop cut short, or one begun before this start (it saw isStarted
        // false and ends at once), deals on, under its progress dialog.
        if (solverThread != null) {
            // isStarted is still false at this point, so an old loop exits at its next check; join
            // blocks the UI thread until it does.
            try { solverThread.join(); } catch (InterruptedException e) { }
        }
        isStarted = true;
        // Set only when onStop cut a search short, or when a search was begun while the activity
        // was stopped; the dialog is shown again only if none is open.
        if (solverRunning) {
            if (DialogHelper.progressDialog == null) {
                DialogHelper.showProgress(StringUtil.getString(R.string.searching), this);
            }
            startSolverThread(this);
        }
    }

    @Override
    public void onStop()
    {
        // Cleared first so the solver loop stops after the deal in hand.
        isStarted = false;
        if (solverThread != null) {
            if (solverThread.isAlive()) solverThread.interrupt();
            // Waits out the deal in hand, so the board saved below is whole.
            try { solverThread.join(); } catch (InterruptedException e) { }
            // Set to null so onStart has no finished thread to join.
            solverThread = null;
        }
        // Saved only after the solver has stopped writing to the game state.
        GameState.saveApply(this);
        super.onStop();
    }

    public void hideButtonIfOffscreen(Button button) {
        button.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself, so the check runs once, at the first layout.
                button.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                int screenWidth = getResources().getDisplayMetrics().widthPixels;
                int buttonLeft = button.getLeft();
                int buttonWidth = button.getMeasuredWidth();

                // The button's right edge is compared with the display width, e.g. left 700 and
                // width 120 on an 800 px display gives 820 > 800, and the button is removed.
                if (buttonLeft + buttonWidth > screenWidth) {
                    button.setVisibility(View.GONE);
                }
            }
        });
    }

    // ============================================================
    // INSTANCE METHODS
    // ============================================================

    public void handleBack() {
        if (ViewStack.hasFlaggedView()) {
            // Closing the win screen with back also starts a new game before the stack is
            // restored.
            if (ViewStack.containsView(R.id.win_view)) {
                ViewStack.closeAndOpen(this, R.id.win_view);
                startNewGame(null);
            }
            ViewStack.restoreStack(this, 1);
        } else {
            // With no overlay open, back finishes the activity, but only while it is started.
            if (isStarted) {
                finish();
            }
        }
    }

    public void pickImage(int targetId)
    {
        // Stored before launch; onImagePicked reads it when the result comes back.
        pickTarget = targetId;
        imagePickerLauncher.launch("image/*");
    }

    // Reads, scales and saves the picked image in the background,
    // then activates it on the UI thread.
    public final void processPickedImage(Uri uri, Activity activity, int targetId)
    {
        BackgroundTarget target = backgroundTargetFor(targetId);
        String filename = customImageFileName(targetId);
        LogUtil.logDebug("KLM", "Uri " + uri.toString());
        // The toast appears at once; the slow decoding and saving happen on ImageFetcher's
        // background executor.
        ToastHelper.show(activity, StringUtil.getString(R.string.loading_image), Toast.LENGTH_LONG);

        ImageFetcher.backgroundExecutor.execute(() -> {
            int rotationDegrees = 0;

            // Read the EXIF orientation from a separate stream before reading the image bytes.
            try (InputStream orientStream = activity.getContentResolver().openInputStream(uri)) {
                // openInputStream may return null for a provider that has no data, in which case
                // the rotation stays 0.
                if (orientStream != null) {
                    ExifInterface exif = new ExifInterface(orientStream);
                    int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                    if (orientation != ExifInterface.ORIENTATION_ROTATE_180) {
                        if (orientation != ExifInterface.ORIENTATION_ROTATE_90) {
                            if (orientation != ExifInterface.ORIENTATION_ROTATE_270) {
                                rotationDegrees = 0;
                            } else {
                                rotationDegrees = 270;
                            }
                        } else {
                            rotationDegrees = 90;
                        }
                    } else {
                        rotationDegrees = 180;
                    }
                    LogUtil.logDebug("KLM", "Rotation " + rotationDegrees);
                }
            } catch (IOException e) {
                // Without readable EXIF data the image is used unrotated.
            }

            // The whole image is read into memory once, so the bounds probe, the decode and the
            // save can all use the same bytes.
            byte[] imageData = null;
            try (InputStream stream = activity.getContentResolver().openInputStream(uri)) {
                if (stream != null) {
                    ByteArrayOutputStream outStream = new ByteArrayOutputStream();
                    byte[] buffer = new byte[16384];
                    int bytesRead;
                    while ((bytesRead = stream.read(buffer, 0, buffer.length)) != -1) {
                        outStream.write(buffer, 0, bytesRead);
                    }
                    imageData = outStream.toByteArray();
                }
            } catch (IOException e) {
                LogUtil.logException("KLM", e, "Failed to read image data from URI.");
            }
            if (imageData != null) {
                // Card images are limited to a sixth of the longer screen side, e.g. on a
                // 1080×2400 display a card back is at most 400 px and a background at most 2400
                // px.
                int downsampleFactor = 1;
                if ((target == BackgroundTarget.CARD_BACK) || (target == BackgroundTarget.CARD_BASE)) {
                    downsampleFactor = 6;
                }

                DisplayMetrics displayMetrics = new DisplayMetrics();
                ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
                int maxScreenSize = Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels);
                int maxDimension = maxScreenSize / downsampleFactor;

                // Probe the original dimensions via inJustDecodeBounds only.
                BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
                boundsOptions.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(imageData, 0, imageData.length, boundsOptions);
                int originalWidth = boundsOptions.outWidth;
                int originalHeight = boundsOptions.outHeight;

                LogUtil.logDebug("KLM", "originalWidth " + originalWidth);
                LogUtil.logDebug("KLM", "originalHeight " + originalHeight);

                // When the dimensions cannot be read, the original bytes are saved unchanged.
                if ((originalWidth > 0) && (originalHeight > 0)) {
                    int newWidth;
                    int newHeight;
                    float aspectRatio = ((float) originalWidth) / originalHeight;
                    // The longer side is scaled to maxDimension, keeping the aspect ratio.
                    if (originalWidth > originalHeight) {
                        newWidth = maxDimension;
                        newHeight = Math.round(maxDimension / aspectRatio);
                    } else {
                        newWidth = Math.round(maxDimension * aspectRatio);
                        newHeight = maxDimension;
                    }
                    LogUtil.logDebug("KLM", "newWidth " + newWidth);
                    LogUtil.logDebug("KLM", "newHeight " + newHeight);

                    // The decoder is given the target size, so it can load a smaller version
                    // before the exact scale below.
                    Bitmap sampledBitmap = BackgroundSelector.decodeSampledBitmap(imageData, newWidth, newHeight);
                    if (sampledBitmap != null) {
                        try {
                            Bitmap scaledBitmap = Bitmap.createScaledBitmap(sampledBitmap, newWidth, newHeight, true);
                            // Rotation is applied after scaling, so for 90 and 270 degrees the
                            // saved image has its width and height swapped and is stored upright.
                            if (rotationDegrees != 0) {
                                LogUtil.logDebug("KLM", "Apply rotation " + rotationDegrees);
                                Matrix matrix = new Matrix();
                                matrix.postRotate(rotationDegrees);
                                Bitmap rotatedBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);
                                // createBitmap can return its input unchanged, so the scaled
                                // bitmap is recycled only when a new one was made.
                                if (scaledBitmap != rotatedBitmap) {
                                    scaledBitmap.recycle();
                                }
                                scaledBitmap = rotatedBitmap;
                            }
                            // Saved as JPEG at quality 90. If anything in this try block throws,
                            // imageData still holds the original bytes and those are saved
                            // instead.
                            byte[] jpegBytes = BitmapUtils.bitmapToJpeg(scaledBitmap, 90);
                            if (sampledBitmap != scaledBitmap) {
                                sampledBitmap.recycle();
                            }
                            scaledBitmap.recycle();
                            imageData = jpegBytes;
                        } catch (Exception e) {
                            LogUtil.logException("KLM", e, "Scaling failed for " + target + ". Saving original bytes.");
                        }
                    } else {
                        LogUtil.logError("KLM", "Failed to decode picked image bytes.");
                    }
                } else {
                    LogUtil.logError("KLM", "Failed to decode original picked image dimensions. Saving original bytes.");
                }

                // Saved on the background thread; only the result handling below runs on the main
                // thread.
                final File savedFile = BackgroundSelector.saveImageToFile(activity, filename, imageData);
                ImageFetcher.mainHandler.post(() -> {
                    if (savedFile != null) {
                        // Switches on the same ids as backgroundTargetFor: 80001 card base, 80002
                        // card back, anything else the background.
                        switch (targetId) {
                            case 80001:
                                BackgroundPrefs cardBasePrefs = new BackgroundPrefs(activity);
                                cardBasePrefs.saveImageUri("app_card_base", "custom_card_base.jpg");
                                TableauView.openCardColorView();
                                ViewStack.restoreStack(activity, R.id.select_card_color_view);
                                break;
                            case 80002:
                                BackgroundPrefs cardBackPrefs = new BackgroundPrefs(activity);
                                cardBackPrefs.saveImageUri("app_card_back", "custom_card_back.jpg");
                                BackgroundSelector.applyAsset(activity, CustomImageKind.CARD_BACK);
                                break;
                            default:
                                // The background is shown from the file just saved, then the
                                // source setting and BackgroundPrefs are updated and the main view
                                // is opened.
                                loadSavedBackground(filename);
                                GameState.backgroundSource = 10001;
                                BackgroundPrefs backgroundPrefs = new BackgroundPrefs(activity);
                                backgroundPrefs.saveImageUri("app_main_bg", "custom_background.jpg");
                                ViewStack.restoreStack(activity, R.id.main_view);
                                break;
                        }
                    } else {
                        Toast.makeText(activity, "Failed to save the image to internal storage.", Toast.LENGTH_LONG).show();
                    }
                });
            } else {
                // Posted to the main thread, because a toast must be created there.
                ImageFetcher.mainHandler.post(() -> Toast.makeText(activity, "Failed to read image data from selected file.", Toast.LENGTH_LONG).show());
            }
        });
    }

    public static class ClockTimer extends CountDownTimer {

        public boolean running = false;
        // When set, the timer starts again once it finishes.
        public boolean restartPending = false;

        public ClockTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // If restartPending is set when the countdown ends, the clock starts over and running
            // stays true.
            if (restartPending) {
                restartPending = false;
                Main.clockTimer.start();
                return;
            }
            running = false;
        }

        @Override
        public void onTick(long remainingMillis) {
            // Every tick redraws the elapsed time, so gameView must already exist whenever the
            // clock runs.
            Main.gameView.invalidateElapsedTime(ActivityHolder.getActivity());
        }
    }

    public static class CardFlingTimer extends CountDownTimer {
        /**
         * x and y are the pile's current offset and dx and dy the step added on the next tick.
         */
        public int pileIndex, x, y, dx, dy;
        public boolean cancelled;
        public boolean running = false;

        public CardFlingTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            if (!cancelled) {
                int targetPileIndex;
                int moveStatus;
                final KlondikeState state = GameState.gameState;
                // The target pile is looked up from where the fling ended, not from where the
                // cards were picked.
                targetPileIndex = state.findBestPile(x, y, true);
                // A status of 0 means no legal move; any other value is used as the number of
                // cards to move.
                moveStatus = MoveFinder.getMoveStatus(state, pileIndex, targetPileIndex);
                // Pile 0 never auto-moves. If there is no legal target (moveStatus 0), the cards
                // slide back to their own pile instead.
                if ((pileIndex != 0) && (moveStatus != 0)) {
                    // The move is counted when its animation starts, not when CardMoveTimer
                    // applies it.
                    GameState.movesMade++;
                    // The move timer with the same pile index takes over, so that timer must not
                    // be running at this point.
                    Main.cardMoveTimers[pileIndex].pileIndex = pileIndex;
                    Main.cardMoveTimers[pileIndex].destPile = targetPileIndex;
                    Main.cardMoveTimers[pileIndex].moveCount = moveStatus;
                    Main.cardMoveTimers[pileIndex].targetX = state.getTargetX(targetPileIndex);
                    Main.cardMoveTimers[pileIndex].targetY = state.getTargetY(targetPileIndex);
                    // The chained assignments start the move tween from where the fling animation
                    // left the cards, not from the pile's resting position.
                    Main.cardMoveTimers[pileIndex].currentX = Main.cardMoveTimers[pileIndex].startX = x;
                    Main.cardMoveTimers[pileIndex].currentY = Main.cardMoveTimers[pileIndex].startY = y;
                    Main.cardMoveTimers[pileIndex].cancelled = false;
                    Main.cardMoveTimers[pileIndex].running = true;

                    // The moving cards are selected so that only they are drawn at the offset
                    // while the move animates.
                    state.piles[pileIndex].applySelection(
                            moveStatus
                    );

                    state.piles[pileIndex].setOffset(x, y);
                    Main.cardMoveTimers[pileIndex].start();
                } else {
                    // No move possible: slide the cards back to their pile.
                    Main.cardSlideTimers[pileIndex].pileIndex = pileIndex;
                    Main.cardSlideTimers[pileIndex].targetX = state.getTargetX(pileIndex);
                    Main.cardSlideTimers[pileIndex].targetY = state.getTargetY(pileIndex);
                    Main.cardSlideTimers[pileIndex].startX = x;
                    Main.cardSlideTimers[pileIndex].startY = y;
                    Main.cardSlideTimers[pileIndex].currentX = x;
                    Main.cardSlideTimers[pileIndex].currentY = y;
                    Main.cardSlideTimers[pileIndex].cancelled = false;
                    Main.cardSlideTimers[pileIndex].running = true;
                    Main.cardSlideTimers[pileIndex].start();
                }
                // running is cleared only on this path; when cancelled, cancelAnimations clears it
                // itself.
                running = false;
            }
        }

        @Override
        public void onTick(long remainingMillis) {
            if (!cancelled) {
                // The position advances by the step and the step then halves, rounding toward
                // zero, e.g. dx 40 moves 40, 20, 10, 5 and 2 px over five ticks, 77 px in all.
                int newX = x += dx;
                int newY = y += dy;
                dx = dx * 5 / 10;
                dy = dy * 5 / 10;
                GameState.gameState.piles[pileIndex].setOffset(newX, newY);
                Main.gameView.invalidate();
            }
        }
    }

    public static class CardSlideTimer extends CountDownTimer {
        public int pileIndex;
        public int startX, startY;
        public int targetX, targetY;
        public int currentX, currentY;
        public boolean cancelled;
        public boolean running = false;

        public CardSlideTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            if (!cancelled) {
                // Any rounding shortfall is dropped by resetting the offset, so the pile comes to
                // rest exactly at its place.
                GameState.gameState.piles[pileIndex].clearSelection(); GameState.gameState.piles[pileIndex].setOffset(0, 0);
                Main.invalidateViews();
                running = false;
            }
        }

        @Override
        public void onTick(long remainingMillis) {
            if (!cancelled) {
                // Each tick adds a tenth of the whole distance, rounded toward zero. Over about
                // ten ticks (interval duration/40 over duration/4) a 95 px distance moves 9 px a
                // tick and ends 5 px short, so onFinish snaps the pile home.
                int newX = this.currentX += (this.targetX - this.startX) / 10;
                int newY = this.currentY += (this.targetY - this.startY) / 10;
                GameState.gameState.piles[pileIndex].setOffset(newX, newY);
                Main.gameView.invalidate();
            }
        }
    }

    public static class CardMoveTimer extends CountDownTimer {

        public int pileIndex;
        public int destPile;
        public int moveCount;
        public int startX;
        public int startY;
        public int targetX;
        public int targetY;
        public int currentX;
        public int currentY;
        public boolean cancelled;
        public boolean running = false;

        public CardMoveTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {

            // Cleared even for a cancelled move, so a cancel cannot leave the game marked busy.
            animationPending = false;
            // Only apply the move if NOT cancelled.
            if (!cancelled) {
                final KlondikeState state = GameState.gameState;
                // Selection and offset are reset before the move is applied, so the cards are
                // drawn at rest in their new pile.
                state.piles[pileIndex].clearSelection(); state.piles[pileIndex].setOffset(0, 0);

                // The move of moveCount cards from pileIndex to destPile is applied only here,
                // after the animation has finished.
                GameStats.applyMove(
                        pileIndex,
                        destPile,
                        moveCount,
                        7
                );
                // Recomputed after applyMove so moveBuffer and listedMoves describe the new position
                // before the buttons and views update.
                GameStats.listedMoves = MoveFinder.listMoves(state, moveBuffer);
                // Update the undo/redo button visibility.
                updateUndoRedoButtons();
                // Cleared before autoPlay, so autoPlay's busy checks no longer count this timer
                // and it may start a new move on the same pile.
                running = false;
                BoardView.autoPlay();
                // Refresh the screen.
                Main.invalidateViews();

            }
            // Reset on every finish, cancelled or not, so the next start of this timer applies its
            // move again.
            cancelled = false;
        }

        @Override
        public void onTick(long remainingMillis) {
            // Move the card a tenth of the total distance each tick.
            currentX += (targetX - startX) / 10;
            currentY += (targetY - startY) / 10;
            // Update the position of the card being animated.
            GameState.gameState.piles[pileIndex].setOffset(currentX, currentY);
            // Only the card layer is redrawn on a tick; the full refresh waits for onFinish.
            gameView.invalidate();
        }
    }

    /**
     * Touch listener that clicks once on press and keeps clicking at a fixed
     * interval while the view stays pressed.
     */
    public static class RepeatClickListener implements View.OnTouchListener {
        /**
         * The view pressed most recently; the repeat passes it to the click listener and it is
         * cleared on release or cancel.
         */
        public View touchedView;
        /**
         * Bound to the looper of the thread that builds the listener, here the UI thread in
         * setupViews, so every click runs there.
         */
        public final Handler handler = new Handler();
        public final Runnable repeatAction = new Runnable() {
            @Override
            public void run() {
                // Reposted before the click, so repeats continue every repeatInterval until
                // ACTION_UP or ACTION_CANCEL removes the callback.
                handler.postDelayed(this, repeatInterval);
                clickListener.onClick(touchedView);
            }
        };
        public final int initialDelay;
        public final int repeatInterval;
        public final View.OnClickListener clickListener;

        public RepeatClickListener(int initialDelay, int repeatInterval, View.OnClickListener clickListener) {
            this.initialDelay = initialDelay;
            this.repeatInterval = repeatInterval;
            this.clickListener = clickListener;
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                // Any queued repeat is removed first, so a second press never leaves two repeat
                // chains running.
                handler.removeCallbacks(repeatAction);
                handler.postDelayed(repeatAction, initialDelay);
                touchedView = view;
                // The first click fires at once on press; a short tap therefore clicks exactly
                // once.
                clickListener.onClick(view);
            } else if (action == MotionEvent.ACTION_UP) {
                handler.removeCallbacks(repeatAction);
                touchedView = null;
                // The click is reported to the view on release; the listener's action already ran
                // at ACTION_DOWN and does not run again here.
                view.performClick();
            } else if (action == MotionEvent.ACTION_CANCEL) {
                handler.removeCallbacks(repeatAction);
                touchedView = null;
            }
            // Returning false lets the Button's own touch handling run as well, which keeps it
            // receiving the rest of the gesture and showing its pressed state.
            return false;
        }
    }

}
