/*
 * Sends a ZIP-mode export to the creator class matching the repository name, and gives those
 * creators helpers that write text to a gzip file as UTF-8. export compares the name against
 * XmlCreater's console constants, ignoring case; CAMC and PMC_DESKTOP receive only the login ID
 * from the configuration, while the rest receive the whole configuration. Both exportFile variants
 * create or overwrite the file at path and close the gzip stream before the file stream.
 */
package jp.ne.melrodex.wedge.tool.util.client.repository;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.zip.GZIPOutputStream;

import jp.ne.melrodex.wedge.util.enginerepository.EngineRepositoryConf;

public class ZippedXmlCreater {

    /**
     * A name matching none of the console constants returns without writing anything or raising an
     * error.
     */
    public static void export(String repositoryName, String key,
            String ksnBi, String path, String servletPath, EngineRepositoryConf cfg) throws Exception {


        // リポジトリ名でなんとかする。
        if (repositoryName.equalsIgnoreCase(XmlCreater.CAMC_CONSOLE)) {
            CAMCCreater.exportZip(key, ksnBi, path, servletPath, cfg.getLoginId());

        }
        else if (repositoryName.equalsIgnoreCase(XmlCreater.DESKTOP_CONSOLE)) {
            PMCDesktopCreater.exportZip(key, ksnBi, path, servletPath, cfg.getLoginId());

        }
        else if (repositoryName.equalsIgnoreCase(XmlCreater.SAMC_CONSOLE)) {
            SAMCCreater.exportZip(key, ksnBi, path, servletPath, cfg);

        }
        else if (repositoryName.equalsIgnoreCase(XmlCreater.HAMC_CONSOLE)) {
            HAMCCreater.exportZip(key, ksnBi,path, servletPath, cfg);

        }
        else if (repositoryName.equalsIgnoreCase(XmlCreater.HREG_CONSOLE)) {
            HREGCreater.exportZip(key, ksnBi, path, servletPath, cfg);

        }
        else if (repositoryName.equalsIgnoreCase(XmlCreater.SMC_CONSOLE)) {
            SMCCreater.exportZip(key, ksnBi,path, servletPath, cfg);
        }
        else if (repositoryName.equalsIgnoreCase(XmlCreater.USER_CONSOLE)) {
            PMCUserCreater.exportZip(key, ksnBi,path, servletPath, cfg);
        }
        else if (repositoryName.equalsIgnoreCase(XmlCreater.COMMON_CONSOLE)) {
            VersionCreater.exportZip(key, ksnBi,path, servletPath, cfg);
        }
    }

    /**
     * Each line read is re-terminated with \n before encoding, so CRLF input comes out with LF
     * endings and a last line lacking a terminator gains one.
     */
    protected static void exportFile(BufferedReader reader, String path) throws Exception {

        FileOutputStream fos = null;
        GZIPOutputStream gos = null;

        try {

            // 出力先ファイル名
            fos = new FileOutputStream(path);
            gos = new GZIPOutputStream(fos);

            String line;
            while ((line = reader.readLine()) != null) {
                gos.write(ZippedXmlCreater.toUTF8(line+"\n"));
            }

        }
        finally {

            // The gzip stream is closed first so its trailer reaches the file before the file
            // stream is closed.
            if (gos != null) {
                gos.flush();
                gos.close();
                gos = null;
            }
            if (fos != null) {
                fos.flush();
                fos.close();
                fos = null;
            }
        }
    }

    /**
     * Writes the whole string as gzip data in UTF-8, adding no line ending.
     */
    protected static void exportFile(String inputString, String path) throws Exception {

        FileOutputStream fos = null;
        GZIPOutputStream gos = null;

        try {

            // 出力先ファイル名
            fos = new FileOutputStream(path);
            gos = new GZIPOutputStream(fos);

            gos.write(ZippedXmlCreater.toUTF8(inputString));

        }
        finally {

            if (gos != null) {
                gos.flush();
                gos.close();
                gos = null;
            }
            if (fos != null) {
                fos.flush();
                fos.close();
                fos = null;
            }
        }
    }

    /**
     * String → UTF-8のバイトコード <br>
     *
     * @param str
     *            対象の文字列
     * @return 変換後のUTF-8バイトコード
     */
    private static byte[] toUTF8(String str) throws Exception {

        // The writer is flushed and closed before the buffer is read so every character has been
        // encoded into it.
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        OutputStreamWriter out = new OutputStreamWriter(bout, "UTF-8");
        out.write(str);
        out.flush();
        out.close();
        return (bout.toByteArray());
    }

}
