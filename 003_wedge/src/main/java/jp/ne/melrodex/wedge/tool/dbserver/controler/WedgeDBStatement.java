/*
 * Declares what a statement object bound to a WedgeDBConnection offers. It runs queries keyed by a
 * string with a key record and a column record, and optionally a conversion record. It also runs
 * updates and delete-for-update, builds a data record, and exposes its connection. The query and
 * update calls return their result as a String.
 */
package jp.ne.melrodex.wedge.tool.dbserver.controler;

import java.sql.SQLException;

import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeServerDataRecord;
import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeServerRecord;

/**
 * Statementを格納するクラスのインターフェス
 *
 */
public interface WedgeDBStatement
{

	public String executeQuery(
							String key
							, WedgeServerDataRecord keyRec
							, WedgeServerRecord columnRec)
							throws SQLException;
	
	/**
	 * Same as the three-argument form, plus a conversion record.
	 */
	public String executeQuery(String key
							, WedgeServerDataRecord keyRec
							, WedgeServerRecord columnRec
							, WedgeServerRecord convRec)
							throws SQLException;
	
	/**
	 * Unlike the queries, updates may throw any Exception, not only SQLException.
	 */
	public String executeUpdate(
							String key
							, WedgeServerDataRecord rec
							, WedgeServerRecord keyRec
							, int updateType)
							throws Exception;
	
	public String executeDeleteForUpdate(
							String key
							, WedgeServerDataRecord deletekeyRec)
							throws Exception;

	public WedgeServerDataRecord newDataRecord(WedgeServerDataRecord rec);
	
	public WedgeDBConnection getDBConnection();
}
