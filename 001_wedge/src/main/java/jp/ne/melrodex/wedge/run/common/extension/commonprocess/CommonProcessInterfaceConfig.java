package jp.ne.melrodex.wedge.run.common.extension.commonprocess;

import jp.ne.melrodex.wedge.run.common.extension.InterfaceConfig;

/**
 * エンジン共通処理に関する設定を保持し、提供する
 */
public class CommonProcessInterfaceConfig extends InterfaceConfig {

}
