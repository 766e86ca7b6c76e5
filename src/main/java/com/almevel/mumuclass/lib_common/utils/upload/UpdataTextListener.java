package com.almevel.mumuclass.lib_common.utils.upload;

/**
 * 已选题目数、分数变化后刷新界面
 */
public interface UpdataTextListener {

    void updateCountUI();
}
