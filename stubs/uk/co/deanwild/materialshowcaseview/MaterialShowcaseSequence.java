// Replacement for the first-run guide library's sequence class (MaterialShowcaseView; no registry serves it), written
// from the caller: shows its guide overlays one after another, once per sequence id (remembered in
// SharedPreferences).
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class MaterialShowcaseSequence {

    private static final String PREFS = "first_run_guide";

    private final Activity activity;
    private final String sequenceId;
    private final List<MaterialShowcaseView> steps = new ArrayList<>();
    private ShowcaseConfig config;
    private int current;

    public MaterialShowcaseSequence(Activity activity, String sequenceId) {
        this.activity = activity;
        this.sequenceId = sequenceId;
    }

    /** 各步共用的配置 */
    public void setConfig(ShowcaseConfig config) {
        this.config = config;
    }

    /** 加一步 */
    public void addSequenceItem(MaterialShowcaseView step) {
        steps.add(step);
    }

    /** 开始; 这个 id 的引导已经看完过则不再显示 */
    public void start() {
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
        MaterialShowcaseView step = steps.get(current);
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
