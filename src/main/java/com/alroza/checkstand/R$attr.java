/*
 * Declares no members, so it offers no constants to reference.
 */
package com.alroza.checkstand;

public final class R$attr {
}
