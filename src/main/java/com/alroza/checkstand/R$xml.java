/*
 * Holds two int constants, 0x7f050000 and 0x7f050001, one for each name.
 */
package com.alroza.checkstand;

public final class R$xml {
    public static final int phonegap=0x7f050000;
    public static final int plugins=0x7f050001;
}
