// Plain stand-in for the JiaoZi video player: keeps the player that is playing, so all playback can be ended at once.
package cn.jzvd;

public class JZVideoPlayerManager {

    private static JZVideoPlayerStandard current;

    private JZVideoPlayerManager() {
    }

    static void setCurrent(JZVideoPlayerStandard player) {
        if (current != null && current != player) {
            current.stop();
        }
        current = player;
    }

    static void clearCurrent(JZVideoPlayerStandard player) {
        if (current == player) {
            current = null;
        }
    }

    /**
     * 结束所有正在播放的视频（包括全屏播放）
     */
    public static void completeAll() {
        JZVideoPlayerStandard.backPress();
        if (current != null) {
            current.stop();
            current = null;
        }
    }
}
