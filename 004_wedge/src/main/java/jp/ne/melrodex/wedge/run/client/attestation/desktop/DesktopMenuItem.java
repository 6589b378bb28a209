package jp.ne.melrodex.wedge.run.client.attestation.desktop;

/**
 * 機能名：デスクトップメニューアイテム定義
 * 機能説明：デスクトップメニュー項目の定義
 */
public class DesktopMenuItem {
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
    
    /**
     * コンストラクター
     * @param id ID
     * @param menubar_id メニューバーID
	 * @param physicalName 物理名（サービス）
     * @param type タイプ（１〜４）
     * @param autoStart アイコン／テキスト
     * @param preload プリローディング
     * @param imagePath イメージパス
     * @param text テキスト
     * @param tooltipText ツールチップやヘルプ用のテキスト
     * @param textPosition テキストの表示位置
     */
    public DesktopMenuItem(String id, String menubar_id, String physicalName, String type, String autoStart,
            String preload, String imagePath, String text, String tooltipText,
            String textPosition) {
        // All fields are stored as given, with no checks. DesktopMenu.getMenuXml writes them
        // directly into ITEM attributes, so null values appear as "null".
        this.id = id;
        this.menubar_id = menubar_id;
        this.physicalName = physicalName;
        this.type = type;
        this.autoStart = autoStart;
        this.preload = preload;
        this.imagePath = imagePath;
        this.text = text;
        this.tooltipText = tooltipText;
        this.textPosition = textPosition;
    }
}
