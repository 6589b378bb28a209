/*
 * Turns each CS_COMPONENT record into a Swing component for the preview. setProperty stores the
 * record's columns in fields. createComponent then picks a component type from className, stores
 * it in components under the record's id with its text in labels, and links it to the matching row
 * of the component record. Split panes are also kept in splits. setComponentRecord has to be
 * called before execute, because every createComponent searches componentRecord.
 */
package jp.ne.melrodex.wedge.tool.client.rule.cs.preview;

import java.awt.Color;
import java.awt.Font;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.common.dom.ElementList;
import jp.ne.melrodex.wedge.common.library.HashVector;

/**
 * Viewコンストラクトすべきコンポーネントを作りだす
 * 
 */
public class ToolComponentCreater extends ToolAbstractCreater {
	String id          = null;
	String logicalName = null;
	String physicalName = null;
	String className    = null;
	String classPName  = null;
	String text   	    = null;
	String tooltipText = null;
	String line 		= null;
	
	/**
	 * Keyed by the record id, so a repeated id replaces the earlier component; labels and splits
	 * follow the same rule.
	 */
	Hashtable components = null;								//コンポーネントメソッドに張り付けるID付きコンポーネント
	Hashtable labels        = null;								//id付きラベル
	HashVector splits        = null;								//スプリッタ・ペインコンポーネント
	static Font defaultFont = new Font("Dialog", Font.PLAIN, 12);
	
	Vector wedgeDataRecordListenerList = null; //WedgeDataRecord変更イベントの起こったデータコントローラーリスト
	
	private WedgeRecord componentRecord = null;
	/**
	 * Holds the row found by the latest addWedgeDataRecordListener call. createComponent reads it
	 * right after that call, so the two steps must stay in that order.
	 */
	private WedgeDataRecord d = null;
	
	
	public void setComponentRecord(WedgeRecord r){
		componentRecord = r;
	}
	
	
	/**
	 * WedgeComponentRecord内を検索し合致するIdのレコードに第一引数のコントロールを追加する
	 * @param c
	 * @param id
	 */
	private void addWedgeDataRecordListener(JComponent c,String id) {
		// A controller is created on every call but registered only when a row with this id
		// exists; otherwise d is left null.
		WedgeDataRecordController dataController = new WedgeDataRecordController(c);
		d = findWedgeDataRecord(componentRecord,id);
		if(d != null) {
			d.addListener(dataController);
		}
	}

	
	/**
	 * コンストラクター
	 */
	public ToolComponentCreater() {
		super();
		components = new Hashtable();
		labels = new Hashtable();
		splits = new HashVector();
	}
	
	
	/**
	 * コンポーネント群の取得
	 * @return
	 */
	public Hashtable getComponents() {
		return components;
	}
	
	/**
	 * 各コンポネント群に対するラベルのGet
	 * @return
	 */
	public Hashtable getLabels() {
		return labels;
	}
	
	/**
	 * スプリッターコンポーネントの取得
	 * @return
	 */	
	public HashVector getSplits() {
		return splits;
	}
	
	/*
	 *  (`・ω・´)abstractMehodの実装
	 */
	 /**
	  * 指定のタグ要素を検索し リストを返す
	  */
	public ElementList getElementList(Element m) throws Throwable {
		// Selects child record elements whose name attribute is CS_COMPONENT; each one becomes one
		// createComponent call.
		return m.match("./record[@name=\"CS_COMPONENT\"]");
	}

	/**
	 * 項目設定ですでに装飾なども完了しているので  Propertyならびに主だった設定はすでに完了している
	 * ココでは コンポーネントGetやFrame追加などを実行するのみ..
	 */
	public void createComponent() throws Throwable {
		JComponent jcomponent = null;
		// className (position 8) must be set before this runs. An unrecognised value leaves
		// jcomponent null, so nothing is stored in components or labels.
		if(className.equals("COMPONENT_TAB")){
			jcomponent = new DTabbedPane();
		}else if(className.equals("COMPONENT_PANEL")){
			DPanel panel = new DPanel();
			panel.setLayout(null);
			// A panel whose classPName contains "Border" gets an etched border wrapped in a titled
			// border with an empty title.
			if(classPName.indexOf("Border") != -1){
				Border etchedBorder = BorderFactory.createEtchedBorder(
									Color.white,new Color(142, 142, 142));
						panel.setBorder(new TitledBorder(etchedBorder,""));
			}
			jcomponent = panel;
			
		}else if(className.equals("COMPONENT_BUTTON")){
			jcomponent = new DButton();
		}else if(className.equals("COMPONENT_BUTTONGROUP")){
			// A classPName containing "Radio" gives a radio button, and anything else gives a
			// toggle button; both show text as their caption.
			if(classPName.indexOf("Radio") != -1){
				DRadioButton radio = new DRadioButton();
				radio.setText(text);
				jcomponent = radio;
			}else{
				DToggleButton toggle = new DToggleButton();
				toggle.setText(text);
				jcomponent = toggle;
			}
		}else if(className.equals("COMPONENT_CHECKBOX")){
			DCheckBox checkbox = new DCheckBox();
			checkbox.setText(text);
			jcomponent = checkbox;
		}else if(className.equals("COMPONENT_COMBOBOX")){
			jcomponent = new DComboBox();
		}else if(className.equals("COMPONENT_LABEL")){
			jcomponent = new DLabel();
		}else if(className.equals("COMPONENT_LISTBOX")){
			// List, table and text area are wrapped in a scroll pane. The scroll pane is what gets
			// stored, and the inner view gets the same tooltip here.
			JList jl = new JList();
			DScrollPane scroll = new DScrollPane();
			scroll.getViewport().add(jl);
			jcomponent = scroll;
			jl.setToolTipText("."+physicalName);
		}else if(className.equals("COMPONENT_SPLIT")){
			ToolSplitPane scroll = new ToolSplitPane();
			// A classPName containing "_v" switches to a vertical split; otherwise the pane keeps
			// its default orientation.
			if(classPName.indexOf("_v") != -1){
				scroll.setOrientation(JSplitPane.VERTICAL_SPLIT);
			}
			jcomponent = scroll;
			splits.put(id,jcomponent);
		}else if(className.equals("COMPONENT_TABLE")){
			JTable t = new JTable();
			DScrollPane scroll = new DScrollPane();
			scroll.getViewport().add(t);
			jcomponent = scroll;
			t.setToolTipText("."+physicalName);
		}else if(className.equals("COMPONENT_TEXTAREA")){
			JTextArea jta = new JTextArea();
			DScrollPane scroll = new DScrollPane();
			scroll.getViewport().add(jta);
			jcomponent = scroll;
			jta.setToolTipText("."+physicalName);
		}else if(className.equals("COMPONENT_TEXTFIELD")){
			jcomponent = new DTextField();
		}
			
		if(jcomponent != null){
			jcomponent.setFont(defaultFont);
			// The tooltip shows the physical name with a leading dot; for example, physicalName
			// "txtName" gives ".txtName".
			jcomponent.setToolTipText("."+physicalName);
			components.put(id,jcomponent);
			labels.put(id,text);
		}
			// WedgeDataRecordとコントロールを関連付ける..
		addWedgeDataRecordListener(jcomponent,id);
		//nullの場合もあるが・・・
		if(jcomponent instanceof DComponent){
			if(d == null){
				System.out.println(physicalName+" DataRecord が見つかりません！ "+"id="+id);
			}
			((DComponent)jcomponent).setComponentRecord(d);
		}
	}

	/**
	 * index 番目の属性に値をセットする
	 * @param index
	 * @param value
	 */
	public void setProperty(int index, String value) throws Throwable {
		// Positions 0, 4 and 6 are not stored, and id comes from position 1.
		switch(index){
			case 1:
				id = value; 
				break;
			case 2: 
				logicalName = value;
				break;
			case 3:
				physicalName = value; 
				break;
			case 5:
				line = value; 
				break;
			case 7:
				classPName = value;
				break;
			case 8:
				className = value;
				break;
			case 9:
				text = value;	 
				break;
			case 10:
				tooltipText = value;
				break;
		}
	}
	
	/**
	 * 全てのプロパティをクリアする
	 *
	 */
	public void terminate() {
		// clear runs on the same map instances before the fields are dropped, so callers still
		// holding maps from the getters see them emptied.
		id          = null;	
		logicalName = null;
		physicalName = null;
		className    = null;
		classPName   = null;
		text          = null;
		tooltipText  = null;
		line          = null;
		
		if(components != null) {
			components.clear();
			components = null;
		}
		
		if(labels != null) {
			labels.clear();
			labels = null;
		}
		if(splits != null) {
			splits.clear();
			splits = null;
		}
		
		if(wedgeDataRecordListenerList != null) {
			wedgeDataRecordListenerList.clear();
			wedgeDataRecordListenerList = null;
		}
		componentRecord = null;
	}
}
