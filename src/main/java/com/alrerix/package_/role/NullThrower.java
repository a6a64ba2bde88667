/*
 * Calling fail always throws a NullPointerException, because throwing null raises one.
 */
package com.alrerix.package_.role;

/**
 * 调用时总是抛出NullPointerException
 */
public class NullThrower {

    public void fail() {
        throw null;
    }
}
