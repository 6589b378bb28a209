/*
 * Builds a Swing menu bar from records named CS_MENU_D. setProperty copies one record's columns
 * into the fields, createComponent turns that record into a menu, an item or a separator, and
 * terminate hands the finished bar to the manager. Menus are registered in menuVector under their
 * id so later records can find their parent by hid. This makes record order matter: a parent menu
 * must be created before any record that names it. The fields hold only the current record, so
 * each createComponent call works on whatever setProperty last stored.
 */
package jp.ne.melrodex.wedge.run.client.engine;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.common.dom.ElementList;
import jp.ne.melrodex.wedge.common.library.HashVector;
import jp.ne.melrodex.wedge.run.client.component.ComponentConstant;
import jp.ne.melrodex.wedge.run.client.component.menu.DefaultMenu;
import jp.ne.melrodex.wedge.run.client.component.menu.DefaultMenuControler;
import jp.ne.melrodex.wedge.run.client.event.ComponentInterface;

/**
 *
 * This object is not thread safe.
 */
public final class MenuCreater extends AbstractCreater {
    // static string
    // CS_MENU_D
    // 0 MENU_SEQ              アイテムID
    // 1 PARENT_MENU_SEQ       親メニューシーケンス
    // 2 LOGICAL_NAME          論理名
    // 3 MENU_NAME             物理名
    // 4 KUBUN                 区分
    // 5 ICON_PATH             アイコンパス
    // 6 MENU_TEXT             名前
    // 7 TOOL_TIP_TEXT         ツールチップ
    // 8 TEXT_POSITION         表示位置
    protected static String TYPE_MENU = "1";
    protected static String TYPE_ITEM = "2";
    protected static String TYPE_SEPARATER = "3";

    // property
    String id  = null;
    String hid = null;
    String logicalName = null;
    String physicalName = null;
    String type = null;
    String imagePath = null;
    String text = null;
    String tooltip = null;
    String textPosition = null;

    // member
    JMenuBar mainMenu = null;
    /**
     * Maps id strings to the menus created so far. Only type "1" records are put in, so items and
     * separators can never act as parents.
     */
    HashVector menuVector = null;
    DefaultMenuControler controler = null;

    // constructor
    public MenuCreater() {
        super();
        mainMenu = new JMenuBar();
        // 内部に使用
        menuVector = new HashVector();
    }

    // interface method -------------------------------------------------

    /** 問い合わせ */
    public ElementList getElementList( Element parent ) {
        // Selects the child record elements whose name attribute is CS_MENU_D; each match is one
        // menu row.
        return parent.match("./record[@name=\"CS_MENU_D\"]");
    }
    /** コンポーネント生成開始 */
    public void createComponent() {
        // コントローラ
        controler = new DefaultMenuControler( manager, null );
        mainMenu.addFocusListener( controler );
        // メニュー作成
        if( type.equals( TYPE_MENU ) ) {
            DefaultMenu menuItem = new DefaultMenu( text );
            menuItem.setManager( manager ); // マネージャー設定
            menuVector.add( id, menuItem );
            menuItem.setName( physicalName );
            ComponentConstant.setIcon( menuItem,
                            imagePath, manager.getConfImagePath() );
            ComponentConstant.setTextPosition( menuItem, textPosition );
            // ToolTipText
            if( tooltip.length() > 0 )
            menuItem.setToolTipText( tooltip );
            menuItem.setFont( ComponentInterface.defaultFont );
            // ParentMenu Controle
            if( hid.equals("") || hid.equals("0") ) {
                mainMenu.add(menuItem);
            } else {
                JMenu pMenu = (JMenu)menuVector.get( hid );
                if( menuItem != null && pMenu != null )
                    pMenu.add(menuItem);
                else {
                    // When the parent is not registered yet, the menu is not lost: the error is
                    // reported to the manager and the menu falls back to the top level of the bar.
                    manager.setError(
                     "[MENU]" + text + " can't seek ParentMenu id[ " + hid + "]"
                    );
                    mainMenu.add(menuItem);
                }
            }
        // 明細のメニュー作成
        } else if( type.equals( TYPE_ITEM ) ) {
            JMenuItem menuItem = new JMenuItem(text);
            // Unlike menus, an item whose parent is missing is dropped silently, with no error
            // reported.
            JMenu menu = (JMenu)menuVector.get( hid );
            if( menu != null ) {
                menu.add(menuItem);
                ComponentConstant.setIcon( menuItem,
                                imagePath, manager.getConfImagePath() );
                ComponentConstant.setTextPosition( menuItem, textPosition );
                // ToolTipText
                if( tooltip.length() > 0 )
                menuItem.setToolTipText(tooltip);
                menuItem.setFont( ComponentInterface.defaultFont );
                // control
                menuItem.setActionCommand( id );
                menuItem.addActionListener( controler );
                menuItem.addFocusListener( controler );
                menuItem.setName( physicalName );
            }
        // セパレータ
        } else if( type.equals( TYPE_SEPARATER ) ) {
            JMenu menu = (JMenu)menuVector.get( hid );
            // The separator is appended after whatever the parent holds so far, so its position
            // follows record order. A missing parent drops it silently.
            if( menu != null ) menu.addSeparator();
        }
    }

    /**
     * 終了処理を実行します.
     * メニューがあればメニューバーを設定し、内部変数を開放します。
     */
    public void terminate() {
        // Only top-level menus are components of the bar itself, so the bar is installed only when
        // at least one menu landed at the top level.
        if( mainMenu.getComponentCount() > 0 ) {
            manager.getFrame().addNorthPanel();
            manager.setMenuBar( mainMenu );
        }
        // close
        this.id = null;
        hid = null;
        logicalName = null;
        physicalName = null;
        type = null;
        imagePath = null;
        text = null;
        tooltip = null;
        textPosition = null;
        // menuVector is nulled here, so a later createComponent on a menu record would throw
        // NullPointerException; the instance serves a single pass.
        menuVector.clear();
        menuVector = null;
        super.terminate();
    }
    // setProperty
    public void setProperty( int index, String value ) {
        // Indexes follow the CS_MENU_D column order listed at the top of the class; any other
        // index is ignored.
        switch( index ) {
            case 0 : this.id = value; break;
            case 1 : hid = value; break;
            case 2 : logicalName = value; break;
            case 3 : physicalName = value; break;
            case 4 : type = value; break;
            case 5 : imagePath = value; break;
            case 6 : text = value; break;
            case 7 : tooltip = value; break;
            case 8 : textPosition = value; break;
        }
    }

    /** コンポーネントタイプ（固定）
     *  ＠return 9固定 */
    public int getComponentType() {
        return 9;
    }
}
