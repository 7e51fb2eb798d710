package com.nhaarman.supertooltips;

public final class R {
    public static final class dimen {
        public static final int activity_horizontal_margin = 2130968581;
        public static final int bg_tooltip_padding_bottom = 2130968579;
        public static final int bg_tooltip_padding_left = 2130968577;
        public static final int bg_tooltip_padding_right = 2130968578;
        public static final int bg_tooltip_padding_top = 2130968576;
        public static final int bg_tooltip_pointer_padding_bottom = 2130968580;
    }

    public static final class drawable {
        public static final int ic_launcher = 2130837519;
        public static final int quickcontact_drop_shadow = 2130837520;
        public static final int tooltip_arrow_down = 2130837521;
        public static final int tooltip_arrow_up = 2130837522;
        public static final int tooltip_bottom_frame = 2130837523;
        public static final int tooltip_top_frame = 2130837524;
    }

    public static final class id {
        public static final int action_settings = 2131296322;
        public static final int tooltip_bottomframe = 2131296316;
        public static final int tooltip_contentholder = 2131296313;
        public static final int tooltip_contenttv = 2131296314;
        public static final int tooltip_pointer_down = 2131296317;
        public static final int tooltip_pointer_up = 2131296312;
        public static final int tooltip_shadow = 2131296315;
        public static final int tooltip_topframe = 2131296311;
    }

    public static final class layout {
        public static final int tooltip = 2130903046;
    }

    public static final class menu {
        public static final int main = 2131361793;
    }

    public static final class string {
        public static final int action_settings = 2131034113;
        public static final int app_name = 2131034112;
        public static final int hello_world = 2131034114;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131099648;
        public static final int AppTheme = 2131099649;
    }

}
