/*
 * Runs one screen-processing unit of the gateway and then builds the response body for it. execute
 * calls the manager's common-process start hook, then the start rules, then every enabled
 * transaction or rule definition from the manager's reader in order, then the end rules. Along the
 * way it records in instance fields which HTML name to show, which error HTML applies, and any
 * error or exception text. makeResponse reads the htmlPName left by execute, looks up its HTML
 * definition for the language, rewrites it through ModifyHTML and stores the encoded bytes,
 * content type and HTML string. Fields are not reset between calls: several are only set while
 * still null, and makeResponse returns at once when response is already filled.
 */
package jp.ne.melrodex.wedge.run.servlet.htmlgateway.execution;

import java.util.List;
import java.util.Set;

import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.license.WebtribeLicenseInfo;
import jp.ne.melrodex.wedge.run.servlet.htmlgateway.CommonProcessExecuter;
import jp.ne.melrodex.wedge.run.servlet.htmlgateway.HTMLGateway;
import jp.ne.melrodex.wedge.run.servlet.htmlgateway.HTMLGatewayConf;
import jp.ne.melrodex.wedge.run.servlet.htmlgateway.HTMLGatewayManager;
import jp.ne.melrodex.wedge.run.servlet.htmlgateway.ModifyHTML;
import jp.ne.melrodex.wedge.run.servlet.htmlgateway.ModifyHTMLExCreateOutRecord;
import jp.ne.melrodex.wedge.run.servlet.htmlgateway.define.DefinitionExecution;
import jp.ne.melrodex.wedge.run.servlet.htmlgateway.define.DefinitionHtml;
import jp.ne.melrodex.wedge.run.servlet.htmlgateway.define.DefinitionRule;
import jp.ne.melrodex.wedge.run.servlet.htmlgateway.library.HTMLGatewayLibrary;
import jp.ne.melrodex.wedge.run.servlet.htmlgateway.library.URLDecoder;
import jp.ne.melrodex.wedge.run.servlet.htmlgateway.log.HruleLogRecord;

/**
 * HTMLGatewayの実行単位のクラスです.
 * HTML単位または、複数の画面遷移(トランザクション)をグループとした単位です.
 * @see jp.ne.melrodex.wedge.run.servlet.htmlgateway.define.DefinitionExecution 実行単位の定義情報
 */
public class Hexecution {

	/** 
	 * 画面処理の前に実行するルールリスト(List<DefinitionExecution>).
	 */
	private List startRules = null;

	/** 
	 * 画面処理の後に実行するルールリスト(List<DefinitionExecution>).
	 */
	private List endRules = null;

	/** 画面処理実行単位の実行時選択有効条件 */
	private static final String TRUE = String.valueOf(1);

	/** 
	 * responseに入力するバイトストリーム.
	 */
	private byte[] response = null;

	/**
	 * responseに入力するバイトストリームのセッター.
	 * 
	 * @param response
	 *            byte[]
	 */
	public void setResponse(byte[] response) {
		this.response = response;
	}

	/**
	 * responseのゲッター.
	 * @return responseのbyte配列
	 */
	public byte[] getResponse() {
		return response;
	}

	/**
	 * responseに設定するコンテントタイプ. 例：text/html; charset=Windows-31J
	 * @see jp.ne.melrodex.wedge.run.servlet.htmlgateway.define.DefinitionHtml HTML定義
	 */
	private String contentType = null;

	/**
	 * contentTypeのセッター.
	 * @param contentType
	 *            String
	 */
	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	/**
	 * contentTypeのゲッター.
	 * @return String
	 */
	public String getContentType() {
		return this.contentType;
	}

	/**
	 * 実行されるDefinitionExecutionオブジェクトのhtml画面物理名称.
	 */
	private String htmlPName = null;

	/**
	 * 実行されるDefinitionExecutionオブジェクトのhtml画面物理名称のセッター.
	 * @param htmlPName String
	 */
	public void setHtml(String htmlPName) {
		this.htmlPName = htmlPName;
	}

    /**
     * 実行されるDefinitionExecutionオブジェクトのhtml画面物理名称のゲッター.
     * @return html画面物理名称
     */
    public String getHtml() {
        return htmlPName;
    }
	/**
	 * 実行されるエラー時DefinitionExecutionオブジェクトのhtml画面物理名称.
	 **/
	private String errorHtmlPName = null;

	/**
	 * @param errorHtmlPName String
	 */
	public void setErrorHtml(String errorHtmlPName) {
		this.errorHtmlPName = errorHtmlPName;
	}

	/**
	 * @return errorHtmlPName
	 */
	public String getErrorHtml() {
		return errorHtmlPName;
	}

	/** HTMLのMIMEタイプ */
	private String mimeType = null;
	/**
	 * mimeTypeのセッター.
	 * @param mimeType
	 *            String
	 */
	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}
	/**
	 * mimeTypeのゲッター.
	 * @return String
	 */
	public String getMimeType() {
		return mimeType;
	}

	/** HTMLのキャラクタセット */
	private String charset = null;
	/**
	 * charsetのセッター.
	 * @param charset
	 *            String
	 */
	public void setCharset(String charset) {
		this.charset = charset;
	}
	/**
	 * charsetのゲッター.
	 * @return String
	 */
	public String getCharset() {
		return charset;
	}

	/** ルール実行時の処理結果メッセージ */
	private String errorMessage = null;

	/**
	 * errorMessageのセッター.
	 * @param errorMessage String
	 */
	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	/**
	 * errorMessageのゲッター.
	 * @return String
	 */
	public String getErrorMessage() {
		return errorMessage;
	}

	/**
     * 例外発生時にトレース等を出力する為のバッファ
     */
    private StringBuffer exceptionMessage = new StringBuffer("");
	
    /**
     * 例外発生時のトレース等のメッセージを追加します.
     * @param message 例外発生時のトレース等のメッセージ
     */
    public void addExceptionMessage(String message) {
        // The first message goes in as is and later ones follow a blank line (two CRLF pairs), so
        // adding "A" then "B" gives "A\r\n\r\nB". If the first message is empty the buffer stays
        // empty, and the next one gets no separator.
        if (this.exceptionMessage.toString().equals("")) {
            this.exceptionMessage.append(message);
        } else {
            this.exceptionMessage.append("\r\n").append("\r\n");
            this.exceptionMessage.append(message);
        }
    }

    /**
     * 例外発生時のトレース等のメッセージを返します.
     *@return 例外発生時のトレース等のメッセージ
     */
    public String getExceptionMessage() {
        return this.exceptionMessage.toString();
    }

	/**
	 * リクエスト発行元のユーザーエージェント名称.<BR>
	 * ルールで参照する為に設定されます.
	 */
	private String userAgent;

	/**
	 * userAgentのセッター.リクエスト発行元のユーザーエージェント名称.
	 * @param userAgent String
	 */
	public void setUserAgent(String userAgent) {
		this.userAgent = userAgent;
	}

	/**
	 * userAgentのゲッター.リクエスト発行元のユーザーエージェント名称.
	 * @return String
	 */
	public String getUserAgent() {
		return this.userAgent;
	}

	/** 
	 * リクエスト発行元のホスト名.<BR>
	 * ルールで参照する為に設定されます.
	 */
	private String remoteHost;

	/**
	 * remoteHostのセッター.
	 * リクエスト発行元のホスト名.<BR>
	 * @param remoteHost String
	 */
	public void setRemoteHost(String remoteHost) {
		this.remoteHost = remoteHost;
	}

	/**
	 * remoteHostのゲッター.
	 * リクエスト発行元のホスト名.<BR>
	 * @return String
	 */
	public String getRemoteHost() {
		return this.remoteHost;
	}

	/**
	 * リクエスト発行元ホストのIPアドレス.<BR>
	 * ルールで参照する為に設定されます.
	 */
	private String remoteAddress;

	/**
	 * リクエスト発行元ホストのIPアドレス.<BR>
	 * ルールで参照する為に設定されます.
	 * remoteAddressのセッター.<BR>
	 * @param remoteAddress String
	 */
	public void setRemoteAddress(String remoteAddress) {
		this.remoteAddress = remoteAddress;
	}

	/**
	 * remoteAddressのゲッター.<BR>
	 * リクエスト発行元のIPアドレス.<BR>
	 * @return String
	 */
	public String getRemoteAddress() {
		return this.remoteAddress;
	}

	/** Wedgeのコントローラマネージャ */
	private HTMLGatewayManager manager;

	/**
	 * Wedgeのコントローラマネージャのセッター.
	 * @param manager HTMLGatewayManager
	 */
	public void setManager(HTMLGatewayManager manager) {
		this.manager = manager;
	}
	/**
	 * Wedgeのコントローラマネージャのゲッター.
	 * @return HTMLGatewayManager
	 */
	public HTMLGatewayManager getManager() {
		return this.manager;
	}

	/** 処理結果がSKIPの場合に、いくつのトランザクション/ルールをスキップするかを表す数 */
	private int skipNumber;

	/**
	 * skipNumberのセッター. skipNumberの解説はskipNumberのフィールド（メンバ変数）参照
	 * @param skipNumber int
	 */
	public void setSkipNumber(int skipNumber) {
		this.skipNumber = skipNumber;
	}
	/**
	 * skipNumberのゲッター. skipNumberの解説はskipNumberのフィールド（メンバ変数）参照
	 * @return skipNumber
	 */
	public int getSkipNumber() {
		return this.skipNumber;
	}

	/**ModifyHTMLExCreateOutRecordから取得したレスポンス項目のセット*/
	private Set responseItemSet;
	
	/**Wedge画面処理中のHTML内容文字列*/
	private String responseHtml;

	/**
	 * 画面処理実行単位物理名称(Transaction/Rule)
	 * @see jp.ne.melrodex.wedge.run.servlet.htmlgateway.define.DefinitionExecution
	 */
	private String physicalName;

    /** 画面処理結果：処理成功 */
    public static final int OK = 1;

    /** 画面処理結果：システムエラー */
    public static final int ERROR = 2;

    /** 画面処理結果：トランザクション/ルールをスキップする */
    public static final int SKIP = 3;

    /** 画面処理結果：実行されている処理を中止してHTMLを表示する */
    public static final int CANCEL = 4;

    /** 画面処理結果：画面フレームを閉じる */
    public static final int CLOSE_FRAME = 5;

    /** 画面処理結果：ユーザ定義エラー */
    public static final int USERERROR = 6;

    /** 画面処理結果：セッションの無効化 */
    public static final int SYSTEM_EXIT = 7;

    /** 画面処理結果：画面クライアント側入力エラー */
    public static final int INPUT_ERROR = 9;

	/**
	 * クラスのコンストラクタです.
	 */
	public Hexecution() {
	}


	/**
	 * エグゼクション単位の処理を実行します.<BR>
	 * ここで行われる処理は以下の通り.<BR>
	 * <OL>
	 * <LI>共通処理があれば実行</LI>
	 * <LI>スタート・ルールがあれば実行</LI>
	 * <LI>有効なトランザクション/ルールの処理を実行し、出力するHTMLを決定</LI>
	 * <LI>エンド・ルールがあれば実行</LI>
	 * </OL>
	 * @param language アクセス元の言語設定情報
	 * @return 画面フローの実行結果.<BR>
	 *  OK ：成功<BR>
	 *  ERROR ：エラー発生<BR>
	 *  共通処理で実行がスキップされた場合は共通処理のステータス
	 * @exception Exception 画面処理中に例外が発生
	 */
	public int execute(String language) throws Exception {

		// resultValue holds the latest status from any rule, transaction or end rule, and is what
		// finally passes to the common-process end hook. executeError starts as an empty string,
		// not null, so when no transaction or rule is ever started, finally still calls
		// setErrorMessage with "".
		int resultValue=OK;
		String executeError = "";
		String temp_html = "";
		String temp_errorHtml = "";
		CommonProcessExecuter commonProcessExecuter = this.manager.getCommonProcessExecuter();
		try {
			if (commonProcessExecuter != null) {
				commonProcessExecuter.clearStatus();
				this.manager.getCommonProcessExecuter().commonProcessOnExecutionStart();
				if (commonProcessExecuter.isSkipExecution()) {
					// Returning here still runs finally (server parameter, default HTML, end hook
					// with resultValue still OK). The value returned, though, is this
					// common-process status, which finally cannot change, not the OK/ERROR pair
					// returned at the end.
					return commonProcessExecuter.getCommonProcessStatus();
				}
			}
            if(this.startRules!=null) {
                for(int i=0;i<this.startRules.size();i++) {
                    Hrule currentRule = ((DefinitionExecution) this.startRules.get(i)).createRule(this.manager);
                    this.manager.log(new HruleLogRecord(WedgeMessage.getHtmlGatewayMessage("HT_LOGMESSAGE_RULE_START"), this.manager, currentRule, "Start"));
                    this.manager.profileLog("Start   Rule "+currentRule.getPname());
                    resultValue = currentRule.execute();
                    this.manager.profileLog("End     Rule "+currentRule.getPname());
                    this.manager.log(new HruleLogRecord(WedgeMessage.getHtmlGatewayMessage("HT_LOGMESSAGE_RULE_END"), this.manager, currentRule, "End", String.valueOf(resultValue)));
                    // The first start-rule result other than OK stops the list. That status then
                    // skips the whole execution loop below, while the end rules still run.
                    if (resultValue != OK) {
                        break;
                    }
                }
            }
			if(resultValue==OK) {
				// The length is read once and the definitions are fetched again from the reader on
				// each pass. Only entries whose enable flag equals TRUE ("1") do any work; the
				// rest are passed over without touching htmlPName.
				int length = this.manager.getReader().getExecutions().length;
				for (int exIndex = 0; exIndex < length; exIndex++) {
					DefinitionExecution currentDefinitionExecution = this.manager.getReader()
							.getExecutions()[exIndex];
					temp_html = currentDefinitionExecution.getHtmlName();
					temp_errorHtml = currentDefinitionExecution.getErrorHtmlName();
					if(currentDefinitionExecution.getEnable().equals(TRUE)){
	                    // htmlPName takes the first enabled entry's HTML only while it is still
	                    // null, so a name already set before execute is kept here.
	                    if (this.htmlPName == null) {
	                        // 最初のHTMLだけ設定
	                        this.htmlPName = temp_html;
	                    }
                        // Unlike htmlPName, the error HTML is replaced by every enabled entry that
                        // is processed, so getErrorHtml reports the one belonging to the last
                        // entry reached.
                        this.errorHtmlPName = temp_errorHtml;

						if(currentDefinitionExecution.isTransaction()){
							// Reset before each transaction or rule, so that SKIP jumps over one
							// following entry unless the count is raised through setSkipNumber
							// while it runs.
							this.skipNumber = 1;
							Htransaction currentTransaction=currentDefinitionExecution.createTransaction(this.manager);
							//例外発生時にコールするメッセージを事前に作成しておく
							executeError=WedgeMessage.getHtmlGatewayMessage("EX_TRAN_ERROR",currentTransaction.getTranName());
							this.manager.profileLog("Start   Transaction "+currentTransaction.getPhysicalName());
							resultValue = currentTransaction.execute();
							this.manager.profileLog("End     Transaction "+currentTransaction.getPhysicalName());
	                        // サーバーパラメータが設定されている場合、それを出力HTML名称としてセットします。（上書き）
	                        String serverParameter = this.manager.getControlRecord().getServerParameter();
	                        // The server parameter replaces the control record's output HTML here
	                        // only when the configuration treats it like an HTML name. The finally
	                        // block has its own, separate switch for the same override.
	                        if (serverParameter != null
	                                && !serverParameter.equals("")
	                                && this.manager.getConf().isServerParameterLikeHtml()) {
	                            this.manager.getControlRecord().setOutputHtml(serverParameter);
	                            
	                        }
	                        // 次の出力HTML名称が設定されている場合、それをhtml名称としてセットします。（上書き）
	    					String outputHtml=this.manager.getControlRecord().getOutputHtml();
	    					// A non-empty output HTML becomes htmlPName, and with the "stop"
	    					// setting the loop ends at once, leaving later entries unprocessed
	    					// while the end rules still run. Without "stop", the assignment at the
	    					// end of this iteration overrides it whenever this entry has a
	    					// non-empty HTML name of its own.
	    					if(outputHtml!=null && outputHtml.length()!=0){
	    						this.setHtml(outputHtml);
	                            if (this.manager.getConf().getProcessWhenReturnOutputHtml().equals("stop")) {
									break;
	                            }
	    					}
	    					// For transactions only ERROR is remapped: a non-empty user error
	    					// value from the definition is parsed as the new status, e.g. "9"
	    					// turns it into INPUT_ERROR and "4" into CANCEL. A non-numeric value
	    					// throws NumberFormatException, which the catch below turns into
	    					// ERROR.
	    					if (resultValue == ERROR) {
	    					    String returnValue = currentDefinitionExecution.getUserError();
                                if (returnValue != null && !returnValue.equals("")) {
    				                resultValue = Integer.parseInt(returnValue);
                                } else {
                                    resultValue = ERROR;
                                }
    						}
    						// On INPUT_ERROR and ERROR the loop stops with temp_html pointing at
    						// the error HTML. htmlPName itself is overwritten from temp_html only
    						// in finally, and only while it is still null.
    						if(resultValue==INPUT_ERROR){
							    temp_html = temp_errorHtml;
    							break;
    						}
    						if(resultValue==ERROR){
                                temp_html = temp_errorHtml;
								break;
    						}
    						// CANCEL keeps whatever htmlPName already holds and stops processing
    						// further entries.
    						if(resultValue==CANCEL){
								break;
    						}
    						// Unlike the other breaks, this assigns the current entry's HTML even
    						// when it is null or empty, which sends makeResponse to its
    						// error-message branch.
    						if(resultValue==SYSTEM_EXIT){
    						    // 現在のHTMLを設定して終了する
                                this.htmlPName = temp_html;
    						    break;
    						}
							// SKIP advances exIndex by skipNumber before the loop's own increment,
							// so from index 2 with skipNumber 1 the next entry examined is index
							// 4. A jump past the end simply ends the loop.
							if(resultValue==SKIP){
								//トランザクションスキップ機能
		    					exIndex=exIndex+this.skipNumber;
							}
							// Cleared only when the entry finishes without breaking out. After any
							// break above, including CANCEL and SYSTEM_EXIT, it stays set and
							// finally copies it into errorMessage.
							executeError=null;

						}else if(currentDefinitionExecution.isRule()){
							this.skipNumber = 1;
							Hrule currentRule=currentDefinitionExecution.createRule(this.manager);
							//例外発生時にコールするメッセージを事前に作成しておく
							executeError=WedgeMessage.getHtmlGatewayMessage("EX_RULE_ERROR",currentRule.getLname());
							this.manager.log(new HruleLogRecord(WedgeMessage.getHtmlGatewayMessage("HT_LOGMESSAGE_RULE_START"), this.manager, currentRule, "Start"));
							this.manager.profileLog("Start   Rule "+currentRule.getPname());
							resultValue = currentRule.execute();
							this.manager.profileLog("End     Rule "+currentRule.getPname());
							this.manager.log(new HruleLogRecord(WedgeMessage.getHtmlGatewayMessage("HT_LOGMESSAGE_RULE_END"), this.manager, currentRule, "End", String.valueOf(resultValue)));
						    // Rules remap USERERROR instead of ERROR, with the same parsing of the
						    // definition's user error value. Only ERROR, CANCEL and SYSTEM_EXIT
						    // stop the loop here, so INPUT_ERROR from a rule (e.g. via a user
						    // error value "9") lets the loop go on.
						    if (resultValue == USERERROR) {
                                String returnValue = currentDefinitionExecution.getUserError();
                                if (returnValue != null && !returnValue.equals("")) {
                                    resultValue = Integer.parseInt(returnValue);
                                } else {
                                    resultValue = ERROR;
                                }
                            }
							if(resultValue==ERROR){
                                temp_html = temp_errorHtml;
								break;
							}
							if(resultValue==CANCEL){
								break;
							}
                            if (resultValue == SYSTEM_EXIT) {
                                // 現在のHTMLを設定して終了する
                                this.htmlPName = temp_html;
                                break;
                            }
							if(resultValue==SKIP){
		    					exIndex=exIndex+this.skipNumber;
							}
							executeError=null;
						}
	                    // Runs after the output-HTML step, so an entry with its own non-empty HTML
	                    // name replaces a name taken from the control record's output HTML unless
	                    // the loop stopped. Entries without one leave htmlPName as it is.
	                    if (temp_html != null && !temp_html.equals("")) {
	                        // 出力HTMLとして設定
	                        this.htmlPName = temp_html;
	                    }
					}
				}
			}
			// End rules run whenever no exception occurred, even after an ERROR or CANCEL above,
			// and none stops the list. Each result overwrites resultValue, so with any end rules
			// the last one's status, not the loop's, is what finally and the return see.
			if(this.endRules!=null){
				for(int i=0;i<this.endRules.size();i++){
					Hrule currentRule=((DefinitionExecution)this.endRules.get(i)).createRule(this.manager);
					this.manager.log(new HruleLogRecord(WedgeMessage.getHtmlGatewayMessage("HT_LOGMESSAGE_RULE_START"), this.manager, currentRule, "Start"));
					this.manager.profileLog("Start   Rule "+currentRule.getPname());
					resultValue = currentRule.execute();
					this.manager.profileLog("End     Rule "+currentRule.getPname());
					this.manager.log(new HruleLogRecord(WedgeMessage.getHtmlGatewayMessage("HT_LOGMESSAGE_RULE_END"), this.manager, currentRule, "End", String.valueOf(resultValue)));
				}
			}
		
		} catch (Exception e) {
			// 処理途中で何らかの例外が発生したら(SQLエラーなど）、エラー画面を出力HTMLとします。
			resultValue=ERROR;
			// Any exception from a transaction, rule, end rule, definition lookup or user-error
			// parsing lands here. Its full stack trace is appended to exceptionMessage for
			// getExceptionMessage.
			temp_html = temp_errorHtml;
			this.manager.writeErrorLog(WedgeMessage.getHtmlGatewayMessage("EX_EXECUTION_ERROR"),e);
			this.addExceptionMessage(WedgeLibrary.stackTraceToString(e));
		} finally {
            // サーバーパラメータが設定されている場合、それをhtml名称として必ずセットします。（上書き）
            String serverParameter = this.manager.getControlRecord().getServerParameter();
            // When the configuration asks for it, a non-empty server parameter overrides both the
            // control record's output HTML and htmlPName last of all, after every rule and even
            // after an exception.
            if (serverParameter != null 
                    && !serverParameter.equals("") 
                    && this.manager.getConf().isServerParameterFinallySet()) {
                this.manager.getControlRecord().setOutputHtml(serverParameter);
                this.setHtml(serverParameter);
            }
			// 処理が完了しなかった場合にエラーメッセージを設定します。
			if(executeError!=null){
				this.setErrorMessage(executeError);
			}
			
			// エラー発生時にはエラー画面を出力HTMLとします。
			if (resultValue == ERROR) {
			    temp_html = temp_errorHtml;
			}

			// Fallback only: temp_html, switched to the error HTML on ERROR just above, is used
			// when htmlPName is still null here, e.g. when no enabled entry was reached.
			if (this.htmlPName == null) {
				this.setHtml(temp_html);
			}
			// The end hook runs with the final resultValue after clearStatus. A non-zero status it
			// leaves behind replaces resultValue, e.g. a status of 2 makes execute return ERROR.
			if (commonProcessExecuter != null) {
				commonProcessExecuter.clearStatus();
				commonProcessExecuter.commonProcessOnExecutionEnd(resultValue);
				if (commonProcessExecuter.getCommonProcessStatus() != 0) {
					resultValue = commonProcessExecuter.getCommonProcessStatus();
				}
			}
		}
		// Only ERROR survives as such. OK, SKIP, CANCEL, SYSTEM_EXIT, INPUT_ERROR and any
		// common-process status other than 2 all come back as OK, e.g. a run ending in CANCEL (4)
		// returns 1.
		if(resultValue==ERROR){
			return ERROR;
		}
		return OK;
	}
	
	/**
	 * ルールの物理名から該当のHruleを作成して返します.
	 * @param ruleLId ルール論理名
	 * @param ruleId ルール物理名
	 * @return Hrule ルール物理名で見つかったHruleオブジェクト.<BR>
	 *  見つからない場合はnull
	 */
	public Hrule createRule(String ruleLId, String ruleId) {
		// Searches the reader's rule definitions in order and builds a new Hrule from the first
		// one whose physical name equals ruleId; null comes back when nothing matches.
		DefinitionRule[] definitionRules = this.manager.getReader().getRules();
		for (int i = 0; i < definitionRules.length; i++) {
			if(definitionRules[i].physicalName.equals(ruleId)){
				Hrule rule=new Hrule();
				rule.initialize(this.manager,definitionRules[i]);
			    return rule;
			}
		}
		return null;
	}



	/**
	 * 出力するHTML定義から最終的な画面出力情報を作成します.<BR>
	 * HTML定義の情報により動的画面構成を生成し、HTMLバイトを作成した後に 最終的なレスポンスデータを格納します.
	 * @param language アクセス元の言語設定情報
	 * @throws Exception 最終的な実行画面の生成時に異常発生
	 */
	public void makeResponse(String language) throws Exception {
		//ソースHTMLの属性を元にresponseクラスの各属性を設定する。

		//responseに既に存在する場合そのまま返す。
		if(this.response!=null){
			// A response already present, whether from an earlier call or from setResponse, is
			// kept as is. A second call therefore does nothing, and none of the content-type
			// fields are recomputed.
			return;
		}
        String mojikiType="text/html";
		String realHTML;
		byte[] responseByteMessage=null;

		DefinitionHtml currentDefinitionHTML;
		HTMLGatewayConf conf = this.manager.getConf();
		if (this.htmlPName != null && !this.htmlPName.equals("")) {
			// The lookup uses the name chosen by execute plus the language; a missing definition
			// throws a RuntimeException naming both.
			currentDefinitionHTML = this.manager.getReader().getHtml(this.htmlPName, language);
			if (currentDefinitionHTML == null) {
			    Object[] tempMessage = {this.htmlPName,language};
				throw new RuntimeException(WedgeMessage.getHtmlGatewayMessage("EX_HTML_NONE",tempMessage));
			}
			//Final処理後のhtml物理名称
	        this.htmlPName = currentDefinitionHTML.getPhysicalName();
			// The stored source is URL-decoded before any processing. mimeType and charset are
			// overwritten from the definition each time this branch runs.
			realHTML = currentDefinitionHTML.getSource();

			realHTML = URLDecoder.decode(realHTML);
			this.mimeType = currentDefinitionHTML.getMimeType();
			this.charset = currentDefinitionHTML.getCharset();
			String javaCharset = null;
			if (this.mimeType == null || this.mimeType.equalsIgnoreCase("")) {
				// html定義のmimeTypeが指定されていなければデフォルトを適用します。
			    this.manager.writeErrorLog(WedgeMessage.getHtmlGatewayMessage("EX_MIMETYPE_NONE"));
			    this.mimeType=mojikiType;
			}
			if (this.charset != null && !this.charset.equals("")) {
			    // 文字コード値に「|」があれば、前半をJavaの文字コード、後半をcharsetとします。
			    int index = this.charset.indexOf("|");
			    // Only the first "|" splits: "Windows-31J|Shift_JIS" gives the Java encoding
			    // "Windows-31J" and the header charset "Shift_JIS", while a value without "|"
			    // serves as both.
			    if (index == -1) {
			        javaCharset = this.charset;
			    } else {
			        javaCharset = this.charset.substring(0, index);
			        this.charset = this.charset.substring(index+1,this.charset.length());
			    }
			} else {
				// html定義のcharsetが指定されていなければデフォルトを適用します。
			    this.manager.writeErrorLog(WedgeMessage.getHtmlGatewayMessage("EX_CHARSET_NONE"));
			    // Both the header charset and the Java encoding come from configuration here. The
			    // missing value is logged as an error, but processing goes on.
			    this.charset = conf.getDefaultCharset();
                javaCharset = conf.getDefaultEncode();
			}

			// e.g. mimeType "text/html" with charset "Shift_JIS" gives "text/html;
			// charset=Shift_JIS".
			this.contentType =new StringBuffer().append(this.mimeType).append("; charset=").append(this.charset).toString();

			// （１）html の中の全部の定義などおよび参照を実行する。（２）ラジオフォーム/セレクトボックスのラベル表示/値表示を行う。//
			ModifyHTML mh;
			// The plain ModifyHTML is used only when there is neither an access logger nor a
			// common-process executer. Otherwise the subclass is chosen, so that its response item
			// set can be kept afterwards.
			if (HTMLGateway.accessLogger == null && this.manager.getCommonProcessExecuter() == null) {
	            mh = new ModifyHTML(this.htmlPName, language, javaCharset, this.manager);
			} else {
	            mh = new ModifyHTMLExCreateOutRecord(this.htmlPName, language, javaCharset, this.manager);
			}
			realHTML = mh.execute(realHTML);
            // Unless the license is an open-developer one, a non-null evaluation message is merged
            // into the finished HTML. The add mode comes from the static configuration when that
            // is present and is null otherwise.
            if (!WebtribeLicenseInfo.isOpenDeveloper()) {
                String appendMessage = HTMLGateway.requestLicense.getEvaluationMessage();
                if (appendMessage != null) {
                    String addMode = null;
                    if (HTMLGateway.conf != null) {
                        addMode = HTMLGateway.conf.getAddEvaluationMessageMode();
                    }
                    realHTML = HTMLGatewayLibrary.addEvaluationMessage(realHTML, appendMessage, addMode);
                }
            }

			// インスタンス変数に保存しておく
			this.responseHtml = realHTML;
			
			// Encoding uses the Java-side encoding, not the header charset. An unknown encoding
			// name makes getBytes throw UnsupportedEncodingException out of makeResponse.
			responseByteMessage = realHTML.getBytes(javaCharset);
			realHTML = null;
			this.response = responseByteMessage;
			
			// responseItemSet is refreshed only when the subclass ran; with plain ModifyHTML it
			// keeps its earlier value, null for a new instance.
			if (mh instanceof ModifyHTMLExCreateOutRecord) {
			    this.responseItemSet = ((ModifyHTMLExCreateOutRecord)mh).getResponseItemSet();
			}
			mh = null;javaCharset = null;

		} else {
			// HTML名称が未設定の場合は、エラーメッセージをレスポンスとします。
		    this.manager.writeErrorLog(WedgeMessage.getHtmlGatewayMessage("EX_HTMLREAD_ERROR"));
			// Without an HTML name the response is an error message encoded with the default
			// encoding, and mimeType, charset and contentType are left untouched.
			responseByteMessage=WedgeMessage.getHtmlGatewayMessage("EX_HTMLID_NOSET").getBytes(conf.getDefaultEncode());
			this.response=responseByteMessage;
		}
	}
	/**
	 * スタート・ルールをセットします.
	 * @param startRules エクゼキューション実行前に処理するルールリスト.<BR>
	 * リストの中身はDefinitionExecutionのListです.
	 */
	public void setStartRules(List startRules) {
		// A null list, the initial value, makes execute skip the start rules; each element is cast
		// to DefinitionExecution when run.
		this.startRules=startRules;
	}
    /**
     * エンド・ルールをセットします.
     * @param endRules エクゼキューション実行後に処理するルールリスト.<BR>
     * リストの中身はDefinitionExecutionのListです.
     */
	public void setEndRules(List endRules) {
		// A null list skips the end rules; otherwise every element runs after the main loop,
		// regardless of earlier results.
		this.endRules=endRules;
	}

	/**
	 * Returns the value given to setPhysicalName; execute and makeResponse neither read nor change
	 * it.
	 */
	public String getPhysicalName() {
		return this.physicalName;
	}

	/**
	 * physicalNameのセッター.<BR>
	 * 基本的なゲッター・セッター以外のロジックは無しです.
	 * @param physicalName String
	 */
	public void setPhysicalName(String physicalName) {
		this.physicalName = physicalName;
	}

	/**
	 * レスポンス項目のセットのゲッター.
	 * @return Set
	 */
	public Set getResponseItemSet() {
		return this.responseItemSet;
	}

	/**
	 * Wedge画面処理中のHTML内容文字列のゲッター.
	 * @return String
	 */
	public String getResponseHtml() {
		return this.responseHtml;
	}

}
