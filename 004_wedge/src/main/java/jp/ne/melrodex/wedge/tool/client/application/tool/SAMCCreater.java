package jp.ne.melrodex.wedge.tool.client.application.tool;

/**
 * SAMCのXMLを作成する時の設定クラス。
 */
public class SAMCCreater implements XmlCreaterInterface {
	
	/**
	 * コンストラクタ。
	 */
	public SAMCCreater() {
	}
	
	/**
	 * クライアントWDG名を得る。
	 * @return	クライアントWDG名(s)。
	 */
	public String[] getClientWdgNames() {
		// The read, list and save groups below all use the same three client WDGs; keep them
		// consistent if one changes.
		return new String[]{
				"CS.WDG",
				"CS_TREE.WDG",
				"CS_WORK.WDG"
		};
	}
	
	/**
	 * トランザクションWDG名を得る。
	 * @return	トランザクションWDG名(s)。
	 */
	public String[] getTransactionWdgNames() {
		return new String[]{
				"AMC_SERVER_TRAN.WDG"
		};
	}
	
	/**
	 * トランザクション名を得る。
	 * @return	トランザクション名。
	 */
	public String getTransactionName() {
		// This is the read transaction. List uses START and save uses TRAN_SAVE_PROGRAM, all in
		// AMC_SERVER_TRAN.WDG.
		return "TRAN_SELECT_PROGRAM";		
	}
	
	/**
	 * XML名を得る。
	 * @return	XML名。
	 */
	public String getXmlName() {
		return "CS";
	}
		
	/**
	 * 保存対象レコード名を得る。
	 * @return	保存対象レコード名。
	 */
	public String getRecordName() {
		// The saved value is PHYSICAL_NAME of CS_SERVERSUB in the CS XML.
		return "CS_SERVERSUB";
	}
	
	/**
	 * 保存対象フィールド名を得る。
	 * @return	保存対象フィールド名。
	 */
	public String getFieldName() {
		return "PHYSICAL_NAME";
	}

	/**
	 * 保存対象フィールドが格納されているXML名を得る。
	 * @return	保存対象フィールドが格納されているXML名。
	 */
	public String getArgXmlName() {
		// These three names locate the argument field, ID of SELECT_ID in CS_TREE, which the read
		// transaction is given.
		return "CS_TREE";
	}
		
	/**
	 * 保存対象フィールドが格納されているレコード名を得る。
	 * @return	保存対象フィールドが格納されているレコード名。
	 */
	public String getArgRecordName() {
		return "SELECT_ID";
	}
		
	/**
	 * 保存対象フィールドが格納されているフィールド名を得る。
	 * @return	保存対象フィールドが格納されているフィールド名。
	 */
	public String getArgFieldName() {
		return "ID";
	}

	
	/**
	 * リストクライアントWDG名を得る。
	 * @return	クライアントWDG名(s)。
	 */
	public String[] getListClientWdgNames() {
		return new String[]{
				"CS.WDG",
				"CS_TREE.WDG",
				"CS_WORK.WDG"
		};
	}
	
	/**
	 * リストトランザクションWDG名を得る。
	 * @return	トランザクションWDG名(s)。
	 */
	public String[] getListTransactionWdgNames() {
		return new String[]{
				"AMC_SERVER_TRAN.WDG"
		};
	}
	
	/**
	 * リストトランザクション名を得る。
	 * @return	トランザクション名。
	 */
	public String getListTransactionName() {
		return "START";		
	}

	/**
	 * リストXML名を得る。
	 * @return	XML名。
	 */
	public String getListXmlName() {
		return "CS_TREE";
	}

	/**
	 * リストレコード名を得る。
	 * @return	レコード名。
	 */
	public String getListRecordName() {
		// The list of items is taken from the ID field of CS_SERVERSUB_TREE in CS_TREE.
		return "CS_SERVERSUB_TREE";
	}

	/**
	 * リストフィールド名を得る。
	 * @return	フィールド名。
	 */
	public String getListFieldName() {
		return "ID";
	}

	
	/**
	 * 保存クライアントWDG名を得る。
	 * @return	クライアントWDG名(s)。
	 */
	public String[] getSaveClientWdgNames() {
		return new String[]{
				"CS.WDG",
				"CS_TREE.WDG",
				"CS_WORK.WDG"
		};
	}
	
	/**
	 * 保存トランザクションWDG名を得る。
	 * @return	トランザクションWDG名(s)。
	 */
	public String[] getSaveTransactionWdgNames() {
		return new String[]{
				"AMC_SERVER_TRAN.WDG"
		};
	}
	
	/**
	 * 保存トランザクション名を得る。
	 * @return	トランザクション名。
	 */
	public String getSaveTransactionName() {
		return "TRAN_SAVE_PROGRAM";		
	}

	/**
	 * 保存XML名を得る。
	 * @return	XML名。
	 */
	public String getSaveXmlName() {
		return "CS";
	}
		
	/**
	 * 保存ID XML名を得る。
	 * @return	XML名。
	 */
	public String getSaveIdXmlName() {
		// The save ID goes to SELECT_ID in CS_TREE, and is taken from CS_SERVERSUB according to
		// getSaveIdFromRecordName.
		return "CS_TREE";
	}

	/**
	 * 保存IDレコード名を得る。
	 * @return	レコード名。
	 */
	public String getSaveIdRecordName() {
		return "SELECT_ID";
	}
		
	/**
	 * 保存ID元のレコード名を得る。
	 * @return	レコード名。
	 */
	public String getSaveIdFromRecordName() {
		return "CS_SERVERSUB";
	}
		
}
