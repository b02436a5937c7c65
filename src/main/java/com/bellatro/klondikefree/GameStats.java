package com.bellatro.klondikefree;

import android.app.Activity;

public abstract class GameStats {

    public static int minimumScore = Integer.MAX_VALUE;
    public static boolean hasWon;
    public static boolean isRecord;
    public static int bestScore;
    public static int currentScore;

    public static String getAppName() {
        return StringUtil.getString2(R.string.solitaire_free_app_name);
    }

    /**
     * Recomputed after every applyMove and applyDrop.
     */
    public static void updateScore() {
        // Mode 2 is Vegas scoring; the other modes also count cards taken from piles 0 and 1
        if (GameState.gameMode == 2) {
            // For example, 10 cards on piles 2 to 5 give 10 * 5 - 52 = -2, and all 52 give 208.
            currentScore =
                    (GameState.board.piles[2].count()
                            + GameState.board.piles[3].count()
                            + GameState.board.piles[4].count()
                            + GameState.board.piles[5].count()) * 5 - 52;
        } else {
            // For example, 4 cards on piles 2 to 5 with 20 left in piles 0 and 1 give 4 * 10 + (24
            // - 20) * 5 = 60.
            currentScore =
                    (GameState.board.piles[2].count()
                            + GameState.board.piles[3].count()
                            + GameState.board.piles[4].count()
                            + GameState.board.piles[5].count()) * 10
                            + (24 - GameState.board.piles[0].count()
                            - GameState.board.piles[1].count()) * 5;
        }
    }

    /**
     * Offsets a touch point so the card is centred under it horizontally. With width 100, x 250
     * becomes 200.
     */
    public static int centerX(int contentX) {
        return contentX - CardLayout.getCardWidth() / 2;
    }

    public static int centerY(int contentY) {
        // The vertical offset is three quarters of the card height, e.g. 90 for a height of 120.
        return contentY - 3 * CardLayout.getCardHeight() / 4;
    }

    public static String getModeName() {
        switch (GameState.gameMode) {
            case 0:
                return StringUtil.getString2(R.string.one_card);
            case 1:
                return StringUtil.getString2(R.string.three_card);
            case 2:
                return StringUtil.getString2(R.string.vegas);
            default:
                return "";
        }
    }

    public static int getLowerPileCount() {
        int smaller = GameState.oneCardCount;
        // On a tie the one-card count is returned.
        if(GameState.threeCardCount < GameState.oneCardCount) {
            smaller = GameState.threeCardCount;
        }
        return smaller;
    }

    /**
     * Vegas and unknown modes return 0.
     */
    public static int getModeCount() {
        int total = 0;
        if(GameState.gameMode == 0) {
            total = GameState.oneCardCount;
        }
        else if(GameState.gameMode == 1) {
            total = GameState.threeCardCount;
        }
        return total;
    }

    public static int getBestTotal() {
        // Totals are narrowed to int after the comparison, so a value beyond int range wraps.
        int bestTotal = (int) GameState.oneCardTotalScore;
        if(GameState.threeCardTotalScore > bestTotal) {
            bestTotal = (int) GameState.threeCardTotalScore;
        }
        if(GameState.vegasTotalScore > bestTotal) {
            bestTotal = (int) GameState.vegasTotalScore;
        }
        return bestTotal;
    }

    public static boolean isUnlocked() {
        return !GameState.restricted || hasWon;
    }

    /**
     * Status 0 means no legal move: the board and score stay unchanged. idx -2 moves one card, a
     * positive idx moves a sequence, and anything else moves the top card.
     */
    public static void applyMove(int source, int srcIdx,
                                 int idx, int destPile) {
        int status = MoveFinder.getMoveStatus(
                GameState.board, source, srcIdx
        );
        if(status == 0) {
            return;
        }
        if(idx == -2) {
            GameState.board.moveSingle(source, srcIdx, destPile);
            SoundPlayer.playSingleCard();
        }
        else if(idx > 0) {
            GameState.board.moveSequence(
                    source, srcIdx, destPile
            );
            SoundPlayer.playSingleCard();
        }
        else {
            if(source == 0) {
                // An empty pile 0 is refilled from recycleStock before its top card is taken.
                if (GameState.board.piles[source].isEmpty()) {
                    GameState.board.recycleStock();
                }
            }
            GameState.board.moveTop(source, srcIdx, destPile);
            SoundPlayer.playSingleCard();
        }
        updateScore();
    }

    public static void applyDrop(int source, int srcIdx,
                                 int count, int destPile) {
        if(count > 1) {
            GameState.board.moveCards(source, srcIdx,
                    count, destPile);
        }
        else {
            GameState.board.moveTop(source, srcIdx, destPile);
        }
        SoundPlayer.playSingleCard();
        updateScore();
    }

    public static void openNextScreen(Activity activity) {
        // Consent comes first; pendingAction 3 records what to resume after the consent view.
        if (GameState.ugcConsentPending) {
            UgcConsentDialog.pendingAction = 3;
            ViewStack.restoreStack(activity, R.id.ugc_consent_view);
        }
        else {
            if(LocationData.claimFirstUnlock()) {
                // Mode 7 makes the details form's Done button open the share screen.
                LeaderboardRanking.displayMode = 7;
                ViewStack.restoreStack(activity, R.id.leaderboard_details_view);
            }
            else {
                ViewStack.restoreStack(activity, R.id.share_view);
            }
        }
    }

    public static void toggleServerUrl() {
        // Any value other than the first host switches to it.
        if (GameState.serverUrl.contentEquals("https://server-a.example/kl2/")) {
            GameState.serverUrl = "https://server-b.example/kl2/";
        } else {
            GameState.serverUrl = "https://server-a.example/kl2/";
        }
    }

    /**
     * Counts the finished game, adds the score to the total unless excluded, and keeps the best
     * score. Unknown modes change nothing.
     */
    public static void recordMoveStats() {
        switch(GameState.gameMode) {
            case 0:
                ++GameState.oneCardGames;
                if (!GameState.excludeFromTotals) {
                    GameState.oneCardTotalScore += currentScore;
                }
                if (GameState.oneCardBestScore < currentScore) {
                    GameState.oneCardBestScore = currentScore;
                }
                break;

            case 1:
                ++GameState.threeCardGames;
                if (!GameState.excludeFromTotals) {
                    GameState.threeCardTotalScore += currentScore;
                }
                if (GameState.threeCardBestScore < currentScore) {
                    GameState.threeCardBestScore = currentScore;
                }
                break;

            case 2:
                ++GameState.vegasGames;
                if (!GameState.excludeFromTotals) {
                    GameState.vegasTotalScore += currentScore;
                }
                if (GameState.vegasBestScore < currentScore) {
                    GameState.vegasBestScore = currentScore;
                }
                // A Vegas game counts as winning only with a score above 0.
                if (currentScore > 0) {
                    ++GameState.vegasWinningGames;
                }
                break;

            default:
                break;
        }
    }
}
