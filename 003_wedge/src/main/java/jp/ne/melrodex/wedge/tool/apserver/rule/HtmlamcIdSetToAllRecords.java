/*
 * Renumbers IDs across a set of related tables when a screen and its client components are
 * imported, then rewires every reference to match. executeRule reads the counter (getId) and loads
 * each table from the input transaction (setRecord). It then decides new-mode from the frame ID,
 * stamps the frame ID into every FRAME_ID, and renumbers each table with setNewId. Dependent key
 * fields are rewritten through the resulting old-to-new tables by idTempTransfer, and the counter
 * is written back last (setId). id is a counter shared by all steps, so the call order decides
 * which numbers each table gets.
 */
package jp.ne.melrodex.wedge.tool.apserver.rule;

import java.util.Hashtable;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeObjectIterator;
import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeServerData;
import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeServerDataRecord;
import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeServerRecord;
import jp.ne.melrodex.wedge.tool.apserver.main.WedgeApServerLogFile;

/**
 * Real Application Html / Client Application Html 新規取り込み時<br>
 * ID(コンポーネント取り込み時は FRAME_ID でも同様の処理) <br>
 * のセット処理を行う。<br>
 * 
 * 以下のようなルールで処理を順次行う。<br>
 * １、CS_FRAME のＩＤが未定義の場合、また、負の場合、<br>
 * 　　新規作成（ワークレコード）された物として処理。<br>
 * ２、CS_FRAME.ID を全てのレコードに正常化する<br>
 * ３、CS_ITEM の ID を採番・他のレコードとの同期<br>
 * ４、CS_CTRAN の ID を採番・他のレコードとの同期<br>
 * ５、CS_CTRAN_IN_RECORD の ID を採番・他のレコードとの同期<br>
 * ６、CS_CTRAN_OUT_RECORD の ID を採番・他のレコードとの同期<br>
 * ７、CS_CRULE  の ID を採番・他のレコードとの同期<br>
 * ８、CS_CRULE_IN_RECORD の ID を採番・他のレコードとの同期<br>
 * ９、CS_CRULE_OUT_RECORD の ID を採番・他のレコードとの同期<br>
 * １０、CS_EXECUTION_H の ID を採番・他のレコードとの同期<br>
 * １１、CS_EXECUTION_D の ID を採番・他のレコードとの同期<br>
 * １２、ID を更新<br>
 * １３、Debug 用<br>
 * 戻り値: '1':OK   '2':NG<br>
 */
public class HtmlamcIdSetToAllRecords extends WedgeServerRule
{
	/**
	 * Counter row read by getId and written back by setId; both must act on this same row.
	 */
	WedgeServerDataRecord idRecord         = null; // ＩＤ
	WedgeServerRecord frameRecord          = null; // 画面
	WedgeServerRecord itemRecord		   = null; // 項目
	WedgeServerRecord ctranRecord          = null; // クライアントトランザクション
	WedgeServerRecord ctranInRecord        = null; // クライアントトランザクションＩＮ部
	WedgeServerRecord ctranOutRecord       = null; // クライアントトランザクションＯＵＴ部
	WedgeServerRecord cruleRecord          = null;  // クライアント機能
	WedgeServerRecord cruleInRecord        = null;  // クライアント機能ＩＮ部
	WedgeServerRecord cruleOutRecord       = null;  // クライアント機能ＯＵＴ部
	WedgeServerRecord executionH           = null;  // 実行ログヘッダ
	WedgeServerRecord executionD           = null;  // 実行ログデータ
	String result = "";
	/**
	 * After getId this holds the stored counter plus one, and setNewId increments it before each
	 * assignment. Example: a counter of "100" gives 101; in new mode the frame takes 101, two
	 * CS_ITEM rows take 102 and 103, and setId stores "103".
	 */
	long id = 0L; // 最大のＩＤ番号が格納されます。
	/**
	 * When true, setNewId gives every row of every table a fresh ID, including rows whose ID is
	 * already positive.
	 */
	boolean newMode = false; // 新規登録モード

	/**
	 * ＨＴＭＬ処理<br>
	 *
	 * @return  String  処理結果 1: OK / 2: NG
	 */
	public String executeRule()
	{
		//ＯＫにセット
		result = "1";
		// Fields outlive a call, so the mode is reset here; the id counter is reset by getId.
		newMode = false;

		//
		// 0. ＩＤ取得
		//
		try
		{
			getId();
		}
		catch (Exception e) 
		{
			// getId runs before any table is touched, so an empty or non-numeric counter returns
			// "2" with all data unchanged.
			return "2";
		}

		//
		// 1. CS_FRAME の ID が未定義場合、または、負 の場合、新規作成された物とする。
		//
		try
		{
			//ＲＥＣＯＲＤセット
			WedgeObjectIterator records = m_ServerData.getInputTranRecord();
			debugOut(records);
			setRecord(records);
			// An empty ID short-circuits before parseLong. A non-numeric ID throws, and the catch
			// below returns "2".
			if ( 	frameRecord.firstObject().getObject("ID").getValue().equals("") ||
					(
						(Long.parseLong(
							frameRecord.firstObject().getObject("ID").getValue()
						)) < 0
					) )
			{
				newMode = true;
			}
		}
		catch (Exception e)
		{
			return "2";
		}
		//
		// 2. 以降の ID 採番・同期
		//
		try
		{
			String work = "";
			work = "CS_FRAME に 新規 ID セット";
			if (newMode) {
				
				// The frame takes the counter value as it stands, without the increment that
				// setNewId applies to other rows.
				frameRecord.firstObject().getObject("ID").setValue(Long.toString(this.id));
			}
			
			work = "CS_FRAME.ID を全てのレコードにセット";
			// FRAME_ID in all nine dependent tables is overwritten with the frame ID before any
			// renumbering, so later steps do not change it.
			transferFrameID();
			
			work = "CS_ITEM の ID を採番・他のレコードとの同期";
			// Each step draws numbers from the shared counter. A reference field keeps its old
			// value until its parent table's step translates it.
			makeIdAndSync_ITEM();
			
			work = "CS_CTRAN の ID を採番・他のレコードとの同期";
			makeIdAndSync_CTRAN();
			
			work = "CS_CTRAN_IN_RECORD の ID を採番・他のレコードとの同期";
			makeIdAndSync_CTRAN_IN_RECORD();
			
			work = "CS_CTRAN_OUT_RECORD の ID を採番・他のレコードとの同期";
			makeIdAndSync_CTRAN_OUT_RECORD();
			
			work = "CS_CRULE の ID を採番・他のレコードとの同期";
			makeIdAndSync_CRULE();
			
			work = "CS_CRULE_IN_RECORD の ID を採番・他のレコードとの同期";
			makeIdAndSync_CRULE_IN_RECORD();
			
			work = "CS_CRULE_OUT_RECORD の ID を採番・他のレコードとの同期";
			makeIdAndSync_CRULE_OUT_RECORD();
			
			work = "CS_EXECUTION_H の ID を採番・他のレコードとの同期";
			makeIdAndSync_EXECUTION_H();
			
			work = "CS_EXECUTION_D の ID を採番・他のレコードとの同期";
			makeIdAndSync_EXECUTION_D();
			
			work = "ID を更新";
			// The counter row is updated only after every table has succeeded. An exception
			// earlier returns "2" with the counter unchanged, although tables processed before the
			// failure keep their new IDs.
			setId();
			
			work = "Debug 用";
			debugResultOut();
		}
		catch (Exception e)
		{
			return "2";
		}

		return	result;
	}
	//********************************************************************************* CS_FRAME

	private void transferFrameID()
	{
		// 画面にセットされたＩＤを、各レコードに転送
		String id = frameRecord.firstObject().getObject("ID").getValue();
		idTransfer(itemRecord				, "FRAME_ID", id);
		idTransfer(ctranRecord				, "FRAME_ID", id);
		idTransfer(ctranInRecord			, "FRAME_ID", id);
		idTransfer(ctranOutRecord			, "FRAME_ID", id);
		idTransfer(cruleRecord				, "FRAME_ID", id);
		idTransfer(cruleInRecord			, "FRAME_ID", id);
		idTransfer(cruleOutRecord			, "FRAME_ID", id);
		idTransfer(executionH				, "FRAME_ID", id);
		idTransfer(executionD				, "FRAME_ID", id);
	}

	//********************************************************************************* CS_ITEM

	private void makeIdAndSync_ITEM()
	{
		// With no CS_ITEM table, nothing is renumbered and the ITEM_ID fields elsewhere keep their
		// values.
		if (itemRecord == null) { return; }
		// アイテムＩＤを作成してセット
		Hashtable itemSyncTable = setNewId(itemRecord);
		// 他のレコードの ITEM_ID に item.ID をセット
		idTempTransfer(itemSyncTable, ctranInRecord	 , "ITEM_ID");
		idTempTransfer(itemSyncTable, ctranOutRecord , "ITEM_ID");
		idTempTransfer(itemSyncTable, cruleRecord	 , "ITEM_ID");
		idTempTransfer(itemSyncTable, cruleInRecord	 , "ITEM_ID");
		idTempTransfer(itemSyncTable, cruleOutRecord , "ITEM_ID");
		itemSyncTable.clear();
		itemSyncTable = null;
	}
	private void makeIdAndSync_CTRAN()
	{
		if (ctranRecord == null) { return; }
		// CTRANIDを作成してセット
		Hashtable ctranSyncTable = setNewId(ctranRecord);
		// 他のレコードの CTRAN_ID に ctran.ID をセット
		idTempTransfer(ctranSyncTable, cruleRecord	, "CTRAN_ID");
		idTempTransfer(ctranSyncTable, ctranInRecord	, "CTRAN_ID");
		idTempTransfer(ctranSyncTable, ctranOutRecord, "CTRAN_ID");
		idTempTransfer(ctranSyncTable, executionD	, "CTRAN_ID");
		ctranSyncTable.clear();
		ctranSyncTable = null;
	}
	private void makeIdAndSync_CTRAN_IN_RECORD()
	{
		// No other table refers to this one, so its rows are only renumbered and the mapping table
		// is discarded.
		if (ctranInRecord == null) { return; }
		Hashtable ctranInRecordSyncTable = setNewId(ctranInRecord);
		ctranInRecordSyncTable.clear();
		ctranInRecordSyncTable = null;
	}
	private void makeIdAndSync_CTRAN_OUT_RECORD()
	{
		if (ctranOutRecord == null) { return; }
		Hashtable ctranOutRecordSyncTable = setNewId(ctranOutRecord);
		ctranOutRecordSyncTable.clear();
		ctranOutRecordSyncTable = null;
	}
	private void makeIdAndSync_CRULE()
	{
		if (cruleRecord == null) { return; }
		Hashtable cruleSyncTable = setNewId(cruleRecord);
		// 他のレコードの CRULE_ID に crule.ID をセット
		idTempTransfer(cruleSyncTable, cruleInRecord , "CRULE_ID");
		idTempTransfer(cruleSyncTable, cruleOutRecord, "CRULE_ID");
		idTempTransfer(cruleSyncTable, executionD  , "CRULE_ID");
		cruleSyncTable.clear();
		cruleSyncTable = null;
	}
	private void makeIdAndSync_CRULE_IN_RECORD()
	{
		if (cruleInRecord == null) { return; }
		Hashtable cruleInRecordSyncTable = setNewId(cruleInRecord);
		cruleInRecordSyncTable.clear();
		cruleInRecordSyncTable = null;
	}
	private void makeIdAndSync_CRULE_OUT_RECORD()
	{
		if (cruleOutRecord == null) { return; }
		Hashtable cruleOutRecordSyncTable = setNewId(cruleOutRecord);
		cruleOutRecordSyncTable.clear();
		cruleOutRecordSyncTable = null;
	}
	private void makeIdAndSync_EXECUTION_H()
	{
		if (executionH == null) { return; }
		Hashtable executionHSyncTable = setNewId(executionH);
		// 他のレコードの HID に executionH.ID をセット
		idTempTransfer(executionHSyncTable, executionD, "HID");
		executionHSyncTable.clear();
		executionHSyncTable = null;
	}
	private void makeIdAndSync_EXECUTION_D()
	{
		if (executionD == null) { return; }
		Hashtable executionDSyncTable = setNewId(executionD);
		executionDSyncTable.clear();
		executionDSyncTable = null;
	}

	//********************************************************************************** SubFunction

	//
	// ＩＤ
	//
	private void idTransfer(WedgeServerRecord rec, String key, String id)
	{	
		WedgeServerDataRecord record = null;
		WedgeServerData data= null;
		// A null id falls back to the current counter value.
		if (id == null ) { id = Long.toString(this.id); }
		// A missing or empty table is skipped.
		if ( (rec == null) || (rec.getSize() == 0) ) { return; }
		// 先頭レコード
		record = rec.firstObject();
		if (record == null) { return; }
		data = null;
		data = record.getObject(key);
		data.setValue(id);
		// ２レコード目以降、カーソルが終了まで
		while (!rec.atEnd())
		{
			record = rec.nextObject();
			data = null;
			data = record.getObject(key);
			data.setValue(id);
		}
		return;
	}
	//
	// ＩＤを書き換えるための転送テーブルを作成。
	// また、自動採番でセットされた ID を新しい ID として更新。
	//
	private Hashtable setNewId( WedgeServerRecord rec )
	{
		WedgeServerDataRecord record = null;
		WedgeServerData data = null;
		// An empty record returns an empty table, so the callers' clear() always has a table.
		if ( (rec == null) || (rec.getSize() == 0) ) { return new Hashtable(); }
		// Maps each row's old ID text to its final ID, so idTempTransfer can translate references
		// to this table.
		Hashtable ht = new Hashtable();
		int line = 0;
		// 先頭レコード
		record = rec.firstObject();
		if (record == null) { return ht; }

		data = null;
		data = record.getObject("ID");
		if (data != null)
		{
			// 自動採番されたレコードかチェック
			if (data.getValue().equals("") || ((Long.parseLong(data.getValue())) < 0) || newMode)
			{
				// 新規にＩＤ発行し表示用レコードのＩＤにセット
				id += 1;
				// Example: with id at 101 and rows "-1", "-2", "5", new mode gives 102, 103 and
				// 104. Outside new mode, "5" maps to itself. If an old ID repeats, the later put
				// wins, so every reference to it resolves to the last such row.
				ht.put(data.getValue(), Long.toString(id));
				data.setValue(Long.toString(id));
			}
			else
			{
				// 自動作成ではない場合
				ht.put(data.getValue(), data.getValue());
			}
		}
		data = null;
		data = record.getObject("LINE");
		if (data != null)
		{
			line += 1;
			// LINE is renumbered 1, 2, 3… in iteration order, whichever branch the ID took.
			data.setValue(Integer.toString(line));
		}
		// ２レコード目以降、カーソルが終了まで
		while (!rec.atEnd())
		{
			record = rec.nextObject();
			data = null;
			data = record.getObject("ID");
			if (data != null)
			{
				// 自動採番されたレコードかチェック
				if (data.getValue().equals("") || ((Long.parseLong(data.getValue())) < 0) || newMode)
				{
					// 新規にＩＤ発行し表示用レコードのＩＤにセット
					id += 1;
					ht.put(data.getValue(), Long.toString(id));
					data.setValue(Long.toString(id));
				}
				else
				{
					// 自動作成ではない場合
					ht.put(data.getValue(), data.getValue());
				}
			}
			data = null;
			data = record.getObject("LINE");
			if (data != null)
			{
				line += 1;
				data.setValue(Integer.toString(line));
			}
		}
		return ht;
	}
	//
	// 新しい ＩＤ を元レコードの oldId にセット。
	//
	private void idTempTransfer(Hashtable ht, WedgeServerRecord rec, String key)
	{
		WedgeServerDataRecord record = null;
		WedgeServerData data= null;
		if ( (rec == null) || (rec.getSize() == 0) ) { return; }
		int to = 0;
		if (rec.getName().toUpperCase().equals("CS_CRULE_IN_RECORD")) { to = 1; }
		String newId = "";
		// 先頭レコード
		record = rec.firstObject();
		if (record == null) { return; }
		data = null;
		data = record.getObject(key);
		if (data != null)
		{
			// References are matched by their current text. A value with no entry is blanked, so a
			// reference to a row that is not in the parent table is cleared. A blank reference
			// resolves to the new ID of a parent row whose ID was blank.
			newId = (String) ht.get(data.getValue());
			if (newId == null) { newId = ""; }
			data.setValue(newId);
		}
		// ２レコード目以降、カーソルが終了まで
		while (!rec.atEnd())
		{
			record = rec.nextObject();
			data = null;
			data = record.getObject(key);
			if (data != null)
			{
				newId = (String) ht.get(data.getValue());
				if (newId == null) { newId = ""; }
				data.setValue(newId);
			}
		}
		return;
	}
	//***********************************************************************************

	//
	// 入力レコードを走査する（出力は行わない）
	//
	private void debugOut(WedgeObjectIterator records)
	{
		try
		{
			WedgeServerRecord rec = null;
			rec = (WedgeServerRecord) records.firstObject();
			// The body is empty and exceptions are swallowed, so this walk never affects the
			// rule's result.
			for (; !records.atEnd(); rec = (WedgeServerRecord) records.nextObject())
			{
				
			}
		}
		catch (Exception e)
		{
			
		}
	}

	//
	// デバッグ出力用（処理なし）
	//
	private void debugResultOut()
	{
	}

	//
	// 次に採番する ＩＤ を取得します。
	//
	private void getId()
	{
		// The counter comes from the first input row. An empty or non-numeric value throws
		// NumberFormatException.
		idRecord = m_InputRecord.firstObject();
		id = Long.parseLong(
			idRecord.getObject("ID").getValue()
		);
		id = id + 1; // 次のＩＤをセット
	}

	//
	// 採番済みの ＩＤ を ID レコードに戻す
	//
	private void setId()
	{
		String s = String.valueOf(id);
		// Stores the last number handed out. If no new ID was issued, this is still the original
		// value plus one.
		idRecord.getObject("ID").setValue(s);
	}

	public void Initialize( WedgeApServerLogFile logfile, String ruleName )
	{
		super.Initialize( logfile, ruleName );
	}

	public void Terminate()
	{
		// Table references and result are released. executeRule assigns all of them again on its
		// next run.
		frameRecord 					= null ;
		itemRecord					= null ;
		ctranRecord					= null ;
		ctranInRecord				= null ;
		ctranOutRecord				= null ;
		cruleRecord					= null ;
		cruleInRecord				= null ;
		cruleOutRecord				= null ;
		executionH		= null ;
		executionD		= null ;
		result						= null ;
		super.Terminate();
	}
	/**
	 * 各レコードセット
	 * @param records 
	 * @throws Exception
	 */
	private void setRecord(WedgeObjectIterator records) throws Exception
	{
			// Tables are looked up by name. Every sync step and helper skips a null table, but
			// CS_FRAME is read directly in step 1, so a failure there returns "2".
			frameRecord = (WedgeServerRecord) records.getObject("CS_FRAME");
			itemRecord = (WedgeServerRecord) records.getObject("CS_ITEM");
			ctranRecord = (WedgeServerRecord) records.getObject("CS_CTRAN");
			ctranInRecord = (WedgeServerRecord) records.getObject("CS_CTRAN_IN_RECORD");
			ctranOutRecord = (WedgeServerRecord) records.getObject("CS_CTRAN_OUT_RECORD");
			cruleRecord = (WedgeServerRecord) records.getObject("CS_CRULE");
			cruleInRecord = (WedgeServerRecord) records.getObject("CS_CRULE_IN_RECORD");
			cruleOutRecord = (WedgeServerRecord) records.getObject("CS_CRULE_OUT_RECORD");
			executionH = (WedgeServerRecord) records.getObject("CS_EXECUTION_H");
			executionD = (WedgeServerRecord) records.getObject("CS_EXECUTION_D");
	}
}
