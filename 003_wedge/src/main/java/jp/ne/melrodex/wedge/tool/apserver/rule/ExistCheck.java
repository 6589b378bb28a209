/*
 * Checks that the rule's input record has at least one entry, returning "1" if so and "7"
 * otherwise. For an empty record it also puts the TSE0001 message in the control's message field.
 */
package jp.ne.melrodex.wedge.tool.apserver.rule;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.tool.apserver.main.WedgeApServerLogFile;

public class ExistCheck extends WedgeServerRule {

    /**
     * コンストラクタ
     */
    public ExistCheck()
    {
        super();
    }
    
    public void Initialize(WedgeApServerLogFile logfile,String name)
    {
        super.Initialize(logfile, name);
    }
	
	public void Terminate()
	{
		super.Terminate();
	}
    /**
     * 入力レコードが存在するかチェックする。
     * 存在しない場合はメッセージを設定して"7"を返す。
     */
    public String executeRule()
    {
        String result = "7";
        // A null input also ends with "7", but no message is set.
        if (m_InputRecord == null){
            new RuntimeException("ExistCheck: input record is null.");
        }else if( m_InputRecord.getSize() == 0 ){
            control.getObject("message").setValue
                (WedgeMessage.getToolServerMessage("TSE0001"));
        }else{
        	result = "1";
        }
        return result;
    }
}
