package jp.ne.melrodex.wedge.run.common.library;

import jp.ne.melrodex.wedge.run.library.WedgeLog2;

/**
 *  Title: ServerEngine<BR>
 *
 *  サーバーマネージャー<BR>
 *  <pre>
 *      外部インターフェースのXI_ObjectとXI_Managerの実装クラス。
 *  </pre>
 */
public class XM_ServerManager implements XI_Object, XI_Manager{


    // ////////////////////////////////////////////////////////////////////////
    // /*Field名等*/
    // ////////////////////////////////////////////////////////////////////////

    /**
     *  名前
     */
    protected String m_Name = null;

    /**
     *  Iterator
     */
    protected XM_ObjectIterator m_ObjectIterator = null;

    /**
     * Null until setXM_ControlData() is called. Both constructors leave it null.
     */
    protected XM_ServerControlData m_ServerControlData = null;

    /**
     *  WedgeLog オブジェクト
     */
    public WedgeLog2 WedgeLog;


    /**
     *  コンストラクタ
     *  <pre>
     *      名前に "XM_ServerManager" をセット
     *  </pre>
     */
    public XM_ServerManager(){
        this.m_Name = "XM_ServerManager";
    }


    /**
     *  コンストラクタ
     *  <pre>
     *      パラメータセット
     *  </pre>
     *  @param <code>name</code>
     *      エンジン物理名
     */
    public XM_ServerManager(String name){
        this.m_Name = name;
    }


    /**
     *  システムエンジン初期化処理    <BR>
     *
     *  システムエンジンの初期化処理を行う。  <BR>
     */
    public void XM_Initialize(){
        // XM_Initialize() must run before any add or get call; otherwise m_ObjectIterator is null
        // and those calls throw. Calling it again replaces the iterator with an empty list.
        this.m_ObjectIterator = new XM_ObjectList().getIterator();

    }


    /**
     *  システムエンジン終了処理    <BR>
     *
     *  システムエンジンの終了処理を行う。  <BR>
     */
    public void XM_Terminate(){
        finalize();
    }


    /**
     *  ファイナライズ処理  <BR>
     *
     *  名前とサーバー制御データを開放する。      <BR>
     */
    @Override
    protected void finalize(){
        // After this, getXM_Name() and getXM_Label() return null.
        if(this.m_Name != null){
            this.m_Name = null;
        }
        if(this.m_ServerControlData != null){
            this.m_ServerControlData = null;
        }

    }


    // インターフェース XI_Objectの実装メソッド

    /**
     *  クラス名 取得  <BR>
     *
     *  クラス名を取得する。  <BR>
     */
    @Override
    public String getXM_ClassName(){
        // Returns a fixed string, so subclasses report this name unless they override the method.
        return( "XM_ServerManager");
    }

    /**
     *  物理名 取得  <BR>
     *
     *  物理名を取得する。  <BR>
     */
    @Override
    public String getXM_Name(){
        return( this.m_Name);
    }


    /**
     *  <!-- #jp -->
     *  ラベル 取得  <BR>
     *
     *  物理名をラベルとして取得する。  <BR>
     *
     *  <!-- #--en-->
     *
     *  <!-- #--end-->
     */
    @Override
    public String getXM_Label(){
        return( this.m_Name);
    }





    /**
     *  XM_Objectを追加する。   <BR>
     *  <pre>
     *      追加オブジェクトはイテレータの現在位置の後に追加される。
     *  </pre>
     *
     *  @param <code>Object XM_Object</code>
     *      追加したいオブジェクト
     */
    @Override
    public void addXM_Object( Object XM_Object){
        // The new object is inserted after the iterator's current position, so the order it ends
        // up in depends on earlier moves through the list.
        this.m_ObjectIterator.insertAfter( XM_Object);
    }


    /**
     *  XM_Objectを追加する。   <BR>
     *  <pre>
     *      何も処理しない。
     *  </pre>
     *
     *  @param <code>Object xmObject</code>
     *      追加したいオブジェクト
     */
    @Override
    public void addXM_Object( Object xmObject, int index){

    }


    /**
     *  第1引数の物理名をキーにOBJECTを取得する。   <BR>
     *  取得したOBjectは第１引数で指名したOBjectにキャストして、利用する。
     *
     *  @param <code>name</code>
     *      物理名
     *
     *  @return <code>Object</code>
     *      Object
     */
    @Override
    public Object getXM_Object( String name){
        // Lookup is by physical name; the caller casts the result to the expected type.
        return( this.m_ObjectIterator.getXM_Object( name));
    }


    /**
     *  <!-- #jp -->
     *  行値からOjectを取得する。 <br>
     *
     *  行値を元にオブジェクトをリストから取得し、利用する。 <br>
     *  <br>
     *
     *  @param rowIndex
     *      行値                <br>
     *  <br>
     *
     *  @return Object
     *      指定行値のObject <br>
     *  <!-- #--end-->
     */
    @Override
    public Object getXM_RowObject( int rowIndex){
        return( this.m_ObjectIterator.getXM_RowObject( rowIndex));
    }


    /**
     *  最初のOBJECTを返す。   <BR>
     *
     *  @return <code>Object</code>
     *      Object
     */
    @Override
    public Object firstXM_Object(){
        return( this.m_ObjectIterator.firstXM_Object());
    }

    /**
     *  次のOBJECTを返す。   <BR>
     *
     *  @return <code>Object</code>
     *      Object
     */
    @Override
    public Object nextXM_Object(){
        return( this.m_ObjectIterator.nextXM_Object( ));
    }


    /**
     *  OBJECT件数を返す。   <BR>
     *  <pre>
     *      OBJECT件数を返す。
     *  </pre>
     *
     *  @return <code>int</code>
     *      OBJECT件数
     */
    @Override
    public int getXM_ManagerSize(){
        return( this.m_ObjectIterator.size());
    }





    /**
     *  <!-- #jp -->
     *  サーバー制御データ 設定   <br>
     *
     *  指定のサーバー制御データで処理を進める。 <br>
     *  (既存の情報は上書きされる)      <br>
     *
     *  <!-- #--end-->
     */
    public void setXM_ControlData( XM_ServerControlData xmserverControlData){
        this.m_ServerControlData = xmserverControlData;
        // A null argument throws here after the field has already been replaced.
        this.WedgeLog = this.m_ServerControlData.getWedgeLog();
    }

    /**
     *  <!-- #jp -->
     *  サーバー制御データ 取得  <br>
     *
     *  サーバーデータエンジンが現在持っているサーバー制御データ  <br>
     *  原本を返す。<br>
     *  (その原本に対して影響).       <br>
     *
     *  @return XM_ServerControlData   <br>
     *  <!-- #--end-->
     */
    public XM_ServerControlData getXM_ControlData(){
        return this.m_ServerControlData;
    }


}
