/*
 * Declares one empty static nested class per Android resource category, such as anim, layout,
 * string and styleable, with no fields in any of them, so references to R2 resolve only to these
 * type names.
 */
package com.lanmenix;

public final class R2 {

    public static final class anim {
    }

    public static final class array {
    }

    public static final class attr {
    }

    public static final class bool {
    }

    public static final class color {
    }

    public static final class dimen {
    }

    public static final class drawable {
    }

    public static final class ViewIds {
    }

    public static final class integer {
    }

    public static final class layout {
    }

    public static final class menu {
    }

    public static final class plurals {
    }

    public static final class string {
    }

    public static final class style {
    }

    public static final class styleable {
    }
}
