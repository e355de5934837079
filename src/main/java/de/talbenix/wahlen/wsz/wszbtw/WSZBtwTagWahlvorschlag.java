package de.talbenix.wahlen.wsz.wszbtw;

import java.util.StringTokenizer;

/**
 * Specialized data class for all Data from one Wahlvorschlag as in the TAG style, in this case the text-csv format
 * This class defines members with comments
 */
public class WSZBtwTagWahlvorschlag {
    /* Instance variables */
    int iOZ=0;                   //Official OZ
    String strNachname   ="";  //Nachname
    String strVorname    ="";  //Vorname
    String strStrasse    ="";  //Strasse + Hausnummer
    String strOrt        ="";  //PLZ + Ort
    String strBeruf      ="";  //Beruf
    String strKennwort   ="";  //Kennwort
    String strParteiKurz ="";  //Kennzeichen (Parteikuerzel)
    String strParteiLang ="";  //Kennwort des Wahlvorschlages
    String strBewerber   ="";  //Namen aller Bewerber

    /**
     * 0 means no vote. The panel's click handling keeps both values within 0..1.
     */
    int iESStimme=0;             //States for stimme used
    int iZSStimme=0;             //States for stimme used
    WSZBtwVorschlagPanel panel; //Zugriff auf Panel

    /* constructors */
    public WSZBtwTagWahlvorschlag()
    {
     iOZ=0;
     iESStimme=iZSStimme=0;
    }

    /* Methods */
    public boolean initFromLine(String strLine)
    {
      // With returnDelims true, ";;" yields an explicit delimiter token, so an empty field still
      // takes its own position. For example, "3;;Max" gives OZ 3, Nachname "" and Vorname "Max".
      StringTokenizer tok=new StringTokenizer(strLine,";",true);
      String str="";
      int iPos=0;
      for (;tok.hasMoreTokens();)
      {
        String strTok=tok.nextToken();

        if (strTok.equals(";"))
          str="";
        else
        {
          str=strTok;
          // This skips the delimiter after a value, so each field advances iPos exactly once.
          if (tok.hasMoreTokens()) tok.nextToken();// eat the delimiter
        }
        switch (iPos)
        {
          case 0: //OZ
            // A non-numeric or empty OZ aborts with false, and no later field is read.
            try {
                iOZ =Integer.parseInt(str);
            } catch(NumberFormatException e) {
                return false;
            }
            break;
          case 1: //Nachname
            strNachname=str;
            break;
          case 2: //Vorname
            strVorname =str;
            break;
          case 3:
            strBeruf=str;
            break;
          case 4: //Strasse+Hausnummer
            strStrasse=str;
            break;
          case 5: //PLZ+Ort
            strOrt=str;
            break;
          case 6: //Kennwort
            strKennwort=str;
            break;
		  case 7: //Kurzbezeichnung
		    strParteiKurz=str;
		    break;
		  case 8: //Alternativer Name der Partei / Wählergruppe
		    strParteiLang=str;
		    break;
          case 9: //Bewerber
            strBewerber=str;
            break;

		  // Fields after the tenth are ignored. A shorter line leaves the remaining members at
		  // their current values.
		  default:
		  	break;
        }//switch
        iPos++;
      }//for
      return true;
    }//initFromLine
}//WSZBtwTagWahlvorschlag
