// Plain stand-in for the CJT camera view library: click on one of the view's side buttons.
package com.cjt2325.cameralibrary.listener;

public interface ClickListener {

    void onClick();
}
