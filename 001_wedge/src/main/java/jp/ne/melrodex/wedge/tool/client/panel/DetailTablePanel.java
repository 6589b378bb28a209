/*
 * Builds and fills a detail table view inside the base table panel. initialize creates a
 * DetailTable from the panel's root definition and record, and lays out the title label, the
 * toolbar and a scrolling table. It then styles the label from the definition's label, tooltip and
 * icon properties. setData later loads rows into that table and reports the selection to the panel
 * listener pl. Because the table is only created in initialize, addListener and setData rely on
 * initialize having run first.
 */
package jp.ne.melrodex.wedge.tool.client.panel;

import java.awt.BorderLayout;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeObjectIterator;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.tool.client.Debug;
import jp.ne.melrodex.wedge.tool.client.IconManager;
import jp.ne.melrodex.wedge.tool.client.MenuConstants;
import jp.ne.melrodex.wedge.tool.client.ProgramManager;
import jp.ne.melrodex.wedge.tool.client.base.BaseTablePanel;
import jp.ne.melrodex.wedge.tool.client.component.table.DetailTable;
import jp.ne.melrodex.wedge.tool.client.listener.TablePanelListener;

 public final class DetailTablePanel extends BaseTablePanel
{
    /**
     * Created in initialize and cleared in terminate. It is also stored in the base class's table
     * field, so inherited code works on the same instance.
     */
    DetailTable table;

    public void addListener( TablePanelListener tp )
    {
        super.addListener( tp );

        // Forwards the listener to the table too, so this must run after initialize has created
        // the table.
        table.addListener( tp );
    }

    public void initialize( ProgramManager pm )
    {
        try
        {
            super.initialize( pm );

            table = new DetailTable();
            table.setName( super.tableName );
            table.setDefinition( root, wedgeRecord );
            table.initialize( pm );
            super.table = table;

            // A null menu-type list for detailToolBarType hides the toolbar instead of configuring
            // it.
            int[] types = MenuConstants.getMenuTypes( detailToolBarType );

            if ( types != null )
            {
    	            toolBar.setMenuType( types );
                toolBar.setName( labelTitle.getText() );
            }
            else
            {
                toolBar.setVisible( false );
            }

            add( labelTitle, BorderLayout.NORTH );
            add( panelCenter, BorderLayout.CENTER );

            panelCenter.add( toolBar, BorderLayout.NORTH );
            panelCenter.add( scrollPane, BorderLayout.CENTER );
            scrollPane.getViewport().add( table, null );

            table.guiInitialize( pm );

            // If a label id is defined for the table, the label found by the "Naming Function" is displayed.
            if( ! root.getProperty( "label" ).equals( "" ) )
                labelTitle.setText( WedgeMessage.getNaming( root.getProperty( "label" ) ) );

            // If a tooltip id is defined for the table, the defined tooltip message is displayed.
            if( ! root.getProperty( "tooltip" ).equals( "" ) )
                labelTitle.setToolTipText( WedgeMessage.getToolClientMessage( root.getProperty( "tooltip" ) ) );

            labelTitle.setIcon( IconManager.getIcon( root.getProperty( "icon" ) ) );
        }
        catch( Exception e )
        {
            // Failures are logged, not rethrown, naming the table, XML and record. The extra lines
            // tell a missing definition apart from a record absent in the data manager.
            Debug.printTableInfo( "テーブル:" + tableName + ",XmlName:" + xmlName + ",RecordName:" + dataRecordName +"にてエラーが発生しました。" );

            if( root == null ) Debug.printTableInfo( "テーブルの定義情報がNullです。" );
            if( wedgeRecord  == null ) Debug.printTableInfo( "テーブル定義で指定されたレコードがDataManagerに存在しません" );

            e.printStackTrace();
        }
    }

    public void terminate()
    {
        table = null;
        super.terminate();
    }

    public void setData( WedgeObjectIterator data )
    {
        // Switches the panel's XML name to the detail one before loading, so later reads of
        // xmlName see the detail source.
        super.xmlName = super.detailXmlName;

        table.setData( data );

        table.clearSelection();

        // With at least one row the first row is selected. An empty result notifies the listener
        // with a null record.
        if( data.size() > 0 )
        {
            pl.rowSelectionChanged( null, table.getSelectedRecord() );
            table.setSelectionRow( 0 );
        }
        else
        {
            pl.rowSelectionChanged( null, null );
        }
    }

}
