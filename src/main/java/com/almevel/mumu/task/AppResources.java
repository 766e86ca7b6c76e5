package com.almevel.mumu.task;

/**
 * R 的别名: 代码按类型分组引用的资源 id, 都是 com.almevel.template.R 里同名的资源 (编译期常量, switch/case 可用).
 */
public final class AppResources {

    private AppResources() {
    }

    public static final class Color {

        private Color() {
        }

        public static final int red = com.almevel.template.R.color.red;
    }

    public static final class Color2 {

        private Color2() {
        }

        public static final int black_12 = com.almevel.template.R.color.black_12;
        public static final int gray_99 = com.almevel.template.R.color.gray_99;
        public static final int maincolor = com.almevel.template.R.color.maincolor;
        public static final int statusBarColor = com.almevel.template.R.color.statusBarColor;
        public static final int trans = com.almevel.template.R.color.trans;
    }

    public static final class DimenRes {

        private DimenRes() {
        }

        public static final int size_200dp = com.almevel.template.R.dimen.size_200dp;
    }

    public static final class Drawable {

        private Drawable() {
        }

        public static final int icon_dialog_student_task_finished = com.almevel.template.R.drawable.icon_dialog_student_task_finished;
        public static final int select_task_status_bg = com.almevel.template.R.drawable.select_task_status_bg;
        public static final int select_task_status_piyue = com.almevel.template.R.drawable.select_task_status_piyue;
        public static final int shape_transbutton_red = com.almevel.template.R.drawable.shape_transbutton_red;
    }

    public static final class Drawable2 {

        private Drawable2() {
        }

        public static final int default_img = com.almevel.template.R.drawable.default_img;
        public static final int icon_close_back = com.almevel.template.R.drawable.icon_close_back;
        public static final int icon_finished = com.almevel.template.R.drawable.icon_finished;
        public static final int icon_image_loading = com.almevel.template.R.drawable.icon_image_loading;
        public static final int icon_pause = com.almevel.template.R.drawable.icon_pause;
        public static final int icon_play = com.almevel.template.R.drawable.icon_play;
        public static final int icon_res_type2_deafult = com.almevel.template.R.drawable.icon_res_type2_deafult;
        public static final int icon_res_type2_exl = com.almevel.template.R.drawable.icon_res_type2_exl;
        public static final int icon_res_type2_img = com.almevel.template.R.drawable.icon_res_type2_img;
        public static final int icon_res_type2_mp3 = com.almevel.template.R.drawable.icon_res_type2_mp3;
        public static final int icon_res_type2_mp4 = com.almevel.template.R.drawable.icon_res_type2_mp4;
        public static final int icon_res_type2_pdf = com.almevel.template.R.drawable.icon_res_type2_pdf;
        public static final int icon_res_type2_ppt = com.almevel.template.R.drawable.icon_res_type2_ppt;
        public static final int icon_res_type2_txt = com.almevel.template.R.drawable.icon_res_type2_txt;
        public static final int icon_res_type2_wkj = com.almevel.template.R.drawable.icon_res_type2_wkj;
        public static final int icon_res_type2_word = com.almevel.template.R.drawable.icon_res_type2_word;
        public static final int icon_unfinish = com.almevel.template.R.drawable.icon_unfinish;
        public static final int modul_class_task_res_package_icon = com.almevel.template.R.drawable.modul_class_task_res_package_icon;
        public static final int modul_mumu_task_subject_deafult = com.almevel.template.R.drawable.modul_mumu_task_subject_deafult;
        public static final int mumu_task_select_button_green = com.almevel.template.R.drawable.mumu_task_select_button_green;
        public static final int mumu_task_select_button_orenge = com.almevel.template.R.drawable.mumu_task_select_button_orenge;
        public static final int mumu_task_select_button_red = com.almevel.template.R.drawable.mumu_task_select_button_red;
        public static final int mumu_task_shape_ee6f2d_stroke_r = com.almevel.template.R.drawable.mumu_task_shape_ee6f2d_stroke_r;
        public static final int mumu_task_shape_maincolor_stroke_r = com.almevel.template.R.drawable.mumu_task_shape_maincolor_stroke_r;
        public static final int select_chackbox_button = com.almevel.template.R.drawable.select_chackbox_button;
        public static final int select_chackbox_button_stroke = com.almevel.template.R.drawable.select_chackbox_button_stroke;
        public static final int select_task_status_bg = com.almevel.template.R.drawable.select_task_status_bg;
        public static final int shape_photo_tag_nomal = com.almevel.template.R.drawable.shape_photo_tag_nomal;
        public static final int shape_photo_tag_select = com.almevel.template.R.drawable.shape_photo_tag_select;
    }

    public static final class Id {

        private Id() {
        }

        public static final int tape_pager_seek_bar = com.almevel.template.R.id.tape_pager_seek_bar;
        public static final int tape_pager_stop_iv = com.almevel.template.R.id.tape_pager_stop_iv;
        public static final int time_current_tv = com.almevel.template.R.id.time_current_tv;
        public static final int time_total_tv = com.almevel.template.R.id.time_total_tv;
    }

    public static final class IdRes {

        private IdRes() {
        }

        public static final int answer_blanks_layout = com.almevel.template.R.id.answer_blanks_layout;
        public static final int answer_blanks_layout_parent = com.almevel.template.R.id.answer_blanks_layout_parent;
        public static final int answer_choose_layout = com.almevel.template.R.id.answer_choose_layout;
        public static final int answer_choose_layout_parent = com.almevel.template.R.id.answer_choose_layout_parent;
        public static final int answer_mode_tv = com.almevel.template.R.id.answer_mode_tv;
        public static final int answer_subject_btn_layout = com.almevel.template.R.id.answer_subject_btn_layout;
        public static final int answer_subject_layout = com.almevel.template.R.id.answer_subject_layout;
        public static final int answer_subject_layout_parent = com.almevel.template.R.id.answer_subject_layout_parent;
        public static final int blank_child_count_tv = com.almevel.template.R.id.blank_child_count_tv;
        public static final int blank_child_layout = com.almevel.template.R.id.blank_child_layout;
        public static final int blank_edit = com.almevel.template.R.id.blank_edit;
        public static final int btn_consolidate_remove = com.almevel.template.R.id.btn_consolidate_remove;
        public static final int child_add_tv = com.almevel.template.R.id.child_add_tv;
        public static final int child_delete_tv = com.almevel.template.R.id.child_delete_tv;
        public static final int choose_tv = com.almevel.template.R.id.choose_tv;
        public static final int delete_answer = com.almevel.template.R.id.delete_answer;
        public static final int exercises_number = com.almevel.template.R.id.exercises_number;
        public static final int group_name = com.almevel.template.R.id.group_name;
        public static final int imageView_answer = com.almevel.template.R.id.imageView_answer;
        public static final int img_btn = com.almevel.template.R.id.img_btn;
        public static final int item_down_tv = com.almevel.template.R.id.item_down_tv;
        public static final int item_up_tv = com.almevel.template.R.id.item_up_tv;
        public static final int rename = com.almevel.template.R.id.rename;
        public static final int text_btn = com.almevel.template.R.id.text_btn;
        public static final int tv_issubjective = com.almevel.template.R.id.tv_issubjective;
    }

    public static final class IdRes2 {

        private IdRes2() {
        }

        public static final int action_tv = com.almevel.template.R.id.action_tv;
        public static final int activity_teacher_exercise_add = com.almevel.template.R.id.activity_teacher_exercise_add;
        public static final int blank_check = com.almevel.template.R.id.blank_check;
        public static final int blanks_count_jia_btn = com.almevel.template.R.id.blanks_count_jia_btn;
        public static final int blanks_count_jian_btn = com.almevel.template.R.id.blanks_count_jian_btn;
        public static final int blanks_count_parent = com.almevel.template.R.id.blanks_count_parent;
        public static final int blanks_count_tv = com.almevel.template.R.id.blanks_count_tv;
        public static final int bt_img = com.almevel.template.R.id.bt_img;
        public static final int bt_speech = com.almevel.template.R.id.bt_speech;
        public static final int btn_layout = com.almevel.template.R.id.btn_layout;
        public static final int change_tv = com.almevel.template.R.id.change_tv;
        public static final int chapterNameTv = com.almevel.template.R.id.chapterNameTv;
        public static final int chart_tea_oper = com.almevel.template.R.id.chart_tea_oper;
        public static final int checkbox = com.almevel.template.R.id.checkbox;
        public static final int classListView = com.almevel.template.R.id.classListView;
        public static final int classSpinner = com.almevel.template.R.id.classSpinner;
        public static final int classes = com.almevel.template.R.id.classes;
        public static final int closeTime_layout = com.almevel.template.R.id.closeTime_layout;
        public static final int close_time = com.almevel.template.R.id.close_time;
        public static final int comment_star = com.almevel.template.R.id.comment_star;
        public static final int complete_count_tv = com.almevel.template.R.id.complete_count_tv;
        public static final int content_layout = com.almevel.template.R.id.content_layout;
        public static final int correct_status_tv = com.almevel.template.R.id.correct_status_tv;
        public static final int correcting_exercises_listView = com.almevel.template.R.id.correcting_exercises_listView;
        public static final int correcting_exercises_tagViewPager = com.almevel.template.R.id.correcting_exercises_tagViewPager;
        public static final int count = com.almevel.template.R.id.count;
        public static final int crrect_btn = com.almevel.template.R.id.crrect_btn;
        public static final int delete_answer = com.almevel.template.R.id.delete_answer;
        public static final int delete_btn = com.almevel.template.R.id.delete_btn;
        public static final int dgv_wobble_tag = com.almevel.template.R.id.dgv_wobble_tag;
        public static final int dialog_list_bottom_lv = com.almevel.template.R.id.dialog_list_bottom_lv;
        public static final int exercise_choose = com.almevel.template.R.id.exercise_choose;
        public static final int exercise_count_jia_btn = com.almevel.template.R.id.exercise_count_jia_btn;
        public static final int exercise_count_jian_btn = com.almevel.template.R.id.exercise_count_jian_btn;
        public static final int exercise_count_parent = com.almevel.template.R.id.exercise_count_parent;
        public static final int exercise_count_tv = com.almevel.template.R.id.exercise_count_tv;
        public static final int exercise_tv = com.almevel.template.R.id.exercise_tv;
        public static final int exercise_type_blanks = com.almevel.template.R.id.exercise_type_blanks;
        public static final int exercise_type_judge = com.almevel.template.R.id.exercise_type_judge;
        public static final int exercise_type_muchchoose = com.almevel.template.R.id.exercise_type_muchchoose;
        public static final int exercise_type_singlechoose = com.almevel.template.R.id.exercise_type_singlechoose;
        public static final int exercise_type_subjective = com.almevel.template.R.id.exercise_type_subjective;
        public static final int exercises_socres_tv = com.almevel.template.R.id.exercises_socres_tv;
        public static final int finish_btn = com.almevel.template.R.id.finish_btn;
        public static final int finish_count_tv = com.almevel.template.R.id.finish_count_tv;
        public static final int finish_time_mome_tv = com.almevel.template.R.id.finish_time_mome_tv;
        public static final int finish_time_tv = com.almevel.template.R.id.finish_time_tv;
        public static final int home_work_comment_star = com.almevel.template.R.id.home_work_comment_star;
        public static final int imageView_answer = com.almevel.template.R.id.imageView_answer;
        public static final int img_layout = com.almevel.template.R.id.img_layout;
        public static final int ismark_tv = com.almevel.template.R.id.ismark_tv;
        public static final int issubjective_group = com.almevel.template.R.id.issubjective_group;
        public static final int issubjective_radio = com.almevel.template.R.id.issubjective_radio;
        public static final int item_open_task_teacher_look_student_name_tv = com.almevel.template.R.id.item_open_task_teacher_look_student_name_tv;
        public static final int item_open_task_teacher_look_student_state_tv = com.almevel.template.R.id.item_open_task_teacher_look_student_state_tv;
        public static final int item_open_task_teacher_look_student_time_tv = com.almevel.template.R.id.item_open_task_teacher_look_student_time_tv;
        public static final int ivAppsIcon = com.almevel.template.R.id.ivAppsIcon;
        public static final int ivCancel = com.almevel.template.R.id.ivCancel;
        public static final int line_view = com.almevel.template.R.id.line_view;
        public static final int lookError_btn = com.almevel.template.R.id.lookError_btn;
        public static final int look_answer_layout = com.almevel.template.R.id.look_answer_layout;
        public static final int look_answer_tv = com.almevel.template.R.id.look_answer_tv;
        public static final int memo_text = com.almevel.template.R.id.memo_text;
        public static final int memo_tv = com.almevel.template.R.id.memo_tv;
        public static final int menu_back = com.almevel.template.R.id.menu_back;
        public static final int name = com.almevel.template.R.id.name;
        public static final int name_tv = com.almevel.template.R.id.name_tv;
        public static final int noAnswer_tv = com.almevel.template.R.id.noAnswer_tv;
        public static final int no_comment_star = com.almevel.template.R.id.no_comment_star;
        public static final int nosubjective_radio = com.almevel.template.R.id.nosubjective_radio;
        public static final int notice_all_btn = com.almevel.template.R.id.notice_all_btn;
        public static final int one_pic_imageview = com.almevel.template.R.id.one_pic_imageview;
        public static final int open_task_teacher_completed_lv = com.almevel.template.R.id.open_task_teacher_completed_lv;
        public static final int open_task_voice_list = com.almevel.template.R.id.open_task_voice_list;
        public static final int options_count_jia_btn = com.almevel.template.R.id.options_count_jia_btn;
        public static final int options_count_jian_btn = com.almevel.template.R.id.options_count_jian_btn;
        public static final int options_count_parent = com.almevel.template.R.id.options_count_parent;
        public static final int options_count_tv = com.almevel.template.R.id.options_count_tv;
        public static final int personal_image_view = com.almevel.template.R.id.personal_image_view;
        public static final int personal_text_view = com.almevel.template.R.id.personal_text_view;
        public static final int pic_delete_iv = com.almevel.template.R.id.pic_delete_iv;
        public static final int pic_img = com.almevel.template.R.id.pic_img;
        public static final int piechat = com.almevel.template.R.id.piechat;
        public static final int player = com.almevel.template.R.id.player;
        public static final int preview = com.almevel.template.R.id.preview;
        public static final int rate = com.almevel.template.R.id.rate;
        public static final int reSend_btn = com.almevel.template.R.id.reSend_btn;
        public static final int receiver_count = com.almevel.template.R.id.receiver_count;
        public static final int res_img = com.almevel.template.R.id.res_img;
        public static final int res_name = com.almevel.template.R.id.res_name;
        public static final int res_name_tv = com.almevel.template.R.id.res_name_tv;
        public static final int res_pic_detele_img = com.almevel.template.R.id.res_pic_detele_img;
        public static final int res_pic_image = com.almevel.template.R.id.res_pic_image;
        public static final int res_tv = com.almevel.template.R.id.res_tv;
        public static final int resouce_tv = com.almevel.template.R.id.resouce_tv;
        public static final int rest_count_tv = com.almevel.template.R.id.rest_count_tv;
        public static final int root_layout = com.almevel.template.R.id.root_layout;
        public static final int score_memo_tv = com.almevel.template.R.id.score_memo_tv;
        public static final int score_name_tv = com.almevel.template.R.id.score_name_tv;
        public static final int scroe_jia_btn = com.almevel.template.R.id.scroe_jia_btn;
        public static final int scroe_jian_btn = com.almevel.template.R.id.scroe_jian_btn;
        public static final int scroe_parent = com.almevel.template.R.id.scroe_parent;
        public static final int scroe_tv = com.almevel.template.R.id.scroe_tv;
        public static final int select_book_dir = com.almevel.template.R.id.select_book_dir;
        public static final int select_text_answer_cb = com.almevel.template.R.id.select_text_answer_cb;
        public static final int sendTime_layout = com.almevel.template.R.id.sendTime_layout;
        public static final int send_time = com.almevel.template.R.id.send_time;
        public static final int setting_layout = com.almevel.template.R.id.setting_layout;
        public static final int share_btn = com.almevel.template.R.id.share_btn;
        public static final int status_tv = com.almevel.template.R.id.status_tv;
        public static final int stu_open_task_audio_gridview = com.almevel.template.R.id.stu_open_task_audio_gridview;
        public static final int stu_open_task_content_tv = com.almevel.template.R.id.stu_open_task_content_tv;
        public static final int stu_open_task_pic_layout = com.almevel.template.R.id.stu_open_task_pic_layout;
        public static final int stu_open_task_res_listView = com.almevel.template.R.id.stu_open_task_res_listView;
        public static final int stu_open_task_video_img = com.almevel.template.R.id.stu_open_task_video_img;
        public static final int stu_open_task_video_layout = com.almevel.template.R.id.stu_open_task_video_layout;
        public static final int stu_open_task_video_play_img = com.almevel.template.R.id.stu_open_task_video_play_img;
        public static final int subjectImg = com.almevel.template.R.id.subjectImg;
        public static final int submit = com.almevel.template.R.id.submit;
        public static final int submit_bt = com.almevel.template.R.id.submit_bt;
        public static final int submit_btn = com.almevel.template.R.id.submit_btn;
        public static final int task_tab = com.almevel.template.R.id.task_tab;
        public static final int task_viewpage = com.almevel.template.R.id.task_viewpage;
        public static final int tea_correcting_correct_bt = com.almevel.template.R.id.tea_correcting_correct_bt;
        public static final int tea_correcting_error_bt = com.almevel.template.R.id.tea_correcting_error_bt;
        public static final int tea_correcting_half_correct_bt = com.almevel.template.R.id.tea_correcting_half_correct_bt;
        public static final int tea_correcting_look_tv = com.almevel.template.R.id.tea_correcting_look_tv;
        public static final int tea_correcting_pizhu = com.almevel.template.R.id.tea_correcting_pizhu;
        public static final int tea_correcting_re = com.almevel.template.R.id.tea_correcting_re;
        public static final int tea_correcting_rote = com.almevel.template.R.id.tea_correcting_rote;
        public static final int tea_open_task_pic_gridview = com.almevel.template.R.id.tea_open_task_pic_gridview;
        public static final int tea_open_task_res_layout = com.almevel.template.R.id.tea_open_task_res_layout;
        public static final int teacher_open_task_content_tv = com.almevel.template.R.id.teacher_open_task_content_tv;
        public static final int teacher_task_subject_detail_content_layout = com.almevel.template.R.id.teacher_task_subject_detail_content_layout;
        public static final int teacher_task_subject_detail_delete_tv = com.almevel.template.R.id.teacher_task_subject_detail_delete_tv;
        public static final int temlate_btn = com.almevel.template.R.id.temlate_btn;
        public static final int test_ex_type = com.almevel.template.R.id.test_ex_type;
        public static final int textView2 = com.almevel.template.R.id.textView2;
        public static final int textbtn = com.almevel.template.R.id.textbtn;
        public static final int theme1_img = com.almevel.template.R.id.theme1_img;
        public static final int theme1_selected = com.almevel.template.R.id.theme1_selected;
        public static final int theme2_img = com.almevel.template.R.id.theme2_img;
        public static final int theme2_selected = com.almevel.template.R.id.theme2_selected;
        public static final int time = com.almevel.template.R.id.time;
        public static final int time_tv = com.almevel.template.R.id.time_tv;
        public static final int title = com.almevel.template.R.id.title;
        public static final int title_text = com.almevel.template.R.id.title_text;
        public static final int title_tv = com.almevel.template.R.id.title_tv;
        public static final int tixing_tv = com.almevel.template.R.id.tixing_tv;
        public static final int tvAppsName = com.almevel.template.R.id.tvAppsName;
        public static final int tv_child = com.almevel.template.R.id.tv_child;
        public static final int tv_circle = com.almevel.template.R.id.tv_circle;
        public static final int tv_less_name = com.almevel.template.R.id.tv_less_name;
        public static final int tv_less_reriod = com.almevel.template.R.id.tv_less_reriod;
        public static final int tv_less_status = com.almevel.template.R.id.tv_less_status;
        public static final int tv_less_time = com.almevel.template.R.id.tv_less_time;
        public static final int tv_tea_num = com.almevel.template.R.id.tv_tea_num;
        public static final int type = com.almevel.template.R.id.type;
        public static final int type_img = com.almevel.template.R.id.type_img;
        public static final int type_iv = com.almevel.template.R.id.type_iv;
        public static final int type_tv = com.almevel.template.R.id.type_tv;
        public static final int view = com.almevel.template.R.id.view;
        public static final int yitixing_tv = com.almevel.template.R.id.yitixing_tv;
    }

    public static final class Layout {

        private Layout() {
        }

        public static final int activity_teacher_task_detial = com.almevel.template.R.layout.activity_teacher_task_detial;
        public static final int fragment_task_detial_task_open_student = com.almevel.template.R.layout.fragment_task_detial_task_open_student;
        public static final int fragment_task_detial_task_open_task = com.almevel.template.R.layout.fragment_task_detial_task_open_task;
        public static final int layout_tape_pager = com.almevel.template.R.layout.layout_tape_pager;
    }

    public static final class LayoutRes {

        private LayoutRes() {
        }

        public static final int activity_open_task_teacher_comment = com.almevel.template.R.layout.activity_open_task_teacher_comment;
        public static final int activity_task_create_game = com.almevel.template.R.layout.activity_task_create_game;
        public static final int activity_teacher_exercise_add = com.almevel.template.R.layout.activity_teacher_exercise_add;
        public static final int dialog_create_task_layout = com.almevel.template.R.layout.dialog_create_task_layout;
        public static final int dialog_list_bottom_layout = com.almevel.template.R.layout.dialog_list_bottom_layout;
        public static final int fragment_tea_correcting_exercise = com.almevel.template.R.layout.fragment_tea_correcting_exercise;
        public static final int item_answer_card_blanks_layout = com.almevel.template.R.layout.item_answer_card_blanks_layout;
        public static final int item_answer_card_blanks_layout_child = com.almevel.template.R.layout.item_answer_card_blanks_layout_child;
        public static final int item_answer_card_choose_layout = com.almevel.template.R.layout.item_answer_card_choose_layout;
        public static final int item_exercisepackage_choose_list = com.almevel.template.R.layout.item_exercisepackage_choose_list;
        public static final int item_exercises_card_child_layout = com.almevel.template.R.layout.item_exercises_card_child_layout;
        public static final int item_exersice_card_title_layout = com.almevel.template.R.layout.item_exersice_card_title_layout;
        public static final int item_layout_create_task_dialog = com.almevel.template.R.layout.item_layout_create_task_dialog;
        public static final int item_lesson = com.almevel.template.R.layout.item_lesson;
        public static final int item_open_task_img_list = com.almevel.template.R.layout.item_open_task_img_list;
        public static final int item_open_task_img_list_wrap_2 = com.almevel.template.R.layout.item_open_task_img_list_wrap_2;
        public static final int item_open_task_list_pic = com.almevel.template.R.layout.item_open_task_list_pic;
        public static final int item_open_task_list_pic_delete = com.almevel.template.R.layout.item_open_task_list_pic_delete;
        public static final int item_open_task_list_res = com.almevel.template.R.layout.item_open_task_list_res;
        public static final int item_open_task_teacher_details_adapter_layout = com.almevel.template.R.layout.item_open_task_teacher_details_adapter_layout;
        public static final int item_open_task_voice = com.almevel.template.R.layout.item_open_task_voice;
        public static final int item_personal_lessons_list_layout = com.almevel.template.R.layout.item_personal_lessons_list_layout;
        public static final int item_res_choose_list = com.almevel.template.R.layout.item_res_choose_list;
        public static final int item_schoolandclass_class = com.almevel.template.R.layout.item_schoolandclass_class;
        public static final int item_task_list_teache = com.almevel.template.R.layout.item_task_list_teache;
        public static final int item_tea_exercise_allstudent = com.almevel.template.R.layout.item_tea_exercise_allstudent;
        public static final int item_tea_look_exercise = com.almevel.template.R.layout.item_tea_look_exercise;
        public static final int item_tea_look_student = com.almevel.template.R.layout.item_tea_look_student;
        public static final int item_teacher_task_detial_res = com.almevel.template.R.layout.item_teacher_task_detial_res;
        public static final int item_teacher_task_exercise_tab = com.almevel.template.R.layout.item_teacher_task_exercise_tab;
        public static final int layout_open_task_content = com.almevel.template.R.layout.layout_open_task_content;
        public static final int layout_open_task_question_flexible = com.almevel.template.R.layout.layout_open_task_question_flexible;
        public static final int layout_task_res_selected = com.almevel.template.R.layout.layout_task_res_selected;
        public static final int mumu_task_item_subjective_answer = com.almevel.template.R.layout.mumu_task_item_subjective_answer;
    }

    public static final class StringRes {

        private StringRes() {
        }

        public static final int exercises_score_text = com.almevel.template.R.string.exercises_score_text;
    }

    public static final class StringRes2 {

        private StringRes2() {
        }

        public static final int exercises_scores_text = com.almevel.template.R.string.exercises_scores_text;
        public static final int tea_correcting_ex_max = com.almevel.template.R.string.tea_correcting_ex_max;
        public static final int tea_correcting_ex_other = com.almevel.template.R.string.tea_correcting_ex_other;
        public static final int tea_correcting_exercises_num = com.almevel.template.R.string.tea_correcting_exercises_num;
    }

    public static final class StyleRes {

        private StyleRes() {
        }

        public static final int ActionSheetDialogStyle = com.almevel.template.R.style.ActionSheetDialogStyle;
        public static final int dialogstyle = com.almevel.template.R.style.dialogstyle;
    }
}
