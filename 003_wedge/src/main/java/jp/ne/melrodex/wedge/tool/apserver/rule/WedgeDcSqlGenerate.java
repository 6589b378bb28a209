/*
 * Builds SQL text for each DLCP header row and stores it in the DLCP_SQL field of the CS_DC rows
 * that share the header's ID. The caller fills the public record fields first and then calls
 * makeSqlString. That method walks every header row and hands each one to makeSqlString_sub. For
 * each row, makeSqlString_sub either assembles an INSERT, UPDATE, DELETE or SELECT from the
 * column, condition and sort detail rows keyed to the header, or takes the header's free SQL text.
 * It then passes any non-empty result to setSqlString. Each stage catches and logs its own errors,
 * so a failing row does not stop the others.
 */
package jp.ne.melrodex.wedge.tool.apserver.rule;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeObjectIterator;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.tool.common.library.DatRuleConstant;
import jp.ne.melrodex.wedge.tool.common.library.SqlGenerator;
import jp.ne.melrodex.wedge.tool.common.server.WedgeLog;

public class WedgeDcSqlGenerate implements DatRuleConstant {

	/**
	 * Passed unchanged to every SqlGenerator call made while building clauses; this class never
	 * reads it directly.
	 */
	public WedgeRecord tableWedgeRecord; 	// TABLEレコード
	/**
	 * Header rows that drive makeSqlString; each supplies SQL_TYPE, TYPE, ID, TABLE_H_PNAME,
	 * PHYSICAL_NAME or FREE_SQL.
	 */
	public WedgeRecord dlcphWedgeRecord;   // DLCPHレコード(ヘッドテーブル)
	/**
	 * This record and the next two are searched by HID equal to a header's ID, so each header owns
	 * its own column, condition and sort rows.
	 */
	public WedgeRecord dlcpdColWedgeRecord;   // DLCPD(項目参照)
	public WedgeRecord dlcpdWhereWedgeRecord;   // DLCPD(抽出条件)
	public WedgeRecord dlcpdOrderWedgeRecord;   // DLCPD(ソート条件)
	/**
	 * Receives the output: every row whose DLCP_ID equals a header ID gets that header's generated
	 * text.
	 */
	public WedgeRecord csDcWedgeRecord;   // CS_DC(ヘッドテーブル)

	/**
	 * One-element key arrays reused for every lookup. makeSqlString_sub sets them to HID before
	 * its three searches, and setSqlString then overwrites them with DLCP_ID, so those searches
	 * must finish before setSqlString runs.
	 */
	protected String [] tempField = new String[1];
	protected String [] tempValue = new String[1];

protected WedgeLog wedgeLog;

	/**
	 * Name of the DLCP being processed, held in a field so the clause builders' error logs can
	 * report it.
	 */
	protected String	dlcpName			= null;

/**
 * SQLデータ作成クラスのコンストラクターメソッド
 *   @param  aLog  ログ出力オブジェクト
 */
public WedgeDcSqlGenerate(WedgeLog aLog){
	wedgeLog = aLog;
}

/**
 * 終了処理を行う
 */
public void XM_Terminate(){
	// After this clears the key arrays, any further generation fails when it touches them and is
	// only logged, so call it once all makeSqlString calls are done.
	finalize();
}

/**
 * 作業用フィールドを破棄する
 */
protected void finalize(){
	tempField 	= null;
	tempValue 	= null;
	dlcpName  	= null;
}

/**
 * DLCPレコードからSQLを生成する
 */
public void makeSqlString() throws Exception, Throwable{
	WedgeDataRecord aFirst = null;
	try{
		//  先頭のデータレコードを取り出す
		aFirst = dlcphWedgeRecord.firstObject();
		// The first row is processed before atEnd is tested, then each step advances and processes
		// the next row; the loop therefore ends after handling the row on which atEnd turns true.
		this.makeSqlString_sub(aFirst);
		while(dlcphWedgeRecord.atEnd() != true){
			aFirst = dlcphWedgeRecord.nextObject();
			this.makeSqlString_sub(aFirst);
		}
	}catch(Exception e){
		// makeSqlString_sub catches everything itself, so only failures from reading the header
		// record reach these handlers.
		WedgeLog.errorLog(" Sql Generate Error",e);
	}catch(Throwable t){
		WedgeLog.errorLog("Sql Generate Error",t);
	}finally{
		aFirst = null;
	}
}

/**
 * 実際にSQLを生成する。
 *  @param aDlcpWDR DLCPHのデータレコード
 */
private void makeSqlString_sub(WedgeDataRecord aDlcpWDR){
	String sqlString  = null;
	String tableName  = null;
	String dlcpType   = null;
	String sqlType    = null;
	String dlcpHid    = null;
	WedgeObjectIterator dlcpd1Iter = null;
	WedgeObjectIterator dlcpd2Iter = null;
	WedgeObjectIterator dlcpd3Iter = null;
	try{

		// SQL_TYPE selects the path: the first literal leads to the branch the comments call
		// definition input, the second to free input, and any other value yields no SQL.
		sqlType  =  aDlcpWDR.getObject("SQL_TYPE").getValue();

		if(sqlType.equals("\u5b9a\u7fa9\u5165\u529b")){

			//  テーブル名取り出し
			tableName = aDlcpWDR.getObject("TABLE_H_PNAME").getValue();
			//  DLCPタイプ取り出し
			dlcpType  = aDlcpWDR.getObject("TYPE").getValue();	
			//  内部Hid取り出し
			dlcpHid   = aDlcpWDR.getObject("ID").getValue();
			//  DLCP名取り出し
			dlcpName   = aDlcpWDR.getObject("PHYSICAL_NAME").getValue();
			//  項目参照のイテレータ取り出し
			tempField[0] = "HID";
			// All three detail searches use this HID key, so they return only rows belonging to
			// this header.
			tempValue[0] = dlcpHid;
			dlcpd1Iter = dlcpdColWedgeRecord.getObject(tempField,tempValue);
			//  抽出条件のイテレータ取り出し
			dlcpd2Iter = dlcpdWhereWedgeRecord.getObject(tempField,tempValue);
			//  ソート条件のイテレータ取り出し
			dlcpd3Iter = dlcpdOrderWedgeRecord.getObject(tempField,tempValue);

			sqlString  = "";
			
			//  定義入力の場合・・・
			if (tableName == null || tableName.equals("")){
				// A header with no table name produces no statement.
				sqlString = "";
			}else{
				// TYPE picks the statement: 1 INSERT, 2 UPDATE, 3 DELETE, 4 SELECT; any other
				// value leaves the text empty. For example, TYPE 4 on table T with column rows A
				// and B and no condition or sort rows gives SELECT A,B FROM  T.
				if (dlcpType.equals("1")){
					sqlString = getInsertSql(dlcpd1Iter,dlcpd2Iter,dlcpd3Iter,tableName);
				}else if (dlcpType.equals("2")){
					sqlString = getUpdateSql(dlcpd1Iter,dlcpd2Iter,dlcpd3Iter,tableName);
				}else if (dlcpType.equals("3")){
					sqlString = getDeleteSql(dlcpd1Iter,dlcpd2Iter,dlcpd3Iter,tableName);
				}else if (dlcpType.equals("4")){
					sqlString = getSelectSql(dlcpd1Iter,dlcpd2Iter,dlcpd3Iter,tableName);
				}
			}
			
		}else if (sqlType.equals("\u30d5\u30ea\u30fc\u5165\u529b")){
			//  内部Hid取り出し
			dlcpHid    = aDlcpWDR.getObject("ID").getValue();
			//  フリー入力の場合
			sqlString  = aDlcpWDR.getObject("FREE_SQL").getValue();
			//  文字変換
			sqlString  = WedgeLibrary.replace(sqlString,"`"," ");
		}else{
			sqlString = "";
		}
		//  CS_DCテーブルのSQL更新メソッド呼び出し
		if (sqlString.equals("")){
		}else{	
			// An empty result leaves the CS_DC rows untouched. This happens with a missing table,
			// an unknown type, a builder failure or blank free SQL.
			this.setSqlString(dlcpHid,sqlString);
		}
	}catch(Exception e){
		// A failure here skips only this header row, and nothing is stored for it.
		WedgeLog.errorLog(" Sql Generate Error Table = " + tableName + " DLCP = " + dlcpName,e);
	}catch(Throwable t){
		WedgeLog.errorLog(" Sql Generate Error Table = " + tableName + " DLCP = " + dlcpName,t);
	}finally{
		// Clearing the parameter and locals affects only this call's own variables.
		aDlcpWDR    = null;
		tableName   = null;
		dlcpType    = null;
		sqlType     = null;
		dlcpHid     = null;
		dlcpd1Iter  = null;
		dlcpd2Iter  = null;
		dlcpd3Iter  = null;
		sqlString   = null;
	}
}

/**
 * CS_DCレコードにSQLを更新する
 *  @param dlcpId  DLCPのID項目
 *  @param sqlString 生成したSQL文字列
 */
private void setSqlString(String dlcpId,String sqlString){
	WedgeObjectIterator csDcIter = null;
	try{
		// Overwriting the shared key arrays is safe here, because the calling method's HID
		// searches have already returned.
		tempField[0] = "DLCP_ID";
		tempValue[0] = dlcpId;
		//  CS_DCレコードのイテレータ取り出し
		csDcIter = csDcWedgeRecord.getObject(tempField,tempValue);
		//  更新
		WedgeDataRecord tempWDR = null;
		// Every matching CS_DC row receives the same text; with no match the loop body never runs
		// and nothing changes.
		int size = csDcIter.size();
		for(int i = 0;i < size;i++){
			tempWDR = (WedgeDataRecord)(csDcIter.getObject(i));
			tempWDR.getObject("DLCP_SQL").setValue(sqlString);
		}

	}catch(Exception e){
		WedgeLog.errorLog("Reset Sql String Error DLCP = " + dlcpName,e);
	}catch(Throwable t){
		WedgeLog.errorLog("Reset Sql String Error DLCP = " + dlcpName,t);
	}finally{
		csDcIter = null;
	}
}

/**
 * SELECTのSQLを生成
 *  @param  解析用のイテレータ群
 *  @param  取り出し対象テーブル
 */
private String getSelectSql(WedgeObjectIterator dlcpd1Iter ,WedgeObjectIterator dlcpd2Iter ,WedgeObjectIterator dlcpd3Iter ,String tableName){
	StringBuffer sqlString = null;
	try{
		sqlString = new StringBuffer();
		//  項目参照の数分取り出し
		WedgeDataRecord aDlcpd1Wdr = null;
		String aResult       = null;
		String aColumn       = null;
		//  項目参照ループ取り出し
		int aDatalSize = dlcpd1Iter.size();
		//  SQL生成開始
		sqlString.append("SELECT ");
		// Column names come from DATA_D_PNAME. The first row is read with firstObject and the rest
		// by index, with commas placed only between names, so no column rows yields SELECT, then
		// FROM and the table name.
		for (int i=0;i < aDatalSize;i++){
			if (i == 0){
				aDlcpd1Wdr = (WedgeDataRecord)(dlcpd1Iter.firstObject());
				aColumn    = aDlcpd1Wdr.getObject("DATA_D_PNAME").getValue();
				sqlString.append(aColumn);
			}else{
				aDlcpd1Wdr = (WedgeDataRecord)(dlcpd1Iter.getObject(i));
				aColumn    = aDlcpd1Wdr.getObject("DATA_D_PNAME").getValue();
				sqlString.append("," + aColumn);
			}
		}
		//  Fromを生成		
		sqlString.append(" FROM  " + tableName);
		//  抽出条件を生成する
		aDatalSize   = dlcpd2Iter.size();
		// The WHERE keyword is written only when condition rows exist. getWhereString receives
		// true for the first row and false for the rest, and its output is appended with no
		// separator added here.
		if (aDatalSize > 0){
			sqlString.append(" WHERE ");
			for (int i=0;i < aDatalSize;i++){
				if (i == 0){
					aDlcpd1Wdr = (WedgeDataRecord)(dlcpd2Iter.firstObject());
					aResult  = SqlGenerator.getWhereString(aDlcpd1Wdr,tableWedgeRecord,true);
					sqlString.append(aResult);
				}else{
					aDlcpd1Wdr  = (WedgeDataRecord)(dlcpd2Iter.getObject(i));
					aResult  = SqlGenerator.getWhereString(aDlcpd1Wdr,tableWedgeRecord,false);
					sqlString.append(aResult);
				}
			}
		}
		//  ソート条件を生成する
		aDatalSize   = dlcpd3Iter.size();
		// Sort rows follow the same pattern through getOrderByString; with no sort rows there is
		// no ORDER BY.
		if (aDatalSize > 0){
			sqlString.append(" ORDER BY ");
			for (int i=0;i < aDatalSize;i++){
				if (i == 0){
					aDlcpd1Wdr = (WedgeDataRecord)(dlcpd3Iter.firstObject());
					aResult  = SqlGenerator.getOrderByString(aDlcpd1Wdr,tableWedgeRecord,true);
					sqlString.append(aResult);
				}else{
					aDlcpd1Wdr = (WedgeDataRecord)(dlcpd3Iter.getObject(i));
					aResult  = SqlGenerator.getOrderByString(aDlcpd1Wdr,tableWedgeRecord,false);
					sqlString.append(aResult);
				}
			}
		}
	}catch(Exception e){
		WedgeLog.errorLog("Generate Slect Sql Error DLCP = " + dlcpName,e);
		return "";
	}catch(Throwable t){
		WedgeLog.errorLog("Generate Slect Sql Error DLCP = " + dlcpName,t);
		return "";
	}finally{
		dlcpd1Iter = null;
		dlcpd2Iter = null;
		dlcpd3Iter = null;
	}
// If an exception hits mid-build, an empty string is returned, so the caller stores nothing.
return sqlString.toString();
}

/**
 * UPDATEのSQLを生成
 */
private String getUpdateSql(WedgeObjectIterator dlcpd1Iter ,WedgeObjectIterator dlcpd2Iter ,WedgeObjectIterator dlcpd3Iter ,String tableName){
	StringBuffer sqlString = null;
	try{
		sqlString = new StringBuffer();			

		//  項目参照の数分取り出し
		WedgeDataRecord aDlcpd1Wdr = null;
		String aResult       = null;
		//  項目参照ループ取り出し
		int aDatalSize = dlcpd1Iter.size();

		// UPDATEテーブルを生成	
		sqlString.append("UPDATE " + tableName);
		// SETを生成
		sqlString.append(" SET ");
		// Each column row becomes one fragment from getSetString, flagged true only for the first;
		// the sort iterator is never read.
		for (int i=0;i < aDatalSize;i++){
			if (i == 0){
				aDlcpd1Wdr = (WedgeDataRecord)(dlcpd1Iter.firstObject());
				aResult     = SqlGenerator.getSetString(aDlcpd1Wdr,tableWedgeRecord,true);
				sqlString.append(aResult);
			}else{
				aDlcpd1Wdr = (WedgeDataRecord)(dlcpd1Iter.getObject(i));
				aResult     = SqlGenerator.getSetString(aDlcpd1Wdr,tableWedgeRecord,false);
				sqlString.append(aResult);
			}
		}
		//  抽出条件を生成する
		aDatalSize   = dlcpd2Iter.size();
		// With no condition rows, the UPDATE text ends after its SET list and has no WHERE clause.
		if (aDatalSize > 0){
			sqlString.append(" WHERE ");
			for (int i=0;i < aDatalSize;i++){
				if (i == 0){
					aDlcpd1Wdr = (WedgeDataRecord)(dlcpd2Iter.firstObject());
					aResult  = SqlGenerator.getWhereString(aDlcpd1Wdr,tableWedgeRecord,true);
					sqlString.append(aResult);
				}else{
					aDlcpd1Wdr = (WedgeDataRecord)(dlcpd2Iter.getObject(i));
					aResult  = SqlGenerator.getWhereString(aDlcpd1Wdr,tableWedgeRecord,false);
					sqlString.append(aResult);
				}
			}
		}
	}catch(Exception e){
		WedgeLog.errorLog("Generate Update Sql Error DLCP = " + dlcpName,e);
		return "";
	}catch(Throwable t){
		WedgeLog.errorLog("Generate Update Sql Error DLCP = " + dlcpName,t);
		return "";
	}finally{
		dlcpd1Iter = null;
		dlcpd2Iter = null;
		dlcpd3Iter = null;
	}
return sqlString.toString();
}

/**
 * INSERTのSQLを生成
 */
private String getInsertSql(WedgeObjectIterator dlcpd1Iter ,WedgeObjectIterator dlcpd2Iter ,WedgeObjectIterator dlcpd3Iter ,String tableName){
	StringBuffer sqlString = null;
	try{
		sqlString = new StringBuffer();
		
		//  INSERT文を生成
		sqlString.append("INSERT  INTO " + tableName);
		//  エントリを生成	
		sqlString.append(" ( ");
		//  項目参照の数分取り出し
		WedgeDataRecord aDlcpd1Wdr;
		String aResult       = null;
		String aType         = null;
		String aColumn       = null;
		//  項目参照ループ取り出し
		int aDatalSize = dlcpd1Iter.size();
		//  エントリを生成
		for (int i=0;i < aDatalSize;i++){
			// Only the column iterator is read; condition and sort rows have no effect on an
			// INSERT.
			if (i == 0){
				aDlcpd1Wdr = (WedgeDataRecord)(dlcpd1Iter.firstObject());
				aColumn    = aDlcpd1Wdr.getObject("DATA_D_PNAME").getValue();
				sqlString.append(aColumn);
			}else{
				aDlcpd1Wdr = (WedgeDataRecord)(dlcpd1Iter.getObject(i));
				aColumn    = aDlcpd1Wdr.getObject("DATA_D_PNAME").getValue();
				sqlString.append("," + aColumn);
			}
		}
		sqlString.append(")");

		//  VALUES文を生成
		sqlString.append(" VALUES (");
		// The VALUES pass walks the same column rows in the same order as the name list, so the
		// nth value lines up with the nth column.
		for (int i=0;i < aDatalSize;i++){
			if (i == 0){
				aDlcpd1Wdr = (WedgeDataRecord)(dlcpd1Iter.firstObject());
				// Each row's VALUE field is passed to getValue as its type argument. For columns A
				// and B on table T the text is INSERT  INTO T ( A,B) VALUES (x,y), with x and y
				// the getValue results.
				aType       = aDlcpd1Wdr.getObject("VALUE").getValue();
				aResult     = SqlGenerator.getValue(aDlcpd1Wdr,tableWedgeRecord,aType);
				sqlString.append(aResult);
			}else{
				aDlcpd1Wdr  = (WedgeDataRecord)(dlcpd1Iter.getObject(i));
				aType       = aDlcpd1Wdr.getObject("VALUE").getValue();
				aResult     = SqlGenerator.getValue(aDlcpd1Wdr,tableWedgeRecord,aType);
				sqlString.append("," + aResult);
			}
		}
		sqlString.append(")");
	}catch(Exception e){
		WedgeLog.errorLog("Generate Insert Sql Error DLCP = " + dlcpName,e);
		return "";
	}catch(Throwable t){
		WedgeLog.errorLog("Generate Insert Sql Error DLCP = " + dlcpName,t);
		return "";
	}finally{
		dlcpd1Iter = null;
		dlcpd2Iter = null;
		dlcpd3Iter = null;
	}
return sqlString.toString();
}

/**
 * DELETEのSQLを生成
 */
private String getDeleteSql(WedgeObjectIterator dlcpd1Iter ,WedgeObjectIterator dlcpd2Iter ,WedgeObjectIterator dlcpd3Iter ,String tableName){
	StringBuffer sqlString = null;
	try{
		sqlString = new StringBuffer();
		//  Fromを生成		
		sqlString.append("DELETE  FROM " + tableName);
		//  抽出条件を生成する
		int aDatalSize   = dlcpd2Iter.size();
		// Only condition rows are used; with none, the text is just DELETE  FROM and the table
		// name.
		if (aDatalSize > 0){
			//  Whereを生成する
			sqlString.append(" WHERE ");
			WedgeDataRecord aDlcpd1Wdr;
			String aResult       = null;
			for (int i=0;i < aDatalSize;i++){
				if (i == 0){
					aDlcpd1Wdr = (WedgeDataRecord)(dlcpd2Iter.firstObject());
					aResult  = SqlGenerator.getWhereString(aDlcpd1Wdr,tableWedgeRecord,true);
					sqlString.append(aResult);
				}else{
					aDlcpd1Wdr  = (WedgeDataRecord)(dlcpd2Iter.getObject(i));
					aResult  = SqlGenerator.getWhereString(aDlcpd1Wdr,tableWedgeRecord,false);
					sqlString.append(aResult);
				}
			}
		}
	}catch(Exception e){
		WedgeLog.errorLog("Generate Delete Sql Error DLCP = " + dlcpName,e);
		return "";
	}catch(Throwable t){
		WedgeLog.errorLog("Generate Delete Sql Error DLCP = " + dlcpName,t);
		return "";
	}finally{
		dlcpd1Iter = null;
		dlcpd2Iter = null;
		dlcpd3Iter = null;
	}
return sqlString.toString();
}
}
