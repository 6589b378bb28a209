/*
 * Input and output rows that refer to a server data, plus static helpers that SmcIOElement reuses
 * with its own field names. Export passes a row that still holds the read field SERVERDATA_PNAME
 * to the superclass. A row built on screen is written instead as a head, the physical name of the
 * data it refers to, and a closing tag. Import places a row in the list getParentIOList returns
 * for its parent ID fields, then links it to the ServerData whose physical name equals that field.
 * When no parent is found, the superclass import runs instead.
 */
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
		if (getAttribute("SERVERDATA_PNAME") != null)
			super.export11(out, root);
		else
			export11(this, out, PARENT_ID_FIELDS, SERVERDATA, "SERVERDATA_PNAME");
	}

	/** 画面で作った入出力行 IO を、親のIDのフィールド表 PARENTS とデータの参照 DATA(書き出すフィールド FIELD)で書き出す */
	static void export11(RecordElement io, Writer out, String[][] parents, String data, String field) throws IOException {
		io.exportIOHead11(out, parents);
		exportAttribute11(out, io.getAttribute(data), field, "PHYSICAL_NAME");
		out.write("</record>\n");
	}

	/**
	 * 読み込んだ行は、親のIDのフィールドが指す要素(DLCP・取引・ルール・呼出取引)の入力(CHILD_IN)か
	 * 出力(CHILD_OUT)に入り、SERVERDATA_PNAME のサーバーデータを SERVERDATA で参照する(画面で
	 * 作った行と同じ形)。親が読み込んだ中になければ、ルートの自分のクラスのリストに入る。
	 */
	public void importRef2(IRootElement root, MapList roots) {
		if (!importRef2(this, roots, PARENT_ID_FIELDS, SERVERDATA, "SERVERDATA_PNAME"))
			super.importRef2(root, roots);
	}

	/** 読み込んだ入出力行 IO を親の入力・出力に入れ、FIELD のデータを DATA で参照させる。親がなければ false */
	static boolean importRef2(RecordElement io, MapList roots, String[][] parents, String data, String field) {
		// A null list means no read parent matched any of the fields in PARENTS, and the false
		// result sends the caller to its superclass import.
		ListElement list = io.getParentIOList(parents, roots);
		if (list == null)
			return false;
		list.add(io);
		// Without a plain string in FIELD, the row stays placed in the list, gets no link, and
		// still counts as handled.
		if (!(io.getAttribute(field) instanceof SimpleAttribute))
			return true;
		String name = ((SimpleAttribute) io.getAttribute(field)).getValue();
		for (Object e : roots) {
			if (e instanceof ServerData && name != null && name.equals(((ServerData) e).getPhysicalName().getValue()))
				io.addAttributeAndTerminateOld(data, AttributeBuilder.getInstance().createAttribute(ServerDataRef.class, (IElement) e));
		}
		return true;
	}
}
