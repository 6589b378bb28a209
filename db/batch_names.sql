-- Names of the batch patterns (System > Names): the SMC console's pattern type (BATCH_PATTERN_TYPE,
-- values are the runtime's batch transaction classes) and, for each pattern, its transaction
-- procedures (the search strings PatternTypeEditor asks for: DBSELECT, CONTROL_BREAK_0).
DELETE FROM WEDGE_SYS_NAME_D WHERE HID IN ('9080', '9081', '9082');
DELETE FROM WEDGE_SYS_NAME_H WHERE ID IN ('9080', '9081', '9082');
INSERT INTO WEDGE_SYS_NAME_H (ID, LOGICAL_NAME, PHYSICAL_NAME, SEARCH_STRING, LINE) VALUES
 ('9080', 'Batch pattern type', 'BATCH_PATTERN_TYPE', 'BATCH_PATTERN_TYPE', '1'),
 ('9081', 'DB select', 'DBSELECT', 'DBSELECT', '2'),
 ('9082', 'Control break 0', 'CONTROL_BREAK_0', 'CONTROL_BREAK_0', '3');
INSERT INTO WEDGE_SYS_NAME_D (ID, HID, LINE, LOGICAL_NAME, PHYSICAL_NAME, VALUE) VALUES
 ('9083', '9080', '1', 'DB select', 'DBSELECT', 'jp.ne.melrodex.wedge.run.batch.transaction.XM_BatchTranDBSel'),
 ('9084', '9080', '2', 'Control break 0', 'CONTROL_BREAK_0', 'jp.ne.melrodex.wedge.run.batch.transaction.XM_BatchTran0'),
 ('9085', '9081', '1', 'Initialize', 'INITIALIZE', 'Def_InitializeProc'),
 ('9086', '9081', '2', 'Detail', 'DETAIL', 'Def_DetailProc'),
 ('9087', '9081', '3', 'Output write', 'OUTPUT_WRITE', 'Def_OutputWriteProc'),
 ('9088', '9081', '4', 'Terminate', 'TERMINATE', 'Def_TerminateProc'),
 ('9089', '9082', '1', 'Input read', 'INPUT_READ', 'Def_InputReadProc'),
 ('9090', '9082', '2', 'Output write', 'OUTPUT_WRITE', 'Def_OutputWriteProc'),
 ('9091', '9082', '3', 'Initialize', 'INITIALIZE', 'Def_InitializeProc'),
 ('9092', '9082', '4', 'Detail', 'DETAIL', 'Def_DetailProc'),
 ('9093', '9082', '5', 'Terminate', 'TERMINATE', 'Def_TerminateProc');
-- the numbering goes on after the ids above (a new row must not take one of them)
UPDATE WEDGE_OMC_NUMBER_TABLE SET ID = '9093' WHERE CAST(ID AS INTEGER) < 9093;
