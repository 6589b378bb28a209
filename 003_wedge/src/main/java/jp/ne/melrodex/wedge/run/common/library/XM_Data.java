/*
 * Holds the values of one named data item as rows in an XM_DataIterator, together with its
 * attributes (length, scale, limits, choices, omit and fix flags) and an optional formatter and
 * checker. Item types below 11 are kept to one value, and the value setters for them clear the
 * list first. Types 11 and above keep rows addressed by index and split incoming text on the
 * U+001E separator. Every format and unformat call first copies all attributes into m_dfi, and
 * every check first hands this object to m_chk. XM_Initialize must run before any value method,
 * and no value method may run after XM_Terminate.
 */
package jp.ne.melrodex.wedge.run.common.library;

import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.run.interfaces.DataCheckInterface;
import jp.ne.melrodex.wedge.run.interfaces.DataFormatInterface;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * One instance serves three roles: it holds the values, it is the DataInterface view given to
 * checkers and formatters, and it is a DataCheckInterface that forwards to m_chk.
 */
public class XM_Data implements XI_DataObject, DataInterface, DataCheckInterface {
    ////////////////////////////////////////////////////////////////////////////
    // メンバ変数
    ////////////////////////////////////////////////////////////////////////////
    protected String                   m_Name  ;            // 物理名
    protected String                   m_Label ;            // 論理名
    /**
     * Created in XM_Initialize and set to null by finalize, which is why value methods cannot be
     * used before initialization or after termination.
     */
    protected XM_DataIterator          m_DataIterator;      // データイテレータ
    /**
     * Compared against 11 throughout: below 11 the item keeps one value, at 11 or above it keeps
     * indexed rows. It defaults to 0, so a new item is single-valued.
     */
    protected int                      m_itemType = 0;      // アイテムタイプ
    protected int                      m_dataType = 0;      // データタイプ
    protected String                   m_Default = "";      // デフォルト値
    /**
     * Stays null until setXM_Enum receives a non-empty string; getEnum returns this array itself.
     */
    protected String[]                 m_Enums = null;      // 選択肢
    /**
     * Length and scale are kept as text; getLength and getScale parse them and read null or empty
     * as 0.
     */
    protected String                   m_Length = "";       // 桁数
    protected String                   m_Scale = "";        // 小数点以下桁数
    protected String                   m_Maximum = "";      // 最大値
    protected String                   m_Minimum = "";      // 最小値
    protected String                   m_Omit = "";         // 省略可否
    protected String                   m_Align = "";        // 配置
    protected String                   m_Edit = "";         // データ編集
    protected String                   m_Fix = "";          // 前ゼロ・スペース取り
    /**
     * While this is null, every format and unformat method returns the raw value and calls no
     * formatter.
     */
    protected DataFormatInterface      m_dfi = null;        // データ編集
    /**
     * Stored by setXM_DbTransferClass and read back by getXM_DbTransferClass; m_dfi is set
     * separately.
     */
    protected String                   m_dfclass = null;    // データ編集用クラス
    /**
     * While this is null, the checkData methods return true, the message and code getters return
     * "" and getErrorIndex returns -1.
     */
    protected DataCheckInterface       m_chk = null;

    /**
     * The object registers with the manager before XM_Initialize runs, so the manager receives it
     * while its names and iterator are still unset. A manager that is not an XI_Manager raises
     * ClassCastException.
     */
    public XM_Data(Object _Manager, String _Name, String _Label) {

        ((XI_Manager)_Manager).addXM_Object(this);
        XM_Initialize(_Name, _Label);

    }

    /**
     * Same initialization, but the object is not registered with any manager.
     */
    public XM_Data(String _Name, String _Label) {

        XM_Initialize(_Name, _Label);

    }

    ////////////////////////////////////////////////////////////////////////////
    //
    // 機能
    //    初期化
    //
    // 機能説明
    //    物理名・論理名を設定し、データイテレータを生成する。
    //
    ////////////////////////////////////////////////////////////////////////////
    public void XM_Initialize(String _Name, String _Label) {

        m_Name = _Name;
        m_Label = _Label;
        // Each call builds a new, empty list, so calling it again discards any stored values.
        m_DataIterator = new XM_DataList().getIterator();
    }

    public void XM_Terminate() {

        // Runs the same release steps as garbage-collection finalization; afterwards
        // m_DataIterator is null.
        finalize();
    }

    /**
     * Overrides Object.finalize and is also called directly by XM_Terminate, so it can run twice
     * for one object.
     */
    protected void finalize() {

        // m_DataIteratorがnullの場合は例外エラーにしない。

        if (m_DataIterator != null)  {
            m_DataIterator.XM_Terminate();
            m_DataIterator = null;
        }

        // m_Name and m_chk are not cleared, so getXM_Name and the checker remain available after
        // termination.
        m_Label = null;
        m_Default = null;
        m_Enums = null;
        m_Length = null;
        m_Scale = null;
        m_Maximum = null;
        m_Minimum = null;
        m_Omit = null;
        m_Align = null;
        m_Edit = null;
        m_Fix = null;
        m_dfi = null;
        m_dfclass = null;
    }


    ////////////////////////////////////////////////////////////////////////////
    //
    // 機能
    //    オブジェクト、アイテム呼び出しメソッド
    //
    ////////////////////////////////////////////////////////////////////////////
    /**
     * クラス名を返す
     * @return String XM_Data
     */
    public String getXM_ClassName() { return "XM_Data"; }

    // 物理名取得
    public String  getXM_Name() { return m_Name; }

    public String  getXM_Label() { return m_Label; }

    public DataCheckInterface getWedgeCheck(){ return m_chk; }

    /**
     * Writes the same field as setCheckClass; either setter replaces the checker used by every
     * checkData overload.
     */
    public void setWedgeCheck(DataCheckInterface _chk){ m_chk = _chk; }

    /**
     * Changing the type after values are stored does not reshape them; it only changes how later
     * calls treat the list.
     */
    public void setXM_ItemType(int _itemType) { m_itemType = _itemType; }

    public int getXM_ItemType() { return m_itemType; }

    public void setXM_DataType(int _dataType) { m_dataType = _dataType; }

    public int getXM_DataType() { return m_dataType; }


    /**
     * 常にtrueを返す。
     */
    public boolean isXM_Enabled() {
        return true;
    }


    /**
     * 何もしない。
     */
    public void setXM_Focus() {
    }
    
    
    /**
     * The initial state is an empty list, not m_Default; the default is only stored and passed to
     * the formatter.
     */
    public void setXM_InitValue() {
        m_DataIterator.clear();
    }

    public void clearXM_Value() {
        m_DataIterator.clear();
    }

    /**
     * Replaces all values. An empty string stores one empty row. Otherwise the text is split on
     * the separator: below type 11 only the first piece is kept, so pieces A and B store just A,
     * while at 11 or above each piece becomes its own row in order.
     */
    public void setXM_Value(String _Value) {

        m_DataIterator.clear();

        // Clearing happens first, so a null value leaves the item empty rather than keeping the
        // old rows.
        if (_Value == null) return;

        if (_Value.length() == 0) {
            m_DataIterator.insertAfter("");
        } 
        else {
            String delimiter = "\u001e";
            if (m_itemType < 11 )
                m_DataIterator.insertAfter(WedgeLibrary.strToken(_Value, delimiter)[0]);
            else {
                String[] strVal = WedgeLibrary.strToken(_Value, delimiter);
                for(int i = 0; i < strVal.length; i++)
                    m_DataIterator.insertAfter(strVal[i]);
            }
        }
    }

    /**
     * Variant of setXM_Value that parses by hand and passes each non-empty piece through
     * getUnFormat. Below type 11 the whole string is stored raw, separators included, with no
     * unformatting.
     */
    public void setXM_Value2(String _Value) {

        m_DataIterator.clear();
        String delimiter = "\u001e";

        if (_Value == null) return;

        if (_Value.length() == 0) {
            m_DataIterator.insertAfter("");
            return;
        }

        if (m_itemType < 11 ) {
            m_DataIterator.insertAfter(_Value);
            return;
        }

        int posi;
        String stack = _Value;
        int dmsize = delimiter.length();
        int idx = 0;
        posi = stack.indexOf(delimiter);

        // Worked example with pieces A, empty and B: the separator is found at 1 and unformatted A
        // is stored, then at 0 and an empty row is stored, then the loop stops with B left for the
        // tail step. The result is three rows.
        while (posi != -1) {
            idx = posi+dmsize;
            if (posi == 0)                                      // 区切り文字が先頭の場合は空文字追加
                m_DataIterator.insertAfter("");
            else
                m_DataIterator.insertAfter(getUnFormat(stack.substring(0,posi)));

            // Each round cuts the text just past the separator, so the next indexOf searches only
            // what remains and the loop ends after the last separator.
            stack = stack.substring(posi+dmsize);
            posi = stack.indexOf(delimiter);
        }
        // データがまだ残っている場合は最終位置を追加する。とちゅうで見つからない場合は全体が設定されｒている。
        if (stack.length() > 0)
            m_DataIterator.insertAfter(getUnFormat(stack));
        else {
            // Example: A followed by a separator stores A and an empty row, and a lone separator
            // stores two empty rows.
            stack = null;                                       // 最後が区切り文字なら空文字を追加する
            m_DataIterator.insertAfter("");
        }
    }

    /**
     * Replaces row _Row with the pieces of _Value. Below type 11 the row number is ignored and the
     * whole item is reset. At 11 or above a null value deletes the row, and a negative row or a
     * value with no pieces changes nothing.
     */
    public void setXM_Value(String _Value, int _Row) {
        if (m_itemType < 11) {
            setXM_Value(_Value);
            return;
        }
        
        if (_Value == null) {
            deleteXM_Value(_Row);
            return;
        }
        if (_Row < 0) return;

        String[] workStr = WedgeLibrary.strToken(_Value, "\u001e");
        if (workStr.length < 1) return;

        // Deleting the row first and then looking it up again decides where the first piece goes.
        // If _Row was the last row, findRow now returns null and the piece goes in through
        // insertAfter. Otherwise findRow finds the row that followed the deleted one, and
        // insertBefore places the piece ahead of it.
        deleteXM_Value(_Row);

        if (m_DataIterator.findRow(_Row) == null)
            m_DataIterator.insertAfter(workStr[0]);
        else
            m_DataIterator.insertBefore(workStr[0]);

        // The remaining pieces follow through insertAfter, so one call can turn a single row into
        // several.
        for (int index = 1; index < workStr.length; index++) {
            m_DataIterator.insertAfter(workStr[index]);
        }

    }


    /**
     * Inserts the pieces ahead of row _Row. When that row does not exist, it falls back to
     * addXM_Value, which pads with empty rows. Unlike setXM_Value with a row, a null value is
     * ignored instead of deleting a row.
     */
    public void insertXM_Value(String _Value, int _Row) {
        if (m_itemType < 11) {
            setXM_Value(_Value);
            return;
        }
        
        if (_Row < 0) return;
        if (_Value == null) return;

        if (m_DataIterator.findRow(_Row) == null) {
            addXM_Value(_Value, _Row);
            return;
        }

        String[] workStr = WedgeLibrary.strToken(_Value, "\u001e");
        for (int index = 0; index < workStr.length; index++) {
            m_DataIterator.insertBefore(workStr[index]);
        }

    }


    public void addXM_Value(String _Value, int _Row) {

        if (m_itemType < 11) {
            setXM_Value(_Value);
            return;
        }
        
        if (_Row < 0)        return;
        if (_Value == null) return;

        // Padding example: with 2 rows and _Row 5, addValue appends three empty rows so that
        // indexes 2 to 4 exist before the pieces are inserted.
        if (m_DataIterator.findRow(_Row) == null) {
            // 追加位置指定のデータが存在しない場合、追加位置まで空文字をセットする。
            int beforeSize = m_DataIterator.size();
            for (int fi = beforeSize; fi < _Row; fi++) {
                addValue("");
            }
        }

        String[] workStr = WedgeLibrary.strToken(_Value, "\u001e");
        for (int index = 0; index < workStr.length; index++) {
            m_DataIterator.insertAfter(workStr[index]);
        }

    }

    /**
     * Adds every piece after the existing rows. A null value clears the item, and below type 11
     * the value replaces the item instead of being added.
     */
    public void addXM_Value(String _Value) {
        if(_Value == null) {
            setXM_Value(null);
            return;
        }
        if (m_itemType < 11) {
            setXM_Value(_Value);
            return;
        }
        
        // resetEnd is called before the inserts, the same order addValue uses when appending.
        m_DataIterator.resetEnd();

        String[] workStr = WedgeLibrary.strToken(_Value, "\u001e");
        for (int index = 0; index < workStr.length; index++) {
            m_DataIterator.insertAfter(workStr[index]);
        }

    }

    /**
     * Below type 11 any row number clears the whole item; otherwise a negative or missing row is
     * ignored.
     */
    public void deleteXM_Value(int _Row) {
        if (m_itemType < 11) {
            m_DataIterator.clear();
            return;
        }
        if (_Row < 0) return;

        if (m_DataIterator.findRow(_Row) == null) return;
        // deleteCurrent depends on findRow having just located the row, so these two calls must
        // stay together and in this order.
        m_DataIterator.deleteCurrent();
    }

    /**
     * <p>機能　　：カレントデータを文字列として返す。
     * </p>
     */
    public String getXM_CurrentValue() {
        return m_DataIterator.getCurrentValue();
    }

    /**
     * When the text contains the separator anywhere, its last character is dropped: A, separator,
     * B, separator comes back as A, separator, B. Text without any separator is returned
     * unchanged.
     */
    public String getXM_Value() {

        String ReturnVal ;
        ReturnVal = m_DataIterator.toString();
        if (ReturnVal == null) return null;

        if (ReturnVal.indexOf("\u001e") == -1) return ReturnVal;

        // 末尾の区切り文字を除いて返す
        return ReturnVal.substring(0, ReturnVal.length() - "\u001e".length());
    }

    public XM_DataIterator getXM_Iterator() {
        return m_DataIterator;
    }

    public String getXM_Value(int _Row) {
        return m_DataIterator.toString(_Row);
    }

    public int getXM_FindRow(String _findStr) {
        return  m_DataIterator.getfindRow(_findStr);
    }

    public int getXM_RowSize() {
        return m_DataIterator.size();
    }

    /**
     * <p>機能　　：オブジェクトの値データのセットを行う。
     *            指定されたデータから、オブジェクトの値データをセットする。
     * </p>
     *
     */
    public void XM_Import(String _Value) {
        setXM_Value(_Value);
    }

    /**
     * <p>機能　　：オブジェクトの値データのセットを行う。
     *            指定されたデータから、オブジェクトの値データをセットする。
     *            {C1}{C2}{C3}{C4}{null}{} みたいなのを区切る。
     * </p>
     *
     */
    public void XM_ImportFromDB(String _Value) {
        // Unlike setXM_Value2, a trailing separator adds no empty row here: A followed by a
        // separator stores only A, and a lone separator stores one empty row.
        m_DataIterator.clear();
        String delimiter = "\u001e";

        if (_Value == null) return;

        if (_Value.length() == 0) {
            m_DataIterator.insertAfter("");
            return;
        }

        String stack = _Value;

        int dmsize = delimiter.length();
        int posi;
        int idx = 0;
        posi = stack.indexOf(delimiter);
        // Below type 11 only the text before the first separator is kept, and it is unformatted. A
        // leading separator stores an empty row, and text without separators is unformatted whole.
        if (m_itemType < 11) {
            if (posi == 0)
                m_DataIterator.insertAfter("");
            else
                m_DataIterator.insertAfter(getUnFormat(posi == -1 ? stack : stack.substring(0,posi)));
            return;
        }

        while (posi != -1) {
            idx = posi+dmsize;
            if (posi == 0)                                      // 区切り文字が先頭の場合は空文字追加
                m_DataIterator.insertAfter("");
            else
                m_DataIterator.insertAfter(getUnFormat(stack.substring(0,posi)));
            stack = stack.substring(posi+dmsize);
            posi = stack.indexOf(delimiter);
        }
        // データがまだ残っている場合は最終位置を追加する。とちゅうで見つからない場合は全体が設定されｒている。
        if (stack.length() > 0)
            m_DataIterator.insertAfter(getUnFormat(stack));

        stack = null;
        
    }


    /**
     * <p>機能　　：オブジェクトの値データを文字列としてExportする。
     * </p>
     */
    public String XM_Export() {
        // Returns the iterator text unchanged, whereas getXM_Value drops its last character when a
        // separator is present.
        return m_DataIterator.toString();
    }

    /**
     * <p>機能　　：オブジェクトの値データをDB用の文字列としてExportする。
     * </p>
     */
    public String XM_ExportToDB() {
        // Passes this item to the iterator, which builds the DB form of the text.
        return m_DataIterator.toStringToDB(this);
    }



    /**
     * Returns the same object as getXM_Iterator, so changes made through it change this item's
     * values directly.
     */
    public XM_DataIterator getXM_DataIterator() {
            return m_DataIterator;
    }


    public void setXM_Default(String _Default) { m_Default = _Default; }
    public String getXM_Default() { return m_Default; }
    
    public void setXM_Enum(String _Enum) { 
    	// Splits the comma-separated list into m_Enums. An empty string keeps the previous array,
    	// and a null argument cannot be used because length() is called on it.
    	if (_Enum.length() != 0)
    		m_Enums = WedgeLibrary.strToken(_Enum, ","); 
    }
    public String [] getXM_Enum() { return m_Enums; }
    
    public void setXM_Length(String _Length) { m_Length = _Length; }
    public String getXM_Length() { return m_Length; }
    
    public void setXM_Scale(String _Scale) { m_Scale = _Scale; }
    public String getXM_Scale() { return m_Scale; }
    
    public void setXM_Maximum(String _Maximum) { m_Maximum = _Maximum; }
    public String getXM_Maximum() { return m_Maximum; }
    
    public void setXM_Minimum(String _Minimum) { m_Minimum = _Minimum; }
    public String getXM_Minimum() { return m_Minimum; }
    
    public void setXM_Omit(String _Omit) { m_Omit = _Omit; }
    public String getXM_Omit() { return m_Omit; }
    
    public void setXM_Align(String _Align) { m_Align = _Align; }
    public String getXM_Align() { return m_Align; }
    
    public void setXM_Edit(String _Edit) { m_Edit = _Edit; }
    public String getXM_Edit() { return m_Edit; }
    
    public void setXM_Fix(String _Fix) { m_Fix = _Fix; }
    public String getXM_Fix() { return m_Fix; }

    public void setXM_DbTransfer(DataFormatInterface _dfi) { m_dfi = _dfi; }
    public DataFormatInterface getXM_DbTransfer() { return m_dfi; }
    
    public void setXM_DbTransferClass(String _dfclass) { m_dfclass = _dfclass; }

    //==============================================================================
    //  2系（001）の呼び名：試験実行（tool12 samc.test）が項目を作り直すときに使う
    //==============================================================================
    /** 値の一覧のクラス（Idata の値の並びに使う） */
    protected static Class listClass = java.util.ArrayList.class;

    /**
     * Replaces the static listClass, which all instances share. An unknown name throws
     * ClassNotFoundException and leaves the old class in place.
     */
    public static void setListClass(String className) throws ClassNotFoundException {
        listClass = Class.forName(className);
    }

    public void setItemType(int itemType) { setXM_ItemType(itemType); }
    /**
     * Renames the item without touching the iterator, whereas XM_Initialize also starts a new
     * value list.
     */
    public void setPhysicalName(String physicalName) { m_Name = physicalName; }
    public void setLogicalName(String logicalName) { m_Label = logicalName; }
    public void remove(int index) { removeValue(index); }
    public void terminate() { XM_Terminate(); }
    public String getXM_DbTransferClass() { return m_dfclass; }
	 
	 
	 ////////////////////////////////////////////////////////////////////////////
	 //
	 //	 機能
	 //		 チェック呼び出しメソット
	 //
	 ////////////////////////////////////////////////////////////////////////////

	/**
	 * チェック（チェック区分99）
	 */
public boolean checkData(String _name) throws Throwable {

		// The overload that takes only a name uses check type 99.
		return checkData(99, _name);
	}
	/**
	 * チェック（チェック区分指定）
	 * チェッククラス未設定の場合はtrue、例外時はfalseを返す。
	 */
public boolean checkData(int _chkType) throws Throwable {

		boolean _retVal = true;

		try {
			if (m_chk != null) {
				// setData runs before each check so the checker works on this item. Any Throwable
				// from the checker, including errors, is caught and turned into false.
				m_chk.setData(this);
				_retVal = m_chk.checkData(_chkType);
			}
		} catch (Throwable e) {
			_retVal = false;
		}
		return _retVal;
	}

	/**
	 * チェック（チェック区分・名称指定）
	 */
public boolean checkData(int _chkType, String _name) throws Throwable {

		boolean _retVal = true;

		try {
			if (m_chk != null) {
				m_chk.setData(this);
				// Same sequence as the type-only overload; the name is passed through to the
				// checker unchanged.
				_retVal = m_chk.checkData(_chkType,_name);
			}
		} catch (Throwable e) {
			_retVal = false;
		}
		return _retVal;
	}


	/**
	 * チェック（チェック区分・名称・インデックス指定）
	 */
public boolean checkData(int _chkType, String _name, int _indexval) throws Throwable {

		boolean _retVal = true;

		try {
			if (m_chk != null) {
				m_chk.setData(this);
				// The index is passed through unchanged; this method does not check it against the
				// row count.
				_retVal = m_chk.checkData(_chkType,_name,_indexval);
			}
		} catch (Throwable e) {
			_retVal = false;
		}
		return _retVal;
	}

	/**
	 * チェック
	 * checkData(99)と同義
	 */
public boolean checkData() throws Throwable {
		// The no-argument check uses type 99, the same default as the overloads that take a name.
		return checkData(99);
	}

	/**
	 * チェック（名称・インデックス指定）
	 */
public boolean checkData(String _name, int _indexval) throws Throwable {
		return checkData(99, _name,_indexval);
	}
////////////////////// for DataCheckInterface
	 
	 public String getErrorMessage() {
	 	// With a checker set, setData points it at this item before the message is read; this
	 	// getter catches no exceptions.
	 	String retStr = "";
	 	if (m_chk != null) {
		 	m_chk.setData(this);
	 		retStr = m_chk.getErrorMessage();
	 	}
	 	return retStr;
	 }
	 
	 public String getErrorCode() {
	 	String retStr = "";
	 	if (m_chk != null) {
		 	m_chk.setData(this);
	 		retStr = m_chk.getErrorCode();
	 	}
	 	return retStr;
	 }
	 
	 public int getErrorIndex() {
	 	// Returns -1 when no checker is set.
	 	int retInt = -1;
	 	if (m_chk != null) {
		 	m_chk.setData(this);
	 		retInt = m_chk.getErrorIndex();
	 	}
	 	return retInt;
	 }
	 
	 public void setData(DataInterface _data) {
	 	// A checker must already be set, because the call goes straight to m_chk. It receives the
	 	// given data, not this item.
	 	m_chk.setData(_data);
	 }
	 
	 
	////////////////////////////////////////////////////////////////////
	//DataInterface
	////////////////////////////////////////////////////////////////////
	public String getPhysicalName() { return getXM_Name(); }
	public String getLogicalName() { return getXM_Label(); }
	public int getItemType() { return getXM_ItemType(); }
	public int getDataType() { return getXM_DataType(); }
	public String getDefaultValue() { return getXM_Default(); }
	// 桁数が定義されていない場合は0を返す
	public int getLength() { 
	    // Null or empty text gives 0. Other text goes through Integer.parseInt, so "5" gives 5,
	    // while non-numeric text throws NumberFormatException, which the format methods catch and
	    // turn into an empty result.
	    int length = 0;
        if (getXM_Length() != null && !getXM_Length().equals(""))
       	    length = Integer.parseInt(getXM_Length());
        return length; 
    }
	public int getScale() { 
	    // Parsed the same way as the length, so an unset scale gives 0.
	    int scale = 0;
	    if (getXM_Scale() != null && !getXM_Scale().equals(""))
	        scale = Integer.parseInt(getXM_Scale()); 
	    return scale;
	}
	public String[] getEnum() { return getXM_Enum(); }
	public String getMaximum() { return getXM_Maximum(); }
	public String getMinimum() { return getXM_Minimum(); }
	public boolean isOmit() { 
	    // Only the exact text "true" counts, so the default empty string reads as false.
	    if (getXM_Omit().equals("true")) return true;
        return false;
	}
	
	/**
	 * A null value empties the item. Below type 11 the value replaces the single row as given,
	 * without splitting. At 11 or above it replaces row 0 through setXM_Value with a row, and does
	 * nothing while the list is empty.
	 */
	public void setValue(String _val) {
	
	    if (_val == null) {
	        m_DataIterator.clear();
	        return;
	    }
	    
	    if (m_itemType < 11) {
	        m_DataIterator.clear();
	        m_DataIterator.insertAfter(_val);
	    } 
	    else {
    	    if (m_DataIterator.size() > 0) 
	            setXM_Value(_val, 0); 
	    }		
	}
	
	/**
	 * Overwrites the data of an existing row in place through its link. A missing row stays
	 * missing, unlike addValue, which pads. A null value deletes the row.
	 */
	public void setValue(String _val, int _idx) { 
	    if (m_itemType < 11) {
	        setValue(_val);
	        return;
	    }
	    
	    if (_idx < 0) return;
	    
	    if (_val == null) {
	        removeValue(_idx);
	        return;
	    }
		
		XM_DataLink link = m_DataIterator.findRow(_idx);
		if (link != null)
		    link.setData(_val);
    }

    public String getValue() { return getValue(0); }    
    public String getValue(int _idx) { 
        return m_DataIterator.toString(_idx);
    }
    
	/**
	 * Appends one value as given, without splitting on the separator, which is how it differs from
	 * addXM_Value.
	 */
	public void addValue(String _val) {
	    if (_val == null) {
	        setXM_Value(null);
	        return;
	    }
	     
	    if (m_itemType < 11) {
	        setXM_Value(_val);
	        return;
	    }
	    
	    m_DataIterator.resetEnd();	    
	    m_DataIterator.insertAfter(_val);
	}
	public void addValue(String _val, int _idx) { 
	    if (m_itemType < 11) {
	        setXM_Value(_val);
	        return;
	    }
	    
	    if (_idx < 0) return;
	    
	    if (_val == null) {
	        removeValue(_idx);
	        return;
	    }
	    
	    // Padding example: with 1 row and _idx 3, two empty rows are appended before the value is
	    // inserted.
	    if (m_DataIterator.findRow(_idx) == null) {
	        for (int fi = m_DataIterator.size(); fi < _idx; fi++) {
	            addValue("");
	        }
	    }
	    
	    m_DataIterator.insertAfter(_val);
	}
	public void insertRow(String _val, int _idx) { insertValue(_val, _idx); }
	/**
	 * Works like insertXM_Value for one unsplit value, except that a missing row is padded here
	 * directly and a null value deletes the row instead of being ignored.
	 */
	public void insertValue(String _val, int _idx) { 
	    if (m_itemType < 11) {
	        setXM_Value(_val);
	        return;
	    }
	    
	    if (_idx < 0) return;
	    
	    if (_val == null) {
	        removeValue(_idx);
	        return;
	    }
	    
	    if (m_DataIterator.findRow(_idx) == null) {	        
	        for (int fi = m_DataIterator.size(); fi < _idx; fi++) {
	            addValue("");
	        }
	        m_DataIterator.insertAfter(_val);
	    }
	    else
	        m_DataIterator.insertBefore(_val);
	}
	
	public int getSize() { return getXM_RowSize(); }
	public void clear() { clearXM_Value(); }
	public void removeValue(int idx) { deleteXM_Value(idx); }
	public boolean isFix() { 
	    // As with isOmit, only the exact text "true" counts.
	    if (getXM_Fix().equals("true")) return true;
        return false; 
    }
	
	public String getValueNullToSpace() { 
	    // A null row becomes ""; otherwise the text of row 0 is returned unchanged.
	    if (getValue() == null) return ""; 
	    return getValue();
	}
	public String getValueNullToSpace(int idx) { 
	    if (getValue(idx) == null) return ""; 
	    return getValue(idx);
	}
	public void setAllFormat() { 
	}
	
	/**
	 * Copies every attribute into m_dfi so the formatter works from this item's current settings.
	 * m_dfi must be non-null, and a non-numeric length or scale throws from here.
	 */
	public void setFormatParam() {
	    m_dfi.setId(m_Name);
		m_dfi.setPhysicalName(getPhysicalName());
		m_dfi.setLogicalName(getLogicalName());
		m_dfi.setItemType(getItemType());
		m_dfi.setDataType(getDataType());
		m_dfi.setDefault(getDefaultValue());
		m_dfi.setEnum(getEnum());
		m_dfi.setLength(getLength());
		m_dfi.setScale(getScale());
		m_dfi.setMaximum(getMaximum());
		m_dfi.setMinimum(getMinimum());
		m_dfi.setOmit(isOmit());
		m_dfi.setFix(isFix());
	}
	
	/* 全データを編集解除した値に置き換える */
	public void setAllUnFormat() {
	    // Rewrites each row with its unformatted text through setValue with an index. A failure
	    // partway stops the loop silently, so earlier rows stay converted and later ones
	    // unchanged. Below type 11, setValue resets the item to the single converted value.
	    try {
	        if (m_dfi == null) return;
	        
		    setFormatParam();
		    
		    for (int index = 0; index < getSize(); index++) {
		        setValue(m_dfi.unFormat(getValue(index)), index);   
		    }
		} catch (Throwable e) {
		}
	}
	
	public String getFormat() {
		String retStr = "";
		try {
		    if (m_dfi == null) {
		        retStr = getValue();
		        return retStr;
		    }
		    
		    setFormatParam();
			// Any exception from setFormatParam or the formatter yields an empty string rather
			// than the raw value.
			retStr = m_dfi.format(getValue());
		} catch (Throwable e) {
		}
		return retStr;
	}

	/**
	 * Same as getFormat but for row idx; an empty result can mean either an empty row or a
	 * formatter failure.
	 */
	public String getFormat(int idx) {
		String retStr = "";
		try {
		    if (m_dfi == null) {
		        retStr = getValue(idx);
		        return retStr;
		    }
		    
		    setFormatParam();
			retStr = m_dfi.format(getValue(idx));
		} catch (Throwable e) {
		}
		return retStr;
	}

	/**
	 * Formats a value supplied by the caller using this item's attributes, without reading or
	 * changing its rows.
	 */
	public String getFormat(String _val) { 
	    String retStr = ""; 
	    try {
		    if (m_dfi == null) {
		        retStr = _val;
		        return retStr;
		    }
		    
		    setFormatParam();
			retStr = m_dfi.format(_val);
		} catch (Throwable e) {
		}
	    return retStr; 
	}

	public String getUnFormat() {
		String retStr = "";
		try {
		    if (m_dfi == null) {
		        retStr = getValue();
		        return retStr;
		    }
		    
		    setFormatParam();
			// Reverse of getFormat for row 0, with the same empty-string result on failure.
			retStr = m_dfi.unFormat(getValue());
		} catch (Throwable e) {
		}
		return retStr;
	}

	public String getUnFormat(int idx) {
		String retStr = "";
		try {
		    if (m_dfi == null) {
		        retStr = getValue(idx);
		        return retStr;
		    }
		    
		    setFormatParam();
			retStr = m_dfi.unFormat(getValue(idx));
		} catch (Throwable e) {
		}
		return retStr;
	}

	/**
	 * setXM_Value2 and XM_ImportFromDB call this for each incoming piece. With a formatter set,
	 * rows are stored unformatted, and a piece whose unFormat fails is stored as an empty string.
	 */
	public String getUnFormat(String _val) { 
		String retStr = "";
	    try {
		    if (m_dfi == null) {
		        retStr = _val;
		        return retStr;
		    }
		    
		    setFormatParam();
			retStr = m_dfi.unFormat(_val);
		} catch (Throwable e) {
		}
		return retStr;
	}
	/**
	 * Returns one entry per row, or an empty array when there are no rows. If a row fails, it and
	 * later entries stay null, and if getSize itself fails the result is null.
	 */
	public String[] getAllFormat() { 
		String [] vals = null;
		try {
		    int size = getSize();
		    vals = new String[size];
		    if (m_dfi != null) {
		        setFormatParam();
		        for (int fi = 0; fi < vals.length; fi++) {
		            vals[fi] = m_dfi.format(getValue(fi));
		        }
		    }
		    else {
		        for (int fi = 0; fi < vals.length; fi++) {
		            vals[fi] = getValue(fi);
		        }
		    }
		} catch (Throwable e) {
		}
		return vals;
	}

	/**
	 * Same shape and failure behaviour as getAllFormat, but using unFormat.
	 */
	public String[] getAllUnFormat() { 
	    String [] vals = null;
		try {
		    int size = getSize();
		    vals = new String[size];
		    if (m_dfi != null) {
		        setFormatParam();
		        for (int fi = 0; fi < vals.length; fi++) {
		            vals[fi] = m_dfi.unFormat(getValue(fi));
		        }
		    }
		    else {
		        for (int fi = 0; fi < vals.length; fi++) {
		            vals[fi] = getValue(fi);
		        }
		    }
		} catch (Throwable e) {
		}
		return vals;
	} 
	
	/**
	 * Returns the same field as getWedgeCheck.
	 */
	public DataCheckInterface getCheckClass() {
		return m_chk;
	}


	public void setCheckClass(DataCheckInterface _chk) {
		m_chk = _chk;
	}

	public void setDataForGateway(DataInterface _gate) {
		// Gives the checker a DataInterface other than this item; like setData, it needs a checker
		// to be set first.
		m_chk.setData(_gate);
	}	

}
