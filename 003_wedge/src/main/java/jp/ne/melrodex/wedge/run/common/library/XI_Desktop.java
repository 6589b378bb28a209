/*
 * Marker interface declaring no methods.
 */
package jp.ne.melrodex.wedge.run.common.library;

public interface XI_Desktop {
}
