/*
 * Parses an XML config with a pull parser into tokens split from one tag's text, values of one
 * attribute from another tag, and a key-to-text map of the elements inside a marker section.
 * Results stay on the instance and are rebuilt only when the input differs from the previous call.
 * A caught parse error keeps whatever was collected before it.
 */
package app.config.xml;

import android.util.Xml;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmlConfigParser {

    public final ArrayList<String> tokens = new ArrayList<>();
    public final ArrayList<String> attributeValues = new ArrayList<>();
    public String lastXml;
    public HashMap<String, String> values;

    // Parsing is skipped when the input equals the last parsed XML.
    public void parseXml(String xml) {
        String newXml = xml;
        // Passing the same string again leaves every field untouched.
        if (this.lastXml == null || !this.lastXml.equals(newXml)) {
            // All results are reset first, so nothing from the previous XML carries over.
            this.values = null;
            this.tokens.clear();
            this.attributeValues.clear();
            ConfigMap configMap;
            XmlPullParser parser = Xml.newPullParser();
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(xml.getBytes());
            boolean inValues = false;
            try {
                parser.setInput(byteArrayInputStream, HexDecryptUtils.decrypt(new byte[0], 252));
                // These locals live only for this call. Any of five start tags begins a new list,
                // and each matching end tag appends the latest attribute map to it.
                ArrayList arrayList = null;
                configMap = null;
                for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
                    if (eventType == XmlPullParser.START_TAG) {
                        String name = parser.getName();
                        if (Base64DecryptUtils.decrypt(new byte[0], 39).equals(name)) {
                            arrayList = new ArrayList<>();
                        } else if (HexDecryptUtils.decrypt(new byte[0], 180).equals(name)) {
                            arrayList = new ArrayList<>();
                        } else if (HexDecryptUtils.decrypt(new byte[0], 48).equals(name)) {
                            arrayList = new ArrayList<>();
                        } else if (HexDecryptUtils.decrypt(new byte[0], 230).equals(name)) {
                            arrayList = new ArrayList<>();
                        } else if (Base64DecryptUtils.decrypt(new byte[0], 109).equals(name)) {
                            arrayList = new ArrayList<>();
                        } else if (Base64DecryptUtils.decrypt(new byte[0], 121).equals(name)) {
                            // Copies every attribute of this tag into a fresh map, which replaces
                            // the previous one.
                            HashMap<String, String> hashMap = new HashMap<>();
                            int attributeCount = parser.getAttributeCount();
                            for (int i = 0; i < attributeCount; i++) {
                                hashMap.put(parser.getAttributeName(i), parser.getAttributeValue(i));
                            }
                            configMap = new ConfigMap(hashMap);
                        } else if (Base64DecryptUtils.decrypt(new byte[0], 72).equals(name)) {
                            this.values = new HashMap<>();
                            inValues = true;
                        } else {
                            String attributeValue;
                            // Inside the section, every other start tag becomes a key. nextText
                            // also consumes its end tag, and an element with child elements makes
                            // it throw, which ends the parse.
                            if (inValues) {
                                String text = parser.nextText();
                                this.values.put(name, text);
                            } else if (Base64DecryptUtils.decrypt(new byte[0], 114).equals(name)) {
                                String text = parser.nextText();
                                if (text.length() > 0) {
                                    // String.split treats the separator as a regular expression
                                    // and drops trailing empty strings. Leading or middle empty
                                    // pieces are still added as tokens.
                                    String[] split = text.split(Base64DecryptUtils.decrypt(new byte[0], 115));
                                    if (split.length > 0) {
                                        Collections.addAll(this.tokens, split);
                                    }
                                }

                            } else if (Base64DecryptUtils.decrypt(new byte[0], 201).equals(name)) {
                                // Reads one attribute with no namespace; tags without it add
                                // nothing.
                                attributeValue = parser.getAttributeValue(null, HexDecryptUtils.decrypt(new byte[0], 5));
                                if (attributeValue != null) {
                                    this.attributeValues.add(attributeValue);
                                }
                            }
                        }
                    } else if (eventType == XmlPullParser.END_TAG) {
                        String endName = parser.getName();
                        if (HexDecryptUtils.decrypt(new byte[0], 240).equals(endName)) {
                            if (arrayList != null) {
                                arrayList.add(configMap);
                            }
                        } else if (HexDecryptUtils.decrypt(new byte[0], 117).equals(endName)) {
                            // After this end tag, later tags no longer go into values.
                            inValues = false;
                        }

                    }
                }
            } catch (XmlPullParserException | IOException e) {
                e.printStackTrace();
            }
            // Set even after a caught exception, so the same XML passed again is not reparsed.
            this.lastXml = newXml;
        }
    }
}
