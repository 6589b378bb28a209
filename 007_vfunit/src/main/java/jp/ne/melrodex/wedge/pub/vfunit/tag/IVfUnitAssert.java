package jp.ne.melrodex.wedge.pub.vfunit.tag;

/**
 * VfUnit紐づけイメージクラス。Assert 処理用
 */
public interface IVfUnitAssert
	extends IVfUnitProcess
{
}
