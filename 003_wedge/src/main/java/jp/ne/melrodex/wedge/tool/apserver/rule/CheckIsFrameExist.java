/*
 * The frame ID is looked up in CS_FRAME first and in SELECT_ID when CS_FRAME is absent. When the
 * ID is not negative, m_InputRecord must hold exactly one row with a non-empty ID. Otherwise "7"
 * is returned and the TSE0004 text is placed in control's message field.
 */
package jp.ne.melrodex.wedge.tool.apserver.rule;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeServerRecord;
import jp.ne.melrodex.wedge.tool.apserver.main.WedgeApServerLogFile;
import jp.ne.melrodex.wedge.tool.common.server.WedgeLog;

/**
 * フレーム情報が無い時にそれを示すエラーコードをリターンします。
 * フレーム ID が負の場合はチェックせずに正常を返します。
 */
public class CheckIsFrameExist extends WedgeServerRule 
{
  public void Initialize( WedgeApServerLogFile logFile, String rule )
  {
    super.Initialize( logFile, rule );
  }

  public void Terminate()
  {
    super.Terminate();
  }
  
  public String executeRule()
  {
    WedgeServerRecord subrecord = null;
    
    try 
    {
      subrecord = (WedgeServerRecord)m_ServerData.getInputTranRecord().getObject("CS_FRAME");

      if ( subrecord == null )
      {
        subrecord = (WedgeServerRecord)m_ServerData.getInputTranRecord().getObject("SELECT_ID");
      }
      
      // An ID that is missing or not numeric throws from this try. The finally only drops the
      // local variable, so the exception propagates to the caller.
      if ( Long.parseLong(subrecord.firstObject().getObject("ID").getValue()) < 0 )
      {
        return "1";
      }
    }
    finally
    {
      subrecord = null;
    }
    
//   エラーコード
    String errorCode = "7";
//   メッセージ
    String msg = WedgeMessage.getToolServerMessage("TSE0004");
    
    try
    {
      if(m_InputRecord.getSize() != 1) 
      {
        control.getObject("message").setValue(msg);
        return errorCode;
      }
      if(m_InputRecord.firstObject().getObject("ID").getValue().equals("")) 
      {
        control.getObject("message").setValue(msg);
        return errorCode;
      }
      
      return "1";
      
    }
    catch ( Exception ex )
    {
      // Exceptions in the lookup also return "7", but they store the exception text and log it
      // rather than setting the message field.
      control.getObject("exceptionmessage").setValue(ex.getMessage());
      
      WedgeLog.errorLog("CheckIsFrameExist", ex);
      return errorCode;
    }
  }
}
