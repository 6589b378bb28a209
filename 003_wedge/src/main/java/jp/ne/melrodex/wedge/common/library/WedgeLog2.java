/*
 * Writes error, warning and information entries, access lines and trace lines to text files in
 * append mode, or to standard output when no file name has been set for that kind. The public log
 * methods build the message text, take the lock for that log kind, and pass control to one of four
 * private writeLog overloads; each of those rotates the target file, opens it, writes a multi-line
 * block and closes it for every entry. Before each file write, a file that has grown beyond
 * maxLogSize is shifted into numbered backups. Failures while writing are caught and printed to
 * the console instead of being thrown to the caller.
 */
package jp.ne.melrodex.wedge.common.library;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.Enumeration;
import java.util.Vector;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.exception.WedgeException;

/**
 * ホームページ作成センター拡張機能 WEB/DBシステム Log2 共通管理<BR>
 * Log管理<BR>
 *<BR>
 */

public class WedgeLog2 implements WedgeLogIf{

	// Log に出力するメモリを表す書式
	private final static String PRINT_MEMORY_FORMAT = "#,##0";

	// Log Type
	private final static String MSG_TYPE_INFO = "Information";
	/**
	 * Besides being written into the Log Type line, the label is compared with MSG_TYPE_ERROR in
	 * each writeLog to decide whether to add the memory line, so only error entries carry it.
	 */
	private final static String MSG_TYPE_WARN = "Warning";
	private final static String MSG_TYPE_ERROR = "Error";

	// エラーログファイル名
	private String errorLogFileName = null;

	// 警告ログファイル名
	private String warningLogFileName = null;

	// 情報ログファイル名
	private String informationLogFileName = null;

	// Debug/Traceログファイル名
	private String traceFileName = null;

	// アクセスログファイル名
	private String accessFileName = null;

	// ログ出力用オブジェクト
	private Object lockLog = new Object();
	/**
	 * Error, warning and information writes all synchronize on lockLog, because setLogFileName can
	 * point the three levels at one file and rotation plus append must not interleave. Access and
	 * trace writes use these separate locks, so an access line can be written while an error block
	 * is in progress.
	 */
	private Object lockAccess = new Object();
	private Object lockTrace = new Object();

	// Runtimeオブジェクト
	private Runtime runtime				= null;
	/**
	 * DecimalFormat keeps internal state and is not thread-safe. It is used only from
	 * writeMemoryStatus, which runs only inside writeLog calls made while lockLog is held.
	 */
	private DecimalFormat decimalFormat = null;

	// ログローテーション実行確認
	private int maxLogSize = 1024*1024;	// 1Mバイト
	/**
	 * Rotation starts when a file is strictly longer than maxLogSize. With the defaults, a file of
	 * 1048576 bytes is left alone and one of 1048577 bytes is rotated before the next write,
	 * keeping backups fileName.0 (newest) through fileName.9.
	 */
	private int maxLogCount = 10;		// 予備ログ面数

	/**
	 * コンストラクタ。
	 */
	public WedgeLog2(){
		super();

		// The Runtime and formatter are created once so that each error entry can report heap
		// figures without building them again.
		this.runtime = Runtime.getRuntime();
		this.decimalFormat = new DecimalFormat(PRINT_MEMORY_FORMAT);

	}

	/**
	 * ログファイル名設定。
	 * @param logFileName ファイル名
	 */
	public void setLogFileName(String logFileName){

		// Only the three level files are set here; trace and access keep their own names. Passing
		// null sends all three levels back to standard output.
		this.errorLogFileName = logFileName;
		this.warningLogFileName = logFileName;
		this.informationLogFileName = logFileName;

	}

	/**
	 * エラーログファイル名設定
	 * @param errorLogFileName ログファイル名
	 */
	public void setErrorLogFileName(String errorLogFileName){

		this.errorLogFileName = errorLogFileName;

	}

	/**
	 * 警告ログファイル名設定
	 * @param warningLogFileName ログファイル名
	 */
	public void setWarningLogFileName(String warningLogFileName){

		this.warningLogFileName = warningLogFileName;

	}

	/**
	 * 情報ログファイル名設定
	 * @param informationLogFileName ログファイル名
	 */
	public void setInformationLogFileName(String informationLogFileName){

		this.informationLogFileName = informationLogFileName;

	}

	/**
	 * Debug/Traceログファイル名設定
	 * @param traceFileName ログファイル名
	 */
	public void setTraceFileName(String traceFileName){

		this.traceFileName = traceFileName;

	}

	/**
	 * アクセスログファイル名設定
	 * @param accessFileName ログファイル名
	 */
	public void setAccessFileName(String accessFileName){

		// While this is null, which is the default, accessLog writes to standard output.
		this.accessFileName = accessFileName;

	}

	/**
	 * ログファイルの最大ファイルサイズ(バイト単位)設定。
	 * @param maxLogSize ログファイル最大サイズ
	 */
	public void setMaxLogSize(int maxLogSize){

		this.maxLogSize = maxLogSize;

	}

	/**
	 * ログファイル予備面数(自動生成するログファイル面数)設定。
	 * @param maxLogCount 予備面数
	 */
	public void setMaxLogCount(int maxLogCount){

		this.maxLogCount = maxLogCount;

	}

	/**
	 * エラーログ書き込み([DataRecord + Exception])
	 * @param conRecord 管理データ
	 * @param e 例外オブジェクト
	 */
	public void errorLog(WedgeDataRecord conRecord, Throwable e){
		// On OutOfMemoryError a collection is requested first, so that the string building and
		// file I/O below have a chance to allocate.
		if(e instanceof OutOfMemoryError)System.gc();	// メモリ不足時にはGCを実行

		// WedgeExceptionの場合元の例外をコールする
		if(e instanceof WedgeException){
			WedgeException we = (WedgeException)e;
			// A WedgeException is unwrapped recursively. The wrapped exception is logged as its
			// own entry first, and then the wrapper itself is logged below, so one call can
			// produce two or more entries. The recursive call runs before this thread takes
			// lockLog, so another thread's entry may land between them.
			errorLog(conRecord, we.getException());
		}

		//ログオブジェクトをロックする
		synchronized ( this.lockLog ){
			// ログを書き込む
			writeLog(this.errorLogFileName, MSG_TYPE_ERROR, conRecord, e);
		}

	}

	/**
	 * エラーログ書き込み([DataRecord + Message])
	 * @param conRecord 管理データ
	 * @param message メッセージ
	 */
	public void errorLog(WedgeDataRecord conRecord, String message) {

		//ログオブジェクトをロックする
		synchronized ( this.lockLog ){
			// ログを書き込む
			writeLog(this.errorLogFileName, MSG_TYPE_ERROR, conRecord, message);
		}

	}

	/**
	 * エラーログ書き込み([DebugMessage + Exception])
	 * @param debugMessage デバッグ用メッセージ
	 * @param e 例外オブジェクト
	 */
	public void errorLog(String debugMessage, Throwable e) {
		if(e instanceof OutOfMemoryError)System.gc();	// メモリ不足時にはGCを実行

		// WedgeExceptionの場合元の例外をコールする
		if(e instanceof WedgeException){
			WedgeException we = (WedgeException)e;
			// A chain of WedgeExceptions is logged innermost first, and each level of wrapping
			// adds one more Error entry carrying the same debug message.
			errorLog(debugMessage, we.getException());
		}

		//ログオブジェクトをロックする
		synchronized ( this.lockLog ){
			// ログを書き込む
			writeLog(this.errorLogFileName, MSG_TYPE_ERROR, debugMessage, e);
		}

	}

	/**
	 * エラーログ書き込み([DebugMessage])
	 * @param debugMessage デバッグ用メッセージ
	 */
	public void errorLog(String debugMessage){

		//ログオブジェクトをロックする
		synchronized ( this.lockLog ){
			// ログを書き込む
			writeLog(this.errorLogFileName, MSG_TYPE_ERROR, debugMessage);
		}

	}

	/**
	 * 警告ログ書き込み([DataRecord + Exception])
	 * @param conRecord 管理データ
	 * @param e 例外オブジェクト
	 */
	public void warningLog(WedgeDataRecord conRecord, Throwable e){
		if(e instanceof OutOfMemoryError)System.gc();	// メモリ不足時にはGCを実行

		// WedgeExceptionの場合元の例外をコールする
		if(e instanceof WedgeException){
			WedgeException we = (WedgeException)e;
			// Warnings unwrap the same way as errors, and the inner exception is written to the
			// warning file, not the error file.
			warningLog(conRecord, we.getException());
		}

		//ログオブジェクトをロックする
		synchronized ( this.lockLog ){
			// ログを書き込む
			writeLog(this.warningLogFileName, MSG_TYPE_WARN, conRecord, e);
		}

	}

	/**
	 * 警告ログ書き込み([DataRecord + Message])
	 * @param conRecord 管理データ
	 * @param message メッセージ
	 */
	public void warningLog(WedgeDataRecord conRecord, String message) {

		//ログオブジェクトをロックする
		synchronized ( this.lockLog ){
			// ログを書き込む
			writeLog(this.warningLogFileName, MSG_TYPE_WARN, conRecord, message);
		}

	}

	/**
	 * 警告ログ書き込み([DebugMessage + Exception])
	 * @param debugMessage デバッグ用メッセージ
	 * @param e 例外オブジェクト
	 */
	public void warningLog(String debugMessage, Throwable e) {
		if(e instanceof OutOfMemoryError)System.gc();	// メモリ不足時にはGCを実行

		// WedgeExceptionの場合元の例外をコールする
		if(e instanceof WedgeException){
			WedgeException we = (WedgeException)e;
			// Each unwrapped level is written as a separate Warning entry with the same debug
			// message, innermost first.
			warningLog(debugMessage, we.getException());
		}

		//ログオブジェクトをロックする
		synchronized ( this.lockLog ){
			// ログを書き込む
			writeLog(this.warningLogFileName, MSG_TYPE_WARN, debugMessage, e);
		}

	}

	/**
	 * 警告ログ書き込み([DebugMessage])
	 * @param debugMessage デバッグ用メッセージ
	 */
	public void warningLog(String debugMessage){

		//ログオブジェクトをロックする
		synchronized ( this.lockLog ){
			// ログを書き込む
			writeLog(this.warningLogFileName, MSG_TYPE_WARN, debugMessage);
		}

	}

	/**
	 * 情報ログ書き込み([DataRecord + Exception])
	 * @param conRecord 管理データ
	 * @param e 例外オブジェクト
	 */
	public void informationLog(WedgeDataRecord conRecord, Throwable e){
		if(e instanceof OutOfMemoryError)System.gc();	// メモリ不足時にはGCを実行

		// WedgeExceptionの場合元の例外をコールする
		if(e instanceof WedgeException){
			WedgeException we = (WedgeException)e;
			// Unwrapped information entries go to the information file and use the same record, so
			// any SQL fields copied into it by the inner entry remain for the outer one.
			informationLog(conRecord, we.getException());
		}

		//ログオブジェクトをロックする
		synchronized ( this.lockLog ){
			// ログを書き込む
			writeLog(this.informationLogFileName, MSG_TYPE_INFO, conRecord, e);
		}

	}

	/**
	 * 情報ログ書き込み([DataRecord + Message])
	 * @param conRecord 管理データ
	 * @param message メッセージ
	 */
	public void informationLog(WedgeDataRecord conRecord,String message) {

		//ログオブジェクトをロックする
		synchronized ( this.lockLog ){
			// ログを書き込む
			writeLog(this.informationLogFileName, MSG_TYPE_INFO, conRecord, message);
		}

	}

	/**
	 * 情報ログ書き込み([DebugMessage + Exception])
	 * @param debugMessage デバッグ用メッセージ
	 * @param e 例外オブジェクト
	 */
	public void informationLog(String debugMessage, Throwable e) {
		if(e instanceof OutOfMemoryError)System.gc();	// メモリ不足時にはGCを実行

		// WedgeExceptionの場合元の例外をコールする
		if(e instanceof WedgeException){
			WedgeException we = (WedgeException)e;
			// As with the other levels, the inner exception is logged before the wrapper, each
			// under its own lock acquisition.
			informationLog(debugMessage, we.getException());
		}

		//ログオブジェクトをロックする
		synchronized ( this.lockLog ){
			// ログを書き込む
			writeLog(this.informationLogFileName, MSG_TYPE_INFO, debugMessage, e);
		}

	}

	/**
	 * 情報ログ書き込み([DebugMessage])
	 * @param debugMessage デバッグ用メッセージ
	 */
	public void informationLog(String debugMessage){

		//ログオブジェクトをロックする
		synchronized ( this.lockLog ){
			// ログを書き込む
			writeLog(this.informationLogFileName, MSG_TYPE_INFO, debugMessage);
		}

	}

	/**
	 * エラーログ書き込み([DataRecord + MessageVector])
	 * @param conRecord 管理データ
	 * @param messageTitle デバッグ用メッセージタイトル
	 * @param messageVector デバッグ用メッセージ群
	 */
	public void errorLog(WedgeDataRecord conRecord, String messageTitle, Vector messageVector){

		// The text is built before the lock is taken. A non-String element in the vector throws
		// ClassCastException here, and it reaches the caller because this is outside writeLog's
		// catch.
		String message = getErrorMessage(messageTitle, messageVector);

		//ログオブジェクトをロックする
		synchronized ( this.lockLog ){
			// ログを書き込む
			writeLog(this.errorLogFileName, MSG_TYPE_ERROR, conRecord, message);
		}

	}

	/**
	 * エラーログ書き込み([DebugMessageVector + Exception])
	 * @param debugMessageTitle デバッグ用メッセージ群のタイトル
	 * @param debugMessageVector デバッグ用メッセージ群
	 * @param e 例外オブジェクト
	 */
	public void errorLog(String debugMessageTitle, Vector debugMessageVector, Throwable e) {
		if(e instanceof OutOfMemoryError)System.gc();	// メモリ不足時にはGCを実行

		// WedgeExceptionの場合元の例外をコールする
		if(e instanceof WedgeException){
			WedgeException we = (WedgeException)e;
			// The inner exception is logged with the same title and vector, so the message text is
			// rebuilt for each entry in the chain.
			errorLog(debugMessageTitle, debugMessageVector, we.getException());
		}

		String message = getErrorMessage(debugMessageTitle, debugMessageVector);

		//ログオブジェクトをロックする
		synchronized ( this.lockLog ){
			// ログを書き込む
			writeLog(this.errorLogFileName, MSG_TYPE_ERROR, message, e);
		}

	}

	/**
	 * エラーログ書き込み([DebugMessageVector])
	 * @param debugMessageTitle デバッグ用メッセージ群のタイトル
	 * @param debugMessageVector デバッグ用メッセージ群
	 */
	public void errorLog(String debugMessageTitle, Vector debugMessageVector){

		// Only the file write is serialized; message building runs without holding lockLog.
		String message = getErrorMessage(debugMessageTitle, debugMessageVector);

		//ログオブジェクトをロックする
		synchronized ( this.lockLog ){
			// ログを書き込む
			writeLog(this.errorLogFileName, MSG_TYPE_ERROR, message);
		}

	}

	/**
	 * 警告ログ書き込み([DataRecord + MessageVector])
	 * @param conRecord 管理データ
	 * @param messageTitle デバッグ用メッセージタイトル
	 * @param messageVector デバッグ用メッセージ群
	 */
	public void warningLog(WedgeDataRecord conRecord, String messageTitle, Vector messageVector){

		// Warning text comes from getWarningMessage, so a subclass can format warning vectors
		// differently from error vectors.
		String message = getWarningMessage(messageTitle, messageVector);

		//ログオブジェクトをロックする
		synchronized ( this.lockLog ){
			// ログを書き込む
			writeLog(this.warningLogFileName, MSG_TYPE_WARN, conRecord, message);
		}

	}

	/**
	 * 警告ログ書き込み([DebugMessageVector + Exception])
	 * @param debugMessageTitle デバッグ用メッセージ群のタイトル
	 * @param debugMessageVector デバッグ用メッセージ群
	 * @param e 例外オブジェクト
	 */
	public void warningLog(String debugMessageTitle, Vector debugMessageVector, Throwable e) {
		if(e instanceof OutOfMemoryError)System.gc();	// メモリ不足時にはGCを実行

		// WedgeExceptionの場合元の例外をコールする
		if(e instanceof WedgeException){
			WedgeException we = (WedgeException)e;
			// The recursion passes the same title and vector down, so every warning entry in the
			// chain shows identical message text.
			warningLog(debugMessageTitle, debugMessageVector, we.getException());
		}

		String message = getWarningMessage(debugMessageTitle, debugMessageVector);

		//ログオブジェクトをロックする
		synchronized ( this.lockLog ){
			// ログを書き込む
			writeLog(this.warningLogFileName, MSG_TYPE_WARN, message, e);
		}

	}

	/**
	 * 警告ログ書き込み([DebugMessageVector])
	 * @param debugMessageTitle デバッグ用メッセージ群のタイトル
	 * @param debugMessageVector デバッグ用メッセージ群
	 */
	public void warningLog(String debugMessageTitle, Vector debugMessageVector){

		String message = getWarningMessage(debugMessageTitle, debugMessageVector);

		//ログオブジェクトをロックする
		synchronized ( this.lockLog ){
			// ログを書き込む
			writeLog(this.warningLogFileName, MSG_TYPE_WARN, message);
		}

	}

	/**
	 * 情報ログ書き込み([DataRecord + MessageVector])
	 * @param conRecord 管理データ
	 * @param messageTitle デバッグ用メッセージタイトル
	 * @param messageVector デバッグ用メッセージ群
	 */
	public void informationLog(WedgeDataRecord conRecord, String messageTitle, Vector messageVector){

		// Information text comes from getInformationMessage and is written with the record's
		// client and DB lines.
		String message = getInformationMessage(messageTitle, messageVector);

		//ログオブジェクトをロックする
		synchronized ( this.lockLog ){
			// ログを書き込む
			writeLog(this.informationLogFileName, MSG_TYPE_INFO, conRecord, message);
		}

	}

	/**
	 * 情報ログ書き込み([DebugMessageVector + Exception])
	 * @param debugMessageTitle デバッグ用メッセージ群のタイトル
	 * @param debugMessageVector デバッグ用メッセージ群
	 * @param e 例外オブジェクト
	 */
	public void informationLog(String debugMessageTitle, Vector debugMessageVector, Throwable e) {
		if(e instanceof OutOfMemoryError)System.gc();	// メモリ不足時にはGCを実行

		// WedgeExceptionの場合元の例外をコールする
		if(e instanceof WedgeException){
			WedgeException we = (WedgeException)e;
			// Each wrapped level adds another Information entry, written innermost first.
			informationLog(debugMessageTitle, debugMessageVector, we.getException());
		}

		String message = getInformationMessage(debugMessageTitle, debugMessageVector);

		//ログオブジェクトをロックする
		synchronized ( this.lockLog ){
			// ログを書き込む
			writeLog(this.informationLogFileName, MSG_TYPE_INFO, message, e);
		}

	}

	/**
	 * 情報ログ書き込み([DebugMessageVector])
	 * @param debugMessageTitle デバッグ用メッセージ群のタイトル
	 * @param debugMessageVector デバッグ用メッセージ群
	 */
	public void informationLog(String debugMessageTitle, Vector debugMessageVector){

		String message = getInformationMessage(debugMessageTitle, debugMessageVector);

		//ログオブジェクトをロックする
		synchronized ( this.lockLog ){
			// ログを書き込む
			writeLog(this.informationLogFileName, MSG_TYPE_INFO, message);
		}

	}

	/**
	 * Logへの書き込み処理([ContorlRecord + Exception])
	 * @param fileName 書き込みファイル名
	 * @param logType Log Type(Error/Warning/Information)
	 * @param conRecord 管理データ
	 * @param e 例外オブジェクト
	 */
	private void writeLog(String fileName, String logType, WedgeDataRecord conRecord, Throwable e){

		BufferedWriter out = null;
		// isClose is true only when out wraps a file opened here. For standard output the writer
		// is only flushed, because closing an OutputStreamWriter would close System.out as well.
		boolean isClose = false;

		try{

			// DB関連の例外の場合にはDB用の情報をconRecordに設定する
			try{
				// SQL details are copied into the caller's record before the block is written, so
				// the DB lines below show this exception's code, SQLState and text. The record
				// keeps these values after the call returns.
				if(e instanceof SQLException){
					SQLException sqlException = (SQLException)e;
					// DBのエラー情報を管理データに保存
					conRecord.getObject("dbcode").setValue(Integer.toString(sqlException.getErrorCode()));
					conRecord.getObject("dbstatus").setValue(sqlException.getSQLState());
					conRecord.getObject("dbmessage").setValue(sqlException.toString());
					sqlException = null;
				}
			}catch(Throwable th){
				// This separate catch means that any failure while filling the DB fields is
				// printed and the entry is still written.
				if(th instanceof OutOfMemoryError)System.gc();	// メモリ不足時にはGCを実行
				th.printStackTrace();
			}

			// ログ出力オブジェクトの生成
			if ( fileName == null ){
				// ログ用ファイル名が指定されない時はシステムアウトにログを出力する
				out = new BufferedWriter(new OutputStreamWriter(System.out));

			}else{
				// ログファイル名が指定されている時はファイルに書き込む、ただしファイルは追記
				isClose = true;
				// Rotation runs before the file is opened, so the size check sees the file as it
				// was after the previous entry, and a file can exceed maxLogSize by one entry
				// before it is rotated.
				logRotation(fileName);
				out = new BufferedWriter(new FileWriter(fileName,true));	// true:追記
			}

			// Every block starts with the dashed separator and a bracketed timestamp, which is how
			// entries are told apart when several levels share one file.
			out.write("-------------------------------------------------------------------------------");out.newLine();
			out.write("[" + WedgeLibrary.getCurrentDateTimeStr() + "]");out.newLine();
			out.write("Log Type    : " + logType + "(ContorlRecord + Exception)");out.newLine();
			// If any of these record lookups throws, the lines already written stay in the output
			// and the catch below prints the exception.
			out.write("Client IP   : " + conRecord.getObject("clientpip").getValue());out.newLine();
			out.write("WEB IP      : " + conRecord.getObject("webserverip").getValue());out.newLine();
			out.write("User ID     : " + conRecord.getObject("appuser" ).getValue());out.newLine();
			out.write("Server Sub  : " + conRecord.getObject("server" ).getValue());out.newLine();
			out.write("Transaction : " + conRecord.getObject("servertran" ).getValue());out.newLine();
			// In this layout Message is read from the record's message key, not from a parameter.
			out.write("Message     : " + conRecord.getObject("message").getValue());out.newLine();
			out.write("PG Name(Phy): " + conRecord.getObject("errorprogram" ).getValue());out.newLine();
			out.write("DB Error CD : " + conRecord.getObject("dbcode").getValue());out.newLine();
			out.write("DB Status   : " + conRecord.getObject("dbstatus").getValue());out.newLine();
			out.write("DB Message  : " + conRecord.getObject("dbmessage").getValue());out.newLine();
			// ErrorLogの場合でメモリ容量を出力
			if(MSG_TYPE_ERROR.equals(logType)) this.writeMemoryStatus(out);
			// A null e makes toString throw here. The catch prints that exception, and the block
			// written so far is kept without the exception lines.
			out.write("Exception   : " + e.toString());out.newLine();
			out.write("StackTrace  : " + WedgeLibrary.stackTraceToString(e));out.newLine();

		}catch(Throwable th){
			if(th instanceof OutOfMemoryError)System.gc();	// メモリ不足時にはGCを実行
			th.printStackTrace();
		}finally{
			// Closing a file also flushes it, while standard output is only flushed. Errors from
			// close or flush are printed, never thrown.
			try{if(out!=null){if(isClose){out.close();}else{out.flush();}out=null;}}catch(Throwable th){if(th instanceof OutOfMemoryError)System.gc(); th.printStackTrace();}
		}

	}

	/**
	 * Logへの書き込み処理([DataRecord + DebugMessage])
	 * @param fileName 書き込みファイル名
	 * @param logType Log Type(Error/Warning/Information)
	 * @param conRecord 管理データ
	 * @param message デバッグ用メッセージ
	 */
	private void writeLog(String fileName, String logType, WedgeDataRecord conRecord, String message){

		BufferedWriter out = null;
		boolean isClose = false;

		try{

			// ログ出力オブジェクトの生成
			if ( fileName == null ){
				// ログ用ファイル名が指定されない時はシステムアウトにログを出力する
				out = new BufferedWriter(new OutputStreamWriter(System.out));

			}else{
				// ログファイル名が指定されている時はファイルに書き込む、ただしファイルは追記
				isClose = true;
				logRotation(fileName);
				out = new BufferedWriter(new FileWriter(fileName,true));	// true:追記
			}

			out.write("-------------------------------------------------------------------------------");out.newLine();
			out.write("[" + WedgeLibrary.getCurrentDateTimeStr() + "]");out.newLine();
			// This is the same header as the exception variant, but Message comes from the
			// argument and is placed after the DB lines. A null message prints as the text null.
			out.write("Log Type    : " + logType + "(ContorlRecord + Message)");out.newLine();
			out.write("Client IP   : " + conRecord.getObject("clientpip").getValue());out.newLine();
			out.write("WEB IP      : " + conRecord.getObject("webserverip").getValue());out.newLine();
			out.write("User ID     : " + conRecord.getObject("appuser" ).getValue());out.newLine();
			out.write("Server Sub  : " + conRecord.getObject("server" ).getValue());out.newLine();
			out.write("Transaction : " + conRecord.getObject("servertran" ).getValue());out.newLine();
			out.write("PG Name(Phy): " + conRecord.getObject("errorprogram" ).getValue());out.newLine();
			out.write("DB Error CD : " + conRecord.getObject("dbcode").getValue());out.newLine();
			out.write("DB Status   : " + conRecord.getObject("dbstatus").getValue());out.newLine();
			out.write("DB Message  : " + conRecord.getObject("dbmessage").getValue());out.newLine();
			out.write("Message     : " + message);out.newLine();
			// ErrorLogの場合でメモリ容量を出力
			if(MSG_TYPE_ERROR.equals(logType)) this.writeMemoryStatus(out);

		}catch(Throwable th){
			if(th instanceof OutOfMemoryError)System.gc();	// メモリ不足時にはGCを実行
			th.printStackTrace();
		}finally{
			try{if(out!=null){if(isClose){out.close();}else{out.flush();}out=null;}}catch(Throwable th){if(th instanceof OutOfMemoryError)System.gc(); th.printStackTrace();}
		}

	}

	/**
	 * Logへの書き込み処理([DebugMessage + Exception])
	 * @param fileName 書き込みファイル名
	 * @param logType Log Type(Error/Warning/Information)
	 * @param message デバッグメッセージ
	 * @param e 例外オブジェクト
	 */
	private void writeLog(String fileName, String logType, String message, Throwable e){

		BufferedWriter out = null;
		boolean isClose = false;

		try{

			// ログ出力オブジェクトの生成
			if ( fileName == null ){
				// ログ用ファイル名が指定されない時はシステムアウトにログを出力する
				out = new BufferedWriter(new OutputStreamWriter(System.out));

			}else{
				// ログファイル名が指定されている時はファイルに書き込む、ただしファイルは追記
				isClose = true;
				logRotation(fileName);
				out = new BufferedWriter(new FileWriter(fileName,true));	// true:追記
			}

			out.write("-------------------------------------------------------------------------------");out.newLine();
			out.write("[" + WedgeLibrary.getCurrentDateTimeStr() + "]");out.newLine();
			// Without a record there are no client or DB lines, only the separator, timestamp,
			// type, memory, message and trace.
			out.write("Log Type    : " + logType + "(Message + Exception)");out.newLine();
			// ErrorLogの場合でメモリ容量を出力
			if(MSG_TYPE_ERROR.equals(logType)) this.writeMemoryStatus(out);
			// For error entries the memory line is written just above this Message line, whereas
			// the record layouts put it after the DB lines.
			out.write("Message     : " + message);out.newLine();
			// Only the stack trace text from WedgeLibrary is written here, with no separate
			// toString line as in the record variant.
			out.write("Exception   : " + WedgeLibrary.stackTraceToString(e));out.newLine();

		}catch(Throwable th){
			if(th instanceof OutOfMemoryError)System.gc();	// メモリ不足時にはGCを実行
			th.printStackTrace();
		}finally{
			try{if(out!=null){if(isClose){out.close();}else{out.flush();}out=null;}}catch(Throwable th){if(th instanceof OutOfMemoryError)System.gc(); th.printStackTrace();}
		}

	}

	/**
	 * Logへの書き込み処理([DebugMessage])
	 * @param fileName 書き込みファイル名
	 * @param logType Log Type(Error/Warning/Information)
	 * @param message デバッグメッセージ
	 */
	private void writeLog(String fileName, String logType, String message){

		BufferedWriter out = null;
		boolean isClose = false;

		try{

			// ログ出力オブジェクトの生成
			if ( fileName == null ){
				// ログ用ファイル名が指定されない時はシステムアウトにログを出力する
				out = new BufferedWriter(new OutputStreamWriter(System.out));

			}else{
				// ログファイル名が指定されている時はファイルに書き込む、ただしファイルは追記
				isClose = true;
				logRotation(fileName);
				out = new BufferedWriter(new FileWriter(fileName,true));	// true:追記
			}

			out.write("-------------------------------------------------------------------------------");out.newLine();
			out.write("[" + WedgeLibrary.getCurrentDateTimeStr() + "]");out.newLine();
			// This is the shortest block: separator, timestamp, type, the memory line for errors,
			// and the message.
			out.write("Log Type    : " + logType + "(Message)");out.newLine();
			// ErrorLogの場合でメモリ容量を出力
			if(MSG_TYPE_ERROR.equals(logType)) this.writeMemoryStatus(out);
			out.write("Message     : " + message);out.newLine();

		}catch(Throwable th){
			if(th instanceof OutOfMemoryError)System.gc();	// メモリ不足時にはGCを実行
			th.printStackTrace();
		}finally{
			try{if(out!=null){if(isClose){out.close();}else{out.flush();}out=null;}}catch(Throwable th){if(th instanceof OutOfMemoryError)System.gc(); th.printStackTrace();}
		}

	}

	/**
	 * Accessログ書き込み
	 * @param conRecord 管理データ
	 */
	public void accessLog(WedgeDataRecord conRecord){

		// Access lines use lockAccess, so they are serialized among themselves but not against
		// level or trace writes.
		synchronized ( this.lockAccess ){
			BufferedWriter out = null;
			boolean isClose = false;

			try{

				// ログ出力オブジェクトの生成
				if ( this.accessFileName != null ){
					// ログファイル名が指定されている時はファイルに書き込む、ただしファイルは追記
					isClose = true;
					// Rotation uses the same maxLogSize and maxLogCount as the level logs.
					logRotation(accessFileName);	// ログローテーション
					out = new BufferedWriter(new FileWriter(this.accessFileName,true));	// true:追記
				}else{
					// ログ用ファイル名が指定されない時はシステムアウトにログを出力する
					out = new BufferedWriter(new OutputStreamWriter(System.out));
				}

				// Each request produces one line, with no separator between the bracketed
				// timestamp and the first field: [time]clientpip, then TAB appuser, TAB server,
				// TAB servertran.
				out.write("[" + WedgeLibrary.getCurrentDateTimeStr() + "]");
				// The fields come from the same record keys as the Client IP, User ID, Server Sub
				// and Transaction lines of the level logs.
				out.write(conRecord.getObject("clientpip").getValue());
				out.write("\t");
				out.write(conRecord.getObject("appuser").getValue());
				out.write("\t");
				out.write(conRecord.getObject("server").getValue());
				out.write("\t");
				out.write(conRecord.getObject("servertran").getValue());
				out.newLine();

			}catch(Throwable th){
				if(th instanceof OutOfMemoryError)System.gc();	// メモリ不足時にはGCを実行
				th.printStackTrace();
			}finally{
				try{if(out!=null){if(isClose){out.close();}else{out.flush();}out=null;}}catch(Throwable th){if(th instanceof OutOfMemoryError)System.gc(); th.printStackTrace();}
			}

		}

	}

	/**
	 * Trace/Debugログ書き込み
	 * @param message メッセージ
	 */
	public synchronized void traceLog(String message){

		// The method is synchronized on this, and the block also on lockTrace, so a trace write
		// also waits for any other synchronized method on this instance, such as write.
		synchronized ( this.lockTrace ){
			BufferedWriter out = null;
			boolean isClose = false;

			try{

				// ログ出力オブジェクトの生成
				if ( this.traceFileName != null ){
					// ログファイル名が指定されている時はファイルに書き込む、ただしファイルは追記
					isClose = true;
					logRotation(traceFileName);	// ログローテーション
					out = new BufferedWriter(new FileWriter(this.traceFileName,true));	// true:追記
				}else{
					// ログ用ファイル名が指定されない時はシステムアウトにログを出力する
					out = new BufferedWriter(new OutputStreamWriter(System.out));
				}

				// Each trace entry is two lines, the bracketed timestamp and then the message as
				// given, with no dashed separator.
				out.write("[" + WedgeLibrary.getCurrentDateTimeStr() + "]");
				out.newLine();
				out.write(message);
				out.newLine();

			}catch(Throwable th){
				if(th instanceof OutOfMemoryError)System.gc();	// メモリ不足時にはGCを実行
				th.printStackTrace();
			}finally{
				try{if(out!=null){if(isClose){out.close();}else{out.flush();}out=null;}}catch(Throwable th){if(th instanceof OutOfMemoryError)System.gc(); th.printStackTrace();}
			}

		}

	}

	/**
	 * ログファイルに文字列を書き込む。
	 * ログファイル名が指定されない時はコンソールに出力するだけ。
	 * @param fileName ファイル名
	 * @param message メッセージ
	 */
	private synchronized void write(String fileName, String message) {

		//ログファイル未指定の場合はStandardOutputに出力する。
		if ( fileName == null ){
			// With no file name the message goes straight to System.out through println, with no
			// timestamp or header.
			System.out.println(message);

		}else{
			BufferedWriter out = null;

			try{
				logRotation(fileName);
				out = new BufferedWriter(new FileWriter(fileName,true));	// true:追記

				out.write(message);
				out.newLine();

			}catch(Throwable th){
				// On any failure, including a failure to open the file, the message is echoed to
				// the console and the trace is printed, so the text still appears somewhere.
				if(th instanceof OutOfMemoryError)System.gc();	// メモリ不足時にはGCを実行
				//呼び出し元にスローしたくないので、仕方なくコンソールに出力する。
				System.out.println(message);
				th.printStackTrace();
			}finally{
				
				// This branch always writes to a file, so the writer is closed rather than
				// flushed.
				try{if(out!=null){out.close();out=null;}}catch(Throwable th){
					if(th instanceof OutOfMemoryError)System.gc(); th.printStackTrace();
				}
			}

		}

	}

	/**
	 * メモリ容量を出力
	 * @param out 出力先のBufferedWriterオブジェクト
	 * @exception IOException
	 */
	private void writeMemoryStatus(BufferedWriter out) throws IOException{
		long totalMemory = 0;
		long freeMemory = 0;
		totalMemory = runtime.totalMemory();
		freeMemory = runtime.freeMemory();
		// The values are heap bytes as Runtime reports them, free first. The #,##0 pattern groups
		// digits using the default locale's grouping separator, so 12345678 free of 67108864 total
		// prints Free/TotalMemory: 12,345,678/67,108,864.
		out.write("Free/TotalMemory: " + this.decimalFormat.format(freeMemory) + "/" + this.decimalFormat.format(totalMemory));
		out.newLine();
	}

	/**
	 * ログローテーション
	 * @param fileName ファイル名
	 */
	private void logRotation(String fileName){

		File logFile = null;
		File logFileStart = null;
		File logFileEnd = null;

		try{

			// ログファイルの存在確認
			logFile = new File(fileName);

			// ログファイルが無い、もしくはログファイルのサイズが最大サイズに達していなければログローテーションは実行しない。
			if(logFile.exists() == false || logFile.length() <= maxLogSize){
				// Nothing happens unless the file exists and is strictly larger than maxLogSize.
				return;
			}

			// 最大面数になるログファイル
			File logFileMax = new File(fileName + "." + (maxLogCount - 1));

			// 最大面数になるログファイルがあれば先に削除する
			if(logFileMax.exists() == true){
				// With maxLogCount 10 the oldest backup is fileName.9, and deleting it first frees
				// the name that .8 is about to take. With maxLogCount 1 the loop below does not
				// run, and the live file simply replaces fileName.0.
				logFileMax.delete();
			}

			// 後ろの面番号から順にファイルをリネームする。リネーム後のファイルが存在する場合は一つ後ろの面をリネーム後のファイルに設定する。
			for(int cnt = maxLogCount - 2 ; cnt >= 0 ; cnt--){
				// The loop walks from the second-highest suffix down to 0, so each rename target
				// has already been moved away. With maxLogCount 10 this renames .8 to .9, .7 to
				// .8, and so on down to .0 to .1. Afterwards the live file becomes .0, and the
				// caller's FileWriter starts a new empty file.
				logFileStart = new File(fileName + "." + cnt);

				// ファイルが存在すればリネームする。名称変更先のファイルが存在する場合にはそのファイルを名称変更元のファイルにする。
				if(logFileStart.exists() == true){
					// logFileEnd is null only on the first pass. After that it holds the name one
					// suffix higher, so both branches rename cnt to cnt+1. A missing backup is
					// skipped and the names above it stay unchanged.
					if(logFileEnd == null){
						// 最初の面は番号を一つ進めてリネームする。
						logFileStart.renameTo(new File(fileName + "." + (cnt + 1)));
					}else{
						logFileStart.renameTo(logFileEnd);
					}
				}

				// This is set even when the current file does not exist, so the next, lower suffix
				// still targets this name.
				logFileEnd = logFileStart;
			}

			// 最後にログファイルを第1面にリネームする
			logFile.renameTo(new File(fileName + ".0"));

		}catch(Throwable th){
			// Errors here are printed and swallowed, so the caller still goes on to append to the
			// file.
			if(th instanceof OutOfMemoryError)System.gc();	// メモリ不足時にはGCを実行
			th.printStackTrace();
		}

	}
	
	/**
	 * ErrorLogへの詳細情報取得
	 * @param messageTitle デバッグ用メッセージタイトル
	 * @param messageVector デバッグ用メッセージ群
	 * @return message メッセージ
	 */
	protected String getErrorMessage(String messageTitle, Vector messageVector) {

		String message = null;

		// A null vector yields the title alone. Otherwise the result is the title, a colon, and
		// every element joined with no separator: title load with elements a and b gives load:ab,
		// and an empty vector gives load: with the trailing colon.
		if (messageVector != null) {
			StringBuffer buf = new StringBuffer();
			buf.append(messageTitle + ":");
			Enumeration enumeration = messageVector.elements();
			while (enumeration.hasMoreElements()) {
				// Each element must be a String; any other type throws ClassCastException, which
				// reaches the log method's caller.
				buf.append((String) enumeration.nextElement());
			}
			message = new String(buf);
			buf = null;
		} else {
			message = messageTitle;
		}

		return message;
	}

	/**
	 * WarningLogへの詳細情報取得
	 * @param messageTitle デバッグ用メッセージタイトル
	 * @param messageVector デバッグ用メッセージ群
	 * @return message メッセージ
	 */
	protected String getWarningMessage(String messageTitle, Vector messageVector) {
		// Warning text uses the error format unless a subclass overrides this protected method.
		return getErrorMessage(messageTitle, messageVector);
	}

	/**
	 * InformationLogへの詳細情報取得
	 * @param messageTitle デバッグ用メッセージタイトル
	 * @param messageVector デバッグ用メッセージ群
	 * @return message メッセージ
	 */
	protected String getInformationMessage(String messageTitle, Vector messageVector) {
		// Information text is built the same way, so all three levels format vectors identically
		// unless overridden.
		return getErrorMessage(messageTitle, messageVector);
	}
	
}
