/*
 * Holds INI-style settings as a map from section name to a map of key to string value. It is
 * filled by parsing a stream, a file or a string, changed with the set methods, and written back
 * by save. Parsing trims each line, cuts everything from "#" onward, switches the current section
 * on "[name]" and stores "key=value" lines under it. The typed getters parse the stored text, and
 * their overloads without a throw flag turn every exception into the default value. Readers expect
 * m_Sections to exist, which happens once setString has run, directly or through parsing.
 */
package com.velreria.common;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class IniFile {

    /**
     * Set only by open(String) and used by save() with no arguments.
     */
    private String m_FileName;
    /**
     * It is a HashMap, so save writes sections and keys in hash order, not in the order they were
     * read.
     */
    private HashMap m_Sections;

    /**
     * 设置键值数据
     */
    public void setString(String section, String key, String value) {
        // Created lazily, so the first stored value also creates the section table.
        if (m_Sections == null) {
            m_Sections = new HashMap();
        }

        // A repeated key in the same section overwrites the earlier value, so the last occurrence
        // in a file wins.
        if (!m_Sections.containsKey(section)) {
            m_Sections.put(section, new HashMap());
        }

        ((HashMap) m_Sections.get(section)).put(key, value);
    }

    public void setInt(String section, String key, int value) {
        setString(section, key, String.valueOf(value));
    }
    /**
     * A null Long is stored as the text "null", because String.valueOf(Object) renders null that
     * way.
     */
    public void setLong(String section, String key, Long value) {
        setString(section, key, String.valueOf(value));
    }

    /**
     * 根据section、key读取值
     *
     * @param section             区段
     * @param key                 建
     * @param defaultValue        默认值
     * @param throwIfKeyNotExists 是否在找不到指定的key时抛出异常
     * @return section、key对应的值，如果找不到返回传入的默认值
     */
    public String getString(String section, String key, String defaultValue, boolean throwIfKeyNotExists) throws Exception {
        // Without braces each else binds to the inner if: a missing section either throws or
        // returns the default.
        if (!m_Sections.containsKey(section))
            if (throwIfKeyNotExists)
                throw new Exception("not contain section--" + section);
            else
                return defaultValue;

        HashMap hash = ((HashMap) m_Sections.get(section));
        if (!hash.containsKey(key))
            if (throwIfKeyNotExists)
                throw new Exception("not contain key--" + key);
            else
                return defaultValue;

        return (String) hash.get(key);
    }

    public String getString(String section, String key, String defaultValue) {
        try {
            return getString(section, key, defaultValue, false);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public int getInt(String section, String key, int defaultValue, boolean throwIfKeyNotExists) throws Exception {
        // Passing null as the default lets a missing key be detected, since parsed values are
        // never null. For example, "period=1500" gives 1500, while "period=x" throws
        // NumberFormatException here.
        String v = getString(section, key, null, throwIfKeyNotExists);
        if (v == null) {
            return defaultValue;
        }
        return Integer.parseInt(v);
    }

    /**
     * Swallows the NumberFormatException too, so a non-numeric value yields defaultValue.
     */
    public int getInt(String section, String key, int defaultValue) {
        try {
            return getInt(section, key, defaultValue, false);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * Returns defaultValue unchanged when the key is missing, which can be null.
     */
    public Long getLong(String section, String key, Long defaultValue, boolean throwIfKeyNotExists) throws Exception {
        String v = getString(section, key, null, throwIfKeyNotExists);
        if (v == null) {
            return defaultValue;
        }
        return Long.parseLong(v);
    }

    public Long getLong(String section, String key, Long defaultValue) {
        try {
            return getLong(section, key, defaultValue, false);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    private void read_bufferstream(BufferedReader in)
            throws IOException {
        String line;
        String section = null;

        while ((line = in.readLine()) != null) {
            line = line.trim();

            // "key=val # note" becomes "key=val ". The trimming of key and value below removes the
            // leftover space.
            int index = line.indexOf("#");
            if (index >= 0) {
                line = line.substring(0, index);
            }

            if (line.startsWith("[")) {

                index = line.indexOf("]");

                // "index > 1" requires at least one character between the brackets. "[]" or a
                // missing "]" leaves the current section unchanged, and the line is still skipped.
                if (index > 1) {
                    section = line.substring(1, index).trim();
                }

                continue;
            }

            // Key lines that come before the first section header are dropped.
            if (section == null) {
                continue;
            }

            // The line is split at the first "=", so "a=b=c" stores key "a" with value "b=c". An
            // empty key ("=x") or a line with no "=" is ignored.
            index = line.indexOf("=");
            if (index > 0) {
                String key = line.substring(0, index).trim();
                String value = line.substring(index + 1).trim();

                setString(section, key, value);
            }
        }

        // Closing the reader also closes the underlying stream, so the open methods take ownership
        // of the stream they are given.
        in.close();
    }

    /**
     * 打开输入流
     */
    public void open(InputStream in) throws IOException {
        // Decoded with the platform default charset. Repeated opens merge into the existing data,
        // so call clear first to start fresh.
        BufferedReader b = new BufferedReader(new InputStreamReader(in));
        read_bufferstream(b);

    }

    /**
     * 根据文件名打开文件
     */
    public void open(String fileName) throws IOException {
        // The name is kept even when the file does not exist, so a later save() creates it. A
        // missing file adds no data and raises no error.
        m_FileName = fileName;

        File file = new File(m_FileName);
        if (file.exists()) {
            open(new FileInputStream(fileName));
        }
    }

    /**
     * 根据字符串内容打开
     */
    public void open_string(String text) throws IOException {
        if (text == "") return;
        // getBytes and InputStreamReader both use the platform default charset, so the text comes
        // back as it was given.
        byte[] bt = text.getBytes();

        BufferedReader b = new BufferedReader(new InputStreamReader(
                new ByteArrayInputStream(bt)));
        read_bufferstream(b);
    }

    /**
     * 利用已经打开的文件名保存配置文件
     */
    public void save() throws IOException {
        // Requires that open(String) was called first, because m_FileName is set nowhere else.
        save(m_FileName);
    }

    /**
     * 另存至指定文件
     */
    public void save(String fileName) throws IOException {
        if (m_Sections == null) {
            m_Sections = new HashMap();
        }

        // FileOutputStream truncates the target. An empty table therefore produces an empty file.
        OutputStream output = new FileOutputStream(fileName);
        Iterator it = m_Sections.entrySet().iterator();
        Map.Entry entry;

        while (it.hasNext()) {
            StringBuffer buff = new StringBuffer();
            entry = (Map.Entry) it.next();
            String key = (String) entry.getKey();
            HashMap hash = (HashMap) entry.getValue();

            // Each section is written as "[name]\r\n", then "key=value\r\n" per entry, then a
            // blank line. Comments from the parsed source are not kept.
            buff.append("[" + key + "]\r\n");

            for (Iterator it2 = hash.entrySet().iterator(); it2.hasNext(); ) {
                Map.Entry entry2 = (Map.Entry) it2.next();
                buff.append(entry2.getKey() + "=" + entry2.getValue() + "\r\n");
            }

            output.write(buff.append("\r\n").toString().getBytes());
        }

        output.close();
    }

    /**
     * 清除
     */
    public void clear() {
        // The file name is kept, so save() still writes to the same path.
        if (m_Sections != null) {
            m_Sections.clear();
        }
    }

}
