/*
 * Builds a one-month calendar of JLabels inside the panel of the first OUTPUT item, placing each
 * label by absolute setBounds coordinates. getIOParameter caches the optional INPUT naming the
 * month, the panel and the optional second OUTPUT. execute clears the panel, then works out today,
 * the month to show and the stored selected date. It then adds a year/month heading, seven weekday
 * headings and one label per day. Positions live in the shared cursor fields x and y, which
 * addBrankDay and setLabel move as they go. When a second OUTPUT exists, day labels get
 * MyMouseListener, which writes the clicked date as yyyyMMdd and moves the highlight.
 */
package jp.ne.melrodex.wedge.rule.compat10.client.component;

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
import javax.swing.border.EtchedBorder;
import javax.swing.text.JTextComponent;

import jp.ne.melrodex.wedge.rule.RuleLibrary;
import jp.ne.melrodex.wedge.rule.base.AbstractClient;
import jp.ne.melrodex.wedge.run.client.data.Item;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * 1つ目のOUTPUTのPanelにカレンダーを表示する。<BR>
 * 2つ目のOUTPUTがある場合、クリックされた日付(YYYYMMDD)をセットする。<BR>
 * INPUTがある場合、その年月(YYYYMM)の月を表示する。
 **/
public class V10xSetCalendarToPanel extends AbstractClient{

    protected Color foreColor = Color.black;
    protected Color saturdayColor = Color.blue;
    protected Color sundayColor = Color.red;
    protected Font todayFont = new Font("Dialog", Font.BOLD, 12);
    protected EtchedBorder todayBorder = new EtchedBorder(EtchedBorder.LOWERED);
    /**
     * Background for the label of the selected date, used both when building and on a click.
     */
    protected Color outBackColor = new Color(100, 149,237);
    //表示開始位置
    protected int startX = 5;
    protected int startY = 5;
    //週の開始曜日
    protected int startWeek = Calendar.SUNDAY;
    //1日分のラベルのサイズ
    protected int width = 20;
    protected int height = 20;

    JPanel panel = null;
    //表示する年月
    DataInterface day = null;
    //選択された日付の出力先
    Item outDay = null;
    Date date = null;
    
    /**
     * One listener per execute, shared by every day label.
     */
    MyMouseListener mouseListener = null;
    /**
     * Label currently highlighted as selected; the listener resets it when another day is clicked.
     */
    JLabel selectedLabel = null;

    //ラベルの配置位置
    int x = startX;
    int y = startY;
    //表示中の年月
    int year = 0;
    int month = 0;

    int today_yyyy = 0;
    int today_mm = -1;
    int today_dd = 0;

    int out_yyyy = 0;
    /**
     * Starts at -1, so no label matches a selected date until a valid eight-character value has
     * been parsed.
     */
    int out_mm = -1;
    int out_dd = 0;
    
    /**
     * Background of a fresh JLabel, captured once by createLabel and restored on the previously
     * selected label.
     */
    Color defaultBackColor = null;
    
    
    public V10xSetCalendarToPanel() {
        super();
    }

    public int getIOParameter() {

        day = getInRecord(0); //INPUT(OPTIONAL)


        Item out = getOutItem(0);
        if(out == null){
            setErrorMessageMustOutRecord(1);
            return -3;
        }

        JComponent cmp = out.getComponent();
        if (cmp == null || !(cmp instanceof JPanel)) {
            setErrorMessageMustOutComp(1, "Panel");
            return -3;
        }
        panel = (JPanel)cmp;

        outDay = getOutItem(1);

        return 1;
    }

    public int execute() throws Throwable {

        // A new listener each run; labels from earlier runs are discarded by removeAll just below.
        mouseListener = new MyMouseListener(this);


        panel.removeAll();
        // The cursor is reset because x and y keep their values between runs.
        x = startX;
        y = startY;

        date = new Date();

        Calendar now = new GregorianCalendar();
        now.setLenient(false);
        now.setTime(date);

        today_yyyy = now.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so 1 is added to get 1 to 12.
        today_mm = 1 + now.get(Calendar.MONTH);
        today_dd = now.get(Calendar.DATE);
        String targetYMD = "";
        if(day != null){
            targetYMD = day.getValue();
        }
        // A six-character year/month value is completed with day 01, so it has the eight
        // characters of a full date.
        if( targetYMD.length()==6)
        	targetYMD = targetYMD + "01";
        Calendar target = RuleLibrary.getCalendar(targetYMD);
        //日付が不正なら当月を表示する
        if(target == null) {
            target = now;
            // When the input could not be parsed, it is overwritten with the first six characters
            // of today's RuleLibrary.getYYYYMMDD, so it names the month actually shown.
            if(day != null)
                day.setValue(RuleLibrary.getYYYYMMDD(target).substring(0, 6));
        }

        if( outDay != null ){
            // Non-numeric text makes parseInt throw; the throw is swallowed, leaving the out_
            // fields as they were. Values of any length other than 8 are ignored as well.
            try{
                String yyyymmdd = outDay.getValue();
                if( yyyymmdd.length() == 8 ){
                    out_yyyy = Integer.parseInt(yyyymmdd.substring(0, 4));
                    out_mm = Integer.parseInt(yyyymmdd.substring(4, 6));
                    out_dd = Integer.parseInt(yyyymmdd.substring(6, 8));
                }
            } catch(Throwable e){}
        }

        year = target.get(Calendar.YEAR);
        month = 1 + target.get(Calendar.MONTH);
        //年月の見出し
        JLabel tmp = createLabel(year+"/"+month);
        panel.add(tmp);
        // The heading spans seven day widths, which is 140 pixels with the default width of 20.
        tmp.setBounds(x, y, width*7, height);
        // The headings go through setLabel, which moves the cursor. With a Sunday start, the
        // Sunday heading first drops to a new row, so the headings sit in the row below the title.
        addWeek();
        // Iteration starts from the 1st and adds one day per pass until the month changes.
        target.set(Calendar.DATE, 1);
        int curr_mm = month;
        // i counts the days added and caps the loop at 31 even if the month never changes.
        int i =1;
        while(month == curr_mm) {
            addDay(target);
            target.add(Calendar.DATE, 1);
            curr_mm = 1 + target.get(Calendar.MONTH);
            //無限ループ防止
            if(++i >31) break;
        }

        panel.repaint();
        return 1;
    }

    /**
     * Day 1 first shifts the cursor to its weekday column; every day is then placed by setLabel.
     */
    private void addDay(Calendar cal){
        int date = cal.get(Calendar.DATE);
        int day_of_week = cal.get(Calendar.DAY_OF_WEEK);

        //1日の場合は曜日の位置まで空ける
        if(date == 1){
            addBrankDay(day_of_week);
        }
        setLabel(date, day_of_week);
    }

    //月初の曜日までの空白分だけ位置をずらす
    private void addBrankDay(int day_of_week){
        // Trace with a Sunday start and the 1st on a Wednesday. y drops one row and the loop adds
        // width twice (x goes from 5 to 45). setLabel then adds one more width, placing day 1 at x
        // 65 under the Wednesday heading. For a Sunday, the row break is left to setLabel.
        int sw = startWeek;
        x = startX;
        if(day_of_week != startWeek){
            y = y + height;
        }
        while(sw != day_of_week){
            if(++sw == day_of_week) {
                break;
            }
            x = x + width;
            // The counter wraps to Sunday after Saturday, so the loop can pass the end of the
            // week.
            if(sw >= Calendar.SATURDAY) sw = Calendar.SUNDAY;
        }
    }

    /**
     * Day labels are clickable only when a second OUTPUT exists.
     */
    private void setLabel(int date, int day_of_week){
        if(outDay != null){
            setLabel(String.valueOf(date), day_of_week, true);
        } else {
            setLabel(String.valueOf(date), day_of_week, false);
        }
    }

    /**
     * The cursor is advanced before setBounds, breaking to a new row on the week's start day, so
     * each label uses the updated x and y.
     */
    private void setLabel(String str, int day_of_week, boolean flag){
        JLabel tmp = createLabel(str);
        if(flag) tmp.addMouseListener(mouseListener);

        panel.add(tmp);

        //今日の日付を強調表示
        if(year == today_yyyy
            && month == today_mm
            && str.equals(String.valueOf(today_dd))){
            tmp.setFont(todayFont);
            tmp.setBorder(todayBorder);
        }

        //出力先の日付を選択状態で表示
        if(outDay != null
            && year == out_yyyy
            && month == out_mm
            && str.equals(String.valueOf(out_dd))){
            tmp.setOpaque(true);
            tmp.setBackground(outBackColor);
            // Remembered so that the next click can clear this highlight.
            selectedLabel = tmp;
        }

        // Weekend colors apply to both the headings and the day numbers.
        setColor(tmp, day_of_week);
        //週の開始曜日なら改行
        if(isStartWeek(day_of_week)){
            x = startX;
            y = y + height;
        } else {
            x = x + width;
        }

        tmp.setBounds(x, y, width, height);
	}

    //曜日の見出しを設定
    private void addWeek(){
        setLabel("\u65e5", Calendar.SUNDAY, false);
        setLabel("\u6708", Calendar.MONDAY, false);
        setLabel("\u706b", Calendar.TUESDAY, false);
        setLabel("\u6c34", Calendar.WEDNESDAY, false);
        setLabel("\u6728", Calendar.THURSDAY, false);
        setLabel("\u91d1", Calendar.FRIDAY, false);
        setLabel("\u571f",  Calendar.SATURDAY, false);
    }

    private JLabel createLabel(String str){
        JLabel tmp = new JLabel(str);
        // Only the first label's background is captured; it is used later to unhighlight.
        if(defaultBackColor == null) defaultBackColor = tmp.getBackground();
        tmp.setHorizontalAlignment(JLabel.CENTER);
        tmp.setForeground(foreColor);
        return tmp;

    }


    //土曜日・日曜日の文字色を設定
    private void setColor(JLabel tmp, int day_of_week){
        if(day_of_week == Calendar.SATURDAY){
            tmp.setForeground(saturdayColor);
        } else if(day_of_week == Calendar.SUNDAY){
            tmp.setForeground(sundayColor);
        }
    }

    private boolean isStartWeek(int day_of_week){
        if(startWeek == day_of_week) return true;
        return false;
    }

    /**
     * Static nested listener that holds the calendar explicitly. It reads year, month and outDay
     * at click time, so a click uses the values of the latest execute.
     */
    static class MyMouseListener extends MouseAdapter{
        private final V10xSetCalendarToPanel outer;

        MyMouseListener(V10xSetCalendarToPanel outer){
            this.outer = outer;
        }


        public void mouseReleased(MouseEvent event){
            // Only day labels get this listener, so the cast holds.
            JLabel label = (JLabel)event.getComponent();

            String day = label.getText();
            // Day and month are zero-padded; for example, month 3 and day 7 become "03" and "07",
            // giving an eight-character yyyyMMdd string.
            if(day.length() == 1){
                day = "0" + day;
            }
            String _month = String.valueOf(outer.month);
            if(_month.length() == 1){
                _month = "0" + _month;
            }
            label.setOpaque(true);
            label.setBackground(outer.outBackColor);
            label.repaint();
            //選択された日付を出力先にセット
            if(outer.outDay.getComponent() instanceof JTextComponent){
                JTextComponent com = (JTextComponent)outer.outDay.getComponent();
                // When the target text field is the current component, the value is stored through
                // setStringNoCompEvent and the field's text is then set from outDay directly;
                // otherwise setValue is used.
                if(outer.getManager().getCurrentComponent() == com) {
                    outer.outDay.setStringNoCompEvent(
                        String.valueOf(outer.year)+_month+day, 0);
                    com.setText(outer.outDay.getValue());
                } else {
                    outer.outDay.setValue(String.valueOf(outer.year)+_month+day);
                }
            } else {
                outer.outDay.setValue(String.valueOf(outer.year)+_month+day);
            }

            //前回選択されていたラベルを元に戻す
            if(outer.selectedLabel != null){
                outer.selectedLabel.setOpaque(false);
                outer.selectedLabel.setBackground(outer.defaultBackColor);
                outer.selectedLabel.repaint();
            }

            outer.selectedLabel = label;
        }


    }

    /**
     * Only the panel reference is dropped; the other fields keep their values for the next run.
     */
    public void exit() {
        panel = null;
    }

}
