package jp.ne.melrodex.wedge.run.server.control;

import java.io.IOException;
import java.util.Vector;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeObjectIterator;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.run.common.library.XM_WedgeDataManager;

/**
 * タイトル     :  リポジストリのI/Oクラス<br>
 *
 * 概要       :  リポジストリの読み込みを担う<br>
 * ３層ハンドラーで利用するリポジストリ定義を取得する<br>
 * 決定表等は解凍されたデータを利用<br>
 *
 * <br>
 *
 */
public class RepositoryReaderForXml extends AbstractRepositoryReader {

	/* サーバサブ情報リスト名 */
	protected final String REC_SERVERSUB = "CS_SERVERSUB";

	/* 実行クラス本体情報リスト名　*/
	protected final String REC_SERVERDATA = "CS_SERVERDATA";

	/* トランザクション情報リスト名　*/
	protected final String REC_STRAN = "CS_STRAN";

	/* トランザクションIN情報リスト名　*/
	protected final String REC_STRAN_IN_RECORD = "CS_STRAN_IN_RECORD";

	/* トランザクションOUT情報リスト名　*/
	protected final String REC_STRAN_OUT_RECORD = "CS_STRAN_OUT_RECORD";

	/* データリスト名　*/
	protected final String REC_DLCP = "CS_DLCP";

	/* データIN定義リスト名　*/
	protected final String REC_DLCP_IN_RECORD = "CS_DLCP_IN_RECORD";

	/* データOUT定義リスト名　*/
	protected final String REC_DLCP_OUT_RECORD = "CS_DLCP_OUT_RECORD";

	/* ビジネスルール定義　*/
	protected final String REC_SRULE = "CS_SRULE";

	/* ビジネスルールIN情報リスト名　*/
	protected final String REC_SRULE_IN_RECORD = "CS_SRULE_IN_RECORD";

	/* ビジネスルールOUT情報リスト名　*/
	protected final String REC_SRULE_OUT_RECORD = "CS_SRULE_OUT_RECORD";

	/* 外部システム呼び出し情報リスト名　*/
	protected final String REC_CALL_STRAN = "CS_CALL_STRAN";

	/* 外部システムIN情報リスト名　*/
	protected final String REC_CALL_STRAN_IN_RECORD = "CS_CALL_STRAN_IN_RECORD";

	/* 外部システムOUT情報リスト名　*/
	protected final String REC_CALL_STRAN_OUT_RECORD = "CS_CALL_STRAN_OUT_RECORD";

	/* 決定表情報リスト名　*/
	protected final String REC_DECISION_TABLE = "CS_DECISION_TABLE";

	/* 決定表タイプ情報リスト名　*/
	protected final String REC_DECISION_TYPE = "CS_DECISION_TYPE";

	/* 決定表データ定義情報リスト名  */
	protected final String REC_DECISION_DLCP = "CS_DECISION_DLCP";

	/* データ定義のPNAME  */
	protected final String RECORD_DATAPNAME = "SERVERDATA_PNAME";

	/* ルールのID */
	protected final String RULERECORD_RULEID = "SERVERBUSINESSRULE_ID";

	/* 決定表テーブルID */
	protected final String DECISIONTYPE_DECISIONTABLEID = "DECISION_TABLE_ID";


	/* リポジストリのキー項目  **/
	protected final String REC_KEY = "";

	/**
	 * Names the data set inside the data manager; every lookup passes it together with a record
	 * ID.
	 */
	protected String XML_NAME = "";


	protected XM_WedgeDataManager wedgeDataManager;

	protected  String msg;




	protected WedgeObjectIterator wedgeObjectIterator = null;
	protected WedgeDataRecord wedgeDataRecord = null;


	/**
	 * These are parallel stacks. Each successful isXxx call pushes one iterator with a counter of
	 * 0, and reads always use the top pair.
	 */
	protected Vector vCounts = null;
	protected Vector vWedgeObjectIterators = null;


	/**
	 * リポジトリ読み込みコンストラクタ<br>
	 *
	 * @param xmlName String
	 * @param manager Object
	 */
	public RepositoryReaderForXml(String xmlName, Object manager){

		XML_NAME = xmlName;
		wedgeDataManager = (XM_WedgeDataManager)manager;
	}

	/**
	 * 読み込み用の管理リストを初期化する<br>
	 * <br>
	 * @param fileName String
	 * @throws IOException
	 * @throws Throwable
	 */
	public void XM_Initialize(String fileName)
			throws IOException, Throwable{


				// fileName is not used; this only resets both stacks.
				vCounts = new Vector();
				vWedgeObjectIterators = new Vector();
	}

	/**
	 * リポジトリのリソース閉じる
	 *
	 * @exception IOException
	 * @exception Throwable
	 */
	public void XM_Terminate()
			throws IOException, Throwable{

				// XM_Initialize must have run first, or vCounts is null here.
				wedgeObjectIterator = null;

				vCounts.clear();
				vWedgeObjectIterators.clear();
				vCounts = null;
				vWedgeObjectIterators = null;
	}

	/**
	 * リポジトリのリストIDより、１項目より項目を取得する<br>
	 *
	 * リポジトリのリストIDより、１項目より項目を取得する<br>
	 * 戻り値は文字列
	 * 通信オープン等で障害時に例外
	 *
	 * @param itemName String
	 *
	 * @exception IOException
	 * @exception Throwable
	 * @return String
	 */
	public String getRepositoryFirstItem(String itemName)
			throws IOException, Throwable{

				// Advances the top iterator one row per call. With 2 rows, calls return row 0,
				// then row 1, then pop the pair and return "recordEnd".
				int count = 0;

				wedgeObjectIterator = getWedgeObjectIterator();

				count = getCount();

				// Compares against the size of the iterator just fetched from the top, because
				// getMaxSize reads the wedgeObjectIterator field.
				if(count > getMaxSize())
				{
					vCounts.remove(vCounts.size() - 1);
					vWedgeObjectIterators.remove(vWedgeObjectIterators.size() - 1);
					return "recordEnd";
				}
				// The counter is 1-based after incrementing, hence count - 1.
				wedgeDataRecord = (WedgeDataRecord)wedgeObjectIterator.getObject(count - 1);
				// This row stays current for later getRepositoryItem calls until the next advance.
				return getRepositoryItem(itemName);
	}


	/**
	 * リポジトリのリストIDより、項目IDにより項目を取得する<br>
	 * キー項目があれば、キー項目とキー値により1レコードを取得する<br>
	 * 次のレコード取得まで内部レコードを保持する<br>
	 * <br>
	 * 通信オープン等で障害時に例外
	 * 戻り値は文字列<br>
	 *
	 * @param itemName String
	 *
	 * @exception IOException
	 * @exception Throwable
	 * @return String
	 */
	public String getRepositoryItem(String itemName)
			throws IOException, Throwable{


			// 取得しているアイテムから、項目を取得する
			return wedgeDataRecord.getObject(itemName).getValue();
	}


	/**
	 * リポジトリから指定したリストIDの項目。Xml定義のみとする
	 * キー項目があれば、キー項目とキー値により次ののレコードを保持する
	 *
	 * 通信オープン等で障害時に例外
	 *
	 * @param itemName String
	 *
	 * @exception IOException
	 * @exception Throwable
	 * @return String
	 */
	public String getRepositoryItemForXmlOnly(String itemName)
			throws IOException, Throwable{

				// Behaves the same as getRepositoryItem in this reader.
				return getRepositoryItem(itemName);

	}

	/**
	 * リポジトリのレコードを読み出す<br>
	 *
	 * リポジトリのレコードを読み出して
	 * Listの最後に作成した管理レコードオブジェクトを追加する
	 *
	 * 通信オープン等で障害時に例外
	 *
	 * @param recId String
	 *
	 * @exception IOException
	 * @exception Throwable
	 * @return 　boolean
	 */
	public boolean isRepositoryRecord(String recId)
			throws IOException, Throwable{


			// レコードオブジェクトを取得する
			WedgeRecord wedgeRecord = wedgeDataManager.getObject(XML_NAME, recId);
			

			// A missing or empty record returns false and pushes nothing, so the stacks stay
			// unchanged.
			if(wedgeRecord == null || wedgeRecord.getSize() < 1)
			{
				return false;
			}

            wedgeObjectIterator = wedgeRecord.getObject();
            if(wedgeObjectIterator == null || wedgeObjectIterator.size() < 1)
            {

				return false;

			}

			vWedgeObjectIterators.add(wedgeObjectIterator);
			vCounts.add(new Integer(0));

			return true;
	}

	/**
	 * トランザクションリポジトリリストスタンからキーを作成してOUT用のITERATORをセットする<br>
	 *
	 *
	 * 通信オープン等で障害時に例外
	 *
	 * @param recId String
	 * @param strranPhysicalName String
	 *
	 * @exception IOException
	 * @exception Throwable
	 * @return 　boolean
	 */
	public boolean isSelectStranRepositoryRecord(String recId, String strranPhysicalName)
			throws IOException, Throwable{


            // トランザクションリストを取得する
            WedgeRecord serverTranRecord = wedgeDataManager.getObject(XML_NAME, REC_STRAN);

            String keyName = "";
            String[] keyNames = new String[1];
            String[] keyValues = new String[1];
            
            keyNames[0] = "PHYSICAL_NAME";
            keyValues[0] = strranPhysicalName;

			// Finds the transaction by PHYSICAL_NAME and takes the first match.
			Object strranObject = (wedgeDataManager.getObject(XML_NAME, REC_STRAN)
											.getObject(keyNames, keyValues)).getObject(0);
			
			
			if(strranObject == null ){
				String noDefineMsg = WedgeMessage.getRunServerMessage("SECS_TRANSACTION_RECORD_NO_DEFINE");
				throw new Exception(noDefineMsg);
			}

			WedgeDataRecord strranRecord = (WedgeDataRecord)strranObject;

			WedgeMessage.getRunServerMessage("SECS_GET_CALL_STRAN_ITERATOR");
			// The matched transaction's ID becomes the SERVER_TRAN_ID key for the requested record
			// list.
			keyNames[0] = "SERVER_TRAN_ID";
			keyValues[0] = strranRecord.getObject("ID").getValue();

            // レコードオブジェクトを取得する
			WedgeRecord wedgeRecord = wedgeDataManager.getObject(XML_NAME, recId);
			if(wedgeRecord == null)
			{
				return false;
			}
			wedgeObjectIterator = (wedgeRecord.getObject(keyNames, keyValues));
			
			// No matching rows means false with nothing pushed.
			if(wedgeObjectIterator == null || wedgeObjectIterator.size() < 1)
			{
				return false;
			}
			vWedgeObjectIterators.add(wedgeObjectIterator);
			vCounts.add(new Integer(0));

			return true;
	}
	
	/**
	 * リポジトリのレコードを読み出す<br>
	 *
	 * リポジトリのレコードを読み出して <br>
	 * Listの最後に作成した管理レコードオブジェクトを追加する<br>
	 *
	 * <br>
	 * 通信オープン等で障害時に例外<br>
	 *
	 * @param recId String
	 * @param keyNameString String
	 * @param keyValue String
	 *
	 * @exception IOException
	 * @exception Throwable
	 * @return 　boolean
	 */
	public boolean isKeySelectRepositoryRecord(String recId, String keyNameString, String keyValue)
			throws IOException, Throwable{

			
			String keyName = "";
			String[] keyNames = new String[1];
			String[] keyValues = new String[1];

			// キー
			keyNames[0] = keyNameString;
			keyValues[0] = keyValue;

            // レコードオブジェクトを取得する
			WedgeRecord wedgeRecord = wedgeDataManager.getObject(XML_NAME, recId);
			if(wedgeRecord == null)
			{
				return false;
			}
			wedgeObjectIterator = (wedgeRecord.getObject(keyNames, keyValues));
			if(wedgeObjectIterator == null || wedgeObjectIterator.size() < 1)
			{
				return false;
			}
			vWedgeObjectIterators.add(wedgeObjectIterator);
			vCounts.add(new Integer(0));

			return true;
	}

	
	/**
	 * Uses the current iterator field, not the stack, so the caller must set the field first.
	 */
	private int getMaxSize() throws IOException, Throwable{

		return wedgeObjectIterator.size();

	}
	
	/**
	 * Increments the top counter in place and returns the new value, which starts at 1.
	 */
	private int getCount() throws IOException, Throwable{
		
		int count =  ((Integer)vCounts.get(vCounts.size() - 1)).intValue();
		
		count++;
		
		vCounts.set(vCounts.size() - 1, new Integer(count));
		
		return count;
	}
	
	private WedgeObjectIterator getWedgeObjectIterator() throws IOException, Throwable{
		
		// Top of the stack; an empty stack throws from Vector.get.
		return (WedgeObjectIterator)vWedgeObjectIterators.get(vWedgeObjectIterators.size() - 1);
	}





	/**
	 * 定数 REC_CALL_STRAN を返す<br>
	 * <br>
	 * @return REC_CALL_STRAN
	 */
	public String getREC_CALL_STRAN(){
		return REC_CALL_STRAN;
	}


	/**
	 * 定数 REC_CALL_STRAN_IN_RECORD を返す<br>
	 * <br>
	 * @return REC_CALL_STRAN_IN_RECORD
	 */
	public String getREC_CALL_STRAN_IN_RECORD(){
		return REC_CALL_STRAN_IN_RECORD;
	}


	/**
	 * 定数 REC_CALL_STRAN_OUT_RECORD を返す<br>
	 * <br>
	 * @return REC_CALL_STRAN_OUT_RECORD
	 */
	public String getREC_CALL_STRAN_OUT_RECORD(){
		return REC_CALL_STRAN_OUT_RECORD;
	}


	/**
	 * 定数 REC_DECISION_DLCP を返す<br>
	 * <br>
	 * @return REC_DECISION_DLCP
	 */
	public String getREC_DECISION_DLCP(){
		return REC_DECISION_DLCP;
	}


	/**
	 * 定数 REC_DECISION_TABLE を返す<br>
	 * <br>
	 * @return REC_DECISION_TABLE
	 */
	public String getREC_DECISION_TABLE(){
		return REC_DECISION_TABLE;
	}


	/**
	 * 定数 REC_DECISION_TYPE を返す<br>
	 * <br>
	 * @return REC_DECISION_TYPE
	 */
	public String getREC_DECISION_TYPE(){
		return REC_DECISION_TYPE;
	}


	/**
	 * 定数 REC_DLCP を返す<br>
	 * <br>
	 * @return REC_DLCP
	 */
	public String getREC_DLCP(){
		return REC_DLCP;
	}


	/**
	 * 定数 REC_DLCP_IN_RECORD を返す<br>
	 * <br>
	 * @return REC_DLCP_IN_RECORD
	 */
	public String getREC_DLCP_IN_RECORD(){
		return REC_DLCP_IN_RECORD;
	}


	/**
	 * 定数 REC_DLCP_OUT_RECORD を返す<br>
	 * <br>
	 * @return REC_DLCP_OUT_RECORD
	 */
	public String getREC_DLCP_OUT_RECORD(){
		return REC_DLCP_OUT_RECORD;
	}


	/**
	 * 定数 REC_SERVERDATA を返す<br>
	 * <br>
	 * @return REC_SERVERDATA
	 */
	public String getREC_SERVERDATA(){
		return REC_SERVERDATA;
	}


	/**
	 * 定数 REC_SERVERSUB を返す<br>
	 * <br>
	 * @return REC_SERVERSUB
	 */
	public String getREC_SERVERSUB(){
		return REC_SERVERSUB;
	}


	/**
	 * 定数 REC_SRULE を返す<br>
	 * <br>
	 * @return REC_SRULE
	 */
	public String getREC_SRULE(){
		return REC_SRULE;
	}


	/**
	 * 定数 REC_SRULE_IN_RECORD を返す<br>
	 * <br>
	 * @return REC_SRULE_IN_RECORD
	 */
	public String getREC_SRULE_IN_RECORD(){
		return REC_SRULE_IN_RECORD;
	}


	/**
	 * 定数 REC_SRULE_OUT_RECORD を返す<br>
	 * <br>
	 * @return REC_SRULE_OUT_RECORD
	 */
	public String getREC_SRULE_OUT_RECORD(){
		return REC_SRULE_OUT_RECORD;
	}


	/**
	 * 定数 REC_STRAN を返す<br>
	 * <br>
	 * @return REC_STRAN
	 */
	public String getREC_STRAN(){
		return REC_STRAN;
	}


	/**
	 * 定数 REC_STRAN_IN_RECORD を返す<br>
	 * <br>
	 * @return REC_STRAN_IN_RECORD
	 */
	public String getREC_STRAN_IN_RECORD(){
		return REC_STRAN_IN_RECORD;
	}


	/**
	 * 定数 REC_STRAN_OUT_RECORD を返す<br>
	 * <br>
	 * @return REC_STRAN_OUT_RECORD
	 */
	public String getREC_STRAN_OUT_RECORD(){
		return REC_STRAN_OUT_RECORD;
	}


	/**
	 * 定数 RECORD_DATAPNAME を返す<br>
	 * <br>
	 * @return RECORD_DATAPNAME
	 */
	public String getRECORD_DATAPNAME(){
		return RECORD_DATAPNAME;
	}


	/**
	 * 定数 RULERECORD_RULEID を返す<br>
	 * <br>
	 * @return RULERECORD_RULEID
	 */
	public String getRULERECORD_RULEID(){
		return RULERECORD_RULEID;
	}


	/**
	 * 定数 DECISIONTYPE_DECISIONTABLEID を返す<br>
	 * <br>
	 * @return DECISIONTYPE_DECISIONTABLEID
	 */
	public String getDECISIONTYPE_DECISIONTABLEID(){
		return DECISIONTYPE_DECISIONTABLEID;
	}
}
