/*
 * Runs one execution definition for the HTML gateway. It loads the definition's ordered steps
 * either from the exclusive-mode repository reader or from the EXECUTION_H/EXECUTION_D records,
 * runs each enabled step as a transaction or business rule, and turns each return code into a
 * decision to go on or stop and a choice of HTML. initialize must supply the item manager and
 * definition records before execute runs. execute must run before makeResponse, which loads the
 * chosen HTML, passes it through ModifyHTML with the item manager and encodes it into the response
 * bytes. ExecutionDetail calls back into createTransaction and createRule, which query the records
 * held here.
 */
package jp.ne.melrodex.wedge.run.servlet.htmlgateway;

import java.net.URLDecoder;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeData;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataManager;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeObjectIterator;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.common.library.WedgeLibrary;

/**
 * Holds per-request state: execute and makeResponse write the chosen HTML names, content type,
 * messages and client details, and callers read them back through the getters.
 */
public class Execution {


	//フレーム、実行定義、取引、ルール共通ツール
	private ItemManager itemManager				= null;

	//フレーム用レコード
	private WedgeRecord frameRecord				= null;

	//実行定義内部用レコード
	private WedgeRecord exeRecord_H				= null;

	//実行定義詳細用レコード
	private WedgeRecord exeRecord_D				= null;

	//取引定義
	private WedgeRecord tranRecord				= null;
	private WedgeRecord tranInRecord			= null;
	private WedgeRecord tranOutRecord			= null;

	//ルール定義
	private WedgeRecord ruleRecord				= null;
	private WedgeRecord ruleInRecord			= null;
	private WedgeRecord ruleOutRecord			= null;

	//取引クラス
	private Transaction transaction				= null;

	/**
	 * A step runs only when its ENABLE field equals this string, "1".
	 */
	private static final String TRUE = String.valueOf(1);
	@SuppressWarnings("unused")
	private static final String FALSE = String.valueOf(0);

	//ユーザ出力領域
	private byte[] response							= null;
	public void setResponse(byte[] response) {
		this.response = response;
	}

	public byte[] getResponse() {
		return response;
	}

	//ContentType
	private String contentType						= null;
	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public String getContentType() {
		return contentType;
	}

	//出力用html物理名
	private String htmlPName						= null;
	public void setHtml(String htmlPName) {
		this.htmlPName = htmlPName;
	}

	public String getHtml() {
		return htmlPName;
	}

	//エラー用html物理名
	private String errorHtmlPName					= null;
	public void setErrorHtml(String errorHtmlPName) {
		this.errorHtmlPName = errorHtmlPName;
	}

	public String getErrorHtml() {
		return errorHtmlPName;
	}

	// mime type
	private String mimeType				= null;
	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}

	public String getMimeType() {
		return mimeType;
	}

	// character set
	private String charset				= null;
	public void setCharset(String charset) {
		this.charset = charset;
	}

	public String getCharset() {
		return charset;
	}

	//エラーメッセージ
	private String errorMessage				= null;
	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	//例外メッセージ
	private StringBuffer exceptionMessage = new StringBuffer("");
	/**
	 * The first message is added as is; each later one is preceded by three CRLF pairs, so
	 * successive stack traces stay visibly apart.
	 */
	public void addExceptionMessage(String message) {
		if (exceptionMessage.toString().equals("")) {
			exceptionMessage.append(message);
		} else {
			exceptionMessage.append("\r\n").append("\r\n").append("\r\n");
			exceptionMessage.append(message);
		}
	}

	public String getExceptionMessage() {
		return exceptionMessage.toString();
	}

	// ユーザーエージェント文字列
	private String userAgent					= null;
	public void setUserAgent(String userAgent) {
		this.userAgent = userAgent;
	}

	public String getUserAgent() {
		return userAgent;
	}

	//ホスト、IPアドレス
	private String remoteHost					= null;
	public void setRemoteHost(String remoteHost) {
		this.remoteHost = remoteHost;
	}

	public String getRemoteHost() {
		return remoteHost;
	}

	private String remoteAddress				= null;
	public void setRemoteAddress(String remoteAddress) {
		this.remoteAddress = remoteAddress;
	}

	public String getRemoteAddress() {
		return remoteAddress;
	}

	private HTMLGatewayManager manager;

	public void setManager(HTMLGatewayManager manager) {
		this.manager = manager;
	}
	public HTMLGatewayManager getManager() {
		return this.manager;
	}

	//リターンコード定数群
	public static final int OK					= 1;
	/**
	 * Transactions and rules return these codes, but execute reports only ERROR or OK to its
	 * caller, so the finer codes only steer the step loop.
	 */
	public static final int ERROR				= 2;
	public static final int SKIP				= 3;
	public static final int CANCEL				= 4;
	public static final int CLOSE_FRAME			= 5;
	public static final int USERERROR			= 6;
	public static final int SYSTEM_EXIT			= 7;
	public static final int INPUT_ERROR			= 9;

	//コンストラクタ
	public Execution() {
	}

	//コンストラクタ(定義レコードを取得する場合)
	public Execution(ItemManager items, WedgeDataManager manager) {

		this();

		// Loads the definition records up front so that execute, createTransaction and createRule
		// can query them.
		this.initialize(items, manager);
	}

	/**
	 * Fetches the nine HTMLGATEWAY definition records by name; in this class the frame record is
	 * used only by terminate.
	 */
	public void initialize(ItemManager items, WedgeDataManager manager) {

		//共通ツール
		this.itemManager = items;

		//フレーム用レコード
		this.frameRecord = manager.getObject("HTMLGATEWAY", "FRAME");

		//実行定義レコード
		this.exeRecord_H = manager.getObject("HTMLGATEWAY", "EXECUTION_H");
		this.exeRecord_D = manager.getObject("HTMLGATEWAY", "EXECUTION_D");

		//取引関連レコード
		this.tranRecord = manager.getObject("HTMLGATEWAY", "CTRAN");
		this.tranInRecord = manager.getObject("HTMLGATEWAY", "CTRAN_IN_RECORD");
		this.tranOutRecord = manager.getObject("HTMLGATEWAY", "CTRAN_OUT_RECORD");

		//ルール関連レコード
		this.ruleRecord = manager.getObject("HTMLGATEWAY", "CRULE");
		this.ruleInRecord = manager.getObject("HTMLGATEWAY", "CRULE_IN_RECORD");
		this.ruleOutRecord = manager.getObject("HTMLGATEWAY", "CRULE_OUT_RECORD");
	}

	//共通ツールのみで初期化
	public void initialize(ItemManager items) {

		//共通ツール
		this.itemManager = items;
	}

	/**
	 * Each resource is released only when non-null, so terminate works after either initialize
	 * overload or after none; all fields, the exception buffer included, are then cleared.
	 */
	public void terminate() {

		//共通ツール
		if (itemManager != null) {
			itemManager.terminate();
			itemManager	= null;
		}

		//フレーム用レコード
		if (frameRecord != null) {

			HTMLGatewayLibrary.terminate(frameRecord);
			frameRecord = null;
		}

		//実行定義レコード
		if (exeRecord_H != null) {
			HTMLGatewayLibrary.terminate(exeRecord_H);
			exeRecord_H	= null;
		}

		if (exeRecord_D != null) {
			HTMLGatewayLibrary.terminate(exeRecord_D);
			exeRecord_D	= null;
		}

		//取引定義
		if (tranRecord != null) {
			HTMLGatewayLibrary.terminate(tranRecord);
			tranRecord = null;
		}
		if (tranInRecord != null) {
			HTMLGatewayLibrary.terminate(tranInRecord);
			tranInRecord = null;
		}
		if (tranOutRecord != null) {
			HTMLGatewayLibrary.terminate(tranOutRecord);
			tranOutRecord = null;
		}

		//ルール定義
		if (ruleRecord != null) {
			HTMLGatewayLibrary.terminate(ruleRecord);
			ruleRecord = null;
		}
		if (ruleInRecord != null) {
			HTMLGatewayLibrary.terminate(ruleInRecord);
			ruleInRecord = null;
		}
		if (ruleOutRecord != null) {
			HTMLGatewayLibrary.terminate(ruleOutRecord);
			ruleOutRecord = null;
		}

		if (transaction != null) {
			transaction.terminate();
			transaction = null;
		}

		//ユーザー出力領域
		response = null;

		//ContentType
		contentType = null;

		//その他文字列領域
		htmlPName = null;
		errorHtmlPName = null;
		mimeType = null;
		charset = null;
		errorMessage = null;
		exceptionMessage = null;
		userAgent = null;
		remoteHost = null;
		remoteAddress = null;

		//HTMLGatewayManager
		manager = null;
	}

	/**
	 * Runs the steps of one execution definition in order. In exclusive mode the steps come from
	 * manager.getReader().getExecutions() and execId is not read; otherwise execId is matched
	 * against the header's PHYSICAL_NAME. Any exception, an unknown execId included, is caught,
	 * logged and recorded, and the result becomes ERROR.
	 */
	public int execute(String execId) throws Exception {

		int returnCode			= OK;
		int loop				= 0;
		// A single-field lookup key and value, reused for both the header and the detail queries.
		String[] element 		= {"PHYSICAL_NAME"};
		String[] value			= {""};
		// Names the running step and is cleared after each step that finishes normally, so what
		// remains is the message for the step that stopped the loop or threw; finally copies it to
		// errorMessage.
		String errorMessage_t	= "";
		WedgeObjectIterator subIt		= null;
		WedgeObjectIterator execIt_D	= null;
		WedgeDataRecord definition_D	= null;
		Transaction transaction_t		= null;
		ExecutionInterface execution_t	= null;
		WedgeData data					= null;
		Rule rule_t						= null;
		HTMLGatewayTraceLog traceLog	= null;

		//トレースログクラス
		traceLog = manager.getTraceLog();

		// Per-step HTML and error HTML names; the last values read outlive the loop and feed the
		// final HTML choice in finally.
		String defaultHtmlPName = "";
		String defaultErrorHtmlPName = "";

		try {

			//***********************************************************************************
			//実行定義に登録された取引・ルールを順に実行し、
			//戻り値に応じて出力するHTMLを決定する。
			//***********************************************************************************
			int size = 0;

			if (manager.isExclusive()) {
				size = manager.getReader().getExecutions().length;
			} else {
				//*****************************************************************
				//1.実行定義の取得(先頭を取得)
				//*****************************************************************
				element[0] = "PHYSICAL_NAME";
				value[0] = execId;
				subIt = exeRecord_H.getObject(element, value);
				// Throwing here sends control to the catch with both default names still empty, so
				// if htmlPName was not set earlier, finally sets it to "" unless a halt HTML is
				// configured.
				if (subIt.size() == 0) {
					errorMessage_t = "Execution「" + execId + "」が見つかりませんでした。";
					throw new RuntimeException(errorMessage_t);
				}
				definition_D = (WedgeDataRecord) subIt.firstObject();
				data = definition_D.getObject("ID");

				//*****************************************************************
				//2.実行IDロジック
				//*****************************************************************
				//IDを使って実行定義詳細を取得
				element[0] = "HID";
				// Detail rows link to the header when their HID equals the header's ID field.
				value[0] = data.getValue();
				execIt_D = exeRecord_D.getObject(element, value);
				size = execIt_D.size();
			}

			// SKIP can also advance loop inside the body, so the step right after a skipping one
			// never runs.
			for (loop = 0; loop < size; loop++) {

				//*****************************************************************
				//3.取引/ルール取得/実行
				//*****************************************************************
				if (manager.isExclusive()) {
					execution_t = manager.getReader().getExecutions()[loop];
				} else {
					definition_D = (WedgeDataRecord) execIt_D.getObject(loop);
					// Non-exclusive steps are built as ExecutionDetail objects from the row's
					// fields, and these call back into this object to create their transaction or
					// rule.
					execution_t = new ExecutionDetail(this);

					//有効か無効か
					data = definition_D.getObject("ENABLE");
					execution_t.setEnable(data.getValue());

					//取引定義の本体IDを取得
					data = definition_D.getObject("CTRAN_ID");
					((ExecutionDetail)execution_t).setTranId(data.getValue());

					//ルール定義の本体IDを取得
					data = definition_D.getObject("CRULE_ID");
					((ExecutionDetail)execution_t).setRuleId(data.getValue());

					//ユーザエラーの戻り値
					data = definition_D.getObject("USER_ERROR");
					execution_t.setUserError(data.getValue());

					//html出力
					data = definition_D.getObject("HTML_NAME");
					execution_t.setHtmlName(data.getValue());

					//エラーhtml出力
					data = definition_D.getObject("ERROR_HTML_NAME");
					execution_t.setErrorHtmlName(data.getValue());
				}

				// These are read before the enabled check, so a disabled step still updates
				// htmlPName at the bottom of the loop when its HTML name is non-empty.
				defaultHtmlPName = execution_t.getHtmlName();
				defaultErrorHtmlPName = execution_t.getErrorHtmlName();

				//***********************************************
				//以下は 取引/ルール共通の取得/実行処理
				//***********************************************
				//実行定義が有効かどうか
				if (execution_t.getEnable().equals(TRUE)) {

					//初回取引出力
					if (htmlPName == null) {
						// Only the first enabled step fills a null htmlPName here, whereas the
						// error HTML name always follows the current step.
						htmlPName = defaultHtmlPName;
					}

					//エラー出力
					errorHtmlPName = defaultErrorHtmlPName;

					//*****************************************************************
					//4)取引の場合
					//*****************************************************************
					if (execution_t.isTransaction()) {

						//残っているTransactionを破棄する。
						if (transaction_t != null) {
							// Only one transaction is kept alive at a time: the previous one is
							// terminated before the next is created, and the last one is
							// terminated in finally.
							transaction_t.terminate();
						}

						//取引クラス生成
						transaction_t = execution_t.createTransaction(manager);

						//メッセージ保存
						errorMessage_t = "トランザクション『" + transaction_t.getTranName() + "』処理にてエラーが発生しました。";

						//traceログ
						manager.profileLog("Start   Transaction " + transaction_t.getPhysicalName());

						//取引実行
						returnCode = transaction_t.execute();

						//traceログ
						manager.profileLog("End     Transaction " + transaction_t.getPhysicalName());

						//*****************************************************************
						//★強制停止処理
						//*****************************************************************
						String haltHtml = itemManager.getControlValue(38);
						// Control value 38 holds a halt HTML name; when it is set and the server
						// process parameter is "stop", that HTML is chosen and the remaining steps
						// are skipped.
						if (haltHtml != null && !haltHtml.equals("")) {
							if (manager.getConf().getServerparamProcess().equals("stop")) {
								setHtml(haltHtml);
								break;
							}
						}
						//*****************************************************************
						//5)戻り値対応(取引)
						//*****************************************************************
						if (returnCode == ERROR) {
							// A transaction's ERROR can be replaced by the step's USER_ERROR code;
							// for example, USER_ERROR "4" turns it into CANCEL, which ends the
							// loop without choosing error HTML. A non-numeric value makes parseInt
							// throw, and the catch then turns the result into ERROR.
							String userError = execution_t.getUserError();
							if (userError != null && !userError.equals("")) {
								returnCode = Integer.parseInt(userError);
							} else {
								returnCode = ERROR;
							}
						}

						//入力エラー
						if (returnCode == INPUT_ERROR) {
							//エラーHTMLを出力
							defaultHtmlPName = defaultErrorHtmlPName;
							//ループ脱出
							break;
						}
						//エラー
						if (returnCode == ERROR) {
							//エラーHTMLを出力
							defaultHtmlPName = defaultErrorHtmlPName;
							//ループ脱出
							break;
						}
						//キャンセル
						if (returnCode == CANCEL) {
							//ループ脱出(HTML設定なし)
							break;
						}
						//システム終了
						if (returnCode == SYSTEM_EXIT) {
							//ループ脱出
							this.htmlPName = defaultHtmlPName;
							// ERROR and INPUT_ERROR only switch defaultHtmlPName to the error HTML
							// before breaking, and break skips the update at the loop's end, so
							// htmlPName then changes only if finally finds it null; SYSTEM_EXIT
							// stores the step's HTML at once.
							break;
						}
						//スキップ
						if (returnCode == SKIP) {
							// Together with the for-loop increment, this skips exactly one step: a
							// SKIP at index 2 moves on to index 4.
							loop++;
						}
						//初期化
						errorMessage_t = null;
					}
					//*****************************************************************
					//6)ルールの場合
					//*****************************************************************
					else if (execution_t.isRule()) {

						//残っているRuleを破棄する。
						if (rule_t != null) {
							// Rules follow the same rule as transactions, with only one kept alive
							// at a time.
							rule_t.terminate();
						}

						//ルールクラス生成
						rule_t = execution_t.createRule(manager);

						//メッセージ保存
						errorMessage_t = "ルール『" + rule_t.getLname() + "』処理にてエラーが発生しました。";

						//ruleログ
						traceLog.writeRuleLog("Start", rule_t);
						//traceログ
						manager.profileLog("Start   Rule " + rule_t.getPname());

						//ルール実行
						returnCode = rule_t.execute();

						//traceログ
						manager.profileLog("End     Rule " + rule_t.getPname());
						//ruleログ
						traceLog.writeRuleLog("End", rule_t, String.valueOf(returnCode));

						//*****************************************************************
						//7)戻り値対応(ルール)
						//*****************************************************************
						if (returnCode == USERERROR) {
							// For rules it is USERERROR, not ERROR, that is remapped through
							// USER_ERROR, falling back to ERROR when the field is empty; rules
							// have no INPUT_ERROR branch.
							String userError = execution_t.getUserError();
							if (userError != null && !userError.equals("")) {
								returnCode = Integer.parseInt(userError);
							} else {
								returnCode = ERROR;
							}
						}

						//エラー
						if (returnCode == ERROR) {
							//エラーHTMLを出力
							defaultHtmlPName = defaultErrorHtmlPName;
							//強制停止HTMLがあればそちらを出力
							String haltHtml = itemManager.getControlValue(38);
							// On a rule ERROR, the halt HTML from control value 38 is used
							// whenever it is set, without the stop-parameter check that
							// transactions apply.
							if (haltHtml!=null&&!haltHtml.equals("")) {
								setHtml(haltHtml);
							}
							//ループ脱出
							break;
						}
						//キャンセル
						if (returnCode == CANCEL) {
							//ループ脱出(HTML設定なし)
							break;
						}
						//システム終了
						if (returnCode == SYSTEM_EXIT) {
							//ループ脱出
							this.htmlPName = defaultHtmlPName;
							break;
						}
						//スキップ
						if (returnCode == SKIP) {
							loop++;
						}
						//初期化
						errorMessage_t = null;
					}
				}

				//===============================================================================
				//出力HTMLを更新
				//===============================================================================
				if (defaultHtmlPName != null && !defaultHtmlPName.equals("")) {
					// After a step that neither broke out nor threw, its non-empty HTML name
					// becomes the output, so the last such step wins.
					htmlPName = defaultHtmlPName;
				}
			}
		} catch (Exception e) {
			// Any failure, including one thrown by parseInt or by a transaction or rule, lands
			// here with the error HTML as the default.
			returnCode = ERROR;

			//処理自体がエラーの時は、エラーHTMLを出力する
			defaultHtmlPName = defaultErrorHtmlPName;

			//ログ出力
			HTMLGateway.wedgeLog.errorLog("Execution実行時エラー", e);
			// The full stack trace is kept as well as logged, so callers can read it through
			// getExceptionMessage.
			this.addExceptionMessage(WedgeLibrary.stackTraceToString(e));

		} finally {
			//*****************************************************************
			//8)HTML解決処理
			//*****************************************************************
			//強制停止HTML
			String haltHtml = itemManager.getControlValue(38);
			// A configured halt HTML overrides every other choice, whatever the return code.
			if (haltHtml != null && !haltHtml.equals("")) {
				setHtml(haltHtml);
			}
			//エラーメッセージ
			if (errorMessage_t != null) {
				setErrorMessage(errorMessage_t);
			}
			//エラー時用HTML
			if (returnCode == ERROR) {
				defaultHtmlPName = defaultErrorHtmlPName;
			}
			// defaultHtmlPName, which after ERROR holds the error HTML name, is applied only when
			// nothing has set htmlPName yet.
			if (htmlPName == null) {
				setHtml(defaultHtmlPName);
			}
			itemManager.getControlValue(15);
			//メモリクリア
			defaultHtmlPName = null;
			defaultErrorHtmlPName = null;
			data = null;

			//取引・ルールクラス
			if (transaction_t != null) {
				// Terminates whichever transaction and rule are still held, on both normal and
				// exceptional exit.
				transaction_t.terminate();
				transaction_t = null;
			}

			if (rule_t != null) {
				rule_t.terminate();
				rule_t = null;
			}

			definition_D = null;
		}

		//ERROR以外はOKとして返す
		return (returnCode == ERROR) ? ERROR : OK;
	}

	/**
	 * Builds a transaction from the CTRAN row whose ID equals execId (ExecutionDetail passes its
	 * transaction ID) and from the IN/OUT rows whose CTRAN_ID equals the same value. Any Throwable
	 * is swallowed and whatever was built so far is returned, which is null when the failure came
	 * before the Transaction was constructed.
	 */
	public Transaction createTransaction(String execId) {

		//local
		Transaction transaction_t		= null;
		WedgeObjectIterator inIt		= null;
		WedgeObjectIterator outIt		= null;
		WedgeDataRecord definition_Tr	= null;
		String[] element				= new String[]{"ID"};
		String[] value					= new String[]{execId};

		try {

			//***************************************************
			//インスタンス生成
			//***************************************************
			//取引定義レコード取得
			definition_Tr = (WedgeDataRecord) tranRecord.getObject(element, value).firstObject();

			//取引定義IN・OUTレコード取得
			element[0] = "CTRAN_ID";
			// The value array still holds the ID, so only the field name changes for the IN and
			// OUT lookups.
			inIt = tranInRecord.getObject(element, value);
			outIt = tranOutRecord.getObject(element, value);

			//取引クラス生成
			transaction_t = new Transaction();
			transaction_t.initialize(manager, definition_Tr);
			transaction_t.setInIterator(inIt);
			transaction_t.setOutIterator(outIt);

		} catch (Throwable e) {
			return transaction_t;
		} finally {
			definition_Tr = null;
			element = null;
			value = null;
		}
		return transaction_t;
	}

	/**
	 * Builds a business rule. In exclusive mode, key is ignored and value is matched against each
	 * DefinitionRule's physicalName: the first match is returned, and no match or an empty array
	 * yields null. Otherwise the CRULE row is found by key = value and its IN/OUT rows by
	 * CRULE_ID. Exceptions are logged, and the method returns whatever was built, which is null
	 * when the CRULE row is missing.
	 */
	public Rule createRule(String key, String value) {

		//local
		Rule ruleInstance			= null;
		WedgeObjectIterator inIt	= null;
		WedgeObjectIterator outIt	= null;
		WedgeDataRecord ruleData 	= null;
		String[] element			= null;
		String[] values				= null;

		try {
			try {

				if (manager.isExclusive()) {
					DefinitionRule[] rules = manager.getReader().getRules();

					for (int i = 0; i < rules.length; i++) {
						if (rules[i].physicalName.equals(value)) {
							ruleInstance = new Rule();
							ruleInstance.initialize(manager, rules[i]);
							return ruleInstance;
						} else {
							if (i == rules.length - 1) {
								return ruleInstance;
							}
						}
					}
				} else {
					//***************************************************
					//インスタンス生成
					//***************************************************
					//ルール定義レコード取得
					element = new String[]{key};
					values = new String[]{value};

					//本体取得
					ruleData = (WedgeDataRecord) ruleRecord.getObject(element, values).firstObject();
					if (ruleData == null) {
						throw new RuntimeException("BusinessRule(BusinessRuleTab for HTMLGateway) Not Found:" + key + " = " + value);
					}
					//キーがID以外の場合は本体IDで紐付ける
					if (!element[0].equals("ID")) {
						// The IN/OUT rows are always linked by the rule's ID, so a lookup made by
						// any other key swaps in that ID; with key "ID" the value already is it.
						values[0] = ruleData.getObject("ID").getValue();
					}

					//ルール定義IN・OUTレコード取得
					element[0] = "CRULE_ID";
					inIt = ruleInRecord.getObject(element, values);
					outIt = ruleOutRecord.getObject(element, values);

					//ルールクラス生成
					ruleInstance = new Rule();
					ruleInstance.initialize(manager, ruleData);
					ruleInstance.setInIterator(inIt);
					ruleInstance.setOutIterator(outIt);
					return ruleInstance;
				}
			} catch (Exception e) {
				manager.getWedgeLog().errorLog("BusinessRuleManager Create Abnormal End.", e);
			}
		} catch (Throwable e) {
			return ruleInstance;
		} finally {
			ruleData = null;
			element = null;
			values = null;
		}
		return ruleInstance;
	}

	/**
	 * Builds the response bytes once; later calls return at once while response is set. The HTML
	 * named by htmlPName is looked up for the user agent, first through the exclusive-mode reader,
	 * which is created on demand, and otherwise through a RepositoryGetter. Its physical name,
	 * mime type and charset replace the current ones. A missing HTML or any other failure
	 * propagates to the caller.
	 */
	public void makeResponse(RepositoryGetter repositoryGetter, String userAgent) throws Exception {

		//すでに作成されている場合はなにもしない。
		if (response != null) {
			return;
		}

		String html = null;
		itemManager.getControlValue(15);

		try {
			// Without an HTML name, the response becomes a fixed Shift_JIS message and contentType
			// is left as it was.
			if (htmlPName == null || htmlPName.equals("")) {
				// ERRORログで表示
				HTMLGateway.wedgeLog.errorLog("HTML読み込み実行時、不正なHTMLIDで読み込もうとしました。");
				response = "出力用HTMLが設定されていません。".getBytes("Shift_JIS");
				return;
			}
			boolean htmlFind = false;

			if (manager.getConf().isExclusive()) {
				if (manager.getReader() == null) {
					RepositoryFileReader reader = new RepositoryFileReader(manager);
					manager.setReader(reader);
				}

				// 排他の場合ファイルより読み込み
				DefinitionHtml hashTable = manager.getReader().getHtml(htmlPName, userAgent);
				if (hashTable != null) {
					htmlPName = hashTable.getPhysicalName();
					// URLDecoder.decode(String) decodes with the platform default charset.
					html = URLDecoder.decode(hashTable.getSource());
					mimeType = hashTable.getMimeType();
					charset = hashTable.getCharset();

					hashTable = null;
					htmlFind = true;
				}
			}
			if (!htmlFind) {
				// リポジトリより読み込み
				if (repositoryGetter == null) {
					// getSession(true) creates a session when none exists, so a getter built here
					// always has a session ID.
					repositoryGetter = new RepositoryGetter(manager.getRequest().getSession(true).getId(), "");
					repositoryGetter.initialize();
				}
				WedgeDataRecord hashTable = repositoryGetter.getHtml(htmlPName, userAgent);
				if (hashTable == null) {
					throw new RuntimeException("Html source is not found.(Html Name=[" + htmlPName + "] User Agetn=[" + userAgent + "])");
				}
				htmlPName = hashTable.getObject("HTML_PNAME").getValue();
				html = URLDecoder.decode(hashTable.getObject("SOURCE").getValue());
				mimeType = hashTable.getObject("MIME_TYPE").getValue();
				charset = hashTable.getObject("CHARSET").getValue();
			}

			String encoding = null;

			//文字コード
			if (mimeType == null || mimeType.equalsIgnoreCase("")) {
				// A missing mime type is logged and falls back to text/html.
				HTMLGateway.wedgeLog.errorLog("出力予定のmimetypeが見つかりません");
				//エラー時には普通にHTMLとしてみせるようセット
				mimeType = "text/html";
			}

			//Content-Type
			if (charset == null || charset.equals("")) {
				HTMLGateway.wedgeLog.errorLog("出力予定のcharsetが見つかりません");
				//文字コードセットをセット
				charset = "Shift_JIS";
				// With no charset, Shift_JIS serves both as the header charset and as the byte
				// encoding.
				encoding = charset;
			} else {
				//「エンコーディング|出力charset」形式の場合は分割する
				int pos = charset.indexOf("|");
				// A value such as "windows-31j|Shift_JIS" encodes the bytes as windows-31j but
				// announces charset=Shift_JIS; without "|" (pos -1), one name is used for both.
				if (pos == -1) {
					encoding = charset;
				} else {
					encoding = charset.substring(0, pos);
					charset = charset.substring(pos + 1, charset.length());
				}
			}
			// Carries the announced charset, not the encoding, giving for example "text/html;
			// charset=Shift_JIS".
			contentType = mimeType + "; charset=" + charset;

			//挿入変換
			response = (new ModifyHTML(htmlPName).execute(html, itemManager)).getBytes(encoding);

		} catch (Exception e) {
			throw e;
		} finally {
			html = null;
		}
	}
}
