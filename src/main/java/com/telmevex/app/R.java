package com.telmevex.app;

public final class R {
    private R() {}

    public static final class color {
        public static int black = 2131099681;
        public static int ic_launcher_background = 2131099751;
        public static int tv_brand = 2131100484;
        public static int white = 2131100485;

        private color() {}
    }

    public static final class drawable {
        public static int banner_tv = 2131230841;
        public static int bg_app_chip = 2131230842;
        public static int bg_app_item = 2131230843;
        public static int fg_app_focus = 2131230938;
        public static int ic_app_placeholder = 2131230939;
        public static int ic_tv = 2131230958;
        public static int ic_update = 2131230959;
        public static int tv_banner = 2131231086;

        private drawable() {}
    }

    public static final class id {
        public static int btnLogin = 2131427454;
        public static int btnRetry = 2131427455;
        public static int channelOverlay = 2131427472;
        public static int etSearch = 2131427570;
        public static int etSearchOverlay = 2131427571;
        public static int imgLogo = 2131427698;
        public static int offlineView = 2131427855;
        public static int playerView = 2131427897;
        public static int progress = 2131427903;
        public static int recycler = 2131427909;
        public static int recyclerChannels = 2131427910;
        public static int scrim = 2131427928;
        public static int spCategory = 2131427966;
        public static int tapCatcher = 2131428007;
        public static int tv_browse_container = 2131428051;
        public static int txtChannelNumber = 2131428052;
        public static int txtEmpty = 2131428053;
        public static int txtMac = 2131428054;
        public static int txtName = 2131428055;
        public static int txtNumber = 2131428056;
        public static int txtOfflineMac = 2131428057;
        public static int txtTitle = 2131428058;

        private id() {}
    }

    public static final class integer {
        public static int channel_columns = 2131492869;

        private integer() {}
    }

    public static final class layout {
        public static int activity_channel_list = 2131623964;
        public static int activity_login = 2131623965;
        public static int activity_player = 2131623966;
        public static int activity_tv_main = 2131623967;
        public static int item_channel = 2131623996;

        private layout() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 2131755008;
        public static int ic_launcher_round = 2131755009;

        private mipmap() {}
    }

    public static final class string {
        public static int all_categories = 2131951643;
        public static int app_name = 2131951645;
        public static int channels_title = 2131951660;
        public static int enter = 2131951665;
        public static int no_channels = 2131951864;
        public static int offline_mac_prefix = 2131951865;
        public static int offline_subtitle = 2131951866;
        public static int offline_title = 2131951867;
        public static int player_error = 2131951874;
        public static int retry = 2131951875;
        public static int search_channels = 2131951876;
        public static int update_later = 2131951884;
        public static int update_message = 2131951885;
        public static int update_now = 2131951886;
        public static int update_question = 2131951887;
        public static int update_title = 2131951888;
        public static int your_device_mac = 2131951889;

        private string() {}
    }

    public static final class style {
        public static int Theme_TelmeVex = 2132017775;
        public static int Theme_TelmeVex_Leanback = 2132017776;

        private style() {}
    }

    public static final class xml {
        public static int device_admin = 2132213760;

        private xml() {}
    }
}
