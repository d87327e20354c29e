package com.calrovia.device.watchfacetool.xml;

import com.calrovia.device.watchfacetool.xml.bean.Variable;

/**
 * Rewrites the variable values of a watch face template XML file.
 */
public interface XmlParser {

    void updateFaceXml(String fileName, Variable variable);
}
