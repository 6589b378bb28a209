/*
 * Wraps a java.util.logging Logger with up to three level-bounded WedgeFileHandler outputs for
 * error, warning and information records, and also writes profile, access, trace and per-request
 * server-sub trace files directly. Every errorLog, warningLog and informationLog overload builds a
 * WedgeLogRecord, optionally carrying a ControlRecord and a throwable, and hands it to the logger,
 * whose handlers decide by level and filter where it lands. The direct writers open, append to and
 * close their file on each call, after a size check that may rotate it. Each kind of direct file
 * is serialized on its own lock object. Server-sub trace names come either from a fixed
 * home-directory scheme or from a #-placeholder pattern parsed by setTraceLogPattern, and each
 * resolved name must stay inside its base directory. Asynchronous trace writes run on a new thread
 * per call, and a wait/notify flag lets only one of them be pending or running at a time.
 */
package jp.ne.melrodex.wedge.run.library;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.logging.FileHandler;
import java.util.logging.Filter;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import jp.ne.melrodex.wedge.common.library.WedgeLevel;
import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.common.library.WedgeLogIf;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.run.common.log.WedgeLogRecord;
import jp.ne.melrodex.wedge.run.data.ControlRecord;
import jp.ne.melrodex.wedge.run.interfaces.PropertiesSetterInterface;
import jp.ne.melrodex.wedge.run.library.logger.filter.MaxLevelFilter;
import jp.ne.melrodex.wedge.run.library.logger.formatter.DefaultFormatter;
import jp.ne.melrodex.wedge.run.library.logger.handler.WedgeFileHandler;
import jp.ne.melrodex.wedge.run.library.logger.record.ConfigLogRecord;


/**
 * Implements WedgeLogIf; an instance owns the handlers it attaches to its Logger, and terminate
 * closes and detaches every handler on that Logger.
 */
public class WedgeLog2 implements WedgeLogIf {

	/**
	 * Attached only to records built by createLogRecord; the log overloads below never set it, and
	 * it stays null until setLoggerResourceBundle runs.
	 */
	private ResourceBundle naming;

    /**
     * Millisecond timestamp format that writeMessageLog puts in brackets at the start of each
     * profile line.
     */
    private static final String PROFILE_DATE_FORMAT = "yyyy/MM/dd HH:mm:ss.SSS";

    /**
     * A null access or trace name makes accessLog or traceLog(String) write nothing, while a null
     * profile name sends profile lines to standard output.
     */
    private String accessFileName = null;
    private String traceFileName = null;
    private String profileLogFileName = null;
    /**
     * Holds the configured home with "trace/" appended; used by the fixed trace naming scheme and
     * as its containment base.
     */
    private String serverSubTraceLogHome = null;

    /**
     * One lock per direct-write target, so writers of different kinds never wait on each other;
     * lockServerSubTrace covers every server-sub trace file whatever its name.
     */
    private Object lockAccess=new Object();
    private Object lockTrace=new Object();
    private Object lockServerSubTrace = new Object();
    private Object lockProfile = new Object();

    /**
     * 1024*1024 = 1048576 bytes. Both limits are passed to a handler only when it is created,
     * while logRotation rereads them on every direct write, so later changes reach direct files
     * but not handlers already built.
     */
    private int maxLogSize=1024*1024;
    private int maxLogCount=10;

    /**
     * Guarded by asyncTraceLogLock; true while an asynchronous trace write is pending or running.
     */
    private boolean isAsyncTracing = false;
    private Object asyncTraceLogLock = new Object();
    
	/**
	 * Logger.getLogger returns the same instance for the same name, so two objects built with the
	 * same postfix share one logger and its handlers.
	 */
	private Logger logger = null;
	
	/**
	 * Handlers take this formatter when they are created, so setLogerFormat affects only handlers
	 * built after it.
	 */
	private Formatter commonDefaultFormatter = null;

	/**
	 * Each stays null until its set...FileName method first creates it, and removeDummyLog sets it
	 * back to null.
	 */
	private WedgeFileHandler warningLog = null;
	private WedgeFileHandler informationLog = null;
	private WedgeFileHandler errorLog = null;
	
	private String traceLogPattern = null;
	/**
	 * Null selects the fixed naming scheme in getTraceLogFileName; otherwise holds the literal and
	 * placeholder parts parsed from traceLogPattern.
	 */
	private String[] traceLogPatternParts = null;
	
	public WedgeLog2(){

		// An empty postfix gives the plain class-named logger.
		this("");
		
	}

	public WedgeLog2(String loggerNamePostfix){

		super();
		
		logger = Logger.getLogger("jp.ne.melrodex.wedge.run.library.WedgeLog2" + loggerNamePostfix);
		// FINEST lets every record reach the handlers, whose own levels and filters do the
		// selection.
		logger.setLevel(Level.FINEST);
		
		commonDefaultFormatter = new DefaultFormatter();
		
		// Keeps records from also reaching the root logger's handlers, such as its console output.
		logger.setUseParentHandlers(false);
	}
	
	/**
	 * Builds a record without logging it; pass it to writeLog(LogRecord) to emit it with the
	 * resource bundle attached.
	 */
	public WedgeLogRecord createLogRecord(Level level, String message) {

		WedgeLogRecord rtnRec = new WedgeLogRecord(level, message);
		rtnRec.setResourceBundle(naming);
		
		return rtnRec;

	}
	
	/**
	 * Instantiates the class through its public no-arg constructor; a class that is not a
	 * Formatter fails the cast with a ClassCastException.
	 */
	public void setLogerFormat(String formatClassName)
						 throws ClassNotFoundException
						 		,InstantiationException
						 		,IllegalAccessException {
		commonDefaultFormatter = (Formatter)Class.forName(formatClassName).newInstance();
	}
	

	/**
	 * ResourceBundle.getBundle throws MissingResourceException when no bundle of that name is
	 * found.
	 */
	public void setLoggerResourceBundle(String resourceBundleName) {
		naming = ResourceBundle.getBundle(resourceBundleName);
	}

    /**
     * Points the error, warning and information outputs at one file name, creating any handler
     * that does not yet exist.
     */
    public void setLogFileName(String logFileName) {
    	
    	setErrorLogFileName(logFileName);
    	setWarningLogFileName(logFileName);
    	setInformationLogFileName(logFileName);

    }
			
    /**
     * Detaches the three handlers and forgets them, so the next set...FileName call creates fresh
     * ones with the current formatter, size and count.
     */
    public void removeDummyLog(){

        if (errorLog != null) {
        	logger.removeHandler(errorLog);
        	errorLog = null;
        }
        if (warningLog != null) {
        	logger.removeHandler(warningLog);
        	warningLog = null;
        }
        if (informationLog != null) {
        	logger.removeHandler(informationLog);
        	informationLog = null;
        }
    
		
	}
	
    public void setErrorLogFileName(String logFileName) {

    	
		// The first call creates the handler at WedgeLevel.ERROR with no filter and attaches it;
		// later calls only retarget the existing handler.
		if (errorLog == null) {
    		errorLog = createWedgeFileHandler(commonDefaultFormatter, WedgeLevel.ERROR, null, logFileName, null, maxLogSize, maxLogCount);
    		addHandler(errorLog);
		}else{
			try {
				errorLog.setFileName(logFileName);
			} catch (IOException e) {
				// A String[] stored in an Object[] variable; holding only strings, it causes no
				// ArrayStoreException.
				Object[] messObjs = new String[2];
				messObjs[0] = "ErrorLog";
				messObjs[1] = logFileName;
				// Turns the checked IOException into an unchecked failure carrying the CMN0006
				// message for this output name and file.
				throw new RuntimeException(
						       WedgeMessage.getCommonMessage("CMN0006",messObjs)
							, e);
			}
		}

    }
	
    public void setWarningLogFileName(String logFileName) {
    	

		if (warningLog == null) {
	    	// Handler level WARNING, with a MaxLevelFilter built from WedgeLevel.ERROR also
	    	// deciding which records pass.
	    	warningLog = createWedgeFileHandler(commonDefaultFormatter, Level.WARNING, new MaxLevelFilter(WedgeLevel.ERROR , false), logFileName, null, maxLogSize, maxLogCount);
    		addHandler(warningLog);
		}else{
			try {
				warningLog.setFileName(logFileName);
			} catch (IOException e) {
				Object[] messObjs = new String[2];
				messObjs[0] = "WarningLog";
				messObjs[1] = logFileName;
				throw new RuntimeException(
						       WedgeMessage.getCommonMessage("CMN0006",messObjs)
							, e);
			}
		}

    }
	
    public void setInformationLogFileName(String logFileName) {
    	
		if (informationLog == null) {
			// Handler level INFO, with a MaxLevelFilter built from Level.WARNING also deciding
			// which records pass.
			informationLog = createWedgeFileHandler(commonDefaultFormatter, Level.INFO, new MaxLevelFilter(Level.WARNING , false), logFileName, null, maxLogSize, maxLogCount);
    		addHandler(informationLog);
		}else{
			try {
				informationLog.setFileName(logFileName);
			} catch (IOException e) {
				Object[] messObjs = new String[2];
				messObjs[0] = "InformationLog";
				messObjs[1] = logFileName;
				throw new RuntimeException(
						       WedgeMessage.getCommonMessage("CMN0006",messObjs)
							, e);
			}
		}

    }
	
    public void setHandlerClassName(String handlerClassName){
    }

	public void addHandler(Handler handler){

		logger.addHandler(handler);
		
	}

	public void removeHandler(Handler handler){

		logger.removeHandler(handler);
		
	}

    public void setUseParentHandlers(boolean value){

		logger.setUseParentHandlers(value);
    	
    }	

    /**
     * Instantiates the handler through its no-arg constructor but does not attach it; call
     * addHandler to use it. A null formatter falls back to commonDefaultFormatter, a null filter
     * leaves the handler's own, and any failure, a wrong type included, becomes a RuntimeException
     * with the CMN0003 message.
     */
    public Handler createHandler(String handlerClassName
    							,Formatter formatter, Level level, Filter filter){

    	try{

            Handler createdHandler = (Handler)Class.forName(handlerClassName).newInstance();
            createdHandler.setLevel(level);
            if(formatter != null){
	            createdHandler.setFormatter(formatter);
            }else{
            	createdHandler.setFormatter(commonDefaultFormatter);
            }
            if(filter != null){
	            createdHandler.setFilter(filter);
            }

            return createdHandler;
            
    	}catch(Exception e){
			Object[] messObjs = new Object[2];
			messObjs[0] = "";
			messObjs[1] = handlerClassName;
			throw new RuntimeException(
					       WedgeMessage.getCommonMessage("CMN0003",messObjs)
						, e);

    	}

    }

	/**
	 * Filled on the first creation failure and then reused; it serves only as an argument to the
	 * error message.
	 */
	private static Class fileHandlerClass;
    public FileHandler createFileHandler(Formatter formatter, Level level, Filter filter
    									,String logFileName, String pattern, int limit, int count, boolean append){

    	try{

            // FileHandler reads logFileName as its pattern, so its own tokens such as %g apply;
            // limit is bytes per file and count the number of files it cycles through.
            FileHandler createdHandler = new FileHandler(logFileName, limit, count, append);
            createdHandler.setLevel(level);
            if(formatter != null){
	            createdHandler.setFormatter(formatter);
            }else{
            	createdHandler.setFormatter(commonDefaultFormatter);
            }
            if(filter != null){
	            createdHandler.setFilter(filter);
            }

            return createdHandler;
            
    	}catch(Exception e){
			Object[] messObjs = new Object[2];
			messObjs[0] = logFileName;
			messObjs[1] = 
                fileHandlerClass == null ?
                    (fileHandlerClass = classForName("java.util.logging.FileHandler")) : fileHandlerClass;
			throw new RuntimeException(
					       WedgeMessage.getCommonMessage("CMN0003",messObjs)
						, e);

    	}

    }

	private static Class wedgeFileHandlerClass;
    public WedgeFileHandler createWedgeFileHandler(Formatter formatter, Level level, Filter filter
							, String logFileName, String pattern, int limit, int count){

    	try{

            // Always opens in append mode. The formatter is set exactly as passed, without the
            // commonDefaultFormatter fallback the other two factories apply.
            WedgeFileHandler createdHandler = new WedgeFileHandler(logFileName, limit, count, true);
            createdHandler.setFormatter(formatter);
            createdHandler.setLevel(level);
            if(filter != null){
	            createdHandler.setFilter(filter);
            }

            return createdHandler;
            
    	}catch(Exception e){
			Object[] messObjs = new Object[2];
			messObjs[0] = logFileName;
			messObjs[1] = 
                wedgeFileHandlerClass == null ?
                    (wedgeFileHandlerClass = classForName("jp.ne.melrodex.wedge.run.library.logger.handler.WedgeFileHandler")) : wedgeFileHandlerClass;
			throw new RuntimeException(
					       WedgeMessage.getCommonMessage("CMN0003",messObjs)
						, e);

    	}

    }

    public void setTraceFileName(String str){
        traceFileName = str;
    }

    public void setProfileLogFileName(String str){
        profileLogFileName = str;
    }

    public void setServerSubTraceLogHome(String str){
        // "trace/" is appended as is, so the argument needs a trailing separator: "logs/" gives
        // "logs/trace/".
        serverSubTraceLogHome = str + "trace/";
    }

    public void setAccessFileName(String str){
        accessFileName = str;
    }

    public void setMaxLogSize(int val){
        // Size in bytes; logRotation rotates only when a file is strictly larger than this before
        // a write.
        maxLogSize = val;
    }

    public void setMaxLogCount(int val){
        // Number of numbered backups logRotation keeps, from name.0 to name.(count-1).
        maxLogCount = val;
    }

    /**
     * Null input gives null, and a conversion failure is logged as an error and also gives null,
     * so the caller's record is still logged, just without control data.
     */
    private ControlRecord createControlRecord(Vector cmDatRecord){

    	if(cmDatRecord == null){
    		return null;
    	}
    	
    	try {
    		
			ControlRecord conRec = new ControlRecord();

		    conRec.setAllValue(cmDatRecord);
    		
	    	return conRec;
			
		} catch (Exception e) {

			errorLog("Create ControlRecord Error ", e);
			
		}
		
		return null;
    	
    }

    public void errorLog(Vector cmdRecord, Throwable th){
    
        // On an OutOfMemoryError a collection is requested before more objects are built for the
        // record; the other overloads and the writers do the same.
        if(th instanceof java.lang.OutOfMemoryError){
            System.gc();
        }
        
        // An empty message stands in when the throwable or its message is null; the throwable
        // itself is still attached, even when null.
        String m = "";
        
        if(th != null && th.getMessage() != null){
        	m = th.getMessage();
        }

		WedgeLogRecord logRec = new WedgeLogRecord(Level.SEVERE, m);
		logRec.setThrown(th);
		logRec.setControlRecord(createControlRecord(cmdRecord));

		logger.log(logRec);
		
    }
    
    /**
     * Same as the Vector variant but takes a ready ControlRecord, so no conversion can fail.
     */
    public void errorLog(ControlRecord cmdRecord, Throwable th){
    
        if(th instanceof java.lang.OutOfMemoryError){
            System.gc();
        }
        
        String m = "";
        
        if(th != null && th.getMessage() != null){
        	m = th.getMessage();
        }

		WedgeLogRecord logRec = new WedgeLogRecord(Level.SEVERE, m);
		logRec.setThrown(th);
		logRec.setControlRecord(cmdRecord);

		logger.log(logRec);
    	
    }

    public void errorLog(Vector cmdRecord, String m){
    	
		WedgeLogRecord logRec = new WedgeLogRecord(Level.SEVERE, m);
		logRec.setControlRecord(createControlRecord(cmdRecord));

		logger.log(logRec);
    	
    }

    public void errorLog(ControlRecord cmdRecord, String m){
    	
		WedgeLogRecord logRec = new WedgeLogRecord(Level.SEVERE, m);
		logRec.setControlRecord(cmdRecord);

		logger.log(logRec);
    	
    }

    /**
     * The message is used exactly as given, even when null, rather than being taken from the
     * throwable.
     */
    public void errorLog(String m, Throwable th){
    
        if(th instanceof java.lang.OutOfMemoryError){
            System.gc();
        }
        

		WedgeLogRecord logRec = new WedgeLogRecord(Level.SEVERE, m);
		logRec.setThrown(th);

		logger.log(logRec);
		
    }

    public void errorLog(String m){

		WedgeLogRecord logRec = new WedgeLogRecord(Level.SEVERE, m);

		logger.log(logRec);

    }
    
    /**
     * Mirrors the errorLog overloads at WARNING; here the control record is set before the
     * throwable, which changes nothing in the record.
     */
    public void warningLog(Vector cmdRecord, Throwable th){
    
        if(th instanceof java.lang.OutOfMemoryError){
            System.gc();
        }
        
        String m = "";
        
        if(th != null && th.getMessage() != null){
        	m = th.getMessage();
        }

		WedgeLogRecord logRec = new WedgeLogRecord(Level.WARNING, m);
		logRec.setControlRecord(createControlRecord(cmdRecord));
		logRec.setThrown(th);

		logger.log(logRec);
		
    }
    
    public void warningLog(ControlRecord cmdRecord, Throwable th){
    
        if(th instanceof java.lang.OutOfMemoryError){
            System.gc();
        }
        
        String m = "";
        
        if(th != null && th.getMessage() != null){
        	m = th.getMessage();
        }

		WedgeLogRecord logRec = new WedgeLogRecord(Level.WARNING, m);
		logRec.setControlRecord(cmdRecord);
		logRec.setThrown(th);

		logger.log(logRec);


    }
    
    public void warningLog(Vector cmdRecord, String m){
    	
		WedgeLogRecord logRec = new WedgeLogRecord(Level.WARNING, m);
		logRec.setControlRecord(createControlRecord(cmdRecord));

		logger.log(logRec);
    	
    }

    public void warningLog(ControlRecord cmdRecord, String m){
    	
		WedgeLogRecord logRec = new WedgeLogRecord(Level.WARNING, m);
		logRec.setControlRecord(cmdRecord);

		logger.log(logRec);
    	
    }

    public void warningLog(String m, Throwable th){
    
        if(th instanceof java.lang.OutOfMemoryError){
            System.gc();
        }
        

		WedgeLogRecord logRec = new WedgeLogRecord(Level.WARNING, m);
		logRec.setThrown(th);

		logger.log(logRec);
		
    }

    public void warningLog(String m){

		WedgeLogRecord logRec = new WedgeLogRecord(Level.WARNING, m);

		logger.log(logRec);
		
    }

    /**
     * Mirrors the errorLog overloads at INFO.
     */
    public void informationLog(Vector cmdRecord, Throwable th){
    
        if(th instanceof java.lang.OutOfMemoryError){
            System.gc();
        }
        
        String m = "";
        
        if(th != null && th.getMessage() != null){
        	m = th.getMessage();
        }
        
		WedgeLogRecord logRec = new WedgeLogRecord(Level.INFO, m);
		logRec.setControlRecord(createControlRecord(cmdRecord));
		logRec.setThrown(th);

		logger.log(logRec);
		
    }
    
    public void informationLog(ControlRecord cmdRecord, Throwable th){
    
        if(th instanceof java.lang.OutOfMemoryError){
            System.gc();
        }
        
        String m = "";
        
        if(th != null && th.getMessage() != null){
        	m = th.getMessage();
        }
        
		WedgeLogRecord logRec = new WedgeLogRecord(Level.INFO, m);
		logRec.setControlRecord(cmdRecord);
		logRec.setThrown(th);

		logger.log(logRec);
		
    }
    
    public void informationLog(Vector cmdRecord, String m){
    	
		WedgeLogRecord logRec = new WedgeLogRecord(Level.INFO, m);
		logRec.setControlRecord(createControlRecord(cmdRecord));

		logger.log(logRec);
    	
    }
    
    public void informationLog(ControlRecord cmdRecord, String m){
    	
		WedgeLogRecord logRec = new WedgeLogRecord(Level.INFO, m);
		logRec.setControlRecord(cmdRecord);

		logger.log(logRec);
    	
    }

    public void informationLog(String m, Throwable th){
    
        if(th instanceof java.lang.OutOfMemoryError){
            System.gc();
        }
        

		WedgeLogRecord logRec = new WedgeLogRecord(Level.INFO, m);
		logRec.setThrown(th);

		logger.log(logRec);
		
    }

    public void informationLog(String m){

		WedgeLogRecord logRec = new WedgeLogRecord(Level.INFO, m);

		logger.log(logRec);
		
    }
    
    /**
     * Emits a plain INFO record, the same as informationLog(String).
     */
    public void configLog(String m){

		WedgeLogRecord logRec = new WedgeLogRecord(Level.INFO, m);

		logger.log(logRec);

    }
        
    /**
     * Logs at any level; null control record and throwable are passed through as they are.
     */
    public void writeLog(String m, Level level, ControlRecord cmdRecord, Throwable th){
		WedgeLogRecord logRec = new WedgeLogRecord(level, m);
		logRec.setControlRecord(cmdRecord);
		logRec.setThrown(th);
		
		logger.log(logRec);
    }
    
    /**
     * Pairs with createLogRecord: the record is logged exactly as built, level and bundle
     * included.
     */
    public void writeLog(LogRecord logRec){
    	logger.log(logRec);
    }
    
    public void profileLog(String str){

        // lockProfile serializes profile writes from different threads so their lines don't
        // interleave.
        synchronized(lockProfile){
            writeMessageLog(profileLogFileName, str);
        }

	}

    /**
     * Each call opens, appends one line to and closes the file; the line is the bracketed
     * timestamp followed directly by str, with no separator.
     */
    private void writeMessageLog(String logFileName, String str){

    	BufferedWriter writer = null;

    	boolean fileOpenFlag = false;

    	// Taken before rotation and file opening, so the stamp records the moment of the call.
    	Date date = new java.util.Date(); 
           
        try{

            // no file name configured: write to standard output
            if(logFileName == null){
                writer = new BufferedWriter(new OutputStreamWriter(System.out));
            }else{
            	fileOpenFlag = true;
            	// Rotating before opening makes this line start the new file whenever the old one
            	// was over the size limit.
            	logRotation(logFileName);
                writer = new BufferedWriter(new FileWriter(logFileName, true));
            }

            // A fresh SimpleDateFormat per call, since that class is not safe to share between
            // threads without locking.
            java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat(PROFILE_DATE_FORMAT);

            String message = "[" + sdf.format(date) + "]"
                            + str;

            writer.write(message);

            writer.newLine();

        }catch(Throwable th){
            // Any failure, I/O included, is printed to standard error and goes no further, so a
            // caller never sees a profile write fail.
            if(th instanceof java.lang.OutOfMemoryError){
                System.gc();
            }
            th.printStackTrace();
        }finally{
            if(writer != null){
            	try {
            		// System.out must stay open, so it is only flushed
            		if(fileOpenFlag){
            			writer.close();
            		}else{
            			writer.flush();
            		}
				} catch (Throwable th) {
		            if(th instanceof java.lang.OutOfMemoryError){
		                System.gc();
		            }
					th.printStackTrace();
				}
				writer = null;
            }
        }

    }

    /**
     * Writes one tab-separated line of vector elements 2, 32, 9 and 11 after a timestamp, so the
     * vector needs at least 33 elements. A short vector, a non-String element or a null element
     * throws inside the try and is only printed.
     */
    public void accessLog(Vector vec){
    	
        synchronized(lockAccess){

			BufferedWriter writer = null;

			try{

                if(accessFileName != null){
                	logRotation(accessFileName);
                    writer = new BufferedWriter(new FileWriter(accessFileName, true));
                    writer.write("[" + WedgeLibrary.getCurrentDateTimeStr() + "]");
                    writer.write((String)vec.get(2));
                    writer.write("\t");
                    writer.write((String)vec.get(32));
                    writer.write("\t");
                    
                    writer.write((String)vec.get(9));
                    writer.write("\t");
                    writer.write((String)vec.get(11));
                    
                    writer.newLine();
                }

             }catch(Throwable th){
            	 
            	 if(th instanceof java.lang.OutOfMemoryError){
            		 System.gc();
            	 }
            	 
            	 th.printStackTrace();
            	 
             }finally{
            	 
                if(writer != null){
                	try {
                		writer.close();
					} catch (Throwable th) {
						if(th instanceof java.lang.OutOfMemoryError){
							System.gc();
						}
						th.printStackTrace();
					}
                	writer = null;
                }
            }
        }
    }
    
    
    /**
     * Writes a timestamp line followed by the message line; nothing is written while traceFileName
     * is null.
     */
    public void traceLog(String message){

        synchronized(lockTrace){
			BufferedWriter writer = null;

			try{

                if(traceFileName != null){
                	logRotation(traceFileName);
                	writer = new BufferedWriter(new FileWriter(traceFileName, true));

                	writer.write("[" + WedgeLibrary.getCurrentDateTimeStr() + "]");
                    writer.newLine();
                    writer.write(message);
                    writer.newLine();
                }

            }catch(Throwable th){
            	
                if(th instanceof java.lang.OutOfMemoryError){
                    System.gc();
                }
                th.printStackTrace();
                
            }finally{
            	
                if(writer != null){
                	try {
						writer.close();
					} catch (Throwable th) {
		                if(th instanceof java.lang.OutOfMemoryError){
		                    System.gc();
		                }
		                th.printStackTrace();
					}
	    			writer = null;
                }

            }
        }
	}

    /**
     * The name is element 9, then "_" and the request IP, with no home directory or ".log". With
     * an empty prefix checkTraceLogFileName uses the working directory as base, so the name
     * resolves relative to it and must stay inside it; a null element 9 makes the name start with
     * "_".
     */
    public void serverSubTraceLog(Vector cmDat, String message){

    	StringBuffer fileName = new StringBuffer();
    	if(cmDat.get(9) != null){
    		fileName.append(cmDat.get(9));
    	}
    	fileName.append("_" + getRequestIp(cmDat));
    	
    	traceLog(new StringWriter(message), checkTraceLogFileName("", new String(fileName)));
    	
    }

    /**
     * Resolves the name through the same route as the writers, with the application arguments
     * filled in, and deletes it only when it is an existing regular file.
     */
    public void clearTraceLog(ControlRecord cmdRecord, String appTranID, String appServerSubName){
    	
    	String fileName = null;
    	if(traceLogPatternParts == null){
        	fileName = getTraceLogFileName(cmdRecord, appTranID, appServerSubName);
        }else{
        	fileName = getTraceLogFileNameByPattern(cmdRecord, appTranID, appServerSubName);
        }
    	
    	File file = new File(fileName);
    	if(file.isFile()){
    		file.delete();
    	}
    }

    /**
     * Passes null application arguments, so the fixed scheme takes its server-sub-name branch and
     * the pattern's #f and #e parts get null values.
     */
    public void serverSubTraceLog(ControlRecord cmdRecord, String message){

    	if(traceLogPatternParts != null){
    		traceLog(new StringWriter(message), getTraceLogFileNameByPattern(cmdRecord, null, null));
    	}else{
    		traceLog(new StringWriter(message), getTraceLogFileName(cmdRecord, null, null));
    	}
    	
    }

    /**
     * The file name is resolved on the calling thread first, so a rejected name throws here and no
     * lock is taken. The runner's constructor then takes the async lock, so a second call blocks
     * its caller until the previous background write has finished.
     */
    public void severSubTraceLogAsync(ControlRecord controlRecord, Reader traceLogData){
    	
    	SeverSubTraceLogRunner runner = null;
    	if(traceLogPatternParts != null){
    		runner = new SeverSubTraceLogRunner(traceLogData, getTraceLogFileNameByPattern(controlRecord, null, null));
    	}else{
    		runner = new SeverSubTraceLogRunner(traceLogData, getTraceLogFileName(controlRecord, null, null));
    	}

    	Thread severSubTraceLogThread = new Thread(runner);
    	
    	severSubTraceLogThread.start();
    	
    }

    /**
     * serverSubName fills the appTranID slot (#f, or the first name part) and tranId fills
     * appServerSubName (#e, or the second).
     */
    public void htmlGatewayTraceLog(ControlRecord controlRecord, String message, String serverSubName, String tranId, String appTranID){

    	if(traceLogPatternParts != null){
    		traceLog(new StringWriter(message), getTraceLogFileNameByPattern(controlRecord, serverSubName, tranId));
    	}else{
    		traceLog(new StringWriter(message), getTraceLogFileName(controlRecord, serverSubName, tranId));
    	}
    	
    }
    
    private String getTraceLogFileName(ControlRecord controlRecord, String appTranID, String appServerSubName){
        StringBuffer filename = new StringBuffer();
    	filename.append(serverSubTraceLogHome);
    	if(appTranID == null){
        	if(controlRecord.getServerSubName() != null){
        		filename.append(controlRecord.getServerSubName());
        	}
        	filename.append("_");
        	filename.append(getRequestIp(controlRecord));
    	}else{
    		filename.append(appTranID);
        	filename.append("_" + appServerSubName);
        	filename.append("_" + getRequestIp(controlRecord));
    	}
        filename.append(".log");
        
        // The home, ending in "/", is the base directory itself, so a part such as "../x" that
        // moves the file outside it makes the call throw.
        return checkTraceLogFileName(String.valueOf(serverSubTraceLogHome), new String(filename));

    }
    
    /**
     * The eight value placeholders; "##" and literal text don't count, so they stay part of the
     * prefix that getTraceLogFileNameByPattern builds.
     */
    private boolean isTraceLogPlaceholder(String part){
    	return part.equals("#g") || part.equals("#p") || part.equals("#s") || part.equals("#t")
    			|| part.equals("#f") || part.equals("#e") || part.equals("#bs") || part.equals("#bt");
    }
    
    /**
     * A prefix ending in a separator is itself the base; otherwise its parent is, and with no
     * parent the working directory is. On success fileName is returned unchanged, not
     * canonicalized.
     */
    private String checkTraceLogFileName(String prefix, String fileName){
    	try{
    		File baseDir = null;
    		if(prefix.endsWith("/") || prefix.endsWith(File.separator)){
    			baseDir = new File(prefix);
    		}else{
    			baseDir = new File(prefix).getParentFile();
    		}
    		if(baseDir == null){
    			baseDir = new File(".");
    		}
    		String base = baseDir.getCanonicalPath();
    		if(!base.endsWith(File.separator)){
    			// The trailing separator keeps a base such as /a/trace from matching
    			// /a/trace2/x.log.
    			base = base + File.separator;
    		}
    		String target = new File(fileName).getCanonicalPath();
    		if(!target.startsWith(base)){
    			// The RuntimeException reaches the caller of the public trace method, since name
    			// resolution runs outside traceLog's try block.
    			throw new RuntimeException(fileName + " is outside of " + base);
    		}
    		return fileName;
    	}catch(IOException e){
    		throw new RuntimeException(fileName + " is not a valid file name", e);
    	}
    }
    
    /**
     * The literal text before the first value placeholder becomes the containment prefix. Example:
     * parts ["logs/trace/", "#s", "_", "#p", ".log"] give prefix "logs/trace/" and a name like
     * "logs/trace/ABC_10.0.0.5.log". A null value is appended as the text null.
     */
    private String getTraceLogFileNameByPattern(ControlRecord controlRecord, String appTranID, String appServerSubName){
    	
    	StringBuffer rtnFilename = new StringBuffer();
    	String prefix = null;
    	for(int i = 0; i < traceLogPatternParts.length; i++){
    		String part = traceLogPatternParts[i];
    		if(prefix == null && isTraceLogPlaceholder(part)){
    			prefix = rtnFilename.toString();
    		}
    		if(part.startsWith("#")){
    			if(part.equals("#g")){
    				rtnFilename.append(controlRecord.getIpAddress_G());
    			}else if(part.equals("#p")){
    				rtnFilename.append(controlRecord.getIpAddress_P());
    			}else if(part.equals("#s")){
        			rtnFilename.append(controlRecord.getServerSubName());
    			}else if(part.equals("#t")){
    				rtnFilename.append(controlRecord.getServerTran());
    			}else if(part.equals("#f")){
    				rtnFilename.append(appTranID);
    			}else if(part.equals("#e")){
        			rtnFilename.append(appServerSubName);
    			}else if(part.equals("#bs")){
    				// #bs and #bt fall back to the plain server sub name and server tran when the
    				// base values are null.
    				String baseServerSubName = controlRecord.getBaseServerSubName();
    				if(baseServerSubName == null){
    					rtnFilename.append(controlRecord.getServerSubName());
    				}else{
    					rtnFilename.append(baseServerSubName);
    				}
    			}else if(part.equals("#bt")){
    				String baseServerTran = controlRecord.getBaseServerTran();
    				if(baseServerTran == null){
    					rtnFilename.append(controlRecord.getServerTran());
    				}else{
    					rtnFilename.append(baseServerTran);
    				}
    			}else if(part.equals("##")){
        			rtnFilename.append("#");
    			}else{
    				// Reached by literal text that starts with '#', which the parser keeps when
    				// '#' is not followed by a known letter; it is copied unchanged.
    				rtnFilename.append(part);
    			}
    		}else{
    			rtnFilename.append(part);
    		}
    	}
    	
    	// With no placeholder the whole name is the prefix, so its parent directory becomes the
    	// base.
    	if(prefix == null){
    		prefix = rtnFilename.toString();
    	}
    	
    	return checkTraceLogFileName(prefix, rtnFilename.toString());

    }
    
    /**
     * lockServerSubTrace serializes every server-sub trace write, synchronous and asynchronous
     * alike. Missing parent directories are created, then a timestamp line, the writer's content
     * and a newline are appended after rotation. An empty name writes nothing.
     */
    private void traceLog(ObjectWriter writer, String fileName){

        synchronized(lockServerSubTrace){
			BufferedWriter bufferedWriter = null;
			
			try{
				File traceLogFile = new File(fileName);
				File traceLogDir = traceLogFile.getParentFile();
				if(traceLogDir != null){
					if(!traceLogDir.exists()){
						traceLogDir.mkdirs();
					}else{
						if(!traceLogDir.isDirectory()){
							throw new RuntimeException(serverSubTraceLogHome + " is not a directory");
						}
					}
				}
				
                if(fileName.length() > 0){
                	logRotation(fileName);
                	bufferedWriter = new BufferedWriter(new FileWriter(fileName, true));
                    bufferedWriter.write("[" + WedgeLibrary.getCurrentDateTimeStr() + "]");
                    bufferedWriter.newLine();
                    writer.write(bufferedWriter);
                    bufferedWriter.newLine();
                }
             }catch(Throwable th){
            	 if(th instanceof java.lang.OutOfMemoryError){
            		 System.gc();
            	 }
            	 th.printStackTrace();
 				// errorLog goes through the logger's handlers, not this method, so reporting the
 				// failure never tries to write the trace file again.
 				errorLog("TraceLog Write Exception", th);
                // drain and close the source so it is not left half read
                try {
					// Lets a ReaderWriter drain and close its reader when the copy did not finish.
					writer.terminate();
				} catch (Throwable th1) {
					th1.printStackTrace();
				}
             }finally{
				if(bufferedWriter != null){
	                 try {
						bufferedWriter.close();
					} catch (Throwable th) {
	                 	if(th instanceof java.lang.OutOfMemoryError){
	                		System.gc();
	                 	}
	                 	th.printStackTrace();
					}
	                 bufferedWriter = null;
				}
         	}
        }
	}
    
    private String getRequestIp(Vector cmDat){
		String requestIp = (String)cmDat.get(1);

		if(requestIp == null || requestIp.length() == 0 || requestIp.equals("127.0.0.1")){
			requestIp = (String)cmDat.get(2);
		}
		
		return requestIp;

    }

    /**
     * Prefers the P address and falls back to the G address under the same rules as the Vector
     * variant.
     */
    private String getRequestIp(ControlRecord controlRecord){
		String requestIp = controlRecord.getIpAddress_P();

		if(requestIp == null || requestIp.length() == 0 || requestIp.equals("127.0.0.1")){
			requestIp = controlRecord.getIpAddress_G();
		}
		
		return requestIp;

    }
    
    /**
     * Example with maxLogCount 3: once the file is over maxLogSize, name.2 is deleted, name.1
     * becomes name.2, name.0 becomes name.1 and the live file becomes name.0; the next write then
     * creates a new live file. A single write can push a file past the limit, since the check
     * comes before it.
     */
    private void logRotation(String filename){

		try {
			File thisFile = null;
			File writeFile = null;
			
			thisFile = new File(filename);
			if(thisFile.exists()){
				if(thisFile.length() > this.maxLogSize){
					
					// the oldest generation is dropped
					File oldestFile = new File(filename + "." + (maxLogCount - 1));

					if(oldestFile.exists()){
						oldestFile.delete();
					}

					// shift name.i to name.(i+1), newest last
					for(int i = this.maxLogCount - 2; i >= 0; i--){
						
						thisFile = new File(filename + "." + i);

						if(thisFile.exists()){
						    // Only the first pass has no writeFile yet; after that writeFile is
						    // name.(i+1) from the previous pass, so both branches rename name.i to
						    // name.(i+1).
						    if(writeFile == null){
						    	thisFile.renameTo(new File(filename + "." + (i + 1)));
						    }else{
						    	thisFile.renameTo(writeFile);
						    }
						}

						writeFile = thisFile;
					}
					
					// The live file becomes name.0, the newest generation, also with maxLogCount 1
					// where the loop never runs.
					thisFile = new File(filename);
					thisFile.renameTo(new File(filename + ".0"));
				}

			}
		} catch (Throwable th) {
            if(th instanceof java.lang.OutOfMemoryError){
                System.gc();
            }
            th.printStackTrace();
		}

    }
    
    /**
     * Must be paired with asyncTraceLogUnlock; a thread that calls it twice without unlocking
     * waits on itself.
     */
    public void asyncTraceLogLock(){

    	synchronized(asyncTraceLogLock){

    		// The loop rechecks the flag after each wakeup. An interrupt is only printed and
    		// waiting continues, so interrupting does not cancel the wait.
    		while(isAsyncTracing ){

		    	try {
		    		asyncTraceLogLock.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
            }
    		
    		isAsyncTracing = true;

    	}
    }

    public void asyncTraceLogUnlock(){
    	
    	synchronized(asyncTraceLogLock){

    		isAsyncTracing = false;

    		// Wakes one waiting thread, which takes the flag once it gets the monitor.
    		asyncTraceLogLock.notify();
    				
    	}
    	
    }
    
    /**
     * For each handler on the logger, writes a block opened by its class information and closed by
     * ")", listing level, filter and formatter when present, the pattern for a WedgeFileHandler
     * and every configuration property for a PropertiesSetterInterface.
     */
    public void writerHandlerInformations(ConfigLogRecord configLogRecord){
    	
        Handler[] handlers = logger.getHandlers();
        
        for(int i = 0; i < handlers.length; i++){
        	Handler handler = handlers[i];
        	
        	configLogRecord.message("Handler = " + getClassInformation(handler) + " (");
        	configLogRecord.message("    Level = " + handler.getLevel());
        	
        	if(handler.getFilter() != null){
        		configLogRecord.message("    Filter=" + getClassInformation(handler.getFilter()));
        	}
        	if(handler.getFormatter() != null){
        		configLogRecord.message("    Formatter=" + getClassInformation(handler.getFormatter()));
        	}
        	if(handler instanceof WedgeFileHandler){
        		configLogRecord.message("    Pattern=" + ((WedgeFileHandler)handler).getPattern());
        	}
        	
        	if(handler instanceof PropertiesSetterInterface){
        		PropertiesSetterInterface propertiesSetterInterface = (PropertiesSetterInterface)handler;
        		Properties properties = propertiesSetterInterface.getConfigProperties();
        		Enumeration propEnumerator = properties.keys();
        		while(propEnumerator.hasMoreElements()){
        			String key = (String)propEnumerator.nextElement();
        			configLogRecord.message("    " + key + "=" + properties.getProperty(key));
        		}
        	}
        	
        	configLogRecord.message(")");

        }

    	
    }
    
    /**
     * Returns null for null. A default Object.toString such as "Foo@" plus the hex hash is reduced
     * to the class name; any custom toString is kept.
     */
    private String getClassInformation(Object obj){
    	
    	if(obj == null){
    		return null;
    	}

    	String result = obj.toString();
    	
    	// default Object.toString() output is reduced to the class name
    	if(result.equals(obj.getClass().getName() + "@"
    			+ Integer.toHexString(obj.hashCode()))){
    		return obj.getClass().getName();
    	}
    	
    	return result;
    	
    }
    
	/**
	 * Exposes the underlying Logger, so handlers added there directly are also closed by
	 * terminate.
	 */
	public Logger getLogger() {
		return logger;
	}
		
	/**
	 * Each handler is removed even when closing it fails; the failure is only printed.
	 */
	public void terminate(){

		if(logger != null){
			Handler[] handlers = logger.getHandlers();
			for(int i = 0; i < handlers.length; i++){
				try {
					handlers[i].close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				logger.removeHandler(handlers[i]);
			}
		}

	}

    /**
     * Parses #g, #p, #s, #t, #f, #e, #bs, #bt and ## case-insensitively into their own parts, with
     * the text between them kept as literal parts. A null or empty pattern switches back to the
     * fixed naming scheme.
     */
    public void setTraceLogPattern(String traceLogPattern){

    	this.traceLogPattern = traceLogPattern;
    	
    	if(traceLogPattern == null || traceLogPattern.length() == 0){
    		this.traceLogPatternParts = null;
    		return;
    	}
    	
		// split the pattern into literal text and #-placeholders
		List tempList = new ArrayList();
		int pos = 0;
		String seekString = "";
		
		while(pos < traceLogPattern.length()){
			char c = traceLogPattern.charAt(pos++);
			// Stays 0 when '#' is the last character, so no branch matches and the '#' is kept as
			// literal text.
			char cf = 0;
			if(pos < traceLogPattern.length()){
				cf = Character.toLowerCase(traceLogPattern.charAt(pos));
			}
			if(c == '#'){
				if(cf == 'g'){
					// Literal parts can be empty, for example when the pattern starts with a
					// placeholder; they append nothing when a name is built.
					tempList.add(seekString);
					seekString = "";
					tempList.add("#g");
					pos++;
					continue;
				}else if(cf == 'p'){
					tempList.add(seekString);
					seekString = "";
					tempList.add("#p");
					pos++;
					continue;
				}else if(cf == 's'){
					tempList.add(seekString);
					seekString = "";
					tempList.add("#s");
					pos++;
					continue;
				}else if(cf == 't'){
					tempList.add(seekString);
					seekString = "";
					tempList.add("#t");
					pos++;
					continue;
				}else if(cf == 'f'){
					tempList.add(seekString);
					seekString = "";
					tempList.add("#f");
					pos++;
					continue;
				}else if(cf == 'e'){
					tempList.add(seekString);
					seekString = "";
					tempList.add("#e");
					pos++;
					continue;
				}else if(cf == 'b'){
					// Looks two characters past the '#'; "#b" followed by anything other than t or
					// s is kept as literal text.
					char cm = 0;
					if(pos + 1 < traceLogPattern.length()){
						cm = Character.toLowerCase(traceLogPattern.charAt(pos + 1));
					}
					if(cm == 't'){
						tempList.add(seekString);
						seekString = "";
						tempList.add("#bt");
						pos += 2;
						continue;
					}else if(cm == 's'){
						tempList.add(seekString);
						seekString = "";
						tempList.add("#bs");
						pos += 2;
						continue;
					}
				}else if(cf == '#'){
					tempList.add(seekString);
					seekString = "";
					tempList.add("##");
					pos++;
					continue;
				}
			}
			// Every character not consumed as a placeholder is added to the current literal part.
			seekString = seekString + c;
		}
		if(seekString.length() != 0){
			tempList.add(seekString);
		}
		
		// The field is assigned only once the list is complete, so getTraceLogFileNameByPattern
		// sees either the old or the new parts.
		this.traceLogPatternParts = (String[])tempList.toArray(new String[tempList.size()]);
		
    }
    
    public String getTraceLogPattern(){
    	return this.traceLogPattern;
    }
    
    /**
     * Copies one Reader into a trace file on its own thread; the lock taken in its constructor is
     * released when run ends.
     */
    class SeverSubTraceLogRunner implements Runnable{

    	Reader reader = null;
    	String fileName = null;
    	
    	SeverSubTraceLogRunner(Reader reader, String fileName){
    		
    		this.reader = reader;
    		this.fileName = fileName;
    		
    		// taken on the calling thread, released when run() finishes
    		asyncTraceLogLock();
    	}
    	
		/**
		 * The finally block releases the async lock even when traceLog throws, so later async
		 * calls are not blocked forever.
		 */
		public void run() {
			try{
				traceLog(new ReaderWriter(reader), fileName);
	    	}finally{
	    		asyncTraceLogUnlock();
	    	}
		}

    }
    
    /**
     * Streams a Reader into the trace writer in chunks of bufSize characters, 1024 by default, and
     * closes the reader after reaching end of stream.
     */
    class ReaderWriter implements ObjectWriter{

    	private Reader reader = null;
    	private boolean readerCloseFlag = false;
    	private int bufSize = 1024;
    	
    	ReaderWriter(Reader reader){
    		this.reader = reader;
    	}

    	ReaderWriter(Reader reader, int bufSize){
    		this.reader = reader;
    		this.bufSize = bufSize;
    	}
    	
		public void write(Writer writer) throws IOException {
			
			char[] readBuf = new char[this.bufSize];
			int size = 0;
			
			while((size = reader.read(readBuf)) != -1){
				writer.write(readBuf, 0, size);
			}
			
			// Set before close, so terminate never reads a reader that was fully copied, even if
			// closing it then fails.
			readerCloseFlag = true;

		    reader.close();
		    
		}

		/**
		 * Reads and discards whatever is left and closes the reader, but only when write did not
		 * reach the end.
		 */
		public void terminate() throws IOException{
			if(!readerCloseFlag){
				char[] readBuf = new char[this.bufSize];
				while(reader.read(readBuf) != -1){
				}
				reader.close();
			}
		}
    	
    }

    /**
     * Distinct from java.io.StringWriter, which is not imported here; it writes a fixed message
     * and has nothing to release on terminate.
     */
    class StringWriter implements ObjectWriter{

    	private String msg = null;
    	
    	StringWriter(String msg){
    		this.msg = msg;
    	}
    	
		public void write(Writer writer) throws IOException {
			writer.write(msg);
			
		}

		public void terminate() throws IOException {
		}
    	
    }
    
    /**
     * Turns a ClassNotFoundException into an unchecked NoClassDefFoundError with the original as
     * its cause; used only to get Class arguments for error messages.
     */
    static Class classForName(String className)
    {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(e);
        }
    }
}
