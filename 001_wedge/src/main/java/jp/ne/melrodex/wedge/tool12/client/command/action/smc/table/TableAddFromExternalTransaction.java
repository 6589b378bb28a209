/*
 * After external transactions are added to the table, asks the user with a yes/no dialog whether
 * to go on, and on yes passes the newly inserted rows and the external list to CreateCallTranIo,
 * which runs its action against the same card and table.
 */
package jp.ne.melrodex.wedge.tool12.client.command.action.smc.table;

import javax.swing.JOptionPane;

import jp.ne.melrodex.wedge.tool12.client.gui.base.table.DetailTable;
import jp.ne.melrodex.wedge.tool12.common.element.CallTransaction;
import jp.ne.melrodex.wedge.tool12.common.element.ListElement;

public class TableAddFromExternalTransaction
    extends jp.ne.melrodex.wedge.tool12.client.command.action.samc.table.TableAddFromExternalTransaction {

    @Override
    protected void addAfter(ListElement list) throws Exception {

        int ret = JOptionPane.showConfirmDialog(
            getProgramManager().getMainFrame(),
            getResourceMessage("samc.table.TableAddFromExternalTransaction.004"),
            "",
            JOptionPane.YES_NO_OPTION,
            JOptionPane.QUESTION_MESSAGE);

        if (ret == JOptionPane.YES_OPTION) {

            // さらに追加した分のアイテムをすべて購読させる
            CallTransaction[] call = new CallTransaction[list.size()];

            // 追加された時点での挿入位置を取得
            int startIndex = addStartIndex;
            // A negative inherited insert position is treated as 0, so the rows are read from the
            // top of the table.
            if(startIndex < 0) {
                startIndex = 0;
            }

            for(int i=0; i<list.size(); i++) {
                // Relies on the added rows sitting together from startIndex, one per list entry,
                // and on each being a CallTransaction. With startIndex 3 and two entries, rows 3
                // and 4 are taken.
                call[i] = (CallTransaction) getTable().getElement().get(startIndex + i);
            }

            CreateCallTranIo io = new CreateCallTranIo();
            io.setProgramManager(getProgramManager());
            io.setCard(getCard());
            io.setSelectedElements(call);
            io.setSelectedExternalList(list);
            io.setTable(getTable());

            // Runs with a null event, so the I/O action must not read the event.
            io.action(null);
        }
    }
}
