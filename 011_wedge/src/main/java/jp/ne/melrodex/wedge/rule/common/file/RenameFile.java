/*
 * Renames or moves files in pairs, taking source names from one input record and target names from
 * another, matched by index. getIOParameter fetches the records before execute, which checks every
 * pair and only then renames, and exit drops the references.
 */
package jp.ne.melrodex.wedge.rule.common.file;

import java.io.File;

import jp.ne.melrodex.wedge.rule.base.AbstractCommon;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

public class RenameFile extends AbstractCommon {

	DataInterface beforeFileName = null;	// 変更前ファイル名
	DataInterface afterFileName = null;		// 変更後ファイル名

    /**
     * 入出力パラメータの取得
     *
     * @return 処理結果
     */
    public int getIOParameter() {

        beforeFileName = getInRecord(0);
        afterFileName = getInRecord(1);

        if ((beforeFileName == null) || (afterFileName == null)) {
            return -2;
        }

        return 1;
    }

	/**
	 * 実行処理を行う
	 */
    public int execute() throws Throwable {

		// 入力レコードのアイテムの件数が一致しない場合エラー
		if (beforeFileName.getSize() != afterFileName.getSize()){

			throw new RuntimeException("入力レコードのアイテムの件数がそれぞれ違います。　変更前ファイル名件数 = "
										+ beforeFileName.getSize()
										+ "　変更後ファイル名件数 = "
										+ afterFileName.getSize());
		}

		int fileInCnt = beforeFileName.getSize();
		File[] fileIn = new File[fileInCnt];
		File[] fileOut = new File[fileInCnt];

		// Every pair is checked before any rename, so a missing source or an existing target stops
		// the run with nothing renamed.
		for(int i = 0; i < fileInCnt; i++){

			fileIn[i] = new File(beforeFileName.getString(i));
			fileOut[i] = new File(afterFileName.getString(i));

			// 変更前ファイルが存在しない場合エラー
			if (!fileIn[i].exists()){

				throw new RuntimeException("ファイルが存在しません。変換前ファイル名称 = "
											+ beforeFileName.getString(i)
											);
			}

			//変更後ファイルが存在する場合エラー
			if (fileOut[i].exists()){

				throw new RuntimeException("ファイルがすでに存在します。変換後ファイル名称 = "
											+ afterFileName.getString(i)
											);
			}
		}

		for(int i = 0; i < fileInCnt; i++){

			// ファイル名の変更に失敗した場合エラー
			if (!fileIn[i].renameTo(fileOut[i])){

				throw new RuntimeException("ファイル名の変更に失敗しました。変換前ファイル名称 = "
											+ beforeFileName.getString(i)
											+ "　変換後ファイル名称 = "
											+ afterFileName.getString(i)
											);
			}
		}

        return 1;
    }

	/**
	 * 終了処理
	 */
    public void exit() {

        beforeFileName = null;
        afterFileName = null;

    }
}
