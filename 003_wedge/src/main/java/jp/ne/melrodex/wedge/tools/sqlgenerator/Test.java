/*
 * Batch driver that reads definition file names from defs.list, one per line, runs a SqlGenerator
 * on each under DEF_DIR, and writes the Oracle and PostgreSQL statements to two directories as the
 * upper-cased data name plus .SQL. main only creates an instance; all work happens in the
 * constructor, and any exception stops the batch and is printed.
 */
package jp.ne.melrodex.wedge.tools.sqlgenerator;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ListIterator;
import java.util.Vector;

public class Test {
	
	//output directories; SQL_PGS_DIR holds the Oracle output, SQL_ORA_DIR the PostgreSQL output
	private final static String SQL_PGS_DIR = "Sql.ora";
	private final static String SQL_ORA_DIR = "Sql.pgs";

	private final static String DEF_LIST = "defs.list";
	private final static String DEF_DIR = "d:/user.home/wedge/construction/projects/html/conf/xml/data/";

	public Test() throws IOException, FileNotFoundException, Exception {
		SqlGenerator p = null;
		BufferedWriter sql = null;
		try {
			File sqlDirOra = new File( SQL_PGS_DIR );
			// mkdir creates a single directory level, relative to the working directory.
			if( !sqlDirOra.exists() ) sqlDirOra.mkdir();

			File sqlDirPgs = new File( SQL_ORA_DIR );
			if( !sqlDirPgs.exists() ) sqlDirPgs.mkdir();

			ListIterator i = getDataDefs().listIterator();
			while( i.hasNext() ) {
				p = new SqlGenerator();
				// Each file gets a new SqlGenerator; an exception from Parse ends the whole loop
				// and skips the remaining files.
				p.Parse( DEF_DIR + (String) i.next() );
				if( !p.isError() ) {

					// Example: data name item is written as ITEM.SQL inside the directory held by
					// sqlDirOra.
					sql = new BufferedWriter( new FileWriter( sqlDirOra.getAbsolutePath() + "\\" + p.getDataName().toUpperCase() + ".SQL" ) );
					sql.write( p.getOraSql() );
					sql.flush();
					sql.close();
					sql = null;

					sql = new BufferedWriter( new FileWriter( sqlDirPgs.getAbsolutePath() + "\\" + p.getDataName().toUpperCase() + ".SQL" ) );
					sql.write( p.getPgSql() );
					sql.flush();
					sql.close();
					sql = null;

				}
				p = null;
			}
		} finally {
			p = null;
			sql = null;
		}
	}

	private Vector getDataDefs() throws IOException, FileNotFoundException {
		BufferedReader in = null;
		Vector defs = new Vector();
		try {
			in = new BufferedReader( new FileReader( DEF_LIST ) );
			String line = null;

			// Every line, blank ones included, becomes an entry that is later appended to DEF_DIR.
			while( ( line = in.readLine() ) != null ) {
				defs.addElement( line );
			}

			in.close();
			in = null;
		} finally {
			in = null;
		}
		return defs;
	}
	
	public static void main(String[] args) {
		try {
			new Test();
		} catch( Throwable e ) {
			e.printStackTrace();
		}
		
	}

}
