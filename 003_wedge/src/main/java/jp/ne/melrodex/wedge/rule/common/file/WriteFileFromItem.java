/*
 * Writes the data of one item to a file whose name comes from another item. getIOParameter binds
 * input record 0 as the file name and record 1 as the data, and must run before execute. execute
 * checks for data and a name, handles an existing file or directory, then writes list items line
 * by line or a single value as is. Returns are 1 on success, 2 on error or nothing to write, and 4
 * when the user declines to overwrite or a directory has the name; exit drops both references.
 */
package jp.ne.melrodex.wedge.rule.common.file;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.rule.RuleLibrary;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 *  ファイル出力アイテム
 *   １アイテムのデータをファイルに出力する
 */
public class WriteFileFromItem
    extends AbstractBusinessRule {

  ///////////////////////////////////////////////////////////////////
  private final String OVERWRITE = "-ow";		//パラメータ引数に設定する

  ///////////////////////////////////////////////////////////////////

  DataInterface  inFileName =  null;
  DataInterface  inItemData =  null;

  /**************************************************************************
   *  アイテムの内容をファイルに保存する。
   *
   *
   */
  public int execute(){

    FileWriter      mW  = null;
    BufferedWriter  bMW = null;

    try {

      int i;
      // Empty data stops here with 2, before the file name is read, so no file is created or
      // truncated.
      int iMax = inItemData.getSize();

      if(iMax == 0){
        RuleLibrary.showWarningDialog(this.getContentPane(), "出力するデータがありません。");
        return 2;
      }


      //filename の指定チェック
      String sFileName = inFileName.getValue();

      if(sFileName == null || sFileName.length() == 0){
        this.showErrorDialog("ファイル名が指定されていません。");
        return 2;
      }

      File zFile = new File(sFileName);

      // An existing file needs confirmation unless the rule parameter contains "-ow" anywhere,
      // matched as a substring.
      if(zFile.exists() ){
        if(zFile.isFile()){

          if(this.getRuleParameter().indexOf(OVERWRITE) == -1){
            // A dialog result of 1 returns 4 and leaves the existing file untouched.
            if (RuleLibrary.showConfirmDialog(this.getContentPane(),
                                              "すでに同名のファイルが存在します。\n上書きしますか。") == 1) {

              return 4;
            }

          }
        }else if(zFile.isDirectory()){
          this.showErrorDialog("同名のディレクトリが存在するため、ファイルを作成できません。");
          return 4;
        }
      }

      // FileWriter truncates an existing file and encodes with the platform default charset.
      mW = new FileWriter(zFile);
      bMW = new BufferedWriter(mW);


      //リスト型のアイテムは１行ずつ出力する
      if(inItemData.getItemType() >= 11){

        String sWork;
        for(i = 0 ; i < iMax ; i++){

          // Each list element becomes one line with a line break after every element, including
          // the last, and null elements become empty lines.
          sWork = inItemData.getValue(i);
          if(sWork == null){
            sWork = "";
          }

          bMW.write(sWork);
          bMW.newLine();
        }
      }else{
        String sWork;
        // Non-list items are written as one value with no trailing line break.
        sWork = inItemData.getValue();
        if(sWork == null){
          sWork = "";
        }

        bMW.write(sWork);
      }

      // The finally block still runs after this return, and a close failure there replaces the 1
      // with 2.
      return 1;

    }catch(Exception e){
      this.writeLog("", e);
      this.showErrorDialog("エラーが発生しました\n" + e.getMessage());
      return 2;

    }finally{
      try{
        // Closing the BufferedWriter flushes it and closes the underlying FileWriter, so write
        // errors can surface only here.
        if(bMW != null)  bMW.close();

        bMW = null;
        mW  = null;
      }catch(Exception e){
        this.writeLog("", e);
        this.showErrorDialog("エラーが発生しました\n" + e.getMessage());
        return 2;
      }
    }
  }

  public int getIOParameter(){
    //I/Oアイテムの存在をチェック
    inFileName = this.getInRecord(0);
    inItemData = this.getInRecord(1);

    if(inFileName == null || inItemData == null){
      return 2;
    }
    return 1;
  }

  public void exit() {
    inFileName =  null;
    inItemData =  null;
  }

}
