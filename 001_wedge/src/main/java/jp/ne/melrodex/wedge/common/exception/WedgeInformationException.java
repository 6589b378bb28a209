/*
 * An empty interface: implementing types gain this type but no methods.
 */
package jp.ne.melrodex.wedge.common.exception;

public interface WedgeInformationException {
	
}
