/*
 * Base for rules that turn the input record's items into a small XML document and hand it on as
 * bytes. getIOParameter parses the rule argument into ruleParameters and fixes the encoding in
 * enc. getSource then rebuilds buf from scratch, and loopInRecord calls loopInRecordSub once per
 * item to append it. getInputStream and writeToOutputStream encode that text with enc. So
 * getIOParameter must run before either of them, because enc names both the byte encoding and the
 * XML declaration.
 */
package jp.ne.melrodex.wedge.rule.common.xml;

import java.io.ByteArrayInputStream;
import java.io.OutputStream;
import java.util.Hashtable;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.rule.RuleLibrary;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * Itemデータを xmlデータに変換し取得・保存するwedge標準rule群
 */
public abstract class AbstractGetXmlFromItem extends AbstractBusinessRule {
	/**
	 * Itemから作成するxmlを格納するバッファ。
	 */
    private StringBuffer buf = null;

    /**
     * xmlをバイト配列に変換する際のエンコード情報。
	 */
	protected String enc = null;
    /**
     * Used when the rule argument is empty or has no xml-encode key.
     */
    protected static String DEFAULT_XML_ENCODE = "UTF-8";
	/**
	 * Key/value pairs from the rule argument. Subclasses read their own keys from this table, and
	 * it stays null when the argument is empty.
	 */
	protected Hashtable ruleParameters = null;

    protected static String PARAMETER_KEY_XML_ENCODE = "xml-encode";

	/**
	 * Clears per-run state; subclasses clear their own fields and then call this.
	 */
	public void exit() {
    	this.enc = null;
        this.buf = null;
    }

    /**
     * Rule に設定されたRule引数を解析する
     */
    public int getIOParameter() {
        // Example: "xml-encode=Shift_JIS;xml-filename=out.xml" is split on ';' and then on '=',
        // which stores two entries and sets enc to Shift_JIS. Returns 2 as soon as any segment
        // does not split into exactly two parts, such as "a" or "a=b=c".
        String parameters = this.getRuleParameter();
        if (parameters == null || parameters.length() == 0) {
        	this.enc = DEFAULT_XML_ENCODE;
            return 1;
        }
        ruleParameters = new Hashtable();
        String parameterSet = null;
        String key = null;
        String value = null;
        String[] parameterSets = RuleLibrary.split(this.getRuleParameter(),
            ';');
        if (parameterSets != null) {
            for (int i = 0; i < parameterSets.length; i++) {
                parameterSet = parameterSets[i];
                String[] entry = RuleLibrary.split(parameterSet, '=');
                if (entry == null || entry.length != 2) {
                    return 2;
                }
                key = entry[0];
                value = entry[1];
                ruleParameters.put(key, value);
            }
        }
        // keyが見つからない場合はデフォルトをセット
        if (ruleParameters.get(PARAMETER_KEY_XML_ENCODE) == null) {
            ruleParameters.put(PARAMETER_KEY_XML_ENCODE, DEFAULT_XML_ENCODE);
            this.enc = DEFAULT_XML_ENCODE;
        } else {
            this.enc = (String) ruleParameters.get(PARAMETER_KEY_XML_ENCODE);
        }
        return 1;
    }
    
    /**
     * Itemから作成したxmlを読み出すストリームを取得する
     * 
     * @return ByteArrayInputStream
     * @throws Throwable
     */
    protected final ByteArrayInputStream getInputStream() throws Throwable {
        ByteArrayInputStream istream = null;
        try {
            // Each call rebuilds the XML from the current input items, so repeated calls reflect
            // any changes to the items.
            istream = new ByteArrayInputStream(
                this.getSource().toString().getBytes(this.enc));
        } catch (Throwable ex) {
            throw ex;
        }
        return istream;
    }
    
    protected final void writeToOutputStream(OutputStream ostream)
        throws Throwable {
        try {
            // The text is encoded with enc, matching the encoding named in the XML declaration.
            String str = this.getSource().toString();
            ostream.write(str.getBytes(this.enc), 0, str.getBytes(this.enc)
                .length);
            ostream = null;
        } catch (Throwable ex) {
            ostream = null;
            throw ex;
        }
        return;
    }

    /**
     * Itemデータから作成したxmlを取得
     * 
     * @return StringBuffer
     */
    private final StringBuffer getSource() {
        try {
            // A new buffer is required here because loopInRecordSub appends to this.buf, and the
            // declaration and root element must wrap exactly this run's items.
            this.buf = new StringBuffer();
            buf.append("<?xml version=\"1.0\" encoding=\"").append(this.enc)
                .append("\"?>\n");
            buf.append("<result>\n");
            this.loopInRecord();
            buf.append("</result>");
        } catch (Throwable th) {
            throw th;
        }
        return buf;
    }
    
    /**
     * 各アイテムデータをxmlとして成形
     */
    protected int loopInRecordSub(DataInterface inItem, int count) {
        // Example: an item "a" with values x&y and 1 becomes <item name='a'> followed by
        // <value>x&amp;y</value> and <value>1</value>, then </item>.
        buf.append("<item name='").append(escapeXml(inItem.getPhysicalName())).append(
            "'>\n");
        int cnt = inItem.getSize();
        for (int k = 0; k < cnt; k++) {
            buf.append("<value>").append(escapeXml(inItem.getValue(k))).append(
                "</value>\n");
        }
        buf.append("</item>\n");
        return 1;
    }

    /**
     * xmlの特殊文字をエスケープする（nullはそのまま返す）
     */
    private static String escapeXml(String str) {
        // Replaces the five XML special characters with entity references and copies every other
        // character unchanged.
        if (str == null) {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            switch (c) {
            case '&':
                sb.append("&amp;");
                break;
            case '<':
                sb.append("&lt;");
                break;
            case '>':
                sb.append("&gt;");
                break;
            case '\'':
                sb.append("&apos;");
                break;
            case '"':
                sb.append("&quot;");
                break;
            default:
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
