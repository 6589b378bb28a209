/*
 * Loads a configuration file through Parser, builds a table of ${name} macros, and substitutes
 * them into every property of every element in the tree. loadConfFile runs parsing, then
 * parseMacro, then resolveElementProperty, so the optional macro sets must be supplied before it.
 * Definitions are merged with default values lowest, then config/macro elements, then prior values
 * highest, and each definition is expanded against the others. Element properties are then
 * expanded in one pass, where unknown references stay as written. The match methods query the
 * resolved tree, and terminate releases the table and the tree.
 */
package jp.ne.melrodex.wedge.common.library;

import java.util.Enumeration;
import java.util.Properties;

import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.common.dom.ElementList;
import jp.ne.melrodex.wedge.common.dom.Parser;
import jp.ne.melrodex.wedge.common.exception.WedgeException;

public class ConfigMacro {

    protected static final String MACRO_BEGIN_STRING = "${";

    protected static final char MACRO_END_CHAR = '}';
    
    /**
     * Path of the macro definition elements, each read through its name and value properties.
     */
    private static final String NODE_MACRO = "config/macro";
    
    private static final String MACRO_DEF_NAME = "name";
    private static final String MACRO_DEF_VALUE = "value";
    
    protected String confFileName = null;
    protected Parser parser = null;
    protected Element elementRoot = null;
    protected Properties macroSet = null;
    protected Properties macroPrior = null;
    protected Properties macroDefault = null;

    public ConfigMacro() {
        parser = new Parser();
        macroSet = new Properties();
    }

    public void loadConfFile(String confFileName) throws Exception {
        elementRoot = parser.parseFromFile(confFileName);
        // Only the parser is terminated here; the parsed tree stays in elementRoot for later
        // queries.
        parser.terminate();
        this.confFileName = confFileName;
        parseMacro();
        resolveElementProperty(elementRoot);
    }

    public void setPriorOptionalMacro(Properties macroPrior) {
        this.macroPrior = macroPrior;
    }

    public void setDefaultOptionalMacro(Properties macroDefault) {
        this.macroDefault = macroDefault;
    }


    protected void parseMacro() throws WedgeException {
        ElementList list = null;
        Element elm = null;
        try {
            // Clears the table so a second load does not keep definitions from the earlier file.
            if (macroSet != null)
                macroSet.clear();
            else
                macroSet = new Properties();

            if (macroDefault != null) {
                for (Enumeration e = macroDefault.keys(); e.hasMoreElements();) {
                    String name = (String) e.nextElement();
                    String value = macroDefault.getProperty(name);
                    macroSet.put(name, value);
                }
            }
            // Later puts overwrite earlier ones, so file definitions replace defaults and prior
            // values then replace both.
            list = elementRoot.match(NODE_MACRO);
            for (Element e : (Iterable<Element>) list) {
                String name = e.getProperty(MACRO_DEF_NAME);
                String value = e.getProperty(MACRO_DEF_VALUE);
                macroSet.put(name, value);
            }
            if (macroPrior != null) {
                for (Enumeration e = macroPrior.keys(); e.hasMoreElements();) {
                    String name = (String) e.nextElement();
                    String value = macroPrior.getProperty(name);
                    macroSet.put(name, value);
                }
            }

            // The table is updated while it is walked, so an entry may read another entry's raw or
            // already expanded value; the recursion in resolveMacroDef expands whatever remains.
            for (Enumeration e = macroSet.keys(); e.hasMoreElements();) {
                String name = (String) e.nextElement();
                String value = macroSet.getProperty(name);
                String resolved = resolveMacroDef(name, value);
                if (!value.equals(resolved))
                    macroSet.put(name, resolved);
            }


        } finally {
            list = null;
            elm = null;
        }

    }

    /**
     * Expands the first ${...} and recurses while "${" remains, so chains resolve fully: with
     * a="/opt" and b="${a}/bin", "${b}/x" becomes "${a}/bin/x" and then "/opt/bin/x".
     */
    protected String resolveMacroDef(String key, String keyValue) throws WedgeException {
        String wkValue = keyValue;
        int wkBeginCursor = keyValue.indexOf(MACRO_BEGIN_STRING);
        if (wkBeginCursor >= 0) {
            // An empty reference "${}" raises CFE0001.
            if (keyValue.regionMatches(wkBeginCursor, MACRO_BEGIN_STRING + MACRO_END_CHAR, 0, MACRO_BEGIN_STRING.length()
                    + 1)) {
                throw new WedgeException("CFE0001", new String[] { key, keyValue });
            }
            // The search for '}' starts one past the name's first character, so a name has at
            // least one character; a missing '}' raises CFE0002.
            int wkEndCursor = keyValue.indexOf(MACRO_END_CHAR, wkBeginCursor + MACRO_BEGIN_STRING.length() + 1);
            if (wkEndCursor == -1) {
                throw new WedgeException("CFE0002", new String[] { keyValue });
            }
            String refName = keyValue.substring(wkBeginCursor + MACRO_BEGIN_STRING.length(), wkEndCursor);
            // A value that refers directly to its own key raises CFE0003.
            if (key.equals(refName))
                throw new WedgeException("CFE0003", new String[] { key, keyValue, refName });

            String refValue = macroSet.getProperty(refName);
            if (refValue == null) {
                // Undefined names beginning with "@@" expand to an empty string; any other
                // undefined name raises CFE0004.
                if (refName.startsWith("@@")) {
                    refValue = "";
                } else {
                    throw new WedgeException("CFE0004", new String[] { refName, keyValue });
                }
            }
            // Rebuilds the value as prefix, replacement, then the text after '}'.
            StringBuffer wkSb = new StringBuffer();
            char[] wsrc = keyValue.toCharArray();
            wkSb.append(wsrc, 0, wkBeginCursor);
            wkSb.append(refValue);
            wkSb.append(wsrc, wkEndCursor + 1, wsrc.length - wkEndCursor - 1);
            wkValue = new String(wkSb);

            if (wkValue.indexOf(MACRO_BEGIN_STRING) >= 0) {
                wkValue = resolveMacroDef(key, wkValue);
            }
        }

        return wkValue;
    }

    /**
     * Variant that looks names up in an element list instead of macroSet, by the nameProp property,
     * and reads the valueProp property. It applies the same error codes but has no "@@" fallback.
     */
    protected String resolveMacroDef(ElementList list, String nameProp, String valueProp, String key, String keyValue,
            String elementName) throws WedgeException {
        String wkValue = keyValue;
        Element elm = null;
        int wkBeginCursor = keyValue.indexOf(MACRO_BEGIN_STRING);
        if (wkBeginCursor >= 0) {
            if (keyValue.regionMatches(wkBeginCursor, MACRO_BEGIN_STRING + MACRO_END_CHAR, 0, MACRO_BEGIN_STRING.length()
                    + 1)) {
                throw new WedgeException("CFE0001", new String[] { key, elementName });
            }
            int wkEndCursor = keyValue.indexOf(MACRO_END_CHAR, wkBeginCursor + MACRO_BEGIN_STRING.length() + 1);
            if (wkEndCursor == -1) {
                throw new WedgeException("CFE0002", new String[] { elementName });
            }
            String refName = keyValue.substring(wkBeginCursor + MACRO_BEGIN_STRING.length(), wkEndCursor);
            if (refName.equals(key))
                throw new WedgeException("CFE0003", new String[] { refName, key, keyValue });
            elm = list.getElement(nameProp, refName);

            if (elm == null) {
                throw new WedgeException("CFE0004", new String[] { refName });
            }
            // The replacement is the valueProp property of the element whose nameProp equals the
            // reference.
            String refValue = elm.getProperty(valueProp);

            StringBuffer wkSb = new StringBuffer();
            char[] wsrc = keyValue.toCharArray();
            wkSb.append(wsrc, 0, wkBeginCursor);
            wkSb.append(refValue);
            wkSb.append(wsrc, wkEndCursor + 1, wsrc.length - wkEndCursor - 1);
            wkValue = new String(wkSb);

            if (wkValue.indexOf(MACRO_BEGIN_STRING) >= 0) {
                wkValue = resolveMacroDef(list, nameProp, valueProp, key, wkValue, elementName);
            }
        }

        return wkValue;
    }

    /**
     * Replaces each ${name}, left to right, with its macroSet value; undefined references are
     * copied as written. cursor is the index of the last consumed character (-1 at the start). For
     * example, "a${x}b" with x=1 appends "a", then "1", then, with cursor at 4, "b", giving "a1b".
     */
    public String resolveMacro(String key) {
        MacroRefInfo ref = null;
        StringBuffer sb = new StringBuffer(key.length() << 1);
        char[] src = null;
        int startPos = 0;
        int cursor = -1;
        try {
            src = key.toCharArray();
            while ((ref = getMacroRef(key, startPos)) != null) {
                cursor++;
                sb.append(src, cursor, ref.startPos - cursor);
                String value = macroSet.getProperty(ref.macro);
                if (value != null) {
                    sb.append(value);
                } else {
                    sb.append(src, ref.startPos, ref.endPos - ref.startPos + 1);
                }
                // Scanning continues in the original key after '}', so ${...} text inside a
                // substituted value is not expanded again.
                startPos = ref.endPos + 1;
                cursor = ref.endPos;
            }
            // Appends the text after the last reference; with no references, cursor is still -1
            // and the whole key is copied.
            if (cursor < src.length) {
                sb.append(src, cursor + 1, src.length - cursor - 1);
            }
        } finally {
            ref = null;
            src = null;
        }

        return new String(sb);
    }

    /**
     * Returns the next ${...} at or after startPos, or null when there is none or it has no
     * closing '}'; here "${}" yields an empty name.
     */
    protected MacroRefInfo getMacroRef(String key, int startPos) {
        int beginPos = 0;
        int endPos = 0;
        MacroRefInfo expandedRef = null;
        beginPos = key.indexOf(MACRO_BEGIN_STRING, startPos);
        if (beginPos >= 0) {
            endPos = key.indexOf(MACRO_END_CHAR, beginPos + MACRO_BEGIN_STRING.length());
            if (endPos >= 0) {
                MacroRefInfo newRef = new MacroRefInfo(key.substring(beginPos + MACRO_BEGIN_STRING.length(), endPos),
                        beginPos, endPos);
                expandedRef = newRef;
            }
        }

        return expandedRef;
    }

    /**
     * Macro name plus the positions of "${" and of its closing '}', both inclusive.
     */
    class MacroRefInfo {
        String macro = null;
        int startPos = 0;
        int endPos = 0;

        MacroRefInfo(String macro, int startPos, int endPos) {
            this.macro = macro;
            this.startPos = startPos;
            this.endPos = endPos;
        }
    }

    /**
     * Expands macros in every property of the element, then recurses into each child.
     */
    protected void resolveElementProperty(Element element) {
        String name = null;
        String value = null;

        String ref = null;
        Properties wkProp = new Properties();
        for (Enumeration e = element.keys(); e.hasMoreElements();) {
            name = (String) e.nextElement();
            value = element.getProperty(name);
            ref = resolveMacro(value);
            // Only changed values are recorded, and they are applied after the enumeration ends,
            // so the element is not altered while its keys are walked.
            if (!value.equals(ref)) {
                wkProp.put(name, ref);
            }
        }

        for (Enumeration e = wkProp.keys(); e.hasMoreElements();) {
            name = (String) e.nextElement();
            element.setProperty(name, wkProp.getProperty(name));
        }
        wkProp.clear();

        Element childs[] = element.getChilds();
        if (childs.length > 0) {
            for (int i = 0; i < childs.length; i++) {
                resolveElementProperty(childs[i]);
            }
        }
    }

    /**
     * Queries run against the tree whose properties have already been expanded.
     */
    public ElementList match(String select) {
        return elementRoot.match(select);
    }

    public Element matchElement(String select) {
        return elementRoot.matchElement(select);
    }

    public Element matchElement(String select, String name, String setName) {
        return elementRoot.matchElement(select, name, setName);
    }

    public String matchProperty(String select, String name) {
        return elementRoot.matchProperty(select, name);
    }

    public String matchProperty(String select, String name, String setName, String propName) {
        return elementRoot.matchProperty(select, name, setName, propName);
    }

    Element getRoot() {
        return elementRoot;
    }

    /**
     * Releases the table and tree when the object is collected.
     */
    protected void finalize() throws Throwable {
        terminate();
        super.finalize();
    }

    /**
     * Empties and drops the macro table, then terminates the parsed tree.
     */
    public void terminate() {
        macroSet.clear();
        macroSet = null;
        elementRoot.terminate();
        elementRoot = null;
    }
}
