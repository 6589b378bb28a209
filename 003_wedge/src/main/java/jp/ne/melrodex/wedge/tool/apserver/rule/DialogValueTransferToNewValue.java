/*
 * Turns the VALUE typed into a dialog into a SQL LIKE pattern and writes it to the VALUE field of
 * the output entry returned by append. executeRule reads the input, getFindString maps a leading
 * or trailing asterisk to %, and the result is stored. "1" means done, and "2" means the input was
 * missing or a step failed.
 */
package jp.ne.melrodex.wedge.tool.apserver.rule;

import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeServerData;
import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeServerDataRecord;
import jp.ne.melrodex.wedge.tool.apserver.main.WedgeApServerLogFile;
import jp.ne.melrodex.wedge.tool.common.server.WedgeLog;

public class DialogValueTransferToNewValue extends WedgeServerRule{

    /**
     * Name of the output field that receives the pattern; executeRule sets it to VALUE on each
     * run.
     */
    protected String distFieldName = "";
    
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
		distFieldName = null;
		super.Terminate();
	}	

    /**
     * 入力のVALUEを検索用の文字列に変換して出力レコードに設定する。
     * @return String 次へ進む条件
     */
    public String executeRule()
    {
    	String result = "1";
    	WedgeServerDataRecord inWork = null;
    	WedgeServerData outWork = null;
    	String findName = "";
    	
        if(m_InputRecord == null)
            return "2";
        if(m_InputRecord.getSize() == 0)
            return "2";
        if(m_OutputRecord == null)
            return "2";
        if(m_OutputRecord.getSize() == 0){
        }
        distFieldName = "VALUE";

        try{
			//Input Dataの取得
            inWork = m_InputRecord.getObject(1);
            findName = inWork.getObject("VALUE").getValue();
       }catch(Exception exp){
            WedgeLog.errorLog("Dialog Execute (Find Data Input Data Get) Error",exp);
            return "2";
	   }finally{
			inWork = null;
	   }

       try{
			// The entry returned by append with m_OutputParsedRecord supplies the field that
			// receives the converted pattern.
			outWork = m_OutputRecord.append(m_OutputParsedRecord).getObject(this.distFieldName);
			findName = getFindString(findName);
			outWork.setValue(findName);
	    }catch(Exception exp){
			WedgeLog.errorLog("Dialog Execute (Find Data Out put Data Set) Error",exp);
			return "2";
	    }finally{	
			outWork = null;
	    }
	    return result;
    }
    
    public String getFindString(String name){
    	String result = "";
    	String firststr = null;
    	String laststr = null;

    	// An empty name yields an empty pattern, not a match-all %.
    	if(name.equals(""))
    		return result;
    	// Examples: "*ab*" gives "%ab%", "*ab" gives "%ab", "ab*" gives "ab%", and "ab" is
    	// returned unchanged; no quoting is done here. A lone "*" makes substring(1, 0) throw,
    	// which executeRule logs before returning "2".
    	firststr = name.substring(0,1);
    	if(firststr.equals("*")){
    	  	laststr = name.substring(name.length() -1);
			if(laststr.equals("*")){
					result = "%" + name.substring(1,name.length() -1) + "%";
			}
    	  	else{
    	  			result = "%" + name.substring(1,name.length());
    	  	}
    	}
		else{
    	  	laststr = name.substring(name.length() -1);
    	  	if(laststr.equals("*")){
    	  		result = name.substring(0,name.length() -1) + "%";
			}
    	  	else{
    	  		result = name;
    	  	}
    	 }
    	 laststr = null;
    	 firststr = null;
    	 return result;
    }
}
