/*
 * Walks a template element's Attribute descendants and hands each integer variable to the
 * subclass's updateXml, which edits it in place. parse returns false only for a null element and
 * true otherwise, whether or not anything was updated.
 */
package com.calrovia.device.watchfacetool.xml.bean;

import android.text.TextUtils;
import android.util.Log;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public abstract class Variable {
    public static final String TAG = "Variable";
    public static final String ATTRIBUTE = "Attribute";
    public static final String NAME = "Name";
    public static final String VALUE = "Value";
    public static final String INT_NAME = "Int";
    public static final String ATTRIBUTE_TYPE = "attribute_type";
    public static final String INT_ATTRIBUTE = "INT";

    public boolean parse(Element element) {
        if (element == null) {
            Log.i(TAG, "parse | node is null");
            return false;
        }
        // getElementsByTagName matches descendants at any depth, not only direct children.
        NodeList attributeList = element.getElementsByTagName(ATTRIBUTE);
        if (attributeList == null) {
            Log.i(TAG, "Attribute  List is null");
        }
        for (int i = 0; i < attributeList.getLength(); i++) {
            Element attriNode = (Element) attributeList.item(i);
            // 取出type里面的属性字段
            String type = attriNode.getAttribute(ATTRIBUTE_TYPE);
            // Attributes without attribute_type are skipped; only the exact value INT is
            // processed, and any other type is ignored.
            if (TextUtils.isEmpty(type)) {
                Log.i(TAG, "attribute_type is null");
                continue;
            }
            Log.i(TAG, "attribute_type is " + type);
            if (TextUtils.equals(type, INT_ATTRIBUTE)) {
                NodeList intList = attriNode.getElementsByTagName(INT_NAME);
                // Only the first Int element under each Attribute is passed on; item returns null
                // for an empty list, and that case is logged and skipped.
                Element intElement = (Element) intList.item(0);
                if (intElement != null) {
                    String varibleName = intElement.getAttribute(NAME);
                    // updateXml is called only when the Int element has a non-empty Name.
                    if (!TextUtils.isEmpty(varibleName)) {
                        Log.i(TAG, "updateXml | varibleName" + varibleName);
                        updateXml(intElement);
                    } else {
                        Log.i(TAG, "updateXml | varibleName is Null");
                    }
                } else {
                    Log.i(TAG, "parse | int attriNode is null");
                }
            }
        }
        return true;
    }

    public abstract void updateXml(Element intElement);
}
