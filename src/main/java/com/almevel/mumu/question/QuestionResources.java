package com.almevel.mumu.question;

/**
 * R 的别名: 代码按类型分组引用的资源 id, 都是 com.almevel.template.R 里同名的资源 (编译期常量, switch/case 可用).
 */
public final class QuestionResources {

    private QuestionResources() {
    }

    public static final class Anim {

        private Anim() {
        }

        public static final int push_right_in = com.almevel.template.R.anim.push_right_in;
        public static final int push_right_out = com.almevel.template.R.anim.push_right_out;
    }

    public static final class Color {

        private Color() {
        }

        public static final int gray_99 = com.almevel.template.R.color.gray_99;
        public static final int maincolor = com.almevel.template.R.color.maincolor;
        public static final int modul_class_task_answer_card_half_textcolor = com.almevel.template.R.color.modul_class_task_answer_card_half_textcolor;
        public static final int statusBarColor = com.almevel.template.R.color.statusBarColor;
        public static final int white = com.almevel.template.R.color.white;
    }

    public static final class Dimen {

        private Dimen() {
        }

        public static final int size_40dp = com.almevel.template.R.dimen.size_40dp;
        public static final int title_height = com.almevel.template.R.dimen.title_height;
    }

    public static final class Drawable {

        private Drawable() {
        }

        public static final int icon_jia = com.almevel.template.R.drawable.icon_jia;
        public static final int icon_question_more = com.almevel.template.R.drawable.icon_question_more;
        public static final int icon_test_basket = com.almevel.template.R.drawable.icon_test_basket;
        public static final int icon_text = com.almevel.template.R.drawable.icon_text;
        public static final int mumu_task_shape_ee6f2d_stroke_r = com.almevel.template.R.drawable.mumu_task_shape_ee6f2d_stroke_r;
        public static final int mumu_task_shape_maincolor_stroke_r = com.almevel.template.R.drawable.mumu_task_shape_maincolor_stroke_r;
    }

    public static final class Drawable2 {

        private Drawable2() {
        }

        public static final int icon_close_back = com.almevel.template.R.drawable.icon_close_back;
        public static final int main_home_task_grid_tbrw = com.almevel.template.R.drawable.main_home_task_grid_tbrw;
        public static final int main_home_task_grid_tkjc = com.almevel.template.R.drawable.main_home_task_grid_tkjc;
        public static final int main_home_task_grid_zzxx = com.almevel.template.R.drawable.main_home_task_grid_zzxx;
        public static final int shape_grey = com.almevel.template.R.drawable.shape_grey;
        public static final int shape_recyclerview_divier = com.almevel.template.R.drawable.shape_recyclerview_divier;
    }

    public static final class Id {

        private Id() {
        }

        public static final int activity_teacher_exercise_add = com.almevel.template.R.id.activity_teacher_exercise_add;
        public static final int add = com.almevel.template.R.id.add;
        public static final int add_lv = com.almevel.template.R.id.add_lv;
        public static final int add_sroce_set_tv = com.almevel.template.R.id.add_sroce_set_tv;
        public static final int add_structure_set_tv = com.almevel.template.R.id.add_structure_set_tv;
        public static final int add_submit_bt = com.almevel.template.R.id.add_submit_bt;
        public static final int answer_content = com.almevel.template.R.id.answer_content;
        public static final int answer_layout = com.almevel.template.R.id.answer_layout;
        public static final int app_bar_layout = com.almevel.template.R.id.app_bar_layout;
        public static final int b1 = com.almevel.template.R.id.b1;
        public static final int b2 = com.almevel.template.R.id.b2;
        public static final int b3 = com.almevel.template.R.id.b3;
        public static final int b4 = com.almevel.template.R.id.b4;
        public static final int b5 = com.almevel.template.R.id.b5;
        public static final int b6 = com.almevel.template.R.id.b6;
        public static final int basket_structure_rootView = com.almevel.template.R.id.basket_structure_rootView;
        public static final int blank_check = com.almevel.template.R.id.blank_check;
        public static final int blank_child_count_tv = com.almevel.template.R.id.blank_child_count_tv;
        public static final int blank_child_layout = com.almevel.template.R.id.blank_child_layout;
        public static final int blank_edit = com.almevel.template.R.id.blank_edit;
        public static final int blanks_count_jia_btn = com.almevel.template.R.id.blanks_count_jia_btn;
        public static final int blanks_count_jian_btn = com.almevel.template.R.id.blanks_count_jian_btn;
        public static final int blanks_count_parent = com.almevel.template.R.id.blanks_count_parent;
        public static final int blanks_count_tv = com.almevel.template.R.id.blanks_count_tv;
        public static final int btn_consolidate_joined = com.almevel.template.R.id.btn_consolidate_joined;
        public static final int btn_consolidate_remove = com.almevel.template.R.id.btn_consolidate_remove;
        public static final int btn_content_layout = com.almevel.template.R.id.btn_content_layout;
        public static final int cancel_btn = com.almevel.template.R.id.cancel_btn;
        public static final int card_add_empty_img = com.almevel.template.R.id.card_add_empty_img;
        public static final int card_add_lv = com.almevel.template.R.id.card_add_lv;
        public static final int card_add_sure_btn = com.almevel.template.R.id.card_add_sure_btn;
        public static final int card_add_tv = com.almevel.template.R.id.card_add_tv;
        public static final int card_answer_lv = com.almevel.template.R.id.card_answer_lv;
        public static final int card_child_et = com.almevel.template.R.id.card_child_et;
        public static final int card_child_number = com.almevel.template.R.id.card_child_number;
        public static final int card_child_tv = com.almevel.template.R.id.card_child_tv;
        public static final int card_exercises_number = com.almevel.template.R.id.card_exercises_number;
        public static final int card_img_issubjective = com.almevel.template.R.id.card_img_issubjective;
        public static final int card_question_blank_item_layout = com.almevel.template.R.id.card_question_blank_item_layout;
        public static final int card_question_blank_layout = com.almevel.template.R.id.card_question_blank_layout;
        public static final int card_question_lost_layout = com.almevel.template.R.id.card_question_lost_layout;
        public static final int card_question_objective_answer_layout = com.almevel.template.R.id.card_question_objective_answer_layout;
        public static final int card_question_objective_input_answer_layout = com.almevel.template.R.id.card_question_objective_input_answer_layout;
        public static final int card_question_objective_layout = com.almevel.template.R.id.card_question_objective_layout;
        public static final int card_question_option_item_layout = com.almevel.template.R.id.card_question_option_item_layout;
        public static final int card_question_option_layout = com.almevel.template.R.id.card_question_option_layout;
        public static final int card_qustion_tips_tv = com.almevel.template.R.id.card_qustion_tips_tv;
        public static final int card_save_btn = com.almevel.template.R.id.card_save_btn;
        public static final int card_save_et = com.almevel.template.R.id.card_save_et;
        public static final int card_save_grade_text = com.almevel.template.R.id.card_save_grade_text;
        public static final int card_save_scope_text = com.almevel.template.R.id.card_save_scope_text;
        public static final int card_save_subject_text = com.almevel.template.R.id.card_save_subject_text;
        public static final int child_add_tv = com.almevel.template.R.id.child_add_tv;
        public static final int child_delete_tv = com.almevel.template.R.id.child_delete_tv;
        public static final int choose_tv = com.almevel.template.R.id.choose_tv;
        public static final int complex_ed = com.almevel.template.R.id.complex_ed;
        public static final int complex_num_tv = com.almevel.template.R.id.complex_num_tv;
        public static final int content = com.almevel.template.R.id.content;
        public static final int delete_answer = com.almevel.template.R.id.delete_answer;
        public static final int dialog_edit_sure_btn = com.almevel.template.R.id.dialog_edit_sure_btn;
        public static final int dialog_quesiton_group_close_img = com.almevel.template.R.id.dialog_quesiton_group_close_img;
        public static final int dialog_quesiton_group_title_tv = com.almevel.template.R.id.dialog_quesiton_group_title_tv;
        public static final int edit_name_tv = com.almevel.template.R.id.edit_name_tv;
        public static final int empty = com.almevel.template.R.id.empty;
        public static final int empty_tv = com.almevel.template.R.id.empty_tv;
        public static final int error_content_number = com.almevel.template.R.id.error_content_number;
        public static final int error_correction_et = com.almevel.template.R.id.error_correction_et;
        public static final int error_correction_submit_bt = com.almevel.template.R.id.error_correction_submit_bt;
        public static final int error_daan = com.almevel.template.R.id.error_daan;
        public static final int error_jiexi = com.almevel.template.R.id.error_jiexi;
        public static final int error_tigan = com.almevel.template.R.id.error_tigan;
        public static final int error_view = com.almevel.template.R.id.error_view;
        public static final int exercise_count = com.almevel.template.R.id.exercise_count;
        public static final int exercise_count_jia_btn = com.almevel.template.R.id.exercise_count_jia_btn;
        public static final int exercise_count_jian_btn = com.almevel.template.R.id.exercise_count_jian_btn;
        public static final int exercise_count_parent = com.almevel.template.R.id.exercise_count_parent;
        public static final int exercise_count_tv = com.almevel.template.R.id.exercise_count_tv;
        public static final int exercise_type_blanks = com.almevel.template.R.id.exercise_type_blanks;
        public static final int exercise_type_judge = com.almevel.template.R.id.exercise_type_judge;
        public static final int exercise_type_muchchoose = com.almevel.template.R.id.exercise_type_muchchoose;
        public static final int exercise_type_singlechoose = com.almevel.template.R.id.exercise_type_singlechoose;
        public static final int exercise_type_subjective = com.almevel.template.R.id.exercise_type_subjective;
        public static final int exercises_number = com.almevel.template.R.id.exercises_number;
        public static final int group_detail_list_bottom_go_basket_btn = com.almevel.template.R.id.group_detail_list_bottom_go_basket_btn;
        public static final int group_detail_list_bottom_img = com.almevel.template.R.id.group_detail_list_bottom_img;
        public static final int group_detail_list_bottom_layout = com.almevel.template.R.id.group_detail_list_bottom_layout;
        public static final int group_detail_list_bottom_num_layout = com.almevel.template.R.id.group_detail_list_bottom_num_layout;
        public static final int group_detail_list_bottom_num_tv = com.almevel.template.R.id.group_detail_list_bottom_num_tv;
        public static final int imageView_answer = com.almevel.template.R.id.imageView_answer;
        public static final int invalid_tv = com.almevel.template.R.id.invalid_tv;
        public static final int ismark_tv = com.almevel.template.R.id.ismark_tv;
        public static final int issubjective_group = com.almevel.template.R.id.issubjective_group;
        public static final int issubjective_radio = com.almevel.template.R.id.issubjective_radio;
        public static final int item_down_tv = com.almevel.template.R.id.item_down_tv;
        public static final int item_exercises_tye_tv = com.almevel.template.R.id.item_exercises_tye_tv;
        public static final int item_up_tv = com.almevel.template.R.id.item_up_tv;
        public static final int left_cancel_tv = com.almevel.template.R.id.left_cancel_tv;
        public static final int left_view = com.almevel.template.R.id.left_view;
        public static final int menu_back = com.almevel.template.R.id.menu_back;
        public static final int music_layout = com.almevel.template.R.id.music_layout;
        public static final int normal_layout = com.almevel.template.R.id.normal_layout;
        public static final int nosubjective_radio = com.almevel.template.R.id.nosubjective_radio;
        public static final int objective_answer_pic_img = com.almevel.template.R.id.objective_answer_pic_img;
        public static final int objective_answer_tips_tv = com.almevel.template.R.id.objective_answer_tips_tv;
        public static final int objective_answer_write_img = com.almevel.template.R.id.objective_answer_write_img;
        public static final int options_count_jia_btn = com.almevel.template.R.id.options_count_jia_btn;
        public static final int options_count_jian_btn = com.almevel.template.R.id.options_count_jian_btn;
        public static final int options_count_parent = com.almevel.template.R.id.options_count_parent;
        public static final int options_count_tv = com.almevel.template.R.id.options_count_tv;
        public static final int popup_group_edit_gridview = com.almevel.template.R.id.popup_group_edit_gridview;
        public static final int popup_group_edit_title_tv = com.almevel.template.R.id.popup_group_edit_title_tv;
        public static final int popup_test_basket_clear_tv = com.almevel.template.R.id.popup_test_basket_clear_tv;
        public static final int popup_test_basket_item_name_tv = com.almevel.template.R.id.popup_test_basket_item_name_tv;
        public static final int popup_test_basket_item_num_tv = com.almevel.template.R.id.popup_test_basket_item_num_tv;
        public static final int popup_test_basket_list_view = com.almevel.template.R.id.popup_test_basket_list_view;
        public static final int popup_test_basket_num_tv = com.almevel.template.R.id.popup_test_basket_num_tv;
        public static final int preview_all_remove_bt = com.almevel.template.R.id.preview_all_remove_bt;
        public static final int preview_mListView = com.almevel.template.R.id.preview_mListView;
        public static final int preview_submit_bt = com.almevel.template.R.id.preview_submit_bt;
        public static final int quesiton_filter_chapter_content_tv = com.almevel.template.R.id.quesiton_filter_chapter_content_tv;
        public static final int quesiton_filter_chapter_swtich_tv = com.almevel.template.R.id.quesiton_filter_chapter_swtich_tv;
        public static final int quesiton_filter_point_content_tv = com.almevel.template.R.id.quesiton_filter_point_content_tv;
        public static final int quesiton_filter_point_swtich_tv = com.almevel.template.R.id.quesiton_filter_point_swtich_tv;
        public static final int question_filter_apply_gv = com.almevel.template.R.id.question_filter_apply_gv;
        public static final int question_filter_difficulty_gv = com.almevel.template.R.id.question_filter_difficulty_gv;
        public static final int question_filter_grade_gv = com.almevel.template.R.id.question_filter_grade_gv;
        public static final int question_filter_reset_btn = com.almevel.template.R.id.question_filter_reset_btn;
        public static final int question_filter_sort_apply_asc_rb = com.almevel.template.R.id.question_filter_sort_apply_asc_rb;
        public static final int question_filter_sort_apply_des_rb = com.almevel.template.R.id.question_filter_sort_apply_des_rb;
        public static final int question_filter_sort_rg = com.almevel.template.R.id.question_filter_sort_rg;
        public static final int question_filter_sort_upload_asc_rb = com.almevel.template.R.id.question_filter_sort_upload_asc_rb;
        public static final int question_filter_sort_upload_des_rb = com.almevel.template.R.id.question_filter_sort_upload_des_rb;
        public static final int question_filter_sure_btn = com.almevel.template.R.id.question_filter_sure_btn;
        public static final int question_filter_type_gv = com.almevel.template.R.id.question_filter_type_gv;
        public static final int question_filter_year_gv = com.almevel.template.R.id.question_filter_year_gv;
        public static final int rest_count_tv = com.almevel.template.R.id.rest_count_tv;
        public static final int score_memo_tv = com.almevel.template.R.id.score_memo_tv;
        public static final int score_name_tv = com.almevel.template.R.id.score_name_tv;
        public static final int scroe_jia_btn = com.almevel.template.R.id.scroe_jia_btn;
        public static final int scroe_jian_btn = com.almevel.template.R.id.scroe_jian_btn;
        public static final int scroe_parent = com.almevel.template.R.id.scroe_parent;
        public static final int scroe_tv = com.almevel.template.R.id.scroe_tv;
        public static final int scrollview = com.almevel.template.R.id.scrollview;
        public static final int select_cb = com.almevel.template.R.id.select_cb;
        public static final int select_checkbox = com.almevel.template.R.id.select_checkbox;
        public static final int select_collect_layout = com.almevel.template.R.id.select_collect_layout;
        public static final int select_collect_tv = com.almevel.template.R.id.select_collect_tv;
        public static final int select_create_layout = com.almevel.template.R.id.select_create_layout;
        public static final int select_create_tv = com.almevel.template.R.id.select_create_tv;
        public static final int select_share_layout = com.almevel.template.R.id.select_share_layout;
        public static final int select_share_tv = com.almevel.template.R.id.select_share_tv;
        public static final int selected_period_college_tv = com.almevel.template.R.id.selected_period_college_tv;
        public static final int selected_period_high_tv = com.almevel.template.R.id.selected_period_high_tv;
        public static final int selected_period_middle_tv = com.almevel.template.R.id.selected_period_middle_tv;
        public static final int selected_period_mine_eg = com.almevel.template.R.id.selected_period_mine_eg;
        public static final int selected_period_other_lv = com.almevel.template.R.id.selected_period_other_lv;
        public static final int selected_period_primary_tv = com.almevel.template.R.id.selected_period_primary_tv;
        public static final int selected_scope_gv = com.almevel.template.R.id.selected_scope_gv;
        public static final int selected_scope_title_tv = com.almevel.template.R.id.selected_scope_title_tv;
        public static final int setting_layout = com.almevel.template.R.id.setting_layout;
        public static final int share_dajia_check = com.almevel.template.R.id.share_dajia_check;
        public static final int share_dajia_parent = com.almevel.template.R.id.share_dajia_parent;
        public static final int share_xiaoben_check = com.almevel.template.R.id.share_xiaoben_check;
        public static final int share_xiaoben_parent = com.almevel.template.R.id.share_xiaoben_parent;
        public static final int structure_c_num_tv = com.almevel.template.R.id.structure_c_num_tv;
        public static final int structure_c_root_layout = com.almevel.template.R.id.structure_c_root_layout;
        public static final int structure_c_type_tv = com.almevel.template.R.id.structure_c_type_tv;
        public static final int structure_set_add_tv = com.almevel.template.R.id.structure_set_add_tv;
        public static final int structure_set_lv = com.almevel.template.R.id.structure_set_lv;
        public static final int structure_set_save_tv = com.almevel.template.R.id.structure_set_save_tv;
        public static final int struture_title_layout = com.almevel.template.R.id.struture_title_layout;
        public static final int struture_title_tv = com.almevel.template.R.id.struture_title_tv;
        public static final int submit_btn = com.almevel.template.R.id.submit_btn;
        public static final int swipeToLoadLayout = com.almevel.template.R.id.swipeToLoadLayout;
        public static final int swipe_target = com.almevel.template.R.id.swipe_target;
        public static final int tea_ex_chatper_view = com.almevel.template.R.id.tea_ex_chatper_view;
        public static final int tea_ex_difficult_pop = com.almevel.template.R.id.tea_ex_difficult_pop;
        public static final int tea_ex_from_pop = com.almevel.template.R.id.tea_ex_from_pop;
        public static final int tea_ex_point_view = com.almevel.template.R.id.tea_ex_point_view;
        public static final int tea_ex_select_tv = com.almevel.template.R.id.tea_ex_select_tv;
        public static final int tea_ex_type_pop = com.almevel.template.R.id.tea_ex_type_pop;
        public static final int text_answer_delete_img = com.almevel.template.R.id.text_answer_delete_img;
        public static final int text_answer_tv = com.almevel.template.R.id.text_answer_tv;
        public static final int tv_issubjective = com.almevel.template.R.id.tv_issubjective;
        public static final int type_layout = com.almevel.template.R.id.type_layout;
    }

    public static final class Layout {

        private Layout() {
        }

        public static final int activity_question_group_detail_list = com.almevel.template.R.layout.activity_question_group_detail_list;
        public static final int activity_question_mine_filter = com.almevel.template.R.layout.activity_question_mine_filter;
        public static final int item_consolidate_test = com.almevel.template.R.layout.item_consolidate_test;
        public static final int item_exercises_choose_view = com.almevel.template.R.layout.item_exercises_choose_view;
        public static final int item_exercises_type_layout = com.almevel.template.R.layout.item_exercises_type_layout;
    }

    public static final class Layout2 {

        private Layout2() {
        }

        public static final int activity_preview_exercises = com.almevel.template.R.layout.activity_preview_exercises;
        public static final int activity_question_basket_structure_setting = com.almevel.template.R.layout.activity_question_basket_structure_setting;
        public static final int activity_question_card_add = com.almevel.template.R.layout.activity_question_card_add;
        public static final int activity_question_card_add_answer = com.almevel.template.R.layout.activity_question_card_add_answer;
        public static final int activity_question_card_add_question = com.almevel.template.R.layout.activity_question_card_add_question;
        public static final int activity_question_card_save = com.almevel.template.R.layout.activity_question_card_save;
        public static final int activity_question_card_structure_setting = com.almevel.template.R.layout.activity_question_card_structure_setting;
        public static final int activity_question_selected_period = com.almevel.template.R.layout.activity_question_selected_period;
        public static final int activity_task_create_exercises_list = com.almevel.template.R.layout.activity_task_create_exercises_list;
        public static final int activity_tea_error_correction = com.almevel.template.R.layout.activity_tea_error_correction;
        public static final int dialog_edit_question_name = com.almevel.template.R.layout.dialog_edit_question_name;
        public static final int dialog_question_share = com.almevel.template.R.layout.dialog_question_share;
        public static final int fragment_tea_create_ex_from_dir = com.almevel.template.R.layout.fragment_tea_create_ex_from_dir;
        public static final int item_gonggu_title_layout = com.almevel.template.R.layout.item_gonggu_title_layout;
        public static final int item_question_struture_c_layout = com.almevel.template.R.layout.item_question_struture_c_layout;
        public static final int layout_card_blanks_layout = com.almevel.template.R.layout.layout_card_blanks_layout;
        public static final int layout_card_blanks_layout_child = com.almevel.template.R.layout.layout_card_blanks_layout_child;
        public static final int layout_card_choose_layout = com.almevel.template.R.layout.layout_card_choose_layout;
        public static final int layout_card_group_answer_child_item = com.almevel.template.R.layout.layout_card_group_answer_child_item;
        public static final int layout_card_group_answer_child_text_answer = com.almevel.template.R.layout.layout_card_group_answer_child_text_answer;
        public static final int layout_card_group_answer_item = com.almevel.template.R.layout.layout_card_group_answer_item;
        public static final int layout_card_subjective_answer = com.almevel.template.R.layout.layout_card_subjective_answer;
        public static final int layout_complex_listview = com.almevel.template.R.layout.layout_complex_listview;
        public static final int modul_main_questiion = com.almevel.template.R.layout.modul_main_questiion;
        public static final int module_question_selectfilter = com.almevel.template.R.layout.module_question_selectfilter;
        public static final int popup_group_edit_bottom_layout = com.almevel.template.R.layout.popup_group_edit_bottom_layout;
        public static final int popup_selected_scope_layout = com.almevel.template.R.layout.popup_selected_scope_layout;
        public static final int popup_test_basket_layout = com.almevel.template.R.layout.popup_test_basket_layout;
        public static final int popup_test_basket_layout_item = com.almevel.template.R.layout.popup_test_basket_layout_item;
    }

    public static final class Strings {

        private Strings() {
        }

        public static final int error_correction_text_number = com.almevel.template.R.string.error_correction_text_number;
        public static final int exercise_choose_count = com.almevel.template.R.string.exercise_choose_count;
        public static final int preview_exercises_activity_titile_text = com.almevel.template.R.string.preview_exercises_activity_titile_text;
    }

    public static final class Style {

        private Style() {
        }

        public static final int ActionSheetDialogStyle = com.almevel.template.R.style.ActionSheetDialogStyle;
        public static final int dialogActivity = com.almevel.template.R.style.dialogActivity;
        public static final int dialogstyle = com.almevel.template.R.style.dialogstyle;
        public static final int mypopwindow_anim_style = com.almevel.template.R.style.mypopwindow_anim_style;
    }

    public static final class color {

        private color() {
        }

        public static final int transparent = com.almevel.template.R.color.transparent;
    }

    public static final class drawable {

        private drawable() {
        }

        public static final int icon_text = com.almevel.template.R.drawable.icon_text;
    }

    public static final class id {

        private id() {
        }

        public static final int basket_img = com.almevel.template.R.id.basket_img;
        public static final int chapter_lv = com.almevel.template.R.id.chapter_lv;
        public static final int collect_qustion_count_tv = com.almevel.template.R.id.collect_qustion_count_tv;
        public static final int collect_qustion_group_count_tv = com.almevel.template.R.id.collect_qustion_group_count_tv;
        public static final int collect_qustion_group_layout = com.almevel.template.R.id.collect_qustion_group_layout;
        public static final int collect_qustion_layout = com.almevel.template.R.id.collect_qustion_layout;
        public static final int create_qustion_group_layout = com.almevel.template.R.id.create_qustion_group_layout;
        public static final int create_qustion_layout = com.almevel.template.R.id.create_qustion_layout;
        public static final int empty = com.almevel.template.R.id.empty;
        public static final int empty_tv = com.almevel.template.R.id.empty_tv;
        public static final int empty_view = com.almevel.template.R.id.empty_view;
        public static final int go_basket_btn = com.almevel.template.R.id.go_basket_btn;
        public static final int left_cancel_tv = com.almevel.template.R.id.left_cancel_tv;
        public static final int main_tabs = com.almevel.template.R.id.main_tabs;
        public static final int main_viewpager1 = com.almevel.template.R.id.main_viewpager1;
        public static final int menu_back = com.almevel.template.R.id.menu_back;
        public static final int period_gv = com.almevel.template.R.id.period_gv;
        public static final int period_listview1 = com.almevel.template.R.id.period_listview1;
        public static final int period_listview2 = com.almevel.template.R.id.period_listview2;
        public static final int point_listview = com.almevel.template.R.id.point_listview;
        public static final int record_create_quetison_count_tv = com.almevel.template.R.id.record_create_quetison_count_tv;
        public static final int record_create_quetison_group_count_tv = com.almevel.template.R.id.record_create_quetison_group_count_tv;
        public static final int res_move_cancel = com.almevel.template.R.id.res_move_cancel;
        public static final int res_move_content_layout = com.almevel.template.R.id.res_move_content_layout;
        public static final int res_move_location_dir_view = com.almevel.template.R.id.res_move_location_dir_view;
        public static final int res_move_submit = com.almevel.template.R.id.res_move_submit;
        public static final int select_book_layout = com.almevel.template.R.id.select_book_layout;
        public static final int select_book_tv = com.almevel.template.R.id.select_book_tv;
        public static final int select_chapter_tv = com.almevel.template.R.id.select_chapter_tv;
        public static final int select_other_book_lv = com.almevel.template.R.id.select_other_book_lv;
        public static final int select_other_book_material_tv = com.almevel.template.R.id.select_other_book_material_tv;
        public static final int select_other_book_period_tv = com.almevel.template.R.id.select_other_book_period_tv;
        public static final int select_other_book_subject_tv = com.almevel.template.R.id.select_other_book_subject_tv;
        public static final int select_point_tv = com.almevel.template.R.id.select_point_tv;
        public static final int select_subject_tv = com.almevel.template.R.id.select_subject_tv;
        public static final int selected_book_layout = com.almevel.template.R.id.selected_book_layout;
        public static final int selected_subject_layout = com.almevel.template.R.id.selected_subject_layout;
        public static final int share_qustion_count_tv = com.almevel.template.R.id.share_qustion_count_tv;
        public static final int share_qustion_group_count_tv = com.almevel.template.R.id.share_qustion_group_count_tv;
        public static final int share_qustion_group_layout = com.almevel.template.R.id.share_qustion_group_layout;
        public static final int share_qustion_layout = com.almevel.template.R.id.share_qustion_layout;
        public static final int tea_create_ex_listview = com.almevel.template.R.id.tea_create_ex_listview;
        public static final int test_basket_bottom_layout = com.almevel.template.R.id.test_basket_bottom_layout;
        public static final int test_basket_num_layout = com.almevel.template.R.id.test_basket_num_layout;
        public static final int test_basket_num_tv = com.almevel.template.R.id.test_basket_num_tv;
        public static final int textbtn = com.almevel.template.R.id.textbtn;
        public static final int title_fl = com.almevel.template.R.id.title_fl;
    }

    public static final class layout {

        private layout() {
        }

        public static final int activity_question_my_record = com.almevel.template.R.layout.activity_question_my_record;
        public static final int activity_question_selected_chapter = com.almevel.template.R.layout.activity_question_selected_chapter;
        public static final int activity_question_selected_other_book = com.almevel.template.R.layout.activity_question_selected_other_book;
        public static final int activity_tea_create_exercises = com.almevel.template.R.layout.activity_tea_create_exercises;
        public static final int activity_tea_create_exercises_list = com.almevel.template.R.layout.activity_tea_create_exercises_list;
    }

    public static final class layout2 {

        private layout2() {
        }

        public static final int activity_quesion_move = com.almevel.template.R.layout.activity_quesion_move;
        public static final int activity_question_mine_selected_point_and_chapter = com.almevel.template.R.layout.activity_question_mine_selected_point_and_chapter;
    }

    public static final class style {

        private style() {
        }

        public static final int MyDialogStyleTop = com.almevel.template.R.style.MyDialogStyleTop;
        public static final int mypopwindow_anim_style = com.almevel.template.R.style.mypopwindow_anim_style;
    }
}
