/*
 * Shows nine buttons that each open a different task screen, and starts a login through LoginLogic
 * when created. The login callbacks are empty, so the login outcome does not change what the
 * buttons do. Click handling maps each button id to its target activity class and launches it.
 */
package com.almevel.mumu.task;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.almevel.mumu.task.open.teacher.TaskCreateOpenActivity;
import com.almevel.mumu.task.prepare_lessons.PrepareLessonsListActivity;
import com.almevel.mumuclass.lib_common.base.BaseActivity;
import com.almevel.mumuclass.lib_common.entity.User;
import com.almevel.mumuclass.lib_common.logic.LoginLogic;

public class MainActivity extends BaseActivity implements View.OnClickListener{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // All nine buttons share this activity as their listener; onClick tells them apart by view
        // id.
        findViewById(R.id.btn1).setOnClickListener(this);
        findViewById(R.id.btn2).setOnClickListener(this);
        findViewById(R.id.btn3).setOnClickListener(this);
        findViewById(R.id.btn4).setOnClickListener(this);
        findViewById(R.id.btn5).setOnClickListener(this);
        findViewById(R.id.btn6).setOnClickListener(this);
        findViewById(R.id.btn7).setOnClickListener(this);
        findViewById(R.id.btn8).setOnClickListener(this);
        findViewById(R.id.btn9).setOnClickListener(this);


        // Login runs on every onCreate; neither success nor failure is acted on here.
        new LoginLogic().login(this, new LoginLogic.LoginListener() {
            @Override
            public void succ(User bean) {

            }

            @Override
            public void fialed() {

            }
        });
    }

    @Override
    public void onClick(View view) {

        // Stays null only for unknown ids, and those return before startActivity, so startActivity
        // never receives a null intent.
        Intent intent = null;
        if(view.getId()==R.id.btn1){
            intent = new Intent(this,TaskListActivity.class);

        }else if(view.getId()==R.id.btn2){
            intent = new Intent(this,TaskCreateActivity.class);
        }else if(view.getId()==R.id.btn3){
            intent = new Intent(this,TaskCreateOpenActivity.class);
        }else if(view.getId()==R.id.btn4){
            intent = new Intent(this,PrepareLessonsListActivity.class);
        }else if(view.getId()==R.id.btn5){
            intent = new Intent(this, TaskCreateGameActivity.class);
        }else if(view.getId()==R.id.btn6){
            intent = new Intent(this, TaskCreateCardActivity.class);
        }else if(view.getId()==R.id.btn7){
            intent = new Intent(this, TeacherErrorTaskListActivity.class);
        }else if(view.getId()==R.id.btn8){
            intent = new Intent(this, TeacherAnalysisActivity.class);
        }else if(view.getId()==R.id.btn9){
            intent = new Intent(this, TaskCreatePassThroughActivity.class);
        }else {
            return;
        }

        // One launch call serves all nine branches; no extras are added to the intent.
        startActivity(intent);

    }
}
