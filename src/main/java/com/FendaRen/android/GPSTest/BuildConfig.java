package com.FendaRen.android.GPSTest;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
