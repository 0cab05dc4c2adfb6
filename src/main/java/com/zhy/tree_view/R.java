package com.zhy.tree_view;

public final class R {
    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f070000;
        public static final int activity_vertical_margin = 0x7f070001;
    }

    public static final class drawable {
        public static final int ic_launcher = 0x7f0201a0;
        public static final int tree_ec = 0x7f020388;
        public static final int tree_ex = 0x7f020389;
    }

    public static final class id {
        public static final int action_settings = 0x7f0d067e;
        public static final int id_tree = 0x7f0d0350;
        public static final int id_treenode_icon = 0x7f0d046c;
        public static final int id_treenode_label = 0x7f0d046d;
    }

    public static final class layout {
        public static final int activity_main = 0x7f030032;
        public static final int list_item = 0x7f030123;
    }

    public static final class menu {
        public static final int main = 0x7f0f0006;
    }

    public static final class string {
        public static final int action_settings = 0x7f080001;
        public static final int app_name = 0x7f080000;
        public static final int hello_world = 0x7f080002;
    }

    public static final class style {
        public static final int AppBaseTheme = 0x7f090000;
        public static final int AppTheme = 0x7f090001;
    }
}
