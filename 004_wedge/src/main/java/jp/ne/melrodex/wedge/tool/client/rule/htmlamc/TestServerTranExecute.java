/*
 * Runs a test of a server transaction through a class loaded by name with reflection. initialize
 * loads TestServerTransaction, looks up its no-argument terminate and four-String executeTest, and
 * creates one instance that the rule keeps. execute gathers the frame's physical name and ID, the
 * first CS_SERVERSUB ID, and the physical name of the row selected in card_STRAN_MANAGER's first
 * table. It passes these to executeTest in that order. terminate calls the loaded terminate and
 * drops the instance, and getObject returns null.
 */
package jp.ne.melrodex.wedge.tool.client.rule.htmlamc;

import java.lang.reflect.Method;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.tool.client.ProgramManager;
import jp.ne.melrodex.wedge.tool.client.base.BaseCard;
import jp.ne.melrodex.wedge.tool.client.rule.AbstractClientRule;

/**
 * テストサーバトランの実行<br>
 */
public class TestServerTranExecute extends AbstractClientRule {

	private Object TestServerTransaction = null;
	private Method terminateMethod= null;
	private Method executeMethod = null;
	
	/**
	 * 起動時に、ここでメソッドを取得する。<br>
	 */
	public void initialize(ProgramManager pm) {
		super.initialize(pm);
		try{
			// Any failure here is swallowed, leaving the Method fields or the instance null. In
			// that case execute fails at invoke and only prints the exception.
			Class c = Class.forName("jp.ne.melrodex.wedge.tool.client.test.TestServerTransaction");
			// Passing null as the parameter types selects the overload that takes no parameters.
			terminateMethod = c.getMethod("terminate", null);
			// The four String parameter types match the four-element params array built in
			// execute.
			Class[] classes = new Class[4];
			classes[0] = Class.forName("java.lang.String");
			classes[1] = Class.forName("java.lang.String");
			classes[2] = Class.forName("java.lang.String");
			classes[3] = Class.forName("java.lang.String");
			executeMethod = c.getMethod("executeTest", classes );
			TestServerTransaction = c.newInstance();
		} catch	(Exception e) {
		}
	}	
	
	
	/**
	 * 終了時に呼ばれる強制的な終了を行う<br>
	 */
	public void terminate() {
		try{
			// An invoke failure, including a method never found by initialize, is ignored. The
			// instance reference is cleared either way.
			terminateMethod.invoke(TestServerTransaction,null);
		} catch(Exception e){
		}
		TestServerTransaction = null;
	}
	
	public void setObject(Object param[]) {
	}
	
	/**
	 * テスト実行<br>
	 * 		テスト対象
	 * 			クライアント情報
	 * 				(1)サーバサブ
	 * 				(2)サーバトラン
	 * 			データ項目にレコードで入れる		
	 */
	public void execute() throws Exception {
		try {
			// ----------------------------------------------------------------------
			// 変数定義
			// ----------------------------------------------------------------------
			String frameId = null;
			String frameIdPname = null;
			String serverSubId = null;
			String serverTranId = null;

			// ----------------------------------------------------------------------
			// 共通フレームの取得
			// ----------------------------------------------------------------------
			WedgeRecord recordFrame = pm.data.getObject("HTMLAMC","CS_FRAME");
			WedgeDataRecord frame = recordFrame.firstObject();
			frameId = frame.getObject("ID").getValue();
			frameIdPname = frame.getObject("PHYSICAL_NAME").getValue();
			
			// ----------------------------------------------------------------------
			// サーバサブの取得
			// ----------------------------------------------------------------------
			WedgeRecord recordServerSub = pm.data.getObject("HTMLAMC","CS_SERVERSUB");
			WedgeDataRecord serversub = recordServerSub.firstObject();
			serverSubId = serversub.getObject("ID").getValue();
			
			// ----------------------------------------------------------------------
			// サーバトランの取得
			// ----------------------------------------------------------------------
			String serverTranCard = "STRAN_MANAGER";
			WedgeRecord recordstranM = pm.data.getObject("HTMLAMC","CS_STRAN");

			// サーバトランマネージャから選択されていること
			String index = "0";
			
			if (serverTranCard != null) {
				BaseCard tmgr = (BaseCard)pm.component.get("card_" + serverTranCard);
				// index is fixed to "0", so rec is 0 and the row selected in the manager's first
				// table supplies the server transaction name.
				int rec = index.equals("") ? 0 : Integer.parseInt(index);
				// 入力テーブルエレメントの場合、テーブルの０行目
				if (rec == 0) {
					// マネージャがCS_STRAN タイプでなかった場合エラー
					if (tmgr.getFirstTable() == null || 
						!tmgr.getFirstTable().xmlName.equalsIgnoreCase(recordstranM.getXMLName())){
						// This point is reached when the manager has no first table, or when that
						// table is bound to an XML other than CS_STRAN's (compared ignoring case).
						// The status becomes 1, message TCE0008 carries the card label, and no
						// test runs.
						action.setStatus(1);
                        Object[] params = new Object[1];
                        params[0] = tmgr.getLabel();
                        action.setMessage(WedgeMessage.getToolClientMessage("TCE0008",params));
                        params[0] = null;
        				return;
					}
					// The selected row's PHYSICAL_NAME, not its ID, is passed as the server
					// transaction argument.
					serverTranId = tmgr.getFirstTable().getTable().getSelectedRecord().getObject("PHYSICAL_NAME").getValue();
				}
			} else {
				serverTranId = recordstranM.firstObject().getObject("PHYSICAL_NAME").getValue();
			}

			// executeTest receives, in order, the frame physical name, frame ID, server-sub ID and
			// server transaction name.
			String[] params = new String[4];
			params[0] = frameIdPname;
			params[1] = frameId;
			params[2] = serverSubId;
			params[3] = serverTranId;
			
			executeMethod.invoke(TestServerTransaction,params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public Object[] getObject() {
		Object[] result = null;
		return result;
	}

}
