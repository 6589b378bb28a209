package jp.ne.melrodex.wedge.tool.client.application.tool;

/**
 * SMCのXMLを作成する時の設定クラス。
 */
public class SMCCreater implements XmlCreaterInterface {
	
	/**
	 * コンストラクタ。
	 */
	public SMCCreater() {
	}
	
	/**
	 * クライアントWDG名を得る。
	 * @return	クライアントWDG名(s)。
	 */
	public String[] getClientWdgNames() {
		// The read, list and save groups below all use the same BAT client WDGs.
		return new String[]{
				"BAT.WDG",
				"BAT_TREE.WDG",
				"BAT_WORK.WDG"
		};
	}
	
	/**
	 * トランザクションWDG名を得る。
	 * @return	トランザクションWDG名(s)。
	 */
	public String[] getTransactionWdgNames() {
		// BAT.WDG is both a client WDG and the transaction WDG for all three groups.
		return new String[]{
				"BAT.WDG"
		};
	}
	
	/**
	 * トランザクション名を得る。
	 * @return	トランザクション名。
	 */
	public String getTransactionName() {
		// This is the read transaction. List uses START and save uses TRAN_SAVE_SUB.
		return "TRAN_SELECT_BAT";		
	}
	
	/**
	 * XML名を得る。
	 * @return	XML名。
	 */
	public String getXmlName() {
		return "BAT";
	}
		
	/**
	 * 保存対象レコード名を得る。
	 * @return	保存対象レコード名。
	 */
	public String getRecordName() {
		// The saved value is PHYSICAL_NAME of BAT_SUB in the BAT XML.
		return "BAT_SUB";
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
		// The argument field is ID of SELECT_ID in BAT_TREE.
		return "BAT_TREE";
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
				"BAT.WDG",
				"BAT_TREE.WDG",
				"BAT_WORK.WDG"
		};
	}
	
	/**
	 * リストトランザクションWDG名を得る。
	 * @return	トランザクションWDG名(s)。
	 */
	public String[] getListTransactionWdgNames() {
		return new String[]{
				"BAT.WDG"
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
		return "BAT_TREE";
	}

	/**
	 * リストレコード名を得る。
	 * @return	レコード名。
	 */
	public String getListRecordName() {
		// The list of items comes from the ID field of BAT_SUB_TREE in BAT_TREE.
		return "BAT_SUB_TREE";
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
				"BAT.WDG",
				"BAT_TREE.WDG",
				"BAT_WORK.WDG"
		};
	}
	
	/**
	 * 保存トランザクションWDG名を得る。
	 * @return	トランザクションWDG名(s)。
	 */
	public String[] getSaveTransactionWdgNames() {
		return new String[]{
				"BAT.WDG"
		};
	}
	
	/**
	 * 保存トランザクション名を得る。
	 * @return	トランザクション名。
	 */
	public String getSaveTransactionName() {
		return "TRAN_SAVE_SUB";		
	}

	/**
	 * 保存XML名を得る。
	 * @return	XML名。
	 */
	public String getSaveXmlName() {
		return "BAT";
	}
		
	/**
	 * 保存ID XML名を得る。
	 * @return	XML名。
	 */
	public String getSaveIdXmlName() {
		// The save ID goes to SELECT_ID in BAT_TREE, and is taken from BAT_SUB according to
		// getSaveIdFromRecordName.
		return "BAT_TREE";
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
		return "BAT_SUB";
	}
		
}
