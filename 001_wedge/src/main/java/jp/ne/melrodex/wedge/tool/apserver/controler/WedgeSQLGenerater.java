/*
 * Turns a parsed data-control description (WedgeParsedDlcp) into parameterized SQL text. createSQL
 * picks INSERT, UPDATE, DELETE or SELECT from the description's type. createSelect first collects
 * the FROM tables into a WedgeDataIterator and passes it to the column and FROM helpers. Values
 * are mostly "?" placeholders that follow the column order, so callers must bind parameters in
 * that order. Where items typed "constante" are inlined as quoted literals instead.
 */
package jp.ne.melrodex.wedge.tool.apserver.controler;

import java.util.List;
import java.util.ListIterator;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataIterator;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataList;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeIObject;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeParsedData;
import jp.ne.melrodex.wedge.tool.apserver.main.WedgeApServerLogFile;

/**
 * Keeps no state besides the name, so one instance can build any number of statements.
 */
public class WedgeSQLGenerater implements WedgeIObject {
    /**
     * Set by Initialize or setName and cleared to null by Terminate; getWedgeClassName returns its
     * fixed string whatever this holds.
     */
    protected String m_Name;

	/**
	 * The log file argument is not stored; construction only sets the name to the class name
	 * through Initialize.
	 */
	public WedgeSQLGenerater(WedgeApServerLogFile weasl) {
		super();
		Initialize("WedgeSQLGenerater");
	}

	public void Initialize(String sName){
		m_Name = sName;
	}

	public void Terminate(){
		m_Name = null;
	}

	public String getWedgeClassName(){
		return "WedgeSQLGenerater";
	}

	public void setName(String sName){
		m_Name = sName;
	}

	public String getName(){
		return m_Name;
	}

    /**
     * Dispatch uses exact, case-sensitive matches; any other type, such as "select" or an
     * unrecognized word, produces a SELECT statement.
     */
    public String createSQL(WedgeParsedDlcp wpdlcp) {
        String sql = "";
        String type = wpdlcp.getDlcpType();
        if(type.equals("insert")) {
            sql = this.createInsert(wpdlcp);
        } else if(type.equals("update")) {
            sql = this.createUpdate(wpdlcp);
        } else if(type.equals("delete")) {
            sql = this.createDelete(wpdlcp);
        } else {
            sql = this.createSelect(wpdlcp);
        }
        return(sql);
    }

    public String createInsert(WedgeParsedDlcp wpdlcp) {
        StringBuffer sbfHead = new StringBuffer(64);
        StringBuffer sbfBack = new StringBuffer();
        boolean first = true;
        sbfHead.append("INSERT INTO "+wpdlcp.getTableName()+" (");
        sbfBack.append(") VALUES (");
        List inputList = wpdlcp.getInputRecordList();
        ListIterator li = null;
        // History columns come first, so their four placeholders are bound before the input
        // values. Example: table T with inputs A and B and history on gives "INSERT INTO T
        // (CREATE_USER, CREATE_DATE, UPDATE_USER, UPDATE_DATE, A, B) VALUES (?, ?, ?, ?, ?, ?)".
        if(!wpdlcp.isNoHistory()) {
            sbfHead.append("CREATE_USER, CREATE_DATE, UPDATE_USER, UPDATE_DATE, ");
            sbfBack.append("?, ?, ?, ?, ");
        }
        int count = inputList.size();
        for(int lp = 0; lp < count; lp++) {
            WedgeParsedData wpdata = (WedgeParsedData) inputList.get(lp);
            // The first flag keeps the separator off the first input. The column list and the
            // placeholder list grow in step, so their counts stay equal.
            if(first) {
                first = false;
                sbfHead.append(wpdata.getName());
                sbfBack.append("?");
            } else {
                sbfHead.append(", "+wpdata.getName());
                sbfBack.append(", ?");
            }
        }
        sbfBack.append(")");
        return(sbfHead.toString()+sbfBack.toString());
    }

    public String createUpdate(WedgeParsedDlcp wpdlcp) {
        StringBuffer sbBuffer = new StringBuffer(64);
        sbBuffer.append("UPDATE "+wpdlcp.getTableName()+" SET ");
        List whereList = wpdlcp.getWhereRecordList();
        List inputList = wpdlcp.getInputRecordList();
        int wcount = whereList.size();
        int count = inputList.size();
        boolean first = true;
        String colname = "";
        ListIterator li = null;
        WedgeParsedData wpdata = null;
        // The SET clause starts with the two update-history placeholders, which are bound before
        // the input values.
        if(!wpdlcp.isNoHistory()) {
            sbBuffer.append("UPDATE_USER = ?, UPDATE_DATE = ?, ");
        }
        for(int lp = 0; lp < count; lp++) {
            wpdata = (WedgeParsedData) inputList.get(lp);
            colname = wpdata.getName();
            // When there is a where list, an input column that also appears in it is left out of
            // SET, so the column used to select the row is not also assigned. Example: inputs A
            // and B, where item B, history on gives "UPDATE T SET UPDATE_USER = ?, UPDATE_DATE =
            // ?, A = ? WHERE B = ?".
            if((wcount > 0)&&(wpdlcp.getWhereRecordElement(colname) != null)) {
                continue;
            }
            if(first) {
                first = false;
                sbBuffer.append(colname+" = ?");
            } else {
                sbBuffer.append(", "+colname+" = ?");
            }
        }

        // このアップデートでのＷｈｅｒｅ句の指定なし
        if(wcount>0) sbBuffer.append(" WHERE " );

        // The flag is reset so the first where term gets no connection word. Each later term is
        // prefixed by the word from its own getConnection, with a space on each side.
        first = true;
        for(int lp = 0; lp < wcount; lp++) {
            wpdata = (WedgeParsedData) whereList.get(lp);
            if(first) {
                first = false;
                // A "constante" term inlines its default value in single quotes and takes no
                // parameter, so only non-constant terms add to the bind order.
                if(wpdata.getDataType().equals("constante"))
                    sbBuffer.append(wpdata.getName()+" = "+"'"+wpdata.getDefault()+"'");
                else
                    sbBuffer.append(wpdata.getName()+" = ?");
            } else {
                if(wpdata.getDataType().equals("constante"))
                    sbBuffer.append(" "+wpdata.getConnection()+" "+wpdata.getName()+" = "+"'"+wpdata.getDefault()+"'");
                else
                    sbBuffer.append(" "+wpdata.getConnection()+" "+wpdata.getName()+" = ?");
            }
        }
        return(sbBuffer.toString());
    }
    /**
     * Builds the WHERE clause the same way as createUpdate. With an empty where list the statement
     * has no WHERE clause at all and applies to every row of the table.
     */
    public String createDelete(WedgeParsedDlcp wpdlcp) {
        StringBuffer sbBuffer = new StringBuffer();
        sbBuffer.append("DELETE FROM "+wpdlcp.getTableName());
        List whereList = wpdlcp.getWhereRecordList();
        WedgeParsedData wpdata = null;
        int count = whereList.size();
        boolean first = true;
        ListIterator li = null;

        // このデリートでのＷｈｅｒｅ句の指定なし
        if(count>0) sbBuffer.append(" WHERE " );

        for(int lp = 0; lp < count; lp++) {
            wpdata = (WedgeParsedData) whereList.get(lp);
            if(first) {
                first = false;
                if(wpdata.getDataType().equals("constante"))
                    sbBuffer.append(wpdata.getName()+" = "+"'"+wpdata.getDefault()+"'");
                else
                    sbBuffer.append(wpdata.getName()+" = ?");
            } else {
                if(wpdata.getDataType().equals("constante"))
                    sbBuffer.append(" "+wpdata.getConnection()+" "+wpdata.getName()+" = "+"'"+wpdata.getDefault()+"'");
                else
                    sbBuffer.append(" "+wpdata.getConnection()+" "+wpdata.getName()+" = ?");
            }
        }
        return(sbBuffer.toString());
    }

    public String createSelect(WedgeParsedDlcp wpdlcp) {
        WedgeParsedData wpdata = null;
        WedgeParsedData childwpdata = null;
        ListIterator li = null;
        String tableName = wpdlcp.getTableName();
        List whereList = wpdlcp.getWhereRecordList();
        List inputList = wpdlcp.getInputRecordList();
        List outputList = wpdlcp.getOutputRecordList();
        List sortList = wpdlcp.getSortRecordList();
        int wcount = whereList.size();
        int icount = inputList.size();
        int ocount = outputList.size();
        int scount = sortList.size();
        boolean first = true;
        // The FROM tables are gathered before any column is written, because setColumnName checks
        // each linked table against this iterator.
        WedgeDataIterator itFromTable = setFromTableNameIterator(tableName,whereList,wpdlcp);
        StringBuffer sbBuffer = new StringBuffer(64);
        sbBuffer.append("SELECT ");

        // Output items become the select list, and their order fixes the order of the result
        // columns.
        for(int lp = 0; lp < ocount; lp++) {
            wpdata = (WedgeParsedData) outputList.get(lp);
            if(first) {
                first = false;
                sbBuffer.append(setColumnName(itFromTable,tableName, wpdata));
            } else {
                sbBuffer.append(", "+setColumnName(itFromTable,tableName, wpdata));
            }
        }
        sbBuffer.append(" FROM "+setFromTableName(itFromTable));
        first = true;

        // このセレクトでのＷｈｅｒｅ句の指定なし
        if(wcount>0) sbBuffer.append(" WHERE " );

        // Each where term goes through setWhereColumnName, which may produce a join condition
        // between two tables instead of a placeholder.
        for(int lp = 0; lp < wcount; lp++) {
            wpdata = (WedgeParsedData) whereList.get(lp);
            if(first) {
                first = false;
                sbBuffer.append(setWhereColumnName(tableName, wpdata, wpdlcp));
            } else {
                // The connection word is placed right before the next term, with a space on each
                // side separating it from the previous term and the next one.
                sbBuffer.append(" "+wpdata.getConnection()+" "+setWhereColumnName(tableName, wpdata, wpdlcp));
            }
        }
        // ORDER BY is written only when sort items exist, and each item is table-qualified by
        // setSortColumnName.
        if(scount>0){
            sbBuffer.append(" ORDER BY ");
            first = true;

        for(int lp = 0; lp < scount; lp++) {
            wpdata = (WedgeParsedData) sortList.get(lp);
                if(first) {
                    first = false;
                    sbBuffer.append(setSortColumnName(tableName, wpdata));
                } else {
                    sbBuffer.append(", "+setSortColumnName(tableName, wpdata));
                }
            }
        }
        return(sbBuffer.toString());
    }

    // ============== Column Name ==============================
    /*
        テーブル名 データ名 別名（外部接続項目）
        外部接続ではない場合、別名はfalseでセットされる。

        表示用項目、where句、inputデータ、sortデータに対応
        テーブルエイリアス、データエイリアス、データ名の順に
        セットされていなければこれらの真理は成り立たない

        処理手続き
            ① 外部参照か内部参照かの判定
                テーブルエイリアス、データエイリアスを参照し
                不正があれば終わる。
    */
    public String setColumnName(WedgeDataIterator itFrom,String defaultTable, WedgeParsedData wpdata) {
        String result = "";
        String tableAlias = "" ;
        String columnAlias = "" ;
        // 外部接続があるかのチェック。
        tableAlias = wpdata.getHref();
        // A null or empty href is treated like "false", which means a plain column of the default
        // table, for example "T.NAME".
        if(tableAlias == null) tableAlias = "false";
        if(tableAlias.equals("")) tableAlias = "false";

        if(tableAlias.equals("false")) {
            result = defaultTable + "." + wpdata.getName();
        } else {
            // For a linked item, a null or empty table name falls back to the default table. A
            // null or empty column name falls back to the item name.
            String tableName = wpdata.getTableName();
            // テーブルエイリアス（接続先）が未使用時補完する
            if(tableName == null) tableName = defaultTable;
            // 接続先が空の場合は、FROM句へ指定する。
            if(tableName.equals("")) tableName = defaultTable;

            columnAlias = wpdata.getColumnName();
            // データエイリアスが未使用時補完する
            if(columnAlias == null) columnAlias = wpdata.getName();
            if(columnAlias.equals("")) columnAlias = wpdata.getName();

            // If find does not locate the linked table in the FROM iterator, the default table is
            // used instead. Example: table M, column NM, with M listed gives "M.NM"; with M not
            // listed it gives "T.NM".
            if(itFrom.find(tableName)==null)tableName = defaultTable;
            result = tableName+"."+columnAlias;
        }
        return(result);
    }

    /*
        テーブル名 データ名 接続名

        where句に対応
        テーブルエイリアス、データエイリアス、データ名の順に
        セットされていなければこれらの真理は成り立たない

        処理手続き
            ①条件が単純な値渡しの場合
                テーブルエイリアス、データ名、接続記号、"?"
            ②条件が単純な値渡しの場合
                テーブルエイリアス、データ名、接続記号、テーブルエイリアス（接続先）、データ名
            ③定数による、input項目の場合
                テーブルエイリアス、データ名、接続記号、データ名（定数）
    */
    public String setWhereColumnName(String defaultTable, WedgeParsedData wpdata,WedgeParsedDlcp wpdlcp) {
        String targetCol = "";                       // 接続対象
        String targetTab = "";                       // 接続先テーブル名
        String result = "" ;
        String input = wpdata.getInput();
        // An empty input flag counts as "false"; only the exact string "true" makes the term a
        // plain placeholder.
        if(input.equals("")) input = "false";
        String dataName = wpdata.getDataType() ;
        String columnAlias = wpdata.getName();

        String tableName = wpdata.getTableName();
        if(tableName == null) tableName = defaultTable;
        if(tableName.equals("")) tableName = defaultTable;

        // The checks run in order. An input of "true" takes priority over the "constante" type,
        // and only items that are neither are tried as joins.
        if(input.equals("true")) {
            // 単純な値渡しの場合
            result = tableName+"."+columnAlias+" = ?";
        } else if(dataName.equals("constante")){
            // 定数による、input項目の場合
            result = tableName+"."+columnAlias+" = "+"'"+wpdata.getDefault()+"'";
        } else {
            // outputから単純に接続しているもの
            wpdata = wpdlcp.getOutRecordElement(columnAlias);
            // 一致するOutRecordがなければ、単純な値渡しとする
            if(wpdata == null) return(tableName+"."+columnAlias+" = ?");
            // The join target comes from the output item with the same name. Example: where item
            // CD on default table T, matched to an output item with table M and column CODE, gives
            // "T.CD = M.CODE". Without a match the term is "T.CD = ?".
            targetTab = wpdata.getTableName();
            targetCol = wpdata.getColumnName();
            result = tableName+"."+columnAlias+" = "+targetTab+"."+targetCol;
        }

        return(result);
    }

    /*
        テーブル名 カラム名（外部接続項目）
        外部接続ではない場合、sortテーブルにテーブル名がセットされていること。

        sort句に対応
        データ名は、sortできるデータ名から選ばれる。

    */
    public String setSortColumnName(String tableName, WedgeParsedData wpdata) {
        String result = "" ;
        String targetTab = wpdata.getTableName();
        if(targetTab==null) targetTab = "";
        // A non-empty table on the sort item overrides the passed table. An empty order leaves out
        // the direction; otherwise the order text follows after a space, for example "T.NAME
        // DESC".
        if(!targetTab.equals("")) tableName = targetTab;

        if(wpdata.getOrder().equals("")){
            // 指定されない場合は、ソート指定子を省略
            result = tableName+"."+wpdata.getName();
        }else{
            result = tableName+"."+wpdata.getName()+" "+wpdata.getOrder();
        }

        return(result);
    }

    /*
        FROMに指定するテーブル名を復元する。
    */
    public String setFromTableName(WedgeDataIterator itFromTable){
        // The iterator is reset before the walk, so the names are read from the start of the list.
        itFromTable.reset();
        boolean first = true;
        String tblName = "";
    StringBuffer sbBuffer = new StringBuffer();

        // The loop appends the current name and advances until atEnd reports true. The name that
        // is current at that point is appended after the loop, so the last entry is read there and
        // not inside the loop.
        while (!itFromTable.atEnd()) {
            // 最後のレコードに達していなければ...

            tblName = (String)itFromTable.getCurrentValue();

            if(first==true){
                first = false;
                sbBuffer.append(tblName);
            } else {
                sbBuffer.append(", "+tblName);
            }
            // 次のレコード順のリンクがあれば
            itFromTable.nextLink();
        }
        // 最後のレコードの値を取得！
        tblName = (String)itFromTable.getCurrentValue();
        if(first==true){
            first = false;
            sbBuffer.append(tblName);
        } else {
            sbBuffer.append(", "+tblName);
        }

        return(sbBuffer.toString());
    }

    /*
        FROMに指定するテーブル名をイテレータにセットする。
    */
    public WedgeDataIterator setFromTableNameIterator(String tableName,List whereList,WedgeParsedDlcp wpdlcp){
        int wcount = whereList.size();
        WedgeParsedData wpdata = null;
        ListIterator li = whereList.listIterator();
        WedgeDataList lstFromTable = new WedgeDataList();
        WedgeDataIterator itFromTable = lstFromTable.getIterator();
        // The default table is added before any where item is examined, so it is listed even when
        // the early return for an empty where list fires.
        itFromTable.insertAfter(tableName) ;

        if(wcount==0) return(itFromTable);

        for(String attentionTbl=""; li.hasNext(); ) {
            wpdata = (WedgeParsedData) li.next();
            // テーブル名をチェック
            attentionTbl = wpdata.getTableName();
            if(attentionTbl==null)attentionTbl = "";

            // An item with no table of its own borrows the table of the output item with the same
            // name. Items with no such output item, or whose resulting table is null or empty, add
            // nothing.
            if(attentionTbl.equals("")) {
              // 一致するＯｕｔＲｅｃｏｒｄがあるか
              wpdata = (WedgeParsedData) wpdlcp.getOutRecordElement(wpdata.getName()) ;
              if(wpdata==null) {
                  continue;
              }
              attentionTbl = wpdata.getTableName();
            }

            if(attentionTbl==null) {
              continue;
            }

            if(attentionTbl.equals("")) {
                continue;
            }

            // A result of -1 from getfindRow means the name is not yet listed, so each table is
            // added once. New names go in with insertFirst, while the default table went in with
            // insertAfter.
            if ( itFromTable.getfindRow(attentionTbl) == -1 ){
              itFromTable.insertFirst(attentionTbl) ;
            }
        }
    // The returned iterator is read again by setColumnName through find, and by setFromTableName,
    // which resets it first.
    return(itFromTable);
    }

}
