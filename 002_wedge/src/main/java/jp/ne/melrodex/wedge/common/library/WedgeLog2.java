/*
 * Writes error, warning and information entries, plus access and trace lines, appending each to
 * its configured file, or to standard output when that file name is null. Public methods first
 * build the message text, with messageID variants going through getErrorMessage and its delegates.
 * They then call, under one shared lock, a writeLog overload whose layout depends on whether a
 * control record, a message and a Throwable are given; error entries also get a heap usage line.
 * Before every file write, logRotation moves an oversized file to ".0" and shifts older numbered
 * backups up by one. Failures while writing are printed with printStackTrace and not rethrown.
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

/**
 * Implements WedgeLogIf; the record-based, messageID-based, access, trace and size/count setters
 * are public methods beyond that interface.
 */
public class WedgeLog2 implements WedgeLogIf {

	/**
	 * Grouped integer pattern for heap figures, e.g. 268435456 prints as 268,435,456 with an
	 * English default locale.
	 */
	private static final String PRINT_MEMORY_FORMAT =
		"#,##0";
	/**
	 * These labels head each entry; MSG_TYPE_ERROR is also compared with equals in writeLog to
	 * decide whether the memory line is added.
	 */
	private static final String MSG_TYPE_INFO = "Information";
	private static final String MSG_TYPE_WARN = "Warning";
	private static final String MSG_TYPE_ERROR = "Error";

	/**
	 * A null name sends that kind of entry to System.out instead of a file.
	 */
	private String errorLogFileName = null;
	private String warningLogFileName = null;
	private String informationLogFileName = null;
	private String traceFileName = null;
	private String accessFileName = null;

	/**
	 * lockLog serialises all error, warning and information writes, which matters because
	 * setLogFileName points all three at one file; access and trace writes each have their own
	 * lock and so may run alongside level entries.
	 */
	private Object lockLog = new Object();
	private Object lockAccess = new Object();
	private Object lockTrace = new Object();

	/**
	 * Both are set in the constructor; decimalFormat is only used from writeMemoryStatus, which
	 * runs only inside lockLog.
	 */
	private Runtime runtime = null;
	private DecimalFormat decimalFormat = null;

	/**
	 * Size threshold in bytes (1 MiB = 1048576); a file is rotated only when strictly larger.
	 */
	private int maxLogSize = 1024 * 1024;
	/**
	 * Number of numbered backups kept, suffixes ".0" through "." + (maxLogCount - 1); the default
	 * gives ".0" to ".9".
	 */
	private int maxLogCount = 10;

	/**	
	 * @see jp.ne.melrodex.wedge.common.library.WedgeLogIf#setLogFileName(String)
	 */
	public void setLogFileName(String fileName) {
		// Overwrites all three level file names; call the per-level setters afterwards to split
		// one level out.
		this.errorLogFileName = fileName;
		this.warningLogFileName = fileName;
		this.informationLogFileName = fileName;
	}

	/**	
	 * @see jp.ne.melrodex.wedge.common.library.WedgeLogIf#setErrorLogFileName(String)
	 */
	public void setErrorLogFileName(String fileName) {
		this.errorLogFileName = fileName;
	}

	/**	
	 * @see jp.ne.melrodex.wedge.common.library.WedgeLogIf#setWarningLogFileName(String)
	 */
	public void setWarningLogFileName(String fileName) {
		this.warningLogFileName = fileName;
	}

	/**	
	 * @see jp.ne.melrodex.wedge.common.library.WedgeLogIf#setInformationLogFileName(String)
	 */
	public void setInformationLogFileName(String fileName) {
		this.informationLogFileName = fileName;
	}
	
	public void setTraceFileName(String fileName) {
		this.traceFileName = fileName;
	}

	public void setAccessFileName(String fileName) {
		this.accessFileName = fileName;
	}

	/**
	 * Not validated; it is compared directly with File.length() on each write.
	 */
	public void setMaxLogSize(int size) {
		this.maxLogSize = size;
	}

	/**
	 * With a count of 1 the shifting loop in logRotation does not run: ".0" is deleted and the
	 * current file becomes ".0".
	 */
	public void setMaxLogCount(int count) {
		this.maxLogCount = count;
	}

	public void errorLog(WedgeDataRecord record, Throwable t) {

		// On OutOfMemoryError a collection is requested before the entry is formatted, since
		// formatting allocates strings and buffers.
		if (t instanceof OutOfMemoryError) {
			System.gc();
		}

		synchronized (this.lockLog) {
			// This record variant also copies SQLException details into the caller's record before
			// printing it.
			this.writeLog(this.errorLogFileName, MSG_TYPE_ERROR, record, t);
		}
	}

	public void errorLog(WedgeDataRecord record, String message) {

		synchronized (this.lockLog) {
			this.writeLog(this.errorLogFileName, MSG_TYPE_ERROR, record, message);
		}
	}

	/**	
	 * @see jp.ne.melrodex.wedge.common.library.WedgeLogIf#
	 * 			errorLog(String, Throwable)
	 */
	public void errorLog(String message, Throwable t) {

		if (t instanceof OutOfMemoryError) {
			System.gc();
		}

		synchronized (this.lockLog) {
			this.writeLog(this.errorLogFileName, MSG_TYPE_ERROR, message, t);
		}
	}

	/**	
	 * @see jp.ne.melrodex.wedge.common.library.WedgeLogIf#errorLog(String)
	 */
	public void errorLog(String message) {

		synchronized (this.lockLog) {
			this.writeLog(this.errorLogFileName, MSG_TYPE_ERROR, message);
		}
	}

	public void warningLog(WedgeDataRecord record, Throwable t) {

		if (t instanceof OutOfMemoryError) {
			System.gc();
		}

		synchronized (this.lockLog) {
			this.writeLog(
				this.warningLogFileName, MSG_TYPE_WARN, record, t);
		}
	}

	public void warningLog(WedgeDataRecord record, String message) {

		synchronized (this.lockLog) {
			this.writeLog(
				this.warningLogFileName, MSG_TYPE_WARN, record, message);
		}
	}

	/**	
	 * @see jp.ne.melrodex.wedge.common.library.WedgeLogIf#
	 * 			warningLog(String, Throwable)
	 */
	public void warningLog(String message, Throwable t) {

		if (t instanceof OutOfMemoryError) {
			System.gc();
		}

		synchronized (this.lockLog) {
			this.writeLog(
				this.warningLogFileName, MSG_TYPE_WARN, message, t);
		}
	}

	/**	
	 * @see jp.ne.melrodex.wedge.common.library.WedgeLogIf#warningLog(String)
	 */
	public void warningLog(String message) {

		synchronized (this.lockLog) {
			this.writeLog(
				this.warningLogFileName, MSG_TYPE_WARN, message);
		}
	}

	public void informationLog(WedgeDataRecord record, Throwable t) {

		if (t instanceof OutOfMemoryError) {
			System.gc();
		}

		synchronized (this.lockLog) {
			this.writeLog(
				this.informationLogFileName, MSG_TYPE_INFO, record, t);
		}
	}

	public void informationLog(WedgeDataRecord record, String message) {

		synchronized (this.lockLog) {
			this.writeLog(
				this.informationLogFileName, MSG_TYPE_INFO, record, message);
		}
	}

	/**	
	 * @see jp.ne.melrodex.wedge.common.library.WedgeLogIf#
	 * 			informationLog(String, Throwable)
	 */
	public void informationLog(String message, Throwable t) {

		if (t instanceof OutOfMemoryError) {
			System.gc();
		}

		synchronized (this.lockLog) {
			this.writeLog(
				this.informationLogFileName, MSG_TYPE_INFO, message, t);
		}
	}

	/**	
	 * @see jp.ne.melrodex.wedge.common.library.WedgeLogIf#informationLog(String)
	 */
	public void informationLog(String message) {

		synchronized (this.lockLog) {
			this.writeLog(
				this.informationLogFileName, MSG_TYPE_INFO, message);
		}
	}

	public void errorLog(WedgeDataRecord record, String messageID,
		Vector vtParams) {

		// The message is built outside the lock and outside any catch, so a non-String element in
		// vtParams raises ClassCastException to the caller.
		String message = getErrorMessage(messageID, vtParams);

		synchronized (this.lockLog) {
			this.writeLog(
				this.errorLogFileName, MSG_TYPE_ERROR, record, message);
		}
	}

	public void errorLog(String messageID, Vector vtParams, Throwable t) {

		if (t instanceof OutOfMemoryError) {
			System.gc();
		}

		String message = getErrorMessage(messageID, vtParams);

		synchronized (this.lockLog) {
			this.writeLog(this.errorLogFileName, MSG_TYPE_ERROR, message, t);
		}
	}

	public void errorLog(String messageID, Vector vtParams) {

		String message = getErrorMessage(messageID, vtParams);

		synchronized (this.lockLog) {
			this.writeLog(this.errorLogFileName, MSG_TYPE_ERROR, message);
		}
	}

	/**
	 * getWarningMessage delegates to getErrorMessage, so the text format matches error entries
	 * unless a subclass overrides it.
	 */
	public void warningLog(WedgeDataRecord record, String messageID,
		Vector vtParams) {

		String message = getWarningMessage(messageID, vtParams);

		synchronized (this.lockLog) {
			this.writeLog(
				this.warningLogFileName, MSG_TYPE_WARN, record, message);
		}
	}

	public void warningLog(
		String messageID, Vector vtParams, Throwable t) {

		if (t instanceof OutOfMemoryError) {
			System.gc();
		}

		String message = getWarningMessage(messageID, vtParams);

		synchronized (this.lockLog) {
			this.writeLog(this.warningLogFileName, MSG_TYPE_WARN, message, t);
		}
	}

	public void warningLog(String messageID, Vector vtParams) {

		String message = getWarningMessage(messageID, vtParams);

		synchronized (this.lockLog) {
			this.writeLog(this.warningLogFileName, MSG_TYPE_WARN, message);
		}
	}

	/**
	 * getInformationMessage also delegates to getErrorMessage; override it to format information
	 * messages differently.
	 */
	public void informationLog(WedgeDataRecord record, String messageID,
		Vector vtParams) {

		String message = getInformationMessage(messageID, vtParams);

		synchronized (this.lockLog) {
			this.writeLog(
				this.informationLogFileName, MSG_TYPE_INFO, record, message);
		}
	}

	public void informationLog(
		String messageID, Vector vtParams, Throwable t) {

		if (t instanceof OutOfMemoryError) {
			System.gc();
		}

		String message = getInformationMessage(messageID, vtParams);

		synchronized (this.lockLog) {
			this.writeLog(
				this.informationLogFileName, MSG_TYPE_INFO, message, t);
		}
	}

	public void informationLog(String messageID, Vector vtParams) {

		String message = getInformationMessage(messageID, vtParams);

		synchronized (this.lockLog) {
			this.writeLog(
				this.informationLogFileName, MSG_TYPE_INFO, message);
		}
	}

	/**
	 * Layout for a control record plus exception; this is the only overload that changes the
	 * record, which the other overloads then print.
	 */
	private void writeLog(
		String fileName, String logType, WedgeDataRecord record, Throwable t) {

			BufferedWriter bw = null;
			boolean flgClose = false;

		try {

			// When t is an SQLException, its error code, SQL state and toString are stored in the
			// record's "dbcode", "dbstatus" and "dbmessage" fields, so the DB lines below show
			// them. Failures here are caught separately so the entry is still written.
			try {
				if (t instanceof SQLException) {
					SQLException se = (SQLException)t;
					record.getObject("dbcode").setValue(Integer.toString(se.getErrorCode()));
					record.getObject("dbstatus").setValue(se.getSQLState());
					record.getObject("dbmessage").setValue(se.toString());
				}
			} catch (Throwable internalThrowable) {
				if (internalThrowable instanceof OutOfMemoryError) {
					System.gc();
				}
				internalThrowable.printStackTrace();
			}

			// For System.out, flgClose stays false so the finally block only flushes; closing
			// would close System.out for the whole process.
			if (fileName == null) {
				bw = new BufferedWriter(new OutputStreamWriter(System.out));
			} else {
				flgClose = true;
				// Rotation happens before the writer is opened in append mode, so after a rotation
				// the entry starts a fresh file.
				this.logRotation(fileName);
				bw = new BufferedWriter(new FileWriter(fileName, true));
			}

			bw.write("-------------------------------------------------------------------------------");
			bw.newLine();

			bw.write("[" + WedgeLibrary.getCurrentDateTimeStr() + "]");
			bw.newLine();

			bw.write("Log Type    : " + logType + "(ContorlRecord + Exception)" );
			bw.newLine();

			bw.write("Client IP   : " + record.getObject("clientpip").getValue());
			bw.newLine();

			bw.write("WEB IP      : " + record.getObject("webserverip").getValue());
			bw.newLine();

			bw.write("User ID     : " + record.getObject("appuser").getValue());
			bw.newLine();

			bw.write("Server Sub  : " + record.getObject("server").getValue());
			bw.newLine();

			bw.write("Transaction : " + record.getObject("servertran").getValue());
			bw.newLine();

			bw.write("Message     : " + record.getObject("message").getValue());
			bw.newLine();

			bw.write("PG Name(Phy): " + record.getObject("errorprogram").getValue());
			bw.newLine();
			
			bw.write("DB Error CD : " + record.getObject("dbcode").getValue());
			bw.newLine();
			
			bw.write("DB Status   : " + record.getObject("dbstatus").getValue());
			bw.newLine();
			
			bw.write("DB Message  : " + record.getObject("dbmessage").getValue());
			bw.newLine();
			
			// In this layout the memory line sits between the DB lines and the exception; in the
			// message-only layouts it precedes the Message line.
			if (MSG_TYPE_ERROR.equals(logType)) {
				this.writeMemoryStatus(bw);
			}

			// A null t reaches here and throws NullPointerException; it is caught below, leaving
			// the header lines already written in the entry.
			bw.write("Exception   : " + t.toString());
			bw.newLine();

			bw.write("StackTrace  : " + WedgeLibrary.stackTraceToString(t));
			bw.newLine();

		} catch (Throwable internalThrowable) {
			if (internalThrowable instanceof OutOfMemoryError) {
				System.gc();
			}
			internalThrowable.printStackTrace();
		} finally {
			// Files are closed and System.out is only flushed; errors here are printed but never
			// mask the entry's outcome to the caller.
			if (bw != null) {
				try {
					if (flgClose) {
						bw.close();
					} else {
						bw.flush();
					}
				} catch (Throwable internalThrowable) {
					if (internalThrowable instanceof OutOfMemoryError) {
						System.gc();
					}

					internalThrowable.printStackTrace();
				}

				bw = null;
			}

		}

	}

	/**
	 * Layout for a control record plus free text; the message argument replaces the record's own
	 * "message" field and follows the DB lines.
	 */
	private void writeLog(
		String fileName, String logType, WedgeDataRecord record, String message) {

		BufferedWriter bw = null;
		boolean flgClose = false;

		try {

			if (fileName == null) {
				bw = new BufferedWriter(new OutputStreamWriter(System.out));
			} else {
				flgClose = true;
				this.logRotation(fileName);
				bw = new BufferedWriter(new FileWriter(fileName, true));
			}

			bw.write("-------------------------------------------------------------------------------");
			bw.newLine();

			bw.write("[" + WedgeLibrary.getCurrentDateTimeStr() + "]");
			bw.newLine();

			bw.write("Log Type    : " + logType + "(ContorlRecord + Message)" );
			bw.newLine();

			bw.write("Client IP   : " + record.getObject("clientpip").getValue());
			bw.newLine();

			bw.write("WEB IP      : " + record.getObject("webserverip").getValue());
			bw.newLine();

			bw.write("User ID     : " + record.getObject("appuser").getValue());
			bw.newLine();

			bw.write("Server Sub  : " + record.getObject("server").getValue());
			bw.newLine();

			bw.write("Transaction : " + record.getObject("servertran").getValue());
			bw.newLine();

			bw.write("PG Name(Phy): " + record.getObject("errorprogram").getValue());
			bw.newLine();
			
			bw.write("DB Error CD : " + record.getObject("dbcode").getValue());
			bw.newLine();
			
			bw.write("DB Status   : " + record.getObject("dbstatus").getValue());
			bw.newLine();
			
			bw.write("DB Message  : " + record.getObject("dbmessage").getValue());
			bw.newLine();

			bw.write("Message     : " + message);
			bw.newLine();

			if (MSG_TYPE_ERROR.equals(logType)) {
				this.writeMemoryStatus(bw);
			}

		} catch (Throwable internalThrowable) {
			if (internalThrowable instanceof OutOfMemoryError) {
				System.gc();
			}
			internalThrowable.printStackTrace();
		} finally {
			if (bw != null) {
				try {
					if (flgClose) {
						bw.close();
					} else {
						bw.flush();
					}
				} catch (Throwable internalThrowable) {
					if (internalThrowable instanceof OutOfMemoryError) {
						System.gc();
					}

					internalThrowable.printStackTrace();
				}

				bw = null;
			}

		}

	}

	/**
	 * Layout with no record; the Exception line holds the full stack trace string rather than
	 * t.toString().
	 */
	private void writeLog(
		String fileName, String logType, String message, Throwable t) {

		BufferedWriter bw = null;
		boolean flgClose = false;

		try {

			if (fileName == null) {
				bw = new BufferedWriter(new OutputStreamWriter(System.out));
			} else {
				flgClose = true;
				this.logRotation(fileName);
				bw = new BufferedWriter(new FileWriter(fileName, true));
			}

			bw.write("-------------------------------------------------------------------------------");
			bw.newLine();

			bw.write("[" + WedgeLibrary.getCurrentDateTimeStr() + "]");
			bw.newLine();

			bw.write("Log Type    : " + logType + "(Message + Exception)");
			bw.newLine();

			if (MSG_TYPE_ERROR.equals(logType)) {
				this.writeMemoryStatus(bw);
			}

			bw.write("Message     : " + message);
			bw.newLine();

			bw.write("Exception   : " + WedgeLibrary.stackTraceToString(t));
			bw.newLine();

		} catch (Throwable internalThrowable) {
			if (internalThrowable instanceof OutOfMemoryError) {
				System.gc();
			}
			internalThrowable.printStackTrace();
		} finally {
			if (bw != null) {
				try {
					if (flgClose) {
						bw.close();
					} else {
						bw.flush();
					}
				} catch (Throwable internalThrowable) {
					if (internalThrowable instanceof OutOfMemoryError) {
						System.gc();
					}

					internalThrowable.printStackTrace();
				}

				bw = null;
			}

		}

	}

	/**
	 * Smallest layout: separator, timestamp, type, optional memory line, then the message.
	 */
	private void writeLog(
		String fileName, String logType, String message) {

		BufferedWriter bw = null;
		boolean flgClose = false;

		try {

			if (fileName == null) {
				bw = new BufferedWriter(new OutputStreamWriter(System.out));
			} else {
				flgClose = true;
				this.logRotation(fileName);
				bw = new BufferedWriter(new FileWriter(fileName, true));
			}

			bw.write("-------------------------------------------------------------------------------");
			bw.newLine();

			bw.write("[" + WedgeLibrary.getCurrentDateTimeStr() + "]");
			bw.newLine();

			bw.write("Log Type    : " + logType + "(Message)");
			bw.newLine();

			if (MSG_TYPE_ERROR.equals(logType)) {
				this.writeMemoryStatus(bw);
			}

			bw.write("Message     : " + message);
			bw.newLine();

		} catch (Throwable internalThrowable) {
			if (internalThrowable instanceof OutOfMemoryError) {
				System.gc();
			}
			internalThrowable.printStackTrace();
		} finally {
			if (bw != null) {
				try {
					if (flgClose) {
						bw.close();
					} else {
						bw.flush();
					}
				} catch (Throwable internalThrowable) {
					if (internalThrowable instanceof OutOfMemoryError) {
						System.gc();
					}

					internalThrowable.printStackTrace();
				}

				bw = null;
			}

		}

	}

	/**
	 * One line per call: the bracketed timestamp is followed directly by the client IP with no
	 * separator, then tab-separated user, server and transaction, e.g.
	 * "[time]ip\tuser\tserver\ttran".
	 */
	public void accessLog(WedgeDataRecord record) {

		BufferedWriter bw = null;
		boolean flgClose = false;

		synchronized (this.lockAccess) {

			try {

				if (this.accessFileName != null) {
					flgClose = true;
					this.logRotation(this.accessFileName);
					bw = new BufferedWriter(new FileWriter(accessFileName, true));
				} else {
					bw = new BufferedWriter(new OutputStreamWriter(System.out));
				}

				bw.write("[" + WedgeLibrary.getCurrentDateTimeStr() + "]");
				bw.write(record.getObject("clientpip").getValue());
				bw.write("\t");
				bw.write(record.getObject("appuser").getValue());
				bw.write("\t");
				bw.write(record.getObject("server").getValue());
				bw.write("\t");
				bw.write(record.getObject("servertran").getValue());
				bw.newLine();

			} catch (Throwable internalThrowable) {
				if (internalThrowable instanceof OutOfMemoryError) {
					System.gc();
				}
				internalThrowable.printStackTrace();
			} finally {
				if (bw != null) {
					try {
						if (flgClose) {
							bw.close();
						} else {
							bw.flush();
						}
					} catch (Throwable internalThrowable) {
						if (internalThrowable instanceof OutOfMemoryError) {
							System.gc();
						}
						internalThrowable.printStackTrace();
					}

					bw = null;
				}

			}
		}
	}

	/**
	 * Holds both the instance monitor and lockTrace, so trace writes also serialise with write(),
	 * which is synchronized on the instance.
	 */
	public synchronized void traceLog(String message) {

		BufferedWriter bw = null;
		boolean flgClose = false;

		synchronized (this.lockTrace) {

			try {

				if (this.traceFileName != null) {
					flgClose = true;
					this.logRotation(this.traceFileName);
					bw = new BufferedWriter(new FileWriter(traceFileName, true));
				} else {
					bw = new BufferedWriter(new OutputStreamWriter(System.out));
				}

				bw.write("[" + WedgeLibrary.getCurrentDateTimeStr() + "]");
				bw.newLine();
				bw.write(message);
				bw.newLine();

			} catch (Throwable internalThrowable) {
				if (internalThrowable instanceof OutOfMemoryError) {
					System.gc();
				}
				internalThrowable.printStackTrace();
			} finally {
				if (bw != null) {
					try {
						if (flgClose) {
							bw.close();
						} else {
							bw.flush();
						}
					} catch (Throwable internalThrowable) {
						if (internalThrowable instanceof OutOfMemoryError) {
							System.gc();
						}
						internalThrowable.printStackTrace();
					}

					bw = null;
				}

			}
		}
	}

	/**
	 * If the file cannot be written, the message is echoed to System.out so the text is not lost;
	 * a null name prints it directly.
	 */
	private synchronized void write(String fileNm, String message) {


		if (fileNm == null) {
			System.out.println(message);
			return;
		}

		BufferedWriter bw = null;

		try {

			this.logRotation(fileNm);

			bw = new BufferedWriter(new FileWriter(fileNm, true));
			bw.write(message);
			bw.newLine();

		} catch (Throwable t) {

			if (t instanceof OutOfMemoryError) {
				System.gc();
			}

			System.out.println(message);

			t.printStackTrace();
		} finally {
			if (bw != null) {
				try {
					bw.close();
				} catch (Throwable internalThrowable) {
					if (internalThrowable instanceof OutOfMemoryError) {
						System.gc();
					}
					internalThrowable.printStackTrace();
				}

				bw = null;
			}
		}

	}

	/**
	 * Reports free and total memory of the current heap, not the maximum; e.g. free 12345678,
	 * total 268435456 gives "Free/TotalMemory: 12,345,678/268,435,456".
	 */
	private void writeMemoryStatus(BufferedWriter bw) throws IOException {

		long total = runtime.totalMemory();
		long free = runtime.freeMemory();

		bw.write("Free/TotalMemory: " + this.decimalFormat.format(free)
			+ "/" + this.decimalFormat.format(total));
		bw.newLine();
	}

	/**
	 * With maxLogCount 3: ".2" is deleted, ".1" becomes ".2", ".0" becomes ".1", then the file
	 * becomes ".0". The return values of delete and renameTo are ignored, so if a rename fails,
	 * later writes append to the oversized file.
	 */
	private void logRotation(String fileName) {

		File logFile = null;
		File from = null;
		File to = null;
		
		try {
			logFile = new File(fileName);

			if (logFile.exists() == true && logFile.length() > maxLogSize) {
				to = new File(fileName + "." + (maxLogCount -1));

				if (to.exists() == true) {
					to.delete();
				}

				// shift the numbered backups up by one; the current file becomes ".0"
				for (int i = maxLogCount - 2; i >= 0; i--) {
					to = new File(fileName + "." + i);

					if (to.exists() == true) {
						// On the first pass from is null, so the target is built from i + 1; on
						// later passes from is always the suffix one above, even when that file
						// did not exist.
						if (from == null) {
							to.renameTo(new File(fileName + "." + (i + 1)));
						} else {
							to.renameTo(from);
						}
					}

					from = to;
				}

				logFile.renameTo(new File(fileName + ".0"));

			}
		} catch (Throwable internalThrowable) {
			if (internalThrowable instanceof OutOfMemoryError) {
				System.gc();
			}
			internalThrowable.printStackTrace();
		}
	}

	/**
	 * A null vtParams returns the ID alone; otherwise the ID, a colon and the parameters are
	 * concatenated with no separators, e.g. "E001" with ["a","b"] gives "E001:ab", and an empty
	 * vector gives "E001:".
	 */
	protected String getErrorMessage(
		String messageID, Vector vtParams) {

		String message = null;
		StringBuffer sb = null;

		if (vtParams == null) {
			message = messageID;
		} else {
			sb = new StringBuffer();
			sb.append(messageID + ":");
			for (Enumeration en = vtParams.elements(); en.hasMoreElements();) {
				sb.append((String)en.nextElement());
			}
			message = new String(sb);
		}
		return message;
	}

	protected String getWarningMessage(
		String messageID, Vector vtParams) {

		return this.getErrorMessage(messageID, vtParams);
	}

	protected String getInformationMessage(
		String messageID, Vector vtParams) {

		return this.getErrorMessage(messageID, vtParams);
	}

	/**
	 * runtime and decimalFormat must be set here before any error entry, because writeMemoryStatus
	 * uses both.
	 */
	public WedgeLog2() {
		super();

		this.runtime = Runtime.getRuntime();
		this.decimalFormat = new DecimalFormat(PRINT_MEMORY_FORMAT);

	}
}
