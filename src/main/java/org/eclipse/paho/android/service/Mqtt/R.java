package org.eclipse.paho.android.service.Mqtt;

public final class R {
    private R() {
    }

    public static final class style {
        public static final int AppBaseTheme = 2131820550;
        public static final int AppTheme = 2131820551;

        private style() {
        }
    }
}
