/*
 * Writes the program's logs to append-mode text files, using standard output for error, warning,
 * information and profile entries when their file name is null. Public log methods take a per-kind
 * lock and hand off to the private writeLog or writeMessageLog helpers. Those helpers rotate the
 * file, open a fresh BufferedWriter, and then either pass the entry to a configured
 * java.util.logging Formatter through writeFormatted or write a fixed multi-line block with
 * control-record fields and, for errors, heap figures. File names, the size limit, the count limit
 * and the formatter are set through setters and read on every call, so a change applies from the
 * next entry. Access and trace logs are skipped when their file name is null, while the server-sub
 * trace log builds its own file name on each call.
 */
package jp.ne.melrodex.wedge.run.library;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringWriter;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;
import java.util.logging.Formatter;
import java.util.logging.Level;

import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.common.library.WedgeLogIf;
import jp.ne.melrodex.wedge.run.common.log.WedgeLogRecord;
import jp.ne.melrodex.wedge.run.data.ControlRecord;
import jp.ne.melrodex.wedge.run.library.logger.record.ConfigLogRecord;

public class WedgeLog2 implements WedgeLogIf {

	//-------------------------------------------------------------------------
	// 定数
	private static final String PRINT_MEMORY_FORMAT = "#,##0";
	
	/**
	 * Millisecond timestamp placed in front of each profile line by writeMessageLog.
	 */
	private static final String PROFILE_DATE_FORMAT = "yyyy/MM/dd HH:mm:ss.SSS";
	
	/**
	 * These type strings appear in the default 'Log Type' line and choose the Level in
	 * writeFormatted; only MSG_TYPE_ERROR adds the memory status block.
	 */
	private static final String MSG_TYPE_INFO = "Information";
	private static final String MSG_TYPE_WARN = "Warning";
	private static final String MSG_TYPE_ERROR = "Error";

	private static final String MSG_TYPE_PROFILE = "Profile";
	


	
	// メモリ情報表示オブジェクト
	private Runtime runtime = null;
	/**
	 * Shared by every error entry, but used only inside writeMemoryStatus, which runs only under
	 * lockLog, so two threads never format with it at once.
	 */
	private DecimalFormat decimalFormat = null;

	
	
	//-------------------------------------------------------------------------
	// ログファイル名
	private String errorLogFileName = null;
	/**
	 * Error, warning and information names may point to the same file (see setLogFileName); all
	 * three kinds share lockLog, so entries of these kinds do not interleave.
	 */
	private String warningLogFileName = null;
	private String informationLogFileName = null;
	private String accessFileName = null;
	private String traceFileName = null;
	private String profileLogFileName = null;
	/**
	 * Ends with 'trace/' once set; while null, server-sub trace files are named relative to the
	 * working directory.
	 */
	private String serverSubTraceLogHome = null;	

	// ファイル毎の同期オブジェクト
	private Object lockLog = new Object();
	/**
	 * Each other log kind has its own monitor, so a slow trace write does not hold up error
	 * logging; the private write method synchronizes on this instance instead.
	 */
	private Object lockAccess = new Object();
	private Object lockTrace = new Object();
	private Object lockServerSubTrace = new Object();
	private Object lockProfile = new Object();
	
	// 最大ファイルサイズ(初期値1MB)
	private int maxLogSize = 1024 * 1024;
	// 最大ログファイル数(初期値10個)
	private int maxLogCount = 10;
	/**
	 * SimpleDateFormat is not thread-safe; it is used only in writeMessageLog, whose single caller
	 * holds lockProfile.
	 */
	private SimpleDateFormat profileDateFormat = null;
	// ログのフォーマッタ（null なら既定の書式）
	private Formatter formatter = null;
	
	/**
	 * コンストラクター
	 */
	public WedgeLog2() {
		// RuntimeクラスやMemoryに関するログ出力用
		this.runtime = Runtime.getRuntime();
		// Runtime and the number format are captured once; the memory figures themselves are read
		// fresh for each error entry.
		this.decimalFormat = new DecimalFormat(PRINT_MEMORY_FORMAT);
		// プロファイルログ用
		this.profileDateFormat = new SimpleDateFormat(PROFILE_DATE_FORMAT);
	}
	
	/**
	 * ログのフォーマッタ（設定 logger@formatter）のクラス名を設定する。null か空なら既定の書式に戻す
	 * @param formatClassName java.util.logging.Formatter のクラス名
	 */
	public void setLogerFormat(String formatClassName)
						 throws ClassNotFoundException
						 		,InstantiationException
						 		,IllegalAccessException {
		// The class needs an accessible no-argument constructor and must extend
		// java.util.logging.Formatter, or a reflection exception or ClassCastException propagates;
		// the field is assigned only after the instance is built, so the previous formatter stays
		// on failure.
		formatter = (formatClassName == null || formatClassName.length() == 0)
				? null : (Formatter) Class.forName(formatClassName).newInstance();
	}

	// フォーマッタがあれば、制御レコード（XM_ControlRecord の並び）・メッセージ・例外をログレコードにして整形出力し、true を返す
	private boolean writeFormatted(BufferedWriter writer, String messageType, Vector controlRecord,
			String message, Throwable e) throws IOException {
		// A false return tells the caller to write its built-in multi-line layout instead.
		if (formatter == null) return false;
		// Level follows the type string: Error maps to SEVERE, Warning to WARNING, anything else
		// to INFO. When only an exception is given, its getMessage() becomes the record message; a
		// given message is kept even when an exception is present.
		WedgeLogRecord record = new WedgeLogRecord(MSG_TYPE_ERROR.equals(messageType) ? Level.SEVERE
				: MSG_TYPE_WARN.equals(messageType) ? Level.WARNING : Level.INFO,
				message != null || e == null ? message : e.getMessage());
		record.setThrown(e);
		// Only String elements are copied, each to its own index; other element types and nulls
		// leave that slot untouched. For example, a vector with a String at index 2 and an Integer
		// at index 5 copies only index 2.
		if (controlRecord != null) {
			ControlRecord cr = new ControlRecord();
			for (int i = 0; i < controlRecord.size(); i++) {
				if (controlRecord.get(i) instanceof String) ServletTransaction.setControlValue(cr, i, (String) controlRecord.get(i));
			}
			record.setControlRecord(cr);
		}
		// The formatter's output is written as is, with no separator or newline added, so the
		// Formatter must supply its own line breaks.
		writer.write(formatter.format(record));
		return true;
	}

	/**
	 * ログ用ファイル名を設定する
	 * @param logFileName ログ用ファイル名
	 */
	public void setLogFileName(String logFileName) {
		// Points all three message kinds at one file; the trace, access, profile and server-sub
		// names are not changed.
		setErrorLogFileName(logFileName);
		setWarningLogFileName(logFileName);
		setInformationLogFileName(logFileName);
	}

	/**
	 * ELRログ用ファイル名を設定する
	 * @param errorLogFileName
	 */
	public void setErrorLogFileName(String errorLogFileName) {
		this.errorLogFileName = errorLogFileName;
	}

	/**
	 * WRNログ用ファイル名を設定する
	 * @param warningLogFileName
	 */
	public void setWarningLogFileName(String warningLogFileName) {
		this.warningLogFileName = warningLogFileName;
	}

	/**
	 * INFログ用ファイル名を設定する
	 * @param informationLogFileName
	 */
	public void setInformationLogFileName(String informationLogFileName) {
		this.informationLogFileName = informationLogFileName;
	}

	/**
	 * TRCログ用ファイル名を設定する
	 * @param traceFileName
	 */
	public void setTraceFileName(String traceFileName) {
		this.traceFileName = traceFileName;
	}

	/**
	 * PRFログ用ファイル名を設定する
	 * @param profileLogFileName
	 */
	public void setProfileLogFileName(String profileLogFileName) {
		this.profileLogFileName = profileLogFileName;
	}
	
	/**
	 * サーバーサブTrace出力先ホーム設定
	 * @param home
	 */
	public void setServerSubTraceLogHome(String home) {
		// home is concatenated directly, so it needs a trailing separator: '/logs/' gives
		// '/logs/trace/', while '/logs' would give '/logstrace/'.
		this.serverSubTraceLogHome = home + "trace/";
	}	

	/**
	 * アクセスログファイル名を設定する
	 * @param accessFileName
	 */
	public void setAccessFileName(String accessFileName) {
		this.accessFileName = accessFileName;
	}

	/**
	 * ログファイルの最大ログサイズバイト数を設定する
	 * @param maxLogSize ログファイルの最大ログサイズバイト数
	 */
	public void setMaxLogSize(int maxLogSize) {
		// Compared with a strict '>' in logRotation, so a file of exactly this size is not
		// rotated.
		this.maxLogSize = maxLogSize;
	}

	/**
	 * ログファイルの最大ログファイル数を設定する
	 * @param maxLogCount ログファイルの最大ログファイル数
	 */
	public void setMaxLogCount(int maxLogCount) {
		// Rotated files are numbered name.0 to name.(maxLogCount-1); with the default 10 that is
		// name.0 through name.9.
		this.maxLogCount = maxLogCount;
	}
	
	/**
	 * ELRログ出力 
	 * @param controlRecord 制御レコード(WEDGE固有のメタ情報)
	 * @param e 例外クラス
	 */
	public void errorLog(Vector controlRecord, Throwable e) {
		
		// OOM発生時にガーベジコレクション
		if (e instanceof OutOfMemoryError) {
			// Collecting before taking lockLog frees heap after an out-of-memory error, giving the
			// entry's string building and buffers more room; each exception-taking method repeats
			// this check.
			System.gc();
		}
		
		// ErrorLogは同期ブロックで囲う
		synchronized (lockLog) {
			// Within the lock, writeLog rotates, opens, writes and closes the file for this single
			// entry.
			this.writeLog(
					this.errorLogFileName,
					MSG_TYPE_ERROR,
					controlRecord,
					e);	
		}
	}
	
	/**
	 * ELRログ出力 
	 * @param controlRecord 制御レコード(WEDGE固有のメタ情報)
	 * @param message メッセージ
	 */
	public void errorLog(Vector controlRecord, String message) {
		
		// ErrorLogは同期ブロックで囲う
		synchronized (lockLog) {
			this.writeLog(
					this.errorLogFileName,
					MSG_TYPE_ERROR,
					controlRecord,
					message);	
		}
	}

	/**
	 * ELRログ出力 
	 * @param message メッセージ
	 * @param e 例外クラス
	 */
	public void errorLog(String message, Throwable e) {
		
		// OOM発生時にガーベジコレクション
		if (e instanceof OutOfMemoryError) {
			System.gc();
		}
		
		// ErrorLogは同期ブロックで囲う
		synchronized (lockLog) {
			this.writeLog(
					this.errorLogFileName,
					MSG_TYPE_ERROR,
					message,
					e);
		}
	}

	/**
	 * ELRログ出力 
	 * @param message メッセージ
	 */
	public void errorLog(String message) {
		
		// ErrorLogは同期ブロックで囲う
		synchronized (lockLog) {
			this.writeLog(
					this.errorLogFileName,
					MSG_TYPE_ERROR,
					message);
		}
	}
	
	/**
	 * WRNログ出力 
	 * @param controlRecord 制御レコード(WEDGE固有のメタ情報)
	 * @param e 例外クラス
	 */
	public void warningLog(Vector controlRecord, Throwable e) {
		
		// OOM発生時にガーベジコレクション
		if (e instanceof OutOfMemoryError) {
			System.gc();
		}
		
		// WarningLogは同期ブロックで囲う
		synchronized (lockLog) {
			// Warnings go to warningLogFileName but take the same lockLog as errors, so an error
			// and a warning are not written at the same time even when their files differ.
			this.writeLog(
					this.warningLogFileName,
					MSG_TYPE_WARN,	
					controlRecord,
					e);
		}
	}
	
	/**
	 * WRNログ出力 
	 * @param controlRecord 制御レコード(WEDGE固有のメタ情報)
	 * @param message メッセージ
	 */
	public void warningLog(Vector controlRecord, String message) {

		// WarningLogは同期ブロックで囲う
		synchronized (lockLog) {
			this.writeLog(
					this.warningLogFileName,
					MSG_TYPE_WARN,	
					controlRecord,
					message);	
		}
	}

	/**
	 * WRNログ出力 
	 * @param message メッセージ
	 * @param e 例外クラス
	 */
	public void warningLog(String message, Throwable e) {

		// OOM発生時にガーベジコレクション
		if (e instanceof OutOfMemoryError) {
			System.gc();
		}
		
		// WarningLogは同期ブロックで囲う
		synchronized (lockLog) {
			this.writeLog(
					this.warningLogFileName,
					MSG_TYPE_WARN,	
					message,
					e);	
		}
	}

	/**
	 * WRNログ出力 
	 * @param message メッセージ
	 */
	public void warningLog(String message) {

		// WarningLogは同期ブロックで囲う
		synchronized (lockLog) {
			this.writeLog(
					this.warningLogFileName,
					MSG_TYPE_WARN,	
					message);	
		}
	}
	
	/**
	 * INFログ出力 
	 * @param controlRecord 制御レコード(WEDGE固有のメタ情報)
	 * @param e 例外クラス
	 */
	public void informationLog(Vector controlRecord, Throwable e) {

		// OOM発生時にガーベジコレクション
		if (e instanceof OutOfMemoryError) {
			System.gc();
		}
		
		// InformationLogは同期ブロックで囲う
		synchronized (lockLog) {
			// Information entries skip the memory status block, because writeLog adds it only for
			// the Error type.
			this.writeLog(
					this.informationLogFileName,
					MSG_TYPE_INFO,					
					controlRecord,
					e);	
		}
	}
	
	/**
	 * INFログ出力 
	 * @param controlRecord 制御レコード(WEDGE固有のメタ情報)
	 * @param message メッセージ
	 */
	public void informationLog(Vector controlRecord, String message) {

		// InformationLogは同期ブロックで囲う
		synchronized (lockLog) {
			this.writeLog(
					this.informationLogFileName,
					MSG_TYPE_INFO,					
					controlRecord,
					message);
		}
	}

	/**
	 * INFログ出力 
	 * @param message メッセージ
	 * @param e 例外クラス
	 */
	public void informationLog(String message, Throwable e) {

		// OOM発生時にガーベジコレクション
		if (e instanceof OutOfMemoryError) {
			System.gc();
		}
		
		// InformationLogは同期ブロックで囲う
		synchronized (lockLog) {
			this.writeLog(
					this.informationLogFileName,
					MSG_TYPE_INFO,					
					message,
					e);
		}
	}

	/**
	 * INFログ出力 
	 * @param message メッセージ
	 */
	public void informationLog(String message) {

		// InformationLogは同期ブロックで囲う
		synchronized (lockLog) {
			this.writeLog(
					this.informationLogFileName,
					MSG_TYPE_INFO,					
					message);
		}
	}

	/**
	 * プロファイルログ出力 
	 * @param message メッセージ
	 */
	public void profileLog(String message) {
		
		// profileLogは同期ブロックで囲う
		synchronized (lockProfile) {
			// Profile lines carry no type header or control record; writeMessageLog writes one
			// timestamped line per call.
			this.writeMessageLog(
					this.profileLogFileName,
					message);
		}
	}
	
	// ログメッセージを指定のファイル名に出力する
	private void writeLog(
			String logFileName,
			String messageType,
			Vector controlRecord,
			Throwable e) {
		
		// 変数宣言
		BufferedWriter writer = null;
		
		// logFileNameをオープンしたかどうか？
		boolean isOpened = false;

		// Each call opens and closes its own writer, so nothing stays open between entries and
		// rotation can rename the file freely.
		try {
			if (logFileName == null) {
				// With no file name the entry goes to standard output; isOpened stays false, so
				// the finally block only flushes and System.out itself is not closed.
				writer = new BufferedWriter(new OutputStreamWriter(System.out));
			} else {
				// Rotation runs before opening, so this entry lands in a fresh file whenever the
				// old one was already over maxLogSize.
				isOpened = true;
				// ログローテーション
				logRotation(logFileName);
				
				writer = new BufferedWriter(new FileWriter(logFileName, true));			
			}
			
			// logger@formatter のフォーマッタがあれば、その書式で出力する
			if (writeFormatted(writer, messageType, controlRecord, null, e)) return;
			// Reaching here means no formatter is set; the early return above still passes through
			// finally, which closes or flushes the writer.
			writer.write("-------------------------------------------------------------------------------");
			writer.newLine();
			writer.write("[" + WedgeLibrary.getCurrentDateTimeStr() + "]");
			writer.newLine();
			// The parenthesized suffix tells which of the four writeLog variants produced the
			// entry.
			writer.write("Log Type        : " + messageType + "(ContorlRecord + Exception)");
			writer.newLine();
			
			// 制御レコード部分を出力する
			this.writeControlRecord(writer, controlRecord);
			// メモリステータスをログ出力する
			if (MSG_TYPE_ERROR.equals(messageType)) {
				this.writeMemoryStatus(writer);
			}
			// 例外クラスを出力する
			writer.write("Exception       : " + e.toString());
			writer.newLine();
			writer.write("StackTrace      : ");
			// The PrintWriter wraps the same BufferedWriter; the stack trace reaches the file when
			// that writer is closed or flushed in finally.
			e.printStackTrace(new PrintWriter(writer));

			writer.newLine();
			
		} catch (Throwable end) {
			// OOM発生時にガーベジコレクション
			if (end instanceof OutOfMemoryError) {
				System.gc();
			}
			// Logging failures are printed to standard error and swallowed, so a broken log file
			// does not pass an exception back to the caller.
			end.printStackTrace();
		} finally {
			if (writer != null) {
				try {
					// Only a writer over a file is closed; closing the console writer would also
					// close System.out.
					if (isOpened) {
						writer.close();
					} else {
						writer.flush();
					}
				} catch (Throwable end) {
					// OOM発生時にガーベジコレクション
					if (end instanceof OutOfMemoryError) {
						System.gc();
					}
					end.printStackTrace();
				}
				writer = null;
			}
		}
	}

	// ログメッセージを指定のファイル名に出力する
	private void writeLog(
			String logFileName,
			String messageType,
			Vector controlRecord,
			String message) {
		
		// 変数宣言
		BufferedWriter writer = null;

		// logFileNameをオープンしたかどうか？
		boolean isOpened = false;
		
		try {
			if (logFileName == null) {
				writer = new BufferedWriter(new OutputStreamWriter(System.out));
			} else {
				isOpened = true;
				// ログローテーション
				logRotation(logFileName);
				
				writer = new BufferedWriter(new FileWriter(logFileName, true));			
			}
			// logger@formatter のフォーマッタがあれば、その書式で出力する
			if (writeFormatted(writer, messageType, controlRecord, message, null)) return;
			writer.write("-------------------------------------------------------------------------------");
			writer.newLine();
			writer.write("[" + WedgeLibrary.getCurrentDateTimeStr() + "]");
			writer.newLine();
			writer.write("Log Type        : " + messageType + "(ContorlRecord + Message)");
			writer.newLine();
			// 制御レコード部分を出力する
			this.writeControlRecord(writer, controlRecord);
			// メモリステータスをログ出力する
			if (MSG_TYPE_ERROR.equals(messageType)) {
				this.writeMemoryStatus(writer);
			}
			// メッセージを出力する
			writer.write("Message         : " + message);
			writer.newLine();
			
		} catch (Throwable end) {
			// OOM発生時にガーベジコレクション
			if (end instanceof OutOfMemoryError) {
				System.gc();
			}
			end.printStackTrace();
		} finally {
			if (writer != null) {
				try {
					if (isOpened) {
						writer.close();
					} else {
						writer.flush();
					}
				} catch (Throwable end) {
					// OOM発生時にガーベジコレクション
					if (end instanceof OutOfMemoryError) {
						System.gc();
					}
					end.printStackTrace();
				}
				writer = null;
			}
		}
	}

	// ログメッセージを指定のファイル名に出力する
	private void writeLog(
			String logFileName,
			String messageType,
			String message,
			Throwable e) {
		
		// 変数宣言
		BufferedWriter writer = null;
		
		// logFileNameをオープンしたかどうか？
		boolean isOpened = false;

		
		try {
			if (logFileName == null) {
				writer = new BufferedWriter(new OutputStreamWriter(System.out));
			} else {
				isOpened = true;
				// ログローテーション
				logRotation(logFileName);
				writer = new BufferedWriter(new FileWriter(logFileName, true));			
			}
			// logger@formatter のフォーマッタがあれば、その書式で出力する
			if (writeFormatted(writer, messageType, null, message, e)) return;
			writer.write("-------------------------------------------------------------------------------");
			writer.newLine();
			writer.write("[" + WedgeLibrary.getCurrentDateTimeStr() + "]");
			writer.newLine();
			// No control record is available here, so only the memory status (errors only), the
			// message and the stack trace follow the header.
			writer.write("Log Type        : " + messageType + "(Message + Exception)");
			writer.newLine();

			
			// メモリステータスをログ出力する
			if (MSG_TYPE_ERROR.equals(messageType)) {
				this.writeMemoryStatus(writer);
			}
			// メッセージを出力する
			writer.write("Message         : " + message);
			writer.newLine();
			// 例外クラスを出力する
			writer.write("StackTrace      : ");
			// Unlike the control-record variant, no 'Exception' line with e.toString() comes
			// first; the first line of printStackTrace carries the same text.
			e.printStackTrace(new PrintWriter(writer));
			writer.newLine();
			
		} catch (Throwable end) {
			// OOM発生時にガーベジコレクション
			if (end instanceof OutOfMemoryError) {
				System.gc();
			}
			end.printStackTrace();
		} finally {
			if (writer != null) {
				try {	
					if (isOpened) {
						writer.close();
					} else {
						writer.flush();
					}
				} catch (Throwable end) {
					// OOM発生時にガーベジコレクション
					if (end instanceof OutOfMemoryError) {
						System.gc();
					}
					end.printStackTrace();
				}
				writer = null;
			}
		}
	}

	// ログメッセージを指定のファイル名に出力する
	private void writeLog(
			String logFileName,
			String messageType,
			String message) {

		// 変数宣言
		BufferedWriter writer = null;

		// logFileNameをオープンしたかどうか？
		boolean isOpened = false;
		
		try {
			if (logFileName == null) {
				writer = new BufferedWriter(new OutputStreamWriter(System.out));
			} else {
				isOpened = true;
				// ログローテーション
				logRotation(logFileName);
				
				writer = new BufferedWriter(new FileWriter(logFileName, true));			
			}

			
			// logger@formatter のフォーマッタがあれば、その書式で出力する
			if (writeFormatted(writer, messageType, null, message, null)) return;
			writer.write("-------------------------------------------------------------------------------");
			writer.newLine();
			writer.write("[" + WedgeLibrary.getCurrentDateTimeStr() + "]");
			writer.newLine();
			// The shortest layout: header, memory status for errors, then the message.
			writer.write("Log Type        : " + messageType + "(Message)");
			writer.newLine();
			// メモリステータスをログ出力する
			if (MSG_TYPE_ERROR.equals(messageType)) {
				this.writeMemoryStatus(writer);
			}
			// メッセージを出力する
			writer.write("Message         : " + message);
			writer.newLine();

		} catch (Throwable e) {
			// OOM発生時にガーベジコレクション
			if (e instanceof OutOfMemoryError) {
				System.gc();
			}
			e.printStackTrace();
		} finally {
			if (writer != null) {
				try {
					if (isOpened) {
						writer.close();
					} else {
						writer.flush();
					}
				} catch (Throwable end) {
					// OOM発生時にガーベジコレクション
					if (end instanceof OutOfMemoryError) {
						System.gc();
					}
					end.printStackTrace();
				}
				writer = null;
			}
		}
	}	

	// プロファイルログ等、ログメッセージを指定のファイル名に出力する
	private void writeMessageLog(
			String logFileName,
			String message) {

		// 変数宣言
		BufferedWriter writer = null;
		// logFileNameをオープンしたかどうか？
		boolean isOpened = false;
		// 現在時刻
		Date now = new Date();
		
		// now is taken before rotation and opening, so the timestamp marks the call rather than
		// the moment of writing.
		try {
			if (logFileName == null) {
				writer = new BufferedWriter(new OutputStreamWriter(System.out));
			} else {
				// 一旦ログローテーションを実施
				isOpened = true;
				logRotation(logFileName);				
				writer = new BufferedWriter(new FileWriter(logFileName, true));			
			}
			// メッセージを出力する
			writer.write("["
					+ profileDateFormat.format(now)
					+ "]"
					+ message);
			writer.newLine();

		} catch (Throwable e) {
			// OOM発生時にガーベジコレクション
			if (e instanceof OutOfMemoryError) {
				System.gc();
			}
			e.printStackTrace();
		} finally {
			if (writer != null) {
				try {
					if (isOpened) {
						writer.close();
					} else {
						writer.flush();
					}
				} catch (Throwable end) {
					// OOM発生時にガーベジコレクション
					if (end instanceof OutOfMemoryError) {
						System.gc();
					}
					end.printStackTrace();
				}
				writer = null;
			}
		}
	}

	
	/**
	 * アクセスログ出力
	 * @param controlRecord 制御レコード(WEDGE固有のメタ情報)
	 */
	public void accessLog(Vector controlRecord) {
		
		// AccessLogは同期ブロックで囲う
		synchronized (lockAccess) {
			// 変数宣言
			BufferedWriter writer = null;
			
			try {
				// Unlike the message logs, a null access file name disables this log entirely
				// instead of falling back to the console.
				if (this.accessFileName != null) {
					// 一旦ログローテーション
					logRotation(this.accessFileName);
					// One line per request: the timestamp, then control-record elements 2, 29, 9
					// and 11, each cast to String and separated by tabs; element 2 follows the
					// timestamp with no separator.
					writer = new BufferedWriter(new FileWriter(this.accessFileName, true));			
					// システムの現在時刻
					writer.write("[" + WedgeLibrary.getCurrentDateTimeStr() + "]");
					// グローバルIP
					writer.write((String) controlRecord.get(2));
					// TAB
					writer.write("\t");
					// 端末ユーザーID
					writer.write((String) controlRecord.get(29));
					// TAB
					writer.write("\t");
					// サーバーサブ
					writer.write((String) controlRecord.get(9));
					// TAB
					writer.write("\t");
					// トランザクションNo
					writer.write((String) controlRecord.get(11));
					// 改行
					writer.newLine();		
				}
			} catch (Throwable e) {
				// OOM発生時にガーベジコレクション
				if (e instanceof OutOfMemoryError) {
					System.gc();
				}
				e.printStackTrace();
			} finally {
				if (writer != null) {
					try {
						// This is always a file writer, so it is closed rather than flushed.
						writer.close();
					} catch (Throwable end) {
						// OOM発生時にガーベジコレクション
						if (end instanceof OutOfMemoryError) {
							System.gc();
						}
						end.printStackTrace();
					}
					writer = null;
				}
			}
		} // sync-end

	}
		
	
	/**
	 * トレースログ
	 * @param requestXmlString 送受信電文ログ
	 */
	public void traceLog(String requestXmlString) {
		
		// TraceLogは同期ブロックで囲う
		synchronized (lockTrace) {
			// 変数宣言
			BufferedWriter writer = null;
			
			try {
				// Each trace entry is a timestamp line followed by the given text on its own line;
				// nothing is written when traceFileName is null.
				if (this.traceFileName != null) {
					// 一旦ログローテーション
					logRotation(this.traceFileName);
					writer = new BufferedWriter(new FileWriter(this.traceFileName, true));			
					writer.write("[" + WedgeLibrary.getCurrentDateTimeStr() + "]");
					writer.newLine();
					writer.write(requestXmlString);
					writer.newLine();
				}
			} catch (Throwable e) {
				// OOM発生時にガーベジコレクション
				if (e instanceof OutOfMemoryError) {
					System.gc();
				}
				e.printStackTrace();
			} finally {
				if (writer != null) {
					try {
						writer.close();
					} catch (Throwable end) {
						// OOM発生時にガーベジコレクション
						if (end instanceof OutOfMemoryError) {
							System.gc();
						}
						end.printStackTrace();
					}
					writer = null;
				}
			}
		} // sync-end

	}

	
	/** 設定値の行（ConfigLogRecord）を情報ログに１件で書く */
	public void writeLog(ConfigLogRecord configLogRecord) {
		// The record's lines are joined with the platform line separator ('\n' if the property is
		// missing), so they form one information entry with a single header, or one record for the
		// formatter.
		informationLog(String.join(System.getProperty("line.separator", "\n"), configLogRecord.getMessages()));
	}

	/** ログの出力先の情報（フォーマッタ）を設定値の行に加える */
	public void writerHandlerInformations(ConfigLogRecord configLogRecord) {
		// Reports the formatter's class name, or '(default)' when the built-in layout is in use.
		configLogRecord.message("Formatter = " + (formatter == null ? "(default)" : formatter.getClass().getName()));
	}

	public void errorLog(ControlRecord controlRecord, Throwable e) {
		// Converts to the vector form, so the entry goes through the same lockLog path as the
		// other errorLog overloads.
		errorLog(controlRecord.getAllValue(), e);
	}

	/**
	 * サーバーサブトレースログ出力（別スレッドで traceLogData を読み終えてから書く。DC のトレース）
	 */
	public void severSubTraceLogAsync(final ControlRecord controlRecord, final Reader traceLogData) {
		// A new thread is started for each call, so the caller returns before the reader is
		// drained; entries from concurrent calls are ordered by when each thread reaches
		// lockServerSubTrace, not by call order.
		new Thread() {
			public void run() {
				StringWriter text = new StringWriter();
				try {
					char[] buf = new char[1024];
					// Copies in 1024-char chunks until read returns -1 at end of stream; an
					// IOException stops the copy, and whatever was read so far is still logged.
					for (int n; (n = traceLogData.read(buf)) > 0;) text.write(buf, 0, n);
					traceLogData.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// The entry is written on this background thread through serverSubTraceLog and its
				// lock.
				serverSubTraceLog(controlRecord.getAllValue(), text.toString());
			}
		}.start();
	}

	/**
	 * サーバーサブトレースログ出力
	 * @param controlRecord
	 * @param message
	 */
	public void serverSubTraceLog(Vector controlRecord, String message) {

		// ServerSubTraceLogは同期ブロックで囲う
		synchronized (lockServerSubTrace) {
			BufferedWriter writer = null;
			String logFileName = null;
			try {
				StringBuffer sb = new StringBuffer();

				// With the home set, the file goes under it and the directory tree is created when
				// missing; a plain file at that path throws, the catch below prints it, and
				// nothing is written.
				if (this.serverSubTraceLogHome != null) {
					// ディレクトリを作成(まだない場合のみ)
					File f = new File(this.serverSubTraceLogHome);
					if (!f.exists()) {
						f.mkdirs();
					} else if (!f.isDirectory()) {
						throw new Exception(this.serverSubTraceLogHome
								+ " is not a directory");
					}

					// ディレクトリ名
					sb.append(this.serverSubTraceLogHome);
				
				}

				// ファイル名(サブ名)
				if (controlRecord.get(9) != null) {
					// The file name is home + element 9 (left out when null) + '_' + element 2 +
					// '.log'; for example home '/logs/trace/', sub 'S01' and element 2 'X' give
					// '/logs/trace/S01_X.log'. A null element 2 appears as 'null'.
					sb.append(controlRecord.get(9));
				}
				// ファイル名(グローバルIP)
				sb.append("_" + controlRecord.get(2));
				
				if (sb.length() > 0) {
					sb.append(".log");
					
					// ファイル出力
					logFileName = new String(sb);
					// 一旦ログローテーション
					logRotation(logFileName);
					// Each pair of server sub and element 2 gets its own file, and each file is
					// rotated on its own against maxLogSize and maxLogCount.
					writer = new BufferedWriter(new FileWriter(logFileName, true));
					writer.write("[" + WedgeLibrary.getCurrentDateTimeStr() + "]");
					writer.newLine();
					writer.write(message);
					writer.newLine();
				}

			} catch (Throwable e) {
				// OOM発生時にガーベジコレクション
				if (e instanceof OutOfMemoryError) {
					System.gc();
				}
				e.printStackTrace();
			} finally {
				if (writer != null) {
					try {
						writer.close();
					} catch (Throwable end) {
						// OOM発生時にガーベジコレクション
						if (end instanceof OutOfMemoryError) {
							System.gc();
						}
						end.printStackTrace();
					}
					writer = null;
				}
			}
		}// sync-end
	}
	
	/**
	 * 文字列を指定のファイル名に出力する。 Console向けだがファイル出力が可能
	 * 
	 * @param logFileName
	 * @param message
	 */
	private synchronized void write(String logFileName, String message) {
		
		// Synchronized on this instance, not on any of the lock fields; a null name prints
		// directly to the console.
		if (logFileName == null) {
			System.out.println(message);
		} else {
			BufferedWriter writer = null;
			try {
				// ログローテーション
				this.logRotation(logFileName);
				writer = new BufferedWriter(new FileWriter(logFileName, true));
				writer.write(message);
				writer.newLine();
			} catch (Throwable end) {
				// OOM発生時にガーベジコレクション
				if (end instanceof OutOfMemoryError) {
					System.gc();
				}
				// On failure the message is still printed to the console, so the text is not lost
				// when the file cannot be written.
				System.out.println(message);
				end.printStackTrace();
			} finally {
				if (writer != null) {
					try {
						writer.close();
					} catch (Throwable end) {
						// OOM発生時にガーベジコレクション
						if (end instanceof OutOfMemoryError) {
							System.gc();
						}
						end.printStackTrace();
					}
					writer = null;
				}
			}
		}
	}	

	// 制御レコード部分を出力する
	private void writeControlRecord(BufferedWriter writer, Vector controlRecord)
		throws IOException {
		
		// Reads fixed vector indices between 1 and 29. A vector with fewer than 30 elements throws
		// ArrayIndexOutOfBoundsException, which the calling writeLog catches, leaving the entry
		// cut off after its header. Missing values print as 'null'.
		writer.write("Client IP(Pri)   : " + controlRecord.get(1));
		writer.newLine();		
		writer.write("Client IP(Glo)   : " + controlRecord.get(2));
		writer.newLine();		
		writer.write("WEB IP           : " + controlRecord.get(3));
		writer.newLine();		
		writer.write("User ID          : " + controlRecord.get(29));
		writer.newLine();
		writer.write("Server Sub       : " + controlRecord.get(9));
		writer.newLine();
		writer.write("Server Revision  : " + controlRecord.get(10));
		writer.newLine();
		writer.write("Transaction      : " + controlRecord.get(11));
		writer.newLine();
		writer.write("Base Server Sub : " + controlRecord.get(12));
		writer.newLine();
		writer.write("Base Server Tran : " + controlRecord.get(13));
		writer.newLine();
		writer.write("Message          : " + controlRecord.get(17));
		writer.newLine();
		writer.write("PG Name(Phy)     : " + controlRecord.get(26));
		writer.newLine();
		writer.write("PG Name(Log)     : " + controlRecord.get(27));
		writer.newLine();
		writer.write("BR Class Name    : " + controlRecord.get(28));
		writer.newLine();
		writer.write("DB Error CD      : " + controlRecord.get(19));
		writer.newLine();
		writer.write("DB Status        : " + controlRecord.get(20));
		writer.newLine();
		writer.write("DB Message       : " + controlRecord.get(21));
		writer.newLine();
		writer.write("DB Update Rows   : " + controlRecord.get(22));
		writer.newLine();
		writer.write("DB Access Rows   : " + controlRecord.get(23));
		writer.newLine();
		writer.write("DB Error Row No  : " + controlRecord.get(25));
		writer.newLine();
	}

	// メモリステータスをログ出力する
	private void writeMemoryStatus(BufferedWriter writer) throws IOException {

		// Both figures come from the current JVM heap, free before total; for example, free
		// 1048576 and total 4194304 prints 'Free/TotalMemory: 1,048,576/4,194,304'.
		long totalMemory = runtime.totalMemory();
		long freeMemory = runtime.freeMemory();

		writer.write("Free/TotalMemory: "
				+ decimalFormat.format(freeMemory)
				+ "/"
				+ decimalFormat.format(totalMemory));
		writer.newLine();
	}

	// ログローテーション
	private void logRotation(String logFileName) {
		
		// If maxLogCount is 1 the loop never runs and the live file goes straight to name.0.
		File todLogFile = null;

		try {
			// 元ファイルの存在確認
			File f = new File(logFileName);
			// Rotation happens only when the file already exceeds maxLogSize, and only just before
			// a write, so a file can grow past the limit by the entry written after the check.
			if (f.exists() && f.length() > this.maxLogSize) {
				// 最終ログファイルを削除
				File logCntFile = new File(logFileName
						+ "."
						+ (this.maxLogCount - 1));
				// The oldest slot, name.(maxLogCount-1), is removed first to free its name for the
				// shift below.
				if (logCntFile.exists()) {
					logCntFile.delete();
				}
				// Walks from the highest index down so no file is overwritten: with maxLogCount 3,
				// name.1 becomes name.2, then name.0 becomes name.1, and the live file becomes
				// name.0. todLogFile always holds the File for index+1, so both branches rename to
				// the same next-higher name.
				for (int index = this.maxLogCount - 2; index >= 0; --index) {
					// ログファイルのローテーション
					logCntFile = new File(logFileName + "." + index);
					if (logCntFile.exists()) {
						if (todLogFile == null) {
							logCntFile.renameTo(new File(logFileName + "."
									+ (index + 1)));
						} else {
							logCntFile.renameTo(todLogFile);
						}
					}
					todLogFile = logCntFile;
				}
				// 元ログファイルをリネーム。
				f.renameTo(new File(logFileName + ".0"));
			}
		} catch (Throwable e) {
			// OOM発生時にガーベジコレクション
			if (e instanceof OutOfMemoryError) {
				System.gc();
			}
			// Rotation errors are printed and ignored, so the caller still appends to the file as
			// it stands.
			e.printStackTrace();
		}
	}
}
