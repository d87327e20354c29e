/*
 * Rewrites a watch-face XML file in place so that a variable's value is updated. updateFaceXml
 * parses the file into a DOM document, walks the "Element" nodes below the root, and hands each
 * one whose element_type attribute equals VARIABLE to the given Variable until its parse call
 * returns true. The document is then written back over the same file by saveXml. A missing file
 * ends the call without writing, and any exception from parsing or saving is caught and printed
 * rather than thrown.
 */
package com.calrovia.device.watchfacetool.xml.domiml;

import android.text.TextUtils;
import android.util.Log;

import com.calrovia.device.watchfacetool.xml.XmlParser;
import com.calrovia.device.watchfacetool.xml.bean.Variable;

import java.io.File;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class DomXmlParser implements XmlParser {
    private static final String TAG = "DomXmlParser";

    public static final String ELEMENT = "Element";
    // 元件类型 VARIABLE，更新变量值
    public static final String VARIABLE = "VARIABLE";

    /**
     * Name of the attribute read from each Element node to decide whether it is handed to the
     * variable.
     */
    private String ElEMENT_TYPE = "element_type";

    public DomXmlParser() {

    }

    @Override
    public void updateFaceXml(String fileName, Variable variable) {

        try {
            File file = new File(fileName);
            if (!file.exists()) {
                Log.i(TAG, "xml 文件不存在 == " + fileName);
                return;
            }

            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = factory.newDocumentBuilder();
            Document document = db.parse(file);

            if (document == null) {
                Log.i(TAG, "加载xml失败 == ");
                return;
            }

            Element root = document.getDocumentElement();
            // getElementsByTagName matches descendants at any depth in document order, not only
            // direct children of the root.
            NodeList elements = root.getElementsByTagName(ELEMENT);
            for(int i = 0; i < elements.getLength(); i++) {
                Element element = (Element) elements.item(i);
                String type = element.getAttribute(ElEMENT_TYPE);
                if (type == null) {
                    Log.i(TAG, "parse | node element_type is null");
                    return;
                }
                Log.i(TAG, "parse | node element_type is " + type);
                if (TextUtils.equals(type, VARIABLE)) {
                    if (variable.parse(element)) {
                        // Stops at the first element the variable's parse accepts, so later
                        // VARIABLE elements are not offered to it.
                        break;
                    }
                }
            }

            // The document is saved even when no element matched, so the file is rewritten with
            // the transformer's output in every case that reaches here.
            saveXml(document, file);

        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.i(TAG, "===== 更新xml Success ==");
    }



    private void saveXml(Document xmlDoc, File filePath) throws TransformerException {
        xmlDoc.getDocumentElement().normalize();
        TransformerFactory transformerFactory = TransformerFactory.newInstance();
        Transformer transformer = transformerFactory.newTransformer();
        DOMSource source = new DOMSource(xmlDoc);
        // 内存和文件对接起来
        StreamResult result = new StreamResult(filePath);
        transformer.setOutputProperty(OutputKeys.INDENT, "yes");
        transformer.transform(source, result);
    }
}
