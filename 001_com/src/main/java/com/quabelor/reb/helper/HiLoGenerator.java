package com.quabelor.reb.helper;

/**
 * Generates distinct ids from a fixed high part (e.g. the owner's id) and a low part that counts up,
 * so ids made for different owners never collide.
 */
public class HiLoGenerator {

    private static final int LO_BITS = 20;
    private static final long MAX_LO = (1L << LO_BITS) - 1;

    private final long hi;
    private long lo;

    /** Creates a generator for the given high part. */
    public HiLoGenerator(long hi) {
        if (hi < 0 || hi > (Long.MAX_VALUE >> LO_BITS)) {
            throw new IllegalArgumentException("hi out of range: " + hi);
        }
        this.hi = hi;
    }

    /** Returns the next id. */
    public long next() {
        if (lo >= MAX_LO) {
            throw new IllegalStateException("no more ids for hi " + hi);
        }
        lo++;
        return (hi << LO_BITS) | lo;
    }
}
