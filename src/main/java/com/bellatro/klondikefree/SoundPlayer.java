/*
 * Plays the game's six sound effects through a static SoundPool. Building a SoundPlayer starts a
 * thread that creates a two-stream pool and loads each raw resource, storing the id the pool
 * returns at the same index in soundIds. playSound looks sounds up by that index, so soundResIds
 * and the play methods' indices must stay in the same order. release, pause and resume are
 * instance methods but act on the shared static pool.
 */
package com.bellatro.klondikefree;

import android.app.Activity;
import android.media.SoundPool;

public final class SoundPlayer {

    public static SoundPool soundPool;
    public static final int[] soundResIds = {
            R.raw.ripple1,
            R.raw.wrong2,
            R.raw.cardshuffle,
            R.raw.click1,
            R.raw.drum2,
            R.raw.singlecard1
    };
    /**
     * Index i holds the pool id for soundResIds[i]. For example, playClick uses index 3, the
     * fourth resource.
     */
    public static final int[] soundIds = new int[soundResIds.length];

    public SoundPlayer(Activity activity) {
        Thread loader = new Thread() {
            @Override
            public void run() {
                // The pool is published before the loop, so a play call during loading finds a
                // pool but may use an id not yet filled in. At most two effects play at once.
                SoundPool pool = setSoundPool(
                        new SoundPool.Builder().setMaxStreams(2).build()
                );
                for(int i = 0; i < getSoundResIds().length; i++) {
                    getSoundIds()[i] =
                            pool.load(
                                    activity, getSoundResIds()[i], 1
                            );
                }
            }
        };
        loader.start();
    }

    public static SoundPool getSoundPool() {
        return soundPool;
    }

    public static SoundPool setSoundPool(SoundPool soundPool) {
        return SoundPlayer.soundPool = soundPool;
    }

    public static int[] getSoundResIds() {
        return soundResIds;
    }

    public static int[] getSoundIds() {
        return soundIds;
    }

    public static void playWrong() {
        playSound(1, 1.0f);
    }

    public static void playClick() {
        playSound(3, 1.0f);
    }

    public static void playShuffle() {
        playSound(2, 1.0f);
    }

    /**
     * soundIndex must be 0 to 5. Stays silent when sound is off or the show_me view is on the stack.
     */
    public static void playSound(int soundIndex, float volume) {
        if(GameState.sound) {
            if(ViewStack.containsView(R.id.show_me_view)) {
                return;
            }
            SoundPool pool = getSoundPool();
            if (pool != null) {
                // Both channels get the same volume, with priority 0, no loop and normal rate.
                pool.play(getSoundIds()[soundIndex], volume, volume, 0, 0, 1.0f);
            }
        }
    }

    public static void playSingleCard() {
        // Card moves play at half volume.
        playSound(5, 0.5f);
    }

    public static void playDrum() {
        playSound(4, 1.0f);
    }

    public static void playRipple() {
        playSound(0, 1.0f);
    }

    public void release() {
        if (soundPool != null) {
            soundPool.release();
            // Clearing the field silences later playSound calls until a new SoundPlayer is built.
            soundPool = null;
        }
    }

    public void pause() {
        if(soundPool != null) {
            soundPool.autoPause();
        }
    }

    public void resume() {
        if(soundPool != null) {
            soundPool.autoResume();
        }
    }
}
