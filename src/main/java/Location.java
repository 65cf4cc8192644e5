/**
 * Record for the NetIndex class
 */
public class Location {
	//==== BEGIN PUBLIC INTERFACE =======================
	public String locationKey;
	public String city;
	public String country; 			//string key to find ALL cities for this country

	/**
	 * country is the group key that NetIndex.getGroup takes; city is the text shown in
	 * LocationSelector.
	 */
	public Location(String locKey,String city_,String country_) {
		locationKey=locKey;
		city=city_;
		country=country_;
	}
	//==== END PUBLIC INTERFACE ========================
}
