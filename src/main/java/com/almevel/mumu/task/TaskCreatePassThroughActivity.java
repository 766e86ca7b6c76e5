package com.almevel.mumu.task;

import android.os.Bundle;
import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * 发布闯关任务 (任务类型 12): 与趣味答题相同的选题/班级/时间设置, 学生按关卡作答
 */
@Route(path = "/task/creatTaskThrough")
public class TaskCreatePassThroughActivity extends TaskCreateGameActivity {

    @Override
    protected String getTaskType() {
        return "12";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("发布闯关任务");
    }
}
