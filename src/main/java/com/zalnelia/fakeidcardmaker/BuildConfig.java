package com.zalnelia.fakeidcardmaker;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
