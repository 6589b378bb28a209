package jp.ne.melrodex.wedge.tool.util.client.repository;

import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.tool.client.application.Desktop;
import jp.ne.melrodex.wedge.tool.client.application.ToolClientConf;
import jp.ne.melrodex.wedge.util.enginerepository.EnginerepositoryProgress;

/**
 * JARファイルを生成するクラス。
 */
public class JarCreaterForEngineCreate extends JarCreater {
    /** JARエントリ */
    JarEntry jarEntry = null;

    /**
     * The form is not checked for null; setProgress uses it on every file written.
     */
    private EnginerepositoryProgress prgFrame = null;
    /**
     * Cleared by runStop from another caller and checked only after each key has finished.
     */
    private boolean flagRun = true;
    private String manager = null;
    /**
     * コンストラクタ
     * @param conf クライアント用設定ファイル
     * @param desktop  デスクトップ
     * @param prgFrame 進捗表示画面
     * @exception Exception 初期化エラー
     */
    public JarCreaterForEngineCreate(ToolClientConf conf
        , Desktop desktop, EnginerepositoryProgress prgFrame)
        throws Exception
    {
        // The parent constructor already initializes the managers, so the progress form is only
        // stored afterwards.
        super(conf, desktop); 
        this.prgFrame = prgFrame;
    }
    /**
     * エンジンJARファイル生成を行う。
     * @param manager マネージャ名
     * @param keys keyとなるデータを格納した配列
     * @param entryDir JARエントリのディレクトリ名
     * @param outName 出力ファイル名（拡張子を除いた名称）
     * @exception Exception 例外
     */
    public void export(String manager, String[] keys
        ,String entryDir, String outName)
        throws Exception
    {
        // Saved so that exportFile, which has no manager argument, can show it in the progress
        // display.
        this.manager = manager;
        super.export(manager, keys, entryDir, outName);
    }

    /**
     * マネージャごとにトランザクションを実行し、結果をJARファイルに出力する。
     * 中止が要求されている場合は例外を送出する。
     * @param manager マネージャ名
     * @param key 処理対象のキー
     * @param entryDir JARエントリのディレクトリ名
     * @param jarOut JAR出力ストリーム
     * @param outName 出力ファイル名
     */
    protected void execTransaction(String manager
        ,String key, String entryDir, JarOutputStream jarOut
        ,String outName)
        throws Exception
    {
        super.execTransaction(manager, key, entryDir, jarOut, outName);
        // Stopping takes effect between keys; the exception is caught by the parent export, which
        // closes the jar with only the entries written so far.
        if (!flagRun) {
            throw new Exception(
                WedgeMessage.getEngineRepositoryMessage("ERI0004")
            );
        }
    }
    /*
     * 指定ファイルを書き出す。
     */
    protected void exportFile(String str, String entryName, JarOutputStream jarOut)
        throws Exception
	{
        super.exportFile(str, entryName, jarOut);
        // Progress is updated only after an entry has been written, so a failed write does not
        // advance it.
        setProgress(manager, entryName);
    }
    /**
	 * 現在の処理状況表示
	 * @param manager マネージャ名
	 * @param entryName JARエントリ名
	 */
	private void setProgress(String manager, String entryName)
	throws Exception
	{
        prgFrame.getLblManager().setText(manager);
        // Each label is painted immediately so that the display updates while this thread is busy
        // exporting.
        prgFrame.getLblManager().update(prgFrame.getLblManager().getGraphics());
        prgFrame.getLblProgram().setText(entryName);
        prgFrame.getLblProgram().update(prgFrame.getLblProgram().getGraphics());

		prgFrame.setProgress();                       //共通処理

        prgFrame.update(prgFrame.getGraphics());
	}
    public Vector getErrList()
    {
    		return errList;
    }
	//=== for stop process on running ===
	public void runStop()
	{
		flagRun = false;
	}
}
