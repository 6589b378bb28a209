/*
 * Command-line export tool: it maps a console name to a writer that supplies fixed WDG,
 * transaction and XML names, drives a RepositoryExporter with them, and writes the exported XML as
 * UTF-8 files. Writers that implement RepositoryWriterInterface2 produce one file per row of a
 * tree record, optionally limited to listed physical names; the others produce a single file at
 * the export path. setExportPath and setConsole must be called before execute; main does this from
 * its arguments.
 */
package jp.ne.melrodex.wedge.tool.util.server;

import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;

public class RepositoryWriter {
	
	/** WOMC。 */
	public static final String WOMC = "WOMC";
	/** pOMC。 */
	public static final String POMC = "OMC";
	/** PMC。 */
	public static final String PMC = "PMC";
	/** DMC。 */
	public static final String DMC = "DMC";
	/** SAMC。 */
	public static final String SAMC = "SAMC";
	/** CAMC。 */
	public static final String CAMC = "CAMC";
	/** HAMC。 */
	public static final String HAMC = "HAMC";
	/** SMC。 */
	public static final String SMC = "SMC";

	/**
	 * writeXmc uses this as the full output file path, while writeXamc puts it directly in front
	 * of each file name, so there a directory needs its trailing separator.
	 */
	private String exportPath = null;
	/**
	 * Compared case-insensitively in createWriter; it must be set before execute, or createWriter
	 * throws NullPointerException.
	 */
	private String console = null;
	/**
	 * Space-separated PHYSICAL_NAME values that writeXamc exports; null exports every row.
	 */
	private String physicalName = null;

	private RepositoryExporter exporter = null;
	private RepositoryWriterInterface writer = null;


    /**
     * コンストラクタ
     *
     */
	public RepositoryWriter() {
		// Building the exporter loads the configuration and managers once; every write from this
		// object reuses that exporter and its loaded data.
		exporter  = new RepositoryExporter();
	}

    /**
     * エクスポート処理を実行する。
     * @throws Exception 
     *
     */
	public void execute() throws Exception {
		writer = this.createWriter();
		
		// SAMC, CAMC, HAMC and SMC writers implement RepositoryWriterInterface2 and go to
		// writeXamc; an unknown console yields null, which fails instanceof and then throws in
		// writeXmc on its first call.
		if ( writer instanceof RepositoryWriterInterface2 ){
			writeXamc(writer);
		} else {
			writeXmc(writer);
		}
	}


	/**
	 * コンソール種別に応じたライターを生成します。
	 * @return ライター(該当なしの場合null)
	 */
	public RepositoryWriterInterface createWriter() {
		// Console "OMC" (constant POMC) maps to OmcWriter and "WOMC" to WOmcWriter; each branch
		// returns, so mixing if and else if changes nothing.
		if ( console.equalsIgnoreCase(POMC))
			return new OmcWriter();
		else if ( console.equalsIgnoreCase(WOMC))
			return new WOmcWriter();
		if ( console.equalsIgnoreCase(PMC))
			return new PmcWriter();
		if ( console.equalsIgnoreCase(DMC))
			return new DmcWriter();
		if ( console.equalsIgnoreCase(SAMC))
			return new SamcWriter();
		if ( console.equalsIgnoreCase(CAMC))
			return new CamcWriter();
		if ( console.equalsIgnoreCase(HAMC))
			return new HamcWriter();
		if ( console.equalsIgnoreCase(SMC))
			return new SmcWriter();
		else
			return null;
	}


	/**
	 * 全件をひとつのファイルにエクスポートします。
	 * @param writer ライター
	 */
	private void writeXmc(RepositoryWriterInterface writer) throws Exception{
		// Steps run in a fixed order, client WDGs, transaction WDGs, transactions, then exports,
		// since each step works on data loaded by the ones before it.
		String clientWdgNames[] = null;
		String transactionWdgNames[] = null;
		String transactionNames[] = null;
		String exportXmlNames[] = null;
		String exportRecordNames[] = null;
		StringBuffer xml = new StringBuffer();

		clientWdgNames = writer.getClientWdgNames();
		transactionWdgNames = writer.getTransactionWdgNames();
		transactionNames = writer.getTransactionNames();
		exportXmlNames = writer.getExportXmlNames();
		exportRecordNames = writer.getExportRecordNames();

		// WDGファイル群の読み込み
		for(int i=0; i<clientWdgNames.length; i++){
			exporter.addClientWdg(clientWdgNames[i]);
		}

		// TRANファイルの読み込み
		for(int i=0; i<transactionWdgNames.length; i++){
			exporter.addTransactionWdg(transactionWdgNames[i]);
		}

		// TRANの実行 SELECT_ALL
		for(int i=0; i<transactionNames.length; i++){
			exporter.execute(transactionNames[i]);
		}

		// EXPORTファイルの作成
		for(int i=0; i<exportXmlNames.length; i++){
			// exportRecordNames is indexed in step with exportXmlNames and must be at least as
			// long; a null entry exports the whole XML instead of one record.
			if ( exportRecordNames[i] == null )
				xml.append(exporter.export(exportXmlNames[i]));
			else
				xml.append(exporter.export(exportXmlNames[i], exportRecordNames[i]));
		}

		// EXPORTファイルの出力
		this.exportFile(xml.toString(), exportPath);

	}

	/**
	 * Per-program export: START fills the tree XML, then for each selected row the selection
	 * transactions run and the export goes to its own file.
	 */
	private void writeXamc(RepositoryWriterInterface writer) throws Exception{
		String clientWdgNames[] = null;
		String transactionWdgNames[] = null;
		String transactionNames[] = null;
		String exportXmlNames[] = null;
		String exportRecordNames[] = null;
		StringBuffer xml = new StringBuffer();
		
		String physicalNameTransactionName = null;
		String physicalNameXmlName = null;
		String physicalNameRecordName = null;
		String argXmlName = null;
		String argRecordName = null;
		String extension = null;

		clientWdgNames = writer.getClientWdgNames();
		transactionWdgNames = writer.getTransactionWdgNames();
		transactionNames = writer.getTransactionNames();
		exportXmlNames = writer.getExportXmlNames();
		exportRecordNames = writer.getExportRecordNames();

		physicalNameTransactionName = ((RepositoryWriterInterface2)writer).getPhysicalNameTransactionName();
		physicalNameXmlName = ((RepositoryWriterInterface2)writer).getPhysicalNameXmlName();
		physicalNameRecordName = ((RepositoryWriterInterface2)writer).getPhysicalNameRecordName();
		argXmlName = ((RepositoryWriterInterface2)writer).getArgXmlName();
		argRecordName = ((RepositoryWriterInterface2)writer).getArgRecordName();
		extension = ((RepositoryWriterInterface2)writer).getExtension();
		
		// WDGファイル群の読み込み
		for(int i=0; i<clientWdgNames.length; i++){
			exporter.addClientWdg(clientWdgNames[i]);
		}

		// TRANファイルの読み込み
		for(int i=0; i<transactionWdgNames.length; i++){
			exporter.addTransactionWdg(transactionWdgNames[i]);
		}

		// TRANの実行(PhysicalXMLの作成)
		exporter.execute(physicalNameTransactionName);

		// START has just run, so the physical-name record read below holds the rows this loop
		// walks.
		WedgeRecord argRecord = null;
		WedgeRecord physicalRecord = null;
		
		// argRecord is refilled with a single ID before each run of the selection transactions.
		argRecord = exporter.getDataManager().getObject(argXmlName, argRecordName);
		physicalRecord = exporter.getDataManager().getObject(physicalNameXmlName, physicalNameRecordName);
		
		WedgeDataRecord dataRecord = null;
		// Rows are read with a cursor, firstObject for the first and nextObject after, so every
		// row must be visited in order.
		int physicalRecordSiza = physicalRecord.getSize();
		String physicalId[] = new String[physicalRecordSiza];
		String physicalname[] = new String[physicalRecordSiza];
		
		
		for ( int i=0; i<physicalRecordSiza; i++){
			// 物理ID、PHYSICAL_NAMEの取得
			if ( i == 0 )
				dataRecord = physicalRecord.firstObject();
			else
				dataRecord = physicalRecord.nextObject();
				
			// The match below pads both sides with spaces, so only whole names count: with
			// physicalName "null A_B C", row name C matches via " C ", but row name A does not,
			// since " A " is not in " null A_B C ".
			physicalId[i] = dataRecord.getObject("ID").getValue();
			physicalname[i] = dataRecord.getObject("PHYSICAL_NAME").getValue();
			
			// 物理名判定 
			if ( physicalName == null || (" " + physicalName + " ").indexOf(" " + physicalname[i] + " ") != -1 ){
				// Where句生成 
				argRecord.clear();
				// Clearing first leaves exactly one row, so each transaction run sees only the
				// current row's ID.
				argRecord.append().getObject("ID").setValue(physicalId[i]);
			

				// TRANの実行
				for(int j=0; j<transactionNames.length; j++){
					// These transactions run once for each matching row.
					exporter.execute(transactionNames[j]);
				}

				// EXPORTファイルの作成
				for(int k=0; k<exportXmlNames.length; k++){
					if ( exportRecordNames[k] == null )
						xml.append(exporter.export(exportXmlNames[k]));
					else
						xml.append(exporter.export(exportXmlNames[k], exportRecordNames[k]));
				}

				// EXPORTファイルの出力
				StringBuffer filePath = new StringBuffer();
				// The file name is exportPath, physical name, a dot and the writer's extension,
				// e.g. "out/" + "PRG1" + ".CAMC" gives out/PRG1.CAMC.
				filePath.append(exportPath);
				filePath.append(physicalname[i]);
				filePath.append(".");
				filePath.append(extension);
				this.exportFile(xml.toString(), filePath.toString());
				// A fresh buffer keeps each file to the current row's export; without it each file
				// would also hold every earlier program.
				xml = new StringBuffer();
			}
		}	
	}


	/**
	 * 文字列をUTF-8でファイルに出力する。
	 */
	public void exportFile(String message,String filePath) throws Exception{
		// FileOutputStream replaces any existing file at filePath; message must not be null.
		OutputStreamWriter outStream = null;

		try{
			// ファイルを出力
			outStream = new OutputStreamWriter(new FileOutputStream(filePath),"UTF-8");
			// Writes the whole string; flush and close push the UTF-8 bytes out before the method
			// returns.
			outStream.write(message,0,message.length());
			outStream.flush();
			outStream.close();
			outStream = null;
		}
		finally{
			outStream = null;
		}
	}


	/**
	 * プロパティの設定
	 */
	public void setExportPath(String path){
		this.exportPath = path;
	}

	/**
	 * プロパティの設定
	 */
	public void setConsole(String console){
		this.console = console;
	}

	/**
	 * プロパティの設定
	 */
	public void setPhysicalName(String physicalName){
		this.physicalName = physicalName;
	}


	/**
	 * メイン処理
	 */
	public static void main(String[] args){
		// The writer and its configuration are built before the arguments are checked, so even a
		// short argument list loads them.
		RepositoryWriter writer = new RepositoryWriter();
		
		// Fewer than two arguments ends the run silently; args[0] is the export path and args[1]
		// the console name.
		if ( args == null )
			System.exit(1);
		else if ( args.length < 2 )
			return;
		else
			writer.setExportPath(args[0]);
			writer.setConsole(args[1]);
			// Arguments from the third on limit writeXamc to those physical names; writeXmc
			// ignores them.
			if ( args.length >= 3 ){
				String physicalName = null;
				for ( int i=2; i<args.length; i++)	{	
					// physicalName starts as null, so args x y A B give "null A B"; the match in
					// writeXamc compares whole names between spaces (names may hold underscores).
					physicalName = physicalName + " " + args[i];
				}
				writer.setPhysicalName(physicalName);
			}
		
		// Failures are printed and main returns normally, so no failing exit status is set here.
		try {
			writer.execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
