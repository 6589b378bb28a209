/*
 * Checks configured date fields and moves to the first bad one. executeBefore reads the xml,
 * record, field, error, card and table-index properties of each target element into parallel
 * arrays. execute scans the targets in order; at the first row whose non-empty value is not a real
 * yyyyMMdd date it sets status 1 and that target's message, activates the card and selects the
 * row. If no row fails the status is 0, which getObject reports as TRUE.
 */
package jp.ne.melrodex.wedge.tool.client.rule;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.ListIterator;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.common.dom.ElementList;
import jp.ne.melrodex.wedge.tool.client.base.BaseCard;

public class CheckDateRule extends AbstractClientRule{
    /** チェックパターンを格納する配列 **/
    private int targetCount=0;
    private String[] xmlNames = null;
    private String[] recordNames = null;
    private String[] fieldNames = null;
    private String[] errorMsgs = null;
    private String[] cardNames = null;
    private String[] tableIndecies = null;
    
    public void executeBefore(){
    	ElementList list = null;
    	try{
			list = definition.match("/rule/target");
	    	targetCount = list.size();
			ListIterator it = list.listIterator();
	    	xmlNames = new String[targetCount];
	    	recordNames = new String[targetCount];
	    	fieldNames = new String[targetCount];
	    	errorMsgs = new String[targetCount];
	    	cardNames = new String[targetCount];
	    	tableIndecies = new String[targetCount];
	    	int i=0;
	    	while(it.hasNext()){
				Element element = (Element)it.next();
				xmlNames[i]	= element.getProperty("xml");
				recordNames[i] = element.getProperty("record");
				fieldNames[i] = element.getProperty("field");
				errorMsgs[i] = element.getProperty("error");
				cardNames[i] = element.getProperty("card");
				tableIndecies[i] = element.getProperty("table-index");
	    		i++;
	    	}
		} finally {
			if(list != null){
				list.clear();
				list = null;
			}
		}
    }

	public void execute() throws Exception {
		WedgeDataRecord wedgeDataRecord=null;
		BaseCard card = null;
		int tableIndex = 0;
		// The loop breaks at the first target with a bad row, so later targets are not checked.
		for(int i=0;i<targetCount;i++){
			wedgeDataRecord = check(pm.data.getObject(xmlNames[i], recordNames[i]), fieldNames[i]);
			if (wedgeDataRecord != null){
				action.setStatus(1);
				action.setMessage(errorMsgs[i]);
				card = (BaseCard)pm.component.get("card_" + cardNames[i]);
				// table-index is optional; when it is absent tableIndex stays 0, and 0 falls back
				// to the card's first table below.
				if ((tableIndecies[i] != null && (tableIndecies[i].length() > 0))) {
					tableIndex = Integer.parseInt(tableIndecies[i]);
				}
				if (card == null) {
					throw new RuntimeException("カード " + cardNames[i] + " が見つかりません。");
				}
				break;
			}
		}
		if (wedgeDataRecord != null) {
			// カードを移動
			card.activate();
			if (tableIndex >= 1) {
				card.tables[tableIndex].setSelectedRow(wedgeDataRecord);
			} else {
				card.getFirstTable().setSelectedRow(wedgeDataRecord);
			}
		} else {
			action.setStatus(0);
		}
	}
	
	private WedgeDataRecord check(WedgeRecord wr, String fieldName){

		WedgeDataRecord wdr = null;
		WedgeDataRecord result = null;
		int size = wr.getSize();
		
		for (int i = 0; i < size; i++) {
			// The cursor is reset with firstObject on the first pass and advanced with nextObject
			// after that, so each row is visited once.
			if (i > 0) {
				wdr = wr.nextObject();
			} else {
				wdr = wr.firstObject();
			}
			String text = wdr.getObject(fieldName).getValue();
			// Null or empty values are skipped, so blank dates pass.
			if (text != null && text.length() > 0) { 
				if (!_check(text)) {
					result = wdr;
					break;
				}
			}
		}
		
		return result;
	}

    /**
     * Accepts only an 8-character yyyyMMdd string that names a real date: the parts build a
     * lenient calendar, and formatting it back must reproduce the input. For example, month 13
     * rolls over into January of the next year, so the formatted text no longer matches;
     * non-numeric parts throw and return false.
     */
    public static boolean _check(String date){

		if(date.length() != 8){
			return false;
		}
		try {
			int y = Integer.parseInt(date.substring(0,4));
			int m = Integer.parseInt(date.substring(4,6));
			int d = Integer.parseInt(date.substring(6,8));

			java.util.Calendar cal = new GregorianCalendar(y,m-1,d,0,0,0);
			Date testthis = cal.getTime();
			SimpleDateFormat fm = new SimpleDateFormat("yyyyMMdd");
			if(fm.format(testthis).equals(date)) return true;
		}catch(Exception e){
			return false;
		}
		return false;
	}	
	
	public void setObject(Object[] object){
	}

	public Object[] getObject(){
		Object[] obj=new Object[1];
		if (action.getStatus()==0){
			obj[0] = Boolean.TRUE;
		}else{
			obj[0] = Boolean.FALSE;
		}
		return obj;
	}
}
