/*
 * Lists the saved games kept in the app's private "games" directory and lets the user load or
 * delete each one. showLoadGameDialog builds one row per file through addSavedGameRow. A row's
 * load button restores the file with SaveGameStorage and then calls loadSelectedGame, which
 * rebuilds the start position and refreshes the screen. The shared nextButtonId counter ties each
 * load button to its delete button through their view ids.
 */
package com.bellatro.klondikefree;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.io.File;
import java.text.DateFormat;
import java.util.Date;

/**
 * Implements the saved game list.
 */
public abstract class SavedGamesList {

	/**
	 * Displays the saved game list view.
	 * @param mainActivity the main activity.
	 */
    public static void showLoadGameDialog(final Activity mainActivity) {
    	// A null view means the dialog was not shown, so nothing is listed and no toast appears.
    	View loadGameView = ViewDialogs.showTitledLayout(mainActivity, R.layout.load_game, R.id.load_game_view, R.string.load_game, null);
    	if (loadGameView != null) {
            // listFiles returns null when the directory cannot be listed; that case, like an empty
            // directory, leaves isContentDetected false and ends in the "no stored games" toast.
            File[] files = mainActivity.getDir("games", Context.MODE_PRIVATE).listFiles();
            boolean isContentDetected = false;
            if (files != null) {
                for (File file : files) {
                    String name = file.getName();
                    long lastModified = file.lastModified();
                    Date date = new Date();
                    date.setTime(lastModified);
                    // The label is the file name, " - ", then the last-modified date in the
                    // default locale's date format; both click handlers later split on " - " to
                    // get the name back.
                    addSavedGameRow(mainActivity, loadGameView, name, DateFormat.getDateInstance().format(date));
                    isContentDetected = true;
                }
            }
            if (!isContentDetected) {
            	ToastHelper.show(loadGameView, StringUtil.getString(R.string.no_stored_games_found));
            }
    	}
    }

    /**
     * Counts every row ever added and is never reset, so each row gets button ids not used before,
     * and a row's load and delete ids always differ by exactly 100000.
     */
    public static int nextButtonId;
    
	/**
	 * Adds a row for a saved game to the list.
	 * @param mainActivity the main activity.
	 * @param loadGameView the load game view.
	 * @param name the name of the file.
	 * @param date the date the file was last saved.
	 */
    public static void addSavedGameRow(final Activity mainActivity, final View loadGameView, final String name, final String date) {
        LinearLayout mainLayout = loadGameView.findViewById(R.id.file_list);
        // Inflating with a root attaches the row and returns the root list, so this lookup finds
        // the first button still carrying R.id.file; renaming it on the next line makes the next
        // row's lookup reach its own new button.
        View row = Main.layoutInflater.inflate(R.layout.file_item, mainLayout);
        Button button = row.findViewById(R.id.file);
        button.setId(nextButtonId + 100000);
        button.setText(name + " - " + date);
        ViewClickUtils.setClickAction(button, () -> {
            String filename = button.getText().toString();
            // Keeps only the text before the first " - ", so a label such as "save1 - <date>"
            // yields "save1".
            filename = filename.substring(0, filename.indexOf(" - ")); // remove the date and dash
            // While the game is busy the load is refused and reported as a failure.
            if (Main.isBusy()) {
                ToastHelper.show(loadGameView, StringUtil.getString(R.string.load_failed));
            } else if (SaveGameStorage.loadGame(mainActivity, filename)) {
                loadSelectedGame();
            } else {
                ToastHelper.show(loadGameView, StringUtil.getString(R.string.load_failed));
            }
            // Runs after success and after failure alike, so the list always closes after a tap.
            ViewStack.closeAndOpen(mainActivity, R.id.load_game_view);
        });
        Button deleteButton = row.findViewById(R.id.delete);
        deleteButton.setId(nextButtonId + 200000);
        ViewClickUtils.setClickAction(deleteButton, () -> {
            RelativeLayout parent = (RelativeLayout) deleteButton.getParent();
            // The delete id is nextButtonId + 200000, so subtracting 100000 gives the same row's
            // load button id, whose label holds the file name.
            Button buttonLoad = parent.findViewById(deleteButton.getId() - 100000);
            String filename = buttonLoad.getText().toString();
            filename = filename.substring(0, filename.indexOf(" - ")); // remove the date and dash
            File dir = mainActivity.getDir("games", Context.MODE_PRIVATE);
            File file = new File(dir, filename);
            // The row's views are cleared only if the file was really deleted; the emptied row
            // container stays in the list.
            if (file.delete()) {
                parent.removeAllViews();
            }
        });
        ++nextButtonId;
    }

    /**
     * Loads the selected game from the list.
     */
    public static void loadSelectedGame() {
       // Undoes every recorded move while counting them, so gameState ends at the position before
       // the first move.
       int undoneSteps = 0;
       for (; MoveHistory.undo(); ++undoneSteps)
           ;
       // startState takes that initial position of the loaded game.
       GameState.startState.copyFrom(GameState.gameState);
       // Redoing the same count returns to the loaded position with the redo history intact, e.g.
       // 5 undos followed by 5 redos.
       for (int i = 0 ; i < undoneSteps; ++i) {
           MoveHistory.redo();
       }
       GameStats.updateScore();
       Main.updateUndoRedoButtons();
       GameStats.listedMoves = MoveFinder.listMoves(GameState.gameState, Main.moveBuffer);
       Main.invalidateViews();
    }
    
}
