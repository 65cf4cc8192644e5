/*
 * English text for the location-rule editor, as a list resource bundle that Messages.getBundle
 * loads under the base name DBUMessages. Messages.getString first checks rc.txt overrides, then
 * this bundle or a language variant, and replaces each $APPNAME with the product name. Standard
 * ResourceBundle lookup makes this the parent of every DBUMessages_XX bundle, so a key missing
 * there is taken from here.
 */
import java.util.ListResourceBundle;

/**
 * This class contains all English language text.
 * If a language other than English is used, then text from the respective
 * DBUMessages_XX class will be used instead.
 */
public class DBUMessages extends ListResourceBundle {

	/**
	 * Each row is a {key, text} pair, as ListResourceBundle requires. Some texts carry simple tags
	 * such as <b> and <br> because they are shown through RichTextArea.setHtml. Both remove
	 * buttons share the databaseupdater#3 label. A key looked up but absent from every bundle
	 * comes back from Messages.getString as "???".
	 */
	static final Object[][] MESSAGES = new Object[][] {
				{
			"homeLocation#1",
			"All traces begin from the same geographic location" },
				{ "homeLocation#3", "Home Location" },
		{
			"homeLocation#6",
			"You can set $APPNAME to show all traces as beginning from the same 'home' location."
			+ " To do this, check the box below and select a location." },
				{ "addrecord#1", "Add IP Address Rule"},
				{ "addrecord#2", "Add Naming Convention Rule"},
		{
			"addrecord#3",
			"<b>Help on IP Addresses:</b> Enter a single IP address or a CIDR range."
			+ " For example, to add 192.168.0.1, enter just that address."
			+ " To add all hosts in the range 203.0.113.0-203.0.113.255 enter <b>203.0.113/24</b>."},
		{
			"addrecord#4",
			"<b>Help on Search Strings:</b> Enter the string that identifies where the host lies."
			+ " For example, if all hosts in Denver,"
			+ " CO end with <b>.co.</b>mydomain.com, enter <b>.co.</b> ."
			+ " Beware that if you enter simply <b>co</b> then this will match examples such as my<b>co</b>mpany.mydomain.com."},
		{ "addrecord#5", "Enter the IP address or CIDR range. See below for examples."},
		{ "addrecord#6", "Enter the domain name that this naming convention applies to."},
		{ "addrecord#7", "Enter the search string. See below for examples."},
				{ "databaseupdater#1", "Add Name" },
				{ "databaseupdater#2", "Add IP" },
				{ "databaseupdater#3", "Remove" },
				{ "databaseupdater#4", "Close" },
				{ "databaseupdater#5", "Set Home Location" },
				{ "databaseupdater#6", "VisualRoute Database Updater" },
		{
			"databaseupdater#7",
			"<b>Help:</b> Adding a <b>node naming convention</b> is useful if"
			+ " your company's hostnames include the systems' locations. (For example if all systems in New York end in .ny.mycompany.com)."
			+ "<br>Adding an <b>IP Address</b> is useful for adding single hosts, or a range of hosts with similar IP addresses."
			+ "<br>To specify that all traces begin from the same geographic location,"
			+ " click <b>Set Home Location</b>."},
				{ "databaseupdater#8", "IP addresses:"},
				{ "databaseupdater#9", "Node naming conventions:" },
				{ "locationselector#1", "Select a location from the lists below." },
				{ "locationselector#2", "Country:" },
				{ "locationselector#3", "City:" },
				{ "locationselector#4", "(Please select a country)" },
				{ "IDOK", "OK" },
				{ "IDCANCEL", "Cancel" }
		};

	/**
	 * Returns the shared static array itself, so every instance of this bundle reads the same
	 * rows.
	 */
	protected Object[][] getContents() {
		return MESSAGES;
	}

}
