/*
 * Duplicates the selected row of a table panel, and optionally the records in other sets that
 * point at it. executeBefore reads the optional pname and lname field names of the target, plus
 * the "record" children that describe referencing sets. execute copies the selected row into a
 * newly appended row, gives it a dummy ID and suffixes its name fields with "_COPIED". It then
 * copies each referencing record whose foreign key equals the old ID, pointing the copy at the new
 * ID. Finally it refreshes the parent card's tables and selects the new row.
 */
package jp.ne.melrodex.wedge.tool.client.rule;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeObjectIterator;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.tool.client.base.BaseCard;

public class CopyElement extends AbstractTablePanelAfterRule {

  
    private String pnameField = null;
    private String lnameField = null;
    /**
     * Five parallel arrays, one slot per "record" child: the xml and record name of the
     * referencing set, its foreign key field, and the fields that receive the copied pname and
     * lname values.
     */
    private String[] refRecordXmlNames = null;
    private String[] refRecordNames = null;
    private String[] refRecordFkeys = null;
    private String[] refRecordPnames = null;
    private String[] refRecordLnames = null;

    /**
     * True only when at least one "record" child exists; execute then walks refRecordNames.
     */
    private boolean hasRef = false;
    
    
 
    
    /**
     * 定義情報を読み込む
     */
    public void executeBefore(){
        
        Element[] children = null;
        
        try{
            children = definition.getChilds("record");
            
            // 名称フィールド（未定義なら使わない）
            try {
                // A failure here only leaves pnameField or lnameField null, and reading the
                // "record" children still goes on.
                pnameField = definition.getElement("target").getProperty("pname");
                lnameField = definition.getElement("target").getProperty("lname");
            } catch (Exception e){
            }
            // 参照レコードが定義されている場合
            if (children != null && children.length > 0){
                hasRef = true;
                int count = children.length;
                refRecordXmlNames = new String[count];
                refRecordNames = new String[count];
                refRecordFkeys = new String[count];
                refRecordPnames = new String[count];
                refRecordLnames = new String[count];
                for (int i=0; i<count; i++){
                    refRecordXmlNames[i] = children[i].getProperty("xml");
                    refRecordNames[i] = children[i].getProperty("name");
                    refRecordFkeys[i] = children[i].getProperty("fkey");
                    refRecordPnames[i] = children[i].getProperty("pname");
                    refRecordLnames[i] = children[i].getProperty("lname");
                }
            }
            
        } catch(Exception e){
            // Other reading errors are logged rather than thrown, so execute still runs with
            // whatever was read.
            exceptionLog(e, "\u5b9a\u7fa9\u60c5\u5831\u8aad\u307f\u8fbc\u307f\u4e2d");
        }


    }

    
    public void execute() throws Exception {
        String lname = "";
        String pname = "";
        WedgeDataRecord appendTableRow = null;

        // With no selected row the rule returns without changing anything.
        if (tablePanel.getTable().getSelectedRowCount() == 0)
            return;
        try{
          WedgeDataRecord selectTableRow =  tablePanel.getTable().getSelectedRecord();
          appendTableRow = tablePanel.getWedgeRecord().append(); 
          
          // Values are copied before the ID is replaced, so the new row briefly carries the source
          // row's ID.
          _dataRecordCopy(selectTableRow,appendTableRow);
          
          // The dummy ID given here is read back as newId for the referencing copies.
          appendTableRow.getObject("ID").setValue(pm.data.getDummyId());
          
          if (pnameField != null && !pnameField.equals("")){
              // Example: a pname value "ROOM" becomes "ROOM_COPIED", and that same string is
              // written into each referencing copy's pname field; with no pnameField, pname stays
              // "".
              pname = appendTableRow.getObject(pnameField).getValue() + "_COPIED";
              appendTableRow.getObject(pnameField).setValue(pname);
          }
          if (lnameField != null && !lnameField.equals("")){
              lname = appendTableRow.getObject(lnameField).getValue() + "_COPIED";
              appendTableRow.getObject(lnameField).setValue(lname);
          }
          
          // 参照レコードを新しいIDに付けてコピー
          if (hasRef){
              String oldId =  selectTableRow.getObject("ID").getValue();
              String newId = appendTableRow.getObject("ID").getValue();
              for (int i=0; i<refRecordNames.length; i++){
                  refRecordCopy(refRecordXmlNames[i], refRecordNames[i],
                          refRecordFkeys[i], 
                          oldId, newId,
                        	refRecordPnames[i], pname, 
                            refRecordLnames[i], lname);
              }
          }
          BaseCard hcard = tablePanel.getParentCard();
          // Read before setSelectedRow moves the selection; tables from index 1 upward are
          // refreshed with this record.
          WedgeDataRecord maxRoot = tablePanel.getTable().getSelectedRecord();
          for (int i = 1; i < hcard.tables.length; i++) {
            hcard.tables[i].refreshData(maxRoot);
          }
          WedgeDataRecord root = hcard.getParentRecord();
          // Table 0 is refreshed with the card's parent record, and only then is the new row
          // selected and scrolled into view.
          hcard.tables[0].refreshData(root);
          tablePanel.setSelectedRow(appendTableRow);
          tablePanel.setAutoScroll();
        } catch (Exception e) {
          // A copy that fails partway takes its appended row back out and passes the error on.
          if (appendTableRow != null)
            tablePanel.getWedgeRecord().delete(appendTableRow);
          throw e;
        }
    }	

    /**
     * 外部キーが oldId の参照レコードをコピーし、外部キーを newId にする
     */
    private void refRecordCopy(
            String xml_name,
            String record_name,
            String fkey,
            String oldId,
            String newId,
            String record_pname,
            String pnameValue,
            String record_lname,
            String lnameValue
    ) throws Exception {
        WedgeRecord target = 
            pm.data.getObject(xml_name,
                      record_name
        );

        WedgeObjectIterator records         = null;
        WedgeDataRecord dataRecordSource    = null;
        WedgeDataRecord dataRecordDiffrent  = null;
        try {
            String[] fkeys = new String[1];
            String[] oldIds = new String[1];
            fkeys[0] = fkey;
            oldIds[0] = oldId;
            // Finds the records whose fkey field equals oldId by using one-element field and value
            // arrays as the filter.
            records = target.getObject(fkeys, oldIds);
            
            int count = records.size();
            // Each match gets an appended copy with a new dummy ID and fkey set to newId; its name
            // fields are overwritten only when they are configured.
            for (int i=0; i<count; i++){
                dataRecordSource = (WedgeDataRecord) records.getObject(i);
                dataRecordDiffrent = target.append();
                _dataRecordCopy(dataRecordSource, dataRecordDiffrent);
                
                // 新しいIDと外部キーを設定
                dataRecordDiffrent.getObject("ID").setValue(pm.data.getDummyId());
                dataRecordDiffrent.getObject(fkey).setValue(newId);
                if (record_pname != null && !record_pname.equals("")){
                    dataRecordDiffrent.getObject(record_pname).setValue(pnameValue);
                }
                if (record_lname != null && !record_lname.equals("")){
                    dataRecordDiffrent.getObject(record_lname).setValue(lnameValue);
                }
            }
        } catch(Exception e){
            throw e;
        } finally {
            records = null;
            dataRecordSource = null;
            dataRecordDiffrent = null;
        }
    }

    /**
     * rec1 の各項目の値を rec2 に位置順でコピーする
     */
    private void _dataRecordCopy(WedgeDataRecord rec1, WedgeDataRecord rec2){
        // Copies by index over rec2's size, so both records must share one field layout; in
        // refRecordCopy the source and the copy come from the same record set.
        int count = rec2.getSize();
        for (int j=0; j<count; j++){
            rec2.getObject(j).setValue(rec1.getObject(j).getValue());
        }
    }
}
