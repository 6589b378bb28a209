/*
 * Logs each server transaction call before and after it runs, and writes the exported records of
 * that call to XML files. setup reads the child elements of hookerConfig: a "file" element names
 * the log file, and a "dir" element names the before and after directories, which are created if
 * missing. executeBefore logs the call and writes every input record to a file in the before
 * directory. executeAfter logs the input records and writes every output record to a file in the
 * after directory. Every write goes through fileInDir, which rejects any file name that does not
 * resolve directly inside the target directory.
 */
package jp.ne.melrodex.wedge.pub.toolap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeObjectIterator;
import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeServerDataRecord;
import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeServerRecord;

public class SampleHooker
    extends AbstractToolApHooker {

    /**
     * Set only from a "file" element's "name" property; println passes it to appendLog even while
     * it is still null.
     */
    private String logFilename;
    private String beforeDir;
    private String afterDir;

    public void setup() {

        Element[]  childs = hookerConfig.getChilds();
        try {
            // With no child elements, all three fields stay null and only the start lines are
            // logged.
            if (null != childs && 0 < childs.length) {
                int          max  = childs.length;
                for (int i = 0; i < max; i++) {
                    // When several elements share a name, each one overwrites the fields, so the
                    // last one wins.
                    if ("file".equals(childs[i].getName())) {
                        logFilename = childs[i].getProperty("name");
                    } else if ("dir".equals(childs[i].getName())) {
                        beforeDir = childs[i].getProperty("before");
                        afterDir  = childs[i].getProperty("after");
                        File   file = new File(beforeDir);
                        if (false == file.exists()) {
                            // The result of mkdirs is not checked, so a directory that cannot be
                            // created only shows up later as a write failure.
                            file.mkdirs();
                        }
                        file = new File(afterDir);
                        if (false == file.exists()) {
                            file.mkdirs();
                        }
                    }
                }
            }
            // The start lines are written after parsing so that they reach the configured log
            // file.
            println("started.");
            println("log: " + logFilename);
            println("before: " + beforeDir);
            println("after: " + afterDir);

        } catch (Exception ex) {
            // Any exception ends parsing, and fields assigned before the failure keep their
            // values.
            errorLog("failed: parse hooker setting.", ex);
        }
    }

    private void println(String message) {
        appendLog(logFilename, message);
    }

    private File fileInDir(String dir, String filename) throws IOException {
        // The canonical parent of the joined path must equal the canonical directory. "a.xml"
        // passes, but "sub/a.xml" and "../a.xml" are both rejected because their parent differs.
        File base = new File(dir + "/").getCanonicalFile();
        File f = new File(dir + "/" + filename);
        if (!base.equals(f.getCanonicalFile().getParentFile())) {
            throw new IOException("invalid file name: " + filename);
        }
        return f;
    }

    public void tearDown() {}

    public void executeBefore(
        WedgeServerDataRecord cr,
        WedgeObjectIterator   in) {
        println( "ExecuteBefore: " + WedgeLibrary.getCurrentDateTimeStr() +" ThreadID=" + Thread.currentThread().getName());
        println("  CR_CLIENTPIP: " + cr.getObjectValue("clientpip"));
        println("  CR_APPUSER: " + cr.getObjectValue("appuser"));
        println("  CR_SERVER: " + cr.getObjectValue("server"));
        println("  CR_SERVERTRAN: " + cr.getObjectValue("servertran"));
        println("  CR_STATUS: " + cr.getObjectValue("status"));
        println("  CR_MESSAGE: " + cr.getObjectValue("message"));

        WedgeServerRecord obj;
        SimpleDateFormat _formatText =new SimpleDateFormat();
        _formatText.applyPattern("yyyyMMddHHmmss.SSS");
        // The name has the form clientpip-appuser-timestamp-server_servertran.xml, where the
        // timestamp is 14 digits, a dot and milliseconds.
        String filename = cr.getObjectValue("clientpip")
            + "-" + cr.getObjectValue("appuser")
            + "-" + _formatText.format(new Date())
            + "-" + cr.getObjectValue("server")
            + "_" + cr.getObjectValue("servertran")
            + ".xml";
        // out stays null if fileInDir or opening the stream throws, so finally only closes a
        // stream that was opened.
        PrintStream out = null;
        try {
            File f = fileInDir(beforeDir, filename);
            out = new PrintStream(new FileOutputStream(f));
            int count = in.size();
            for (int i = 0; i < count; i++) {
                // The cast expects every element to be a WedgeServerRecord; otherwise the catch
                // logs the error, and whatever was already printed stays in the file.
                obj = (WedgeServerRecord) in.getObject(i);
                println(
                    " in(" + i + ")="
                    + obj.getName()
                    + " size=" + obj.getSize());
                // The exports are concatenated into one file with no separator between records.
                out.print(obj.Export());
            }
            out.flush();
        } catch(Exception ex) {
            errorLog("fail: executeBefore.", ex);
        } finally {
            if (null != out) {
                out.close();
            }
        }
    }

    public void executeAfter(
        WedgeServerDataRecord cr,
        WedgeObjectIterator   in,
        WedgeObjectIterator   out){

        println( "ExecuteAfter: " + WedgeLibrary.getCurrentDateTimeStr() +" ThreadID=" + Thread.currentThread().getName());
        println("  CR_CLIENTPIP: " + cr.getObjectValue("clientpip"));
        println("  CR_APPUSER: " + cr.getObjectValue("appuser"));
        println("  CR_SERVER: " + cr.getObjectValue("server"));
        println("  CR_SERVERTRAN: " + cr.getObjectValue("servertran"));
        println("  CR_STATUS: " + cr.getObjectValue("status"));
        println("  CR_MESSAGE: " + cr.getObjectValue("message"));
        {
            WedgeServerRecord obj;
            int         count = in.size();
            for (int i = 0; i < count; i++) {
                // Input records are only logged here; only the output records are written to a
                // file.
                obj = (WedgeServerRecord) in.getObject(i);
                println(
                    " in(" + i + ")="
                    + obj.getName()
                    + " size=" + obj.getSize());
            }
        }
        {
            WedgeServerRecord obj;
            SimpleDateFormat _formatText = new SimpleDateFormat();
            _formatText.applyPattern("yyyyMMddHHmmss.SSS");
            // The name is built again at this point, so its timestamp is later than the one in the
            // before file with the same prefix.
            String filename = cr.getObjectValue("clientpip")
                + "-" + cr.getObjectValue("appuser")
                + "-" + _formatText.format(new Date())
                + "-" + cr.getObjectValue("server")
                + "_" + cr.getObjectValue("servertran")
                + ".xml";
            PrintStream fs = null;
            try {
                File f = fileInDir(afterDir, filename);
                fs = new PrintStream(new FileOutputStream(f));
                int count = out.size();
                for (int i = 0; i < count; i++) {
                    obj = (WedgeServerRecord) out.getObject(i);
                    println(
                        " out(" + i + ")="
                        + obj.getName()
                        + " size=" + obj.getSize());
                    fs.print(obj.Export());
                }
                fs.flush();
            } catch(Exception ex) {
                errorLog("fail: executeBefore.", ex);
            } finally {
                if (null != fs) {
                    fs.close();
                }
            }
        }
    }
}
