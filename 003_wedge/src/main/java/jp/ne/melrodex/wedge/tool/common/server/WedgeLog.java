/*
 * Writes the tool's error, warning, information, access and trace logs as appended text entries,
 * using only static state. Setters store a file name per log kind and the rotation limits. Each
 * public log method takes one of three locks and hands off to a private writer, which rotates the
 * file if needed, opens it in append mode, writes one entry and closes it. A null error, warning
 * or information file name sends entries to standard output, while access and trace output is
 * skipped when its name is null. Exceptions raised inside logging are printed with printStackTrace
 * and never reach the caller.
 */
package jp.ne.melrodex.wedge.tool.common.server;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.sql.SQLException;

import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeServerDataRecord;

/**
 *<pre>
 * Wedge用(tool用)ログ出力クラス
 *
 *</pre>
 */
public class WedgeLog {

	/**
	 * Target file for each level; null means that level is written to System.out. Error, warning
	 * and information may point at the same path, which is why all three share lockLog.
	 */
	private static String errorLogFileName = null;
	private static String warningLogFileName = null;
	private static String informationLogFileName = null;
	/**
	 * Access and trace names have no console fallback: while they are null, accessLog and traceLog
	 * write nothing.
	 */
	private static String accessFileName = null;
	private static String traceFileName = null;

	/**
	 * lockLog serialises every error, warning and information write, so entries for different
	 * levels going to one shared file do not interleave; lockAccess and lockTrace do the same for
	 * their own files.
	 */
	private static Object lockLog = new Object();
	private static Object lockAccess = new Object();
	private static Object lockTrace = new Object();

	/**
	 * Rotation threshold checked before each write: 1 * 1024 * 1024 = 1048576 bytes. Because the
	 * check runs before appending, a file can grow past this by one entry before it is rotated.
	 */
	private static int maxLogSize =  1 * 1024 * 1024; // ローテーションを行うログファイルの最大サイズ(バイト)
	/**
	 * Number of numbered backups kept; with 10 the backups are file.0 (newest) through file.9
	 * (oldest).
	 */
	private static int maxLogCount = 10;// ログクラスで保持するBackupファイルの数

	/**
	 * 共通のログファイル名を設定
	 * 
	 * @param file ログファイル名
	 */
	public static void setLogFileName(String file) {
		// Sets all three level names at once. Calling a per-level setter afterwards overrides just
		// that level, while calling this afterwards overwrites any earlier per-level choice.
		WedgeLog.errorLogFileName = file;
		WedgeLog.warningLogFileName = file;
		WedgeLog.informationLogFileName = file;
	}

	/**
	 * エラーログファイル名を設定
	 * 
	 * @param file ログファイル名
	 */
	public static void setErrorLogFileName(String file) {
		WedgeLog.errorLogFileName = file;
	}

	/**
	 * ワーニングログファイル名を設定
	 * 
	 * @param file ログファイル名
	 */
	public static void setWarningLogFileName(String file) {
		WedgeLog.warningLogFileName = file;
	}

	/**
	 * インフォメーションログファイル名を設定
	 * 
	 * @param file ログファイル名
	 */
	public static void setInformationLogFileName(String file) {
		WedgeLog.informationLogFileName = file;
	}

	/**
	 * トレースファイル名を設定。
	 * 
	 * @param file トレースファイル名
	 */
	public static void setTraceFileName(String file) {
		WedgeLog.traceFileName = file;
	}

	/**
	 * アクセスログをファイル名を設定。
	 * 
	 * @param file　ログファイル名
	 */
	public static void setAccessFileName(String file) {
		accessFileName = file;
	}

	/**
	 * ログファイルの最大サイズを設定
	 * 
	 * @param maxsize ログファイルの最大サイズ
	 */
	public static void setMaxLogSize(int maxsize) {
		// Read at every rotation check, so a file already above a lowered limit rotates on its
		// next write.
		maxLogSize = maxsize;
	}

	/**
	 * ログファイルの最大保持数を設定
	 * 
	 * @param maxfiles ログファイルの最大保持数
	 */
	public static void setMaxLogCount(int maxfiles) {
		// Also read at rotation time; lowering it leaves existing backups numbered at or above the
		// new count untouched on disk.
		maxLogCount = maxfiles;
	}

	/**
	 * エラーログを出力する
	 * 
	 * @param wcontrol 制御情報レコード
	 * @param e 例外
	 */
	public static void errorLog(WedgeServerDataRecord wcontrol, Throwable e) {

		/*==================================*/
		/* OutOfMemoryError のときはGC実行   */
		/*==================================*/
		if (e instanceof OutOfMemoryError) {
			// Requests a collection before logging an OutOfMemoryError, because building the entry
			// and its stack-trace string needs memory of its own; this happens before the lock is
			// taken.
			System.gc();
		}

		// Held around the whole write, so the rotation check, the append and the close for this
		// entry finish before another error, warning or information entry starts.
		synchronized (lockLog) {
			writeLog(errorLogFileName, "Error", wcontrol, e);
		}
	}

	/**
	 * エラーログを出力する
	 * 
	 * @param wcontrol 制御情報レコード
	 * @param message メッセージ
	 */
	public static void errorLog(WedgeServerDataRecord wcontrol, String message) {
		// Same lock and writer pattern as the Throwable overload, without the collection request,
		// since only a Throwable can be an OutOfMemoryError.
		synchronized (lockLog) {
			writeLog(errorLogFileName, "Error", wcontrol, message);
		}
	}

	/**
	 * エラーログを出力する
	 * 
	 * @param message メッセージ
	 * @param e 例外
	 */
	public static void errorLog(String message, Throwable e) {

		/*==================================*/
		/* OutOfMemoryError のときはGC実行   */
		/*==================================*/
		if (e instanceof OutOfMemoryError) {
			System.gc();
		}

		synchronized (lockLog) {
			writeLog(errorLogFileName, "Error", message, e);
		}
	}

	/**
	 * エラーログを出力する
	 * 
	 * @param message メッセージ
	 */
	public static void errorLog(String message) {
		synchronized (lockLog) {
			writeLog(errorLogFileName, "Error", message);
		}
	}

	/**
	 * ワーニングログを出力する
	 * 
	 * @param wcontrol 制御情報レコード
	 * @param e 例外
	 */
	public static void warningLog(WedgeServerDataRecord wcontrol, Throwable e) {

		/*==================================*/
		/* OutOfMemoryError のときはGC実行   */
		/*==================================*/
		if (e instanceof OutOfMemoryError) {
			System.gc();
		}

		synchronized (lockLog) {
			// Warnings go to warningLogFileName but still use lockLog, matching the error methods.
			writeLog(warningLogFileName, "Warning", wcontrol, e);
		}
	}

	/**
	 * ワーニングログを出力する
	 * 
	 * @param wcontrol 制御情報レコード
	 * @param message メッセージ
	 */
	public static void warningLog(WedgeServerDataRecord wcontrol, String message) {
		synchronized (lockLog) {
			writeLog(warningLogFileName, "Warning", wcontrol, message);
		}
	}

	/**
	 * ワーニングログを出力する
	 * 
	 * @param message メッセージ
	 * @param e 例外
	 */
	public static void warningLog(String message, Throwable e) {

		/*==================================*/
		/* OutOfMemoryError のときはGC実行   */
		/*==================================*/
		if (e instanceof OutOfMemoryError) {
			System.gc();
		}

		synchronized (lockLog) {
			writeLog(warningLogFileName, "Warning", message, e);
		}
	}

	/**
	 * ワーニングログを出力する
	 * 
	 * @param message メッセージ
	 */
	public static void warningLog(String message) {
		synchronized (lockLog) {
			writeLog(warningLogFileName, "Warning", message);
		}
	}

	/**
	 * インフォメーションログを出力する
	 * 
	 * @param wcontrol 制御情報レコード
	 * @param e 例外
	 */
	public static void informationLog(WedgeServerDataRecord wcontrol, Throwable e) {

		/*==================================*/
		/* OutOfMemoryError のときはGC実行   */
		/*==================================*/
		if (e instanceof OutOfMemoryError) {
			System.gc();
		}

		synchronized (lockLog) {
			// Information entries follow the same path as errors and warnings; only the file name
			// and the type label differ.
			writeLog(informationLogFileName, "Information", wcontrol, e);
		}
	}

	/**
	 * インフォメーションログを出力する
	 * 
	 * @param wcontrol 制御情報レコード
	 * @param message メッセージ
	 */
	public static void informationLog(WedgeServerDataRecord wcontrol, String message) {
		synchronized (lockLog) {
			writeLog(informationLogFileName, "Information", wcontrol, message);
		}
	}

	/**
	 * インフォメーションログを出力する
	 * 
	 * @param message メッセージ
	 * @param e 例外
	 */
	public static void informationLog(String message, Throwable e) {

		/*==================================*/
		/* OutOfMemoryError のときはGC実行   */
		/*==================================*/
		if (e instanceof OutOfMemoryError) {
			System.gc();
		}

		synchronized (lockLog) {
			writeLog(informationLogFileName, "Information", message, e);
		}
	}

	/**
	 * インフォメーションログを出力する
	 * 
	 * @param message メッセージ
	 */
	public static void informationLog(String message) {
		synchronized (lockLog) {
			writeLog(informationLogFileName, "Information", message);
		}
	}

	/**
	 * ログを出力
	 * 
	 * @param logFileName ログファイル名
	 * @param log ログ種別(Error,Warning,Infomation)
	 * @param wcontrol 制御情報レコード
	 * @param e 例外
	 */
	private static void writeLog(String logFileName, String log, WedgeServerDataRecord wcontrol, Throwable e) {
		// Stays null if opening fails, so the finally block then has nothing to close or flush.
		BufferedWriter w = null;
		// Records whether w wraps a file, which decides in the finally block between close and
		// flush.
		boolean fileopen = false;

		// Copying SQL details runs in its own try, so a failure there is printed and the entry is
		// still written below.
		try {
			// For a SQLException the vendor code, SQL state and single-line message are stored
			// into the caller's record under dbcode, dbstatus and dbmessage, so writeControlRecord
			// prints them in this entry's DB lines; the record keeps these values after the call.
			if (e instanceof SQLException) {
				SQLException ee = (SQLException) e;

				/*===================================*/
				/* DBエラー情報 レコードへ格納        */
				/*===================================*/
				wcontrol.setObjectValue("dbcode", Integer.toString(ee.getErrorCode()));
				wcontrol.setObjectValue("dbstatus", ee.getSQLState());
				wcontrol.setObjectValue("dbmessage", removeCrLfFromMessage(ee.toString()));
				ee = null;

			}

		} catch (Throwable ee) {

			/*==================================*/
			/* OutOfMemoryError のときはGC実行   */
			/*==================================*/
			if (ee instanceof OutOfMemoryError) {
				System.gc();
			}

			ee.printStackTrace();
		}

		try {
			// A null file name means console output; only this case leaves fileopen false.
			if (logFileName == null) {
				/*========================*/
				/* コンソールに出力        */
				/*========================*/
				w = new BufferedWriter(new OutputStreamWriter(System.out));
			} else {
				/*========================*/
				/* ファイルへ出力          */
				/*========================*/
				fileopen = true;
				// Rotation runs before the file is opened, so the entry lands in a fresh file when
				// the old one was over maxLogSize.
				logRotation(logFileName);
				// The true flag appends to the existing file instead of truncating it.
				w = new BufferedWriter(new FileWriter(logFileName, true));
			}

			/*===================*/
			/* 出力 ワークエリア */
			/*===================*/

			/* 区切り線を出力 */
			w.write("-------------------------------------------------------------------------------");
			w.newLine();

			/* 出力時刻を出力 */
			w.write("[" + WedgeLibrary.getCurrentDateTimeStr() + "]");
			// The separator line and bracketed timestamp open every entry written by the four
			// writeLog overloads, so entries from different levels stay distinguishable in a
			// shared file.
			w.newLine();

			/* ログ種別を出力 */
			w.write("Log Type        : " + log + "(ContorlRecord + Exception)");
			// The suffix in parentheses tells which overload produced the entry, here
			// ControlRecord + Exception.
			w.newLine();

			/* コントロールレコードを出力 */
			writeControlRecord(w, wcontrol);

			/* Throwableを出力 */
			w.write("Exception       : " + e.toString());
			// The exception appears twice: its toString summary on this line and the full
			// stack-trace text from WedgeLibrary on the next.
			w.newLine();
			w.write("StackTrace      : " + WedgeLibrary.stackTraceToString(e));
			w.newLine();

		} catch (Throwable ee) {

			/*==================================*/
			/* OutOfMemoryError のときはGC実行   */
			/*==================================*/
			if (ee instanceof OutOfMemoryError) {
				System.gc();
			}
			// Write errors are only printed to standard error; the caller is never told that the
			// entry was lost or left partial.
			ee.printStackTrace();

		} finally {
			try {
				if (w != null) {
					// The console writer is only flushed, not closed, because closing it would
					// also close System.out for the whole process; file writers are closed to push
					// buffered text and release the handle.
					if (fileopen == true) {
						w.close();
					} else {
						w.flush();
					}
					w = null;
				}
			} catch (Throwable ee) {

				/*==================================*/
				/* OutOfMemoryError のときはGC実行   */
				/*==================================*/
				if (ee instanceof OutOfMemoryError) {
					System.gc();
				}
				ee.printStackTrace();
			}
		}
	}

	/**
	 * ログを出力
	 * 
	 * @param logFileName ログファイル名
	 * @param log ログ種別(Error,Warning,Infomation)
	 * @param wcontrol 制御情報レコード
	 * @param message メッセージ
	 */
	private static void writeLog(String logFileName, String log, WedgeServerDataRecord wcontrol, String message) {
		BufferedWriter w = null;
		boolean fileopen = false;

		try {
			if (logFileName == null) {
				/*========================*/
				/* コンソールに出力        */
				/*========================*/
				w = new BufferedWriter(new OutputStreamWriter(System.out));
			} else {
				/*========================*/
				/* ファイルへ出力          */
				/*========================*/
				fileopen = true;
				// Same rotate, open and close sequence as the Throwable overload; only the tail of
				// the entry differs.
				logRotation(logFileName);
				w = new BufferedWriter(new FileWriter(logFileName, true));
			}

			/*===================*/
			/* 出力 ワークエリア */
			/*===================*/

			/* 区切り線を出力 */
			w.write("-------------------------------------------------------------------------------");
			w.newLine();

			/* 出力時刻を出力 */
			w.write("[" + WedgeLibrary.getCurrentDateTimeStr() + "]");
			w.newLine();

			/* ログ種別を出力 */
			w.write("Log Type        : " + log + "(ContorlRecord + Message)");
			w.newLine();

			/* コントロールレコードを出力 */
			writeControlRecord(w, wcontrol);

			/* メッセージを出力 */
			w.write("Message         : " + message);
			// writeControlRecord already printed the record's detailmessage under the same Message
			// label, so this entry carries two Message lines.
			w.newLine();

		} catch (Throwable ee) {

			/*==================================*/
			/* OutOfMemoryError のときはGC実行   */
			/*==================================*/
			if (ee instanceof OutOfMemoryError) {
				System.gc();
			}
			ee.printStackTrace();
		} finally {
			try {
				if (w != null) {
					if (fileopen == true) {
						w.close();
					} else {
						w.flush();
					}
					w = null;
				}
			} catch (Throwable ee) {

				/*==================================*/
				/* OutOfMemoryError のときはGC実行   */
				/*==================================*/
				if (ee instanceof OutOfMemoryError) {
					System.gc();
				}
				ee.printStackTrace();
			}
		}
	}

	/**
	 * ログを出力
	 * 
	 * @param logFileName ログファイル名
	 * @param log ログ種別(Error,Warning,Infomation)
	 * @param message メッセージ
	 * @param e 例外
	 */
	private static void writeLog(String logFileName, String log, String message, Throwable e) {
		BufferedWriter w = null;
		boolean fileopen = false;

		try {
			if (logFileName == null) {
				/*========================*/
				/* コンソールに出力        */
				/*========================*/
				w = new BufferedWriter(new OutputStreamWriter(System.out));
			} else {
				/*========================*/
				/* ファイルへ出力          */
				/*========================*/
				fileopen = true;
				// No control record is involved here, so no SQL details are copied even when e is
				// a SQLException.
				logRotation(logFileName);
				w = new BufferedWriter(new FileWriter(logFileName, true));
			}

			/*===================*/
			/* 出力 ワークエリア */
			/*===================*/

			/* 区切り線を出力 */
			w.write("-------------------------------------------------------------------------------");
			w.newLine();

			/* 出力時刻を出力 */
			w.write("[" + WedgeLibrary.getCurrentDateTimeStr() + "]");
			w.newLine();

			/* ログ種別を出力 */
			w.write("Log Type        : " + log + "(Message + Exception)");
			w.newLine();

			/* メッセージを出力 */
			w.write("Message         : " + message);
			w.newLine();

			/* Throwableを出力 */
			w.write("Exception       : " + WedgeLibrary.stackTraceToString(e));
			// Here the Exception line holds the full stack-trace text rather than the toString
			// summary.
			w.newLine();

		} catch (Throwable ee) {

			/*==================================*/
			/* OutOfMemoryError のときはGC実行   */
			/*==================================*/
			if (ee instanceof OutOfMemoryError) {
				System.gc();
			}
			ee.printStackTrace();
		} finally {
			try {
				if (w != null) {
					if (fileopen == true) {
						w.close();
					} else {
						w.flush();
					}
					w = null;
				}
			} catch (Throwable ee) {

				/*==================================*/
				/* OutOfMemoryError のときはGC実行   */
				/*==================================*/
				if (ee instanceof OutOfMemoryError) {
					System.gc();
				}
				ee.printStackTrace();
			}
		}
	}

	/**
	 * ログを出力
	 * 
	 * @param logFileName ログファイル名
	 * @param log ログ種別(Error,Warning,Infomation)
	 * @param message メッセージ
	 */
	private static void writeLog(String logFileName, String log, String message) {
		BufferedWriter w = null;
		boolean fileopen = false;

		try {
			if (logFileName == null) {
				/*========================*/
				/* コンソールに出力        */
				/*========================*/
				w = new BufferedWriter(new OutputStreamWriter(System.out));
			} else {
				/*========================*/
				/* ファイルへ出力          */
				/*========================*/
				fileopen = true;
				logRotation(logFileName);
				w = new BufferedWriter(new FileWriter(logFileName, true));
			}

			/*===================*/
			/* 出力 ワークエリア */
			/*===================*/

			/* 区切り線を出力 */
			w.write("-------------------------------------------------------------------------------");
			w.newLine();

			/* 出力時刻を出力 */
			w.write("[" + WedgeLibrary.getCurrentDateTimeStr() + "]");
			w.newLine();

			/* ログ種別を出力 */
			w.write("Log Type        : " + log + "(Message)");
			// Plainest entry form: separator, timestamp, type and message only.
			w.newLine();

			/* メッセージを出力 */
			w.write("Message         : " + message);
			w.newLine();

		} catch (Throwable ee) {

			/*==================================*/
			/* OutOfMemoryError のときはGC実行   */
			/*==================================*/
			if (ee instanceof OutOfMemoryError) {
				System.gc();
			}
			ee.printStackTrace();
		} finally {
			try {
				if (w != null) {
					if (fileopen == true) {
						w.close();
					} else {
						w.flush();
					}
					w = null;
				}
			} catch (Throwable ee) {

				/*==================================*/
				/* OutOfMemoryError のときはGC実行   */
				/*==================================*/
				if (ee instanceof OutOfMemoryError) {
					System.gc();
				}
				ee.printStackTrace();
			}
		}
	}

	/**
	 * アクセスログを出力する
	 * 
	 * @param wcontrol 制御情報レコード
	 */
	public static void accessLog(WedgeServerDataRecord wcontrol) {

		// Runs under lockAccess only, so an access entry can be written while an error entry holds
		// lockLog.
		synchronized (lockAccess) {
			BufferedWriter w = null;
			try {
				// With no access file set the call does nothing; there is no console fallback
				// here.
				if (accessFileName != null) {
					logRotation(accessFileName);
					w = new BufferedWriter(new FileWriter(accessFileName, true));
					w.write("[" + WedgeLibrary.getCurrentDateTimeStr() + "]");
					// One line per request: the bracketed timestamp runs straight into the client
					// private IP, then user, server and server transaction follow, separated by
					// tabs, as in [time]pip<TAB>user<TAB>server<TAB>tran.
					w.write(wcontrol.getObject("clientpip").getValue());
					w.write("\t");
					w.write(wcontrol.getObject("appuser").getValue());
					w.write("\t");
					w.write(wcontrol.getObject("server").getValue());
					w.write("\t");
					w.write(wcontrol.getObject("servertran").getValue());
					w.newLine();
				}
			} catch (Throwable ee) {
				/*==================================*/
				/* OutOfMemoryError のときはGC実行   */
				/*==================================*/
				if (ee instanceof OutOfMemoryError) {
					System.gc();
				}
				ee.printStackTrace();
			} finally {
				try {
					if (w != null) {
						// Always closed, since this path only ever opens a file.
						w.close();
						w = null;
					}
				} catch (Throwable ee) {
					/*==================================*/
					/* OutOfMemoryError のときはGC実行   */
					/*==================================*/
					if (ee instanceof OutOfMemoryError) {
						System.gc();
					}
					ee.printStackTrace();
				}
			}
		}
	}

	/**
	 * トレースログを出力する
	 * 
	 * @param message メッセージ
	 */
	public synchronized static void traceLog(String message) {

		// The method is also synchronized on the class, so a trace write also excludes write, the
		// other class-synchronized method, while lockTrace guards the trace file itself.
		synchronized (lockTrace) {
			BufferedWriter w = null;
			try {
				// Nothing is written until setTraceFileName supplies a name.
				if (traceFileName != null) {
					logRotation(traceFileName);
					w = new BufferedWriter(new FileWriter(traceFileName, true));
					w.write("[" + WedgeLibrary.getCurrentDateTimeStr() + "]");
					w.newLine();
					// The message is written as given on its own line after the timestamp, so any
					// line breaks inside it are kept.
					w.write(message);
					w.newLine();
				}
			} catch (Throwable ee) {
				/*==================================*/
				/* OutOfMemoryError のときはGC実行   */
				/*==================================*/
				if (ee instanceof OutOfMemoryError) {
					System.gc();
				}
				ee.printStackTrace();
			} finally {
				try {
					if (w != null) {
						w.close();
						w = null;
					}
				} catch (Throwable ee) {
					/*==================================*/
					/* OutOfMemoryError のときはGC実行   */
					/*==================================*/
					if (ee instanceof OutOfMemoryError) {
						System.gc();
					}
					ee.printStackTrace();
				}
			}
		}

	}

	/**
	 * ログをファイルへ出力
	 * 
	 * @param file 出力先ファイル
	 * @param message メッセージ
	 */
	private synchronized static void write(String file, String message) {

		// A null file prints the message as a plain line on standard output, with no timestamp or
		// header.
		if (file == null) {
			System.out.println(message);
			return;
		}

		BufferedWriter w = null;
		try {
			// Locks the class rather than lockLog, lockAccess or lockTrace, and writes the message
			// with no separator or timestamp.
			logRotation(file);
			w = new BufferedWriter(new FileWriter(file, true));
			w.write(message);
			w.newLine();
		} catch (Throwable ee) {
			/*==================================*/
			/* OutOfMemoryError のときはGC実行   */
			/*==================================*/
			if (ee instanceof OutOfMemoryError) {
				System.gc();
			}

			// 最悪の場合は ---> System.out
			System.out.println(message);
			// The message has already been echoed to standard output just above, so a failed file
			// write still leaves the text visible.
			ee.printStackTrace();
		} finally {
			try {
				if (w != null) {
					w.close();
					w = null;
				}
			} catch (Throwable ee) {
				/*==================================*/
				/* OutOfMemoryError のときはGC実行   */
				/*==================================*/
				if (ee instanceof OutOfMemoryError) {
					System.gc();
				}
				ee.printStackTrace();
			}
		}
	}

	/**
	 * 制御情報レコードをログに出力
	 * 
	 * @param w ライター
	 * @param wcontrol 制御情報レコード
	 */
	private static void writeControlRecord(BufferedWriter w, WedgeServerDataRecord wcontrol) throws IOException {

		/* クライアント ＩＰアドレス（プライベートIP：ローカル）を出力 */
		w.write("Client IP(Pri)  : " + wcontrol.getObjectValue("clientpip"));
		// IOException is not handled here; each caller's catch block prints it and the entry is
		// left partial.
		w.newLine();

		/* クライアント ＩＰアドレス（グローバルIP）を出力 */
		w.write("Client IP(Glo)  : " + wcontrol.getObjectValue("clientgip"));
		w.newLine();

		/* Web ＳＥＲＶＥＲ ＩＰアドレスを出力 */
		w.write("WEB IP          : " + wcontrol.getObjectValue("webserverip"));
		w.newLine();

		/* 業務ユーザ  を出力 */
		w.write("User ID         : " + wcontrol.getObjectValue("appuser"));
		w.newLine();

		/* サーバ情報を出力 */
		w.write("SERVER          : " + wcontrol.getObjectValue("server"));
		w.newLine();

		/* サーバトランを出力 */
		w.write("Transaction     : " + wcontrol.getObjectValue("servertran"));
		w.newLine();

		/* サーバメッセージを出力 */
		w.write("Message         : " + wcontrol.getObjectValue("detailmessage"));
		w.newLine();

		/* プログラム名を出力 */
		w.write("PG Name         : " + wcontrol.getObjectValue("errorprogram"));
		w.newLine();

		/* クラス名を出力 */
		w.write("Class Name      : " + wcontrol.getObjectValue("errorclass"));
		w.newLine();

		/* DBエラーコードを出力 */
		w.write("DB Error CD     : " + wcontrol.getObjectValue("dbcode"));
		// The DB lines show what writeLog stored from a SQLException, or whatever the record
		// already held when the exception is of another kind or there is none.
		w.newLine();

		/* SQL-STATUSを出力 */
		w.write("DB Status       : " + wcontrol.getObjectValue("dbstatus"));
		w.newLine();

		/* SQL エラーメッセージを出力 */
		w.write("DB Message      : " + wcontrol.getObjectValue("dbmessage"));
		w.newLine();

		/* 更新対象件数を出力 */
		w.write("DB Update Rows  : " + wcontrol.getObjectValue("updatetargetcount"));
		w.newLine();

		/* 更新済件数を出力 */
		w.write("DB Access Rows  : " + wcontrol.getObjectValue("dbaccesscount"));
		// Labels are padded to 16 characters before the colon so the values line up in the file.
		w.newLine();

		/* エラー発生レコードを出力 */
		w.write("DB Error Row No : " + wcontrol.getObjectValue("updateerrorrow"));
		w.newLine();
	}

	/**
	 * ログファイルのローテーション処理
	 * 
	 * @param file ログファイル名
	 */
	private static void logRotation(String file) {
		// Shifts the numbered backups up by one and moves the live file to file.0 when it is over
		// maxLogSize; otherwise it leaves every file as it is.
		File oldf, newf, last;
		oldf = null;
		newf = null;
		last = null;

		try {
			newf = new File(file);
			// Only an existing file strictly larger than maxLogSize rotates; with the default
			// limit, a file of exactly 1048576 bytes does not.
			if (newf.exists() && newf.length() > maxLogSize) {
				/* 最も古いバックアップファイルを削除 */
				File oldest = new File(file + "." + (maxLogCount - 1));
				if (oldest.exists()) {
					oldest.delete();
				}
				// Walks from the second-oldest slot down to file.0, renaming each existing file
				// one number higher. Trace with maxLogCount 3: delete log.2, then rename log.1 to
				// log.2 and log.0 to log.1, and last ends as log.0. On the first pass last is
				// null, so the target is built from i+1; after that, last already names
				// file.(i+1).
				for (int i = maxLogCount - 2; i >= 0; i--) {
					oldf = new File(file + "." + i);
					if (oldf.exists()) {
						if (last == null) {
							oldf.renameTo(new File(file + "." + (i + 1)));
						} else {
							oldf.renameTo(last);
						}
					}
					// last keeps the slot just examined even when no file existed there, so it
					// names the next free target.
					last = oldf;
					oldf = null;
				}
				// The live file becomes file.0; the caller's FileWriter then creates a new empty
				// file under the original name.
				newf.renameTo(last);
				return;
			}
		} catch (Throwable ee) {
			/*==================================*/
			/* OutOfMemoryError のときはGC実行   */
			/*==================================*/
			if (ee instanceof OutOfMemoryError) {
				System.gc();
			}
			// Any exception here is printed and ignored, and the caller goes on to append to the
			// file under the original name.
			ee.printStackTrace();
		}
		return;
	}

	/**
	 * メッセージから改行コードを除去
	 * 
	 * @param message メッセージ
	 * @return 改行コード除去後のメッセージ
	 */

	public static String removeCrLfFromMessage(String message) {

		// Capacity is the input length because removing characters can only shorten it; a null
		// message throws NullPointerException here.
		StringBuffer sb = new StringBuffer(message.length());
		for (int i = 0; i < message.length(); i++) {
			// Each CR and LF is dropped rather than replaced, so "ERR\r\nnext" becomes "ERRnext"
			// with the words joined.
			if ((message.charAt(i) == '\n') || (message.charAt(i) == '\r')) {
				// 改行コードは付加しない
			} else {
				sb.append(message.charAt(i));
			}
		}

		return (new String(sb));
	}

}
