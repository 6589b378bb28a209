/*
 * Holds a date as separate year, month and day numbers together with the layout it was read in,
 * and converts between date strings, Calendar objects and those numbers. setValue(String) picks
 * the layout from the string's length and remembers it along with any separator. getStringDate
 * then writes a date back in that same layout, so callers can change a date through a Calendar and
 * output it in the input's form. Months are held 1-based here.
 */
package jp.ne.melrodex.wedge.rule.common.date;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * 日付フォーマットクラス
 */

public class DateValue {
    private static final String STRING_ZERO_LENGTH = "";
    /**
     *  日付の形式を示す定数
     */
    public static final int TYPE_UNKNOWN          = 0;  //Not Fixed.
    public static final int TYPE_YYYYMMDD         = 1;  //YYYYMMDD
    public static final int TYPE_YYYY_MM_DD       = 2;  //YYYY/MM/DD
    public static final int TYPE_YYMMDD           = 3;  //YYMMDD
    public static final int TYPE_YY_MM_DD         = 4;  //YY/MM/DD
    /**
     * Read from 19- or 21-character strings; only the date part is kept and written back.
     */
    public static final int TYPE_YYYY_MM_DD_HH_MM_SS = 5;
    
    /**
     * Decides the layout getStringDate writes; it stays TYPE_UNKNOWN until it is set or a string
     * is parsed.
     */
    private int type = TYPE_UNKNOWN;              //日付種類

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }
    
    /**
     * Placed between the parts in the slashed layouts and taken from the input string, so a
     * hyphenated input is written back with hyphens.
     */
    private String separator = null;

    public String getSeparator() {
        return separator;
    }

    public void setSeparator(String separator) {
        this.separator = separator;
    }
    private int year  = 0;  //年
    private int month = 0;  //月
    private int day   = 0;  //日
    
    /**
     *  コンストラクタ
     */
    public DateValue() {
        super();
    }
    /**
     *  コンストラクタ
     */
    public DateValue( String dateValue ) {
        super();
        this.setValue(dateValue);
    }
    
    /**
     * 年を取得する
     *
     * @return year Int 年（数値のみ）
     */
    public int getYear() {
        return year;
    }

    /**
     * 年を取得する
     *
     * @return year string型の年 （4桁）
     */
    public String getYYYY() {
        return setFigure(String.valueOf(year), 4);
    }

    /**
     * 年をセットする
     *
     * @param  year 年
     */
    public void setYear(int year) {
        this.year = year;
    }

    /**
     * 月を取得する
     *
     * @return Int 月（数値のみ）
     */
    public int getMonth() {
        return month;
    }

    /**
     * 月を取得する
     *
     * @return string型の月 （2桁）
     */
    public String getMM() {
        return setFigure(String.valueOf(month), 2);
    }

    /**
     * 月をセットする
     *
     * @param  month 月
     */
    public void setMonth(int month) {
        this.month = month;
    }

    /**
     * 日を取得する
     *
     * @return Int 日（数値のみ）
     */
    public int getDay() {
        return day;
    }
    
    /**
     * 日を取得する
     *
     * @return string型の日 （2桁）
     */
    public String getDD() {
        return setFigure(String.valueOf(day), 2);
    }

    /**
     * 日をセットする
     *
     * @param  day 日
     */
    public void setDay(int day) {
        this.day = day;
    }
    
    /**
     * Calendarを取得する
     *
     * @return Calendarオブジェクト
     */
    public Calendar getCalendar() {
        Calendar cal = new GregorianCalendar();
        // Calendar months are zero-based, hence month - 1. The new calendar keeps the current time
        // of day, and out-of-range parts roll over, so month 13 becomes January of the next year.
        cal.set(year,month - 1,day);
        return cal;
    }
    
    /**
     * Calendarを取得する
     *
     * @return Calendarオブジェクト
     */
    public Calendar getCalendar(Calendar in) {
        // The argument itself is changed and returned when given, which lets callers reuse one
        // Calendar across many values.
        Calendar cal = in != null ? in : new GregorianCalendar();
        cal.set(year,month - 1,day);
        return cal;
    }
    
    /**
     * 指定されたフォーマットの日付文字列を取得する
     *
     * @return date 日付文字列
     */
    public String getStringDate() {
        return this.getStringDate(year,month,day);
    }
    
    /**
     * 指定されたフォーマットの日付文字列を取得する
     *
     * @return date 日付文字列
     */
    public String getStringDate(int argYear, int argMonth, int argDay )  {
        String yy = String.valueOf(argYear);
        String mm = String.valueOf(argMonth);
        String dd = String.valueOf(argDay);

        String date = null;
        String yyyy;
        // Any type not listed, including TYPE_UNKNOWN, leaves date null. The slashed layouts
        // concatenate separator, which is written as the text null when it was never set.
        switch(type) {
            case TYPE_YYYYMMDD:
                yyyy = this.setFigure(yy,4);
                mm = this.setFigure(mm,2);
                dd = this.setFigure(dd,2);
                date = yyyy + mm + dd;
                break;
            case TYPE_YY_MM_DD:
                // setFigure never shortens a value, so a four-digit year is written whole here.
                yyyy = this.setFigure(yy,2);
                mm = this.setFigure(mm,2);
                dd = this.setFigure(dd,2);
                date = yyyy + separator + mm + separator + dd;
                break;
            case TYPE_YYYY_MM_DD_HH_MM_SS:
                yyyy = this.setFigure(yy,4);
                mm = this.setFigure(mm,2);
                dd = this.setFigure(dd,2);
                date = yyyy + separator + mm + separator + dd;
                break;
            case TYPE_YYYY_MM_DD:
                yyyy = this.setFigure(yy,4);
                mm = this.setFigure(mm,2);
                dd = this.setFigure(dd,2);
                date = yyyy + separator + mm + separator + dd;
                break;
            case TYPE_YYMMDD:
                yyyy = this.setFigure(yy,2);
                mm = this.setFigure(mm,2);
                dd = this.setFigure(dd,2);
                date = yyyy + mm + dd;
                break;
        }        
        return date;
    }
    
    /*
     * 引数の数値を指定した桁数にセットする
     */
    public String setFigure(String val, int digit) {
        String ret = val;
        // For example, val 5 with digit 2 gives 05, while 2024 with digit 2 comes back unchanged.
        while ( ret.length() < digit ) {
            //桁数が満たない場合は、左側を0で補う
            ret = "0" + ret;
        } 
        return ret;
    }
    
    /**
     * 指定されたフォーマットの日付文字列を取得する
     *
     * @return date 日付文字列
     */
    public String getStringDate(Calendar calData ) {
        StringBuffer buf = new StringBuffer();
        // Overwrites this object's year, month and day with the calendar's date, adding one to the
        // zero-based month, before formatting. Type and separator are kept.
        year  = calData.get(Calendar.YEAR);
        month = calData.get(Calendar.MONTH) + 1;
        day   = calData.get(Calendar.DAY_OF_MONTH);
        return this.getStringDate(year, month, day);
    }
      
    /**
     * 入力文字列をセットする
     *
     * @param  dateValue 日付文字列
     */
    public void setValue(String dateValue ) {
        // Starting from the current type means an unrecognised length keeps the old type. The
        // parts then stay null, and parseInt throws NumberFormatException.
        int typeWork = type;
        String yearWork  = null;
        String monthWork = null;
        String dayWork   = null;
        int len = dateValue.length();
        if ( len == 8 ) {
            char [] c = dateValue.toCharArray();
            // An eight-character value with a digit at index 2 is read as YYYYMMDD. Otherwise it
            // is YY?MM?DD with the separator at index 2, so 24/03/05 gives year 24 and separator
            // /.
            if ( '0' <= c[2] && c[2] <= '9' ) {
                yearWork  = dateValue.substring(0, 4);
                monthWork = dateValue.substring(4, 6);
                dayWork   = dateValue.substring(6, 8);
                typeWork = TYPE_YYYYMMDD;
            } else {
                yearWork  = dateValue.substring(0, 2);
                monthWork = dateValue.substring(3, 5);
                dayWork   = dateValue.substring(6, 8);
                separator = dateValue.substring(2, 3);
                typeWork = TYPE_YY_MM_DD;
            }
        } else if (len == 10) {
            // Ten characters are read as YYYY?MM?DD; for example, 2024-03-05 gives separator -,
            // month 3 and day 5.
            yearWork  = dateValue.substring(0, 4);
            monthWork = dateValue.substring(5, 7);
            dayWork   = dateValue.substring(8, 10);
            separator = dateValue.substring(4, 5);
            typeWork = TYPE_YYYY_MM_DD;
        } else if (len == 6) {
            yearWork  = dateValue.substring(0, 2);
            monthWork = dateValue.substring(2, 4);
            dayWork   = dateValue.substring(4, 6);
            typeWork = TYPE_YYMMDD;
        } else if (len == 19) {
            // Only the first ten characters are read, and the time part is ignored.
            separator = dateValue.substring(4, 5);
            yearWork  = dateValue.substring(0, 4);
            monthWork = dateValue.substring(5, 7);
            dayWork   = dateValue.substring(8, 10);
            typeWork = TYPE_YYYY_MM_DD_HH_MM_SS;
        } else if (len == 21 ) {
            separator = dateValue.substring(4, 5);
            yearWork  = dateValue.substring(0, 4);
            monthWork = dateValue.substring(5, 7);
            dayWork   = dateValue.substring(8, 10);
            typeWork = TYPE_YYYY_MM_DD_HH_MM_SS;
        }
        
        this.setType(typeWork);

        // No range check is done, so 20241340 stores month 13 and day 40, while a non-digit inside
        // a part throws NumberFormatException.
        year  = Integer.parseInt(yearWork);
        month = Integer.parseInt(monthWork);
        day   = Integer.parseInt(dayWork);
    }

    /**
     * 入力文字列をセットする
     *
     * @param  calData Calendar日付
     */
    public void setValue(Calendar calData ) {
        // Copies the date only; type and separator stay as they were, so a later getStringDate
        // uses the earlier layout.
        year  = calData.get(Calendar.YEAR);
        month = calData.get(Calendar.MONTH) + 1;
        day   = calData.get(Calendar.DAY_OF_MONTH);
    }
}
