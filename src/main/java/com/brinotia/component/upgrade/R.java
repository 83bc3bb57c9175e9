package com.brinotia.component.upgrade;

public final class R {

    private R() {
    }

    public static final class string {
        public final static int app_name = 0x7f10001e;

        private string() {
        }
    }

    public static final class xml {
        public final static int apk_path = 0x7f130000;

        private xml() {
        }
    }
}
