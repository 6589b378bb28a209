/*
 * Keeps the list of string values for one data area and converts it to and from a single string
 * whose entries are separated by the 0x1E record separator. When isText() is true, most writers
 * keep only one entry; otherwise the string is split into one list row per piece. The XM_-prefixed
 * writers parse delimited strings, while the Value methods act on one row at a time. The DB import
 * and export paths pass each row through getUnFormat and getFormat. A data-check object is built
 * lazily from a stored class name and cached in the parent class.
 */
package jp.ne.melrodex.wedge.run.common.library;

import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.run.data.Idata;
import jp.ne.melrodex.wedge.run.interfaces.DataCheckInterface;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;
import jp.ne.melrodex.wedge.run.server.main.XM_ServerMain;

/**
 * 領域データを保持するクラス。<BR>
 * 複数データはレコード区切り文字(0x1E)で区切って受け渡します。
 */
public class XM_Data extends Idata implements XI_Object , DataInterface {
	/**
	 * 領域の配置
	 */
	protected String m_Align = null;
	/**
	 * 領域の編集
	 */
	protected String m_Edit = null;
	/**
	 * DB変換クラス名
	 */
	protected String m_dfclass = null;

	/**
	 * Identifier of the table this area belongs to; it is only stored and returned here.
	 */
	protected String m_dtableId = null;

	/**
	 * Class name used by getCheckClass and checkData to build a check object when the parent holds
	 * none.
	 */
	protected String checkClassName = null;

	/**
	 * Registers the new object with the given manager after building it, so xi_manager must be an
	 * XI_Manager or the cast throws ClassCastException.
	 */
	public XM_Data (Object xi_manager , String physicalName , String logicalName) {
		this( physicalName , logicalName);
		((XI_Manager)xi_manager).addXM_Object( this);
	}

	public XM_Data (String physicalName , String logicalName) {
		super();

		setPhysicalName( physicalName);
		setLogicalName( logicalName);
	}

	public void XM_Terminate() {
		terminate();
	}

	public void terminate() {
		// Only the DB transfer class name is cleared here; align, edit, table id and check class
		// name keep their values.
		m_dfclass = null;
		super.terminate();
		return;
	}

	public String getXM_ClassName() {
		return "XM_Data";
	}

	public String getXM_Name() {
		return getPhysicalName();
	}

	public String getXM_Label() {
		return getLogicalName();
	}

	public String getXM_PhysicalName() {
		return getPhysicalName();
	}

	public void setXM_InitValue() {
	}

	/**
	 * Replaces all rows: null leaves the list empty, "" stores one empty row, and in text mode
	 * only the first token is kept.
	 */
	public void setXM_Value (String value) {
		listClear();

		if (value == null) {
			return;
		}

		if (value.length() == 0) {
			addString("" );
			return;
		}

		String[] tkns = WedgeLibrary.strToken(value, "\u001e");
		if (isText()) {
			addString(tkns[0]);
		} else {
			for (int i = 0; i < tkns.length; i++) {
				addString(tkns[i]);
			}
		}
	}

	public void setXM_Value2( String value) {
		listClear();

		String delimiter = "\u001e";

		if (value == null) {
			return;
		}

		if (value.length() == 0) {
			addString( "");
			return;
		}
		if (isText()) {
			addString( value);
			return;
		}
		// 区切り文字ごとに分割し、書式を外して格納する
		String subData = value;

		int ds = delimiter.length();
		int pos = subData.indexOf( delimiter);
		while (pos != -1) {
			int offset = pos + ds;
			if (pos == 0) {
				addString( "");
			} else {
				addObject(getUnFormat(subData.substring( 0 , pos)));
			}

			subData = subData.substring( pos + delimiter.length());

			pos = subData.indexOf( delimiter);
		}

		if (subData.length() > 0) {
			addObject( getUnFormat(subData));
		} else {
			addString( "");
		}

		subData = null;
		return ;
	}

	public void setXM_Value (String value , int row) {
		if (isText()) {
			setXM_Value(value);
			return;
		}

		if (value == null) {
			remove(row);
			return;
		}

		String[] tkns;

		if (row < 0) {
			return;
		}

		tkns = WedgeLibrary.strToken(value, "\u001e");
		if (tkns.length < 1) {
			return;
		}

		remove(row);

		if (getSize() <= row) {
			addString(tkns[0]);
			for (int i = 1; i < tkns.length; i++) {
				addString(tkns[i]);
			}
		} else {
			insertString(tkns[0], row);
			int _row = row + 1;
			for (int i = 1; i < tkns.length; i++) {
				insertString(tkns[i], _row);
				_row++;
			}
		}
		return;
	}

	/**
	 * Inserts the tokens after row, not at it: rows [a,b], row 0 and "x" give [a,x,b]. A row at or
	 * past the end is handed to addXM_Value, which pads with empty rows.
	 */
	public void insertXM_Value (String value , int row) {
		if (isText()) {
			setXM_Value(value);

			return;
		}

		if (row < 0) {
			return;
		}

		if (value == null) {
			return;
		}

		if (row >= getSize()) {
			addXM_Value(value, row);

			return;
		} else {
			int _row = row + 1;
			String[] tkns = WedgeLibrary.strToken(value, "\u001e");
			for (int i = 0; i < tkns.length; i++) {
				insertString(tkns[i], _row);
				_row++;
			}
			return;
		}
	}

	public void addXM_Value (String avalue , int row) {
		if (isText()) {
			setXM_Value(avalue);

			return;

		}

		if (row < 0) {
			return;
		}

		if (avalue == null) {
			return;
		}

		// Rows up to row are padded with one "" each, keeping any existing data, before the
		// tokens are appended.
		if (row >= getSize()) {
			// With size 1 and row 3, empty rows are added at 1 and 2, so the first token lands at
			// index 3.
			for (int i = getSize(); i < row; i++) {
				addString("");
			}

			String[] tkns = WedgeLibrary.strToken(avalue, "\u001e");
			for (int i = 0; i < tkns.length; i++) {
				addString(tkns[i]);
			}
		} else {
			String[] tkns = WedgeLibrary.strToken(avalue, "\u001e");
			// When row exists, the tokens go in just after it, in order.
			int _row = row + 1;
			for (int i = 0; i < tkns.length; i++) {
				insertString(tkns[i], _row);
				_row++;
			}
		}

		return;
	}

	/**
	 * Appends every token to the existing rows; null clears the list and text mode replaces it.
	 */
	public void addXM_Value( String aval) {
		if (aval == null) {
			setXM_Value( null);
			return;
		}

		if (isText()) {
			setXM_Value( aval);
			return;
		}

		String[] tkns = WedgeLibrary.strToken( aval, "\u001e");

		for (int i = 0; i < tkns.length; i++) {
			addString(tkns[i]);
		}
		return;
	}

	public void deleteXM_Value( int row) {
		if (isText()) {
			listClear();
			return;
		}

		if (row < 0) {
			return;
		}

		if (row >= getSize()) {
			return;
		}

		remove( row);
		return;
	}

	/**
	 * この領域に持つ複数データをレコード区切り文字(0x1E)で連結して返します。<BR>
	 * 末尾の区切り文字は取り除きます。
	 * @return 区切り文字で連結したデータ
	 */
	public String getXM_Value() {
		String s = iterators_toString();
		if (s == null) {
			return null;
		} else if (s.indexOf("\u001e") == -1) {
			return s;
		} else {
			return s.substring( 0, (s.length() - "\u001e".length()));
		}
	}

	/**
	 * Returns null for an empty list or any out-of-range row, unlike getValue(int), which falls
	 * back to the last row.
	 */
	public String getXM_Value( int row) {
		if (getSize() == 0) {
			return null;
		}
		if (row < 0) {
			return null;
		} else if (row < getSize()) {
			return getString(row);
		} else {
			return null;
		}
	}

	/**
	 * 登録されたデータの配列の中から引数で指定された文字列が格納されている
	 * インデックスを返す。
	 */
	public int getXM_FindRow( String data) {
		// Gives the first matching index, or -1 if none; a null row would throw, because equals is
		// called on the stored string.
		int find_row = -1;
		for (int i = 0; i < getSize(); i++) {
			if (getString(i).equals(data)) {
				find_row = i;
				break;
			}
		}
		return find_row;
	}

	/**
	 * 領域に持つデータ量を返します。
	 * @return 領域要素
	 */
	public int getXM_RowSize() {
		return getSize();
	}

	public void XM_Import(String value) {
		setXM_Value(value);
		return;
	}

	/**
	 * DBから取得したvalueを書式を外して登録します。
	 * 複数データの場合はレコード区切り文字(0x1E)で区切られているものとします。
	 */
	public void XM_ImportFromDB( String value) {
		listClear();

		String delimiter = "\u001e";

		if (value == null) {
			return;
		}

		if (value.length() == 0) {
			addString( "");
			return;
		}

		String subData = value;

		int ds = delimiter.length();
		int pos = subData.indexOf( delimiter);
		// In text mode only the part before the first delimiter is kept, and a leading delimiter
		// stores "".
		if (isText()) {
			if (pos == 0) {
				addString( "");
			} else {
				addObject(getUnFormat(pos == -1 ? subData : subData.substring( 0 , pos)));
			}
			return;
		}
		while (pos != -1) {
			int offset = pos + ds;
			if (pos == 0) {
				addString( "");
			} else {
				addObject(getUnFormat(subData.substring( 0 , pos)));
			}

			subData = subData.substring( pos + delimiter.length());

			pos = subData.indexOf( delimiter);

		}

		if (subData.length() > 0) {
			addObject( getUnFormat(subData));
		}

		subData = null;
		return ;
	}

	/**
	 * 保持するvalueを返します。
	 * 複数データの場合はレコード区切り文字(0x1E)で区切って返します。
	 */
	public String XM_Export() {
		// Leaves the trailing delimiter in place, unlike getXM_Value.
		return iterators_toString();
	}

	public String XM_ExportToDB() {
		return iterators_toStringToDB();
	}

	public void setXM_Align(String XM_Align)
	{
		m_Align=XM_Align;
	}

	public String getXM_Align(){
		return m_Align;
	}

	public void setXM_Edit(String XM_Edit)
	{
		m_Edit=XM_Edit;
	}

	public String getXM_Edit(){
		return m_Edit;
	}

	public void setXM_DbTransferClass(String dfClass)
	{
		m_dfclass=dfClass;
	}

	public String getXM_DbTransferClass(){
		return m_dfclass;
	}

	/**
	 * Outside text mode only row 0 is replaced, through setXM_Value(value, 0), and an empty list
	 * is left unchanged.
	 */
	public void setValue(String value) {
		if(value == null) {
			listClear();
			return;
		}

		//多次元データでない場合単一データとして格納
		if(isText()) {
			listClear();
			addString( value);
		}
		else {
			if(getSize() > 0)
				setXM_Value( value , 0);
		}
	}

	public void setValue(String value , int row) {
		if(isText()) {
			setValue( value);
			return;
		}

		if(row < 0)
			return;

		if(value == null) {
			removeValue( row);
			return;
		}

		// A row past the end is ignored rather than padded.
		if(row < getSize()) {
			setString(value, row);
		}
	}

	public String getValue() {
		return getValue( 0);
	}

	public String getValue(int row) {
		if(getSize() == 0)
			return null;
		if(row < 0)
			return null;
		// Example: with 2 rows, row 5 returns row 1.
		if(getSize() <= row) {
			// 範囲外の場合は最後のデータを返す
			return getString(getSize()-1 );
		}
		return getString(row);
	}

	/**
	 * 引数の文字列を追加します。
	 */
	public void addValue(String value) {
		if(value == null) {
			setValue( null);
			return;
		}

		//多次元データでない場合単一データとして格納
		if(isText()) {
			setXM_Value(value);
		}
		else {
			addString(value);
		}
	}

	/**
	 * 指定された位置の次に引数の文字列を追加します。
	 * 指定された位置がサイズを超える場合には空文字で埋めてから末尾に追加します。
	 */
	public void addValue( String value , int row) {
		//多次元データでない場合単一データとして格納
		if(isText()) {
			setXM_Value( value);
			return;
		}

		if(row < 0)
			return;
		if(value == null) {
			removeValue( row);
			return;
		}

		if(row < getSize()) {
			insertString(value, row+1);
		}
		else {
			if(row >= getSize()) {
				for(int i = getSize();i < row;i++)
					addValue("");
			}
			addString( value);
		}
	}

	/**
	 * Inserts at row itself, shifting the existing row down, unlike addValue, which inserts after
	 * it. The null check runs before the text and negative-row checks, so null always goes to
	 * removeValue.
	 */
	public void insertValue(String value , int row) {
		if(value == null) {
			removeValue( row);
			return;
		}

		//多次元データでない場合単一データとして格納
		if(isText()) {
			setValue( value);
			return;
		}

		if(row < 0)
			return;

		if(row >= getSize()) {
			for(int i = getSize();i < row;i++)
				addValue("");
			addString( value);
		}
		else
			insertString(value, row);
	}

	/**
	 * getValue is called twice, so the value is read twice.
	 */
	public String getValueNullToSpace() {
		if(getValue() == null)
			return "";
		else
			return getValue();
	}

	public String getValueNullToSpace(int row) {
		if(getValue(row) == null)
			return "";
		else
			return getValue(row);
	}

	public void removeValue(int row) {
		// In text mode the row is ignored and the whole list is cleared.
		if(isText()) {
			listClear();
			return;
		}

		if(row < 0) {
			return;
		}

		if(row >= getSize()) {
			return;
		}

		remove( row);

		return;
	}

    public void clear() {
        listClear();
    }

	/**
	 * この領域に持つ複数データを、各データの後ろにレコード区切り文字(0x1E)を付けて連結します。
	 * @return 連結したデータ。データが無い場合はnull
	 */
	private String iterators_toString() {
		StringBuffer buff;

		if( getSize() == 0) {
			return null;
		}

		buff = new StringBuffer();
		for(int i = 0, max = getSize(); i < max; i++) {
			buff.append(getString(i));
			buff.append("\u001e");
		}

		return buff.toString();	

	}

	/**
	 * この領域に持つ複数データをDB用の書式に変換し、
	 * 各データの後ろにレコード区切り文字(0x1E)を付けて連結します。
	 * @return 連結したデータ。データが無い場合はnull
	 */
	private String iterators_toStringToDB() {
		StringBuffer buff;

// Clears the list and returns null when there are no rows or row 0 reads as null; otherwise each
// row is formatted with getFormat and followed by the delimiter.
if(getSize() == 0 || getValue() == null) {
listClear();
return null;
}

		buff = new StringBuffer();
		for(int i = 0, max = getSize(); i < max; i++) {
			Object obj = getFormat(i);
			buff.append( obj);
			buff.append("\u001e");
		}
		return buff.toString();

	}
	
    public void listClearXM_Value() {
        listClear();
    }


	public void setXM_Length( String length) {
		if(length == null || length.length() == 0) {
			setLength( 0);
			return;
		}

		// A non-numeric string makes Integer.parseInt throw NumberFormatException; setXM_Scale
		// behaves the same way.
		setLength( Integer.parseInt( length));
	}

	public void setXM_Omit( String sb) {
		if(sb == null || sb.length() == 0) {
			setOmit(false);
			return;
		}

		// Only the exact, case-sensitive string "true" turns omit on.
		setOmit( sb.equals("true"));	
	}

	public void setXM_Fix( String ld) {
		if(ld == null || ld.length() == 0) {
			setFix( false);
			return;
		}
		// Only the string "1" turns fix on.
		setFix( ld.equals( Integer.toString( 1)));
	}

	public void setXM_Scale( String scale) {
		if(scale == null || scale.length() == 0) {
			setScale(0);
			return;
		}

		setScale( Integer.parseInt( scale));
	}

	public void setXM_Maximum( String maximum) {
		setMaximum( maximum);
	}

	public void setXM_Minimum( String minimum) {
		setMinimum( minimum);
	}

	public void setXM_Default( String value) {
		setDefaultValue( value);
	}

	public void setXM_Enum( String enumValue) {
		setEnum( enumValue);
	}

	public String getDTableId(){
		return m_dtableId;
	}

	public void setDtableId( String id){
		m_dtableId = id;
	}

	/**
	 * Stores the name and drops any cached check instance, so the next getCheckClass or checkData
	 * call builds a new one from this name.
	 */
	public void setCheckClassName(String name){
		checkClassName = name;
		if(super.getCheckClass() != null){
			if(!super.getCheckClass().equals(name)){

			}
		}
		super.setCheckClass(null);
	}

	/**
	 * Builds the check object on first use from checkClassName and caches it in the parent, so
	 * later calls return the same instance until the name or instance is set again.
	 */
	public DataCheckInterface getCheckClass(){
		DataCheckInterface in = super.getCheckClass();
		if(in == null){
			if(checkClassName == null){
				return null;
			}
			DataCheckInterface ret = instanceCheckClass();
			super.setCheckClass(ret);
			return  ret;
		}else{
			return in;
		}
	}

	/**
	 * Keeps checkClassName in line with the instance's runtime class, so a lazy rebuild creates
	 * the same class.
	 */
	public void setCheckClass(DataCheckInterface in){
		super.setCheckClass(in);
		if(in == null){
			checkClassName = null;
		}else{
			checkClassName = in.getClass().getName();
		}
		return;
	}

	public boolean checkData( String in , boolean flg) throws Throwable{
		// Makes sure a check object exists before the parent's check runs.
		if((super.getCheckClass() == null)&&(checkClassName != null)){
			super.setCheckClass( instanceCheckClass());
		}
		return super.checkData(in, flg);
	}
	
	/**
	 * Loads the class through the server's ClassLoadManager when one is set, and otherwise through
	 * Class.forName. The class needs an accessible no-argument constructor. Any failure is
	 * rethrown as a RuntimeException carrying the XDT_CHECK_CLASS_INSTANCE message.
	 */
	private DataCheckInterface instanceCheckClass(){
		ClassLoadManager manager = XM_ServerMain.ClassLoadManager;
		DataCheckInterface ret;
		ClassLoader loader = null;
		Class c1 = null;
		try{
			Class c = null;
			if(manager == null){
				c = Class.forName(checkClassName);
			}else{
				c = manager.loadClass(checkClassName);
			}
			ret = (DataCheckInterface)c.newInstance();
		}catch(Exception e){
			throw new RuntimeException( WedgeMessage.getRunServerMessage("XDT_CHECK_CLASS_INSTANCE"), e);
		}
		// Links the new check object back to this data area before it is returned.
		ret.setDataForGateway( this);
		return ret;
	}
}
