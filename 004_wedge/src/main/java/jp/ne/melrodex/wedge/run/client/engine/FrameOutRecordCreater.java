/*
 * Reuses the input-record collection unchanged, but reads CS_FRAME_OUT_RECORD records and stores
 * the result as the manager's frame output record.
 */
package jp.ne.melrodex.wedge.run.client.engine;

import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.common.dom.ElementList;
import jp.ne.melrodex.wedge.common.library.HashVector;

/**
 * このクラスが実行されると、フレーム出力レコードを設定します。
 */
public final class FrameOutRecordCreater extends FrameInRecordCreater
{
	public ElementList getElementList(Element element)
	{
		return (element.match("./record[@name=\"CS_FRAME_OUT_RECORD\"]"));
	}
  
	/**
	 * レコード情報をフレームにセットします。
	 * @param recordInformation
	 */
	protected void setRecord(HashVector recordInformation){
		// Called from the inherited terminate.
		manager.frameOutRecord = recordInformation;
	}
}
