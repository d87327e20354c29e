/*
 * Mutable pair of two values of independent types, each null until set; each getter returns what
 * was last set.
 */
package com.rm.store.common.entity;

/**
 * Two results handed on together.
 */
public class TupleTwo<F, S> {
    private F first;
    private S second;

    public F getFirst() {
        return first;
    }

    public void setFirst(F first) {
        this.first = first;
    }

    public S getSecond() {
        return second;
    }

    public void setSecond(S second) {
        this.second = second;
    }
}
