/*
 * Builds login IDs from six random base-36 digits, three base-36 digits of a two-second clock
 * tick, and a per-tick counter. The tick and the counter are static, so all instances share them.
 */
package jp.ne.melrodex.wedge.license.server;

import java.security.SecureRandom;
import java.util.Random;

public class SessionID{
	public	final static	long	maxRandomLen=2176782336L;	// = 36^6
	public	final static	long	maxSessionLifespanTics=46656L;		// = 36^3
	public	final static	long	ticDifference=2000L;				// m/sec.
	private	static	long	lastTimeVal=0L;
	private static	int		session_count=0;

	Random randomSource=null;
	public SessionID(){
		randomSource=new SecureRandom();
	}
	public String getID(){
		long	l,m0,m1;
		randomSource.nextInt();
		StringBuffer f=new StringBuffer();
//	ランダム値（6桁）＋時刻（3桁）＋セッションナンバー
		l=Math.abs(randomSource.nextLong());
		// Adding 36^6 gives seven base-36 digits led by 1, and dropping that digit zero-pads to
		// six: 5 becomes 000005.
		f.append(Long.toString(Math.abs(l%maxRandomLen+maxRandomLen),36).substring(1)); // 　セッションID部
		m0=(System.currentTimeMillis()/ticDifference)%maxSessionLifespanTics;
		f.append(Long.toString(m0+maxSessionLifespanTics, 36).substring(1));
		// 一定秒数間は最後のセッション数ナンバーを判定に使用
		if(lastTimeVal!=m0){
			lastTimeVal=m0;
			session_count=0;
		}
		f.append(Long.toString(++session_count,36));
		return new String(f.toString());		// 　sessionID
	}
}
