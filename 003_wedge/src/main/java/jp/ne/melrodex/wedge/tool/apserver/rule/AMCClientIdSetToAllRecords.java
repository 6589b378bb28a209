/*
 * Converts the provisional IDs in a set of related frame design tables into sequential numbers
 * that continue from a counter held in the rule's input record, then rewrites every column that
 * refers to those IDs. executeRule reads the counter, fetches the tables by name from the server
 * data's input transaction, and decides new mode from the frame's ID. It then sets and spreads the
 * frame ID, and renumbers each table in a fixed order. Each parent table's renumbering returns an
 * old-to-new map that transferOldId applies to its child tables' reference columns. The shared
 * counter field id advances through every step and is written back at the end, with "1" returned
 * on success and "2" on any exception.
 */
package jp.ne.melrodex.wedge.tool.apserver.rule;

import java.util.Hashtable;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeObjectIterator;
import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeServerData;
import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeServerDataRecord;
import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeServerRecord;
import jp.ne.melrodex.wedge.tool.apserver.main.WedgeApServerLogFile;

/**
 * ＡＭＣより出力されるＩＤについて適正な値にする。<br>
 * ＡＭＣより出力されるＩＤは、暫定値である。
 * 添字管理マスタとの整合性で適正な値（連番）に変換する。
 * ・AMC より出力されるＩＤ（新規ＩＤ）は負の値
 * ・添字管理マスタのＩＤは正の値
 * という仕様にする
 */
public class AMCClientIdSetToAllRecords extends WedgeServerRule {

	//メンバ変数
	/** ＩＤを保持するレコード */
	WedgeServerDataRecord idRecord = null;
	/** 対象となるレコード */
	WedgeServerRecord frameRecord = null;
	/** 対象となるレコード */
	WedgeServerRecord frameInRecord = null;
	/** 対象となるレコード */
	WedgeServerRecord frameOutRecord = null;
	/** 対象となるレコード */
	WedgeServerRecord componentRecord = null;
	/** 対象となるレコード */
	WedgeServerRecord itemRecord = null;
	/** 対象となるレコード */
	WedgeServerRecord propertyRecord = null;
	/** 対象となるレコード */
	WedgeServerRecord layoutRecord = null;
	/** 対象となるレコード */
	WedgeServerRecord tableHRecord = null;
	/** 対象となるレコード */
	WedgeServerRecord tableDRecord = null;
	/** 対象となるレコード */
	WedgeServerRecord orderRecord = null;
	/** 対象となるレコード */
	WedgeServerRecord ctranRecord = null;
	/** 対象となるレコード */
	WedgeServerRecord ctranInRecord = null;
	/** 対象となるレコード */
	WedgeServerRecord ctranOutRecord = null;
	/** 対象となるレコード */
	WedgeServerRecord cruleRecord = null;
	/** 対象となるレコード */
	WedgeServerRecord cruleInRecord = null;
	/** 対象となるレコード */
	WedgeServerRecord cruleOutRecord = null;
	/** 対象となるレコード */
	WedgeServerRecord executeTiming = null;
	/** 対象となるレコード */
	WedgeServerRecord groupHRecord = null;
	/** 対象となるレコード */
	WedgeServerRecord groupDRecord = null;
	/** 処理結果 */
	String result = "";
	/** ＲｕｌｅＳｅｒｖｅｒが利用するデータオブジェクトから取得したID自動採番の起点となる値 */
	long id = 0;
	/** 新規フレームの場合 true */
	boolean newMode = false;
	
	//メソッド
	/* (非 Javadoc)
	 * @see WedgeServerRule#executeRule()
	 */
	public String executeRule()
	{
		// The method returns its codes directly: "1" for success and "2" when any step throws.
		// newMode is reset here because fields keep their values between calls.
		result = "1";
		newMode = false;
		
		//ＩＤ取得処理（Ｉｄは他のＳＱＬより取得する為）
		try
		{
			// getId leaves id one above the stored counter. A non-numeric stored ID or a missing
			// input row throws here, so the rule stops before any table is touched.
			getId();
		} catch (Exception e) {
			//ＩＤ取得エラー発生時は処理を中断
			return "2";
		}		
		
		try
		{
			//レコードセット設定
			WedgeObjectIterator obj = m_ServerData.getInputTranRecord();
			
			//デバッグ用
			debugOut(obj);
			
			// frameRecord must be present and hold a first row, because the test below
			// dereferences it. New mode is chosen when the frame ID is empty or negative, and a
			// non-numeric frame ID throws and returns "2".
			setRecord(obj);
			// 空白かどうか、-かどうかで判断する（新規ＩＤは負の値）
			if ((frameRecord.firstObject().getObject("ID").getValue().equals(""))
					|| (Long.parseLong(frameRecord.firstObject().getObject("ID").getValue()) < 0)) {
				// 新規モードフラグを立てる
				this.newMode = true;
			}
		} catch (Exception e) {
			//レコード設定エラー発生時は処理を中断
			return "2";
		}
		
		String logmsg = "";
		try
		{
			logmsg = "CS_FRAME に 新規 ID セット";
			// In new mode the frame takes the counter as it stands: a stored counter of 100 gives
			// frame ID 101. setNewId increments before each use, so the first renumbered row in
			// any table then gets 102.
			if(this.newMode){
				//ﾌﾚｰﾑの新規IDセット
				frameRecord.firstObject().getObject("ID")
					.setValue(Long.toString(id));
			}
			
			// FRAME_ID is overwritten in every row of every table with the frame's ID, whether
			// that ID was just assigned or kept from the input.
			logmsg = "CS_FRAME.ID を全てのレコードにセット";
			//全てのレコードにセット
			transferFrameID();
			
			// Each parent table's map is applied to its children right after the parent is
			// renumbered. Tables whose IDs no other column refers to are renumbered and their maps
			// dropped.
			logmsg = "CS_FRAME_IN_RECORD の ID を採番・他のレコードとの同期";
			makeIdAndSync_FRAME_IN_RECORD();
			
			logmsg = "CS_FRAME_OUT_RECORD の ID を採番・他のレコードとの同期";
			makeIdAndSync_FRAME_OUT_RECORD();
			
			logmsg = "CS_COMPONENT の ID を採番・他のレコードとの同期";
			makeIdAndSync_COMPONENT();
			
			logmsg = "CS_PROPERTY の ID を採番・他のレコードとの同期";
			makeIdAndSync_PROPERTY();
			
			logmsg = "CS_ITEM の ID を採番・他のレコードとの同期";
			makeIdAndSync_ITEM();
			
			logmsg = "CS_LAYOUT の ID を採番・他のレコードとの同期";
			makeIdAndSync_LAYOUT();
			
			logmsg = "CS_TABLE_H の ID を採番・他のレコードとの同期";
			makeIdAndSync_TABLE_H();
			
			logmsg = "CS_TABLE_D の ID を採番・他のレコードとの同期";
			makeIdAndSync_TABLE_D();
			
			logmsg = "CS_ORDER の ID を採番・他のレコードとの同期";
			makeIdAndSync_ORDER();
			
			logmsg = "CS_CTRAN の ID を採番・他のレコードとの同期";
			makeIdAndSync_CTRAN();
						
			logmsg = "CS_CTRAN_IN_RECORD の ID を採番・他のレコードとの同期";
			makeIdAndSync_CTRAN_IN_RECORD();
			
			logmsg = "CS_CTRAN_OUT_RECORD の ID を採番・他のレコードとの同期";
			makeIdAndSync_CTRAN_OUT_RECORD();
			
			logmsg = "CS_CRULE の ID を採番・他のレコードとの同期";
			makeIdAndSync_CRULE();
			
			logmsg = "CS_CRULE_IN_RECORD の ID を採番・他のレコードとの同期";
			makeIdAndSync_CRULE_IN_RECORD();
			
			logmsg = "CS_CRULE_OUT_RECORD の ID を採番・他のレコードとの同期";
			makeIdAndSync_CRULE_OUT_RECORD();
			
			logmsg = "CS_EXECUTE_TIMING の ID を採番・他のレコードとの同期";
			makeIdAndSync_EXECUTE_TIMING();
	
			logmsg = "CS_GROUP_H の ID を採番・他のレコードとの同期";
			makeIdAndSync_GROUP_H();
			
			logmsg = "CS_GROUP_D の ID を採番・他のレコードとの同期";
			makeIdAndSync_GROUP_D();
			
			// With counter 100, a new frame and two new components, the IDs go 101, 102, 103, and
			// 103 is stored. The next run then starts at 104. If nothing is renumbered, the stored
			// value still rises by one, because getId already incremented it.
			logmsg = "ID を更新";
			setId();
						
			logmsg = "Debug 用";
			debugResultOut();
			
			return "1";
		} catch (Exception e) {
			return "2";
		}
	}
	
	/**
	 * ﾌﾚｰﾑID同期処理<br>
	 * 各レコードに存在するFRAME_IDを書き換える
	 */
	private void transferFrameID(){
		
		//直前の処理でﾌﾚｰﾑの新規IDがセットされているはず
		String frameID = this.frameRecord.firstObject().getObject("ID").getValue();
		
		// idTransfer skips tables that are absent or have no rows, so only the tables present
		// receive the frame ID.
		idTransfer(this.frameInRecord,"FRAME_ID",frameID);
		idTransfer(this.frameOutRecord,"FRAME_ID",frameID);
		idTransfer(this.componentRecord,"FRAME_ID",frameID);
		idTransfer(this.itemRecord,"FRAME_ID",frameID);
		idTransfer(this.propertyRecord,"FRAME_ID",frameID);
		idTransfer(this.layoutRecord,"FRAME_ID",frameID);
		idTransfer(this.tableHRecord,"FRAME_ID",frameID);
		idTransfer(this.tableDRecord,"FRAME_ID",frameID);
		idTransfer(this.orderRecord,"FRAME_ID",frameID);
		idTransfer(this.ctranRecord,"FRAME_ID",frameID);
		idTransfer(this.ctranInRecord,"FRAME_ID",frameID);
		idTransfer(this.ctranOutRecord,"FRAME_ID",frameID);
		idTransfer(this.cruleRecord,"FRAME_ID",frameID);
		idTransfer(this.cruleInRecord,"FRAME_ID",frameID);
		idTransfer(this.cruleOutRecord,"FRAME_ID",frameID);
		idTransfer(this.executeTiming,"FRAME_ID",frameID);
		idTransfer(this.groupHRecord,"FRAME_ID",frameID);
		idTransfer(this.groupDRecord,"FRAME_ID",frameID);
	}
	
	/**
	 * 枠入力ﾚｺｰﾄﾞID同期処理
	 */
	private void makeIdAndSync_FRAME_IN_RECORD(){
		if(this.frameInRecord == null){
			return;
		}
		
		// The map is cleared at once because no other table's column is translated from these IDs.
		setNewId(this.frameInRecord).clear();
	}
	
	/**
	 * 枠出力ﾚｺｰﾄﾞID同期処理
	 */
	private void makeIdAndSync_FRAME_OUT_RECORD(){
		if(this.frameOutRecord == null){
			return;
		}
		setNewId(this.frameOutRecord).clear();
	}
	
	/**
	 * ｺﾝﾎﾟｰﾈﾝﾄID自動採番、及び子データへの変換処理
	 */
	private void makeIdAndSync_COMPONENT(){
		if(this.componentRecord == null){
			return;
		}
		Hashtable oldID = null;
		
		//ID差し替え
		oldID = setNewId(this.componentRecord);
		
		// Component IDs are referenced from item, property, group detail, layout (its own
		// component and its parent component), table header and order (current, next and previous
		// component). A reference that the component table does not contain becomes empty.
		transferOldId(oldID,this.itemRecord,"COMPONENT_ID");
		transferOldId(oldID,this.propertyRecord,"COMPONENT_ID");
		transferOldId(oldID,this.groupDRecord,"COMPONENT_ID");
		
		transferOldId(oldID,this.layoutRecord,"COMPONENT_ID");
		transferOldId(oldID,this.layoutRecord,"PARENT_COMPONENT");
		transferOldId(oldID,this.tableHRecord,"COMPONENT_ID");
		
		transferOldId(oldID,this.orderRecord,"COMPONENT_ID");
		transferOldId(oldID,this.orderRecord,"NEXT_COMPONENT_ID");
		transferOldId(oldID,this.orderRecord,"PREVIOUS_COMPONENT_ID");
		
		oldID.clear();
		oldID = null;
	}
	
	/**
	 * ｱｲﾃﾑID自動採番、及び子データへの変換処理
	 */
	private void makeIdAndSync_ITEM(){
		
		if(this.itemRecord == null){
			return;
		}
		
		Hashtable oldID = null;
		
		//ID差し替え
		oldID = setNewId(this.itemRecord);
		
		// Item IDs are referenced from the frame input and output rows, execute timing (item and
		// next item), the process and rule input and output rows, table detail and group header.
		transferOldId(oldID,this.frameInRecord,"ITEM_ID");
		transferOldId(oldID,this.frameOutRecord,"ITEM_ID");
		transferOldId(oldID,this.executeTiming,"ITEM_ID");
		transferOldId(oldID,this.executeTiming,"NEXT_ITEM_ID");
		transferOldId(oldID,this.ctranInRecord,"ITEM_ID");
		transferOldId(oldID,this.ctranOutRecord,"ITEM_ID");
		transferOldId(oldID,this.cruleInRecord,"ITEM_ID");
		transferOldId(oldID,this.cruleOutRecord,"ITEM_ID");
		transferOldId(oldID,this.tableDRecord,"ITEM_ID");
		transferOldId(oldID,this.groupHRecord,"ITEM_ID");
		
		oldID.clear();
		oldID = null;
	}
	
	/**
	 * ﾌﾟﾛﾊﾟﾃｨｰｱｲﾃﾑID自動採番､及び子データへの変換処理
	 */
	private void makeIdAndSync_PROPERTY(){
		
		if(this.propertyRecord == null){
			return;
		}
		
		//ID差し替え
		setNewId(this.propertyRecord).clear();
	}
	
	/**
	 * ﾚｲｱｳﾄID自動採番、及び子データへの変換処理
	 */
	private void makeIdAndSync_LAYOUT(){

		if(this.layoutRecord == null){
			return;
		}
		
		//ID採番
		setNewId(this.layoutRecord).clear();
	}
	
	/**
	 * 帳票ﾍｯﾀﾞID自動採番、及び子データへの変換処理
	 */
	private void makeIdAndSync_TABLE_H(){
		
		if(this.tableHRecord == null){
			return;
		}
		
		Hashtable oldID = null;
		
		//ID採番
		oldID = setNewId(this.tableHRecord);
		
		// Table header IDs appear in table detail as HID, and in two execute timing columns,
		// TABLE_ID and TABLE_H_ID. Both of those columns are translated from the same map.
		transferOldId(oldID,this.tableDRecord,"HID");
		transferOldId(oldID,this.executeTiming,"TABLE_ID");
		transferOldId(oldID,this.executeTiming,"TABLE_H_ID");
		
		oldID.clear();
		oldID = null;
	}
	
	/**
	 * 帳票ﾃﾞｰﾀID採番、及び原ID変換処理
	 */
	private void makeIdAndSync_TABLE_D(){
		
		if(this.tableDRecord == null){
			return;
		}
		
		setNewId(this.tableDRecord).clear();
	}
	
	/**
	 * ｵｰﾀﾞｰID自動採番、及び子データIDの変換
	 */
	private void makeIdAndSync_ORDER(){
		
		if(this.orderRecord == null){
			return;
		}
		
		setNewId(this.orderRecord).clear();
	}
	
	/**
	 * ﾌﾟﾛｾｽID自動採番、及び子データへの変換処理
	 */
	private void makeIdAndSync_CTRAN(){
		if(this.ctranRecord == null){
			return;
		}

		Hashtable oldID = null;

		//ID差し替え
		oldID = setNewId(this.ctranRecord);
				
		// Process IDs are referenced from execute timing and from the process input and output
		// rows.
		transferOldId(oldID,this.executeTiming,"CTRAN_ID");
		transferOldId(oldID,this.ctranInRecord,"CTRAN_ID");
		transferOldId(oldID,this.ctranOutRecord,"CTRAN_ID");
		
		oldID.clear();
		oldID = null;
	}
	
	/**
	 * 入力ﾚｺｰﾄﾞID自動採番、及び子データへの変換処理
	 */
	private void makeIdAndSync_CTRAN_IN_RECORD(){
		
		if(this.ctranInRecord == null){
			return;
		}
		
		//ID採番
		setNewId(this.ctranInRecord).clear();		
	}
	
	/**
	 * 出力ﾚｺｰﾄﾞID自動採番、及び子データへの変換処理
	 */
	private void makeIdAndSync_CTRAN_OUT_RECORD(){
		
		if(this.ctranOutRecord == null){
			return;
		}
		
		//ID採番
		setNewId(this.ctranOutRecord).clear();
	}
	
	/**
	 * ﾙｰﾙID自動採番、及び子データへの変換処理
	 */
	private void makeIdAndSync_CRULE(){
		if(this.cruleRecord == null){
			return;
		}
		
		Hashtable oldID = null;
		
		//ID差し替え
		oldID = setNewId(this.cruleRecord);
		
		// Rule IDs are referenced from execute timing and from the rule input and output rows.
		transferOldId(oldID,this.executeTiming,"CRULE_ID");
		transferOldId(oldID,this.cruleInRecord,"CRULE_ID");
		transferOldId(oldID,this.cruleOutRecord,"CRULE_ID");
		
		oldID.clear();
		oldID = null;
	}
	
	/**
	 * 入力ﾚｺｰﾄﾞID自動採番、及び子データへの変換処理
	 */
	private void makeIdAndSync_CRULE_IN_RECORD(){
		if(this.cruleInRecord == null){
			return;
		}
		
		setNewId(this.cruleInRecord).clear();
	}
	
	/**
	 * 出力ﾚｺｰﾄﾞID自動採番、及び子データへの変換処理
	 */
	private void makeIdAndSync_CRULE_OUT_RECORD(){
		if(this.cruleOutRecord == null){
			return;
		}
		
		setNewId(this.cruleOutRecord).clear();
	}
	
	/**
	 * ｲﾍﾞﾝﾄID自動採番、及び子データへの変換処理
	 */
	private void makeIdAndSync_EXECUTE_TIMING(){
		
		if(this.executeTiming == null){
			return;
		}
		
		setNewId(this.executeTiming).clear();
	}
	
	/**
	 * ｸﾞﾙｰﾌﾟﾃﾞｰﾀID自動採番、及び子データへの変換処理
	 */
	private void makeIdAndSync_GROUP_H(){
		
		if(this.groupHRecord == null){
			return;
		}
		
		Hashtable oldID = null;
		
		//ID差し替え
		oldID = setNewId(this.groupHRecord);
		
		// Group header IDs appear in group detail as HID.
		transferOldId(oldID,this.groupDRecord,"HID");
		
		oldID.clear();
		oldID = null;
	}
	
	/**
	 * ｸﾞﾙｰﾌﾟ明細ID採番、及び原ID変換処理
	 */
	private void makeIdAndSync_GROUP_D(){
		if(this.groupDRecord == null){
			return;
		}
		
		setNewId(this.groupDRecord).clear();
	}
	
	/**
	 * ID変換処理
	 * @param obj
	 * @param col
	 * @param value
	 */
	private void idTransfer(WedgeServerRecord obj,String col,String value){

		WedgeServerDataRecord Rcd = null;
		WedgeServerData datum = null;
		String tmp = value;
		
		//引数が無い場合は現在のＩＤを使用
		if(value == null){
			// A null value falls back to the current counter without advancing it. transferFrameID
			// always passes the frame's ID string instead.
			tmp = Long.toString(id);
		}
		
		//処理対象が存在しないときは何もせず終了
		if(obj== null || obj.getSize() == 0){
			return;
		}
		// The first row comes from firstObject, then nextObject is called until atEnd reports
		// true. Every visited row gets the same value in the named column.
		Rcd = obj.firstObject();
		if(Rcd == null){
			return;
		}
		datum = Rcd.getObject(col);
		datum.setValue(tmp);
		
		while(true){
			
			if(obj.atEnd()){
				break;
			}
			Rcd = obj.nextObject();
			datum = Rcd.getObject(col);
			datum.setValue(tmp);
		}
		Rcd = null;
		datum = null;
	}
		
	/**
	 * ID自動採番処理
	 * @param obj
	 * @return 元ＩＤをKey、新ＩＤをValueとするテーブル
	 */
	private Hashtable setNewId(WedgeServerRecord obj) {
		//処理対象が存在しなければ処理終了
		if(obj == null || obj.getSize() == 0){
			// An empty or absent record yields an empty table, so callers can clear it safely.
			return new Hashtable();
		}
		
		WedgeServerRecord setObjRecord = obj;
		Hashtable ht = new Hashtable();
		WedgeServerDataRecord rcd = null;
		WedgeServerData srcData = null;
		WedgeServerData lineData = null;
		
		int line = 0;
		
		//先頭レコード
		rcd = setObjRecord.firstObject();
		if(rcd == null){
			return ht;
		}
		srcData	= rcd.getObject("ID");
		// Outside new mode, a non-empty ID of zero or more is kept and mapped to itself, and any
		// other ID takes the next counter value. Example in edit mode with counter 101 and IDs
		// "5", "-1", "": 5 stays 5, -1 becomes 102 and "" becomes 103. In new mode all three are
		// renumbered 102, 103, 104. When two rows share an old ID, the later row's new ID
		// overwrites the map entry, so all references go to that row.
		if(srcData != null)
		{
			//既存データ（正のＩＤ）は退避のみ、空白・負のＩＤまたは新規モードは採番
			if(!srcData.getValue().equals("") && Long.parseLong(srcData.getValue()) >= 0 && !newMode)
			{
				ht.put(srcData.getValue(), srcData.getValue());
			}
			else
			{
				id++;
				//元ＩＤとリプレイスＩＤをKey,Valueの形で退避させておく。
				ht.put(srcData.getValue(), Long.toString(id));
				//Rec内ID=新ID
				srcData.setValue(Long.toString(id));
			}
		}
		
		// LINE, where the column exists, is renumbered 1, 2, 3 in iteration order, whether or not
		// the ID changed.
		lineData = rcd.getObject("LINE");
		if(lineData != null){
			line++;
			lineData.setValue(Integer.toString(line));
		}
		
		//残りをループで処理
		while(true){
			// The remaining rows follow the same rule. A non-empty, non-numeric ID throws even in
			// new mode, because parsing comes before the newMode test.
			if(setObjRecord.atEnd()){
				break;
			}
			rcd = setObjRecord.nextObject();
			
			srcData = rcd.getObject("ID");
			
			if(!srcData.getValue().equals("") && Long.parseLong(srcData.getValue()) >= 0 && !newMode)
			{
				ht.put(srcData.getValue(), srcData.getValue());
			}
			else
			{
				id++;

				ht.put(srcData.getValue(), Long.toString(id));

				srcData.setValue(Long.toString(id));
			}

			lineData = rcd.getObject("LINE");
			if(lineData != null){
				line++;
				lineData.setValue(Integer.toString(line));
			}
		}

		rcd = null;
		srcData = null;
		lineData = null;
		return ht;
	}

	/**
	 * 関連ID変換処理
	 * @param objPreviousID
	 * @param obj
	 * @param col
	 */
	private void transferOldId(Hashtable objPreviousID, WedgeServerRecord obj,String col) {
		//処理対象が存在しなければ処理終了
		if(obj == null || obj.getSize() == 0){
			return;
		}
		
		WedgeServerRecord setObjRecord = obj;
		WedgeServerDataRecord rcd = null;
		WedgeServerData srcData = null;
		String replaceID = "";

		//ルール入力レコードかどうか
		int CRULE_IN = 0;
		if(setObjRecord.getName().toUpperCase().equals("CS_CRULE_IN_RECORD"))
		{
			CRULE_IN =1;
		}
		//最初のレコードから処理開始
		rcd = setObjRecord.firstObject();
		if(rcd == null){
			return;
		}

		srcData = rcd.getObject(col);

		// The column's current value is looked up in the parent's map, and an unmapped value
		// becomes empty. Example with map {-1→102, 7→7}: "-1" becomes "102", "7" stays "7", and
		// "9" becomes "".
		if(srcData != null)
		{
			//元ＩＤを新ＩＤに置換（対応が無ければ空白）
			replaceID = (String)objPreviousID.get(srcData.getValue());

			if(replaceID == null){
				replaceID = "";
			}
			srcData.setValue(replaceID);
		}

		//残りをループで処理
		while(true){
			if(setObjRecord.atEnd()){
				break;
			}

			rcd = setObjRecord.nextObject();

			srcData = rcd.getObject(col);

			if(srcData != null)
			{
				replaceID = (String)objPreviousID.get(srcData.getValue());

				if(replaceID == null){
					replaceID = "";
				}
				srcData.setValue(replaceID);
			}
		}

		rcd = null;
		srcData = null;
		replaceID = null;
	}
	
	/**
	 * デバッグ用
	 * @param obj
	 */
	private void debugOut(WedgeObjectIterator obj){

		// Walks every entry of the input iterator and discards the results. Any exception is
		// swallowed, so this walk can never make the rule return "2".
		try{
			WedgeServerRecord r = null;
			
			r = (WedgeServerRecord)obj.firstObject();
			
			while(true){
				if(obj.atEnd()){
					break;
				}
				r = (WedgeServerRecord)obj.nextObject();
			}
		}catch(Exception e){

		}finally{
			
		}
	}
	
	/**
	 * デバッグ用
	 *
	 */
	private void debugResultOut(){
	}

	/**
	 * ＩＤを原有ｉｄより取得
	 */
	private void getId() {
		
		// The counter comes from the ID column of the first row of m_InputRecord. It is
		// incremented at once, so in new mode it is exactly the frame's ID.
		idRecord = m_InputRecord.firstObject();

		id = Long.parseLong(idRecord.getObject("ID").getValue());
		
		id++;
	}

	/**
	 * 採番済みＩＤを原有ｉｄとして設定
	 *
	 */
	private void setId(){
		// idRecord is the row read by getId, so the final counter goes back into the same row it
		// was read from.
		String sId = String.valueOf(id);
		
		//ＩＤレコードに採番済みＩＤを設定
		idRecord.getObject("ID").setValue(sId);
	}	
	
	/* (非 Javadoc)
	 * @see WedgeServerRule#Initialize(WedgeApServerLogFile, String)
	 */
	public void Initialize(WedgeApServerLogFile objLog,String path)
	{
		// Only delegates to the base class; the rule needs no setup of its own.
		super.Initialize(objLog, path);
	}
	
	/* (非 Javadoc)
	 * @see WedgeServerRule#Terminate()
	 */
	public void Terminate(){
		
		//オブジェクトの解放
		frameRecord = null;
		// The table references are dropped here. executeRule reassigns all of them through
		// setRecord before using them.
		frameInRecord = null;
		frameOutRecord = null;
		componentRecord = null;
		itemRecord = null;
		propertyRecord = null;
		layoutRecord = null;
		tableHRecord = null;
		tableDRecord = null;
		orderRecord = null;
		ctranRecord = null;
		ctranInRecord = null;
		ctranOutRecord = null;
		cruleRecord = null;
		cruleInRecord = null;
		cruleOutRecord = null;
		executeTiming = null;
		groupHRecord = null;
		groupDRecord = null;
		result = null;

		//File Close等処理
		super.Terminate();
	}
	
	/**
	 * ﾚｺｰﾄﾞ設定
	 * @param obj
	 * @throws Exception
	 */
	private void setRecord(WedgeObjectIterator obj)
		throws Exception{
		
		// Each named entry is cast to WedgeServerRecord. A cast failure propagates to executeRule
		// and returns "2".
		frameRecord = (WedgeServerRecord)obj.getObject("CS_FRAME");
		frameInRecord = (WedgeServerRecord)obj.getObject("CS_FRAME_IN_RECORD");
		frameOutRecord = (WedgeServerRecord)obj.getObject("CS_FRAME_OUT_RECORD");
		componentRecord = (WedgeServerRecord)obj.getObject("CS_COMPONENT");
		itemRecord = (WedgeServerRecord)obj.getObject("CS_ITEM");
		tableHRecord = (WedgeServerRecord)obj.getObject("CS_TABLE_H");
		tableDRecord = (WedgeServerRecord)obj.getObject("CS_TABLE_D");
		orderRecord = (WedgeServerRecord)obj.getObject("CS_ORDER");
		propertyRecord = (WedgeServerRecord)obj.getObject("CS_PROPERTY");
		layoutRecord = (WedgeServerRecord)obj.getObject("CS_LAYOUT");
		ctranRecord = (WedgeServerRecord)obj.getObject("CS_CTRAN");
		ctranInRecord = (WedgeServerRecord)obj.getObject("CS_CTRAN_IN_RECORD");
		ctranOutRecord = (WedgeServerRecord)obj.getObject("CS_CTRAN_OUT_RECORD");
		cruleRecord = (WedgeServerRecord)obj.getObject("CS_CRULE");
		cruleInRecord = (WedgeServerRecord)obj.getObject("CS_CRULE_IN_RECORD");
		cruleOutRecord = (WedgeServerRecord)obj.getObject("CS_CRULE_OUT_RECORD");
		executeTiming = (WedgeServerRecord)obj.getObject("CS_EXECUTE_TIMING");
		groupHRecord = (WedgeServerRecord)obj.getObject("CS_GROUP_H");
		groupDRecord = (WedgeServerRecord)obj.getObject("CS_GROUP_D");
	}
}
