package com.almevel.mumu.student.task;

/**
 * R 的别名: 代码按类型分组引用的资源 id, 都是 com.almevel.template.R 里同名的资源 (编译期常量, switch/case 可用).
 */
public final class ResourceIds {

    private ResourceIds() {
    }

    public static final class color {

        private color() {
        }

        public static final int gray_f5 = com.almevel.template.R.color.gray_f5;
        public static final int light_gray2 = com.almevel.template.R.color.light_gray2;
        public static final int maincolor = com.almevel.template.R.color.maincolor;
        public static final int modul_class_task_answer_card_answer_color = com.almevel.template.R.color.modul_class_task_answer_card_answer_color;
        public static final int modul_class_task_answer_card_half_textcolor = com.almevel.template.R.color.modul_class_task_answer_card_half_textcolor;
        public static final int modul_class_task_answer_card_no_correct_textcolor = com.almevel.template.R.color.modul_class_task_answer_card_no_correct_textcolor;
        public static final int modul_class_task_answer_card_right_textcolor = com.almevel.template.R.color.modul_class_task_answer_card_right_textcolor;
        public static final int modul_class_task_answer_card_wrong_textcolor = com.almevel.template.R.color.modul_class_task_answer_card_wrong_textcolor;
        public static final int modul_main_yellow = com.almevel.template.R.color.modul_main_yellow;
        public static final int white = com.almevel.template.R.color.white;
        public static final int wrong_color = com.almevel.template.R.color.wrong_color;
    }

    public static final class dimen {

        private dimen() {
        }

        public static final int student_task_res_height = com.almevel.template.R.dimen.student_task_res_height;
    }

    public static final class drawable {

        private drawable() {
        }

        public static final int default_img = com.almevel.template.R.drawable.default_img;
        public static final int icon_dialog_student_task_nofinish = com.almevel.template.R.drawable.icon_dialog_student_task_nofinish;
        public static final int icon_self_upload_done = com.almevel.template.R.drawable.icon_self_upload_done;
        public static final int icon_self_upload_fial = com.almevel.template.R.drawable.icon_self_upload_fial;
        public static final int icon_self_upload_succ = com.almevel.template.R.drawable.icon_self_upload_succ;
        public static final int modul_class_task_content_title_state_1 = com.almevel.template.R.drawable.modul_class_task_content_title_state_1;
        public static final int modul_class_task_content_title_state_2 = com.almevel.template.R.drawable.modul_class_task_content_title_state_2;
        public static final int modul_class_task_content_title_state_3 = com.almevel.template.R.drawable.modul_class_task_content_title_state_3;
        public static final int modul_class_task_content_title_state_4 = com.almevel.template.R.drawable.modul_class_task_content_title_state_4;
        public static final int modul_class_task_enlarge_icon = com.almevel.template.R.drawable.modul_class_task_enlarge_icon;
        public static final int modul_class_task_res_study_bg = com.almevel.template.R.drawable.modul_class_task_res_study_bg;
        public static final int modul_class_task_res_studyed_bg = com.almevel.template.R.drawable.modul_class_task_res_studyed_bg;
        public static final int modul_class_task_shrink_icon = com.almevel.template.R.drawable.modul_class_task_shrink_icon;
        public static final int modul_student_task_answer_card_stem_answer_circle = com.almevel.template.R.drawable.modul_student_task_answer_card_stem_answer_circle;
        public static final int modul_student_task_answer_card_stem_answered_circle = com.almevel.template.R.drawable.modul_student_task_answer_card_stem_answered_circle;
        public static final int modul_student_task_answer_card_stem_half_circle = com.almevel.template.R.drawable.modul_student_task_answer_card_stem_half_circle;
        public static final int modul_student_task_answer_card_stem_no_correct_circle = com.almevel.template.R.drawable.modul_student_task_answer_card_stem_no_correct_circle;
        public static final int modul_student_task_answer_card_stem_right_circle = com.almevel.template.R.drawable.modul_student_task_answer_card_stem_right_circle;
        public static final int modul_student_task_answer_card_stem_wrong_circle = com.almevel.template.R.drawable.modul_student_task_answer_card_stem_wrong_circle;
        public static final int modul_student_task_res_item_shape_gray = com.almevel.template.R.drawable.modul_student_task_res_item_shape_gray;
        public static final int modul_student_task_res_item_shape_gray_p = com.almevel.template.R.drawable.modul_student_task_res_item_shape_gray_p;
        public static final int shape_photo_tag_nomal = com.almevel.template.R.drawable.shape_photo_tag_nomal;
        public static final int shape_photo_tag_select = com.almevel.template.R.drawable.shape_photo_tag_select;
        public static final int student_self_study_item_bottom_blue_bg = com.almevel.template.R.drawable.student_self_study_item_bottom_blue_bg;
        public static final int student_self_study_item_bottom_grey_bg = com.almevel.template.R.drawable.student_self_study_item_bottom_grey_bg;
        public static final int student_self_study_item_bottom_yellow_bg = com.almevel.template.R.drawable.student_self_study_item_bottom_yellow_bg;
        public static final int student_task_blue_shape = com.almevel.template.R.drawable.student_task_blue_shape;
        public static final int student_task_gray_shape = com.almevel.template.R.drawable.student_task_gray_shape;
    }

    public static final class id {

        private id() {
        }

        public static final int btn_content_layout = com.almevel.template.R.id.btn_content_layout;
        public static final int btn_improve = com.almevel.template.R.id.btn_improve;
        public static final int btn_improve_ll = com.almevel.template.R.id.btn_improve_ll;
        public static final int cardView = com.almevel.template.R.id.cardView;
        public static final int card_objective_blanks_done_item_content_tv = com.almevel.template.R.id.card_objective_blanks_done_item_content_tv;
        public static final int card_objective_blanks_done_item_num_tv = com.almevel.template.R.id.card_objective_blanks_done_item_num_tv;
        public static final int card_objective_blanks_item_et = com.almevel.template.R.id.card_objective_blanks_item_et;
        public static final int card_objective_blanks_item_num_tv = com.almevel.template.R.id.card_objective_blanks_item_num_tv;
        public static final int card_objective_choice_item_num_tv = com.almevel.template.R.id.card_objective_choice_item_num_tv;
        public static final int card_objective_choice_item_score_tv = com.almevel.template.R.id.card_objective_choice_item_score_tv;
        public static final int card_objective_choice_item_student_score_left_tv = com.almevel.template.R.id.card_objective_choice_item_student_score_left_tv;
        public static final int card_objective_choice_item_student_score_right_tv = com.almevel.template.R.id.card_objective_choice_item_student_score_right_tv;
        public static final int card_objective_choice_item_type_tv = com.almevel.template.R.id.card_objective_choice_item_type_tv;
        public static final int card_objective_item_answer_layout = com.almevel.template.R.id.card_objective_item_answer_layout;
        public static final int card_objective_item_answer_mine_layout = com.almevel.template.R.id.card_objective_item_answer_mine_layout;
        public static final int card_objective_item_answer_right_layout = com.almevel.template.R.id.card_objective_item_answer_right_layout;
        public static final int card_objective_item_option_layout = com.almevel.template.R.id.card_objective_item_option_layout;
        public static final int card_objective_item_option_tv = com.almevel.template.R.id.card_objective_item_option_tv;
        public static final int card_subjective_item_bottom_layout = com.almevel.template.R.id.card_subjective_item_bottom_layout;
        public static final int delete_answer = com.almevel.template.R.id.delete_answer;
        public static final int detail_score_bottom = com.almevel.template.R.id.detail_score_bottom;
        public static final int detail_score_img = com.almevel.template.R.id.detail_score_img;
        public static final int detail_score_layout = com.almevel.template.R.id.detail_score_layout;
        public static final int detail_time_bottom = com.almevel.template.R.id.detail_time_bottom;
        public static final int detail_time_top = com.almevel.template.R.id.detail_time_top;
        public static final int dialog_alert_stu_select_check_box = com.almevel.template.R.id.dialog_alert_stu_select_check_box;
        public static final int dialog_alert_stu_select_ll = com.almevel.template.R.id.dialog_alert_stu_select_ll;
        public static final int dialog_alert_stu_yes = com.almevel.template.R.id.dialog_alert_stu_yes;
        public static final int empty = com.almevel.template.R.id.empty;
        public static final int empty_tv = com.almevel.template.R.id.empty_tv;
        public static final int error_subject_tv = com.almevel.template.R.id.error_subject_tv;
        public static final int exr_middle_layout = com.almevel.template.R.id.exr_middle_layout;
        public static final int exr_right_layout = com.almevel.template.R.id.exr_right_layout;
        public static final int imageView_answer = com.almevel.template.R.id.imageView_answer;
        public static final int item_layout = com.almevel.template.R.id.item_layout;
        public static final int lv_knowledge = com.almevel.template.R.id.lv_knowledge;
        public static final int mListView = com.almevel.template.R.id.mListView;
        public static final int menu_back = com.almevel.template.R.id.menu_back;
        public static final int modul_class_task_answer_card_exlayout = com.almevel.template.R.id.modul_class_task_answer_card_exlayout;
        public static final int modul_class_task_answer_card_layout = com.almevel.template.R.id.modul_class_task_answer_card_layout;
        public static final int modul_class_task_answer_card_stem_content_item_gridview = com.almevel.template.R.id.modul_class_task_answer_card_stem_content_item_gridview;
        public static final int modul_class_task_answer_card_stem_content_item_tv = com.almevel.template.R.id.modul_class_task_answer_card_stem_content_item_tv;
        public static final int modul_class_task_answer_card_stem_item_tv = com.almevel.template.R.id.modul_class_task_answer_card_stem_item_tv;
        public static final int modul_class_task_answer_card_stem_num_item_tv = com.almevel.template.R.id.modul_class_task_answer_card_stem_num_item_tv;
        public static final int modul_class_task_answer_card_top_layout = com.almevel.template.R.id.modul_class_task_answer_card_top_layout;
        public static final int modul_class_task_content_study_time_tv = com.almevel.template.R.id.modul_class_task_content_study_time_tv;
        public static final int modul_class_task_content_title_back_layout = com.almevel.template.R.id.modul_class_task_content_title_back_layout;
        public static final int modul_class_task_content_title_clock_img = com.almevel.template.R.id.modul_class_task_content_title_clock_img;
        public static final int modul_class_task_content_title_right_layout = com.almevel.template.R.id.modul_class_task_content_title_right_layout;
        public static final int modul_class_task_content_title_right_time_1_layout = com.almevel.template.R.id.modul_class_task_content_title_right_time_1_layout;
        public static final int modul_class_task_content_title_right_time_2_layout = com.almevel.template.R.id.modul_class_task_content_title_right_time_2_layout;
        public static final int modul_class_task_content_title_right_time_layout = com.almevel.template.R.id.modul_class_task_content_title_right_time_layout;
        public static final int modul_class_task_content_title_state_img = com.almevel.template.R.id.modul_class_task_content_title_state_img;
        public static final int modul_class_task_content_title_time_2_tv = com.almevel.template.R.id.modul_class_task_content_title_time_2_tv;
        public static final int modul_class_task_content_title_tv = com.almevel.template.R.id.modul_class_task_content_title_tv;
        public static final int modul_class_task_content_title_type_tv = com.almevel.template.R.id.modul_class_task_content_title_type_tv;
        public static final int modul_class_task_exer_bottom_picture_img = com.almevel.template.R.id.modul_class_task_exer_bottom_picture_img;
        public static final int modul_class_task_exer_bottom_voice_img = com.almevel.template.R.id.modul_class_task_exer_bottom_voice_img;
        public static final int modul_class_task_exer_bottom_write = com.almevel.template.R.id.modul_class_task_exer_bottom_write;
        public static final int modul_class_task_exer_content_layout = com.almevel.template.R.id.modul_class_task_exer_content_layout;
        public static final int modul_class_task_res_bar_layout = com.almevel.template.R.id.modul_class_task_res_bar_layout;
        public static final int modul_class_task_res_bar_tv = com.almevel.template.R.id.modul_class_task_res_bar_tv;
        public static final int modul_class_task_res_bar_view = com.almevel.template.R.id.modul_class_task_res_bar_view;
        public static final int modul_class_task_res_defaut_img = com.almevel.template.R.id.modul_class_task_res_defaut_img;
        public static final int modul_class_task_res_defaut_layout = com.almevel.template.R.id.modul_class_task_res_defaut_layout;
        public static final int modul_class_task_res_defaut_start_img = com.almevel.template.R.id.modul_class_task_res_defaut_start_img;
        public static final int modul_class_task_res_defaut_tv = com.almevel.template.R.id.modul_class_task_res_defaut_tv;
        public static final int modul_class_task_res_img_view = com.almevel.template.R.id.modul_class_task_res_img_view;
        public static final int modul_class_task_res_list_item_img = com.almevel.template.R.id.modul_class_task_res_list_item_img;
        public static final int modul_class_task_res_list_item_name_tv = com.almevel.template.R.id.modul_class_task_res_list_item_name_tv;
        public static final int modul_class_task_res_list_item_state_tv = com.almevel.template.R.id.modul_class_task_res_list_item_state_tv;
        public static final int modul_class_task_res_webview_layout = com.almevel.template.R.id.modul_class_task_res_webview_layout;
        public static final int myVideoPlayer = com.almevel.template.R.id.myVideoPlayer;
        public static final int preview_all_remove_bt = com.almevel.template.R.id.preview_all_remove_bt;
        public static final int preview_mListView = com.almevel.template.R.id.preview_mListView;
        public static final int preview_submit_bt = com.almevel.template.R.id.preview_submit_bt;
        public static final int qestion_card_content_layout = com.almevel.template.R.id.qestion_card_content_layout;
        public static final int res_middle_layout = com.almevel.template.R.id.res_middle_layout;
        public static final int res_right_layout = com.almevel.template.R.id.res_right_layout;
        public static final int select_year_layout = com.almevel.template.R.id.select_year_layout;
        public static final int select_year_tv = com.almevel.template.R.id.select_year_tv;
        public static final int self_exr_condition_top_tv = com.almevel.template.R.id.self_exr_condition_top_tv;
        public static final int self_exr_done_top_tv = com.almevel.template.R.id.self_exr_done_top_tv;
        public static final int self_exr_layout = com.almevel.template.R.id.self_exr_layout;
        public static final int self_res_close_img = com.almevel.template.R.id.self_res_close_img;
        public static final int self_res_condition_top_tv = com.almevel.template.R.id.self_res_condition_top_tv;
        public static final int self_res_done_top_tv = com.almevel.template.R.id.self_res_done_top_tv;
        public static final int self_res_layout = com.almevel.template.R.id.self_res_layout;
        public static final int self_res_top_img = com.almevel.template.R.id.self_res_top_img;
        public static final int self_study_bottom_btn = com.almevel.template.R.id.self_study_bottom_btn;
        public static final int self_study_item_btn = com.almevel.template.R.id.self_study_item_btn;
        public static final int self_study_item_chapter_tv = com.almevel.template.R.id.self_study_item_chapter_tv;
        public static final int self_study_item_name_tv = com.almevel.template.R.id.self_study_item_name_tv;
        public static final int self_study_item_pass_tv = com.almevel.template.R.id.self_study_item_pass_tv;
        public static final int self_study_item_pass_user_layout = com.almevel.template.R.id.self_study_item_pass_user_layout;
        public static final int self_study_record_item_chapter_tv = com.almevel.template.R.id.self_study_record_item_chapter_tv;
        public static final int self_study_record_item_name_tv = com.almevel.template.R.id.self_study_record_item_name_tv;
        public static final int self_study_record_item_pieChart = com.almevel.template.R.id.self_study_record_item_pieChart;
        public static final int self_study_record_item_res_tv = com.almevel.template.R.id.self_study_record_item_res_tv;
        public static final int stu_er_ex_content_ll = com.almevel.template.R.id.stu_er_ex_content_ll;
        public static final int student_canvasview_layout = com.almevel.template.R.id.student_canvasview_layout;
        public static final int student_task_des_content_layout = com.almevel.template.R.id.student_task_des_content_layout;
        public static final int student_task_des_layout = com.almevel.template.R.id.student_task_des_layout;
        public static final int student_task_detail_bottom_layout = com.almevel.template.R.id.student_task_detail_bottom_layout;
        public static final int student_task_detail_canvasview = com.almevel.template.R.id.student_task_detail_canvasview;
        public static final int student_task_detail_canvasview_close_img = com.almevel.template.R.id.student_task_detail_canvasview_close_img;
        public static final int student_task_detail_canvasview_des_tv = com.almevel.template.R.id.student_task_detail_canvasview_des_tv;
        public static final int student_task_detail_canvasview_enlarge_img = com.almevel.template.R.id.student_task_detail_canvasview_enlarge_img;
        public static final int student_task_detail_canvasview_save = com.almevel.template.R.id.student_task_detail_canvasview_save;
        public static final int student_task_detail_canvasview_tv = com.almevel.template.R.id.student_task_detail_canvasview_tv;
        public static final int student_task_detail_chapter_layout = com.almevel.template.R.id.student_task_detail_chapter_layout;
        public static final int student_task_detail_chapter_tv = com.almevel.template.R.id.student_task_detail_chapter_tv;
        public static final int student_task_detail_close_img = com.almevel.template.R.id.student_task_detail_close_img;
        public static final int student_task_detail_com_des = com.almevel.template.R.id.student_task_detail_com_des;
        public static final int student_task_detail_content = com.almevel.template.R.id.student_task_detail_content;
        public static final int student_task_detail_content_layout = com.almevel.template.R.id.student_task_detail_content_layout;
        public static final int student_task_detail_des_close_img = com.almevel.template.R.id.student_task_detail_des_close_img;
        public static final int student_task_detail_des_content_tv = com.almevel.template.R.id.student_task_detail_des_content_tv;
        public static final int student_task_detail_des_tv = com.almevel.template.R.id.student_task_detail_des_tv;
        public static final int student_task_detail_enlarge_img = com.almevel.template.R.id.student_task_detail_enlarge_img;
        public static final int student_task_detail_enlarge_layout = com.almevel.template.R.id.student_task_detail_enlarge_layout;
        public static final int student_task_detail_layout = com.almevel.template.R.id.student_task_detail_layout;
        public static final int student_task_detail_middle_layout = com.almevel.template.R.id.student_task_detail_middle_layout;
        public static final int student_task_detail_name_tv = com.almevel.template.R.id.student_task_detail_name_tv;
        public static final int student_task_detail_no_res_com_des = com.almevel.template.R.id.student_task_detail_no_res_com_des;
        public static final int student_task_detail_pass_info_layout = com.almevel.template.R.id.student_task_detail_pass_info_layout;
        public static final int student_task_detail_pass_info_tv = com.almevel.template.R.id.student_task_detail_pass_info_tv;
        public static final int student_task_detail_qustion_count = com.almevel.template.R.id.student_task_detail_qustion_count;
        public static final int student_task_detail_res = com.almevel.template.R.id.student_task_detail_res;
        public static final int student_task_detail_res_count_tv = com.almevel.template.R.id.student_task_detail_res_count_tv;
        public static final int student_task_detail_res_enlarge_img = com.almevel.template.R.id.student_task_detail_res_enlarge_img;
        public static final int student_task_detail_res_enlarge_layout = com.almevel.template.R.id.student_task_detail_res_enlarge_layout;
        public static final int student_task_detail_res_layout = com.almevel.template.R.id.student_task_detail_res_layout;
        public static final int student_task_detail_res_listview = com.almevel.template.R.id.student_task_detail_res_listview;
        public static final int student_task_detail_res_top_layout = com.almevel.template.R.id.student_task_detail_res_top_layout;
        public static final int student_task_detail_rwd_layout = com.almevel.template.R.id.student_task_detail_rwd_layout;
        public static final int student_task_detail_rwd_tv = com.almevel.template.R.id.student_task_detail_rwd_tv;
        public static final int student_task_detail_scrap_tv = com.almevel.template.R.id.student_task_detail_scrap_tv;
        public static final int student_task_detail_scrollview = com.almevel.template.R.id.student_task_detail_scrollview;
        public static final int student_task_detail_taskname_tv = com.almevel.template.R.id.student_task_detail_taskname_tv;
        public static final int student_task_detail_tm_top_layout = com.almevel.template.R.id.student_task_detail_tm_top_layout;
        public static final int student_task_detail_tm_tv = com.almevel.template.R.id.student_task_detail_tm_tv;
        public static final int student_task_exr_layout = com.almevel.template.R.id.student_task_exr_layout;
        public static final int student_task_list_select_dir = com.almevel.template.R.id.student_task_list_select_dir;
        public static final int student_task_list_state_tv = com.almevel.template.R.id.student_task_list_state_tv;
        public static final int student_task_list_type_tv = com.almevel.template.R.id.student_task_list_type_tv;
        public static final int student_task_list_view = com.almevel.template.R.id.student_task_list_view;
        public static final int student_task_qestion_card_layout = com.almevel.template.R.id.student_task_qestion_card_layout;
        public static final int student_task_qustion_card_close_img = com.almevel.template.R.id.student_task_qustion_card_close_img;
        public static final int student_task_qustion_card_count = com.almevel.template.R.id.student_task_qustion_card_count;
        public static final int student_task_qustion_card_done_tv = com.almevel.template.R.id.student_task_qustion_card_done_tv;
        public static final int student_task_qustion_card_enlarge_img = com.almevel.template.R.id.student_task_qustion_card_enlarge_img;
        public static final int student_task_qustion_card_listview = com.almevel.template.R.id.student_task_qustion_card_listview;
        public static final int student_task_qustion_card_scrap_tv = com.almevel.template.R.id.student_task_qustion_card_scrap_tv;
        public static final int student_task_qustion_card_tm_tv = com.almevel.template.R.id.student_task_qustion_card_tm_tv;
        public static final int student_task_res_big_error_btn = com.almevel.template.R.id.student_task_res_big_error_btn;
        public static final int tab_recyclerView = com.almevel.template.R.id.tab_recyclerView;
        public static final int tagViewPager = com.almevel.template.R.id.tagViewPager;
        public static final int task_res_video_view = com.almevel.template.R.id.task_res_video_view;
        public static final int title = com.almevel.template.R.id.title;
        public static final int title_right_tv = com.almevel.template.R.id.title_right_tv;
        public static final int top_layout = com.almevel.template.R.id.top_layout;
    }

    public static final class layout {

        private layout() {
        }

        public static final int activity_error_exercises = com.almevel.template.R.layout.activity_error_exercises;
        public static final int activity_module_preview_exercises = com.almevel.template.R.layout.activity_module_preview_exercises;
        public static final int activity_student_check_wrong_task = com.almevel.template.R.layout.activity_student_check_wrong_task;
        public static final int activity_student_task_detail = com.almevel.template.R.layout.activity_student_task_detail;
        public static final int activity_student_task_detail_pad = com.almevel.template.R.layout.activity_student_task_detail_pad;
        public static final int activity_student_task_list = com.almevel.template.R.layout.activity_student_task_list;
        public static final int dialog_alert_stu_er_ex_layout = com.almevel.template.R.layout.dialog_alert_stu_er_ex_layout;
        public static final int dialog_student_self_study_done = com.almevel.template.R.layout.dialog_student_self_study_done;
        public static final int fragment_error_exercises = com.almevel.template.R.layout.fragment_error_exercises;
        public static final int fragment_module_analy_know = com.almevel.template.R.layout.fragment_module_analy_know;
        public static final int item_modul_student_task_subjective_answer = com.almevel.template.R.layout.item_modul_student_task_subjective_answer;
        public static final int item_module_gonggu_title_layout = com.almevel.template.R.layout.item_module_gonggu_title_layout;
        public static final int layout_empty_view = com.almevel.template.R.layout.layout_empty_view;
        public static final int layout_modul_student_task_answer_card_stem_content_gridview = com.almevel.template.R.layout.layout_modul_student_task_answer_card_stem_content_gridview;
        public static final int layout_modul_student_task_answer_card_stem_content_gridview_item = com.almevel.template.R.layout.layout_modul_student_task_answer_card_stem_content_gridview_item;
        public static final int layout_modul_student_task_answer_card_stem_list_item = com.almevel.template.R.layout.layout_modul_student_task_answer_card_stem_list_item;
        public static final int layout_modul_student_task_res_item = com.almevel.template.R.layout.layout_modul_student_task_res_item;
        public static final int layout_student_canvasview = com.almevel.template.R.layout.layout_student_canvasview;
        public static final int layout_student_self_study_card_item = com.almevel.template.R.layout.layout_student_self_study_card_item;
        public static final int layout_student_self_study_record_item = com.almevel.template.R.layout.layout_student_self_study_record_item;
        public static final int layout_student_task_des = com.almevel.template.R.layout.layout_student_task_des;
        public static final int layout_student_task_detail_pad_des = com.almevel.template.R.layout.layout_student_task_detail_pad_des;
        public static final int layout_student_task_detail_top_res = com.almevel.template.R.layout.layout_student_task_detail_top_res;
        public static final int layout_student_task_qustion_answer_card_child = com.almevel.template.R.layout.layout_student_task_qustion_answer_card_child;
        public static final int layout_student_task_qustion_answer_card_content = com.almevel.template.R.layout.layout_student_task_qustion_answer_card_content;
        public static final int layout_student_task_qustion_answer_card_list = com.almevel.template.R.layout.layout_student_task_qustion_answer_card_list;
        public static final int layout_student_task_qustion_answer_card_list_blank_done_item = com.almevel.template.R.layout.layout_student_task_qustion_answer_card_list_blank_done_item;
        public static final int layout_student_task_qustion_answer_card_list_blanks_item = com.almevel.template.R.layout.layout_student_task_qustion_answer_card_list_blanks_item;
        public static final int layout_student_task_qustion_answer_card_list_item = com.almevel.template.R.layout.layout_student_task_qustion_answer_card_list_item;
        public static final int layout_student_task_qustion_answer_card_objective = com.almevel.template.R.layout.layout_student_task_qustion_answer_card_objective;
        public static final int layout_student_task_qustion_answer_card_subjective = com.almevel.template.R.layout.layout_student_task_qustion_answer_card_subjective;
    }

    public static final class style {

        private style() {
        }

        public static final int alertDialogTheme = com.almevel.template.R.style.alertDialogTheme;
    }
}
