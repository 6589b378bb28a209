/*
 * Static validators for string input: presence, parsing as long or int, an inclusive long range, a
 * length limit on numeric text, and single-byte content. Each returns false for null input rather
 * than throwing.
 */
package jp.ne.melrodex.wedge.common.library;


public class Checker 
{
    public static boolean omitCheck(String value){
        return (value != null && ! value.equals(""));
    }

    public static boolean numericCheck(String value){
        boolean ret = true;
		try {
			Long.parseLong(value);
		} catch(Exception e) {
			ret = false;
		}
        return ret;
    }

    public static boolean integerCheck(String value){
        boolean ret = true;
		try {
			Integer.parseInt(value);
		} catch(Exception e) {
			ret = false;
		}
        return ret;
    }
    /**
     * Both bounds are inclusive; note that max comes before min.
     */
    public static boolean numericCheck(String value, long max, long min){
        boolean ret = true;
		try {
			long l = Long.parseLong(value);
			if(l <= max && l >= min){
		        ret = true;
			} else {
		        ret = false;
			}
			
		} catch(Exception e) {
			ret = false;
		}
        return ret;
    }

    /**
     * max limits the string length, not the value: "-12" has length 3, so it passes with max 3,
     * because the sign counts.
     */
    public static boolean numericCheck(String value, long max){
        boolean ret = true;
		try {
			Long.parseLong(value);
		    if(value.length() <= max){
		        ret = true;
		    }else{
		        ret = false;
		    }
		} catch(Exception e) {
			ret = false;
		}
        return ret;
    }

	/**
	 * True when every character encodes to exactly one byte in the platform default charset.
	 */
	public static boolean halfsizeCheck(String value){
		boolean flag = true;
	    try{
			flag = (value.length() == value.getBytes().length);
	    }catch(Exception e){
			flag = false;
	    }
	    return flag;
	}

}
