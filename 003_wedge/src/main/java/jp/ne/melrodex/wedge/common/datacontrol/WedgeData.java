/*
 * Holds one named field value that belongs to a WedgeDataRecord, with a properties string, a
 * modified flag and listeners told of each setValue. The parent record is used for setModified and
 * getHrefRecord, so it must be set before those calls, and Export writes the field as one <field>
 * line.
 */
package jp.ne.melrodex.wedge.common.datacontrol;

import java.util.Vector;

public class WedgeData implements WedgeIObject {

  protected WedgeDataRecord m_ParentRecord;
  protected String m_Name;
  protected String m_Value;
  protected String m_Properties;
  protected boolean modify = false;
  
  /**
   * Also marks the parent record, so a parent must be set first.
   */
  public void setModified(){
    modify = true;
    this.m_ParentRecord.setModified();
  }
  
  public void resetModified(){
    modify = false;
  }

  public WedgeData() {
    // --- 初期化 ---
    Initialize("WedgeData");
  }
  public WedgeData(String sInstanceName) {
    // --- 初期化 ---
    Initialize(sInstanceName);
  }

  /**
   * Starting the value at "" lets setValue compare against it without a null check.
   */
  public void Initialize(String sInstanceName) {
    // --- フィールド名をセットする ---
    m_Name = sInstanceName;
    // --- 値を初期化する ---
    m_Value = "";
  }
  /**
   * Nulls the value, after which setValue can no longer compare old and new.
   */
  public void Terminate() {
    m_ParentRecord = null;
    m_Name = null;
    m_Value = null;
   	m_Properties = null;
  }

  public String getWedgeClassName() {
    return "WedgeData";
  }

  /**
   * フィールド名をセットします。
   * 
   * @param sFieldName
   */
  public void setName(String sFieldName) {
    m_Name = sFieldName;
  }
  /**
   * フィールド名を取得します。
   * 
   * @return
   */
  public String getName() {
    return m_Name;
  }

  /**
   * 値をセットします。
   *
   * @param  sMyValue データ値
   */
  public void setValue(String sMyValue) {
    // --- 値を転送する ---
    if (sMyValue == null) { sMyValue = ""; }
    String old = m_Value;
    // Reflects only this call: setting "a" when the value is already "a" gives false and clears an
    // earlier change.
    modify = !old.equals(sMyValue);
    m_Value = sMyValue;

    // Listeners hear every call, unchanged values included, with the old and new value.
    for (int i = 0; i < listeners.size(); i++) {
      ((WedgeDataListener)listeners.get(i)).valueChanged(m_Name, old, m_Value);
    }
  }
  public String getValue() {
    // --- 値を返す ---
    return m_Value;
  }

  public void setParentRecord(WedgeDataRecord oParentRecord) {
    m_ParentRecord = oParentRecord;
  }
  public WedgeDataRecord getParentRecord() {
    return m_ParentRecord;
  }


  public void setProperties(String s) {
    this.m_Properties = s;
  }
  
  
  public String getProperties() {
    return this.m_Properties;
  }

  public WedgeDataRecord getHrefRecord() {
  	return m_ParentRecord.getHrefRecord(m_Name,m_Value);
  }
  
  
  /**
   * フィールドの値をクリアします。
   */
  public void clear() {
    // Empties the value without touching the modified flag or notifying listeners.
    m_Value = "";
  }
  public void Import(String sSourceCode) {
  }
  public String Export() {
  		StringBuffer buffer = new StringBuffer();
  		// A field named "id" with value "7" exports as <field name="id" value="7"/> followed by a
  		// newline.
  		buffer.append("<field name=\"").append(m_Name).append("\" value=\"").append(m_Value).append("\"/>");
  		buffer.append("\n");
      return buffer.toString();
  }
    
    protected Vector listeners = new Vector();
    public void addListener(WedgeDataListener l) {
        listeners.add(l);
    }

    public void removeListener(WedgeDataListener l) {
        listeners.remove(l);
    }
}
