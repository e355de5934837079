/*
 * Draws the ballot's status strip. The background is a 3D fill, red or green depending on
 * bGueltig. Over it go two header lines and a status text wrapped at delimiter characters, all in
 * white with a gray shadow. init adds a reset button at the west edge, and that button forwards
 * presses to the parent WSZBtwPanel's reset.
 */
package de.talbenix.wahlen.wsz.wszbtw;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This panel shows a short informational and status text and offers
 * a button to reset the ballot form.
 */
public class WSZBtwStatusPanel extends Panel implements ActionListener
{
  Color bg = Color.white;
  Color fg = Color.black;
  String strText = new String();
  String strInfo = new String();
  String strHdr  = new String();

  static Font fHdr = new Font("SansSerif",Font.BOLD,16);
  static Font fText= new Font("SansSerif",Font.PLAIN,12);

  Button buttReset             =null;
  public int anzBew            =0;
  /**
   * Chooses the fill color in paint: true paints green, false (the default) paints red.
   */
  boolean bGueltig;
  int sizeX;
  int sizeY;

  WSZBtwPanel panParent      =null;

  public WSZBtwStatusPanel() 
   {
       // Until a caller replaces these, the panel reports the ballot as invalid with a general
       // error text.
       strHdr="Stimmzettel ungültig";
       strText="Allgemeiner Fehler: Vermutlich konnten die Bewerber nicht geladen werden.";
   }
  public Dimension getPreferredSize()
  {
    System.err.println("getPreferredSize queried");
    // Reports the size last passed to setSize; both values are zero before setSize is first
    // called.
    return new Dimension(sizeX,sizeY);
  }
  public void setSize(int w,int h)
  {
    System.err.println("setSize queried");
    sizeX=w;
    sizeY=h;
    super.setSize(w,h);
  }
  /**
   * Must be called to create and add the reset button; without it paint starts the text at x 5 and
   * button presses reach no parent.
   */
  public boolean init(WSZBtwPanel pan)
  {
    panParent=pan;
    jbInit();
    return true;
  }

  public void paint(Graphics g)
  {
    FontMetrics fm=null;
    int iPos    =0;
    int iLastPos=0;
    String strTemp;
    int hHdr   = fHdr.getSize()+1;
    int hText  = fText.getSize()+1;
    int startX = 5;
    int iy     = 0;

    if(buttReset!=null)//hack: it's unclear, how I can test the width of the button
    {                  //therefore, I test it here the only way I can
      Dimension dim=buttReset.getSize();

      // Text starts 5 pixels right of the button, e.g. a 70-pixel-wide button gives startX 75.
      startX=startX+dim.width;
    }
    setBackground(bg);

    super.paint(g);

   /* Draw Filling rectangle */
    if(bGueltig==true)
      g.setColor(Color.green);
    else
      g.setColor(Color.red);
    // Fills the whole area last set by setSize, so the color covers the full strip.
    g.fill3DRect(0,0,sizeX,sizeY,false);

    g.setFont(fHdr);

    /* DRAW HEADER */
    strInfo="Sie haben 2 Stimmen - eine Erststimme und eine Zweitstimme.";
    outText(g,strInfo,startX,hHdr);

    outText(g,strHdr,startX,hHdr*2);

    /* now draw text, wrapped at delimiters */
    g.setFont(fText);
    fm =g.getFontMetrics(fText);

    iLastPos=0;
    iPos    =0;
    // Header font size 16 gives hHdr 17, so the header lines sit at baselines 17 and 34; text size
    // 12 gives hText 13, so wrapped text starts at 47.
    iy      =hHdr*2+hText;//set y start position
    strTemp=strText;
    // iPos scans strTemp, and after each delimiter iLastPos marks the break just past it, so the
    // delimiter ends the line. Once the prefix up to iPos is wider than sizeX-(startX+10), the
    // part up to iLastPos is drawn and the trimmed rest starts over. With sizeX 400 and startX 75
    // the limit is 315 pixels. Before any delimiter iLastPos is 0 and no break happens, so a long
    // word runs past the limit.
    while (strTemp.length()>0)
    {
      // Reaching the last character draws the remainder as the final line and empties strTemp,
      // which ends the loop.
      if (iPos>=strTemp.length()-1)
      {
        outText(g,strTemp,startX,iy);
        strTemp ="";
        continue;
      }

      if (
           (strTemp.charAt(iPos)=='-')
         ||(strTemp.charAt(iPos)==' ')
         ||(strTemp.charAt(iPos)==',')
         ||(strTemp.charAt(iPos)=='/')
         ||(strTemp.charAt(iPos)=='.')
         )
      {
          iPos++;
          iLastPos=iPos;
      }//if

      if (
           (iLastPos>0)
         &&(fm.stringWidth(strTemp.substring(0,iPos))>sizeX-(startX+10))
         )
      {
         outText(g,strTemp.substring(0,iLastPos),startX,iy);
         iy      +=hText;
         strTemp =strTemp.substring(iLastPos);
         strTemp =strTemp.trim();
         iLastPos=0;
         iPos    =0;
         continue;
      }

      if (iPos<strTemp.length())
      iPos++;
    }
    outText(g,strTemp,startX,iy);
  }
  private void outText(Graphics g,String strText,int x,int y)
  {
    /* SHADOW DRAWING */
    g.setColor(Color.gray);
    // Drawing the gray copy one pixel down and right first, then the white text over it, gives a
    // drop shadow.
    g.drawString(strText,x+1,y+1);

    /* TEXT DRAWING */
    g.setColor(Color.white);
    g.drawString(strText,x,y);

  }
  private void jbInit()
  {
    buttReset=new Button("Zurücksetzen");
    buttReset.setSize(70,sizeY);
    this.setLayout(new BorderLayout());
    this.add(buttReset,BorderLayout.WEST);
    buttReset.addActionListener(this);
  }

  public void actionPerformed(ActionEvent event)
  {
    System.err.println("Reset pressed");
    // Only the button's own events are forwarded, and only once init has set the parent.
    if ((event.getSource() == buttReset)&&panParent!=null)
        panParent.reset();
  }
}
