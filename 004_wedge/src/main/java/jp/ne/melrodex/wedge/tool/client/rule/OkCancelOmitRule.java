/*
 * Checks the configured data records for rows whose listed fields fail Checker.omitCheck. For each
 * hit it selects that row in the configured card and asks the user whether to go on. executeBefore
 * must run first to collect the record elements. execute then calls checkOmit once per record,
 * which returns the first failing row and sets the dialog title and message. A status of 0 means
 * every prompt was answered YES or nothing failed, 1 means an exception was caught, and 2 means
 * the user declined.
 */
package jp.ne.melrodex.wedge.tool.client.rule;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeData;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.common.library.Checker;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.tool.client.ProgramManager;
import jp.ne.melrodex.wedge.tool.client.base.BaseCard;

/**
 * <b>OkCancelOmitRule</b>
 * <br>
 *
 * <br><b>xml定義</b>
 * <pre>
 * &lt;action name="*" rule="OkCancelOmitRule" &gt;<br>
 * 	&lt;record xml="替地チェック" name="替地チェック" err="SPJ0113"&gt;<br>
 * 		&lt;field name="開始年月日" err="SPJ0110" /&gt;<br>
 * 		&lt;field name="終了年月日" err="SPJ0111" /&gt;<br>
 * 		&lt;field name="給与振込先" err="SPJ0112" /&gt;<br>
 *	&lt;/record&gt;<br>
 * &lt;/action&gt;<br>
 * <br>
 * <ul>
 * <li><b>action/rule</b> には <code>OkCancelOmitRule</code> を指定する。
 * <li><b>action/record</b>は以下の属性情報を持つ。
 * <table>
 * <caption>属性情報</caption>
 * <tr><th>xml</th><td>WEDGE_ID</td></tr>
 * <tr><th>name</th><td>レコード名</td></tr>
 * <tr><th>err</th><td>エラーメッセージ 規定義</td></tr>
 * </table>
 * <li><b>action/record/field</b>は以下の属性情報を持つ。
 * <table>
 * <caption>属性情報</caption>
 * <tr><th>name</th><td>項目名</td></tr>
 * <tr><th>err</th><td>エラーメッセージ 規定義</td></tr>
 * </table>
 * </ul>
 * </pre>
 *
 */
public class OkCancelOmitRule extends AbstractClientRule {

	/**
	 * Holds the record child elements of the definition, filled by executeBefore; when it is null
	 * or empty, execute returns with status 0.
	 */
	private Element[] records = null;
	/**
	 * Written by checkOmit from the record's err code and read by execute for the dialog, so the
	 * two are set together for each failing row.
	 */
	private String errorTitle= null;
	private String errorMessage = null;

	public void terminate() {
		if (this.records != null && this.records.length != 0) {
			for (int i=0; i<this.records.length; i++) {
				this.records[i] = null;
			}
			this.records = null;
		}
		this.errorMessage = null;
		super.terminate();
	}

	public void finalize() throws Throwable {
		try {
			this.terminate();
		} finally {
			super.finalize();
		}
	}

	/**
	 * If getChilds throws, the exception is printed and records stays null, so a later execute
	 * does nothing and reports success.
	 */
	public void executeBefore() {
		try {
			this.records = this.definition.getChilds("record");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void execute() throws Exception {
		this.action.setStatus(0);
		if (this.records == null || this.records.length < 1) return;
		// record 要素数分繰り返し。
		// 
		// 以下、ループ中の処理定義
		try {
			int rc = this.records.length;
			for (int i=0; i<rc; i++) {
				// xml, name, err の取得
				String xml = this.records[i].getProperty("xml");
				String name = this.records[i].getProperty("name");
				String err = this.records[i].getProperty("err");
				String card = this.records[i].getProperty("card");
				String tableIndex = this.records[i].getProperty("table-index");
				// An empty table-index selects table 0; otherwise it is parsed, e.g. "2" gives 2,
				// and non-numeric text throws NumberFormatException, which the outer catch turns
				// into status 1.
				int idx = tableIndex.equals("") ? 0 : Integer.parseInt(tableIndex);
				// xml data として定義されている action 対象の WedgeRecord
				WedgeRecord record = this.pm.data.getObject(xml, name);
				
				// field xml定義要素の取得
				Element[] fields = this.records[i].getChilds("field");
				// A record with no field children is skipped entirely, so no check and no dialog
				// happen for it.
				if (fields != null && fields.length > 0) {
					int fc = fields.length;
					String[] names = new String[fc];
					String[] errs = new String[fc];
					for (int j=0; j<fc; j++) {
						names[j] = fields[j].getProperty("name");
						errs[j] = fields[j].getProperty("err");
					}
					
					WedgeDataRecord o = this.checkOmit(record, err, names, errs);
					if (o != null) {
						// card が指し示すカードコンポーネントの取得
						if (card != null && !card.equals("")) {
							BaseCard c = (BaseCard)this.pm.component.get("card_" +card);
							if (c != null) {
								c.activate();
								// Index 0 uses getFirstTable; any other index is used only when
								// tables has more than idx entries, e.g. idx 2 needs at least 3
								// tables, otherwise no row is selected but the dialog still
								// appears.
								if (idx == 0) {
									c.getFirstTable().setSelectedRow(o);
									c.getFirstTable().setAutoScroll();
								} else {
									if (c.tables != null && c.tables.length > idx) {
										c.getTable(idx).setSelectedRow(o);
										c.getTable(idx).setAutoScroll();
									}
								}
							} else
								System.out.println(WedgeMessage.getToolClientMessage("TCD0004") +card);
						} else
							System.out.println("カードが指定されていません。");
						ProgramManager.dialog.setMessageType(2);
						ProgramManager.dialog.setOptionType(2);
						ProgramManager.dialog.setTitle(this.errorTitle);
						ProgramManager.dialog.setMessage(this.errorMessage);
						// Any answer other than YES sets status 2 and stops checking the remaining
						// records; YES moves on, so later records can raise more dialogs.
						if (!ProgramManager.dialog.show("JOptionPane").equals("YES")) {
							this.action.setStatus(2);
							break;
						}
					}
				}
				
			}
		} catch (Exception e) {
			// Any exception, including a missing field thrown by checkOmit, leaves status 1 and
			// ends the loop, so getObject returns FALSE.
			e.printStackTrace();
			this.action.setStatus(1);
		}
	}

	/**
	 * 指定項目のチェックに該当した最初のレコードを返し、
	 * エラー表題とメッセージを設定する。
	 */
	private WedgeDataRecord checkOmit(WedgeRecord d, String err, String[] names, String[] errs) throws Exception {
		if (d == null)
			new Exception("WedgeRecord を取得できません。");
		if (names == null || names.length < 1)
			new Exception("チェック項目が指定されていません。");
		if (errs == null || errs.length < 1)
			new Exception("エラーメッセージが指定されていません。");

		WedgeDataRecord row = null;
		WedgeData col = null;
		int nemC = names.length;
		boolean omited = true;
		WedgeDataRecord ret = null;
		// With zero rows the loop does not run and null is returned, so no card is touched and no
		// dialog is shown.
		int	rc = d.getSize();
		// The loop continues while omited is true, so it stops at the first row with a failing
		// field; row 0 comes from firstObject and later rows from nextObject.
		for (int rn=0; rn<rc && omited; rn++) {
			if (rn == 0)
				row = d.firstObject();
			else
				row = d.nextObject();
			// Fields are checked in definition order, and the first one rejected sets the message,
			// e.g. with names {A,B} both failing in row 0, errs[0] is used.
			for (int i=0; i<nemC; i++) {
				col =row.getObject(names[i]);
				// A field name absent from the row throws, so a typo in the definition ends the
				// whole check with status 1.
				if (col != null) {
					if (!Checker.omitCheck(col.getValue())) {
						omited = false;
						ret = row;
						this.errorTitle = WedgeMessage.getToolClientMessage(err);
						this.errorMessage = WedgeMessage.getToolClientMessage(errs[i]);
						break;
					}
				} else
					throw new Exception("項目 " +names[i] +"が存在しません。");
			}
		}
		row = null;
		col = null;
		return ret;
	}

	/**
	 * data 設定メソッド。このクラスでは対応しない
	 * @param data
	 */
	public void setObject(Object[] data) {}

	/**
	 * 処理結果を返す
	 * @return
	 */
	public Object[] getObject() {
		Object[] ret = new Object[1];
		if (this.action.getStatus() == 0)
			ret[0] = Boolean.TRUE;
		else
			ret[0] = Boolean.FALSE;
		return ret;
	}
}
