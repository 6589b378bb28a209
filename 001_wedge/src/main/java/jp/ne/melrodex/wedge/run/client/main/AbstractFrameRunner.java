/*
 * Base Swing frame for a runner that opens application frames through the shared Managers
 * singleton, which keeps one Manager per frame or repository name. Loading a repository and
 * creating a frame both reuse an existing Manager after terminating it, or register a new one,
 * before handing it to FrameExecuter or Creater. getDesktopInfo runs a desktop transaction and
 * parses its line-oriented reply into nine header lines and a list of ten-line records. Logging,
 * image path and trace-log display are forwarded to Managers.
 */
package jp.ne.melrodex.wedge.run.client.main;

import java.awt.Component;
import java.io.BufferedReader;
import java.util.ArrayList;
import java.util.logging.Level;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import jp.ne.melrodex.wedge.common.library.HashVector;
import jp.ne.melrodex.wedge.run.client.control.Manager;
import jp.ne.melrodex.wedge.run.client.control.Managers;
import jp.ne.melrodex.wedge.run.client.control.exception.ErrorCodeException;
import jp.ne.melrodex.wedge.run.client.engine.Creater;
import jp.ne.melrodex.wedge.run.client.event.FrameInterface;
import jp.ne.melrodex.wedge.run.client.event.FrameRunnerInterface;
import jp.ne.melrodex.wedge.run.client.event.TraceLogDialogInterface;
import jp.ne.melrodex.wedge.run.client.executer.FrameExecuter;
import jp.ne.melrodex.wedge.run.client.repository.DesktopTransaction;
import jp.ne.melrodex.wedge.run.interfaces.ClientManagerInterface;

public abstract class AbstractFrameRunner extends JFrame implements FrameRunnerInterface 
{
	/**
	 * TraceLogDialog
	 */
	protected TraceLogDialogInterface dialog = null;
	
	public AbstractFrameRunner()
	{
		//	終了が許可されていれば閉じるときに終了し、許可されていなければ破棄のみ行う
		try
		{
			SecurityManager sm = System.getSecurityManager();
			if(sm != null)
			{
				// If a security manager exists and forbids exit, checkExit throws and the catch
				// picks DISPOSE_ON_CLOSE, so closing the window only disposes it instead of trying
				// to stop the JVM.
				sm.checkExit(0);
			}
			this.setDefaultCloseOperation(EXIT_ON_CLOSE);
		}
		catch(Exception e)
		{
			this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		}
		this.setName(this.getClass().getName());
	}

	public void addPreloadFrame(String frameId)
	{
		//	初回ロードフレームの追加
		Managers.getInstance().getPreloadFrame().add(frameId);
	}

	/**
	 * 最初に表示するフレームIDの設定
	 */
	public void setStartFrame(String frameId)
	{
		Managers.getInstance().setStartFrameName(frameId);
	}
	/**
	 * エラーステータスの設定
	 */
	public void setErrorStatus(String errorCode)
	{
	}
	/**
	 * メッセージの設定
	 */
	public void setMessage(String msg)
	{
		// Messages go to the shared log at INFO level with no exception.
		writeLog(Level.INFO,msg,null);
	}
	/**
	 * serverModeの取得
	 */
	public String getServerMode()
	{
		return "OFF";
	}
	/**
	 * getComponent
	 */
	public Component getComponent() { return this; }
	
	/**
	 * フレームを開く
	 */
	public static void addFrame(final FrameInterface frame)
	{
		try
		{
			// A modal dialog is shown on the calling thread, where setVisible blocks until it
			// closes; any other frame is queued to the event dispatch thread and this method
			// returns at once.
			boolean modal = (frame instanceof JDialog)&& ((JDialog)frame).isModal();
			Managers.getInstance().setDesktopMessage("");
			//	モーダルダイアログはSwingUtilities.invokeLater()しない
			if(modal)
			{
				frame.setVisible(true);
			}
			else
			{
				SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						frame.setVisible(true);
					}
				});
			}
		}
		catch(Throwable ex)
		{
			// Any Throwable, including errors, is logged under code SHE0000 and not rethrown.
			Managers.getLog().writeError("SHE0000",5,ex);
		}
	}
	/**
	 * メッセージの追加
	 */
	public void writeLog(Level level,String msg,Throwable e)
	{
		Managers.getLog().write(level,msg,e);
	}
	/**
	 * フレームオープン
	 */
	protected int showFrame(String desktopId,String frameId,HashVector globalVariables,HashVector openVariables,FrameInterface parentFrame)
	{
		return FrameExecuter.execute(this,desktopId,frameId,globalVariables,openVariables,parentFrame);
	}
	/**
	 * リポジトリファイルの読み込み
	 */
	protected BufferedReader loadRepository(String repositoryName) throws Exception
	{
		Manager clientManager = Managers.getInstance().getManager(repositoryName);
		// An existing manager is terminated and detached from its frame before the repository is
		// reloaded; otherwise a new one is registered under the repository name.
		if(clientManager != null)
		{
			clientManager.terminate();
			clientManager.setFrame(null);
		}
		else
		{
			clientManager = Managers.getInstance().addManager(repositoryName);
		}
		return  FrameExecuter.loadRepository(this,repositoryName,repositoryName,clientManager,Managers.getInstance());
	}
	
	/**
	 * フレームの生成
	 */
	public Manager createFrame(String frameId,BufferedReader repositoryFileReader) throws Exception
	{
		Manager clientManager = Managers.getInstance().getManager(frameId);
		if(clientManager != null)
		{
			// The old frame is hidden and terminated before the manager itself, so a recreated
			// frame never shares a manager with a live one.
			if(clientManager.getFrame() != null)
			{	
				clientManager.getFrame().setVisible(false);
				clientManager.getFrame().terminate();
				clientManager.setFrame(null);
			}
			clientManager.terminate();
		}
		else
		{
			clientManager = Managers.getInstance().addManager(frameId);
		}
		Creater.createFrame(frameId,clientManager,null,repositoryFileReader);
		FrameInterface frameExe = clientManager.getFrame();
		if(frameExe != null)
		{
			// Passing null centres the new frame on the screen.
			frameExe.setLocationRelativeTo(null);
		}
		return clientManager;
	}
	protected ClientManagerInterface getClientManager(String frameId)
	{
		return Managers.getInstance().getManager(frameId);
	}
	protected ClientManagerInterface addClientManager(String frameId)
	{
		return Managers.getInstance().addManager(frameId);
	}
	/**
	 *	ClientManager のクリア
	 */
	protected void clearClientManager(ClientManagerInterface clientManagerInterface)
	{
		((Manager)clientManagerInterface).getFrame().terminate();
		((Manager)clientManagerInterface).setFrame(null);
		((Manager)clientManagerInterface).terminate();
	}
	/*	デスクトップ情報クラス取得型メソッド	*/
	protected Object[] getDesktopInfo(String desktopName) throws Exception
	{
		DesktopTransaction dt = Managers.getInstance().getFrameRunnerTransaction();
		//	キー情報の受渡し
		dt.setDesktopName(desktopName);
		//	トランザクションの実行
		String rc = dt.executeTransaction();
		// Return code "2" raises REE0025 with desktop name, repository mode and the control record
		// message, "-1" raises CMN0001; any other code goes on to read the reply.
		if(rc.equals("2"))
		{
			String[] msgArgs = { desktopName,RunClientConf.getInstance().getRepositoryMode(),dt.getControlRecord().getMessage()};
			throw new ErrorCodeException("REE0025",msgArgs);
		}
		else if(rc.equals("-1"))
		{
			String[] msgArgs = { RunClientConf.getInstance().getRepositoryMode() };
			throw new ErrorCodeException("CMN0001",msgArgs);
		}
		//	テーブルの読み込み
		BufferedReader br= dt.getReader();
		//	処理するレコードが存在しない場合は null
		if(br == null)
		{
			String[] msgArgs = { desktopName };
			throw new ErrorCodeException("DEE0003",msgArgs);
		}
	
		String line = null;
		String[] desktopElements = new String[9];
		String[] elements = new String[10];
		ArrayList elementArray = new ArrayList();
		int index = 0;
		int column = 0;
		while((line = br.readLine()) != null)
		{
			if(index == 0)
			{
				//	先頭行は読み飛ばす
			}
			else if(index >= 1 && index <= 9)
			{
				desktopElements[index - 1] = line;
			}
			else if(index == 10)
			{
				//	11行目は読み飛ばす
			}
			else
			{
				//	ルートフレーム
				if(column == 10)
				{
					//	参照情報を追加
					elementArray.add(elements);
					elements = new String[10];
					column = 0;
				}
				else
				{
					elements[column] = line;
					column++;
				}
			}
			index++;
		}
		//	最後に column が0ではない場合は、内容がある。
		if(column != 0)
		{
			elementArray.add(elements);
		}
		br.close();
		// Element 0 is the String[9] header, element 1 the list of String[10] records.
		return new Object[]{ desktopElements,elementArray };
	}
	/**
	 * イメージを取得するパスを返す
	 */
	public String getImagePath()
	{
		return Managers.getInstance().getConfig().getImagePath();
	}
	/**
	 * showTraceLogDialog
	 */
	public void showTraceLogDialog()
	{
		Managers.getInstance().showTraceLogDialog();
	}
}
