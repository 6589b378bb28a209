package jp.ne.melrodex.wedge.tool12.common.element;

import java.io.IOException;
import java.io.Writer;

import jp.ne.melrodex.wedge.tool12.common.element.attribute.AttributeBuilder;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.ServerDataRef;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.SimpleAttribute;
import jp.ne.melrodex.wedge.tool12.common.nlibrary.MapList;

/**
 * サーバーデータを参照する入出力レコード。
 */
public class ServerIOElement extends RecordElement {

	public static final String SERVERDATA = "SERVERDATA";

	/** 1.1形式のレコード名の頭と、親(DLCP・取引・ルール・呼出取引)のIDを入れるフィールド名 */
	private static final String[][] PARENT_ID_FIELDS = { { "CS_DLCP_", "DLCP_ID" }, { "CS_STRAN_", "SERVERTRANSACTION_ID" },
			{ "CS_SRULE_", "SERVERBUSINESSRULE_ID" }, { "CS_CALL_STRAN_", "CALL_STRAN_ID" } };

	/**
	 * 画面で作った行(読み込んだフィールドがない)は1.1形式のフィールドで書き出す:
	 * ID、親のID、行番号、参照するサーバーデータの物理名。
	 */
	public void export11(Writer out, IRootElement root) throws IOException {
		if (getAttribute("SERVERDATA_PNAME") != null) {
			super.export11(out, root);
			return;
		}
		exportIOHead11(out, PARENT_ID_FIELDS);
		exportAttribute11(out, getAttribute(SERVERDATA), "SERVERDATA_PNAME", "PHYSICAL_NAME");
		out.write("</record>\n");
	}

	/**
	 * 読み込んだ行は、親のIDのフィールドが指す要素(DLCP・取引・ルール・呼出取引)の入力(CHILD_IN)か
	 * 出力(CHILD_OUT)に入り、SERVERDATA_PNAME のサーバーデータを SERVERDATA で参照する(画面で
	 * 作った行と同じ形)。親が読み込んだ中になければ、ルートの自分のクラスのリストに入る。
	 */
	public void importRef2(IRootElement root, MapList roots) {
		ListElement list = getParentIOList(PARENT_ID_FIELDS, roots);
		if (list == null) {
			super.importRef2(root, roots);
			return;
		}
		list.add(this);
		if (!(getAttribute("SERVERDATA_PNAME") instanceof SimpleAttribute))
			return;
		String name = ((SimpleAttribute) getAttribute("SERVERDATA_PNAME")).getValue();
		for (Object e : roots) {
			if (e instanceof ServerData && name != null && name.equals(((ServerData) e).getPhysicalName().getValue()))
				addAttributeAndTerminateOld(SERVERDATA, AttributeBuilder.getInstance().createAttribute(ServerDataRef.class, (IElement) e));
		}
	}
}
