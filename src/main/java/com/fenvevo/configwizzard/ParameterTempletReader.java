/*
 * Loads a parameter template XML file into a map of ParameterProperty objects keyed by parameter
 * name. Each "function" element under the root has a name and a description, and both are copied
 * onto every "parameter" child, so each property records the function it belongs to. The path
 * given to the read method is also stored, and getInstallPath later returns it.
 */
package com.fenvevo.configwizzard;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public class ParameterTempletReader {

    /**
     * Holds the last path passed to setInstallPath or to parasPropertiesread; each read call
     * overwrites it.
     */
    private String paraFilePath = null;

    public ParameterTempletReader() {
    }

    public void setInstallPath(String ip) {
        this.paraFilePath = ip;
    }

    public String getInstallPath() {
        return paraFilePath;
    }

    /**
     * Parses the file at the given path and returns one entry per parameter element, keyed by its
     * trimmed parameter_name. If a name repeats, in the same function or another, the later entry
     * replaces the earlier one. A file with no function or parameter elements yields an empty map.
     * DocumentException from the parser goes to the caller.
     */
    public HashMap<String, ParameterProperty> parasPropertiesread(
            String paraFilePath) throws DocumentException {
        HashMap<String, ParameterProperty> catalogpro = new HashMap<String, ParameterProperty>();//catalog为分类名
        this.paraFilePath = paraFilePath;

        File file = new File(this.paraFilePath);
        SAXReader reader = new SAXReader();
        try {
            // External general and parameter entities are switched off before reading. A parser
            // that rejects either feature is still used as it is.
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (SAXException e) {
            // parser does not support these features
        }
        Document document = reader.read(file);
        Element root = document.getRootElement();//获取各个功能单元模块的节点
        for (Iterator<Element> iter = root.elementIterator("function"); iter.hasNext(); ) {
            Element func = iter.next();
            String fName = func.elementTextTrim("function_name");//获取节点的文本值
            String desc = func.elementTextTrim("function_desc");//获取功能描述
            for (Iterator<Element> pite = func.elementIterator("parameter"); pite.hasNext(); ) {
                Element para = pite.next();
                ParameterProperty property = new ParameterProperty();
                //赋初始值
                property.setFuctionName(fName);
                property.setFunctionDesc(desc);
                property.setName(para.elementTextTrim("parameter_name"));
                property.setType(para.elementTextTrim("type").trim());
                // Each literal backslash-n pair in the comment text becomes a real line break, so
                // a\nb written in the XML shows as two lines.
                property.setComment(para.elementTextTrim("comment").replaceAll("\\\\n", "\n"));
                property.setDefVal(para.elementTextTrim("default"));
                property.setMaxValue(para.elementTextTrim("maxValue"));
                property.setMinValue(para.elementTextTrim("minValue"));
                String hide = para.elementTextTrim("hide");
                // A missing hide element, or "false" in any letter case, makes the parameter
                // visible, and "true" hides it. Any other text skips setHide altogether.
                if ((hide == null) || hide.equalsIgnoreCase("false")) {
                    property.setHide(false);
                } else if (hide.equalsIgnoreCase("true")) {
                    property.setHide(true);
                }
                catalogpro.put(property.getName(), property);
            }
        }
        return catalogpro;
    }
}
