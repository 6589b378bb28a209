/*
 * Top-level suite that, when the settings turn reporting on, builds a report writer by reflection
 * and runs the whole tree with it. The writer is added as a result listener and also stored in the
 * shared constants, where nested suites look it up to mark their own start and end. The writer is
 * closed when the run ends, even if a test throws. If the writer cannot be built, the tests still
 * run without a report.
 */
package jp.ne.melrodex.wedge.pub.vfunit.test.testsuite;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;

import jp.ne.melrodex.wedge.pub.vfunit.VfUnitConstants;
import jp.ne.melrodex.wedge.pub.vfunit.reporter.IReportWriter;

import junit.framework.TestResult;
import junit.framework.TestSuite;

/**
 * ルートとなるテストスイートです。設定に応じて
 * レポートを出力します。
 * <p>
 */
public class VfUnitRootSuite
    extends VfUnitTestSuite{

	public VfUnitRootSuite(String s){
        super(s);
    }

	// テストを走らせる動作をオーバライドします。
    public void run(TestResult result){
        // レポート出力が有効なら、結果を出力するレポートライタを
        // 登録します。
    	IReportWriter reportWriter = createReportWriter(this);
        try {
            if (reportWriter != null) {
                result.addListener(reportWriter);
                // The writer must be stored before super.run, because VfUnitTestSuite.run,
                // including this suite's own call, reads it from the constants to report suite
                // start and end.
                VfUnitConstants.getInstance().setReportWriter(reportWriter);
            }

            // Closing is done in finally, so the report file is closed even when the run throws.
            super.run(result);
        } finally {
            //レポートライタを閉じます。
            if (reportWriter != null) {
                reportWriter.close();
                reportWriter = null;
            }
        }
    }

    /**
     * レポートを作成するレポートライタを作成します。
     * @param suite 対象のテストスイート
     * @return レポートライタ。無効または作成に失敗した場合はnull
     */
    private IReportWriter createReportWriter(TestSuite suite) {
        // When reporting is off, no writer, directory or file is created.
        if (isReportEnabled()) {
            try {
                // The class is loaded by the name in the settings and must have a public
                // constructor taking a TestSuite and a PrintWriter.
                Class<?> reportWriterClass =
               		Class.forName(VfUnitConstants.getInstance().getProperty(VfUnitConstants.REPORT_WRITER_CLASS));

                //出力先フォルダを取得
                File reportDirectory = new File(VfUnitConstants.getInstance().getProperty(VfUnitConstants.REPORT_DIRECTORY));
                //出力先フォルダを作成
                if (!reportDirectory.exists()) {
                    // Missing parent directories are created; the result of mkdirs is not checked,
                    // so a failure only shows when the file is opened.
                    reportDirectory.mkdirs();
                }

                //出力ファイル名を取得
                String filePath = VfUnitConstants.getInstance().getProperty(VfUnitConstants.REPORT_FILE);
                if (filePath == null){
                	// With no file name in the settings, the report goes to report.xml inside the
                	// report directory.
                	filePath = "report.xml";
                };
                //出力ファイルを作成
                File reportFile = new File(reportDirectory, filePath);
                filePath = null;

                PrintWriter outputStream;
                 try {
                   // Output is written as UTF-8 and buffered without auto-flush, so the data
                   // reaches the file only when the writer flushes or closes it.
                   outputStream = new PrintWriter(
                          new BufferedWriter(
                          new OutputStreamWriter(new FileOutputStream(reportFile),"UTF-8")), false);
                 } catch(UnsupportedEncodingException e){
                   // If UTF-8 is not supported, the platform default encoding is used instead.
                   outputStream = new PrintWriter(
                          new BufferedWriter(
                          new OutputStreamWriter(new FileOutputStream(reportFile))), false);
                 }
                IReportWriter reportWriter = (IReportWriter)reportWriterClass.getConstructor(new Class[]{TestSuite.class, PrintWriter.class}).newInstance(
                		new Object[]{suite, outputStream});
                System.out.println("report file is " + reportFile.getAbsolutePath() );
                return reportWriter;
            }catch(Exception e){
            	// Any failure while building the writer is printed and turns reporting off for
            	// this run, but the tests still run.
            	e.printStackTrace();
            	return null;
            }
        }
        return null;
    }

    /**
     * レポート出力が有効かどうかを返します。
     */
    private boolean isReportEnabled() {
    	String isReportEnable = VfUnitConstants.getInstance().getProperty(VfUnitConstants.REPORT_IS_ENABLE);
        // Only the text "true", in any letter case, turns reporting on; a missing value or any
        // other text leaves it off.
        return (isReportEnable != null) && isReportEnable.equalsIgnoreCase("true");
    }
}
