/*
 * Locates, reads and writes zipped repository files and checks their configured directories. A
 * file path is the directory configured for the current type code plus the program name and
 * ".zip", so setZiipedType and setProgramName must be called before getRepository or
 * putRepository. getRepository returns the raw file bytes; putRepository zips the UTF-8 bytes of a
 * string, writes them and then clears the program name. checkZipFilePath logs, for each of the
 * nine type codes, whether its configured directory is set and exists.
 */
package jp.ne.melrodex.wedge.common.datacontrol;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import jp.ne.melrodex.wedge.common.library.AbstractWedgeConf;
import jp.ne.melrodex.wedge.common.library.WedgeLog2;
import jp.ne.melrodex.wedge.common.library.ZipLibrary;

public class ZippedRepository 
{
        /**
         * These codes are the values getRepositoryPath accepts as the type and the labels
         * checkZipFilePath prints.
         */
        public static final String common    = "COMMON";
        public static final String client = "CAMC";
        public static final String batch  = "SMC";
        public static final String server = "SAMC";
        public static final String html = "HAMC";
        public static final String hreg = "HREG";
        public static final String foma = "FOMA";
        public static final String pmc_user = "PMC_USER";
        public static final String pmc_desktop = "PMC_DESKTOP";
        private static String fileExtend = ".zip";
        private AbstractWedgeConf conf = null;
        private WedgeLog2 WedgeLog = null;
        /**
         * Empty until setZiipedType is called, which getRepositoryPath treats as an unknown type.
         */
        private String zippedType = "";
        private String programName = "";
//===========================================================================================
    public ZippedRepository(WedgeLog2 WedgeLog2,AbstractWedgeConf config)
    {
        conf = config;
        WedgeLog = WedgeLog2;
    }
//===========================================================================================
    public void terminate()
    {
        conf = null;
        WedgeLog = null;
    }
//===========================================================================================
    public void setZiipedType(String _zipType)
    {
        zippedType = _zipType;
    }
//===========================================================================================
    public void setProgramName(String programName)
    {
        this.programName = programName;
    }
//===========================================================================================
    public String getRepositoryPath() throws Throwable
    {       
        StringBuffer sb = new StringBuffer();
        try
        {
            // COMMON is tested first and the remaining types follow it in the else-if chain;
            // programName is then appended to the common path.
            if(zippedType.equals("COMMON"))
                sb.append(conf.getXmlZipCommonPath());
            else if(zippedType.equals("SAMC"))
            {
                sb.append(conf.getXmlZipServerPath());
            }                
            else if(zippedType.equals("CAMC"))
            {
                sb.append(conf.getXmlZipClientPath());
            }
            else if(zippedType.equals("SMC"))
            {
                sb.append(conf.getXmlZipBatchPath());
            }
            else if(zippedType.equals("HAMC"))
            {
                sb.append(conf.getXmlZipHtmlPath());
            }
            else if(zippedType.equals("HREG"))
            {
                sb.append(conf.getXmlZipHregPath());
            }
            else if(zippedType.equals("PMC_USER"))
            {
                sb.append(conf.getXmlZipPmcUserPath());
            }
            else if(zippedType.equals("PMC_DESKTOP"))
            {
                sb.append(conf.getXmlZipPmcDesktopPath());
            }
            else if(zippedType.equals("FOMA"))
            {
                sb.append(conf.getXmlZipFomaPath());
            }            
            else
            {
                // The throw happens before anything is appended, and the catch only logs it, so an
                // unknown type yields an empty path rather than an exception.
                throw new Throwable(" TYPE UNKNOWN " + zippedType);
            }
            // The directory is joined with no separator added: type "SAMC" with a server path
            // "zip/samc/" and program "P01" gives "zip/samc/P01.zip", so configured paths need
            // their own trailing separator.
            sb.append(programName);
            sb.append(fileExtend);                         
        }
        catch(Throwable t)
        {
            WedgeLog.errorLog("パス取得エラー", t);
        }
        finally
        {
            return sb.toString();
        }
    }
//===========================================================================================
    public byte[] getRepository() throws Throwable
    {
        byte[] retByteArray = null;
        FileInputStream bi = null;
        String temp = "";
        try
        {
            File file = new File(getRepositoryPath());  
            // A missing file is not an error: the method returns null without logging.
            if(file.exists())
            {
                int i=0;
                // The whole file is read into one array sized from its length, cast to int.
                int fileSize = (int)file.length(); 
                retByteArray = new byte [fileSize]; 
                bi = new FileInputStream(file);  
                while (true) 
                {
                    // read may return fewer bytes than asked, so the loop advances the offset;
                    // once the buffer is full the requested length is 0, read returns 0 and the
                    // loop ends.
                    int s = bi.read(retByteArray, i, fileSize - i);
                    if (s <= 0) 
                    {
                        break;
                    }
                    i += s; 
                } 
                bi.close(); 
            }
            else
            {
                retByteArray = null;
            }
        }                    
        catch(Throwable t)
        {
            // Read errors are logged and not rethrown, so the caller only sees the returned array.
            WedgeLog.errorLog("リポジトリ取得（XML)エラー", t);
        }
        finally
        {
            bi = null;
            temp = null;
            return retByteArray;
        }
    }
//===========================================================================================
    public void putRepository(String sRepository) throws Throwable
    {
        File file = null; 
        FileOutputStream o = null;
        byte[] str=null;
        try
        {
            // The string is encoded as UTF-8 before zipping, so readers must decode the unzipped
            // bytes as UTF-8.
            str = ZipLibrary.zip(sRepository.getBytes("UTF8"));
            file = new File(getRepositoryPath());
            // FileOutputStream creates or overwrites the file at the computed path.
            o = new FileOutputStream(file);
            o.write(str);
            o.close();       
        }
        finally
        {
            file = null;
            str=null;
            // programName is cleared after every call, success or failure, so the next put or get
            // must set it again.
            programName = "";
            o = null;
        }        
    }
//===========================================================================================
    public void checkZipFilePath() throws Throwable
    {
        // Each type code is checked against its configured directory; problems are only logged and
        // nothing is thrown.
        checkFileManagerPath(common,conf.getXmlZipCommonPath());
        checkFileManagerPath(server,conf.getXmlZipServerPath());
        checkFileManagerPath(client,conf.getXmlZipClientPath());
        checkFileManagerPath(batch,conf.getXmlZipBatchPath());        
        checkFileManagerPath(html,conf.getXmlZipHtmlPath());
        checkFileManagerPath(hreg,conf.getXmlZipHregPath());
        checkFileManagerPath(pmc_user,conf.getXmlZipPmcUserPath());
        checkFileManagerPath(pmc_desktop,conf.getXmlZipPmcDesktopPath());
        checkFileManagerPath(foma,conf.getXmlZipFomaPath());
    }
//===========================================================================================
    private void checkFileManagerPath(String aMCName, String aPath) throws Throwable
    {
        File file = null;
        StringBuffer sb = new StringBuffer();
        try
        {   
            sb.append(aMCName + "  : ");
            sb.append(aPath + " ");
            // A null or empty setting logs a configuration warning and skips the existence check.
            if (aPath == null || aPath.equals(""))
            {
                sb.append(" コンフィグレーションファイルの指定に誤りがあります。");
                WedgeLog.warningLog(sb.toString());
            }
            else
            {
                //Zip Pathの存在確認
                if (aPath != null)
                {
                    file = new File(aPath);
                    // A set path that does not exist logs a warning; an existing one is logged as
                    // information with just the name and path.
                    if (!file.exists())
                    {
                        sb.append(" 指定されたZip　Path　が存在しません。");
                        WedgeLog.warningLog(sb.toString());
                    }
                    else
                        WedgeLog.informationLog(sb.toString());
                }
            }
        } 
        catch (Throwable t)
        {
            // Any error while checking is logged as a missing path with the exception attached.
            sb.append(" 指定されたZip　Path　が存在しません。");
            WedgeLog.warningLog(sb.toString(),t);
        }
        finally
        {
            file = null;
        }
    }
}
