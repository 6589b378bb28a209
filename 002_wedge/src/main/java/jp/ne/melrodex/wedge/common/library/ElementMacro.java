/*
 * Extends ConfigMacro so that macros can come from definitions inside an element: the definitions
 * found under a path in the element become the macro set, and the inherited property resolution
 * then runs on that same element. Each definition supplies a name and a value through two
 * attribute names that the caller chooses.
 */
package jp.ne.melrodex.wedge.common.library;

import java.util.Iterator;
import java.util.Properties;

import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.common.dom.ElementList;
import jp.ne.melrodex.wedge.common.exception.WedgeException;

public class ElementMacro extends ConfigMacro
{

    /**
     * Element用マクロ設定
     * @param   eElement    Element         : マクロ定義のエレメント
     * @param   mPath       path			: マクロ定義のXPATH
     * @param   mNameProp	nameAttr		: 名前を定義しているプロパティ名
     * @param   mValueProp	valueAttr		: 値を定義しているプロパティ名
     */
    public void resolveElementProperty(Element eElement
        , String mPath, String mNameProp, String mValueProp) throws WedgeException
    {
        // 定数定義をParseする
        parseMacro(eElement , mPath, mNameProp, mValueProp);
        // Runs after parseMacro, so macroSet already holds this element's definitions when the
        // inherited resolution is called.
        super.resolveElementProperty(eElement);
    }

    /**
     * エレメント内のマクロ定義からマクロセットを作成する。
     * @param	eElement	Element		: マクロ定義のエレメント
     * @throws	WedgeException
     */
    private void parseMacro(Element eElement, String mPath, String mNameProp, String mValueProp) throws WedgeException
    {
        String macro	= null;		// もとのマクロ文字列
        String value	= null;		// 置換するＯＳの変数
        try
        {
            // The inherited set is reused but emptied, so definitions from an earlier element
            // never carry over into this one.
            if ( macroSet != null )
                macroSet.clear();
            else
                macroSet	= new Properties();

            // Job内定数を再定義するElementを取得
            ElementList constElements = eElement.match(mPath);

            Iterator cIter = constElements.iterator();
            while(cIter.hasNext())
            {
                Element cConst = (Element)cIter.next();

                String constName    = cConst.getProperty(mNameProp); 
                String constValue   = cConst.getProperty(mValueProp); 
                // The whole definition list and the raw value, passed twice, go to the inherited
                // resolveMacroDef, and its result is what gets stored.
                String macroValue   = resolveMacroDef(
                    constElements, mNameProp, mValueProp, constName, constValue, constValue );
                
                // Properties rejects null keys and values, and a later definition with the same
                // name replaces an earlier one.
                macroSet.put(constName, macroValue);
            }
        }
        finally
        {
            macro		= null;
            value		= null;
        }
    }
}
