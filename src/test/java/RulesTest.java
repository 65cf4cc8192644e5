/*
 * Covers the data layer beneath the frame. It tests how a user.db line splits into a
 * HostLocationRule and how TraceStore loads, saves and removes rules. It also tests which location
 * lines NetIndex keeps. TraceStore's entries and home key are static and shared, so each test
 * relies on the base class resetting them.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;

/**
 * The user.db line format, TraceStore's load, save and removal, and NetIndex's line rules.
 */
public class RulesTest extends AppTestSupport {

	@Test
	public void recordsSplitAtTheFirstAndLastCommaAndMalformedOnesStayEmpty() {
		// The line splits at its first and last comma, so a middle part with a comma such as "x,y"
		// stays whole and toRecord rebuilds the same line.
		HostLocationRule r = new HostLocationRule("a.com,x,y,DEN");
		assertEquals("a.com", r.label);
		assertEquals("x,y", r.address);
		assertEquals("DEN", r.locationKey);
		assertEquals("a.com,x,y,DEN", r.toRecord());
		assertFalse(r.isRawIp());
		assertTrue(new HostLocationRule("RAWIP,10.0.0.1,DEN").isRawIp());
		// With a single comma there are no three parts, and all fields stay null.
		r = new HostLocationRule("one,comma");
		assertNull(r.label);
		assertNull(r.address);
		assertNull(r.locationKey);
	}

	@Test
	public void loadReadsRulesAndKeepsTheHomeLocationOverABareLine() throws Exception {
		// With no user.db, load leaves the entries empty.
		TraceStore.load();
		assertEquals(0, TraceStore.getEntries().size());

		// The bare HOMELOCATION= after PAR does not clear it, and save writes rules first and the
		// home line last.
		write(USER_DB, "HOMELOCATION=PAR\nexample.com,.co.,DEN\nHOMELOCATION=\n");
		TraceStore.load();
		assertEquals("PAR", TraceStore.getHomeLocation());
		assertEquals(Arrays.asList(new HostLocationRule("example.com", ".co.", "DEN")), TraceStore.getEntries());
		TraceStore.save();
		assertEquals("example.com,.co.,DEN\nHOMELOCATION=PAR\n", read(USER_DB));
	}

	@Test
	public void removeEntryParsesTheShownTextBackIncludingACityWithAComma() throws Exception {
		// The geo tables are loaded so that toString can turn DEN into "Denver, CO, USA".
		GeoDatabase.reload();
		NetIndex.load();
		HostLocationRule name = new HostLocationRule("a.com", ".co.", "DEN");
		HostLocationRule ip = new HostLocationRule("RAWIP", "10.0.0.1", "DEN");
		HostLocationRule other = new HostLocationRule("b.com", ".co.", "NYC");
		HostLocationRule emptyIp = new HostLocationRule("RAWIP", "", "SEA");
		TraceStore.getEntries().addAll(Arrays.asList(name, ip, other, emptyIp));
		assertEquals("a.com: .co. --> Denver, CO, USA", name.toString());

		// Text that matches no shown rule removes nothing and writes no file.
		TraceStore.removeEntry("not a shown rule", false);
		assertFalse(USER_DB.exists());
		TraceStore.removeEntry(name.toString(), false);
		// The flag set to true matches the IP list's form of the shown text, including a rule
		// whose address is empty.
		TraceStore.removeEntry(ip.toString(), true);
		TraceStore.removeEntry(emptyIp.toString(), true);
		assertEquals(Arrays.asList(other), TraceStore.getEntries());
		assertEquals("b.com,.co.,NYC\nHOMELOCATION=\n", read(USER_DB));
	}

	@Test
	public void netIndexKeepsTwoOrThreeTokenLinesAndSplitsAtTheLastComma() throws Exception {
		// partNames is replaced by reflection to feed NetIndex chosen lines, and the finally block
		// reloads the real tables for later tests.
		Field parts = GeoDatabase.class.getDeclaredField("partNames");
		parts.setAccessible(true);
		parts.set(null, new String[] { "AAA:Denver, CO, USA", "BBB#skipped#Lyon, France", "CC:Paris, France",
				"DDD:Nowhere", "EEE:a:b:Rome, Italy", "FFF:, Japan" });
		try {
			NetIndex.load();
			Location den = NetIndex.getEntry("AAA");
			// "Denver, CO, USA" splits at its last comma, so the city keeps "Denver, CO" and the
			// country is "USA".
			assertEquals("Denver, CO", den.city);
			assertEquals("USA", den.country);
			assertEquals("Lyon", NetIndex.getEntry("BBB").city);
			for (String dropped : new String[] { "CC", "DDD", "EEE", "FFF" })
				assertNull(dropped, NetIndex.getEntry(dropped));
			// Only AAA and BBB survive, and they give two groups.
			assertEquals(2, NetIndex.groupCount());
			assertEquals("BBB", NetIndex.findNameInGroup("Lyon", "France"));
			assertNull(NetIndex.findNameInGroup("Paris", "France"));
		} finally {
			GeoDatabase.reload();
			NetIndex.load();
		}
	}
}
