/*
 * Callback payload held as a string map, seeded with state "0" and msg "". Setters write single
 * keys. setTable parses a brace table such as {a="1"} into entries. serialize turns the map into a
 * Lua chunk that builds a table named data and returns it.
 */
package com.velreria.common.datastruct;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CallBackDataStruct
{
    protected HashMap<String, String> _DataMap;

    public CallBackDataStruct()
    {
        _DataMap = new HashMap<String, String>();
        _DataMap.put("state", "0");
        _DataMap.put("msg", "");
    }

    public void setData(String key, String value)
    {
        // A null or empty key is dropped. A null value is stored, and serialize prints it as null.
        if (key == null || key.isEmpty())
            return;
        _DataMap.put(key, value);
    }

    public final void setState(int state)
    {
        // The state is kept as text, so 3 is stored as "3".
        _DataMap.put("state", Integer.toString(state));
    }

    public final void setMsg(String msg)
    {
        _DataMap.put("msg", msg);
    }

    // 获取字符
    public String getData(String fieldName, String fieldDefaultValue)
    {   
        // Uses containsKey, so a key stored with a null value returns null rather than the
        // default.
        if(_DataMap.containsKey(fieldName) == true)
            return _DataMap.get(fieldName);
        return fieldDefaultValue;
    }
    
    public final void setTable(String table)
    {
        try
        {
            // Braces and quotes are dropped and commas become line breaks, so {a="1",b="2"} yields
            // a=1 and b=2. Braces and commas inside quotes stay, so b="x, y" yields b=x, y.
            String outsideQuotes = "(?=(?:[^\"]*\"[^\"]*\")*[^\"]*$)";
            table = table.replaceAll("[{]" + outsideQuotes, "").replaceAll("[}]" + outsideQuotes, "");
            byte[] bs = table.trim().replaceAll("," + outsideQuotes, "\n").getBytes();
            ByteArrayInputStream in = new ByteArrayInputStream(bs);
            BufferedReader br = new BufferedReader(new InputStreamReader(in));
            String line = "";
            while((line = br.readLine()) != null)
            {
                // Splits at the first '=' only, so a="x=y" yields key a and value x=y.
                int pos = line.indexOf("=");
                if (pos > -1)
                {
                    this.setData(line.substring(0, pos).replaceAll("\"", "").trim(), line.substring(pos+1).replaceAll("\"", "").trim());
                }
            }
            // Only lines containing '=' become entries; other text is skipped.
            br.close();
        }
        catch (Exception e)
        {
            // On failure, entries parsed before the error stay in the map, and a null table ends
            // up here as well.
            e.printStackTrace();
        }
    }
    
    public String serialize()
    {
        String str_data = "local data = {}\n";
        
        Iterator<Map.Entry<String, String>> iter = _DataMap.entrySet().iterator();
        while (iter.hasNext())
        {
            Map.Entry<String, String> entry = iter.next();
            // One Lua assignment per entry, e.g. data.state="0"; HashMap order is unspecified. The
            // value is escaped so that it stays inside its Lua string.
            String value = String.valueOf(entry.getValue()).replace("\\", "\\\\").replace("\"", "\\\"")
                    .replace("\n", "\\n").replace("\r", "\\r");
            // Keys are written after "data." without escaping, so each key must be a valid Lua
            // name for the chunk to load.
            str_data += "data." + entry.getKey() + "=\"" + value + "\"\n";
        }
        
        // Ending with return data means running the chunk yields the filled table.
        str_data += "return data";
        return str_data;
    }
}
