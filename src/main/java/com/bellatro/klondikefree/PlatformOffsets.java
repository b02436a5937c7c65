package com.bellatro.klondikefree;

public abstract class PlatformOffsets {

    /**
     * Adds 2 only for CJK or complex scripts, so 10 becomes 12.
     */
    public static float adjustOffset(float offset){
        return offset + (LanguageTable.isCjkOrComplexScript() ? 2 : 0);
    }

    public static int getCaseBase(){
        return LanguageTable.isCjkOrComplexScript() ? 65 : 97;
    }
}
