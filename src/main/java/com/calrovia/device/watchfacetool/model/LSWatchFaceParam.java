/*
 * Carries the inputs for building an LS watch face: the resource directory path, the image sources
 * to write into it, the face type and the template variable values. It only stores them through
 * getters and setters and checks nothing, so any field may be null.
 */
package com.calrovia.device.watchfacetool.model;

import com.calrovia.device.watchfacetool.enums.LSWatchFaceType;
import com.calrovia.device.watchfacetool.imgsource.ImgSoure;
import com.calrovia.device.watchfacetool.xml.bean.Variable;

import java.util.List;

public class LSWatchFaceParam {
    private String resPath;
    private List<ImgSoure> imgSources;
    private LSWatchFaceType faceType;

    private Variable variable;

    public List<ImgSoure> getImgSources() {
        return imgSources;
    }

    public void setImgSources(List<ImgSoure> imgSources) {
        this.imgSources = imgSources;
    }

    public String getResPath() {
        return resPath;
    }

    public void setResPath(String resPath) {
        this.resPath = resPath;
    }

    public LSWatchFaceType getFaceType() {
        return faceType;
    }

    public void setFaceType(LSWatchFaceType faceType) {
        this.faceType = faceType;
    }

    public Variable getVariable() {
        return variable;
    }

    public void setVariable(Variable variable) {
        this.variable = variable;
    }
}
