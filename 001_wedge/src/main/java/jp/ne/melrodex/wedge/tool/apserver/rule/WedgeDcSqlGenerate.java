/*
 * Builds SQL text for each header row in dlcphWedgeRecord and writes it into the DLCP_SQL field of
 * matching csDcWedgeRecord rows. makeSqlString walks the headers, and makeSqlString_sub picks the
 * text for each one. A definition-input header becomes an INSERT, UPDATE, DELETE or SELECT
 * assembled from its column, condition and sort detail rows, with pieces produced by SqlGenerator.
 * A free-input header uses its FREE_SQL text as is. The public record fields must be filled before
 * makeSqlString is called. Every lookup shares the one-element tempField/tempValue key, and every
 * error is logged rather than thrown.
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
     * tableWedgeRecord is handed to SqlGenerator for each piece, the three dlcpd records hold
     * detail rows keyed by HID, and csDcWedgeRecord receives the results keyed by DLCP_ID.
     */
    public WedgeRecord tableWedgeRecord;
    public WedgeRecord dlcphWedgeRecord;
    public WedgeRecord dlcpdColWedgeRecord;
    public WedgeRecord dlcpdWhereWedgeRecord;
    public WedgeRecord dlcpdOrderWedgeRecord;
    public WedgeRecord csDcWedgeRecord;
    /**
     * Reused by every search: each lookup overwrites slot 0 with its field name and value before
     * calling getObject, so two searches cannot share one key.
     */
    protected String[] tempField = new String[1];
    protected String[] tempValue = new String[1];
    protected WedgeLog wedgeLog;
    /**
     * Physical name of the current definition header, kept only for error messages; free-input
     * headers do not set it, so it still names the previous definition header.
     */
    protected String dlcpName = null;

    public WedgeDcSqlGenerate(WedgeLog log) {
	this.wedgeLog = log;
    }


    /**
     * After this the key arrays are null, so a later makeSqlString fails on every row, and those
     * failures are only logged.
     */
    public void XM_Terminate() {
	this.tempField = null;
	this.tempValue = null;
	this.dlcpName = null;
    }

    protected void finalize() throws Throwable {
	try {
	    this.XM_Terminate();
	} finally {
	    super.finalize();
	}
    }

    public void makeSqlString() throws Exception, Throwable {
	WedgeDataRecord r = null;
	try {

	    // The first row comes from firstObject and the rest from nextObject until atEnd reports
	    // true; a null first row is skipped.
	    r = (WedgeDataRecord) this.dlcphWedgeRecord.firstObject();
	    if (r != null) {
		this.makeSqlString_sub((WedgeDataRecord) r);
	    }

	    while (!this.dlcphWedgeRecord.atEnd()) {
		r = this.dlcphWedgeRecord.nextObject();
		this.makeSqlString_sub(r);
	    }
	} catch (Exception e) {
	    WedgeLog.errorLog(" Sql Generate Error", e);
	} catch (Throwable t) {
	    WedgeLog.errorLog("Sql Generate Error", t);
	} finally {
	    r = null;
	}
    }

    // SQL_TYPE decides whether the SQL is built from the definition or taken as free text
    private void makeSqlString_sub(WedgeDataRecord r) {
	String id = "";
	String tableName = null;
	WedgeObjectIterator it_temp1 = null;
	WedgeObjectIterator it_temp2 = null;
	WedgeObjectIterator it_temp3 = null;
	WedgeDataRecord r_temp = null;
	WedgeDataRecord r_dlcphPk = null;

	String sqlText = "";
	String value = null;
	String dlcpId = null;
	try {
	    r_temp = r;
	    value = r_temp.getObject("SQL_TYPE").getValue();

	    if (value.equals("定義入力")) {
		tableName = r_temp.getObject("TABLE_H_PNAME").getValue();
		String type = r_temp.getObject("TYPE").getValue();
		dlcpId = r_temp.getObject("ID").getValue();
		this.dlcpName = r_temp.getObject("PHYSICAL_NAME").getValue();
		// Detail rows belong to this header when their HID equals its ID; all three searches use
		// the same key.
		this.tempField[0] = "HID";
		this.tempValue[0] = dlcpId;
		it_temp1 = this.dlcpdColWedgeRecord.getObject(this.tempField, this.tempValue );
		it_temp2 = this.dlcpdWhereWedgeRecord.getObject(this
			.tempField, this.tempValue );
		it_temp3 = this.dlcpdOrderWedgeRecord.getObject(this
			.tempField, this.tempValue );
		sqlText = "";
		// TYPE "1" to "4" select INSERT, UPDATE, DELETE and SELECT; any other TYPE, or an empty
		// table name, leaves sqlText empty.
		if (tableName == null || tableName.equals("")) {
		} else {
		    if (type.equals("1")) {
			sqlText = this.getInsertSql(it_temp1, it_temp2,
				it_temp3, tableName);
		    } else if (type.equals("2")) {
			sqlText = this.getUpdateSql(it_temp1, it_temp2,
				it_temp3, tableName);
		    } else if (type.equals("3")) {
			sqlText = this.getDeleteSql(it_temp1, it_temp2,
				it_temp3, tableName);
		    } else if (type.equals("4")) {
			sqlText = this.getSelectSql(it_temp1, it_temp2,
				it_temp3, tableName);
		    }
		}
	    } else if (value.equals("フリー入力")) {
		dlcpId = r_temp.getObject("ID").getValue();
		value = r_temp.getObject("FREE_SQL").getValue();
		// Backticks in the free SQL are turned into spaces before it is stored.
		sqlText = WedgeLibrary.replace(value, "`", " ");
	    }
	    // When the text is empty, setSqlString is skipped, so the target rows keep their earlier
	    // DLCP_SQL.
	    if (!sqlText.equals("")) {
		this.setSqlString(dlcpId, sqlText);
	    }
	} catch (Exception e) {
	    WedgeLog.errorLog(" Sql Generate Error Table = " + tableName
		    + " DLCP = " + this.dlcpName, e);
	} catch (Throwable t) {
	    WedgeLog.errorLog(" Sql Generate Error Table = " + tableName
		    + " DLCP = " + this.dlcpName, t);
	} finally {
	    it_temp1 = null;
	    it_temp2 = null;
	    it_temp3 = null;
	    r_temp = null;
	    r_dlcphPk = null;
	    value = null;
	    dlcpId = null;
	}
    }

    private void setSqlString(String id, String value) {
	WedgeObjectIterator it = null;
	try {
	    // Every csDc row with this DLCP_ID gets the same text; when none match, the loop does
	    // nothing.
	    this.tempField[0] = "DLCP_ID";
	    this.tempValue[0] = id;
	    it = this.csDcWedgeRecord.getObject(this.tempField, this.tempValue);
	    int n = it.size();
	    WedgeDataRecord r = null;

	    for (int i = 0; i < n; i++) {
		r = (WedgeDataRecord) it.getObject(i);
		r.getObject("DLCP_SQL").setValue(value);
	    }
	} catch (Exception e) {
	    WedgeLog.errorLog( "Reset Sql String Error DLCP = " + this.dlcpName	    , e);
	} catch (Throwable t) {
	    WedgeLog.errorLog( "Reset Sql String Error DLCP = " + this.dlcpName, t);
	} finally {
	    it = null;
	}

    }


    private String getSelectSql(WedgeObjectIterator itCol,
	    WedgeObjectIterator itWhere, WedgeObjectIterator itOrder,
	    String tableName) {
	StringBuffer tempStringBuffer = null;
	try {
	    tempStringBuffer = new StringBuffer();
	    WedgeDataRecord r = null;
	    String dPname = null;
	    int n = itCol.size();
	    int m = 0;
	    tempStringBuffer.append("SELECT ");
	    // Column names come from DATA_D_PNAME joined by commas; for example, rows A and B on table
	    // T give "SELECT A,B FROM  T".
	    for (int i = 0; i < n; i++) {
		if (i == 0) {
		    r = (WedgeDataRecord) itCol.firstObject();
		    dPname = r.getObject("DATA_D_PNAME").getValue();
		    tempStringBuffer.append(dPname);
		} else {
		    r = (WedgeDataRecord) itCol.getObject(i);
		    dPname = r.getObject("DATA_D_PNAME").getValue();
		    tempStringBuffer.append("," + dPname);
		}
	    }
	    tempStringBuffer.append(" FROM  " + tableName);
	    m = itWhere.size();
	    if (m > 0) {
		tempStringBuffer.append(" WHERE ");
		// Only the first condition row is passed true and the rest false; the text joining the
		// pieces comes from SqlGenerator, not from this loop.
		for (int i = 0; i < m; i++) {
		    if (i == 0) {
			r = (WedgeDataRecord) itWhere.firstObject();
			tempStringBuffer.append(SqlGenerator.getWhereString(
				r, this.tableWedgeRecord, true));
		    } else {
			r = (WedgeDataRecord) itWhere.getObject(i);
			tempStringBuffer.append(SqlGenerator.getWhereString(
				r, this.tableWedgeRecord, false));
		    }
		}
	    }
	    m = itOrder.size();
	    if (m > 0) {
		tempStringBuffer.append(" ORDER BY ");
		for (int i = 0; i < m; i++) {
		    if (i == 0) {
			r = (WedgeDataRecord) itOrder.firstObject();
			tempStringBuffer.append(SqlGenerator.getOrderByString(
				r, this.tableWedgeRecord, true));
		    } else {
			r = (WedgeDataRecord) itOrder.getObject(i);
			tempStringBuffer.append(SqlGenerator.getOrderByString(
				r, this.tableWedgeRecord, false));
		    }
		}
	    }
	} catch (Exception e) {
	    WedgeLog.errorLog("Generate Slect Sql Error DLCP = " + this.dlcpName, e);
	    return "";
	} catch (Throwable t) {
	    WedgeLog.errorLog("Generate Slect Sql Error DLCP = " + this.dlcpName, t);
	    return "";
	}
	// When a row fails, the error is logged and an empty string is returned, so nothing is
	// stored.
	return tempStringBuffer.toString();

    }

    private String getUpdateSql(WedgeObjectIterator itCol,
	    WedgeObjectIterator itWhere, WedgeObjectIterator itOrder,
	    String tableName) {
	StringBuffer tempStringBuffer = null;
	try {
	    tempStringBuffer = new StringBuffer();
	    WedgeDataRecord r = null;
	    String setString = null;
	    int n = itCol.size();
	    int m = 0;
	    // The SET pieces come wholly from getSetString, including any separators between them;
	    // sort rows are not used for UPDATE.
	    tempStringBuffer.append("UPDATE " + tableName);
	    tempStringBuffer.append(" SET ");
	    for (int i = 0; i < n; i++) {
		if (i == 0) {
		    r = (WedgeDataRecord) itCol.firstObject();
		    setString = SqlGenerator.getSetString(r,
			    this.tableWedgeRecord, true);
		    tempStringBuffer.append(setString);
		} else {
		    r = (WedgeDataRecord) itCol.getObject(i);
		    setString = SqlGenerator.getSetString(r,
			    this.tableWedgeRecord, false);
		    tempStringBuffer.append(setString);
		}
	    }
	    m = itWhere.size();
	    if (m > 0) {
		tempStringBuffer.append(" WHERE ");
		for (int i = 0; i < m; i++) {
		    if (i == 0) {
			r = (WedgeDataRecord) itWhere.firstObject();
			tempStringBuffer.append(SqlGenerator.getWhereString(
				r, this.tableWedgeRecord, true));
		    } else {
			r = (WedgeDataRecord) itWhere.getObject(i);
			tempStringBuffer.append(SqlGenerator.getWhereString(
				r, this.tableWedgeRecord, false));
		    }
		}
	    }
	} catch (Exception e) {
	    WedgeLog.errorLog("Generate Update Sql Error DLCP = " + this.dlcpName, e);
	    return "";
	} catch (Throwable t) {
	    WedgeLog.errorLog("Generate Update Sql Error DLCP = " + this.dlcpName, t);
	    return "";
	}
	return tempStringBuffer.toString();

    }

    private String getInsertSql(WedgeObjectIterator itCol,
	    WedgeObjectIterator itWhere, WedgeObjectIterator itOrder,
	    String tableName) {
	StringBuffer tempStringBuffer = null;
	try {
	    tempStringBuffer = new StringBuffer();
	    WedgeDataRecord r = null;
	    String dPname = null;
	    String value = null;
	    int n = itCol.size();
	    // Columns are walked twice in the same order, so the n-th name lines up with the n-th
	    // value; for example, rows A and B on table T give "INSERT  INTO T ( A,B) VALUES (a,b)".
	    tempStringBuffer.append("INSERT  INTO " + tableName);
	    tempStringBuffer.append( " ( ");
	    for (int i = 0; i < n; i++) {
		if (i == 0) {
		    r = (WedgeDataRecord) itCol.firstObject();
		    dPname = r.getObject("DATA_D_PNAME").getValue();
		    tempStringBuffer.append(dPname);
		} else {
		    r = (WedgeDataRecord) itCol.getObject(i);
		    dPname = r.getObject("DATA_D_PNAME").getValue();
		    tempStringBuffer.append("," + dPname);
		}
	    }
	    tempStringBuffer.append(")");

	    tempStringBuffer.append(" VALUES (");
	    for (int i = 0; i < n; i++) {
		if (i == 0) {
		    r = (WedgeDataRecord) itCol.firstObject();
		    value = r.getObject("VALUE").getValue();
		    // Each value is the row's VALUE field as rewritten by SqlGenerator.getValue against
		    // tableWedgeRecord.
		    value = SqlGenerator.getValue(r, this.tableWedgeRecord,
			    value);
		    tempStringBuffer.append(value);
		} else {
		    r = (WedgeDataRecord) itCol.getObject(i);
		    value = r.getObject("VALUE").getValue();
		    value = SqlGenerator.getValue(r, this.tableWedgeRecord,
			    value);
		    tempStringBuffer.append("," + value);
		}
	    }
	    tempStringBuffer.append(")");
	} catch (Exception e) {
	    WedgeLog.errorLog("Generate Insert Sql Error DLCP = " + this.dlcpName, e);
	    return "";
	} catch (Throwable t) {
	    WedgeLog.errorLog("Generate Insert Sql Error DLCP = " + this.dlcpName, t);
	    return "";
	}
	return tempStringBuffer.toString();

    }

    private String getDeleteSql(WedgeObjectIterator itCol,
	    WedgeObjectIterator itWhere, WedgeObjectIterator itOrder,
	    String tableName) {
	StringBuffer tempStringBuffer = null;
	try {
	    tempStringBuffer = new StringBuffer();
	    WedgeDataRecord r = null;
	    int m = 0;
	    // Without condition rows the statement has no WHERE and covers the whole table; column and
	    // sort rows are ignored here.
	    tempStringBuffer.append("DELETE  FROM " + tableName);
	    m = itWhere.size();
	    if (m > 0) {
		tempStringBuffer.append(" WHERE ");
		for (int i = 0; i < m; i++) {
		    if (i == 0) {
			r = (WedgeDataRecord) itWhere.firstObject();
			tempStringBuffer.append(SqlGenerator.getWhereString(
				r, this.tableWedgeRecord, true));
		    } else {
			r = (WedgeDataRecord) itWhere.getObject(i);
			tempStringBuffer.append(SqlGenerator.getWhereString(
				r, this.tableWedgeRecord, false));
		    }
		}
	    }
	} catch (Exception e) {
	    WedgeLog.errorLog("Generate Delete Sql Error DLCP = " + this.dlcpName, e);
	    return "";
	} catch (Throwable t) {
	    WedgeLog.errorLog("Generate Delete Sql Error DLCP = " + this.dlcpName, t);
	    return "";
	}
	return tempStringBuffer.toString();

    }
}
