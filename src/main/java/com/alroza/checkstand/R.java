package com.alroza.checkstand;

public final class R {
}
