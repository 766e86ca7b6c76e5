/*
 * Holds route path strings as constants of an interface, so every field is implicitly public
 * static final and any class can refer to them by name. Each value is a path that starts with a
 * slash, and its first segment groups related screens: /task for teacher tasks, /studentTask for
 * student work, /question for exercises and /classroom for in-class tools. Every value in the
 * interface is distinct. Several sit under a first segment that differs from their name's prefix,
 * so look a route up by its value, not by its name.
 */
package com.almevel.mumuclass.lib_common.ConstInterface;

public interface ARouterPath {



    /**
     * The name is spelled PAHT, so refer to it exactly as spelled. Its value sits under /mumu.
     */
    String PAHT_ANALYSIS = "/mumu/analysis";
    String PATH_LIB_MUMU_CHOICEUNIT = "/lib/ChoiceUnit";
    String PATH_LIB_MUMU_CHOICEBOOK = "/lib/ChoiceBook";

    String PATH_RES_MUMU_RESPREVIEW = "/mumu/resPreview";
    /**
     * The value starts with /res although the name carries MUMU. Only this first segment separates
     * it from PATH_CLASS_COMMENT and PATH_RES_MUMU_TASK_STUDENT_COMMENT, which also end in
     * comment.
     */
    String PATH_RES_MUMU_RESCOMMENT = "/res/resComment";

    /**
     * The creation routes differ only in their last segment, each spelled creat. Since
     * /task/creatTask is a prefix of the longer variants, edit these values character by
     * character.
     */
    String PATH_RES_MUMU_TASK_CREATE_OPEN = "/task/creatTaskOpen";
    String PATH_RES_MUMU_TASK_CREATE = "/task/creatTask";
    String PATH_RES_MUMU_TASK_CREATE_GAME = "/task/creatTaskGame";
    String PATH_RES_MUMU_TASK_CREATE_CARD = "/task/creatTaskCard";
    String PATH_RES_MUMU_TASK_PREPARELESSONS = "/task/prepareLessons";
    String PATH_RES_MUMU_TASK_CREATE_PASSTHROUGH = "/task/creatTaskThrough";
    String PATH_RES_MUMU_TASK_CREATE_ANALY = "/task/analy";
    //教师布置资源
    String PATH_RES_MUMU_TASK_STUDENT_OPEN = "/task/student/open";
    String PATH_RES_MUMU_TASK_TEACHER_LIST = "/task/teacher/list";
    /**
     * Has the same final segments as PATH_MUMU_WRONG_TEACHER_LIST_ERROR but sits under /task
     * rather than /wrong, so the two are different routes.
     */
    String PATH_RES_MUMU_TASK_TEACHER_LIST_ERROR = "/task/teacher/listError";
    String PATH_RES_MUMU_TASK_TEACHER_DETAIL_OPEN = "/task/teacher/detail_open";
    String PATH_RES_MUMU_TASK_TEACHER_DETAIL = "/task/teacher/detail";
    String PATH_RES_MUMU_TASK_TEACHER_ANALYSIS = "/task/teacher/analysis";
    //教师布置资源 end
    //学生    资源任务
    String PATH_RES_MUMU_TASK_STUDENT_LIST = "/studentTask/list";
    /**
     * Spelled detial, like PATH_RES_MUMU_TASK_STUDENT_DETIAL; the pad route adds OfPad to that
     * same path.
     */
    String PATH_RES_MUMU_TASK_STUDENT_DETIAL_PAD = "/studentTask/detialOfPad";
    String PATH_RES_MUMU_TASK_STUDENT_GAME = "/studentTask/game";
    String PATH_RES_MUMU_TASK_STUDENT_COMMENT = "/studentTask/comment";
    String PATH_RES_MUMU_TASK_STUDENT_RECORD = "/studentTask/record";
    String PATH_RES_MUMU_TASK_STUDENT_SELF = "/studentTask/self";
    String PATH_RES_MUMU_TASK_STUDENT_DETIAL = "/studentTask/detial";
    /**
     * Lives under /studentTask even though its name has no such prefix. It is separate from the
     * /wrong routes further down.
     */
    String PATH_WRONG = "/studentTask/wrong";
    String PATH_STUDENT_TASK_SUBJECT_DETAIL = "/studentTask/subjectDetail";
    String PATH_STUDENT_TASK_WRONG_DETAIL = "/studentTask/wrongdetail";

    String PATH_CONSOLIDATE = "/studentTask/consolidate";
    /**
     * Although grouped with the student task routes, this value and PATH_TEACHING_CONFIG start
     * with /mumu, while the other consolidate routes use /studentTask.
     */
    String PATH_CONSOLIDATE_PREVIEW = "/mumu/consolidate_preview";
    String PATH_CONSOLIDATE_LIST = "/studentTask/consolidate_list";
    String PATH_TEACHING_CONFIG = "/mumu/teaching_config";
    //学生     资源任务    end

    //习题
    String PATH_MUMU_QUESTION_GROUP = "/question/group";
    String PATH_MUMU_QUESTION_ADD_CARD = "/question/add_card";
    String PATH_MUMU_QUESTION_BASKET = "/question/basket";
    String PATH_MUMU_QUESTION_TEA_ANALY = "/question/tea_analy";
    String PATH_MUMU_QUESTION_PREVIEW = "/question/preview";
    String PATH_MUMU_QUESTION_EXERCISEDETAIL = "/question/exerciseDetail";
    String PATH_MUMU_QUESTION_INTELLIGENCE = "/question/intelligence";
    //record
    String PATH_MUMU_QUESTION_RECORD = "/question/record";
    String PATH_MUMU_QUESTION_RECORD_PREVIEW = "/question/record_preview";
    //题包
    String PATH_MUMU_QUESTION_EXR = "/question/exr";
    String PATH_MUMU_QUESTION_EXR_LIST = "/question/exr_list";

    String PATH_PERSONAL = "/personal/personal";
    String PATH_FRAGMENT_PERSONAL_INFO = "/mumu/personal/info";
    //扫二维码
    String PATH_TWOCODE = "/mumu/twoCode";
    //修改密码
    String PATH_CHANGEPWD = "/mumu/changePWD";
    //忘记密码
    String PATH_FORGET_PWD = "/mumu/forgetPWD";
    //选择目录
    String PATH_MUMU_SELECT_DIR = "/lib/book_dir";

    String PATH_MUMU_DOWNLOAD="/mumu/download";
    String PATH_MUMU_DOWNLOAD_CLASS="/mumu/downloadclass";
    String PATH_MUMU_WKJ="/mumu/wkj";
    String PATH_MUMU_APP="/mumu/app";
    String PATH_MUMU_SPACE_WEB="/mumu/space";

    String PATH_RES_MUMU_RESLIST="/res/reslist";

    String PATH_MAIN_WIFI_SETTING = "/main/wifi/setting";

    String PATH_MAIN_LOGIN = "/main/login";
    /**
     * Both login routes end in /login but differ in their first segment, /mumu here versus /main
     * in PATH_MAIN_LOGIN.
     */
    String PATH_MAIN_LOGIN_ENSHI = "/mumu/login";

    String PATH_LOCK = "/classroom/LockScreen";

    String PATH_RES_MUMU_RESCOMMENT_List = "/res/resCommentList";

    String PATH_MUMU_WRONG_TEACHER_LIST_ERROR = "/wrong/teacher/listError";

    String PATH_MUMU_WRONG_STUDENT_LIST_ERROR = "/wrong/student/listError";
    //投屏组件化
    String PATH_IMAGEGRID = "/lib/imageGrid";
    //录屏
    String PATH_CLASS_SCREENRECORDER = "/recorder/classroom/screenRecorder";
    /**
     * Recorder and player routes put a leading segment (/recorder, /player, /testplayer) before
     * /classroom, whereas the other classroom tools start directly with /classroom.
     */
    String PATH_CLASS_SCREENRECORDER_SHOOT = "/recorder/classroom/screenRecorder_shoot";
    //投屏
    String PATH_CLASS_SCREENPLAYER = "/player/classroom/screenPlayer";
    String PATH_CLASS_SCREENPLAYER_TEST = "/testplayer/classroom/screenPlayer_test";

    //截屏
    String PATH_CLASS_SCREENSHOOT = "/classroom/screenShoot";

    //答题器
    String PATH_CLASS_RUSH_ANSWER = "/classroom/rushanswer";
    //投票
    String PATH_CLASS_VOTE = "/classroom/vote";
    //评价
    String PATH_CLASS_COMMENT = "/classroom/comment";
    //上传照片
    String PATH_CLASS_UPLOAD_PIC = "/classroom/uploadpic";
    //发表意见
    String PATH_CLASS_SEND_OPINION = "/classroom/opinion";
    //展台
    String PATH_CLASS_TASK = "/classroom/task";
    //作业详情
    String PATH_CLASS_TASKDETAIL= "/classroom/taskDetail";
    //课堂记录
    String PATH_CLASS_RECORD = "/classroom/record";
}
