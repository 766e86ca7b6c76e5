package com.almevel.mumuclass.lib_common.ConstInterface;

/**
 * Process-wide mutable flags, all false until set; nothing here resets them.
 */
public  abstract class PrepareLessonsDetailsNewConstant {
    public static boolean isPost;//是否添加图片
    public static boolean isShow;//是否显示 删除动画
    public static boolean isItemShake;//是否是 添加item的位置抖动这个效果
    public static boolean isDelete;// 是否点击了删除按钮
}
