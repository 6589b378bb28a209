/*
 * Contract for a business rule run against transaction data, returning an int.
 */
package jp.ne.melrodex.wedge.run.common.library;

public interface XI_BusinessRule {
public int XM_BusinessRuleExecute(Object txData);
}
