/*
 * Drives a two-phase build: execute asks the subclass for a list of record elements, passes each
 * record's child "value" properties to setProperty by position, then calls createComponent once
 * for that record. Fields filled by setProperty are read by createComponent in the same pass.
 * Shared helpers turn colour names or six-digit hex strings into AWT colours, and find the data
 * row whose ID column matches a given id. The border constants are static, so every user shares
 * one instance of each.
 */
package jp.ne.melrodex.wedge.tool.client.rule.cs.preview;

import java.awt.Color;
import java.util.AbstractList;
import java.util.Iterator;

import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.SoftBevelBorder;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.common.dom.ElementList;

public abstract class ToolAbstractCreater {
	//ボーダー定数
	public final static Border BORDER_ETCHED_RAISED = new EtchedBorder(EtchedBorder.RAISED);
	public final static Border BORDER_ETCHED_LOWERED = new EtchedBorder(EtchedBorder.LOWERED);
	public final static Border BORDER_LINED = new LineBorder(Color.gray);
	public final static Border BORDER_BEVEL_RAISED = new BevelBorder(BevelBorder.RAISED);
	public final static Border BORDER_BEVEL_LOWERED = new BevelBorder(BevelBorder.LOWERED);
	public final static Border BORDER_BEVEL_SOFT_RAISED = new SoftBevelBorder(SoftBevelBorder.RAISED);
	public final static Border BORDER_BEVEL_SOFT_LOWERED = new SoftBevelBorder(SoftBevelBorder.LOWERED);

	//コンストラクタ
	public ToolAbstractCreater(){
		super();
	}
	//メソッド
	
	/**
	 * WedgeComponentRecord内を検索し合致するIdのレコードを発見した場合それをRetunする
	 * @param record
	 * @param id
	 * @return
	 */
	protected WedgeDataRecord findWedgeDataRecord(WedgeRecord record,String id) {
		// Walks the record with its cursor: index 0 calls firstObject and later indexes call
		// nextObject, so the record's cursor moves as a side effect. d is reset to null after each
		// miss, so the result is null when no row's ID equals id or the record is empty. When ids
		// repeat, the first match wins.
		WedgeDataRecord d = null;
		for(int i=0,l=record.getSize();i<l;i++){
			d = (i==0 ? record.firstObject() : record.nextObject());
			if(d.getObject("ID").getValue().equals(id)){
				break;
			}
			d = null;
		}
		return d;
	}
	
	
	public static Color getColor(String value) {
		if(value == null) return null;
		// The value is lowercased first, so "Red" and "RED" both match the names below.
		value = value.toLowerCase();
		if(value.equals("white"))				return Color.white;
		if(value.equals("lightgray"))		return Color.lightGray;
		if(value.equals("gray"))				return Color.gray;
		if(value.equals("darkgray"))			return Color.darkGray;
		if(value.equals("black"))				return Color.black;
		if(value.equals("red"))					return Color.red;
		if(value.equals("pink"))				return Color.pink;
		if(value.equals("orange"))			return Color.orange;
		if(value.equals("yellow"))				return Color.yellow;
		if(value.equals("green"))				return Color.green;
		if(value.equals("magenta"))			return Color.magenta;
		if(value.equals("cyan"))				return Color.cyan;
		if(value.equals("blue"))				return Color.blue;
		if(value.equals("default"))			return new Color(204, 204, 204);
		// Any other six-character string is read as RRGGBB hex; for example "ff8000" gives red
		// 255, green 128, blue 0. A non-hex character makes parseInt throw, which is logged and
		// falls through to null. Strings of any other length return null without a message.
		if(value.length()==6){
			try{
				String r = value.substring(0, 2);
				String g = value.substring(2, 4);
				String b = value.substring(4, 6);
		
				return	new Color(
										Integer.parseInt(r, 16), 
										Integer.parseInt(g, 16),
										Integer.parseInt(b, 16)
										);
			}catch(Exception e){
				System.out.println("Invalid Color value="+value+" Please Entry ColorName or Number.");
			}
		}
		return null;
	}


	/**
	 * 処理実態本体 TOOLの種類により変更
	 * @param E
	 */
	public void execute(Element E){
		// Any Throwable from a subclass stops the remaining records and is only printed, so
		// execute never throws to its caller.
		try{
			if(getElementList(E) == null){
				System.out.println("Element List is NULL!");
				return;
			}
			ElementList el = getElementList(E);
			Iterator iterator = ((AbstractList)el).iterator();
			while(iterator.hasNext()) {
				E = (Element)iterator.next();
				Element[] table = E.getChilds(); //XMLタグテーブル マッチ レコードの値
				// A child's position is its property index, so the order of child elements in each
				// record decides which field each value lands in.
				for(int i=0 ;i<table.length;i++){
					setProperty(i,table[i].getProperty("value")); //動的に登録
				}
				createComponent();
			}
		}catch(Throwable t){
			t.printStackTrace();
		}
	}
	
	/**
	 * Prpertyを出力するタグを指定し ElementListを返す
	 * @param MKodeXML
	 * @return
	 * @throws Throwable
	 */
	abstract public ElementList getElementList(Element MKodeXML) throws Throwable;
	/**
	 * Receives one child value by its position. Both subclasses shown ignore positions they do not
	 * list, and a field keeps the previous record's value when its position is absent.
	 */
	abstract public void setProperty(int index, String value) throws Throwable;
	abstract public void createComponent() throws Throwable;
	abstract public void terminate();
}
