package com.example.library_belverel;

public final class R {
    public static final class id {
        public static final int tvTitle = 2131296726;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131099648;
        public static final int activity_vertical_margin = 2131099649;
    }

    public static final class menu {
        public static final int main = 2131427328;
    }

    public static final class layout {
        public static final int activity_main = 2130903078;
        public static final int listview_item_nav_bar_sort = 2130903121;
    }

    public static final class drawable {
        public static final int ic_launcher = 2130837624;
        public static final int ic_select_arrow = 2130837632;
    }

    public static final class string {
        public static final int action_settings = 2131165186;
        public static final int app_name = 2131165184;
        public static final int hello_world = 2131165185;
    }

    public static final class color {
        public static final int black = 2131034112;
        public static final int blue = 2131034115;
        public static final int gray = 2131034116;
        public static final int green = 2131034114;
        public static final int md_c_555555 = 2131034119;
        public static final int md_c_a7a7a7 = 2131034120;
        public static final int md_c_e6e6e6 = 2131034121;
        public static final int red = 2131034117;
        public static final int transparency = 2131034118;
        public static final int white = 2131034113;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131230720;
        public static final int AppTheme = 2131230721;
    }
}
