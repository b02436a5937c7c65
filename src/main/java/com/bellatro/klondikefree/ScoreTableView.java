package com.bellatro.klondikefree;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.View;

/**
 * Draws the leaderboard on a 420x320 logical canvas that onDraw scales to the view.
 */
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
        int i;
        if (DisplayConfig.isTabletSized()) {
            i = DisplayConfig.isPortrait() ? 14 : 12;
        } else {
            i = 10;
        }
        // 65 is ANTI_ALIAS_FLAG | LINEAR_TEXT_FLAG; the text size is in logical units, before
        // scaling.
        this.textPaint = new Paint(65);
        this.textPaint.setColor(-16777216);
        this.textPaint.setTextSize(i);
        this.highlightPaint = new Paint(65);
        this.highlightPaint.setColor(-65536);
        this.highlightPaint.setTextSize(i);
    }

    public void markDirty() {
        this.dirty = true;
    }

    /**
     * Empty parts are skipped, so join("a", "", "c") gives "a, c" rather than "a, , c".
     */
    public final String join(String str, String str2) {
        if (str.isEmpty()) {
            return str2;
        }
        return !str2.isEmpty() ? str + ", " + str2 : str;
    }

    public final String join(String str, String str2, String str3) {
        return join(join(str, str2), str3);
    }

    public final void drawTable(Canvas canvas) {
        // Slot 0 stays 0; slots 1-5 first hold the widest rank, name, score, location and date
        // text, with headers counted only for rank and name.
        int[] iArr = {0, (int) this.textPaint.measureText(StringUtil.getString(R.string.rank_str)), (int) this.textPaint.measureText(StringUtil.getString(R.string.name)), 0, 0, 0};
        for (int i = 0; i < LeaderboardHelper.rowCount; i++) {
            if (i == LeaderboardHelper.ownRowIndex) {
                Path path = new Path();
                // Row i's band spans y (i+1)*18+7 to (i+2)*18+7, so row 0 covers 25..43 around its
                // baseline at 38.
                float f = ((i + 1) * 18) + 7;
                path.moveTo(0.0f, f);
                float f2 = ((i + 2) * 18) + 7;
                path.lineTo(0.0f, f2);
                path.lineTo(420.0f, f2);
                path.lineTo(420.0f, f);
                path.close();
                canvas.drawPath(path, this.highlightPaint);
            }
            iArr[1] = Math.max(iArr[1], (int) this.textPaint.measureText(LeaderboardHelper.rows[i][0]));
            iArr[2] = Math.max(iArr[2], (int) this.textPaint.measureText(LeaderboardHelper.rows[i][1]));
            iArr[3] = Math.max(iArr[3], (int) this.textPaint.measureText(LeaderboardHelper.rows[i][2]));
            iArr[4] = Math.max(iArr[4], (int) this.textPaint.measureText(join(LeaderboardHelper.rows[i][3], LeaderboardHelper.rows[i][4], LeaderboardHelper.rows[i][5])));
            iArr[5] = Math.max(iArr[5], (int) this.textPaint.measureText(LeaderboardHelper.rows[i][6]));
        }
        // Turn the measured column widths into column start positions
        int i2 = iArr[1];
        // With widths rank 20, name 60, score 40, date 70: name starts at 25, score at 90,
        // location at 135 with 210 free, date at 350.
        iArr[1] = i2 + 5;
        iArr[2] = iArr[2] + i2 + 10;
        iArr[3] = iArr[3] + iArr[2] + 5;
        int i3 = iArr[5];
        // This can go to zero or below when other columns are wide; the location loop then draws
        // nothing.
        int i4 = TABLE_WIDTH - i3 - iArr[3] - 5;
        iArr[4] = TABLE_WIDTH - i3;
        for (int i5 = 0; i5 < LeaderboardHelper.rowCount; i5++) {
            int[] iArr2 = {0, 0, 0, 0, 0, 0, 0};
            int displayWidth = StringUtil.displayWidth(LeaderboardHelper.rows[i5][3]);
            int displayWidth2 = StringUtil.displayWidth(LeaderboardHelper.rows[i5][4]);
            int displayWidth3 = StringUtil.displayWidth(LeaderboardHelper.rows[i5][5]);
            // Per-row character limits come from columnWidths, with the three location parts
            // replaced by their own display widths.
            System.arraycopy(LeaderboardHelper.columnWidths, 0, iArr2, 0, 7);
            iArr2[3] = displayWidth;
            iArr2[4] = displayWidth2;
            iArr2[5] = displayWidth3;
            if (i5 == 0) {
                // Headers alternate between y 22 and y 10 so neighbouring titles do not overlap.
                CanvasText.drawText(canvas, StringUtil.getString(R.string.rank_str), 0, 22, this.textPaint);
                CanvasText.drawText(canvas, StringUtil.getString(R.string.name), iArr[1], 10, this.textPaint);
                CanvasText.drawText(canvas, LeaderboardHelper.showTime ? StringUtil.getString(R.string.time) : StringUtil.getString(R.string.score), iArr[2], 22, this.textPaint);
                CanvasText.drawText(canvas, StringUtil.getString(R.string.location), iArr[3], 10, this.textPaint);
                CanvasText.drawText(canvas, StringUtil.getString(R.string.date), iArr[4], 22, this.textPaint);
            }
            // Taking the minimum keeps substring within the string when a limit exceeds its
            // length.
            CanvasText.drawText(canvas, LeaderboardHelper.rows[i5][0].substring(0, Math.min(iArr2[0], LeaderboardHelper.rows[i5][0].length())), 0, (i5 * 18) + 38, this.textPaint);
            CanvasText.drawText(canvas, LeaderboardHelper.rows[i5][1].substring(0, Math.min(iArr2[1], LeaderboardHelper.rows[i5][1].length())), iArr[1], (i5 * 18) + 38, this.textPaint);
            CanvasText.drawText(canvas, LeaderboardHelper.rows[i5][2].substring(0, Math.min(iArr2[2], LeaderboardHelper.rows[i5][2].length())), iArr[2], (i5 * 18) + 38, this.textPaint);
            String join = join(LeaderboardHelper.rows[i5][3].substring(0, Math.min(iArr2[3], LeaderboardHelper.rows[i5][3].length())), LeaderboardHelper.rows[i5][4].substring(0, Math.min(iArr2[4], LeaderboardHelper.rows[i5][4].length())));
            String join2 = join(join, LeaderboardHelper.rows[i5][5].substring(0, Math.min(iArr2[5], LeaderboardHelper.rows[i5][5].length())));
            int i6 = i4;
            int length = join2.length();
            // Draw the longest prefix of the location that fits its column
            while (true) {
                // The text must be strictly narrower than the column; if no prefix fits, nothing
                // is drawn.
                if (length <= 0) {
                    break;
                }
                if (i6 > ((int) this.textPaint.measureText(join2.substring(0, length)))) {
                    CanvasText.drawText(canvas, join2.substring(0, length), iArr[3], (i5 * 18) + 38, this.textPaint);
                    break;
                }
                length--;
            }
            CanvasText.drawText(canvas, LeaderboardHelper.rows[i5][6].substring(0, Math.min(iArr2[6], LeaderboardHelper.rows[i5][6].length())), iArr[4], (i5 * 18) + 38, this.textPaint);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Scale is recomputed only after markDirty; a view 845 wide gives scaleX (845-5)/420 =
        // 2.0.
        if (this.dirty) {
            canvas.getClipBounds(this.clipBounds);
            this.scaleX = (this.clipBounds.right - this.clipBounds.left) - 5;
            this.scaleX /= 420.0f;
            this.scaleY = (this.clipBounds.bottom - this.clipBounds.top) - 5;
            this.scaleY /= 320.0f;
            this.dirty = false;
        }
        canvas.scale(this.scaleX, this.scaleY);
        // A failed load wins over ready data; with neither set, only the scaled blank canvas is
        // drawn.
        if (LeaderboardHelper.loadFailed) {
            CanvasText.drawText(canvas, StringUtil.getString(R.string.empty), 40, 80, this.textPaint);
        } else if (LeaderboardHelper.dataReady) {
            drawTable(canvas);
        }
    }
}
