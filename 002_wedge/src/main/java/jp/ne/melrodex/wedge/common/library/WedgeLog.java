/*
 * Appends formatted log entries to size-rotated text files, or to standard output when a
 * destination name is null, with separate destinations for error, warning, information, access and
 * trace output. Each public level method picks a destination field and a type label, may append a
 * Vector of strings to the message, and then calls one of the private writeLog overloads while
 * holding a lock. Every writer first rotates the target file if it has grown past maxLogSize, then
 * opens it in append mode, writes one block and closes it. All settings live in static fields that
 * are read on each call, so a setter takes effect on the next entry and no initialisation order is
 * needed. Failures inside the writers are printed with printStackTrace instead of being thrown.
 */
package jp.ne.melrodex.wedge.common.library;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.OutputStreamWriter;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Vector;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.exception.WedgeException;

/**
 * クラス名      : WedgeLog<BR>
 * クラス説明    : Wedgeについてのログ処理を行う。<BR>
 *                 ・errorLog()、warningLog()、informationLog() は、レベル毎に違うファイルにログ<BR>
 *                 出力したい場合に使用する。<BR>
 *                 ・システム開発において複数のプロセスがログ出力を行うのであれば、これらを<BR>
 *                    利用した方が良い。<BR>
 *                 ・traceLog() は、デバッグ用として用意されている。<BR>
 */
public class WedgeLog  {
	//--------------------------------------------------- ログファイル
	private static String errorLogFileName = null;
	/**
	 * A null name, which is the initial value of all these fields, sends that kind of entry to
	 * System.out; several fields may name the same path, and setLogFileName sets three of them at
	 * once.
	 */
	private static String warningLogFileName = null;
	private static String informationLogFileName = null;
	private static String traceFileName = null;
	private static String accessFileName = null;
	//------------------------------------------------------------- ロック
	private static Object lockLog = new Object();
	/**
	 * The error, warning and information writers all share lockLog, so entries going to a common
	 * file never interleave and one level cannot rotate a file while another is writing it; access
	 * and trace output each have their own lock and so run alongside the level logs.
	 */
	private static Object lockAccess = new Object();
	private static Object lockTrace = new Object();
	//----------------------------------------------------- ログローテート
	private static int maxLogSize = 1024 * 1024; // 1,048,576 : 1M
	/**
	 * This is the number of numbered backups logRotation keeps, so the default of 10 allows
	 * filename.0 through filename.9; the rotation loop needs a value of at least 2 to give the
	 * active file a backup name.
	 */
	private static int maxLogCount = 10;
	//-----------------------------------------------------------------------
	/**
	 * ログファイル名を設定する。<BR>
	 * @param filename
	 */
	public static void setLogFileName(String filename) {
		// Only the error, warning and information destinations change; the trace and access names
		// keep their current values.
		errorLogFileName = filename;
		warningLogFileName = filename;
		informationLogFileName = filename;
	}
	/**
	 * エラーログファイル名を設定する。<BR>
	 * @param filename
	 */
	public static void setErrorLogFileName(String filename) {
		errorLogFileName = filename;
	}
	/**
	 * 警告ログファイル名を設定する。<BR>
	 * @param filename
	 */
	public static void setWarningLogFileName(String filename) {
		warningLogFileName = filename;
	}
	/**
	 * 情報ログファイル名を設定する。<BR>
	 * @param filename
	 */
	public static void setInformationLogFileName(String filename) {
		informationLogFileName = filename;
	}
	/**
	 * トレースファイル名を設定する。<BR>
	 * @param filename
	 */
	public static void setTraceFileName(String filename) {
		traceFileName = filename;
	}
	/**
	 * アクセスログファイル名を設定する。<BR>
	 * @param filename
	 */
	public static void setAccessFileName(String filename) {
		accessFileName = filename;
	}
	/**
	 * ローテート時のファイルサイズを設定する。<BR>
	 * @param maxSize		最大サイズ（単位：Byte、デフォルト：1M）
	 */
	public static void setMaxLogSize(int maxSize) {
		// logRotation compares this size to File.length() with a strict greater-than before each
		// write, so a file rotates only on the first write after it passes the limit and can
		// exceed it by one entry.
		maxLogSize = maxSize;
	}
	/**
	 * ローテート時のファイル生成数を設定する。<BR>
	 * @param maxCount		最大数
	 */
	public static void setMaxLogCount(int maxCount) {
		maxLogCount = maxCount;
	}
	/**
	 * システム例外をエラーログファイルへ出力する。<BR>
	 * <BR>
	 * @param recCntl	コントロールレコード
	 * @param t			例外
	 */
	public static void errorLog(WedgeDataRecord recCntl, Throwable t) {
		// An OutOfMemoryError leads to a collection request before the entry is built, because
		// writing it needs fresh strings and buffers.
		if (t instanceof OutOfMemoryError) {
			System.gc();
		}
		// A WedgeException is unwrapped recursively, so the wrapped exception is logged first as
		// its own entry, and unwrapped again if it is itself a WedgeException, before the wrapper
		// is logged; the recursive call runs outside lockLog, so other threads' entries may fall
		// between the two.
		if (t instanceof WedgeException) {
			errorLog(recCntl, ((WedgeException) t).getException());
		}
		synchronized (lockLog) {
			writeLog(errorLogFileName, "Error", recCntl, t);
		}
	}
	/**
	 * Messageをエラーログファイルへ出力する。<BR>
	 * <BR>
	 * @param recCntl	コントロールレコード
	 * @param message	メッセージ
	 */
	public static void errorLog(WedgeDataRecord recCntl, String message) {
		synchronized (lockLog) {
			writeLog(errorLogFileName, "Error", recCntl, message);
		}
	}
	/**
	 * Messageと例外をエラーログファイルへ出力する。<BR>
	 * @param message	メッセージ
	 * @param t			例外オブジェクト
	 */
	public static void errorLog(String message, Throwable t) {
		if (t instanceof OutOfMemoryError) {
			System.gc();
		}
		if (t instanceof WedgeException) {
			// Unwrapping works as in the record variant, with the same message text repeated on
			// each entry.
			errorLog(message, ((WedgeException) t).getException());
		}
		synchronized (lockLog) {
			writeLog(errorLogFileName, "Error", message, t);
		}
	}
	/**
	 * Messageをエラーログファイルへ出力する。<BR>
	 * <BR>
	 * @param message	メッセージ
	 */
	public static void errorLog(String message) {
		synchronized (lockLog) {
			writeLog(errorLogFileName, "Error", message);
		}
	}
	/**
	 * システム例外を警告ログファイルへ出力する。<BR>
	 * <BR>
	 * @param recCntl	コントロールレコード
	 * @param t			例外
	 */
	public static void warningLog(WedgeDataRecord recCntl, Throwable t) {
		if (t instanceof OutOfMemoryError) {
			System.gc();
		}
		// Unwrapping works as in errorLog; the entries go to warningLogFileName under the shared
		// lockLog.
		if (t instanceof WedgeException) {
			warningLog(recCntl, ((WedgeException) t).getException());
		}
		synchronized (lockLog) {
			writeLog(warningLogFileName, "Warning", recCntl, t);
		}
	}
	/**
	 * Messageを警告ログファイルへ出力する。<BR>
	 * <BR>
	 * @param recCntl	コントロールレコード
	 * @param message	メッセージ
	 */
	public static void warningLog(WedgeDataRecord recCntl, String message) {
		synchronized (lockLog) {
			writeLog(warningLogFileName, "Warning", recCntl, message);
		}
	}
	/**
	 * Messageと例外を警告ログファイルへ出力する。<BR>
	 * @param message	メッセージ
	 * @param t			例外オブジェクト
	 */
	public static void warningLog(String message, Throwable t) {
		if (t instanceof OutOfMemoryError) {
			System.gc();
		}
		if (t instanceof WedgeException) {
			warningLog(message, ((WedgeException) t).getException());
		}
		synchronized (lockLog) {
			writeLog(warningLogFileName, "Warning", message, t);
		}
	}
	/**
	 * Messageを警告ログファイルへ出力する。<BR>
	 * <BR>
	 * @param message	メッセージ
	 */
	public static void warningLog(String message) {
		synchronized (lockLog) {
			writeLog(warningLogFileName, "Warning", message);
		}
	}
	/**
	 * システム例外を情報ログファイルへ出力する。<BR>
	 * <BR>
	 * @param recCntl	コントロールレコード
	 * @param t			例外
	 */
	public static void informationLog(WedgeDataRecord recCntl, Throwable t) {
		if (t instanceof OutOfMemoryError) {
			System.gc();
		}
		// Unwrapping works as in errorLog; the entries go to informationLogFileName.
		if (t instanceof WedgeException) {
			informationLog(recCntl, ((WedgeException) t).getException());
		}
		synchronized (lockLog) {
			writeLog(informationLogFileName, "Information", recCntl, t);
		}
	}
	/**
	 * Messageを情報ログファイルへ出力する。<BR>
	 * <BR>
	 * @param recCntl	コントロールレコード
	 * @param message	メッセージ
	 */
	public static void informationLog(WedgeDataRecord recCntl, String message) {
		synchronized (lockLog) {
			writeLog(informationLogFileName, "Information", recCntl, message);
		}
	}
	/**
	 * Messageと例外を情報ログファイルへ出力する。<BR>
	 * @param message	メッセージ
	 * @param t			例外オブジェクト
	 */
	public static void informationLog(String message, Throwable t) {
		if (t instanceof OutOfMemoryError) {
			System.gc();
		}
		if (t instanceof WedgeException) {
			informationLog(message, ((WedgeException) t).getException());
		}
		synchronized (lockLog) {
			writeLog(informationLogFileName, "Information", message, t);
		}
	}
	/**
	 * Messageを情報ログファイルへ出力する。<BR>
	 * <BR>
	 * @param message	メッセージ
	 */
	public static void informationLog(String message) {
		synchronized (lockLog) {
			writeLog(informationLogFileName, "Information", message);
		}
	}

	//-----------------------------------------------------------------------
	/**
	 * 引数に可変引数（マスク出力）が入っているログを出力<BR>
	 * （エラーログ）<BR>
	 * <BR>
	 * 引数のvectorは順序どおりにmessageの後ろへ連結するので、<BR>
	 * ArrayListではなく、Vectorで渡す事。<BR>
	 * <BR>
	 * @param recCntl
	 * @param message
	 * @param parms
	 */
	public static void errorLog(WedgeDataRecord recCntl, String message, Vector parms) {
		// The message is built before lockLog is taken, so a non-String element in parms throws
		// ClassCastException out of this method and nothing is written.
		String tmpMessage = getErrorMessage(message, parms);
		synchronized (lockLog) {
			writeLog(errorLogFileName, "Error", recCntl, tmpMessage);
		}
	}
	/**
	 * 引数に可変引数（マスク出力）が入っているログを出力<BR>
	 * （エラーログ） 例外出力時<BR>
	 * <BR>
	 * 引数のvectorは順序どおりにmessageの後ろへ連結するので、<BR>
	 * ArrayListではなく、Vectorで渡す事。<BR>
	 * <BR>
	 * @param message
	 * @param parms
	 * @param t
	 */
	public static void errorLog(String message, Vector parms, Throwable t) {
		if (t instanceof OutOfMemoryError) {
			System.gc();
		}
		if (t instanceof WedgeException) {
			// Each unwrapped level rebuilds the same message plus the same parms suffix for its
			// own entry.
			errorLog(message, parms, ((WedgeException) t).getException());
		}
		String tmpMessage = getErrorMessage(message, parms);
		synchronized (lockLog) {
			writeLog(errorLogFileName, "Error", tmpMessage, t);
		}
	}
	/**
	 * 引数に可変引数（マスク出力）が入っているログを出力<BR>
	 * （エラーログ）<BR>
	 * <BR>
	 * 引数のvectorは順序どおりにmessageの後ろへ連結するので、<BR>
	 * ArrayListではなく、Vectorで渡す事。<BR>
	 * <BR>
	 * @param message
	 * @param parms
	 */
	public static void errorLog(String message, Vector parms) {
		String tmpMessage = getErrorMessage(message, parms);
		synchronized (lockLog) {
			writeLog(errorLogFileName, "Error", tmpMessage);
		}
	}
	/**
	 * 引数に可変引数（マスク出力）が入っているログを出力<BR>
	 * （警告ログ）<BR>
	 * <BR>
	 * 引数のvectorは順序どおりにmessageの後ろへ連結するので、<BR>
	 * ArrayListではなく、Vectorで渡す事。<BR>
	 * <BR>
	 * @param recCntl
	 * @param message
	 * @param parms
	 */
	public static void warningLog(WedgeDataRecord recCntl, String message, Vector parms) {
		String tmpMessage = getWarningMessage(message, parms);
		synchronized (lockLog) {
			writeLog(warningLogFileName, "Warning", recCntl, tmpMessage);
		}
	}
	/**
	 * 引数に可変引数（マスク出力）が入っているログを出力<BR>
	 * （警告ログ）例外出力時<BR>
	 * <BR>
	 * 引数のvectorは順序どおりにmessageの後ろへ連結するので、<BR>
	 * ArrayListではなく、Vectorで渡す事。<BR>
	 * <BR>
	 * @param message
	 * @param parms
	 * @param t
	 */
	public static void warningLog(String message, Vector parms, Throwable t) {
		if (t instanceof OutOfMemoryError) {
			System.gc();
		}
		if (t instanceof WedgeException) {
			// Unwrapping works as in the Vector errorLog variant, with warning destination and
			// label.
			warningLog(message, parms, ((WedgeException) t).getException());
		}
		String tmpMessage = getWarningMessage(message, parms);
		synchronized (lockLog) {
			writeLog(warningLogFileName, "Warning", tmpMessage, t);
		}
	}
	/**
	 * 引数に可変引数（マスク出力）が入っているログを出力<BR>
	 * （警告ログ）<BR>
	 * <BR>
	 * 引数のvectorは順序どおりにmessageの後ろへ連結するので、<BR>
	 * ArrayListではなく、Vectorで渡す事。<BR>
	 * <BR>
	 * @param message
	 * @param parms
	 */
	public static void warningLog(String message, Vector parms) {
		String tmpMessage = getWarningMessage(message, parms);
		synchronized (lockLog) {
			writeLog(warningLogFileName, "Warning", tmpMessage);
		}
	}
	/**
	 * 引数に可変引数（マスク出力）が入っているログを出力<BR>
	 * （情報ログ）<BR>
	 * <BR>
	 * 引数のvectorは順序どおりにmessageの後ろへ連結するので、<BR>
	 * ArrayListではなく、Vectorで渡す事。<BR>
	 * <BR>
	 * @param recCntl
	 * @param message
	 * @param parms
	 */
	public static void informationLog(WedgeDataRecord recCntl, String message, Vector parms) {
		String tmpMessage = getInformationMessage(message, parms);
		synchronized (lockLog) {
			writeLog(informationLogFileName, "Information", recCntl, tmpMessage);
		}
	}
	/**
	 * 引数に可変引数（マスク出力）が入っているログを出力<BR>
	 * （情報ログ）例外出力時<BR>
	 * <BR>
	 * 引数のvectorは順序どおりにmessageの後ろへ連結するので、<BR>
	 * ArrayListではなく、Vectorで渡す事。<BR>
	 * <BR>
	 * @param message
	 * @param parms
	 * @param t
	 */
	public static void informationLog(String message, Vector parms, Throwable t) {
		if (t instanceof OutOfMemoryError) {
			System.gc();
		}
		if (t instanceof WedgeException) {
			// Unwrapping works as in the Vector errorLog variant, with information destination and
			// label.
			informationLog(message, parms, ((WedgeException) t).getException());
		}
		String tmpMessage = getInformationMessage(message, parms);
		synchronized (lockLog) {
			writeLog(informationLogFileName, "Information", tmpMessage, t);
		}
	}
	/**
	 * 引数に可変引数（マスク出力）が入っているログを出力<BR>
	 * （情報ログ）<BR>
	 * <BR>
	 * 引数のvectorは順序どおりにmessageの後ろへ連結するので、<BR>
	 * ArrayListではなく、Vectorで渡す事。<BR>
	 * <BR>
	 * @param message
	 * @param parms
	 */
	public static void informationLog(String message, Vector parms) {
		String tmpMessage = getInformationMessage(message, parms);
		synchronized (lockLog) {
			writeLog(informationLogFileName, "Information", tmpMessage);
		}
	}

	//-----------------------------------------------------------------------
	/**
	 * ログファイルへの出力(errorLog, warningLog, informationLog共通)<BR>
	 * コントロールレコード＋例外情報<BR>
	 * <BR>
	 * @param fileName		Optional（null時は、標準出力へ）
	 * @param type			ログ種別
	 * @param recCntl		コントロールレコード
	 * @param t				例外
	 */
	private static void writeLog(String fileName, String type, WedgeDataRecord recCntl, Throwable t) {
		BufferedWriter bw = null;
		// fileout records whether a file writer was opened, and the finally block uses it to
		// choose between close and flush.
		boolean fileout = false;

		try {
			try {
				// SQLException時には、コントロールレコードのDB項目にエラー情報を設定する
				if (t instanceof SQLException) {
					java.sql.SQLException sqlexception = (java.sql.SQLException) t;
					recCntl.getObject("dbcode").setValue(
						java.lang.Integer.toString(sqlexception.getErrorCode()));
					recCntl.getObject("dbstatus").setValue(sqlexception.getSQLState());
					recCntl.getObject("dbmessage").setValue(sqlexception.toString());
					sqlexception = null;
				}
			} catch (Throwable t1) {
				if (t1 instanceof OutOfMemoryError) {
					System.gc();
				}
				t1.printStackTrace();
			}
			// The System.out writer is only flushed in finally, never closed, because closing it
			// would also close System.out for the whole process.
			if (fileName == null) {
				bw = new BufferedWriter(new OutputStreamWriter(System.out));
			} else {
				fileout = true;
				// Rotation runs before the file is opened and under the caller's lock, so once the
				// limit is passed the new entry starts a fresh file.
				logRotation(fileName);
				bw = new BufferedWriter(new FileWriter(fileName, true)); // 追記モード
			}

			bw.write("-------------------------------------------------------------------------------");
			bw.newLine();
			bw.write("[" + WedgeLibrary.getCurrentDateTimeStr() + "]");
			bw.newLine();
			bw.write("Log Type    : " + type + "(ContorlRecord + Exception)");
			bw.newLine();
			// If recCntl is null, the NullPointerException raised here is caught below, and the
			// separator and timestamp lines already buffered are still written out by finally,
			// leaving a partial entry.
			bw.write("Client IP   : " + recCntl.getObject("clientpip").getValue());
			bw.newLine();
			bw.write("WEB IP      : " + recCntl.getObject("webserverip").getValue());
			bw.newLine();
			bw.write("User ID     : " + recCntl.getObject("appuser").getValue());
			bw.newLine();
			bw.write("Server Sub  : " + recCntl.getObject("server").getValue());
			bw.newLine();
			bw.write("Transaction : " + recCntl.getObject("servertran").getValue());
			bw.newLine();
			// This overload prints the record's own message field; the message-only record
			// overload prints the caller's string instead.
			bw.write("Message     : " + recCntl.getObject("message").getValue());
			bw.newLine();
			bw.write("PG Name(Phy): " + recCntl.getObject("errorprogram").getValue());
			bw.newLine();
			bw.write("DB Error CD : " + recCntl.getObject("dbcode").getValue());
			bw.newLine();
			bw.write("DB Status   : " + recCntl.getObject("dbstatus").getValue());
			bw.newLine();
			bw.write("DB Message  : " + recCntl.getObject("dbmessage").getValue());
			bw.newLine();
			bw.write("Exception   : " + t.toString());
			bw.newLine();
			bw.write("StackTrace  : " + WedgeLibrary.stackTraceToString(t));
			bw.newLine();
		} catch (Throwable t1) {
			if (t1 instanceof OutOfMemoryError) {
				System.gc();
			}
			t1.printStackTrace();
		} finally {
			// Close or flush is attempted even after a failure, and any error it raises is only
			// printed, so logging problems do not reach the caller.
			if (bw != null) {
				try {
					if (fileout) {
						bw.close();
					} else {
						bw.flush();
					}
				} catch (Throwable e1) {
					if (e1 instanceof OutOfMemoryError) {
						System.gc();
					}
					e1.printStackTrace();
				}
				bw = null;
			}
		}
	}
	/**
	 * ログファイルへの出力(errorLog, warningLog, informationLog共通)<BR>
	 * コントロールレコード＋メッセージパターン１<BR>
	 * <BR>
	 * @param fileName		Optional（null時は、標準出力へ）
	 * @param type			ログ種別
	 * @param recCntl		コントロールレコード
	 * @param message		メッセージ
	 */
	private static void writeLog(String fileName, String type, WedgeDataRecord recCntl, String message) {
		BufferedWriter bw = null;
		boolean fileout = false;

		try {
			// The destination choice and rotation work the same way as in the exception overload.
			if (fileName == null) {
				bw = new BufferedWriter(new OutputStreamWriter(System.out));
			} else {
				fileout = true;
				logRotation(fileName);
				bw = new BufferedWriter(new FileWriter(fileName, true)); // 追記モード
			}

			bw.write("-------------------------------------------------------------------------------");
			bw.newLine();
			bw.write("[" + WedgeLibrary.getCurrentDateTimeStr() + "]");
			bw.newLine();
			bw.write("Log Type    : " + type + "(ContorlRecord + Message)");
			bw.newLine();
			bw.write("Client IP   : " + recCntl.getObject("clientpip").getValue());
			bw.newLine();
			bw.write("WEB IP      : " + recCntl.getObject("webserverip").getValue());
			bw.newLine();
			bw.write("User ID     : " + recCntl.getObject("appuser").getValue());
			bw.newLine();
			bw.write("Server Sub  : " + recCntl.getObject("server").getValue());
			bw.newLine();
			bw.write("Transaction : " + recCntl.getObject("servertran").getValue());
			bw.newLine();
			bw.write("PG Name(Phy): " + recCntl.getObject("errorprogram").getValue());
			bw.newLine();
			bw.write("DB Error CD : " + recCntl.getObject("dbcode").getValue());
			bw.newLine();
			bw.write("DB Status   : " + recCntl.getObject("dbstatus").getValue());
			bw.newLine();
			bw.write("DB Message  : " + recCntl.getObject("dbmessage").getValue());
			bw.newLine();
			// The caller's message comes last, after the record fields; the record's message field
			// is not printed here.
			bw.write("Message     : " + message);
			bw.newLine();
		} catch (Throwable t) {
			if (t instanceof OutOfMemoryError) {
				System.gc();
			}
			t.printStackTrace();
		} finally {
			if (bw != null) {
				try {
					if (fileout) {
						bw.close();
					} else {
						bw.flush();
					}
				} catch (Throwable e1) {
					if (e1 instanceof OutOfMemoryError) {
						System.gc();
					}
					e1.printStackTrace();
				}
				bw = null;
			}

		}
	}
	/**
	 * ログファイルへの出力(errorLog, warningLog, informationLog共通)<BR>
	 * メッセージ＋例外<BR>
	 * <BR>
	 * @param fileName		Optional（null時は、標準出力へ）
	 * @param type			ログ種別
	 * @param message		メッセージ
	 * @param t				例外
	 */
	private static void writeLog(String fileName, String type, String message, Throwable t) {
		BufferedWriter bw = null;
		boolean fileout = false;

		try {
			if (fileName == null) {
				bw = new BufferedWriter(new OutputStreamWriter(System.out));
			} else {
				fileout = true;
				logRotation(fileName);
				bw = new BufferedWriter(new FileWriter(fileName, true)); // 追記モード
			}

			bw.write("-------------------------------------------------------------------------------");
			bw.newLine();
			bw.write("[" + WedgeLibrary.getCurrentDateTimeStr() + "]");
			bw.newLine();
			bw.write("Log Type    : " + type + "(Message + Exception)");
			bw.newLine();
			bw.write("Message     : " + message);
			bw.newLine();
			// This Exception line carries only WedgeLibrary.stackTraceToString(t), with no
			// separate t.toString() line as in the record variant.
			bw.write("Exception   : " + WedgeLibrary.stackTraceToString(t));
			bw.newLine();
		} catch (Throwable th) {
			if (th instanceof OutOfMemoryError) {
				System.gc();
			}
			th.printStackTrace();
		} finally {
			if (bw != null) {
				try {
					if (fileout) {
						bw.close();
					} else {
						bw.flush();
					}
				} catch (Throwable e1) {
					if (e1 instanceof OutOfMemoryError) {
						System.gc();
					}
					e1.printStackTrace();
				}
				bw = null;
			}

		}
	}
	/**
	 * ログファイルへの出力(errorLog, warningLog, informationLog共通)<BR>
	 * <BR>
	 * @param fileName		Optional（null時は、標準出力へ）
	 * @param type			ログ種別
	 * @param message		メッセージ
	 */
	private static void writeLog(String fileName, String type, String message) {
		BufferedWriter bw = null;
		boolean fileout = false;
		try {
			if (fileName == null) {
				bw = new BufferedWriter(new OutputStreamWriter(System.out));
			} else {
				fileout = true;
				logRotation(fileName);
				bw = new BufferedWriter(new FileWriter(fileName, true)); // 追記モード
			}

			bw.write("-------------------------------------------------------------------------------");
			bw.newLine();
			bw.write("[" + WedgeLibrary.getCurrentDateTimeStr() + "]");
			bw.newLine();
			// This is the smallest entry: separator, timestamp, type label and message.
			bw.write("Log Type    : " + type + "(Message)");
			bw.newLine();
			bw.write("Message     : " + message);
			bw.newLine();
		} catch (Throwable t) {
			if (t instanceof OutOfMemoryError) {
				System.gc();
			}
			t.printStackTrace();
		} finally {
			if (bw != null) {
				try {
					if (fileout) {
						bw.close();
					} else {
						bw.flush();
					}
				} catch (Throwable e1) {
					if (e1 instanceof OutOfMemoryError) {
						System.gc();
					}
					e1.printStackTrace();
				}
				bw = null;
			}

		}
	}
	/**
	 * アクセスログファイルへの出力<BR>
	 * <BR>
	 * @param recCntl 	コントロールレコード
	 *
	 * 出力項目: ip, Username, Server, Transaction（タブ区切り）
	 * 例）
	 * 203.0.113.10	TEST	/contextname/ControlServer	Login
	 */
	public static void accessLog(WedgeDataRecord recCntl) {
		// lockAccess is separate from lockLog, so access lines never wait for level entries.
		synchronized (lockAccess) {
			BufferedWriter bw = null;
			boolean fileout = false;

			try {
				if (accessFileName != null) {
					fileout = true;
					logRotation(accessFileName);
					bw = new BufferedWriter(new FileWriter(accessFileName, true)); // 追記モード
				} else {
					bw = new BufferedWriter(new OutputStreamWriter(System.out));
				}

				// Each call writes one line: the bracketed timestamp runs straight into the client
				// IP with no separator, followed by the user, server and transaction values
				// separated by tabs.
				bw.write("[" + WedgeLibrary.getCurrentDateTimeStr() + "]");
				bw.write(recCntl.getObject("clientpip").getValue());
				bw.write("\t");
				bw.write(recCntl.getObject("appuser").getValue());
				bw.write("\t");
				bw.write(recCntl.getObject("server").getValue());
				bw.write("\t");
				bw.write(recCntl.getObject("servertran").getValue());
				bw.newLine();
			} catch (Throwable t1) {
				if (t1 instanceof OutOfMemoryError) {
					System.gc();
				}
				t1.printStackTrace();
			} finally {
				if (bw != null) {
					try {
						if (fileout) {
							bw.close();
						} else {
							bw.flush();
						}
					} catch (Throwable e1) {
						if (e1 instanceof OutOfMemoryError) {
							System.gc();
						}
						e1.printStackTrace();
					}
					bw = null;
				}

			}
		}
	}
	/**
	 * トレースログファイルへの出力<BR>
	 * <BR>
	 * @param message 	ログ出力メッセージ
	 */
	public static synchronized void traceLog(String message) {
		// The method is static synchronized, so it also holds the class monitor, which write takes
		// too; trace output and write calls are therefore serialised against each other as well as
		// by lockTrace.
		synchronized (lockTrace) {
			BufferedWriter bw = null;
			boolean fileout = false;

			try {
				if (traceFileName != null) {
					fileout = true;
					logRotation(traceFileName);
					bw = new BufferedWriter(new FileWriter(traceFileName, true)); // 追記モード
				} else {
					bw = new BufferedWriter(new OutputStreamWriter(System.out));
				}

				// Each trace entry is two lines: the bracketed timestamp, then the message as
				// given.
				bw.write("[" + WedgeLibrary.getCurrentDateTimeStr() + "]");
				bw.newLine();
				bw.write(message);
				bw.newLine();
			} catch (Throwable t1) {
				if (t1 instanceof OutOfMemoryError) {
					System.gc();
				}
				t1.printStackTrace();
			} finally {
				if (bw != null) {
					try {
						if (fileout) {
							bw.close();
						} else {
							bw.flush();
						}
					} catch (Throwable e1) {
						if (e1 instanceof OutOfMemoryError) {
							System.gc();
						}
						e1.printStackTrace();
					}
					bw = null;
				}
			}
		}
	}

	/**
	 * Writes the given string to the given file.  If something goes
	 * wrong, it prints to the standard output, but does not
	 * terminate.
	 */
	private static synchronized void write(String fileName, String str) {
		// This writer uses only the class monitor, not lockLog, lockAccess or lockTrace. If the
		// file write fails, it prints str to System.out so the text still appears somewhere, and
		// then prints the stack trace.
		if (fileName == null) {
			java.lang.System.out.println(str);
		} else {
			BufferedWriter bw = null;
			try {
				logRotation(fileName);
				bw = new BufferedWriter(new FileWriter(fileName, true));
				bw.write(str);
				bw.newLine();
			} catch (Throwable e) {
				if (e instanceof OutOfMemoryError) {
					System.gc();
				}
				System.out.println(str);
				e.printStackTrace();
			} finally {
				if (bw != null) {
					try {
						bw.close();
					} catch (Throwable e1) {
						if (e1 instanceof OutOfMemoryError) {
							System.gc();
						}
						e1.printStackTrace();
					}
					bw = null;
				}
			}
		}
	}

	//------------------------------------------------------------ logRotation

	/**
	 * 指定ファイルサイズで、ログローテーションを実行する。<BR>
	 * あらかじめ设定したファイルサイズを越えると、
		自動的にファイルのリネームを行う。
	 * <BR>
	 * @param filename	ファイル名
	 */
	private static void logRotation(String filename) {
		// Backups are shifted up by one index and the active file becomes filename.0, so the next
		// append in the caller creates a new, empty active file.
		File logFile = null;
		File lowerFile = null;
		File work = null;
		try {
			logFile = new File(filename);
			// The comparison is strict, so with the default 1,048,576 a file of exactly that size
			// is kept; a file that does not exist is skipped here and later created by FileWriter.
			if (logFile.exists() && (logFile.length() > maxLogSize)) {
				//-- もっとも過去のファイルがあれば、削除する
				work = new File(filename + "." + (maxLogCount - 1));
				if (work.exists()) {
					work.delete();
				}
				//-- ひとつづつずらすように、ファイルをリネームしていく
				for (int i = maxLogCount - 2; i >= 0; i--) {
					work = new File(filename + "." + (i));
					if (work.exists()) {
						if (lowerFile == null) {
							work.renameTo(new File(filename + "." + (i + 1)));
						} else {
							work.renameTo(lowerFile);
						}
					}
					lowerFile = work;
				}
				//-- 本体ファイルをリネーム
				logFile.renameTo(lowerFile);

			}
		} catch (Throwable e) {
			// A failure during rotation is only printed, and the caller then appends to the file
			// as it stands.
			if (e instanceof OutOfMemoryError) {
				System.gc();
			}
			e.printStackTrace();
		} finally {
			logFile = null;
			lowerFile = null;
			work = null;
		}
	}

	//--------------------------------------------------- the vector message
	/**
	 * ログメッセージを補完する。<BR>
	 * @param message	ログメッセージ
	 * @param parms		補完文字列
	 * @return			メッセージ
	 */
	protected static String getErrorMessage(String message, Vector parms) {
		// With null parms the message is returned unchanged. Otherwise the result is the message,
		// a colon, then every element in index order with no separator: "E100" with ["a","b"]
		// gives "E100:ab", and an empty Vector gives "E100:". Each element is cast to String, and
		// only a finally follows, so any other element type throws ClassCastException to the
		// caller.
		String result = null;
		StringBuffer sb = null;
		Enumeration e = null;
		try {
			if (parms == null) {
				result = message;
			} else {
				sb = new StringBuffer();
				sb.append(message + ":");
				e = parms.elements();
				while (e.hasMoreElements()) {
					sb.append((String)e.nextElement());
				}
				result = new String(sb);
				sb = null;
				e = null;
			}
		} finally {
			sb = null;
			e = null;
		}
		return result;
	}
	/**
	 * ログメッセージを補完する。<BR>
	 * @param message	ログメッセージ
	 * @param parms		補完文字列
	 * @return			メッセージ
	 */
	protected static String getWarningMessage(String message, Vector parms) {
		// Warning text is built exactly as error text, through getErrorMessage.
		return getErrorMessage(message, parms);
	}
	/**
	 * ログメッセージを補完する。<BR>
	 * @param message	ログメッセージ
	 * @param parms		補完文字列
	 * @return			メッセージ
	 */
	protected static String getInformationMessage(String message, Vector parms) {
		// Information text is also built through getErrorMessage, so all three levels produce
		// identical message strings.
		return getErrorMessage(message, parms);
	}
}
