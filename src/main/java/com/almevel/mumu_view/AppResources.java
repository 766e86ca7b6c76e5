package com.almevel.mumu_view;

/**
 * R 的别名: 代码按类型分组引用的资源 id, 都是 com.almevel.template.R 里同名的资源 (编译期常量, switch/case 可用).
 */
public final class AppResources {

    private AppResources() {
    }

    public static final class ArrayResources {

        private ArrayResources() {
        }

        public static final int subjectIcons = com.almevel.template.R.array.subjectIcons;
        public static final int subjectNames = com.almevel.template.R.array.subjectNames;
    }

    public static final class Color {

        private Color() {
        }

        public static final int gray_99 = com.almevel.template.R.color.gray_99;
        public static final int maincolor = com.almevel.template.R.color.maincolor;
    }

    public static final class Color2 {

        private Color2() {
        }

        public static final int maincolor = com.almevel.template.R.color.maincolor;
        public static final int modul_class_task_answer_card_no_correct_textcolor = com.almevel.template.R.color.modul_class_task_answer_card_no_correct_textcolor;
        public static final int modul_main_yellow = com.almevel.template.R.color.modul_main_yellow;
        public static final int white = com.almevel.template.R.color.white;
        public static final int wrong_color = com.almevel.template.R.color.wrong_color;
    }

    public static final class Drawable2 {

        private Drawable2() {
        }

        public static final int classification_choice_bg = com.almevel.template.R.drawable.classification_choice_bg;
        public static final int classification_item_bg = com.almevel.template.R.drawable.classification_item_bg;
        public static final int classification_item_grey_bg = com.almevel.template.R.drawable.classification_item_grey_bg;
        public static final int classification_right_item_bg = com.almevel.template.R.drawable.classification_right_item_bg;
        public static final int classification_wrong_item_bg = com.almevel.template.R.drawable.classification_wrong_item_bg;
        public static final int icon_dialog_student_task_finished = com.almevel.template.R.drawable.icon_dialog_student_task_finished;
        public static final int icon_dialog_student_task_nofinish = com.almevel.template.R.drawable.icon_dialog_student_task_nofinish;
        public static final int icon_test_basket_card = com.almevel.template.R.drawable.icon_test_basket_card;
        public static final int icon_test_basket_chapter = com.almevel.template.R.drawable.icon_test_basket_chapter;
        public static final int icon_test_basket_point = com.almevel.template.R.drawable.icon_test_basket_point;
        public static final int icon_test_basket_record = com.almevel.template.R.drawable.icon_test_basket_record;
        public static final int modul_class_task_answer_error = com.almevel.template.R.drawable.modul_class_task_answer_error;
        public static final int modul_class_task_answer_rigth = com.almevel.template.R.drawable.modul_class_task_answer_rigth;
        public static final int modul_class_task_answer_rigth_error = com.almevel.template.R.drawable.modul_class_task_answer_rigth_error;
        public static final int modul_class_task_select_chackbox_button = com.almevel.template.R.drawable.modul_class_task_select_chackbox_button;
        public static final int modul_mumu_task_subject_deafult = com.almevel.template.R.drawable.modul_mumu_task_subject_deafult;
        public static final int shape_photo_tag_nomal = com.almevel.template.R.drawable.shape_photo_tag_nomal;
        public static final int shape_photo_tag_select = com.almevel.template.R.drawable.shape_photo_tag_select;
    }

    public static final class Id {

        private Id() {
        }

        public static final int answer_YesOrNo = com.almevel.template.R.id.answer_YesOrNo;
        public static final int answer_content = com.almevel.template.R.id.answer_content;
        public static final int answer_layout = com.almevel.template.R.id.answer_layout;
        public static final int answer_my = com.almevel.template.R.id.answer_my;
        public static final int answer_right = com.almevel.template.R.id.answer_right;
        public static final int attach_layout = com.almevel.template.R.id.attach_layout;
        public static final int bottom_layout = com.almevel.template.R.id.bottom_layout;
        public static final int choose_exercises_score = com.almevel.template.R.id.choose_exercises_score;
        public static final int choose_exercises_score_left = com.almevel.template.R.id.choose_exercises_score_left;
        public static final int classification_choice_listview = com.almevel.template.R.id.classification_choice_listview;
        public static final int classification_choice_name_tv = com.almevel.template.R.id.classification_choice_name_tv;
        public static final int classification_choice_size_tv = com.almevel.template.R.id.classification_choice_size_tv;
        public static final int classification_content_webview = com.almevel.template.R.id.classification_content_webview;
        public static final int classification_root_view = com.almevel.template.R.id.classification_root_view;
        public static final int complex_item_analysis_layout = com.almevel.template.R.id.complex_item_analysis_layout;
        public static final int complex_item_title_tv = com.almevel.template.R.id.complex_item_title_tv;
        public static final int complex_right_Layout = com.almevel.template.R.id.complex_right_Layout;
        public static final int complex_right_answer_tv = com.almevel.template.R.id.complex_right_answer_tv;
        public static final int complex_right_num_tv = com.almevel.template.R.id.complex_right_num_tv;
        public static final int content_gv = com.almevel.template.R.id.content_gv;
        public static final int content_layout = com.almevel.template.R.id.content_layout;
        public static final int content_webview = com.almevel.template.R.id.content_webview;
        public static final int content_write_gv = com.almevel.template.R.id.content_write_gv;
        public static final int delete_answer = com.almevel.template.R.id.delete_answer;
        public static final int drag_layout = com.almevel.template.R.id.drag_layout;
        public static final int exercise_answer_tv = com.almevel.template.R.id.exercise_answer_tv;
        public static final int exercise_bottom_layout = com.almevel.template.R.id.exercise_bottom_layout;
        public static final int exercise_content_webview = com.almevel.template.R.id.exercise_content_webview;
        public static final int exercises_judge_no = com.almevel.template.R.id.exercises_judge_no;
        public static final int exercises_judge_yes = com.almevel.template.R.id.exercises_judge_yes;
        public static final int exercises_score = com.almevel.template.R.id.exercises_score;
        public static final int exercises_score_left = com.almevel.template.R.id.exercises_score_left;
        public static final int help_b_s_btn = com.almevel.template.R.id.help_b_s_btn;
        public static final int imageLayout = com.almevel.template.R.id.imageLayout;
        public static final int imageView_answer = com.almevel.template.R.id.imageView_answer;
        public static final int item_student_task_rate = com.almevel.template.R.id.item_student_task_rate;
        public static final int item_view = com.almevel.template.R.id.item_view;
        public static final int matching_item_content_img = com.almevel.template.R.id.matching_item_content_img;
        public static final int matching_item_content_tv = com.almevel.template.R.id.matching_item_content_tv;
        public static final int matching_item_delete_l_img = com.almevel.template.R.id.matching_item_delete_l_img;
        public static final int matching_item_delete_r_img = com.almevel.template.R.id.matching_item_delete_r_img;
        public static final int middle_layout = com.almevel.template.R.id.middle_layout;
        public static final int modul_class_task_exer_bottom_picture_img = com.almevel.template.R.id.modul_class_task_exer_bottom_picture_img;
        public static final int modul_class_task_exer_bottom_voice_img = com.almevel.template.R.id.modul_class_task_exer_bottom_voice_img;
        public static final int modul_class_task_exer_bottom_write = com.almevel.template.R.id.modul_class_task_exer_bottom_write;
        public static final int module_class_record_hour_b1_tv = com.almevel.template.R.id.module_class_record_hour_b1_tv;
        public static final int module_class_record_hour_b2_tv = com.almevel.template.R.id.module_class_record_hour_b2_tv;
        public static final int module_class_record_hour_b3_tv = com.almevel.template.R.id.module_class_record_hour_b3_tv;
        public static final int module_class_record_hour_b4_layout = com.almevel.template.R.id.module_class_record_hour_b4_layout;
        public static final int module_class_record_hour_b4_tv = com.almevel.template.R.id.module_class_record_hour_b4_tv;
        public static final int module_class_record_hour_last_layout = com.almevel.template.R.id.module_class_record_hour_last_layout;
        public static final int module_class_record_hour_name_tv = com.almevel.template.R.id.module_class_record_hour_name_tv;
        public static final int module_class_record_hour_online_count_tv = com.almevel.template.R.id.module_class_record_hour_online_count_tv;
        public static final int module_class_record_hour_online_tv = com.almevel.template.R.id.module_class_record_hour_online_tv;
        public static final int module_class_record_hour_question_count_layout = com.almevel.template.R.id.module_class_record_hour_question_count_layout;
        public static final int module_class_record_hour_questoin_count_tv = com.almevel.template.R.id.module_class_record_hour_questoin_count_tv;
        public static final int module_class_record_hour_questoin_tv = com.almevel.template.R.id.module_class_record_hour_questoin_tv;
        public static final int module_class_record_hour_res_count_tv = com.almevel.template.R.id.module_class_record_hour_res_count_tv;
        public static final int module_class_record_hour_res_tv = com.almevel.template.R.id.module_class_record_hour_res_tv;
        public static final int module_class_record_hour_screen_count_tv = com.almevel.template.R.id.module_class_record_hour_screen_count_tv;
        public static final int module_class_record_hour_screen_tv = com.almevel.template.R.id.module_class_record_hour_screen_tv;
        public static final int module_class_record_hour_task_count_tv = com.almevel.template.R.id.module_class_record_hour_task_count_tv;
        public static final int module_class_record_hour_task_tv = com.almevel.template.R.id.module_class_record_hour_task_tv;
        public static final int module_class_record_hour_time_tv = com.almevel.template.R.id.module_class_record_hour_time_tv;
        public static final int myAnswerLayout = com.almevel.template.R.id.myAnswerLayout;
        public static final int my_answer_layout = com.almevel.template.R.id.my_answer_layout;
        public static final int my_answer_tv = com.almevel.template.R.id.my_answer_tv;
        public static final int no_answer_tv = com.almevel.template.R.id.no_answer_tv;
        public static final int number = com.almevel.template.R.id.number;
        public static final int p_attach_layout = com.almevel.template.R.id.p_attach_layout;
        public static final int p_content_layout = com.almevel.template.R.id.p_content_layout;
        public static final int point_tv = com.almevel.template.R.id.point_tv;
        public static final int rightAnswerLayout = com.almevel.template.R.id.rightAnswerLayout;
        public static final int right_layout = com.almevel.template.R.id.right_layout;
        public static final int right_view_layout = com.almevel.template.R.id.right_view_layout;
        public static final int right_view_name_tv = com.almevel.template.R.id.right_view_name_tv;
        public static final int right_view_num_tv = com.almevel.template.R.id.right_view_num_tv;
        public static final int root_view = com.almevel.template.R.id.root_view;
        public static final int screen_img = com.almevel.template.R.id.screen_img;
        public static final int select_checkbox = com.almevel.template.R.id.select_checkbox;
        public static final int select_layout = com.almevel.template.R.id.select_layout;
        public static final int studentChoose_layout = com.almevel.template.R.id.studentChoose_layout;
        public static final int student_task_subject_detail_chapter_tv = com.almevel.template.R.id.student_task_subject_detail_chapter_tv;
        public static final int student_task_subject_detail_count_tv = com.almevel.template.R.id.student_task_subject_detail_count_tv;
        public static final int student_task_subject_detail_jzrq_tv = com.almevel.template.R.id.student_task_subject_detail_jzrq_tv;
        public static final int student_task_subject_detail_name_tv = com.almevel.template.R.id.student_task_subject_detail_name_tv;
        public static final int student_task_subject_detail_requirement_tv = com.almevel.template.R.id.student_task_subject_detail_requirement_tv;
        public static final int student_task_subject_detail_res_count_tv = com.almevel.template.R.id.student_task_subject_detail_res_count_tv;
        public static final int student_task_subject_detail_state_tv = com.almevel.template.R.id.student_task_subject_detail_state_tv;
        public static final int student_task_subject_detail_subect_img = com.almevel.template.R.id.student_task_subject_detail_subect_img;
        public static final int student_task_subject_detail_teacher_tv = com.almevel.template.R.id.student_task_subject_detail_teacher_tv;
        public static final int student_task_subject_stop_tv = com.almevel.template.R.id.student_task_subject_stop_tv;
        public static final int student_task_type_name_tv = com.almevel.template.R.id.student_task_type_name_tv;
        public static final int sub_exercise_content_webview = com.almevel.template.R.id.sub_exercise_content_webview;
        public static final int subexer_layout = com.almevel.template.R.id.subexer_layout;
        public static final int subjective_exercises_score = com.almevel.template.R.id.subjective_exercises_score;
        public static final int top_layout = com.almevel.template.R.id.top_layout;
        public static final int tv_issubjective = com.almevel.template.R.id.tv_issubjective;
        public static final int wrong_remark_cancel_btn = com.almevel.template.R.id.wrong_remark_cancel_btn;
        public static final int wrong_remark_close_img = com.almevel.template.R.id.wrong_remark_close_img;
        public static final int wrong_remark_et = com.almevel.template.R.id.wrong_remark_et;
        public static final int wrong_remark_num_tv = com.almevel.template.R.id.wrong_remark_num_tv;
        public static final int wrong_remark_sure_btn = com.almevel.template.R.id.wrong_remark_sure_btn;
        public static final int wrong_remark_title_tv = com.almevel.template.R.id.wrong_remark_title_tv;
        public static final int xc_tv = com.almevel.template.R.id.xc_tv;
        public static final int yesOrNo_Layout = com.almevel.template.R.id.yesOrNo_Layout;
    }

    public static final class Layout2 {

        private Layout2() {
        }

        public static final int classification_choice_item_layout = com.almevel.template.R.layout.classification_choice_item_layout;
        public static final int classification_choice_layout = com.almevel.template.R.layout.classification_choice_layout;
        public static final int classification_right_item_view = com.almevel.template.R.layout.classification_right_item_view;
        public static final int complex_view = com.almevel.template.R.layout.complex_view;
        public static final int dialog_edit_wrong_remark = com.almevel.template.R.layout.dialog_edit_wrong_remark;
        public static final int item_exercises_choose_view = com.almevel.template.R.layout.item_exercises_choose_view;
        public static final int item_modul_student_task_exercises_choose_view = com.almevel.template.R.layout.item_modul_student_task_exercises_choose_view;
        public static final int item_modul_student_task_subjective_answer = com.almevel.template.R.layout.item_modul_student_task_subjective_answer;
        public static final int item_modul_task_student_exercises_blanks_view = com.almevel.template.R.layout.item_modul_task_student_exercises_blanks_view;
        public static final int item_student_task_list_content = com.almevel.template.R.layout.item_student_task_list_content;
        public static final int layout_blank_answer = com.almevel.template.R.layout.layout_blank_answer;
        public static final int layout_modul_student_task_exercise_choose_view = com.almevel.template.R.layout.layout_modul_student_task_exercise_choose_view;
        public static final int layout_modul_student_task_exercise_classificaiton_view = com.almevel.template.R.layout.layout_modul_student_task_exercise_classificaiton_view;
        public static final int layout_modul_student_task_exercise_complex_view = com.almevel.template.R.layout.layout_modul_student_task_exercise_complex_view;
        public static final int layout_modul_student_task_exercise_judge_view = com.almevel.template.R.layout.layout_modul_student_task_exercise_judge_view;
        public static final int layout_modul_student_task_exercise_matching_view = com.almevel.template.R.layout.layout_modul_student_task_exercise_matching_view;
        public static final int layout_modul_student_task_exercise_subjective_view = com.almevel.template.R.layout.layout_modul_student_task_exercise_subjective_view;
        public static final int layout_modul_task_class_blank_answer = com.almevel.template.R.layout.layout_modul_task_class_blank_answer;
        public static final int layout_module_student_task_exercise_blanks_view = com.almevel.template.R.layout.layout_module_student_task_exercise_blanks_view;
        public static final int layout_quesiton_complex_item = com.almevel.template.R.layout.layout_quesiton_complex_item;
        public static final int layout_quesiton_complex_right = com.almevel.template.R.layout.layout_quesiton_complex_right;
        public static final int layout_record_detail_top = com.almevel.template.R.layout.layout_record_detail_top;
        public static final int matching_item_layout = com.almevel.template.R.layout.matching_item_layout;
        public static final int matching_right_view = com.almevel.template.R.layout.matching_right_view;
    }

    public static final class String2 {

        private String2() {
        }

        public static final int exercises_score_text = com.almevel.template.R.string.exercises_score_text;
    }

    public static final class Style {

        private Style() {
        }

        public static final int dialogActivity = com.almevel.template.R.style.dialogActivity;
    }

    public static final class id {

        private id() {
        }

        public static final int answer_YesOrNo = com.almevel.template.R.id.answer_YesOrNo;
        public static final int answer_layout = com.almevel.template.R.id.answer_layout;
        public static final int answer_my = com.almevel.template.R.id.answer_my;
        public static final int attach_layout = com.almevel.template.R.id.attach_layout;
        public static final int blanks_exercises_score = com.almevel.template.R.id.blanks_exercises_score;
        public static final int bottom_layout = com.almevel.template.R.id.bottom_layout;
        public static final int choose_exercises_score_left = com.almevel.template.R.id.choose_exercises_score_left;
        public static final int content_webview = com.almevel.template.R.id.content_webview;
        public static final int drag_layout = com.almevel.template.R.id.drag_layout;
        public static final int editLayout = com.almevel.template.R.id.editLayout;
        public static final int editText = com.almevel.template.R.id.editText;
        public static final int help_b_s_btn = com.almevel.template.R.id.help_b_s_btn;
        public static final int myAnswerLayout = com.almevel.template.R.id.myAnswerLayout;
        public static final int number = com.almevel.template.R.id.number;
        public static final int p_attach_layout = com.almevel.template.R.id.p_attach_layout;
        public static final int p_content_layout = com.almevel.template.R.id.p_content_layout;
        public static final int rightAnswerLayout = com.almevel.template.R.id.rightAnswerLayout;
        public static final int right_layout = com.almevel.template.R.id.right_layout;
        public static final int root_view = com.almevel.template.R.id.root_view;
        public static final int studentChoose_layout = com.almevel.template.R.id.studentChoose_layout;
        public static final int yesOrNo_Layout = com.almevel.template.R.id.yesOrNo_Layout;
    }
}
