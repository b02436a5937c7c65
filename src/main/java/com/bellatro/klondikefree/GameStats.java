/*
 * Holds the current game's score and win flags in static fields and derives scores, best times and
 * totals from the static GameState. applyMove and applyDrop change the piles, play the card sound
 * and then call updateScore, so currentScore matches the board after each of these moves.
 * recordGamePlayed then adds currentScore to the per-mode game counts, totals and high scores.
 * Modes 0, 1 and 2 select the one-card, three-card and Vegas statistics.
 */
package com.bellatro.klondikefree;

import android.app.Activity;

public abstract class GameStats {

    public static int winTime = Integer.MAX_VALUE;
    public static boolean hasWon;
    public static boolean isRecord;
    public static int listedMoves;
    public static int currentScore;

    public static String getAppName() {
        return StringUtil.getString(R.string.solitaire_free_app_name);
    }

    public static void updateScore() {
        // Mode 2 is Vegas scoring; the other modes also count cards taken from piles 0 and 1
        if (GameState.gameMode == 2) {
            // Each card on piles 2 to 5 earns 5, offset by 52. With no cards the score is -52,
            // with 10 cards it is -2, and with 11 cards it is 3.
            currentScore =
                    (GameState.gameState.piles[2].size()
                            + GameState.gameState.piles[3].size()
                            + GameState.gameState.piles[4].size()
                            + GameState.gameState.piles[5].size()) * 5 - 52;
        } else {
            // Each card on piles 2 to 5 is worth 10, and each of the 24 cards no longer on piles 0
            // or 1 is worth 5. With 8 cards on piles 2 to 5 and 20 still on piles 0 and 1, the
            // score is 80 + 20 = 100.
            currentScore =
                    (GameState.gameState.piles[2].size()
                            + GameState.gameState.piles[3].size()
                            + GameState.gameState.piles[4].size()
                            + GameState.gameState.piles[5].size()) * 10
                            + (24 - GameState.gameState.piles[0].size()
                            - GameState.gameState.piles[1].size()) * 5;
        }
    }

    public static int centerX(int contentX) {
        // Moves a point left by half a card width. With x = 300 and a width of 80, the result is
        // 260.
        return contentX - CardLayout.getCardWidth() / 2;
    }

    public static int centerY(int contentY) {
        // Moves a point up by three quarters of a card height. Multiplying before dividing gives
        // height 122 at y 500 a result of 500 - 91 = 409.
        return contentY - 3 * CardLayout.getCardHeight() / 4;
    }

    public static String getModeName() {
        switch (GameState.gameMode) {
            case 0:
                return StringUtil.getString(R.string.one_card);
            case 1:
                return StringUtil.getString(R.string.three_card);
            case 2:
                return StringUtil.getString(R.string.vegas);
            default:
                // An unknown mode yields an empty label.
                return "";
        }
    }

    public static int getBestTime() {
        // Returns the smaller of the one-card and three-card best times, keeping bestTime1 on a
        // tie. Vegas plays no part here.
        int smaller = GameState.bestTime1;
        if(GameState.bestTime3 < GameState.bestTime1) {
            smaller = GameState.bestTime3;
        }
        return smaller;
    }

    public static int getModeBestTime() {
        // Vegas and unknown modes return 0.
        int bestTime = 0;
        if(GameState.gameMode == 0) {
            bestTime = GameState.bestTime1;
        }
        else if(GameState.gameMode == 1) {
            bestTime = GameState.bestTime3;
        }
        return bestTime;
    }

    public static int getBestTotal() {
        // Returns the largest of the three mode totals, narrowed to int. A tie keeps the earlier
        // mode.
        int bestTotal = (int) GameState.totalScore1;
        if(GameState.totalScore3 > bestTotal) {
            bestTotal = (int) GameState.totalScore3;
        }
        if(GameState.totalScoreVegas > bestTotal) {
            bestTotal = (int) GameState.totalScoreVegas;
        }
        return bestTotal;
    }

    public static boolean isClockShown() {
        // The clock shows whenever suggestions are off, and after a win even when they are on.
        return !GameState.suggestEnabled || hasWon;
    }

    /**
     * Status 0 means no legal move: the board and score stay unchanged. kind -2 moves the face-up run, a
     * positive kind moves a sequence, and anything else moves the top card.
     */
    public static void applyMove(int source, int destination,
                                 int kind, int moveFlags) {
        int status = MoveFinder.getMoveStatus(
                GameState.gameState, source, destination
        );
        if(status == 0) {
            return;
        }
        if(kind == -2) {
            GameState.gameState.moveFaceUpRun(source, destination, moveFlags);
            SoundPlayer.playSingleCard();
        }
        else if(kind > 0) {
            GameState.gameState.moveSequence(
                    source, destination, moveFlags
            );
            SoundPlayer.playSingleCard();
        }
        else {
            // A top-card move from an empty pile 0 runs recycleStock first, then moveTop.
            if(source == 0) {
                if (GameState.gameState.piles[source].isEmpty()) {
                    GameState.gameState.recycleStock();
                }
            }
            GameState.gameState.moveTop(source, destination, moveFlags);
            SoundPlayer.playSingleCard();
        }
        updateScore();
    }

    public static void applyDrop(int source, int destination,
                                 int count, int moveFlags) {
        // Unlike applyMove, no MoveFinder check runs here, so the drop is applied as given. A
        // count above 1 moves that many cards; any other count moves only the top card.
        if(count > 1) {
            GameState.gameState.moveCards(source, destination,
                    count, moveFlags);
        }
        else {
            GameState.gameState.moveTop(source, destination, moveFlags);
        }
        SoundPlayer.playSingleCard();
        updateScore();
    }

    public static void openNextScreen(Activity activity) {
        // A pending consent message comes first. pendingAction 3 is stored for the consent view
        // before it is restored.
        if (GameState.ugcConsentMsg) {
            UgcConsentDialog.pendingAction = 3;
            ViewStack.restoreStack(activity, R.id.ugc_consent_view);
        }
        else {
            // claimFirstUnlock is called only when no consent message is pending. When it returns
            // true, displayMode 7 makes the details screen's Done button start ShareActivity.
            if(LocationData.claimFirstUnlock()) {
                LeaderboardRanking.displayMode = 7;
                ViewStack.restoreStack(activity, R.id.leaderboard_details_view);
            }
            else {
                ViewStack.restoreStack(activity, R.id.share_view);
            }
        }
    }

    public static void toggleServerUrl() {
        // Swaps between two fixed base URLs. Any value other than the first becomes the first.
        if (GameState.baseUrl.contentEquals("https://server-a.example/kl2/")) {
            GameState.baseUrl = "https://server-b.example/kl2/";
        } else {
            GameState.baseUrl = "https://server-a.example/kl2/";
        }
    }

    /**
     * Counts a finished game for the current mode. The score is added to the running total only if
     * no saved game was loaded, but the high score is compared either way. Unknown modes change
     * nothing.
     */
    public static void recordGamePlayed() {
        switch(GameState.gameMode) {
            case 0:
                ++GameState.gamesPlayed1;
                if (!GameState.savedGameLoaded) {
                    GameState.totalScore1 += currentScore;
                }
                if (GameState.highScore1 < currentScore) {
                    GameState.highScore1 = currentScore;
                }
                break;

            case 1:
                ++GameState.gamesPlayed3;
                if (!GameState.savedGameLoaded) {
                    GameState.totalScore3 += currentScore;
                }
                if (GameState.highScore3 < currentScore) {
                    GameState.highScore3 = currentScore;
                }
                break;

            case 2:
                ++GameState.gamesPlayedVegas;
                if (!GameState.savedGameLoaded) {
                    GameState.totalScoreVegas += currentScore;
                }
                if (GameState.highScoreVegas < currentScore) {
                    GameState.highScoreVegas = currentScore;
                }
                // A positive Vegas score counts as a win. With 11 cards on piles 2 to 5 the score
                // is 3 and counts; with 10 cards it is -2 and does not.
                if (currentScore > 0) {
                    ++GameState.gamesWonVegas;
                }
                break;

            default:
                break;
        }
    }
}
