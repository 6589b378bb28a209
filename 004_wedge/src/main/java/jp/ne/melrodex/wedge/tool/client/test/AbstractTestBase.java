package jp.ne.melrodex.wedge.tool.client.test;

import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.JFrame;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.common.library.HashVector;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.run.common.library.XM_Data;
import jp.ne.melrodex.wedge.tool.client.rule.AbstractClientRule;

/**
 * AbstractTestBaseクラス<br>
 *
 * テストデータを使用してデバッグ実行する場合の基底クラス<br>
 * <br>
 */
public abstract class AbstractTestBase extends AbstractClientRule
{
	/**In_SERVERDATA **/
	public TestDatas inTestData = null;

	/**Out_SERVERDATA  **/
	public TestDatas outTestData = null;

	/**SERVERDATA XML **/
	public String serverDataXml = null;

	/**SERVERDATA NAME **/
	public String serverDataName = null;

	/**SERVERDATA  **/
	public WedgeRecord serverData = null;

	/** 物理名 **/
	public String physicalName = null;

	/** Test Frame(リクエストデータ実行処理) */
	public TestFrame testFrame = null;

	/** オーナーフレーム **/
	public JFrame owner = null;

	/** 実行モード **/
	public int mode = MODE_DLCP;

	/** モード　data loader client program　**/
	public static final int MODE_DLCP = 0;

	/** モード　server rule**/
	public static final int MODE_SRULE = 1;

	/** モード　server transaction**/
	public static final int MODE_STRAN = 2;

	/**
	 * コンストラクタ
	 */
	public AbstractTestBase()
	{
		// Both buffers start with MAX_ROW rows and MAX_ROW columns. MAX_ROW is a compile-time
		// constant, so it is already 50 here even though it is declared below.
		inTestData = new TestDatas(MAX_ROW, MAX_ROW);
		outTestData = new TestDatas(MAX_ROW, MAX_ROW);
	}

	/** 最大行数定数 */
	public static final int MAX_ROW = 50;

	/**
	 * 対象オブジェクトを取得する。
	 *
	 * @return 検索対象オブジェクト
	 */
	public Object[] getObject()
	{
		// Returns null by default, so callers must handle a null array unless a subclass overrides
		// this.
		return null;
	}

	/**
	 * 対象オブジェクトを設定する。
	 *
	 * @param args 設定対象オブジェクト配列
	 */
	public void setObject(Object[] args)
	{
	}

	/**
	 * executeBefore<BR>
	 * 前処理<BR>
	 * <BR>
	 */
	public void executeBefore()
	{
		try
		{
			// A missing server-data-record element throws NullPointerException. It is logged as
			// DEE0003, and both fields are left null instead of the exception propagating.
			serverDataXml = definition.getElement("server-data-record").getProperty("xml");
			serverDataName = definition.getElement("server-data-record").getProperty("name");
		}
		catch (NullPointerException e)
		{
			exceptionLog(e, WedgeMessage.getDebugToolMessage("DEE0003"));
		}
	}

	/**
	 * execute<BR>
	 * サーバデータの取得<BR>
	 * <BR>
	 * @exception Exception 実行でエラーが発生したときにスローされる。
	 */
	public void execute() throws Exception
	{
		// 定義をロード
		try
		{
			// Depends on executeBefore having set serverDataXml and serverDataName. A failure here
			// is logged as DEE0004 and leaves serverData at its previous value.
			serverData = pm.data.getObject(serverDataXml, serverDataName);
		}
		catch (Exception e)
		{
			exceptionLog(e, WedgeMessage.getDebugToolMessage("DEE0004"));
		}
	}

	/**
	 * executeTest<BR>
	 * テストの実行<BR>
	 * <BR>
	 */
	public abstract String executeTest(String f_comon);

	/**
	 * フォーム表示<BR>
	 * フォームを表示するメソッド。
	 * <BR>
	 */
	public void showForm(String title)
	{
		// FORM を表示
		// 未だ表示していなければ生成
		if (testFrame == null)
		{
			// The frame is created lazily and reused on later calls until terminate clears it.
			testFrame = new TestFrame(this, owner);
		}
		testFrame.setTitle(title);
		// フレームのラベルをセット
		setFrameLabel();
		// モーダル表示に設定
		testFrame.setModal(true);
		// Validate before getSize so the centring below uses the laid-out size.
		testFrame.validate();
		
		//  表示
		//画面サイズを取得
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension frameSize = testFrame.getSize();
		
		//フレームが画面より大きい場合は画面サイズに合わせる
		if (frameSize.height > screenSize.height)
		{
			// Only this local copy is clamped. The frame itself is not resized; the clamp only
			// keeps the centring offset from going negative.
			frameSize.height = screenSize.height;
		}
		if (frameSize.width > screenSize.width)
		{
			frameSize.width = screenSize.width;
		}
		
		// Centres the frame. For example, a 1920x1080 screen and an 800x600 frame give a location
		// of (560, 240).
		testFrame.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
		// setVisible blocks because the frame is modal. terminate therefore runs only after the
		// user closes the form.
		testFrame.setVisible(true);

		// 処理終了メソッドを実行
		terminate();
	}

	/**
	 * フォームラベルセット<BR>
	 * フォームラベルをセットするメソッド。
	 * 呼び出し元でオーバーライドすべきメソッド<BR>
	 * <BR>
	 */
	public void setFrameLabel()
	{

	}

	/**
	 * WedgeDataRecordを返す<BR>
	 * IDに該当するレコードをWedgeRecordから取得しWedgeDataRecordとして返す<BR>
	 * <BR>
	 * @param wRecord レコード
	 * @param ID　ID
	 * @return WedgeDataRecord　データレコード
	 */
	public WedgeDataRecord findData(WedgeRecord wRecord, String ID)
	{
		// レコードから取得ID
		for (int i = 0; i < wRecord.getSize(); i++)
		{
			WedgeDataRecord data = wRecord.getObject(i);
			// Assumes every row has an ID item with a non-null value; otherwise this throws
			// NullPointerException.
			String key = data.getObject("ID").getValue();
			if (key.equals(ID)) return data;
		}

		// Returns null when no row matches, or when the record is empty.
		return null;
	}

	/**
	 * TestDataを生成して返す<BR>
	 * WedgeRecordからデータエリア設定用のTestDataオブジェクトを作成し返す<BR>
	 * <BR>
	 * @param var　WedgeDataRecord
	 * @return TestData　データレコード
	 */
	public TestData testDataCreate(WedgeDataRecord var)
	{
		// レコードから各項目を取得
		String id = var.getObject("ID").getValue();
		String pname = var.getObject("PHYSICAL_NAME").getValue();
		String lname = var.getObject("LOGICAL_NAME").getValue();

		// TestDataを生成
		TestData data = new TestData(pname);

		data.logicalName = lname;

		// Only an ITEM_TYPE of exactly "1" gives TEXT. Every other value, including an empty one,
		// gives COLTEXT.
		if (var.getObject("ITEM_TYPE").getValue().equals(Integer.toString(1)))
		{
			data.itemType = "TEXT";
		}
		else
		{
			data.itemType = "COLTEXT";
		}

		return data;
	}

	/**
	 * HashVector生成返す<BR>
	 * データエリア用のTestDataからHashVectorを生成する<BR>
	 * <BR>
	 * @param var　TestDatas
	 * @return HashVector　HashVector
	 */
	public HashVector xmRecordCreate(TestDatas var)
	{
		// データレコードを作成
		HashVector xmRecord = new HashVector();

		if (var != null)
		{
			// TestDataをXM_Recordに変換
			for (int index = 0; index < var.size(); index++)
			{
				TestData data = var.getTestData(index);

				// initFlag is always true here, so every item carries its values.
				XM_Data xmData = xmDataCreate(data, true);

				// The keys are the positional indexes "0", "1", …, so the order of the TestDatas
				// defines the keys.
				xmRecord.add(String.valueOf(index), xmData);
			}

			return xmRecord;
		}
		else
		{
			return xmRecord;
		}
	}

	/**
	 * XM_Data生成返す<BR>
	 * データエリア用のTestDataからXM_Dataを生成する<BR>
	 * <BR>
	 * @param data　TestData
	 * @param initFlag 値設定フラグ
	 * @return XM_Data　XM_Data
	 */
	public XM_Data xmDataCreate(TestData data, boolean initFlag)
	{
		// XMデータを作成
		XM_Data xmData = new XM_Data(data.physicalName, data.physicalName);

		// 既定値設定
		xmData.setXM_DataType(3);
		xmData.setXM_Omit("false");
		xmData.setXM_Default("");
		xmData.setXM_Length("255");

		// A TEXT item keeps this 0, so exactly one value (index 0) is copied.
		int effectiveRow = 0;

		if (data.itemType.equals("TEXT"))
		{
			xmData.setXM_ItemType(1);
		}
		else
		{
			// For COLTEXT, values 0 through lastValidColumn inclusive are copied; a last column of
			// 3 gives four values.
			xmData.setXM_ItemType(11);

			// 有効な列番号を取得
			effectiveRow = data.lastValidColumn();
		}

		if (initFlag)
		{
			// 値をセット
			for (int index = 0; index <= effectiveRow; index++)
			{
				xmData.addXM_Value(data.getValue(index));
			}

			// With initFlag false, the item has its type and defaults but no values.
			return xmData;
		}
		else
		{
			return xmData;
		}
	}

	/**
	 * 処理終了<BR>
	 * 各クラスの参照を解除<BR>
	 * <BR>
	 */
	public void terminate()
	{
		// The parent terminates first, then the test buffers are released.
		super.terminate();

		// アウトプットデータ終了
		if (outTestData != null)
		{
			for (int index = 0; index < outTestData.size(); index++)
			{
				// Every entry is cast to TestData, so the buffers must hold only TestData objects.
				TestData data = (TestData) outTestData.get(index);
				data.terminate();
			}
		}

		// インプットデータ終了
		if (inTestData != null)
		{
			for (int index = 0; index < inTestData.size(); index++)
			{
				TestData data = (TestData) inTestData.get(index);
				data.terminate();
			}
		}

		// 参照解除
		serverDataXml = null;
		serverDataName = null;
		// Clearing the frame makes the next showForm build a new one.
		testFrame = null;
		physicalName = null;
	}

	/**
	 * テーブル情報を取得する。<br/>
	 * 1列1項目単位で改行区切りのＳＴＲＩＮＧを作成し<br/>
	 * さらにデータ毎にタブ区切りでまとめる。<br/>
	 *
	 * @param tdata テーブルデータ
	 *
	 * @return テーブル情報ＳＴＲＩＮＧ
	 */
	protected String getTableData(TestDatas tdata)
	{
		// Format: each column value is followed by "\n", and each data set ends with "\t". For
		// example, two sets holding {a,b} and {c} give "a\nb\n\tc\n\t".
		StringBuffer buffer = new StringBuffer();

		// データセット数分ループ
		for (int index = 0; index < tdata.size(); index++)
		{
			TestData data = tdata.getTestData(index);

			// 有効な列数を取得
			int col = data.lastValidColumn();

			// 列ごとに改行区切り
			for (int ecol = 0; ecol <= col; ecol++)
			{
				// 列の値を取得
				buffer.append(tdata.getTestDataValue(index, ecol));

				// 列の区切りを追加(改行)
				buffer.append("\n");
			}

			// データ区切り("\t")を追加
			buffer.append("\t");
		}

		return buffer.toString();
	}
	
	/**
	 * テーブル情報を取得する。<br/>
	 * 1列1項目単位で改行区切りのＳＴＲＩＮＧを作成し<br/>
	 * データ毎に配列に格納する。<br/>
	 *
	 * @param tdata テーブルデータ
	 *
	 * @return テーブル情報ＳＴＲＩＮＧ配列
	 */
	protected String[] getTableDatas(TestDatas tdata)
	{
		StringBuffer buffer = new StringBuffer();

		// Produces one string per data set, in the same order as tdata.
		String[] dname  = new String[tdata.size()];
		// データセット数分ループ
		for (int index = 0; index < tdata.size(); index++)
		{
			TestData data = tdata.getTestData(index);

			// 有効な列数を取得
			int col = data.lastValidColumn();

			// 列ごとに改行区切り
			for (int ecol = 0; ecol <= col; ecol++)
			{
				// 列の値を取得
				buffer.append(tdata.getTestDataValue(index, ecol));

				// 列の区切りを追加(改行)
				buffer.append("\n");
			}
			// The buffer is emptied after each set, so entries do not accumulate earlier data.
			dname[index] =  buffer.toString();
			//バッファクリア
			buffer.delete(0,buffer.length());

		}
		buffer = null;

		return dname;
	}
}
