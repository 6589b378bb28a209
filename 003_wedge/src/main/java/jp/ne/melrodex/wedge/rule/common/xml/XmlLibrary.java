/*
 * Static helpers for the XML rules that run an XSLT transform from streams. The two-stream and
 * byte-array overloads both load the stylesheet through getTextFileStream and then delegate to the
 * StreamSource overload. That overload builds a transformer from the stylesheet through JAXP
 * TransformerFactory and applies it to the XML source. getTextFileStream resolves a stylesheet
 * name either as a full URL or relative to the application's code base.
 */
package jp.ne.melrodex.wedge.rule.common.xml;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.run.client.main.WedgeMain;

/**
 * Xmlに関するwedge標準rule群共通の処理を取りまとめた部品群
 */
public class XmlLibrary {
    /**
     * Xml Source及び Xsl Streamから変換されるXslt ResultをOutputStreamへ出力
     * 
     * @param inputStream
     * @param outputStream
     * @param xslFileName
     * @throws Throwable
     */
    public static void writeXsltResult(InputStream inputStream,
        OutputStream outputStream, String xslFileName) throws Throwable {
        // The stylesheet is opened through getTextFileStream, so both relative names and full URLs
        // are accepted.
        writeXsltResult(new StreamSource(inputStream), new StreamResult(
            outputStream), new StreamSource(getTextFileStream(xslFileName)));
    }

    /**
     * Xml Source及び Xsl Streamから変換されるXslt Resultをバイト配列として出力
     * 
     * @param inputStream
     * @param xslFileName
     * @return byte[]
     * @throws Throwable
     */
    public static byte[] writeXsltResult(InputStream inputStream,
        String xslFileName) throws Throwable {
        // The result is collected in memory and returned as raw bytes in the output encoding set
        // by the stylesheet.
        ByteArrayOutputStream oStream = new ByteArrayOutputStream();
        writeXsltResult(inputStream, oStream, xslFileName);
        return oStream.toByteArray();
    }

    /**
     * XSLテンプレートを使ってXMLを変換
     * 
     * @param source
     * @param result
     * @param streamSource
     * @throws Throwable
     */
    public static void writeXsltResult(StreamSource source,
        StreamResult result, StreamSource streamSource) throws Throwable {
        try {
            // A new factory and transformer are built on every call, so the compiled stylesheet is
            // not reused between calls.
            TransformerFactory.newInstance().newTransformer(streamSource)
                .transform(source, result);
        } catch (Throwable thw) {
            throw thw;
        }
    }
    
    /**
     * URLの文字列を分析しファイルのストリームを返す
     * 
     * @param urlStr
     * @return InputStream
     * @throws Throwable
     */
    public static InputStream getTextFileStream(String urlStr) throws Throwable {
        InputStream is = null;
        URL url = null;
        try {
            // A null or empty name yields null instead of an exception.
            if (urlStr == null || urlStr.length() == 0) {
                return null;
            }
            // A name without a protocol is appended directly to the code base string. For example,
            // "style.xsl" becomes the code base followed by style.xsl, so the code base must end
            // where the name can follow it.
            if (WedgeLibrary.getProtocolStrInUrl(urlStr) == null) {
                url = new URL(WedgeMain.getWedgeCodeBase() + urlStr);
            } else {
                url = new URL(urlStr);
            }
            is = url.openStream();
        } finally {
            url = null;
        }
        return is;
    }

}
