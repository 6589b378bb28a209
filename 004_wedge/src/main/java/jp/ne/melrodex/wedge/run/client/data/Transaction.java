package jp.ne.melrodex.wedge.run.client.data;

import jp.ne.melrodex.wedge.common.library.HashVector;
import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.run.client.component.AbstractComponentControler;
import jp.ne.melrodex.wedge.run.client.control.Manager;
import jp.ne.melrodex.wedge.run.client.dialog.StandardDialog;
import jp.ne.melrodex.wedge.run.client.event.ExecutionConstant;
import jp.ne.melrodex.wedge.run.library.ServletTransaction;
import jp.ne.melrodex.wedge.run.library.XM_Constant;

/**
 * このクラスは、トランザクション（基幹職処理）を表すクラスです。
 * 基幹職にアクセスすることによつて実現されます。
 * <P>
*/
public final class Transaction implements ExecutionConstant {
	/**
	 * Set and read only through the accessors; execute itself does not use these three.
	 */
	private String id;
	private String physicalName;
	private String logicalName;
	/**
	 * Shared with the owning screen; execute uses it for tracing, status messages, the null check,
	 * the control record and error reporting.
	 */
	private Manager manager;
	
	// サーバ側のトランザクション名
	private String serverTranName			= null;
	/**
	 * Like serverTranName, these start as empty strings after initialize; an empty serverTranName
	 * makes execute skip the server and return 1.
	 */
	private String serverSubName			= null;
	private String serverRevision			= null;
	private String serverParameter			= null;
	
	// チェック
	private boolean defaultCheck			= true;			// 入力データがNULLの場合のチェック
	
	// トランザクション入出力レコード　ワーク
	private HashVector inputRecord	= null;
	/**
	 * Item order matters: execute maps response field 39 onto output item 0, field 40 onto item 1,
	 * and so on.
	 */
	private HashVector outputRecord	= null;

	
	/**
	 * コンストラクターです。
	*/
	public Transaction(Manager managerControle) {
		// 各リストの領域の初期設定
		manager			= managerControle;
		// Makes both records non-null so addInputRecord and addOutputRecord work straight after
		// construction.
		initialize();
	}

	/**
	 * 内容をクリアし初期状態に戻します。
	 * <P>
	 * データの受信、画面の描画処理に移行する前に、既存の内容を一度クリア
	 * （初期化）しておきます。<br>
	 * データを再利用可能にするために使用します。
	*/
	public void initialize() {
		// New instances rather than clear(), so a HashVector handed out earlier by getInputRecord
		// keeps its old items.
		inputRecord			= new HashVector();
		outputRecord		= new HashVector();
		// Empty strings rather than null, because execute calls serverTranName.equals and takes
		// the empty name as the local, no-server case.
		serverTranName		= "";
		serverSubName		= "";
		serverRevision		= "";
		serverParameter		= "";
	}

	/**
	 * トランザクションのデータを削除します。
	 * Formオブジェクト消去時に使用します。
	*/
	public void terminate() {
		id					= null;
		physicalName		= null;
		logicalName			= null;
		serverTranName		= null;
		serverSubName		= null;
		serverRevision		= null;
		serverParameter		= null;
		
		// The null checks let terminate run more than once.
		if(inputRecord != null) {
			inputRecord.clear();
			inputRecord = null;
		}

		if(outputRecord != null) {
			outputRecord.clear();
			outputRecord = null;
		}
	}
	/**
	 * トランザクションを実行します。
	 * 
	 * @return      実行結果
	*/
	public int execute() {
		// 2 is the result of every failure path; 1 means no server call was needed.
		int iReturn = 2;
		String parameter;
		
		try {
			// Paired with writeTranTraceEnd in finally, so the trace is closed on every exit,
			// including the early returns.
			manager.writeTranTraceStart(this);

			// Shown only when a frame exists; finally clears it under the same condition.
			if (manager.getFrame() != null)
				manager.setMessageByThread(Manager.getWedgeMessage("EXECUTE_TRAN"));

			// デフォルトチェック
			if (defaultCheck) {

				// NULLチェック
				if (!manager.defaultCheckRecord(inputRecord)) {
					// A failed null check moves focus, flags the check error and returns 2 without
					// contacting the server.
					manager.setNextFocusForCheckError();
					AbstractComponentControler.isCheckError(manager);
					
					return 2;
				}
			}
			
			if(serverTranName.equals("")) {

				//アプリケーションサーバのトランザクションではない
				iReturn = 1;

			} else {				

				//アプリケーションサーバのトランザクションを起動準備

				// サーバへ送るトランザクション情報の設定
				String strServerParam = "";
				manager.setTransaction(serverSubName,serverRevision,serverTranName);
				// サーバへ送るためパラメータを作る。
				//-------------------------------------------------
				parameter =	manager.managers.getControlRecord()															// 制御レコード
							+ "\u001f" + exportToServer(inputRecord);													// 入力レコード

				String[] returnValue = {};
				//サーバで処理を実行
				try {
					new ServletTransaction();	
					String responseData = ServletTransaction.execute(manager.managers.config.getApplicationServerUrl(), parameter,
							manager.managers.config.getServerExchanger());
					// Splits the reply into fields; fields 0 to 38 form the control record and the
					// rest belong to the output items.
					returnValue = WedgeLibrary.strToken(responseData, "\u001f");
				} catch (Throwable e) {
					//サーバ通信時のエラー（送信データをもとに戻り値コードをエラーにする）
					manager.setFatalError("ACE0007",12 ,e);
					// The sent data stands in for the reply, and field 15 is overwritten. After
					// the one-character trim below, the return code can then be neither 1 nor 6,
					// so the error branch runs.
					returnValue = WedgeLibrary.strToken(parameter, "\u001f");
					returnValue[15] = "2";
				}
				//-------------------------------------------------
				
				// 制御レコードの項目数は39
				if ((returnValue == null || returnValue.length < 39 ) ) {
					//文字数違いのときのエラー 
					manager.setFatalError("ACE0008",12,null);
					// Too few fields leave the control record untouched and end with 2.
					return 2;
				}

				// エラーの場合（制御レコードにエラーコードを設定）
				//-----------------------------------------------
				for (int i = 0; i < 39; i++) {
					// 末尾1文字を除いて制御レコードに設定する
					String element = returnValue[i];
					if (element != null) {
						// Each of the first 39 fields loses its last character before being stored
						// at the same index; a 3-character field keeps its first 2. Null fields
						// leave the old control record value in place.
						element = element.substring(0, element.length() - 1);
						manager.getControlRecord().setElementAt(element, i);
					}
				}
				// Index 15 holds the return code, read after the trim.
				String returnCode = manager.getControlRecord().elementAt(15).toString();
				
				// 1 and 6 are the only codes treated as success; 6 is passed back to the caller
				// unchanged.
				if (!returnCode.equals("1")
					&& !returnCode.equals("6"))
				// サーバのエラー
				//-----------------------------------------------
				{
					// Index 38 carries the server's message. When it is empty, a message is built
					// from selected raw reply fields instead.
					String strErrMessage = manager.getControlRecord().elementAt(38).toString();
					if (strErrMessage == null || strErrMessage.length() == 0)
						strErrMessage = getServerErrorMessage(returnValue);
					
					manager.setError(strErrMessage);
					StandardDialog.showErrorDialog(manager.getContainer(), strErrMessage);
					// Set after the modal dialog has been closed.
					manager.setMessage(WedgeMessage.getErrorMessage("ACE0000"));

					iReturn = 2;
				} else {
					// 以下、成功
					//-----------------------------------------------

					// 返り値としてのクライアントにデータを返す処理
					for (int i = 39; i < returnValue.length; i++) {
						// Stops at the end of the output record, so surplus fields are ignored and
						// missing fields leave later items untouched. With 3 items and 45 fields,
						// fields 39 to 41 fill items 0 to 2.
						if (outputRecord.size()
							+ 39
							<= i)
							break;
							
						Item item = (Item) outputRecord.get(i - 39);
						// Items with null data are skipped but still use up their field, which
						// keeps later items aligned. These fields are passed untrimmed.
						if(item.getData() != null)						// 受け取った情報を割り振る。
							item.importValue(returnValue[i]);
					}
					// The code is "1" or "6" here, so the result is 1 or 6.
					iReturn = Integer.parseInt(returnCode);
				}
			}
		} catch(Throwable t) {

			// アプリケーションエラー（異常）
			manager.setFatalError("WEE0001",t);
			iReturn = 2;
		} finally {
			if (manager != null)
				manager.writeTranTraceEnd(this);
			
			if (manager.getFrame() != null)
				manager.setMessageByThread("");
		}
		return iReturn;
	}
	
	/**
	 * サーバエラーメッセージ取得
	 * 
	 * @return      アプリエラー内容
	*/
	private String getServerErrorMessage(String[] returnValue) {
	
		// The message starts with the ACE0000 text and the transaction name, then adds labelled
		// lines for raw reply fields 16, 21, 26, 27 and 28 that are not null, e.g. "[name] value".
		StringBuffer buffer = new StringBuffer();

		buffer.append(WedgeMessage.getErrorMessage("ACE0000")).append("\n");
		buffer.append("\n[TRANSACTION] ");
		buffer.append(serverTranName);

		if (returnValue.getClass().isArray()) {
			String[] data = returnValue;
			Object obj = null;
	
			if ((obj = data[16]) != null) {
				buffer.append("\n");
				buffer.append("[" + XM_Constant.getControlRecordName(16) + "] ");
				buffer.append(obj.toString());
			}
			if ((obj = data[21]) != null) {
				buffer.append("\n");
				buffer.append("[" + XM_Constant.getControlRecordName(21) + "] ");
				buffer.append(obj.toString());
			}
			if ((obj = data[26]) != null) {
				buffer.append("\n");
				buffer.append("[" + XM_Constant.getControlRecordName(26) + "] ");
				buffer.append(obj.toString());
			}
			if ((obj = data[27]) != null) {
				buffer.append("\n");
				buffer.append("[" + XM_Constant.getControlRecordName(27) + "] ");
				buffer.append(obj.toString());
			}
			if ((obj = data[28]) != null) {
				if(buffer.length()!=0) buffer.append("\n");
				buffer.append("[" + XM_Constant.getControlRecordName(28) + "] ");
				buffer.append(obj.toString());
			}
		}
		
		return buffer.toString();	
	}

	/**
	 * このトランザクションの物理名を設定します
	 * 
	 * @param	physicalName			物理名
	*/
	public final void setPhysicalName(String physicalName) {
		this.physicalName = physicalName;
	}
	/**
	 * このトランザクションの論理名を設定します
	 * 
	 * @param	logicalName			論理名
	*/
	public final void setLogicalName(String logicalName) {
		this.logicalName = logicalName;
	}
	/**
	 * このトランザクションのIDを設定します
	 * 
	 * @param	id			ID
	*/
	public final void setId(String id) {
		this.id = id;
	}

	/**
	 * このトランザクションの物理名を返します
	 * 
	 * @return      物理名
	*/
	public final String getPhysicalName() {
		return physicalName;
	}
	/**
	 * このトランザクションの論理名を返します
	 * 
	 * @return      論理名
	*/
	public final String getLogicalName() {
		return logicalName;
	}
	/**
	 * このトランザクションのIDを返します
	 * 
	 * @return      ID
	*/
	public final String getId() {
		return id;
	}

	/**
	 * サーバアプリケーション側のトランザクションとして
	 * 処理交換を行うトランザクション名を設定します
	 * 
	 * @param	name			トランザクション名
	*/
	public final void setServerTran(String name) {
		serverTranName = name;
	}
	/**
	 * サーバアプリケーション側の共通処理名を設定します
	 * <P>
	 * TWINACEのアプリケーションサーバのメソッドを動的に呼び出す際に使用
	 * された検索キーになります。<br>
	 * サーバアプリケーションのユーザ部がJAVACLASSの場合は、クラス名になります。
	 * 
	 * @param	name			共通処理名
	*/
	public final void setServerSubName(String name) {
		serverSubName = name;
	}
	/**
	 * サーバアプリケーション側の共通処理リビジョンを設定します
	 * <P>
	 * TWINACEのアプリケーションサーバのメソッドを動的に呼び出す際に使用
	 * された検索キーになります。<br>
	 * 
	 * @param	revision			共通処理リビジョン
	*/
	public final void setServerSubRevision(String revision) {
		serverRevision = revision;
	}
	/**
	 * サーバアプリケーション側のトランザクションとして
	 * 処理交換を行うトランザクション名を返します
	 * 
	 * @return      サーバアプリケーション側のトランザクション名
	*/
	public final String getServerTran() {
		return serverTranName;
	}
	/**
	 * サーバアプリケーション側の共通処理名を返します。
	 * <P>
	 * TWINACEのアプリケーションサーバのメソッドを動的に呼び出す際に使用
	 * された検索キーになります。<br>
	 * サーバアプリケーションのユーザ部がJAVACLASSの場合は、クラス名になります。
	 * 
	 * @return      サーバアプリケーション側の共通処理名
	*/
	public final String getServerSubName() {
		return serverSubName;
	}
	/**
	 * サーバアプリケーション側の共通処理リビジョンを返します。
	 * <P>
	 * TWINACEのアプリケーションサーバのメソッドを動的に呼び出す際に使用
	 * された検索キーになります。<br>
	 * 
	 * @return      サーバアプリケーション側の共通処理リビジョン
	*/
	public final String getServerSubRevision() {
		return serverRevision;
	}

	/**
	 * サーバアプリケーション側に送るパラメータを設定します
	*/
	public final void setServerParam(String param) {
		serverParameter = param;
	}

	/**
	 * 制御レコードの38番目の項目の値を返します
	*/
	public final String getServerParam() {
		// Field 38 is the one execute reads as the server message, so after a failed call it holds
		// that message if the server sent one.
		return	manager.getControlRecord().elementAt(38).toString();
	}

	/**
	 * サーバトランザクションに対し、入力レコード（コントロールレコードを除く）を返します
	 * 
	 * @return      入力レコード（HashVector）
	*/
	public final HashVector getInputRecord() {
		return inputRecord;
	}
	/**
	 * サーバトランザクションに対し、返り値のレコード（コントロールレコードを除く）を返します
	 * 
	 * @return      返り値レコード（HashVector）
	*/
	public final HashVector getOutputRecord() {
		return outputRecord;
	}

	/**
	 * 入力レコードに対し、情報レコードを追加します
	 * 
	 * @param	key			検索キー
	 * @param	rec				情報レコード
	*/
	public final void addInputRecord(String key, Item rec) {
		// Insertion order here is the order exportToServer sends the items in.
		inputRecord.addElement(key,rec);
	}
	/**
	 * 出力レコードに対し、情報レコードを追加します
	 * 
	 * @param	key			検索キー
	 * @param	rec			情報レコード
	*/
	public final void addOutputRecord(String key, Item rec) {
		// Insertion order here must match the order of reply fields from 39 on.
		outputRecord.addElement(key,rec);
	}

	/**
	 * 入力レコードのデフォルトチェックを行うかを設定します。
	 * 	（デフォルトtrue）
	 * 
	 * @param	isCheck trueの場合は、実行前にデフォルトチェックを行います。
	*/
	public final void setDefaultCheck(boolean isCheck) {
		this.defaultCheck = isCheck;
	}
	/**
	 * 入力レコードのデフォルトチェックを行うかを返します。
	 * 
	 * @return trueの場合は、実行前にデフォルトチェックを行います。
	*/
	public final boolean getDefaultCheck() {
		return defaultCheck;
	}


	/**
	 * Each item's exported value is followed by a separator, so the result ends with one. With no
	 * items, only the single separator after the control record remains.
	 */
	private String exportToServer(HashVector hashVector) {
		int size = hashVector.size();
		StringBuffer buffer = new StringBuffer();

		for (int i = 0; i < size; i++) {
			Item item = (Item) hashVector.get(i);

			buffer.append(item.exportValue()).append("\u001f");
		}

		return buffer.toString();
	}

}
