package jp.ne.melrodex.wedge.run.client.attestation.desktop;

import java.util.ListIterator;

import jp.ne.melrodex.wedge.common.library.HashVector;

/**
 * 機能名：デスクトップ定義定義フレーム
 * 機能説明：デスクトップ定義
 */
public class DesktopFrame {
    public int x = 0;
    public int y = 0;
    public int width = 500;
    public int height = 80;
    public String title = "";
    public String iconUrl = "";
    public boolean isMenu = true;
    public boolean isToolbar = true;

    private HashVector menus = new HashVector();
    
    /**
     * 機能名：XML取得
     * 機能説明：XMLを取得します
     * @return 該当するXMLデータ文字列
     */
    public String getXML() {
        // A double quote in the title or icon URL is written as &quot; so that it does not end the
        // attribute; Parser reads values as they stand (no entities), so other characters go as is.
        StringBuffer buf = new StringBuffer();
        
        buf.append("<FRAME_DIFINITION>");
        buf.append("<FRAME x=\"").append(x).append("\"");
        buf.append(" y=\"").append(y).append("\"");
        buf.append(" width=\"").append(width).append("\"");
        buf.append(" height=\"").append(height).append("\"");
        buf.append(" title=\"").append(DesktopMenu.escapeAttr(title)).append("\"");
        buf.append(" icon=\"").append(DesktopMenu.escapeAttr(iconUrl)).append("\">");
        
        // The menu and toolbar flags are written as the literal strings "true" and "false".
        buf.append("<MAIN_MENU menu=\"");
        buf.append(getBooleanString(isMenu)).append("\"");
        buf.append(" toolbar=\"");
        buf.append(getBooleanString(isToolbar)).append("\">");

        // Every menu is nested inside MAIN_MENU, in the order HashVector iterates. With no menus,
        // MAIN_MENU is left empty.
        buf.append(createMenuD());
        buf.append("</MAIN_MENU>");
        buf.append("</FRAME>");
        
        buf.append("</FRAME_DIFINITION>");
        
    	return buf.toString();
    }
    
    /**
     * 機能名：メニュー追加
     * 機能説明：デスクトップに管理するメニューを追加します。
     * @param id IDパス
     * @param menu 追加するメニューオブジェクト
     */
    public void addMenu(String id, DesktopMenu menu) {
    	// Entries are stored in the shared menus list under the given ID path. Calling this after
    	// terminate() fails, because menus is then null.
    	menus.add(id, menu);
    }
    
    /**
     * 機能名：メニュー設定
     * 機能説明：デスクトップに管理するメニューを設定します。
     * @param menus 設定するメニューオブジェクトリスト
     */
    public void setMenu(HashVector menus) {
	    // A null argument is ignored, so menus keeps its earlier list and createMenuD never sees
	    // null from here.
	    if (menus != null) {
    		this.menus = menus;
    	}
    }

    /**
     * 機能名：終了処理
     * 機能説明：リソースを開放します
     */
    public void terminate() {
        title = null;
        iconUrl = null;
        
        if (menus != null) {
        	// Every entry is cast to DesktopMenu. A DesktopMenuItem or DesktopSeparator in this
        	// list throws ClassCastException.
        	ListIterator iter = menus.listIterator();
        	while (iter.hasNext()) {
        		((DesktopMenu)iter.next()).terminate();
        	}
	        menus.clear();
    	    // After this, getXML, addMenu and createMenuD all throw NullPointerException until
    	    // setMenu supplies a new list.
    	    menus = null;
        }
    }
    
    /**
     * 機能名：メニュー定義データ作成
     * 機能説明：メニューオブジェクトの情報からメニュー定義XMLを作成します。
     * @return 作成したメニュー定義XMLを返します。
     */
    private String createMenuD() {
    	// The list must hold only DesktopMenu objects, because each element is cast without a
    	// check.
    	ListIterator iter = menus.listIterator();

 	    StringBuffer buf = new StringBuffer();
 	    while (iter.hasNext()) {
 	        buf.append(((DesktopMenu)iter.next()).getMenuXml());
 	    }
	    
	    return buf.toString();
    }

    /**
     * 機能名：論理型文字列取得
     * 機能説明：真偽値（true、false）を表す文字列を取得します。
     * @param bln 真偽値
     * @return true、falseを表す文字列
     */
    private String getBooleanString(boolean bln) {
        if (bln) {
            return "true";
        } else {
            return "false";
        }
    }
}
