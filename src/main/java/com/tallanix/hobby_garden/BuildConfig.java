package com.tallanix.hobby_garden;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
