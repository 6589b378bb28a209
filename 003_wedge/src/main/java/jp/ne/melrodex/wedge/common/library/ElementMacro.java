/*
 * Expands ${name} references in the properties of an Element tree, using macro definitions found
 * in that same tree. The caller chooses the XPath and the attribute names that hold each macro's
 * name and value. The private parseMacro must fill the inherited macroSet before the inherited
 * resolveElementProperty rewrites every property of the root and all its descendants.
 */
package jp.ne.melrodex.wedge.common.library;

import java.util.Iterator;
import java.util.Properties;

import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.common.dom.ElementList;
import jp.ne.melrodex.wedge.common.exception.WedgeException;

/**
 * 指定した場所の Element にあるマクロ定義を利用し Element の
 * プロパティに設定された値を展開して返すクラスです。
 * 
 */
public class ElementMacro extends ConfigMacro {
  
    /**
     * 指定された elementRoot にあるマクロ定義の情報を利用し、Element の
     * プロパティに設定された値を展開して返します。
     * @param elementRoot Element クラスのルートノード
     * @param xPath マクロ定義の Xpath 表現
     * @param nameProp マクロ定義に設定されたマクロ名のプロパティ名
     * @param valueProp マクロ定義に設定されたマクロ値のプロパティ名
     * @throws WedgeException 設定エラー
     */
    public void resolveElementProperty(Element elementRoot, String xPath, String nameProp, String valueProp) throws WedgeException {
        // マクロの設定
        parseMacro(elementRoot, xPath, nameProp, valueProp);
        // マクロの展開
        super.resolveElementProperty(elementRoot);
    }
    /**
     * マクロの設定を行います。
     */
    private void parseMacro(Element elementRoot, String xPath, String nameProp, String valueProp) throws WedgeException {
        
        ElementList list = null;
        Element element = null;
        String macroName = null;
        String macroDef = null;
        try {
            // The inherited set is emptied first so that definitions from an earlier call do not
            // leak into this one.
            if (macroSet != null) {
                macroSet.clear();
            } else {
                macroSet = new Properties();
            }
            
            // マクロ定義要素を取得する。
            list = elementRoot.match(xPath);
			for (Iterator itr = list.iterator();itr.hasNext();) {
 			  element = (Element)itr.next();
              macroName = element.getProperty(nameProp);
              macroDef = element.getProperty(valueProp);
              // Nested references are looked up in the whole matched list, not only in earlier
              // definitions. A later definition with the same name replaces an earlier one.
              macroDef = resolveMacroDef(list, nameProp, valueProp, macroName, macroDef, macroDef);
              macroSet.put(macroName, macroDef);
            }
        } finally {
            list = null;
            element = null;
        }
        return;
    }
}
