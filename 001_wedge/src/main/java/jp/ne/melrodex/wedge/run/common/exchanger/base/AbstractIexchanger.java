/*
 * Converts a control record, item-data lists and optional data to and from a tagged binary stream,
 * and builds the SendObject that carries them between modules. createObject fills a SendObject
 * with the control record, the item records, optional data and the origin module; subclasses
 * supply the item-record step through addItemRecord. writeOutputStream writes a fixed header and
 * then each value through writeAny, and readInputStream reads the same layout back through
 * readAny. Every integer is four big-endian bytes, and each value starts with a negative type tag
 * or, for a string, its UTF-8 byte length. The exec settings (connectSide, targetModule,
 * runModule, callType) must be set before createObject, because they decide deep copying, which
 * optional data goes out and the origin stamp.
 */
package jp.ne.melrodex.wedge.run.common.exchanger.base;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.run.common.exchanger.data.SendDataObject;
import jp.ne.melrodex.wedge.run.common.exchanger.data.SendObject;
import jp.ne.melrodex.wedge.run.common.optionaldata.OptionalData;
import jp.ne.melrodex.wedge.run.common.optionaldata.OptionalDataMap;
import jp.ne.melrodex.wedge.run.data.ControlRecord;
import jp.ne.melrodex.wedge.run.data.Idata;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;
import jp.ne.melrodex.wedge.run.interfaces.EngineManagerInterface;
import jp.ne.melrodex.wedge.run.interfaces.ExchangerInterface;
import jp.ne.melrodex.wedge.run.interfaces.ReferToConnectionInterface;

/**
 * Subclasses decide how item records move between a SendObject and a List; the stream format, the
 * type check and the copy helpers are shared here.
 */
public abstract class AbstractIexchanger implements ExchangerInterface {

	//通信用定数
	protected static final int OBJECT_NUMBER_NULL = -1;
	/**
	 * Tags are negative so readAny can tell them apart from a string's byte length, which is zero
	 * or more; strings are written with no tag at all.
	 */
	protected static final int OBJECT_NUMBER_BYTE = -2;
	protected static final int OBJECT_NUMBER_ARRAY_LIST = -3;
	protected static final int OBJECT_NUMBER_VECTOR = -4;
	protected static final int OBJECT_NUMBER_LINKED_LIST = -5;
	protected static final int OBJECT_NUMBER_HASH_SET = -6;
	protected static final int OBJECT_NUMBER_LINKED_HASH_SET = -7;
	protected static final int OBJECT_NUMBER_HASH_MAP = -8;
	protected static final int OBJECT_NUMBER_HASH_TABLE = -9;
	protected static final int OBJECT_NUMBER_LINKED_HASH_MAP = -10;
	protected static final int OBJECT_NUMBER_OPTIONAL_DATA = -11;
	protected static final int OBJECT_NUMBER_OBJECT = -99;

	// 独自オブジェクトとして受け取れるクラス（Java の値とコレクション、Wedge のクラス）
	private static final java.io.ObjectInputFilter OBJECT_FILTER =
		java.io.ObjectInputFilter.Config.createFilter("java.lang.*;java.util.*;java.math.*;java.sql.*;jp.ne.melrodex.wedge.**;!*");

	// システム管理インターフェース
	protected EngineManagerInterface manager;

	/**
	 * runModule is stamped as the origin in createObject, and targetModule picks the optional data
	 * taken from an OptionalDataMap.
	 */
	private int runModule = 0;
	private int targetModule = 0;
	private int connectSide = 0;
	private int connectDirection = 0;

	private int callModule = 0;
	private int callType = 0;
	private int callProtocol = 0;

	/**
	 * Both connect versions go into the stream header, but readInputStream rejects a stream only
	 * when the major value differs; the minor value is used only in the error message.
	 */
	private int connectMejorVersion = 5;
	private int connectMinorVersion = 1;

	// 型判定用のクラス(初回使用時に取得)
	static Class arrayListClass;
	/**
	 * These fields are filled lazily by writeAny through classForName and compared by identity
	 * with getClass, so a subclass of any of these types does not match and falls to Java
	 * serialization.
	 */
	static Class vectorClass;
	static Class linkedListClass;
	static Class hashSetClass;
	static Class linkedHashSetClass;
	static Class hashMapClass;
	static Class hashtableClass;
	static Class linkedHashMapClass;
	static Class optionalDataClass;


	/**
	 * システム管理インターフェースをセットする。
	 * @param manager システム管理インターフェース
	 */
	public void setManager(EngineManagerInterface manager) {
		this.manager = manager;
	}

	/**
	 * システム管理インターフェースを取得する。
	 * @return システム管理インターフェース
	 */
	public EngineManagerInterface getManager(){
		return manager;
	}

	/**
	 * Ｉデータレコード(ベクター)を送信オブジェクトに追加する。
	 * @param object 送信オブジェクト
	 * @param idrList Ｉデータレコード(ベクター)
	 */
	public abstract void addItemRecord(SendObject object, List idrList) throws Exception ;

	/**
	 * 送信オブジェクトからＩデータレコード(ベクター)をListに解析する。
	 * @param object 送信オブジェクト
	 * @param idrList Ｉデータレコード(ベクター)
	 */
	public abstract void parseItemRecord(SendObject object, List idrList) throws Exception ;

	/**
	 * 送信オブジェクトからＩデータレコード(ベクター)をListに新規に作成し解析する。
	 * @param object 送信オブジェクト
	 * @return Ｉデータレコード(ベクター)
	 */
	public abstract List createItemRecord(SendObject object) throws Exception ;

	/**
	 * 送信オブジェクトを生成する。
	 * @param cr コントロールレコード
	 * @param idrList Ｉデータレコード(ベクター)
	 */
	public Object createObject(List idrList, ControlRecord cr) throws Exception {
		// The manager's map is used only when the manager and its map both exist; otherwise null
		// is passed and no optional data is attached.
		if(manager != null && manager.getOptionalDataMap() != null){
			return createObject(idrList, cr,manager.getOptionalDataMap());
		}else{
			return createObject(idrList, cr,null);
		}
	}

	/**
	 * 送信オブジェクトを生成する。
	 * @param cr コントロールレコード
	 * @param idrList Ｉデータレコード(ベクター)
	 */
	public Object createObject(List idrList, ControlRecord cr, OptionalDataMap odMap) throws Exception {
		SendObject object = new SendObject();
		// For call type 301 the control record vector is deep-copied through perfectCloneVector;
		// any other call type puts the vector from cr.getAllValue() into the object as is.
		if(getCallType()==301){
			//複製型(対抗するモジュールが別物)の際は、ディープクローンを実行する。
			object.setControlRecordVector(perfectCloneVector(cr.getAllValue()));
		}else{
			object.setControlRecordVector(cr.getAllValue());
		}
		// A null list becomes an empty one, so addItemRecord always gets a list.
		if(idrList == null )idrList = new ArrayList(0);

		addItemRecord(object,idrList);

		//オプショナルデータを設定
		if(odMap != null){
			// When connectSide is 101 the map's send data for targetModule is attached; any other
			// side attaches its receive data.
			if(connectSide == 101){
				object.setOptionalData(odMap.getSendData(targetModule));
			}else{
				object.setOptionalData(odMap.getReceiveData(targetModule));
			}
	    }

		object.setOrigin(runModule);

		return object;
	}

	/**
	 * 受信データをコントロールレコードに解析する。
	 * @param data 受信データ
	 * @param cr コントロールレコード
	 */
	public void parseControlRecord(Object data, ControlRecord cr){
		// checkReceiveObject throws before the cast, so a null or wrongly typed input never
		// reaches setAllValue.
		checkReceiveObject(data);
		cr.setAllValue(((SendObject)data).getControlRecordVector());
	}

	/**
	 * Fills the caller's list through the subclass's parseItemRecord after the same type check.
	 */
	public void parseIdataRecord(Object data, List idrList, boolean parse) throws Exception {
		checkReceiveObject(data);
		parseItemRecord((SendObject)data, idrList);
	}

	/**
	 * 受信データを　List　に解析する。（新規リスト作成）
	 * @param data 受信データ
	 */
	public List parseIdataRecord(Object data, boolean parse) throws Exception {
		// Unlike the overload above, this one returns a new list built by the subclass's
		// createItemRecord.
		checkReceiveObject(data);
		return createItemRecord((SendObject)data);
	}

	/**
	 * Ｉデータを生成する。
	 * @param itemType ＩＴＥＭ種別
	 * @return Ｉデータ
	 */
	public DataInterface createItem(int itemType) {
		Idata id = new Idata();
		id.setItemType(itemType);
		return id;
	}

	/**
	 * 受信データが　SendObject　であることを検査する。
	 * @param data 受信データ
	 */
	protected void checkReceiveObject(Object data){
		// A null input and an input that is not a SendObject both fail with a RuntimeException
		// carrying a common message; the second message includes the actual class.
		if(data == null ) throw new RuntimeException(WedgeMessage.getCommonMessage("DEFEX_PARSEDATA_NULL"));
		if(!(data instanceof SendObject) ) throw new RuntimeException(WedgeMessage.getCommonMessage("DEFEX_PARSEDATA_DISHONESTY",data.getClass()));
	}

	/**
	 * 出力ストリームに送信オブジェクトを出力する。
	 * @param object 送信オブジェクト
	 * @param rtc 接続先制御インターフェース
	 */
	public void writeOutputStream(Object object, ReferToConnectionInterface rtc) throws Exception {
		if(!(object instanceof SendObject) ) throw new RuntimeException(WedgeMessage.getCommonMessage("DEFEX_WRITEDATA_DISHONESTY",object.getClass()));

		SendObject sobj = (SendObject) object;
		// The content type is set only when the connection says it supports headers.
		if (rtc.isSetHeaderSupport()) {
			rtc.setHeader("Content-Type", "application/octet-stream");
		}

		OutputStream out = rtc.getOutputStream();
		if(out == null) throw new RuntimeException(WedgeMessage.getCommonMessage("DEFEX_OUTPUTSTREAM_NULL"));

		// Header layout: 8 ASCII bytes, then five 4-byte ints (connect major, connect minor,
		// object major, object minor, origin), so the control record begins at byte 28.
		out.write("webtribe".getBytes("us-ascii"));
		out.write(parseBytes(connectMejorVersion));
		out.write(parseBytes(connectMinorVersion));
		out.write(parseBytes(sobj.getObjectMejorVersion()));
		out.write(parseBytes(sobj.getObjectMinorVersion()));
		out.write(parseBytes(sobj.getOrigin()));
		//コントロールレコードを送信
		writeAny(sobj.getControlRecordVector(), out);

		//ＩデータレコードのＩデータ数を送信
		int size = sobj.getSendDatas().size();
		// The item count comes first; each item is then written as its item type int followed by
		// its list through writeAny.
		out.write(parseBytes(size));

		//Ｉデータを送信
		for(int i = 0; i < size; i++) {
			SendDataObject sdo = sobj.getSendData(i);
			//Ｉデータを送信
			out.write(parseBytes(sdo.getItemType()));
			writeAny(sdo.getList(), out);
		}

		//オプショナルデータを送信
		Set set = sobj.getOptionlData();
		if(set != null){
			// A 1 or 0 flag comes before the optional-data set so the reader knows whether a value
			// follows; the reserve table uses the same scheme below.
			out.write(parseBytes(1));
			writeAny(set, out);
		}else{
			out.write(parseBytes(0));
		}

		//予備項目を送信
		Hashtable ht = sobj.getReserve();
		if(ht != null){
			out.write(parseBytes(1));
			writeAny(ht, out);
		}else{
			out.write(parseBytes(0));
		}
	}

	protected void writeCollection(Collection c, OutputStream out) throws Exception {
		// The element count is written before the elements, and readCollection reads back exactly
		// that many values.
		out.write(parseBytes(c.size()));
		Iterator ite = c.iterator();
		while (ite.hasNext()) {
			Object o = ite.next();
			writeAny(o,out);
		}
	}

	private void writeMap(Map map, OutputStream out) throws Exception {
		// Each entry is written as key then value, the order readMap reads them back.
		Set set = map.keySet();
		out.write(parseBytes(set.size()));
		Iterator ite = set.iterator();
		while (ite.hasNext()) {
			Object indexO = ite.next();
			Object dataO = map.get(indexO);
			writeAny(indexO,out);
			writeAny(dataO,out);
		}
	}

	protected void writeAny(Object o, OutputStream out) throws Exception {
		// Null is written as the tag -1 alone, with no payload.
		if(o == null){
			out.write(parseBytes(OBJECT_NUMBER_NULL));
		}else if(o instanceof String){
			// A string's byte length doubles as its tag; for example "ab" is written as 00 00 00
			// 02 61 62.
			writeString((String)o,out);
		}else if(o instanceof byte[]){
			// A byte array is the tag -2, then its length, then the raw bytes.
			out.write(parseBytes(OBJECT_NUMBER_BYTE));
			writeByte((byte[])o,out);
		}else{
			Class c = o.getClass();
			if(       c == ( arrayListClass != null ? arrayListClass : (arrayListClass  = classForName("java.util.ArrayList")))    ){
				out.write(parseBytes(OBJECT_NUMBER_ARRAY_LIST));
				writeCollection((Collection)o,out);
			}else if( c == ( vectorClass    != null ? vectorClass    : (vectorClass     = classForName("java.util.Vector")))       ){
				out.write(parseBytes(OBJECT_NUMBER_VECTOR));
				writeCollection((Collection)o,out);
			}else if( c == ( linkedListClass!= null ? linkedListClass: (linkedListClass = classForName("java.util.LinkedList")))    ){
				out.write(parseBytes(OBJECT_NUMBER_LINKED_LIST));
				writeCollection((Collection)o,out);
			}else if( c == ( hashSetClass != null ? hashSetClass: (hashSetClass = classForName("java.util.HashSet"))) 				){
				out.write(parseBytes(OBJECT_NUMBER_HASH_SET));
				writeCollection((Collection)o,out);
			}else if( c == ( linkedHashSetClass != null ? linkedHashSetClass: (linkedHashSetClass = classForName("java.util.LinkedHashSet")))   ){
				out.write(parseBytes(OBJECT_NUMBER_LINKED_HASH_SET));
				writeCollection((Collection)o,out);
			}else if( c == ( hashMapClass != null ? hashMapClass: (hashMapClass= classForName("java.util.HashMap")))        	    ){
				out.write(parseBytes(OBJECT_NUMBER_HASH_MAP));
				writeMap((Map)o,out);
			}else if( c == ( hashtableClass != null ? hashtableClass: (hashtableClass = classForName("java.util.Hashtable")))    ){
				out.write(parseBytes(OBJECT_NUMBER_HASH_TABLE));
				writeMap((Map)o,out);
			}else if( c == ( linkedHashMapClass != null ? linkedHashMapClass: (linkedHashMapClass = classForName("java.util.LinkedHashMap")))   ){
				out.write(parseBytes(OBJECT_NUMBER_LINKED_HASH_MAP));
				writeMap((Map)o,out);
			}else if( c == ( optionalDataClass != null ? optionalDataClass: (optionalDataClass = classForName("jp.ne.melrodex.wedge.run.common.optionaldata.OptionalData"))   ) ){
				// OptionalData is written as its tag, its target int, then its name and data, each
				// through writeAny, which keeps nested collections in this format.
				out.write(parseBytes(OBJECT_NUMBER_OPTIONAL_DATA));
				OptionalData data = (OptionalData)o;
				out.write(parseBytes(data.getTarget()));
				writeAny(data.getName(),out);
				writeAny(data.getData(),out);
			}else{
				// Any other class, including subclasses of the collection types above, goes
				// through Java serialization under the tag -99.
				out.write(parseBytes(OBJECT_NUMBER_OBJECT));
				writeObject(o,out);
			}
		}
	}

	/**
	 * 独自オブジェクトの場合のオブジェクト書き込み
	 * @param o
	 * @param out
	 */
	protected void writeObject(Object o, OutputStream out) throws Exception{
		// Each object gets its own ObjectOutputStream with its own stream header; readAny likewise
		// opens a fresh ObjectInputStream for each -99 tag.
		ObjectOutputStream obout = new ObjectOutputStream(out);
		obout.writeObject(o);
	}

	protected void writeByte(byte[] bytes, OutputStream out) throws Exception{
		// Length prefix then raw bytes; readAny for tag -2 reads it back the same way.
		out.write(parseBytes(bytes.length));
		out.write(bytes);
	}

	protected void writeString(String str, OutputStream out) throws Exception{
		// The prefix is the UTF-8 byte count, not the char count; for example "é" has a prefix of
		// 2.
		byte[] bytes = str.getBytes("UTF-8");
		out.write(parseBytes(bytes.length));
		out.write(bytes);
	}

	/**
	 * 入力ストリームから受信オブジェクトを取得する。
	 * @param rtc 接続先制御インターフェース
	 * @return 送信オブジェクト
	 */
	public Object readInputStream(ReferToConnectionInterface rtc) throws Exception {
		// The new SendObject also supplies the object version the incoming stream must match.
		SendObject sobj = new SendObject();

		InputStream in = rtc.getInputStream();
		if(in == null) throw new RuntimeException(WedgeMessage.getCommonMessage("DEFEX_INPUTSTREAM_NULL"));

		// The first 8 bytes must be the ASCII text "webtribe", or the stream is rejected before
		// anything else is read.
		byte[] value = new byte[8];
		read(in, value);
		if(!new String(value,"us-ascii").equals("webtribe")) throw new RuntimeException(WedgeMessage.getCommonMessage("DEFEX_DIFFERENT_HTTPCONNECT"));

		int mejorVer = readInt(in);
		int minorVer = readInt(in);

		if(mejorVer != connectMejorVersion ) throw new RuntimeException(WedgeMessage.getCommonMessage("DEFEX_DIFFERENT_MINER_VERSION",new Object[]{String.valueOf(connectMejorVersion),String.valueOf(connectMinorVersion),String.valueOf(mejorVer),String.valueOf(minorVer)}));

		mejorVer = readInt(in);
		minorVer = readInt(in);
		// Only the object major version is checked against the SendObject default; a different
		// minor version is accepted.
		if(mejorVer != sobj.getObjectMejorVersion() ) throw new RuntimeException(WedgeMessage.getCommonMessage("DEFEX_DIFFERENT_OBJECT_MINER_VERSION",new Object[]{String.valueOf(sobj.getObjectMejorVersion()),String.valueOf(sobj.getObjectMinorVersion()),String.valueOf(mejorVer),String.valueOf(minorVer)}));

		sobj.setOrigin(readInt(in));

		// The control record must decode to a Vector of exactly 46 elements; another size throws
		// with the expected and actual counts.
		Vector value0 = (Vector)readAny(in);
		if(value0.size() != 46) throw new RuntimeException(WedgeMessage.getCommonMessage("DEFEX_DIFFERENT_CTRLREC_AMOUNT",new Object[]{String.valueOf(46),String.valueOf(value0.size())}));
		sobj.setControlRecordVector(value0);

		//ＩデータレコードのＩデータ数を解析
		int size = readInt(in);

		//Ｉデータを解析
		for(int i = 0; i < size; i++) {
			// Each item is read as its type int then its list, in the order writeOutputStream
			// wrote them.
			int itemType = readInt(in);
			List value1 = (List)readAny(in);
			sobj.addSendData(new SendDataObject(value1, itemType));
		}

		//オプショナルデータを解析
		if(readInt(in) == 1){
			Set set = (Set)readAny(in);
			sobj.setOptionalData(set);
		}

		//予備項目を解析
		if(readInt(in) == 1){
			Hashtable ht = (Hashtable)readAny(in);
			sobj.setReserve(ht);
		}

		return sobj;
	}

	protected void readCollection(Collection c, InputStream in) throws Exception{
		// The collection is cleared first, so it holds only the decoded elements even if a filled
		// collection is passed in.
		int size = readInt(in);
		c.clear();
		for(int i = 0; i < size; i++) {
			c.add(readAny(in));
		}
	}

	protected void readMap(Map m, InputStream in) throws Exception{
		int size = readInt(in);
		m.clear();
		for(int i = 0; i < size; i++) {
			// The key is read before the value, matching writeMap.
			Object indexO = readAny(in);
			Object dataO = readAny(in);
			m.put(indexO, dataO);
		}
	}

	protected Object readAny(InputStream in) throws Exception{
		// The leading int is either one of the negative tags or, when zero or more, the byte
		// length of a UTF-8 string.
		int number = readInt(in);
		Object o = null;
		switch (number){
		case OBJECT_NUMBER_NULL:
			return null;
		case OBJECT_NUMBER_ARRAY_LIST:
			o = new ArrayList();
			readCollection((Collection)o,in);
			break;
		case OBJECT_NUMBER_VECTOR:
			o = new Vector();
			readCollection((Collection)o,in);
			break;
		case OBJECT_NUMBER_LINKED_LIST:
			o = new LinkedList();
			readCollection((Collection)o,in);
			break;
		case OBJECT_NUMBER_HASH_SET:
			o = new HashSet();
			readCollection((Collection)o,in);
			break;
		case OBJECT_NUMBER_LINKED_HASH_SET:
			o = new LinkedHashSet();
			readCollection((Collection)o,in);
			break;
		case OBJECT_NUMBER_HASH_MAP:
			o = new HashMap();
			readMap((Map)o,in);
			break;
		case OBJECT_NUMBER_HASH_TABLE:
			o = new Hashtable();
			readMap((Map)o,in);
			break;
		case OBJECT_NUMBER_LINKED_HASH_MAP:
			o = new LinkedHashMap();
			readMap((Map)o,in);
			break;
		case OBJECT_NUMBER_OPTIONAL_DATA:
			return readOptionalData(in);
		case OBJECT_NUMBER_BYTE:
			byte[] bytes = new byte[readInt(in)];
			read(in,bytes);
			return bytes;
		case OBJECT_NUMBER_OBJECT:
			ObjectInputStream oin = new ObjectInputStream(in);
			// The filter accepts classes in java.lang, java.util, java.math, java.sql and the
			// wedge package tree and rejects all others through "!*"; a rejected class makes
			// readObject throw InvalidClassException.
			oin.setObjectInputFilter(OBJECT_FILTER);
			return oin.readObject();
		default:
			//文字列として分岐
			if(number == 0)return "";
			// Any other positive number is the string's byte count; for example 3 reads the next
			// three bytes and decodes them as UTF-8.
			bytes = new byte[number];
			read(in,bytes);
			String str = new String(bytes, "UTF-8");
			return str;
		}
		return o;
	}

	protected OptionalData readOptionalData(InputStream in) throws Exception{
		// Fields are read in the order writeAny wrote them: target, then name, then data.
		int target = readInt(in);
		String name = (String)readAny(in);
		Object data = readAny(in);
		return new OptionalData(name, data, target);
	}

	protected int readInt(InputStream in) throws Exception{
		// Always reads exactly four bytes and decodes them big-endian through parseInt.
		byte[] value = new byte[4];
		read(in, value);
		return parseInt(value);
	}

	protected int read(InputStream in, byte[] value) throws Exception{
		int value_len = value.length;
		// A single InputStream.read may return fewer bytes than asked, so the loop keeps reading
		// into the rest of the buffer; for example an 8-byte buffer filled with 5 then needs 3
		// more. At end of stream it returns the count filled so far and leaves the other bytes
		// untouched.
		int flength = in.read(value);
		if(value_len == flength){
			return value_len;
		}
		int idx = flength;
		while(idx != value_len){
			flength = in.read(value,idx,(value_len - idx));
			if(flength == -1 )return idx;
			idx += flength;
		}
		return value_len;
	}

	protected byte[] parseBytes(int value)	{
		// Big-endian encoding with the high byte first; for example 258 becomes 00 00 01 02 and -1
		// becomes FF FF FF FF.
		byte[] enc = new byte[4];
		enc[3] = (byte)((value >>>  0)&255);
		enc[2] = (byte)((value >>>  8)&255);
		enc[1] = (byte)((value >>> 16)&255);
		enc[0] = (byte)((value >>> 24)&255);
		return enc;
	}

	protected int parseInt(byte[] dec) throws Exception {
		int value=0;
		// Inverse of parseBytes; masking each byte with 255 stops sign extension, so FF FF FF FF
		// gives back -1 and 00 00 01 02 gives 258.
		value = ((dec[0]&255) << 24)
		| ((dec[1]&255) << 16)
		| ((dec[2]&255) << 8)
		| ((dec[3]&255) << 0);
		return value ;
	}

	/**
	 * Nothing to release here.
	 */
	public void terminate() {

	}

	public int getConnectDirection() {
		return connectDirection;
	}

	public int getConnectSide() {
		return connectSide;
	}

	public int getRunModule() {
		return runModule;
	}

	/**
	 * クライアント･サーバーの接続方向を設定する。
	 * @param connectDirection
	 */
	public void setConnectDirection(int connectDirection) {
		this.connectDirection = connectDirection;
	}

	/**
	 * クライアント･サーバーの区分けを設定する。
	 * @param connectSide
	 */
	public void setConnectSide(int connectSide) {
		this.connectSide = connectSide;
	}

	/**
	 * Miner実行処理モジュール区分を設定する。
	 * @param runModule
	 */
	public void setRunModule(int runModule) {
		this.runModule = runModule;
	}

	/**
	 * 送信先モジュールを取得する。
	 * @return 送信先モジュール
	 */
	public int getTargetModule() {
		return targetModule;
	}

	/**
	 * 送信先モジュールを設定する。
	 * @param targetModule 送信先モジュール
	 */
	public void setTargetModule(int targetModule) {
		this.targetModule = targetModule;
	}

	/**
	 * 実行条件を設定する。<br>
	 *
	 * <パラメータ><br>
	 * runModule		:処理実行モジュール<br>
	 * targetModule	:接続先モジュール<br>
	 * connectSide	:サーバー側・クライアント側<br>
	 * connectDirection	:接続方向<br>
	 *
	 * @param runModule 処理実行モジュール
	 * @param targetModule 接続先モジュール
	 * @param connectSide サーバー側・クライアント側
	 * @param connectDirection 接続方向
	 */
	public void setExecInfo(int runModule, int targetModule, int connectSide, int connectDirection) {
		// Sets the four exec values in one call; createObject and setOptionalDataMap read
		// targetModule and connectSide.
		setRunModule(runModule);
		setTargetModule(targetModule);
		setConnectSide(connectSide);
		setConnectDirection(connectDirection);
	}

	/**
	 * @param callModule The callModule to set.
	 */
	public void setCallModule(int callModule) {
		this.callModule = callModule;
	}

	/**
	 * @return Returns the callModule.
	 */
	public int getCallModule() {
		return callModule;
	}

	/**
	 * @param callType The callType to set.
	 */
	public void setCallType(int callType) {
		this.callType = callType;
	}

	/**
	 * @return Returns the callType.
	 */
	public int getCallType() {
		return callType;
	}

	/**
	 * @param callProtocol The callProtocol to set.
	 */
	public void setCallProtocol(int callProtocol) {
		this.callProtocol = callProtocol;
	}

	/**
	 * @return Returns the callProtocol.
	 */
	public int getCallProtocol() {
		return callProtocol;
	}


	public SendDataObject createSendDataObject(Idata data) throws Exception{
		Object o = null;
		List l = null;
		// For call type 301 each element is deep-copied by a serialization round trip into a list
		// from data.createList(); any other call type uses data.getCloneList().
		if(getCallType()==301){
			//複製型(対抗するモジュールが別物)の際は、ディープクローンを実行する。
			l = data.createList();
			Iterator ite = data.getList().iterator();
			while(ite.hasNext()){
				o = ite.next();
				//Stringは(要注意ですが)変更不可なのでインスタンス再利用
				if(o instanceof String)l.add(o);
				else l.add(perfectClone(o));
			}
		}else{
			l = data.getCloneList();
		}

		return new SendDataObject(l, data.getItemType());
	}

	protected Object perfectClone(Object src)throws IOException, ClassNotFoundException{
		// Copies by writing to an in-memory buffer and reading back, so src and everything it
		// refers to must be Serializable, or ObjectOutputStream throws NotSerializableException.
		ByteArrayOutputStream b_out = new ByteArrayOutputStream();
		new ObjectOutputStream(b_out).writeObject(src);
		ByteArrayInputStream b_in = new ByteArrayInputStream(b_out.toByteArray());
		return new ObjectInputStream(b_in).readObject();
	}

	protected Vector perfectCloneVector(Vector src)throws IOException, ClassNotFoundException{
		// Nested Vectors are copied by recursion so they stay Vectors, Strings are shared, and
		// every other element is copied through perfectClone.
		Vector v = new Vector(src.size());
		Iterator ite = src.iterator();
		while(ite.hasNext()){
			Object o = ite.next();
			if(o instanceof String) v.add(o);//Stringは(要注意ですが)変更不可なのでインスタンス再利用
			else if(o instanceof Vector) v.add(perfectCloneVector((Vector)o));//入れ子のVectorは再帰的に複製
			else v.add(perfectClone(o));
		}
		return v;
	}


	public void setOriginModule(Object object, int originModule) {
		// Checks the type before the cast, as parseControlRecord does.
		checkReceiveObject(object);
		((SendObject)object).setOrigin(originModule);
	}

	public int getOriginModule(Object object) {
		checkReceiveObject(object);
		return ((SendObject)object).getOrigin();
	}

	public void parseOptionalDataMap(Object object, OptionalDataMap odMap) {
		// A null map returns before the type check, so in that case even an invalid object does
		// not throw.
		if(odMap == null){
			//nullの際は何もしない。
			return;
		}
		checkReceiveObject(object);
		Set set = ((SendObject)object).getOptionlData();
		// Only a non-null set is merged into the map through odMap.put.
		if(set !=  null)odMap.put(set);
	}

	public void parseOptionalDataMap(Object object){
		// Without a manager there is no map to fill, so nothing happens.
		if(manager == null){
			//nullの際は何もしない。
			return;
		}
		parseOptionalDataMap(object,manager.getOptionalDataMap());
	}

	/**
	 * 復元した送信オブジェクトにオプショナルデータを書き込む
	 * @param object
	 * @param odMap
	 */
	public void setOptionalDataMap(Object object, OptionalDataMap odMap){
		checkReceiveObject(object);
		SendObject sd = (SendObject)object;
		// Uses the same 101 side choice as createObject; a null map leaves the object unchanged.
		if(odMap != null){
			if(connectSide == 101){
				sd.setOptionalData(odMap.getSendData(targetModule));
			}else{
				sd.setOptionalData(odMap.getReceiveData(targetModule));
			}
		}
	}

	   // クラス名からクラスを取得する
	   static Class classForName(String name) {
	      try {
	         try {
	            // A missing class becomes a NoClassDefFoundError with the original exception as
	            // its cause, and rethrow then throws it unchecked.
	            return Class.forName(name);
	         } catch (ClassNotFoundException e) {
	            throw (new NoClassDefFoundError()).initCause(e);
	         }
	      } catch (Throwable t) {
	         throw rethrow(t);
	      }
	   }

	   /**
	    * The unchecked cast to T lets any Throwable leave without a throws clause; the
	    * RuntimeException return type lets a caller write "throw rethrow(t)".
	    */
	   private static <T extends Throwable> RuntimeException rethrow(Throwable x) throws T {
	      throw (T)x;
	   }

}
