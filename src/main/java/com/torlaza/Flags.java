/*
 * Holds one global flag, ENABLED, which the static initializer sets to false.
 */
package com.torlaza;

public final class Flags {

    public static final Boolean ENABLED;

    public Flags() {

    }

    static {

        ENABLED = false;

    }

}
