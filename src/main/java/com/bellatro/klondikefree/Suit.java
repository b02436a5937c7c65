/*
 * Four suits, each with a fixed value that drives the colour test and the index. The next method
 * cycles through them in declaration order.
 */
package com.bellatro.klondikefree;

public enum Suit {
    SPADES(1),
    CLUBS(2),
    DIAMONDS(3),
    HEARTS(4);

    public final int value;

    public static Suit[] all() {
        return new Suit[] {
                SPADES,
                CLUBS,
                DIAMONDS,
                HEARTS
        };
    }

    Suit(int value) { this.value = value; }

    public int getValue() {
        return this.value;
    }

    public int getIndex() {
        return IndexUtils.toZeroBased(value);
    }

    public boolean isBlack() {
        return (value == Suit.SPADES.value || value == Suit.CLUBS.value);
    }

    public Suit next() {
        Suit[] all = Suit.values();
        // The modulo wraps the last suit back to the first, for example HEARTS at ordinal 3 gives
        // (3 + 1) % 4 = 0, which is SPADES.
        return all[(ordinal() + 1) % all.length];
    }
}
