/*
 * Produces a paged print file from data records, driven by two properties files: a form file that
 * holds line layouts and class lists, and a paper file that holds document start and end text.
 * openXM_File loads both files, parses the form's class lists into fields, opens the output and
 * writes the paper "Doc" block. writeXM_File then formats each record with the layout of the class
 * named by m_Parameter and appends it to per-class page buffers, except form headings and
 * footings, which are written at once. A page is completed by flushXM_Page (headings, filler
 * lines, footings) when a page-heading record arrives, when the line count reaches the form's
 * maximum, or on executeXM_File and closeXM_File; writeXM_PrintFile then emits the buffers in the
 * form's OutputOrder and resets them. The file-level methods log failures and report "1" for
 * success or "2" for failure, while the edit helpers throw.
 */
package jp.ne.melrodex.wedge.run.common.library;

import java.io.FileInputStream;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import jp.ne.melrodex.wedge.common.library.WedgeLibrary;


public class XM_OutputPrintFile extends XM_OutputTextFile
                                       implements XI_PrintFile {
   
   
   /**
    * Writer for the print output, created and opened in openXM_File; every buffered page and paper
    * block goes through it.
    */
   protected XM_OutputFile m_OutputFile;
   /**
    * Output path read from the step parameters under the key held in m_Parameter.
    */
   protected String m_OutputFileName;

   /**
    * Paper definition; each block name maps to a "<name>_0" line count and lines "<name>_1"
    * onward, emitted unchanged.
    */
   protected Properties m_Paper;
   /**
    * Form definition holding the class lists, DetailMaxLine, isDetailEmptyLine and each class's
    * layout entries "<class>_0" (count) and "<class>_1" onward.
    */
   protected Properties m_Form;
   /**
    * One StringBuffer per OutputOrder class, index-aligned with m_OutputOrderClass, so text
    * appended for a class lands in its slot whatever the order of appending.
    */
   protected Vector m_PrintBuffer;
   /**
    * Classes in the order their buffers are written out for each page; text for a class missing
    * from this list has no slot and is not printed.
    */
   protected String [] m_OutputOrderClass;
   protected int m_OutputOrderSize;
   protected String [] m_FormHeadingClass;
   protected int m_FormHeadingClassSize;
   protected String [] m_FormFootingClass;
   protected int m_FormFootingClassSize;
   protected String [] m_PageHeadingClass;
   protected int m_PageHeadingClassSize;
   protected String [] m_PageFootingClass;
   protected int m_PageFootingClassSize;
   protected String [] m_DetaiHeadingClass;
   protected int m_DetaiHeadingSize;
   protected String [] m_DetaiFootingClass;
   protected int m_DetaiFootingSize;
   protected String [] m_DetaiEmptyClass;
   protected int m_DetaiEmptySize;
   /**
    * Classes edited onto a fresh page right after a page is flushed because the line limit was
    * reached.
    */
   protected String [] m_LineOverClass;
   protected int m_LineOverSize;
   /**
    * Classes whose records advance m_LineCounter; records of other classes are buffered without
    * counting.
    */
   protected String [] m_LineUpClass;
   protected int m_LineUpClassSize;
   /**
    * Line limit per page: once m_LineCounter reaches it, the next record first forces a page
    * flush.
    */
   protected int m_DetailMaxLine;

   /**
    * Starts at 1 in setXM_PrintInfomation and goes up by one on each buffered page write.
    */
   protected int m_PageCounter;
   /**
    * Counted detail lines on the current page; reset to 0 by writeXM_PrintFile().
    */
   protected int m_LineCounter;
   /**
    * True once page and detail headings are on the current page, so flushXM_Page does not add them
    * again.
    */
   protected boolean m_isHeadingEdit;
   /**
    * Set only when the form's isDetailEmptyLine value is exactly "true"; enables filling short
    * pages with empty-line classes.
    */
   protected boolean m_isDetailEmptyLine;
   
   /**
    * Converter used by the ZWData layout kinds; created in setXM_PrintInfomation.
    */
   protected XM_KanaConv m_KanaConv;


   /**
    * Starts with empty paper and form definitions; openXM_File replaces both with the loaded
    * files.
    */
   public XM_OutputPrintFile(String parameter){
      super(parameter);
      m_Paper = new Properties();
      m_Form = new Properties();
   }

   /**
    * Leaves m_Paper and m_Form null until openXM_File loads them.
    */
   public XM_OutputPrintFile(String parameter,XM_ServerControlData xmcd){
      super(parameter,xmcd);
   }

   public void XM_Initialize(){
      super.XM_Initialize();
   }

   /**
    * Drops all references through finalize, so the instance cannot be used afterwards.
    */
   public void XM_Terminate(){
      finalize();
   }

   /**
    * Releases the parent's state first, then clears every reference this class holds.
    */
   protected void finalize(){
      super.finalize();
      m_OutputFile = null;
      m_OutputFileName = null;
      m_Paper = null;
      m_Form = null;
      m_OutputOrderClass = null;
      m_FormHeadingClass = null;
      m_FormFootingClass = null;
      m_PageHeadingClass = null;
      m_PageFootingClass = null;
      m_DetaiHeadingClass = null;
      m_DetaiFootingClass = null;
      m_DetaiEmptyClass = null;
      m_LineOverClass = null;
      m_LineUpClass = null;
      m_KanaConv = null;
   }

    
   /**
    * Performs no work and reports success.
    */
   public String executeXM_Server()throws Exception{
      return  "1";
   }
   
  /**
   * Prepares the whole print job; it must succeed before any write, because it creates the page
   * buffers, the counters and the output writer.
   */
  public String openXM_File(){

      String rtn = "1";
      Hashtable hstparam=null;
      String ffile = null;
      String pname = null;
      String psep[] = null;
      String ppath = null;
      int i = 0;
      String ppnew = null;
      
      try{
         getXM_ControlRecord().XM_setDetailMsg(this,"XM_OutputPrintFile openXM_File start(print file name set)");
         hstparam = m_ServerControlData.getXM_StepParameter();
         // The step parameter keyed by this instance's parameter names the output file.
         m_OutputFileName = (String)hstparam.get(m_Parameter);
         // A missing name is only logged; the method carries on, and the open below gets the null
         // name.
         if(m_OutputFileName == null){
            getXM_ControlRecord().XM_setDetailMsg(this, "XM_OutputPrintFile dlcp parameter not found");
         }
         
         getXM_ControlRecord().XM_setDetailMsg(this,"XM_OutputPrintFile openXM_File start(form file name set)");
         ffile = (String)hstparam.get("FORMFILE");

         getXM_ControlRecord().XM_setDetailMsg(this,"XM_OutputPrintFile openXM_File start(form information set)");
         // A missing or unreadable form file makes getXM_Properties throw, and the method returns
         // "2".
         m_Form = getXM_Properties(ffile);

         getXM_ControlRecord().XM_setDetailMsg(this,"XM_OutputPrintFile openXM_File start(paper information set)");
         pname = (String)m_Form.get("Paper");
         // the paper file is looked up in the directory of the form file
         psep = WedgeLibrary.strToken(ffile,"/");
         // Rebuilds the form file's directory by joining every token except the last, each
         // followed by "/"; for tokens forms, a, b.frm the result is "forms/a/", to which the
         // paper name is added.
         for(i=0,ppath= "";i<psep.length - 1;i++){
            ppath = ppath + psep[i] + "/";
         }
         ppath = ppath + pname;
         m_Paper = getXM_Properties(ppath);
         
         getXM_ControlRecord().XM_setDetailMsg(this,"XM_OutputPrintFile openXM_File start(print information set)");
         // Parses the form before the file is opened, so the buffers and counters exist before any
         // output is produced.
         setXM_PrintInfomation();
         
         getXM_ControlRecord().XM_setDetailMsg(this,"XM_OutputPrintFile openXM_File start(print file open)");
         m_OutputFile = new XM_OutputFile();
         m_OutputFile.openXM_OutputFile(m_OutputFileName,m_OutputRecord);
         
         getXM_ControlRecord().XM_setDetailMsg(this,"XM_OutputPrintFile openXM_File start(paper information output)");
         // The paper "Doc" block goes out first, ahead of any form or page text.
         ppnew = editXM_Paper("Doc");
         rtn = writeXM_PrintFile(ppnew);

      }catch(Exception e){
         getWedgeLog().errorLog(getXM_ControlRecord().getVector(),e);
         rtn =  "2";
      }finally{
         hstparam = null;
         ffile = null;
         pname = null;
         psep = null;
         ppath = null;
         ppnew = null;
         // Returning here gives the caller "2" for any exception raised above, in place of the
         // exception itself.
         return rtn;
      }
   }

   /**
    * Flushes a page that still holds counted lines, writes the paper "EndDoc" block and closes the
    * output file.
    */
   public String closeXM_File(){

      String rtn = "1";
      String pprt = null;

      try{
         getXM_ControlRecord().XM_setDetailMsg(this,"XM_OutputPrintFile closeXM_File start");

         // A page with no counted lines is not flushed, so buffered text from classes that do not
         // count lines is not written here.
         if(m_LineCounter > 0){
            flushXM_Page("closeXM_File");
         }
         pprt = editXM_Paper("EndDoc");
         rtn = writeXM_PrintFile(pprt);
         
         // The close comes last, so the EndDoc block goes out before the file is closed.
         m_OutputFile.closeXM_OutputFile();

      }catch(Exception e){
         getWedgeLog().errorLog(getXM_ControlRecord().getVector(),e);
         rtn =  "2";
      }finally{
         pprt = null;
         return rtn;
      }
   }

   /**
    * Completes and writes out the current page. Headings are added only if a line-over or an
    * earlier heading edit has not already put them on this page.
    */
   private void flushXM_Page(String caller) throws Exception{
      // After a line-over that placed the page heading, or an earlier heading edit, the page and
      // detail headings are already in the buffers.
      if(!m_isHeadingEdit){
         editXM_PageHeading();
         editXM_DetailHeading();
      }
      // Filler lines go in before the detail footing, so the footing follows the padded detail
      // area; the page footing is added last.
      editXM_DetailEmptyLine();
      editXM_DetailFooting();
      editXM_PageFooting();
      // writeXM_PrintFile reports failure as "2" instead of throwing, so it is turned into an
      // exception here for the callers' catch blocks.
      if(!writeXM_PrintFile().equals("1")){
         throw new Exception("XM_OutputPrintFile " + caller + " Abnormal End");
      }
   }

   /**
    * Flushes the current page if it holds counted lines; otherwise it does nothing and reports
    * "1".
    */
   public String executeXM_File(){

      String rtn = "1";

      try{
         getXM_ControlRecord().XM_setDetailMsg(this,"XM_OutputPrintFile executeXM_File start");

         if(m_LineCounter > 0){
            flushXM_Page("executeXM_File");
         }

      }catch(Exception e){
         getWedgeLog().errorLog(getXM_ControlRecord().getVector(),e);
         rtn =  "2";
      }finally{
         return rtn;
      }
   }

   /**
    * Routes one record by the class in m_Parameter: an empty class is ignored, FH0 and FF0 are
    * written straight to the file, and every other class is buffered into the current page.
    */
   public String writeXM_File(Object precord){

      String rtn = "1";
      String editprt = null;

      // An empty parameter means no class is bound to this instance, so nothing is printed and "1"
      // is returned.
      if(m_Parameter.equals("")){
         return rtn;
      }

      // Form heading and footing text bypasses the page buffers and line counting and is written
      // immediately.
      if(m_Parameter.equals("FH0")){

         getXM_ControlRecord().XM_setDetailMsg(this,"XM_OutputPrintFile writeXM_File form header start");
         try{
            editprt = editXM_FormHeading(precord);
            rtn = writeXM_PrintFile(editprt);
         }catch(Exception e){
            getWedgeLog().errorLog(getXM_ControlRecord().getVector(),e);
            rtn =  "2";
         }finally{
            editprt = null;
            return rtn;
         }
      }else if(m_Parameter.equals("FF0")){

         getXM_ControlRecord().XM_setDetailMsg(this,"XM_OutputPrintFile writeXM_File form footer start");
         try{
            editprt = editXM_FormFooting(precord);
            rtn = writeXM_PrintFile(editprt);
         }catch(Exception e){
            getWedgeLog().errorLog(getXM_ControlRecord().getVector(),e);
            rtn =  "2";
         }finally{
            editprt = null;
            return rtn;
         }
      }

      try{
         // A page-heading record starts a new page: any page with counted lines is flushed first,
         // and this record then fills the PH0 slot, so editXM_PageHeading later skips regenerating
         // it.
         if(m_Parameter.equals("PH0")){

            getXM_ControlRecord().XM_setDetailMsg(this,"XM_OutputPrintFile writeXM_File header start");

            if(m_LineCounter > 0){
               flushXM_Page("writeXM_File");
            }
         }

         // Checked before the record is added, so with a limit of 50 the 51st counted record
         // triggers the flush and becomes the first line of the next page.
         if(m_LineCounter >= m_DetailMaxLine){

            getXM_ControlRecord().XM_setDetailMsg(this,"XM_OutputPrintFile writeXM_File line over start");

            flushXM_Page("writeXM_File");
            // Runs after the flush, so the line-over classes land in the freshly cleared buffers
            // of the new page.
            editXM_LineOver();
         }

         getXM_ControlRecord().XM_setDetailMsg(this,"XM_OutputPrintFile writeXM_File data erdit start");

         // The record is formatted with the layout of its own class, the entries "<m_Parameter>_n"
         // in the form.
         editprt = editXM_PrintData(precord);

         getXM_ControlRecord().XM_setDetailMsg(this,"XM_OutputPrintFile writeXM_File data set start");

         // Only the first slot whose class matches receives the text; with no match the formatted
         // text is dropped.
         for(int i=0;i<m_OutputOrderSize;i++){
            if(m_Parameter.equals(m_OutputOrderClass[i])){
               ((StringBuffer)m_PrintBuffer.elementAt(i)).append(editprt);
               break;
            }
         }

         // The count goes up by one per record, whatever number of text lines its layout produced.
         if(isXM_LineCountUp(m_Parameter)){
            m_LineCounter++;
         }

      }catch(Exception e){
         getWedgeLog().errorLog(getXM_ControlRecord().getVector(),e);
         rtn =  "2";
      }finally{
         editprt = null;
         return rtn;
      }
   }

   /**
    * Writes the buffered page section by section in OutputOrder and then starts a new page: fresh
    * empty buffers, page count plus one, line count zero and headings not yet edited.
    */
   public String writeXM_PrintFile(){

      String rtn = "1";
      StringBuffer sbprt = null;
      String pprt = null;

      try{
         getXM_ControlRecord().XM_setDetailMsg(this,"XM_OutputPrintFile writeXM_PrintFile output start");

         // Every slot is written, empty ones included, in the order of m_OutputOrderClass.
         for(int i = 0;i<m_OutputOrderSize;i++){
            sbprt = (StringBuffer)m_PrintBuffer.elementAt(i);
               pprt = sbprt.toString();
            m_OutputFile.writeXM_OutputFile(pprt);
         }

         getXM_ControlRecord().XM_setDetailMsg(this,"XM_OutputPrintFile writeXM_PrintFile clear start");

         // New StringBuffers replace the old ones instead of being emptied, which keeps the index
         // alignment with m_OutputOrderClass.
         m_PrintBuffer = new Vector(m_OutputOrderSize);
         for(int i = 0;i<m_OutputOrderSize;i++){
            sbprt = new StringBuffer();
            m_PrintBuffer.addElement(sbprt);
         }
         // Counters are reset only after all sections were written; a failed write leaves them
         // unchanged and returns "2".
         m_PageCounter++;
         m_LineCounter = 0;
         m_isHeadingEdit = false;

      }catch(Exception e){
         getWedgeLog().errorLog(getXM_ControlRecord().getVector(),e);
         rtn =  "2";
      }finally{
         sbprt = null;
         pprt = null;
         return rtn;
      }
   }

   /**
    * Writes one ready-made block of text straight to the output file, outside the page buffers.
    */
   public String writeXM_PrintFile(String poutstr){

      String rtn = "1";

      try{
         getXM_ControlRecord().XM_setDetailMsg(this, "XM_OutputPrintFile writeXM_PrintFile data = " + poutstr);
         m_OutputFile.writeXM_OutputFile(poutstr);
      }catch(Exception e){
         getWedgeLog().errorLog(getXM_ControlRecord().getVector(),e);
         rtn =  "2";
      }finally{
         return rtn;
      }
   }

   /**
    * Loads a properties file from the given path; any failure is logged and rethrown as a generic
    * exception.
    */
   public Properties getXM_Properties(String ppath) throws Exception{

      Properties rtnpart = null;

      try{
         getXM_ControlRecord().XM_setDetailMsg(this,"XM_OutputPrintFile getXM_Properties fileName = " + ppath);
         rtnpart = new Properties();
         rtnpart.load(new FileInputStream(ppath));

      }catch(Exception e){
         getWedgeLog().errorLog(getXM_ControlRecord().getVector(),e);
         throw new Exception("XM_OutputPrintFile getXM_Properties Abnormal End");  
      }
      return rtnpart;
   }
   
   /**
    * Parses the form into fields and sets up an empty page; every key read here must be present,
    * since a missing isDetailEmptyLine or a non-numeric DetailMaxLine throws and aborts
    * openXM_File.
    */
   public void setXM_PrintInfomation() throws Exception{

      StringBuffer sb = null;
      String pXM_ctrl = null;
      try{
         // The print job starts on page 1 with no counted lines.
         m_PageCounter = 1;
         m_LineCounter = 0;
         m_isHeadingEdit = false;

         getXM_ControlRecord().XM_setDetailMsg(this, "XM_OutputPrintFile setXM_PrintInfomation form = OutputOrder");
         pXM_ctrl = (String)m_Form.get("OutputOrder");
         m_OutputOrderClass = WedgeLibrary.strToken(pXM_ctrl,",");
         m_OutputOrderSize = m_OutputOrderClass.length;

         getXM_ControlRecord().XM_setDetailMsg(this, "XM_OutputPrintFile setXM_PrintInfomation form = FormHeading");
         pXM_ctrl = (String)m_Form.get("FormHeading");
         m_FormHeadingClass = WedgeLibrary.strToken(pXM_ctrl,",");
         m_FormHeadingClassSize = m_FormHeadingClass.length;

         getXM_ControlRecord().XM_setDetailMsg(this, "XM_OutputPrintFile setXM_PrintInfomation form = FormFooting");
         pXM_ctrl = (String)m_Form.get("FormFooting");
         m_FormFootingClass = WedgeLibrary.strToken(pXM_ctrl,",");
         m_FormFootingClassSize = m_FormFootingClass.length;

         getXM_ControlRecord().XM_setDetailMsg(this, "XM_OutputPrintFile setXM_PrintInfomation form = PageHeading");
         pXM_ctrl = (String)m_Form.get("PageHeading");
         m_PageHeadingClass = WedgeLibrary.strToken(pXM_ctrl,",");
         m_PageHeadingClassSize = m_PageHeadingClass.length;

         getXM_ControlRecord().XM_setDetailMsg(this, "XM_OutputPrintFile setXM_PrintInfomation form = PageFooting");
         pXM_ctrl = (String)m_Form.get("PageFooting");
         m_PageFootingClass = WedgeLibrary.strToken(pXM_ctrl,",");
         m_PageFootingClassSize = m_PageFootingClass.length;

         getXM_ControlRecord().XM_setDetailMsg(this, "XM_OutputPrintFile setXM_PrintInfomation form = DetailHeading");
         pXM_ctrl = (String)m_Form.get("DetailHeading");
         m_DetaiHeadingClass  = WedgeLibrary.strToken(pXM_ctrl,",");
         m_DetaiHeadingSize = m_DetaiHeadingClass.length;

         getXM_ControlRecord().XM_setDetailMsg(this, "XM_OutputPrintFile setXM_PrintInfomation form = DetailFooting");
         pXM_ctrl = (String)m_Form.get("DetailFooting");
         m_DetaiFootingClass  = WedgeLibrary.strToken(pXM_ctrl,",");
         m_DetaiFootingSize = m_DetaiFootingClass.length;

         getXM_ControlRecord().XM_setDetailMsg(this, "XM_OutputPrintFile setXM_PrintInfomation form = isDetailEmptyLine");
         pXM_ctrl = (String)m_Form.get("isDetailEmptyLine");
         // Any value other than exactly "true" disables empty-line filling.
         if(pXM_ctrl.equals("true")){
            m_isDetailEmptyLine = true;
         }else{
            m_isDetailEmptyLine = false;
         }

         getXM_ControlRecord().XM_setDetailMsg(this, "XM_OutputPrintFile setXM_PrintInfomation form = DetailEmptyLine");
         pXM_ctrl = (String)m_Form.get("DetailEmptyLine");
         m_DetaiEmptyClass  = WedgeLibrary.strToken(pXM_ctrl,",");
         m_DetaiEmptySize = m_DetaiEmptyClass.length;

         getXM_ControlRecord().XM_setDetailMsg(this, "XM_OutputPrintFile setXM_PrintInfomation form = DetailLineOver");
         pXM_ctrl = (String)m_Form.get("DetailLineOver");
         m_LineOverClass  = WedgeLibrary.strToken(pXM_ctrl,",");
         m_LineOverSize = m_LineOverClass.length;

         getXM_ControlRecord().XM_setDetailMsg(this, "XM_OutputPrintFile setXM_PrintInfomation form = LineUpClass");
         pXM_ctrl = (String)m_Form.get("LineUpClass");
         m_LineUpClass = WedgeLibrary.strToken(pXM_ctrl,",");
         m_LineUpClassSize = m_LineUpClass.length;

         getXM_ControlRecord().XM_setDetailMsg(this, "XM_OutputPrintFile setXM_PrintInfomation form = DetailMaxLine");
         // A value that is not an integer fails here with a NumberFormatException, which is
         // rethrown.
         m_DetailMaxLine = Integer.valueOf((String)m_Form.get("DetailMaxLine")).intValue();

         // One empty buffer per OutputOrder class; writeXM_File, editXM_PrintClassData and the
         // heading checks all address slots by this index.
         m_PrintBuffer = new Vector(m_OutputOrderSize);
         for(int i = 0;i < m_OutputOrderSize;i++){
            sb = new StringBuffer();
            m_PrintBuffer.addElement(sb);
         }

         getXM_ControlRecord().XM_setDetailMsg(this, "XM_OutputPrintFile setXM_PrintInfomation KanaConv start");
         // Created last; editXM_ZWData depends on it.
         m_KanaConv = new XM_KanaConv(m_ServerControlData);
         
      }catch(Exception e){
         getWedgeLog().errorLog(getXM_ControlRecord().getVector(),e);
         throw new Exception("XM_OutputPrintFile setXM_PrintInfomation Abnormal End");  
      }finally{
         pXM_ctrl = null;
         sb = null;
      }
   }
   
   /**
    * Formats a record with the layout of this instance's own class.
    */
   public String editXM_PrintData(Object precord) throws Exception{

      String rtnprt = null;

      try{
         getXM_ControlRecord().XM_setDetailMsg(this,"XM_OutputPrintFile editXM_PrintData m_Parameter = " + m_Parameter);
         rtnprt = editXM_Data(m_Parameter,precord);
      }catch(Exception e){
         getWedgeLog().errorLog(getXM_ControlRecord().getVector(),e);
         throw new Exception("XM_OutputPrintFile editXM_PrintData Abnormal End");  
      }
      return rtnprt;
   }

   /**
    * Formats a record with the layout of the given class, as used for records produced by class
    * servers.
    */
   public String editXM_PrintData(String pclass,Object precord) throws Exception{

      String rtnprt = null;

      try{
         getXM_ControlRecord().XM_setDetailMsg(this,"XM_OutputPrintFile editXM_PrintData Class = " + pclass);
         rtnprt = editXM_Data(pclass,precord);
      }catch(Exception e){
         getWedgeLog().errorLog(getXM_ControlRecord().getVector(),e);
         throw new Exception("XM_OutputPrintFile editXM_PrintData Abnormal End");  
      }
      return rtnprt;
   }

   /**
    * Builds text from the layout "<pclass>_1".."<pclass>_k", one output line per entry; the first
    * token of an entry picks its kind, and each non-literal entry takes the next record column in
    * order, counted separately from the literal lines.
    */
   public String editXM_Data(String pclass,Object precord) throws Exception{

      XM_DataRecord data = null;
      StringBuffer sb = null;
      String mcnt = null;
      int j = 0;
      int k = 0;
      String mstr = null;
      String mfs[] = null;
      XM_Data datawk = null;
      String datachar = null;
      String dattmp = null;
      String tmp = null;
      String rtnprt = null;

      try{
         getXM_ControlRecord().XM_setDetailMsg(this,"XM_OutputPrintFile editXM_Data class = " + pclass);

         data = (XM_DataRecord)precord;
         sb = new StringBuffer();
         mcnt = (String)m_Form.get(pclass + "_0");
         // A missing or non-numeric count fails here and makes the whole edit throw.
         k = Integer.valueOf(mcnt).intValue();
         for(int i=0;i<k;i++){
            mstr = (String)m_Form.get(pclass + "_" + (i+1));
            mfs = WedgeLibrary.strToken(mstr,",");
            // A literal line takes no record column; its second token is printed as it stands.
            if(mfs[0].equals("NonData")){
               sb.append(mfs[1]+ "\n");
            }else{
               // The column is fetched before the kind is checked, so an entry with an
               // unrecognised kind still uses up a column but adds no text.
               datawk = (XM_Data)data.getXM_RowObject(j);
               j++;
               // The second token is the maximum width; for example the tokens <Data, 5, Name:
               // with the value "Yamada" give "Name:Yamad", and values shorter than the width are
               // left unpadded.
               if(mfs[0].equals("<Data")){
                  dattmp = datawk.getXM_Value();
                  tmp =editXM_CharNumber(dattmp,mfs[1]);
                  sb.append(mfs[2] + tmp + "\n");
               }else if(mfs[0].equals("Data>")){
                  dattmp = datawk.getXM_Value();
                  tmp =editXM_CharNumber(dattmp,mfs[1]);
                  sb.append(tmp + mfs[2] + "\n");
               }else if(mfs[0].equals("<Data>")){
                  dattmp = datawk.getXM_Value();
                  tmp =editXM_CharNumber(dattmp,mfs[1]);
                  sb.append(mfs[2] + tmp + mfs[3] + "\n");
               }else if(mfs[0].equals("<ZWData")){
                  dattmp = datawk.getXM_Value();
                  tmp =editXM_ZWData(dattmp,mfs[1]);
                  sb.append(mfs[2] + tmp + "\n");
               }else if(mfs[0].equals("ZWData>")){
                  dattmp = datawk.getXM_Value();
                  tmp =editXM_ZWData(dattmp,mfs[1]);
                  sb.append(tmp + mfs[2] + "\n");
               }else if(mfs[0].equals("<ZWData>")){
                  dattmp = datawk.getXM_Value();
                  tmp =editXM_ZWData(dattmp,mfs[1]);
                  sb.append(mfs[2] + tmp + mfs[3] + "\n");
               }else if(mfs[0].equals("<Z9Data")){
                  dattmp = datawk.getXM_Value();
                  tmp =editXM_CharNumber(dattmp,mfs[1]);
                  datachar = WedgeLibrary.editZZ9Data(tmp,mfs[2]);
                  sb.append(mfs[3] + datachar + "\n");
               }else if(mfs[0].equals("Z9Data>")){
                  dattmp = datawk.getXM_Value();
                  tmp =editXM_CharNumber(dattmp,mfs[1]);
                  datachar = WedgeLibrary.editZZ9Data(tmp,mfs[2]);
                  sb.append(datachar + mfs[3] + "\n");
               }else if(mfs[0].equals("<Z9Data>")){
                  dattmp = datawk.getXM_Value();
                  tmp =editXM_CharNumber(dattmp,mfs[1]);
                  datachar = WedgeLibrary.editZZ9Data(tmp,mfs[2]);
                  sb.append(mfs[3] + datachar + mfs[4] + "\n");
               }else if(mfs[0].equals("<ZZData")){
                  dattmp = datawk.getXM_Value();
                  tmp =editXM_CharNumber(dattmp,mfs[1]);
                  datachar = WedgeLibrary.editZZZData(tmp,mfs[2]);
                  sb.append(mfs[3] + datachar + "\n");
               }else if(mfs[0].equals("ZZData>")){
                  dattmp = datawk.getXM_Value();
                  tmp =editXM_CharNumber(dattmp,mfs[1]);
                  datachar = WedgeLibrary.editZZZData(tmp,mfs[2]);
                  sb.append(datachar + mfs[3] + "\n");
               }else if(mfs[0].equals("<ZZData>")){
                  dattmp = datawk.getXM_Value();
                  tmp =editXM_CharNumber(dattmp,mfs[1]);
                  datachar = WedgeLibrary.editZZZData(tmp,mfs[2]);
                  sb.append(mfs[3] + datachar + mfs[4] + "\n");
               }
            }
         }
         rtnprt = sb.toString();

      }catch(Exception e){
         getWedgeLog().errorLog(getXM_ControlRecord().getVector(),e);
         throw new Exception("XM_OutputPrintFile editXM_Data Abnormal End");  
      }finally{
         data = null;
         sb = null;
         mcnt = null;
         mstr = null;
         mfs = null;
         datawk = null;
         datachar = null;
         dattmp = null;
         tmp = null;
      }
      return rtnprt;
   }

   /**
    * Builds a class's layout without a record: literal lines print as they stand, and the plain
    * Data kinds print "NoData" between the affixes; other kinds produce no text here.
    */
   public String editXM_PrintData(String pclass) throws Exception{

      StringBuffer sb = null;
      String mcnt = null;
      int k = 0;
      String mstr = null;
      String mfs[] = null;
      String nodata = null;
      String rtnprt = null;

      try{
         getXM_ControlRecord().XM_setDetailMsg(this,"XM_OutputPrintFile editXM_PrintData class = " + pclass);

         sb = new StringBuffer();
         mcnt = (String)m_Form.get(pclass + "_0");
         k = Integer.valueOf(mcnt).intValue();
         nodata = "NoData";
         for(int i=0;i<k;i++){
            mstr = (String)m_Form.get(pclass + "_" + (i+1));
            mfs = WedgeLibrary.strToken(mstr,",");
            if(mfs[0].equals("NonData")){
               sb.append(mfs[1]+ "\n");
            }else{
               // Without a width, the affixes are read from the second token onward, one position
               // earlier than in editXM_Data.
               if(mfs[0].equals("<Data")){
                  sb.append(mfs[1]+ nodata+ "\n");
               }else if(mfs[0].equals("Data>")){
                  sb.append(nodata + mfs[1] + "\n");
               }else if(mfs[0].equals("<Data>")){
                  sb.append(mfs[1] + nodata+ mfs[2] + "\n");
               }
            }
         }
         rtnprt = sb.toString();

      }catch(Exception e){
         getWedgeLog().errorLog(getXM_ControlRecord().getVector(),e);
         throw new Exception("XM_OutputPrintFile editXM_PrintData Abnormal End");  
      }finally{
         sb = null;
         mcnt = null;
         mstr = null;
         mfs = null;
         nodata = null;
      }
      return rtnprt;
   }

   /**
    * Cuts pdata to at most pnum characters: "ABCDEFG" with "3" gives "ABC", "AB" with "3" stays
    * "AB"; a non-numeric or negative width throws.
    */
   public String editXM_CharNumber(String pdata,String pnum) throws Exception{

      String rtnchar = null;
      int i = 0;

      try{
         getXM_ControlRecord().XM_setDetailMsg(this, "XM_OutputPrintFile editXM_CharNumber data = " + pdata + " : size = " + pnum);
         i = Integer.valueOf(pnum).intValue();
         if(pdata.length() > i){
            rtnchar = pdata.substring(0,i);
         }else{
            rtnchar = pdata;
         }
      }catch(Exception e){
         getWedgeLog().errorLog(getXM_ControlRecord().getVector(),e);
         throw new Exception("XM_OutputPrintFile editXM_CharNumber Abnormal End");  
      }
      return rtnchar;
   }

   /**
    * Converts the text with m_KanaConv and then cuts it to at most pnum characters of the
    * converted result.
    */
   public String editXM_ZWData(String inpstr,String pnum) throws Exception{

      String rtnchar = null;
      String mconv = null;
      int i = 0;

      try{
         getXM_ControlRecord().XM_setDetailMsg(this, "XM_OutputPrintFile editXM_ZWData data = " + inpstr + " : size = " + pnum);
         mconv = m_KanaConv.getXM_Convert(inpstr);
         i = Integer.valueOf(pnum).intValue();
         if(mconv.length() > i){
            rtnchar = mconv.substring(0,i);
         }else{
            rtnchar = mconv;
         }
      }catch(Exception e){
         getWedgeLog().errorLog(getXM_ControlRecord().getVector(),e);
         throw new Exception("XM_OutputPrintFile editXM_ZWData Abnormal End");  
      }finally{
         mconv = null;
      }
      return rtnchar;
   }

   /**
    * Returns a paper block such as "Doc" or "EndDoc" as its numbered lines, each followed by a
    * newline; a missing "<name>_0" count throws.
    */
   public String editXM_Paper(String pprt) throws Exception{

      StringBuffer sb = null;
      String mcnt = null;
      int k = 0;
      String mstr = null;
      String rtnprt = null;

      try{
         getXM_ControlRecord().XM_setDetailMsg(this,"XM_OutputPrintFile editXM_Paper class = " + pprt);

         sb = new StringBuffer();
         mcnt = (String)m_Paper.get(pprt + "_0");
         k = Integer.valueOf(mcnt).intValue();
         for(int i=0;i<k;i++){
            mstr = (String)m_Paper.get(pprt + "_" + (i+1));
            sb.append(mstr + "\n");
         }
         rtnprt = sb.toString();

      }catch(Exception e){
         getWedgeLog().errorLog(getXM_ControlRecord().getVector(),e);
         throw new Exception("XM_OutputPrintFile editXM_Paper Abnormal End");  
      }finally{
         sb = null;
         mcnt = null;
         mstr = null;
      }
      return rtnprt;
   }

   /**
    * Formats the record by the layout of m_Parameter, which writeXM_File only reaches with FH0.
    */
   public String editXM_FormHeading(Object precord)throws Exception{

      String rtnprt = null;

      try{
         getXM_ControlRecord().XM_setDetailMsg(this,"XM_OutputPrintFile editXM_FormHeading start");
         rtnprt = editXM_PrintData(precord);
      }catch(Exception e){
         getWedgeLog().errorLog(getXM_ControlRecord().getVector(),e);
         throw new Exception("XM_OutputPrintFile editXM_FormHeading Abnormal End");  
      }
      return rtnprt;
   }

   /**
    * Formats the record by the layout of m_Parameter, which writeXM_File only reaches with FF0.
    */
   public String editXM_FormFooting(Object precord)throws Exception{

      String rtnprt = null;

      try{
         getXM_ControlRecord().XM_setDetailMsg(this,"XM_OutputPrintFile editXM_FormFooting start");
         rtnprt = editXM_PrintData(precord);
      }catch(Exception e){
         getWedgeLog().errorLog(getXM_ControlRecord().getVector(),e);
         throw new Exception("XM_OutputPrintFile editXM_FormFooting Abnormal End");  
      }
      return rtnprt;
   }

   /**
    * Adds each page-heading class whose buffer slot is still empty, so a heading already supplied
    * by a PH0 record is not generated a second time.
    */
   public void editXM_PageHeading()throws Exception{

      String ctrl = null;
      String chk = null;
      StringBuffer sb = null;

      try{
         getXM_ControlRecord().XM_setDetailMsg(this,"XM_OutputPrintFile editXM_PageHeading start");

         for(int i=0;i<m_PageHeadingClassSize;i++){
            ctrl = m_PageHeadingClass[i];
            chk = "";
            for(int j = 0;j<m_OutputOrderSize;j++){
               if(ctrl.equals(m_OutputOrderClass[j])){
                  sb = (StringBuffer)m_PrintBuffer.elementAt(j);
                  chk = sb.toString();
                  break;
               }
            }
            // A class that is not in OutputOrder also leaves chk empty, so it is still edited (and
            // any server for it run), but its text finds no slot.
            if(chk.length() <= 0){
               editXM_PrintClassData(ctrl);
            }
         }
         // Marks the headings as done for this page so later flushes skip them.
         m_isHeadingEdit = true;

      }catch(Exception e){
         getWedgeLog().errorLog(getXM_ControlRecord().getVector(),e);
         throw new Exception("XM_OutputPrintFile editXM_PageHeading Abnormal End");  
      }finally{
         ctrl = null;
         chk = null;
         sb = null;
      }
   }

   /**
    * Adds each page-footing class whose buffer slot is still empty, in the same way as
    * editXM_PageHeading, but it does not touch m_isHeadingEdit.
    */
   public void editXM_PageFooting()throws Exception{

      String ctrl = null;
      String chk = null;
      StringBuffer sb = null;

      try{
         getXM_ControlRecord().XM_setDetailMsg(this,"XM_OutputPrintFile editXM_PageFooting start");

         for(int i=0;i<m_PageFootingClassSize;i++){
            ctrl = m_PageFootingClass[i];
            chk = "";
            for(int j = 0;j<m_OutputOrderSize;j++){
               if(ctrl.equals(m_OutputOrderClass[j])){
                  sb = (StringBuffer)m_PrintBuffer.elementAt(j);
                  chk = sb.toString();
                  break;
               }
            }
            if(chk.length() <= 0){
               editXM_PrintClassData(ctrl);
            }
         }

      }catch(Exception e){
         getWedgeLog().errorLog(getXM_ControlRecord().getVector(),e);
         throw new Exception("XM_OutputPrintFile editXM_PageFooting Abnormal End");  
      }finally{
         ctrl = null;
         chk = null;
         sb = null;
      }
   }

   /**
    * Appends every detail-heading class on each call, with no check on what the buffers already
    * hold.
    */
   public void editXM_DetailHeading()throws Exception{

      String ctrl = null;

      try{
         getXM_ControlRecord().XM_setDetailMsg(this,"XM_OutputPrintFile editXM_DetailHeading start");

         for(int i=0;i<m_DetaiHeadingSize;i++){
            ctrl = m_DetaiHeadingClass[i];
            editXM_PrintClassData(ctrl);
         }

      }catch(Exception e){
         getWedgeLog().errorLog(getXM_ControlRecord().getVector(),e);
         throw new Exception("XM_OutputPrintFile editXM_DetailHeading Abnormal End");  
      }finally{
         ctrl = null;
      }
   }

   /**
    * Appends every detail-footing class on each call, with no check on what the buffers already
    * hold.
    */
   public void editXM_DetailFooting()throws Exception{

      String ctrl = null;

      try{
         getXM_ControlRecord().XM_setDetailMsg(this,"XM_OutputPrintFile editXM_DetailFooting start");

         for(int i=0;i<m_DetaiFootingSize;i++){
            ctrl = m_DetaiFootingClass[i];
            editXM_PrintClassData(ctrl);
         }

      }catch(Exception e){
         getWedgeLog().errorLog(getXM_ControlRecord().getVector(),e);
         throw new Exception("XM_OutputPrintFile editXM_DetailFooting Abnormal End");  
      }finally{
         ctrl = null;
      }
   }

   /**
    * Pads the page up to m_DetailMaxLine by cycling through the empty-line classes, counting each
    * class as one line.
    */
   public void editXM_DetailEmptyLine()throws Exception{
      
      if(!m_isDetailEmptyLine){
         return;
      }

      String ctrl = null;

      try{
         getXM_ControlRecord().XM_setDetailMsg(this,"XM_OutputPrintFile editXM_DetailEmptyLine start");

         // For example, with a limit of 10, a count of 7 and the classes E1, E2, it adds E1, E2,
         // E1 and stops at 10, even in the middle of the list.
         while(m_LineCounter < m_DetailMaxLine){
            for(int i = 0;i < m_DetaiEmptySize; i++){
               ctrl = m_DetaiEmptyClass[i];
               editXM_PrintClassData(ctrl);
               m_LineCounter++;
               if(m_LineCounter >= m_DetailMaxLine){
                  return;
               }
            }
         }

      }catch(Exception e){
         getWedgeLog().errorLog(getXM_ControlRecord().getVector(),e);
         throw new Exception("XM_OutputPrintFile editXM_DetailEmptyLine Abnormal End");  
      }finally{
         ctrl = null;
      }
   }

   /**
    * Puts the line-over classes onto the new page right after a limit-triggered flush.
    */
   public void editXM_LineOver()throws Exception{

      String ctrl = null;

      try{
         getXM_ControlRecord().XM_setDetailMsg(this,"XM_OutputPrintFile editXM_LineOver start");

         for(int i=0;i<m_LineOverSize;i++){
            ctrl = m_LineOverClass[i];
            editXM_PrintClassData(ctrl);
            // Once the line-over text includes the page heading, flushXM_Page skips both the page
            // and the detail headings for this page.
            if(ctrl.equals("PH0")){
               m_isHeadingEdit = true;
            }
         }

      }catch(Exception e){
         getWedgeLog().errorLog(getXM_ControlRecord().getVector(),e);
         throw new Exception("XM_OutputPrintFile editXM_LineOver Abnormal End");  
      }finally{
         ctrl = null;
      }
   }

   /**
    * Produces one class's text and appends it to that class's slot, using a server registered
    * under the class name when there is one.
    */
   public void editXM_PrintClassData(String pclass)throws Exception{

      Object obj = null;
      String printmsg = null;
      StringBuffer w1 = null;
      XM_Dlcp xdQue = null;

      try{
         getXM_ControlRecord().XM_setDetailMsg(this,"XM_OutputPrintFile editXM_PrintClassData class = " + pclass);

         // The class name is the lookup key in the server manager held by the control data.
         obj = ((XM_ServerManager)m_ServerControlData.getXM_DlcpManager()).getXM_Object(pclass);
         // With no registered object the layout is printed without data, with "NoData" in place of
         // values.
         if(obj == null){
            printmsg = editXM_PrintData(pclass);
            for(int i = 0;i < m_OutputOrderSize;i++){
               if(pclass.equals(m_OutputOrderClass[i])){
                  w1 = (StringBuffer)m_PrintBuffer.elementAt(i);
                  w1.append(printmsg);
                  break;
               }
            }
            return;
         }

         xdQue = (XM_Dlcp)obj;
         // The server runs first, and the record it produces is then formatted with the class's
         // layout.
         xdQue.executeXM_Server();
         printmsg = editXM_PrintData(pclass,xdQue.getOutputRecord());
         for(int i = 0;i < m_OutputOrderSize;i++){
            if(pclass.equals(m_OutputOrderClass[i])){
               w1 = (StringBuffer)m_PrintBuffer.elementAt(i);
               w1.append(printmsg);
               break;
            }
         }

      }catch(Throwable e){
         getWedgeLog().errorLog(getXM_ControlRecord().getVector(),e);
         throw new Exception("XM_OutputPrintFile editXM_PrintClassData Abnormal End");  
      }
   }

   /**
    * Tells whether a class's records count towards the page's line limit, by exact match against
    * the LineUpClass list.
    */
   public boolean isXM_LineCountUp(String pclass)throws Exception{

      try{
         getXM_ControlRecord().XM_setDetailMsg(this,"XM_OutputPrintFile editXM_LineCountUp start");
         for(int i = 0;i<m_LineUpClassSize;i++){
            if(pclass.equals(m_LineUpClass[i])){
               return true;
            }
         }
      }catch(Exception e){
         getWedgeLog().errorLog(getXM_ControlRecord().getVector(),e);
         throw new Exception("XM_OutputPrintFile editXM_LineCountUp Abnormal End");  
      }
      return false;
   }

   /**
    * Current page number, starting at 1 and raised by each buffered page write.
    */
   public int getXM_PageCounter(){
      return m_PageCounter;
   }

   /**
    * Sets the page number; the next buffered page write raises it by one.
    */
   public void setXM_PageCounter(int pagecount){
      m_PageCounter = pagecount;
   }

   /**
    * Counted lines on the current page, between 0 and the line limit during normal paging.
    */
   public int getXM_LineCounter(){
      return m_LineCounter;
   }

   /**
    * The per-page line limit read from the form's DetailMaxLine.
    */
   public int getXM_DetailMaxLine(){
      return m_DetailMaxLine;
   }

}
