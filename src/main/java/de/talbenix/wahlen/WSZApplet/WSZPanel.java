/*
 * Builds a ballot form from a semicolon-separated candidate file read from a URL, with one column
 * per list and one panel per candidate, and checks the file against an MD5 line. Lines starting
 * with x or X open a new list, and the lines after them are candidates. recalculate reads the
 * votes, strikes and list crosses stored in the list and candidate tag objects. It then writes a
 * header, text and validity flag to the status panel and fills computed votes by handing out the
 * remaining votes along crossed lists. setStatus must be called before init, because init returns
 * false without a status panel, and reset clears all entries and evaluates again.
 */
package de.talbenix.wahlen.WSZApplet;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Panel;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.util.StringTokenizer;
import java.util.Vector;

class WSZPanel extends Panel {
	public int mySizeX = 800;
	public int mySizeY = 600;
	int ix = 6;
	int iy = 60;
	/**
	 * Number of seats, which is also the most individual votes one ballot may give and the ceiling
	 * for any list cross.
	 */
	int iAnzSitze = 0;
	WSZStatusPanel panStat;
	/**
	 * One WSZTagWahlvorschlag per list, in file order; each one is itself a vector of
	 * WSZTagBewerber.
	 */
	Vector vWahlvorschlaege = new Vector();

	public WSZPanel(int iAnzSitze) {
		this.iAnzSitze = iAnzSitze;
	}
	
	public void setStatus(WSZStatusPanel pan) {
		panStat = pan;
	}
	
	/**
	 * Works in two passes. The first counts votes, crosses, strikes and votes above three over all
	 * lists and sets the message. The second runs only for a valid ballot and fills
	 * iBerechneteStimmen from crossed lists. Later checks overwrite earlier status text, so the
	 * last rule that matches decides what is shown.
	 */
	public void recalculate() {
		System.err.println("recalculating");
		// check for errors
		boolean bGueltig = true;
		// Always true during the first pass, so the "Wählerwille unklar" check never fires there. It is
		// cleared only before the second pass, when no list carries a cross.
		boolean bDoBeruecksichtigeListenkreuz = true;
		
		// erste Ueberpruefungen nach Zaehlen der Voten
		int nAnzahlStimmenBewerber = 0;
		int nAnzahlListenKreuze = 0;
		int nAnzahlUngueltigeStimmen = 0;
		int nAnzahlStreichungen = 0;
		int nAnzahlMoeglicherStimmenFuerListenkreuz = 0;
		String strZusatz = "";
		
		for(int iWv=0; iWv<vWahlvorschlaege.size(); iWv++) {
			WSZTagWahlvorschlag tagWV = (WSZTagWahlvorschlag)vWahlvorschlaege.elementAt(iWv);
			// Rebuilt on every call as the sum of iAnzNomin over the list's candidates; the
			// wrong-cross test below compares against it.
			tagWV.iAnzahlNominierungen = 0;
			if(tagWV.iAnzahlStimmen > 0)	nAnzahlListenKreuze++;
			for(int iBew=0; iBew<tagWV.size(); iBew++) {
				WSZTagBewerber tagBew = (WSZTagBewerber)tagWV.elementAt(iBew);
				// The full count is added, including votes above three, so excess votes still
				// count against the seat limit.
				nAnzahlStimmenBewerber += tagBew.iAnzahlStimmen;
				tagWV.iAnzahlNominierungen += tagBew.iAnzNomin;
				if(tagBew.bIsGestrichen)	nAnzahlStreichungen++;
				// A candidate with 5 votes adds 2 to the invalid count, and the ballot stays valid
				// unless the total is above the seat count.
				if(tagBew.iAnzahlStimmen > 3) {
					// ungueltig
					nAnzahlUngueltigeStimmen += tagBew.iAnzahlStimmen - 3;
				}
				if(tagBew.iAnzahlStimmen>0 && tagBew.bIsGestrichen) {
					// Wahlwille unklar
					System.err.println("AnzStimmen = "+nAnzahlStimmenBewerber+" AnzSitze = "+iAnzSitze);
					panStat.strHdr = "Stimmzettel ungültig.";
					panStat.strText = "Der Wählerwille ist unklar, da eine Bewerberin oder ein Bewerber Stimmen erhalten hat und gestrichen wurde.";
					bGueltig = false;
				}
				if(bDoBeruecksichtigeListenkreuz) {
					if(tagWV.iAnzahlStimmen > 0) {
						if(tagBew.bIsGestrichen == false) {
							int iAnzRestStimmenFuerDiesenBewerber = tagBew.iAnzNomin-tagBew.iAnzahlStimmen; // maximal zur Vergabe moegliche
							if(iAnzRestStimmenFuerDiesenBewerber < 0)
								iAnzRestStimmenFuerDiesenBewerber = 0;
							nAnzahlMoeglicherStimmenFuerListenkreuz += iAnzRestStimmenFuerDiesenBewerber;
						}
						else {
							nAnzahlMoeglicherStimmenFuerListenkreuz -= tagBew.iAnzNomin;
						}
					}
				}
			}
		}
		// Negative when too many votes were given: 10 seats and 12 votes give -2, which is
		// reported as exceeded by 2.
		int iReststimmen = (iAnzSitze - nAnzahlStimmenBewerber);
		if(bGueltig && !bDoBeruecksichtigeListenkreuz && nAnzahlStimmenBewerber == 0) {
			bGueltig = false;
			panStat.strHdr = "Stimmzettel ungültig.";
			panStat.strText = "Wählerwille unklar.";
		}
		else if(nAnzahlListenKreuze == 0 && nAnzahlStimmenBewerber == 0) {
			// Reached with no cross and no individual vote; a ballot that has only strikes gets
			// its own text.
			panStat.strHdr = "Stimmzettel ungültig.";
			if(nAnzahlStreichungen == 0)
				panStat.strText = "Leere Stimmzettel sind ungültig.";
			else
				panStat.strText = "Ein Stimmzettel, der nur Streichungen enthält, ist ungültig.";
			bGueltig = false;
		}
		if(iReststimmen < 0) {
			// Stimmzettel ungueltig
			System.err.println("AnzStimmen = "+nAnzahlStimmenBewerber+" AnzSitze = "+iAnzSitze);
			panStat.strHdr = "Stimmzettel ungültig";
			panStat.strText = "Die maximale Anzahl der zu vergebenden Stimmen (="+iAnzSitze+") wurde um "+(-iReststimmen)+" überschritten.";
			bGueltig = false;
		}
		if(bGueltig) {
			// errechne bleibende stimmen und zeige sie an
			panStat.strHdr = "Stimmzettel gültig";
			// All seats are used, so no vote is left for any list cross.
			if(nAnzahlStimmenBewerber == iAnzSitze) {
				panStat.strText = "Sie haben alle Stimmen vergeben.";
				if(nAnzahlListenKreuze >0)
					panStat.strText += " Die Listenkreuze haben keine Auswirkung.";
			}
			else {
				String strAnz;
				if(iReststimmen == 1)
					strAnz = "eine Stimme";
				else
					strAnz = iReststimmen+" Stimmen";
				panStat.strText = "Sie haben noch "+strAnz+" übrig.";
				if(bDoBeruecksichtigeListenkreuz) {
					if(nAnzahlListenKreuze == 1) {
						// eine liste
						if(iReststimmen == 1)
							panStat.strText += " Diese wird über das Listenkreuz vergeben.";
						else
							panStat.strText += " Diese werden über das Listenkreuz vergeben.";
					}
					else if(nAnzahlListenKreuze > 1) {
						if(iReststimmen == 1)
							panStat.strText += " Diese wird über das Listenkreuz vergeben.";
						else
							panStat.strText += " Diese werden über die Listenkreuze vergeben.";	
					}
				}
			}
			String strAnz = "";
			if(nAnzahlUngueltigeStimmen > 0) {
				if(nAnzahlUngueltigeStimmen == 1)
					strAnz = " Eine Stimme ist ungültig, da Sie einzelnen Bewerberinnen oder Bewerbern mehr als drei Stimmen vergeben haben.";
				else
					strAnz = " "+nAnzahlUngueltigeStimmen+" Stimmen sind ungültig, da Sie einzelnen Bewerberinnen oder Bewerbern mehr als drei Stimmen vergeben haben.";

			}
			panStat.strText += strAnz+" "+strZusatz;
		}
		// Clears the computed votes from the previous call before handing them out again, so old
		// values do not stay on screen after the ballot changes.
		entferneBerechneteStimmen();
		boolean falscheListKreuze = false;
		if(bGueltig) {
			 // errechne verbleibende stimmen etc
			if(nAnzahlListenKreuze < 1) {
				bDoBeruecksichtigeListenkreuz = false;
			}
			// aufruf in jeder schleife, da sich die anzeige veraendert
			for(int iWv=0; iWv<vWahlvorschlaege.size(); iWv++) {
				WSZTagWahlvorschlag tagWV = (WSZTagWahlvorschlag)vWahlvorschlaege.elementAt(iWv);
				int berechneteStimmenWV = 0;
				int vergebeneStimmenWV = 0;
				int gestrichenWV = 0;
				// Votes this list may still hand out. A cross value of 1 allows up to all
				// remaining votes, and a larger value caps the list at that value. Example: 10
				// seats, 4 votes given and one cross give min(10, 6) = 6.
				int iReststimmenWV = Math.min(((tagWV.iAnzahlStimmen==1)?iAnzSitze:tagWV.iAnzahlStimmen), iReststimmen);
				boolean hasListKreuz = (tagWV.iAnzahlStimmen > 0);
				if(hasListKreuz) {
					for(int iBew=0; iBew<tagWV.size(); iBew++) {
						WSZTagBewerber tagBew = (WSZTagBewerber)tagWV.elementAt(iBew);
						int iStimmOrig = tagBew.iBerechneteStimmen;
						tagBew.iBerechneteStimmen = 0;
						// A candidate's own votes count up to three; the loop below then tops the
						// candidate up to iAnzNomin from the list's share, skipping struck
						// candidates.
						if(tagBew.iAnzahlStimmen > 3) {
							// ungueltig
							tagBew.iBerechneteStimmen = 3;
						}
						else {
							tagBew.iBerechneteStimmen = tagBew.iAnzahlStimmen;
						}
						while( 	tagBew.iBerechneteStimmen < tagBew.iAnzNomin	// stimmen fuer diesen bewerber noch moeglich
								&& iReststimmenWV > 0			// reststimmen fuer den wahlvorschlag
								&& tagBew.bIsGestrichen == false) { // nicht gestrichen
							// Each step takes one vote from the ballot-wide remainder as well as
							// from the list's remainder, so lists further down see fewer remaining
							// votes.
							iReststimmen--;
							iReststimmenWV--;
							tagBew.iBerechneteStimmen++;
							berechneteStimmenWV++;
						}
						if(tagBew.bIsGestrichen)
							gestrichenWV += tagBew.iAnzNomin;
						else
							vergebeneStimmenWV += tagBew.iBerechneteStimmen;
						// Only candidates whose computed value changed are repainted, and only
						// while their panel is showing.
						if(iStimmOrig != tagBew.iBerechneteStimmen) {
							// Update panelstimme 
							Graphics g = tagBew.panListBew.getGraphics();
							if(g != null) {
								tagBew.panListBew.paint(g);
								g.dispose();
							}
						}
					}
					// A cross that placed no vote, or a cross value above the seat count, marks
					// the crosses as wrong.
					if(berechneteStimmenWV == 0 || tagWV.iAnzahlStimmen > iAnzSitze)
						falscheListKreuze = true;
					// With several crosses, a list is wrong if its non-struck candidates end below
					// their total nominations. With one cross, it is also wrong if its votes stay
					// below the remainder it started with.
					if( 	(vergebeneStimmenWV < tagWV.iAnzahlNominierungen - gestrichenWV && nAnzahlListenKreuze>1) // zu wenig stimmenverg
						|| (nAnzahlListenKreuze==1 && vergebeneStimmenWV < iReststimmen+berechneteStimmenWV 	)
						&& vergebeneStimmenWV < tagWV.iAnzahlNominierungen - gestrichenWV) {
						// falsches listkreuz
						falscheListKreuze = true;
						// Stops at the first wrong list. Later lists keep the values cleared by
						// entferneBerechneteStimmen.
						break;
					}
				}
			}
		}
		if(falscheListKreuze) {
			// falsches Listenkreuz;
			// Stimmzettel ist gueltig, wenn Einzelstimmen vergeben wurden, sonst ungueltig.
			if(nAnzahlStimmenBewerber > 0) {
				// mit Listenkreuz;
				entferneBerechneteStimmen();
				panStat.strHdr = "Stimmzettel gültig.";
				// Computed from the individual votes alone, because iReststimmen was already
				// reduced by the distribution that was just undone.
				String strUebrig = "Sie haben noch "+(iAnzSitze - nAnzahlStimmenBewerber)+" Stimmen übrig.";
				if(nAnzahlListenKreuze > 1) {
					panStat.strText = "Annahme mehrerer Wahlvorschläge. Listenkreuze bleiben unberücksichtigt, es zählen nur die Einzelstimmen. "+strUebrig;
				}
				else {
					panStat.strText = "Listenkreuz bleibt unberücksichtigt, es zählen nur die Einzelstimmen. "+strUebrig;
				}
			}
			else {
				// mit Listenkreuz, aber ohne Stimmen -> ungueltig
				panStat.strHdr = "Stimmzettel ungültig.";
				if(nAnzahlListenKreuze > 1)
					panStat.strText = "Annahme mehrerer Wahlvorschläge.";
				else
					panStat.strText = "Falsches Listkreuz.";
				bGueltig = false;
			}
		}
		// An invalid ballot shows no computed votes.
		if(bGueltig == false) {
			entferneBerechneteStimmen();		
		}
		panStat.bGueltig = bGueltig;
		// Paints at once through the panel's current Graphics; while the panel is not displayable,
		// getGraphics gives null and only the fields change.
		Graphics g = panStat.getGraphics();
		if(g != null) {
			panStat.invalidate();
			panStat.paint(g);
			g.dispose();
		}
	}
	/**
	 * Sets every candidate's computed votes to zero and repaints only those that had a nonzero
	 * value.
	 */
	private void entferneBerechneteStimmen() {
		for(int iWv=0; iWv<vWahlvorschlaege.size(); iWv++) {
			WSZTagWahlvorschlag tagWV = (WSZTagWahlvorschlag)vWahlvorschlaege.elementAt(iWv);
			for(int iBew=0; iBew<tagWV.size(); iBew++) {
				WSZTagBewerber tagBew = (WSZTagBewerber)tagWV.elementAt(iBew);
				int iStimmOrig = tagBew.iBerechneteStimmen;
				tagBew.iBerechneteStimmen = 0;
				if(iStimmOrig != tagBew.iBerechneteStimmen) {
					// Update panelstimme 
					Graphics g = tagBew.panListBew.getGraphics();
					if(g != null) {
						tagBew.panListBew.paint(g);
						g.dispose();
					}
				}
			}
		}
	}
	/**
	 * Returns false only when no status panel is set or an I/O error occurs. A checksum mismatch
	 * instead empties the panel and marks the status invalid.
	 */
	public boolean init(URL urlBew) {
		boolean bRet = true;
		
		if(panStat == null)
			return false;
		setLayout(null);
		Canvas c = new Canvas();
		c.setBackground(Color.decode("#8899AA"));
		int h = 25;
		int w = 200;
		int rand = 20;
		int starty = rand;
		// Starts one column step left of the margin, because every list line moves startx by
		// w+h-15 = 210 before placing; the first column therefore lands at x = 20.
		int startx = rand-(w+h-15);
		int maxY = 0;
		int randY = rand;
		try {
			URLConnection uConn = urlBew.openConnection();
			// Decoded as windows-1252; the checksum below is taken over the same charset, on all
			// lines except the checksum line, joined without line breaks.
			BufferedReader buf = new BufferedReader(new InputStreamReader(uConn.getInputStream(),"windows-1252"));

			// Target for candidate lines that come before the first list line; this list is never
			// added to vWahlvorschlaege.
			WSZTagWahlvorschlag tw 	= new WSZTagWahlvorschlag();
			String strLine;
			String strGesamt = "";
			String strCheck = "";
			while((strLine = buf.readLine()) != null) {
				// Pruefsummenzeile: "===>" + Pruefsumme + 4 Endzeichen
				if(strLine.length() >= 8 && strLine.substring(0,4).compareTo("===>")==0) {
					// Keeps what lies between the marker and the last four characters: a
					// 40-character line gives 32 characters, the length of an MD5 hex string.
					strCheck = strLine.substring(4,strLine.length()-4);
					continue;
				}
				StringTokenizer st = new StringTokenizer(strLine, ";",false);
				strGesamt += strLine;
				if(st.hasMoreTokens() == false)
					continue;
				String strVal = st.nextToken();
				if(strVal == null)
					continue;
				// StringTokenizer gives no empty tokens, so charAt(0) always exists here.
				if(strVal.charAt(0) == 'x' || strVal.charAt(0) == 'X') {
					// neuer Wahlvorschlag
					System.err.println("neuer Wahlvorschlag");
					startx += w+h-15;
					tw = new WSZTagWahlvorschlag(); // neuer Wahlvorschlagstag
					for(	int i=0; st.hasMoreTokens(); i++) {
						String strToken = st.nextToken();
						switch(i) {
							case 0:
								tw.iWvNum 				= Integer.parseInt(strToken);
								break;
							case 1:
								tw.strParteiKurz		= strToken;
								break;
							case 2:
								tw.strParteiLang		= strToken;
								break;
							default:
								break;
						}
					}
					if(starty>maxY)
						maxY = starty;
					// Every column starts at the top margin; maxY keeps the tallest column seen so
					// far, for the final size.
					starty = randY;
					// Listenkopfpanel
					WSZListenKopf lk = new WSZListenKopf();
					lk.setStdLen(h);
					lk.setSize(w,h*5);
					lk.setLocation(startx, starty);
					lk.setTag(tw);
					lk.init();
					
					add(lk);
					// The list header takes five rows of height h, that is 125 pixels.
					starty += 5*h;
					tw.panListKopf = lk;
					vWahlvorschlaege.addElement(tw);
				}
				else {
					WSZTagBewerber tb			= new WSZTagBewerber();
					// The candidate number joins list and position: list 3, position 7 gives 307.
					// This holds only while positions stay below 100.
					tb.iBewNum 					= (tw.iWvNum * 100) + Integer.parseInt(strVal);
					
					for(int i=0; st.hasMoreTokens(); i++) {
						String strToken = st.nextToken();
						switch(i) {
							case 0:
								tb.iAnzNomin 	= Integer.parseInt(strToken);
								break;
							case 1:
								tb.strNachName	= strToken;
								break;
							case 2:
								tb.strVorName	= strToken;
								break;
							default:
								break;
						}
					}
					tw.addElement(tb);	// in WV einfuegen
					// Listenbewerberpanel
					WSZListenBewerber lb = new WSZListenBewerber();
					lb.setTag(tb);
					lb.setOffset(startx,starty);
					lb.setSize(w,h);
					lb.init();
					// The next candidate goes directly below, using whatever height the candidate
					// panel set in its init.
					starty += lb.getHeight();
					add(lb);
				}
					
			}
			buf.close();
			// The last column counts too, and one more step so the width covers it.
			if(starty>maxY)
				maxY = starty;
			startx += w+h-15;
			// Sized to the whole area the columns cover, plus the margin on the right and bottom.
			c.setSize(startx+rand, maxY+rand);
			mySizeX = startx+rand;
			mySizeY = maxY + rand;
			setSize(mySizeX, mySizeY);
			add(c);
			// Runs once on the empty ballot, so the status panel shows its starting message.
			recalculate();
			// Test der Checksumme
			try {
				MessageDigest md = MessageDigest.getInstance("MD5");
				md.update(strGesamt.getBytes("windows-1252"));
				byte mdb[] = md.digest();
				String strDigest = "";
				for(int x =0; x<mdb.length; x++) {
					// Bytes are signed, so -1 becomes ffffffff; keeping the last two digits gives
					// ff, and a single digit gets a leading zero.
					int i = mdb[x];
					String strHex = Integer.toHexString(i);
					if(strHex.length()>2)
						strHex = strHex.substring(strHex.length()-2);
					if(strHex.length()<2)
						strHex = "0"+strHex;

					strDigest += strHex;
				}
				if(strDigest.compareTo(strCheck) != 0) {
					panStat.strHdr = "Fehler beim Laden der Bewerberdaten";
					panStat.strText = "Ungültige Prüfsumme in Bewerberatei";
					panStat.bGueltig = false;
					// Only the visible components are removed; vWahlvorschlaege still holds the
					// lists.
					this.removeAll();
				}
			} catch(Exception ed) {
				// A missing MD5 algorithm or charset ends up here; init still returns true.
				panStat.strHdr = "Ladefehler";
				ed.printStackTrace();
			}
		}
		catch(IOException ex) {
			bRet = false;
			ex.printStackTrace();
		}
		
		return(bRet);
	}
	/**
	 * Clears cross values, votes, strikes and computed votes. It repaints the list headers and
	 * only those candidates that had an entry, then evaluates the empty ballot.
	 */
	public void reset() {
		for(int iWv=0; iWv<vWahlvorschlaege.size(); iWv++) {
			WSZTagWahlvorschlag tagWV = (WSZTagWahlvorschlag)vWahlvorschlaege.elementAt(iWv);
			if(tagWV != null) {
				tagWV.iAnzahlStimmen = 0;
				if(tagWV.panListKopf != null) {
					Graphics gWv = tagWV.panListKopf.getGraphics();
					if(gWv != null) {
						tagWV.panListKopf.paint(gWv);
						gWv.dispose();
					}
				}
				for(int iBew=0; iBew<tagWV.size(); iBew++) {
					WSZTagBewerber tagBew = (WSZTagBewerber)tagWV.elementAt(iBew);
					if( tagBew.iAnzahlStimmen > 0 ||
						tagBew.bIsGestrichen ||
						tagBew.iBerechneteStimmen > 0) {
						
							tagBew.iAnzahlStimmen = 0;
							tagBew.bIsGestrichen = false;
							tagBew.iBerechneteStimmen = 0;
							Graphics g = tagBew.panListBew.getGraphics();
							if(g != null) {
								tagBew.panListBew.paint(g);
								g.dispose();
							}
						}
				}
			}
		}
		recalculate();
	}
	/**
	 * Reports the size set in init, which is 800 by 600 until then.
	 */
	public Dimension getPreferredSize() {
		System.err.println("getPreferredSize queried");
		return new Dimension(mySizeX,mySizeY);
	}

} // end of class WSZPanel
