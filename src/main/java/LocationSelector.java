/*
 * Pair of choice lists for picking a city: countries come from NetIndex groups, and choosing one
 * refills the city list with the names of that group's entries. getLocationKey maps the chosen
 * city and country back to a key through NetIndex.findNameInGroup. setLocation goes the other way,
 * from a key to both selections.
 */
import app.util.GeneralUtil;

import app.print.InteractivePanel;

import java.awt.Choice;
import java.awt.Event;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.util.Enumeration;
import java.util.Vector;

/**
 * "macro" component to select a city
 */
public class LocationSelector extends InteractivePanel {
	private Choice cityChoice;
	private Choice countryChoice;

	public LocationSelector() {
		cityChoice=new Choice();
		countryChoice=new Choice();
		// Runs before layout. The choice list selects its first country by default, and the
		// constructor then fills the cities for that country.
		populateCountries();

		setLayout(new GridBagLayout());
		gbAdd(new Label(Messages.getString("locationselector#1")), 0, 0, "w4");
		gbAdd(new Label(Messages.getString("locationselector#2")), 0, 1, "");
		gbAdd(countryChoice, 1, 1, "x1");
		gbAdd(new Label(Messages.getString("locationselector#3")), 2, 1, "a6");
		gbAdd(cityChoice, 3, 1, "x2f1");

		selectCountry(countryChoice.getSelectedItem());
	}

	/**
	 * Reads the current selections, so the result follows whatever the user last picked.
	 */
	public String getLocationKey() {
		return NetIndex.findNameInGroup(cityChoice.getSelectedItem(),countryChoice.getSelectedItem());
	}

	/**
	 * A key that NetIndex does not hold leaves both selections as they were.
	 */
	public void setLocation(String locationKey) {
		Location loc=NetIndex.getEntry(locationKey);
		if(loc != null) {
			selectCountry(loc.country);
			cityChoice.select(loc.city);
		}
	}

	/**
	 * Only a country change needs work here; choosing a city only changes the selection that
	 * getLocationKey reads.
	 */
	public boolean action(Event e,Object o) {
		if(e.target == countryChoice) {
			selectCountry(countryChoice.getSelectedItem());
		}
		return super.action(e,o);
	}


	/**
	 * Reads exactly size elements, so size must not exceed what the enumeration holds.
	 */
	private void fillChoice(Choice c,Enumeration e,int size) {
		String[] items=new String[size];
		for(int i=0; i < items.length; i++)
			items[i]=(String)e.nextElement();
		fillChoice(c,items);
	}

	/**
	 * Items are added in the order GeneralUtil.sortedCopy returns, after any already in the list.
	 */
	private void fillChoice(Choice c,String[] items) {
		String[] content=GeneralUtil.sortedCopy(items);
		for(int i=0; i < content.length; i++)
			c.add(content[i]);
	}

	/**
	 * The placeholder city item stays only until selectCountry clears the city list.
	 */
	private void populateCountries() {
		cityChoice.removeAll();
		cityChoice.addItem(Messages.getString("locationselector#4"));
		cityChoice.select(0);
		countryChoice.removeAll();
		fillChoice(countryChoice,NetIndex.groupKeys(),NetIndex.groupCount());
	}
	
	/**
	 * Passes the state down, so disabling this panel also locks both choice lists.
	 */
	public void setEnabled(boolean shouldEnable){
		super.setEnabled(shouldEnable);
		cityChoice.setEnabled(shouldEnable);
		countryChoice.setEnabled(shouldEnable);
	}


	private void selectCountry(String country) {
		countryChoice.select(country);

		// fill cityChoice with all names in country
		cityChoice.removeAll();
		// Each group entry is a location key that is resolved to its city name. The names are then
		// sorted, so their order need not follow the order of the keys.
		Vector cityCodes=NetIndex.getGroup(country);
		String cityNames[]=new String[cityCodes.size()];
		for(int i=0; i < cityNames.length; i++)
			cityNames[i]=NetIndex.getEntry((String)cityCodes.elementAt(i)).city;
		fillChoice(cityChoice,cityNames);
	}
}
