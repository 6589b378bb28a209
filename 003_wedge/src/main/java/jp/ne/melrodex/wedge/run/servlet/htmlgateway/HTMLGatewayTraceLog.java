/*
 * Collects the HTMLGateway execution trace while traceMode is on, and does nothing otherwise.
 * Every entry goes through writeLog, which forwards it to WedgeLog2.serverSubTraceLog together
 * with the sub-trace Vector and appends it to an in-memory buffer that getTraceLog returns. Query
 * parameter lines are first gathered in a separate buffer by writeQueryDataGet and
 * writeQueryDataGetMiss, then emitted as one entry by writeQueryDataGetEnd. terminate drops the
 * buffers, so no write or getTraceLog call may follow it.
 */
package jp.ne.melrodex.wedge.run.servlet.htmlgateway;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

import jp.ne.melrodex.wedge.run.library.WedgeLog2;

/******************************************************/
// HTMLGateway実行トレースログクラス
// 
/******************************************************/
public class HTMLGatewayTraceLog {
	// インスタンス変数
	private WedgeLog2 wedgeLog = null;
	/**
	 * Off by default; until setTraceMode(true) is called, every write method returns at once.
	 */
	private boolean traceMode = false;
	private Vector vector = null;
	/**
	 * Grows for the life of the object; nothing here clears it except terminate.
	 */
	private StringBuffer memoryTraceLog = null;
	private StringBuffer queryGetMessage = null;

	/**
	 * WedgeLogを指定しコンストラクタ
	 * @param wedgeLog
	 * @param vector
	 */
	public HTMLGatewayTraceLog(WedgeLog2 wedgeLog,Vector vector){
		this.wedgeLog = wedgeLog;
		// The Vector is kept by reference, not copied, so the clear done in terminate also empties
		// the caller's Vector.
		this.vector = vector;
		
		// メモリに実行トレースログを書き出す
		memoryTraceLog = new StringBuffer();
		queryGetMessage = new StringBuffer();
	}
	
	public HTMLGatewayTraceLog(WedgeLog2 wedgeLog){
		this(wedgeLog,null);
	}
	
	public HTMLGatewayTraceLog( ){
		// With no WedgeLog2, writeLog throws if traceMode is switched on before setWedgeLog is
		// called.
		this(null,null);
	}
	
	/**
	 * WedgeLogを指定するセッタ
	 * @param wedgeLog
	 */
	public void setWedgeLog(WedgeLog2 wedgeLog){
		this.wedgeLog= wedgeLog;
	}
	
	/**
	 * WedgeLogを返す
	 * @return wedgeLog
	 */
	public WedgeLog2 getWedgeLog(){
		return wedgeLog;	
	}
	
	/**
	 * サブトレース制御用のVectorを指定するセッタ
	 * @param vector
	 */
	public void setVector(Vector vector){
		this.vector= vector;
	}
	/**
	 * String型配列をVectorにしてサブトレース制御用に設定する。
	 * @param values 対象のString型配列
	 */
  	public void setVector(String[] values){
  		// Copies the array into a new Vector sized to its length; a null array throws
  		// NullPointerException.
  		Vector vec = new Vector(values.length);
		for ( int i = 0; i < values.length; i++ ){
			vec.add(values[i]);
		}
		vector = vec;
	}

	/** 
	 * 実行トレースを出力するモードを設定する。
	 * @param mode boolean
	 */
	public void setTraceMode(boolean mode){
		traceMode = mode;
	}

	/** 
	 * 実行トレースを出力するモードを返す。
	 * @return  traceMode 実行トレース表示モード
	 */
	public boolean getTraceMode(){
		return traceMode;
	}
	
	/**
	 * memoryTraceLogの内容を文字列に変換して返す
	 */
	public String getTraceLog( ){
		// Returns all entries written while traceMode was on, concatenated. Throws
		// NullPointerException after terminate.
		return memoryTraceLog.toString();
	}
	
	/**
	 * トレースログの出力を行う。
	 * @param message trace message
	 */
	public void writeLog(String message){
		
		// Entries are dropped, not buffered, while traceMode is off; switching it on later does
		// not recover them.
		if (traceMode == false) return;
		
		// サブトレース対応
		wedgeLog.serverSubTraceLog(vector,message);

		// メモリに実行トレースを書き出す
		memoryTraceLog.append(message);
	}
	
	
	/**
	 * リクエストデータ文字列のクエリデータ取得に関するエンド処理
	 */
	public void writeQueryDataGetEnd(){
		
		if (traceMode == false) return;
		
		StringBuffer sb = new StringBuffer();
		sb.append("------------------------------< ブラウザからのクエリー文字列を取得 >------------------------------\n\n");
		// queryGetMessage is not cleared after it is copied, so a second call repeats every line
		// gathered so far.
		sb.append(queryGetMessage.toString());
		writeLog(sb.toString());
	}
	
	/**
	 * リクエストデータ文字列のクエリデータ取得に関する一時的ログをStringBuffer queryGetMessageに追記する
	 * @param item
	 * @param values
	 * @param encode
	 */
	public void writeQueryDataGet(Item item,String[] values,String encode){
		
		if (traceMode == false) return;

		// values must hold at least one element, since an empty array fails on values[0]. A single
		// value prints as [v] and several as [a] [b] with a trailing space; for example, item P
		// with logical name L and values a, b gives アイテム：P(L) = [a] [b] .
		if ( values.length > 1 ){
			queryGetMessage.append("アイテム：");
			queryGetMessage.append(item.getPhysicalName());
			queryGetMessage.append("(");
			queryGetMessage.append(item.getLogicalName());
			queryGetMessage.append(")");
			queryGetMessage.append(" = ");
			for( int i = 0; i < values.length ; i++ )
			{
				queryGetMessage.append("[" + encode(values[i],encode) + "] ");
			}
			queryGetMessage.append("\n");
		} else {
			queryGetMessage.append("アイテム：");
			queryGetMessage.append(item.getPhysicalName());
			queryGetMessage.append("(");
			queryGetMessage.append(item.getLogicalName());
			queryGetMessage.append(")");
			queryGetMessage.append(" = [");
			queryGetMessage.append(encode(values[0],encode));
			queryGetMessage.append("]\n");
		}

	}
	
	/**
	 * リクエストデータ文字列のクエリデータ取得に関するエラー処理を行う。
	 * @param queryParam
	 */
	public void writeQueryDataGetMiss(String queryParam){
		
		if (traceMode == false) return;

		queryGetMessage.append("警告：QueryParam = ");
		queryGetMessage.append(queryParam);
		queryGetMessage.append(" と同名の物理名を持つアイテムが存在しません。\n");

	}

	/**
	 * 文字列msのエンコードをcharacterの文字コードに変換する
	 * @param ms String
	 * @param character 漢字コードの種類
	 * @return 漢字コード変換が済んだ文字列
	 */
	private String encode(String ms,String character){
		try{
			if ( character.length() == 0 ) return ms;
			// Reinterprets the string's ISO-8859-1 bytes in the given charset. An empty charset
			// name returns the string unchanged and a null one throws NullPointerException. An
			// unsupported charset is logged and yields null, which the caller's append prints as
			// null.
			return new String(ms.getBytes("8859_1"),character);
		} catch(UnsupportedEncodingException uee){
			wedgeLog.errorLog("文字列["+ms+"]のエンコードにエラーが発生しました。",uee);
		}
		return null;
	}
	
	/**
	 * 実行に関するログの出力を行う。
	 * @param pos 実行の段階
	 * @param method メソッド名
	 * @param execution
	 */
	public void writeExecutionLog(String pos,String method,Execution execution){
		
		if (traceMode == false) return;

		StringBuffer sb = new StringBuffer();
		sb.append("------------------------------< HTMLGatewayExecution >------------------------------\n");

		sb.append(method);
		sb.append(" : ");
		sb.append(pos);
		
		// Only the End stage adds the output details, appended directly after pos; for example,
		// method run and pos End give run : EndOutputHtmlName : top. Response and content type are
		// added only when non-null.
		if( pos.equals("End") ){
			sb.append("OutputHtmlName");
			sb.append(" : ");
			sb.append(execution.getHtml());

			if ( execution.getResponse() != null ){
				sb.append("OutputResponse");
				sb.append(" : ");
				sb.append(execution.getResponse());
			}

			if( execution.getContentType() != null ){
				sb.append("ContentType");
				sb.append(" : ");
				sb.append(execution.getContentType());
			}
		}
		sb.append("\n---------------------------------------------------------------------------\n");
		writeLog(sb.toString());
	}

	/** 
	 * 実行トレース（トランザクション）を出力する。
	 * @param status 実行状態
	 * @param transaction 
	 * @param filedata
	 */
	public void writeTransactionLog(String status,Transaction transaction,String filedata){
		
		// Delegates with a null error code, so no status line is written.
		writeTransactionLog(status,transaction,filedata,null);
		
	}

	/** 
	 * 実行トレース（トランザクション）を出力する。
	 * @param status 実行状態
	 * @param transaction オブジェクト
	 * @param filedata
	 * @param errorcode
	 */
	public void writeTransactionLog(String status,Transaction transaction,String filedata,String errorcode){
		
		if (traceMode == false) return;
		
		StringBuffer sb = new StringBuffer();
		sb.append("------------------------------< トランザクション >------------------------------\n");
		sb.append(transaction.getPhysicalName());
		sb.append(")");

		sb.append(" : ");
		sb.append(status);
		sb.append("\n");
		sb.append("ServerSubName = ");
		sb.append(transaction.getServerSubName());
		sb.append("\n");
		sb.append("ServerTranName = ");
		sb.append(transaction.getTranName());
		sb.append("\n");

		// The status line appears only when an error code is passed; the original data, item view
		// and control record always follow it.
		if (errorcode != null) {
			sb.append("\n");
			sb.append("    status = ");
			sb.append(errorcode);
		}
		
		sb.append("\n");
		sb.append("    OriginalData :\n");
		sb.append(filedata);
		
		sb.append("\n");
		sb.append(transaction.viewItem());
		
		sb.append("\n");
		sb.append("    trandata : \n");
		sb.append(transaction.exportControlRecordForTrace());
		
		sb.append("\n---------------------------------------------------------------------------\n");
	
		writeLog(sb.toString());
	}
	/** 
	 * 実行トレース（ビジネスルール）を出力する。
	 * @param status 実行状態
	 * @param rule 
	 */
	public void writeRuleLog(String status,Rule rule){
		// Same output as the three-argument form, without a status line.
		writeRuleLog(status,rule,null);
	}


	/** 
	 * 実行トレース（ビジネスルール）を出力する。
	 * @param status 実行状態
	 * @param rule 
	 * @param errorcode
	 */
	public void writeRuleLog(String status,Rule rule,String errorcode){
		
		if (traceMode == false) return;
		
		StringBuffer sb = new StringBuffer();
		sb.append("------------------------------< ビジネスルール >------------------------------\n");
		sb.append(rule.getPname());
		sb.append(" : ");
		sb.append(status);
		sb.append("\n");
		sb.append("Class = ");
		sb.append(rule.getClassName());
		sb.append("\n");

		if (errorcode != null) {
			sb.append("\n");
			sb.append("    status = ");
			sb.append(errorcode);
		}
		
		sb.append("\n");
		sb.append(rule.viewItem());
		sb.append("\n\n");
		
		sb.append("    Parameter = ");
		sb.append(rule.getParameter());

		sb.append("\n---------------------------------------------------------------------------\n");
	
		writeLog(sb.toString());
	}

	/** 
	 * 実行トレースを出力する。
	 * @param frame フレーム名
	 * @param execution 実行名
	 * @param session セッションID
	 * @param agent ユーザエージェント
	 * @param req HttpServletRequest
	 */
	public void writeAccessLog(String frame,String execution,String session,String agent,HttpServletRequest req){
		
		if (traceMode == false) return;
		
		StringBuffer sb = new StringBuffer();
		sb.append("********************< HTMLGateway 処理開始 >*******************");

		sb.append("\nRemoteAddress = ");
		sb.append(req.getRemoteAddr());
		
		sb.append("\nRemoteHost = ");
		// RemoteHost falls back to the Host header when the container gives no remote host name,
		// and to UnknownHost when both are missing or empty.
		if(req.getRemoteHost() != null && !req.getRemoteHost().equals("")){
			sb.append(req.getRemoteHost());
		  }else if(req.getHeader("host") != null && !req.getHeader("host").equals("")){
		  	sb.append(req.getHeader("host"));
		  }else{
			sb.append("UnknownHost");
		  }
		
		sb.append("\nRequestFrame = ");
		sb.append(frame);
		sb.append("\nRequestExecution = ");
		sb.append(execution);
		sb.append("\nSessionID = ");
		sb.append(session);
		sb.append("\nUserAgent = ");
		sb.append(agent);
		
		sb.append("\nQueryString = ");
		// getQueryString returns null for a request without a query, which appends as null.
		sb.append(req.getQueryString());
		sb.append("\n");
	
		writeLog(sb.toString());
	}
	
	/**
	 * Item to String
	 * @param item
	 * @return String
	 */
	public static String itemTraceOutput(Item item){
		// Static and independent of traceMode. For example, an item P holding a and b gives eight
		// spaces, then P =  [a] [b] and a newline.
		StringBuffer sb = new StringBuffer();
		
		sb.append("        ");
		sb.append(item.getPhysicalName() + " = ");
		for(int i =0 ; i < item.getSize() ; i++){
			sb.append(" [" + item.getValue(i) + "]");
		}
		sb.append("\n");
		
		return sb.toString();
	}
	
	/**
	 * 内部でnewしているものをnullを設定
	 */
	public void terminate(){
		wedgeLog = null;
		// Clearing the Vector also empties the instance passed to the constructor or to
		// setVector(Vector), since only its reference was stored.
		if (vector != null) {
			vector.clear();
		}
		vector= null;
		
		memoryTraceLog = null;
		
		queryGetMessage = null;
	}

	/**
	 * サブトレース制御用のVectorを返す
	 * @return Vectorインスタンス
	 */
	public Vector getVector(){
		return vector;
	}
}
