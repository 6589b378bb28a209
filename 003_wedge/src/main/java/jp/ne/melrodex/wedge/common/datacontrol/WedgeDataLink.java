package jp.ne.melrodex.wedge.common.datacontrol;

//* * * * * * * * * * * * * * * * * * * * * * *
/**
 * 二重のリンクリスト(link)
 * 
 * @see jp.ne.melrodex.wedge.common.datacontrol.WedgeDataList
 */
public class WedgeDataLink {
        /**
         * Links are joined both ways: a.next == b must go with b.previous == a.
         */
        public String data;
        public WedgeDataLink next;    // to the next link
        public WedgeDataLink previous;   // to the previous link

    /**
     * constracter
     */
    WedgeDataLink(String dat){    // constructor
        data = dat;
    }
}
