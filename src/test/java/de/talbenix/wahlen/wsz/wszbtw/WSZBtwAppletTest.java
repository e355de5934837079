/*
 * Starts the federal-election ballot applet through AppletHost before each test with a small
 * proposals file, then checks parsing, the Erststimme and Zweitstimme marks and the status panel's
 * verdicts. Marks are set by synthetic presses on a proposal's panel. The left half holds the
 * Erststimme and the right half the Zweitstimme, and a button-3 press removes a mark. schliessen
 * disposes all frames so each test starts with fresh windows.
 */
package de.talbenix.wahlen.wsz.wszbtw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import stubs.AppletHost;

public class WSZBtwAppletTest {
	/**
	 * Besides four proposals, the text holds a comment line, an empty line and a line whose first
	 * field is not a number. The test expects exactly four proposals, so all three are skipped.
	 * The last proposal has a Kennwort but empty party fields.
	 */
	static final String VORSCHLAEGE = String.join("\n",
		"# OZ;Nachname;Vorname;Beruf;Strasse;Ort;Kennwort;ParteiKurz;ParteiLang;Bewerber",
		"1;Mustermann;Max;Schreiner;Hauptstr. 1;12345 Musterstadt;;BL;Buergerliste;Mustermann, Huber",
		"",
		"2;Beispiel;Erika;;;;;FWG;Freie Waehler;Beispiel, Bauer",
		"OZ;Kopfzeile;ohne;Nummer",
		"3;;;;;;;JL;Junge Liste;Fischer, Becker",
		"4;Einzeln;Karl;Landwirt;;;Parteilos;;;");

	@Rule
	public TemporaryFolder codeBase = new TemporaryFolder();
	WSZBtwApplet applet;
	WSZBtwPanel pane;
	WSZBtwStatusPanel stat;

	/** Writes wvbew.dat into the codebase and starts the applet as the README does. */
	@Before
	public void starte() throws Exception {
		// getBytes uses the platform charset; the text is ASCII only, so the bytes match under any
		// ASCII-compatible default.
		Files.write(new File(codeBase.getRoot(), "wvbew.dat").toPath(), VORSCHLAEGE.getBytes());
		applet = (WSZBtwApplet) AppletHost.start(WSZBtwApplet.class.getName(), codeBase.getRoot().getPath(),
			"WVDAT=wvbew.dat", "TITEL=Bundestagswahl", "WK=123 Musterstadt", "DATUM=28.09.2025");
		pane = applet.myFrame.myPane;
		stat = pane.panStat;
	}

	@After
	public void schliessen() {
		for (Frame frame : Frame.getFrames())
			frame.dispose();
	}

	WSZBtwTagWahlvorschlag vorschlag(int iWv) {
		return (WSZBtwTagWahlvorschlag) pane.vWahlvorschlaege.elementAt(iWv);
	}

	void druecke(int iWv, int x, int button) {
		WSZBtwVorschlagPanel panel = vorschlag(iWv).panel;
		// The modifiers carry the down mask that matches the pressed button, so button 3 shows up
		// both as the button and in the modifiers.
		int mask = button == MouseEvent.BUTTON3 ? InputEvent.BUTTON3_DOWN_MASK : InputEvent.BUTTON1_DOWN_MASK;
		// The height is fixed at 40; x alone chooses the half.
		panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_PRESSED, 0, mask, x, 40, 1, false, button));
	}

	/** A press on the left half, the Erststimme. */
	void links(int iWv) {
		druecke(iWv, 100, MouseEvent.BUTTON1);
	}

	/** A press on the right half, the Zweitstimme. */
	void rechts(int iWv) {
		druecke(iWv, 600, MouseEvent.BUTTON1);
	}

	static void klicke(Button button) {
		button.dispatchEvent(new ActionEvent(button, ActionEvent.ACTION_PERFORMED, button.getLabel()));
	}

	@Test
	public void startZeigtDenStimmzettelZurueckgesetzt() {
		Frame frame = applet.myFrame;
		assertEquals("AKDB - Bundestagswahl", frame.getTitle());
		assertEquals("123 Musterstadt", pane.panKopf.m_strWK);
		assertEquals("28.09.2025", pane.panKopf.m_strDatum);
		assertFalse(frame.isVisible());
		// A mark set while the frame is hidden is cleared when the show button opens it, so
		// showing starts from a reset ballot.
		links(0);
		assertEquals(1, vorschlag(0).iESStimme);
		klicke((Button) applet.getComponent(0));
		assertTrue(frame.isVisible());
		assertEquals(0, vorschlag(0).iESStimme);
		assertEquals("Stimmzettel enh\u00e4lt keine Kennzeichnung.", stat.strText);
	}

	@Test
	public void laedtDieWahlvorschlaege() {
		assertEquals(4, pane.vWahlvorschlaege.size());
		WSZBtwTagWahlvorschlag erster = vorschlag(0);
		assertEquals(1, erster.iOZ);
		assertEquals("Mustermann", erster.strNachname);
		assertEquals("Max", erster.strVorname);
		assertEquals("Schreiner", erster.strBeruf);
		assertEquals("Hauptstr. 1", erster.strStrasse);
		assertEquals("12345 Musterstadt", erster.strOrt);
		assertEquals("", erster.strKennwort);
		assertEquals("BL", erster.strParteiKurz);
		assertEquals("Buergerliste", erster.strParteiLang);
		assertEquals("Mustermann, Huber", erster.strBewerber);
		assertEquals("", vorschlag(1).strBeruf);
		assertEquals("FWG", vorschlag(1).strParteiKurz);
		assertEquals(3, vorschlag(2).iOZ);
		assertEquals("", vorschlag(2).strNachname);
		assertEquals("Parteilos", vorschlag(3).strKennwort);
		assertEquals("", vorschlag(3).strParteiLang);
	}

	@Test
	public void erststimme() {
		// The third proposal has no names, so a left press gives it no Erststimme.
		links(2);
		assertEquals(0, vorschlag(2).iESStimme);
		// A second left press keeps the mark at 1 instead of toggling it off or adding to it.
		links(0);
		links(0);
		assertEquals(1, vorschlag(0).iESStimme);
		assertTrue(stat.bGueltig);
		assertEquals("Stimmzettel g\u00fcltig - Zweitstimmen sind ung\u00fcltig", stat.strHdr);
		assertEquals("Zweitstimme verschenkt.", stat.strText);
		// A Zweitstimme for BL next to a second Erststimme for FWG keeps the ballot valid but
		// voids the Erststimmen.
		rechts(0);
		links(1);
		assertTrue(stat.bGueltig);
		assertEquals("Stimmzettel g\u00fcltig - Erststimmen sind ung\u00fcltig", stat.strHdr);
		assertEquals("Sie d\u00fcrfen nicht mehrere Erststimmenbewerber ankreuzen.", stat.strText);
		// The right button clears FWG's Erststimme, leaving one mark of each kind and a fully
		// valid ballot.
		druecke(1, 100, MouseEvent.BUTTON3);
		assertEquals(0, vorschlag(1).iESStimme);
		assertEquals("Stimmzettel g\u00fcltig", stat.strHdr);
	}

	@Test
	public void zweitstimme() {
		// The fourth proposal has no party, so it gets no Zweitstimme. The press at x 385 on the
		// third proposal is expected to set neither mark.
		rechts(3);
		druecke(2, 385, MouseEvent.BUTTON1);
		assertEquals(0, vorschlag(3).iZSStimme);
		assertEquals(0, vorschlag(2).iESStimme + vorschlag(2).iZSStimme);
		assertFalse(stat.bGueltig);
		assertEquals("Stimmzettel enh\u00e4lt keine Kennzeichnung.", stat.strText);
		// A lone Zweitstimme is valid, with the Erststimme wasted. A second Zweitstimme then
		// invalidates the ballot until the right button removes one.
		rechts(2);
		assertEquals(1, vorschlag(2).iZSStimme);
		assertTrue(stat.bGueltig);
		assertEquals("Erststimme verschenkt.", stat.strText);
		rechts(1);
		assertFalse(stat.bGueltig);
		assertTrue(stat.strText.startsWith("Sie d\u00fcrfen nicht mehrere Landeslisten (Zweitstimmen) ankreuzen."));
		druecke(2, 600, MouseEvent.BUTTON3);
		assertEquals(0, vorschlag(2).iZSStimme);
		assertTrue(stat.bGueltig);
	}

	@Test
	public void zuruecksetzenLoeschtBeideStimmen() {
		links(0);
		rechts(1);
		assertTrue(stat.bGueltig);
		// Reset has to clear the Erststimme and the Zweitstimme, which sit on different proposals.
		klicke(stat.buttReset);
		assertEquals(0, vorschlag(0).iESStimme);
		assertEquals(0, vorschlag(1).iZSStimme);
		assertFalse(stat.bGueltig);
		assertEquals("Stimmzettel enh\u00e4lt keine Kennzeichnung.", stat.strText);
	}
}
