package com.zenvovel.asdk.core;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static final int zenvovel_asdk_dialog_bg = 2131165395;
        public static final int zenvovel_asdk_load01 = 2131165396;
        public static final int zenvovel_asdk_load02 = 2131165397;
        public static final int zenvovel_asdk_load03 = 2131165398;
        public static final int zenvovel_asdk_load04 = 2131165399;
        public static final int zenvovel_asdk_load05 = 2131165400;
        public static final int zenvovel_asdk_load06 = 2131165401;
        public static final int zenvovel_asdk_load07 = 2131165402;
        public static final int zenvovel_asdk_load08 = 2131165403;
        public static final int zenvovel_asdk_loading = 2131165404;
        public static final int zenvovel_asdk_loading_bg = 2131165405;

        private drawable() {
        }
    }

    public static final class id {
        public static final int zenvovel_asdk_dialog_loading_iv = 2131230976;

        private id() {
        }
    }

    public static final class layout {
        public static final int zenvovel_asdk_dialog_loading = 2131427401;

        private layout() {
        }
    }

    public static final class style {
        public static final int zenvovel_asdk_dialog_style = 2131624458;

        private style() {
        }
    }

    public static final class xml {
        public static final int network_security_config = 2131755017;

        private xml() {
        }
    }
}
