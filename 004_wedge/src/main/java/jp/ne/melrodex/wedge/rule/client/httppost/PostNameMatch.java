/*
 * Reuses the name-matching GET rule unchanged under this package's name.
 */
package jp.ne.melrodex.wedge.rule.client.httppost;

import jp.ne.melrodex.wedge.rule.client.httpaccess.get.GetNameMatch;

public class PostNameMatch
	extends GetNameMatch
{
}
