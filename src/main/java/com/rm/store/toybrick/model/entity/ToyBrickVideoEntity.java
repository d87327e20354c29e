package com.rm.store.toybrick.model.entity;

public class ToyBrickVideoEntity extends ToyBrickEntity{
    // 视频链接
    public String video_url = "";
    // 视频信息
    public ToyBrickCommonVideoEntity video;
    // 视频来源，1：上传视频，2：自定义链接
    public int style = 1;
    // 是否显示播放进度条
    public boolean show_progress_bar = true;

    // 视频封面图片 是否显示播放按钮  是否显示标题  标题内容和标题颜色
    public ToyBrickCommonImageInfoEntity video_cover;


    /**
     * 判断是否为上传的视频
     * @return true 上传的视频 false 网络视频
     */
    public boolean isUploadVideo() {
        // Any style other than 1, including unknown values, counts as not uploaded.
        return style == 1;
    }

    /**
     * 分两种情况，一种是用户上传的视频，一种是自定义的第三方视频
     * @return video_url
     */
    public String getVideoUrl() {
        // Style 1 reads the URL from video and gives "" when video is null. Style 2 uses
        // video_url, and any other style gives "".
        if (style == 1 && video != null) {
            return video.video_url;
        }
        if (style == 2) {
            return video_url;
        }
        return "";
    }
}
