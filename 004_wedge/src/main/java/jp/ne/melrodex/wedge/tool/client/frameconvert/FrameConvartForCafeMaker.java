/*
 * Reads the text of a generated Swing frame source with plain indexOf and substring scans, and
 * writes what it finds into Wedge data records through the tool object given at construction.
 * analyzeComponent registers declared javax.swing fields. The analyze...Item methods find
 * tab-prefixed statements such as name.method(...); or name = new ...(...);, cut out the method
 * name and the argument text through the closing );, and pass that text to small parsers for size,
 * bounds, parent links, text and colors. Most methods catch their own exceptions, print the text
 * they were given and hand the exception to tool.errException.
 */
package jp.ne.melrodex.wedge.tool.client.frameconvert;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeObjectIterator;

/**
 * Java変換 (CAFE用).
 */
public class FrameConvartForCafeMaker extends FrameConvartForJbuilder {

    /**
     * The superclass keeps the tool as the tool field, which these methods use for record lookups,
     * scaling, storing results and error reporting.
     */
    public FrameConvartForCafeMaker(FrameConvartForTool _tool ) {
        super(_tool);
    }

    
    /*****************************************************************
     * Frameメインの情報からの部品解析
     ****************************************************************/
    public void analyzeFrameInfomation(String _contentFile) {        
        // Delegates unchanged to the superclass implementation.
        super.analyzeFrameInfomation( _contentFile );
    }    
        
    /*****************************************************************
     * Frameメインの情報からの部品解析
     ****************************************************************/
    /**
     * analyzeComponent.
     *
     * @param _constructor String
     * @param _contentFile String
     * @return beginIndex int
     */
    protected int analyzeComponent(String _constructor, String _contentFile) {
        // Cuts the text from the first occurrence of _constructor up to the init() that follows
        // the first public, then registers each javax.swing.Type name; declaration in that slice
        // through tool.checkAddWedgeData. Once no further declaration is found, it returns the
        // position of that init() in the whole file. It returns -1 when the constructor text or
        // public is missing, or when a step throws.
        boolean    endLoopFlag    = false;
        int nextLoopStartPos    = 0;
        int tmpPos                = 0;
        int tmpFindPos            = 0;
        int blockStartPos        = 0;
        int blockEndPos            = 0;
        int counter                = 0;
        int maxCounter            = 0;
        try{
            blockStartPos  = _contentFile.indexOf(_constructor);
            if( blockStartPos < 0 ){
                System.out.println("Jave Frame Component None ");
                return -1;
            }
            // The init() search below starts after the first public followed by a space anywhere
            // in the file, not after the constructor match.
            tmpPos = _contentFile.indexOf("public ");
            if( tmpPos < 0 ){
                System.out.println("Jave Frame Component None ");
                return -1;
            }
            // If no init() follows, blockEndPos is -1 and the substring below throws, which the
            // catch turns into a -1 result.
            nextLoopStartPos = _contentFile.indexOf("init()" ,tmpPos);
            blockEndPos = nextLoopStartPos;
            
            String _Component = _contentFile.substring(blockStartPos, blockEndPos);
            nextLoopStartPos = 0;
            // マルチ定義情報からWedge内部に登録
            while(!endLoopFlag) {
                // The loop ends only through this return or an exception, so the value returned on
                // success is the init() position found above.
                nextLoopStartPos = _Component.indexOf("javax.swing.", nextLoopStartPos);
                if( nextLoopStartPos < 0 ){
                    return blockEndPos;
                }
                tmpPos = _Component.indexOf(" ", nextLoopStartPos);
                if( tmpPos < 0 ){
                    System.out.println("Jave Frame Component Infomation None ");
                }
                tmpFindPos = _Component.indexOf(";", tmpPos);
                // The 12 characters skipped are the length of javax.swing., so javax.swing.JButton
                // jButton1; yields type JButton and name jButton1.
                tool.checkAddWedgeData(_Component.substring(nextLoopStartPos+12, tmpPos).trim(),_Component.substring(tmpPos, tmpFindPos).trim() );
                // Resuming at the semicolon moves past the declaration just handled, so it is not
                // registered twice.
                nextLoopStartPos = tmpFindPos;
            }
            blockEndPos = _Component.indexOf("init()");
        }catch (Exception ex){
            System.out.println("** ERROR ** Frame Convart Module=analyzeComponent() "+_contentFile );
            tool.errException(ex);
            return -1;
        }
        return blockEndPos;
    }

    /*****************************************************************
     * ◆フレームインフォメーション解析
     ****************************************************************/
    protected void analyzeFrameInfomationItem(WedgeDataRecord _rec, String _contentFile) {
        // Walks the tab-indented getContentPane().name(...); calls in order. For each, it takes
        // the name between the prefix and the first ( and the argument text from ( through );.
        // setSize and setTitle go to their parsers and other calls are skipped. The method returns
        // when no further call is found, or stops early through the catch.
        boolean    endLoopFlag    = false;
        int nextLoopStartPos    = 0;
        int tmpPos                = 0;
        int blockStartPos        = 0;
        int blockEndPos            = 0;
        int counter                = 0;
        int maxCounter            = 0;
        String propertyMethode = "";
        String propertyValue        = "";
        String constructer = "\tgetContentPane().";
        
        try{
            nextLoopStartPos = 0;
            // マルチ定義情報からWedge内部に登録
            while(!endLoopFlag) {
                nextLoopStartPos = _contentFile.indexOf(constructer, nextLoopStartPos);
                if( nextLoopStartPos < 0 ){
                    return;
                }
                tmpPos = _contentFile.indexOf("(", nextLoopStartPos+constructer.length());
                if( nextLoopStartPos < 0 ){
                    continue;
                }
                propertyMethode = _contentFile.substring(nextLoopStartPos+constructer.length(), tmpPos).trim();
                blockStartPos = tmpPos;
                blockEndPos = _contentFile.indexOf(");", blockStartPos );
                // Example: a tab then getContentPane().setSize(400, 300); gives method setSize and
                // value (400, 300);, the form analyzeSetSize reads.
                propertyValue = _contentFile.substring(blockStartPos, blockEndPos+2 );
                if( propertyMethode.equals("setSize") ){
                    analyzeSetSize( _rec, propertyValue );
                }else if( propertyMethode.equals("setTitle") ){
                    analyzeSetTitle( _rec, propertyValue );
                }
                // Continuing from the ); of the handled call keeps the same statement from being
                // matched again.
                nextLoopStartPos = blockEndPos;
            }
        }catch (Exception ex){
            System.out.println("** ERROR ** Frame Convart Module=analyzeFrameInfomationItem() "+_contentFile );
            tool.errException(ex);
        }
    }
    /**
     * Reads (width, height); text. The part up to the first comma is the width; then the delimiter
     * switches to ); so the rest is the height. For (400, 300); the tool receives the strings 400
     * and 300, trimmed but neither converted to numbers nor scaled. The next search finds no );
     * and the loop ends.
     */
    protected void analyzeSetSize(WedgeDataRecord _rec, String _contentFile) {
        boolean    endLoopFlag    = false;
        int nextLoopStartPos    = 0;
        int tmpPos                = 0;
        int blockStartPos        = 0;
        int blockEndPos            = 0;
        int counter                = 0;
        int maxCounter            = 0;
        String constructer = "(";
        String delimitation = "";
        String propertyValue    = "";
        
        try{
            nextLoopStartPos = _contentFile.indexOf(constructer, nextLoopStartPos);
            nextLoopStartPos = nextLoopStartPos + constructer.length();
            if( nextLoopStartPos < 0 ){
                return;
            }
            delimitation = ",";
            // 幅・高さの順に取得
            while(!endLoopFlag) {
                blockStartPos = nextLoopStartPos;
                blockEndPos = _contentFile.indexOf(delimitation, nextLoopStartPos);
                if( blockEndPos < 0 ){
                    break;
                }
                propertyValue = _contentFile.substring(blockStartPos, blockEndPos);
                nextLoopStartPos = blockEndPos +delimitation.length();
                if( counter == 0 ){
                    tool.setFreamWidth( propertyValue.trim() );
                    delimitation = ");";
                }else if( counter == 1 ){
                    tool.setFreamHeight( propertyValue.trim() );
                }
                counter++;
            }
        }catch (Exception ex){
            System.out.println("** ERROR ** Frame Convart Module=analyzeSetSize() "+_contentFile );
            tool.errException(ex);
        }
    }
    
    
    /*****************************************************************
     * ◆レイアウトインフォメーション用解析
     ****************************************************************/
    protected void analyzeLayoutInfomationItem(WedgeDataRecord _rec, String _contentFile) {
        // For the component named by COMPONENT_PNAME, sends each tab-indented name.setBounds(...);
        // to analyzeSetBounds and each name.add(...); to analyzeAdd. It then checks the
        // component's base class in tool.CompRec.
        boolean    endLoopFlag    = false;
        int nextLoopStartPos    = 0;
        int tmpPos                = 0;
        int blockStartPos        = 0;
        int blockEndPos            = 0;
        int counter                = 0;
        int maxCounter            = 0;
        String propertyMethode = "";
        String propertyValue        = "";
        String delimitation = "";
        String[] wherePhysicalCol = {"ID"};
        String[] wherePhysicalVal = {""};
        String constructer = "";
        
        constructer = "\t"+_rec.getObject("COMPONENT_PNAME").getValue()+".";

        try{
            nextLoopStartPos = 0;
            // マルチ定義情報からWedge内部に登録
            while(!endLoopFlag) {
                nextLoopStartPos = _contentFile.indexOf(constructer, nextLoopStartPos);
                if( nextLoopStartPos < 0 ){
                    break;
                }
                tmpPos = _contentFile.indexOf("(", nextLoopStartPos);
                if( nextLoopStartPos < 0 ){
                    continue;
                }
                propertyMethode = _contentFile.substring(nextLoopStartPos+constructer.length(), tmpPos).trim();
                delimitation = ");";
                blockStartPos = tmpPos;
                blockEndPos = _contentFile.indexOf(delimitation, blockStartPos );
                propertyValue = _contentFile.substring(blockStartPos, blockEndPos+delimitation.length() );
                if( propertyMethode.equals("setBounds") ){
                    analyzeSetBounds(_rec, propertyValue);
                }else if( propertyMethode.equals("add") ){
                    analyzeAdd(_rec, propertyValue);
                }
                nextLoopStartPos = blockEndPos;
            }
            
            // Componetのサブ情報を取得+++++++++++++++++++++++++++++++++++++++
            wherePhysicalVal[0] = _rec.getObject("COMPONENT_ID").getValue();
            // The component definition is looked up by ID equal to the record's COMPONENT_ID, and
            // only the first match is checked.
            WedgeObjectIterator mainIte = tool.CompRec.getObject(wherePhysicalCol,wherePhysicalVal);
            WedgeDataRecord compRec =  (WedgeDataRecord)mainIte.firstObject();
            if( compRec.getObject("BASECLASS_PNAME").getValue().equals("Table") )
            {
                // This runs after the setBounds scan, so for a Table the bounds of its enclosing
                // scroll pane replace any position and size taken from the table's own setBounds
                // call.
                analyzegetTableInScrool( _rec,_contentFile);
            }
        }catch (Exception ex){
            System.out.println("** ERROR ** Frame Convart Module=analyzeLayoutInfomationItem() "+_contentFile );
            tool.errException(ex);
        }
    }
    
    /**
     * Reads (x, y, width, height); text as three comma-ended values, then the last value up to );.
     * X and width are scaled through tool.getHorizontalSize, Y and height through
     * tool.getVirticalSize, before being stored. So (10, 20, 100, 25); stores the scaled forms of
     * 10, 20, 100 and 25 in X_POS, Y_POS, WIDTH and HEIGHT.
     */
    protected void analyzeSetBounds(WedgeDataRecord _rec, String _contentFile) {
        boolean    endLoopFlag    = false;
        int nextLoopStartPos    = 0;
        int tmpPos                = 0;
        int blockStartPos        = 0;
        int blockEndPos            = 0;
        int counter                = 0;
        int maxCounter            = 0;
        String constructer = "(";
        String delimitation = "";
        String propertyValue    = "";
        
        try{
            nextLoopStartPos = _contentFile.indexOf(constructer, nextLoopStartPos);
            nextLoopStartPos = nextLoopStartPos + constructer.length();
            if( nextLoopStartPos < 0 ){
                return;
            }
            delimitation = ",";
            // X・Y・幅・高さの順に取得
            while(!endLoopFlag) {
                blockStartPos = nextLoopStartPos;
                blockEndPos = _contentFile.indexOf(delimitation, nextLoopStartPos);
                if( blockEndPos < 0 ){
                    break;
                }
                propertyValue = _contentFile.substring(blockStartPos, blockEndPos);
                nextLoopStartPos = blockEndPos +delimitation.length();
                if( counter == 0 ){
                    // Each value must be a plain integer literal. Anything else, such as an
                    // expression, makes Integer.valueOf throw; fields already set stay in place
                    // and the catch reports the error.
                    _rec.getObject("X_POS").setValue(  tool.getHorizontalSize(Integer.valueOf(propertyValue.trim()).intValue()) );
                }else if( counter == 1 ){
                    _rec.getObject("Y_POS").setValue(  tool.getVirticalSize(Integer.valueOf(propertyValue.trim()).intValue()) );
                }else if( counter == 2 ){
                    _rec.getObject("WIDTH").setValue(  tool.getHorizontalSize(Integer.valueOf(propertyValue.trim()).intValue()) );
                    // After the third comma the delimiter becomes ); so the fourth value is taken
                    // up to the end of the call.
                    delimitation = ");";
                }else if( counter == 3 ){
                    _rec.getObject("HEIGHT").setValue(  tool.getVirticalSize(Integer.valueOf(propertyValue.trim()).intValue()) );
                }
                
                counter++;
            }
        }catch (Exception ex){
            System.out.println("** ERROR ** Frame Convart Module=analyzeSetBounds() "+_contentFile );
            tool.errException(ex);
        }
    }
    
    /**
     * Takes the text between ( and ); exactly as written, without trimming, and looks up the
     * layout record whose COMPONENT_PNAME equals it. add(jButton1); matches jButton1, while an
     * argument with spaces or a second argument forms a key that contains them.
     */
    protected void analyzeAdd(WedgeDataRecord _rec, String _contentFile) {
        boolean    endLoopFlag    = false;
        int tmpPos                = 0;
        int blockStartPos        = 0;
        int blockEndPos            = 0;
        String constructer = "(";
        String[] wherePhysicalCol = {"COMPONENT_PNAME"};
        String[] wherePhysicalVal = {""};
        try{
            tmpPos = _contentFile.indexOf(constructer, tmpPos);
            blockStartPos = tmpPos + constructer.length();
            if( blockStartPos < 0 ){
                return;
            }
            blockEndPos = _contentFile.indexOf(");", blockStartPos );
            if( blockEndPos < 0 ){
                return;
            }else{
                String compId = _contentFile.substring(blockStartPos,blockEndPos);
                wherePhysicalVal[0] = compId;
                WedgeObjectIterator mainIte =  tool.LayoutRec.getObject(wherePhysicalCol,wherePhysicalVal);
                if( mainIte.size() > 0 ){
                    WedgeDataRecord layoutRec =  (WedgeDataRecord)mainIte.firstObject();                
                    // The added component becomes a child of this record: it gets this record's ID
                    // and name as its parent, and its level is one deeper. A parent LEVEL_NO of 2
                    // gives the child 3.
                    layoutRec.getObject("PARENT_COMPONENT").setValue(_rec.getObject("COMPONENT_ID").getValue());
                    layoutRec.getObject("PARENT_PNAME").setValue(_rec.getObject("COMPONENT_PNAME").getValue());
                    int level = Integer.valueOf(_rec.getObject("LEVEL_NO").getValue()).intValue() +1;
                    layoutRec.getObject("LEVEL_NO").setValue(String.valueOf(level));
                }
            }
        }catch (Exception ex){
            System.out.println("** ERROR ** Frame Convart Module=analyzeAdd() "+_contentFile );
            tool.errException(ex);
        }
    }
    
    /*****************************************************************
     * ◆スクロールペインサイズ取得
     ****************************************************************/
    protected void analyzegetTableInScrool(WedgeDataRecord _rec, String _contentFile) {
        // Finds the scroll pane built around this component, as in a tab then jScrollPane1 = new
        // JScrollPane(jTable1);, and reads that pane's setBounds call into this record through
        // analyzeSetBounds.
        boolean    endLoopFlag    = false;
        int tmpPos                = 0;
        int blockStartPos        = 0;
        int blockEndPos            = 0;
        String delimitation = "";
        
        try{
            delimitation = " = new JScrollPane("+_rec.getObject("COMPONENT_PNAME").getValue();
            blockStartPos = _contentFile.indexOf(delimitation,tmpPos);
            if( blockStartPos < 0 ){
                return;
            }
            
            // The pane's variable name is the text between the preceding tab and the match,
            // jScrollPane1 in the example above.
            tmpPos = _contentFile.lastIndexOf("\t", blockStartPos);
            if( tmpPos < 0 ){
                return;
            }else{
                String compId = _contentFile.substring(tmpPos,blockStartPos).trim();
                delimitation = compId+".setBounds(";
                // This setBounds search starts at the beginning of the file, not after the
                // constructor statement.
                blockStartPos = _contentFile.indexOf(delimitation);
                if( blockStartPos < 0 ){
                    return;
                }
                blockEndPos = _contentFile.indexOf(");", blockStartPos );
                if( blockEndPos < 0 ){
                    return;
                }else{
                    // The slice starts one character before the end of the match, so it begins at
                    // the ( that analyzeSetBounds expects, for example (10, 20, 300, 200);.
                    analyzeSetBounds(_rec, _contentFile.substring(blockStartPos+delimitation.length()-1, blockEndPos+2));
                }
            }
            
        }catch (Exception ex){
            System.out.println("** ERROR ** Frame Convart Module=analyzegetTableInScrool() "+_contentFile );
            tool.errException(ex);
        }
    }
    
    
    
    /*****************************************************************
     * コンポーネントインフォメーション用解析
     ****************************************************************/
    protected void analyzeComponentInfomationItem(WedgeDataRecord _rec, String _contentFile) {
        // For each tab-indented name = new ...(...); statement of the record's PHYSICAL_NAME,
        // passes the constructor argument text to analyzeSetText. It then runs the superclass
        // handling on the same record and source.
        boolean    endLoopFlag    = false;
        int nextLoopStartPos    = 0;
        int tmpPos                = 0;
        int blockStartPos        = 0;
        int blockEndPos            = 0;
        int counter                = 0;
        int maxCounter            = 0;
        String delimitation = "";
        String constructer = "";

        constructer = "\t"+_rec.getObject("PHYSICAL_NAME").getValue()+" = new ";
        try{
            nextLoopStartPos = 0;
            // マルチ定義情報からWedge内部に登録
            while(!endLoopFlag) {
                nextLoopStartPos = _contentFile.indexOf(constructer, nextLoopStartPos);
                if( nextLoopStartPos < 0 ){
                    break;
                }
                tmpPos = _contentFile.indexOf("(", nextLoopStartPos);
                if( nextLoopStartPos < 0 ){
                    continue;
                }
                blockStartPos = tmpPos;
                delimitation = ");";
                blockEndPos = _contentFile.indexOf(");", blockStartPos );
                analyzeSetText(_rec, _contentFile.substring(blockStartPos, blockEndPos+delimitation.length() ));
                nextLoopStartPos = blockEndPos;
            }

            // Runs once after the scan completes; an exception inside the scan jumps to the catch
            // and skips it.
            super.analyzeComponentInfomationItem( _rec, _contentFile );

        }catch (Exception ex){        
            System.out.println("** ERROR ** Frame Convart Module=analyzeComponentInfomation() "+_contentFile );
            tool.errException(ex);
        }
    }
    /**
     * Stores the first string literal of an argument list in TEXT. The value starts after the
     * first double quote and ends at the first delimiter in list order that occurs anywhere,
     * trying "); before ",. So ("OK"); gives OK and ("Name", SwingConstants.LEFT); gives Name.
     * With no literal, as in ();, neither delimiter is found and TEXT keeps its value.
     */
    protected void analyzeSetText(WedgeDataRecord _rec, String _contentFile) {
        int tmpPos                = 0;
        int blockStartPos        = 0;
        int blockEndPos            = 0;
        int counter                = 0;
        int maxCounter            = 0;
        String constructer = "\"";
        String propertyValue    = "";
        String[] delimitation = {"\");","\","}; 
        
        try{
            tmpPos = _contentFile.indexOf(constructer,tmpPos);
            blockStartPos = tmpPos + constructer.length();
            if( blockStartPos < 0 ){
                return;
            }
            // 最初に見つかった区切り文字までを文字列とする
            for( counter = 0; counter<delimitation.length; counter++ ){
                blockEndPos = _contentFile.indexOf(delimitation[counter], blockStartPos);
                if( blockEndPos > -1 ){
                    break;
                }
            }
            if( blockEndPos < 0 ){
                return;
            }
            propertyValue = _contentFile.substring(blockStartPos, blockEndPos);
            _rec.getObject("TEXT").setValue(propertyValue);
            
        }catch (Exception ex){
            System.out.println("** ERROR ** Frame Convart Module=analyzeSetText() "+_contentFile );
            tool.errException(ex);
        }
    }


    /*****************************************************************
     * アトリビュートインフォメーション用解析
     ****************************************************************/
    protected void analyzeAttributeInfomationItem(WedgeDataRecord _rec, String _contentFile) {
        // For each tab-indented PHYSICAL_NAME.method( call, asks tool.checkAttributeMethode with
        // the method name wrapped in double quotes. Only accepted methods have their argument text
        // cut out, and of those only setForeground, setBackground and setFont are parsed.
        boolean    endLoopFlag    = false;
        int nextLoopStartPos    = 0;
        int tmpPos                = 0;
        int blockStartPos        = 0;
        int blockEndPos            = 0;
        int counter                = 0;
        int maxCounter            = 0;
        String constructer = "";
        String propertyMethode = "";
        String propertyValue        = "";
        
        String delimitation = "";
        
        constructer = "\t"+_rec.getObject("PHYSICAL_NAME").getValue()+".";

        try{
            nextLoopStartPos = 0;
            // マルチ定義情報からWedge内部に登録
            while(!endLoopFlag) {
                nextLoopStartPos = _contentFile.indexOf(constructer, nextLoopStartPos);
                if( nextLoopStartPos < 0 ){
                    break;
                }
                tmpPos = _contentFile.indexOf("(", nextLoopStartPos);
                if( nextLoopStartPos < 0 ){
                    continue;
                }
                propertyMethode = _contentFile.substring(nextLoopStartPos+constructer.length(), tmpPos).trim();
                // Setting the resume point to the ( first means a call that is not accepted is
                // stepped over, so the scan moves on instead of matching the same call again.
                blockEndPos = tmpPos;
                if( tool.checkAttributeMethode("\""+propertyMethode+"\"") ){

                    blockStartPos = tmpPos;
                    delimitation = ");";
                    blockEndPos = _contentFile.indexOf(delimitation, blockStartPos );

                    propertyValue = _contentFile.substring(blockStartPos, blockEndPos+delimitation.length() );

                    // The three PROPERTY_METHOD names are passed along with the values, so one
                    // color parser serves foreground and background alike.
                    String[] setColor        = {"","",""};
                    if( propertyMethode.equals("setForeground") ){
                        setColor[0] = PROPERTY_METHOD_FORECOLOR_RED;
                        setColor[1] = PROPERTY_METHOD_FORECOLOR_GREEN;
                        setColor[2] = PROPERTY_METHOD_FORECOLOR_BLUE;
                        analyzeJudgmentSetColor( _rec, setColor, propertyValue );
                    }else if( propertyMethode.equals("setBackground") ){
                        setColor[0] = PROPERTY_METHOD_BACKCOLOR_RED;
                        setColor[1] = PROPERTY_METHOD_BACKCOLOR_GREEN;
                        setColor[2] = PROPERTY_METHOD_BACKCOLOR_BLUE;
                        analyzeJudgmentSetColor( _rec, setColor, propertyValue );
                    }else if( propertyMethode.equals("setFont") ){
                        analyzeSetFont(_rec, propertyValue);
                    }
                }
                nextLoopStartPos = blockEndPos;
            }
        }catch (Exception ex){
            System.out.println("** ERROR ** Frame Convart Module=analyzeAttributeInfomationItem() "+_contentFile );
            tool.errException(ex);
        }
    }
    /**
     * Handles arguments written as new Color(r, g, b). The text between new Color( and the first
     * )); gets a trailing comma so each of the three values ends with one. The three pieces then
     * go to setColorProperty with the property names. Other argument forms go to analyzeSetColor.
     */
    protected void analyzeJudgmentSetColor(WedgeDataRecord _rec, String[] delimitation, String _contentFile) {
        int tmpPos                = 0;
        int blockStartPos        = 0;
        int blockEndPos            = 0;
        int counter                = 0;
        int maxCounter            = 0;
        String constructer = "new Color(";
        String delimitation1 = "";
        String propertyValue    = "";
        delimitation1 = ",";
        
        tmpPos = _contentFile.indexOf(constructer);
        if( tmpPos > 0 ){
            blockStartPos = tmpPos + constructer.length();
            blockEndPos = _contentFile.indexOf("));");
            propertyValue = _contentFile.substring(blockStartPos, blockEndPos);
            // Example: (new Color(255, 0, 128)); gives 255, 0, 128 plus a comma, split into 255,
            // space-0 and space-128, which are passed on untrimmed.
            propertyValue = propertyValue+delimitation1;
            // R・G・Bの順に取得
            counter = 0;
            blockStartPos = 0;
            String[] setvalue ={"","",""};
            while( counter < setvalue.length ){
                // Fewer than three comma-separated values leave indexOf at -1 and make substring
                // throw. This method has no catch, so the exception reaches the caller's handler.
                blockEndPos = propertyValue.indexOf(delimitation1, blockStartPos);
                setvalue[counter] = propertyValue.substring(blockStartPos, blockEndPos);
                blockStartPos = blockEndPos +delimitation1.length();
                counter++;
            }
            setColorProperty( _rec, delimitation,setvalue );
        }else{
            analyzeSetColor(_rec, delimitation,_contentFile);
        }
    }
}
