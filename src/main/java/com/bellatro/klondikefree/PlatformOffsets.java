package com.bellatro.klondikefree;

import android.graphics.Paint;

public abstract class PlatformOffsets {

    /**
     * Adds 2 only for CJK or complex scripts, so 10 becomes 12.
     */
    public static float adjustTextSize(float textSize){
        return textSize + (LanguageTable.isCjkOrComplexScript() ? 2 : 0);
    }

    /**
     * Flags for text paints: anti-aliased linear text, drawn fake bold except in CJK or complex
     * scripts.
     */
    public static int getTextPaintFlags(){
        return LanguageTable.isCjkOrComplexScript() ? Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG
                : Paint.ANTI_ALIAS_FLAG | Paint.FAKE_BOLD_TEXT_FLAG | Paint.LINEAR_TEXT_FLAG;
    }
}
