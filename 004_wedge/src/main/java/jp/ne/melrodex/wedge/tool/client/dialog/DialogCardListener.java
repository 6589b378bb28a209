package jp.ne.melrodex.wedge.tool.client.dialog;

	/**
	 * ダイアログのカードに対するリスナークラス
	 *
	 */
	public interface DialogCardListener{

		/**
		 *	okButtonClicked
		 * @param pm DialogManager
		 */
		public void okButtonClicked(DialogManager pm);
		/**
		 *	cancelButtonClicked
		 * @param pm DialogManager
		 */
		public void cancelButtonClicked(DialogManager pm);
	}
