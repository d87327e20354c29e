/*
 * Serializable holder for three strings: a left OTA value, a right OTA value and a file-system
 * value. Getters turn null into an empty string, so callers need no null checks. toString prints
 * the raw fields, so unset ones show as null.
 */
package com.lanmenix.iot.headset.ld.bean;

import java.io.Serializable;

public class DownDeviceBean  implements Serializable {

    private String leftOta;
    private String rightOta;
    private String fileSystem;


    public String getLeftOta() {
        return leftOta==null?"":leftOta;
    }


    public void setLeftOta(String leftOta) {
        this.leftOta = leftOta;
    }


    public String getRightOta() {
        return rightOta==null?"":rightOta;
    }


    public void setRightOta(String rightOta) {
        this.rightOta = rightOta;
    }


    public String getFileSystem() {
        return fileSystem==null?"":fileSystem;
    }


    public void setFileSystem(String fileSystem) {
        this.fileSystem = fileSystem;
    }

    @Override
    public String toString() {
        return "DownDeviceBean{" +
                "leftOta='" + leftOta + ",\n" +
                " rightOta='" + rightOta + ", \n" +
                "fileSystem='" + fileSystem + '}';
    }

}
