/*
 * Duplicates the selected row of the panel's record directly below it and, when configured,
 * duplicates the rows in other records that point at it. executeBefore reads the target
 * pname/lname field names and each record child's xml, name, fkey, pname and lname into parallel
 * arrays. execute inserts the copy, gives it a dummy ID and adds _COPIED to the name fields. It
 * then copies each referencing record's matching rows so their foreign key holds the new ID.
 * Finally the panel is refreshed and the copy is selected and scrolled to.
 */
package jp.ne.melrodex.wedge.tool.client.rule;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeObjectIterator;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.common.dom.Element;

public class CopyElement extends AbstractTablePanelAfterRule
{
    private String        pnameField        = null;
    private String        lnameField        = null;
    private String[]      refRecordXmlNames = null;
    private String[]      refRecordNames    = null;
    private String[]      refRecordFkeys    = null;
    private String[]      refRecordPnames    = null;
    private String[]      refRecordLnames    = null;
    /**
     * True only when the definition has at least one record child. It guards use of the ref
     * arrays, which stay null otherwise.
     */
    private boolean       hasRef            = false;


    public void executeBefore()
    {
        Element[] refs = null;

        try
        {
            refs = definition.getChilds( "record" );

            pnameField = definition.getElement( "target" ).getProperty( "pname" );
            lnameField = definition.getElement( "target" ).getProperty( "lname" );

            // Refレコードが定義されていたら
            if( refs != null && refs.length > 0 )
            {
                hasRef = true;
                int len = refs.length;
                refRecordXmlNames = new String[ len ];
                refRecordNames    = new String[ len ];
                refRecordFkeys    = new String[ len ];
                refRecordPnames   = new String[ len ];
                refRecordLnames   = new String[ len ];

                for( int i = 0; i < len; i ++ )
                {
                    refRecordXmlNames[i] = refs[i].getProperty("xml");
                    refRecordNames[i]    = refs[i].getProperty("name");
                    refRecordFkeys[i]    = refs[i].getProperty("fkey");
                    refRecordPnames[i]   = refs[i].getProperty("pname");
                    refRecordLnames[i]   = refs[i].getProperty("lname");
                }
            }
        }
        finally
        {
            refs = null;
        }
    }

    public void execute() throws Exception
    {
        // With nothing selected there is nothing to copy, and the program is not marked modified.
        if ( tablePanel.getTable().getSelectedRowCount() == 0 )
            return;

        String curPnameValue = "";
        String curLnameValue = "";
        WedgeDataRecord target = null;

        try
        {
            // Set Modified true.
            pm.setModified();

            WedgeDataRecord selRec = tablePanel.getTable().getSelectedRecord();

            int idx = tablePanel.getTable().getSelectedRow();

            // The copy goes right after the selected row. With 5 rows, selecting index 2 inserts
            // at 3, while selecting the last index 4 appends.
            if ( idx == tablePanel.getTable().getRowCount() -1 )
                target = tablePanel.getWedgeRecord().append();
            else
                target = tablePanel.getWedgeRecord().insert(idx + 1);

            // Fields are copied by position, and then the ID is overwritten so the copy does not
            // keep the source's ID.
            _dataRecordCopy( selRec, target );

            // IDにダミーを振り、pname,lnameに_COPIEDを追加
            target.getObject("ID").setValue(pm.data.getDummyId());

            // A pname value "Item" becomes "Item_COPIED". When the field is not configured,
            // curPnameValue stays "", and ref rows with a pname field receive that.
            if ( pnameField != null && !pnameField.equals("") )
            {
                curPnameValue = target.getObject(pnameField).getValue() + "_COPIED";
                target.getObject(pnameField).setValue( curPnameValue );
            }

            if ( lnameField != null && !lnameField.equals("") )
            {
                curLnameValue = target.getObject(lnameField).getValue() + "_COPIED";
                target.getObject(lnameField).setValue( curLnameValue );
            }

            if( hasRef )
            {
                // The old ID selects the child rows to copy, and the new dummy ID is written into
                // their foreign key.
                String oldKeyValue = selRec.getObject("ID").getValue();
                String newKeyValue = target.getObject("ID").getValue();

                for( int i = 0; i < refRecordNames.length; i ++ )
                {
                    refRecordCopy( refRecordXmlNames[i],
                                   refRecordNames[i],
                                   refRecordFkeys[i],
                                   oldKeyValue,
                                   newKeyValue,
                                   refRecordPnames[i],
                                   curPnameValue,
                                   refRecordLnames[i],
                                   curLnameValue
                                  );
                }
            }

            // The table is refreshed only after the new row and its ref rows are filled, and then
            // the new row is selected.
            tablePanel.refreshData(null);
            tablePanel.setSelectedRow(target);
            tablePanel.setAutoScroll();
        }
        finally
        {
            target = null;
        }
    }

    /**
     * Looks up the referencing record and fetches the rows whose fkey equals oldKeyValue. It
     * appends a copy of each with a dummy ID and fkey set to newKeyValue, and, where the pname or
     * lname field is named, the copied parent's new name values.
     */
    private void refRecordCopy(String xml        ,
                               String rec        ,
                               String fkey       ,
                               String oldKeyValue,
                               String newKeyValue,
                               String pname      ,
                               String pnameValue ,
                               String lname      ,
                               String lnameValue )
    throws Exception
    {
        WedgeRecord recordObject   = null;
        WedgeDataRecord dataRecord = null;
        WedgeDataRecord target     = null;
        WedgeObjectIterator refRecordData = null;

        try
        {
            recordObject = pm.data.getObject( xml, rec );
            String[] key = {fkey};
            String[] oldKeyValueArray = {oldKeyValue};

            refRecordData = (WedgeObjectIterator)recordObject.getObject(key, oldKeyValueArray);

            // The row count is read once before any appends, so the loop runs for the number of
            // rows matched at the start.
            for( int i = 0, size = refRecordData.size(); i < size; i ++ )
            {
                dataRecord = (WedgeDataRecord) refRecordData.getObject( i );

                target = recordObject.append(); // 追加
                _dataRecordCopy(dataRecord, target);

                // IDにダミーを振る
                target.getObject("ID").setValue(pm.data.getDummyId());
                // 外部キーを新しいものに変更
                target.getObject(fkey).setValue(newKeyValue);

                if ( pname != null && !pname.equals("") )
                    target.getObject(pname).setValue(pnameValue);

                if ( lname != null && !lname.equals("") )
                    target.getObject(lname).setValue(lnameValue);
            }
        }
        finally
        {
            dataRecord = null;
            refRecordData = null;
            target = null;
            recordObject = null;
        }
    }

    /**
     * Copies values pair by pair by index for every field of dest, so src needs at least as many
     * fields as dest. In both callers, src and dest come from the same record.
     */
    private void _dataRecordCopy( WedgeDataRecord src, WedgeDataRecord dest )
    {
        for ( int i = 0, size = dest.getSize(); i < size; i ++ )
            dest.getObject(i).setValue( src.getObject(i).getValue() );
    }
}
