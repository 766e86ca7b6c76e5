// Replacement for the first-run guide library's config class (MaterialShowcaseView; no registry serves it), written
// from the caller: colours and start delay for a guide sequence.
package uk.co.deanwild.materialshowcaseview;

public class ShowcaseConfig {

    int contentTextColor = 0xFFFFFFFF;
    int maskColor = 0xB3000000;
    long delay;

    /** 说明文字颜色 */
    public void setContentTextColor(int color) {
        contentTextColor = color;
    }

    /** 遮罩颜色 */
    public void setMaskColor(int color) {
        maskColor = color;
    }

    /** 每一步显示前的延迟 (毫秒) */
    public void setDelay(long delayMillis) {
        delay = delayMillis;
    }
}
