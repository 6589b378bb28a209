/*
 * Narrows the dialog search built by DialogSQLTransfer to the rows of one parent by adding an HID
 * condition to the inherited WHERE clause. The parent ID is the ID of the first entry of
 * select_hid_record in the working record.
 */
package jp.ne.melrodex.wedge.tool.apserver.rule;

import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeServerRecord;
import jp.ne.melrodex.wedge.tool.apserver.main.WedgeApServerLogFile;

/**
 * 固有データを取得するルールのベースクラス。
 */
public class DialogBaseClassD extends DialogSQLTransfer
{
    WedgeServerRecord selectedHidRecord = null;
    /**
     *  コントラクタ。何もしない。
     */
    public DialogBaseClassD()
    {
        super();
    }

	/**
	 * Ruleファイルに定義されたときに最初に呼ばれる
	 * 抽象クラス内でnullになるレコードを再設定する。
	 */
    public void Initialize(WedgeApServerLogFile logfile,String name)
    {
        super.Initialize(logfile, name);
    }
	/**
	 * このRuleが曖昧になってGarbageCollection場合
	 * この関数を終了でコールされる。Tableなどの開放処理を
	 * 記述する。
	 */
	public void Terminate()
	{
		super.Terminate();
	}
    
   
    /**
     * 検索条件の文字列を作成する。親クラスのgetWhereをコールした後、
     * 最後にHID=の文字列を追加する。
     * @return String Where句
     */
    protected String getWhere(){
    	String SqlWhere = "";
        
        SqlWhere = super.getWhere();
        try{
            selectedHidRecord = (WedgeServerRecord)m_ServerData.getWorkingRecord().getObject("select_hid_record");
        }catch(Exception exp){
            return "2";
        }

        // An empty inherited clause needs its own WHERE keyword; otherwise the HID test is joined
        // with AND. Example: "WHERE T.NAME = 'a'" with parent ID 5 becomes "WHERE T.NAME = 'a' AND
        // HID = 5".
        if(SqlWhere.equals("")){
    		SqlWhere = SqlWhere + " WHERE HID = " + 
                selectedHidRecord.firstObject().getObject("ID").getValue();
    	}
    	else{
    		SqlWhere = SqlWhere + " AND HID = " +
                selectedHidRecord.firstObject().getObject("ID").getValue();
    	}
    	return SqlWhere;
    }
}
