package com.socdm.d.adgeneration;

public final class R {
    private R() {}

    public static final class drawable {
        private drawable() {}

        public static int adg_native_ad_template_banner_cta = 2131165263;
        public static int adg_native_ad_template_rect_cta = 2131165264;
    }

    public static final class id {
        private id() {}

        public static int adg_native_ad_template_banner_view = 2131230783;
        public static int adg_native_ad_template_banner_view_cta_text = 2131230784;
        public static int adg_native_ad_template_banner_view_media_container = 2131230785;
        public static int adg_native_ad_template_banner_view_sponsored = 2131230786;
        public static int adg_native_ad_template_banner_view_title = 2131230787;
        public static int adg_native_ad_template_rect_view = 2131230788;
        public static int adg_native_ad_template_rect_view_cta_text = 2131230789;
        public static int adg_native_ad_template_rect_view_media_container = 2131230790;
        public static int adg_native_ad_template_rect_view_sponsored = 2131230791;
        public static int adg_native_ad_template_rect_view_title = 2131230792;
    }

    public static final class layout {
        private layout() {}

        public static int adg_native_ad_template_banner_view = 2131427362;
        public static int adg_native_ad_template_rect_view = 2131427363;
    }

    public static final class string {
        private string() {}

        public static int app_name = 2131623980;
    }
}
