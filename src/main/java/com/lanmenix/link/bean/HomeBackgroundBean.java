package com.lanmenix.link.bean;

import java.io.Serializable;

/**
 * One home background of the server's background list (ChangeBackgroundActivity): the picture's
 * file name in the downloaded config folder, its local path, and the header colour and tint
 * colour ("#RRGGBB") that go with it.
 */
public class HomeBackgroundBean implements Serializable {
    public String imageName;
    public String localPath;
    public String color;
    public String tintColor;

    @Override
    public String toString() {
        return "HomeBackgroundBean{imageName=" + imageName + ", localPath=" + localPath
                + ", color=" + color + ", tintColor=" + tintColor + "}";
    }
}
