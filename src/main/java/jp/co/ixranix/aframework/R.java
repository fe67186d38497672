package jp.co.ixranix.aframework;

public final class R {
    public static final class color {
        public static int exit_admob_dialog_background = 0x7f050040;
        public static int exit_admob_dialog_button_pressed = 0x7f050041;
        public static int exit_admob_dialog_frame = 0x7f050042;

        private color() {}
    }
    public static final class drawable {
        public static int exit_admob_dialog_backgournd = 0x7f07006f;
        public static int exit_admob_dialog_button = 0x7f070070;
        public static int ic_launcher = 0x7f070079;

        private drawable() {}
    }
    public static final class id {
        public static int cancel_button = 0x7f080058;
        public static int exit_admob_body = 0x7f08006a;
        public static int exit_admob_parent = 0x7f08006b;
        public static int quit_button = 0x7f0800a2;

        private id() {}
    }
    public static final class layout {
        public static int admob_exit_dialog = 0x7f0b0025;
        public static int noads_exit_dialog = 0x7f0b0030;

        private layout() {}
    }
    public static final class string {
        public static int app_name = 0x7f0e002c;
        public static int quit = 0x7f0e0076;

        private string() {}
    }
    public static final class style {
        public static int AppBaseTheme = 0x7f0f0005;
        public static int AppTheme = 0x7f0f0006;
        public static int ExitAdMobDialogTheme = 0x7f0f00a3;

        private style() {}
    }
    public static final class xml {
        public static int provider_paths = 0x7f120003;

        private xml() {}
    }
    private R() {}
}
