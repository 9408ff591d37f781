package com.ixvoto.androidplugins.audiocenter;

public final class R {
    private R() {}

    public static final class string {
        public static final int app_name=0x7f030005;

        private string() {}
    }
}
