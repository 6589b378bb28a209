/*
 * Links one field of myRecord to a field of a record in another record set, chosen by matching
 * values, and keeps the two in step. changeTarget() finds the target record whose refFieldName
 * value equals myRecord's fieldName value and registers this controller as its listener. From then
 * on, wedgeDataIsChanged copies each new reference value into myRecord. setFieldName,
 * setRefFieldName and setDeleteCascade must be called before these methods and queryDelete, since
 * all of them read those fields.
 */
package jp.ne.melrodex.wedge.common.datacontrol;

public class RelationController implements WedgeDataRecordListener {
  private WedgeDataManager dataManager = null;

  /**
   * The record set that changeTarget() searches; it is looked up once in the constructor from
   * xmlName and recordName.
   */
  private WedgeRecord targetWedgeRecord = null;

  private WedgeDataRecord targetDataRecord = null;

  private WedgeDataRecord myRecord = null;

  private String xmlName = null; // target

  private String recordName = null; // target

  private String type = null;

  private String fieldName = null;

  private String fkeyFieldName = null;

  private String refFieldName = null;

  private String deleteCascade = null;

  private boolean isDeleteCascade = false;

  public RelationController(WedgeDataManager dataManager,
                            String xmlName,
                            String recordName,
                            WedgeDataRecord dataRecord) {
    this.xmlName = xmlName;
    this.recordName = recordName;
    this.dataManager = dataManager;
    this.targetWedgeRecord = dataManager.getObject(xmlName, recordName);
    this.myRecord = dataRecord;

  }

  public String getXmlName() {
    return this.xmlName;
  }

  public String getRecordName() {
    return this.recordName;
  }

  public void setType(String type) {
    this.type = type;
  }

  public String getType() {
    return this.type;
  }

  public void setFieldName(String fieldName) {
    this.fieldName = fieldName;
  }

  public String getFieldName() {
    return this.fieldName;
  }

  public void setFkeyFieldName(String fkeyFieldName) {
    this.fkeyFieldName = fkeyFieldName;
  }

  public String getFkeyFieldName() {
    return this.fkeyFieldName;
  }

  public void setRefFieldName(String refFieldName) {
    this.refFieldName = refFieldName;
  }

  public String getRefFieldName() {
    return this.refFieldName;
  }

  public void setDeleteCascade(String deleteCascade) {
    this.deleteCascade = deleteCascade;
    if ((deleteCascade != null) && deleteCascade.equalsIgnoreCase("true")) this.isDeleteCascade = true;
  }

  /**
   * Unlike changeTarget(WedgeDataRecord), this registers no listener, so the stored target sends
   * no changes here.
   */
  public void setTarget(WedgeDataRecord dataRecord) {
    // ターゲット設定
    this.targetDataRecord = dataRecord;

  }

  public WedgeDataRecord getTarget() {
    return this.targetDataRecord;
  }

  /**
   * ターゲットのフィールドが変更された時点で呼び出される。
   * 参照先の項目が変更された場合、その値を自レコードの項目に設定する。
   */
  public void wedgeDataIsChanged(String name, String oldValue, String newValue) {
    // Only the referenced field matters. With refFieldName "id", a target change from "10" to "11"
    // sets myRecord's fieldName field to "11"; a null value is still written after the message is
    // printed.
    if (name.equals(this.refFieldName)) {
      if (newValue == null)
        System.out.println("null value will setted. - " + this.myRecord.getXmlName() + ":"
                + this.myRecord.getRecordName() + "." + name + " oldValue = " + oldValue);

      this.myRecord.getObject(this.fieldName).setValue(newValue);
    }
  }

  public void queryDelete() {
    // Any value other than "true" in any letter case, null included, blanks the key instead of
    // deleting the record.
    if ((this.deleteCascade == null) || !this.deleteCascade.equalsIgnoreCase("true")) {
      // 外部キーを空にする

      this.myRecord.getObject(this.fieldName).setValue("");

    } else {
      // 親レコードに自レコードが含まれていれば削除する
      boolean pass = true;
      WedgeDataRecord record = null;
      // Walks the parent with firstObject then nextObject and compares by reference; myRecord is
      // deleted only if that exact object is found.
      for (int i = 0, size = this.myRecord.m_ParentRecord.getSize(); i < size; i++) {
        if (i == 0) {
          record = this.myRecord.m_ParentRecord.firstObject();

        } else {
          record = this.myRecord.m_ParentRecord.nextObject();
        }
        if (record == this.myRecord) {
          pass = false;
          break;
        }

      }

      if (!pass) this.myRecord.m_ParentRecord.delete(this.myRecord);

    }
  }

  /**
   * 参照先を変更する。参照元の項目の値と参照先の項目の値を比較してターゲットを決める。
   * 参照元の項目が空白の場合はターゲットを解除する。
   */
  public void changeTarget() {
    WedgeDataRecord record = null;
    String value = null;
    if (this.myRecord == null) System.out.println("RelationController.myRecord == null");
    if (this.myRecord.getObject(this.fieldName) == null)
      System.out.println("RelationController.myRecord.getObject(" + this.fieldName + ") == null");
    value = this.myRecord.getObject(this.fieldName).getValue();
    // A null key is an error, while an empty one detaches the target.
    if (value == null) throw new RuntimeException("find null value - " + this.myRecord.getXmlName() + ":"
            + this.myRecord.getRecordName() + "." + this.fieldName);
    if (value.equals("")) {
      changeTarget(null);

    } else {
      // Takes the first match. With key "A01" and ref values "A00", "A01", "A01", the second
      // record wins. record is reset after each miss, so when nothing matches, the current target
      // stays as it is.
      for (int i = 0, size = this.targetWedgeRecord.getSize(); i < size; i++) {
        record = this.targetWedgeRecord.getObject(i);
        if (record.getObject(this.refFieldName).getValue().equals(value)) break;
        record = null;
      }
      if (record != null) {
        changeTarget(record);
      }
    }
    value = null;
    record = null;
  }

  /**
   * ターゲット先を変更する。
   * 
   * @param dataRecord 新しいターゲット（nullの場合は解除）
   */
  public void changeTarget(WedgeDataRecord dataRecord) {
    // 以前のターゲットにリスナーリストの削除
    if (this.targetDataRecord != null) {
      // The old target is unregistered first so it stops sending changes here; then the new one is
      // registered and stored.
      this.targetDataRecord.removeListener(this);
    }
    // ターゲットにリスナーとして登録
    if (dataRecord != null) dataRecord.addListener(this);
    // ターゲット設定
    this.targetDataRecord = dataRecord;

  }

  public void terminate() {
    // Unregistering before the fields are cleared removes this controller from the target's
    // listener list.
    if (this.targetDataRecord != null) {
      this.targetDataRecord.removeListener(this);
    }

    this.dataManager = null;
    this.targetWedgeRecord = null;
    this.targetDataRecord = null;

    this.myRecord = null;
    this.xmlName = null;
    this.recordName = null;
    this.xmlName = null;
    this.recordName = null;
    this.type = null;
    this.fieldName = null;
    this.fkeyFieldName = null;
    this.refFieldName = null;
    this.deleteCascade = null;
  }

  /**
   * @see java.lang.Object#finalize()
   */
  public void finalize() throws Throwable {
    try {
      terminate();

    } finally {
      super.finalize();
    }
  }
}
