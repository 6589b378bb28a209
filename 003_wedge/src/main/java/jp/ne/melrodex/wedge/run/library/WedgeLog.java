/*
 * Writes the server's plain-text logs: error, warning and information records, access lines, a
 * general trace and per-client server sub traces. Each record is appended to a file whose name is
 * set through the static setters before logging starts. Every public writer takes a lock, with the
 * three log levels sharing one. It then rotates the target file by size before opening it in
 * append mode. Error, warning and information records go to standard output while their file name
 * is null, while access and trace output is skipped. Failures are caught and printed to standard
 * error, so no logging call throws to its caller.
 */
package jp.ne.melrodex.wedge.run.library;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Vector;

import jp.ne.melrodex.wedge.common.library.WedgeLibrary;

/**
 * WEDGEライブラリ クラス(Logログ出力)
 */
public class WedgeLog {

	/**
	 * Target of error records; while null, the initial value, they go to standard output.
	 * setLogFileName points all three level fields at one file.
	 */
	private static String errorLogFileName = null;
	private static String warningLogFileName = null;
	private static String informationLogFileName = null;
	/**
	 * Access and trace targets; while either is null, accessLog or traceLog writes nothing.
	 */
	private static String accessFileName = null;
	private static String traceFileName = null;
	/**
	 * Directory for server sub trace files, holding the value given to its setter plus "trace/".
	 * While null, the files are named relative to the working directory.
	 */
	private static String serverSubTraceLogHome = null;
	
	/**
	 * Guards the error, warning and information files together, so records of all three levels
	 * never interleave even when the names point to one file. The other three locks let access,
	 * trace and server sub trace writes run alongside these.
	 */
	private static Object lockLog = new Object();
	private static Object lockAccess = new Object();
	private static Object lockTrace = new Object();
	private static Object lockServerSubTrace = new Object();
	/**
	 * A file is rotated once it has grown past this many bytes. The check runs before each write,
	 * so a file may exceed it by one record.
	 */
	private static int maxLogSize = 1024 * 1024; // 1MByte
	/**
	 * Number of numbered backups kept, suffixes .0 up to .(count-1); with 10, the oldest kept is
	 * name.9.
	 */
	private static int maxLogCount = 10; // 0 - 9 (10)
	
	/**
	 * ログ共通出力ファイル名を設定する
	 * @param name 出力ファイル名
	 */
	public static void setLogFileName(String name) {
		// One name for all three levels; they still share lockLog, so writes to the shared file
		// stay serialized.
		setErrorLogFileName(name);
		setWarningLogFileName(name);
		setInformationLogFileName(name);
	}
	
	/**
	 * エラログの出力ファイル名を設定する
	 * @param name エラログの出力ファイル名
	 */
	public static void setErrorLogFileName(String name) {
		errorLogFileName = name;
	}
	
	/**
	 * ワーニングログの出力ファイル名を設定する
	 * @param name ワーニングログの出力ファイル名
	 */
	public static void setWarningLogFileName(String name) {
		warningLogFileName = name;
	}
	
	/**
	 * インフォメーションログの出力ファイル名を設定する
	 * @param name インフォメーションログの出力ファイル名
	 */
	public static void setInformationLogFileName(String name) {
		informationLogFileName = name;
	}
	
	/**
	 * トレースファイル名を設定する
	 * @param name トレースファイル名
	 */
	public static void setTraceFileName(String name) {
		traceFileName = name;
	}
	
	/**
	 * サーバーサブトレースログの出力ホームを設定する
	 * @param home サーバーサブトレースログの配置ディレクトリ
	 */
	public static void setServerSubTraceLogHome(String home) {
		// Appends "trace/" directly, so home must already end with a separator: "/app/" gives
		// "/app/trace/", while "/app" would give "/apptrace/".
		serverSubTraceLogHome = home+"trace/";
	}
	
	/**
	 * アクセスファイル名を設定する
	 * @param name アクセスファイル名
	 */
	public static void setAccessFileName(String name) {
		accessFileName = name;
	}
	
	/**
	 * ローテーションする最大ログサイズを設定する
	 * @param size 最大ログサイズ
	 */
	public static void setMaxLogSize(int size) {
		// Compared against File.length() in logRotation, so it counts bytes; it takes effect on
		// the next write.
		maxLogSize = size;
	}
	
	/**
	 * ローテーションする最大ログ数を設定する
	 * @param count 最大ログ数
	 */
	public static void setMaxLogCount(int count) {
		maxLogCount = count;
	}
	
	/**
	 * エラログを出力する
	 * @param controlRecordList コントロールレコードリスト
	 * @param e Exception、Error
	 */
	public static void errorLog(Vector controlRecordList, Throwable e) {
		// Runs the collector before logging to free memory that building the record needs after an
		// OutOfMemoryError.
		if (e instanceof OutOfMemoryError) {
			System.gc();
		}
		
		// lockLog keeps the whole record, from rotation through close, in one piece relative to
		// other level writes.
		synchronized (lockLog) {
			writeLog(errorLogFileName, "Error", controlRecordList, e);
		}
	}

	/**
	 * エラログを出力する
	 * @param controlRecordList コントロールレコードリスト
	 * @param message メッセージ
	 */
	public static void errorLog(Vector controlRecordList, String message) {
		synchronized (lockLog) {
			writeLog(errorLogFileName, "Error", controlRecordList, message);
		}
	}

	/**
	 * エラログを出力する
	 * @param message メッセージ
	 * @param e Exception、Error
	 */
	public static void errorLog(String message, Throwable e) {
		if (e instanceof OutOfMemoryError) {
			System.gc();
		}
		
		synchronized (lockLog) {
			writeLog(errorLogFileName, "Error", message, e);
		}
	}

	/**
	 * エラログを出力する
	 * @param message メッセージ
	 */
	public static void errorLog(String message) {
		synchronized (lockLog) {
			writeLog(errorLogFileName, "Error", message);
		}
	}

	/**
	 * ワーニングログを出力する
	 * @param controlRecordList コントロールレコードリスト
	 * @param e Exception、Error
	 */
	public static void warningLog(Vector controlRecordList, Throwable e) {
		// Same flow as errorLog; only the target field and the type label differ.
		if (e instanceof OutOfMemoryError) {
			System.gc();
		}
		
		synchronized (lockLog) {
			writeLog(warningLogFileName, "Warning", controlRecordList, e);
		}
	}

	/**
	 * ワーニングログを出力する
	 * @param controlRecordList コントロールレコードリスト
	 * @param message メッセージ
	 */
	public static void warningLog(Vector controlRecordList, String message) {
		synchronized (lockLog) {
			writeLog(warningLogFileName, "Warning", controlRecordList, message);
		}
	}

	/**
	 * ワーニングログを出力する
	 * @param message メッセージ
	 * @param e Exception、Error
	 */
	public static void warningLog(String message, Throwable e) {
		if (e instanceof OutOfMemoryError) {
			System.gc();
		}
		
		synchronized (lockLog) {
			writeLog(warningLogFileName, "Warning", message, e);
		}
	}

	/**
	 * ワーニングログを出力する
	 * @param message メッセージ
	 */
	public static void warningLog(String message) {
		synchronized (lockLog) {
			writeLog(warningLogFileName, "Warning", message);
		}
	}

	/**
	 * インフォメーションログを出力する
	 * @param controlRecordList コントロールレコードリスト
	 * @param e Exception、Error
	 */
	public static void informationLog(Vector controlRecordList, Throwable e) {
		// Same flow as errorLog, writing to the information file with the Information label.
		if (e instanceof OutOfMemoryError) {
			System.gc();
		}
		
		synchronized (lockLog) {
			writeLog(informationLogFileName, "Information", controlRecordList, e);
		}
	}

	/**
	 * インフォメーションログを出力する
	 * @param controlRecordList コントロールレコードリスト
	 * @param message メッセージ
	 */
	public static void informationLog(Vector controlRecordList, String message) {
		synchronized (lockLog) {
			writeLog(informationLogFileName, "Information", controlRecordList, message);
		}
	}

	/**
	 * インフォメーションログを出力する
	 * @param message メッセージ
	 * @param e Exception、Error
	 */
	public static void informationLog(String message, Throwable e) {
		if (e instanceof OutOfMemoryError) {
			System.gc();
		}
		
		synchronized (lockLog) {
			writeLog(informationLogFileName, "Information", message, e);
		}
	}

	/**
	 * インフォメーションログを出力する
	 * @param message メッセージ
	 */
	public static void informationLog(String message) {
		synchronized (lockLog) {
			writeLog(informationLogFileName, "Information", message);
		}
	}
	
	/**
	 * ログを出力する
	 * @param fileName 出力ファイル名
	 * @param logType ログタイプ
	 * @param controlRecordList コントロールレコードリスト
	 * @param e Exception、Error
	 */
	private static void writeLog(String fileName, String logType, Vector controlRecordList, Throwable e) {
		BufferedWriter writer = null;
		boolean isClose = false;
		
		try {
			if (fileName == null) {
				// Standard output fallback when no file is set. isClose stays false so the finally
				// block only flushes, because closing this writer would also close System.out.
				writer = new BufferedWriter(new OutputStreamWriter(System.out));
			} else {
				isClose = true;
				// Rotate first so that, when the old file is over maxLogSize, this record lands in
				// a fresh file.
				logRotation(fileName);
			
				// true opens the file in append mode, keeping earlier records.
				writer = new BufferedWriter(new FileWriter(fileName, true));	
			}
			
			writer.write("-------------------------------------------------------------------------------");
			writer.newLine();
			
			// ログタイプ・ログ出力時刻
			writer.write("["+WedgeLibrary.getCurrentDateTimeStr()+"]");
			writer.newLine();
			writer.write("Log Type        : "+logType+"(ContorlRecord + Exception)");
			writer.newLine();

			// ログ情報(コントロールレコードリスト)
			writeControlRecord(writer, controlRecordList);
			
			// ログ情報(Exception)
			writer.write("Exception       : "+e.toString());
			writer.newLine();
			writer.write("StackTrace      : ");
			// The trace starts on the same line as the StackTrace label. It is written into the
			// buffered writer and goes out with the final close or flush.
			e.printStackTrace(new PrintWriter(writer));
			writer.newLine();
		} catch (Throwable t) {
			// Any failure, such as a control record list shorter than 30 elements or a null
			// throwable, is reported on standard error instead of propagating. The part already
			// buffered is still written by the finally block.
			if (t instanceof OutOfMemoryError) {
				System.gc();
			}
			
			t.printStackTrace();
		} finally {
			try {
				if (writer != null) {
					// File writers are closed to release the handle on each call; the standard
					// output writer is only flushed.
					if (isClose) {
						writer.close();
					} else {
						writer.flush();
					}
					
					writer = null;
				}
			} catch (Throwable t) {
				if (t instanceof OutOfMemoryError) {
					System.gc();
				}
				
				t.printStackTrace();
			}
		}
	}

	/**
	 * ログを出力する
	 * @param fileName 出力ファイル名
	 * @param logType ログタイプ
	 * @param controlRecordList コントロールレコードリスト
	 * @param message メッセージ
	 */
	private static void writeLog(String fileName, String logType, Vector controlRecordList, String message) {
		BufferedWriter writer = null;
		boolean isClose = false;
		
		try {
			if (fileName == null) {
				writer = new BufferedWriter(new OutputStreamWriter(System.out));
			} else {
				isClose = true;
				logRotation(fileName);
			
				writer = new BufferedWriter(new FileWriter(fileName, true));	
			}
			
			writer.write("-------------------------------------------------------------------------------");
			writer.newLine();
			
			// ログタイプ・ログ出力時刻
			writer.write("["+WedgeLibrary.getCurrentDateTimeStr()+"]");
			writer.newLine();
			// The type label tells the four record layouts apart; here it is control record plus
			// message.
			writer.write("Log Type        : "+logType+"(ContorlRecord + Message)");
			writer.newLine();

			// ログ情報(コントロールレコードリスト)
			writeControlRecord(writer, controlRecordList);
			
			// ログ情報(メッセージ)
			writer.write("Message         : "+message);
			writer.newLine();
		} catch (Throwable t) {
			if (t instanceof OutOfMemoryError) {
				System.gc();
			}
			
			t.printStackTrace();
		} finally {
			try {
				if (writer != null) {
					if (isClose) {
						writer.close();
					} else {
						writer.flush();
					}
					
					writer = null;
				}
			} catch (Throwable t) {
				if (t instanceof OutOfMemoryError) {
					System.gc();
				}
				
				t.printStackTrace();
			}
		}
	}

	/**
	 * ログを出力する
	 * @param fileName 出力ファイル名
	 * @param logType ログタイプ
	 * @param message メッセージ
	 * @param e Exception、Error
	 */
	private static void writeLog(String fileName, String logType, String message, Throwable e) {
		BufferedWriter writer = null;
		boolean isClose = false;
		
		try {
			if (fileName == null) {
				writer = new BufferedWriter(new OutputStreamWriter(System.out));
			} else {
				isClose = true;
				logRotation(fileName);
			
				writer = new BufferedWriter(new FileWriter(fileName, true));	
			}
			
			writer.write("-------------------------------------------------------------------------------");
			writer.newLine();
			
			// ログタイプ・ログ出力時刻
			writer.write("["+WedgeLibrary.getCurrentDateTimeStr()+"]");
			writer.newLine();
			writer.write("Log Type        : "+logType+"(Message + Exception)");
			writer.newLine();

			// ログ情報(メッセージ)
			writer.write("Message         : "+message);
			writer.newLine();
			
			// ログ情報(Exception)
			writer.write("StackTrace      : ");
			// There is no separate Exception line in this layout, but printStackTrace output
			// begins with the throwable's toString, so its type and message still appear.
			e.printStackTrace(new PrintWriter(writer));
			writer.newLine();
		} catch (Throwable t) {
			if (t instanceof OutOfMemoryError) {
				System.gc();
			}
			
			t.printStackTrace();
		} finally {
			try {
				if (writer != null) {
					if (isClose) {
						writer.close();
					} else {
						writer.flush();
					}
					
					writer = null;
				}
			} catch (Throwable t) {
				if (t instanceof OutOfMemoryError) {
					System.gc();
				}
				
				t.printStackTrace();
			}
		}
	}

	/**
	 * ログを出力する
	 * @param fileName 出力ファイル名
	 * @param logType ログタイプ
	 * @param message メッセージ
	 */
	private static void writeLog(String fileName, String logType, String message) {
		BufferedWriter writer = null;
		boolean isClose = false;
		
		try {
			if (fileName == null) {
				writer = new BufferedWriter(new OutputStreamWriter(System.out));
			} else {
				isClose = true;
				logRotation(fileName);
			
				writer = new BufferedWriter(new FileWriter(fileName, true));	
			}
			
			writer.write("-------------------------------------------------------------------------------");
			writer.newLine();
			
			// ログタイプ・ログ出力時刻
			writer.write("["+WedgeLibrary.getCurrentDateTimeStr()+"]");
			writer.newLine();
			writer.write("Log Type        : "+logType+"(Message)");
			writer.newLine();

			// ログ情報(メッセージ)
			writer.write("Message         : "+message);
			writer.newLine();
		} catch (Throwable t) {
			if (t instanceof OutOfMemoryError) {
				System.gc();
			}
			
			t.printStackTrace();
		} finally {
			try {
				if (writer != null) {
					if (isClose) {
						writer.close();
					} else {
						writer.flush();
					}
					
					writer = null;
				}

			} catch (Throwable t) {
				if (t instanceof OutOfMemoryError) {
					System.gc();
				}
				
				t.printStackTrace();
			}
		}
	}
	
	/**
	 * アクセスログを出力する
	 * @param controlRecordList コントロールレコードリスト
	 */
	public static void accessLog(Vector controlRecordList) {
		
		synchronized (lockAccess) {
			BufferedWriter writer = null;
		
			try {
				// Access lines are skipped entirely while no file name is set, unlike the level
				// logs, which fall back to standard output.
				if (accessFileName != null) {
					logRotation(accessFileName);
			
					writer = new BufferedWriter(new FileWriter(accessFileName, true));
			
					// Line layout: the bracketed timestamp directly followed, without a separator,
					// by client IP, then tab-separated user ID, server sub and transaction. The
					// list needs at least 30 elements and non-null String values at these indices.
					// Otherwise the cast, lookup or write fails and is caught, and the part
					// buffered so far still reaches the file on close.
					writer.write("["+WedgeLibrary.getCurrentDateTimeStr()+"]");
					writer.write((String)controlRecordList.get(2)); // クライアントIP（グローバル）
					writer.write("\t");
					writer.write((String)controlRecordList.get(29)); // ユーザID
					writer.write("\t");
					writer.write((String)controlRecordList.get(9)); // サーバーサブ
					writer.write("\t");
					writer.write((String)controlRecordList.get(11)); // トランザクション
					writer.newLine();
				}
			} catch (Throwable t) {
				if (t instanceof OutOfMemoryError) {
					System.gc();
				}
				
				t.printStackTrace();
			} finally {
				try {
					if (writer != null) {
						// Always closed, since this writer never wraps standard output.
						writer.close();
						writer = null;
					}
	
				} catch (Throwable t) {
					if (t instanceof OutOfMemoryError) {
						System.gc();
					}
					
					t.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * トレースログを出力する
	 * @param trace トレースログの内容
	 */
	public static void traceLog(String trace) {

		synchronized (lockTrace) {
			BufferedWriter writer = null;
		
			try {
				if (traceFileName != null) {
					logRotation(traceFileName);
		
					writer = new BufferedWriter(new FileWriter(traceFileName, true));
		
					writer.write("["+WedgeLibrary.getCurrentDateTimeStr()+"]");
					writer.newLine();
					// trace is written unchanged; a null value makes the write fail, which is
					// caught below.
					writer.write(trace);
					writer.newLine();
				}
			} catch (Throwable t) {
				if (t instanceof OutOfMemoryError) {
					System.gc();
				}
				
				t.printStackTrace();
			} finally {
				try {
					if (writer != null) {
						writer.close();
						writer = null;
					}
				} catch (Throwable t) {
					if (t instanceof OutOfMemoryError) {
						System.gc();
					}
					
					t.printStackTrace();
				}
			}
		}
	}

	/**
	 * サーバーサブトレースログを出力する
	 * @param controlRecordList コントロールレコードリスト
	 * @param trace トレースログの内容
	 */
	public static void serverSubTraceLog(Vector controlRecordList, String trace) {
		synchronized (lockServerSubTrace) {
			BufferedWriter writer = null;
		
			try {
				String logFile = null;
				
				StringBuffer filename = new StringBuffer();
				
				if (serverSubTraceLogHome != null) {
					// Creates the directory tree on first use. A path that exists as a regular
					// file aborts this record with an exception caught below.
					File home = new File(serverSubTraceLogHome);
					if (!home.exists()) {
						home.mkdirs();
					} else if (!home.isDirectory()) {
						throw new Exception(serverSubTraceLogHome+" is not a directory");
					}
					
					filename.append(serverSubTraceLogHome);
				}
				
				// Marks where the bare file name begins, so the name check below sees only the
				// part built from record values.
				int nameStart = filename.length();
				
				// The name is server sub (index 9), "_", client IP (index 2), then ".log": sub ABC
				// and IP value X give ABC_X.log. A null sub leaves the name starting with "_", and
				// a null IP is appended as the text null.
				if (controlRecordList.get(9) != null) {
					filename.append(controlRecordList.get(9)); // サーバーサブ
				}
				
				filename.append("_"+controlRecordList.get(2) ); // クライアントIP（グローバル）
				
				if (filename.length() > 0) {
					filename.append(".log");
					String logName = filename.substring(nameStart);
					// File.getName() strips any directory part, so a name containing a path
					// separator differs from itself and is rejected. This keeps each trace file
					// directly inside the trace home.
					if (!new File(logName).getName().equals(logName)) {
						throw new Exception(logName+" is not a valid file name");
					}
					logFile = new String(filename);
					// Each client's file is rotated on its own, using the same size and count
					// limits as the other logs.
					logRotation(logFile);
			
					writer = new BufferedWriter(new FileWriter(logFile, true));
		
					writer.write("["+WedgeLibrary.getCurrentDateTimeStr()+"]");
					writer.newLine();
					writer.write(trace);
					writer.newLine();
				}
			} catch (Throwable t) {
				if (t instanceof OutOfMemoryError) {
					System.gc();
				}
				
				t.printStackTrace();
			} finally {
				try {
					if (writer != null) {
						writer.close();
						writer = null;
					}
				} catch (Throwable t) {
					if (t instanceof OutOfMemoryError) {
						System.gc();
					}
					
					t.printStackTrace();
				}
			}
		}
	}

	/**
	 * ログを出力する
	 * @param fileName 出力ファイル名
	 * @param log ログ出力内容
	 */
	private synchronized static void write(String fileName, String log) {
		// A null name prints the text and returns. When writing fails, the text is printed as
		// well, so the line still appears somewhere. The method is synchronized on the class, a
		// lock separate from the four lock objects.
		if (fileName == null) {
			System.out.println(log);
			return;
		}
		
		BufferedWriter writer = null;
		
		try {
			logRotation(fileName);
			writer = new BufferedWriter(new FileWriter(fileName, true));
			writer.write(log);
			writer.newLine();
		} catch (Throwable t) {
			if (t instanceof OutOfMemoryError) {
				System.gc();
			}
			
			System.out.println(log);
			t.printStackTrace();
		} finally {
			try {
				if (writer != null) {
					writer.close();
					writer = null;
				}
			} catch (Throwable t) {
				if (t instanceof OutOfMemoryError) {
					System.gc();
				}
				
				t.printStackTrace();
			}
		}
	}


	/**
	 * コントロールレコード情報を出力する
	 * @param writer 出力ストリーム
	 * @param controlRecordList コントロールレコードリスト
	 * @throws IOException
	 */
	private static void writeControlRecord(BufferedWriter writer, Vector controlRecordList) throws IOException {
		// Fixed list positions map to labeled lines, in the order shown rather than by index. The
		// list must hold at least 30 elements (index 29 is the largest read), or get throws and
		// the calling writeLog catches it after the lines written so far. Values are joined by
		// string concatenation, so a null element prints as null.
		writer.write("Client IP(Pri)   : "+controlRecordList.get(1));
		writer.newLine();
		writer.write("Client IP(Glo)   : "+controlRecordList.get(2));
		writer.newLine();
		writer.write("WEB IP           : "+controlRecordList.get(3));
		writer.newLine();
		writer.write("User ID          : "+controlRecordList.get(29));
		writer.newLine();
		writer.write("Server Sub       : "+controlRecordList.get(9));
		writer.newLine();
		writer.write("Server Revision  : "+controlRecordList.get(10));
		writer.newLine();
		writer.write("Transaction      : "+controlRecordList.get(11));
		writer.newLine();
		writer.write("Base Server Sub : "+controlRecordList.get(12));
		writer.newLine();
		writer.write("Base Server Tran : "+controlRecordList.get(13));
		writer.newLine();
		writer.write("Message          : "+controlRecordList.get(17));
		writer.newLine();
		writer.write("PG Name(Phy)     : "+controlRecordList.get(26));
		writer.newLine();
		writer.write("PG Name(Log)     : "+controlRecordList.get(27));
		writer.newLine();
		writer.write("BR Class Name    : "+controlRecordList.get(28));
		writer.newLine();
		writer.write("DB Error CD      : "+controlRecordList.get(19));
		writer.newLine();
		writer.write("DB Status        : "+controlRecordList.get(20));
		writer.newLine();
		writer.write("DB Message       : "+controlRecordList.get(21));
		writer.newLine();
		writer.write("DB Update Rows   : "+controlRecordList.get(22));
		writer.newLine();
		writer.write("DB Access Rows   : "+controlRecordList.get(23));
		writer.newLine();
		writer.write("DB Error Row No  : "+controlRecordList.get(25));
		writer.newLine();
	}

	/**
	 * ログファイルのローテートを行う
	 * @param name ログ出力ファイル名
	 */
	private static void logRotation(String name) {
		File file = null;
		File prevFile = null;
		
		try {
			file = new File(name);
			
			// A missing file, or one at or below maxLogSize, is left alone.
			if (file.exists()) {
				if (file.length() > maxLogSize) {
					// Delete the oldest backup first so the shift below has a free slot at the
					// top.
					File lastFile = new File(name+"."+(maxLogCount-1));
					if (lastFile.exists()) {
						lastFile.delete();
					}
					
					// Walks the suffixes from the highest down to .0, renaming each up by one so
					// no rename overwrites a file not yet moved. With count 10 and a 1.5 MB
					// app.log, app.log.9 is deleted, app.log.8 becomes .9, and so on until
					// app.log.0 becomes .1.
					for (int i=(maxLogCount-2) ;i>=0;i--) {
						File curFile = new File(name+"."+i);
						if (curFile.exists()) {
							// prevFile holds the File for suffix i+1, set at the end of the
							// previous pass. On the first pass it is still null, so the target is
							// built here.
							if (prevFile == null) {
								curFile.renameTo(new File(name+"."+(i+1)));
							} else {
								curFile.renameTo(prevFile);
							}
						}
						// Recorded even when curFile does not exist, so a gap in the numbering
						// moves up with the files instead of being closed.
						prevFile = curFile;
					}
					
					// After the loop prevFile is name.0, which the shift has just vacated. The
					// current file takes that slot, and the next FileWriter starts a new empty
					// file under the original name.
					file.renameTo(prevFile);
				}
			}
		} catch (Throwable t) {
			// Rotation problems are printed and swallowed, so the caller still appends to whatever
			// file is present.
			if (t instanceof OutOfMemoryError) {
				System.gc();
			}
			
			t.printStackTrace();
		} finally {
			file = null;
			prevFile = null;
		}
	}
}
