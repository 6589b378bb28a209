/*
 * Always returns condition "2" without reading or changing any record.
 */
package jp.ne.melrodex.wedge.tool.apserver.rule;

/**
 * 他のServerRuleへ移るときのダミー
 * 
 */
public class FailRule extends WedgeServerRule
{
    /**
     *  コントラクタ。何もしない
     */
    public FailRule()
    {
        super();
    }

    public String executeRule()
    {
        return "2";
    }
}
