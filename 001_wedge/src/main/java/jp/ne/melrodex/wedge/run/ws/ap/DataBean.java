package jp.ne.melrodex.wedge.run.ws.ap;

/**
 * Web サービス CallApServer の項目データ（値の並び）。
 */
public class DataBean {
	/**
	 * The item's values in order, without a name, as in Idata.
	 */
	public String[] data;
}
