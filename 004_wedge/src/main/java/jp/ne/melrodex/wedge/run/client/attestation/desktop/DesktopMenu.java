package jp.ne.melrodex.wedge.run.client.attestation.desktop;

import java.util.ListIterator;

import jp.ne.melrodex.wedge.common.library.HashVector;

/**
 * 機能名：デスクトップメニュー定義
 * 機能説明：デスクトップメニューの定義
 */
public class DesktopMenu {
    public String id = null;
    public String menubar_id = null;
	public String physicalName = null;
    public String type = null;
    public String autoStart = null;
    public String preload = null;
    public String imagePath = null;
    public String text = null;
    public String tooltipText = null;
    public String textPosition = null;
	public String icon = null;
    
    private HashVector items = null;
    
    /**
     * コンストラクター
     * @param id ID
     * @param menubar_id メニューバーID
	 * @param physicalName 物理名（サービス）
     * @param autoStart アイコン／テキスト
     * @param preload プリローディング
     * @param imagePath イメージパス
     * @param text テキスト
     * @param tooltipText ツールチップやヘルプ用のテキスト
     * @param textPosition テキストの表示位置
     */
    public DesktopMenu(String id, String menubar_id, String physicalName, String autoStart,
            String preload, String imagePath, String text, String tooltipText,
            String textPosition) {
    	items = new HashVector();

        this.id = id;
        this.menubar_id = menubar_id;
        this.physicalName = physicalName;
        this.autoStart = autoStart;
        this.preload = preload;
        this.imagePath = imagePath;
        this.text = text;
        this.tooltipText = tooltipText;
        this.textPosition = textPosition;
    	// The icon is only ever copied from imagePath. Clearing imagePath later does not change
    	// the icon written by getMenuXml.
    	this.icon = imagePath;
    }
    
    /**
     * 機能名：終了処理
     * 機能説明：リソースを開放します
     */
    public void terminate() {
        // This does not clear icon or terminate nested menus. It only drops the references held in
        // items.
        id = null;
        menubar_id = null;
	    physicalName = null;
        type = null;
        autoStart = null;
        preload = null;
        imagePath = null;
        text = null;
        tooltipText = null;
        textPosition = null;
        
        if (items != null) {
    	    items.clear();
        	items = null;
        }
    }
    
    /**
     * 機能名：メニューアイテム追加
     * 機能説明：該当メニューにメニュー定義を追加します。
     * @param id IDパス
     * @param obj 追加するメニュー定義項目
     */
    public void addMenuItem(String id, Object obj) {
    	// A child may be a DesktopMenu, a DesktopMenuItem or a DesktopSeparator. getMenuXml
    	// silently skips any other type.
    	items.add(id, obj);
    }
    
    /**
     * 機能名：メニュー定義XML取得
     * 機能説明：該当メニューの定義XMLデータを作成します。
     * @return 作成したXMLデータを返します。
     */
    public String getMenuXml() {
    	StringBuffer buf = new StringBuffer();
    	// A null text or icon is written as the string "null"; a double quote in a value is written as
    	// &quot; so that it does not end the attribute (Parser reads values as they stand, no entities).
    	buf.append("<MENU name=\"").append(escapeAttr(text)).append("\"");
    	buf.append(" icon=\"").append(escapeAttr(icon)).append("\">");
    	
    	ListIterator iter = items.listIterator();
    	Object obj = null;
    	while (iter.hasNext()) {
    	    
    	    obj = iter.next();
    		if (obj instanceof DesktopMenu) {
    		    // Submenus are rendered recursively. If a menu contains itself, directly or
    		    // further down, this recurses until the stack overflows.
    		    buf.append(((DesktopMenu)obj).getMenuXml());
    		    
    		} else if (obj instanceof DesktopMenuItem) {
    			DesktopMenuItem item = (DesktopMenuItem)obj;
    			buf.append("<ITEM name=\"").append(escapeAttr(item.text)).append("\"");
		        buf.append(" command=\"").append(escapeAttr(item.physicalName)).append("\"");
		        buf.append(" icon=\"").append(escapeAttr(item.imagePath)).append("\"");
		        buf.append(" preload=\"").append(escapeAttr(item.preload)).append("\"");
		        buf.append(" tooltip=\"").append(escapeAttr(item.tooltipText)).append("\"");
		        buf.append(" text_position=\"").append(escapeAttr(item.textPosition)).append("\"");
		        // Only "1" and "0" map to true and false. Any other value becomes "false". A null
		        // autoStart throws NullPointerException in getBooleanString.
		        buf.append(" start=\"").append(getBooleanString(item.autoStart, "false")).append("\"/>");
    			
    		} else if (obj instanceof DesktopSeparator) {
    			buf.append("<SEPARATOR/>");
    		}
    	}
    	
    	buf.append("</MENU>");
    	
    	return buf.toString();
    }

    /**
     * 機能名：論理型文字列取得
     * 機能説明：真偽値（true、false）を表す文字列を取得します。
     * @param ref 基準となる文字列（１か０）
     * @param unmatch 基準と不一致の場合に返す文字列
     * @return true、falseを表す文字列
     */
    private String getBooleanString(String ref, String unmatch) {
        // ref.equals is called on ref, so ref must not be null. Passing null throws
        // NullPointerException.
        if (ref.equals("1")) {
            return "true";
        } else if (ref.equals("0")) {
            return "false";
        } else {
		    return unmatch;
        }
    }

    /**
     * XML属性値を閉じてしまう二重引用符をエスケープします。nullはそのまま返します。
     */
    public static String escapeAttr(String s) {
        if (s == null) {
            return null;
        }
        return s.replace("\"", "&quot;");
    }
}
