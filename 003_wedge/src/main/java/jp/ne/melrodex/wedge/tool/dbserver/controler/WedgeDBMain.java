/*
 * Pools one database connection per configured user and password pair, and hands the connections
 * to waiting WedgeDBDatabase requesters from its own polling thread. The constructor reads
 * WedgeDBServerMain.config, so that config must be set before construction. It loads the driver,
 * opens every connection, and then creates the access-user list and the wait queue. A requester
 * calls requireConnection, which queues it and interrupts this thread; run then gives the head of
 * the queue the first free connection. releaseConnection returns a connection to the pool, and
 * terminate stops the loop, after which run closes the pooled connections.
 */
package jp.ne.melrodex.wedge.tool.dbserver.controler;

import java.util.Vector;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeObjectIterator;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeObjectList;
import jp.ne.melrodex.wedge.tool.dbserver.main.WedgeDBServerMain;

/**
 * WedgeTool の DB コネクション管理を行います。
 */
public class WedgeDBMain extends Thread
{
	/**
	 * Milliseconds the run loop sleeps between checks of the wait queue.
	 */
	private long m_SleepTime = 50;
	/**
	 * The free connections. The field is static, so every instance shares one pool;
	 * releaseConnection adds to it, and assignConnection and disconnectDatabase take from its
	 * head.
	 */
	private static Vector m_Connection;
	/**
	 * Requesters in arrival order. run serves only the first element on each pass, so a requester
	 * leaves the queue only after the ones ahead of it.
	 */
	public static Vector m_WaitUsers;
	private static WedgeObjectIterator m_AccessUsers;
	/**
	 * Cleared by terminate to end the run loop.
	 */
	private boolean execFlag = true;
	
	/**
	 * DB サーバを使う為の初期化を行います。<br>
	 */
	public WedgeDBMain() throws Exception
	{
		System.out.println("	ToolDbMain Start");
		// The driver must load before connectDatabase opens connections. Both steps rethrow their
		// failure, so a failed start aborts construction.
		loadDatabaseDriver();
		connectDatabase();
		m_AccessUsers = (new WedgeObjectList()).getIterator();
		m_WaitUsers = new Vector(20,5);
		System.out.println("	ToolDbMain End (normal end)");
	}
	
	/**
	 * データベースドライバの読込を行います。<br>
	 */
	public synchronized void loadDatabaseDriver() throws Exception
	{
		System.out.println("	ToolDbMain loadDatabaseDriver Strat");
		String driver = WedgeDBServerMain.config.getJdbcDriver();
		try
		{
			Class.forName(driver);
			System.out.println("	ToolDbMain Loaded Database = " + driver);
			System.out.println("	ToolDbMain loadDatabaseDriver (normal end)");
		}
		catch(Exception e)
		{
			WedgeDBServerMain.wedgeLog.errorLog("Driver=" + driver);
			System.out.println("	ToolDbMain DatabaseDriver Not Load");
			System.out.println(e.toString());
			System.out.println("	ToolDbMain loadDatabaseDriver (abnormal end)");
			throw e;
		}
	}
	
	/**
	 * 設定オブジェクトを元にデータベースへのコネクションを確立します。<br>
	 */
	public synchronized void connectDatabase() throws Exception
	{
		String url = null;
		String user = null;
		String pass = null;
		
		System.out.println("	ToolDbMain connectDatabase Strat");
		
		/** データベース接続情報を取得 */
		url = WedgeDBServerMain.config.getJdbcUrl();
		String[] users = WedgeDBServerMain.config.getJdbcUser();
		String[] passs = WedgeDBServerMain.config.getJdbcPass();
		
		/** データベースコネクションの確立 */
		int poolSize = users.length;
		// The pool size is the number of users. passs is read at the same index, so it needs at
		// least as many entries as users.
		m_Connection = new Vector(poolSize);
		try
		{
			for(int i=0; i<poolSize; i++ )
			{
				user = users[i];
				pass = passs[i];
				WedgeDBConnection wrkcon = new WedgeDBConnection(url, user, pass);
				// IDs count from 0; three users give WedgeTool0, WedgeTool1 and WedgeTool2.
				// disconnectDatabase logs this ID when closing a connection fails.
				wrkcon.setConnectionID("WedgeTool" + Integer.toString(i));
				m_Connection.addElement(wrkcon);
			}
			System.out.println("	ToolDbMain connectDatabase End");
		}
		catch(Exception e)
		{
			WedgeDBServerMain.wedgeLog.errorLog(
								"URL=" + url + ", USER=" + user + ", PASSWORD=****"
								, e);
			System.out.println("	ToolDbMain connectDatabase (connection abnormal end)");
			throw e;
		}	
	}
	
	/**
	 * コネクションプール管理用スレッドの開始を行います。<br>
	 */
	public void run()
	{
		System.out.println("	ToolDbMain run Strat");
		try
		{
			while(execFlag)
			{
				// Each pass serves at most one waiter.
				Thread.yield();
				if(m_WaitUsers.size() > 0)
				{
					assignConnection((WedgeDBDatabase)m_WaitUsers.firstElement());
				}
				try
				{
					// requireConnection and terminate interrupt this thread. The interrupt ends
					// the sleep early, so a new request or the stop flag is seen at once.
					Thread.sleep(m_SleepTime);
				}
				catch(InterruptedException e)
				{
					// 処理なし
				}
			}
		}
		catch(Exception e)
		{
			WedgeDBServerMain.wedgeLog.errorLog("", e);
		}
		finally
		{
			try
			{
				// Sits in finally, so the pooled connections are closed even when the loop ends
				// with an exception.
				disconnectDatabase();
			}
			catch(Exception e)
			{
				WedgeDBServerMain.wedgeLog.errorLog("", e);
			}			
		}	
		System.out.println("	ToolDbMain run End");
	}
	
	/**
	 * The connection is handed over before anything is removed, and interrupting the requester
	 * wakes it to use the connection. With an empty pool this waits for notify from
	 * releaseConnection or for an interrupt, then returns without assigning anything, and the
	 * waiter stays at the head for the next pass.
	 */
	public synchronized void assignConnection(WedgeDBDatabase user)
	{
		try
		{
			if(m_Connection.size() > 0)
			{
				user.setConnection((WedgeDBConnection)m_Connection.elementAt(0));
				user.interrupt();
				m_Connection.removeElementAt(0);
				m_WaitUsers.removeElementAt(0);
			}
			else
			{
				wait();
			}
		}
		catch(InterruptedException e)
		{
			/** 処理なし */
		}
	}
	
	public synchronized void requireConnection(WedgeDBDatabase user)
	{
		m_WaitUsers.addElement(user);
		this.interrupt();
	}
	
	/**
	 * notify wakes the pool thread if it is blocked in assignConnection's wait.
	 */
	public synchronized void releaseConnection(WedgeDBConnection con)
	{
		m_Connection.addElement(con);
		notify();
		return;
	}
	
	public synchronized void disconnectDatabase()
	{
		System.out.println("	ToolDbMain disconnectDatabase Strat");
		// Closes connections from the head of the pool. A failed close is logged and the entry is
		// still removed, so the loop always ends.
		while(m_Connection.size() > 0)
		{
			WedgeDBConnection con =
						(WedgeDBConnection)m_Connection.firstElement();
			try
			{
				con.closeDBConnection();
			}
			catch(java.lang.NullPointerException e)
			{
				WedgeDBServerMain.wedgeLog.errorLog("", e);
			}
			catch(Exception e)
			{
				WedgeDBServerMain.wedgeLog.errorLog(
					con.getConnectionID(), e);
			}
			m_Connection.removeElementAt(0);
		}
		System.out.println("	ToolDbMain disconnectDatabase End");
	}
	
	public synchronized void addAccessUser(WedgeDBDatabase tool)
	{
		m_AccessUsers.insertAfter(tool);
	}
	
	public synchronized WedgeDBDatabase getAccessUser(String toolID)
	{
		return (WedgeDBDatabase) m_AccessUsers.getObject(toolID);
	}
	
	public synchronized void deleteAccessUser(String toolID)
	{
		// Both calls run under one lock, so no other access-user method moves the iterator between
		// find and delete.
		m_AccessUsers.find(toolID);
		m_AccessUsers.delete();
	}
	
	protected String getResultMessage()
	{
		return "";
	}
	
	/**
	 * Not synchronized, so it can be called while the pool thread holds the monitor. The interrupt
	 * ends the current sleep or wait.
	 */
	public void terminate()
	{
		execFlag = false;
		this.interrupt();
	}
	
	protected void finalize()
	{
		disconnectDatabase();
	}
}
