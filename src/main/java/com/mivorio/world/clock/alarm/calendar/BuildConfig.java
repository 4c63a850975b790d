package com.mivorio.world.clock.alarm.calendar;

public final class BuildConfig {
    /**
     * Whether or not we're Debugging.
     */
    public static final boolean DEBUG = true;
}
