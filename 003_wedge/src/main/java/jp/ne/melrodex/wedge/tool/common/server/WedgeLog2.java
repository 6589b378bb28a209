/*
 * Writes error, warning and information entries as multi-line blocks to per-level files or to
 * standard output, and writes access lines and trace blocks to their own files. Each public entry
 * point takes a lock, then a private writeLog overload picks the target, rotates it through
 * logRotation if it is too large, appends the header lines, and closes or flushes the writer. The
 * three levels share lockLog, access uses lockAccess, and trace uses lockTrace together with the
 * instance monitor. File names and limits come from the setters and should be set before logging.
 * Throwables raised while writing are caught and printed to standard error rather than passed back
 * to the caller.
 */
package jp.ne.melrodex.wedge.tool.common.server;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.sql.SQLException;
import java.text.DecimalFormat;

import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeServerDataRecord;

/**
 * ログファイルへの出力とローテーションを行うログクラス
 */
public class WedgeLog2 {

	/** メモリ書式_定数値 */
	private final static String PRINT_MEMORY_FORMAT = "#,##0";

	/** メッセージ種別情報値_定数値 */
	private final static String MSG_TYPE_INFO =   "Information";

	/** メッセージ種別警告値_定数値 */
	private final static String MSG_TYPE_WARN =   "Warning";

	/** メッセージ種別エラー値_定数値 */
	private final static String MSG_TYPE_ERROR =   "Error";

	/** エラーログファイル名 */
	private String errorLogFileName = null;

	/** 警告ログファイル名 */
	private String warningLogFileName = null;

	/** 情報ログファイル名 */
	private String informationLogFileName = null;

	/** トレースファイル名 */
	private String traceFileName = null;

	/** アクセスファイル名 */
	private String accessFileName = null;

	/** 排他制御用オブジェクト */
	private Object lockLog     = new Object();
	/**
	 * Separate lock objects let access writes run alongside level-log writes, while lockLog is
	 * shared by the three levels so their entries cannot interleave when setLogFileName points
	 * them all at one file.
	 */
	private Object lockAccess   = new Object();
	/**
	 * Guards traceLog; that method also synchronizes on the instance, so it is serialized with the
	 * private write method as well.
	 */
	private Object lockTrace    = new Object();

	/** java.lang.Runtime */
	private Runtime runtime = null;

	/** 数値フォーマット */
	private DecimalFormat decimalFormat = null;

	/** ログファイル最大バイト数 */
	private int maxLogSize = 1048576;

	/** ログファイルバックアップ世代数 */
	private int maxLogCount = 10;

	/**
	 * File names start null, so until the setters run, level entries go to standard output and
	 * accessLog and traceLog write nothing.
	 */
	public WedgeLog2(){
		super();
		this.runtime = Runtime.getRuntime();
		// The pattern groups thousands with no decimals, so 1048576 bytes prints as 1,048,576 in a
		// locale whose grouping separator is a comma.
		this.decimalFormat = new DecimalFormat(PRINT_MEMORY_FORMAT);
	}

	/**
	 * すべてのログの出力ファイル名を設定する<br>
	 * @param logFileName ログファイル名
	 */
	public void setLogFileName(
		String logFileName
	){
		// Only the three level targets change here; trace and access file names keep their own
		// values.
		this.errorLogFileName = logFileName;
		this.warningLogFileName = logFileName;
		this.informationLogFileName = logFileName;
	}

	/**
	 * エラーログ出力ファイル名を設定する<br>
	 * @param errorLogFileName エラーログ出力ファイル名
	 */
	public void setErrorLogFileName(
		String errorLogFileName
	){
		this.errorLogFileName = errorLogFileName;
	}

	/**
	 * 警告ログ出力ファイル名を設定する<br>
	 * @param warningLogFileName 警告ログ出力ファイル名
	 */
	public void setWarningLogFileName(
		String warningLogFileName
	){
		this.warningLogFileName = warningLogFileName;
	}

	/**
	 * 情報ログ出力ファイル名を設定する<br>
	 * @param informationLogFileName 情報ログ出力ファイル名
	 */
	public void setInformationLogFileName(
		String informationLogFileName
	){
		this.informationLogFileName = informationLogFileName;
	}

	/**
	 * トレースログ出力ファイル名を設定する<br>
	 * @param traceFileName トレースログ出力ファイル名
	 */
	public void setTraceFileName(
		String traceFileName
	){
		this.traceFileName = traceFileName;
	}

	/**
	 * アクセスログ出力ファイル名を設定する<br>
	 * @param accessFileName アクセスログ出力ファイル名
	 */
	public void setAccessFileName(
		String accessFileName
	){
		this.accessFileName = accessFileName;
	}

	/**
	 * ログファイルの最大バイト数を設定する<br>
	 * 
	 * @param maxLogSize ログファイルの最大バイト数
	 */
	public void setMaxLogSize(
		int maxLogSize
	){
		// Compared with the file length before each append using a strict greater-than, so a file
		// can exceed this size by up to one entry before the next write rotates it.
		this.maxLogSize = maxLogSize;
	}

	/**
	 * ログファイルのバックアップ世代数を設定する<br>
	 * 
	 * @param maxLogCount ログファイルのバックアップ世代数
	 */
	public void setMaxLogCount(
		int maxLogCount
	){
		// Backups are numbered from name.0 to name.(count - 1), so the default of 10 keeps name.0
		// through name.9 beside the live file.
		this.maxLogCount = maxLogCount;
	}

	/**
	 * エラーログが出力する<br>
	 * @param controlRecord WEDGEリモート通信クラス間制御レコード
	 * @param throwable 例外クラスのインスタンス
	 */
	public void errorLog(
		WedgeServerDataRecord controlRecord,
		Throwable throwable
	){
		// An OutOfMemoryError triggers a collection request before the lock is taken, ahead of the
		// string and buffer allocations made while formatting the entry.
		if (throwable instanceof java.lang.OutOfMemoryError){
			System.gc();
		}
		// The same lock is taken by every error, warning and information overload, so only one
		// level entry is written at a time.
		synchronized(this.lockLog) {
			this.writeLog(
				this.errorLogFileName,
				MSG_TYPE_ERROR,
				controlRecord,
				throwable
			);
		}
	}

	/**
	 * エラーログが出力する<br>
	 * @param controlRecord WEDGEリモート通信クラス間制御レコード
	 * @param message エラーメッセージ
	 */
	public void errorLog(
		WedgeServerDataRecord controlRecord,
		String message
	){
		// No throwable is passed here, so there is no collection request; the record is printed
		// followed by the message.
		synchronized(this.lockLog) {
			this.writeLog(
				this.errorLogFileName,
				MSG_TYPE_ERROR,
				controlRecord,
				message
			);
		}
	}

	/**
	 * エラーログが出力する<br>
	 * @param message エラーメッセージ
	 * @param throwable 例外クラスのインスタンス
	 */
	public void errorLog(
		String message,
		Throwable throwable
	){
		if (throwable instanceof java.lang.OutOfMemoryError){
			System.gc();
		}
		synchronized(this.lockLog) {
			this.writeLog(
				this.errorLogFileName,
				MSG_TYPE_ERROR,
				message,
				throwable
			);
		}
	}

	/**
	 * エラーログが出力する<br>
	 * @param message エラーメッセージ
	 */
	public void errorLog(String message){
		// With no control record, the entry holds only the header, the memory line for errors, and
		// the message.
		synchronized(this.lockLog) {
			this.writeLog(
				this.errorLogFileName, 
				MSG_TYPE_ERROR,
				message
			);
		}
	}

	/**
	 * 警告ログが出力する<br>
	 * @param controlRecord WEDGEリモート通信クラス間制御レコード
	 * @param throwable 例外クラスのインスタンス
	 */
	public void warningLog(
		WedgeServerDataRecord controlRecord,
		Throwable throwable
	){
		if (throwable instanceof java.lang.OutOfMemoryError){
			System.gc();
		}
		synchronized(this.lockLog) {
			this.writeLog(
				this.warningLogFileName,
				MSG_TYPE_WARN,
				controlRecord,
				throwable
			);
		}
	}

	/**
	 * 警告ログが出力する<br>
	 * @param controlRecord WEDGEリモート通信クラス間制御レコード
	 * @param message 警告メッセージ
	 */
	public void warningLog(
		WedgeServerDataRecord controlRecord,
		String message
	){
		synchronized(this.lockLog) {
			this.writeLog(
				this.warningLogFileName,
				MSG_TYPE_WARN,
				controlRecord,
				message
			);
		}
	}

	/**
	 * 警告ログが出力する<br>
	 * @param message 警告メッセージ
	 * @param throwable 例外クラスのインスタンス
	 */
	public void warningLog(
		String message,
		Throwable throwable
	){
		if (throwable instanceof java.lang.OutOfMemoryError){
			System.gc();
		}
		synchronized(this.lockLog) {
			this.writeLog(
				this.warningLogFileName,
				MSG_TYPE_WARN,
				message,
				throwable
			);
		}
	}

	/**
	 * 警告ログが出力する<br>
	 * @param message 警告メッセージ
	 */
	public void warningLog(String message){
		synchronized(this.lockLog) {
			this.writeLog(
				this.warningLogFileName, 
				MSG_TYPE_WARN,
				message
			);
		}
	}

	/**
	 * 情報ログが出力する<br>
	 * @param controlRecord WEDGEリモート通信クラス間制御レコード
	 * @param throwable 例外クラスのインスタンス
	 */
	public void informationLog(
		WedgeServerDataRecord controlRecord,
		Throwable throwable
	){
		if (throwable instanceof java.lang.OutOfMemoryError){
			System.gc();
		}
		synchronized(this.lockLog) {
			this.writeLog(
				this.informationLogFileName,
				MSG_TYPE_INFO,
				controlRecord,
				throwable
			);
		}
	}

	/**
	 * 情報ログが出力する<br>
	 * @param controlRecord WEDGEリモート通信クラス間制御レコード
	 * @param message 情報ログメッセージ
	 */
	public void informationLog(
		WedgeServerDataRecord controlRecord,
		String message
	){
		synchronized(this.lockLog) {
			this.writeLog(
				this.informationLogFileName,
				MSG_TYPE_INFO,
				controlRecord,
				message
			);
		}
	}

	/**
	 * 情報ログが出力する<br>
	 * @param message 情報ログメッセージ
	 * @param throwable 例外クラスのインスタンス
	 */
	public void informationLog(
		String message,
		Throwable throwable
	){
		if (throwable instanceof java.lang.OutOfMemoryError){
			System.gc();
		}
		synchronized(this.lockLog) {
			this.writeLog(
				this.informationLogFileName,
				MSG_TYPE_INFO,
				message,
				throwable
			);
		}
	}

	/**
	 * 情報ログが出力する<br>
	 * @param message 情報ログメッセージ
	 */
	public void informationLog(String message){
		synchronized(this.lockLog) {
			this.writeLog(
				this.informationLogFileName, 
				MSG_TYPE_INFO,
				message
			);
		}
	}

	/**
	 * ログを書き込む<br>
	 * @param logFileName ログファイル名
	 * @param logType ログのタイプ
	 * @param controlRecord WEDGEリモート通信クラス間制御レコード
	 * @param throwable 例外クラスのインスタンス
	 */
	private void writeLog(
		String logFileName,
		String logType,
		WedgeServerDataRecord controlRecord,
		Throwable throwable
	){
		BufferedWriter writer = null;
		boolean isFile = false;

		try{
			try{
				// SQL details are copied into the caller's controlRecord before writing, so
				// writeControlRecord below prints them under the DB Error CD, DB Status and DB
				// Message labels; the record keeps these values afterwards.
				if (throwable instanceof SQLException){
					SQLException sqlException = (SQLException)throwable;
					controlRecord.setObjectValue(
						"dbcode",
						Integer.toString(sqlException.getErrorCode())
					);
					controlRecord.setObjectValue(
						"dbstatus",
						sqlException.getSQLState()
					);
					controlRecord.setObjectValue(
						"dbmessage",
						this.removeCrLfFromMessage(throwable.toString())
					);
					sqlException = null;
				}
			} catch (Throwable t) {
				if (t instanceof java.lang.OutOfMemoryError){
					System.gc();
				}
				t.printStackTrace();
			}

			// With no file name, System.out is wrapped; isFile stays false, so the finally block
			// only flushes and leaves standard output open.
			if (logFileName == null) {
				writer = new BufferedWriter(
					new OutputStreamWriter(System.out)
				);
			}
			else {
				isFile = true;
				// Rotation runs before the append writer opens, so after a rotation the new entry
				// starts a fresh file under the original name.
				this.logRotation(logFileName);
				writer = new BufferedWriter(
					new FileWriter(logFileName, true)
				);
			}

			writer.write(
				"-------------------------------------------------------------------------------"
			);
			writer.newLine();

			writer.write(
				new StringBuffer()
					.append("[")
					.append(WedgeLibrary.getCurrentDateTimeStr())
					.append("]")
					.toString()
			);
			writer.newLine();
			writer.write(
				new StringBuffer()
					.append("Log Type        : ")
					.append(logType)
					.append("(ContorlRecord + Exception)")
					.toString()
			);
			writer.newLine();

			this.writeControlRecord(writer, controlRecord);

			// Only Error entries get the heap usage line; warning and information entries skip it.
			if (MSG_TYPE_ERROR.equals(logType)) {
				this.writeMemoryStatus(writer);
			}

			// toString gives the class and message on one line, and the stack trace follows on its
			// own labelled line.
			writer.write(
				new StringBuffer()
					.append("Exception       : ")
					.append(throwable.toString())
					.toString()
			);
			writer.newLine();
			writer.write(
				new StringBuffer()
					.append("StackTrace      : ")
					.append(WedgeLibrary.stackTraceToString(throwable))
					.toString()
			);
			writer.newLine();

		} catch (Throwable t) {
			if (t instanceof java.lang.OutOfMemoryError){
				System.gc();
			}
			t.printStackTrace();

		} finally {
			if (writer != null) {
				try{
					// Closing a file writer flushes it and releases the file handle; closing the
					// System.out wrapper would close standard output for the whole process.
					if (isFile){
						writer.close();
					}
					else {
						writer.flush();
					}
				} catch (Throwable t) {
					if (t instanceof java.lang.OutOfMemoryError){
						System.gc();
					}
					t.printStackTrace();
				}
				writer = null;
			}
		}
	}

	/**
	 * Same block layout as the throwable variant but ends with a Message line; no SQLException
	 * fields are copied into the record here.
	 */
	private void writeLog(
		String logFileName,
		String logType,
		WedgeServerDataRecord controlRecord,
		String message
	){
		BufferedWriter writer = null;
		boolean isFile = false;

		try{
			if (logFileName == null) {
				writer = new BufferedWriter(
					new OutputStreamWriter(System.out)
				);
			}
			else {
				isFile = true;
				this.logRotation(logFileName);
				writer = new BufferedWriter(
					new FileWriter(logFileName, true)
				);
			}

			writer.write(
				"-------------------------------------------------------------------------------"
			);
			writer.newLine();

			writer.write(
				new StringBuffer()
					.append("[")
					.append(WedgeLibrary.getCurrentDateTimeStr())
					.append("]")
					.toString()
			);
			writer.newLine();

			writer.write(
				new StringBuffer()
					.append("Log Type        : ")
					.append(logType)
					.append("(ContorlRecord + Message)")
					.toString()
			);
			writer.newLine();

			this.writeControlRecord(writer, controlRecord);

			if (MSG_TYPE_ERROR.equals(logType)) {
				this.writeMemoryStatus(writer);
			}

			writer.write(
				new StringBuffer()
					.append("Message         : ")
					.append(message)
					.toString()
			);
			writer.newLine();

		} catch (Throwable t) {
			if (t instanceof java.lang.OutOfMemoryError){
				System.gc();
			}
			t.printStackTrace();

		} finally {
			if (writer != null) {
				try{
					if (isFile){
						writer.close();
					}
					else {
						writer.flush();
					}
				} catch (Throwable t) {
					if (t instanceof java.lang.OutOfMemoryError){
						System.gc();
					}
					t.printStackTrace();
				}
				writer = null;
			}
		}
	}

	/**
	 * ログを書き込む<br>
	 * @param logFileName ログファイル名
	 * @param logType ログのタイプ
	 * @param message 例外メッセージ
	 * @param throwable 例外クラスのインスタンス
	 */
	private void writeLog(
		String logFileName,
		String logType,
		String message,
		Throwable throwable
	){
		// Has no control record block, and its Exception line carries the full stack trace text
		// rather than the one-line toString.
		BufferedWriter writer = null;
		boolean isFile = false;

		try{
			if (logFileName == null) {
				writer = new BufferedWriter(
					new OutputStreamWriter(System.out)
				);
			}
			else {
				isFile = true;
				this.logRotation(logFileName);
				writer = new BufferedWriter(
					new FileWriter(logFileName, true)
				);
			}

			writer.write(
				"-------------------------------------------------------------------------------"
			);
			writer.newLine();

			writer.write(
				new StringBuffer()
					.append("[")
					.append(WedgeLibrary.getCurrentDateTimeStr())
					.append("]")
					.toString()
			);
			writer.newLine();

			writer.write(
				new StringBuffer()
					.append("Log Type        : ")
					.append(logType)
					.append("(Message + Exception)")
					.toString()
			);
			writer.newLine();

			if (MSG_TYPE_ERROR.equals(logType)) {
				this.writeMemoryStatus(writer);
			}

			writer.write(
				new StringBuffer()
					.append("Message         : ")
					.append(message)
					.toString()
			);
			writer.newLine();
			writer.write(
				new StringBuffer()
					.append("Exception       : ")
					.append(WedgeLibrary.stackTraceToString(throwable))
					.toString()
			);
			writer.newLine();

		} catch (Throwable t) {
			if (t instanceof java.lang.OutOfMemoryError){
				System.gc();
			}
			t.printStackTrace();

		} finally {
			if (writer != null) {
				try{
					if (isFile){
						writer.close();
					}
					else {
						writer.flush();
					}
				} catch (Throwable t) {
					if (t instanceof java.lang.OutOfMemoryError){
						System.gc();
					}
					t.printStackTrace();
				}
				writer = null;
			}
		}
	}

	/**
	 * ログを書き込む<br>
	 * @param logFileName ログファイル名
	 * @param logType ログのタイプ
	 * @param message 例外メッセージ
	 */
	private void writeLog(
		String logFileName,
		String logType,
		String message
	){
		// Smallest entry form: separator, timestamp, type line, memory line for errors only, then
		// the message.
		BufferedWriter writer = null;
		boolean isFile = false;

		try{
			if (logFileName == null) {
				writer = new BufferedWriter(
					new OutputStreamWriter(System.out)
				);
			}
			else {
				isFile = true;
				this.logRotation(logFileName);
				writer = new BufferedWriter(
					new FileWriter(logFileName, true)
				);
			}

			writer.write(
				"-------------------------------------------------------------------------------"
			);
			writer.newLine();

			writer.write(
				new StringBuffer()
					.append("[")
					.append(WedgeLibrary.getCurrentDateTimeStr())
					.append("]")
					.toString()
			);
			writer.newLine();

			writer.write(
				new StringBuffer()
					.append("Log Type        : ")
					.append(logType)
					.append("(Message)")
					.toString()
			);
			writer.newLine();

			if (MSG_TYPE_ERROR.equals(logType)) {
				this.writeMemoryStatus(writer);
			}

			writer.write(
				new StringBuffer()
					.append("Message         : ")
					.append(message)
					.toString()
			);
			writer.newLine();

		} catch (Throwable t) {
			if (t instanceof java.lang.OutOfMemoryError){
				System.gc();
			}
			t.printStackTrace();

		} finally {
			if (writer != null) {
				try{
					if (isFile){
						writer.close();
					}
					else {
						writer.flush();
					}
				} catch (Throwable t) {
					if (t instanceof java.lang.OutOfMemoryError){
						System.gc();
					}
					t.printStackTrace();
				}
				writer = null;
			}
		}
	}

	/**
	 * アクセスログに書き込む<br>
	 * @param controlRecord WEDGEリモート通信クラス間制御レコード
	 */
	public void accessLog(
		WedgeServerDataRecord controlRecord
	){
		// Writes one line per call with no separator line; unlike the level logs, a null
		// accessFileName means nothing is written, not even to standard output.
		synchronized(this.lockAccess) {
			BufferedWriter writer = null;

			try{
				if (this.accessFileName != null){
					this.logRotation(this.accessFileName);
					writer = new BufferedWriter(
						new FileWriter(this.accessFileName, true)
					);

					writer.write(
						new StringBuffer()
						.append("[")
						.append(WedgeLibrary.getCurrentDateTimeStr())
						.append("]")
						.toString()
					);

					// The client address follows the closing bracket directly, with no tab; tabs
					// separate only the remaining three fields.
					writer.write(
						controlRecord
							.getObject("clientpip")
							.getValue()
					);
					// If a lookup throws, the catch prints it, and the partial line without its
					// line break is still flushed when the writer closes.
					writer.write("\t");

					writer.write(
						controlRecord
							.getObject("appuser")
							.getValue()
					);
					writer.write("\t");

					writer.write(
						controlRecord
							.getObject("server")
							.getValue()
					);
					writer.write("\t");

					writer.write(
						controlRecord
							.getObject("servertran")
							.getValue()
					);

					writer.newLine();
				}

			} catch (Throwable t) {
				if (t instanceof java.lang.OutOfMemoryError){
					System.gc();
				}
				t.printStackTrace();

			} finally {
				if (writer != null) {
					try{
						writer.close();
					} catch (Throwable t) {
						if (t instanceof java.lang.OutOfMemoryError){
							System.gc();
						}
						t.printStackTrace();
					}
					writer = null;
				}
			}
		}
	}

	/**
	 * トレースログに書き込む<br>
	 * @param message メッセージ
	 */
	public synchronized void traceLog(String message){
		// Holds both the instance monitor and lockTrace, so a trace write also waits for any
		// running call of the private write method.
		synchronized(this.lockTrace) {
			BufferedWriter writer = null;

			try{
				if (this.traceFileName != null){
					this.logRotation(this.traceFileName);
					writer = new BufferedWriter(
						new FileWriter(this.traceFileName, true)
					);

					writer.write(
						"-------------------------------------------------------------------------------"
					);
					writer.newLine();
					writer.write(
						new StringBuffer()
							.append("[")
							.append(WedgeLibrary.getCurrentDateTimeStr())
							.append("]")
							.toString()
					);

					writer.newLine();
					// Written as given, so a message with line breaks spans several lines under
					// one timestamp.
					writer.write(message);
					writer.newLine();
				}

			} catch (Throwable t) {
				if (t instanceof java.lang.OutOfMemoryError){
					System.gc();
				}
				t.printStackTrace();

			} finally {
				if (writer != null) {
					try{
						writer.close();
					} catch (Throwable t) {
						if (t instanceof java.lang.OutOfMemoryError){
							System.gc();
						}
						t.printStackTrace();
					}
					writer = null;
				}
			}
		}
	}

	/**
	 * ログファイルに書き込む<br>
	 * @param logFileName ログファイル名
	 * @param message メッセージ
	 */
	private synchronized void write(
		String logFileName,
		String message
	){
		// With no file name, or when writing fails, the message goes to standard output so the
		// text still appears somewhere.
		if (logFileName != null) {
			BufferedWriter writer = null;

			try{
				this.logRotation(logFileName);
				writer = new BufferedWriter(
					new FileWriter(logFileName, true)
				);
				writer.write(message);
				writer.newLine();

			} catch (Throwable t) {
				if (t instanceof java.lang.OutOfMemoryError){
					System.gc();
				}
				System.out.println(message);
				t.printStackTrace();

			} finally {
				if (writer != null) {
					try{
						writer.close();
					} catch (Throwable t) {
						if (t instanceof java.lang.OutOfMemoryError){
							System.gc();
						}
						t.printStackTrace();
					}
					writer = null;
				}
			}
		}
		else {
			System.out.println(message);
		}
	}

	/**
	 * コントロールレコードの情報をログに出力する<br>
	 * @param writer
	 * @param controlRecord
	 */
	private void writeControlRecord(
		BufferedWriter writer,
		WedgeServerDataRecord controlRecord
	) throws IOException {
		// Each label is padded to sixteen characters before the colon, so values line up in one
		// column; an absent value prints as the text null through StringBuffer.append.
		writer.write(
			new StringBuffer()
				.append("Client IP(Pri)  : ")
				.append(controlRecord.getObjectValue("clientpip"))
				.toString()
		);
		writer.newLine();

		writer.write(
			new StringBuffer()
				.append("Client IP(Glo)  : ")
				.append(controlRecord.getObjectValue("clientgip"))
				.toString()
		);
		writer.newLine();

		writer.write(
			new StringBuffer()
				.append("WEB IP          : ")
				.append(controlRecord.getObjectValue("webserverip"))
				.toString()
		);
		writer.newLine();

		writer.write(
			new StringBuffer()
				.append("User ID         : ")
				.append(controlRecord.getObjectValue("appuser"))
				.toString()
		);
		writer.newLine();
		writer.write(
			new StringBuffer()
				.append("SERVER          : ")
				.append(controlRecord.getObjectValue("server"))
				.toString()
		);
		writer.newLine();
		writer.write(
			new StringBuffer()
				.append("Transaction     : ")
				.append(controlRecord.getObjectValue("servertran"))
				.toString()
		);
		writer.newLine();
		writer.write(
			new StringBuffer()
				.append("Message         : ")
				.append(controlRecord.getObjectValue("detailmessage"))
				.toString()
		);
		writer.newLine();
		writer.write(
			new StringBuffer()
				.append("PG Name         : ")
				.append(controlRecord.getObjectValue("errorprogram"))
				.toString()
		);
		writer.newLine();
		writer.write(
			new StringBuffer()
				.append("Class Name      : ")
				.append(controlRecord.getObjectValue("errorclass"))
				.toString()
		);
		writer.newLine();
		// These three fields are filled from an SQLException only by the
		// control-record-plus-throwable writeLog; otherwise they show whatever the record already
		// holds.
		writer.write(
			new StringBuffer()
				.append("DB Error CD     : ")
				.append(controlRecord.getObjectValue("dbcode"))
				.toString()
		);
		writer.newLine();
		writer.write(
			new StringBuffer()
				.append("DB Status       : ")
				.append(controlRecord.getObjectValue("dbstatus"))
				.toString()
		);
		writer.newLine();
		writer.write(
			new StringBuffer()
				.append("DB Message      : ")
				.append(controlRecord.getObjectValue("dbmessage"))
				.toString()
		);
		writer.newLine();
		writer.write(
			new StringBuffer()
				.append("DB Update Rows  : ")
				.append(controlRecord.getObjectValue("updatetargetcount"))
				.toString()
		);
		writer.newLine();
		writer.write(
			new StringBuffer()
				.append("DB Access Rows  : ")
				.append(controlRecord.getObjectValue("dbaccesscount"))
				.toString()
		);
		writer.newLine();
		writer.write(
			new StringBuffer()
				.append("DB Error Row No : ")
				.append(controlRecord.getObjectValue("updateerrorrow"))
				.toString()
		);
		writer.newLine();
	}

	/**
	 * メモリの使用状況を書き込む<br>
	 * @param writer
	 */
	private void writeMemoryStatus(
		BufferedWriter writer
	) throws IOException {
		// Both figures are bytes of the heap currently reserved by the JVM, so free memory is
		// measured against the present heap size rather than the maximum.
		long totalMemory = this.runtime.totalMemory();
		long freeMemory = this.runtime.freeMemory();
		writer.write(
			new StringBuffer()
				.append("Free/TotalMemory: ")
				.append(this.decimalFormat.format(freeMemory))
				.append("/")
				.append(this.decimalFormat.format(totalMemory))
				.toString()
		);
		writer.newLine();
	}

	/**
	 * ログファイルをバックアップする<br>
	 * @param logFileName ログファイル名の文字列
	 */
	private void logRotation(String logFileName){
		File logFile = null;
		File renameLogFile = null;
		// With maxLogCount 1, the loop body never runs and the live file is renamed straight to
		// name.0 after the old name.0 was deleted. Values below 1 give negative backup numbers.
		try{
			logFile = new File(logFileName);
			// Strict comparison: with the default 1048576, a file of exactly 1048576 bytes is kept
			// and one of 1048577 bytes is rotated.
			if (logFile.exists() && (logFile.length() > this.maxLogSize)) {

				// 最も古いバックアップファイルを削除
				File oldestLogFile = new File(logFileName + "." + (this.maxLogCount - 1));
				// Deleting the highest slot first frees the name that the renames below move into.
				if (oldestLogFile.exists()){
					oldestLogFile.delete();
				}

				// バックアップファイルの番号を1つずつ繰り上げる
				for (int ii = this.maxLogCount - 2; ii >= 0; ii--) {
					File backupLogFile = new File(logFileName + "." + Integer.toString(ii));
					if (backupLogFile.exists()){
						// On the first pass there is no earlier File object yet, so the ii + 1
						// name is built directly; later passes reuse the previous iteration's
						// File.
						if (renameLogFile == null) {
							backupLogFile.renameTo(
								new File(logFileName + "." + Integer.toString(ii + 1))
							);
						}
						else{
							backupLogFile.renameTo(renameLogFile);
						}
					}
					// renameLogFile tracks the slot one number higher, so each existing backup
					// moves up by one. With maxLogCount 10, the loop runs ii = 8 down to 0, and
					// name.8 becomes name.9 after the old name.9 was deleted.
					renameLogFile = backupLogFile;
				}

				// 現在のログファイルを最初のバックアップファイルにリネーム
				logFile.renameTo(new File(logFileName + ".0"));
			}

		} catch (Throwable t) {
			// A rotation failure is printed and the caller still appends to the current file, so
			// that file keeps growing until a later rotation succeeds.
			if (t instanceof java.lang.OutOfMemoryError){
				System.gc();
			}
			t.printStackTrace();
		}

		logFile = null;
		renameLogFile = null;
	}

	/***
	 * CR LFをメッセージから取り除く<br>
	 * @param orgMessage 元の文字列
	 * @return CR LFを取り除いた文字列
	 */
	public String removeCrLfFromMessage(
		String orgMessage
	){
		// The result can only be shorter, so the original length is a large enough capacity; for
		// example "a\r\nb" becomes "ab", and a null argument throws before the loop.
		StringBuffer removeCrLfStringBuffer = new StringBuffer(orgMessage.length());
		for (int ii = 0; ii < orgMessage.length(); ii++){
			if ((orgMessage.charAt(ii) == '\n')
				||
				(orgMessage.charAt(ii) == '\r')){
				continue;
			}

			removeCrLfStringBuffer.append(orgMessage.charAt(ii));
		}
		return new String(removeCrLfStringBuffer);
	}

}
