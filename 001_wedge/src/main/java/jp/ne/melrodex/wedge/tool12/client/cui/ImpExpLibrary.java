/*
 * Groups static helpers, one nested class per element kind (SMC, frame, SAMC, HAMC), that drive
 * server transaction commands for import and export. Each helper builds a command object and sets
 * its filter key, element or writer. It then calls action(null) and reads the result back from the
 * command or from the element it filled. initialize must run first so the shared policy
 * configuration and the matching element definitions are loaded. Import runs load and then save,
 * while export wraps the command's writer output in an opening and closing tag.
 */
package jp.ne.melrodex.wedge.tool12.client.cui;

import java.io.BufferedReader;
import java.io.OutputStreamWriter;
import java.util.ListIterator;

import jp.ne.melrodex.wedge.tool12.client.command.action.transaction.camc.GetFrame;
import jp.ne.melrodex.wedge.tool12.client.command.action.transaction.camc.GetFrameList;
import jp.ne.melrodex.wedge.tool12.client.command.action.transaction.camc.GetFrameListFilterPname;
import jp.ne.melrodex.wedge.tool12.client.command.action.transaction.camc.RemoveFrame;
import jp.ne.melrodex.wedge.tool12.client.command.action.transaction.camc.SaveFrame;
import jp.ne.melrodex.wedge.tool12.client.command.action.transaction.hamc.GetHamc;
import jp.ne.melrodex.wedge.tool12.client.command.action.transaction.hamc.GetHamcListFilterPname;
import jp.ne.melrodex.wedge.tool12.client.command.action.transaction.hamc.RemoveHamc;
import jp.ne.melrodex.wedge.tool12.client.command.action.transaction.hamc.SaveHamc;
import jp.ne.melrodex.wedge.tool12.client.command.action.transaction.samc.GetServerSub;
import jp.ne.melrodex.wedge.tool12.client.command.action.transaction.samc.GetServerSubListFilterByPNAME;
import jp.ne.melrodex.wedge.tool12.client.command.action.transaction.samc.RemoveServer;
import jp.ne.melrodex.wedge.tool12.client.command.action.transaction.samc.SaveServer;
import jp.ne.melrodex.wedge.tool12.client.command.action.transaction.smc.GetSmc;
import jp.ne.melrodex.wedge.tool12.client.command.action.transaction.smc.GetSmcListFilterByPname;
import jp.ne.melrodex.wedge.tool12.client.command.action.transaction.smc.RemoveSmc;
import jp.ne.melrodex.wedge.tool12.client.command.action.transaction.smc.SaveSmc;
import jp.ne.melrodex.wedge.tool12.client.gui.policy.StaticPolicy;
import jp.ne.melrodex.wedge.tool12.common.element.ElementBuilder;
import jp.ne.melrodex.wedge.tool12.common.element.Frame;
import jp.ne.melrodex.wedge.tool12.common.element.Frames;
import jp.ne.melrodex.wedge.tool12.common.element.Hamcs;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;
import jp.ne.melrodex.wedge.tool12.common.element.ListElement;
import jp.ne.melrodex.wedge.tool12.common.element.ServerSub;
import jp.ne.melrodex.wedge.tool12.common.element.Servers;
import jp.ne.melrodex.wedge.tool12.common.element.Smc;
import jp.ne.melrodex.wedge.tool12.common.element.Smcs;
import jp.ne.melrodex.wedge.tool12.common.nlibrary.ElementDef;
import jp.ne.melrodex.wedge.tool12.common.nlibrary.MapList;

/**
 *
 * インポート とエクスポートの共通ロジック。
 *
 */
public class ImpExpLibrary {

    /**
     * Smcに関する Imp Exp を行います。
     */
    public static class SmcLib {
        
        /**
         * Call this before any other SmcLib method so that lookups and element creation see the
         * SMC definitions; it parses into the policy instance returned by getInstance() and does
         * not create one.
         */
        public static void initialize(String config) {
            StaticPolicy.getInstance().parse(config);
            ElementDef.getInstance().loadSmcDef();            
        }
        
        
        /**
         *  フィルタ に関連するSMC を取得します。
         */
        public static String getSmcId(String filterKey) throws Exception {
            // Runs the name-filtered list query and returns the id of the first entry only, or
            // null when the list is empty; with several matches, the query's own order decides
            // which id comes back.
            GetSmcListFilterByPname odb = new GetSmcListFilterByPname();
            odb.setFilterKey(filterKey);
            odb.action(null);
            ListElement elements = odb.getElement();
            if (elements.size() > 0) {
                return elements.get(0).getId().getValue();
            } else {
                return null;
            }
        }
        
        
        /**
         *  フィルタ に関連するSMC を取得します。
         */
        public static Smcs getSmcs(String filterKey) throws Exception {
            // This is the same query as getSmcId, but the whole result list is returned.
            GetSmcListFilterByPname odb = new GetSmcListFilterByPname();
            odb.setFilterKey(filterKey);
            odb.action(null);
            return odb.getElement();
        }

        /**
         * 指定されたSMCを取得します。
         */
        public static Smc getSmc(String filterKey) throws Exception {
            // Creates an empty SMC through the element builder, and GetSmc then fills that same
            // object for the filter key; the returned value is the object handed to the command.
            Smc smc = (Smc) ElementBuilder.getInstance().createElement(Smc.class);
            GetSmc odb = new GetSmc();
            odb.setSmc(smc);
            odb.setFilterKey(filterKey);
            odb.action(null);
            return smc;
        }

        /**
         * 指定されたSMCを除去します。
         */
        public static void removeSmc(Smc smc) throws Exception {
            RemoveSmc odb = new RemoveSmc();
            odb.setElement(smc);
            odb.action(null);
        }

        /**
         * 指定されたSMCに関するファイルを読み込みます。
         */
        public static Smc load(BufferedReader br) throws Exception {
            // ml collects the elements created during import, so that references between them can
            // be resolved after the whole input has been read.
            MapList ml = new MapList();
            IElement current = null;
            Smc root = null;
            boolean opened = false;
            String str;
            while ((str = br.readLine()) != null) {
                // A line starting with '<' and 'r' opens a new element record; its type name runs
                // from index 14 up to the next double quote and is used to build a matching
                // element.
                if (str.charAt(0) == '<' && str.charAt(1) == 'r') {
                    // 要素名の開始位置
                    int start = 14;
                    int end = str.indexOf('"', start);
                    current = ElementBuilder.getInstance().createElement(str.substring(start, end));
                    // Only an Smc record becomes the root; other records are still imported and
                    // are tied in through the reference pass, and if several Smc records appear,
                    // the last one read wins.
                    if (current instanceof Smc) {
                        root = (Smc) current;
                    }
                    opened = true;
                }
                // Once any record has been seen, every line the outer loop reads leads to import2
                // on the latest element, which receives the reader itself and can consume further
                // lines before the loop resumes.
                if (current != null && opened) {
                    current.import2(br, ml);
                }
            }
            // Second pass: with every element now in ml, each one resolves its references against
            // the root, which is null when the input held no Smc record.
            ListIterator li = ml.listIterator();
            while (li.hasNext()) {
                IElement ie = (IElement) li.next();
                ie.importRef2(root, ml);
            }
            return root;
        }
        
        /**
         * 指定されたSMCを保存します。 
         */
        public static void save(Smc smc) {
            // Writes the element back through the save command, normally after load has resolved
            // its references.
            SaveSmc odb = new SaveSmc();
            odb.setElement(smc);
            odb.action(null);
        }
                
        /**
         * Streams the SMC that matches the filter to the writer, wrapped in BAT tags; the command
         * writes through the writer set on it, and the writer is neither flushed nor closed here,
         * so the caller keeps ownership.
         */
        public static void exportSmc(String filterKey, OutputStreamWriter osw) throws Exception {
            /* fetch smc */
            GetSmc oro = new GetSmc();
            oro.setWriter(osw);
            oro.setFilterKey(filterKey);
            osw.write("<BAT>\n");
            oro.action(null);
            osw.write("</BAT>");
        }
    }

    /**
     * Frameに関する Imp Exp を行います。
     */
    public static class Camc {
        
        /**
         * Creates the policy singleton first when none exists, then parses the configuration and
         * loads the frame definitions.
         */
        public static void initialize(String config) {
            if (StaticPolicy.getInstance() == null) {
                StaticPolicy.newInstance();
            }
            StaticPolicy.getInstance().parse(config);
            ElementDef.getInstance().loadCamcDef();
        }                        
                
        /**
         *  フィルタ に関連するフレームを取得します。
         */
        public static String getCamcId(String filterKey) throws Exception {
            // Returns the id of the first frame the name filter yields, or null when the list is
            // empty.
            GetFrameListFilterPname odb = new GetFrameListFilterPname();
            odb.setFilterKey(filterKey);
            odb.action(null);
            ListElement elements = odb.getElement();
            if (elements.size() > 0) {
                return elements.get(0).getId().getValue();
            } else {
                return null;
            }
        }

        /**
         * フレーム一覧を取得します。
         */
        public static Frames getCamcs() throws Exception {
            // Lists frames through GetFrameList without setting any filter key.
            GetFrameList gfl = new GetFrameList();
            gfl.action(null);
            return gfl.getElement();
        }

        /**
         * フィルタ にマッチする フレームを取得します。
         */
        public static Frames getCamcs(String filterKey) throws Exception {
            // Filtered counterpart of getCamcs(); getCamcId reads only the first entry of this
            // same query.
            GetFrameListFilterPname gfl = new GetFrameListFilterPname();
            gfl.setFilterKey(filterKey);
            gfl.action(null);
            return gfl.getElement();
        }

        /**
         * フィルタに 一致するフレームを取得します。
         */
        public static Frame getCamc(String filterKey) throws Exception {
            // Builds an empty frame and lets GetFrame fill it for the filter key; the filled
            // object is what is returned.
            Frame f = (Frame) ElementBuilder.getInstance().createElement(Frame.class);
            GetFrame odb = new GetFrame();
            odb.setFrame(f);
            odb.setFilterKey(filterKey);
            odb.action(null);
            return f;
        }

        /**
         * フィルタ に一致するフレームを
         * Writerに出力します。
         * 
         */
        public static void exportCamc(String filterKey, OutputStreamWriter osw) throws Exception {
            GetFrame oro = new GetFrame();
            oro.setWriter(osw);
            oro.setFilterKey(filterKey);
            // Output sits between CS tags; the command writes the frame through the writer set
            // above, and the writer stays open for the caller.
            osw.write("<CS>\n");
            oro.action(null);
            osw.write("</CS>");
        }

        /**
         * 指定されたフレームを除去します。
         */
        public static void removeCamc(Frame f) throws Exception {
            RemoveFrame odb = new RemoveFrame();
            odb.setFrame(f);
            odb.action(null);
        }

        /**
         * 指定されたフレームのXMLファイルから
         * 復元します。
         */
        public static Frame load(BufferedReader br) throws Exception {
            // Uses the same two passes as the SMC loader: elements are built from each record
            // header and filled from the reader, and then references are resolved against the
            // frame root.
            MapList ml = new MapList();
            IElement ia = null;
            String str;
            boolean opened = false;
            Frame f = null;
            while ((str = br.readLine()) != null) {
                if (str.charAt(0) == '<' && str.charAt(1) == 'r') {
                    // 要素名の開始位置
                    int start = 14;
                    int end = str.indexOf('"', start);
                    ia = ElementBuilder.getInstance().createElement(str.substring(start, end));
                    // If several Frame records appear, the last one becomes the root passed to
                    // importRef2; with none, the root stays null.
                    if (ia instanceof Frame) {
                        f = (Frame) ia;
                    }
                    opened = true;
                }
                if (ia != null && opened) {
                    ia.import2(br, ml);
                }
            }
            ListIterator li = ml.listIterator();
            while (li.hasNext()) {
                IElement ie = (IElement) li.next();
                ie.importRef2(f, ml);
            }
            return f;

        }

        /**
         * 指定されたフレームを保存します。
         */
        public static void save(Frame f) {
            SaveFrame sf = new SaveFrame();
            sf.setFrame(f);
            sf.action(null);
        }

    }
    
    /**
     * SAMCに関する Imp Exp を行います。
     */
    public static class Samc {
        
        /**
         * Parses the configuration into the existing policy singleton and loads the SAMC
         * definitions.
         */
        public static void initialize(String config) {
            StaticPolicy.getInstance().parse(config);
            ElementDef.getInstance().loadSamcDef();      
        }                 
        
        /**
         * SAMC のIDを取得します。
         */
        public static String getSamcId(String filterKey) throws Exception {
            // Returns the first match's id from the name-filtered server list, or null when
            // nothing matches.
            GetServerSubListFilterByPNAME odb = new GetServerSubListFilterByPNAME();        
            odb.setFilterKey(filterKey);
            odb.action(null);
            ListElement elements = odb.getElement();
            if (elements.size() > 0) {
                return elements.get(0).getId().getValue();
            } else {
                return null;
            }            
        }
        
        /**
         * SAMC列挙を取得します。
         */
        public static Servers getSamcs(String filterKey) throws Exception {
            GetServerSubListFilterByPNAME odb = new GetServerSubListFilterByPNAME();
            odb.setFilterKey(filterKey);
            odb.action(null);
            return odb.getElement();
        }
        
        /** 
         * SAMCを取得します。
         */
        public static ServerSub getSamc(String filterKey) throws Exception {
            // Fills a fresh ServerSub from the builder for the given key; SamcExport passes an
            // element id here as the filter key.
            ServerSub ss = (ServerSub) ElementBuilder.getInstance().createElement(ServerSub.class);
            GetServerSub odb = new GetServerSub();
            odb.setServerSub(ss);
            odb.setFilterKey(filterKey);
            odb.action(null);
            return ss;
        }
        
        /** 
         * SAMCを除去します。
         */
        public static void removeSamc(ServerSub ss) throws Exception {
            RemoveServer odb = new RemoveServer();
            odb.setServerSub(ss);
            odb.action(null);
        }
        
        /**
         * SAMCを読み込みます。
         */
        public static ServerSub load(BufferedReader is) throws Exception {            
            // Follows the same two passes as the other loaders with ServerSub as the root; the
            // last ServerSub record read becomes the root if there are several.
            ServerSub s = null;
            IElement ia = null;            
            MapList ml = new MapList();
            boolean opened = false;

            for (String str = null; (str = is.readLine()) !=null; ) {
                if (str.charAt(0) == '<' && str.charAt(1) == 'r') {                            
                    // 要素名の開始位置
                    int start = 14;
                    int end = str.indexOf('"', start);             
                    ia = ElementBuilder.getInstance().createElement(str.substring(start, end));
                    if (ia instanceof ServerSub) {
                        s = (ServerSub) ia;
                    }
                    opened = true;
                }
                if (ia != null && opened) {
                    ia.import2(is, ml);
                }
            }                
            // Resolving only after the read loop means every element in ml is available to
            // importRef2, whatever its position in the input.
            for (ListIterator li = ml.listIterator(); li.hasNext(); ) {                   
                IElement ie = (IElement) li.next();
                ie.importRef2(s, ml);
            }                                

            return s;
        }
        
        /**
         * SAMCを保存します。
         */
        public static void save(ServerSub ss) {
            SaveServer odb = new SaveServer();
            odb.setServerSub(ss);
            odb.action(null);
        }
        
        /**
         * Wraps the SAMC output in CS tags, the same wrapper SamcExport writes around each jar
         * entry; the writer is left open.
         */
        public static void exportSamc(String filterKey, OutputStreamWriter osw) throws Exception {
            GetServerSub oss = new GetServerSub();
            oss.setWriter(osw);
            oss.setFilterKey(filterKey);
            osw.write("<CS>\n");
            oss.action(null);
            osw.write("</CS>");
        }

    }
    
    /**
     * HAMCに関する Imp Exp を行います。
     */
    public static class Hamc {

        /**
         * Parses the configuration into the existing policy singleton and loads the HAMC
         * definitions.
         */
        public static void initialize(String config) {
            StaticPolicy.getInstance().parse(config);
            ElementDef.getInstance().loadHamcDef();      
        }         
                
        /**
         * フィルタに一致するHAMCを取得します。
         */
        public static String getHamcId(String filterKey) throws Exception {
            // Returns the id of the first HAMC the name filter returns, or null for an empty
            // result.
            GetHamcListFilterPname odb = new GetHamcListFilterPname();
            odb.setFilterKey(filterKey);
            odb.action(null);
            ListElement elements = odb.getElement();
            if (elements.size() > 0) {
                return elements.get(0).getId().getValue();
            } else {
                return null;
            }
        }

        /**
         * フィルタに一致するHAMCを取得します。
         */
        public static Hamcs getHamcs(String filterKey) throws Exception {
            GetHamcListFilterPname odb = new GetHamcListFilterPname();
            odb.setFilterKey(filterKey);
            odb.action(null);
            return odb.getElement();
        }

        /**
         * 指定されたHAMCを取得します。
         */
        public static jp.ne.melrodex.wedge.tool12.common.element.Hamc getHamc(String filterKey) throws Exception {
            // The fully qualified name is needed because the enclosing nested class Hamc hides the
            // element type with the same simple name.
            jp.ne.melrodex.wedge.tool12.common.element.Hamc hamc = (jp.ne.melrodex.wedge.tool12.common.element.Hamc) ElementBuilder
                    .getInstance().createElement(jp.ne.melrodex.wedge.tool12.common.element.Hamc.class);
            GetHamc odb = new GetHamc();
            odb.setElement(hamc);
            odb.setFilterKey(filterKey);
            odb.action(null);
            return hamc;
        }

        /**
         * フィルタに一致するHAMCをエクスポートします。
         */
        public static void exportHamc(String filterKey, OutputStreamWriter osw) throws Exception {
            GetHamc oro = new GetHamc();
            oro.setWriter(osw);
            oro.setFilterKey(filterKey);
            // Writes the HTMLAMC wrapper around the command's output, and the writer stays open
            // for the caller.
            osw.write("<HTMLAMC>\n");
            oro.action(null);
            osw.write("</HTMLAMC>");
        }

        /**
         * 指定されたHAMCを除去します。
         */
        public static void removeHamc(jp.ne.melrodex.wedge.tool12.common.element.Hamc hamc) throws Exception {
            RemoveHamc odb = new RemoveHamc();
            odb.setElement(hamc);
            odb.action(null);
        }

        /**
         * 外部ファイルからHAMCをインポートします。
         */
        public static jp.ne.melrodex.wedge.tool12.common.element.Hamc load(jp.ne.melrodex.wedge.tool12.common.element.Hamc hamc,
                BufferedReader br) throws Exception {
            // Fills the caller's hamc instead of building a root: a record named CS_FRAME is
            // imported into that object, and every other record gets a new element from the
            // builder.
            MapList ml = new MapList();
            boolean opened = false;
            IElement ia = null;
            String str;
            while ((str = br.readLine()) != null) {
                if (str.charAt(0) == '<' && str.charAt(1) == 'r') {
                    // 要素名の開始位置
                    int start = 14;
                    int end = str.indexOf('"', start);
                    String param = str.substring(start, end);
                    if (param.equals("CS_FRAME")) {
                        ia = (IElement) hamc;
                    } else {
                        ia = ElementBuilder.getInstance().createElement(str.substring(start, end));
                    }
                    opened = true;
                }
                if (ia != null && opened) {
                    ia.import2(br, ml);
                }
            }
            ListIterator li = ml.listIterator();
            while (li.hasNext()) {
                IElement ie = (IElement) li.next();
                // The root for reference resolution is always the caller's object, even when no
                // CS_FRAME record occurred, and that same object is returned.
                ie.importRef2(hamc, ml);
            }
            return hamc;
        }

        /**
         * 指定されたHAMCを保存します。
         */
        public static void save(jp.ne.melrodex.wedge.tool12.common.element.Hamc hamc) {
            SaveHamc sha = new SaveHamc();
            sha.setElement(hamc);
            sha.action(null);

        }

    }
}
