// Replacement for the first-run guide library's config class (obfuscated name uk.co.a.a.j kept, as its one caller
// uses it and no served package has it), written from the caller: colours and start delay for a guide sequence.
package uk.co.a.a;

public class j {

    int contentTextColor = 0xFFFFFFFF;
    int maskColor = 0xB3000000;
    long delay;

    /** 说明文字颜色 */
    public void b(int color) {
        contentTextColor = color;
    }

    /** 遮罩颜色 */
    public void a(int color) {
        maskColor = color;
    }

    /** 每一步显示前的延迟 (毫秒) */
    public void a(long delayMillis) {
        delay = delayMillis;
    }
}
