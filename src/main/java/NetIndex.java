/*
 * Turns the lines from GeoDatabase.getPartNames() into two static lookups: name to Location, and
 * group to its names in line order. load() must run before any lookup, since the tables are only
 * created there. Calling it again rebuilds both from scratch. findNameInGroup combines the two
 * lookups, walking a group's names and checking each one's Location.
 */
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class NetIndex {

    private static Hashtable entriesByName;
    private static Hashtable namesByGroup;

    public static Location getEntry(String name) {
        return (Location) entriesByName.get(name);
    }

    public static Vector getGroup(String groupName) {
        return (Vector) namesByGroup.get(groupName);
    }

    public static void load() {
        entriesByName = new Hashtable(2000);
        namesByGroup = new Hashtable(500);

        String[] lines = GeoDatabase.getPartNames();
        if (lines != null) {
            for (int lineIndex = 0; lineIndex < lines.length; lineIndex++) {
                // Both '#' and ':' split a line. For "n01#x:Oak Town, West" the tokens are "n01",
                // "x" and "Oak Town, West", and the middle one is skipped. Lines with any other
                // token count are dropped.
                StringTokenizer tokenizer = new StringTokenizer(lines[lineIndex], "#:");
                int tokenCount = tokenizer.countTokens();
                if (tokenCount == 2 || tokenCount == 3) {
                    String name = tokenizer.nextToken();
                    // Names exactly two characters long are left out.
                    if (name.length() != 2) {
                        if (tokenCount == 3) {
                            tokenizer.nextToken();
                        }

                        String remainder = tokenizer.nextToken();
                        // The last ", " splits city from group, so "A, B, C" gives city "A, B" and
                        // group "C". A remainder whose last ", " is missing or at its very start
                        // is dropped.
                        int separatorIndex = remainder.lastIndexOf(", ");
                        if (separatorIndex > 0) {
                            String city = remainder.substring(0, separatorIndex);
                            String groupName = remainder.substring(separatorIndex + 2);
                            Location location = new Location(name, city, groupName);

                            // A repeated name replaces the earlier Location but is appended to its
                            // group again.
                            entriesByName.put(name, location);
                            Vector groupRecords = (Vector) namesByGroup.get(groupName);
                            if (groupRecords == null) {
                                groupRecords = new Vector();
                                namesByGroup.put(groupName, groupRecords);
                            }

                            groupRecords.addElement(name);
                        }
                    }
                }
            }

        }
    }

    public static int groupCount() {
        return namesByGroup.size();
    }

    /**
     * Returns the first name in the group whose city equals cityName, or null. group must be a
     * group that load() found.
     */
    public static String findNameInGroup(String cityName, String group) {
        Vector names = getGroup(group);
        for (Enumeration e = names.elements(); e.hasMoreElements();) {
            String name = (String) e.nextElement();
            Location location = getEntry(name);
            if (location.city.equals(cityName)) {
                return name;
            }
        }

        return null;
    }

    public static Enumeration groupKeys() {
        return namesByGroup.keys();
    }
}
