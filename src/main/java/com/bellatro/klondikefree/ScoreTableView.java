/*
 * Draws a leaderboard table from the static rows in LeaderboardHelper onto a logical 420 by 320
 * canvas, which onDraw stretches to the view's clip bounds. drawTable first measures every row to
 * find the column widths, painting a red band behind the row at ownRowIndex. It then turns the
 * widths into start positions and draws a staggered header plus one line per row, 18 units apart.
 * Rank, name, score and date are cut to per-column character limits. The joined country, region
 * and city are trimmed until they fit the space left before the date column.
 */
package com.bellatro.klondikefree;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.View;

public final class ScoreTableView extends View {
    private static final int TABLE_WIDTH = 420;
    public final Rect clipBounds = new Rect();
    public boolean dirty = true;
    public final Paint highlightPaint;
    public float scaleX;
    public float scaleY;
    public final Paint textPaint;

    public ScoreTableView(Context context) {
        super(context);
        int textSize;
        // Tablets get 14 when isPortrait holds and 12 otherwise; other devices get 10.
        if (DisplayConfig.isTabletSized()) {
            textSize = DisplayConfig.isPortrait() ? 14 : 12;
        } else {
            textSize = 10;
        }
        // The text size is in logical units, before scaling.
        this.textPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
        this.textPaint.setColor(Color.BLACK);
        this.textPaint.setTextSize(textSize);
        this.highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
        this.highlightPaint.setColor(Color.RED);
        this.highlightPaint.setTextSize(textSize);
    }

    public void markDirty() {
        this.dirty = true;
    }

    public final String join(String first, String second) {
        if (first.isEmpty()) {
            return second;
        }
        return !second.isEmpty() ? first + ", " + second : first;
    }

    public final String join(String first, String second, String third) {
        return join(join(first, second), third);
    }

    public final void drawTable(Canvas canvas) {
        // Slots 1 and 2 start from the heading widths, so a column is never narrower than its
        // heading; slots 3 to 5 start at zero. Until they are converted below, the slots hold
        // widths, not positions.
        int[] columnX = {0, (int) this.textPaint.measureText(StringUtil.getString(R.string.rank_str)), (int) this.textPaint.measureText(StringUtil.getString(R.string.name)), 0, 0, 0};
        for (int i = 0; i < LeaderboardHelper.rowCount; i++) {
            if (i == LeaderboardHelper.ownRowIndex) {
                Path path = new Path();
                // Row i's band spans from (i+1)*18+7 to (i+2)*18+7; for row 0 that is 25 to 43,
                // around its text baseline at 38. The band is painted before any row text, so the
                // text lands on top.
                float top = ((i + 1) * 18) + 7;
                path.moveTo(0.0f, top);
                float bottom = ((i + 2) * 18) + 7;
                path.lineTo(0.0f, bottom);
                path.lineTo(TABLE_WIDTH, bottom);
                path.lineTo(TABLE_WIDTH, top);
                path.close();
                canvas.drawPath(path, this.highlightPaint);
            }
            // Slots 1 to 5 track the widest rank, name, score, joined location and date across all
            // rows.
            columnX[1] = Math.max(columnX[1], (int) this.textPaint.measureText(LeaderboardHelper.rows[i][0]));
            columnX[2] = Math.max(columnX[2], (int) this.textPaint.measureText(LeaderboardHelper.rows[i][1]));
            columnX[3] = Math.max(columnX[3], (int) this.textPaint.measureText(LeaderboardHelper.rows[i][2]));
            columnX[4] = Math.max(columnX[4], (int) this.textPaint.measureText(join(LeaderboardHelper.rows[i][3], LeaderboardHelper.rows[i][4], LeaderboardHelper.rows[i][5])));
            columnX[5] = Math.max(columnX[5], (int) this.textPaint.measureText(LeaderboardHelper.rows[i][6]));
        }
        // Turn the measured column widths into column start positions
        int rankWidth = columnX[1];
        // Example: widths of rank 30, name 80, score 40 and date 60 give starts of 35, 120 and
        // 165, a date start of 360 and a location width of 190.
        columnX[1] = rankWidth + 5;
        columnX[2] = columnX[2] + rankWidth + 10;
        columnX[3] = columnX[3] + columnX[2] + 5;
        int dateWidth = columnX[5];
        // The location gets the space between its start and the date column, less a 5 unit gap.
        int locationWidth = TABLE_WIDTH - dateWidth - columnX[3] - 5;
        // Starting the date column its own width before 420 makes the widest date end at the table
        // edge.
        columnX[4] = TABLE_WIDTH - dateWidth;
        for (int row = 0; row < LeaderboardHelper.rowCount; row++) {
            int[] charLimits = {0, 0, 0, 0, 0, 0, 0};
            int countryWidth = StringUtil.displayWidth(LeaderboardHelper.rows[row][3]);
            int regionWidth = StringUtil.displayWidth(LeaderboardHelper.rows[row][4]);
            int cityWidth = StringUtil.displayWidth(LeaderboardHelper.rows[row][5]);
            // Character limits come from the seven entries of LeaderboardHelper.columnWidths. The
            // three location parts instead take the displayWidth of their own text, so their cut
            // depends on displayWidth and on the width loop below.
            System.arraycopy(LeaderboardHelper.columnWidths, 0, charLimits, 0, 7);
            charLimits[3] = countryWidth;
            charLimits[4] = regionWidth;
            charLimits[5] = cityWidth;
            // The header is drawn once, during the row 0 pass, with baselines alternating between
            // 22 and 10 to stagger neighbouring headings.
            if (row == 0) {
                CanvasText.drawText(canvas, StringUtil.getString(R.string.rank_str), 0, 22, this.textPaint);
                CanvasText.drawText(canvas, StringUtil.getString(R.string.name), columnX[1], 10, this.textPaint);
                CanvasText.drawText(canvas, LeaderboardHelper.showTime ? StringUtil.getString(R.string.time) : StringUtil.getString(R.string.score), columnX[2], 22, this.textPaint);
                CanvasText.drawText(canvas, StringUtil.getString(R.string.location), columnX[3], 10, this.textPaint);
                CanvasText.drawText(canvas, StringUtil.getString(R.string.date), columnX[4], 22, this.textPaint);
            }
            // Data rows sit 18 units apart, starting at baseline 38. Each field is cut to its
            // character limit, or kept whole when it is shorter.
            CanvasText.drawText(canvas, LeaderboardHelper.rows[row][0].substring(0, Math.min(charLimits[0], LeaderboardHelper.rows[row][0].length())), 0, (row * 18) + 38, this.textPaint);
            CanvasText.drawText(canvas, LeaderboardHelper.rows[row][1].substring(0, Math.min(charLimits[1], LeaderboardHelper.rows[row][1].length())), columnX[1], (row * 18) + 38, this.textPaint);
            CanvasText.drawText(canvas, LeaderboardHelper.rows[row][2].substring(0, Math.min(charLimits[2], LeaderboardHelper.rows[row][2].length())), columnX[2], (row * 18) + 38, this.textPaint);
            // join drops empty parts, so a missing region gives "country, city" rather than a
            // doubled comma.
            String countryRegion = join(LeaderboardHelper.rows[row][3].substring(0, Math.min(charLimits[3], LeaderboardHelper.rows[row][3].length())), LeaderboardHelper.rows[row][4].substring(0, Math.min(charLimits[4], LeaderboardHelper.rows[row][4].length())));
            String location = join(countryRegion, LeaderboardHelper.rows[row][5].substring(0, Math.min(charLimits[5], LeaderboardHelper.rows[row][5].length())));
            int length = location.length();
            // Draw the longest prefix of the location that fits its column
            while (true) {
                if (length <= 0) {
                    break;
                }
                // The width must be strictly below locationWidth. An empty location, or one whose
                // first character alone does not fit, draws nothing.
                if (locationWidth > ((int) this.textPaint.measureText(location.substring(0, length)))) {
                    CanvasText.drawText(canvas, location.substring(0, length), columnX[3], (row * 18) + 38, this.textPaint);
                    break;
                }
                length--;
            }
            CanvasText.drawText(canvas, LeaderboardHelper.rows[row][6].substring(0, Math.min(charLimits[6], LeaderboardHelper.rows[row][6].length())), columnX[4], (row * 18) + 38, this.textPaint);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (this.dirty) {
            canvas.getClipBounds(this.clipBounds);
            // The logical 420 by 320 units map onto the clip bounds less 5 pixels; an 845 by 645
            // clip gives a scale of 2.0 both ways.
            this.scaleX = (this.clipBounds.right - this.clipBounds.left) - 5;
            this.scaleX /= TABLE_WIDTH;
            this.scaleY = (this.clipBounds.bottom - this.clipBounds.top) - 5;
            this.scaleY /= 320.0f;
            this.dirty = false;
        }
        // The scale is applied on every draw, so drawTable works entirely in logical units, text
        // size included.
        canvas.scale(this.scaleX, this.scaleY);
        // A failed load takes precedence over ready data; with neither flag set, the view stays
        // blank.
        if (LeaderboardHelper.loadFailed) {
            CanvasText.drawText(canvas, StringUtil.getString(R.string.empty), 40, 80, this.textPaint);
        } else if (LeaderboardHelper.dataReady) {
            drawTable(canvas);
        }
    }
}
