/*
 * Holds five int constants, 0x7f080000 through 0x7f080004, declared out of value order;
 * navigation_title, listed last, has the lowest value.
 */
package com.alroza.checkstand;

public final class R$style {
    public static final int Dialog_Fullscreen=0x7f080001;
    public static final int Dialog_fullscream_activity=0x7f080002;
    public static final int MyDialog=0x7f080004;
    public static final int dialog_elflocation=0x7f080003;
    public static final int navigation_title=0x7f080000;
}
