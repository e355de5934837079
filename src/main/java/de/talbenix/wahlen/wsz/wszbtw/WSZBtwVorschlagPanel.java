/*
 * Paints one ballot row from a WSZBtwTagWahlvorschlag record and lets the voter mark it with the
 * mouse. The width is split at maxX/2, with a gap of iAbstand between the halves. The black left
 * half shows the candidate (number, name, job, address, party abbreviation, slogan) beside a
 * circle for the Erststimme. The blue right half shows the party (number, abbreviation, name,
 * candidate list) beside a circle for the Zweitstimme. Clicks change iESStimme or iZSStimme in the
 * shared record, repaint the row at once and call recalculate on the parent WSZBtwPanel. setSize
 * and init must both run before the first paint, which reads maxX, maxY and m_tagWV.
 */
package de.talbenix.wahlen.wsz.wszbtw;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.text.BreakIterator;
import java.util.StringTokenizer;

 /**
  * This component represents an election proposal (in german: Wahlvorschlag).
  * The left half shows the proposal for the "Erststimme", the right half the one
  * for the "Zweitstimme"; a mouse click selects or deselects the vote.
  */
public class WSZBtwVorschlagPanel extends Panel
  {
    /* Instance Variables */
    Color bg      =Color.white;
    Color blue    =Color.blue;
    Color black   =Color.black;

    /**
     * Width and height as last passed to setSize; every position in paint and every click zone
     * derives from them.
     */
    int maxX;
    int maxY;

    Font fUltraBig;
    Font fBig;
    Font fMedium;
    Font fMS;
    Font fSmall;

    Font fBigNorm;
    Font fMediumNorm;
    Font fMSNorm;
    Font fSmallNorm;
    WSZBtwTagWahlvorschlag m_tagWV;

    /**
     * Pixel widths: iAbstand is the gap between the halves, iNrBreite the number column at each
     * outer edge, iKaestchenbreite the circle column beside the gap. With maxX 600 the left circle
     * column spans x 250 to 290 and the right one 310 to 350.
     */
    int iAbstand      =20;
    int iNrBreite     =25;
    int iKaestchenbreite=40;

    /* constants */
    public static final int CENTER=0;
    public static final int RIGHT=1;
    public static final int LEFT =2;

    /* constructors */
    public WSZBtwVorschlagPanel()
    {
      // Enabling mouse events routes presses to processMouseEvent without registering a listener.
      enableEvents(AWTEvent.MOUSE_EVENT_MASK);
      setBackground(Color.white);
      setLayout(null);

      fUltraBig=new Font("SansSerif",Font.BOLD,48);
      fBig  =new Font("SansSerif",Font.BOLD,22);
      fMedium=new Font("SansSerif",Font.BOLD,18);
      fMS   =new Font("SansSerif",Font.BOLD,14);
      fSmall=new Font("SansSerif",Font.BOLD,14);

      fBigNorm  =new Font("SansSerif",Font.PLAIN,18);
      fMediumNorm=new Font("SansSerif",Font.PLAIN,12);
      fMSNorm   =new Font("SansSerif",Font.PLAIN,12);
      fSmallNorm=new Font("SansSerif",Font.PLAIN,9);
    }//WSZBtwVorschlagPanel

    public void setSize(int x,int y)
    {
      super.setSize(x,y);
      maxX=x;
      maxY=y;
    }
    public boolean init(WSZBtwTagWahlvorschlag tagWV)
    {
      // Stores a reference to the record, so clicks change the caller's object and paint shows
      // whatever it holds.
      m_tagWV=tagWV;
      return true;
    }
    void drawAlignedText(Graphics g,String s,int x,int y,int w,int align)
    {
      // CENTER and RIGHT ignore x and place the text within 0 to w; LEFT draws at x and ignores w.
      // Any other align value draws nothing.
      switch(align)
      {
       case CENTER:
        g.drawString(s,(w/2)-g.getFontMetrics().stringWidth(s)/2,y);
        break;
       case RIGHT:
        g.drawString(s,w-g.getFontMetrics().stringWidth(s),y);
        break;
       case LEFT:
        g.drawString(s,x,y);
        break;
      }
    }
    public void paint(Graphics g)
    {
      String strTitle;
      String strKennwort;
      int iY=0;
      int iX=0;
      int iMid=maxX/2;
      setBackground(bg);
      // Blanks the two circle columns next to the gap before anything else is drawn.
      g.clearRect(iMid-iAbstand/2-iKaestchenbreite,0,iKaestchenbreite,maxX);
      g.clearRect(iMid+iAbstand/2,0,iKaestchenbreite,maxX);

      super.paint(g);

      g.setColor(bg);

      /* paint all lines */
      g.setColor(black);
      g.drawRect(0,0,iMid-iAbstand/2,maxY);

      FontMetrics fm;
      // The left half is filled only for a record with a surname; otherwise just its frame is
      // drawn, and processMouseEvent ignores clicks there too.
      if (m_tagWV.strNachname.length()>0)
      {
        g.drawLine(iNrBreite,0,iNrBreite,maxY); /* Left line */
        g.drawLine(iMid-iAbstand/2-iKaestchenbreite,0,iMid-iAbstand/2-iKaestchenbreite,maxY); /* Right line */

        /* DRAW TITLE - FIRST PART (OZ) */
        g.setFont(fMedium);
        strTitle=Integer.toString(m_tagWV.iOZ);

        fm     =g.getFontMetrics();
        iY     =fm.getAscent();
        int len=fm.stringWidth(strTitle);
        // Centers the number in the number column: a 13-pixel-wide number starts at (25-13)/2 = 6.
        g.drawString(strTitle,(iNrBreite-len)/2,iY);

        /* DRAW THE PERSON BLOCK */
        /* DRAW TITLE - FIRST PART (NACHNAME) */
        g.setFont(fBigNorm);
        g.setFont(fMS);
        strTitle=m_tagWV.strNachname+",";

        fm =g.getFontMetrics();
        iY =fm.getAscent();
        len=fm.stringWidth(strTitle);
        g.drawString(strTitle,iNrBreite+1,iY);

        iX=iNrBreite+1+len;
        /* DRAW TITLE - SECOND PART (VORNAME) */
        g.setFont(fMediumNorm);

        strTitle=" "+m_tagWV.strVorname;

        fm  =g.getFontMetrics();
        len =iX+fm.stringWidth(strTitle);
        // Removes two characters per pass, so the result can end one character shorter than
        // needed; the loop also stops at an empty string.
        while ((len>iMid-iAbstand/2-iKaestchenbreite)&&strTitle.length()>0)
        {
          /* To prevent that, that the first name is printed over the list */
          strTitle =strTitle.substring(0,Math.max(0,strTitle.length()-2));
          len=iX+fm.stringWidth(strTitle);
        }
        g.drawString(strTitle,iX,iY);
        iY+=fm.getDescent();
        // iYLine marks the bottom of the name line; the party abbreviation and slogan below are
        // positioned from it.
        int iYLine=iY;
        /* DRAW THE ADDRESS */
        g.setFont(fSmallNorm);
        fm=g.getFontMetrics();
        // Address and job are stacked upward from the bottom edge: street lowest, place above it,
        // job above that, each one font height apart.
        iY=maxY-fm.getDescent();
        if (m_tagWV.strStrasse.length()>0)
        {
          g.drawString(m_tagWV.strStrasse,iNrBreite+1,iY);
          iY-=fm.getHeight();
        }
        if (m_tagWV.strOrt.length()>0)
        {
          g.drawString(m_tagWV.strOrt,iNrBreite+1,iY);
          iY-=fm.getHeight();
        }
        /* DRAW THE JOB: Try to divide the string if too large */
        if (m_tagWV.strBeruf.length()>0)
        {
          // A job at least a quarter of the half-width wide is split at the space nearest its
          // middle, checking left before right at each distance. For "Diplom Ingenieur" (16 chars,
          // middle index 8) the space at index 6 is found at distance 2, giving "Diplom" above
          // "Ingenieur".
          if (fm.stringWidth(m_tagWV.strBeruf)>=iMid/4)
          {
            String s1=null;
            String s2=null;
            int iStrMid=m_tagWV.strBeruf.length()/2;
            for (int i=0;i<iStrMid;i++)
            {
              if (m_tagWV.strBeruf.charAt(iStrMid-i)==' ')
              {
                s1=m_tagWV.strBeruf.substring(0,iStrMid-i).trim();
                s2=m_tagWV.strBeruf.substring(iStrMid-i).trim();
                break;
              }
              else if (m_tagWV.strBeruf.charAt(iStrMid+i)==' ')
              {
                s1=m_tagWV.strBeruf.substring(0,iStrMid+i).trim();
                s2=m_tagWV.strBeruf.substring(iStrMid+i).trim();
                break;
              }
            }

            // No space was found near enough to the middle, so the job is drawn on one line.
            if ( (s1==null) || (s2==null) )
            {
              g.drawString(m_tagWV.strBeruf,iNrBreite+1,iY);
              iY-=fm.getHeight();
            }
            else
            {
              // The second part goes on the lower line because lines are placed bottom-up.
              g.drawString(s2,iNrBreite+1,iY);
              iY-=fm.getHeight();
              g.drawString(s1,iNrBreite+1,iY);
              iY-=fm.getHeight();
             }
          }
          else
          { //not splitted :-)
              g.drawString(m_tagWV.strBeruf,iNrBreite+1,iY);
              iY-=fm.getHeight();
          }
        }
        if (m_tagWV.strParteiKurz.length()>0) {
        	g.setFont(fBigNorm);
        	fm=g.getFontMetrics();
        	// Tokens split at '|' are drawn one ascent apart. The start moves up one ascent per
        	// token beyond the first, so the block sits around the midpoint between iYLine and the
        	// bottom. Each token is centered between the number column and the circle column.
        	iY=(maxY+iYLine)/2+fm.getAscent();
			StringTokenizer tok=new StringTokenizer(m_tagWV.strParteiKurz,"|",false);

			for(int i=1;i<tok.countTokens();i++) {
				iY-=fm.getAscent();
			}
			while(tok.hasMoreTokens()) {
				String str=tok.nextToken();
				len=fm.stringWidth(str);
				g.drawString(str,iNrBreite+(iMid-iNrBreite-iKaestchenbreite-iAbstand/2-len)/2,iY);
				iY+=fm.getAscent();
			}
        }
        /* Bei Parteien wird der Name des Wahlvorschlags statt des Kennworts angezeigt */
        if (m_tagWV.strParteiLang.length()>0) {
        	strKennwort=m_tagWV.strParteiLang;
        } else {
        	strKennwort=m_tagWV.strKennwort;
        }
        /* DRAW THE KENNWORT (Slogan of the party) */
        g.setFont(fSmallNorm);
        fm           =g.getFontMetrics();
        int x        =0;
        iX           =iMid-iAbstand/2-iKaestchenbreite-1;
        /* The hole stuff is here to do intelligent wrapping */
        BreakIterator iter=BreakIterator.getLineInstance();
        iter.setText(strKennwort);

        iY=iYLine+fm.getMaxAscent();
        int tx=0;

        int start=iter.first();
        int bstart=start;
        int end;
        int bend=start;
        // x sums the widths of the line-break segments, and bend advances while the sum stays
        // below iMid/3.5-1 (about 84 pixels for iMid 300). An overflowing segment flushes bstart
        // to bend right-aligned to iX and starts the next line. If the very first segment
        // overflows, an empty line is drawn before it.
        for (end=iter.next();end!=BreakIterator.DONE;end=iter.next())
        {
           tx =fm.stringWidth(strKennwort.substring(start,end));
           x+=tx;
           if (x<iMid/3.5-1)
           {
            bend=end;
           }
           else
           {
             drawAlignedText(g,strKennwort.substring(bstart,bend).trim(),0,iY,iX,RIGHT);
             bstart=start;
             bend  =end;
             x     =tx;
             iY+=fm.getHeight();
           }
           start=end;
        }
        // Draws the last line, which the loop never flushes.
        drawAlignedText(g,strKennwort.substring(bstart,bend).trim(),0,iY,iX,RIGHT);

        /* DRAW THE BOX */
        iX=iMid-iAbstand/2-iKaestchenbreite+2;
        // The circle is 4 pixels smaller than its column and vertically centered: maxY 60 gives a
        // 36-pixel circle at y 12.
        iY=(maxY-(iKaestchenbreite-4))/2;
        g.drawOval(iX,iY,iKaestchenbreite-4,iKaestchenbreite-4);

        /* Now show the Erststimme  in large boldface */
        if (m_tagWV.iESStimme>0)
        {
          strTitle=Integer.toString(m_tagWV.iESStimme);
          // A count of 1 is shown as X; larger counts appear as digits.
          if (m_tagWV.iESStimme==1) strTitle="X";

          g.setFont(fUltraBig);
          Color colAlt=g.getColor();

          g.setColor(Color.red);
          fm=g.getFontMetrics();
          // Centers the mark on iMid-30, the middle of the left circle column, with the baseline
          // chosen to center the glyph vertically.
          g.drawString(strTitle,iMid-(iKaestchenbreite+iAbstand)/2-fm.stringWidth(strTitle)/2,(maxY+fm.getAscent()-fm.getDescent())/2);
          g.setColor(colAlt);
        }
      }//if string length>0

      iY  =0;
      g.setColor(blue);
      // The blue frame of the right half is drawn for every record, but its contents only when the
      // record names a party.
      g.drawRect(iMid+iAbstand/2,0,iMid-iAbstand/2-1,maxY);

      if ( (m_tagWV.strParteiKurz.length()>0) || (m_tagWV.strParteiLang.length()>0) )
      {
        g.drawLine(maxX-iNrBreite                ,0,maxX-iNrBreite                ,maxY);
        g.drawLine(iMid+iAbstand/2+iKaestchenbreite,0,iMid+iAbstand/2+iKaestchenbreite,maxY);

        g.setFont(fMedium);
        strTitle=Integer.toString(m_tagWV.iOZ);
        fm   =g.getFontMetrics();
        iY   =fm.getAscent();
        int len=fm.stringWidth(strTitle);
        // Centers the number on the column middle near maxX-12: a 13-pixel-wide number starts at
        // maxX-19.
        g.drawString(strTitle,maxX-(iNrBreite+len)/2,iY);

        /* Draw Box */
        iX=iMid+iAbstand/2+2;
        iY=(maxY-(iKaestchenbreite-4))/2;
        g.drawOval(iX,iY,iKaestchenbreite-4,iKaestchenbreite-4);

        /* Now show the Zweitstimme in large boldface */
        if (m_tagWV.iZSStimme>0)
        {
          strTitle=Integer.toString(m_tagWV.iZSStimme);
          if (m_tagWV.iZSStimme==1) strTitle="X";
          g.setFont(fUltraBig);
          Color colAlt=g.getColor();

          g.setColor(Color.red);
          fm=g.getFontMetrics();
          // iMid+30 is the middle of the right circle column.
          g.drawString(strTitle,iMid+(iKaestchenbreite+iAbstand)/2-fm.stringWidth(strTitle)/2,(maxY+fm.getAscent()-fm.getDescent())/2);
          g.setColor(colAlt);
        }
        /* DRAW PARTEIKUERZEL */
        g.setFont(fBigNorm);
        fm=g.getFontMetrics();
        // Abbreviation lines start at the vertical center and rise half an ascent per extra token,
        // then are drawn one full ascent apart, left-aligned just past the circle column.
        iY=(maxY+fm.getAscent()-fm.getDescent())/2;
        if (m_tagWV.strParteiKurz.length()>0) {
			StringTokenizer tok=new StringTokenizer(m_tagWV.strParteiKurz,"|",false);

			for(int i=1;i<tok.countTokens();i++) {
				iY-=fm.getAscent()/2;
			}
			while(tok.hasMoreTokens()) {
				String str=tok.nextToken();
				len=fm.stringWidth(str);
				g.drawString(str,iMid+iKaestchenbreite+iAbstand/2+1,iY);
				iY+=fm.getAscent();
			}

        }
        /* DRAW NAME OF PARTY */
      	strKennwort=m_tagWV.strParteiLang;
        g.setFont(fMSNorm);
        fm           =g.getFontMetrics();
        int x        =0;
        // With maxX 600 the party name starts at x 420 and wraps at iMaxLen-iX-1 = 154 pixels,
        // left-aligned from the top with the same segment logic as the slogan.
        iX=iMid+iAbstand+iMid/3;
        /* The hole stuff is here to do intelligent wrapping */
        int iMaxLen=maxX-iNrBreite;
        BreakIterator iter=BreakIterator.getLineInstance();
        iter.setText(strKennwort);

        iY=fm.getMaxAscent();

        int tx=0;

        int start=iter.first();
        int bstart=start;
        int end;
        int bend=start;
        for (end=iter.next();end!=BreakIterator.DONE;end=iter.next())
        {
           tx =fm.stringWidth(strKennwort.substring(start,end));
           x+=tx;
           if (x<iMaxLen-iX-1)
           {
            bend=end;
           }
           else
           {
             drawAlignedText(g,strKennwort.substring(bstart,bend).trim(),iX,iY,iX,LEFT);
             bstart=start;
             bend  =end;
             x     =tx;
             iY+=fm.getHeight();
           }
           start=end;
        }
        drawAlignedText(g,strKennwort.substring(bstart,bend).trim(),iX,iY,iX,LEFT);

        /* DRAW LIST OF CANDIDATES */
        int iAnzahlZeilen=0;

        // The candidate list is wrapped twice with the same rule: the first pass only counts
        // lines, the second draws them.
        strKennwort=m_tagWV.strBewerber;
        g.setFont(fSmallNorm);
        fm           =g.getFontMetrics();
        x=0;
        iter=BreakIterator.getLineInstance();
        iter.setText(strKennwort);

        iY=maxY/2;
        tx=0;

        /* first pass: count the lines needed */
        start=iter.first();
        bstart=start;
        bend=start;
        for (end=iter.next();end!=BreakIterator.DONE;end=iter.next())
        {
           tx =fm.stringWidth(strKennwort.substring(start,end));
           x+=tx;
           if (x<iMaxLen-iX-1)
           {
            bend=end;
           }
           else
           {
             iAnzahlZeilen++;
             bstart=start;
             bend  =end;
             x     =tx;
             iY+=fm.getHeight();
           }
           start=end;
        }
        // Counts the final line, which the loop never flushes.
        iAnzahlZeilen++;
        g.setFont(fSmallNorm);
        fm           =g.getFontMetrics();
        x=0;
        iter=BreakIterator.getLineInstance();
        iter.setText(strKennwort);

        /* second pass: draw the lines aligned to the bottom */
        iY=maxY-iAnzahlZeilen*fm.getHeight()+fm.getAscent();
        tx=0;

        start=iter.first();
        bstart=start;
        bend=start;
        for (end=iter.next();end!=BreakIterator.DONE;end=iter.next())
        {
           tx =fm.stringWidth(strKennwort.substring(start,end));
           x+=tx;
           if (x<iMaxLen-iX-1)
           {
            bend=end;
           }
           else
           {
             drawAlignedText(g,strKennwort.substring(bstart,bend).trim(),iX,iY,iX,LEFT);
             bstart=start;
             bend  =end;
             x     =tx;
             iY+=fm.getHeight();
           }
           start=end;
        }
        drawAlignedText(g,strKennwort.substring(bstart,bend).trim(),iX,iY,iX,LEFT);
      }
    }
    /*-----------------------------------------------EVENTS--------------------------*/
    protected void incZS()
    {
      if (m_tagWV.iZSStimme==9) return; /* at most 9 votes */
      m_tagWV.iZSStimme++;
    }

    protected void processMouseEvent(MouseEvent e)
    {
      // Only presses are handled: a button-3 press takes a vote back, any other press gives one,
      // and here each vote field moves only between 0 and 1.
      if (e.getID()==MouseEvent.MOUSE_PRESSED)
      {
       /* un/select the proposal */
        if (e.getX()<(maxX-iAbstand)/2)
        {
          // Each early return also skips super.processMouseEvent, so registered mouse listeners
          // never see presses that change nothing.
          if (m_tagWV.strNachname.length()<=0) return;

          if ((e.getModifiers() & InputEvent.BUTTON3_MASK)>0) {
          	if (m_tagWV.iESStimme<=0) return;
          	m_tagWV.iESStimme--;
          } else {
          	if (m_tagWV.iESStimme>=1) return;
          	m_tagWV.iESStimme++;
          }
        }
        else if (e.getX()<=(maxX+iAbstand)/2)
          return; /* Between ErstStimme and ZweitStimme */
        else /* Its the right side of screen, therefore its for the secondary vote */
        {
          if ((m_tagWV.strParteiKurz.length()<=0)&&(m_tagWV.strParteiLang.length()<=0)) return;
          if ((e.getModifiers() & InputEvent.BUTTON3_MASK)>0) {
          	if (m_tagWV.iZSStimme<=0) return;
          	m_tagWV.iZSStimme--;
          } else {
          	if (m_tagWV.iZSStimme>=1) return;
          	m_tagWV.iZSStimme++;
          }
        }
        /* repaint the proposal */
        Graphics g=getGraphics();
        // Repaints at once through getGraphics instead of queuing a repaint, then releases the
        // context. The following cast requires the parent to be a WSZBtwPanel.
        paint(g);
        g.dispose();

        /* Recalculate the parent panel */
        ((WSZBtwPanel)getParent()).recalculate();
      } //if
      // Reached only after a vote changed, or for events other than presses.
      super.processMouseEvent(e);
    }//processMouse
  }
