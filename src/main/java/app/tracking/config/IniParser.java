/*
 * Parses a line-based text file of section headers and key=value entries into static per-section
 * Properties maps and answers lookups from them. parseFile replaces the whole map and feeds each
 * line to parseLine, which relies on currentSection to know where entries go. Because the state is
 * static, getValue always sees the last parsed file. Header and entry lines are recognized by
 * patterns obtained from decrypt calls.
 */
package app.tracking.config;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Properties;

public class IniParser {

    /**
     * Maps section name to its entries; null until parseFile first runs.
     */
    public static HashMap<String, Properties> sections;
    /**
     * Set by each header line; later entry lines are added to it.
     */
    public static Properties currentSection;

    public static void parseFile(File file) throws IOException {
        sections = new HashMap<>();

        FileInputStream fis = new FileInputStream(file);
        InputStreamReader isr = new InputStreamReader(fis);
        BufferedReader br = new BufferedReader(isr);
        String line;

        while ((line = br.readLine()) != null) {
            parseLine(line);
        }

        fis.close();
    }

    public static void parseLine(String line) {
        // Trimming first lets headers and entries be indented.
        line = line.trim();

        if (line.matches(HexDecryptUtils.decrypt(new byte[] { }, 149))) {
            String sectionName = line.replaceFirst(Base64DecryptUtils.decrypt(new byte[] { }, 36), HexDecryptUtils.decrypt(new byte[] { }, 193));
            currentSection = new Properties();
            // A repeated section name replaces the earlier Properties and drops its entries.
            sections.put(sectionName, currentSection);
        } else if (line.matches(Base64DecryptUtils.decrypt(new byte[] { }, 247))) {
            // Entries before the first section header are ignored
            if (currentSection != null) {
                // The key is the text before the first '=' and the value everything after it, both
                // trimmed, so "a = b=c" gives key "a" and value "b=c"; a repeated key keeps the
                // later value.
                int equalSignIndex = line.indexOf('=');
                String key = line.substring(0, equalSignIndex).trim();
                String value = line.substring(equalSignIndex + 1).trim();
                currentSection.put(key, value);
            }
        }
    }

    /**
     * Returns null for an unknown section or key, otherwise the stored value as a string.
     */
    public static String getValue(String key, String section) {
        if (!sections.containsKey(section)) {
            return null;
        }

        if (!sections.get(section).containsKey(key)) {
            return null;
        }

        return String.valueOf(sections.get(section).get(key));
    }
}
