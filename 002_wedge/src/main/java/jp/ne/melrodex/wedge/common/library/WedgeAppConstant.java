/*
 * Holds global static settings and lazily loaded lookup tables for the application. Each getter
 * loads its properties file from the URL in the matching FILE_ field on first use, caches it in a
 * static field, and then answers key lookups from it, returning the key itself when it has no
 * entry. Every getter is synchronized on the class, so two callers never load a table at once. A
 * cache field that is null means the file is not loaded yet or its last load failed, so a failed
 * load is retried on the next call. The class also reads whole text from a URL or a local file and
 * hands out increasing record numbers.
 */
package jp.ne.melrodex.wedge.common.library;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Properties;

public class WedgeAppConstant {
    //XMLファイルパス取得用
    public static String FILE_MENU = null;
    /**
     * Each FILE_ field must hold a URL string before its getter is first called; a null or
     * malformed value makes the URL constructor throw MalformedURLException, an IOException, so
     * the getter reports the file as not found.
     */
    public static String FILE_BATCHCONTROL = null;
    public static String FILE_LABEL = null;
    public static String FILE_MESSAGE = null;
    public static String FILE_JOBNAME = null;

    // 実行モデル
    // アプリケーションで使用する
    public static final String XMODE_APP        = "app";
    public static final String XMODE_WEB        = "web";
    // 本番環境での実行
    public static final String XMODE_RUN        = "run";
    // デバッグ実行モード
    public static final String XMODE_TEST        = "test";

    // リポジトリアクセスモード
    public static final String XREPOSITORY_MODE_NET         = "net";
    public static final String XREPOSITORY_MODE_LOCAL       = "local";


    /**
     * Package-private, so only classes in this package can create an instance; every member is
     * static.
     */
    WedgeAppConstant(){}

    //ラベルファイル
    public static Properties m_XMLabal ;
    // ユーザーメニュー
    public static Properties m_XMmenuData ;
    //メッセージ定義ファイル
    public static Properties m_XMMessage;
    //ジョブ名
    public static Properties m_XMJobName;
    // バッチ制御
    public static Properties m_XMBatchControl;

    /**
     * Last number handed out by getWedge_RecordNumber; it starts at zero, so the first number
     * issued is 1.
     */
    public static int WEDGE_RECORD_NUMBER = 0;

    /**
    * ラベルを取得する
    *　@param   pReference 　参照キー
    *
    *　@return   ラベル（未定義の場合は参照キー）
    */
    public static synchronized String getWEDGE_Label(String pReference)
    {
        String retStr = "Not Found Label File";

        IOException ex = null;
        if(m_XMLabal == null)
        {
            try
            {
                // The field is assigned before the load succeeds; a failed load resets it, so the
                // next call retries the file.
                m_XMLabal = new Properties();
                InputStream in = (new URL(FILE_LABEL)).openStream();
                // Properties.load on a byte stream reads ISO 8859-1, so any other characters in
                // the file must be written as Unicode escapes.
                m_XMLabal.load( in );
                
            }
            catch ( IOException e )
            {
                m_XMLabal = null;
                return retStr;
            }
        }

        String lLabel = (String)m_XMLabal.get(pReference);

        if ( lLabel == null ) {
            // A key with no entry is returned unchanged, so "btnOK" comes back as "btnOK" when the
            // file does not define it.
            return pReference;
        } else {
            return lLabel;
        }

    }

    public static synchronized Properties getWEDGE_MenuData()
    {
        IOException ex = null;
        if(m_XMmenuData == null)
        {
            try
            {
                m_XMmenuData = new Properties();
                InputStream in = (new URL(FILE_MENU)).openStream();
                m_XMmenuData.load( in );
            }
            catch ( IOException e )
            {
                // As with the other files, a failed menu load resets the field, so the next call
                // retries and null reaches the caller.
                m_XMmenuData = null;
            }
        }

        // Unlike the string getters, there is no fallback text here, so callers must handle null.
        return m_XMmenuData;
    }

    /*
     *  メッセージを取得します。
     */
    public static synchronized String getWEDGE_Message(String pkey)
    {
        String retStr = "Not Found Message File";

        IOException ex = null;
        if(m_XMMessage == null)
        {
            try
            {
                m_XMMessage = new Properties();
                InputStream in = (new URL(FILE_MESSAGE)).openStream();
                m_XMMessage.load( in );
                
            }
            catch ( IOException e )
            {
                m_XMMessage = null;
                return retStr;
            }
        }

        // メッセージを取得します。
        String msg = (String)m_XMMessage.get(pkey);
        if ( msg == null ) {
            // Same fallback as the labels: an undefined key is returned as the message text.
            return pkey;
        } else {
            return msg;
        }
    }

    /*
     *  ジョブ情報を取得します。
     */
    public static synchronized String getWEDGE_JobName(String jobCode)
    {
        String retStr = "Not Found Message File";

        IOException ex = null;
        if(m_XMJobName == null)
        {
            try
            {
                m_XMJobName = new Properties();
                InputStream in = (new URL(FILE_JOBNAME)).openStream();
                m_XMJobName.load( in );                
            }
            catch ( IOException e )
            {
                m_XMJobName = null;
                // A failed load returns the text "Not Found Message File", the same text that
                // getWEDGE_Message uses.
                return retStr;
            }
        }

        String jobName = (String)m_XMJobName.get(jobCode);

        if ( jobName == null )
        {
            return jobCode;
        }

        return jobName;

    }
    
    
    /*
     *  バッチ制御情報を取得します。
     */
    public static synchronized String getWEDGE_Batch(String tran)
    {
        String retStr = "Not Found BatchControl File";

        IOException ex = null;
        if(m_XMBatchControl == null)
        {
            try
            {
                m_XMBatchControl = new Properties();
                InputStream in = (new URL(FILE_BATCHCONTROL)).openStream();
                m_XMBatchControl.load( in );                
            }
            catch ( IOException e )
            {
                m_XMBatchControl = null;
                return retStr;
            }
        }

        String batchControl = (String)m_XMBatchControl.get(tran);

        if ( batchControl == null )
        {
            // An undefined transaction key is returned unchanged.
            return tran;
        }
        return batchControl;

    }


    
    
    /*
     * 指定したＵＲＬからＸＭＬファイルを読み込む処理
     */
    public static synchronized String getWEDGE_XML(String request)
    {
        BufferedReader Response= null;
        String lineText;
        String Result = "";
        URL MainUrl = null;
        StringBuffer ResultDoc = null;
        try {
            MainUrl = new URL(request);
            Response= new BufferedReader(new InputStreamReader(MainUrl.openStream()));
            ResultDoc = new StringBuffer();
            lineText = "";
            while ((lineText = Response.readLine()) != null) {
                // Each line gets "\n" after it, the last one included, so CRLF input comes back
                // with LF endings and a trailing newline; bytes are decoded with the platform
                // default charset.
                ResultDoc.append(lineText + "\n" );
            }

            Response.close();
            Result = ResultDoc.toString();
            
            return Result;

        } catch(IOException exception) {
            // The IOException becomes an unchecked RuntimeException that carries only its text, so
            // callers need not declare it.
            throw new RuntimeException(exception.toString());
        } finally {
            Response = null;
            lineText = null;
            ResultDoc = null;
            MainUrl = null;
        }
    }
    
    /**
     * レコード番号を採番して返します。
     * @return 採番したレコード番号
     */
    public static synchronized String getWedge_RecordNumber() {
        // Incremented under the class lock, so concurrent callers get distinct numbers; past
        // Integer.MAX_VALUE the counter wraps to a negative value.
        WEDGE_RECORD_NUMBER++;
        String number = String.valueOf(WEDGE_RECORD_NUMBER);
        return number;
    }


    public static synchronized String getTestData(String pPath)
    {
        String Result = "";
        BufferedReader Response= null;
        String lineText;
        try
        {
            Response= new BufferedReader(new FileReader(pPath));
            StringBuffer ResultDoc = new StringBuffer();
            lineText = "";
            while ((lineText = Response.readLine()) != null)
            {
                // Lines are joined with a space after each one, so "a" and "b" on two lines give
                // "a b ".
                ResultDoc.append(lineText + " " );
            }
            Response.close();
            Result = ResultDoc.toString();            
            return Result;
        }
        catch (IOException e)
        {
            // Any read error gives the empty string, because Result is assigned only after the
            // whole file has been read.
            return Result;
        }

    }
    
}
