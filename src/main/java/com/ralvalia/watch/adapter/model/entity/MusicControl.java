/*
 * Pairs one playback command with a volume value; cmd is null and volume 0 until set.
 */
package com.ralvalia.watch.adapter.model.entity;

public class MusicControl {

    /**
     * 指令 Cmd字段的值为0，表示播放
     * Cmd字段的值为1时，表示暂停
     * Cmd字段的值为2时，表示上一首
     * Cmd字段的值为3时，表示下一首
     * Cmd字段的值为4时，表示音量调节
     */
    private Cmd cmd;
    private int volume;

    public Cmd getCmd() {
        return cmd;
    }

    public int getVolume() {
        return volume;
    }

    public void setCmd(Cmd cmd) {
        this.cmd = cmd;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    @Override
    public String toString() {
        return "MusicControl{" +
                "cmd=" + cmd +
                ", volume=" + volume +
                '}';
    }

    /**
     * Declaration order gives ordinals 0 to 4, matching the Cmd numbers in the field comment
     * above, so PLAY is 0 and VOLUME is 4; reordering would break that match for any code using
     * ordinal().
     */
    public enum Cmd {

        /**
         * 播放
         */
        PLAY,
        /**
         * 暂停
         */
        PAUSE,
        /**
         * 上一首
         */
        PREVIOUS,
        /**
         * 下一首
         */
        NEXT,
        /**
         * 调节音量
         */
        VOLUME
    }


}
