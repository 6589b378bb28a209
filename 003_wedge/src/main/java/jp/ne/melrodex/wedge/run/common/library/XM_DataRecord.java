package jp.ne.melrodex.wedge.run.common.library;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import jp.ne.melrodex.wedge.common.library.HashVector;
import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.run.data.ControlRecord;
import jp.ne.melrodex.wedge.run.interfaces.ExchangerInterface;

public class XM_DataRecord extends HashVector implements XI_Record {
  protected XM_ObjectIterator       m_ObjectIterator;
  /**
   * Both iterators come from the same XM_ObjectList, so an object added through m_ObjectIterator
   * is also seen by m_RecordIterator.
   */
  protected XM_RecordIterator       m_RecordIterator;
  /**
   * The control record stays null after the no-argument constructor, and the control-data and
   * transaction methods use it without a null check, so it must be set first.
   */
  protected XM_ControlRecord        m_ControlRecord;

  //==========================================
  // constructor
  //==========================================
  public XM_DataRecord() {
    XM_Initialize();
  }

  public XM_DataRecord(XM_ControlRecord controlRecord) {
    XM_Initialize();
    m_ControlRecord = controlRecord;
  }

  //==========================================
  // Method matrix
  //==========================================
  public void XM_Initialize() {
    XM_ObjectList objList = new XM_ObjectList();
    // Calling XM_Initialize again replaces both iterators with new ones over a fresh, empty list.
    m_ObjectIterator = objList.getIterator();
    m_RecordIterator = objList.getRecordIterator();
  }

  public void XM_Terminate() {
    finalize();
  }

  public void finalize() {
    if ( m_ObjectIterator != null ) {
      m_ObjectIterator.XM_Terminate();
      m_ObjectIterator = null;
    }

    if ( m_RecordIterator != null ) {
      m_RecordIterator.XM_Terminate();
      m_RecordIterator = null;
    }

    if ( m_ControlRecord != null) {
      m_ControlRecord = null;
    }
  }

  // record data object connect
  public void addXM_Object(Object obj) {
    m_ObjectIterator.insertAfter(obj);
  }

  public void addXM_Object(Object obj, int id) {

  }

  // get XM_ObjectIterator.
  public XM_ObjectIterator getXM_Iterator() {
    return m_ObjectIterator;
  }

  // get XM_Object.
  public Object getXM_Object( String strKey ) {
    return m_ObjectIterator.getXM_Object( strKey );
  }

  // get XM_RowObject.
  public Object getXM_RowObject( int row ) {
    return m_ObjectIterator.getXM_RowObject( row );
  }

  // get XM_Object(first).
  public Object firstXM_Object() {
    return m_ObjectIterator.firstXM_Object();
  }

  // get XM_Object.
  public Object nextXM_Object() {
    return m_ObjectIterator.nextXM_Object();
  }

  public int getXM_ManagerSize() {
    return m_ObjectIterator.size();
  }

  // array set initial value
  public void setXM_InitValue() {
    m_RecordIterator.setXM_InitValue();
  }

  // all data clear
  public void clearXM_AllValue() {
    m_RecordIterator.clearXM_AllValue();
  }

  // get row size
  public int getXM_RowSize() {
    return m_RecordIterator.getXM_RowSize();
  }

  // delete row XM_Value set
  public void deleteXM_Value(int row) {
    m_RecordIterator.deleteXM_Value(row);
  }

  // data set for record
  public void XM_Import(String data) {
    m_RecordIterator.XM_Import(data);
  }

  // data set for record
  public void XM_Import(String[] data) {
    m_RecordIterator.XM_Import(data);
  }

  public void addXM_Import(String data) {
    m_RecordIterator.addXM_Import(data);
  }

  public void insertXM_Import(String data, int row) {
    m_RecordIterator.insertXM_Import( data, row);
  }

  public void addXM_ImportToText(String m_data) {
    m_RecordIterator.addXM_ImportToText(m_data);
  }

  public void addXM_ImportToCSVText(String m_data) {
    m_RecordIterator.addXM_ImportToCSVText(m_data);
  }

  public void insertXM_ImportToText(String m_data, int row) {
    m_RecordIterator.insertXM_ImportToText(m_data, row);
  }

  public String XM_Export() {
    return m_RecordIterator.XM_Export();
  }

  public String XM_Export(int row) {
    return m_RecordIterator.XM_Export(row);
  }

  public String XM_ExportLabel(){
     return m_RecordIterator.XM_ExportLabel();
  }


  public String XM_toString() {
    return m_RecordIterator.XM_toString();
  }

  public String XM_ExportToText(int indicatorLow) {
    return m_RecordIterator.XM_ExportToText(indicatorLow);
  }

  public String XM_ExportToCSVText(int indicatorLow) {
    return m_RecordIterator.XM_ExportToCSVText(indicatorLow);
  }

  // recodeData Check: returns the first data object that fails its check
  public Object XM_RecordDataCheck() throws Throwable {
    if (m_RecordIterator.isEmpty()) {
      return null;
    }

    // The check moves the shared record iterator back to its head and leaves it on the failing
    // object, or on the last one when every object passes.
    m_RecordIterator.reset();
    int row = 0;

    while (!m_RecordIterator.atEnd()) {
      if ( !( (XM_Data) m_RecordIterator.getCurrent().data).checkData()) {
        return ( (XI_DataObject) (XI_Object) m_RecordIterator.getCurrent().data);
      }
      row++;
      m_RecordIterator.nextLink();
    }

    // The loop stops on the last object without checking it, so the last object is checked here.
    if ( !( (XM_Data) m_RecordIterator.getCurrent().data).checkData()) {
      return ( (XI_DataObject) (XI_Object) m_RecordIterator.getCurrent().data);
    }

    return null;
  }

  public void setXM_ControlRecord(XM_ControlRecord controlRecord) {
    m_ControlRecord = controlRecord;
  }

  public XM_ControlRecord getXM_ControlRecord() {
    return m_ControlRecord;
  }

  public void  setXM_ControlData(int index, String controlData) {
    m_ControlRecord.setXM_ControlData(index, controlData);
  }

  public String getXM_ControlData(int index) {
    return m_ControlRecord.getXM_ControlData(index);
  }

  /**
   * @param data String
   */
  public void XM_ImportTransaction(String data) {
    // A null string is ignored, leaving both the control record and the items unchanged.
    if (data == null) {
      return;
    }

    String[] importData = WedgeLibrary.strToken(data, "\u001f");
    XM_ImportTransaction(importData);
  }

  /**
   * @param importData String[]
   */
  public void XM_ImportTransaction(String[] importData) {
    int strSize = importData.length;
    // Root (control) data
    m_ControlRecord.XM_ImportTransaction(importData);

    // control data only, no record data
    if (strSize <= 39) {
      return;
    }

    // Record data
    m_RecordIterator.XM_ImportTransaction(importData, 0, 39, strSize - 1);
  }

  /**
   * @param data String
   */
  public void XM_ImportFromDBTransaction(String data) {
    if (data == null) {
      return;
    }

    String[] importData = WedgeLibrary.strToken(data, "\u001f");
    XM_ImportFromDBTransaction(importData);
  }

  /**
   * (Database to Bean)
   * @param importData String[]
   */
  public void XM_ImportFromDBTransaction(String[] importData) {
    int strSize = importData.length;
    // Root (control) data
    m_ControlRecord.XM_ImportTransaction(importData);

    // control data only, no record data
    if (strSize <= 39) {
      return;
    }

    // Record data
    m_RecordIterator.XM_ImportFromDBTransaction(importData, 0, 39, strSize - 1);
  }

  /**
   * @return String
   */
  public String XM_ExportTransaction() {
    // The control record's text comes first and the record text follows it directly, with no extra
    // separator.
    return  (m_ControlRecord.XM_Export() + m_RecordIterator.XM_Export());
  }

  /**
   * (Bean to Database)
   * @return String
   */
  public String XM_ExportToDBTransaction() {
    // The record part is built first, with the control record handed in, and is placed after the
    // control text in the result.
    String serchFlg = m_RecordIterator.XM_ExportToDB(m_ControlRecord);
    String ctlRoot  = m_ControlRecord.XM_Export();

    return ctlRoot + serchFlg;
  }

  public void XM_ImportOfDBServer(XM_ControlRecord controlRecord, String data) {
    // The control record is replaced even when data is null.
    m_ControlRecord = controlRecord;

    if ( data == null) {
      return;
    }

    String[] parData = WedgeLibrary.strToken(data, "\u001f");
    int strSize = parData.length;
    // one temporary data item per record field
    for (int i = 39; i < strSize; i++) {
      XM_Data addData = new XM_Data(this,"tempData1","tempData1");
      addData.setXM_ItemType(11);
      addData.setXM_DataType(4);
    }

    XM_ImportTransaction(parData);
  }

  //==========================================
  // 2系（001）の項目の並び：リストとしての要素は交換クラス（Exchanger）で送受信する項目で、
  // 上の XM_ 系メソッドのオブジェクト一覧とは別に持つ。
  //==========================================
  /** リストとしては同じものだけが等しい（XM_ 系の一覧での扱いと同じ） */
  public boolean equals(Object o) {
    // Identity equality keeps two records with the same contents distinct.
    return this == o;
  }

  public int hashCode() {
    // The identity hash matches the identity equals, so a record's hash does not change when its
    // contents change.
    return System.identityHashCode(this);
  }

  /** 受信データをコントロールレコードと項目に戻す */
  public void importTransactionData(ExchangerInterface exchanger, Object receiveData, ControlRecord controlRecord) throws Exception {
    if (receiveData == null) {
      return;
    }
    // The control record is parsed before the items, from the same received object.
    exchanger.parseControlRecord(receiveData, controlRecord);
    exchanger.parseIdataRecord(receiveData, this, false);
  }

  /** 項目をサーバとの交換オブジェクトにする */
  public Object exportTransactionData(ExchangerInterface exchanger, ControlRecord controlRecord) throws Exception {
    return exchanger.createObject(this, controlRecord);
  }

  /** Its items (XM_Data) in order, as the access logs take them. */
  public List getXM_Items() {
    // Rows are read through the object iterator by index from 0 up to its size; with no objects
    // the list is empty.
    List items = new ArrayList();
    for (int i = 0; i < getXM_ManagerSize(); i++) {
      items.add(getXM_RowObject(i));
    }
    return items;
  }

  /** 各項目の XM_DbTransferClass（項目がなければ null） */
  public Vector getDbTransferClasses() {
    // Unlike getXM_Items, this reads the inherited HashVector contents, each of which must be an
    // XM_Data.
    if (this.size() < 1) {
      return null;
    }
    Vector transferClasses = new Vector();
    for (int i = 0; i < this.size(); i++) {
      transferClasses.add(((XM_Data) this.get(i)).getXM_DbTransferClass());
    }
    return transferClasses;
  }
}
