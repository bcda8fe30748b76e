/*
 * Turns an XML string into a flat map from each direct child element of the root to its text, and
 * answers lookups with a fallback default. fromXml builds an instance and calls loadXml, returning
 * null for empty input or a parse failure, so callers must check for null before calling getValue.
 */
package app.config.xml;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class SimpleXmlConfig {

    /**
     * Filled only by loadXml; when a child name repeats, each later value overwrites the earlier
     * one, so the last one wins.
     */
    public final HashMap<String, String> values = new HashMap<>();

    public static SimpleXmlConfig fromXml(String xml) {
        if (TextUtils.isEmpty(xml)) {
            return null;
        }
        SimpleXmlConfig config = new SimpleXmlConfig();
        return config.loadXml(xml) ? config : null;
    }

    public String getValue(String key, String defaultValue) {
        // Uses containsKey rather than a null check, so a key stored with a null value returns
        // null, not the default. This happens when a child's first node is an element, as in
        // <a><b/></a>.
        if (this.values.containsKey(key)) {
            return this.values.get(key);
        }
        return defaultValue;
    }

    // Stores the text of each direct child element of the root, keyed by element name.
    public final boolean loadXml(String xml) {
        try {
            Element documentElement = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes())).getDocumentElement();
            if (documentElement != null) {
                NodeList childNodes = documentElement.getChildNodes();
                for (int i = 0; i < childNodes.getLength(); i++) {
                    Node item = childNodes.item(i);
                    if (item != null && item.getNodeType() == Node.ELEMENT_NODE) {
                        Element element = (Element) item;
                        // Only the first child node is read: for <port>80</port> that is the text
                        // node "80". An empty element such as <port/> has no child and is skipped.
                        if (element.getFirstChild() != null) {
                            this.values.put(element.getNodeName(), element.getFirstChild().getNodeValue());
                        }
                    }
                }
            }
            // Also returns true when the root has no element children, which leaves values empty.
            return true;
        } catch (ParserConfigurationException | SAXException | IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
