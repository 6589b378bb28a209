/*
 * Loads user-defined name/value constants from an XML document into a map that callers read by
 * key. The document can come from a classpath resource, a local file or a URL, and a relative path
 * can be resolved against the configured code base. Each load adds to the same map, so repeated
 * calls accumulate entries, and a later entry with an existing name replaces the earlier one.
 */
package jp.ne.melrodex.wedge.run.library;

import java.util.HashMap;
import java.util.Iterator;

import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.common.dom.Parser;
import jp.ne.melrodex.wedge.common.library.AbstractWedgeConf;
import jp.ne.melrodex.wedge.common.library.ConfigModule;
import jp.ne.melrodex.wedge.common.library.WedgeLogIf;

public class UserConstant
{

    private HashMap constData;
    private WedgeLogIf wedgeLog;
    private AbstractWedgeConf conf;

    public UserConstant(AbstractWedgeConf conf, WedgeLogIf wedgeLog)
    {
        constData = null;
        wedgeLog = null;
        this.conf = null;
        this.wedgeLog = wedgeLog;
        constData = new HashMap();
        this.conf = conf;
    }

    public void getUserConstants(String constantFile)
    {
        // Uses relativeFlag false, so the path is used exactly as given and the code base is never
        // prepended.
        getUserConstants(constantFile, false);
    }

    public void getUserConstants(String constantFile, boolean relativeFlag)
    {
        // Only a plain path is made relative, and only when relativeFlag is true; for example
        // "const.xml" with code base "/opt/app/" becomes "/opt/app/const.xml". A null constantFile
        // fails here with NullPointerException.
        if(-1 == constantFile.indexOf("://") && !constantFile.startsWith("resource:") && relativeFlag)
            constantFile = (new StringBuffer()).append(conf.getCodeBase()).append(constantFile).toString();
        String encoding = ConfigModule.getConfigEncodingName();
        Element root = null;
        try
        {
            // The prefix picks the source: "resource:" reads from the classpath, a string without
            // "://" reads a file, and anything else is treated as a URL.
            if(constantFile.startsWith("resource:"))
            {
                System.out.println((new StringBuffer()).append("[Information]:User constant file=").append(constantFile).toString());
                root = (new Parser()).parseFromResource(constantFile, encoding);
            } else
            if(-1 == constantFile.indexOf("://"))
            {
                System.out.println((new StringBuffer()).append("[Information]:User constant file=").append(constantFile).toString());
                root = (new Parser()).parseFromFile(constantFile, encoding);
            } else
            {
                System.out.println((new StringBuffer()).append("[Information]:User constant file=").append(constantFile).toString());
                root = (new Parser()).parseFromUrl(constantFile, encoding);
            }
        }
        catch(Exception e)
        {
            // A parse or read failure is only logged, or printed when no logger was given, and the
            // method returns. Constants loaded by earlier calls stay in the map and no exception
            // reaches the caller.
            if(wedgeLog == null)
                e.printStackTrace();
            else
                wedgeLog.errorLog((new StringBuffer()).append(constantFile).append("\u304C\u8AAD\u307F\u8FBC\u3081\u307E\u305B\u3093\u3067\u3057\u305F\u3002").toString(), e);
            return;
        }
        // Reads the name and value attributes of each datas/data element.
        for(Iterator it = root.match("datas/data").iterator(); it.hasNext();)
        {
            Element data = (Element)it.next();
            String key = data.getProperty("name");
            String value = data.getProperty("value");
            constData.put(key, value);
        }

    }

    /**
     * Returns the map itself, so changes made by the caller and any later loads are visible
     * through it.
     */
    public HashMap getConstantDatas()
    {
        return constData;
    }

    public String getConstantValue(String key)
    {
        // Returns null for a name that no loaded document defined.
        return (String)constData.get(key);
    }
}
