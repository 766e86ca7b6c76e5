package com.almevel.mumu.res;

/**
 * R 的别名: 代码按类型分组引用的资源 id, 都是 com.almevel.template.R 里同名的资源 (编译期常量, switch/case 可用).
 */
public final class AppResources {

    private AppResources() {
    }

    public static final class color {

        private color() {
        }

        public static final int maincolor = com.almevel.template.R.color.maincolor;
        public static final int text_gray2 = com.almevel.template.R.color.text_gray2;
    }

    public static final class dimen {

        private dimen() {
        }

        public static final int title_height = com.almevel.template.R.dimen.title_height;
    }

    public static final class drawable {

        private drawable() {
        }

        public static final int icon_res_dz = com.almevel.template.R.drawable.icon_res_dz;
        public static final int icon_res_qxdz = com.almevel.template.R.drawable.icon_res_qxdz;
        public static final int icon_share_img = com.almevel.template.R.drawable.icon_share_img;
        public static final int select_maincolor_r4_bg = com.almevel.template.R.drawable.select_maincolor_r4_bg;
        public static final int un_click_bt = com.almevel.template.R.drawable.un_click_bt;
    }

    public static final class id {

        private id() {
        }

        public static final int allSelectTv = com.almevel.template.R.id.allSelectTv;
        public static final int cancelTv = com.almevel.template.R.id.cancelTv;
        public static final int checkbox = com.almevel.template.R.id.checkbox;
        public static final int deleteTv = com.almevel.template.R.id.deleteTv;
        public static final int headView = com.almevel.template.R.id.headView;
        public static final int moreTv = com.almevel.template.R.id.moreTv;
        public static final int moveTv = com.almevel.template.R.id.moveTv;
        public static final int myFragmentLayouts = com.almevel.template.R.id.myFragmentLayouts;
        public static final int name = com.almevel.template.R.id.name;
        public static final int new_res_dir_view = com.almevel.template.R.id.new_res_dir_view;
        public static final int official_good_iv = com.almevel.template.R.id.official_good_iv;
        public static final int res_btn = com.almevel.template.R.id.res_btn;
        public static final int res_comment_content = com.almevel.template.R.id.res_comment_content;
        public static final int res_comment_date_tv = com.almevel.template.R.id.res_comment_date_tv;
        public static final int res_comment_num_tv = com.almevel.template.R.id.res_comment_num_tv;
        public static final int res_comment_rb = com.almevel.template.R.id.res_comment_rb;
        public static final int res_comment_rg = com.almevel.template.R.id.res_comment_rg;
        public static final int res_comment_star = com.almevel.template.R.id.res_comment_star;
        public static final int res_comment_star_1 = com.almevel.template.R.id.res_comment_star_1;
        public static final int res_comment_submit = com.almevel.template.R.id.res_comment_submit;
        public static final int res_comment_user_name_tv = com.almevel.template.R.id.res_comment_user_name_tv;
        public static final int res_error_view = com.almevel.template.R.id.res_error_view;
        public static final int res_official_collection_tv = com.almevel.template.R.id.res_official_collection_tv;
        public static final int res_official_comment_tv = com.almevel.template.R.id.res_official_comment_tv;
        public static final int res_official_date_tv = com.almevel.template.R.id.res_official_date_tv;
        public static final int res_official_like_tv = com.almevel.template.R.id.res_official_like_tv;
        public static final int res_official_resname_tv = com.almevel.template.R.id.res_official_resname_tv;
        public static final int res_official_stars = com.almevel.template.R.id.res_official_stars;
        public static final int res_official_type_iv = com.almevel.template.R.id.res_official_type_iv;
        public static final int res_official_type_name_tv = com.almevel.template.R.id.res_official_type_name_tv;
        public static final int res_share_collection_tv = com.almevel.template.R.id.res_share_collection_tv;
        public static final int res_share_comment_tv = com.almevel.template.R.id.res_share_comment_tv;
        public static final int res_share_create_name_tv = com.almevel.template.R.id.res_share_create_name_tv;
        public static final int res_share_date_tv = com.almevel.template.R.id.res_share_date_tv;
        public static final int res_share_like_tv = com.almevel.template.R.id.res_share_like_tv;
        public static final int res_share_person_iv = com.almevel.template.R.id.res_share_person_iv;
        public static final int res_share_resname_tv = com.almevel.template.R.id.res_share_resname_tv;
        public static final int res_share_stars = com.almevel.template.R.id.res_share_stars;
        public static final int res_share_type_iv = com.almevel.template.R.id.res_share_type_iv;
        public static final int res_time_tv = com.almevel.template.R.id.res_time_tv;
        public static final int res_type_img = com.almevel.template.R.id.res_type_img;
        public static final int res_type_tv = com.almevel.template.R.id.res_type_tv;
        public static final int selectAction_layout = com.almevel.template.R.id.selectAction_layout;
        public static final int selectCountTv = com.almevel.template.R.id.selectCountTv;
        public static final int selectCount_layout = com.almevel.template.R.id.selectCount_layout;
        public static final int shareTv = com.almevel.template.R.id.shareTv;
        public static final int share_good_iv = com.almevel.template.R.id.share_good_iv;
        public static final int tab_text = com.almevel.template.R.id.tab_text;
        public static final int time = com.almevel.template.R.id.time;
        public static final int title_text = com.almevel.template.R.id.title_text;
        public static final int type = com.almevel.template.R.id.type;
        public static final int type_iv = com.almevel.template.R.id.type_iv;
        public static final int user_comment_content = com.almevel.template.R.id.user_comment_content;
    }

    public static final class layout {

        private layout() {
        }

        public static final int activity_module_res_main = com.almevel.template.R.layout.activity_module_res_main;
        public static final int activity_new_res = com.almevel.template.R.layout.activity_new_res;
        public static final int activity_res_comment = com.almevel.template.R.layout.activity_res_comment;
        public static final int item_module_res_choose_list = com.almevel.template.R.layout.item_module_res_choose_list;
        public static final int item_res_comment = com.almevel.template.R.layout.item_res_comment;
        public static final int item_res_official_layout = com.almevel.template.R.layout.item_res_official_layout;
        public static final int item_res_share_layout = com.almevel.template.R.layout.item_res_share_layout;
        public static final int tablayout_tea_res = com.almevel.template.R.layout.tablayout_tea_res;
    }

    public static final class string {

        private string() {
        }

        public static final int res_comment_num_text = com.almevel.template.R.string.res_comment_num_text;
    }
}
