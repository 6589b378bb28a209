/*
 * Reads a data definition document of field elements and builds the same SELECT statement in two
 * forms: a PostgreSQL form with Left Outer Join and an Oracle form with (+) join conditions in a
 * Where clause. Parse parses the file, and check walks its /data/field elements, passing each to
 * DataInfo.setField. That creates a FieldInfo which validates its attributes and registers itself
 * back into the DataInfo: a pkey sets the base table, an fkey gets the next HREFn alias, and any
 * field with a sort attribute joins the order list. Validation problems throw RuntimeException
 * from the FieldInfo constructor and end the parse. getPgSql and getOraSql read the DataInfo built
 * by check, so they need a prior Parse.
 */
package jp.ne.melrodex.wedge.tools.sqlgenerator;

import java.util.Hashtable;
import java.util.ListIterator;
import java.util.Vector;

import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.common.dom.ElementList;
import jp.ne.melrodex.wedge.common.dom.Parser;

/**
 * Generates select statements for PostgreSQL and Oracle from a data definition file.
 */
public class SqlGenerator {

	private DataInfo data = null;

	/**
	 * Taken from the root element's name attribute; Test uses it, upper-cased, as the output file
	 * name.
	 */
	private String dataName = null;

	public String getDataName() { return this.dataName; }

	private boolean isError = false;

	/**
	 * Parses a data definition file.
	 * @param fileName path of the data definition file
	 * @throws Exception when the file cannot be parsed or a field definition is invalid
	 */
	public void Parse( String fileName ) throws Exception {
		Parser parser = null;
		try {
			parser = new Parser();

			System.out.println( fileName );

			// parseFromFile returns the root element, which check reads both relatively (./@name)
			// and by absolute path (/data/field).
			check( parser.parseFromFile( fileName ) );

		} catch( Throwable t ) {
			throw t;
		}
	}

	public void check( Element element ) {
		ElementList fields = null;
		ListIterator i = null;

		try{
			// dataName is set before any field is read, so it keeps this value even when a later
			// field throws.
			dataName = element.match( "./@name" ).first().getText();

			fields = element.match( "/data/field" );
			i = fields.listIterator();

			// A fresh DataInfo per check, so parsing another file replaces the previous definition
			// rather than adding to it.
			data = new DataInfo();

			// Document order fixes the column order of the SELECT list and the HREF numbering of
			// fkey fields.
			while( i.hasNext() ) {
				data.setField( (Element) i.next() );
				if( data.isError ) isError = true;
			}

		} catch( Throwable t ) {
			fields.clear(); 
			fields = null;
			i = null;
			throw t;
		}
		fields.clear(); 
		fields = null;
	}

	public String getPgSql() {
		return data.getPgSql();
	}

	public String getOraSql() {
		return data.getOraSql();
	}

	public boolean isError() {
		return isError;
	}

	/**
	 * Information of a data definition
	 */
	private class DataInfo {
		/**
		 * Base table, taken from the tablename of the pkey field; a later pkey field overwrites
		 * it.
		 */
		String table = null;
		/**
		 * FieldInfo objects in document order.
		 */
		Vector fields = new Vector();
		/**
		 * Maps an fkey field's name to its join alias, HREF1, HREF2 and so on.
		 */
		Hashtable aliases = new Hashtable();
		/**
		 * Fields carrying a sort attribute, in document order, which becomes the Order By
		 * sequence.
		 */
		Vector sort = new Vector();

		boolean isError = false;

		public DataInfo() { 
			super();
		}

		/**
		 * Adds a field.
		 * @param element field element
		 */
		public void setField( Element element ) { 
			FieldInfo info = new FieldInfo( element, this );
			fields.addElement( info );
			if( info.isError ) isError = true;
		}

		/**
		 * Registers the table alias HREF1, HREF2, ... for a foreign key field.
		 * @param name name of the foreign key field
		 */
		public void addAlias( String name ) {
			// The number comes from the current map size: the first fkey gets HREF1, the second
			// HREF2; a repeated name gets HREF(size+1) without growing the map, so the next new
			// name receives that same alias.
			aliases.put( name, "HREF" + (aliases.size() + 1) );
		}

		/**
		 * Adds a field to the sort order.
		 * @param info
		 */
		public void addSort( FieldInfo info ) {
			sort.addElement( info );
		}

		/**
		 * Builds the statement for PostgreSQL, e.g.:
		 *
		 *	Select
		 *		Z.CODE
		 *		,HREF1.NAME as CODE_NAME
		 *	From
		 *		TABLE_NAME as Z
		 *		Left Outer Join REF_TABLE as HREF1 on (Z.CODE = HREF1.CODE)
		 *	Order By
		 *		Z.CODE
		 * @return
		 */
		public String getPgSql() {
			ListIterator i;
			FieldInfo f;

			StringBuffer selectBuff;
			StringBuffer fromBuff;
			StringBuffer sortBuff;

			selectBuff = new StringBuffer();
			fromBuff = new StringBuffer();

			selectBuff.append( "Select" );

			fromBuff.append( "\nFrom\n\t" ).append( table ).append( " as Z" );

			i = fields.listIterator();
			// now is true until the first non-href column is written, which alone gets no leading
			// comma; href columns always carry a leading comma and leave now unchanged.
			boolean now = true;
			while( i.hasNext() ) {
				f = (FieldInfo) i.next();

				//Select
				if( f.type.equals( "href" ) ) {
					// Example: fkey CODE has alias HREF1, and href CODE_NAME with columnname NAME
					// and fkey CODE writes ",HREF1.NAME as CODE_NAME", renaming the column to the
					// href field's own name.
					selectBuff.append( "\n\t," ).append( aliases.get( f.fkey ) ).append( "." ).append( f.columnName ).append( " as " ).append( f.name );
				} else {
					if( now ) {
						selectBuff.append( "\n\tZ." ).append( f.name );
						now = false;
					} else {
						selectBuff.append( "\n\t,Z." ).append( f.name );
					}
				}

				//From
				if( f.type.equals( "fkey" ) ) {
					// Example: fkey CODE with tablename REF_TABLE, columnname CODE and alias HREF1
					// writes "Left Outer Join REF_TABLE as HREF1 on (Z.CODE = HREF1.CODE".
					fromBuff.append( "\n\tLeft Outer Join " ).append( f.tableName ).append( " as " ).append( aliases.get( f.name ) ).append( " on (Z." ).append( f.name ).append( " = " ).append( aliases.get( f.name ) ).append( "." ).append( f.columnName );
					// searchStr already carries single quotes from fkeyProc; a value without % is
					// compared with =, one with % uses Like, e.g. searchstr ab% adds " and
					// HREF1.SEARCH_STRING Like 'ab%'".
					if( f.searchStr != null ) {
						if( f.searchStr.indexOf( "%" ) < 0 )
							fromBuff.append( " and " ).append( aliases.get( f.name ) ).append( ".SEARCH_STRING" ).append( " = " ).append( f.searchStr );
						else
							fromBuff.append( " and " ).append( aliases.get( f.name ) ).append( ".SEARCH_STRING" ).append( " Like " ).append( f.searchStr );
					}
					// Closes the parenthesis opened at "on (" after any search condition.
					fromBuff.append( ")" );
				}

			}

			sortBuff = new StringBuffer();

			//Order By
			boolean now_s = true;
			ListIterator s = sort.listIterator();
			// The Order By keyword appears only when some field has a sort attribute, which is
			// also what makes sortBuff non-empty for the final branch.
			if( sort.size() > 0 ) sortBuff.append( "\nOrder By" );
			while( s.hasNext() ) {
				f = (FieldInfo) s.next();
				if( now_s ) {
					sortBuff.append( "\n\t" );
					now_s = false;
				} else {
					sortBuff.append( "\n\t," );
				}
				// href fields sort by the joined column and all others by their Z column, matching
				// what the SELECT list shows.
				if( f.type.equals( "href" ) ) {
					sortBuff.append( aliases.get( f.fkey ) ).append( "." ).append( f.columnName );
				} else {
					sortBuff.append( "Z." ).append( f.name );
				}
			}

			if( sortBuff.length() > 0 ) {
				return selectBuff.append( fromBuff.toString() ).append( sortBuff.toString() ).toString();
			} else {
				return selectBuff.append( fromBuff.toString() ).toString();
			}

		}

		/**
		 * Builds the statement for Oracle, e.g.:
		 *
		 *	Select
		 *		Z.CODE
		 *		,HREF1.NAME
		 *	From
		 *		TABLE_NAME Z
		 *		,REF_TABLE HREF1
		 *	Where
		 *		 (Z.CODE = HREF1.CODE (+))
		 *	Order By
		 *		Z.CODE
		 *
		 */
		public String getOraSql() {
			ListIterator i;
			FieldInfo f;

			StringBuffer selectBuff;
			StringBuffer fromBuff;
			StringBuffer whereBuff;
			StringBuffer sortBuff;

			selectBuff = new StringBuffer();
			fromBuff = new StringBuffer();
			whereBuff = new StringBuffer();

			selectBuff.append( "Select" );

			// Oracle table aliases are written without "as", so the base table reads "TABLE_NAME
			// Z".
			fromBuff.append( "\nFrom\n\t" ).append( table ).append( " Z" );

			i = fields.listIterator();
			boolean now = true;
			boolean now_w = true;
			while( i.hasNext() ) {
				f = (FieldInfo) i.next();

				//Select
				if( f.type.equals( "href" ) ) {
					// Unlike the PostgreSQL form, the href column gets no "as" rename, so the
					// result column keeps the referenced column's name.
					selectBuff.append( "\n\t," ).append( aliases.get( f.fkey ) ).append( "." ).append( f.columnName );
				} else {
					if( now ) {
						selectBuff.append( "\n\tZ." ).append( f.name );
						now = false;
					} else {
						selectBuff.append( "\n\t,Z." ).append( f.name );
					}
				}

				//From and Where
				if( f.type.equals( "fkey" ) ) {
					// Each fkey adds its referenced table to the comma-separated From list, while
					// its join condition goes to the Where clause.
					fromBuff.append( "\n\t," );
					fromBuff.append( f.tableName ).append( " " ).append( aliases.get( f.name ) );
					if( now_w ) {
						now_w = false;
						// The Where keyword is written with the first fkey condition only.
						whereBuff.append( "\nWhere \n\t " );
					} else {
						whereBuff.append( "\n\tAnd " );
					}
					// (+) on the referenced side marks an Oracle outer join, so base rows with no
					// match are kept, as with Left Outer Join in getPgSql.
					whereBuff.append( "(Z." ).append( f.name ).append( " = " ).append( aliases.get( f.name ) ).append( "." ).append( f.columnName ).append( " (+)" );
					if( f.searchStr != null ) {
						if( f.searchStr.indexOf( "%" ) < 0 ) {
							// For an exact search string the quoted literal comes first, e.g.
							// searchstr ab gives " and 'ab' = HREF1.SEARCH_STRING (+)".
							whereBuff.append( " and " ).append( f.searchStr ).append( " = " ).append( aliases.get( f.name ) ).append( ".SEARCH_STRING (+)" );
						} else {
							// The Like form also carries (+), so for pattern search strings unmatched
							// rows are kept as in an outer join.
							whereBuff.append( " and " ).append( aliases.get( f.name ) ).append( ".SEARCH_STRING (+)" ).append( " Like " ).append( f.searchStr );
						}
					}
					whereBuff.append( ")" );
				}

			}

			sortBuff = new StringBuffer();

			//Order By
			boolean now_s = true;
			ListIterator s = sort.listIterator();
			if( sort.size() > 0 ) sortBuff.append( "\nOrder By" );
			while( s.hasNext() ) {
				f = (FieldInfo) s.next();
				if( now_s ) {
					sortBuff.append( "\n\t" );
					now_s = false;
				} else {
					sortBuff.append( "\n\t," );
				}
				if( f.type.equals( "href" ) ) {
					sortBuff.append( aliases.get( f.fkey ) ).append( "." ).append( f.columnName );
				} else {
					sortBuff.append( "Z." ).append( f.name );
				}
			}

			// whereBuff is empty when there is no fkey field, so appending it adds nothing.
			if( sortBuff.length() > 0 ) {
				return selectBuff.append( fromBuff.toString() ).append( whereBuff.toString() ).append( sortBuff.toString() ).toString();
			} else {
				return selectBuff.append( fromBuff.toString() ).append( whereBuff.toString() ).toString();
			}
		}

	}

	/**
	 * Information of a field
	 */
	private class FieldInfo {
		String type = null;
		String name = null;
		String tableName = null;
		String columnName = null;
		String fkey = null;
		String searchStr = null;

		boolean isError = false;

		/**
		 * Reads a field definition.
		 * @param element field element
		 * @param di data definition the field belongs to
		 */
		public FieldInfo( Element element, DataInfo di ) { 
			super();

			// type and name must match exactly once; no match and several matches both throw.
			if( element.match( "./@type" ).size() != 1 ) { 
				isError = true;
				throw new RuntimeException( "  type \u5c5e\u6027\u304c\u6307\u5b9a\u3055\u308c\u3066\u3044\u307e\u305b\u3093\u3002" );
			} else {
				type = element.match( "./@type" ).first().getText();
			}

			if( element.match( "./@name" ).size() != 1 ) {
				isError = true;
				throw new RuntimeException( "  name \u304c\u6307\u5b9a\u3055\u308c\u3066\u3044\u307e\u305b\u3093\u3002" );
			} else {
				name = element.match( "./@name" ).first().getText();
			}

			// The type decides which attributes are allowed and required; char, num and line share
			// one rule set, pkey also fixes the base table, and fkey registers its alias right
			// after validation.
			if( type.equals( "pkey" ) ) {
				pkeyProc( element );
				di.table = tableName;
			} else if( type.equals( "fkey" ) ) {
				fkeyProc( element );
				di.addAlias( this.name );
			} else if( type.equals( "href" ) ) {
				hrefProc( element );
			} else if( type.equals( "char" ) || type.equals( "num" ) || type.equals( "line" ) ) {
				normalProc( element );
			} else {
				isError = true;
				throw new RuntimeException( "  type \u306f |pkey|fkey|href|char|num| \u306e\u3044\u305a\u308c\u304b\u3092\u6307\u5b9a\u3057\u3066\u4e0b\u3055\u3044\u3002" );
			}

			// Only the presence of a sort attribute matters; its value is not read.
			if( element.match( "./@sort" ).size() > 0 ) {
				di.addSort( this );
			}
		}

		/**
		 * Primary key field
		 * @param element
		 */
		public void pkeyProc( Element element ) {
			// The allowed list is checked before the required tablename, so an unknown attribute
			// is reported first.
			checkAttlist( element, "name|type|length|omit|tablename|sort" );

			if( element.match( "./@tablename" ).size() != 1 ) {
				isError = true;
				throw new RuntimeException( "  " + name + ":tablename \u304c\u6307\u5b9a\u3055\u308c\u3066\u3044\u307e\u305b\u3093\u3002" );
			} else {
				tableName = element.match( "./@tablename" ).first().getText();
			}
		}

		/**
		 * Foreign key field
		 * @param element
		 */
		public void fkeyProc( Element element ) {
			checkAttlist( element, "name|type|length|omit|tablename|columnname|searchstr|sort" );

			// fkey accepts tablename matched one or more times and takes the first, whereas pkey
			// demands exactly one.
			if( element.match( "./@tablename" ).size() > 0 ) {
				tableName = element.match( "./@tablename" ).first().getText();
			} else {
				isError = true;
				throw new RuntimeException( "  " + name + ":tablename \u304c\u6307\u5b9a\u3055\u308c\u3066\u3044\u307e\u305b\u3093\u3002" );
			}

			if( element.match( "./@columnname" ).size() > 0 ) {
				columnName = element.match( "./@columnname" ).first().getText();
			} else {
				isError = true;
				throw new RuntimeException( "  " + name + ":columnname \u304c\u6307\u5b9a\u3055\u308c\u3066\u3044\u307e\u305b\u3093\u3002" );
			}

			if( element.match( "./@searchstr" ).size() > 0 ) {
				// The value is wrapped in single quotes here so both SQL builders can append it
				// directly as a literal.
				searchStr = "'" + element.match( "./@searchstr" ).first().getText() + "'";
			}

			// A tablename starting with WEDGE_NAME is accepted only as exactly WEDGE_NAME with a
			// searchstr; a missing searchstr is reported before a wrong suffix.
			if( tableName != null && tableName.startsWith( "WEDGE_NAME" ) ) {
				if( searchStr == null ) {
					isError = true;
					throw new RuntimeException( "  " + name + ":WEDGE_NAME \u3092\u53c2\u7167\u3059\u308b\u5834\u5408\u306f searchstr \u5c5e\u6027\u304c\u5fc5\u9808\u3067\u3059\u3002" );
				} else {
					if( !tableName.equals( "WEDGE_NAME" ) ) {
						isError = true;
						throw new RuntimeException( "  " + name + ":WEDGE_NAME \u3092\u53c2\u7167\u3059\u308b\u5834\u5408\u306f tablename \u3092 WEDGE_NAME \u306b\u3057\u3066\u304f\u3060\u3055\u3044\u3002" );
					}
				}
			}
		}

		/**
		 * Column of the table referenced by a foreign key field
		 * @param element
		 */
		public void hrefProc( Element element ) {
			// href takes no tablename: its table comes from the fkey field it names, resolved
			// through the alias map when SQL is built.
			checkAttlist( element, "name|type|fkey|columnname|sort" );

			if( element.match( "./@fkey" ).size() != 1 ) {
				isError = true;
				throw new RuntimeException( "  " + name + ":fkey \u5c5e\u6027\u304c\u6307\u5b9a\u3055\u308c\u3066\u3044\u307e\u305b\u3093\u3002" );
			} else {
				fkey = element.match( "./@fkey" ).first().getText();
			}

			if( element.match( "./@columnname" ).size() != 1 ) {
				isError = true;
				throw new RuntimeException( "  " + name + ":columnname \u5c5e\u6027\u304c\u6307\u5b9a\u3055\u308c\u3066\u3044\u307e\u305b\u3093\u3002" );
			} else {
				columnName = element.match( "./@columnname" ).first().getText();
			}

		}

		/**
		 * Plain columns need nothing beyond name and type, so only the attribute list is checked.
		 */
		public void normalProc( Element element ) {
			checkAttlist( element, "name|type|length|omit|sort" );
		}

		//throws when the element has an attribute that is not in allowWord
		private void checkAttlist( Element element, String allowWord ) {
			ListIterator ite = element.match( "/field/@." ).listIterator();
			String word = null;
			Element check = null;
			while( ite.hasNext() ) {
				check = (Element) ite.next();
				word = check.getName();
				// The check is a substring search in allowWord, e.g. "sort" is found in
				// "name|type|length|omit|sort".
				if( allowWord.indexOf( word ) < 0 ) {
					isError = true;
					throw new RuntimeException( "  " + name + ":" + word + ":\u3053\u306e\u30bf\u30a4\u30d7\u3067\u306f\u6307\u5b9a\u3067\u304d\u307e\u305b\u3093\u3002" );
				}
			}
			ite = null;
			word = null;
			check = null;
		}

	}

}
