/*
 * Builds a non-floatable Swing toolbar from records named CS_TOOLBAR_D, one record at a time.
 * setProperty stores the record's columns, createComponent adds a button or a separator for it,
 * and terminate installs the toolbar through the manager. There is no parent column, so entries
 * appear in record order.
 */
package jp.ne.melrodex.wedge.run.client.engine;

import javax.swing.JToolBar;

import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.common.dom.ElementList;
import jp.ne.melrodex.wedge.run.client.component.ComponentConstant;
import jp.ne.melrodex.wedge.run.client.component.menu.DefaultToolBarButton;
import jp.ne.melrodex.wedge.run.client.component.menu.DefaultToolBarControler;
import jp.ne.melrodex.wedge.run.client.event.ComponentInterface;

/**
 *
 * This object is not thread safe.
 */
public final class ToolbarCreater extends AbstractCreater {
    // static string
    // CS_TOOLBAR_D
    // 0 TOOLBAR_SEQ           アイテムID
    // 1 LOGICAL_NAME          論理名
    // 2 TOOLBAR_NAME          物理名
    // 3 KUBUN                 区分
    // 4 ICON_PATH             アイコンパス
    // 5 TOOLBAR_TEXT          名前
    // 6 TOOL_TIP_TEXT         ツールチップ
    // 7 TEXT_POSITION         表示位置
    protected static String TYPE_MENU = "1";
    protected static String TYPE_ITEM = "2";
    protected static String TYPE_SEPARATER = "3";

    // property
    String id  = null;
    String logicalName = null;
    String physicalName = null;
    String type = null;
    String imagePath = null;
    String text = null;
    String tooltip = null;
    String textPosition = null;

    // member
    JToolBar mainToolbar = null;
    DefaultToolBarControler controler = null;
    // 処理したレコード数
    int maxSize = 0;

    // constructor
    public ToolbarCreater() {
        super();
        mainToolbar = new JToolBar();
        mainToolbar.setFloatable(false);
    }

    public ElementList getElementList( Element parent ) {
        // Resetting the record count here lets the same instance start a fresh pass; terminate
        // uses this count to decide whether to show the toolbar.
        maxSize = 0;
        return parent.match("./record[@name=\"CS_TOOLBAR_D\"]");
    }

    public void createComponent() {
        // コントローラ
        controler = new DefaultToolBarControler( manager, mainToolbar );
        // Every record is counted, including type "1" and unrecognised types that add nothing, so
        // maxSize can be positive even when the toolbar holds no button.
        maxSize++;
        // toolbarBtn作成
        if( type.equals( TYPE_ITEM ) ) {
            DefaultToolBarButton toolbarBtn = new DefaultToolBarButton( text );
            toolbarBtn.setManager( manager );
            mainToolbar.add( toolbarBtn );
            // ToolTipText
            if( tooltip.length() > 0 )
            toolbarBtn.setToolTipText( tooltip );
            ComponentConstant.setIcon( toolbarBtn,
                            imagePath, manager.getConfImagePath() );
            ComponentConstant.setTextPosition( toolbarBtn, textPosition );
            toolbarBtn.setFont( ComponentInterface.defaultFont );
            // control
            toolbarBtn.setActionCommand( id );
            toolbarBtn.addActionListener( controler );
            toolbarBtn.addFocusListener( controler );
            toolbarBtn.setName( physicalName );
        // セパレータ
        } else if( type.equals( TYPE_SEPARATER ) ) {
            mainToolbar.addSeparator();
        }
    }

    public void terminate() {
        // The decision rests on the number of records processed, not on what the toolbar holds: a
        // single type "1" record still triggers addNorthPanel and installs an empty toolbar.
        if( maxSize > 0 ) {
            manager.getFrame().addNorthPanel();
            manager.setToolBar( mainToolbar );
        }
        // close
        this.id = null;
        logicalName = null;
        physicalName = null;
        type = null;
        imagePath = null;
        text = null;
        tooltip = null;
        textPosition = null;
        super.terminate();
    }

    public void setProperty( int index, String value ) {
        // Indexes follow the CS_TOOLBAR_D column list above. With no parent column they sit one
        // lower than the menu creater's from LOGICAL_NAME on, and any other index is ignored.
        switch( index ) {
            case 0 : this.id = value; break;
            case 1 : logicalName = value; break;
            case 2 : physicalName = value; break;
            case 3 : type = value; break;
            case 4 : imagePath = value; break;
            case 5 : text = value; break;
            case 6 : tooltip = value; break;
            case 7 : textPosition = value; break;
        }
    }

    /** コンポーネントタイプ（固定）
     *  ＠return 9固定 */
    public int getComponentType() {
        return 9;
    }
}
