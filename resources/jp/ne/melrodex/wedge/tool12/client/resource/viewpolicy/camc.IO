<?xml version="1.0" encoding="UTF-8"?>
<java version="11" class="java.beans.XMLDecoder">
 <object class="jp.ne.melrodex.wedge.tool12.client.gui.policy.ViewPolicyListElement">
  <void property="listAttribute">
   <array class="java.lang.String" length="4">
    <void index="0"><string>ID</string></void>
    <void index="1"><string>PHYSICAL_NAME</string></void>
    <void index="2"><string>LOGICAL_NAME</string></void>
    <void index="3"><string>MEMO</string></void>
   </array>
  </void>
  <void property="listAttributeViewName">
   <array class="java.lang.String" length="4">
    <void index="0"><string>ID</string></void>
    <void index="1"><string>物理名</string></void>
    <void index="2"><string>論理名</string></void>
    <void index="3"><string>コメント</string></void>
   </array>
  </void>
  <void property="listAttributeIsEditable">
   <array class="boolean" length="4">
    <void index="0"><boolean>false</boolean></void>
    <void index="1"><boolean>true</boolean></void>
    <void index="2"><boolean>true</boolean></void>
    <void index="3"><boolean>true</boolean></void>
   </array>
  </void>
  <void property="listAttributeIsSortable">
   <array class="boolean" length="4">
    <void index="0"><boolean>true</boolean></void>
    <void index="1"><boolean>true</boolean></void>
    <void index="2"><boolean>true</boolean></void>
    <void index="3"><boolean>true</boolean></void>
   </array>
  </void>
  <void property="listAttributeWidth">
   <array class="int" length="4">
    <void index="0"><int>60</int></void>
    <void index="1"><int>200</int></void>
    <void index="2"><int>200</int></void>
    <void index="3"><int>250</int></void>
   </array>
  </void>
  <void property="listPolicyName"><string>camc.Element</string></void>
  <void property="arg1"><string>一覧</string></void>
  <void property="treeChild">
   <array class="java.lang.String" length="0">
   </array>
  </void>
  <void property="paneChild">
   <array class="java.lang.String" length="0">
   </array>
  </void>
  <void property="menuAdd">
   <array class="java.lang.Class" length="1">
    <void index="0"><class>jp.ne.melrodex.wedge.tool12.client.command.action.camc.table.IoAddFromText</class></void>
   </array>
  </void>
  <void property="menuDelete">
   <array class="java.lang.Class" length="2">
    <void index="0"><class>jp.ne.melrodex.wedge.tool12.client.command.action.TableRemoveAction</class></void>
    <void index="1"><class>jp.ne.melrodex.wedge.tool12.client.command.action.TableRemoveAllAction</class></void>
   </array>
  </void>
  <void property="menuRowUp">
   <array class="java.lang.Class" length="1">
    <void index="0"><class>jp.ne.melrodex.wedge.tool12.client.command.action.TableRowUpAction</class></void>
   </array>
  </void>
  <void property="menuRowDown">
   <array class="java.lang.Class" length="1">
    <void index="0"><class>jp.ne.melrodex.wedge.tool12.client.command.action.TableRowDownAction</class></void>
   </array>
  </void>
  <void property="menuOther">
   <array class="java.lang.Class" length="5">
    <void index="0"><class>jp.ne.melrodex.wedge.tool12.client.command.action.TableRowCopyAction</class></void>
    <void index="1"><class>jp.ne.melrodex.wedge.tool12.client.command.action.TableSortAction</class></void>
    <void index="2"><class>jp.ne.melrodex.wedge.tool12.client.command.action.TableJumpAction</class></void>
    <void index="3"><class>jp.ne.melrodex.wedge.tool12.client.command.action.SearchDialogAction</class></void>
    <void index="4"><class>jp.ne.melrodex.wedge.tool12.client.command.action.ReplaceNameAction</class></void>
   </array>
  </void>
 </object>
</java>
