/*
 * Copies the ID of the first input row into a new output row named ALL_ID, which holds two fields,
 * ID1 and ID2, both set to that value. It then prints the exported output record to standard
 * output. It returns "1" on success or when the input is empty, and "2" when the input or output
 * record is null or any step throws.
 */
package jp.ne.melrodex.wedge.tool.apserver.rule;

import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeServerData;
import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeServerDataRecord;

/**
 * ï¿½Rï¿½}ï¿½ï¿½ï¿½hï¿½È‚Oï¿½Ìƒï¿½ï¿½Rï¿½[ï¿½hï¿½È‚Ìƒtï¿½Bï¿½[ï¿½ï¿½ï¿½hï¿½Ì’lï¿½ï¿½ 
 * ï¿½oï¿½[ï¿½Wï¿½ï¿½ï¿½ï¿½/ï¿½ï¿½ï¿½Cï¿½Aï¿½Eï¿½gï¿½Ì2ï¿½È‚É“]ï¿½ÚƒAï¿½ï¿½ï¿½S??
 * ï¿½ï¿½ï¿½ï¿½ID.
 * 
 */
public class IDTransferTo2OutRecord extends WedgeServerRule {

	/* (ï¿½ï¿½ Javadoc)
	 * @see jp.ne.melrodex.wedge.tool.apserver.rule.WedgeServerRule#executeRule()
	 */
	public String executeRule() {
		// Starts as failure, so the null checks and the catch report "2" unless the try block runs
		// to its end.
		String ret="2";

		//ï¿½ï¿½ï¿½ï¿½ï¿½Ê‰ï¿½ï¿½ï¿½
		if(m_InputRecord==null)return ret;
		// An empty input counts as success with nothing added, unlike a null input.
		if(m_InputRecord.getSize()==0)return "1";
		if(m_OutputRecord==null)return ret;
		if(m_OutputRecord.getSize()==0);

		WedgeServerDataRecord dataRecord=null;
		WedgeServerData idData=null;
		WedgeServerData id1Data=null;
		WedgeServerData id2Data=null;
		WedgeServerDataRecord id1Record=null;

		try{
			//ï¿½ï¿½ï¿½ï¿½ï¿½Çİï¿½
			dataRecord=m_InputRecord.firstObject();
			idData=dataRecord.getObject("ID");
			String id=idData.getValue();

			//ID1ï¿½Cï¿½ï¿½ ID2
			id1Data =new WedgeServerData("ID1");
			id2Data =new WedgeServerData("ID2");
			id1Record=new WedgeServerDataRecord("ALL_ID");
	
			id1Data.setValue(id);
			id2Data.setValue(id);
	
			id1Record.addObject(id1Data);
			id1Record.addObject(id2Data);
			//ï¿½Ç‰ï¿½
			m_OutputRecord.addObject(id1Record);
			
			System.out.println("OutputRecord:"+m_OutputRecord.Export());
		
			ret="1";
		} catch (Exception e) {
			e.printStackTrace();
			ret="2";
			//ï¿½Gï¿½ï¿½ï¿½[ï¿½ï¿½Ë‚ï¿½ï¿½ï¿½
		}finally{
			dataRecord=null;
			idData=null;
			id1Data=null;
			id2Data=null;
			id1Record=null;
		}


		return ret;
	}

}
