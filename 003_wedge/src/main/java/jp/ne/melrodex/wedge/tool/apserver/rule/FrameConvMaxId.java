/*
 * Raises the ID in the first input entry by the number of frame, component, layout and attribute
 * entries in the input transaction, and writes the sum back to that same ID field. The four
 * records are looked up by name and kept in fields. "1" means the ID was updated, and "2" means
 * the lookup or number parsing failed.
 */
package jp.ne.melrodex.wedge.tool.apserver.rule;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeObjectIterator;
import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeServerData;
import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeServerRecord;
import jp.ne.melrodex.wedge.tool.apserver.main.WedgeApServerLogFile;

/**
 * MaxId検索メモリフィールド処理
 */
public class FrameConvMaxId extends WedgeServerRule
{
	WedgeServerRecord FrameRecord = null;
	WedgeServerRecord ComponentRecord = null;
	WedgeServerRecord LayoutRecord = null;
	WedgeServerRecord AttributeRecord = null;
    /**
     * コンストラクタ
     */
    public FrameConvMaxId()
    {
        super();
    }

	public void Initialize(WedgeApServerLogFile logfile,String name)
	{
		super.Initialize(logfile, name);
	}

	public void Terminate()
	{
		super.Terminate();
	}
    /**
     * 登録したレコード数をIDに加算して設定する
     */
    public String executeRule()
    {
    	String result = "1";
    	int maxid = 0;
    	WedgeServerData output = null;
        try{
   			WedgeObjectIterator inputTran_CS = this.m_ServerData.getInputTranRecord();
			FrameRecord = (WedgeServerRecord)inputTran_CS.getObject("CS_FRAME");
			ComponentRecord = (WedgeServerRecord)inputTran_CS.getObject("CS_COMPONENT");
			LayoutRecord = (WedgeServerRecord)inputTran_CS.getObject("CS_LAYOUT");
			AttributeRecord = (WedgeServerRecord)inputTran_CS.getObject("CS_ATTRIBUTE_D");
			inputTran_CS = null;
			output = null;
			maxid = 0;
        }catch(Exception exp){
            return "2";
        }
        try{
			output = this.m_InputRecord.firstObject().getObject("ID");
			maxid = Integer.valueOf(output.getValue()).intValue();
	    }catch(Exception exp){
  			return "2";
	    }
        
		// Example: ID 100 with 1 frame, 4 components, 2 layouts and 3 attributes gives 110. This
		// runs outside the try blocks, so an exception here leaves executeRule rather than
		// returning "2".
		maxid = (FrameRecord.getSize() + ComponentRecord.getSize() + LayoutRecord.getSize() + AttributeRecord.getSize()+ maxid);
        output.setValue(String.valueOf(maxid));
        output = null;
        return result;
    }
}
