/*
 * Routes a jar export to the creator chosen by a type code, compared without regard to case, and
 * provides helpers that write one text entry into a caller's jar stream as UTF-8. A type code that
 * matches no branch writes nothing and raises no error. The helpers never close the reader or the
 * stream, so the caller owns both. The open entry is closed by the next putNextEntry or by
 * finishing the stream.
 */
package jp.ne.melrodex.wedge.tool.util.client.repository;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.OutputStreamWriter;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

public class JarCreater {
    public static void export(
        String type,
        String filePrefix,
        String dir,
        String jarName,
        String outputLocation,
        JarOutputStream jos)
        throws Exception {
            
        // For COMMON, SAMC and SMC the called exportJar throws UnsupportedOperationException, so
        // those types cannot produce a jar through this method.
        if (type.equalsIgnoreCase("COMMON")) {
            VersionCreater.exportJar(filePrefix, dir, jarName, outputLocation, jos);
        } else if (type.equalsIgnoreCase("CAMC")) {
            CAMCCreater.exportJar(filePrefix, dir, jarName, outputLocation, jos);
        } else if (type.equalsIgnoreCase("PMC_DESKTOP")) {
            PMCDesktopCreater.exportJar(filePrefix, dir, jarName, outputLocation, jos);
        } else if (type.equalsIgnoreCase("PMC_USER")) {
            PMCUserCreater.exportJar(filePrefix, dir, jarName, outputLocation, jos);
        } else if (type.equalsIgnoreCase("SAMC")) {
            SAMCCreater.exportJar(filePrefix, dir, jarName, outputLocation, jos);
        } else if (type.equalsIgnoreCase("SMC")) {
            SMCCreater.exportJar(filePrefix, dir, jarName, outputLocation, jos);
        } else if (type.equalsIgnoreCase("HAMC")) {
            HAMCCreater.exportJar(filePrefix, dir, jarName, outputLocation, jos);
        } else if (type.equalsIgnoreCase("HREG")) {
            HREGCreater.exportJar(filePrefix, dir, jarName, outputLocation, jos);
        }
    }

    protected static void exportFile(BufferedReader returnedData, String fileName, JarOutputStream jos)
        throws Exception {
            
        JarEntry jarEntry = new JarEntry(fileName);
        jos.putNextEntry(jarEntry);
        String buffer = null;
        // Each line is rewritten with a single '\n', so "a\r\nb" becomes "a\nb\n": line endings
        // are normalised and the last line always gains a newline.
        while ((buffer = returnedData.readLine()) != null) {
            jos.write(toUTF8(buffer + '\n'));
        }
        returnedData = null;
    }

    protected static void exportFile(String returnedData, String fileName, JarOutputStream jos)
        throws Exception {
            
        JarEntry jarEntry = new JarEntry(fileName);
        jos.putNextEntry(jarEntry);
        byte[] data = toUTF8(returnedData);
        jos.write(data, 0, data.length);
        returnedData = null;
        data = null;
    }
  private static byte[] toUTF8(String src) throws Exception {
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    OutputStreamWriter w = new OutputStreamWriter(baos, "UTF-8");
    w.write(src);
    w.flush();
    // Closing the writer flushes any bytes still pending in the encoder, and the byte array stream
    // stays readable after close.
    w.close();
    return baos.toByteArray();
  } 
}
