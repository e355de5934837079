/*
 * Drives the candidate ballot applet through AppletHost the way a page would start it, then checks
 * the parsed lists, the vote counting and the status panel's verdicts. Each test writes a
 * checksummed candidate file into a temporary codebase with starte, which also finds the status
 * panel and the ballot panel inside the applet's frame. After that, tests act only by dispatching
 * synthetic mouse presses and button actions. The helpers liste and bewerber index lists and
 * candidates from zero, so they need starte to have run first.
 */
package de.talbenix.wahlen.WSZApplet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.Component;
import java.awt.Frame;
import java.awt.ScrollPane;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import stubs.AppletHost;

public class WSZAppletTest {
	/**
	 * Header lines start with x and give the list number, short name and long name. The lines
	 * below each header give position, nomination count, surname and first name. Wagner's 5 and
	 * Koch's 0 are out of range on purpose; the assertions expect them to be read as 3 and 1.
	 */
	static final String[] LISTEN = {
		"x;1;BL;Bürgerliste",
		"1;3;Huber;Josef",
		"2;2;Maier;Anna",
		"3;1;Schmid;Georg",
		"x;2;FWG;Freie Wähler",
		"1;2;Bauer;Karin",
		"2;5;Wagner;Peter",
		"3;0;Koch;Sabine" };

	@Rule
	public TemporaryFolder codeBase = new TemporaryFolder();
	WSZApplet applet;
	WSZPanel pane;
	WSZStatusPanel stat;

	@After
	public void schliessen() {
		// Disposes both the applet's ballot frame and AppletHost's page frame, so no window
		// carries over into the next test.
		for (Frame frame : Frame.getFrames())
			frame.dispose();
	}

	/** The candidate file's lines followed by their checksum line. */
	static String mitPruefsumme(String... zeilen) throws Exception {
		// The digest covers the lines joined with no separator and encoded as windows-1252, while
		// the file body below joins them with newlines.
		byte[] md5 = MessageDigest.getInstance("MD5").digest(String.join("", zeilen).getBytes("windows-1252"));
		// %032x on the positive BigInteger pads to 32 hex digits, so a digest whose first byte is
		// below 0x10 keeps its leading zero.
		return String.join("\n", zeilen) + "\n===>" + String.format("%032x", new BigInteger(1, md5)) + "<===\n";
	}

	/** Writes bewerber.dat into the codebase, unless inhalt is null, and starts the applet as the README does. */
	void starte(int anzBew, String inhalt) throws Exception {
		// With null no file is written, which lets a test start on an empty codebase.
		if (inhalt != null)
			Files.write(new File(codeBase.getRoot(), "bewerber.dat").toPath(), inhalt.getBytes("windows-1252"));
		applet = (WSZApplet) AppletHost.start(WSZApplet.class.getName(), codeBase.getRoot().getPath(),
			"BEWDAT=bewerber.dat", "WAHLART=Gemeinderatswahl", "ANZBEW=" + anzBew);
		// Only the frame's direct children are scanned; the ballot panel sits inside a ScrollPane,
		// so it is taken as that pane's first component.
		for (Component c : applet.myFrame.getComponents()) {
			if (c instanceof WSZStatusPanel)
				stat = (WSZStatusPanel) c;
			if (c instanceof ScrollPane)
				pane = (WSZPanel) ((ScrollPane) c).getComponent(0);
		}
	}

	WSZTagWahlvorschlag liste(int iWv) {
		return (WSZTagWahlvorschlag) pane.vWahlvorschlaege.elementAt(iWv);
	}

	WSZTagBewerber bewerber(int iWv, int iBew) {
		return (WSZTagBewerber) liste(iWv).elementAt(iBew);
	}

	static void druecke(Component c, int x) {
		// A press at height 5 with one click, button 1 and no modifiers; only x decides what the
		// press hits.
		c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, 0, x, 5, 1, false, MouseEvent.BUTTON1));
	}

	static void klicke(Button button) {
		button.dispatchEvent(new ActionEvent(button, ActionEvent.ACTION_PERFORMED, button.getLabel()));
	}

	/** A press in the candidate's first column. */
	void stimme(int iWv, int iBew) {
		druecke(bewerber(iWv, iBew).panListBew, 20);
	}

	/** A press on the candidate's name. */
	void streiche(int iWv, int iBew) {
		druecke(bewerber(iWv, iBew).panListBew, 100);
	}

	void kreuz(int iWv) {
		// A press at x 50 on the list header sets the list cross.
		druecke(liste(iWv).panListKopf, 50);
	}

	@Test
	public void startZeigtUndVerbirgtDenStimmzettel() throws Exception {
		starte(10, mitPruefsumme(LISTEN));
		Frame frame = applet.myFrame;
		Button anzeigen = (Button) applet.getComponent(0);
		assertEquals("AKDB - Gemeinderatswahl", frame.getTitle());
		assertEquals("Stimmzettel anzeigen", anzeigen.getLabel());
		assertFalse(frame.isVisible());
		klicke(anzeigen);
		assertTrue(frame.isVisible());
		// The vote is cast while the frame is shown. Closing hides the frame, and showing it again
		// keeps the vote, as the last assertion checks.
		stimme(0, 0);
		frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
		assertFalse(frame.isVisible());
		klicke(anzeigen);
		assertTrue(frame.isVisible());
		assertEquals(1, bewerber(0, 0).iAnzahlStimmen);
	}

	@Test
	public void laedtListenUndBewerberAusDerDatei() throws Exception {
		starte(10, mitPruefsumme(LISTEN));
		assertEquals(2, pane.vWahlvorschlaege.size());
		assertEquals(3, liste(0).size());
		assertEquals(2, liste(1).iWvNum);
		assertEquals("FWG", liste(1).strParteiKurz);
		assertEquals("Freie Wähler", liste(1).strParteiLang);
		assertEquals(203, bewerber(1, 2).iBewNum);
		assertEquals("Koch", bewerber(1, 2).strNachName);
		assertEquals("Sabine", bewerber(1, 2).strVorName);
		// Huber's field is 3, Wagner's 5 and Koch's 0; the expected 3, 3 and 1 pin the nomination
		// count to the range 1 to 3.
		assertEquals(3, bewerber(0, 0).iAnzNomin);
		assertEquals(3, bewerber(1, 1).iAnzNomin);
		assertEquals(1, bewerber(1, 2).iAnzNomin);
		// With nothing marked, the status text already reports the empty ballot as invalid.
		assertEquals("Leere Stimmzettel sind ungültig.", stat.strText);
	}

	@Test
	public void falschePruefsummeOderFehlendeDateiMeldetFehler() throws Exception {
		// The checksum is computed before Huber becomes Hober, so the file no longer matches it
		// and the panel is expected to stay empty.
		starte(10, mitPruefsumme(LISTEN).replace("Huber", "Hober"));
		assertEquals("Fehler beim Laden der Bewerberdaten", stat.strHdr);
		assertFalse(stat.bGueltig);
		assertEquals(0, pane.getComponentCount());
		// Recreating the folder leaves no bewerber.dat, so the load fails with the general error
		// instead of the checksum one.
		codeBase.delete();
		codeBase.create();
		starte(10, null);
		assertTrue(stat.strText.startsWith("Allgemeiner Fehler: "));
		assertEquals(0, pane.vWahlvorschlaege.size());
	}

	@Test
	public void einzelstimmenZaehlenGegenDieStimmenzahl() throws Exception {
		starte(4, mitPruefsumme(LISTEN));
		stimme(0, 0);
		assertEquals(1, bewerber(0, 0).iAnzahlStimmen);
		assertTrue(stat.bGueltig);
		assertEquals("Sie haben noch 3 Stimmen übrig.", stat.strText.trim());
		bewerber(0, 0).panListBew.bMinus.doClick();
		assertEquals(0, bewerber(0, 0).iAnzahlStimmen);
		assertFalse(stat.bGueltig);
		// Four presses on Huber exceed the per-candidate cap. The ballot stays valid, but one vote
		// is reported as invalid.
		for (int i = 0; i < 4; i++)
			stimme(0, 0);
		assertTrue(stat.bGueltig);
		assertTrue(stat.strText.contains(" Eine Stimme ist ungültig, da Sie einzelnen Bewerberinnen oder Bewerbern mehr als drei Stimmen vergeben haben."));
		// Huber's four plus one for Bauer make 5, one above the limit of 4, which invalidates the
		// ballot.
		stimme(1, 0);
		assertFalse(stat.bGueltig);
		assertEquals("Die maximale Anzahl der zu vergebenden Stimmen (=4) wurde um 1 überschritten.", stat.strText);
	}

	@Test
	public void streichungen() throws Exception {
		starte(10, mitPruefsumme(LISTEN));
		// A press on the name strikes the candidate, and a second press on the name undoes the
		// strike.
		streiche(0, 1);
		assertTrue(bewerber(0, 1).bIsGestrichen);
		assertFalse(stat.bGueltig);
		assertEquals("Ein Stimmzettel, der nur Streichungen enthält, ist ungültig.", stat.strText);
		// A vote for a struck candidate makes the voter's intent unclear. Removing the strike then
		// leaves a valid single vote.
		stimme(0, 1);
		assertFalse(stat.bGueltig);
		assertTrue(stat.strText.startsWith("Der Wählerwille ist unklar, "));
		streiche(0, 1);
		assertFalse(bewerber(0, 1).bIsGestrichen);
		assertTrue(stat.bGueltig);
	}

	@Test
	public void listenkreuzVerteiltDieReststimmenVonOben() throws Exception {
		starte(5, mitPruefsumme(LISTEN));
		// With 5 votes, one goes to Bauer. The cross on BL spreads the remaining 4 down its list:
		// Huber takes his 3 nominations, Maier the last 1 and Schmid none.
		stimme(1, 0);
		kreuz(0);
		assertEquals(1, liste(0).iAnzahlStimmen);
		assertTrue(stat.bGueltig);
		assertEquals(3, bewerber(0, 0).iBerechneteStimmen);
		assertEquals(1, bewerber(0, 1).iBerechneteStimmen);
		assertEquals(0, bewerber(0, 2).iBerechneteStimmen);
		// Striking Maier skips him, so his vote moves down to Schmid while Huber keeps 3.
		streiche(0, 1);
		assertTrue(stat.bGueltig);
		assertEquals(0, bewerber(0, 1).iBerechneteStimmen);
		assertEquals(1, bewerber(0, 2).iBerechneteStimmen);
	}

	@Test
	public void zweiListenkreuzeOhneGenugStimmenZaehlenNicht() throws Exception {
		starte(5, mitPruefsumme(LISTEN));
		// With only 5 votes, both crosses are set aside. The ballot is invalid until a single vote
		// arrives, after which 4 of the 5 votes remain.
		kreuz(0);
		kreuz(1);
		assertFalse(stat.bGueltig);
		assertEquals("Annahme mehrerer Wahlvorschläge.", stat.strText);
		stimme(0, 0);
		assertTrue(stat.bGueltig);
		assertEquals("Annahme mehrerer Wahlvorschläge. Listenkreuze bleiben unberücksichtigt, es zählen nur die Einzelstimmen. Sie haben noch 4 Stimmen übrig.", stat.strText);
		assertEquals(0, bewerber(0, 0).iBerechneteStimmen);
		assertEquals(0, bewerber(1, 0).iBerechneteStimmen);
	}

	@Test
	public void zuruecksetzenLeertDenStimmzettel() throws Exception {
		starte(10, mitPruefsumme(LISTEN));
		stimme(1, 0);
		streiche(0, 1);
		kreuz(0);
		// Reset follows a vote, a strike and a cross, so every kind of mark has to be cleared.
		klicke(stat.buttReset);
		for (int iWv = 0; iWv < 2; iWv++) {
			assertEquals(0, liste(iWv).iAnzahlStimmen);
			for (int iBew = 0; iBew < 3; iBew++) {
				assertEquals(0, bewerber(iWv, iBew).iAnzahlStimmen);
				assertEquals(0, bewerber(iWv, iBew).iBerechneteStimmen);
				assertFalse(bewerber(iWv, iBew).bIsGestrichen);
			}
		}
		assertFalse(stat.bGueltig);
		assertEquals("Leere Stimmzettel sind ungültig.", stat.strText);
	}

	@Test
	public void zweiListenkreuzeMitGenugStimmenWerdenGefuellt() throws Exception {
		// Each list's nomination fields add up to 6 once 5 and 0 count as 3 and 1, so 12 votes let
		// both crosses fill every candidate to his or her count.
		starte(12, mitPruefsumme(LISTEN));
		kreuz(0);
		kreuz(1);
		assertTrue(stat.bGueltig);
		assertEquals(3, bewerber(0, 0).iBerechneteStimmen);
		assertEquals(3, bewerber(1, 1).iBerechneteStimmen);
		assertEquals(1, bewerber(1, 2).iBerechneteStimmen);
	}

	@Test
	public void listenkreuzOhneReststimmenOderUeberDerStimmenzahl() throws Exception {
		starte(1, mitPruefsumme(LISTEN));
		// Huber takes the only vote, so the FWG cross is ignored while the ballot stays valid.
		stimme(0, 0);
		kreuz(1);
		assertTrue(stat.bGueltig);
		assertTrue(stat.strText.startsWith("Listenkreuz bleibt unberücksichtigt, es zählen nur die Einzelstimmen."));
		assertEquals(0, bewerber(1, 0).iBerechneteStimmen);
		bewerber(0, 0).panListBew.bMinus.doClick();
		// Without the single vote, a second press on the FWG header makes the cross wrong. The
		// header's minus button brings the list count back to 1, and the one vote then goes to
		// Bauer.
		kreuz(1);
		assertFalse(stat.bGueltig);
		assertEquals("Falsches Listkreuz.", stat.strText);
		liste(1).panListKopf.bMinus.doClick();
		assertEquals(1, liste(1).iAnzahlStimmen);
		assertTrue(stat.bGueltig);
		assertEquals(1, bewerber(1, 0).iBerechneteStimmen);
	}

	@Test
	public void hintergrundUndBildlaufReichenBisUnterDieHoechsteListe() throws Exception {
		// FWG has two candidates against BL's one, so its second candidate is the lowest
		// component, and mySizeY must reach past its bottom edge.
		starte(10, mitPruefsumme("x;1;BL;Bürgerliste", "1;1;Huber;Josef", "x;2;FWG;Freie Wähler", "1;3;Bauer;Karin", "2;3;Wagner;Peter"));
		Component letzter = bewerber(1, 1).panListBew;
		assertTrue(pane.mySizeY > letzter.getY() + letzter.getHeight());
	}
}
