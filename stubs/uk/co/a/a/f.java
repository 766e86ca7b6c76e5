// Replacement for the first-run guide library's sequence class (obfuscated name uk.co.a.a.f kept, as its one caller
// uses it and no served package has it), written from the caller: shows its guide overlays one after another, once
// per sequence id (remembered in SharedPreferences).
package uk.co.a.a;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class f {

    private static final String PREFS = "first_run_guide";

    private final Activity activity;
    private final String sequenceId;
    private final List<g> steps = new ArrayList<>();
    private j config;
    private int current;

    public f(Activity activity, String sequenceId) {
        this.activity = activity;
        this.sequenceId = sequenceId;
    }

    /** 各步共用的配置 */
    public void a(j config) {
        this.config = config;
    }

    /** 加一步 */
    public void a(g step) {
        steps.add(step);
    }

    /** 开始; 这个 id 的引导已经看完过则不再显示 */
    public void b() {
        if (activity == null || steps.isEmpty() || prefs().getBoolean(sequenceId, false)) {
            return;
        }
        current = 0;
        showCurrent();
    }

    private void showCurrent() {
        if (current >= steps.size()) {
            prefs().edit().putBoolean(sequenceId, true).apply();
            return;
        }
        g step = steps.get(current);
        step.show(activity, config, new Runnable() {
            @Override
            public void run() {
                current++;
                showCurrent();
            }
        });
    }

    private SharedPreferences prefs() {
        return activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
