/*
 * Static string helpers built on a hand-written substring search: find locates text, split and
 * replace are layered on it, and join reverses split. setProperty and getProperty use split and
 * join to treat one string as a small key/value table with one entry per line. No state is kept
 * between calls; each method works only on its arguments and returns a new string or array.
 */
package jp.ne.melrodex.wedge.common.dom;

import java.util.ListIterator;
import java.util.Vector;

public class StringLibrary
{
  // Properties are stored as lines of "key\tvalue" separated by "\n"
  static public String setProperty(String propertyString, String key, String value)
  {
    // Every line starting with the key and a tab is rewritten, so duplicate keys all get the new
    // value. If no line matches, the pair is added as a new last line. Example: setting b to 9 in
    // "a\t1\nb\t2" gives "a\t1\nb\t9", while setting c appends "\nc\t9".
    String[] stockedProperty = null;
    boolean hit = false;
    String newString;

    stockedProperty = split(propertyString, "\n");

    for (int i=0; i<stockedProperty.length; i++) {
      // Matches the key followed by a tab, so key "ab" does not hit a line "abc\t1", and a line
      // holding just the key with no tab is skipped.
      if (stockedProperty[i].startsWith(key + "\t")) {
        hit = true;
        stockedProperty[i] = key + "\t" + value;
      }
    }

    if (hit) {
      newString = join(stockedProperty, "\n");
    } else {
      // split always returns at least one element, so this branch always adds a newline before the
      // new pair, even when the input is empty.
      if (stockedProperty.length>0) {
        propertyString = propertyString + "\n";
      }
      newString  = propertyString + key + "\t" + value;
    }

    for (int i=stockedProperty.length-1; i>=0; i--) stockedProperty[i] = null;
    stockedProperty = null;
    return newString;

  }

  static public String getProperty(String propertyString, String key)
  {
    String[] stockedProperty = null;

    // A null table or a missing key returns the empty string, never null, so an absent key reads
    // the same as an empty value.
    if (propertyString==null) {
      return "";
    }

    stockedProperty = split(propertyString, "\n");

    // When a key appears more than once, the first matching line wins.
    for (int i=0; i<stockedProperty.length; i++) {
      if (stockedProperty[i].startsWith(key + "\t")) {
        // Returns the text after the first tab only; a value containing a tab is cut at it. Only
        // lines holding the key followed by a tab are matched.
        return split(stockedProperty[i], "\t")[1];
      }
    }

    for (int i=stockedProperty.length-1; i>=0; i--) stockedProperty[i] = null;
    stockedProperty = null;
    return "";
  }

  static public String join(String[] stringList, String delimita)
  {
    String  returnString;
    int     i;

    returnString = "";
    // The delimiter goes after every element except the last, which is added alone; joining "a",
    // "b", "c" with "," gives "a,b,c".
    for (i=0; i<stringList.length-1; i++) {
      returnString = returnString + stringList[i] + delimita;
    }
    returnString = returnString + stringList[i];
    return returnString;
  }

  static public String[] split(String base, String delimita)
  {
    int       index;
    int       resultCount;
    Vector    result;
    String[]  returnString;

    index = 0;
    resultCount = 0;
    result = new Vector();
    // Each pass finds the next delimiter at or after index, stores the text since the previous cut
    // and moves past the delimiter, so adjacent delimiters produce empty elements.
    while (index<base.length()) {
      if ((index=find(base, delimita, index))<0) {
        break;
      }
      result.add(base.substring(resultCount, index));
      index = index+delimita.length();
      resultCount = index;
    }
    // The text after the last delimiter is always added, so "a\nb\n" splits into "a", "b" and "",
    // and an empty base gives one empty element.
    result.add(base.substring(resultCount));

    returnString = new String[result.size()];
    ListIterator iterator = result.listIterator();
    int i=0;
    while (iterator.hasNext()) {
      returnString[i++] = (String)iterator.next();
    }

    result.removeAllElements();
    result = null;
    return returnString;
  }

  static public int find(String base, String findChar, int index)
  {
    char                  argChar[];
    char                  c;
    boolean               roopFlag;
    int                   srcLength, destLength;

    roopFlag = false;
    destLength = base.length();
    srcLength = findChar.length();
    argChar = new char[srcLength];
    findChar.getChars(0, srcLength, argChar, 0);

    // Brute-force search that tries each start position from index up to the last one where
    // findChar still fits, checking the first character before the rest. Example: find("abcabc",
    // "ca", 0) fails at 0 and 1 and returns 2.
    for (int i=index; i<destLength-srcLength+1; i++) {
      c = argChar[0];

      if (c==base.charAt(i)) {
        roopFlag = true;
        for (int j=1; j<srcLength; j++) {
          c = argChar[j];

          if (c==base.charAt(i+j)) {
            continue;
          } else {
            roopFlag = false;
            break;
          }

        }

        if (roopFlag) {
          return i;
        }
      }

    }
    return -1;
    
  }

  static public String replace(String baseString, String destString, String changeString)
  {
    String  changeStr;
    int     index;

    changeStr = baseString;
    index = find(changeStr, destString, 0);
    while (index>=0) {
      if (index>0) {
        changeStr = changeStr.substring(0, index) + changeString + changeStr.substring(index+destString.length());
      } else {
        changeStr = changeString + changeStr.substring(index+destString.length());
      }
      // The search resumes just after the inserted text, so replacement output is never rescanned:
      // replace("aaa", "a", "ba") gives "bababa" and stops.
      index = find(changeStr, destString, index+changeString.length());
    }
    return changeStr;
  }
}
