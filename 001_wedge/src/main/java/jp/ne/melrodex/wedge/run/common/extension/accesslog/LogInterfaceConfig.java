package jp.ne.melrodex.wedge.run.common.extension.accesslog;

import jp.ne.melrodex.wedge.run.common.extension.InterfaceConfig;

/**
 * アクセスログ系の設定を保持し、提供する
 */
public class LogInterfaceConfig extends InterfaceConfig {

}
