/*
 * Shows a confirmation dialog set up by the rule definition and sets the action status from the
 * answer. executeBefore reads the title, message, ok answer, dialog type, message type and option
 * type from the dialog element. execute pushes them to the shared ProgramManager dialog and stops
 * the action unless the answer matches the ok value. getObject reports that status as TRUE or
 * FALSE.
 */
package jp.ne.melrodex.wedge.tool.client.rule;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.tool.client.Action;
import jp.ne.melrodex.wedge.tool.client.ProgramManager;

public class ShowDialogRule extends AbstractClientRule{

	String title = WedgeMessage.getToolClientMessage("TCT0001");
	String message = WedgeMessage.getToolClientMessage("TCI0002");
	int optionType = -1;
	int messageType = -1;
	String dialogType = null;
	String okResult = null;

	public void executeBefore() {
		String wd = null;
		try{
			//タイトル取得
			title = definition.getElement("dialog").getProperty("title");
			//メッセージ取得
			message = definition.getElement("dialog").getProperty("message");
			//okResult取得
			okResult = definition.getElement("dialog").getProperty("ok"); 
			//ダイアログタイプの取得
			dialogType = definition.getElement("dialog").getProperty("type");
			//メッセージタイプ
 			wd = definition.getElement("dialog").getProperty("message-type");
			// Unknown message types map to -1. If reading any property throws, the remaining
			// settings are skipped and keep their earlier values.
			if(wd.equals("QUESTION")){
				messageType = 3;
			}else if(wd.equals("ERROR")){
				messageType = 0;
			}else if(wd.equals("INFORMATION")){
				messageType = 1;
			}else{
				messageType = -1;
			}

			//選択タイプ
			wd = definition.getElement("dialog").getProperty("option-type");
			// YES_NO, YES and OK share the code 0.
			if(wd.equals("YES_NO_CANCEL")){
				optionType = 1;
			}else if(wd.equals("YES_NO")){
				optionType = 0;
			}else if(wd.equals("YES")){
				optionType = 0;
			}else if(wd.equals("OK_CANCEL")){
				optionType = 2;
			}else if(wd.equals("OK")){
				optionType = 0;
			}else{
				optionType = -1;
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			wd = null;
		}
	}

	public void execute() throws Exception {

		//	プロパティーセット
		ProgramManager.dialog.setTitle(title);
		ProgramManager.dialog.setMessage(message);
		ProgramManager.dialog.setMessageType(messageType);
		ProgramManager.dialog.setOptionType(optionType);

		//	ダイアログ確認
		String result = ProgramManager.dialog.show(dialogType);
		// An ok value of OK is compared as YES. With a null ok value, any non-null answer leads to
		// STATUS_STOP.
		if(okResult != null && okResult.equals("OK")){
			okResult ="YES";
		}
		if( result.equals(okResult) ){
			action.setStatus(Action.STATUS_NOERROR);
		}else{
			action.setStatus(Action.STATUS_STOP);
		}
	}

	public void terminate() {
	}

	public void setObject(Object[] list) {
	}

	public Object[] getObject() {
		Object[] result = new Object[1];
		if(action.getStatus() == Action.STATUS_NOERROR){
			result[0] = Boolean.TRUE;
		}else{
			result[0] = Boolean.FALSE;
		}
		return result;
	} 

	}
