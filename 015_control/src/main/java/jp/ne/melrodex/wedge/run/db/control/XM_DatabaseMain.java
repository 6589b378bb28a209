/*
 * Pools XM_Connection objects and hands them out from its own thread, so requesters do not block
 * on the pool. requireConnection queues a requester and interrupts this thread. On each loop, run
 * takes the head of the queue, and assignConnection locks a free connection, removes it and the
 * requester from their lists, hands it over and interrupts the requester's thread.
 * releaseConnection puts the connection back at the end of the free list, unlocks it and wakes the
 * dispatcher. The lists are static, so every instance shares one pool, and a separate list keeps
 * the users in use, looked up by connection ID.
 */
package jp.ne.melrodex.wedge.run.db.control;

import java.util.Vector;

import jp.ne.melrodex.wedge.run.common.library.XM_ObjectIterator;
import jp.ne.melrodex.wedge.run.common.library.XM_ObjectList;
import jp.ne.melrodex.wedge.run.db.main.XM_DBServerMain;

/** 
 * JDBCコネクションの確保待ちが他のスレッドのデータベース処理を
 * ブロックしてしまうことを回避するため、
 * JDBCコネクションの取得を本クラスにて一元管理します。
 */
public class XM_DatabaseMain extends Thread {

    /**
     * 空いている JDBCコネクションを配列で保持する変数です。
     */
    private static Vector m_Connection       = null;

    /**
     * JDBCコネクションの確保を待っている処理スレッドを配列で保持する変数です
     */
    private static Vector m_WaitUsers        = null;

    /**
     * アクセス中の処理スレッドを指示するためのカーソルです。
     */
    private static XM_ObjectIterator m_AccessUsers  = null;

    /** プログラムのループごとの待ち時間をミリ秒単位で保持する変数です
     */
    private long m_SleepTime             = 50;

    /** メインスレッドの終了を指示する変数です。
     */
    private boolean execFlag           = true;


    /** コンストラクタ
     *
     * JDBCドライバのロード、JDBCコネクションの生成、
     * アクセスユーザーリストと待ちリストの初期化を行います。
     * @throws Exception ドライバのロード、またはJDBC接続に失敗した場合にスローされます。
     */
    public XM_DatabaseMain() throws Exception {
        System.out.println("\tXM_DatabaseMain Start");
        // JDBCドライバの登録処理
        loadDatabaseDriver();

        // コネクションの作成処理
        connectDatabase();

        // These static fields are replaced on each construction, so a second instance resets the
        // pool that all instances share.
        XM_ObjectList list = new XM_ObjectList();
        m_AccessUsers = list.getIterator();
        // Starts with room for 20 waiters and grows by 5 at a time.
        m_WaitUsers = new Vector(20,5);
        System.out.println("\tXM_DatabaseMain End (normal end)");
    }


    /** JDBCドライバの登録処理
     * @throws Exception ドライバロード時に発生する例外。
     */
    public synchronized void loadDatabaseDriver()
        throws Exception {
        System.out.println("\tXM_DatabaseMain loadDatabaseDriver Start");
        String dbDriver = XM_DBServerMain.dbServerConf.getJdbcDriver();

        try {
            // Loading the class lets a JDBC driver register itself with DriverManager before any
            // XM_Connection calls getConnection. A bad or null name is logged and rethrown, which
            // stops construction.
            Class.forName (dbDriver);

            System.out.println ("\tXM_DatabaseMain Loaded Database = " + dbDriver);
            System.out.println ("\tXM_DatabaseMain loadDatabaseDriver (normal end)");
        }
        catch (Exception ex) {
            XM_DBServerMain.wedgeLog.errorLog ("Driver=" + dbDriver);
            System.out.println ("\tXM_DatabaseMain DatabaseDriver Not Load(" + dbDriver + ")");
            System.out.println (ex.toString ());
            System.out.println ("\tXM_DatabaseMain loadDatabaseDriver (abnormal end)");

            throw ex;
        }
    }


    /** JDBCコネクションのインスタンス作成、及びセットアップ
     * 
     * 設定されたユーザーの数だけ JDBCコネクションを作成し、リストに保持します。
     * 接続チェック間隔が設定されていれば、コネクションごとに監視スレッドを起動します。
     * @throws Exception データベースへのJDBC接続時に発生する例外。
     */
    public synchronized void connectDatabase()
        throws Exception {
        String[] userStr        = null;
        String[] passwordStr    = null;

        System.out.println("\tXM_DatabaseMain connectDatabase Start");

        XM_DBServerMain.dbServerConf.getConnectionCheckClassName();
        // A positive interval starts one monitor thread per connection; zero or a negative value
        // starts none.
        int jdbcConnectionCheckInterval = XM_DBServerMain.dbServerConf.getConnectionCheckInterval();
        String dbURL = XM_DBServerMain.dbServerConf.getJdbcUrl();
        // User and password arrays are paired by index, giving one connection per user, with IDs
        // WedgeRun0, WedgeRun1 and so on.
        userStr = XM_DBServerMain.dbServerConf.getJdbcUser();
        passwordStr = XM_DBServerMain.dbServerConf.getJdbcPass();

        m_Connection = new Vector (userStr.length);

        try {
            for (int ii = 0; ii < userStr.length; ii++) {
                XM_Connection connection = new XM_Connection (dbURL, userStr [ii], passwordStr [ii]);
                connection.setConnectionID ("WedgeRun" + Integer.toString (ii));

                if (jdbcConnectionCheckInterval > 0) {
                    Thread th = new Thread(connection);
                    th.start();
                    // Integer division: an interval of 1500 ms prints 1 seconds.
                    System.out.println("Create observe jdbc connection thread(interval " + jdbcConnectionCheckInterval / 1000 + " seconds).");
                }

                m_Connection.addElement (connection);
            }

            System.out.println ("\tXM_DatabaseMain connectDatabase End");
        }
        catch (Exception ex) {
            XM_DBServerMain.wedgeLog.errorLog ("URL=" + dbURL
                                        + ", USER=" + userStr + ", PASSWORD=" + passwordStr, ex);
            System.out.println ("\tXM_DatabaseMain connectDatabase (connection abnormal end)");

            // Rethrown so that the constructor fails instead of running with a partial pool.
            throw ex;
        }
    }


    /** スレッドのメイン処理
     */
    public void run() {
        System.out.println ("\tXM_DatabaseMain run Start");
        XM_Database databaseUser = null;
        try {
            // 指示されるまで待ち続けるループの開始
            while (execFlag) {
                Thread.yield();

                // 待ちユーザーがいれば先頭にコネクションを割り当てます
                if (m_WaitUsers.size () > 0) {
                    // Only reads the head of the queue; assignConnection removes the waiter only
                    // when a connection is handed over, so an unserved waiter stays first in line.
                    databaseUser = (XM_Database) m_WaitUsers.firstElement ();

                    assignConnection(databaseUser);
                }

                // プログラムの効率化
                try {
                    // m_SleepTime ミリ秒間眠る
                    Thread.sleep(m_SleepTime);
                }
                catch (InterruptedException ex) {
                }
            }
        } catch (Exception ex) {
            // Any unexpected error ends the loop, and the finally block then closes the free
            // connections.
            XM_DBServerMain.wedgeLog.errorLog("", ex);
        } finally {
            try {
                disconnectDatabase();
            } catch (Exception ex) {
                XM_DBServerMain.wedgeLog.errorLog("", ex);
            }
        }

        System.out.println("\tXM_DatabaseMain run End");
    }


    /** JDBCコネクションの分配
     * 本メソッドはスレッドの安全性を保証するために 同期メソッドにしてあります。
     * 空きコネクションがあれば、それを待ちリスト先頭の処理スレッドに割り当てて割り込みます。
     * 空きコネクションがなければ、コネクションが返却されるまで待ちます。
     * @param databaseUser XM_Database 型のハンドル。
     */
    private synchronized void assignConnection (XM_Database databaseUser) {
        try {
            // JDBCコネクションがあるか
            if (m_Connection.size () > 0) {
                XM_Connection conn =
                    (XM_Connection) m_Connection.elementAt (0);
                // Locking marks the connection as lent, so its monitor thread cannot check it
                // until releaseConnection unlocks it. If a check is running, this call waits for
                // it while still holding this object's monitor.
                conn.lock();
                m_Connection.removeElementAt (0);
                m_WaitUsers.removeElementAt (0);                

                // The requester learns of its connection through the interrupt below, so each
                // XM_Database passed in is cast to Thread.
                databaseUser.setConnection (conn);
                ((Thread)databaseUser).interrupt();
            }
            else {
                // wait releases this object's monitor until releaseConnection notifies or
                // requireConnection or terminate interrupts. In every case the method returns, and
                // run tries again on its next loop.
                wait();
            }
        } catch (InterruptedException ex) {
        }
    }


    /** JDBCコネクションの取得要求
     * 処理スレッドを待ちリストに加えてすぐに処理を返します。
     * コネクションは登録された順に割り当てられます。
     * @param databaseUser XM_Database 型のハンドル。
     */
    public synchronized void requireConnection (XM_Database databaseUser){

        // 取得のリクエストを受けるためにベクターに保持
        m_WaitUsers.addElement (databaseUser);

        // The interrupt cuts short the dispatcher's sleep or wait, so a new request is served at
        // once rather than after up to 50 ms.
        this.interrupt();
    }

    /** JDBCコネクション返却
     * コネクションを空きリストに戻し、ロックを解除して待機中のスレッドに通知します。
     * @param connection XM_Connection 型のハンドル。
     */
    public synchronized void releaseConnection (XM_Connection connection) {

        // ベクターにJDBCコネクションを保持
        m_Connection.addElement (connection);
        // Unlocking lets the connection's monitor thread run a check that is waiting.
        connection.unlock();
        // Wakes the dispatcher if assignConnection is waiting for a free connection.
        this.notify();
    }


    /** JDBCコネクションの切断
     * 
     * 空きリストに保持している全てのコネクションを閉じ、リストから削除します。
     */
    public synchronized void disconnectDatabase () {
        System.out.println ("\tXM_DatabaseMain disconnectDatabase Start");

        // Only connections in the free list are closed; lent connections are not in it.
        while (m_Connection.size () > 0) {
            XM_Connection connection = (XM_Connection) m_Connection.firstElement ();

            try {
                connection.closeXM_Connection ();
            }
            catch (NullPointerException ex) {
                XM_DBServerMain.wedgeLog.errorLog("", ex);
            }
            catch (Exception ex) {
                XM_DBServerMain.wedgeLog.errorLog(connection.getConnectionID(), ex);
            }

            // Removed whether or not closing succeeded, so the loop always ends.
            m_Connection.removeElementAt (0);
        }

        System.out.println ("\tXM_DatabaseMain disconnectDatabase End");
    }

    public synchronized void addAccessUser(XM_Database database) {

        m_AccessUsers.insertAfter(database);
    }

    public synchronized XM_Database getAccessUser(String connectionID) {
        // Returns the user only while it is active, marking the access inside the user's own
        // monitor; an inactive user or unknown ID gives null.
        XM_Database database = (XM_Database)m_AccessUsers.getXM_Object(connectionID);
        if (database != null) {
            synchronized (database) {
                if (database.isActive()) {
                    database.setDBAccess();
                } else {
                    database = null;
                }
            }
        }
        return database;
    }

    public synchronized void deleteAccessUser(String connectionID) {
        if (connectionID != null) {
            // delete runs only when find returns an entry for the ID; a null or unknown ID changes
            // nothing.
            if (m_AccessUsers.find(connectionID) != null) {
                m_AccessUsers.delete();
            }
        }
    }

    public synchronized String getConnectionsCountStatus() {
        // Example: 2 users in the access list and 3 free connections give "2 connection(s) is
        // using and 3 connection(s) is available."
        return m_AccessUsers.size() + " connection(s) is using and " + m_Connection.size() + " connection(s) is available.";
    }

    /** スレッドの戻り値
     * 常に空文字を返します。
     */
    protected String getResultMessage () {
        return "";
    }

    /** スレッドの停止
     * execFlag を false に変更し、スレッドに割り込みます。
     */
    public void terminate(){

        System.out.println(this.getClass().getName()+" terminate.");
        // Setting the flag alone could leave the loop asleep for up to 50 ms or waiting in
        // assignConnection; the interrupt wakes it, so run ends sooner and closes the free
        // connections.
        this.execFlag = false;
        this.interrupt();
    }


    /** 本オブジェクトの finalize メソッド 
     * 本オブジェクトで保持するリソースを開放するために、オーバーライドします。
     */
    protected void finalize () {
        System.out.println(this.getClass().getName()+" finalize.");
        // Does nothing if run has already emptied the free list.
        disconnectDatabase();
    }

}
