import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Maintains the user's host location rules and home location in a file
 */
public class TraceStore {
	
	
	/**
	 * Relative path, resolved against the working directory.
	 */
	private static final File dataFile=new File(new File("data"),"user.db");
	private static final String HOME_LOCATION_KEY="HOMELOCATION";
	private static String homeLocation="";

	/**
	 * Returned by reference from getEntries. DatabaseUpdater enumerates it directly.
	 */
	private static Vector entries=new Vector(); //vector<HostLocationRule>

	//==== BEGIN PUBLIC INTERFACE =====================
	public static void setHomeLocation(String newHomeLocKey) {
		homeLocation=newHomeLocKey;
		save();
	}
	
	/**
	 * DatabaseUpdater.addEntry uses the frame instance, so the frame must exist before this is
	 * called.
	 */
	public static void addEntry(HostLocationRule newRecord) {
		entries.addElement(newRecord);
		DatabaseUpdater.addEntry(newRecord);
		save();
	}

	public static Vector getEntries() {
		return entries;
	}
	
	/**
	 * Reads the rules and the home location from the data file.
	 */
	public static synchronized void load() {
		try {
			DataInputStream infile=new DataInputStream(new FileInputStream(dataFile));
			String line;
			// "HOMELOCATION=abc" sets the home location to "abc". The +1 skips the '='. A bare
			// "HOMELOCATION=" leaves it unchanged. Other lines become rules, and malformed ones
			// get null fields. Entries are appended, not replaced.
			while((line=infile.readLine()) != null) {
				if(!line.startsWith(HOME_LOCATION_KEY))
					entries.addElement(new HostLocationRule(line));
				else if(line.length() > HOME_LOCATION_KEY.length()+1)
					homeLocation=line.substring(HOME_LOCATION_KEY.length()+1);
			}			
			infile.close();
		}
		catch(Exception e) {
			//suppress
		}
	}
	
	/**
	 * Saves the data to the local "data" subdir, creating it if necessary
	 *
	 */
	public static synchronized void save() {
		try {
			dataFile.mkdirs();
			Enumeration en=entries.elements();
			//delete and replace
			if(dataFile.exists())
				dataFile.delete();
			PrintStream out=new PrintStream(new FileOutputStream(dataFile));
			while(en.hasMoreElements()) {
				HostLocationRule r=(HostLocationRule)en.nextElement();
				out.println(r.toRecord());
			}
			// Written last, even when empty. load ignores the empty form, so the home location
			// stays "".
			out.println(HOME_LOCATION_KEY+"="+homeLocation);
			out.close();
		}
		catch(Exception e) {
			//suppress
		}
	}
	
	/**
	 * Removes an entry from the database using its "presentational"
	 * description and saves the remaining entries (deleting the file first).
	 *
	 * @param entry The presentational description
	 * @param is_ip TRUE if its an IP address, else it's a name
	 */
	public static void removeEntry(String entry,boolean is_ip) {
		int descriptionEndedAt=entry.indexOf(": ");
		//descriptive has entries such as "HOST: 203.0.113.5 --> City, Country"
		int addrEndedAt=entry.indexOf(" --> ");
		if(addrEndedAt >= 0 && descriptionEndedAt < addrEndedAt) {
			String name=is_ip? HostLocationRule.RAW_IP_LABEL :
									 entry.substring(0,descriptionEndedAt);
			String address=entry.substring(is_ip? 0 : descriptionEndedAt+2,addrEndedAt);
			String locString=entry.substring(addrEndedAt+" --> ".length());
			// lastIndexOf, so a city containing ", " stays whole.
			int cityEndsAt=locString.lastIndexOf(", ");
			// A key the index no longer holds is shown without ", " and is taken back as it is.
			String key=locString;
			if(cityEndsAt >= 0) {
				String country=locString.substring(cityEndsAt+", ".length());
				String city=locString.substring(0,cityEndsAt);
				key=NetIndex.findNameInGroup(city,country);
			}
			HostLocationRule r=new HostLocationRule(name,address,key);
			// Matches on label, address and location key together, so the key must resolve to the
			// one stored.
			int foundAt=entries.indexOf(r);
			if(foundAt != -1)
				entries.removeElementAt(foundAt);
			// Saves whether or not a match was found.
			save();
		}
	}

	public static String getHomeLocation() {
		return homeLocation;
	}

	//==== END PUBLIC INTERFACE ====================
	
}
