/*
 * Walks a linked list of nodes, each holding a data object used through XI_DataObject, with a
 * current and a previous pointer. Over that list it applies per-field operations: importing a
 * delimited string with one token per node, exporting all nodes into one delimited string, and
 * bulk initialize, clear, delete and insert. Nearly every operation starts with reset() and walks
 * with atEnd()/nextLink(), so calls move the shared cursor and leave it on the last node visited.
 * Most loops handle the last node after the loop, because atEnd() is already true while that node
 * is current.
 */
package jp.ne.melrodex.wedge.run.common.library;

import jp.ne.melrodex.wedge.common.library.WedgeLibrary;

/**汎用レコードリストクラス
 */
public class XM_RecordIterator{

// #####################################
// インスタンス変数　定義パート
// #####################################
	private XM_ObjectLink m_Current = null;
	/**
	 * Trails m_Current by one node; null while the cursor is on the first node.
	 */
	private XM_ObjectLink m_Previous = null;
	private XM_ObjectList m_LinkList = null; 


// #####################################
// コンストラクタ＆ファイナライザ
// #####################################
	public XM_RecordIterator(XM_ObjectList linklist){
		m_LinkList = linklist;
		reset();
	}
	
	/** 終了処理を行います。
	 */
	public void XM_Terminate(){
		finalize ();
	}
	
	/**finalize()メソッド
	 */
	protected void finalize(){
		// Besides the cursor nodes, this also calls XM_Terminate on the list passed to the
		// constructor, which other holders of that list share.
		if(m_Current != null){
			m_Current.XM_Terminate();
			m_Current = null;
		}
		if(m_Previous != null){
			m_Previous.XM_Terminate();
			m_Previous = null;
		}
		if(m_LinkList != null){
			m_LinkList.XM_Terminate();
			m_LinkList = null;
		}
	}

// #####################################
// リスト情報取得系メソッド
// #####################################

	/**ポインタ情報を設定します。
	 * （カレントポインタに先頭ポインタ）
	 * （前ポインタはnull）
	 */
	public void reset(){
		// On an empty list both pointers keep whatever values they had.
		if(isEmpty()==true){
			return;
		}
		m_Current = m_LinkList.getFirst();
		m_Previous = null;
	}
	/**ポインタ情報を設定します。
	 * （カレントポインタに最後ポインタ）
	 * （前ポインタは、カレントポインタの前リンク）
	 */
	public void resetEnd(){
		if(isEmpty()==true){
			return;
		}
		m_Current = m_LinkList.getLast();
		// Setting the previous pointer to the last link's predecessor lets previousLink walk
		// backward from the end.
		m_Previous = m_Current.previous;
	}

	/**リストが空（リンクが0）かどうかを返します。
	 * @return boolean true=リストなし
	 */
	public boolean isEmpty(){
		if(m_LinkList.isEmpty() == true){
			return true;
		}
		return false;
	}
	
	/**カレントポインタがリストの終端かどうかを返します。
	 * @return boolean true=終端
	 */
	public boolean atEnd(){
		// True while the current node is the last one, not after it, which is why the loops
		// process the last node separately after exiting.
		if(isEmpty() == true){
			return true;
		}
		if(m_Current.next == null){
			return true;
		}
		return false;
	}
	/**カレントポインタがリストの先頭かどうかを返します。
	 * @return boolean true=先頭
	 */
	public boolean atBegin(){

		// Checks only the previous pointer, so this is also true for an empty list after
		// construction.
		if(m_Previous == null){
			return true;
		}
		return false;
	}

// #####################################
// リスト制御＆取得系メソッド
// #####################################

	/**カレントポインタを次リンクの値に設定し直します。
	 * （前ポインタには、カレントポインタの現在値が設定されます）
	 */
	public void nextLink(){
		// Stepping from the last node leaves m_Current null and m_Previous on the last node; a
		// further call then does nothing.
		if(m_Current == null){
			return;
		}
		m_Previous = m_Current; 
		m_Current = m_Current.next;

	}
	/**カレントポインタを前リンクの値に設定し直します。
	 * （カレントポインタには、前ポインタの現在値が設定されます）
	 */
	public void previousLink(){
		if(m_Previous == null){
			return;
		}
		// m_Previous becomes the predecessor of the new current node, keeping the two pointers
		// adjacent.
		m_Current = m_Previous; 
		m_Previous = m_Previous.previous;
	}
	/**カレントリンクオブジェクトを返します。
	 * @return XM_ObjectLink カレントポインタ
	 */
	public XM_ObjectLink getCurrent(){
		return m_Current;
	}
	/**リストの個数を返します。
	 * @return int リストの個数
	 */
	public int size(){
		// Counts steps from the first node to the last, then adds one for the last node itself:
		// for three nodes the loop runs twice, giving 2 + 1 = 3. The cursor is left on the last
		// node.
		int nSize = 0;
		if(isEmpty() == true){
			return nSize;
		}
		reset();
		while(atEnd() == false){
			nextLink();
			nSize++;
		}
		nSize++;
		return nSize;
	}
	/**リストの中で最大の配列値をもつレコードオブジェクト
	 * からそのサイズを返します。
	 * @return int 配列要素数
	 */
	public int getXM_RowSize(){
		// Maximum row size over all nodes, including the last one handled after the loop: sizes 2,
		// 5 and 3 give 5. An empty list gives 0.
		int nValue = 0;
		int nRightValue = 0;
		if(isEmpty() == true){
			return nValue;
		}
		reset();
		while(atEnd() == false){
			nRightValue = ((XI_DataObject)m_Current.data).getXM_RowSize();
			if (nRightValue > nValue){
				nValue = nRightValue;
			}
			nextLink();
		}
		nRightValue = ((XI_DataObject)m_Current.data).getXM_RowSize();
		if (nRightValue > nValue){
			nValue = nRightValue;
		}
		return nValue;
	}
	
	/**
	 * すべてのレコードオブジェクトの要素数を初期化します。
	 */
	public void setXM_InitValue() {
		if(isEmpty() == true){
			return;
		}
		reset();
		while(atEnd() == false){
			((XI_DataObject)m_Current.data).setXM_InitValue();
			nextLink();
		}
		((XI_DataObject)m_Current.data).setXM_InitValue();
	}
	
	/**
	 * すべてのレコードオブジェクトの全項目を消去します。
	 */
	public void clearXM_AllValue() {
		if(isEmpty() == true){
			return;
		}
		reset();
		while(atEnd() == false){
			((XI_DataObject)m_Current.data).setValue(null);
			nextLink();
		}
		((XI_DataObject)m_Current.data).setValue(null);
	}
		
	/**
	 * 指定要素の配列項目を削除します。
	 * 
	 * @param pos int 削除要素位置
	 */
	public void deleteXM_Value(int pos) {
		if(isEmpty() == true){
			return;
		}
		// Negative positions are ignored; any other position is passed to each node unchecked.
		if(pos < 0){
			return;
		}
		reset();
		while(atEnd() == false){
			((XI_DataObject)m_Current.data).deleteXM_Value(pos);
			nextLink();
		}
		((XI_DataObject)m_Current.data).deleteXM_Value(pos);
	}

	/**
	 * 指定文字を分割し、リンクされているそれぞれのレコードオブジェクト
	 * （数はレコードオジェクトにより決定）に代入していきます。
	 * @param strValue 文字列（区切り文字 0x1F で分割されています）
	 */
	public void XM_Import(String strValue) {
		if(strValue == null){
			return;
		}
		// Token i goes to node i, and tokens beyond the node count are ignored.
		String [] strTokens = WedgeLibrary.strToken(strValue,"\u001f");
		XM_Import(strTokens);
	}

	public void XM_Import(String[] strTokens) {

		if(isEmpty() == true){
			return;
		}
		// Stops once the tokens run out: with 2 tokens and 4 nodes, nodes 0 and 1 receive values
		// and nodes 2 and 3 are untouched. An empty array makes strTokens[0] throw
		// ArrayIndexOutOfBoundsException.
		int nTokenCount = strTokens.length;
		
		reset();
		int ix = 0;
		while(atEnd() == false){
			((XI_DataObject)m_Current.data).XM_Import(strTokens[ix]);
			ix++;
			if(ix >= nTokenCount){
				return;
			}
			nextLink();
		}
		((XI_DataObject)m_Current.data).XM_Import(strTokens[ix]);
	}

	/**
	 * 指定文字を分割し、リンクされているそれぞれのレコードオブジェクト
	 * （数はレコードオジェクトにより決定）に追加していきます。
	 * @param strValue 文字列（区切り文字 0x1F で分割されています）
	 */
	public void addXM_Import(String strValue) {
		if(strValue == null){
			return;
		}
		String [] strTokens = WedgeLibrary.strToken(strValue,"\u001f");

		addXM_RecordData(strTokens);
	}
	
	/**
	 * 指定文字を分割し、リンクされているそれぞれのレコードオブジェクト
	 * （数はレコードオジェクトにより決定）に追加していきます。
	 * @param strValue 文字列（タブで分割されています）
	 */
	public void addXM_ImportToText(String strValue) {
		if(strValue == null){
			return;
		}
		String [] strTokens = WedgeLibrary.strToken(strValue,"\t");

		addXM_RecordData(strTokens);
	}
	
	/** 
	 * 指定文字を分割し、リンクされているそれぞれのレコードオブジェクト
	 * に追加していきます。ダブルクォートは除去されます。
	 * @param strValue 文字列(,で分割されています）
	 */
	public void addXM_ImportToCSVText(String strValue){
		if(strValue == null){
			return;
		}
		// Every double quote is dropped first, then the text is split at every comma, including
		// commas that were inside quotes: "a,b",c yields the tokens a, b and c.
		String tempTabFile = WedgeLibrary.replace(strValue,"\"","");
		String [] strTokens = WedgeLibrary.strToken(tempTabFile,",");
		addXM_RecordData(strTokens);
	}

	/**
	 * Appends token i to node i with addXM_Value, stopping early when the tokens run out, the same
	 * way as XM_Import(String[]).
	 */
	private void addXM_RecordData(String[] strTokens) {
		if(isEmpty() == true){
			return;
		}

		int nTokenCount = strTokens.length;

		reset();
		int ix = 0;
		while(atEnd() == false){
			((XI_DataObject)m_Current.data).addXM_Value(strTokens[ix]);
			ix++;
			if(ix >= nTokenCount){
				return;
			}
			nextLink();
		}
		((XI_DataObject)m_Current.data).addXM_Value(strTokens[ix]);
	}

	/**指定文字を分割し、リンクされているそれぞれのレコードオブジェクト
	 * （数はレコードオジェクトにより決定）の指定位置へ挿入していきます。
	 * @param strValue 文字列（区切り文字 0x1F で分割されています）
	 * @param pos int 挿入位置
	 */
	public void insertXM_Import(String strValue, int pos) {
		if(strValue == null){
			return;
		}
		String [] strTokens = WedgeLibrary.strToken(strValue,"\u001f");

		insertXM_RecordData(strTokens,pos);
	}
	
	/**指定文字を分割し、リンクされているそれぞれのレコードオブジェクト
	 * （数はレコードオジェクトにより決定）の指定位置へ挿入していきます。
	 * @param strValue 文字列（タブで分割されています）
	 * @param pos int 挿入位置
	 */
	public void insertXM_ImportToText(String strValue, int pos) {
		if(strValue == null){
			return;
		}
		String [] strTokens = WedgeLibrary.strToken(strValue,"\t");

		insertXM_RecordData(strTokens,pos);
	}
	
	/**
	 * Like addXM_RecordData, but inserts each token at position pos in its node; a negative pos
	 * does nothing.
	 */
	private void insertXM_RecordData(String[] strTokens,int pos) {
		if(isEmpty() == true){
			return;
		}
		if(pos < 0){
			return;
		}
		int nTokenCount = strTokens.length;

		reset();
		int ix = 0;
		while(atEnd() == false){
			((XI_DataObject)m_Current.data).insertXM_Value(strTokens[ix],pos);
			ix++;
			if(ix >= nTokenCount){
				return;
			}
			nextLink();
		}
		((XI_DataObject)m_Current.data).insertXM_Value(strTokens[ix],pos);
	}
	
	
	/**リンクされている全レコードオブジェクト（数はレコードオジェクトにより決定）
	 * のすべての配列データを取り出し、区切り文字（0x1F）で連結した
	 * 文字列を返します。
	 * @return String 変換後の文字列
	 */
	public String XM_Export(){
		String strObj = null;
		if(isEmpty() == true){
			return "";
		}
		StringBuffer workText = new StringBuffer();

		reset();
		while(atEnd() == false){
			strObj = ((XI_DataObject)m_Current.data).XM_Export();
			if(strObj != null){
				workText.append(strObj);
			}
			workText.append("\u001f");
			nextLink();
		}
		strObj = ((XI_DataObject)m_Current.data).XM_Export();
		if(strObj != null){
			workText.append(strObj);
		}
		workText.append("\u001f");
		return workText.toString();
	}
	/**リンクされている全レコードオブジェクト（数はレコードオジェクトにより決定）
	 * のすべての配列データをDB用に取り出し、区切り文字（0x1F）で連結した
	 * 文字列を返します。
	 * @return String 変換後の文字列
	 */
	public String XM_ExportToDB(XM_ControlRecord ctrlRecord){
		String strObj = null;
		if(isEmpty() == true){
			return "";
		}
		
		StringBuffer workText = new StringBuffer();

		XM_Data inputItem = null;
		XM_Data dataObj = null;
		
		// Row object 30 of the control record collects each node's DB transfer class in list
		// order. It is cleared first so its entries line up one-to-one with the values exported
		// here.
		dataObj = (XM_Data)ctrlRecord.getXM_RowObject(30);
		dataObj.clear();
		reset();
		while(atEnd() == false){
			inputItem = (XM_Data)m_Current.data;
			dataObj.addValue(inputItem.getXM_DbTransferClass());
			strObj = inputItem.XM_ExportToDB();
			if(strObj != null){
				workText.append(strObj);
			}
			workText.append("\u001f");
			nextLink();
		}

		inputItem = (XM_Data)m_Current.data;
		dataObj.addValue(inputItem.getXM_DbTransferClass());
		strObj = inputItem.XM_ExportToDB();
		if(strObj != null){
			workText.append(strObj);
		}
		workText.append("\u001f");
		return workText.toString();
	}
	/**リンクされている全レコードオブジェクト（数はレコードオジェクトにより決定）
	 * のすべての配列データの指定要素位置を取り出し、指定文字で連結した
	 * 文字列を返します。
	 * @param pos int 文字列化する要素位置
	 * @return String 変換後の文字列
	 */
	public String XM_Export(int pos){
		String strObj = null;
		if(isEmpty() == true){
			return "";
		}
		if(pos < 0){
			return "";
		}
		
		StringBuffer workText = new StringBuffer();

		reset();
		while(atEnd() == false){
			strObj = ((XI_DataObject)m_Current.data).getXM_Value(pos);
			if(strObj != null){
				workText.append(strObj);
			}
			workText.append("\u001f");
			nextLink();
		}
		strObj = ((XI_DataObject)m_Current.data).getXM_Value(pos);
		if(strObj != null){
			workText.append(strObj);
		}
		workText.append("\u001f");
		return workText.toString();
	}

	/**リンクされている全レコードオブジェクト（数はレコードオジェクトにより決定）
	 * のすべてのラベルを取り出し、区切り文字（0x1F）で連結した
	 * 文字列を返します。
	 * @return String 変換後の文字列
	 */
	public String XM_ExportLabel(){
		if(isEmpty() == true){
			return "";
		}
		StringBuffer workText = new StringBuffer();
		int nCount = 0;
		reset();
		while(atEnd() == false){
			workText.append(((XI_DataObject)m_Current.data).getXM_Label());
			workText.append("\u001f");
			nCount++;
			nextLink();
		}
		workText.append(((XI_DataObject)m_Current.data).getXM_Label());
		workText.append("\u001f");
		return workText.toString();
	}
/**リンクされている全レコードオブジェクト（数はレコードオジェクトにより決定）
	 * のすべての配列データの指定要素位置を取り出し、指定文字で連結した
	 * 文字列を返します。
	 * @param pos int 文字列化する要素位置
	 * @return String 変換後の文字列
	 */
	public String XM_ExportToText(int pos){
		if(isEmpty() == true){
			return "";
		}
		if(pos < 0){
			return "";
		}
		
		StringBuffer workText = new StringBuffer();

		reset();
		while(atEnd() == false){
			// Tabs, CRLF and LF inside each value become spaces so a value cannot break the
			// tab-separated line. Values are joined by tabs, with none after the last.
			workText.append(WedgeLibrary.replace(WedgeLibrary.replace( WedgeLibrary.replace(((XI_DataObject)m_Current.data).getXM_Value(pos),"\t"," ") ,"\r\n"," ") ,"\n"," ")); 
			workText.append("\t");
			nextLink();
		}
		workText.append(WedgeLibrary.replace(WedgeLibrary.replace( WedgeLibrary.replace(((XI_DataObject)m_Current.data).getXM_Value(pos),"\t"," ") ,"\r\n"," ") ,"\n"," ")); 
		
		return workText.toString();
	}
	/**リンクされている全レコードオブジェクト（数はレコードオジェクトにより決定）
	 * のすべての配列データの指定要素位置を取り出し、指定文字で連結した
	 * 文字列を返します。
	 * @param pos int 文字列化する要素位置
	 * @return String 変換後の文字列
	 */
	public String XM_ExportToCSVText(int pos){
		if(isEmpty() == true){
			return "";
		}
		if(pos < 0){
			return "";
		}
		
		StringBuffer workText = new StringBuffer();

		reset();
		while(atEnd() == false){
			// Commas and line breaks inside values become spaces because fields are not quoted.
			// Fields are joined by commas with no trailing comma: values "a,b" and "c" give "a
			// b,c".
			workText.append(WedgeLibrary.replace(WedgeLibrary.replace( WedgeLibrary.replace(((XI_DataObject)m_Current.data).getXM_Value(pos),","," ") ,"\r\n"," ") ,"\n"," ")); 
			workText.append(",");
			nextLink();
		}
		workText.append(WedgeLibrary.replace(WedgeLibrary.replace( WedgeLibrary.replace(((XI_DataObject)m_Current.data).getXM_Value(pos),","," ") ,"\r\n"," ") ,"\n"," ")); 
		return workText.toString();
	}
	
	/**
	 * リンクされているすべてのレコードオブジェクトのラベルと値を
	 * 「ラベル:値」の形式で改行区切りに連結した文字列を返します。
	 * 値が複数要素（0x1E区切り）の場合は要素ごとに番号を付けて出力します。
	 * 
	 * @return String 変換後の文字列
	 */
	public String XM_DumpExport() {
		if (isEmpty() == true) {
			return "";
		}
		String strObj = null;
		XI_DataObject dataObj = null;
		String[] strTokens = null;
		StringBuffer workText = new StringBuffer();

		reset();
		while (true) {
			// The atEnd check comes after appending, so the last node is handled inside this
			// while(true) loop rather than after it.
			dataObj = (XI_DataObject) m_Current.data;
			workText.append(dataObj.getXM_Label());
			workText.append(":");
			strObj = dataObj.getXM_Value();
			if (strObj != null) {
				strTokens = WedgeLibrary.strToken(strObj,"\u001e");
				if (strTokens.length != 1) {
					workText.append("\r\n");
					for (int ix = 0; ix < strTokens.length; ix++) {
						strObj = "  [" + ix + "]";
						workText.append(strObj);
						workText.append(strTokens[ix]);
					}
				} else {
					workText.append(strObj);
				}
			}

			workText.append("\r\n");
			if (atEnd() == true) {
				break;
			}
			nextLink();
		}
		return workText.toString();
	}

	// ＠補足説明
	//	連番処理されているレコードオブジェクトに連続したデータを挿入する
	//	すべてのレコードオブジェクトへ挿入するのではなく、指定したレコードオブジェクト
	//	以降へ挿入する

	/**指定リンク位置から、指定配列の値を順にレコードオブジェクトへ取り込みます。
	 * @param tokens String[]
	 * @param point int 分割文字列のオフセット
	 * @param count int 先頭から読み飛ばすリンク数
	 * @param tabcount int 取り込む最後の分割文字列の位置
	 */

	public void XM_ImportTransaction(String[] tokens,int point,int count,int tabcount){		
		if(isEmpty() == true){
			return;
		}
		// point is the index of the first token and count is the number of nodes skipped from the
		// head. Import stops after token index tabcount, at the end of the tokens, or after the
		// last node: point 1, count 2 and tabcount 3 put tokens 1 to 3 into nodes 2 to 4.
		if(point >= tokens.length){
			return;
		}
		int ix = point;

		reset();
		for(int pt=0;pt < count;pt++){
			nextLink();
			if(m_Current == null){
				return;	// 該当のリンク数がない場合
			}
		}
		while(m_Current !=null){
			((XI_DataObject)m_Current.data).XM_Import(tokens[ix]);
			ix++;
			if(ix  > tabcount ){
				break;
			}
			if(ix >= tokens.length){
				break;
			}
			if(atEnd()==true){
				break;
			}
			nextLink();
		}
	}
	
	/**指定リンク位置から、指定配列の値を順にレコードオブジェクトへDB形式で取り込みます。
	 * @param tokens String[]
	 * @param point int 分割文字列のオフセット
	 * @param count int 先頭から読み飛ばすリンク数
	 * @param tabcount int 取り込む最後の分割文字列の位置
	 */

	public void XM_ImportFromDBTransaction(String[] tokens,int point,int count,int tabcount){		
		if(isEmpty() == true){
			return;
		}
		if(point >= tokens.length){
			return;
		}
		int ix = point;

		reset();
		for(int pt=0;pt < count;pt++){
			nextLink();
			if(m_Current == null){
				return;	// 該当のリンク数がない場合
			}
		}
		while(m_Current !=null){
			((XM_Data)m_Current.data).XM_ImportFromDB(tokens[ix]);
			ix++;
			if(ix  > tabcount ){
				break;
			}
			if(ix >= tokens.length){
				break;
			}
			if(atEnd()==true){
				break;
			}
			nextLink();
		}
	}
	
	public String XM_toString(){
		return this.XM_Export();
	}
}
