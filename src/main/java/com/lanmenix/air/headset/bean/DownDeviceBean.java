/*
 * Serializable holder for three strings: the left and right OTA values and a file system value.
 * Each getter turns an unset (null) field into an empty string, so these getters never return
 * null.
 */
package com.lanmenix.air.headset.bean;

import java.io.Serializable;

public class DownDeviceBean implements Serializable {
    private String leftOta;
    private String rightOta;
    private String fileSystem;

    public String getLeftOta() {
        if(leftOta==null){
            return "";
        }
        return leftOta;
    }

    public void setLeftOta(String leftOta) {
        this.leftOta = leftOta;
    }

    public String getRightOta() {
        if(rightOta==null){
            return "";
        }
        return rightOta;
    }

    public void setRightOta(String rightOta) {
        this.rightOta = rightOta;
    }

    public String getFileSystem() {
        if(fileSystem==null){
            return "";
        }
        return fileSystem;
    }

    public void setFileSystem(String fileSystem) {
        this.fileSystem = fileSystem;
    }

    @Override
    public String toString() {
        // Prints the raw fields rather than the getters, so an unset value appears here as null.
        return "DownDeviceBean{" +
                "leftOta='" + leftOta +
                ",\n rightOta='" + rightOta +
                ", \nfileSystem='" + fileSystem +
                '}';
    }
}
