/*
 * Draws one month's calendar into the panel of output item 0, placing JLabels at absolute bounds.
 * It draws a year/month title, then a fixed Sunday-to-Saturday header row, then one label per day.
 * Input record 0 picks the month as yyyymm or yyyymmdd, and today's month is the fallback. If
 * output item 1 exists, its yyyymmdd value highlights a day, and clicking a day label writes that
 * date back to it. The x/y fields are a shared cursor that setLabel and addBrankDay move as labels
 * are added. execute must follow getIOParameter, which sets panel, day and outDay.
 */
package jp.ne.melrodex.wedge.rule.client.component;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.text.JTextComponent;

import jp.ne.melrodex.wedge.rule.RuleLibrary;
import jp.ne.melrodex.wedge.rule.base.AbstractClient;
import jp.ne.melrodex.wedge.run.client.data.Item;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * カレンダーをJPanelにセットします。
 * JPanel上にべたべたJLabelを貼っていきます。
 *
 *
 */
public class SetCalendarToPanel extends AbstractClient {
	
	/** 通常テキスト色です。 */
	protected Color foreColor = Color.black;
	/** 土曜日用テキスト色です。 */
	protected Color saturdayColor = Color.blue;
	/** 日曜日用テキスト色です。 */
	protected Color sundayColor = Color.red;
	/** 本日用フォントです。 */
	protected Font todayFont = new Font("Dialog", Font.BOLD, 12);
	/** 本日用枠線です。 */
	protected EtchedBorder todayBorder = new EtchedBorder(EtchedBorder.LOWERED);
	/** 選択された日付の背景色です。 */
	protected Color outBackColor = new Color(100, 149, 237);
	/** 開始X位置です。 */
	protected int startX = 5;
	/** 開始Y位置です。 */
	protected int startY = 5;
	/** 開始曜日です。1：日曜日　2：月曜日  7：土曜日 */
	protected int startWeek = 1;
	/** 曜日の表示幅です。 */
	protected int width = 20;
	/** 曜日の表示高さです。 */
	protected int height = 20;

	JPanel panel = null;
	/** 日付です。 */
	DataInterface day = null;
	/** 出力された日付です。 */
	Item outDay = null;
	/** 本日の日付です。 */
	Date date = null;
	/** マウスリスナ */
	MyMouseListener mouseListener = null;
	/** 現在選択されている日付ラベル */
	JLabel selectedLabel = null;
	
	/**
	 * The cursor starts at startX/startY here and is reset again at the start of each execute.
	 */
	int x = startX;
	int y = startY;

	/** 年 1900 */
	int year = 0;
	/** 月 1 2 ... 12 */
	int month = 0;

	/** 本日の年 */
	int today_yyyy = 0;
	/** 本日の月 １～１２*/
	int today_mm = -1;
	/** 本日の日 */
	int today_dd = 0;
	/** 出力の年 */
	int out_yyyy = 0;
	/** 出力の月 １～１２*/
	int out_mm = -1;
	/** 出力の日 */
	int out_dd = 0;

	/** 各日付のデフォルト背景色 */
	Color defaultBackColor = null;

	/* （非 Javadoc）
	 * @see jp.ne.melrodex.wedge.rule.base.AbstractClient#getIOParameter()
	 */
	public int getIOParameter() {
		// Input record 0 may be absent. execute then treats the month as empty and falls back to
		// today.
		day = getInRecord(0);
		
		Item tmp = getOutItem(0);
		if (tmp == null) {
			setErrorMessageMustOutRecord(1);
			return -3;
		}
		
		javax.swing.JComponent comp = tmp.getComponent();
		if (comp == null || (comp instanceof JPanel) == false) {
			setErrorMessageMustOutComp(1, "Panel");
			return -3;
		}
		
		panel = (JPanel) comp;
		
		// Output item 1 is optional. When it is null, day labels get no mouse listener and no
		// selected date is drawn.
		outDay = getOutItem(1);
		return 1;
	}

	/* （非 Javadoc）
	 * @see jp.ne.melrodex.wedge.rule.base.AbstractClient#execute()
	 */
	public int execute() throws Throwable {

		// A new listener is made per execute. removeAll drops the old labels together with their
		// listeners.
		mouseListener = new MyMouseListener(this);
		
		panel.removeAll();
		x = startX;
		y = startY;
		
		// 本日
		date = new Date();
		Calendar cal = new GregorianCalendar();
		cal.setLenient(false);
		cal.setTime(date);

		today_yyyy = cal.get(Calendar.YEAR);
		today_mm = cal.get(Calendar.MONTH) + 1;
		today_dd = cal.get(Calendar.DAY_OF_MONTH);
		
		String all = "";
		if (day != null) {
			all = day.getString();
		}
		
		// A six-character value has "01" appended, so yyyymm is read as the first day of that
		// month.
		if (all.length() == 6) {
			all += "01";
		}
		Calendar cal2 = RuleLibrary.getCalendar(all);
		
		// If the value can't be turned into a calendar, today is used. The input item is then
		// rewritten with the first six characters of getYYYYMMDD's result.
		if (cal2 == null) {
			cal2 = cal;
			
			String yyyymmdd = RuleLibrary.getYYYYMMDD(cal2);
			if (day != null) {
				day.setString(yyyymmdd.substring(0,6));
			}
		}
		
		// The selected date is parsed only when the value is exactly 8 characters long. A
		// NumberFormatException is swallowed, so the out_ fields keep whatever was last assigned
		// to them.
		if (outDay != null) {
			try {
				all = outDay.getString();
				
				if (all.length() == 8) {
					out_yyyy = Integer.parseInt(all.substring(0,4));
					out_mm = Integer.parseInt(all.substring(4,6));
					out_dd = Integer.parseInt(all.substring(6,8));
				}
			} catch (NumberFormatException e) {
				
			}
		}
		
		year = cal2.get(Calendar.YEAR);
		month = cal2.get(Calendar.MONTH) + 1;

		JLabel lb = createLabel(String.valueOf(year) + "/" + String.valueOf(month));
		panel.add(lb);
		// The title spans the seven columns, which is 140 pixels wide with the default width of
		// 20.
		lb.setBounds(x, y, width * 7, height);

		// 月初めに移動
		cal2.set(Calendar.DAY_OF_MONTH, 1);
		// The loop adds days until the month number changes. cnt also stops it after 31 days.
		int wkmonth = month;
		int cnt = 1;
		
		addWeek();
		
		while(true) {
			if (month != wkmonth) {
				break;
			}
			
			addDay(cal2);
			
			cal2.add(Calendar.DATE, 1);
			wkmonth = cal2.get(Calendar.MONTH) + 1;
			
			if (++cnt > 31) {
				// 無限ループ防止
				break;
			}
		}

		panel.repaint();
		return 1;
	}
	
	private void addDay(Calendar cal) {
		
		int day = cal.get(Calendar.DATE);
		int week = cal.get(Calendar.DAY_OF_WEEK);
		
		// Only day 1 calls addBrankDay, which starts the first date row and shifts it to that
		// weekday's column.
		if (day == 1) {
			addBrankDay(week);
		}
		setLabel(day, week);
	}

	/**
	 * 一日の曜日まで、表示位置を空けます。
	 * @param week
	 */
	private void addBrankDay(int week) {
		// This leaves x one column to the left of the target, because setLabel moves x forward
		// before placing. For example, with Wednesday (4) and startWeek 1, x goes 5→25→45, and
		// setLabel then places day 1 at 65, under the Wednesday header. Sunday gets no y step here
		// because setLabel already starts a new row for it.
		int curweek = startWeek;
		x = startX;
		if (week != startWeek) {
			y += height;
		}

		while(true) {
			if (curweek == week) {
				break;
			}
			
			// 次の曜日を求める
			if (++curweek == week) {
				break;
			}
			
			// 空白分ずらす
			x += width;

			if (curweek >= Calendar.SATURDAY) {
				curweek = Calendar.SUNDAY;
			}
		}
	}

	private void setLabel(int day, int week) {
		String str = String.valueOf(day);
		
		// Day labels are clickable only when there is an output date item.
		if (outDay != null) {
			setLabel(str, week, true);
		} else {
			setLabel(str, week, false);
		}
	}

	private void setLabel(String str, int week, boolean isUseMouseListener) {
		JLabel lb = createLabel(str);
		if (isUseMouseListener) {
			lb.addMouseListener(mouseListener);
		}
		panel.add(lb);

		// 本日を、フォントやボーダーを変えてアピール
		if (year == today_yyyy && month == today_mm && str.equals(String.valueOf(today_dd))) {
			lb.setFont(todayFont);
			lb.setBorder(todayBorder);
		}
		
		// 選択された日付の背景色を変更
		if (outDay != null && year == out_yyyy && month == out_mm && str.equals(String.valueOf(out_dd))) {
			lb.setOpaque(true);
			lb.setBackground(outBackColor);
			selectedLabel = lb;
		}
		
		setColor(lb, week);
		// A label on startWeek goes to a new row at startX. Any other label moves one column
		// right. The move happens before setBounds.
		if (isStartWeek(week)) {
			x = startX;
			y += height;
		} else {
			x += width;
		}

		lb.setBounds(x, y, width, height);
	}
	
	private void addWeek() {
		setLabel("日", Calendar.SUNDAY, false);
		setLabel("月", Calendar.MONDAY, false);
		setLabel("火", Calendar.TUESDAY, false);
		setLabel("水", Calendar.WEDNESDAY, false);
		setLabel("木", Calendar.THURSDAY, false);
		setLabel("金", Calendar.FRIDAY, false);
		setLabel("土", Calendar.SATURDAY, false);
	}
	
	private JLabel createLabel(String value) {
		JLabel lb = new JLabel(value);
		// The first label ever created supplies the background color that is used later to clear a
		// selection.
		if (defaultBackColor == null) {
			defaultBackColor = lb.getBackground();
		}
		lb.setHorizontalAlignment(SwingConstants.CENTER);
		lb.setForeground(foreColor);
		return lb;
	}
	
	private void setColor(JLabel lb, int week) {
		if (week == Calendar.SATURDAY) {
			lb.setForeground(saturdayColor);
		} else
		if (week == Calendar.SUNDAY) {
			lb.setForeground(sundayColor);
		}
	}
	
	private boolean isStartWeek(int week) {
		if (startWeek == week) {
			return true;
		}
		return false;
	}

	static class MyMouseListener extends MouseAdapter {
		
		private final SetCalendarToPanel parent;
		
		MyMouseListener(SetCalendarToPanel parent) {
			this.parent = parent;
		}
		
		/* （非 Javadoc）
		 * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
		 */
		public void mouseReleased(MouseEvent e) {
			// The cast holds because this listener is only added to day labels in setLabel.
			JLabel lb2 = (JLabel) e.getComponent();
			String date_dd = lb2.getText();
			// The day and month are padded to two digits, so "7" becomes "07", and joined after
			// the year as yyyymmdd.
			if (date_dd.length() == 1) {
				date_dd = "0" + date_dd;
			}

			String date_mm = String.valueOf(parent.month);
			if (date_mm.length() == 1) {
				date_mm = "0" + date_mm;
			}

			lb2.setOpaque(true);
			lb2.setBackground(parent.outBackColor);
			lb2.repaint();
			
			// If the output is the text component currently returned by getCurrentComponent, the
			// value is stored with setStringNoCompEvent and the field text is set directly.
			// Otherwise setString is used.
			if (parent.outDay.getComponent() instanceof javax.swing.text.JTextComponent) {
				javax.swing.text.JTextComponent  comp = (javax.swing.text.JTextComponent)parent.outDay.getComponent();
				if (parent.getManager().getCurrentComponent() == comp) {
					parent.outDay.setStringNoCompEvent(String.valueOf(parent.year)+ date_mm + date_dd, 0);
					comp.setText(parent.outDay.getString());
				} else {
					parent.outDay.setString(String.valueOf(parent.year)+ date_mm + date_dd);
				}
			} else {
				parent.outDay.setString(String.valueOf(parent.year)+ date_mm + date_dd);
			}
			

			// The previous highlight is reset to the default background unless the same label was
			// clicked again.
			if (parent.selectedLabel != null && parent.selectedLabel != lb2) {
				parent.selectedLabel.setOpaque(false);
				parent.selectedLabel.setBackground(parent.defaultBackColor);
				parent.selectedLabel.repaint();
			}

			parent.selectedLabel = lb2;
		}		
	}

	/* （非 Javadoc）
	 * @see jp.ne.melrodex.wedge.rule.base.AbstractClient#exit()
	 */
	public void exit() {
		// Only the panel reference is cleared. The date fields and the cursor keep their values
		// until the next execute.
		panel = null;
	}
}
