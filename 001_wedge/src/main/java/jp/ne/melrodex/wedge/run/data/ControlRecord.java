/*
 * Stores 46 control values in one Vector, where each index is a field reached through a
 * getter/setter pair, such as 0 for the client id or 15 for the server status. A slot holds null,
 * a String or a list, and the getters convert between those forms, sometimes writing the converted
 * list back. Higher-level methods reset server results before a new transaction, test for the
 * error status, format error text and export all slots as delimited text. After terminate no
 * accessor can be used, since the backing Vector is gone.
 */
package jp.ne.melrodex.wedge.run.data;

import java.io.Serializable;
import java.util.List;
import java.util.Vector;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.run.interfaces.ControlRecordInterface;
import jp.ne.melrodex.wedge.run.library.XM_Constant;

/** 
 * コントロールレコードクラス
 */
public class ControlRecord implements Serializable, Cloneable, ControlRecordInterface {
	
	// コントロールデータ
	
	// 全部Vectorに入っている
	private Vector controlRecordValue = null;

	/**
	 * コントロールレコードのデフォルトコンストラクタ
	 */
	public ControlRecord() {
		// Every slot is filled with null up front so that set(index, ...) works; Vector.set throws
		// for an index at or past the current size, so only indexes 0 to 45 are valid.
		int iSize = 46;
		controlRecordValue =new Vector(iSize);
		for ( int i = 0 ; i < iSize ; i++) {
			controlRecordValue.add( null );
		}
	}
	
	public void setControlValue(int iType, String sValue) {
		// Stores a String, replacing whatever the slot held, including a list.
		controlRecordValue.set(iType,sValue);
	}

	/**
	 * 指定インデックスの値を文字列で返す<br>
	 * Vectorの場合は先頭要素を返す
	 */
	public String getControlValue(int iType) {
		// Returns the String itself, or the first element of a Vector slot, with an empty Vector
		// giving null. A Vector whose first element is not a String fails with ClassCastException,
		// and a slot of any other type, including a List that is not a Vector, throws the
		// RuntimeException below.
		Object objTarget = controlRecordValue.get(iType);
		if ( objTarget instanceof String ) {
			String sReturn = (String)objTarget;
			return sReturn;
		}
		else if ( objTarget == null ) {
			return null;
		}
		else if ( objTarget instanceof Vector) {
			Vector vectorReturn = (Vector)objTarget;
			if ( vectorReturn.size() == 0) {
				return null;
			} else {
				return (String)vectorReturn.get(0);
			}
		}
		else {
			throw new RuntimeException(WedgeMessage.getCommonMessage("CTRLREC_NO_STRING",String.valueOf(iType)));
		}
	}
	
	/**
	 * 指定を指定インデックスに設定する
	 * @param iType
	 * @param vector
	 */
	public void setControlValueVector(int iType, List vector) {
		// Stores the list itself, not a copy, so later changes by the caller show up in this
		// record; passing null clears the slot.
		controlRecordValue.set(iType, vector);
	}

	/**
	 * 指定の Vectorを参照する<br>
	 * String等の入った要素の場合はVectorを生成してそれを返す
	 * @param iType
	 * @return Vector 指定の戻り値
	 */
	public List getControlValueVector(int iType) {
		// Reading can change the record: a null slot becomes an empty Vector and a String slot
		// becomes a one-element Vector, both stored back, so elements the caller adds to the
		// returned list stay in the record. For example a slot holding "A" returns ["A"] and
		// afterwards holds that Vector.
		Object objTarget = controlRecordValue.get(iType);
		if ( objTarget instanceof List ) {
			List vectorReturn = (List)objTarget;
			return vectorReturn;
		}
		else if ( objTarget == null) {
			Vector vectorNew = new Vector();
			controlRecordValue.set(iType, vectorNew);
			return vectorNew;
		}
		else if ( objTarget instanceof String) {
			Vector vectorNew = new Vector();
			vectorNew.add(objTarget);
			controlRecordValue.set(iType, vectorNew);
			return vectorNew;
		}
		else {
			throw new RuntimeException(WedgeMessage.getCommonMessage("CTRLREC_NO_VECTOR",String.valueOf(iType)));
		}
	}
	
	/**
	 * 指定の Vectorを参照する<br>
	 * Object で返す
	 * @param iType
	 */
	public Object getControlValueObject(int iType) {
		// Returns the raw slot content without conversion, so callers must handle null, String and
		// list values themselves.
		return controlRecordValue.get(iType);
	}
	
	/**
	 * 指定のVectorへ文字列を追加する <br>
	 * 中身がStringやnullの場合は新たにVectorを生成しその要素に追加する
	 * @param iType
	 * @param sAdd
	 */
	public void addControlValueVector(int iType, String sAdd) {
		// Appending turns a scalar slot into a list: null plus "B" gives ["B"], and "A" plus "B"
		// gives ["A", "B"], while a Vector slot is extended in place. A slot holding a List that
		// is not a Vector reaches the exception branch.
		Object objData = controlRecordValue.get(iType);
		if ( objData == null ) {
			Vector vectorNew = new Vector();
			vectorNew.add(sAdd);
			controlRecordValue.set(iType, vectorNew);
		} 
		else if ( objData instanceof String ) {
			Vector vectorNew = new Vector();
			vectorNew.add(objData);
			vectorNew.add(sAdd);
			controlRecordValue.set(iType, vectorNew);
		} 
		else if ( objData instanceof Vector ) {
			Vector vector = (Vector)objData;
			vector.add(sAdd);
		} 
		else {
			throw new RuntimeException(WedgeMessage.getCommonMessage("CTRLREC_DISHONESTY_CLASS",String.valueOf(iType)));
		}
	}

	public void clearControlValue(int iType) {
		controlRecordValue.set(iType,null);
	}
	
	/**
	 * 46 for a record built by the constructor, unless setAllValue installed a different Vector.
	 */
	public int getSize() {
		return controlRecordValue.size();
	}

	public void setClientId(String sValue) {
		setControlValue(0,sValue);
	}

	public String getClientId() {
		return getControlValue(0);
	}

	public void setIpAddress_P(String sValue) {
		setControlValue(1,sValue);
	}

	public String getIpAddress_P() {
		return getControlValue(1);
	}

	public void setIpAddress_G(String sValue) {
		setControlValue(2,sValue);
	}

	public String getIpAddress_G() {
		return getControlValue(2);
	}

	public void setWebServerIpAddress(String sValue) {
		setControlValue(3,sValue);
	}

	public String getWebServerIpAddress() {
		return getControlValue(3);
	}

	public void setProjectId(String sValue) {
		setControlValue(4,sValue);
	}

	public String getProjectId() {
		return getControlValue(4);
	}

	public void setConnectionPoolId(String sValue) {
		setControlValue(5,sValue);
	}

	public String getConnectionPoolId() {
		return getControlValue(5);
	}

	public void setConnectionId(String sValue) {
		setControlValue(6,sValue);
	}

	public String getConnectionId() {
		return getControlValue(6);
	}

	/**
	 * Indexes 7 and 8 are list-valued slots; their getters return a List, created empty on first
	 * read if the slot was null.
	 */
	public void setConnectionValues(Vector sValue) {
		setControlValueVector(7,sValue);
	}

	public List getConnectionValues() {
		return getControlValueVector(7);
	}

	public void addConnectionValues(String sValue) {
		addControlValueVector(7,sValue);
	}
	
	public void setConnectionIds(Vector sValue) {
		setControlValueVector(8,sValue);
	}

	public List getConnectionIds() {
		return getControlValueVector(8);
	}

	public void addConnectionIds(String sValue) {
		addControlValueVector(8,sValue);
	}

	public void setServerSubName(String sValue) {
		setControlValue(9,sValue);
	}

	public String getServerSubName() {
		return getControlValue(9);
	}

	public void setServerSubRevision(String sValue) {
		setControlValue(10,sValue);
	}

	public String getServerSubRevision() {
		return getControlValue(10);
	}

	public void setServerTran(String sValue) {
		setControlValue(11,sValue);
	}

	public String getServerTran() {
		return getControlValue(11);
	}

	public void setBaseServerSubName(String sValue) {
		setControlValue(12,sValue);
	}

	public String getBaseServerSubName() {
		return getControlValue(12);
	}

	public void setBaseServerTran(String sValue) {
		setControlValue(13,sValue);
	}

	public String getBaseServerTran() {
		return getControlValue(13);
	}

	public void setTraceMode(String sValue) {
		setControlValue(14,sValue);
	}

	public String getTraceMode() {
		return getControlValue(14);
	}
	
	public void setServerStatus(String sValue) {
		setControlValue(15,sValue);
	}

	public String getServerStatus() {
		return getControlValue(15);
	}

	public void setServerMessage(String sValue) {
		setControlValue(16,sValue);
	}

	public String getServerMessage() {
		return getControlValue(16);
	}

	public void setDetailMessage(String sValue) {
		setControlValue(17,sValue);
	}

	public String getDetailMessage() {
		return getControlValue(17);
	}
	
	/**
	 * Prefixes the value with the object's class name, so an instance of a.b.Foo and "failed"
	 * store "a.b.Foo : failed" at index 17; oObject must not be null.
	 */
	public void setDetailMessage(Object oObject, String sValue) {
		
		setDetailMessage(oObject.getClass().getName() + " : " + sValue);
	}
	
	/**
	 * 詳細メッセージにクラス名を付けて設定する
	 */
	public void XM_setDetailMsg(Object oObj, String sValue) {
		setDetailMessage(oObj.getClass().getName() + " : " + sValue);
		
	}

	public void setExceptionMessage(String sValue) {
		setControlValue(18,sValue);
	}

	public String getExceptionMessage() {
		return getControlValue(18);
	}

	public void setDbErrorCode(String sValue) {
		setControlValue(19,sValue);
	}

	public String getDbErrorCode() {
		return getControlValue(19);
	}

	public void setDbStatus(String sValue) {
		setControlValue(20,sValue);
	}

	public String getDbStatus() {
		return getControlValue(20);
	}
	
	public void setDbErrorMessage(String sValue) {
		setControlValue(21,sValue);
	}

	public String getDbErrorMessage() {
		return getControlValue(21);
	}

	public void setUpdateTargetCount(String sValue) {
		setControlValue(22,sValue);
	}

	public String getUpdateTargetCount() {
		return getControlValue(22);
	}

	public void setDbAccessCount(String sValue) {
		setControlValue(23,sValue);
	}

	public String getDbAccessCount() {
		return getControlValue(23);
	}
	
	public void setDbUpdatedCount(String sValue) {
		setControlValue(24,sValue);
	}

	public String getDBUpdatedCount() {
		return getControlValue(24);
	}

	public void setUpdateErrorLine(String sValue) {
		setControlValue(25,sValue);
	}

	public String getUpdateErrorLine() {
		return getControlValue(25);
	}

	public void setDcClass(String sValue) {
		setControlValue(26,sValue);
	}

	public String getDcClass() {
		return getControlValue(26);
	}

	public void setDbTransferClassIn(List sValue) {
		setControlValueVector(27,sValue);
	}

	public List getDbTransferClassIn() {
		return getControlValueVector(27);
	}

	public void setDbTransferClassOut(List sValue) {
		setControlValueVector(28,sValue);
	}

	public List getDbTransferClassOut() {
		return getControlValueVector(28);
	}
	
	public void setPhysicalErrorName(String sValue) {
		setControlValue(29,sValue);
	}

	public String getPhysicalErrorName() {
		return getControlValue(29);
	}

	public void setLogicalErrorName(String sValue) {
		setControlValue(30,sValue);
	}

	public String getLogicalErrorName() {
		return getControlValue(30);
	}

	public void setClassErrorName(String sValue) {
		setControlValue(31,sValue);
	}

	public String getClassErrorName() {
		return getControlValue(31);
	}

	public void setAppAccount(String sValue) {
		setControlValue(32,sValue);
	}

	public String getAppAccount() {
		return getControlValue(32);
	}

	public void setAppPassword(String sValue) {
		setControlValue(33,sValue);
	}

	public String getAppPassword() {
		return getControlValue(33);
	}

	public void setAppMenu(String sValue) {
		setControlValue(34,sValue);
	}

	public String getAppMenu() {
		return getControlValue(34);
	}


	public void setAppAuthority(String sValue) {
		setControlValue(35,sValue);
	}

	public String getAppAuthority() {
		return getControlValue(35);
	}
	
	public void setQueryStartLine(String sValue) {
		setControlValue(36,sValue);
	}

	public String getQueryStartLine() {
		return getControlValue(36);
	}

	public void setQueryEndLine(String sValue) {
		setControlValue(37,sValue);
	}

	public String getQueryEndLine() {
		return getControlValue(37);
	}
	
	public void setQueryPageCount(String sValue) {
		setControlValue(38,sValue);
	}

	public String getQueryPageCount() {
		return getControlValue(38);
	}
	
	public void setQueryMaxCount(String sValue) {
		setControlValue(39,sValue);
	}

	public String getQueryMaxCount() {
		return getControlValue(39);
	}
	
	public void setClientParameter(String sValue) {
		setControlValue(40,sValue);
	}

	public String getClientParameter() {
		return getControlValue(40);
	}

	public void setServerParameter(String sValue) {
		setControlValue(41,sValue);
	}

	public String getServerParameter() {
		return getControlValue(41);
	}	
	
	public void setOutputHtml(String sValue) {
		setControlValue(42,sValue);
	}

	public String getOutputHtml() {
		return getControlValue(42);
	}

	public void setPLStatus(String sValue) {
		setControlValue(43,sValue);
	}

	public String getPLStatus() {
		return getControlValue(43);
	}

	public void setOriginalPLStatus(String sValue) {
		setControlValue(44,sValue);
	}

	public String getOriginalPLStatus() {
		return getControlValue(44);
	}
	
	public void setAppPLStatus(String sValue) {
		setControlValue(45,sValue);
	}

	public String getAppPLStatus() {
		return getControlValue(45);
	}

	/**
	 * Drops the backing Vector, after which every accessor, getSize included, throws
	 * NullPointerException; a second call does nothing because of the null check.
	 */
	public void terminate() {
		if(controlRecordValue != null) {
			controlRecordValue.clear();
			controlRecordValue = null;
		}	
	}

	/**
	 * Hands out the backing Vector itself, so changes through it alter this record directly.
	 */
	public Vector getAllValue() {
		return controlRecordValue;
	}

	/**
	 * Replaces the backing Vector unchecked; the accessors and clone expect at least 46 slots in
	 * the layout above.
	 */
	public void setAllValue(Vector controlRecordValue) {
		this.controlRecordValue = controlRecordValue;
	}
	
	/**
	 * Resets the server-side result fields (connection, base transaction, status and messages, DB
	 * results and counts, error names, DC class, transfer lists, query paging, server parameter).
	 * It keeps the client id, IP addresses, project id, transaction fields 9 to 11, trace mode,
	 * application fields 32 to 35, client parameter, output HTML and status fields 43 to 45.
	 */
	public void clearForClient() {
		setConnectionPoolId(null);
		setConnectionId(null);
		setConnectionValues(null);
		setConnectionIds(null);
		setBaseServerSubName(null);
		setBaseServerTran(null);
		setServerStatus(null);
		setServerMessage(null);
		setDetailMessage(null);
		setExceptionMessage(null);
		setDbErrorCode(null);
		setDbStatus(null);
		setDbErrorMessage(null);
		setUpdateTargetCount(null);
		setDbAccessCount(null);
		setDbUpdatedCount(null);
		setUpdateErrorLine(null);
		setPhysicalErrorName(null);
		setLogicalErrorName(null);
		setClassErrorName(null);
		setDcClass(null);
		setDbTransferClassIn(null);
		setDbTransferClassOut(null);
		setQueryStartLine(null);
		setQueryEndLine(null);
		setQueryPageCount(null);
		setQueryMaxCount(null);
		setServerParameter(null);
	}

	/**
	 * 業務エラーの判定をします。
	 * @return 業務エラーが発生したかどうか
	 *            true:エラー発生 false:エラー未発生
	 */
	public boolean isError() {
		// Only the exact status string "2" counts as an error; null, "1" or any other value
		// returns false.
		if("2".equals(getServerStatus()))
			return true;
		else
			return false;
	}

	public void setTransaction(String sSubName, String sTran, String sRevision, String sTraceMode) {
		// Clearing first keeps results left from the previous call from being read as results of
		// the new transaction; the four fields set next are not touched by the clear.
		clearForClient();
		setServerSubName(sSubName);
		setServerSubRevision(sRevision);
		setServerTran(sTran);
		setTraceMode(sTraceMode);
	}
	
	public void setParameterForClient(String sClientId, String sIp, String sAppAccount, String sAppPassword, String sAppMenu) {
		setClientId(sClientId);
		setIpAddress_P(sIp);
		setAppAccount(sAppAccount);
		setAppPassword(sAppPassword);
		setAppMenu(sAppMenu);
	}

	/**
	 * コントロールレコードのエラー情報を改行区切りで返す
	 */
	public String getServerErrorMessage() {
		return getServerErrorMessage("\n"); 
	}

	/**
	 * コントロールレコードのエラー情報を返す
	 */
	public String getServerErrorMessage(String sSeparator) {
		StringBuffer sbRtn = new StringBuffer();
		// The header is followed by one separator and each present field adds another before
		// itself. So with "\n", tran "T01" and status "2" the text is the header, a blank line,
		// then "[label] T01" and "[label] 2", where labels come from
		// XM_Constant.getControlRecordName for indexes 11 and 15.
		sbRtn.append(WedgeMessage.getErrorMessage("ACE0000")).append(sSeparator);
		String sWorkString = getServerTran();
		if ( sWorkString != null ) {
			sbRtn.append(sSeparator);			
			sbRtn.append("[");
			sbRtn.append(XM_Constant.getControlRecordName(11));
			sbRtn.append("] ");
			sbRtn.append(sWorkString.toString()); 
		}
		sWorkString = getServerStatus();
		if ( sWorkString != null ) {
			sbRtn.append(sSeparator);	 
			sbRtn.append("[");
			sbRtn.append(XM_Constant.getControlRecordName(15));
			sbRtn.append("] ");
			sbRtn.append(sWorkString.toString()); 
		}
		sWorkString = getServerMessage();
		if ( sWorkString != null ) {
			sbRtn.append(sSeparator);	 
			sbRtn.append("[");
			sbRtn.append(XM_Constant.getControlRecordName(16));
			sbRtn.append("] ");
			sbRtn.append(sWorkString.toString()); 
		}
		sWorkString = getDetailMessage();
		if ( sWorkString != null ) {
			sbRtn.append(sSeparator);	 
			sbRtn.append("[");
			sbRtn.append(XM_Constant.getControlRecordName(17));
			sbRtn.append("] ");
			sbRtn.append(sWorkString.toString()); 
		}
		sWorkString = getDbErrorMessage();
		if ( sWorkString != null ) {
			sbRtn.append(sSeparator);	 
			sbRtn.append("[");
			sbRtn.append(XM_Constant.getControlRecordName(21));
			sbRtn.append("] ");
			sbRtn.append(sWorkString.toString()); 
		}
		sWorkString = getPhysicalErrorName();
		if ( sWorkString != null ) {
			sbRtn.append(sSeparator);		
			sbRtn.append("[");
			sbRtn.append(XM_Constant.getControlRecordName(29));
			sbRtn.append("] ");
			sbRtn.append(sWorkString.toString()); 
		}
		sWorkString = getLogicalErrorName();
		if ( sWorkString != null ) {
			sbRtn.append(sSeparator);		
			sbRtn.append("[");
			sbRtn.append(XM_Constant.getControlRecordName(30));
			sbRtn.append("] ");
			sbRtn.append(sWorkString.toString()); 
		}
		sWorkString = getClassErrorName();
		if ( sWorkString != null ) {
			// Unlike the entries above, this one adds its separator only when the buffer already
			// holds text.
			if ( sbRtn.length() != 0 )
				sbRtn.append(sSeparator);		
			sbRtn.append("[");
			sbRtn.append(XM_Constant.getControlRecordName(31));
			sbRtn.append("] ");
			sbRtn.append(sWorkString.toString()); 
		}

		return sbRtn.toString();
	}

	/**
	 * ハードコピーのcloneを行う
	 */
	public Object clone() {
		// Starts from a fresh 46-slot record, so slots not copied below stay null.
		ControlRecord controlRecord = new ControlRecord();
		Object objTarget;
		for ( int i = 0 ; i < 46 ; i++) {
			objTarget = getControlValueObject(i);
			// Each Vector slot gets its own new Vector holding the same elements, so adding to or
			// removing from a list in the clone leaves the original untouched while the elements
			// themselves are shared. Slots holding a List that is not a Vector are not copied.
			if ( objTarget instanceof Vector ) {
				Vector vectorNew = new Vector();
				
				Object[] oArray = ((Vector)objTarget).toArray();
				for ( int j = 0 ; j < oArray.length ; j++ ) {
					vectorNew.add(oArray[j]);
				}
				controlRecord.setControlValueVector(i, vectorNew);
			}
			else if ( objTarget instanceof String ) {
				controlRecord.setControlValue(i,(String)objTarget);
			}
		}
		return controlRecord;
	}

	/**
	 * 全項目をインデックスと値の一覧として返す
	 */
	public String toSource() {
		StringBuffer sbRtn = new StringBuffer();
		// Lists every slot as "index = value" on its own line; Vector slots show only their first
		// element, since getControlValue is used.
		sbRtn.append(WedgeMessage.getCommonMessage("CTRLREC_DEBUGPRINT_SIZE",String.valueOf(getSize())));
		sbRtn.append("\n");	
		
		for ( int i = 0 ; i < getSize() ; i++ ) {
			sbRtn.append(i);
			sbRtn.append(" = ");	
			sbRtn.append(getControlValue(i));			
			sbRtn.append("\n");	
		}
		return sbRtn.toString();
	}

	/**
	 * XM_Exportの出力を行う <br>
	 * 項目は \u001f、Vectorの要素は \u001e で区切る
	 * @return String
	 */
	public String XM_Export() {
		StringBuffer sbData = new StringBuffer();
		for (int i = 0; i < getSize(); i++) {
			Object objElement = getControlValueObject(i);
			if ( objElement == null ) {
				sbData.append("\u001f");	
			}
			else if ( objElement instanceof String ) {
				sbData.append((String)objElement);	
				sbData.append("\u001f");	
			}
			else if ( objElement instanceof Vector ) {
				Vector vector = (Vector)objElement;
				for ( int j = 0 ; j < vector.size() ; j++ ) {
					sbData.append((String)vector.get(j));
					sbData.append("\u001e");	
				}
				sbData.append("\u001f");	
			}
		}
	
		return sbData.toString();	
	}


}
