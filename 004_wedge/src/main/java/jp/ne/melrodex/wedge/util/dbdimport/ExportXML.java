/*
 * Writes domains and tables to a UTF-8 file as <record> elements inside <wedge_import_data>, after
 * first giving every domain, table and domain column a numeric ID. One shared counter runs through
 * the whole export: domains first, then two IDs per table, then the domain columns, then one per
 * detail record. Code values for types, nullability and the primary-key class come from
 * DBDImport.pro. Sections are written in a fixed order, restarting the iteration of the domain and
 * table lists with first() and reading next() until it returns null.
 */
package jp.ne.melrodex.wedge.util.dbdimport;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Properties;

public class ExportXML {
	/**
	 * All output and all ID assignment happen in one call; the IDs set here stay on the passed-in
	 * objects afterwards.
	 */
	public static void execute(TableDefs tables, DomainDefs domains, File file) throws Exception {

		Properties prop = new Properties();
		// Unlike EditDialog, a missing or unreadable properties file aborts the export with an
		// exception before any file is written.
		prop.load(new FileInputStream(new File("DBDImport.pro")));

		//
		// IDを設定する
		int id = 0;
		// Example with two domains and two tables: the domains get 1 and 2, and the tables get 3
		// and 5.
		for(int i = 0; i < domains.getDomainCount(); i++) {
			DomainDef domain = domains.getDomain(i);
			domain.setId(++id);
		}
		for(int i = 0; i < tables.getTableCount(); i++) {
			TableDef table = tables.getTable(i);
			table.setId(++id);
			// The skipped ID (4 and 6 in the example) is later written as table ID + 1 for that
			// table's DAT_TABLE_KEY_H and DAT_TABLE_KEY_D records.
			id++; // 予備
		}
		for(int i = 0; i < domains.getDomainCount(); i++) {
			DomainDef domain = domains.getDomain(i);
			String old = "";
			// Within one domain, only a change of name from the previous column takes a new ID:
			// columns A, A, B after ID 6 get 7, 7 and 8.
			for(int j = 0; j < domain.getColumnCount(); j++) {
				ColumnDef column = domain.getColumn(j);
				if (!old.equals(column.getName())) {
					id++;
					old = column.getName();
				}
				column.setId(id);
			}
		}
		//
		// XMLのヘッダを出力
		PrintStream out = new PrintStream(new FileOutputStream(file), false, "UTF-8");
		out.println("<wedge_import_data>");
		out.println();

		//
		// ドメインをファイルに出力
		int line = 0;
		for(domains.first(); true; ) {
			DomainDef domain = domains.next();
			if (domain == null) break;
			out.println("<record name=\"DAT_DATA_H\" type=\"column\">");
			out.print("<field name=\"ID\" value=\""); out.print(domain.getId()); out.println("\"/>");
			out.print("<field name=\"PHYSICAL_NAME\" value=\""); out.print(domain.getName()); out.println("\"/>");
			out.print("<field name=\"LOGICAL_NAME\" value=\""); out.print(domain.getName()); out.println("\"/>");
			out.print("<field name=\"LINE\" value=\""); out.print(++line); out.println("\"/>");
			// Both here and in OMIT, a key missing from the properties file is written as -99999.
			out.print("<field name=\"TYPE\" value=\""); out.print(prop.getProperty(domain.getWedgeType(), "-99999")); out.println("\"/>");
			out.print("<field name=\"LENGTH\" value=\""); out.print(domain.getLength()); out.println("\"/>");
			out.print("<field name=\"SCALE\" value=\""); out.print(domain.getDigits()); out.println("\"/>");
			out.print("<field name=\"OMIT\" value=\""); if(domain.getNullable()) out.print(prop.getProperty("TRUE", "-99999")); else out.print(prop.getProperty("FALSE", "-99999"));out.println("\"/>");
			out.println("</record>");
			out.println();
		}

		//
		// テーブル及びレコードをファイルに出力
		line = 0;
		for(tables.first(); true; ) {
			TableDef table = tables.next();
			if (table == null) break;
			out.println("<record name=\"DAT_TABLE_H\" type=\"column\">");
			out.print("<field name=\"ID\" value=\""); out.print(table.getId()); out.println("\"/>");
			out.print("<field name=\"PHYSICAL_NAME\" value=\""); out.print(table.getName()); out.println("\"/>");
			out.print("<field name=\"LOGICAL_NAME\" value=\""); out.print(table.getName()); out.println("\"/>");
			out.print("<field name=\"RECORD_H_ID\" value=\""); out.print(table.getId()); out.println("\"/>");
			out.print("<field name=\"LINE\" value=\""); out.print(++line); out.println("\"/>");
			out.println("</record>");
			out.println();

			out.println("<record name=\"DAT_RECORD_H\" type=\"column\">");
			out.print("<field name=\"ID\" value=\""); out.print(table.getId()); out.println("\"/>");
			out.print("<field name=\"PHYSICAL_NAME\" value=\""); out.print(table.getName()); out.println("\"/>");
			out.print("<field name=\"LOGICAL_NAME\" value=\""); out.print(table.getName()); out.println("\"/>");
			out.print("<field name=\"LINE\" value=\""); out.print(++line); out.println("\"/>");
			out.println("</record>");
			out.println();
		}

		//
		// DAT_DATA_D,DAT_TABLE_D,DAT_RECORD_D をファイルに出力
		for(domains.first(); true; ) {
			DomainDef domain = domains.next();
			if (domain == null) break;
			int line1 = 0; int old = -1;
			// The break at the end of the body ends this loop after one pass over the domain's
			// columns.
			for(tables.first(); true; ) {
				for(int col = 0; col < domain.getColumnCount(); col++) {
					ColumnDef column = domain.getColumn(col);
					// Consecutive columns that share an ID produce only one DAT_DATA_D record; old
					// starts at -1 for each domain, so that domain's first column is always
					// written.
					if (old != column.getId()) {					
						old = column.getId();
						//
						// レコードに対するカラム定義
						out.println("<record name=\"DAT_DATA_D\" type=\"column\">");
						//
						// ID
						out.print("<field name=\"ID\" value=\""); out.print(column.getId()); out.println("\"/>");
						//
						// カラム定義プロパティ
						out.print("<field name=\"HID\" value=\""); out.print(domain.getId()); out.println("\"/>");
						out.print("<field name=\"PHYSICAL_NAME\" value=\""); out.print(column.getName()); out.println("\"/>");
						out.print("<field name=\"LOGICAL_NAME\" value=\""); out.print(column.getName()); out.println("\"/>");
						out.print("<field name=\"LINE\" value=\""); out.print(++line1); out.println("\"/>");
						out.println("</record>");
						out.println();
					}
				}
				break;
			}
		}
		for(tables.first(); true; ) {
			TableDef table = tables.next();
			if (table == null) break;
			int line1 = 0;
			for(int col = 0; col < table.getColumnCount(); col++) {
				ColumnDef column = table.getColumn(col);

				//
				// レコードに対するカラム定義
				out.println("<record name=\"DAT_TABLE_D\" type=\"column\">");
				//
				// ID
				out.print("<field name=\"ID\" value=\""); out.print(++id); out.println("\"/>");
				//
				// カラム定義プロパティ
				out.print("<field name=\"HID\" value=\""); out.print(table.getId()); out.println("\"/>");
				// Writes whatever ID the table's column object holds; only columns reached through
				// the domains were numbered above.
				out.print("<field name=\"DATA_D_ID\" value=\""); out.print(column.getId()); out.println("\"/>");
				out.print("<field name=\"LINE\" value=\""); out.print(++line1); out.println("\"/>");
				out.println("</record>");
				out.println();

				//
				// レコードに対するカラム定義
				out.println("<record name=\"DAT_RECORD_D\" type=\"column\">");
				//
				// ID
				out.print("<field name=\"ID\" value=\""); out.print(++id); out.println("\"/>");
				//
				// カラム定義プロパティ
				out.print("<field name=\"HID\" value=\""); out.print(table.getId()); out.println("\"/>");
				out.print("<field name=\"DATA_D_ID\" value=\""); out.print(column.getId()); out.println("\"/>");
				out.print("<field name=\"LINE\" value=\""); out.print(++line1); out.println("\"/>");
				out.println("</record>");
				out.println();
			}
		}
		line = 0;
		for(tables.first(); true; ) {
			TableDef table = tables.next();
			if (table == null) break;
			out.println("<record name=\"DAT_TABLE_KEY_H\" type=\"column\">");
			// Table ID + 1 is the ID reserved during numbering, so the key header never collides
			// with another table's ID.
			out.print("<field name=\"ID\" value=\""); out.print(table.getId() + 1); out.println("\"/>");
			out.print("<field name=\"HID\" value=\""); out.print(table.getId()); out.println("\"/>");
			out.print("<field name=\"PHYSICAL_NAME\" value=\""); out.print(table.getName()); out.print("_KEY"); out.println("\"/>");
			out.print("<field name=\"LOGICAL_NAME\" value=\""); out.print(table.getName()); out.print("_KEY"); out.println("\"/>");
			out.print("<field name=\"LINE\" value=\""); out.print(++line); out.println("\"/>");
			out.print("<field name=\"CLASS\" value=\""); out.print(prop.getProperty("PrimaryKey", "-99999")); out.println("\"/>");
			out.println("</record>");
			out.println();
		}
		// DAT_TABLE_KEY_D をファイルに出力
		for(tables.first(); true; ) {
			TableDef table = tables.next();
			if (table == null) break;
			int line1 = 0;
			// HID points at table ID + 1, which ties each key column to its table's
			// DAT_TABLE_KEY_H record.
			for(int col = 0; col < table.getPrimaryKeyCount(); col++) {
				ColumnDef column = table.getPrimaryKey(col);

				//
				// レコードに対するカラム定義
				out.println("<record name=\"DAT_TABLE_KEY_D\" type=\"column\">");
				//
				// ID
				out.print("<field name=\"ID\" value=\""); out.print(++id); out.println("\"/>");
				//
				// カラム定義プロパティ
				out.print("<field name=\"HID\" value=\""); out.print(table.getId() + 1); out.println("\"/>");
				out.print("<field name=\"DATA_D_ID\" value=\""); out.print(column.getId()); out.println("\"/>");
				out.print("<field name=\"LINE\" value=\""); out.print(++line1); out.println("\"/>");
				out.println("</record>");
				out.println();
			}
		}

		//
		// XMLのフッタを出力
		out.println("</wedge_import_data>");
		// Closing writes out the buffered output; an exception earlier in the method ends it
		// before this point.
		out.close();
	}
}
