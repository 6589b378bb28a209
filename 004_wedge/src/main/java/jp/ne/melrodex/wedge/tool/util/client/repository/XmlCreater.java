package jp.ne.melrodex.wedge.tool.util.client.repository;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataManager;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRuleManager;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeTransactionManager;
import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.tool.client.application.Desktop;
import jp.ne.melrodex.wedge.tool.client.application.ToolClientConf;

/**
 * データ取得を行うクラス。<br>
 * Wedge Authority Engineのデータを取得するクラスである。
 * <P>主な処理:
 *     <UL>
 *       <LI>１．Wedge Authority Engineデータの取得
 *     </UL>
 * </P>
 */
public class XmlCreater {
    /** クライアント用設定ファイル */
    protected ToolClientConf config = null;
    /** データマネージャ */
    protected WedgeDataManager dataManager = null;
    /** トランザクションマネージャ */
    protected WedgeTransactionManager tranManager = null;
    /** ルールマネージャ */
    protected WedgeRuleManager ruleManager = null;
    /** デスクトップ */
    protected Desktop desktop = null;
    /**
     * 初期化
     */
    public void initialize(Desktop desktop)
        throws Exception
    {
        // データマネージャの初期化
        dataManager = new WedgeDataManager(config);
        // ルールマネージャの生成
        ruleManager = new WedgeRuleManager(config);
        // The rule and transaction managers share one data manager, so loaded XML and transaction
        // results are seen by both.
        ruleManager.setDataManager(dataManager);
        // トランザクションマネージャの生成
        tranManager = new WedgeTransactionManager(config);
        // The login ID is copied once at initialization; a later login does not reach this
        // manager.
        tranManager.setLoginId(Desktop.getLoginId());
        tranManager.setDataManager(dataManager);
        tranManager.setRuleManager(ruleManager);
    } 

    /**
     * 終了処理
     */
    public void terminate()
    {
    }

    /**
     * クライアント用のXMLを取得する（クライアント設定の部分のみ）。
     * @param wdgName XMLファイル名
     */
    public void addClientWdg(String wdgName)
        throws Exception
    {
        dataManager.addXML(wdgName);
    }

    /**
     * スクリーントランザクションXMLを取得する。
     * @param wdgName XMLファイル名
     */
    public void addTransactionWdg(String wdgName)
        throws Exception
    {
        tranManager.setXML(wdgName);
    }

    // データの取得は、リポジトリ仕様トランザクション実行を行い、
    // dataManger内にあるオブジェクトからデータを取得することで達せられる
   /**
     * リポジトリ仕様トランザクションを実行する。
     * <p>
     * このメソッドは、トランザクションマネージャと、データマネージャで
     * 保持した情報とともにトランザクション実行を行うものである。
     * </p>
     * @param transactionName スクリーントランザクション名
     * @return String トランザクションステータス
     */
    public String execute(String transactionName)
    {
        return tranManager.executeTransaction(transactionName);
    }

    /**
     * ログインIDを取得する。
     * @return String ログインID
     */
    public String getLoginId(){
        return tranManager.getLoginId();
    }

    /**
     * 取得したデータをXML文字列に変換する。
     * @param transaction データ名称
     * @return String XML文字列
     */
    public String export(String transaction){
        return dataManager.Export(transaction);
    }

    /**
     * 取得したデータをXML文字列に変換する。
     * @param xmlName XMLファイル名
     * @param xmlRecordName XMLレコード名
     * @return String XML文字列
     */
    public String export(String xmlName, String xmlRecordName){
        // An unknown name pair makes getObject return null, which throws a NullPointerException
        // here.
        return dataManager.getObject(xmlName, xmlRecordName).Export();
    }

	/**
     * 各XmlCreaterのインスタンスを生成する。
     * @param manager マネージャ名
     * @return XmlCreaterInterface 該当しない場合はnull
     */
    protected XmlCreaterInterface getCreater (String manager) {
        // Names are matched without regard to case; an unknown name returns null, and callers
        // dereference the result without a check.
        if (manager.equalsIgnoreCase("SAMC")) {
            return (XmlCreaterInterface)new SAMCCreater();
        } else if (manager.equalsIgnoreCase("CAMC")) {
            return (XmlCreaterInterface)new CAMCCreater();
        } else if (manager.equalsIgnoreCase("HAMC")) {
            return (XmlCreaterInterface)new HAMCCreater();
		} else if (manager.equalsIgnoreCase("SMC")) {
			return (XmlCreaterInterface)new SMCCreater();
		} else if (manager.equalsIgnoreCase("HREG")) {
			return (XmlCreaterInterface)new HREGCreater();
        } else if (manager.equalsIgnoreCase("PMC_USER")) {
    		return (XmlCreaterInterface)new PMCUserCreater();
        } else if (manager.equalsIgnoreCase("PMC_DESKTOP")) {
    		return (XmlCreaterInterface)new PMCDesktopCreater();
        }
        return null;//error
    }

	/**
     * エレメント配下のレコードを文字列に変換する。
     * @param element 変換対象のエレメント
     * @return String 変換後の文字列
     */
    protected static String getString(Element element)
        throws Exception
    {
        // 前処理
        Element[] recordElements = element.getChilds();
        StringBuffer outA = new StringBuffer(256);
        // <record name=???> が親にあたるエレメント
        for(int i = 0; i < recordElements.length; i++){
            outA.append(getParseString(recordElements[i]));
            // Each child is released right after it is converted, so the element cannot be
            // converted a second time.
            recordElements[i].terminate();
        }
        return outA.toString();
    }
    /*
     * レコードエレメントの内容を文字列として取得する。
     */
    protected static StringBuffer getParseString(Element recordElements)
        throws Exception
    {
        StringBuffer Atag  = new StringBuffer();
        // recordElementsのnameを取得する
        String tagName = recordElements.getProperty("name");
        // Control records produce no output.
        if(tagName.equals("control_record")) return Atag;
        // The output format is "record=NAME" followed by one value per line; for two fields a and
        // b this gives "record=R\na\nb\n".
        Atag.append("record=").append(tagName).append("\n");
        Element[] ename = recordElements.getChilds();
        for(int j = 0; j < ename.length; j++){
            Atag.append(ename[j].getProperty("value")).append("\n");
        }
        return Atag;
    }
}
