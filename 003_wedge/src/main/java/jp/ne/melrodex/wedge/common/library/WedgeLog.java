/*
 * Writes error, warning, information, access and trace entries to append-mode text files, or to
 * System.out when the target file name is null. Public static entry points choose the target file
 * name and a kind label, optionally build the text from a parameter Vector, take the lock for that
 * log family and hand off to one of four private writeLog overloads, one for each combination of
 * control record, message and Throwable. Each write first passes the target through logRotation,
 * then opens, appends and closes the file, so names and limits set through the setters apply from
 * the next call. Exceptions inside the write paths are caught and printed as stack traces instead
 * of being thrown to the caller.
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
 * Every member is static, so the names, limits and locks set here are shared by all code in the
 * JVM that uses this class.
 */
public class WedgeLog
{
    // Log file Name
    private static String errorLogFileName = null;         // エラーログ出力ファイル名
    private static String warningLogFileName = null;       // ワーニングログ出力ファイル名
    private static String informationLogFileName = null;   // インフォメーションログ出力ファイル名
    private static String traceFileName = null;            // デバッグログ出力ファイル名
    private static String accessFileName = null;           // アクセスログ出力ファイル名

    /**
     * lockLog is shared by error, warning and information entries, so those three kinds are
     * serialized even when they go to different files. Access and trace entries use their own
     * locks and can be written at the same time as them.
     */
    private static Object lockLog = new Object();          // 同期制御用ロックオブジェクト
    private static Object lockAccess = new Object();       // 同期制御用ロックオブジェクト
    private static Object lockTrace = new Object();        // 同期制御用ロックオブジェクト

    /**
     * Rotation threshold in bytes, compared with File.length(); the default 1024 * 1024 is
     * 1,048,576 bytes. The check runs before each append, so a file can grow past this value by
     * one entry before it is rotated.
     */
    private static int maxLogSize = 1024 * 1024;
    /**
     * Number of numbered backups kept by logRotation, with suffixes .0 through .(maxLogCount-1);
     * the default 10 keeps name.0 to name.9 beside the live file.
     */
    private static int maxLogCount = 10;

    /**
     * Points error, warning and information output at one file and leaves the trace and access
     * names unchanged. Passing null sends those three kinds back to System.out.
     */
    public static void setLogFileName(String fileName)
    {
        errorLogFileName = fileName;
        warningLogFileName = fileName;
        informationLogFileName = fileName;
    }

    public static void setErrorLogFileName(String fileName)
    {
        errorLogFileName = fileName;
    }

    public static void setWarningLogFileName(String fileName)
    {
        warningLogFileName = fileName;
    }

    public static void setInformationLogFileName(String fileName)
    {
        informationLogFileName = fileName;
    }

    /**
     * Only traceLog reads this name.
     */
    public static void setTraceFileName(String fileName)
    {
        traceFileName = fileName;
    }

    /**
     * Only accessLog reads this name.
     */
    public static void setAccessFileName(String fileName)
    {
        accessFileName = fileName;
    }

    /**
     * Read at the next rotation check. A value of 0 makes any non-empty existing file rotate on
     * every write, because only a length <= maxLogSize is left alone.
     */
    public static void setMaxLogSize(int size)
    {
        maxLogSize = size;
    }

    /**
     * logRotation uses maxLogCount-1 as the suffix to delete and maxLogCount-2 as the first suffix
     * the shift loop moves.
     */
    public static void setMaxLogCount(int count)
    {
        maxLogCount = count;
    }

    /**
     * Logs one exception together with the request details held in the control record, using the
     * error file name.
     */
    public static void errorLog(WedgeDataRecord contRec, Throwable tx)
    {
        // On OutOfMemoryError a collection is requested first, so that building and writing the
        // entry has a chance of finding memory.
        if (tx instanceof OutOfMemoryError) {
            System.gc();
        }

        // A WedgeException is unwrapped: the value from getException() is logged first through the
        // matching overload, then the wrapper itself is logged below, which gives two entries in
        // that order.
        if (tx instanceof WedgeException) {
            errorLog(contRec, ((WedgeException)tx).getException());
        }

        // The lock covers only this write, so entries from other threads can fall between the
        // unwrapped entry and the wrapper entry.
        synchronized (lockLog) {
            writeLog(	errorLogFileName,"Error",
                        contRec, tx	);
        }
    }

    /**
     * Control-record entry with a plain message and no exception.
     */
    public static void errorLog(WedgeDataRecord contRec, String msg)
    {
        synchronized (lockLog) {
            writeLog(errorLogFileName, "Error", contRec, msg);
        }
    }

    /**
     * Same unwrap-then-log order as the control-record version, without request details.
     */
    public static void errorLog(String msg, Throwable tx)
    {
        if (tx instanceof OutOfMemoryError) {
            System.gc();
        }

        if (tx instanceof WedgeException) {
            errorLog(msg, ((WedgeException)tx).getException());
        }

        synchronized (lockLog) {
            writeLog(	errorLogFileName, "Error",
                        msg, tx	);
        }
    }

    public static void errorLog(String msg)
    {
        synchronized (lockLog) {
            writeLog(errorLogFileName, "Error", msg);
        }
    }

    /**
     * Mirrors the error variants with the Warning label and warningLogFileName; the same
     * unwrapping and locking rules apply.
     */
    public static void warningLog(WedgeDataRecord contRec, Throwable tx)
    {
        if (tx instanceof OutOfMemoryError) {
            System.gc();
        }

        if (tx instanceof WedgeException) {
            warningLog(contRec, ((WedgeException)tx).getException());
        }

        synchronized (lockLog) {
            writeLog(	warningLogFileName, "Warning",
                        contRec, tx	);
        }
    }

    public static void warningLog(WedgeDataRecord contRec, String msg)
    {
        synchronized (lockLog) {
            writeLog(warningLogFileName, "Warning", contRec, msg);
        }
    }

    /**
     * Message-and-exception warning entry that splits a WedgeException into two entries, as
     * errorLog does.
     */
    public static void warningLog(String msg, Throwable tx)
    {
        if (tx instanceof OutOfMemoryError) {
            System.gc();
        }

        if (tx instanceof WedgeException) {
            warningLog(msg, ((WedgeException)tx).getException());
        }

        synchronized (lockLog) {
            writeLog(	warningLogFileName, "Warning",
                        msg, tx	);
        }
    }

    public static void warningLog(String msg)
    {
        synchronized (lockLog) {
            writeLog(warningLogFileName, "Warning", msg);
        }
    }

    /**
     * Mirrors the error variants with the Information label and informationLogFileName.
     */
    public static void informationLog(WedgeDataRecord contRec, Throwable tx)
    {
        if (tx instanceof OutOfMemoryError) {
            System.gc();
        }

        if (tx instanceof WedgeException) {
            informationLog(contRec, ((WedgeException)tx).getException());
        }

        synchronized (lockLog) {
            writeLog(	informationLogFileName, "Information",
                        contRec, tx	);
        }
    }

    public static void informationLog(WedgeDataRecord contRec, String msg)
    {
        synchronized (lockLog) {
            writeLog(informationLogFileName, "Information", contRec, msg);
        }
    }

    public static void informationLog(String msg, Throwable tx)
    {
        if (tx instanceof OutOfMemoryError) {
            System.gc();
        }

        if (tx instanceof WedgeException) {
            informationLog(msg, ((WedgeException)tx).getException());
        }

        synchronized (lockLog) {
            writeLog(	informationLogFileName, "Information",
                        msg, tx	);
        }
    }

    public static void informationLog(String msg)
    {
        synchronized (lockLog) {
            writeLog(informationLogFileName, "Information", msg);
        }
    }

    /**
     * The text is built as msg, a colon and the concatenated params before the lock is taken, so
     * formatting stays outside lockLog.
     */
    public static void errorLog(WedgeDataRecord contRec, String msg, Vector params)
    {
        String message = getErrorMessage(msg, params);

        synchronized (lockLog) {
            writeLog(errorLogFileName, "Error", contRec, message);
        }
    }

    public static void errorLog(String msg, Vector params, Throwable tx)
    {
        if (tx instanceof OutOfMemoryError) {
            System.gc();
        }

        if (tx instanceof WedgeException) {
            // The unwrapped exception is logged with the same msg and params, so both entries
            // carry the same formatted text.
            errorLog(msg, params, ((WedgeException)tx).getException());
        }

        // A non-String element in params throws ClassCastException here. This is outside any try,
        // so the exception reaches the caller and no entry is written.
        String message = getErrorMessage(msg, params);

        synchronized (lockLog) {
            writeLog(	errorLogFileName, "Error",
                        message, tx	);
        }
    }

    public static void errorLog(String msg, Vector params)
    {
        String message = getErrorMessage(msg, params);

        synchronized (lockLog) {
            writeLog(errorLogFileName, "Error", message);
        }
    }

    /**
     * Same formatting and locking as the error variants; only the label and file name differ.
     */
    public static void warningLog(WedgeDataRecord contRec, String msg, Vector params)
    {
        String message = getWarningMessage(msg, params);

        synchronized (lockLog) {
            writeLog(warningLogFileName, "Warning", contRec, message);
        }
    }

    public static void warningLog(String msg, Vector params, Throwable tx)
    {
        if (tx instanceof OutOfMemoryError) {
            System.gc();
        }

        if (tx instanceof WedgeException) {
            warningLog(msg, params, ((WedgeException)tx).getException());
        }

        String message = getWarningMessage(msg, params);

        synchronized (lockLog) {
            writeLog(	warningLogFileName, "Warning",
                        message, tx	);
        }
    }

    public static void warningLog(String msg, Vector params)
    {
        String message = getWarningMessage(msg, params);

        synchronized (lockLog) {
            writeLog(warningLogFileName, "Warning", message);
        }
    }

    public static void informationLog(WedgeDataRecord contRec,
                                      String msg, Vector params)
    {
        String message = getInformationMessage(msg, params);

        synchronized (lockLog) {
            writeLog(informationLogFileName, "Information", contRec, message);
        }
    }

    public static void informationLog(String msg, Vector params, Throwable tx)
    {
        if (tx instanceof OutOfMemoryError) {
            System.gc();
        }

        if (tx instanceof WedgeException) {
            informationLog(msg, params, ((WedgeException)tx).getException());
        }

        String message = getInformationMessage(msg, params);

        synchronized (lockLog) {
            writeLog(	informationLogFileName, "Information",
                        message, tx	);
        }
    }

    public static void informationLog(String msg, Vector params)
    {
        String message = getInformationMessage(msg, params);

        synchronized (lockLog) {
            writeLog(informationLogFileName, "Information", message);
        }
    }

    /**
     * Writes a full entry: the header, the request fields from the control record, then the
     * exception text and its stack trace. Every public method that takes both a record and a
     * Throwable ends here.
     */
    private static void writeLog(String logFileName, String kindOfLog,
                                 WedgeDataRecord contRec, Throwable tx)
    {
        BufferedWriter bw = null;
        boolean isLog = false;

        try {
            // For a SQLException, the vendor code, SQL state and text are copied into the caller's
            // record first. They then appear in the DB fields below and stay in the record
            // afterwards. This step has its own catch, so a failure here still lets the entry be
            // written.
            try {
                if (tx instanceof SQLException) {
                    SQLException sqlEx = (SQLException)tx;

                    contRec.getObject("dbcode").setValue(
                            Integer.toString(sqlEx.getErrorCode()));
                    contRec.getObject("dbstatus").setValue(sqlEx.getSQLState());
                    contRec.getObject("dbmessage").setValue(sqlEx.toString());

                    sqlEx = null;
                }
            } catch(Throwable t) {

                if (t instanceof OutOfMemoryError) {
                    System.gc();
                }

                t.printStackTrace();
            }

            // With no file name the writer wraps System.out and isLog stays false, so the finally
            // block only flushes and leaves System.out open for later writes.
            if (logFileName == null) {
                bw = new BufferedWriter(new OutputStreamWriter(System.out));
            } else {
                isLog = true;

                // Rotation runs before the file is opened, so the size check sees what the
                // previous entries left.
                logRotation(logFileName);

                // The true argument opens the file in append mode; FileWriter creates the file if
                // it is missing.
                bw = new BufferedWriter(new FileWriter(logFileName, true));
            }

            bw.write("-------------------------------------------------------------------------------");
            bw.newLine();

            bw.write("[" + WedgeLibrary.getCurrentDateTimeStr() + "]");
            bw.newLine();
            // The parenthesized suffix records which writeLog variant produced the entry.
            bw.write("Log Type    : " + kindOfLog +"(ContorlRecord + Exception)");
            bw.newLine();
            // Any exception while reading a record field jumps to the outer catch. Lines already
            // buffered are still written when finally closes or flushes the writer, so an entry
            // can be partial.
            bw.write("Client IP   : " +
                     contRec.getObject("clientpip").getValue());
            bw.newLine();
            bw.write("WEB IP      : " +
                     contRec.getObject("webserverip").getValue());
            bw.newLine();
            bw.write("User ID     : " +
                     contRec.getObject("appuser").getValue());
            bw.newLine();
            bw.write("Server Sub  : " +
                     contRec.getObject("server").getValue());
            bw.newLine();
            bw.write("Transaction : " +
                     contRec.getObject("servertran").getValue());
            bw.newLine();
            bw.write("Message     : " +
                     contRec.getObject("message").getValue());
            bw.newLine();
            bw.write("PG Name(Phy): " +
                     contRec.getObject("errorprogram").getValue());
            bw.newLine();
            bw.write("DB Error CD : " +
                     contRec.getObject("dbcode").getValue());
            bw.newLine();
            bw.write("DB Status   : " +
                     contRec.getObject("dbstatus").getValue());
            bw.newLine();
            bw.write("DB Message  : " +
                     contRec.getObject("dbmessage").getValue());
            bw.newLine();
            // tx is dereferenced here; a null tx ends the entry at this line through the catch
            // below.
            bw.write("Exception   : " + tx.toString());
            bw.newLine();
            bw.write("StackTrace  : " +
                     WedgeLibrary.stackTraceToString(tx));
            bw.newLine();

        } catch(Throwable t) {

            // Errors while writing are printed to standard error and not rethrown, so a logging
            // failure does not propagate out of writeLog.
            if (t instanceof OutOfMemoryError) {
                System.gc();
            }

            t.printStackTrace();

        } finally {
            // Closing the file writer also flushes it. The System.out wrapper is only flushed,
            // because closing it would close System.out itself.
            if (bw != null) {
                try {
                    if (isLog) {
                        bw.close();
                    } else {
                        bw.flush();
                    }
                } catch(Throwable t) {

                    if (t instanceof OutOfMemoryError) {
                        System.gc();
                    }

                    t.printStackTrace();
                }
                bw = null;
            }
        }
    }

    /**
     * Like the record-and-exception variant, but ends with the caller's message. The record's own
     * message field is not printed, and no DB fields are filled from an exception.
     */
    private static void writeLog(String logFileName, String kindOfLog,
                                 WedgeDataRecord contRec, String msg)
    {
        BufferedWriter bw = null;
        boolean isLog = false;

        try {
            if (logFileName == null) {
                bw = new BufferedWriter(new OutputStreamWriter(System.out));
            } else {
                isLog = true;

                logRotation(logFileName);

                bw = new BufferedWriter(new FileWriter(logFileName, true));
            }

            bw.write("-------------------------------------------------------------------------------");
            bw.newLine();

            bw.write("[" + WedgeLibrary.getCurrentDateTimeStr() + "]");
            bw.newLine();
            bw.write("Log Type    : " + kindOfLog +"(ContorlRecord + Message)");
            bw.newLine();
            bw.write("Client IP   : " +
                     contRec.getObject("clientpip").getValue());
            bw.newLine();
            bw.write("WEB IP      : " +
                     contRec.getObject("webserverip").getValue());
            bw.newLine();
            bw.write("User ID     : " +
                     contRec.getObject("appuser").getValue());
            bw.newLine();
            bw.write("Server Sub  : " +
                     contRec.getObject("server").getValue());
            bw.newLine();
            bw.write("Transaction : " +
                     contRec.getObject("servertran").getValue());
            bw.newLine();
            bw.write("PG Name(Phy): " +
                     contRec.getObject("errorprogram").getValue());
            bw.newLine();
            bw.write("DB Error CD : " +
                     contRec.getObject("dbcode").getValue());
            bw.newLine();
            bw.write("DB Status   : " +
                     contRec.getObject("dbstatus").getValue());
            bw.newLine();
            bw.write("DB Message  : " +
                     contRec.getObject("dbmessage").getValue());
            bw.newLine();
            bw.write("Message     : " + msg);
            bw.newLine();

        } catch(Throwable t) {
            if (t instanceof OutOfMemoryError) {
                System.gc();
            }

            t.printStackTrace();

        } finally {
            if (bw != null) {
                try {
                    if (isLog) {
                        bw.close();
                    } else {
                        bw.flush();
                    }
                } catch(Throwable t) {

                    if (t instanceof OutOfMemoryError) {
                        System.gc();
                    }

                    t.printStackTrace();
                }
                bw = null;
            }
        }
    }

    /**
     * Entry without request details. The Exception line carries
     * WedgeLibrary.stackTraceToString(tx) instead of tx.toString().
     */
    private static void writeLog(String logFileName, String kindOfLog,
                                 String msg, Throwable tx)
    {
        BufferedWriter bw = null;
        boolean isLog = false;

        try {
            if (logFileName == null) {
                bw = new BufferedWriter(new OutputStreamWriter(System.out));
            } else {
                isLog = true;

                logRotation(logFileName);

                bw = new BufferedWriter(new FileWriter(logFileName, true));
            }

            bw.write("-------------------------------------------------------------------------------");
            bw.newLine();
            bw.write("[" + WedgeLibrary.getCurrentDateTimeStr() + "]");
            bw.newLine();
            bw.write("Log Type    : " + kindOfLog +"(Message + Exception)");
            bw.newLine();
            bw.write("Message     : " + msg);
            bw.newLine();
            bw.write("Exception   : " + WedgeLibrary.stackTraceToString(tx));
            bw.newLine();

        } catch(Throwable t) {
            if (t instanceof OutOfMemoryError) {
                System.gc();
            }

            t.printStackTrace();

        } finally {
            if (bw != null) {
                try {
                    if (isLog) {
                        bw.close();
                    } else {
                        bw.flush();
                    }
                } catch(Throwable t) {

                    if (t instanceof OutOfMemoryError) {
                        System.gc();
                    }

                    t.printStackTrace();
                }
                bw = null;
            }
        }
    }

    /**
     * Shortest form: only the header and the message.
     */
    private static void writeLog(String logFileName, String kindOfLog, String msg)
    {
        BufferedWriter bw = null;
        boolean isLog = false;

        try {
            if (logFileName == null) {
                bw = new BufferedWriter(new OutputStreamWriter(System.out));
            } else {
                isLog = true;

                logRotation(logFileName);

                bw = new BufferedWriter(new FileWriter(logFileName, true));
            }

            bw.write("-------------------------------------------------------------------------------");
            bw.newLine();
            bw.write("[" + WedgeLibrary.getCurrentDateTimeStr() + "]");
            bw.newLine();
            bw.write("Log Type    : " + kindOfLog + "(Message)");
            bw.newLine();
            bw.write("Message     : " + msg);
            bw.newLine();

        } catch(Throwable t) {
            if (t instanceof OutOfMemoryError) {
                System.gc();
            }

            t.printStackTrace();

        } finally {
            if (bw != null) {
                try {
                    if (isLog) {
                        bw.close();
                    } else {
                        bw.flush();
                    }
                } catch(Throwable t) {

                    if (t instanceof OutOfMemoryError) {
                        System.gc();
                    }

                    t.printStackTrace();
                }
                bw = null;
            }
        }
    }

    /**
     * The file is opened and closed on every call. If accessFileName is null, the line goes to
     * System.out.
     */
    public static void accessLog(WedgeDataRecord contRec)
    {
        // lockAccess serializes access entries among themselves, independently of lockLog.
        synchronized (lockAccess) {
            BufferedWriter bw = null;
            boolean isLog = false;

            try {
                if (accessFileName != null) {
                    isLog = true;
                    logRotation(accessFileName);

                    bw = new BufferedWriter(new FileWriter(accessFileName, true));
                } else {
                    bw = new BufferedWriter(new OutputStreamWriter(System.out));
                }

                // The timestamp bracket is followed directly by the client address with no
                // separator, and the remaining fields are tab-separated. The result is one line
                // per call, for example [time]addr<TAB>user<TAB>server<TAB>tran.
                bw.write("[" + WedgeLibrary.getCurrentDateTimeStr() + "]");
                bw.write(contRec.getObject("clientpip").getValue());
                bw.write("\t");
                bw.write(contRec.getObject("appuser").getValue());
                bw.write("\t");
                bw.write(contRec.getObject("server").getValue());
                bw.write("\t");
                bw.write(contRec.getObject("servertran").getValue());
                bw.newLine();

            } catch (Throwable t) {
                if (t instanceof OutOfMemoryError) {
                    System.gc();
                }

                t.printStackTrace();
            } finally {
                if (bw != null) {
                    try {
                        if (isLog) {
                            bw.close();
                        } else {
                            bw.flush();
                        }
                    } catch (Throwable t) {
                        if (t instanceof OutOfMemoryError) {
                            System.gc();
                        }

                        t.printStackTrace();
                    }
                    bw = null;
                }
            }
        }
    }

    /**
     * Holds two locks, the class monitor and then lockTrace. The class monitor is the one shared
     * with write(). As in accessLog, a null traceFileName sends the message to System.out.
     */
    public static synchronized void traceLog(String message)
    {
        // Each call writes two lines, the bracketed timestamp and then the message exactly as
        // given.
        synchronized (lockTrace) {
            BufferedWriter bw = null;
            boolean isLog = false;

            try {
                if (traceFileName != null) {
                    isLog = true;
                    logRotation(traceFileName);

                    bw = new BufferedWriter(new FileWriter(traceFileName, true));
                } else {
                    bw = new BufferedWriter(new OutputStreamWriter(System.out));
                }

                bw.write("[" + WedgeLibrary.getCurrentDateTimeStr() + "]");
                bw.newLine();
                bw.write(message);
                bw.newLine();

            } catch (Throwable t) {
                if (t instanceof OutOfMemoryError) {
                    System.gc();
                }

                t.printStackTrace();

            } finally {
                if (bw != null) {
                    try {
                        if (isLog) {
                            bw.close();
                        } else {
                            bw.flush();
                        }
                    } catch (Throwable t) {

                        if (t instanceof OutOfMemoryError) {
                            System.gc();
                        }

                        t.printStackTrace();
                    }
                    bw = null;
                }
            }
        }
    }

    /**
     * Writes msg as one line to fileName, or prints it to System.out when fileName is null. It
     * shares the class monitor with traceLog, so a call to either waits for the other.
     */
    private static synchronized void write(String fileName, String msg)
    {
        if (fileName == null) {
            System.out.println(msg);
        } else {
            BufferedWriter bw = null;

            try {
                logRotation(fileName);

                bw = new BufferedWriter(new FileWriter(fileName, true));

                bw.write(msg);
                bw.newLine();

            } catch(Throwable t) {

                if (t instanceof OutOfMemoryError) {
                    System.gc();
                }

                // If rotating, opening or writing fails, the message is printed to System.out
                // instead, so the text is kept, and the stack trace follows it.
                System.out.println(msg);
                t.printStackTrace();

            } finally {
                if (bw != null) {
                    try {
                        // This writer always wraps a file, so it is always closed rather than
                        // flushed.
                        bw.close();
                    } catch(Throwable t) {

                        if (t instanceof OutOfMemoryError) {
                            System.gc();
                        }

                        t.printStackTrace();
                    }

                    bw = null;
                }
            }
        }
    }

    /**
     *  @meta  まず現在の属性を調べて必要なければリターンする。<br>
     */
    private static void logRotation(String fileString)
    {
        File f1 = null;
        File f2 = null;

        try {
        // 現在のファイルがサイズ制限以内ならば処理しない
        f1 = new File(fileString);
        // Example with the default limit: a file of 1,048,576 bytes stays as it is, and one of
        // 1,048,577 bytes is rotated.
        if ( !(f1.exists()) || f1.length() <= maxLogSize) {
            return;
        }

        // The oldest backup, suffix maxLogCount-1, is deleted to make room; with 10 that is
        // name.9.
        f1 = new File(fileString + "." + (maxLogCount-1));
        if (f1.exists()) {
            f1.delete();
        }

        // Shifts each backup up one suffix, highest first, so no rename lands on a file that has
        // not been moved yet: with 10, name.8 becomes name.9, and so on down to name.0 becoming
        // name.1. f2 holds the File for suffix i+1 from the previous pass, so both branches rename
        // to the same target. The first pass builds that target directly because f2 is still null.
        for (int i = (maxLogCount -2); i >= 0; i--) {
            f1 = new File(fileString + "." + i );
            if (f1.exists()) {
                if (f2 == null) {
                    f1.renameTo(new File(fileString + "." + (i + 1) ) );
                } else {
                    f1.renameTo(f2);
                }
            }
            // After the last pass f2 is the File for suffix 0, and the live file is renamed to it
            // below.
            f2 = f1;
        }

        // The live file becomes name.0, and the next append creates a new, empty file under the
        // original name.
        f1 = new File(fileString);
        f1.renameTo(f2);

        } catch(Throwable t) {

            // Rotation failures are printed and swallowed; the caller then appends to whatever
            // file exists under the original name.
            if (t instanceof OutOfMemoryError) {
                System.gc();
            }

            t.printStackTrace();

        } finally {
            f1 = null;
            f2 = null;
        }
    }



    /**
     * Returns msg unchanged when params is null. Otherwise it returns msg, a colon, and every
     * element appended with no separator. For example, msg "E001" with params ["a", "b"] gives
     * "E001:ab", and an empty Vector gives "E001:".
     */
    protected static String getErrorMessage(String msg, Vector params)
    {
        String message = null;
        StringBuffer buff = null;

        if (params != null) {
            buff = new StringBuffer();
            buff.append(msg + ":");

            Enumeration enm = params.elements();
            while (enm.hasMoreElements()) {
                buff.append((String)enm.nextElement());
            }
            message = new String(buff);

            buff = null;
        } else {
            message = msg;
        }

        return message;
    }

    /**
     * Warning and information text use exactly the same format as error text.
     */
    protected static String getWarningMessage(String msg, Vector params)
    {
        return getErrorMessage(msg, params);
    }

    protected static String getInformationMessage(String msg, Vector params)
    {
        return getErrorMessage(msg, params);
    }
}
