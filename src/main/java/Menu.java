/*
 * Draws the screens of a paged text reader on a MIDP GameCanvas and keeps the reading position and
 * settings in a record store. drawInactiveMenu picks the soft-key labels and option list from
 * first and phase, draws the content area (FirstMenu or WriteText), then the bottom bar;
 * drawActiveMenu lays the option list over the area above that bar. WriteText loads entries once
 * through uf and scrolls them by startY, which MoveDown and MoveUp change together with page_a,
 * sec_scr and count_a. StartReadStore opens the store and must run before any record method, since
 * they all use rs; records 1–8 hold per-category positions and 9–14 hold settings.
 */
import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.rms.RecordStore;

/**
 * Every draw, navigation and storage method shares the fields below, so a value set by one, such
 * as startY, barHeight or count_a, is what the next one works from.
 */
public class Menu   {
 	//инит
	public String leftOption ;//лейбъл от лявата страна
	public String rightOption ;//лейбъл от дясната страна
	/**
	 * Labels for the pop-up and settings bar states; drawInactiveMenu and drawActiveMenu choose
	 * among them by phase.
	 */
	public String cancelOption = "Откажи";
	public String backOption = "Назад";
	public String selectOption = "Промяна";
	public String okOption = "Избор";
	
	public String[] menuOptions ;//меню
	/**
	 * Also sets the bar height: each bar is fontHeight + 2 * padding tall, e.g. 16 + 10 = 26
	 * pixels.
	 */
	private int padding = 5;//паддинг
	/**
	 * Stays null until openRecStore succeeds; every read and write below goes through it.
	 */
	public RecordStore rs = null;    
	public usedFunctions uf = new usedFunctions();
	public int startX = 1;//старт Х от където почва изтеглянето на текста 	
	/**
	 * Y where the next text line is drawn; WriteText moves it down by one font height per line,
	 * and MoveDown sets it negative to scroll.
	 */
	public int startY;//старт У	
	public int j;
	/**
	 * Whole text lines that fit above the bar, e.g. (320 - 26) / 15 = 19 with a 15-pixel font.
	 */
	public int pageLines;
	/**
	 * Wrapped lines in the current entry, counted by WriteText in phase 0; MoveDown compares it
	 * with line_d to decide whether to page or move on.
	 */
	public int lines;
	/**
	 * Stays zero until the first drawInactiveMenu, so screens drawn before that clip to the full
	 * height.
	 */
	public int barHeight;
	public int menupos = 0;
	/**
	 * Chooses the soft-key labels, and in WriteText whether all entries or only the current one
	 * are drawn.
	 */
	public int phase ;
	/**
	 * Highlighted row in RButton and RButton2.
	 */
	public int mindex = 0; 
	public int font_count = 0; 
	public int count_r; 
	public int font_s; 
	/**
	 * Row of colorb and str_back_color, so it must stay in 0..3.
	 */
	public int back_color;
	String[] entries; 
	String[] paragraphs; 
	String[] menu_labels =
    {
	      "Background color", "Font size", "Първоначални настройки" 
    };
		String[] font_size =
	    {
		      "Font size: Small", "Font size: Normal", "Font size: Large" 
	    };
		String[] str_back_color =
	    {
		      "Background color: Default", "Background color: White", "Background color: Green", "Background color: Pink" 
	    };			
		/**
		 * RGB triples indexed by back_color, in the same order as the str_back_color labels.
		 */
		int colorb[][] = { { 186,184,183 },{ 255,255,255 },  { 70,200,100 }, { 240,157,237 } }; 
		/**
		 * RGB colour of the soft-key bar and the pop-up list.
		 */
		int colorm[] = { 255,130,14 };
		
		Image line ;
		/**
		 * True while MoveDown has scrolled past the first page of an entry; MoveUp reads it to
		 * choose between paging back and going to the previous entry.
		 */
		boolean sec_scr = false;
		/**
		 * Page step in lines, copied from pageLines on each WriteText call.
		 */
		public int line_d;
		/**
		 * Current category, used as the index into count_a and category, 0..7.
		 */
		public int category_flag = 0;
		/**
		 * 1-based reading position per category; slot i is saved in record i + 1.
		 */
		public int[] count_a= new int[8];
	  	LineEnumeration e;
	  	/**
	  	 * Page inside the current entry, 0 meaning the top.
	  	 */
	  	int page_a;
	 	/**
	 	 * Number of categories; the settings records start right after them, at f_menu + 1 = 9.
	 	 */
	 	int f_menu = 8;
	  	String[] category =
	    {"Блондинки","Животни","Компютри",
		     "Национални","Мръсни","Пиянски","Черен хумор","Семейни"
			  
	    }; 
	  	String[] textMenu =
	    {
		      "Настройки", "Още програми","За продукта", "Изход" 
	    };
	    /**
	     * Zero shows the start screen with the category list; any other value shows the reading
	     * screen with textMenu.
	     */
	    int first;
	    /**
	     * Set once entries are loaded, so WriteText reads the file only on its first call.
	     */
	    public boolean read_file = false;
	
	
public Menu(){
	
	// A failed image load is ignored, which leaves line null.
	if (line == null)
		try
		{
			line = Image
					.createImage("/start.png");
		} catch (IOException ex)
		{
		}
	
	}
  /**
   * Redraws the whole screen for the current first and phase: content area first, then the bar,
   * then one flushGraphics.
   */
  public void drawInactiveMenu(GameCanvas canvas, Graphics g)
  {
	  javax.microedition.lcdui.Font font = javax.microedition.lcdui.Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
	  String totalc = null;
	  int fontHeight = font.getHeight();
	  int width=canvas.getWidth();
	  int height=canvas.getHeight();
			// On the reading screen the text is redrawn only in phase 0; in the other phases only
			// the bar is redrawn here.
			if(first!=0){ 
				leftOption = "Опции";
				rightOption ="Назад" ;
				menuOptions = textMenu;
				if (phase == 0) 
					{
		 WriteText(canvas, g, fontHeight + 2 * padding);
		      
					}				
			} else {
			leftOption = "Категории";
			rightOption ="Изход" ;
			menuOptions = category;
			
			
			}
if(first==0){	

// The start screen is drawn with clip height - barHeight, so on the very first call, with
// barHeight still 0, it fills the full height before the bar covers its bottom.
FirstMenu(canvas, g, 0);

}

		// Undoes the clip left by WriteText or FirstMenu, which stops above the bar.
		g.setClip(0, 0, width, height);
		//цвят на менюто
		g.setColor(colorm[0],colorm[1],colorm[2]);
		
	      // Other screens clip to height - barHeight, so this must be set before they draw.
	      barHeight = fontHeight + 2 * padding;
		// Starts at the top of the bar; the height passed runs past the canvas but is clipped at
		// the bottom edge.
		g.fillRect(0, height - fontHeight - 2 * padding, width, height);
		g.setFont(font);
		g.setColor(0);
				
	      // Start screen: phase 0 shows the screen labels, any other phase shows the select and
	      // back labels.
	      if(first==0)  {
	        if (phase == 0)          {
					g.drawString(leftOption, padding, height - padding, Graphics.LEFT | Graphics.BOTTOM);
					g.drawString(rightOption, width - padding, height - padding, Graphics.RIGHT | Graphics.BOTTOM);
	        } else      {
	        	g.drawString(backOption, width - padding, height - padding, Graphics.RIGHT | Graphics.BOTTOM);
	      	g.drawString(selectOption, padding, height - padding, Graphics.LEFT | Graphics.BOTTOM);
	        }
	    }
	      
	  else {
				  if (phase == 0)
		          {
		    		  
		            g.drawString(leftOption, padding, height - padding, Graphics.LEFT | Graphics.BOTTOM);
		            g.drawString(rightOption, width - padding, height - padding, Graphics.RIGHT | Graphics.BOTTOM);
		            // Shows position over total, e.g. "3/120". It needs entries, which WriteText loads
		            // on its first call.
		            totalc = new StringBuffer().append(Integer.toString (count_a[category_flag])).append("/").append(Integer.toString (entries.length)).toString();
		            g.drawString(totalc, (width - font.stringWidth(totalc)) / 2, height - padding, Graphics.LEFT | Graphics.BOTTOM);
		          } else if (phase == 1)
		          {
		          
		            g.drawString(backOption, width - padding, height - padding, Graphics.RIGHT | Graphics.BOTTOM );
		            g.drawString(selectOption, padding, height - padding, Graphics.LEFT | Graphics.BOTTOM);
		           
		          } else if(phase==2){
		        	 
		          
		         // Phase 2 shows a fixed label on the left key instead of selectOption.
		         g.drawString("Инсталирай", padding, height - padding, Graphics.LEFT | Graphics.BOTTOM);
		         g.drawString(backOption, width - padding, height - padding, Graphics.RIGHT | Graphics.BOTTOM );
		          }
		          else if(phase==3){
		        	 
		      	 g.drawString(backOption, width - padding, height - padding, Graphics.RIGHT | Graphics.BOTTOM);
		      	 
		          }
	 }
	  
	   canvas.flushGraphics();
                 
  }                         

  /**
   * Pop-up list of menuOptions stacked just above the soft-key bar. It is sized from the options
   * drawInactiveMenu chose last.
   */
  public void drawActiveMenu(GameCanvas canvas, Graphics g,int menu_index)
  {
	  
	  javax.microedition.lcdui.Font font = javax.microedition.lcdui.Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,Font.SIZE_MEDIUM);
	  int fontHeight = font.getHeight();
	  int width = canvas.getWidth();
	  int height = canvas.getHeight();
	 
	 g.setClip(0, 0, width, height);
	 g.setColor(colorm[0],colorm[1],colorm[2]);
	   // Redraws the bar with the same geometry as drawInactiveMenu so the list can sit directly
	   // on it.
	   g.fillRect(0, height - fontHeight - 2 * padding, width, height);
	   g.setFont(font);
	   g.setColor(0);
	   // Phase 0 centres a single confirm label; other phases keep select on the left.
	   if (phase == 0)    {
	      g.drawString(okOption, (width - font.stringWidth(okOption)) / 2, height - padding, Graphics.LEFT | Graphics.BOTTOM);
	    }
	    else    {
	      g.drawString(selectOption, padding, height - padding, Graphics.LEFT | Graphics.BOTTOM);
	    }
	    g.drawString(cancelOption, width - padding, height - padding, Graphics.RIGHT | Graphics.BOTTOM);

	    // The bar is flushed before the list is drawn, so it shows even when menuOptions is null.
	    canvas.flushGraphics();

	    if (menuOptions != null)
	    {
	      int menuWidth=0;
	      int menuHeight = 0;
	      int menuOptionY = 0;
	      int strWidth = 0;
	      // Sizes the list from its widest label and one row per option; three options with
	      // fontHeight 16 and padding 5 give menuHeight 63.
	      for (int i = 0; i < menuOptions.length; i++)
	      {
	        strWidth = font.stringWidth(menuOptions[i]);
	        
	        if (strWidth > menuWidth)          menuWidth = strWidth;
	        menuHeight += fontHeight + padding;
	      }

	      menuWidth += 2 * padding;
	      
	      g.setColor(colorm[0],colorm[1],colorm[2]);
	     
	      // The list's bottom edge sits on the bar's top edge, at height - fontHeight - 2 *
	      // padding.
	      g.fillRect(0, height - fontHeight - 2 * padding - menuHeight, menuWidth, menuHeight);
	   
	      g.setFont(font);

	      int menuOptionX = padding;
	      // First row starts padding pixels below the list top, and each next row is fontHeight +
	      // padding lower.
	      menuOptionY = height - fontHeight - 2 * padding - menuHeight + padding;
	      for (int i = 0; i < menuOptions.length; i++)
	      {
	        // The row at menu_index is drawn with setColor(255), which is pure blue (0x0000FF);
	        // the rest are black.
	        if (i != menu_index)
	          g.setColor(0);
	        else
	        {
	          g.setColor(255);
	         } 	      
	        g.drawString(menuOptions[i], menuOptionX, menuOptionY, Graphics.LEFT | Graphics.TOP);
	        menuOptionY += padding + fontHeight;
	      }
	      canvas.flushGraphics();       
	    }
  }
  
  /**
   * Fills the area above a bar of height of with a fixed green and draws one fixed label; it does
   * not read back_color.
   */
  public void TrueMenu(GameCanvas canvas, Graphics g, int of)
  {
    int w = canvas.getWidth();
    int h = canvas.getHeight();
    g.setClip(0,0,w,h-of);
    g.setColor (70, 200, 100); 
    g.fillRect(0,0,w,h-of);
    g.setFont(Font.getDefaultFont());
    g.setColor (0, 0, 0);
    g.drawString("Font",5,30,Graphics.LEFT|Graphics.TOP);
    
    
   
  }
  
  /**
   * Draws the reading area above the bar, which is of height of. For phase > 0 every entry
   * is drawn; for phase 0 only the current entry is drawn. Drawing starts at the shared startY,
   * which MoveDown and MoveUp set.
   */
  public void WriteText(GameCanvas canvas, Graphics g, int of)
  {
	Font font;
	// font_s 0 is small plain, 1 is medium bold, and any other value is large bold.
	if(font_s==0){ font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL) ;}
	else if (font_s==1) { font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM) ;}
	else { font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE) ;}
    int w = canvas.getWidth();
    int h = canvas.getHeight();
    g.setFont(font);
    // Integer division drops a partial last line, e.g. (320 - 26) / 15 = 19.
    pageLines=(h-of)/font.getHeight();
    // Lines per page above the bar. It is used as the page step in MoveDown and MoveUp.
    line_d=pageLines;
    
    // Phase above 0 draws every entry in a row from the current startY, wrapped to w - 2 pixels;
    // an entry starting with '*' gets one empty line above it.
    if(phase>0) { 
    	  g.setClip(0,0,w,h-of);
  	    g.setColor(colorb[back_color][0], colorb[back_color][1], colorb[back_color][2]);
  	    
  	    g.fillRect(0,0,w,h-of);
  	  // entries are loaded once; later calls reuse them until read_file is cleared.
  	  if (read_file==false) {
  	    entries = uf.read();
  	    read_file= true;
  	    }
	    
  	    
	      g.setColor(0, 0, 0);
	      // startY is not reset here; it is left below the last drawn line, so it has to be set
	      // again before the next call draws from the top.
	      for (int i = 0; i < entries.length; i++){
	      e=  new LineEnumeration( font,entries[i],w-2);

	        if(entries[i].startsWith("*")){
	        startY = startY + font.getHeight();
	        } 
	        while(e.hasMoreElements()){
	        g.drawString( e.nextElement().toString(),startX, startY,Graphics.LEFT|Graphics.TOP);
	        startY = startY + font.getHeight();
	      
	        
	        } 
	  	    
	  	  
	      }
    } else {
    	  // Phase 0 draws only the entry at the current position, split into paragraphs by
    	  // uf.read2.
    	  g.setClip(0,0,w,h-of);
  	    g.setColor(colorb[back_color][0], colorb[back_color][1], colorb[back_color][2]);
  	    g.fillRect(0,0,w,h-of);
  	  if (read_file==false) {
  	    entries = uf.read();
  	    read_file= true;
  	    }
	    
  	    // Runs exactly once, for the 1-based position: count_a = 3 reads entries[2]. So the position
  	    // must be in 1..entries.length.
  	    for (int i =count_a[category_flag]-1; i <count_a[category_flag]; i++)
	      {
	        
	          // paragraphs keeps the last split entry; if the loop ran zero times, the previous
	          // entry's paragraphs would be drawn.
	          paragraphs = uf.read2(entries[i]);	      
	        
	      }
  	    g.setColor(0, 0, 0);
  	    // lines is recounted on each draw so MoveDown sees the wrapped length of the entry at the
  	    // current font and width.
  	    lines=0;
  	    for (int i = 0; i < paragraphs.length; i++){
  	      // Wraps to w - 4 pixels, and each '*' is shown as a space.
  	      e=  new LineEnumeration( font,paragraphs[i],w-4);
           
  	          while(e.hasMoreElements()){
  	                 g.drawString( e.nextElement().toString().replace('*',' '),startX, startY,Graphics.LEFT|Graphics.TOP);
  	              startY = startY + font.getHeight();
  	              lines++;
  	             
  	              }
  	          }
  	    // Only the phase 0 branch flushes; in phase above 0 the drawing shows on the next flush.
  	    canvas.flushGraphics();
     	}
    System.gc();
    // Dropping the enumeration after gc lets the next call start with a fresh one.
    e=null;
	    
    
  }
  
  public void openRecStore()
  {              
      try
      {
          // The true argument creates the store if it does not exist; any failure is ignored,
          // leaving rs null.
          rs = RecordStore.openRecordStore("zmei1", true);
      }            
      catch (Exception e)
      {
      }
  }                                           
  public void closeRecStore()
  {              
	

      try
      {
          // Errors on close, including rs being null, are ignored.
          rs.closeRecordStore();
     
      }
      catch (Exception e)
      {
      }                             
  }
  public void deleteRecStore()
  {
      // listRecordStores returns null when this suite owns no stores, so deletion is only tried
      // when at least one exists.
      if( RecordStore.listRecordStores() != null )
      {
          try
          {
              RecordStore.deleteRecordStore( "zmei1" );
          
          }
          catch (Exception e)
          {
          }
      }
  }

  /**
   * flag true appends a new record and ignores recid, since the store assigns the next id; flag
   * false overwrites record recid. The string is stored in the platform's default encoding.
   */
  public void writeRecord(String str, boolean flag, int recid)
  {

      byte[] rec = str.getBytes();
      int len = rec.length;

      
      try
      {
          if (flag)
          {
              rs.addRecord(rec, 0, len);
          }
          else
          {
              rs.setRecord(recid, rec, 0 , len);
          }
      }
      catch (Exception e)
      {
      }
  }
  
  /**
   * Same as writeRecord with the id and flag arguments swapped.
   */
  public void writeRecord2(String str, int recid, boolean flag)
  {

	  byte[] rec = str.getBytes();
      int len = rec.length;

      
      try
      {
          if (flag)
          {
              rs.addRecord(rec, 0, len);
          }
          else
          {
              rs.setRecord(recid, rec, 0 , len);
          }
      }
      catch (Exception e)
      {
      }
  }

  
  public String readRecords(int rec){
        
      String y = null;
      try
      {
          // Starts with a 512-byte buffer and allocates a larger one only when the record is
          // bigger.
          byte[] recData = new byte[512];
          int len;
         
              if (rs.getRecordSize(rec) > recData.length)
                  recData = new byte[rs.getRecordSize(rec)];
              len = rs.getRecord(rec, recData, 0);
              y = new String(recData, 0, len);
                    
      }
      catch (Exception e)
      {
    	  
    	  // Any failure, such as a missing record, resets that category's position to 1 and
    	  // returns null; a caller's Integer.parseInt(null) then throws, which stops its loop.
    	  count_a[rec-1] = 1;
    	  	  
         }
      
		  return y;      
	
   
  }
  
  /**
   * Reads a settings record like readRecords, but on failure restores a per-record default
   * instead.
   */
  public String readRecords2(int rec)
  {
      String y = null;
      try
      {
          byte[] recData = new byte[512];
          int len;
        
              if (rs.getRecordSize(rec) > recData.length)
                  recData = new byte[rs.getRecordSize(rec)];
              len = rs.getRecord(rec, recData, 0);
              y = new String(recData, 0, len);
          
                  
      }
      catch (Exception e)
      {
    	  // Defaults by record id: 9 font size 1, 10 colour 0, 11 start screen, 12 file name, 13
    	  // first category; id 14 has no default and stays unchanged.
    	  switch(rec){
     	case 9: 
     		font_s=1;
     		break;
     	case 10: 
     		back_color=0; 
     		break;
     		
     	case 11: 
     		first=0; 
     		break;
     	case 12: 
     		uf.rfile="1.txt";
     		break;
     	case 13: 
     		category_flag=0;
     		break;
     		
     default : break;
    	  }
        
         }
		return y;
    
  }
	/**
	 * Writes a debug line to the error stream.
	 */
	private void db(String msg)
	  {
		System.err.println("Msg: " + msg);
	  }
  /**
   * Reloads positions and settings from the already open store. With an empty store only font_s =
   * 1 and back_color = 0 are set; any exception ends the remaining reads, keeping the values read
   * so far.
   */
  public void OpenDrawText(){
	  
	  try{       
		  
		  if (rs.getNumRecords() == 0) {font_s=1;  back_color = 0;
          }             
		  else {
			  for(int i=0; i<f_menu;i++){
				  count_a[i]= Integer.parseInt( readRecords(i+1));
			  }
		 // With f_menu = 8 the ids are 9 font_s, 10 back_color, 11 first, 12 file name, 13
		 // category_flag, 14 count_r.
		 font_s=   Integer.parseInt(readRecords2(2+ (f_menu-1) ));
		 
		 back_color = Integer.parseInt( readRecords2(3 + (f_menu-1))) ;
		 first = Integer.parseInt( readRecords2(4 + (f_menu-1))) ;
		 uf.rfile = readRecords2(5 + (f_menu-1)) ;
		 category_flag = Integer.parseInt( readRecords2(6 + (f_menu-1))) ;
		 count_r = Integer.parseInt( readRecords2(7 + (f_menu-1))) ;
		 
          }
      } catch(Exception e){
      }
		  
    
  }
  
  /**
   * The font is chosen only for its height, which converts a page count into pixels.
   */
  public void MoveDown(int of){
		    Font font;
		    if(font_s==0){ font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL) ;}
			else if (font_s==1) { font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM) ;}
			else { font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE) ;}
		    
		    
		
		// The entry fits on one screen, so it advances, but never past entries.length.
		if(line_d  >= lines && page_a==0){
		 if(count_a[category_flag]<entries.length)
         count_a[category_flag]++;
		 startY = 0;
		 sec_scr = false;
         
		}
		else
		{	page_a = page_a+1;
		
			// Allows pages 1..lines/line_d. With 25 lines and line_d 10 that is pages 1 and 2; the
			// third press moves on, or back to the top of the last entry.
			if (page_a <= lines/line_d)
			{	
			
				// Scrolls by whole pages: with line_d 19, a 15-pixel font and page_a 1, startY
				// becomes -285.
				startY=0-line_d*font.getHeight()*page_a;	
				
				
				sec_scr = true;
			}
			else
			{
				
			    // Past the last page the next entry starts at its top with paging state cleared.
			    page_a = 0;
			    if(count_a[category_flag]<entries.length)
			    count_a[category_flag]++;
			    startY = 0;
			    sec_scr = false;
				 
			}	

			
		}
	
	

    }	
  
  /**
   * Mirrors MoveDown: it steps back one page inside a scrolled entry, else goes to the previous
   * entry at its top.
   */
  public void MoveUp(int of){

	    Font font;
	    if(font_s==0){ font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL) ;}
		else if (font_s==1) { font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM) ;}
		else { font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE) ;}
		
		
		
		// Not scrolled: the previous entry is shown, but the position never drops below 1.
		if (sec_scr == false)
		{
			if( count_a[category_flag]>1)
				count_a[category_flag]--;
			startY = 0;
			
		}
		else
		{
			// From page 1 this returns to page 0 with startY 0 but keeps sec_scr true, so the next
			// press takes the else branch and goes to the previous entry.
			if(page_a>0){
			page_a--;
			startY = 0-line_d*font.getHeight()*page_a;
			
			sec_scr = true;
			}else {
				if( count_a[category_flag]>1)
					count_a[category_flag]--;
				startY = 0;
				
				sec_scr = false;
			}
		}
  }
  
  /**
   * Opens the store, then either seeds a new store with defaults or loads the saved state;
   * exceptions are ignored and whatever was set before them stays.
   */
  public void StartReadStore(){
	  
      try{
          openRecStore(); 
          //записи 1-8: позиция по категории, след тях настройките
          if( rs.getNumRecords() == 0 )
          {
       	   int i;
       	   // Every category starts at position 1 in a new store.
       	   for(i=0;i<count_a.length;i++)
       		   count_a[i]=1;
       	   font_s=1;
           	   // A new store gives ids from 1, so these eight appends become records 1–8; the
           	   // recid argument is ignored when appending.
           	   for(i=1;i<f_menu+1;i++)
       	   writeRecord( Integer.toString(1), true, i);
           // The appends that follow land as records 9–14: font_s, back_color, first, the default
           // file name, category 0 and count_r 1.
           writeRecord2(Integer.toString (font_s), 2 + (f_menu-1), true);
           writeRecord2( Integer.toString(back_color), 3 + (f_menu-1), true);
           writeRecord2( Integer.toString(first), 4 + (f_menu-1), true);
           writeRecord2( "1.txt", 5 + (f_menu-1), true);
           writeRecord2( Integer.toString(0), 6 + (f_menu-1), true);
           writeRecord2( Integer.toString(1), 7 + (f_menu-1), true);
         } else{
        	
        	
        	 // Loads record i into count_a[i - 1], the same mapping OpenDrawText uses.
        	 for(int i=1;i<f_menu+1;i++){
           		   count_a[i-1]= Integer.parseInt( readRecords(i));
        	 }
           
        	   font_s=   Integer.parseInt(readRecords2(2+ (f_menu-1)));
        	 
        	 back_color = Integer.parseInt( readRecords2(3 + (f_menu-1))) ;
        	 first = Integer.parseInt( readRecords2(4 + (f_menu-1))) ;
        	 uf.rfile=  readRecords2(5+ (f_menu-1)) ;
        	 category_flag = Integer.parseInt(readRecords2(6 + (f_menu-1))) ;
        	 count_r = Integer.parseInt( readRecords2(7+ (f_menu-1))) ;
        	
          }
            
      } catch (Exception e){
         
      }
    
  }
  	
	/**
	 * Draws the three settings rows from y 30, 30 pixels apart; state 0 and state 1 draw the same
	 * rows here, with the row at mindex highlighted.
	 */
	public void RButton(GameCanvas canvas, Graphics g, int state) {

	    int sWidth=0;
	    int x=1; 
	    int y=30;
	    Font font = javax.microedition.lcdui.Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,Font.SIZE_MEDIUM);
		 int fontHeight = font.getHeight();
		  int width=canvas.getWidth();
		  int height=canvas.getHeight();
        
    // The clip stops at the bar, so barHeight must already be set by drawInactiveMenu.
    g.setClip(0,0,width,height-barHeight);
    g.setColor (70, 200, 100); 
    g.fillRect(0,0,width,height-barHeight);
    
    
	    
		 if(state==0){
		for (int j = 0; j < menu_labels.length; j++) {
		
		if (mindex==j) g.setColor(255,100,100);
		else g.setColor(19, 6, 133);
		
		g.fillRoundRect(x,y,width-(2*x),fontHeight,10,10);
		
		g.setColor(0xFFFFFF);
		    switch (j) {
		    
		    // The first two row labels come from back_color and font_s, so those must stay in 0..3
		    // and 0..2.
		    case 0:  
		    	 sWidth = font.stringWidth(str_back_color[back_color]);
		         g.drawString (str_back_color[back_color],(width-sWidth)/2,y,Graphics.LEFT | Graphics.TOP);
		    	break;
		    case 1:  
		    	sWidth = font.stringWidth(font_size[font_s]);
		         g.drawString( font_size[font_s], (width - sWidth) / 2, y, Graphics.LEFT | Graphics.TOP);
		    	break;
		    case 2:  
		    	sWidth = font.stringWidth(menu_labels[j]);
		         g.drawString( menu_labels[j], (width - sWidth) / 2, y, Graphics.LEFT | Graphics.TOP);
		    	break;
		  
		    default : break;
		    }
		    y=y+30;
	    
	   
	   
	    
		}
		}
    
	    if(state==1){
		    for (int j = 0; j < menu_labels.length; j++)  {
		

		if (mindex==j) {  g.setColor(255,100,100);
		}
		else
		{ 
		 
		g.setColor(19, 6, 133);
		 
		}
		g.fillRoundRect(1,y,width-2,fontHeight,10,10);
		   g.setColor(255, 255, 255); 
		   
		   switch (j) {
		    
		    case 0:  
		    	 sWidth = font.stringWidth(str_back_color[back_color]);
		         g.drawString (str_back_color[back_color],(width-sWidth)/2,y,Graphics.LEFT | Graphics.TOP);
		    	break;
		    case 1:  
		    	sWidth = font.stringWidth(font_size[font_s]);
		         g.drawString( font_size[font_s], (width - sWidth) / 2, y, Graphics.LEFT | Graphics.TOP);
		    	break;
		    case 2:  
		    	sWidth = font.stringWidth(menu_labels[j]);
		         g.drawString( menu_labels[j], (width - sWidth) / 2, y, Graphics.LEFT | Graphics.TOP);
		    	break;
		  
		    default : break;
		    }
		   
		   y=y+30;
	    }
	    }
	 
	    canvas.flushGraphics();
	
	}
	
	  /**
	   * Start screen: the title centred at y 40 and the start image centred at y 80, on the chosen
	   * background colour.
	   */
	  public void FirstMenu(GameCanvas canvas, Graphics g, int of)
	  {
	    String name = "Анекдот 1.01";
	    javax.microedition.lcdui.Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD | Font.STYLE_UNDERLINED,Font.SIZE_LARGE);
	   
	    g.setFont(font);
	    int width=canvas.getWidth();
	    int height=canvas.getHeight();
	    
	    g.setClip(0,0,width,height-barHeight);
	    g.setColor(colorb[back_color][0], colorb[back_color][1], colorb[back_color][2]);
	    g.fillRect(0,0,width,height-barHeight);
	    g.setColor(0,0,0);
	    g.drawString(name, (width-font.stringWidth(name))/2, 40 ,Graphics.LEFT | Graphics.TOP);
	    g.drawImage(line, (width - line.getWidth()) / 2, 80, Graphics.LEFT | Graphics.TOP);
	    canvas.flushGraphics();
	  }
	  /**
	   * About screen with text lines centred at fixed y positions from 20 to 150, each with its
	   * own font.
	   */
	  public void about(GameCanvas canvas, Graphics g)
	  {
	    String a_name = "Анекдот";
	    String v_name  = "версия 1.01";
	    String z_name = "Иван Иванов";
	    String s_name = "http://vendor.example/";
	    
	    javax.microedition.lcdui.Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD | Font.STYLE_UNDERLINED,Font.SIZE_MEDIUM);
	   
	    g.setFont(font);
	    int width=canvas.getWidth();
	    int height=canvas.getHeight();
	    
	    g.setClip(0,0,width,height-barHeight);
	    g.setColor(colorb[back_color][0], colorb[back_color][1], colorb[back_color][2]);
	    g.fillRect(0,0,width,height-barHeight);
	    
	    font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD | Font.STYLE_UNDERLINED,Font.SIZE_LARGE);
	   
	    g.setFont(font);
	    g.setColor(0,0,0);
	    
	    g.drawString(a_name, (width-font.stringWidth(a_name))/2, 20,Graphics.LEFT | Graphics.TOP);
	    g.drawString(v_name, (width-font.stringWidth(v_name))/2, 50 ,Graphics.LEFT | Graphics.TOP);
	    
	    
	    
	    font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD,Font.SIZE_LARGE);
	   
	    g.setFont(font);
	    
	    font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD,Font.SIZE_MEDIUM);
	   
	    g.setFont(font);
	    g.drawString(z_name, (width-font.stringWidth(z_name))/2, 120, Graphics.LEFT | Graphics.TOP);
	   
	    font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD,Font.SIZE_SMALL);
	   
	    g.setFont(font);
	    
	   
	    g.drawString(s_name, (width-font.stringWidth(s_name))/2, 150, Graphics.LEFT | Graphics.TOP);
	    
	    canvas.flushGraphics();
	  }
	  
	  /**
	   * Wraps a fixed text to width - 2 from the top; startY is reset to 0 first and left below
	   * the last line afterwards.
	   */
	  public void regScreen(GameCanvas canvas, Graphics g){
		  int w = 0;
		  int y =10; 
		  
		  
		  String tt = new String("Нерегистрираната версия на програмата, Ви позволява да четете по 20 анекдота от всяка категория. Регистрирането на програмата става със натискането на бутона 'Регистрирай'. След натискането му се изпраща SMS на стойност 2,40лв.Веднага след изпращането му, програмата вече е регистрирана, без серийни номера и други подобни.");
				  
		    int width=canvas.getWidth();
		    int height=canvas.getHeight();
		    
		    g.setClip(0,0,width,height-barHeight);
		    g.setColor(colorb[back_color][0], colorb[back_color][1], colorb[back_color][2]);
		    g.fillRect(0,0,width,height-barHeight);
		    Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD,Font.SIZE_SMALL);
		    
		    
		   
		    g.setFont(font);
		    
		  	 w = canvas.getWidth()-2;

		    g.setColor(0, 0, 0);
		    startY = 0;
		      
		      e=  new LineEnumeration( font,tt, w);
		      while(e.hasMoreElements()){
		          g.drawString( e.nextElement().toString().replace('*',' '),startX, startY,Graphics.LEFT|Graphics.TOP);
		          startY = startY + font.getHeight();
		      }

		
		canvas.flushGraphics();
		e=null;
		   
	  }
	  
	  /**
	   * Same layout as regScreen with a shorter text in a medium font.
	   */
	  public void unregScreen(GameCanvas canvas, Graphics g){
		  int w = 0;
		 int y =10; 
		  
		  
		  String tt = new String("Нерегистрираната версия на програмата, Ви позволява да четете по 20 анекдота от всяка категория. Регистрирането на програмата става Опции/Регистрация");
				  
		    int width=canvas.getWidth();
		    int height=canvas.getHeight();
		    
		    g.setClip(0,0,width,height-barHeight);
		    g.setColor(colorb[back_color][0], colorb[back_color][1], colorb[back_color][2]);
		    g.fillRect(0,0,width,height-barHeight);
		    Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD,Font.SIZE_MEDIUM);
		    
		    
		   
		    g.setFont(font);
		    
		  	 w = canvas.getWidth()-2;

		    g.setColor(0, 0, 0);
		    startY = 0;
		      
		      e=  new LineEnumeration( font,tt, w);
		      while(e.hasMoreElements()){
		          g.drawString( e.nextElement().toString().replace('*',' '),startX, startY,Graphics.LEFT|Graphics.TOP);
		          startY = startY + font.getHeight();
		      }

		
		canvas.flushGraphics();
		e=null;
		   
	  }
	 
		/**
		 * Two rows from y 30: the second is two font heights tall for a two-line label, so y gets
		 * an extra fontHeight inside that case. A fixed two-line notice is drawn at height - 80
		 * and 20 pixels below.
		 */
		public void RButton2(GameCanvas canvas, Graphics g, int state) {

		    int sWidth=0;
		    int x=1; 
		    int y=30;
		    String nk = "Наказателен кодекс";
		    String npk = "Наказателно процесуален";
		    String npk2 = "кодекс";
		    String ic = "Необходима е";
		    String ic2 = "интернет връзка";
		    
		    Font font = javax.microedition.lcdui.Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,Font.SIZE_MEDIUM);
			 int fontHeight = font.getHeight();
			  int width=canvas.getWidth();
			  int height=canvas.getHeight();
	        
	    g.setClip(0,0,width,height-barHeight);
	    g.setColor (70, 200, 100); 
	    g.fillRect(0,0,width,height-barHeight);
	    
	    
		    
			 if(state==0){
			for (int j = 0; j < 2; j++) {
			
			if (mindex==j) g.setColor(255,100,100);
			else g.setColor(19, 6, 133);
			if(j==0)
			 g.fillRoundRect(x,y,width-(2*x),fontHeight,10,10);
			else if (j==1)
				 g.fillRoundRect(x,y,width-(2*x),fontHeight*2,10,10);
			
			g.setColor(0xFFFFFF);
			    switch (j) {
			    
			    case 0:  
			    	 sWidth = font.stringWidth(nk);
			         g.drawString (nk,(width-sWidth)/2,y,Graphics.LEFT | Graphics.TOP);
			    	break;
			    case 1:  
			    	 sWidth = font.stringWidth(npk);
			         g.drawString( npk, (width - sWidth) / 2, y, Graphics.LEFT | Graphics.TOP);
			         y=y+fontHeight;
			         sWidth = font.stringWidth(npk2);
				         g.drawString( npk2, (width - sWidth) / 2, y, Graphics.LEFT | Graphics.TOP);
			    	break;
			  
			    default : break;
			    }
			    y=y+30;
		    }
			}
	    
		  
		    if(state==1){
			    for (int j = 0; j < 2; j++)  {
			

			if (mindex==j) {  g.setColor(255,100,100);
			}
			else
			{ 
			 
			g.setColor(19, 6, 133);
			 
			}
			
			if(j==0)
				 g.fillRoundRect(x,y,width-(2*x),fontHeight,10,10);
				else if (j==1)
					 g.fillRoundRect(x,y,width-(2*x),fontHeight*2,10,10);
			   g.setColor(255, 255, 255); 
			   
			   switch (j) {
			    
			   case 0:  
			    	 sWidth = font.stringWidth(nk);
			         g.drawString (nk,(width-sWidth)/2,y,Graphics.LEFT | Graphics.TOP);
			    	break;
			    case 1:  
			    	 sWidth = font.stringWidth(npk);
			         g.drawString( npk, (width - sWidth) / 2, y, Graphics.LEFT | Graphics.TOP);
			         y=y+fontHeight;
			         sWidth = font.stringWidth(npk2);
				         g.drawString( npk2, (width - sWidth) / 2, y, Graphics.LEFT | Graphics.TOP);
				         break;
				    default : break;
			    }
			   
			   y=y+30;
		    }
		    }
		    
		    y=height-80;
		    sWidth = font.stringWidth(ic);
	         g.drawString (ic,(width-sWidth)/2,y,Graphics.LEFT | Graphics.TOP);
	         sWidth = font.stringWidth(ic2);
	         y=y+20;
	         g.drawString ( ic2,(width-sWidth)/2,y,Graphics.LEFT | Graphics.TOP);
		    canvas.flushGraphics();
		
		}
		
		
	
}
