-- Base components of the CS screen designer (System base classes, WEDGE_SYS_BASE_H/D): one header per
-- designer type (SEARCH_STRING = the component's BASECLASS_TYPE), one row per runtime class (CLASS_NAME,
-- copied into WEDGE_CS_COMPONENT.CLASS_NAME when the frame is saved). The designer's "new" dialog
-- (CS_BASE_COMPONENT.WDG, server AMC_CLIENT SELECT_BASE_COMPONENT) lists the rows of COMPONENT_* headers.
-- Load after db/repository.sql:  psql -h 127.0.0.1 -U postgres -d test -f db/cs_base_component.sql
DELETE FROM WEDGE_SYS_BASE_D WHERE HID IN ('8101', '8102', '8103', '8104', '8105', '8106');
DELETE FROM WEDGE_SYS_BASE_H WHERE ID IN ('8101', '8102', '8103', '8104', '8105', '8106');
INSERT INTO WEDGE_SYS_BASE_H (ID, LOGICAL_NAME, PHYSICAL_NAME, SEARCH_STRING, LINE) VALUES
 ('8101', 'Label', 'LABEL', 'COMPONENT_LABEL', '1'),
 ('8102', 'Text field', 'TEXTFIELD', 'COMPONENT_TEXTFIELD', '2'),
 ('8103', 'Button', 'BUTTON', 'COMPONENT_BUTTON', '3'),
 ('8104', 'Check box', 'CHECKBOX', 'COMPONENT_CHECKBOX', '4'),
 ('8105', 'Combo box', 'COMBOBOX', 'COMPONENT_COMBOBOX', '5'),
 ('8106', 'Panel', 'PANEL', 'COMPONENT_PANEL', '6');
INSERT INTO WEDGE_SYS_BASE_D (ID, HID, LINE, LOGICAL_NAME, PHYSICAL_NAME, CLASS_NAME) VALUES
 ('8201', '8101', '1', 'Label', 'Label', 'jp.ne.melrodex.wedge.run.client.component.label.DefaultLabel'),
 ('8202', '8102', '1', 'Text field', 'TextField', 'jp.ne.melrodex.wedge.run.client.component.text.DefaultTextField'),
 ('8203', '8103', '1', 'Button', 'Button', 'jp.ne.melrodex.wedge.run.client.component.button.DefaultButton'),
 ('8204', '8104', '1', 'Check box', 'CheckBox', 'jp.ne.melrodex.wedge.run.client.component.checkbox.DefaultCheckBox'),
 ('8205', '8105', '1', 'Combo box', 'ComboBox', 'jp.ne.melrodex.wedge.run.client.component.combobox.DefaultComboBox'),
 ('8206', '8106', '1', 'Panel', 'Panel', 'jp.ne.melrodex.wedge.run.client.component.panel.DefaultPanel');
-- the numbering goes on after the ids above (a new row must not take one of them)
UPDATE WEDGE_OMC_NUMBER_TABLE SET ID = '8206' WHERE CAST(ID AS INTEGER) < 8206;
