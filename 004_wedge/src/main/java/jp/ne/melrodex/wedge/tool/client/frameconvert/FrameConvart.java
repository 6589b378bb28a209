/*
 * Entry point for turning a Java frame source file into a WedgeDataManager. On every call,
 * ExecuteConvert builds a new FrameConvartForTool around the given ProgramManager and returns
 * whatever its analyzeJava yields for the file name. The two CONVERT_MODE constants are not read
 * here.
 */
package jp.ne.melrodex.wedge.tool.client.frameconvert;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataManager;
import jp.ne.melrodex.wedge.tool.client.ProgramManager;

/**
 * Jave返還統合管理.
 */
public class FrameConvart {
    // フレーム情報の変換種別
    /** 単体返還*/                                                
    public static final String CONVERT_MODE_SINGLE = "SINGLE";
    /** 複数ファイル返還 */                            
    public static final String CONVERT_MODE_MULTIPLE = "MULTIPLE";

    /**
     * FrameConvart
     */
    public FrameConvart() {
    }

    /**
     * ExecuteConvert
     * @param _pm ProgramManager
     * @param _fileName ファイル名
     * @return 解析結果のWedgeDataManager
     */
    public WedgeDataManager ExecuteConvert(ProgramManager _pm, String _fileName) {
        FrameConvartForTool _ConvarterForTool = new FrameConvartForTool(_pm);
        return _ConvarterForTool.analyzeJava( _fileName );
    }
}
