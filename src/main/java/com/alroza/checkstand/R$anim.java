/*
 * Holds seven int constants, 0x7f040000 through 0x7f040006, whose values rise by one in the
 * alphabetical order of their names.
 */
package com.alroza.checkstand;

public final class R$anim {
    public static final int button_top=0x7f040000;
    public static final int hide_from=0x7f040001;
    public static final int left_right=0x7f040002;
    public static final int push_up_in=0x7f040003;
    public static final int rotate_right=0x7f040004;
    public static final int show_from=0x7f040005;
    public static final int top_down=0x7f040006;
}
