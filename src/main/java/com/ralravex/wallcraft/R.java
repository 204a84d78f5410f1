package com.ralravex.wallcraft;

public final class R {
    private R() {}
    public static final class color {
        public static int bottom_nav_color = 2131034145;
        public static int free_badge = 2131034217;
        public static int ic_launcher_background = 2131034220;
        public static int md_error = 2131034817;
        public static int md_on_error = 2131034818;
        public static int md_on_primary = 2131034819;
        public static int md_on_primary_container = 2131034820;
        public static int md_on_secondary = 2131034821;
        public static int md_on_secondary_container = 2131034822;
        public static int md_on_tertiary = 2131034823;
        public static int md_on_tertiary_container = 2131034824;
        public static int md_primary = 2131034825;
        public static int md_primary_container = 2131034826;
        public static int md_secondary = 2131034827;
        public static int md_secondary_container = 2131034828;
        public static int md_tertiary = 2131034829;
        public static int md_tertiary_container = 2131034830;
        public static int neon_cyan = 2131034886;
        public static int neon_green = 2131034887;
        public static int neon_pink = 2131034888;
        public static int neon_purple = 2131034889;
        public static int neon_yellow = 2131034890;
        public static int pe_background = 2131034893;
        public static int pe_on_background = 2131034894;
        public static int pe_on_surface = 2131034895;
        public static int pe_surface = 2131034896;
        public static int pe_surface_variant = 2131034897;
        public static int premium_gold = 2131034898;
        public static int preview_background = 2131034899;
        public static int toolbar_active = 2131034920;
        public static int toolbar_inactive = 2131034921;
        public static int wc_orange = 2131034924;
        public static int wc_orange_dark = 2131034925;
        public static int wc_orange_light = 2131034926;
        private color() {}
    }
    public static final class dimen {
        public static int chip_height = 2131099733;
        public static int chip_margin = 2131099734;
        public static int gallery_corner_radius = 2131099797;
        public static int gallery_item_margin = 2131099798;
        public static int palette_swatch_margin = 2131100440;
        public static int palette_swatch_size = 2131100441;
        public static int preview_corner_radius = 2131100442;
        public static int preview_padding = 2131100443;
        public static int spacing_lg = 2131100445;
        public static int spacing_md = 2131100446;
        public static int spacing_sm = 2131100447;
        public static int spacing_xl = 2131100448;
        public static int spacing_xs = 2131100449;
        public static int store_card_margin = 2131100450;
        public static int store_card_padding = 2131100451;
        public static int wallpaper_thumb_height = 2131100460;
        private dimen() {}
    }
    public static final class drawable {
        public static int ic_launcher = 2131165349;
        private drawable() {}
    }
    public static final class id {
        public static int action_browse_to_preview = 2131230778;
        public static int action_preview_to_customize = 2131230788;
        public static int bottom_navigation = 2131230819;
        public static int browse_title = 2131230824;
        public static int btn_apply = 2131230825;
        public static int btn_apply_changes = 2131230826;
        public static int btn_buy = 2131230827;
        public static int btn_customize = 2131230828;
        public static int btn_restore = 2131230829;
        public static int button_bar = 2131230831;
        public static int category_chips = 2131230836;
        public static int category_scroll = 2131230837;
        public static int chip_fast = 2131230848;
        public static int chip_normal = 2131230849;
        public static int chip_slow = 2131230850;
        public static int chip_weather_none = 2131230851;
        public static int chip_weather_rain = 2131230852;
        public static int chip_weather_snow = 2131230853;
        public static int chip_weather_stars = 2131230854;
        public static int customize_title = 2131230878;
        public static int empty_state = 2131230919;
        public static int main_container = 2131230991;
        public static int nav_browse = 2131231051;
        public static int nav_customize = 2131231053;
        public static int nav_graph = 2131231054;
        public static int nav_host_fragment = 2131231055;
        public static int nav_preview = 2131231057;
        public static int nav_store = 2131231058;
        public static int palette_label = 2131231098;
        public static int palette_preview = 2131231099;
        public static int palette_recycler = 2131231100;
        public static int premium_badge = 2131231115;
        public static int preview_surface = 2131231117;
        public static int preview_wallpaper_name = 2131231118;
        public static int product_description = 2131231119;
        public static int product_name = 2131231120;
        public static int selected_wallpaper_name = 2131231157;
        public static int speed_chips = 2131231178;
        public static int store_recycler = 2131231196;
        public static int store_title = 2131231197;
        public static int switch_parallax = 2131231202;
        public static int wallpaper_category = 2131231263;
        public static int wallpaper_grid = 2131231264;
        public static int wallpaper_name = 2131231265;
        public static int wallpaper_preview = 2131231266;
        public static int weather_chips = 2131231267;
        private id() {}
    }
    public static final class layout {
        public static int activity_main = 2131427356;
        public static int fragment_browse = 2131427373;
        public static int fragment_customize = 2131427374;
        public static int fragment_preview = 2131427375;
        public static int fragment_store = 2131427376;
        public static int item_palette_swatch = 2131427379;
        public static int item_store_product = 2131427380;
        public static int item_wallpaper = 2131427381;
        private layout() {}
    }
    public static final class menu {
        public static int bottom_nav_menu = 2131558400;
        private menu() {}
    }
    public static final class mipmap {
        public static int ic_launcher = 2131623936;
        public static int ic_launcher_round = 2131623937;
        private mipmap() {}
    }
    public static final class navigation {
        public static int nav_graph = 2131689472;
        private navigation() {}
    }
    public static final class string {
        public static int app_name = 2131886108;
        public static int app_tagline = 2131886109;
        public static int browse_all = 2131886117;
        public static int browse_empty = 2131886118;
        public static int browse_free = 2131886119;
        public static int browse_premium = 2131886120;
        public static int browse_title = 2131886121;
        public static int category_all = 2131886129;
        public static int category_cyberpunk = 2131886130;
        public static int category_lofi_room = 2131886131;
        public static int category_nature = 2131886132;
        public static int category_pixel_forest = 2131886133;
        public static int category_retro_arcade = 2131886134;
        public static int category_space = 2131886135;
        public static int cd_palette_swatch = 2131886136;
        public static int cd_premium_badge = 2131886137;
        public static int cd_wallpaper_thumbnail = 2131886138;
        public static int customize_apply = 2131886161;
        public static int customize_palette = 2131886162;
        public static int customize_parallax = 2131886163;
        public static int customize_parallax_desc = 2131886164;
        public static int customize_speed = 2131886165;
        public static int customize_speed_fast = 2131886166;
        public static int customize_speed_normal = 2131886167;
        public static int customize_speed_slow = 2131886168;
        public static int customize_title = 2131886169;
        public static int customize_weather = 2131886170;
        public static int customize_weather_none = 2131886171;
        public static int customize_weather_rain = 2131886172;
        public static int customize_weather_snow = 2131886173;
        public static int customize_weather_stars = 2131886174;
        public static int dialog_cancel = 2131886176;
        public static int dialog_no = 2131886177;
        public static int dialog_ok = 2131886178;
        public static int dialog_yes = 2131886179;
        public static int nav_browse = 2131886290;
        public static int nav_customize = 2131886291;
        public static int nav_preview = 2131886292;
        public static int nav_store = 2131886293;
        public static int preview_apply = 2131886299;
        public static int preview_apply_error = 2131886300;
        public static int preview_apply_success = 2131886301;
        public static int preview_customize = 2131886302;
        public static int preview_title = 2131886303;
        public static int store_all_access = 2131886311;
        public static int store_all_access_desc = 2131886312;
        public static int store_all_access_price = 2131886313;
        public static int store_billing_unavailable = 2131886314;
        public static int store_buy = 2131886315;
        public static int store_cyberpunk_pack = 2131886316;
        public static int store_cyberpunk_pack_desc = 2131886317;
        public static int store_cyberpunk_pack_price = 2131886318;
        public static int store_nature_pack = 2131886319;
        public static int store_nature_pack_desc = 2131886320;
        public static int store_nature_pack_price = 2131886321;
        public static int store_purchase_success = 2131886322;
        public static int store_purchased = 2131886323;
        public static int store_restore = 2131886324;
        public static int store_restoring = 2131886325;
        public static int store_retro_pack = 2131886326;
        public static int store_retro_pack_desc = 2131886327;
        public static int store_retro_pack_price = 2131886328;
        public static int store_title = 2131886329;
        public static int wallpaper_description = 2131886330;
        public static int wallpaper_service_label = 2131886331;
        private string() {}
    }
    public static final class style {
        public static int TextAppearance_WallCraft_Body = 2131952136;
        public static int TextAppearance_WallCraft_CategoryChip = 2131952137;
        public static int TextAppearance_WallCraft_Headline = 2131952138;
        public static int TextAppearance_WallCraft_Title = 2131952139;
        public static int Theme_WallCraft = 2131952245;
        public static int Widget_WallCraft_BottomNavIndicator = 2131952737;
        public static int Widget_WallCraft_BottomNavigation = 2131952738;
        public static int Widget_WallCraft_Button = 2131952739;
        public static int Widget_WallCraft_Button_Outlined = 2131952740;
        public static int Widget_WallCraft_Card = 2131952741;
        private style() {}
    }
    public static final class xml {
        public static int file_paths = 2132082689;
        public static int wallpaper = 2132082690;
        private xml() {}
    }
}
