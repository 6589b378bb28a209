-- Sample screen NEWRT_SAMPLE of the newer line's client rules, components, editors and renderers on
-- the built runtime client, as repository rows of the tables of db/repository.sql.
-- Load after db/repository.sql and db/runclient_seed.sql: psql -h 127.0.0.1 -U postgres -d test -f db/newrt_seed.sql
-- The screen is on the menu "New rules" of the desktops SAMPLE_DESKTOP and SAMPLE_DESKTOP2.
-- Buttons (each empties RESULT first, then runs its rule. RESULT shows the branches that ran):
--   If       StructureIfElse: SEL = A gives "A.", B gives "B.", anything else "else."
--   Switch   StructureSwitchCase: SEL = 0 gives "c0.", 1 gives "c1."
--   Foreach  ForeachExecuteAfter: one "*" per row of table column A, ROW holds the row
--   Until    ExecuteAfterUntilEmpty: "u1.u2." (u2 fills FLAG, so u3 does not run)
--   Try      StructureTryCatch: "t1.catch." (t1 sets the error number 1, t2 does not run)
--   Event    V10xExecuteAfterEvent: "ev."
--   Editor   V10xSetBackColorToTableEditor: the editor of column A (ComboBoxEditor_Clear, Delete
--            clears its choice) turns yellow. column B is drawn by RadioButtonRenderer
--   Add rows TableRowAdditionEX (008): the table controller's add-row (showAddDialog) twice: two rows
--   Option   GetOptionalData: RESULT = the client's optional data named RESULT
--   Layout   V10xSetGridLayout: lays the screen's components out in a grid of 3 columns
--   Clear    ClearButton (takes no focus): empties SEL and RESULT
--   Press, Check, Toggle, Radio  ActionAtPressed{Button,CheckBox,ToggleButton,RadioButton}: act on the
--            mouse press (no release needed): RESULT = "b.", "c.", "t.", "r."
--   Amount   DefaultFormattedTextField with WedgeDecimalFormat "#,##0": 1234567 shows as 1,234,567
--            when the field is left, and unformatted again when it is entered
--   Combo    FormattedEditorComboBox (item enum 1000,2000), shown as the built combo box
--   (open)   an OPEN-timing (7) execution sets the item OPENED (no component) to "open." when the
--            window opens (see it in the item list, Ctrl+F10 in test mode)
--   Ctrl+K   SetFrameKeyLisnterExtends (parameter: modifier 2, key code 75, joined by the rule's
--            delimiter chr(59), written so to keep the rows whole when this file is split on it),
--            registered on opening: anywhere on the screen, runs the after-check of the field being
--            edited, then the item KEYACT, which adds "k." to RESULT and names RESULT as the next
--            focus: the focus moves to RESULT
--   RealTime SetRealTimeInputCheck ("false") on column A's editor, then RESULT = "rt." (the built
--            table editors have no real-time check: the flag is read by nothing)
DELETE FROM WEDGE_PMC_DESKTOP_MENUBAR_D WHERE PHYSICAL_NAME = 'NEWRT_SAMPLE' OR ID IN ('1791', '1792');
DELETE FROM WEDGE_CS_COMPONENT WHERE FRAME_PNAME = 'NEWRT_SAMPLE';
DELETE FROM WEDGE_CS_ITEM WHERE FRAME_PNAME = 'NEWRT_SAMPLE';
DELETE FROM WEDGE_CS_FRAME WHERE FRAME_PNAME = 'NEWRT_SAMPLE';
DELETE FROM WEDGE_CS_TABLE_H WHERE FRAME_PNAME = 'NEWRT_SAMPLE';
DELETE FROM WEDGE_CS_TABLE_D WHERE FRAME_PNAME = 'NEWRT_SAMPLE';
DELETE FROM WEDGE_CS_CRULE WHERE FRAME_PNAME = 'NEWRT_SAMPLE';
DELETE FROM WEDGE_CS_CRULE_IN_RECORD WHERE FRAME_PNAME = 'NEWRT_SAMPLE';
DELETE FROM WEDGE_CS_CRULE_OUT_RECORD WHERE FRAME_PNAME = 'NEWRT_SAMPLE';
DELETE FROM WEDGE_CS_EXECUTE_TIMING WHERE FRAME_PNAME = 'NEWRT_SAMPLE';
DELETE FROM WEDGE_CS_LAYOUT WHERE FRAME_PNAME = 'NEWRT_SAMPLE';

INSERT INTO WEDGE_PMC_DESKTOP_MENUBAR_D (ID, PARENT_ID, PHYSICAL_NAME, TYPE, AUTOSTART, PRELOAD, IMAGE_PATH, TEXT, TOOLTIP, TEXT_POSITION, DESKTOP_PNAME, LINE) VALUES
 ('1791', '1', 'NEWRT_SAMPLE', '2', '0', '0', '', 'New rules', 'Newer-line rules and components', '', 'SAMPLE_DESKTOP', '5'),
 ('1792', '11', 'NEWRT_SAMPLE', '2', '0', '0', '', 'New rules', 'Newer-line rules and components', '', 'SAMPLE_DESKTOP2', '5');
INSERT INTO WEDGE_CS_FRAME (ID, LOGICAL_NAME, PHYSICAL_NAME, FRAME_TYPE, MENU_H_ID, TOOLBAR_H_ID, TITLE, WIDTH, HEIGHT, COMPILED, OMIT_BACK_COLOR, OMIT_BACK_COLOR_TIMING, STATUSBAR_POSITION, STATUSBAR_FORECOLOR, STATUSBAR_BACKCOLOR, IMAGE_PATH, SAVE_CONTENTS, FRAME_PNAME) VALUES ('1800', 'New rules', 'NEWRT_SAMPLE', '1', '0', '0', 'Newer-line rules', '700', '420', '1', '', '', '', '', '', '', '', 'NEWRT_SAMPLE');
INSERT INTO WEDGE_CS_COMPONENT (ID, LOGICAL_NAME, PHYSICAL_NAME, CLASS_NAME, TEXT, TOOLTIP, FRAME_PNAME) VALUES
 ('1801', 'Select', 'TXT_SEL', 'jp.ne.melrodex.wedge.run.client.component.text.DefaultTextField', '', '', 'NEWRT_SAMPLE'),
 ('1802', 'Result', 'TXT_RESULT', 'jp.ne.melrodex.wedge.run.client.component.text.DefaultTextField', '', '', 'NEWRT_SAMPLE'),
 ('1803', 'If', 'BTN_IF', 'jp.ne.melrodex.wedge.run.client.component.button.DefaultButton', 'If', '', 'NEWRT_SAMPLE'),
 ('1804', 'Switch', 'BTN_SWITCH', 'jp.ne.melrodex.wedge.run.client.component.button.DefaultButton', 'Switch', '', 'NEWRT_SAMPLE'),
 ('1805', 'Foreach', 'BTN_FOREACH', 'jp.ne.melrodex.wedge.run.client.component.button.DefaultButton', 'Foreach', '', 'NEWRT_SAMPLE'),
 ('1806', 'Until', 'BTN_UNTIL', 'jp.ne.melrodex.wedge.run.client.component.button.DefaultButton', 'Until', '', 'NEWRT_SAMPLE'),
 ('1807', 'Try', 'BTN_TRY', 'jp.ne.melrodex.wedge.run.client.component.button.DefaultButton', 'Try', '', 'NEWRT_SAMPLE'),
 ('1808', 'Event', 'BTN_EVENT', 'jp.ne.melrodex.wedge.run.client.component.button.DefaultButton', 'Event', '', 'NEWRT_SAMPLE'),
 ('1809', 'Table', 'TBL_NR', 'jp.ne.melrodex.wedge.run.client.component.table.DefaultTable', '', '', 'NEWRT_SAMPLE'),
 ('1810', 'Editor', 'BTN_EDITOR', 'jp.ne.melrodex.wedge.run.client.component.button.DefaultButton', 'Editor', '', 'NEWRT_SAMPLE'),
 ('1811', 'Add rows', 'BTN_ADD', 'jp.ne.melrodex.wedge.run.client.component.button.DefaultButton', 'Add rows', '', 'NEWRT_SAMPLE'),
 ('1812', 'Option', 'BTN_OPT', 'jp.ne.melrodex.wedge.run.client.component.button.DefaultButton', 'Option', '', 'NEWRT_SAMPLE'),
 ('1813', 'Layout', 'BTN_LAYOUT', 'jp.ne.melrodex.wedge.run.client.component.button.DefaultButton', 'Layout', '', 'NEWRT_SAMPLE');
INSERT INTO WEDGE_CS_ITEM (ID, LOGICAL_NAME, PHYSICAL_NAME, COMPONENT_ID, ITEM_TYPE, DATA_ID, DATA_TYPE, LENGTH, SCALE, DEFAULT_VALUE, OMIT, ENUM, MINIMUM, MAXIMUM, MENU_ID, TOOL_ID, DEFAULT_CHECK, FIX, FORMAT_CLASS, FORMAT_PARAM, OMC_FORMAT_CLASS, OMC_FORMAT_PARAM, CHECK_CLASS, FRAME_PNAME) VALUES
 ('1901', 'SEL', 'SEL', '1801', '1', '1901', '1', '10', '0', '', '0', '', '', '', '0', '0', '0', '0', '', '', '', '', '', 'NEWRT_SAMPLE'),
 ('1902', 'RESULT', 'RESULT', '1802', '1', '1902', '1', '80', '0', '', '0', '', '', '', '0', '0', '0', '0', '', '', '', '', '', 'NEWRT_SAMPLE'),
 ('1903', 'BTN_IF', 'BTN_IF', '1803', '1', '1903', '1', '1', '0', '', '0', '', '', '', '0', '0', '0', '0', '', '', '', '', '', 'NEWRT_SAMPLE'),
 ('1904', 'BTN_SWITCH', 'BTN_SWITCH', '1804', '1', '1904', '1', '1', '0', '', '0', '', '', '', '0', '0', '0', '0', '', '', '', '', '', 'NEWRT_SAMPLE'),
 ('1905', 'BTN_FOREACH', 'BTN_FOREACH', '1805', '1', '1905', '1', '1', '0', '', '0', '', '', '', '0', '0', '0', '0', '', '', '', '', '', 'NEWRT_SAMPLE'),
 ('1906', 'BTN_UNTIL', 'BTN_UNTIL', '1806', '1', '1906', '1', '1', '0', '', '0', '', '', '', '0', '0', '0', '0', '', '', '', '', '', 'NEWRT_SAMPLE'),
 ('1907', 'BTN_TRY', 'BTN_TRY', '1807', '1', '1907', '1', '1', '0', '', '0', '', '', '', '0', '0', '0', '0', '', '', '', '', '', 'NEWRT_SAMPLE'),
 ('1908', 'BTN_EVENT', 'BTN_EVENT', '1808', '1', '1908', '1', '1', '0', '', '0', '', '', '', '0', '0', '0', '0', '', '', '', '', '', 'NEWRT_SAMPLE'),
 ('1910', 'BTN_EDITOR', 'BTN_EDITOR', '1810', '1', '1910', '1', '1', '0', '', '0', '', '', '', '0', '0', '0', '0', '', '', '', '', '', 'NEWRT_SAMPLE'),
 ('1911', 'BTN_ADD', 'BTN_ADD', '1811', '1', '1911', '1', '1', '0', '', '0', '', '', '', '0', '0', '0', '0', '', '', '', '', '', 'NEWRT_SAMPLE'),
 ('1912', 'BTN_OPT', 'BTN_OPT', '1812', '1', '1912', '1', '1', '0', '', '0', '', '', '', '0', '0', '0', '0', '', '', '', '', '', 'NEWRT_SAMPLE'),
 ('1913', 'BTN_LAYOUT', 'BTN_LAYOUT', '1813', '1', '1913', '1', '1', '0', '', '0', '', '', '', '0', '0', '0', '0', '', '', '', '', '', 'NEWRT_SAMPLE'),
 ('1914', 'COLA', 'COLA', '1809', '11', '1914', '1', '10', '0', '', '0', 'X,Y', '', '', '0', '0', '0', '0', '', '', '', '', '', 'NEWRT_SAMPLE'),
 ('1915', 'COLB', 'COLB', '1809', '11', '1915', '1', '1', '0', '', '0', '1,0', '', '', '0', '0', '0', '0', '', '', '', '', '', 'NEWRT_SAMPLE'),
 ('1920', 'K_A', 'K_A', '0', '1', '1920', '1', '20', '0', 'A', '0', '', '', '', '0', '0', '0', '0', '', '', '', '', '', 'NEWRT_SAMPLE'),
 ('1921', 'IF_A', 'IF_A', '0', '1', '1921', '1', '20', '0', '', '0', '', '', '', '0', '0', '0', '0', '', '', '', '', '', 'NEWRT_SAMPLE'),
 ('1922', 'IF_B', 'IF_B', '0', '1', '1922', '1', '20', '0', '', '0', '', '', '', '0', '0', '0', '0', '', '', '', '', '', 'NEWRT_SAMPLE'),
 ('1923', 'K_B', 'K_B', '0', '1', '1923', '1', '20', '0', 'B', '0', '', '', '', '0', '0', '0', '0', '', '', '', '', '', 'NEWRT_SAMPLE'),
 ('1924', 'THEN_A', 'THEN_A', '0', '1', '1924', '1', '20', '0', '', '0', '', '', '', '0', '0', '0', '0', '', '', '', '', '', 'NEWRT_SAMPLE'),
 ('1925', 'THEN_B', 'THEN_B', '0', '1', '1925', '1', '20', '0', '', '0', '', '', '', '0', '0', '0', '0', '', '', '', '', '', 'NEWRT_SAMPLE'),
 ('1926', 'ELSE', 'ELSE', '0', '1', '1926', '1', '20', '0', '', '0', '', '', '', '0', '0', '0', '0', '', '', '', '', '', 'NEWRT_SAMPLE'),
 ('1927', 'CASE0', 'CASE0', '0', '1', '1927', '1', '20', '0', '', '0', '', '', '', '0', '0', '0', '0', '', '', '', '', '', 'NEWRT_SAMPLE'),
 ('1928', 'CASE1', 'CASE1', '0', '1', '1928', '1', '20', '0', '', '0', '', '', '', '0', '0', '0', '0', '', '', '', '', '', 'NEWRT_SAMPLE'),
 ('1929', 'EACH', 'EACH', '0', '1', '1929', '1', '20', '0', '', '0', '', '', '', '0', '0', '0', '0', '', '', '', '', '', 'NEWRT_SAMPLE'),
 ('1930', 'ROW', 'ROW', '0', '1', '1930', '1', '20', '0', '', '0', '', '', '', '0', '0', '0', '0', '', '', '', '', '', 'NEWRT_SAMPLE'),
 ('1931', 'FLAG', 'FLAG', '0', '1', '1931', '1', '20', '0', '', '0', '', '', '', '0', '0', '0', '0', '', '', '', '', '', 'NEWRT_SAMPLE'),
 ('1932', 'U1', 'U1', '0', '1', '1932', '1', '20', '0', '', '0', '', '', '', '0', '0', '0', '0', '', '', '', '', '', 'NEWRT_SAMPLE'),
 ('1933', 'U2', 'U2', '0', '1', '1933', '1', '20', '0', '', '0', '', '', '', '0', '0', '0', '0', '', '', '', '', '', 'NEWRT_SAMPLE'),
 ('1934', 'U3', 'U3', '0', '1', '1934', '1', '20', '0', '', '0', '', '', '', '0', '0', '0', '0', '', '', '', '', '', 'NEWRT_SAMPLE'),
 ('1935', 'ERRFLG', 'ERRFLG', '0', '1', '1935', '1', '20', '0', '', '0', '', '', '', '0', '0', '0', '0', '', '', '', '', '', 'NEWRT_SAMPLE'),
 ('1936', 'T1', 'T1', '0', '1', '1936', '1', '20', '0', '', '0', '', '', '', '0', '0', '0', '0', '', '', '', '', '', 'NEWRT_SAMPLE'),
 ('1937', 'T2', 'T2', '0', '1', '1937', '1', '20', '0', '', '0', '', '', '', '0', '0', '0', '0', '', '', '', '', '', 'NEWRT_SAMPLE'),
 ('1938', 'CATCH1', 'CATCH1', '0', '1', '1938', '1', '20', '0', '', '0', '', '', '', '0', '0', '0', '0', '', '', '', '', '', 'NEWRT_SAMPLE'),
 ('1939', 'EV1', 'EV1', '0', '1', '1939', '1', '20', '0', '', '0', '', '', '', '0', '0', '0', '0', '', '', '', '', '', 'NEWRT_SAMPLE'),
 ('1940', 'ROWS', 'ROWS', '0', '1', '1940', '1', '20', '0', '2', '0', '', '', '', '0', '0', '0', '0', '', '', '', '', '', 'NEWRT_SAMPLE');
INSERT INTO WEDGE_CS_TABLE_H (ID, LOGICAL_NAME, PHYSICAL_NAME, COMPONENT_ID, READ_ONLY, INSERT_MENU, COPY_MENU, DELETE_MENU, MOVE_MENU, ROW_REVERSAL, ROW_HEIGHT, ROW_SIZE_MODE, FRAME_PNAME) VALUES ('1850', 'Table', 'TBL_NR', '1809', '0', '1', '1', '1', '0', '1', '', '', 'NEWRT_SAMPLE');
INSERT INTO WEDGE_CS_TABLE_D (HID, ID, ITEM_ID, TEXT, COLUMN_WIDTH, VISIBLE, EDITABLE, RENDERER, RENDERER_CNAME, EDITOR, EDITOR_CNAME, FRAME_PNAME) VALUES
 ('1850', '1851', '1914', 'A', '120', '1', '1', '', '', '', 'jp.ne.melrodex.wedge.run.client.component.table.editor.ComboBoxEditor_Clear', 'NEWRT_SAMPLE'),
 ('1850', '1852', '1915', 'B', '80', '1', '1', '', 'jp.ne.melrodex.wedge.run.client.component.table.renderer.RadioButtonRenderer', '', '', 'NEWRT_SAMPLE');
INSERT INTO WEDGE_CS_CRULE (ID, LOGICAL_NAME, PHYSICAL_NAME, BASECLASS_PNAME, ADAPTER_PNAME, PARAM, TYPE, DEFAULT_CHECK, FRAME_PNAME, LINE) VALUES
 ('1601', 'IFELSE', 'IFELSE', 'jp.ne.melrodex.wedge.rule.client.control.StructureIfElse', '', '', '1', '0', 'NEWRT_SAMPLE', '1'),
 ('1602', 'EQ_A', 'EQ_A', 'jp.ne.melrodex.wedge.rule.common.check.CheckEqual', '', '', '1', '0', 'NEWRT_SAMPLE', '2'),
 ('1603', 'EQ_B', 'EQ_B', 'jp.ne.melrodex.wedge.rule.common.check.CheckEqual', '', '', '1', '0', 'NEWRT_SAMPLE', '3'),
 ('1604', 'ADD_A', 'ADD_A', 'jp.ne.melrodex.wedge.rule.common.value.AddTail', '', 'A.', '1', '0', 'NEWRT_SAMPLE', '4'),
 ('1605', 'ADD_B', 'ADD_B', 'jp.ne.melrodex.wedge.rule.common.value.AddTail', '', 'B.', '1', '0', 'NEWRT_SAMPLE', '5'),
 ('1606', 'ADD_E', 'ADD_E', 'jp.ne.melrodex.wedge.rule.common.value.AddTail', '', 'else.', '1', '0', 'NEWRT_SAMPLE', '6'),
 ('1607', 'SWITCH', 'SWITCH', 'jp.ne.melrodex.wedge.rule.client.control.StructureSwitchCase', '', '', '1', '0', 'NEWRT_SAMPLE', '7'),
 ('1608', 'ADD_C0', 'ADD_C0', 'jp.ne.melrodex.wedge.rule.common.value.AddTail', '', 'c0.', '1', '0', 'NEWRT_SAMPLE', '8'),
 ('1609', 'ADD_C1', 'ADD_C1', 'jp.ne.melrodex.wedge.rule.common.value.AddTail', '', 'c1.', '1', '0', 'NEWRT_SAMPLE', '9'),
 ('1610', 'FOREACH', 'FOREACH', 'jp.ne.melrodex.wedge.rule.client.control.ForeachExecuteAfter', '', '', '1', '0', 'NEWRT_SAMPLE', '10'),
 ('1611', 'ADD_STAR', 'ADD_STAR', 'jp.ne.melrodex.wedge.rule.common.value.AddTail', '', '*', '1', '0', 'NEWRT_SAMPLE', '11'),
 ('1612', 'UNTIL', 'UNTIL', 'jp.ne.melrodex.wedge.rule.client.control.ExecuteAfterUntilEmpty', '', '', '1', '0', 'NEWRT_SAMPLE', '12'),
 ('1613', 'ADD_U1', 'ADD_U1', 'jp.ne.melrodex.wedge.rule.common.value.AddTail', '', 'u1.', '1', '0', 'NEWRT_SAMPLE', '13'),
 ('1614', 'ADD_U2', 'ADD_U2', 'jp.ne.melrodex.wedge.rule.common.value.AddTail', '', 'u2.', '1', '0', 'NEWRT_SAMPLE', '14'),
 ('1615', 'SET_FLAG', 'SET_FLAG', 'jp.ne.melrodex.wedge.rule.common.value.SetValue', '', 'x', '1', '0', 'NEWRT_SAMPLE', '15'),
 ('1616', 'ADD_U3', 'ADD_U3', 'jp.ne.melrodex.wedge.rule.common.value.AddTail', '', 'u3.', '1', '0', 'NEWRT_SAMPLE', '16'),
 ('1617', 'TRY', 'TRY', 'jp.ne.melrodex.wedge.rule.client.control.StructureTryCatch', '', '', '1', '0', 'NEWRT_SAMPLE', '17'),
 ('1618', 'ADD_T1', 'ADD_T1', 'jp.ne.melrodex.wedge.rule.common.value.AddTail', '', 't1.', '1', '0', 'NEWRT_SAMPLE', '18'),
 ('1619', 'SET_ERR', 'SET_ERR', 'jp.ne.melrodex.wedge.rule.common.value.SetValue', '', '1', '1', '0', 'NEWRT_SAMPLE', '19'),
 ('1620', 'ADD_T2', 'ADD_T2', 'jp.ne.melrodex.wedge.rule.common.value.AddTail', '', 't2.', '1', '0', 'NEWRT_SAMPLE', '20'),
 ('1621', 'ADD_CATCH', 'ADD_CATCH', 'jp.ne.melrodex.wedge.rule.common.value.AddTail', '', 'catch.', '1', '0', 'NEWRT_SAMPLE', '21'),
 ('1622', 'EVENT', 'EVENT', 'jp.ne.melrodex.wedge.rule.compat10.client.event.V10xExecuteAfterEvent', '', '', '1', '0', 'NEWRT_SAMPLE', '22'),
 ('1623', 'ADD_EV', 'ADD_EV', 'jp.ne.melrodex.wedge.rule.common.value.AddTail', '', 'ev.', '1', '0', 'NEWRT_SAMPLE', '23'),
 ('1624', 'EDITOR', 'EDITOR', 'jp.ne.melrodex.wedge.rule.compat10.client.component.table.editor.V10xSetBackColorToTableEditor', '', 'yellow', '1', '0', 'NEWRT_SAMPLE', '24'),
 ('1625', 'ADDROWS', 'ADDROWS', 'jp.ne.melrodex.wedge.pub.vfunit.sample.camc.TableRowAdditionEX', '', '', '1', '0', 'NEWRT_SAMPLE', '25'),
 ('1626', 'OPTION', 'OPTION', 'jp.ne.melrodex.wedge.rule.common.value.GetOptionalData', '', '', '1', '0', 'NEWRT_SAMPLE', '26'),
 ('1627', 'LAYOUT', 'LAYOUT', 'jp.ne.melrodex.wedge.rule.compat10.client.component.layout.V10xSetGridLayout', '', '3', '1', '0', 'NEWRT_SAMPLE', '27'),
 ('1628', 'CLEAR', 'CLEAR', 'jp.ne.melrodex.wedge.rule.common.value.SetValue', '', '', '1', '0', 'NEWRT_SAMPLE', '28');
INSERT INTO WEDGE_CS_CRULE_IN_RECORD (CRULE_ID, ID, ITEM_ID, FRAME_PNAME, LINE) VALUES
 ('1601', '1701', '1921', 'NEWRT_SAMPLE', '1'),
 ('1601', '1702', '1922', 'NEWRT_SAMPLE', '2'),
 ('1602', '1706', '1901', 'NEWRT_SAMPLE', '1'),
 ('1602', '1707', '1920', 'NEWRT_SAMPLE', '2'),
 ('1603', '1708', '1901', 'NEWRT_SAMPLE', '1'),
 ('1603', '1709', '1923', 'NEWRT_SAMPLE', '2'),
 ('1607', '1713', '1901', 'NEWRT_SAMPLE', '1'),
 ('1610', '1718', '1929', 'NEWRT_SAMPLE', '1'),
 ('1610', '1719', '1914', 'NEWRT_SAMPLE', '2'),
 ('1612', '1722', '1931', 'NEWRT_SAMPLE', '1'),
 ('1617', '1730', '1936', 'NEWRT_SAMPLE', '1'),
 ('1617', '1731', '1937', 'NEWRT_SAMPLE', '2'),
 ('1625', '1741', '1914', 'NEWRT_SAMPLE', '1');
INSERT INTO WEDGE_CS_CRULE_OUT_RECORD (CRULE_ID, ID, ITEM_ID, FRAME_PNAME, LINE) VALUES
 ('1601', '1703', '1924', 'NEWRT_SAMPLE', '1'),
 ('1601', '1704', '1925', 'NEWRT_SAMPLE', '2'),
 ('1601', '1705', '1926', 'NEWRT_SAMPLE', '3'),
 ('1604', '1710', '1902', 'NEWRT_SAMPLE', '1'),
 ('1605', '1711', '1902', 'NEWRT_SAMPLE', '1'),
 ('1606', '1712', '1902', 'NEWRT_SAMPLE', '1'),
 ('1607', '1714', '1927', 'NEWRT_SAMPLE', '1'),
 ('1607', '1715', '1928', 'NEWRT_SAMPLE', '2'),
 ('1608', '1716', '1902', 'NEWRT_SAMPLE', '1'),
 ('1609', '1717', '1902', 'NEWRT_SAMPLE', '1'),
 ('1610', '1720', '1930', 'NEWRT_SAMPLE', '1'),
 ('1611', '1721', '1902', 'NEWRT_SAMPLE', '1'),
 ('1612', '1723', '1932', 'NEWRT_SAMPLE', '1'),
 ('1612', '1724', '1933', 'NEWRT_SAMPLE', '2'),
 ('1612', '1725', '1934', 'NEWRT_SAMPLE', '3'),
 ('1613', '1726', '1902', 'NEWRT_SAMPLE', '1'),
 ('1614', '1727', '1902', 'NEWRT_SAMPLE', '1'),
 ('1615', '1728', '1931', 'NEWRT_SAMPLE', '1'),
 ('1616', '1729', '1902', 'NEWRT_SAMPLE', '1'),
 ('1617', '1732', '1935', 'NEWRT_SAMPLE', '1'),
 ('1617', '1733', '1938', 'NEWRT_SAMPLE', '2'),
 ('1618', '1734', '1902', 'NEWRT_SAMPLE', '1'),
 ('1619', '1735', '1935', 'NEWRT_SAMPLE', '1'),
 ('1620', '1736', '1902', 'NEWRT_SAMPLE', '1'),
 ('1621', '1737', '1902', 'NEWRT_SAMPLE', '1'),
 ('1622', '1738', '1939', 'NEWRT_SAMPLE', '1'),
 ('1623', '1739', '1902', 'NEWRT_SAMPLE', '1'),
 ('1624', '1740', '1914', 'NEWRT_SAMPLE', '1'),
 ('1625', '1742', '1940', 'NEWRT_SAMPLE', '1'),
 ('1626', '1743', '1902', 'NEWRT_SAMPLE', '1'),
 ('1628', '1744', '1902', 'NEWRT_SAMPLE', '1');
--                                    ID     ITEM   TABLE TIMING NEXT TYPE CRULE  CTRAN  USERERR BEFORE AFTER ERROR PARAM ENABLE ONLYCHANGED
INSERT INTO WEDGE_CS_EXECUTE_TIMING (ID, ITEM_ID, TABLE_ID, EXECUTE_TIMING, NEXT_ITEM_ID, TYPE, CRULE_ID, CTRAN_ID, USER_ERROR, BEFORE_DIALOG, AFTER_DIALOG, ERROR_DIALOG, PARAM, ENABLE, ONLY_VALUE_CHANGED, FRAME_PNAME, LINE) VALUES
 ('1501', '1903', '0', '2', '0', '1', '1628', '0', '6', '', '', '', '', '1', '0', 'NEWRT_SAMPLE', '1'),
 ('1502', '1903', '0', '2', '0', '1', '1601', '0', '6', '', '', '', '', '1', '0', 'NEWRT_SAMPLE', '2'),
 ('1503', '1921', '0', '2', '0', '1', '1602', '0', '6', '', '', '', '', '1', '0', 'NEWRT_SAMPLE', '3'),
 ('1504', '1922', '0', '2', '0', '1', '1603', '0', '6', '', '', '', '', '1', '0', 'NEWRT_SAMPLE', '4'),
 ('1505', '1924', '0', '2', '0', '1', '1604', '0', '6', '', '', '', '', '1', '0', 'NEWRT_SAMPLE', '5'),
 ('1506', '1925', '0', '2', '0', '1', '1605', '0', '6', '', '', '', '', '1', '0', 'NEWRT_SAMPLE', '6'),
 ('1507', '1926', '0', '2', '0', '1', '1606', '0', '6', '', '', '', '', '1', '0', 'NEWRT_SAMPLE', '7'),
 ('1508', '1904', '0', '2', '0', '1', '1628', '0', '6', '', '', '', '', '1', '0', 'NEWRT_SAMPLE', '8'),
 ('1509', '1904', '0', '2', '0', '1', '1607', '0', '6', '', '', '', '', '1', '0', 'NEWRT_SAMPLE', '9'),
 ('1510', '1927', '0', '2', '0', '1', '1608', '0', '6', '', '', '', '', '1', '0', 'NEWRT_SAMPLE', '10'),
 ('1511', '1928', '0', '2', '0', '1', '1609', '0', '6', '', '', '', '', '1', '0', 'NEWRT_SAMPLE', '11'),
 ('1512', '1905', '0', '2', '0', '1', '1628', '0', '6', '', '', '', '', '1', '0', 'NEWRT_SAMPLE', '12'),
 ('1513', '1905', '0', '2', '0', '1', '1610', '0', '6', '', '', '', '', '1', '0', 'NEWRT_SAMPLE', '13'),
 ('1514', '1929', '0', '2', '0', '1', '1611', '0', '6', '', '', '', '', '1', '0', 'NEWRT_SAMPLE', '14'),
 ('1515', '1906', '0', '2', '0', '1', '1628', '0', '6', '', '', '', '', '1', '0', 'NEWRT_SAMPLE', '15'),
 ('1516', '1906', '0', '2', '0', '1', '1612', '0', '6', '', '', '', '', '1', '0', 'NEWRT_SAMPLE', '16'),
 ('1517', '1932', '0', '2', '0', '1', '1613', '0', '6', '', '', '', '', '1', '0', 'NEWRT_SAMPLE', '17'),
 ('1518', '1933', '0', '2', '0', '1', '1614', '0', '6', '', '', '', '', '1', '0', 'NEWRT_SAMPLE', '18'),
 ('1519', '1933', '0', '2', '0', '1', '1615', '0', '6', '', '', '', '', '1', '0', 'NEWRT_SAMPLE', '19'),
 ('1520', '1934', '0', '2', '0', '1', '1616', '0', '6', '', '', '', '', '1', '0', 'NEWRT_SAMPLE', '20'),
 ('1521', '1907', '0', '2', '0', '1', '1628', '0', '6', '', '', '', '', '1', '0', 'NEWRT_SAMPLE', '21'),
 ('1522', '1907', '0', '2', '0', '1', '1617', '0', '6', '', '', '', '', '1', '0', 'NEWRT_SAMPLE', '22'),
 ('1523', '1936', '0', '2', '0', '1', '1618', '0', '6', '', '', '', '', '1', '0', 'NEWRT_SAMPLE', '23'),
 ('1524', '1936', '0', '2', '0', '1', '1619', '0', '6', '', '', '', '', '1', '0', 'NEWRT_SAMPLE', '24'),
 ('1525', '1937', '0', '2', '0', '1', '1620', '0', '6', '', '', '', '', '1', '0', 'NEWRT_SAMPLE', '25'),
 ('1526', '1938', '0', '2', '0', '1', '1621', '0', '6', '', '', '', '', '1', '0', 'NEWRT_SAMPLE', '26'),
 ('1527', '1908', '0', '2', '0', '1', '1628', '0', '6', '', '', '', '', '1', '0', 'NEWRT_SAMPLE', '27'),
 ('1528', '1908', '0', '2', '0', '1', '1622', '0', '6', '', '', '', '', '1', '0', 'NEWRT_SAMPLE', '28'),
 ('1529', '1939', '0', '2', '0', '1', '1623', '0', '6', '', '', '', '', '1', '0', 'NEWRT_SAMPLE', '29'),
 ('1530', '1910', '0', '2', '0', '1', '1624', '0', '6', '', '', '', '', '1', '0', 'NEWRT_SAMPLE', '30'),
 ('1531', '1911', '0', '2', '0', '1', '1625', '0', '6', '', '', '', '', '1', '0', 'NEWRT_SAMPLE', '31'),
 ('1532', '1912', '0', '2', '0', '1', '1626', '0', '6', '', '', '', '', '1', '0', 'NEWRT_SAMPLE', '32'),
 ('1533', '1913', '0', '2', '0', '1', '1627', '0', '6', '', '', '', '', '1', '0', 'NEWRT_SAMPLE', '33');
INSERT INTO WEDGE_CS_LAYOUT (FRAME_ID, ID, LINE, COMPONENT_ID, X, Y, WIDTH, HEIGHT, ANCHOR, PARENT_COMPONENT_ID, LEVEL_NO, FRAME_PNAME) VALUES
 ('1800', '1860', '1', '1801', '20', '20', '120', '24', '', '0', '1', 'NEWRT_SAMPLE'),
 ('1800', '1861', '2', '1802', '160', '20', '300', '24', '', '0', '1', 'NEWRT_SAMPLE'),
 ('1800', '1862', '3', '1803', '20', '60', '120', '26', '', '0', '1', 'NEWRT_SAMPLE'),
 ('1800', '1863', '4', '1804', '150', '60', '120', '26', '', '0', '1', 'NEWRT_SAMPLE'),
 ('1800', '1864', '5', '1805', '280', '60', '120', '26', '', '0', '1', 'NEWRT_SAMPLE'),
 ('1800', '1865', '6', '1806', '410', '60', '120', '26', '', '0', '1', 'NEWRT_SAMPLE'),
 ('1800', '1866', '7', '1807', '540', '60', '120', '26', '', '0', '1', 'NEWRT_SAMPLE'),
 ('1800', '1867', '8', '1808', '20', '94', '120', '26', '', '0', '1', 'NEWRT_SAMPLE'),
 ('1800', '1868', '9', '1810', '150', '94', '120', '26', '', '0', '1', 'NEWRT_SAMPLE'),
 ('1800', '1869', '10', '1811', '280', '94', '120', '26', '', '0', '1', 'NEWRT_SAMPLE'),
 ('1800', '1870', '11', '1812', '410', '94', '120', '26', '', '0', '1', 'NEWRT_SAMPLE'),
 ('1800', '1871', '12', '1813', '540', '94', '120', '26', '', '0', '1', 'NEWRT_SAMPLE'),
 ('1800', '1872', '13', '1809', '20', '140', '400', '200', '', '0', '1', 'NEWRT_SAMPLE');
INSERT INTO WEDGE_CS_COMPONENT (ID, LOGICAL_NAME, PHYSICAL_NAME, CLASS_NAME, TEXT, TOOLTIP, FRAME_PNAME) VALUES
 ('1814', 'Clear', 'BTN_CLEAR', 'jp.ne.melrodex.wedge.run.client.component.button.ClearButton', 'Clear', '', 'NEWRT_SAMPLE');
INSERT INTO WEDGE_CS_ITEM (ID, LOGICAL_NAME, PHYSICAL_NAME, COMPONENT_ID, ITEM_TYPE, DATA_ID, DATA_TYPE, LENGTH, SCALE, DEFAULT_VALUE, OMIT, ENUM, MINIMUM, MAXIMUM, MENU_ID, TOOL_ID, DEFAULT_CHECK, FIX, FORMAT_CLASS, FORMAT_PARAM, OMC_FORMAT_CLASS, OMC_FORMAT_PARAM, CHECK_CLASS, FRAME_PNAME) VALUES
 ('1916', 'BTN_CLEAR', 'BTN_CLEAR', '1814', '1', '1916', '1', '1', '0', '', '0', '', '', '', '0', '0', '0', '0', '', '', '', '', '', 'NEWRT_SAMPLE');
INSERT INTO WEDGE_CS_CRULE (ID, LOGICAL_NAME, PHYSICAL_NAME, BASECLASS_PNAME, ADAPTER_PNAME, PARAM, TYPE, DEFAULT_CHECK, FRAME_PNAME, LINE) VALUES
 ('1629', 'CLEAR_SEL', 'CLEAR_SEL', 'jp.ne.melrodex.wedge.rule.common.value.SetValue', '', '', '1', '0', 'NEWRT_SAMPLE', '29');
INSERT INTO WEDGE_CS_CRULE_OUT_RECORD (CRULE_ID, ID, ITEM_ID, FRAME_PNAME, LINE) VALUES
 ('1629', '1745', '1901', 'NEWRT_SAMPLE', '1');
INSERT INTO WEDGE_CS_EXECUTE_TIMING (ID, ITEM_ID, TABLE_ID, EXECUTE_TIMING, NEXT_ITEM_ID, TYPE, CRULE_ID, CTRAN_ID, USER_ERROR, BEFORE_DIALOG, AFTER_DIALOG, ERROR_DIALOG, PARAM, ENABLE, ONLY_VALUE_CHANGED, FRAME_PNAME, LINE) VALUES
 ('1534', '1916', '0', '2', '0', '1', '1628', '0', '6', '', '', '', '', '1', '0', 'NEWRT_SAMPLE', '34'),
 ('1535', '1916', '0', '2', '0', '1', '1629', '0', '6', '', '', '', '', '1', '0', 'NEWRT_SAMPLE', '35');
INSERT INTO WEDGE_CS_LAYOUT (FRAME_ID, ID, LINE, COMPONENT_ID, X, Y, WIDTH, HEIGHT, ANCHOR, PARENT_COMPONENT_ID, LEVEL_NO, FRAME_PNAME) VALUES
 ('1800', '1873', '14', '1814', '480', '20', '100', '24', '', '0', '1', 'NEWRT_SAMPLE');
INSERT INTO WEDGE_CS_COMPONENT (ID, LOGICAL_NAME, PHYSICAL_NAME, CLASS_NAME, TEXT, TOOLTIP, FRAME_PNAME) VALUES
 ('1815', 'Press', 'BTN_PRESS', 'jp.ne.melrodex.wedge.run.client.component.button.ActionAtPressedButton', 'Press', '', 'NEWRT_SAMPLE'),
 ('1816', 'Check', 'CHK_PRESS', 'jp.ne.melrodex.wedge.run.client.component.checkbox.ActionAtPressedCheckBox', 'Check', '', 'NEWRT_SAMPLE'),
 ('1817', 'Toggle', 'TGL_PRESS', 'jp.ne.melrodex.wedge.run.client.component.button.ActionAtPressedToggleButton', 'Toggle', '', 'NEWRT_SAMPLE'),
 ('1818', 'Radio', 'RAD_PRESS', 'jp.ne.melrodex.wedge.run.client.component.button.ActionAtPressedRadioButton', 'Radio', '', 'NEWRT_SAMPLE');
INSERT INTO WEDGE_CS_ITEM (ID, LOGICAL_NAME, PHYSICAL_NAME, COMPONENT_ID, ITEM_TYPE, DATA_ID, DATA_TYPE, LENGTH, SCALE, DEFAULT_VALUE, OMIT, ENUM, MINIMUM, MAXIMUM, MENU_ID, TOOL_ID, DEFAULT_CHECK, FIX, FORMAT_CLASS, FORMAT_PARAM, OMC_FORMAT_CLASS, OMC_FORMAT_PARAM, CHECK_CLASS, FRAME_PNAME) VALUES
 ('1917', 'BTN_PRESS', 'BTN_PRESS', '1815', '1', '1917', '1', '1', '0', '', '0', '0,1', '', '', '0', '0', '0', '0', '', '', '', '', '', 'NEWRT_SAMPLE'),
 ('1918', 'CHK_PRESS', 'CHK_PRESS', '1816', '1', '1918', '1', '1', '0', '', '0', '0,1', '', '', '0', '0', '0', '0', '', '', '', '', '', 'NEWRT_SAMPLE'),
 ('1919', 'TGL_PRESS', 'TGL_PRESS', '1817', '1', '1919', '1', '1', '0', '', '0', '0,1', '', '', '0', '0', '0', '0', '', '', '', '', '', 'NEWRT_SAMPLE'),
 ('1941', 'RAD_PRESS', 'RAD_PRESS', '1818', '1', '1941', '1', '1', '0', '', '0', '0,1', '', '', '0', '0', '0', '0', '', '', '', '', '', 'NEWRT_SAMPLE');
INSERT INTO WEDGE_CS_CRULE (ID, LOGICAL_NAME, PHYSICAL_NAME, BASECLASS_PNAME, ADAPTER_PNAME, PARAM, TYPE, DEFAULT_CHECK, FRAME_PNAME, LINE) VALUES
 ('1630', 'ADD_BTN_PRESS', 'ADD_BTN_PRESS', 'jp.ne.melrodex.wedge.rule.common.value.AddTail', '', 'b.', '1', '0', 'NEWRT_SAMPLE', '30'),
 ('1631', 'ADD_CHK_PRESS', 'ADD_CHK_PRESS', 'jp.ne.melrodex.wedge.rule.common.value.AddTail', '', 'c.', '1', '0', 'NEWRT_SAMPLE', '31'),
 ('1632', 'ADD_TGL_PRESS', 'ADD_TGL_PRESS', 'jp.ne.melrodex.wedge.rule.common.value.AddTail', '', 't.', '1', '0', 'NEWRT_SAMPLE', '32'),
 ('1633', 'ADD_RAD_PRESS', 'ADD_RAD_PRESS', 'jp.ne.melrodex.wedge.rule.common.value.AddTail', '', 'r.', '1', '0', 'NEWRT_SAMPLE', '33');
INSERT INTO WEDGE_CS_CRULE_OUT_RECORD (CRULE_ID, ID, ITEM_ID, FRAME_PNAME, LINE) VALUES
 ('1630', '1746', '1902', 'NEWRT_SAMPLE', '1'),
 ('1631', '1747', '1902', 'NEWRT_SAMPLE', '1'),
 ('1632', '1748', '1902', 'NEWRT_SAMPLE', '1'),
 ('1633', '1749', '1902', 'NEWRT_SAMPLE', '1');
INSERT INTO WEDGE_CS_EXECUTE_TIMING (ID, ITEM_ID, TABLE_ID, EXECUTE_TIMING, NEXT_ITEM_ID, TYPE, CRULE_ID, CTRAN_ID, USER_ERROR, BEFORE_DIALOG, AFTER_DIALOG, ERROR_DIALOG, PARAM, ENABLE, ONLY_VALUE_CHANGED, FRAME_PNAME, LINE) VALUES
 ('1536', '1917', '0', '2', '0', '1', '1628', '0', '6', '', '', '', '', '1', '0', 'NEWRT_SAMPLE', '36'),
 ('1537', '1917', '0', '2', '0', '1', '1630', '0', '6', '', '', '', '', '1', '0', 'NEWRT_SAMPLE', '37'),
 ('1538', '1918', '0', '2', '0', '1', '1628', '0', '6', '', '', '', '', '1', '0', 'NEWRT_SAMPLE', '38'),
 ('1539', '1918', '0', '2', '0', '1', '1631', '0', '6', '', '', '', '', '1', '0', 'NEWRT_SAMPLE', '39'),
 ('1540', '1919', '0', '2', '0', '1', '1628', '0', '6', '', '', '', '', '1', '0', 'NEWRT_SAMPLE', '40'),
 ('1541', '1919', '0', '2', '0', '1', '1632', '0', '6', '', '', '', '', '1', '0', 'NEWRT_SAMPLE', '41'),
 ('1542', '1941', '0', '2', '0', '1', '1628', '0', '6', '', '', '', '', '1', '0', 'NEWRT_SAMPLE', '42'),
 ('1543', '1941', '0', '2', '0', '1', '1633', '0', '6', '', '', '', '', '1', '0', 'NEWRT_SAMPLE', '43');
INSERT INTO WEDGE_CS_LAYOUT (FRAME_ID, ID, LINE, COMPONENT_ID, X, Y, WIDTH, HEIGHT, ANCHOR, PARENT_COMPONENT_ID, LEVEL_NO, FRAME_PNAME) VALUES
 ('1800', '1874', '15', '1815', '440', '140', '120', '24', '', '0', '1', 'NEWRT_SAMPLE'),
 ('1800', '1875', '16', '1816', '440', '170', '120', '24', '', '0', '1', 'NEWRT_SAMPLE'),
 ('1800', '1876', '17', '1817', '440', '200', '120', '24', '', '0', '1', 'NEWRT_SAMPLE'),
 ('1800', '1877', '18', '1818', '440', '230', '120', '24', '', '0', '1', 'NEWRT_SAMPLE');
INSERT INTO WEDGE_CS_COMPONENT (ID, LOGICAL_NAME, PHYSICAL_NAME, CLASS_NAME, TEXT, TOOLTIP, FRAME_PNAME) VALUES
 ('1819', 'Amount', 'TXT_AMOUNT', 'jp.ne.melrodex.wedge.run.client.component.text.DefaultFormattedTextField', '', '', 'NEWRT_SAMPLE'),
 ('1820', 'Combo', 'CMB_FORMAT', 'jp.ne.melrodex.wedge.run.client.component.combobox.FormattedEditorComboBox', '', '', 'NEWRT_SAMPLE');
INSERT INTO WEDGE_CS_ITEM (ID, LOGICAL_NAME, PHYSICAL_NAME, COMPONENT_ID, ITEM_TYPE, DATA_ID, DATA_TYPE, LENGTH, SCALE, DEFAULT_VALUE, OMIT, ENUM, MINIMUM, MAXIMUM, MENU_ID, TOOL_ID, DEFAULT_CHECK, FIX, FORMAT_CLASS, FORMAT_PARAM, OMC_FORMAT_CLASS, OMC_FORMAT_PARAM, CHECK_CLASS, FRAME_PNAME) VALUES
 ('1942', 'AMOUNT', 'AMOUNT', '1819', '1', '1942', '1', '12', '0', '', '0', '', '', '', '0', '0', '0', '0', 'jp.ne.melrodex.wedge.data.format.WedgeDecimalFormat', '#,##0', '', '', '', 'NEWRT_SAMPLE'),
 ('1943', 'COMBO', 'COMBO', '1820', '1', '1943', '1', '12', '0', '', '0', '1000,2000', '', '', '0', '0', '0', '0', '', '', '', '', '', 'NEWRT_SAMPLE');
INSERT INTO WEDGE_CS_LAYOUT (FRAME_ID, ID, LINE, COMPONENT_ID, X, Y, WIDTH, HEIGHT, ANCHOR, PARENT_COMPONENT_ID, LEVEL_NO, FRAME_PNAME) VALUES
 ('1800', '1878', '19', '1819', '440', '260', '120', '24', '', '0', '1', 'NEWRT_SAMPLE'),
 ('1800', '1879', '20', '1820', '440', '290', '120', '24', '', '0', '1', 'NEWRT_SAMPLE');
INSERT INTO WEDGE_CS_ITEM (ID, LOGICAL_NAME, PHYSICAL_NAME, COMPONENT_ID, ITEM_TYPE, DATA_ID, DATA_TYPE, LENGTH, SCALE, DEFAULT_VALUE, OMIT, ENUM, MINIMUM, MAXIMUM, MENU_ID, TOOL_ID, DEFAULT_CHECK, FIX, FORMAT_CLASS, FORMAT_PARAM, OMC_FORMAT_CLASS, OMC_FORMAT_PARAM, CHECK_CLASS, FRAME_PNAME) VALUES
 ('1944', 'OPENED', 'OPENED', '0', '1', '1944', '1', '20', '0', '', '0', '', '', '', '0', '0', '0', '0', '', '', '', '', '', 'NEWRT_SAMPLE');
INSERT INTO WEDGE_CS_CRULE (ID, LOGICAL_NAME, PHYSICAL_NAME, BASECLASS_PNAME, ADAPTER_PNAME, PARAM, TYPE, DEFAULT_CHECK, FRAME_PNAME, LINE) VALUES
 ('1634', 'SET_OPENED', 'SET_OPENED', 'jp.ne.melrodex.wedge.rule.common.value.SetValue', '', 'open.', '1', '0', 'NEWRT_SAMPLE', '34');
INSERT INTO WEDGE_CS_CRULE_OUT_RECORD (CRULE_ID, ID, ITEM_ID, FRAME_PNAME, LINE) VALUES
 ('1634', '1750', '1944', 'NEWRT_SAMPLE', '1');
INSERT INTO WEDGE_CS_EXECUTE_TIMING (ID, ITEM_ID, TABLE_ID, EXECUTE_TIMING, NEXT_ITEM_ID, TYPE, CRULE_ID, CTRAN_ID, USER_ERROR, BEFORE_DIALOG, AFTER_DIALOG, ERROR_DIALOG, PARAM, ENABLE, ONLY_VALUE_CHANGED, FRAME_PNAME, LINE) VALUES
 ('1544', '0', '0', '7', '0', '1', '1634', '0', '6', '', '', '', '', '1', '0', 'NEWRT_SAMPLE', '44');
INSERT INTO WEDGE_CS_COMPONENT (ID, LOGICAL_NAME, PHYSICAL_NAME, CLASS_NAME, TEXT, TOOLTIP, FRAME_PNAME) VALUES
 ('1821', 'RealTime', 'BTN_RT', 'jp.ne.melrodex.wedge.run.client.component.button.DefaultButton', 'RealTime', '', 'NEWRT_SAMPLE');
INSERT INTO WEDGE_CS_ITEM (ID, LOGICAL_NAME, PHYSICAL_NAME, COMPONENT_ID, ITEM_TYPE, DATA_ID, DATA_TYPE, LENGTH, SCALE, DEFAULT_VALUE, OMIT, ENUM, MINIMUM, MAXIMUM, MENU_ID, TOOL_ID, DEFAULT_CHECK, FIX, FORMAT_CLASS, FORMAT_PARAM, OMC_FORMAT_CLASS, OMC_FORMAT_PARAM, CHECK_CLASS, FRAME_PNAME) VALUES
 ('1945', 'KEYACT', 'KEYACT', '0', '1', '1945', '1', '20', '0', '', '0', '', '', '', '0', '0', '0', '0', '', '', '', '', '', 'NEWRT_SAMPLE'),
 ('1946', 'BTN_RT', 'BTN_RT', '1821', '1', '1946', '1', '1', '0', '', '0', '', '', '', '0', '0', '0', '0', '', '', '', '', '', 'NEWRT_SAMPLE');
INSERT INTO WEDGE_CS_CRULE (ID, LOGICAL_NAME, PHYSICAL_NAME, BASECLASS_PNAME, ADAPTER_PNAME, PARAM, TYPE, DEFAULT_CHECK, FRAME_PNAME, LINE) VALUES
 ('1635', 'KEYNEXT', 'KEYNEXT', 'jp.ne.melrodex.wedge.rule.client.component.frame.SetFrameKeyLisnterExtends', '', '2' || chr(59) || '75', '1', '0', 'NEWRT_SAMPLE', '35'),
 ('1636', 'ADD_K', 'ADD_K', 'jp.ne.melrodex.wedge.rule.common.value.AddTail', '', 'k.', '1', '0', 'NEWRT_SAMPLE', '36'),
 ('1637', 'REALTIME', 'REALTIME', 'jp.ne.melrodex.wedge.rule.client.component.table.editor.SetRealTimeInputCheck', '', 'false', '1', '0', 'NEWRT_SAMPLE', '37'),
 ('1638', 'ADD_RT', 'ADD_RT', 'jp.ne.melrodex.wedge.rule.common.value.AddTail', '', 'rt.', '1', '0', 'NEWRT_SAMPLE', '38');
INSERT INTO WEDGE_CS_CRULE_IN_RECORD (CRULE_ID, ID, ITEM_ID, FRAME_PNAME, LINE) VALUES
 ('1635', '1751', '1945', 'NEWRT_SAMPLE', '1');
INSERT INTO WEDGE_CS_CRULE_OUT_RECORD (CRULE_ID, ID, ITEM_ID, FRAME_PNAME, LINE) VALUES
 ('1636', '1752', '1902', 'NEWRT_SAMPLE', '1'),
 ('1637', '1753', '1914', 'NEWRT_SAMPLE', '1'),
 ('1638', '1754', '1902', 'NEWRT_SAMPLE', '1');
INSERT INTO WEDGE_CS_EXECUTE_TIMING (ID, ITEM_ID, TABLE_ID, EXECUTE_TIMING, NEXT_ITEM_ID, TYPE, CRULE_ID, CTRAN_ID, USER_ERROR, BEFORE_DIALOG, AFTER_DIALOG, ERROR_DIALOG, PARAM, ENABLE, ONLY_VALUE_CHANGED, FRAME_PNAME, LINE) VALUES
 ('1545', '0', '0', '7', '0', '1', '1635', '0', '6', '', '', '', '', '1', '0', 'NEWRT_SAMPLE', '45'),
 ('1546', '1945', '0', '2', '1902', '1', '1636', '0', '6', '', '', '', '', '1', '0', 'NEWRT_SAMPLE', '46'),
 ('1547', '1946', '0', '2', '0', '1', '1628', '0', '6', '', '', '', '', '1', '0', 'NEWRT_SAMPLE', '47'),
 ('1548', '1946', '0', '2', '0', '1', '1637', '0', '6', '', '', '', '', '1', '0', 'NEWRT_SAMPLE', '48'),
 ('1549', '1946', '0', '2', '0', '1', '1638', '0', '6', '', '', '', '', '1', '0', 'NEWRT_SAMPLE', '49');
INSERT INTO WEDGE_CS_LAYOUT (FRAME_ID, ID, LINE, COMPONENT_ID, X, Y, WIDTH, HEIGHT, ANCHOR, PARENT_COMPONENT_ID, LEVEL_NO, FRAME_PNAME) VALUES
 ('1800', '1880', '21', '1821', '440', '320', '120', '24', '', '0', '1', 'NEWRT_SAMPLE');
-- the frame's id in every row of it, as the tools write it on a save
UPDATE WEDGE_CS_COMPONENT SET FRAME_ID = CAST(F.ID AS VARCHAR) FROM WEDGE_CS_FRAME F WHERE F.PHYSICAL_NAME = WEDGE_CS_COMPONENT.FRAME_PNAME AND F.PHYSICAL_NAME = 'NEWRT_SAMPLE';
UPDATE WEDGE_CS_ITEM SET FRAME_ID = CAST(F.ID AS VARCHAR) FROM WEDGE_CS_FRAME F WHERE F.PHYSICAL_NAME = WEDGE_CS_ITEM.FRAME_PNAME AND F.PHYSICAL_NAME = 'NEWRT_SAMPLE';
UPDATE WEDGE_CS_TABLE_H SET FRAME_ID = CAST(F.ID AS VARCHAR) FROM WEDGE_CS_FRAME F WHERE F.PHYSICAL_NAME = WEDGE_CS_TABLE_H.FRAME_PNAME AND F.PHYSICAL_NAME = 'NEWRT_SAMPLE';
UPDATE WEDGE_CS_TABLE_D SET FRAME_ID = CAST(F.ID AS VARCHAR) FROM WEDGE_CS_FRAME F WHERE F.PHYSICAL_NAME = WEDGE_CS_TABLE_D.FRAME_PNAME AND F.PHYSICAL_NAME = 'NEWRT_SAMPLE';
UPDATE WEDGE_CS_CRULE SET FRAME_ID = CAST(F.ID AS VARCHAR) FROM WEDGE_CS_FRAME F WHERE F.PHYSICAL_NAME = WEDGE_CS_CRULE.FRAME_PNAME AND F.PHYSICAL_NAME = 'NEWRT_SAMPLE';
UPDATE WEDGE_CS_CRULE_IN_RECORD SET FRAME_ID = CAST(F.ID AS VARCHAR) FROM WEDGE_CS_FRAME F WHERE F.PHYSICAL_NAME = WEDGE_CS_CRULE_IN_RECORD.FRAME_PNAME AND F.PHYSICAL_NAME = 'NEWRT_SAMPLE';
UPDATE WEDGE_CS_CRULE_OUT_RECORD SET FRAME_ID = CAST(F.ID AS VARCHAR) FROM WEDGE_CS_FRAME F WHERE F.PHYSICAL_NAME = WEDGE_CS_CRULE_OUT_RECORD.FRAME_PNAME AND F.PHYSICAL_NAME = 'NEWRT_SAMPLE';
UPDATE WEDGE_CS_EXECUTE_TIMING SET FRAME_ID = CAST(F.ID AS VARCHAR) FROM WEDGE_CS_FRAME F WHERE F.PHYSICAL_NAME = WEDGE_CS_EXECUTE_TIMING.FRAME_PNAME AND F.PHYSICAL_NAME = 'NEWRT_SAMPLE';
-- the desktop's id in its menu rows
UPDATE WEDGE_PMC_DESKTOP_MENUBAR_D SET HID = H.ID, MENUBAR_D_ID = NULLIF(WEDGE_PMC_DESKTOP_MENUBAR_D.PARENT_ID, '0') FROM WEDGE_PMC_DESKTOP_MENUBAR_H H WHERE H.PHYSICAL_NAME = WEDGE_PMC_DESKTOP_MENUBAR_D.DESKTOP_PNAME AND WEDGE_PMC_DESKTOP_MENUBAR_D.ID IN ('1791', '1792');
-- the numbering goes on after the ids above (a new row must not take one of them)
UPDATE WEDGE_CS_NUMBER_TABLE SET ID = '1946' WHERE CAST(ID AS INTEGER) < 1946;
UPDATE WEDGE_PMC_NUMBER_TABLE SET ID = '1792' WHERE CAST(ID AS INTEGER) < 1792;
