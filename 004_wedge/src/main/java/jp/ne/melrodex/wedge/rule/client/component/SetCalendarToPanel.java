/*
 * Draws a one-month calendar of JLabels inside the panel of the first out item, for the YYYYMM
 * held by the first in item, or for the current month when no date can be built from it. execute
 * clears the panel and reads today's date and any YYYYMMDD already in the second out item. It then
 * adds a title, a weekday header and one label per day at absolute positions. The x and y fields
 * carry the layout cursor from label to label, so these steps must run in that order. Clicking a
 * day writes its date to the second out item.
 */
package jp.ne.melrodex.wedge.rule.client.component;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.text.JTextComponent;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.rule.RuleLibrary;
import jp.ne.melrodex.wedge.run.client.data.Item;
import jp.ne.melrodex.wedge.run.client.event.ComponentInterface;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * OutRecordにはパネルと、選択した日付（YYYYMMDD）を格納するItemを指定する。
 * InRecordの対象年月（YYYYMM）を日付に変換し、パネルにカレンダーを表示する。
 * 日付はラベルで表示し、日付を選択することで、
 * OutRecordの2つ目の項目に選択した日付をセットする。
 * */
public class SetCalendarToPanel extends AbstractBusinessRule {

	//デフォルトの色等を変更する場合は、定数を変更。
	protected Color foreColor = Color.black;
	protected Color saturdayColor = Color.blue;
	protected Color sundayColor = Color.red;
	protected Font todayFont = new Font("Dialog",Font.BOLD,12);
	protected EtchedBorder todayBorder = new EtchedBorder(EtchedBorder.LOWERED);
	protected Color outBackColor = new Color(100,149,237);
	protected int startX = 5;
	protected int startY = 5;
	protected int startWeek = 1; //1-日曜、2-月曜...
	protected int width = 20;
	protected int height = 20;
	

	JPanel panel = null;
	DataInterface day = null; //YYYYMM
	Item outDay = null; //YYYYMMDD
	Date date = null;
	MyMouseListener mouseListener = null;
	JLabel selectedLabel = null;
	/**
	 * Layout cursor: the position of the most recently placed label, moved before each new label
	 * is placed.
	 */
	int x = startX;
	int y = startY;
	int year = 0;
	int month = 0;
	
	int today_yyyy = 0;
	int today_mm = -1;
	int today_dd = 0;
	
	int out_yyyy = 0;
	int out_mm = -1;
	int out_dd = 0;
	
	/**
	 * Background of a freshly created JLabel, captured once and used to clear the highlight from
	 * the previously selected day.
	 */
	Color defaultBackColor = null;

	/**
	 * 入出力レコードを指定します。
	 * @return　入出力パラメータが適正なら1、パネルがない場合は2
	 * */
	public int getIOParameter()
	{
		setRuleType(1);
		
		day = getInRecord(0);
		Item tmp = (Item)getOutRecord(0);
		panel = (JPanel)tmp.getComponent();
		if(panel == null){
			return 2;
		}
		outDay = (Item)getOutRecord(1); //必須ではないのでチェックはしない
		
		return 1;
	}

	/**
	 * 実行する内容を記述します。
	 * @return 常に1
	 * */
	public int execute()
	{
		/**
		 * すべてのパネルは引数のpanelの中に作成するものとする
		 * */
		mouseListener = new MyMouseListener(this);
		panel.removeAll(); //一度すべてのパネル上のコンポーネントを除去
		
		x = startX;
		y = startY;
		
		String day_format = null;
		
		this.date = new Date();
		
		/**
		 * 以下当日の日付設定
		 * */
		Calendar calendar = new GregorianCalendar();
		calendar.setLenient(false);
		calendar.setTime(date);
		today_yyyy = calendar.get(Calendar.YEAR);
		// Calendar.MONTH counts from zero, so March reads 2 and becomes 3.
		today_mm = calendar.get(Calendar.MONTH) + 1; //月の補正
		today_dd = calendar.get(Calendar.DAY_OF_MONTH);
		
		/**
		 * 表示対象日付を取得する。
		 * */
		String input_ym = "";
		if(day!=null){
			input_ym = day.getValue();
		}
		
		Calendar workCal = null;
		if(input_ym.length()==6){
			// A YYYYMM value such as "202403" becomes "20240301", so it parses as the first day of
			// that month.
			input_ym = input_ym + "01";
		}
		workCal = RuleLibrary.getCalendar(input_ym);
		if(workCal==null){
			// When no date could be built, today's calendar is shown and its YYYYMM is written
			// back to the in item.
			workCal = calendar;
			if(day!=null){
				day.setValue(RuleLibrary.getYYYYMMDD(workCal).substring(0, 6));
			}
		}
		
		/**
		 * 入力項目の日付を取得する。
		 * */
		if(outDay!=null){
			try{
				String outDay_value = outDay.getValue();
				// Only an 8-character value is parsed; a non-numeric one is swallowed by the
				// catch, and the out_ values from the previous run stay in place.
				if(outDay_value.length()==8){
					out_yyyy = Integer.parseInt(outDay_value.substring(0,4));
					out_mm = Integer.parseInt(outDay_value.substring(4,6));
					out_dd = Integer.parseInt(outDay_value.substring(6,8));
				}
			}catch(Throwable e){
			}
		}
		
		year = workCal.get(Calendar.YEAR);		
		month = workCal.get(Calendar.MONTH) + 1;
		day_format = String.valueOf(year) + "/" + month;
		JLabel label = createLabel(day_format);
		panel.add(label);
		
		label.setBounds(x,y,width * 7,height);
		addWeek();
		
		workCal.set(Calendar.DAY_OF_MONTH, 1);
		
		int tmpMonth = month;
		int i = 1;
		
		//表示月の1日から月末まで日付ラベルを追加する
		while(true){

			addDay(workCal);
			
			workCal.add(Calendar.DAY_OF_MONTH, 1);
			tmpMonth = (workCal.get(Calendar.MONTH) + 1);
			
			i++;
	        // Stops once the date rolls into the next month, for example after 28 labels for
	        // February 2023, with 31 iterations as an upper bound.
	        if(month != tmpMonth) break;
	        if(i > 31) break;
		}
		
		panel.repaint();
		
		return 1;
	}
	
	private void addDay(Calendar calendar)
	{
		int day_ = calendar.get(Calendar.DAY_OF_MONTH);
		int yobi_ = calendar.get(Calendar.DAY_OF_WEEK);
		
		if(day_ == 1){
			addBrankDay(yobi_);
		}
		
		setLabel(day_,yobi_);
	}
	
	private void addBrankDay(int yobi)
	{
		int i = startWeek;
		x = startX;
		// When the first falls on the row-start weekday, setLabel starts the new row itself;
		// otherwise the row advances here.
		if(yobi != startWeek) y += height;
		
		// Moves x one column for each weekday between startWeek and yobi, wrapping after 7, and
		// setLabel adds the last column. For a Wednesday first (yobi 4), x goes 5 → 45 here and 65
		// in setLabel, which matches the Wednesday header.
		while(i != yobi && ++i != yobi){
			x += width;
			if(i >= 7) i = 1;
		}
	}

	private void setLabel(int index,int yobi)
	{
		if(outDay != null) setLabel(String.valueOf(index),yobi,true);
		else setLabel(String.valueOf(index),yobi,false);
	}
	
	private void setLabel(String text,int yobi,boolean isRegister)
	{
		JLabel label = createLabel(text);
		// Only day labels get the listener, and only when there is an out item to receive the
		// chosen date.
		if(isRegister) label.addMouseListener(mouseListener);
		panel.add(label);
		
		if(year == today_yyyy &&
		   month == today_mm &&
		   text.equals(String.valueOf(today_dd))){
			label.setFont(todayFont);
			label.setBorder(todayBorder);
		}
		
		if(outDay != null){
			if(year == out_yyyy && month == out_mm &&
			   text.equals(String.valueOf(out_dd))){
				label.setOpaque(true);
				label.setBackground(outBackColor);
				selectedLabel = label;
			}
		}
		
		setColor(label,yobi);
		// Each label moves the cursor before its bounds are set: the row-start weekday returns x
		// to startX on a new row, and any other weekday shifts x one column to the right.
		if(isStartWeek(yobi)){
			x = startX;
			y += height;
		}else{
			x = x + width;
		}
		label.setBounds(x,y,width,height);
		
	}
	
	private void addWeek()
	{
		setLabel("日",1,false);
		setLabel("月",2,false);
		setLabel("火",3,false);
		setLabel("水",4,false);
		setLabel("木",5,false);
		setLabel("金",6,false);
		setLabel("土",7,false);
	}
	
	private JLabel createLabel(String text)
	{
		JLabel result_label = new JLabel(text);
		if(defaultBackColor==null){
			defaultBackColor = result_label.getBackground();
		}
		result_label.setFont(ComponentInterface.defaultFont);
		result_label.setHorizontalAlignment(SwingConstants.CENTER);
		result_label.setForeground(foreColor);
		
		return result_label;
	}
	
	private void setColor(JLabel label,int yobi)
	{
		if(yobi==7){
			label.setForeground(saturdayColor);
		}else if(yobi==1){
			label.setForeground(sundayColor);
		}
		
	}
	
	private boolean isStartWeek(int yobi)
	{
		boolean result = false;
		
		if(startWeek == yobi){
			result = true;
		}
		
		return result;
	}
	
	static class MyMouseListener extends MouseAdapter {
		private final SetCalendarToPanel el;
		
		MyMouseListener(SetCalendarToPanel c){
			el = c;
		}
		
		public void mouseReleased(MouseEvent e) {
			JLabel label = (JLabel)e.getComponent();
			String dd = label.getText();
			String mm = null;
			// Day and month are zero-padded, so year 2024, month 3 and label "7" give "20240307".
			if(dd.length() == 1){
				dd = "0" + dd;
			}
			mm = String.valueOf(el.month);
			if(mm.length() == 1){
				mm = "0" + mm;
			}

			label.setOpaque(true);
			label.setBackground(el.outBackColor);
			label.repaint();
			
			if( el.outDay.getComponent() instanceof JTextComponent ){
				JTextComponent txt = (JTextComponent)el.outDay.getComponent();
				// If that text field currently has focus, the value goes into the item's data and
				// the text is written straight into the field; otherwise the item's setValue is
				// used.
				if( el.getManager().getCurrentComponent() == txt ){
					el.outDay.getData().setValue(String.valueOf(el.year) + mm + dd);
					txt.setText(el.outDay.getValue());
				}else{
					el.outDay.setValue(String.valueOf(el.year) + mm + dd);
				}
				
			}else{
				el.outDay.setValue(String.valueOf(el.year) + mm + dd);
			}
			// Restores the previously selected label to the plain background.
			if(el.selectedLabel != null){
				el.selectedLabel.setOpaque(false);
				el.selectedLabel.setBackground(el.defaultBackColor);
				el.selectedLabel.repaint();
			}

			el.selectedLabel = label;
		}
		
	} 
	
	/**
	 * 開放するオブジェクトがあれば、解放します。
	 * */
	public void exit()
	{
		panel = null;
	}

}
