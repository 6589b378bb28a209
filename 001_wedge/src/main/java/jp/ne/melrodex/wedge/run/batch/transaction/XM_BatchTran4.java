/*
 * Drives a batch run with four levels of control break. It opens the input and output, runs the
 * initialize procs, then reads records one at a time and compares four break keys with those of
 * the previous record before running the detail procs on each record. When the key at level L
 * changes, the after-procs run from level 4 down to L against the previous record's backup data,
 * and then the before-procs run from L up to 4 against the current record's data. The level-4 key,
 * before and after procs are registered through the Def_ methods into lists that XM_Initialize
 * creates and XM_Terminate clears. A "2" from any step aborts the run and is returned as the
 * result.
 */
package jp.ne.melrodex.wedge.run.batch.transaction;

import jp.ne.melrodex.wedge.common.library.HashVector;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerTraceLog;

/**
 * The input, output, initialize, detail and terminate lists and the level 1 to 3 lists used below
 * are not declared here and come from the XM_BatchTran3 chain.
 */
public class XM_BatchTran4 extends XM_BatchTran3 implements XI_BatchTran4Manager {

	/**
	 *breakProcの定義
	 */
	protected HashVector m_BreakKeyIterator4;
	
	/**
	 *breakBeforeProcの定義
	 */
	protected HashVector m_BreaakBeforeIterator4;
	
	/**
	 *breakAfterProcの定義
	 */
	protected HashVector m_BreaakAfterIterator4;

	/**
	 * コンストラクター
	 */
	public XM_BatchTran4() {
		// The no-argument form passes the class name as the init parameter.
		super("XM_BatchTran4");
	}

	/**
	 * コンストラクター
	 * @param initParameter String
	 */
	public XM_BatchTran4(String initParameter) {
		super(initParameter);
	}

	/***********************************************************
	*                                                          *
	*      common  subRoutines                                 *
	*                                   *
	*                                                          *
	*    XM_Initialize()  クラスの初期化
	*    XM_Terminate()   クラスの後始末
	*                                                          *	
	***********************************************************/

	/*
	 *   クラスの初期化
	 *   @param  なし
	 *   @return なし
	 */
	public void XM_Initialize() {

		// The superclass setup runs first, then the three level-4 lists are created; the Def_
		// methods below add to these lists, so they must be called after this method.
		super.XM_Initialize();

		m_BreakKeyIterator4 = new HashVector();
		m_BreaakBeforeIterator4 = new HashVector();
		m_BreaakAfterIterator4 = new HashVector();

	}

	/*
	 *   クラスの後始末
	 *   @param  なし
	 *   @return なし
	 */
	public void XM_Terminate() {

		// The superclass cleanup runs first, then each level-4 list is emptied and dropped; the
		// null checks make a repeated call, or one made before XM_Initialize, pass over these
		// lists.
		super.XM_Terminate();

		if (null != m_BreakKeyIterator4) {
			m_BreakKeyIterator4.clear();
			m_BreakKeyIterator4 = null;
		}

		if (null != m_BreaakBeforeIterator4) {
			m_BreaakBeforeIterator4.clear();
			m_BreaakBeforeIterator4 = null;
		}

		if (null != m_BreaakAfterIterator4) {
			m_BreaakAfterIterator4.clear();
			m_BreaakAfterIterator4 = null;
		}

	}

	public java.lang.String getXM_ClassName() {
		return "XM_BatchTran4";
	}

	/***********************************************************
	*                                                          *
	*      local  subRoutines                                  *
	*                                                          *
	*    executeXM_Server()    メインルーチン                      *									    
	*    Def_BreakKey_4_Proc()          	   					   *
	*                                                          *
	***********************************************************/

	/*
	 *   メインルーチン
	 *   @param  なし
	 *   @return 処理結果
	 */

	public java.lang.String executeXM_Server() throws Exception, Throwable {

		// Result of the latest step and the value finally returned; it stays "1" until a step
		// reports otherwise and becomes "2" on any failure.
		java.lang.String ret = "1";
		// Break keys computed from the current record, one per level from outermost 1 to innermost
		// 4.
		java.lang.String breakKey1 = null;
		java.lang.String breakKey2 = null;
		java.lang.String breakKey3 = null;
		java.lang.String breakKey4 = null;
		// Keys of the record handled last; a break at a level is detected when the current key
		// differs from the matching one here.
		java.lang.String prevKey1 = null;
		java.lang.String prevKey2 = null;
		java.lang.String prevKey3 = null;
		java.lang.String prevKey4 = null;
		// The current record's backup data and the value saved from the previous record; the
		// after-procs see the previous value and the before-procs see the current one.
		java.lang.String allUpData = null;
		java.lang.String prevUpData = null;

		// The same array is reused below for the normal or abnormal end message.
		java.lang.String[] logMsg = {"BT4_START"};
		XM_ServerTraceLog.XM_traceIOLog(getControlRecord(), logMsg);

		try {

			// Each open or step that returns "2" is turned into an exception, so the catch below
			// logs it and sets the result to "2".
			if (executeBatchOfFileOpen(m_InputReadIterator).equals("2"))
				throw new Exception(WedgeMessage.getRunServerMessage("BT4_ABNORMAL_END_INPUT_FILE_OPEN"));

			if (executeBatchOfFileOpen(m_OutputWriteIterator).equals("2"))
				throw new Exception(WedgeMessage.getRunServerMessage("BT4_ABNORMAL_END_OUTPUT_FILE_OPEN"));

			ret = executeBatch(m_InitializeIterator);
			if (ret.equals("2"))
				throw new Exception(WedgeMessage.getRunServerMessage("BT4_ABNORMAL_END_INITIALIZE"));

			// Records are processed only when initialize returns "1"; any other value besides "2"
			// skips straight to the final level-9 break and the closing steps below.
			if (ret.equals("1")) {

				// A first read that returns "EOF" means there are no records, and the else branch
				// terminates and closes without running any break or detail procs.
				ret = executeBatchOfInputFirstRead(m_InputReadIterator);
				if (ret.equals("2"))
					throw new Exception(WedgeMessage.getRunServerMessage("BT4_ABNORMAL_END_FIRST_READ"));

				if (!ret.equals("EOF")) {

					// The first record's keys seed the previous keys, so the first loop pass
					// compares the keys against values taken from the same record.
					breakKey1 = executeBatchOfBreakKeyProc(m_BreakKeyIterator1);
					prevKey1 = breakKey1;
					breakKey2 = executeBatchOfBreakKeyProc(m_BreakKeyIterator2);
					prevKey2 = breakKey2;
					breakKey3 = executeBatchOfBreakKeyProc(m_BreakKeyIterator3);
					prevKey3 = breakKey3;
					breakKey4 = executeBatchOfBreakKeyProc(m_BreakKeyIterator4);
					prevKey4 = breakKey4;

					// The before-procs open levels 1 to 4 in turn for the first record; ret keeps
					// the level-4 result, which the loop test then reads.
					if (executeBatch(m_BreaakBeforeIterator1).equals("2")) {

						throw new Exception(WedgeMessage.getRunServerMessage("BT4_ABNORMAL_END_BEFORE1"));

					} else {

						if (executeBatch(m_BreaakBeforeIterator2).equals("2")) {

							throw new Exception(WedgeMessage.getRunServerMessage("BT4_ABNORMAL_END_BEFORE2"));

						} else {

							if (executeBatch(m_BreaakBeforeIterator3).equals("2")) {

								throw new Exception(WedgeMessage.getRunServerMessage("BT4_ABNORMAL_END_BEFORE3"));

							} else {

								ret = executeBatch(m_BreaakBeforeIterator4);
								if (ret.equals("2")) {

									throw new Exception(WedgeMessage.getRunServerMessage("BT4_ABNORMAL_END_BEFORE4"));

								}

							}

						}

					}

					// Each pass handles one record: it recomputes the keys, closes and reopens the
					// levels on a break, runs the detail procs, then reads the next record.
					while (!ret.equals("EOF")) {

						breakKey1 = executeBatchOfBreakKeyProc(m_BreakKeyIterator1);
						breakKey2 = executeBatchOfBreakKeyProc(m_BreakKeyIterator2);
						breakKey3 = executeBatchOfBreakKeyProc(m_BreakKeyIterator3);
						breakKey4 = executeBatchOfBreakKeyProc(m_BreakKeyIterator4);
						// Captured before any break handling so it can be restored once the
						// after-procs have run on the previous record's data.
						allUpData = getXM_BackUpData();

						//BREAK判定*******************************************

						if (!breakKey1.equals(prevKey1)) {

							// The after-procs see the previous record's backup data and break
							// level 1.
							setXM_BackUpData(prevUpData);
							m_ServerControlData.setXM_BreakLebel(1);

							if (executeBatch(m_BreaakAfterIterator4).equals("2")) {

								throw new Exception(WedgeMessage.getRunServerMessage("BT4_ABNORMAL_END_AFTER4"));

							} else {

								if (executeBatch(m_BreaakAfterIterator3).equals("2")) {

									throw new Exception(WedgeMessage.getRunServerMessage("BT4_ABNORMAL_END_AFTER3"));

								} else {

									if (executeBatch(m_BreaakAfterIterator2).equals("2")) {

										throw new Exception(WedgeMessage.getRunServerMessage("BT4_ABNORMAL_END_AFTER2"));

									} else {

										if (executeBatch(m_BreaakAfterIterator1).equals("2")) {

											throw new Exception(WedgeMessage.getRunServerMessage("BT4_ABNORMAL_END_AFTER1"));

										} else {

											// The current record's data is put back before the
											// before-procs reopen the levels.
											setXM_BackUpData(allUpData);

											if (executeBatch(m_BreaakBeforeIterator1).equals("2")) {

												throw new Exception(WedgeMessage.getRunServerMessage("BT4_ABNORMAL_END_BEFORE1"));

											} else {

												if (executeBatch(m_BreaakBeforeIterator2).equals("2")) {

													throw new Exception(WedgeMessage.getRunServerMessage("BT4_ABNORMAL_END_BEFORE2"));

												} else {

													if (executeBatch(m_BreaakBeforeIterator3).equals("2")) {

														throw new Exception(WedgeMessage.getRunServerMessage("BT4_ABNORMAL_END_BEFORE3"));

													} else {

														if (executeBatch(m_BreaakBeforeIterator4).equals("2")) {

															throw new Exception(WedgeMessage.getRunServerMessage("BT4_ABNORMAL_END_BEFORE4"));

														}

													}

												}

											}

										}

									}

								}

							}

						} else {

							// Level 1 is unchanged and level 2 changed, so levels 4 to 2 close and
							// reopen while level 1 stays open.
							if (!breakKey2.equals(prevKey2)) {

								setXM_BackUpData(prevUpData);
								m_ServerControlData.setXM_BreakLebel(2);

								if (executeBatch(m_BreaakAfterIterator4).equals("2")) {

									throw new Exception(WedgeMessage.getRunServerMessage("BT4_ABNORMAL_END_AFTER4"));

								} else {

									if (executeBatch(m_BreaakAfterIterator3).equals("2")) {

										throw new Exception(WedgeMessage.getRunServerMessage("BT4_ABNORMAL_END_AFTER3"));

									} else {

										if (executeBatch(m_BreaakAfterIterator2).equals("2")) {

											throw new Exception(WedgeMessage.getRunServerMessage("BT4_ABNORMAL_END_AFTER2"));

										} else {

											setXM_BackUpData(allUpData);

											if (executeBatch(m_BreaakBeforeIterator2).equals("2")) {

												throw new Exception(WedgeMessage.getRunServerMessage("BT4_ABNORMAL_END_BEFORE2"));

											} else {

												if (executeBatch(m_BreaakBeforeIterator3).equals("2")) {

													throw new Exception(WedgeMessage.getRunServerMessage("BT4_ABNORMAL_END_BEFORE3"));

												} else {

													if (executeBatch(m_BreaakBeforeIterator4).equals("2")) {

														throw new Exception(WedgeMessage.getRunServerMessage("BT4_ABNORMAL_END_BEFORE4"));

													}

												}

											}

										}

									}

								}

							} else {

								// Only levels 4 and 3 close and reopen.
								if (!breakKey3.equals(prevKey3)) {

									setXM_BackUpData(prevUpData);
									m_ServerControlData.setXM_BreakLebel(3);

									if (executeBatch(m_BreaakAfterIterator4).equals("2")) {

										throw new Exception(WedgeMessage.getRunServerMessage("BT4_ABNORMAL_END_AFTER4"));

									} else {

										if (executeBatch(m_BreaakAfterIterator3).equals("2")) {

											throw new Exception(WedgeMessage.getRunServerMessage("BT4_ABNORMAL_END_AFTER3"));

										} else {

											setXM_BackUpData(allUpData);

											if (executeBatch(m_BreaakBeforeIterator3).equals("2")) {

												throw new Exception(WedgeMessage.getRunServerMessage("BT4_ABNORMAL_END_BEFORE3"));

											} else {

												if (executeBatch(m_BreaakBeforeIterator4).equals("2")) {

													throw new Exception(WedgeMessage.getRunServerMessage("BT4_ABNORMAL_END_BEFORE4"));

												}

											}

										}

									}

								} else {

									// Only the innermost level breaks, so a single after-proc list
									// and a single before-proc list run.
									if (!breakKey4.equals(prevKey4)) {

										setXM_BackUpData(prevUpData);
										m_ServerControlData.setXM_BreakLebel(4);

										if (executeBatch(m_BreaakAfterIterator4).equals("2")) {

											throw new Exception(WedgeMessage.getRunServerMessage("BT4_ABNORMAL_END_AFTER4"));

										} else {

											setXM_BackUpData(allUpData);

											if (executeBatch(m_BreaakBeforeIterator4).equals("2")) {

												throw new Exception(WedgeMessage.getRunServerMessage("BT4_ABNORMAL_END_BEFORE4"));

											}

										}

									}

								}

							}

						}

						//***************************************

						m_ServerControlData.setXM_BreakLebel(0);

						// The break level was reset to 0 above, and this record becomes the
						// previous one before the detail procs run on it.
						prevKey1 = breakKey1;
						prevKey2 = breakKey2;
						prevKey3 = breakKey3;
						prevKey4 = breakKey4;
						prevUpData = allUpData;

						// A detail result of "1" continues the loop and "2" aborts the run. A "9"
						// ends the loop with status "1" written to the control record, and any
						// other value ends the loop keeping that value.
						ret = executeBatch(m_DetailIterator);
						if (ret.equals("2"))
							throw new Exception(WedgeMessage.getRunServerMessage("BT4_ABNORMAL_END_DETAIL"));

						if (!ret.equals("1")) {

							if (ret.equals("9")) {

								ret = "1";
								getControlRecord().setServerStatus(ret);

							}

							break;

						}

						// A next read of "EOF" ends the loop through its condition, and "2" aborts
						// the run.
						ret = executeBatchOfInputNextRead(m_InputReadIterator);
						if (ret.equals("2"))
							throw new Exception(WedgeMessage.getRunServerMessage("BT4_ABNORMAL_END_NEXT_READ"));

					}

				} else {

					// Empty input: the terminate procs run, then the output is closed before the
					// input.
					if (executeBatch(m_TerminateIterator).equals("2"))
						throw new Exception(WedgeMessage.getRunServerMessage("BT4_ABNORMAL_END_TERMINATE"));

					if (executeBatchOfFileClose(m_OutputWriteIterator).equals("2"))
						throw new Exception(WedgeMessage.getRunServerMessage("BT4_ABNORMAL_END_OUTPUT_FILE_CLOSE"));

					ret = executeBatchOfFileClose(m_InputReadIterator);
					if (ret.equals("2"))
						throw new Exception(WedgeMessage.getRunServerMessage("BT4_ABNORMAL_END_INPUT_FILE_CLOSE"));

					// Returning from inside the try still runs the finally block but skips the end
					// trace message below.
					return ret;

				}

			}

			// Reached after the loop ends or when initialize returned neither "1" nor "2". Level 9
			// closes every level from 4 down to 1 against the last saved backup data, which is
			// null if no record was read, and then the input is closed before the output.
			setXM_BackUpData(prevUpData);
			m_ServerControlData.setXM_BreakLebel(9);

			if (executeBatch(m_BreaakAfterIterator4).equals("2")) {

				throw new Exception(WedgeMessage.getRunServerMessage("BT4_ABNORMAL_END_AFTER4"));

			} else {

				if (executeBatch(m_BreaakAfterIterator3).equals("2")) {

					throw new Exception(WedgeMessage.getRunServerMessage("BT4_ABNORMAL_END_AFTER3"));

				} else {

					if (executeBatch(m_BreaakAfterIterator2).equals("2")) {

						throw new Exception(WedgeMessage.getRunServerMessage("BT4_ABNORMAL_END_AFTER2"));

					} else {

						if (executeBatch(m_BreaakAfterIterator1).equals("2")) {

							throw new Exception(WedgeMessage.getRunServerMessage("BT4_ABNORMAL_END_AFTER1"));

						} else {

							if (executeBatch(m_TerminateIterator).equals("2"))
								throw new Exception(WedgeMessage.getRunServerMessage("BT4_ABNORMAL_END_TERMINATE"));

							if (executeBatchOfFileClose(m_InputReadIterator).equals("2"))
								throw new Exception(WedgeMessage.getRunServerMessage("BT4_ABNORMAL_END_INPUT_FILE_CLOSE"));

							ret = executeBatchOfFileClose(m_OutputWriteIterator);
							if (ret.equals("2"))
								throw new Exception(WedgeMessage.getRunServerMessage("BT4_ABNORMAL_END_OUTPUT_FILE_CLOSE"));

						}

					}

				}

			}

		} catch (Exception e) {

			// Any Exception or Throwable raised in the try is logged with the control record and
			// becomes the result "2".
			getWedgeLog().errorLog(getControlRecord(), e);
			ret = "2";

		} catch (Throwable e) {

			getWedgeLog().errorLog(getControlRecord(), e);
			ret = "2";

		} finally {

			// Clears each local reference on every exit path, the early return above included.
			if (breakKey1 != null)
				breakKey1 = null;
			if (prevKey1 != null)
				prevKey1 = null;
			if (breakKey2 != null)
				breakKey2 = null;
			if (prevKey2 != null)
				prevKey2 = null;
			if (breakKey3 != null)
				breakKey3 = null;
			if (prevKey3 != null)
				prevKey3 = null;
			if (breakKey4 != null)
				breakKey4 = null;
			if (prevKey4 != null)
				prevKey4 = null;
			if (allUpData != null)
				allUpData = null;
			if (prevUpData != null)
				prevUpData = null;

		}

		// Any result other than "2", "EOF" included, is logged as a normal end.
		if (ret.equals("2"))
			logMsg[0] = "BT4_ABNORMAL_END";
		else
			logMsg[0] = "BT4_NORMAL_END";
		XM_ServerTraceLog.XM_traceIOLog(getControlRecord(), logMsg);

		return ret;

	}

	/***********************************************************
	*                                                          *
	*      define  subRoutines                                 *
	*                                                          *
	***********************************************************/

	/*
	 *   BreakKeyProc4の定義(breakKey4)
	 *   @param  java.lang.String,java.lang.Object
	 *   @return なし
	 */

	public void Def_BreakKey_4_Proc(java.lang.String key, java.lang.Object interfaceObject) {

		// Requires XM_Initialize to have created the list; executeXM_Server reads this list once
		// per record to obtain the level-4 key.
		m_BreakKeyIterator4.add(key, interfaceObject);
	}

	/*
	 *   BreakBeforeProcの定義(breakKey4)
	 *   @param  java.lang.String,java.lang.Object
	 *   @return なし
	 */

	public void Def_BreakBefore_4_Proc(java.lang.String key, java.lang.Object interfaceObject) {

		// These procs run whenever level 4 opens, both for the first record and after a break at
		// any level.
		m_BreaakBeforeIterator4.add(key, interfaceObject);

	}

	/*
	 *   BreakAfterProcの定義(breakKey4)
	 *   @param  java.lang.String,java.lang.Object
	 *   @return なし
	 */

	public void Def_BreakAfter_4_Proc(java.lang.String key, java.lang.Object interfaceObject) {

		// These procs run whenever level 4 closes, both on any break and at the final level-9
		// break.
		m_BreaakAfterIterator4.add(key, interfaceObject);

	}

}
