/*
 * Rebuilds the output record with one row per input row whose serial is non-empty and
 * non-negative, each row holding that input row's parent key and serial. The two column names are
 * taken by position from the first existing output row. The row the cursor stops on is checked and
 * added after the loop.
 */
package jp.ne.melrodex.wedge.tool.apserver.rule;

import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeServerData;
import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeServerDataRecord;
import jp.ne.melrodex.wedge.tool.apserver.main.WedgeApServerLogFile;

public class WedgeDeleteDetailTransfer extends WedgeServerRule
{
	/**
	 *	ファイル：WedgeDeleteDetailTransfer.java
	 *
	 *	規則		：削除カスケード明細連番転送ルール
	 */
	public	WedgeDeleteDetailTransfer()
		{
		}

	public	void Initialize (WedgeApServerLogFile aLogObject,String aUserName)
		{
		//////////////////////////////////////////////////////////////////
		//
		//	処理	：初期処理
		//	引数	：WedgeApServerLogFile	aLogObject	ログ出力用オブジェクト
		//		：String		aUserName	クライアントIP＆ポート
		//	戻り値	：なし
		//
		//////////////////////////////////////////////////////////////////

		super.Initialize (aLogObject,aUserName);
		}

	public	void	Terminate ()
		{
		//////////////////////////////////////////////////////////////////
		//
		//	処理	：終了処理
		//	引数	：なし
		//	戻り値	：なし
		//
		//////////////////////////////////////////////////////////////////

		super.Terminate ();
		}

	public	String	executeRule ()
		{
		//////////////////////////////////////////////////////////////////
		//
		//	処理	：ルール実行
		//	引数	：なし
		//	戻り値	：1-正常終了  2-依存関係エラー
		//
		//////////////////////////////////////////////////////////////////
		//
		//	処理内容
		//
		//		入力レコードのうち連番が空でなく0以上の行について、
		//		外部キーと連番を出力レコードへ転送する。
		//
		//////////////////////////////////////////////////////////////////

		//////////////////////////////////////////////////////////////////
		//
		//	依存関係チェック
		//
		if (m_InputRecord == null )
		{
			// A missing input or output record returns 2; an empty one returns 1 with nothing
			// transferred.
			return ("2");
		}
		if (m_InputRecord.getSize () == 0)
		{
			return ("1");
		}
		if (m_OutputRecord == null )
		{
			return ("2");
		}
		if (m_OutputRecord.getSize () == 0)
		{
			return ("1");
		}
		//////////////////////////////////////////////////////////////////
		//
		//	出力レコードの先頭行からカラム名を取得
		//
		WedgeServerDataRecord	aOutputParentIdRecord = null;
		WedgeServerDataRecord	aInputChildFkeyRecord = null;
		WedgeServerData		aLastIdSData = null;
		WedgeServerData		aChildFkeySData = null;
		String			aParentIdColumnName    = null ; //親IDのカラム名
		String			aDetailIdColumnName    = null ; //親の連番のカラム名

		aOutputParentIdRecord = m_OutputRecord.firstObject ();
		// The names are read before the clear below; the first output row needs at least two
		// columns, the first naming the parent key and the second the serial.
		aParentIdColumnName = aOutputParentIdRecord.firstObject ().getName ();
		aDetailIdColumnName = aOutputParentIdRecord.nextObject ().getName ();

		// Existing output rows are discarded, so only the rows built below remain.
		m_OutputRecord.clear ();

		aInputChildFkeyRecord = m_InputRecord.firstObject ();
		while(m_InputRecord.atEnd() != true)
		{
			aLastIdSData = aInputChildFkeyRecord.getObject (aDetailIdColumnName);
			String aValueLast = aLastIdSData.getValue ();
			// Empty and negative serials are skipped; any other value must parse as an int.
			// Example: serials 3, empty, -1 and 5 give rows for 3 and 5, with 5 added after the
			// loop.
			if( aValueLast.equals("")){
				aInputChildFkeyRecord = m_InputRecord.nextObject ();	
				continue;
				
			}
			if( Integer.valueOf(aValueLast).intValue() < 0 ){
				aInputChildFkeyRecord = m_InputRecord.nextObject ();
				continue;
			}
			aChildFkeySData = aInputChildFkeyRecord.getObject (aParentIdColumnName);

			WedgeServerDataRecord aOutputRecord = new WedgeServerDataRecord ();
			// New rows carry the output record's name and hold the parent key first and the serial
			// second, matching the positions the names came from.
			aOutputRecord.setName (m_OutputRecord.getName ());

			aOutputRecord.addObject (aChildFkeySData);
			aOutputRecord.addObject (aLastIdSData);
			
			m_OutputRecord.addObject (aOutputRecord);
			

			//次の行をそっくりReadする
			aInputChildFkeyRecord = m_InputRecord.nextObject ();

		}

		// When the final row's serial is empty or negative and earlier rows were collected, the
		// rule ends without adding it.
		WedgeServerData	aWhereIDDataLast = aInputChildFkeyRecord.getObject (aDetailIdColumnName);
		String aValue = aWhereIDDataLast.getValue ();
		if( aValue.equals("") && (m_OutputRecord.getSize () != 0)){
			return ("1");

		}
		if( aValue.equals("") ){
			if (m_OutputRecord.getSize () != 0)
				return ("1");
		}
		else{	
		  if( Integer.valueOf(aValue).intValue() < 0){
		    if (m_OutputRecord.getSize () != 0)
			return ("1");
		  }
		}
		
		//最終行を出力レコードへ追加する

		aChildFkeySData = aInputChildFkeyRecord.getObject (aParentIdColumnName);


		WedgeServerDataRecord aOutputRecord = new WedgeServerDataRecord ();
		aOutputRecord.setName (m_OutputRecord.getName ());

		aOutputRecord.addObject (aChildFkeySData);
		aOutputRecord.addObject (aWhereIDDataLast);

		m_OutputRecord.addObject (aOutputRecord);

		return ("1");

	}
}
