/*
 * Returns "1" without further checks when the BAT_SUB ID, or SELECT_ID when BAT_SUB is absent, is
 * negative. Otherwise m_InputRecord must hold exactly one row with a non-empty ID. If it does not,
 * the TSE0003 text goes into control's message field and "7" is returned.
 */
package jp.ne.melrodex.wedge.tool.apserver.rule;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeServerRecord;
import jp.ne.melrodex.wedge.tool.apserver.main.WedgeApServerLogFile;
import jp.ne.melrodex.wedge.tool.common.server.WedgeLog;

public class CheckIsBatExist extends WedgeServerRule 
{
  public void Initialize( WedgeApServerLogFile log_file , String rule )
  {
    super.Initialize(log_file , rule );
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
      subrecord = (WedgeServerRecord)m_ServerData.getInputTranRecord().getObject("BAT_SUB");

      if ( subrecord == null )
      {
        subrecord = (WedgeServerRecord)m_ServerData.getInputTranRecord().getObject("SELECT_ID");
      }
      // The finally block has no catch, so a parse error or missing record here propagates to the
      // caller of executeRule.
      if ( Long.parseLong(subrecord.firstObject().getObject("ID").getValue()) < 0 )
      {
        return "1";
      }
    }
    finally
    {
      subrecord = null;
    }
    
    String errorCode = "7";
    String msg = WedgeMessage.getToolServerMessage("TSE0003");
    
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
      // Exceptions here return the same "7" code, with the exception text stored in
      // exceptionmessage instead of the TSE0003 message.
      control.getObject("exceptionmessage").setValue(ex.getMessage());
      
      WedgeLog.errorLog("CheckIsServerExist", ex);
      return errorCode;
    }
  }
}
