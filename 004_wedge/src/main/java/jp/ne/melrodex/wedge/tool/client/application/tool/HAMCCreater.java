/*
 * Supplies fixed WDG, transaction, XML, record and field names that an XmlCreaterInterface caller
 * uses to select, list and save one master. The same three client WDGs and one transaction WDG are
 * returned for each of the three uses. Only the transaction name and the XML, record and field
 * names differ between them. Every array getter builds a new array on each call, so a caller may
 * change a returned array without affecting later calls.
 */
package jp.ne.melrodex.wedge.tool.client.application.tool;

public class HAMCCreater implements XmlCreaterInterface {

	/**
	 * @see jp.ne.melrodex.wedge.tool.client.application.tool.XmlCreaterInterface#getClientWdgNames()
	 */
	public String[] getClientWdgNames() {
		return new String[]{"HTMLAMC.WDG", "HTMLAMC_TREE.WDG", "HTMLAMC_WORK.WDG"};
	}

	/**
	 * @see jp.ne.melrodex.wedge.tool.client.application.tool.XmlCreaterInterface#getTransactionWdgNames()
	 */
	public String[] getTransactionWdgNames() {
		return new String[]{"HTMLAMC_TRAN.WDG"};
	}

	/**
	 * @see jp.ne.melrodex.wedge.tool.client.application.tool.XmlCreaterInterface#getTransactionName()
	 */
	public String getTransactionName() {
		// Selection pairs this transaction with XML HTMLAMC, record CS_FRAME and field
		// PHYSICAL_NAME, while the Arg getters name HTMLAMC_TREE, SELECT_ID and ID.
		return "TRAN_SELECT_PROGRAM";
	}

	/**
	 * @see jp.ne.melrodex.wedge.tool.client.application.tool.XmlCreaterInterface#getXmlName()
	 */
	public String getXmlName() {
		return "HTMLAMC";
	}

	/**
	 * @see jp.ne.melrodex.wedge.tool.client.application.tool.XmlCreaterInterface#getRecordName()
	 */
	public String getRecordName() {
		return "CS_FRAME";
	}

	/**
	 * @see jp.ne.melrodex.wedge.tool.client.application.tool.XmlCreaterInterface#getFieldName()
	 */
	public String getFieldName() {
		return "PHYSICAL_NAME";
	}

	/**
	 * @see jp.ne.melrodex.wedge.tool.client.application.tool.XmlCreaterInterface#getArgXmlName()
	 */
	public String getArgXmlName() {
		return "HTMLAMC_TREE";
	}

	/**
	 * @see jp.ne.melrodex.wedge.tool.client.application.tool.XmlCreaterInterface#getArgRecordName()
	 */
	public String getArgRecordName() {
		return "SELECT_ID";
	}

	/**
	 * @see jp.ne.melrodex.wedge.tool.client.application.tool.XmlCreaterInterface#getArgFieldName()
	 */
	public String getArgFieldName() {
		return "ID";
	}


	/**
	 * 紐付マスタ用一覧取得クライアントWDG名取得
	 *
	 * @return コールするクライアントWDG名
	 */
	public String[] getListClientWdgNames(){
		return new String[]{"HTMLAMC.WDG", "HTMLAMC_TREE.WDG", "HTMLAMC_WORK.WDG"};
	}

	/**
	 * 紐付マスタ用一覧取得トランザクションWDG名取得
	 *
	 * @return コールするトランザクションWDG名
	 */
	public String[] getListTransactionWdgNames(){
		return new String[]{"HTMLAMC_TRAN.WDG"};
	}

	/**
	 * 紐付マスタ用一覧取得トランザクション名取得
	 *
	 * @return コールするトランザクション名
	 */
	public String getListTransactionName(){
		// Listing uses the START transaction and reads field ID of record CS_FRAME_TREE in
		// HTMLAMC_TREE, the same XML that the select and save getters name for their argument and
		// ID.
		return "START";
	}

	/**
	 * 紐付マスタ用一覧取得XML名取得
	 *
	 * @return 取得するXML名
	 */
	public String getListXmlName(){
		return "HTMLAMC_TREE";
	}

	/**
	 * 紐付マスタ用一覧取得レコード名取得
	 *
	 * @return 取得するレコード名
	 */
	public String getListRecordName(){
		return "CS_FRAME_TREE";
	}

	/**
	 * 紐付マスタ用一覧取得フィールド名取得
	 * 
	 * @return 取得するフィールド名
	 */
	public String getListFieldName(){
		return "ID";
	}

	/**
	 * 個別保存クライアントWDG名取得
	 *
	 * @return コールするクライアントWDG名
	 */
	public String[] getSaveClientWdgNames() {
		return new String[]{"HTMLAMC.WDG", "HTMLAMC_TREE.WDG", "HTMLAMC_WORK.WDG"};
	}

	/**
	 * 個別保存トランザクションWDG名取得
	 *
	 * @return コールするトランザクションWDG名
	 */
	public String[] getSaveTransactionWdgNames() {
		return new String[]{"HTMLAMC_TRAN.WDG"};
	}

	/**
	 * 個別保存トランザクション名取得
	 *
	 * @return コールするトランザクション名
	 */
	public String getSaveTransactionName() {
		// Saving pairs this transaction with XML HTMLAMC, the ID location HTMLAMC_TREE and
		// SELECT_ID, and CS_FRAME as returned by getSaveIdFromRecordName.
		return "TRAN_SAVE_PROGRAM";
	}

	/**
	 * 個別保存XML名取得
	 *
	 * @return XML名
	 */
	public String getSaveXmlName() {
		return "HTMLAMC";
	}

	/**
	 * 個別保存用ID XML名取得
	 *
	 * @return ID XML名
	 */
	public String getSaveIdXmlName() {
		return "HTMLAMC_TREE";
	}

	/**
	 * 個別保存用ID レコード名取得
	 *
	 * @return ID レコード名
	 */
	public String getSaveIdRecordName() {
		return "SELECT_ID";
	}
	
	/**
	 * 個別保存ID元レコード名取得
	 *
	 * @return ID元レコード名
	 */
	public String getSaveIdFromRecordName() {
		return "CS_FRAME";
	}

}
