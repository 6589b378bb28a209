/*
 * Shows a configurable dialog and turns the user's answer into the rule status. executeBefore
 * reads the title, message, expected answer, dialog type and the message and option types from the
 * definition's dialog element. execute shows the shared ProgramManager dialog and sets status 0
 * when the answer equals the expected one, and 2 otherwise. getObject maps status 0 to TRUE.
 */
package jp.ne.melrodex.wedge.tool.client.rule;

import javax.swing.JOptionPane;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.tool.client.ProgramManager;

public class ShowDialogRule extends AbstractClientRule {

	/**
	 * Default message ids, kept only when executeBefore is not run or throws before replacing
	 * them.
	 */
	String title      = WedgeMessage.getToolClientMessage("TCT0001");
	String message    = WedgeMessage.getToolClientMessage("TCI0002");

    /**
     * -1 marks a type text that the definition does not map.
     */
    int    optionType = -1;
    int    messageType = -1;
    String dialogType = null;
    String okResult = null;

    public void executeBefore() 
    {
        try 
        {
            title   = definition.getElement("dialog").getProperty("title");
            message = definition.getElement("dialog").getProperty("message");
            okResult = definition.getElement("dialog").getProperty("ok");

            dialogType = definition.getElement("dialog").getProperty("type");

            String messageT = definition.getElement("dialog").getProperty("message-type");
            // Only QUESTION, ERROR and INFORMATION are mapped, and any other text leaves
            // messageType at -1.
            if (messageT.equals("QUESTION"))
            {
                messageType = JOptionPane.QUESTION_MESSAGE;
            }
            else if ( messageT.equals("ERROR")) 
            {
                messageType = JOptionPane.ERROR_MESSAGE;
            }
            else if ( messageT.equals("INFORMATION") ) 
            {
                messageType = JOptionPane.INFORMATION_MESSAGE;
            } 
            else 
            {
                messageType = -1;
            }

            String optionT = definition.getElement("dialog").getProperty("option-type");
            if ( optionT.equals("YES_NO_CANCEL") )  
            {
                    optionType = JOptionPane.YES_NO_CANCEL_OPTION;
            }
            else if ( optionT.equals("YES_NO") ) 
            {
                    optionType = JOptionPane.YES_NO_OPTION;
            }
            else if ( optionT.equals("YES") ) 
            {
                    optionType = JOptionPane.YES_NO_OPTION;
            }
            else if ( optionT.equals("OK_CANCEL") ) 
            {
                    optionType = JOptionPane.OK_CANCEL_OPTION;
            }
            else if ( optionT.equals("OK") ) 
            {
                    optionType = JOptionPane.YES_NO_OPTION;
            } 
            else 
            {
                    optionType = -1;
            }
        }
        catch (Exception e) 
        {
                e.printStackTrace();
        }
    }

    public void execute() throws Exception 
    {
        ProgramManager.dialog.setOwner(pm.mainPanel);
        // Title and message hold message ids, which are resolved here when the dialog is shown.
        ProgramManager.dialog.setTitle(WedgeMessage.getToolClientMessage(title));
        ProgramManager.dialog.setMessage(WedgeMessage.getToolClientMessage(message));
        ProgramManager.dialog.setMessageType(messageType);
        ProgramManager.dialog.setOptionType(optionType);
        String res = ProgramManager.dialog.show(dialogType);
        
        // An expected answer of OK is changed to YES before comparing. Because the field itself
        // changes, later runs also compare with YES.
        if ( okResult != null && okResult.equals("OK") ) okResult = "YES";

        if (res.equals( okResult )) 
        {
                action.setStatus(0);
        } 
        else 
        {
                action.setStatus(2);
        }
    }

    public void terminate() 
    {
    }

	public Object[] getObject() 
	{
		Object[] objArray = new Object[1];
		
		// Status 0 is the value execute sets when the answer matches.
		if (action.getStatus() == 0) {
			objArray[0] = Boolean.TRUE;
		} else {
			objArray[0] = Boolean.FALSE;
		}
		return objArray;
	}

    public void setObject(Object[] objArray)
    {
    }
}
