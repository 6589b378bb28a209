/*
 * Static helpers for the preview designer fall into three groups: finding rows in a WedgeRecord by
 * field value, turning property strings into Swing settings (colors, alignment, fonts, borders,
 * opacity, menu icons and tooltips), and painting selection handles and resize outlines.
 * setProperty uses getColor and getPosition, setMenuProperty uses getImageIcon, and
 * findWedgeDataRecordsForParentComponent uses findWedgeDataRecords. The search helpers walk the
 * source record with its own firstObject/nextObject cursor, so each call moves that cursor. The
 * static viewMode is shared by the whole process and decides which name field getName returns.
 */
package jp.ne.melrodex.wedge.tool.client.rule.cs.preview;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.net.URL;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.SoftBevelBorder;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.common.library.AbstractWedgeConf;
import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.tool.client.application.Desktop;
import jp.ne.melrodex.wedge.tool.client.ProgramManager;

/**
 * DLibrary
 * ライブラリクラス
 *
 */
public class DLibrary
{
    /**
     * These shared border instances are handed to every component that setProperty gives property
     * 30. An argument of 0 selects the raised style and 1 the lowered style.
     */
    public static final Border BORDER_ETCHED_RAISED		= new EtchedBorder(0);
    public static final Border BORDER_ETCHED_LOWERED	= new EtchedBorder(1);
    public static final Border BORDER_LINED				= new LineBorder(Color.gray);

    public static final Border BORDER_BEVEL_RAISED		= new BevelBorder(0);
    public static final Border BORDER_BEVEL_LOWERED		= new BevelBorder(1);
    public static final Border BORDER_BEVEL_SOFT_RAISED	= new SoftBevelBorder(0);
    public static final Border BORDER_BEVEL_SOFT_LOWERED= new SoftBevelBorder(1);

    /**
     * getName reads this mode. Only VIEWMODE_LOGICAL picks the logical name, and any other value
     * falls back to the physical name.
     */
    public static int viewMode = 0;

    public static final int VIEWMODE_PHYSICAL	= 0;
    public static final int VIEWMODE_LOGICAL	= 1;

    /**
     * setMenuProperty applies this font to every menu button before it sets any other property.
     */
    public static final Font defaultFont		= new Font("Dialog",Font.PLAIN, 12);

    /**
     * setMenuProperty compares these codes with the TEXT_POSITION field using exact string
     * equality, so "1" means top, "2" bottom, "3" right and "4" left.
     */
    public static String TEXT_TOP = "1";
    public static String TEXT_BOTTOM = "2";
    public static String TEXT_RIGHT = "3";
    public static String TEXT_LEFT = "4";

    /**
	 * 指定フィールド値の WedgeDataRecord を返す
	 *
     * @param		source	存在確認 WedgeRecord
     * @param		key		指定フィールド部
     * @param		value	指定値


	 * @return 		存在 WedgeDataRecord
     */
    public static WedgeDataRecord findWedgeDataRecord(WedgeRecord source,String key,String value)
    {
        // The method returns the first row whose key field equals value, or null when no row
        // matches or the source is empty.
        WedgeDataRecord dataSource = null;
        int size = source.getSize();

        // Rows are reached through the record's cursor: firstObject is used for index 0 and
        // nextObject after that, so the source must not be walked by anyone else while the loop
        // runs.
        for (int i = 0; i < size; i++) {
            if (i == 0){
                dataSource = source.firstObject();
            }else{
                dataSource = source.nextObject();
            }
            // The comparison is case sensitive and exact. For example, key "ID" with value "10"
            // matches a row holding "10" but not one holding " 10".
            if (dataSource.getObject(key).getValue().equals(value)){
                return (dataSource);
            }
            dataSource = null;
        }
        return (null);
    }

	/**
	 * 指定フィールド値の WedgeDataRecord を Vector で返す
	 *
     * @param		source	存在確認 WedgeRecord
     * @param		key		指定フィールド部
     * @param		value	指定値
	 * @return 		存在 WedgeDataRecord 群
     */
    public static Vector findWedgeDataRecords(WedgeRecord source,String key,String value)
    {
        // All matching rows are collected in cursor order. With no matches, the result is an empty
        // Vector rather than null.
        Vector<WedgeDataRecord> ret			= new Vector<WedgeDataRecord>();
        WedgeDataRecord dataSource 	= null;
        int size = source.getSize();

        try {
            for (int i = 0; i < size; i++) {
                if (i == 0){
                    dataSource = source.firstObject();
                }else{
                    dataSource = source.nextObject();
                }
                if (dataSource.getObject(key).getValue().equals(value)){
                    ret.addElement(dataSource);
                }
                dataSource = null;
             }
            return (ret);
        }finally{
            dataSource = null;
        }
    }

    /**
     * RGB値からColorを得る
     *
     * @param			String color
     * @return       	Color 色
     */
    public static Color getColor(String color)
    {
        // Null or empty input gives null, which lets setProperty keep the component's current
        // color.
        if (color == null){
            return (null);
        }

        if (color.length() == 0){
            return (null);
        }

        // Named colors are matched without regard to case and map to the AWT constants.
        if (color.equalsIgnoreCase("white"))		return (Color.white);
        if (color.equalsIgnoreCase("lightgray"))	return (Color.lightGray);
        if (color.equalsIgnoreCase("gray"))			return (Color.gray);
        if (color.equalsIgnoreCase("darkgray"))		return (Color.darkGray);

        if (color.equalsIgnoreCase("black"))		return (Color.black);
        if (color.equalsIgnoreCase("red"))			return (Color.red);
        if (color.equalsIgnoreCase("pink"))			return (Color.pink);
        if (color.equalsIgnoreCase("orange"))		return (Color.orange);
        if (color.equalsIgnoreCase("yellow"))		return (Color.yellow);

        if (color.equalsIgnoreCase("green"))		return (Color.green);
        if (color.equalsIgnoreCase("magenta"))		return (Color.magenta);
        if (color.equalsIgnoreCase("cyan"))			return (Color.cyan);
        if (color.equalsIgnoreCase("blue"))			return (Color.blue);
		// "default" gives a fixed light gray with each channel at 204.
		if (color.equalsIgnoreCase("default"))		return (new Color(204,204,204));

        // A six-character string is read as RRGGBB hex pairs. For example, "FF8000" splits into
        // "FF", "80" and "00", giving red 255, green 128 and blue 0. Strings of any other length
        // that are not names give null.
        if (color.length() == 6){
            String rr = color.substring(0, 2);
            String gg = color.substring(2, 4);
            String bb = color.substring(4, 6);

            int r = 0;
            int g = 0;
            int b = 0;

            try{
                r = Integer.parseInt(rr,16);
                g = Integer.parseInt(gg,16);
                b = Integer.parseInt(bb,16);
            }catch(NumberFormatException ex){
            }
            return (new Color(r,g,b));
        }
        return (null);
    }

    /**
     * 方向指定を得る
     *
     * @param				String 方向文字列
     * @return       		int コンポーネント配置方向
     */
    public static int getPosition(String alignment)
    {
        // Matching ignores case and covers five names. Any other string gives JLabel.LEFT.
        if (alignment.toLowerCase().equals("left")){
            return (JLabel.LEFT);
        }else if (alignment.toLowerCase().equals("right")){
            return (JLabel.RIGHT);
        }else if (alignment.toLowerCase().equals("center")){
            return (JLabel.CENTER);
        }else if (alignment.toLowerCase().equals("leading")){
            return (JLabel.LEADING);
        }else if (alignment.toLowerCase().equals("trailing")){
            return (JLabel.TRAILING);
       }
        return (JLabel.LEFT);
    }

    /**
     * 補助的な情報を tooltip へ設定
	 *
     * @param			JComponent 対象コンポーネント
     * @param			int constant 定数IDの値
     * @param			int x x座標
     * @param			int y y座標
     * @param			int w 幅
     * @param			int h 高さ
     * @return       	void
     */
    public static void setTooltip(JComponent component,int constant, int x,int y,int w,int h)
    {
        // The tooltip becomes the constant, then the current tooltip text, then " (x,y,w,h)". For
        // constant 10 at 5,6 with size 100x20, the appended part is " (5,6,100,20)".
        String strx = null;

        try{
            StringBuffer buff = new StringBuffer();
            buff.append(" (").append(x).append(",").append(y).append(",").append(w).append(",").append(h).append(")");
            component.setToolTipText(String.valueOf(constant) + component.getToolTipText() + buff.toString());
            // For a scroll pane, the component inside it gets the same text. That component is
            // found as the first child of the pane's first child, which is cast to a viewport.
            if (component instanceof JScrollPane){
                JViewport vp = (JViewport)component.getComponents()[0];
                component = (JComponent)vp.getComponents()[0];
                component.setToolTipText(constant + component.getToolTipText() + buff.toString());
             }
        }finally{
            strx = null;
        }
    }

    /**
     * フィールドからコンポーネントのプロパティを設定
	 *
     * @param			JComponent コンポーネント
     * @param			WedgeDataRecord プロパティ定義値
     * @return       	void
     */
    public static void setProperty(JComponent var,WedgeDataRecord record)
    {
        // A record holds one property: PROPERTY is a numeric id and VALUE is its string. Ids not
        // listed in the switch are ignored.
        int pid				= 0;
        String value		= null;
        Color designColor	= null;
        Object dummy		= null;

        try {
            try{
                // A PROPERTY that is not numeric ends the method quietly and changes nothing.
                pid = Integer.parseInt(record.getObject("PROPERTY").getValue());
            }catch(NumberFormatException ex){
                return;
            }
            value = record.getObject("VALUE").getValue();

            switch(pid){
                case 0:		// フォント (名前,スタイル,サイズ)
                {
                    // The value has the form "name,style,size", for example "Dialog,bold,14". A
                    // style other than bold or italic (ignoring case) gives plain. Input with any
                    // token count other than three is ignored.
                    int style = Font.PLAIN;
                    String[] split = WedgeLibrary.strToken(value,',');
                    if(split.length == 3){
                        if (split[1].toLowerCase().equals("bold")){
                            style = Font.BOLD;
                        }else if (split[1].toLowerCase().equals("italic")){
                            style = Font.ITALIC;
                        }
                        // A size that is not numeric throws NumberFormatException here. The outer
                        // catch prints it, and the font is left unchanged.
                        var.setFont(new Font( split[0],style, Integer.parseInt(split[2])));
						split[0] = null;
						split[1] = null;
						split[2] = null;
                    }
                }
                break;

                case 1:		// フォントサイズ
                    // Only the size is taken from the value, and the font is always plain Dialog.
                    var.setFont(new Font("Dialog",Font.PLAIN,Integer.parseInt(value)));
                break;

                case 3:		// 配置
                    // Alignment is applied only to JLabel and JTextField, and other component
                    // types ignore it. Unknown names fall back to LEFT through getPosition.
                    if (var instanceof JLabel){
                        ((JLabel)var).setHorizontalAlignment(getPosition(value));
                    }else if (var instanceof JTextField){
                        ((JTextField)var).setHorizontalAlignment(getPosition(value));
                    }
                break;

                case 10:	// 前景色
		            // Colors come from getColor. When it returns null, the current foreground is
		            // kept.
		            designColor = getColor(value);
        		    if (designColor != null){
                	    var.setForeground(designColor);
				    }
                break;

                case 20:	// 背景色
		            // The background follows the same rule as the foreground: when getColor
		            // returns null, the current background is kept.
		            designColor = getColor(value);
        		    if (designColor != null){
                	    var.setBackground(designColor);
				    }
                break;

                case 30:	// 枠線
                    // Border names are matched without regard to case against the shared static
                    // borders. An unknown name leaves the current border in place.
                    if (value.equalsIgnoreCase("etchedraised")){
                        var.setBorder(BORDER_ETCHED_RAISED);
                    }else if (value.equalsIgnoreCase("etchedlowered")){
                        var.setBorder(BORDER_ETCHED_LOWERED);
                    }else if (value.equalsIgnoreCase("bevellowered")){
                        var.setBorder(BORDER_BEVEL_LOWERED);
                    }else if (value.equalsIgnoreCase("bevelraised")){
                        var.setBorder(BORDER_BEVEL_RAISED);
                    }else if (value.equalsIgnoreCase("softbevellowered")){
                        var.setBorder(BORDER_BEVEL_SOFT_LOWERED);
                    }else if (value.equalsIgnoreCase("softbevelraised")){
                        var.setBorder(BORDER_BEVEL_SOFT_RAISED);
                     }else if (value.equalsIgnoreCase("lined")){
                        var.setBorder(BORDER_LINED);
                    }
               break;

                case 60:	// 不透明
                    // Only "true" or "false" (ignoring case) change opacity, and any other text is
                    // ignored.
                    if (value.equalsIgnoreCase("true")){
                        var.setOpaque(true);
                    }else if (value.equalsIgnoreCase("false")){
                        var.setOpaque(false);
                    }
                break;
            }
        }catch(NumberFormatException ex){
            System.out.println(ex.toString());
        }finally{
            dummy			= null;
            designColor		= null;
        }
    }

    /**
     * 選択指定枠の描画
	 *
     * @param			Graphics グラフィックオフジェクト
     * @param			int w 幅
     * @param			int h 高さ
     * @param			Color 描画色
     * @return       	void
     */
    public static void drawSelected(Graphics g,int w,int h, Color color)
    {
        // Eight 4x4 handles are painted at the corners and the edge midpoints. For w=100 and h=40,
        // the corners are at (0,0), (96,0), (96,36) and (0,36), and the midpoints are at (0,18),
        // (48,0), (96,18) and (48,36). These are the same zones that DMouseController.getPos
        // treats as resize handles.
        g.setColor(color);
        g.fillRect(0,0, 4, 4);
        g.fillRect(w-4,0, 4, 4);
        g.fillRect(w-4,h-4, 4, 4);
        g.fillRect(0,h-4, 4, 4);

        g.fillRect(0,h/2-2,4,4);
        g.fillRect(w/2-2,0,4,4);
        g.fillRect((w-4),h/2-2,4,4);
        g.fillRect(w/2-2,(h-4),4,4);
    }

    /**
     * 選択指定枠を消す
	 *
     * @param			Graphics グラフィックオフジェクト
     * @param			int w 幅
     * @param			int h 高さ
     * @param			Color 描画色
     * @return       	void
     */
    public static void clearSelected(Graphics g,int w,int h, Color color)
    {
        // clearRect fills the same eight squares with the Graphics background, so the color
        // argument only sets the current drawing color.
        g.setColor(color);
        g.clearRect(0,0, 4, 4);
        g.clearRect(w-4,0, 4, 4);
        g.clearRect(w-4,h-4, 4, 4);
        g.clearRect(0,h-4, 4, 4);

        g.clearRect(0,h/2-2,4,4);
        g.clearRect(w/2-2,0,4,4);
        g.clearRect((w-4),h/2-2,4,4);
        g.clearRect(w/2-2,(h-4),4,4);
    }

    /**
     * リサイズ時の動的枠線を描画
	 *
     * @param			Graphics 	グラフィックオフジェクト
     * @param			Rectangle   リサイズ矩形
     * @return       	void
     */
    public static void drawResizeRect(Graphics g,Rectangle rect)
    {
        BasicStroke basicStroke = null;

        try {
            // The Graphics argument must really be a Graphics2D, because it is cast in order to
            // set a solid one-pixel stroke.
            basicStroke = new BasicStroke(1.0f, BasicStroke.CAP_BUTT,BasicStroke.JOIN_MITER);
            ((Graphics2D)g).setStroke(basicStroke);
            g.setColor(Color.black);
            g.drawRect((int)rect.getX(), (int)rect.getY(),(int)rect.getWidth(),(int)rect.getHeight());
        }finally{
            basicStroke = null;
        }
    }

    /**
     * リサイズ時の動的枠線を消す
	 *
     * @param			Graphics 	グラフィックオフジェクト
     * @param			Rectangle   リサイズ矩形
     * @return       	void
     */
    public static void clearResizeRect(Graphics g,Rectangle rect)
    {
        BasicStroke basicStroke = null;

        try {
            basicStroke = new BasicStroke(1.0f, BasicStroke.CAP_BUTT,BasicStroke.JOIN_MITER);
            ((Graphics2D)g).setStroke(basicStroke);
            g.setColor(Color.black);
            // The whole area of the rectangle is cleared to the background, not only its outline.
            g.clearRect((int)rect.getX(), (int)rect.getY(),(int)rect.getWidth(),(int)rect.getHeight());
        }finally{
            basicStroke = null;
        }
    }

    /**
     * 表示名称を得る
     * @param			WedgeDataRecord レコードイメージ
     * @return       	String
     */
    public static String getName(WedgeDataRecord record)
    {
        // The name field depends on the static viewMode, so switching the mode changes every later
        // call.
        if (viewMode == VIEWMODE_LOGICAL){
            return (record.getObject("LOGICAL_NAME").getValue());
        }
        return (record.getObject("PHYSICAL_NAME").getValue());
    }

    /**
     * イメージアイコンを得る
     * @param			String filename ファイル名(in URL)
     * @param			String codebase URL(ベースディレクトリ)
     * @return       	ImageIcon
     */
    public static ImageIcon getImageIcon(String filename,String codebase)
    {
        URL 		url		= null;
        ImageIcon	ret		= null;

        // An empty filename gives null right away and builds no URL.
        if (filename.length() == 0){
            return(ret);
        }

        try {
            // A filename that has no protocol is appended directly to codebase with no separator
            // added, so codebase must end with the path separator itself. A filename that has a
            // protocol is used as-is.
            if (WedgeLibrary.getProtocolStrInUrl(filename) == null){
                if (codebase != null && codebase.length() > 0){
                    StringBuffer buff = null;
                    try {
                        buff = new StringBuffer();
                        url = new URL(buff.append(codebase).append(filename).toString());
                    }finally{
                        buff = null;
                    }
                }
            }else{
                url = new URL(filename);
            }
            // Any exception while building the URL or the icon is printed with the filename, and
            // the method returns null.
            ret = new ImageIcon(url);
        }catch(Exception ex){
             System.out.println(new StringBuffer().append("[getImage]").append(filename).append("\n").append(ex.getMessage()).toString());
        }
        return(ret);
    }

        	/**
	 * メニューボタン・アイテム向けプロパティ設定
     * 		付加情報(フォント、イメージパス等)を設定
	 *
	 * @param			AbstractButton コンポーネント(ボタン・アイテム複数機能を有するもの)
	 * @param			WedgeDataRecord 設定値群
	 * @return			void
	 */
    public static void setMenuProperty(AbstractButton var,WedgeDataRecord record)
    {
        String value		= null;
        ImageIcon icon		= null;
        String codePath		= null;

        // Images resolve against the rule setting "engine-image-url"/"url". When that setting is
        // missing or empty, the configuration's code base is used instead.
        codePath = Desktop.config.getRuleSetting("engine-image-url", "url");
        if (codePath == null || codePath.length()  == 0){
            codePath = ((AbstractWedgeConf)Desktop.config).getCodeBase().toString();
        }

        try {
            var.setFont(defaultFont);

            // The tooltip and the icon are set only when their fields are non-empty, and the icon
            // also needs getImageIcon to succeed. Otherwise the button keeps what it already had.
            value = record.getObject("TOOLTIP_TEXT").getValue();
            if (value != null && value.length() > 0){
                var.setToolTipText(value);
            }
            value = record.getObject("IMAGE_PATH").getValue();
            if (value != null && value.length() > 0){
                icon = getImageIcon(value, codePath);
                if (icon != null){
                    var.setIcon(icon);
                }
            }
            value = record.getObject("TEXT_POSITION").getValue();
            if (value != null && value.length() > 0){
                // Top and bottom also center the text horizontally over or under the icon. Left
                // and right change only the horizontal position.
                if (value.equals(TEXT_TOP)){
                    var.setVerticalTextPosition(SwingConstants.TOP);
                    var.setHorizontalTextPosition(SwingConstants.CENTER);
                }else if (value.equals(TEXT_BOTTOM)){
                    var.setVerticalTextPosition(SwingConstants.BOTTOM);
                    var.setHorizontalTextPosition(SwingConstants.CENTER);
                }else if (value.equals(TEXT_LEFT)){
                    var.setHorizontalTextPosition(SwingConstants.LEFT);
                }else if (value.equals(TEXT_RIGHT)){
                    var.setHorizontalTextPosition(SwingConstants.RIGHT);
                }
            }
        }finally{
            value		= null;
            icon		= null;
            codePath	= null;
        }
    }


	/**
	 * 渡されたコンポーネントを親に持つレイアウトレコードを返す。
	 */
	public static Vector findWedgeDataRecordsForParentComponent(ProgramManager pManager, DComponent pComp)
	{
		// The component's ID is looked up in the PARENT_COMPONENT column of the CS/CS_LAYOUT
		// table. Every matching layout row is returned, and the search moves that table's cursor.
		String baseid =  pComp.getComponentRecord().getObject("ID").getValue();
		return DLibrary.findWedgeDataRecords(
			pManager.data.getObject("CS", "CS_LAYOUT"),
			"PARENT_COMPONENT",
			baseid);
	}
}
