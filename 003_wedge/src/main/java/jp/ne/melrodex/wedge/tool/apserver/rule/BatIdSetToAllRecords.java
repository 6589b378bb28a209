/*
 * Assigns database IDs to a batch definition before it is saved, and rewrites every
 * cross-reference to match. executeRule reads the ID counter from the input record and takes each
 * child record from the input transaction by name. It decides new mode from the BAT_SUB ID and
 * copies that ID into every child's BATCH_SUB_ID. Then, for each record in a fixed order, setNewId
 * numbers the rows and renumbers LINE, and transferOldId uses the returned old-to-new table to
 * rewrite foreign-key fields in dependent records. The fields carry state between these steps, and
 * setId writes the counter back last.
 */
package jp.ne.melrodex.wedge.tool.apserver.rule;

import java.util.Hashtable;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeObjectIterator;
import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeServerData;
import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeServerDataRecord;
import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeServerRecord;
import jp.ne.melrodex.wedge.tool.apserver.main.WedgeApServerLogFile;

/**
 * バッチの保存時対応です。ID を使用します。
 * バッチ配下の全レコードの BATCH_SUB_ID をバッチ(BAT_SUB)の ID で統一します。
 * 見分け方ですが、
 *    ID が 0 以上     -> ID は既存である。新規モードのとき以外は変更なし。
 *    ID が空または負 -> 新規モード。ID を採番し直す。
 */
public class BatIdSetToAllRecords extends WedgeServerRule
{
  /**
   * Counter row from m_InputRecord. getId reads it and setId writes back to the same row object,
   * so getId must succeed earlier in the same run.
   */
  WedgeServerDataRecord idRecord = null;

  /**
   * These handles are filled by setRecord and may be null. Every makeIdAndSync method, idTransfer
   * and transferOldId return early on a null record, so a missing record is skipped, not created.
   */
  WedgeServerRecord  subRecord      = null; /* BAT(SUB)     */
  WedgeServerRecord  dataRecord     = null; /* BAT_DATA     */
  WedgeServerRecord  tranRecord     = null; /* BAT_TRAN     */
  WedgeServerRecord  dlcpRecord     = null; /* BAT_DLCP     */
  WedgeServerRecord  dlcpInRecord   = null; /* BAT_DLCP_IN  */
  WedgeServerRecord  dlcpOutRecord  = null; /* BAT_DLCP_OUT */

  WedgeServerRecord  ruleRecord       = null; /* BAT_RULE    */
  WedgeServerRecord  ruleInRecord     = null; /* BAT_RULE_IN */
  WedgeServerRecord  ruleOutRecord    = null; /* BAT_RULE_OUT */

  WedgeServerRecord  callStranRecord    = null; /* BAT_CALL_STRAN    */
  WedgeServerRecord  callStranInRecord  = null; /* BAT_CALL_STRAN_IN */
  WedgeServerRecord  callStranOutRecord = null; /* BAT_CALL_STRAN_OUT */

  WedgeServerRecord  decisionTableRecord    = null; /* BAT_DECISION_TABLE */
  WedgeServerRecord  decisionTypeRecord     = null; /* BAT_DECISION_TYPE */
  WedgeServerRecord  decisionDlcpRecord     = null; /* BAT_DECISION_DLCP */

  /**
   * Set to "1" at the start of each run and not changed afterwards, so a run that completes always
   * returns "1".
   */
  String result  = null;
  
  /**
   * Last ID handed out. getId sets it to the stored counter plus one, setNewId increments it
   * before each use, and setId stores the final value.
   */
  long id        = 0;

  /**
   * True when the BAT_SUB ID is empty or negative. In that case setNewId replaces every row ID,
   * including non-negative ones, instead of keeping existing IDs.
   */
  boolean newMode = false;
  
  /**
   * Returns "1" when every record was numbered and linked and "2" if any step threw. After a
   * failure in the last block the input records may already be partly rewritten.
   */
  public String executeRule()
  {
    result = "1";
    // Reset here because Terminate does not clear it and the rule object may run again.
    newMode = false;
    
    try
    {
      getId();
    } catch ( Exception ex ) {
      // Reached when the counter row is missing or its ID is not numeric; nothing has been changed
      // yet.
      return "2";
    }
    
    try
    {
      WedgeObjectIterator tranRec = m_ServerData.getInputTranRecord();
      
      // Walks the iterator to its end and swallows any error; no values are changed.
      debugOut(tranRec);
      
      setRecord(tranRec);
      
      // The empty test comes first, so parseLong never sees "". A non-numeric ID or a missing
      // BAT_SUB record throws and gives "2".
      if ( ( subRecord.firstObject().getObject("ID").getValue().equals("")  ) || 
           ( Long.parseLong(subRecord.firstObject().getObject("ID").getValue()) < 0  ) )
      {
        newMode = true;
      }
      
    } catch ( Exception ex ) {
      return "2";
    }
    String work = null;

    try
    {
      work = "BAT_SUB に 新規 ID セット";
      
      if ( newMode )
      {
        // Example: stored counter 100 makes id 101, so BAT_SUB gets 101. The first renumbered
        // child row gets 102 because setNewId increments before use.
        subRecord.firstObject().getObject("ID").setValue( Long.toString( id ) );
      }

      work = "BAT_SUB.ID を全てのレコードにセット";

      // Must run after the new BAT_SUB ID is set, so that children receive the final value rather
      // than the empty or negative one.
      transferBatchSubID();
      
      work = "BAT_DATA の ID を採番・他のレコードとの同期";

      // Each parent is numbered before its references in dependents are rewritten from the
      // returned table. All calls share the counter, so changing their order changes which numbers
      // each record gets.
      makeIdAndSync_DATA();
 
      work = "BAT_TRAN の ID を採番・他のレコードとの同期";

      makeIdAndSync_TRAN();

      work = "BAT_DLCP の ID を採番・他のレコードとの同期";

      makeIdAndSync_DLCP();

      /* キーが無いので、同期は取れない */
      
      work = "BAT_DLCP_IN_RECORD の ID を採番・他のレコードとの同期";

      // Only renumbered: no record here refers to these IDs, so the table from setNewId is thrown
      // away.
      makeIdAndSync_DLCP_IN_RECORD();

      work = "BAT_DLCP_OUT_RECORD の ID を採番・他のレコードとの同期";

      makeIdAndSync_DLCP_OUT_RECORD();


      work = "BAT_RULE の ID を採番・他のレコードとの同期";

      makeIdAndSync_RULE();
  
      /* キーが無いので、同期は取れない */
      
      work = "BAT_RULE_IN_RECORD の ID を採番・他のレコードとの同期";

      makeIdAndSync_RULE_IN_RECORD();

      work = "BAT_RULE_OUT_RECORD の ID を採番・他のレコードとの同期";

      makeIdAndSync_RULE_OUT_RECORD();


      work = "BAT_CALL_STRAN の ID を採番・他のレコードとの同期";

      makeIdAndSync_CALL_STRAN();

      /* キーが無いので、同期は取れない */
      
      work = "BAT_CALL_STRAN_IN_RECORD の ID を採番・他のレコードとの同期";

      makeIdAndSync_CALL_STRAN_IN_RECORD();

      work = "BAT_CALL_STRAN_OUT_RECORD の ID を採番・他のレコードとの同期";

      makeIdAndSync_CALL_STRAN_OUT_RECORD();
      
      
      work = "BAT_DECISION_TABLE の ID を採番・他のレコードとの同期";

      makeIdAndSync_DECISION_TABLE();

      work = "BAT_DECISION_TYPE の ID を採番・他のレコードとの同期";

      makeIdAndSync_DECISION_TYPE();
      
      work = "BAT_DECISION_DLCP の ID を採番・他のレコードとの同期";

      makeIdAndSync_DECISION_DLCP();
      
      work = "ID を更新";

      // If no row was renumbered, this writes the starting counter plus one, so the stored counter
      // moves up by at least one on every successful run.
      setId();

      work = "Debug 用";

      // Its body is empty.
      debugResultOut();

      return result;

    } catch ( Exception ex ) {
      // Any exception in numbering or linking ends up here; the input is not rolled back.
      return "2";
    }
  }
  
  public void Initialize( WedgeApServerLogFile log_file, String rule )
  {
    super.Initialize(log_file,rule);
  }

  /**
   * Clears the record handles and result but not id, newMode or idRecord; executeRule sets those
   * again on each run.
   */
  public void Terminate()
  {
    subRecord  = null;      /* BAT(SUB)     */
    dataRecord = null;      /* BAT_DATA     */
    tranRecord = null;      /* BAT_TRAN     */
    dlcpRecord = null;      /* BAT_DLCP     */
    dlcpInRecord = null;    /* BAT_DLCP_IN  */
    dlcpOutRecord = null;   /* BAT_DLCP_OUT */

    ruleRecord = null;      /* BAT_RULE */
    ruleInRecord = null;    /* BAT_RULE_IN */
    ruleOutRecord = null;   /* BAT_RULE_OUT */

    callStranRecord = null;    /* BAT_CALL_STRAN */
    callStranInRecord = null;  /* BAT_CALL_STRAN_IN */
    callStranOutRecord = null; /* BAT_CALL_STRAN_OUT */

    decisionTableRecord = null;  /* BAT_DECISION_TABLE */
    decisionTypeRecord = null;   /* BAT_DECISION_TYPE */
    decisionDlcpRecord = null;   /* BAT_DECISION_DLCP */
    
    result  = null;
    
    super.Terminate();
  }

  /**
   * The value passed to idTransfer is never null here, so idTransfer never falls back to the
   * counter id for BATCH_SUB_ID.
   */
  private void transferBatchSubID()
  {
    String work = subRecord.firstObject().getObject("ID").getValue();
    
    /* dataRecord */    idTransfer( dataRecord, "BATCH_SUB_ID",      work );
    /* tranRecord */    idTransfer( tranRecord, "BATCH_SUB_ID",      work );
    /* dlcpRecord */    idTransfer( dlcpRecord, "BATCH_SUB_ID",      work );
    /* dlcpInRecord */  idTransfer( dlcpInRecord, "BATCH_SUB_ID",    work );
    /* dlcpOutRecord */idTransfer( dlcpOutRecord, "BATCH_SUB_ID",   work );

    /* ruleRecord */    idTransfer( ruleRecord    , "BATCH_SUB_ID", work );
    /* ruleInRecord */  idTransfer( ruleInRecord  , "BATCH_SUB_ID", work );
    /* ruleOutRecord */ idTransfer( ruleOutRecord, "BATCH_SUB_ID",   work );

    /* callStranRecord */    idTransfer( callStranRecord  , "BATCH_SUB_ID", work );
    /* callStranInRecord */  idTransfer( callStranInRecord, "BATCH_SUB_ID", work );
    /* callStranOutRecord */ idTransfer( callStranOutRecord, "BATCH_SUB_ID",   work );

    /* decisionTableRecord */ idTransfer( decisionTableRecord, "BATCH_SUB_ID", work );
    /* decisionTypeRecord */  idTransfer( decisionTypeRecord, "BATCH_SUB_ID",  work );
    /* decisionDlcpRecord */ idTransfer( decisionDlcpRecord, "BATCH_SUB_ID",   work );
    
  }

  private void makeIdAndSync_DATA()
  {
    // When BAT_DATA is absent, the BATCH_DATA_ID values in its dependents are left as received
    // rather than blanked.
    if ( dataRecord == null )
    {
      return;
    }
    
    Hashtable work = null;
    
    // setNewId returns an empty table when the record has no rows, so work is not null here.
    work = setNewId( dataRecord );
    
    /* BATCH_DATA_ID */
    transferOldId( work, dlcpInRecord, "BATCH_DATA_ID" );
    // A BATCH_DATA_ID not found among BAT_DATA's old IDs becomes empty in the dependent row.
    transferOldId( work, dlcpOutRecord, "BATCH_DATA_ID" );            
    transferOldId( work, ruleInRecord, "BATCH_DATA_ID" );
    transferOldId( work, ruleOutRecord, "BATCH_DATA_ID" );
    transferOldId( work, callStranInRecord, "BATCH_DATA_ID" );
    transferOldId( work, callStranOutRecord, "BATCH_DATA_ID" );            

    // clear only empties this local table; the records keep their rewritten values.
    work.clear();
    
    work = null;
  }

  /**
   * BAT_TRAN IDs are referenced only by SERVER_TRAN_ID in the decision table rows.
   */
  private void makeIdAndSync_TRAN()
  {
    if ( tranRecord == null )
    {
      return;
    }
    
    Hashtable work = null;
    
    work = setNewId( tranRecord );
    
    /* SERVER_TRAN_ID */
    transferOldId( work, decisionTableRecord, "SERVER_TRAN_ID" );            

    work.clear();
    
    work = null;
  }

  /**
   * The table is also applied to BAT_DLCP's own OUTPUT_DLCP_ID. This works because setNewId has
   * already renumbered every BAT_DLCP row, and the table still maps their old IDs to the new ones.
   */
  private void makeIdAndSync_DLCP()
  {
    if ( dlcpRecord == null )
    {
      return;
    }
    
    Hashtable work = null;
    
    work = setNewId( dlcpRecord );
    
    /* DLCP_ID BATCH_DLCP_IN_RECORD */
    transferOldId( work, dlcpInRecord, "DLCP_ID" );            

    /* DLCP_ID BATCH_DLCP_OUT_RECORD */
    transferOldId( work, dlcpOutRecord, "DLCP_ID" );            

    /* OUTPUT_DLCP_ID BATCH_DLCP */
    transferOldId( work, dlcpRecord, "OUTPUT_DLCP_ID" );    
    
    /* DC_ID BATCH_DECISION_DLCP */
    transferOldId( work, decisionDlcpRecord, "DC_ID" );    
    
    work.clear();
    
    work = null;
  }

  private void makeIdAndSync_DLCP_IN_RECORD()
  {
    if ( dlcpInRecord == null )
    {
      return;
    }
    
    Hashtable work = null;
    
    work = setNewId( dlcpInRecord );
    
    work.clear();
    
    work = null;
  }

  private void makeIdAndSync_DLCP_OUT_RECORD()
  {
    if ( dlcpOutRecord == null )
    {
      return;
    }
    
    Hashtable work = null;
    
    work = setNewId( dlcpOutRecord );
    
    work.clear();
    
    work = null;
  }

  /**
   * Also rewrites SRULE_ID in BAT_DLCP, which was renumbered earlier. Only that field changes, so
   * the DLCP IDs and OUTPUT_DLCP_ID links stay intact.
   */
  private void makeIdAndSync_RULE()
  {
    if ( ruleRecord == null )
    {
      return;
    }
    
    Hashtable work = null;
    
    work = setNewId( ruleRecord );
    
    /* BATCH_RULE_ID BATCH_RULE_IN_RECORD */
    transferOldId( work, ruleInRecord, "BATCH_RULE_ID" );            

    /* BATCH_RULE_ID BATCH_RULE_OUT_RECORD */
    transferOldId( work, ruleOutRecord, "BATCH_RULE_ID" );            

    /* SRULE_ID BATCH_DECISION_DLCP */
    transferOldId( work, decisionDlcpRecord, "SRULE_ID" );      
    
    /* SRULE_ID BATCH_DLCP */
    transferOldId( work, dlcpRecord, "SRULE_ID" );      
    
    work.clear();
    
    work = null;
  }

  private void makeIdAndSync_RULE_IN_RECORD()
  {
    if ( ruleInRecord == null )
    {
      return;
    }
    
    Hashtable work = null;
    
    work = setNewId( ruleInRecord );
    
    work.clear();
    
    work = null;
  }

  private void makeIdAndSync_RULE_OUT_RECORD()
  {
    if ( ruleOutRecord == null )
    {
      return;
    }
    
    Hashtable work = null;
    
    work = setNewId( ruleOutRecord );
    
    work.clear();
    
    work = null;
  }

  /**
   * CALL_STRAN_ID is rewritten in three dependents. Each dependent field is rewritten by exactly
   * one table, so no value is mapped twice.
   */
  private void makeIdAndSync_CALL_STRAN()
  {
    if ( callStranRecord == null )
    {
      return;
    }
    
    Hashtable work = null;
    
    work = setNewId( callStranRecord );
    
    /* CALL_STRAN_ID BATCH_CALL_STRAN_IN_RECORD */
    transferOldId( work, callStranInRecord, "CALL_STRAN_ID" );            

    /* CALL_STRAN_ID BATCH_CALL_STRAN_OUT_RECORD */
    transferOldId( work, callStranOutRecord, "CALL_STRAN_ID" );            

    /* CALL_STRAN_ID BATCH_DECISION_DLCP */
    transferOldId( work, decisionDlcpRecord, "CALL_STRAN_ID" );      
    
    work.clear();
    
    work = null;
  }

  private void makeIdAndSync_CALL_STRAN_IN_RECORD()
  {
    if ( callStranInRecord == null )
    {
      return;
    }
    
    Hashtable work = null;
    
    work = setNewId( callStranInRecord );
    
    work.clear();
    
    work = null;
  }

  private void makeIdAndSync_CALL_STRAN_OUT_RECORD()
  {
    if ( callStranOutRecord == null )
    {
      return;
    }
    
    Hashtable work = null;
    
    work = setNewId( callStranOutRecord );
    
    work.clear();
    
    work = null;
  }

  /**
   * Only the BATCH_DTABLE_ID field in BAT_DECISION_TYPE points at decision table rows.
   */
  private void makeIdAndSync_DECISION_TABLE()
  {
    if ( decisionTableRecord == null )
    {
      return;
    }
    
    Hashtable work = null;
    
    work = setNewId( decisionTableRecord );
    
    /* BATCH_DTABLE_ID BATCH_DECISION_TYPE */
    transferOldId( work, decisionTypeRecord, "BATCH_DTABLE_ID" );            

    work.clear();
    
    work = null;
  }

  /**
   * BAT_DECISION_TYPE is renumbered after its BATCH_DTABLE_ID was rewritten. The two fields are
   * independent, so the order between them does not matter for links.
   */
  private void makeIdAndSync_DECISION_TYPE()
  {
    if ( decisionTypeRecord == null )
    {
      return;
    }
    
    Hashtable work = null;
    
    work = setNewId( decisionTypeRecord );
    
    /* DECISION_TYPE_ID BATCH_DECISION_DLCP */
    transferOldId( work, decisionDlcpRecord, "DECISION_TYPE_ID" );            

    work.clear();
    
    work = null;
  }

  private void makeIdAndSync_DECISION_DLCP()
  {
    if ( decisionDlcpRecord == null )
    {
      return;
    }
    
    Hashtable work = null;
    
    work = setNewId( decisionDlcpRecord );
    
    work.clear();
    
    work = null;
  }

  /**
   * The cast throws if a named object is not a WedgeServerRecord; executeRule then returns "2".
   */
  private void setRecord( WedgeObjectIterator pro )
  throws Exception
  {
    subRecord             = (WedgeServerRecord)pro.getObject("BAT_SUB");
    dataRecord            = (WedgeServerRecord)pro.getObject("BAT_DATA");
    tranRecord            = (WedgeServerRecord)pro.getObject("BAT_TRAN");
    dlcpRecord            = (WedgeServerRecord)pro.getObject("BAT_DLCP");
    dlcpInRecord          = (WedgeServerRecord)pro.getObject("BAT_DLCP_IN_RECORD");
    dlcpOutRecord         = (WedgeServerRecord)pro.getObject("BAT_DLCP_OUT_RECORD");
    
    ruleRecord            = (WedgeServerRecord)pro.getObject("BAT_RULE");
    ruleInRecord          = (WedgeServerRecord)pro.getObject("BAT_RULE_IN_RECORD");
    ruleOutRecord         = (WedgeServerRecord)pro.getObject("BAT_RULE_OUT_RECORD");

    callStranRecord       = (WedgeServerRecord)pro.getObject("BAT_CALL_STRAN");
    callStranInRecord     = (WedgeServerRecord)pro.getObject("BAT_CALL_STRAN_IN_RECORD");
    callStranOutRecord    = (WedgeServerRecord)pro.getObject("BAT_CALL_STRAN_OUT_RECORD");

    decisionTableRecord   = (WedgeServerRecord)pro.getObject("BAT_DECISION_TABLE");
    decisionTypeRecord    = (WedgeServerRecord)pro.getObject("BAT_DECISION_TYPE");
    decisionDlcpRecord    = (WedgeServerRecord)pro.getObject("BAT_DECISION_DLCP");
    
    debugResultOut();
  }

  /**
   * Used only for iteration. The record fetched each time is discarded, and exceptions are
   * ignored.
   */
  private void debugOut( WedgeObjectIterator pro )
  {
    WedgeServerRecord rec = null;
    
    try
    {
      rec = (WedgeServerRecord) pro.firstObject();

      while( ! pro.atEnd() )
      {
        rec = (WedgeServerRecord) pro.nextObject();
      }
      
    } catch ( Exception ex ) {

    } finally {

      if ( rec != null ) rec = null;
    }
  }

  private void debugResultOut()
  {
  }

  /**
   * Writes idField, or the counter id when idField is null, into field on every row of target. A
   * null or empty target is a no-op.
   */
  private void idTransfer( WedgeServerRecord target, String field, String idField )
  {
    WedgeServerDataRecord object = null;

    String setId = null;
    
    if ( idField == null )
    {
      setId = Long.toString(id);
    }
    else
    {
      setId = idField;
    }
    
    if ( target == null )
    {
      return;
    }
    
    // Returns before firstObject, so the loop below only runs on a record that has at least one
    // row.
    if ( target.getSize() == 0 )
    {
      return;
    }
    
    object = target.firstObject();
    
    if ( object != null )
    {
      object.getObject(field).setValue( setId );
    }
    else
    {
      return;
    }

    // firstObject has handled row one; nextObject then advances until atEnd, so each row is
    // written exactly once.
    while( true )
    {
      if ( target.atEnd() )
      {
        break;
      }

      object = target.nextObject();

      object.getObject(field).setValue( setId );
    }

  }
  
  /**
   * Returns a table keyed by each row's old ID string, giving its final ID. A kept ID maps to
   * itself. If two rows share an old value, the later one wins: two rows with "-1", renumbered to
   * 102 and 103, leave "-1" mapped to "103".
   */
  private Hashtable setNewId( WedgeServerRecord target )
  {
    Hashtable table = null;
    WedgeServerDataRecord object = null;
    WedgeServerData work = null;

    // Restarts at zero for each call, so LINE runs 1, 2, 3 within each record in iteration order.
    int lineno = 0;
    
    if ( target == null )
    {
      // Callers check for null before calling, so this branch is not reached from them.
      return null;
    }
    
    if ( target.getSize() == 0 )
    {
      return new Hashtable();
    }
    
    table = new Hashtable();
    
    object = target.firstObject();
    
    if ( object != null )
    {
      work = object.getObject("ID");
      
      if ( work != null )
      {
        // With newMode false, "15" is kept and maps to "15", while "-3" takes the next id, say
        // 102, and maps to "102". With newMode true, both are replaced.
        if ( ( ! (work.getValue().equals("")) ) && ( Long.parseLong(work.getValue()) >= 0 )  && ( ! newMode ) )
        {
          table.put(work.getValue(),work.getValue());
        }
        else
        {
          id++;

          // The old value is put into the table before setValue overwrites it, because dependents
          // still hold the old value.
          table.put(work.getValue(),Long.toString(id));
          
          work.setValue( Long.toString(id) );
        }
      }
      
      work = object.getObject("LINE");
      
      if ( work != null )
      {
        lineno++;
        
        work.setValue( Integer.toString(lineno) );
      }
    }
    else
    {
      return table;
    }

    while( true )
    {
      if ( target.atEnd() )
      {
        break;
      }

      object = target.nextObject();
      
      work = object.getObject("ID");
      
      if ( work != null )
      {
        if ( ( ! (work.getValue().equals("")) ) && ( Long.parseLong(work.getValue()) >= 0 )  && ( ! newMode ) )
        {
          table.put(work.getValue(),work.getValue());
        }
        else
        {
          id++;

          table.put(work.getValue(),Long.toString(id));
          
          work.setValue( Long.toString(id) );
        }
      }

      work = object.getObject("LINE");
      
      if ( work != null )
      {
        lineno++;
        
        work.setValue( Integer.toString(lineno) );
      }
    }
    
    return table;
  }

  /**
   * Replaces keyNo in every row of target with the value the table maps it to, or with empty when
   * there is no mapping. Example: with {"15"→"15", "-2"→"104"}, "-2" becomes "104", "15" stays,
   * and "99" becomes "". An empty reference gets a number only if a parent row itself had an empty
   * ID.
   */
  private void transferOldId( Hashtable table, WedgeServerRecord target, String keyNo )
  {
    WedgeServerData work = null;
    
    WedgeServerDataRecord object = null;

    String changeId = null;
    
    boolean logicalNameUseFlag = false;
    
    if ( target == null )
    {
      return;
    }
    
    // A null or empty target returns without looking at the table.
    if ( target.getSize() == 0 )
    {
      return;
    }
    
    work = null;
    
    object = null;
    
    if ( target.getName().toUpperCase().equals("CS_CRULE_IN_RECORD") ) 
    {
      logicalNameUseFlag = true;
    }
    
    object = target.firstObject();
    
    changeId = "";
    
    if ( object != null )
    {
      work = object.getObject(keyNo);
      
      if ( work != null )
      {
        /* 旧 ID が Hashtable にあれば新しい ID に置き換え、無ければ空にする */
        
        changeId = (String)table.get(work.getValue());
        
        if ( changeId == null )
        {
          changeId = "";
        }
        work.setValue( changeId );
      }

      while( true )
      {
        if ( target.atEnd() )
        {
          break;
        }

        object = target.nextObject();
        
        work = object.getObject(keyNo);
        
        if ( work != null )
        {
          /* 旧 ID が Hashtable にあれば新しい ID に置き換え、無ければ空にする */
          
          changeId = (String)table.get(work.getValue());
          
          if ( changeId == null )
          {
            changeId = "";
          }
          work.setValue( changeId );
        }
      }
    }
    
    work = null;
    
    object = null;
  }
  
  /**
   * Throws if m_InputRecord has no row or its ID is not numeric; executeRule catches this and
   * returns "2" before anything is changed.
   */
  private void getId()
  {
    WedgeServerData work = null;
    
    idRecord = m_InputRecord.firstObject();
    
    work = idRecord.getObject("ID");
    
    id = Long.parseLong(work.getValue() ) + 1;
  }
  
  /**
   * Stores the last ID used, so the next run's getId starts one above it.
   */
  private void setId()
  {
    WedgeServerData work = null;
    
    String va = String.valueOf(id);
    
    work = idRecord.getObject("ID");
    
    work.setValue( va );
  }
}
