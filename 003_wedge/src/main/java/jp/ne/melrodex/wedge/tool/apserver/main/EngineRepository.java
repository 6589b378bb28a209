/*
 * Fetches repository data for a request XML string, either from a local zipped store or, as a
 * fallback, from a remote IToolApServer over RMI. The request's text up to the first closing
 * record tag decides a type by matching configured names, and a program name is read from the
 * records after it; together they select the local entry. When the configured mode is local and
 * that lookup yields data, the data is used and the format flag switches to text unless the type
 * is PMC_USER. Otherwise the RMI call is made, with retries on connection failures. PMC_USER data
 * also goes through a password check, and a failed check yields server_data holding only the
 * request's control record.
 */
package jp.ne.melrodex.wedge.tool.apserver.main;

import java.rmi.ConnectException;
import java.rmi.Naming;

import jp.ne.melrodex.wedge.common.datacontrol.ZippedRepository;
import jp.ne.melrodex.wedge.common.library.Sleep;
import jp.ne.melrodex.wedge.common.library.WedgeLog2;
import jp.ne.melrodex.wedge.common.library.ZipLibrary;
import jp.ne.melrodex.wedge.tool.servlet.ToolApServer4EngineConf;

public class EngineRepository {

	private WedgeLog2 			 WedgeLog = null;
	private ToolApServer4EngineConf conf = null;
	private String remoteAddr = "";
	private String serverName = "";
	
	/**
	 * Starts as xml and becomes text after a local hit for any type other than PMC_USER; nothing
	 * in this class sets it back, so once that happens this instance reports text for every later
	 * request.
	 */
	String repozitoryFormat = "xml"; 

	public EngineRepository(WedgeLog2 wedgeLog, 
							ToolApServer4EngineConf conf) {
		this.WedgeLog = wedgeLog;
		this.conf = conf;
	}
	/**
	 * Only stores the address and server name that each RMI call passes on; until it runs, empty
	 * strings are sent.
	 */
	public void initialize(String remoteAddr ,String serverName) throws Throwable{
		try {
			this.remoteAddr = remoteAddr;
			this.serverName = serverName;
		} catch (Throwable e) {
			WedgeLog.errorLog("RepositoryGetterError", e);
		}
	}
	/**
	 * Returns zipped bytes; remote results arrive as text and are zipped here as UTF-8. Any
	 * Throwable is logged and swallowed, so a failure returns null or whatever was obtained before
	 * it.
	 */
	public byte[] getRepository_Zipped(String inData) throws Throwable {
		byte[] retByte = null;
		boolean getMode = false;
		
		try {
			String type = getType(inData);

			if ("local".equals(conf.getRepositoryMode())) {
				retByte = executeTransaction_Zipped(inData);
				if(retByte == null) {
					getMode = false;
				} else {
					getMode = true;
					setRepositoryFormatOfText(type);
				}

			}

			// Runs both when the mode is not local and when the local store returned null.
			if (getMode == false) {
				String sRet = executeTransaction_Rmi(type, inData, conf.getRepositoryServletPath());
				retByte = ZipLibrary.zip(sRet.getBytes("UTF8"));
				sRet = null;			
			}
			
			// The logged flag reads TRUE when the data came from the local store.
			if(conf.getExecuteMode().equals("test")) {
				String fromServlet = ((getMode ==true) ? "TRUE" : "FALSE");
				String pname = getPname(inData,type);
				WedgeLog.informationLog("リポジトリ取得 ["+type+":"+pname+"]  SERVLET　Zipped = " + fromServlet);
				WedgeLog.informationLog("getRepository_Zipped = " + inData);
			}
		} catch (Throwable e) {
			WedgeLog.errorLog("RepositoryGetterError", e);
		}

		return retByte;
	}
	/**
	 * Same flow as getRepository_Zipped but on plain text, except that an empty string from the
	 * local store also counts as a miss.
	 */
	public String getRepository_String(String inData) throws Throwable {
		String sRet = null;
		boolean getMode = false;
		try {
			String type = getType(inData);

			if ("local".equals(conf.getRepositoryMode())) {
				sRet = executeTransaction_XML(inData);
				if(sRet == null || sRet.equals("")) {
					getMode = false;
				} else {
					getMode = true;
					setRepositoryFormatOfText(type);
				}			
			}

				if(getMode == false) {
					sRet = executeTransaction_Rmi(type,inData, conf.getRepositoryServletPath()); 
				}
	
			if(conf.getExecuteMode().equals("test")) {
				String fromServlet = ((getMode ==true) ? "TRUE" : "FALSE");
				String pname = getPname(inData,type);
				WedgeLog.informationLog("リポジトリ取得 ["+type+":"+pname+"]  RMI　Zipped = " + fromServlet);
				WedgeLog.informationLog("getRepository_String = " + inData);
				WedgeLog.informationLog("XML output = " + sRet);
			}
		} catch (Throwable e) {
			WedgeLog.errorLog("RepositoryGetterError", e);
		}
		return sRet;
	}
	/**
	 * Tries the remote call up to RmiConnectionMaxRetry + 1 times and retries only on
	 * ConnectException; a max retry of 2, for example, gives three attempts, and the error is
	 * logged when the third one fails. Other failures are logged and rethrown, and if every
	 * attempt fails the method returns an empty string.
	 */
	public String executeTransaction_Rmi(String _type, String transactionWords,String xml_servlet)
	 throws Throwable {
		StringBuffer rmi = null;
		Sleep sleeps = null;
		try {
			IToolApServer my_obj = (IToolApServer) Naming.lookup(xml_servlet);
			if(my_obj == null) {
				new Throwable("ToolApServerMain Not found.");
			}
			int startCount = 0;
			int lastIndex  = conf.getRmiConnectionMaxRetry() + 1;
			int retryInterval = conf.getRmiConnectionRetryInterval();

			rmi = new StringBuffer(transactionWords.length() * 10);
			for (int ii = startCount; ii < lastIndex ; ii++) {
				try {
					rmi.append(my_obj.executeToolApServerMain(transactionWords,remoteAddr,serverName));

					// a failed password check returns only the control record
					if(_type.equals("PMC_USER")) {
						PmcAttestation attObj = new PmcAttestation();
						// On a failed password check the reply is replaced by server_data holding
						// only the request's control record; otherwise the buffer becomes the
						// attestation's rewritten version of the reply.
						if(attObj.checkPassWordForDb(transactionWords,rmi.toString()) == false) {
							rmi.delete(0, rmi.length());
							rmi.append("<server_data>");
							rmi.append(getControlRecord(transactionWords));
							rmi.append("</server_data>");
						} else {
							rmi = attObj.replaceRepositoryOfPassword(rmi.toString()); 
						} 
						attObj = null;
					}
					// A successful call leaves the loop at once and skips the sleep.
					break;
				} catch (ConnectException e) {
					startCount++;						
					WedgeLog.informationLog("ToolApServerMain接続　リトライ　=　" + Integer.toString(startCount));
					if(startCount >= lastIndex) {
						WedgeLog.errorLog("ToolApServerMain Connection Error", e);
					}
				}
				
				// The Sleep is created once and reused; it also runs after the final failed
				// attempt, before the loop ends.
				if(sleeps == null) sleeps = new Sleep(retryInterval);
				sleeps.sleep();
			}
	
		} catch (Throwable e) {
			WedgeLog.errorLog("RepositoryGetterError", e);
			throw e;
		} finally {
			sleeps = null;
		}
		return rmi.toString();
	}

	/**
	 * Unzips the local store's result; a null result, or any failure (which is logged as a
	 * warning), gives null, and callers treat that as a miss.
	 */
	public String executeTransaction_XML(String transactionWords)
	 throws Throwable {
		String retXml = null;
		try {
			getType(transactionWords);
			try {
					byte[] retZip = executeTransaction_Zipped(transactionWords); 

					if(retZip != null) {
						retXml = ZipLibrary.unzip(retZip);
					} else {
						retXml = null;
					}
					
				}catch(Throwable ex) {
					 retXml = null;
					WedgeLog.warningLog("Get　Zipfile　Error　"
									+ "\n　inData　=　"
									+ transactionWords, ex);
				}
			
		} catch (Throwable e) {
		}
		return retXml;
	}

	/**
	 * Asks ZippedRepository for the entry chosen by type and program name; types other than
	 * PMC_USER get its bytes as they are, possibly null. Errors are logged and null is returned.
	 */
	private byte[] executeTransaction_Zipped(String transactionWords) throws Throwable {
		ZippedRepository zr = null;
		byte[] ret = null; 
		try {	

			zr = new ZippedRepository(this.WedgeLog, conf);
			String type = getType(transactionWords);
			String pname = getPname(transactionWords,type);
			
			zr.setZiipedType(type);
			zr.setProgramName(pname);
			byte[] repository = zr.getRepository();		


			// a failed password check leaves an empty repository; the control record is inserted after the root tag
			if(type.equals("PMC_USER") &&  repository != null) {
			 	PmcAttestation aObj = new PmcAttestation();
				// A failed check swaps in an empty zipped server_data element, so the control
				// record insert below still finds a root tag.
				if(aObj.checkPassWordForZip(transactionWords,repository) == false) {
				 		repository = ZipLibrary.zip("<server_data></server_data>".getBytes("UTF8"));
				 		aObj = null;
				}
			
				StringBuffer outData = new StringBuffer(repository.length + transactionWords.length());
				outData.append(ZipLibrary.unzip(repository));
				// The control record goes right after the first '>', inside the root: in
				// <server_data></server_data> the '>' is at index 12, so inserting at 13 yields
				// <server_data>, then the control record, then </server_data>.
				outData.insert(outData.toString().indexOf(">") + 1,getControlRecord(transactionWords));
				ret = ZipLibrary.zip(outData.toString().getBytes("UTF8"));
			} else {
				ret = repository;
			}

			if(conf.getExecuteMode().equals("test")) {
				WedgeLog.informationLog("getType = " + type);
				WedgeLog.informationLog("getPname = " + pname);
				WedgeLog.informationLog("path.toString() = " + zr.getRepositoryPath());
			}
			
		} catch (Throwable e) {
			WedgeLog.errorLog("RepositoryGetterError", e);
		} finally {
			zr.terminate();
			zr = null;
			
		}	
		return ret;
	}
    /**
     * Searches only the text through the first </record> (the +9 covers that tag's length) and
     * tests the configured names in a fixed order, so the first name contained wins and anything
     * unmatched is COMMON; any exception, for example from null input, is swallowed and yields an
     * empty string.
     */
    private String getType(String transactionWord) {
        String xmlType = "";
        int i = -1;
        String stx = null;
        try {
			if(transactionWord == null) new Exception("NO DATA FOUND");
			
			i = transactionWord.indexOf("</record>");
			if(i < 0) new Exception("INVALID XML");
			
			stx = transactionWord.substring(0,i + 9);

			if(stx.indexOf(conf.getXmlZipServerName()) >= 0) {
			  xmlType = "SAMC";
		    } else if(stx.indexOf(conf.getXmlZipClientName()) >= 0) {
			  xmlType = "CAMC";
		    } else if (stx.indexOf(conf.getXmlZipBatchName()) >= 0) {
			  xmlType = "SMC";
		    } else if(stx.indexOf(conf.getXmlZipHtmlName()) >= 0) {
			  xmlType = "HAMC";
		    } else if(stx.indexOf(conf.getXmlZipHregName()) >= 0) {
			  xmlType = "HREG";
		    } else if(stx.indexOf(conf.getXmlZipFomaName()) >= 0) {
			  xmlType = "FOMA";
			    } else if(stx.indexOf(conf.getXmlZipPmcUserName()) >= 0) {
				  xmlType = "PMC_USER";		    	
			    } else if(stx.indexOf(conf.getXmlZipPmcDesktopName()) >= 0) {
				  xmlType = "PMC_DESKTOP";		    	
		    } else {
			  xmlType = "COMMON";
		    }
                 
        } catch (Throwable e) {
        } finally {
        	stx = null;
        }
        return xmlType;
    }
    /**
     * Finds the type's tag in the text after the first </record> and returns the contents of the
     * next value attribute after it. For name="PROGRAM_NAME" value="ABC", the start moves 7
     * characters past value=" and the end is the next quote, giving ABC. Exceptions are swallowed
     * and give an empty string.
     */
    private String getPname(String userName, String xmlType) {
    	int i = -1;
    	int y = -1;
    	int z = -1;
    	String tempStr;
    	String pName = "";
    	String checkStr = "";
		String tag = null;
		if(xmlType.equals("PMC_USER")) {
			tag = "CS_LOGIN_USER";
		} else if(xmlType.equals("PMC_DESKTOP")) {
			tag = "CS_DESKTOP_PNAME";
		} else {
			tag = "PROGRAM_NAME";
		}
        try {
			if(userName == null) new Exception("NO DATA FOUND");
			
			i = userName.indexOf("</record>");
			if(i < 0) new Exception("INVALID XML");
			
			checkStr = userName.substring(i + 9,userName.length());
			
			y = checkStr.indexOf(tag);
			// Without the tag, a request containing VERSION anywhere returns VERSION; otherwise y
			// is -1 and the value search below starts from the beginning, because String.indexOf
			// treats a negative start as zero.
			if(y < 0) {
				pName = getEtcPName(userName);
				if(!pName.equals("")) return pName;
				
			}
			y = checkStr.indexOf("value=\"", y);
			if(y < 0) new Exception("INVALID DATA RECORD");

			y = y + 7;
			z = checkStr.indexOf("\"",y);
			if(z < 0) new Exception("INVALID DATA RECORD");

			tempStr = checkStr.substring(y, z);
			pName = tempStr;                 

		} catch (Throwable e) {
		} finally {
        	checkStr = null;
        }
        return pName;
    }


    /**
     * Returns the text from the control_record opening marker through the end of the first
     * </record>, so the control record must come first; when the marker is missing, the substring
     * throws and null is returned.
     */
    private String getControlRecord(String transactionWords) {

		
		int i = -1;
		
		String pName = null;
		try {
			if(transactionWords == null) new Exception("NO DATA FOUND");
			
			i = transactionWords.indexOf("<record name=\"control_record");
			if(i < 0) new Exception("INVALID XML");

			pName = transactionWords.substring(i, transactionWords.indexOf("</record>") + 9);
			
		} catch (Throwable e) {
		}
        return pName;
    }
    
    private byte[] getControlRecordForZipped(String transactionWords)  throws Throwable {
					
			return ZipLibrary.zip(getControlRecord(transactionWords).getBytes("UTF8"));

    }

    private String getEtcPName(String pName) {

		try {
			int i = pName.indexOf("VERSION");
			if(i >= 0) return "VERSION"; 
			
		} catch (Throwable e) {
			throw e;
		}
		return "";
    }
    private void terminate() {
    }
	/**
	 * Runs the terminate hook and then, in the finally block, the superclass finalizer.
	 */
	public void finalize() throws Throwable {
        try {
           terminate();
        } finally {
           super.finalize();
        }
    }
	
	private void setRepositoryFormatOfText (String type) {
	
		if ( !type.equals("PMC_USER") )
			repozitoryFormat = "text";
		
	}
	
	public String getRepositoryFormat() {
		
		return repozitoryFormat;
		
	}
}
