/*
 * Loads an XML text from an app-private file, or from a bundled asset of the same name if that
 * fails, and parses it with a pull parser into two collections. The first maps top-level element
 * names to their trimmed text. The second is a list of ConfigItem records, built from block
 * elements whose child elements carry the fields. parse drives the flow: readText supplies the raw
 * text, which is kept in xmlText, and then each start tag is skipped, read as an item block or
 * stored as a plain value. findItem and getItemCount read the list afterwards, and nothing clears
 * the collections, so a second parse adds to what the first left.
 */
package app.dialog;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class ConfigLoader {
    /**
     * Keyed by element name, so a later element with the same name replaces the earlier text.
     */
    public HashMap<String,String> values = new HashMap<>();
    /**
     * Filled in document order, with one entry for each item block that had at least one child
     * with text.
     */
    public List<ConfigItem> items = new ArrayList<>();
    /**
     * Stays null until a parse whose readText call succeeds.
     */
    public String xmlText = null;

    /**
     * Holds one item block; a field keeps its initial value when the block has no matching child.
     */
    public static class ConfigItem{
        public int id;
        public int type;
        public String name = "";
        public String value = "";
        public float scale = 0.0F;

        public String describe(){
            // Builds one line of text by joining decrypted label strings with each field, in the
            // order id, type, name, value, scale.
            return Base64DecryptUtils.decrypt(new byte[]{}, 11)+id+Base64DecryptUtils.decrypt(new byte[]{}, 195)+type+HexDecryptUtils.decrypt(new byte[]{}, 102)+name+Base64DecryptUtils.decrypt(new byte[]{}, 71)+value+HexDecryptUtils.decrypt(new byte[]{}, 212)+scale+HexDecryptUtils.decrypt(new byte[]{}, 63);
        }

        public int getId(){
            return id;
        }

        public void setId(int id){
            this.id=id;
        }

        public String getName(){
            return name;
        }

        public void setValue(String value){
            this.value=value;
        }

        public void setType(int type){
            this.type=type;
        }

        public void setScale(float scale){
            this.scale=scale;
        }

        public void setName(String name){
            this.name=name;
        }

        public String getValue(){
            return value;
        }

        public int getType(){
            return type;
        }

    }

    public int getItemCount() {
        return items.size();
    }

    /**
     * Scans the list in order and returns the first item whose id matches, so with duplicate ids
     * the earliest parsed wins; null entries are passed over and null is returned when nothing
     * matches.
     */
    public ConfigItem findItem(int id){
        for(ConfigItem item:items){
            if(item!=null){
                if(item.getId()==id){
                    return item;
                }
            }
        }
        return null;
    }


    /**
     * The buffer is sized by available() and decoded with the platform default charset; the assets
     * attempt runs only when opening or reading the private file throws.
     */
    public final String readText(Context context,String name){
        try{
            FileInputStream fins = context.openFileInput(name);

            byte[] buffer = new byte[fins.available()];
            fins.read(buffer);
            fins.close();
            return new String(buffer);
        }catch(IOException  e){
            // 私有文件读取失败时改从assets读取
        }
        try{
            InputStream fins = context.getAssets().open(name);
            byte[] buffer = new byte[fins.available()];
            fins.read(buffer);
            fins.close();
            return new String(buffer);
        }catch (IOException e){
            e.printStackTrace();
        }
        // Reached only when both sources failed; parse treats this as nothing to load.
        return null;
    }

    public String getXmlText(){
        return xmlText;
    }

    /**
     * Any exception, including a NumberFormatException from an id, type or scale field, ends the
     * whole parse in the catch below; items and values stored before that point remain.
     */
    public void parse(Context context,String filename){
        try{
            XmlPullParser parser = Xml.newPullParser();
            String xml = readText(context,filename);
            if (xml == null) {
                return;
            }
            this.xmlText=xml;
            parser.setInput(new StringReader(xml));
            int eventtype = parser.getEventType();
            while(eventtype!=XmlPullParser.END_DOCUMENT){
                switch (eventtype) {
                    case XmlPullParser.START_TAG: {
                        String nodename = parser.getName();
                        // The parser moves on before the name checks, so the branches below
                        // inspect the event after the start tag; when that event is not text,
                        // continue hands it back to the outer loop, which handles it as an
                        // ordinary event, for example a nested start tag.
                        eventtype = parser.next();

                        if (Base64DecryptUtils.decrypt(new byte[]{}, 215).equals(nodename)) {
                            // This element's own content is not stored; its children are reached
                            // on the following iterations.
                            continue;
                        }
                        if (Base64DecryptUtils.decrypt(new byte[]{}, 171).equals(nodename)) {
                            // 条目块：其中每个子节点的文本都是该条目的一个字段
                            ConfigItem item = null;
                            // One block produces at most one item; the object is created on the
                            // first child with text, so a block with no such child adds nothing.
                            while (eventtype != XmlPullParser.END_DOCUMENT) {
                                if (eventtype == XmlPullParser.START_TAG) {
                                    String attribute = parser.getName();
                                    // Consumes the child's text event; the next() at the bottom of
                                    // this loop then moves past it.
                                    if (parser.next() == XmlPullParser.TEXT) {
                                        String value = parser.getText();
                                        if (value != null) {
                                            value = value.trim();
                                            if (item == null) {
                                                item = new ConfigItem();	// 创建Item对象
                                            }
                                            // 将一个Item的数据填充进去
                                            if (HexDecryptUtils.decrypt(new byte[]{}, 94).equals(attribute)) {
                                                // Children whose names match none of the five field
                                                // names are read and ignored.
                                                item.setId(Integer.parseInt(value));
                                            } else if (HexDecryptUtils.decrypt(new byte[]{}, 30).equals(attribute)) {
                                                item.setType(Integer.parseInt(value));
                                            } else if (Base64DecryptUtils.decrypt(new byte[]{}, 39).equals(attribute)) {
                                                item.setName(value);
                                            } else if (HexDecryptUtils.decrypt(new byte[]{}, 242).equals(attribute)) {
                                                item.setValue(value);
                                            } else if (HexDecryptUtils.decrypt(new byte[]{}, 198).equals(attribute)) {
                                                item.setScale(Float.parseFloat(value));
                                            }
                                        }
                                    }
                                } else if (eventtype == XmlPullParser.END_TAG
                                        && Base64DecryptUtils.decrypt(new byte[]{}, 81).equals(parser.getName())) {
                                    // 条目块结束
                                    if (item != null) {
                                        items.add(item);
                                    }
                                    // Leaves the inner loop on the block's end tag; the outer loop
                                    // then steps past that tag through its default branch.
                                    break;
                                }
                                eventtype = parser.next();
                            }
                            continue;
                        }
                        // 顶层节点的文本存入values
                        if (eventtype == XmlPullParser.TEXT) {
                            // For a top-level element whose first content is whitespace before a
                            // child tag, this text trims to an empty string, and that is what gets
                            // stored under its name.
                            String v = parser.getText();
                            if (v != null) {
                                v = v.trim();
                                values.put(nodename, v);
                            }
                        }
                        continue;
                    }
                    default:
                        // Every event other than a start tag is skipped here.
                        eventtype = parser.next();
                }
            }
        } catch (Exception e) {
            Log.e(HexDecryptUtils.decrypt(new byte[]{}, 248), e.toString());
        }
    }

}
