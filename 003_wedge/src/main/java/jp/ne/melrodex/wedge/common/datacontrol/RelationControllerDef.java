package jp.ne.melrodex.wedge.common.datacontrol;

public class RelationControllerDef {
  /**
   * Holds one relation's settings in public fields named like RelationController's: target names,
   * field names, type and cascade flag.
   */
  public String xmlName = null; // target

  public String recordName = null; // target

  public String type = null;

  public String fieldName = null;

  public String refFieldName = null;

  public String fkeyFieldName = null;

  public String deleteCascade = null;

}
