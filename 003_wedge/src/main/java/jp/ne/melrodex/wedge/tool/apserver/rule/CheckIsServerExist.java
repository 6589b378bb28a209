/*
 * Decides whether a rule step may go on, returning condition "1" to proceed or "7" with a message
 * to branch on error. An ID is first read from the transaction record CS_SERVERSUB or, when that
 * is absent, SELECT_ID. A negative ID skips the check and proceeds at once. Otherwise the input
 * record must hold exactly one entry whose ID is non-empty.
 */
package jp.ne.melrodex.wedge.tool.apserver.rule;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeServerRecord;
import jp.ne.melrodex.wedge.tool.apserver.main.WedgeApServerLogFile;
import jp.ne.melrodex.wedge.tool.common.server.WedgeLog;

public class CheckIsServerExist extends WedgeServerRule{
    /**
     * コンストラクタ
     */
    public CheckIsServerExist()
    {
        super();
    }
   
    /**
     * このRuleが処理を始めるときにMapから呼ばれる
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
     * Browserからの入力を論理を実行する。
     * 
     * @return String 次へ進む条件を返す
     */
    public String executeRule(){
        WedgeServerRecord serverref = null;
        String firstCondition = "1";
        String errorcondition = "7";
        String errorkey = "TSE0003";

        //IDが負の場合は存在チェックを行わない
        try
        {
            // CS_SERVERSUB takes priority, and SELECT_ID is read only when it is null. This block
            // has no catch, so an empty or non-numeric ID makes Long.parseLong throw out of
            // executeRule. Example: ID "-1" gives -1 < 0, so "1" is returned before any message
            // lookup.
            serverref = (WedgeServerRecord)m_ServerData.getInputTranRecord().getObject("CS_SERVERSUB");
            if(serverref == null)
                serverref = (WedgeServerRecord)m_ServerData.getInputTranRecord().getObject("SELECT_ID");
            if(Long.parseLong(serverref.firstObject().getObject("ID").getValue()) < 0)
                return firstCondition;
        }finally{
            serverref = null;
        }

        // The message is looked up once and shared by both error branches below.
        String errorMessage = WedgeMessage.getToolServerMessage(errorkey);

        try
        {
            // Exactly one input entry is required; zero entries or several both set the message
            // and return "7".
            if (m_InputRecord.getSize() != 1){
                control.getObject("message").setValue(errorMessage);
                return errorcondition;
            }
            else if(m_InputRecord.firstObject().getObject("ID").getValue().equals("")){
                control.getObject("message").setValue(errorMessage);
                return errorcondition;
            }else
            	return firstCondition;
        }catch(Exception e){
            // Any exception while reading the input is shown through the exceptionmessage control
            // field, logged, and treated as condition "7".
            control.getObject("exceptionmessage").setValue(e.getMessage());
            WedgeLog.errorLog("CheckIsServerExist",e);
            return errorcondition;
        }finally{
        	serverref = null;
        }
    }
}
