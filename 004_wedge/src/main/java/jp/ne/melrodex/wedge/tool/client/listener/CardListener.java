package jp.ne.melrodex.wedge.tool.client.listener;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.tool.client.ProgramManager;
import jp.ne.melrodex.wedge.tool.client.base.BaseCard;
import jp.ne.melrodex.wedge.tool.client.base.BaseTablePanel;

/**
 * CardListener([EventManager起動時]により自動的に登録するが、WizardDialogの場合は
 * setCardManagerによって独自に登録する必要がある。)
 */
public interface CardListener {

	// 更新後(Queried)
	public void refreshQueried(WedgeDataRecord paramRecord);

	// アクティベーション
	public void activated(WedgeDataRecord paramRecord);

	// ディアクティベーション
	public void deactivate();

	// 引数登録(eventListener()から呼ばれる）
	public void setView(BaseCard paramView);

	// 新規[実行前]
	public boolean createNewBefore(BaseTablePanel paramTablePanel);

	// 新規[実行]
	public boolean createNew(BaseTablePanel paramTablePanel);

	// 新規[実行後]
	public void createNewAfter(BaseTablePanel paramTablePanel);

	// 挿入[実行前]
	public boolean insertBefore(WedgeDataRecord paramRecord, BaseTablePanel paramTablePanel);

	// 挿入[実行]
	public boolean insert(WedgeDataRecord paramRecord, BaseTablePanel paramTablePanel);

	// 挿入[実行後]
	public void insertAfter(WedgeDataRecord paramRecord, BaseTablePanel paramTablePanel);

	// 追加[実行前]
	public boolean addBefore(BaseTablePanel paramTablePanel);

	// 追加[実行]
	public boolean add(BaseTablePanel paramTablePanel);

	// 追加[実行後]
	public void addAfter(BaseTablePanel paramTablePanel);

	// 削除[実行前]
	public boolean deleteBefore(WedgeDataRecord paramRecord, BaseTablePanel paramTablePanel);

	// 削除[実行]
	public boolean delete(WedgeDataRecord paramRecord, BaseTablePanel paramTablePanel);

	// 削除[実行後]
	public void deleteAfter(BaseTablePanel paramTablePanel);

	// 行複写[実行前]
	public boolean recordCopyBefore(BaseTablePanel paramTablePanel);

	// 行複写[実行]
	public boolean recordCopy(BaseTablePanel paramTablePanel);

	// 行複写[実行後]
	public void recordCopyAfter(BaseTablePanel paramTablePanel);

	// 上移動[実行前]
	public boolean upBefore(
		WedgeDataRecord paramRecord,
		WedgeDataRecord paramUpRecord,
		BaseTablePanel paramTablePanel);

	// 上移動[実行]
	public boolean up(
		WedgeDataRecord paramRecord,
		WedgeDataRecord paramUpRecord,
		BaseTablePanel paramTablePanel);

	// 上移動[実行後]
	public void upAfter(WedgeDataRecord paramUpRecord, BaseTablePanel paramTablePanel);

	// 下移動[実行前]
	public boolean downBefore(
		WedgeDataRecord paramRecord,
		WedgeDataRecord paramDownRecord,
		BaseTablePanel paramTablePanel);

	// 下移動[実行]
	public boolean down(
		WedgeDataRecord paramRecord,
		WedgeDataRecord paramDownRecord,
		BaseTablePanel paramTablePanel);

	// 下移動[実行後]
	public void downAfter(WedgeDataRecord paramDownRecord, BaseTablePanel paramTablePanel);

	// 別名保存[実行前]
	public boolean saveAsBefore(BaseTablePanel paramTablePanel);

	// 別名保存[実行]
	public boolean saveAs(BaseTablePanel paramTablePanel);

	// 別名保存[実行後]
	public void saveAsAfter(BaseTablePanel paramTablePanel);

	// 更新[実行前]
	public boolean refreshBefore(BaseTablePanel paramTablePanel);

	// 更新[実行]
	public boolean refresh(BaseTablePanel paramTablePanel);

	// 更新[実行後]
	public void refreshAfter(BaseTablePanel paramTablePanel);

	// 反映[実行前]
	public boolean applyBefore(BaseTablePanel paramTablePanel);

	// 反映[実行]
	public boolean apply(BaseTablePanel paramTablePanel);

	// 反映[実行後]
	public void applyAfter(BaseTablePanel paramTablePanel);

	// Rowの移動[実行]
	public void rowSelectionChanged(
		WedgeDataRecord paramPreRecord,
		WedgeDataRecord paramRecord,
		BaseTablePanel paramTablePanel);

	// セルがクリックされた[実行]
	public void rowWClicked(WedgeDataRecord paramRecord, BaseTablePanel paramTablePanel);

	// 行がクリックされた[実行]
	public void rowClicked(WedgeDataRecord paramRecord, BaseTablePanel paramTablePanel);

	// セルが編集された[実行前]
	public boolean editBefore(
		WedgeDataRecord paramRecord,
		String paramString,
		BaseTablePanel paramTablePanel);

	// セルが編集された[実行後]
	public void editAfter(WedgeDataRecord paramRecord, String paramString, BaseTablePanel paramTablePanel);

	// 初期化[実行]
	public void initialize(ProgramManager paramProgramManager);

	// 後始末[実行]
	public void terminate();
}
