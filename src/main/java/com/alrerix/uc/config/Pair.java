/*
 * Immutable two-value holder with value-based equality and hashing. SectionReader receives one
 * from FileUtils.mapChannel and uses only its first value.
 */
package com.alrerix.uc.config;

final class Pair<A,B> {
    private final A first;
    private final B second;

    private Pair(A first, B second) {
        this.first = first;
        this.second = second;
    }

    /**
     * The only way to build a pair, since the constructor is private.
     */
    public static <A,B> Pair<A,B> of(A first, B second) {
        return new Pair<>(first, second);
    }

    public A getFirst() {
        return first;
    }

    public B getSecond() {
        return second;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (null == obj) {
            return false;
        }

        // Exact class match; the class is final, so no subclass can match.
        if (Pair.class != obj.getClass()) {
            return false;
        }

        Pair<?, ?> pair = (Pair<?, ?>) obj;

        // A null field equals only a null field on the other pair.
        if (null == first) {
            if (null != pair.first)
                return false;
        } else if (!first.equals(pair.first)) {
            return false;
        }

        if (null == second) {
            if (null != pair.second) {
                return false;
            }
        } else if (!second.equals(pair.second)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Combines both hashes with 31, so equal pairs hash equally; for two null fields, 1
        // becomes 31 and then 961.
        final int prime = 31;
        int result = 1;
        result = prime * result + (null == this.first ? 0 : this.first.hashCode());
        result = prime * result + (null == this.second ? 0 : this.second.hashCode());
        return result;
    }
}
