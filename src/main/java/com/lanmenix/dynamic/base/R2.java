/*
 * Holds one empty nested class per resource kind, with no constants in any of them, so code can
 * name these classes but reads no resource values through them.
 */
package com.lanmenix.dynamic.base;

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
      public static final class id_2 {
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
