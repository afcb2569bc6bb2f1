/*
 * Describes a freight listing as a JFObject. It holds departure and destination cities, addresses
 * and a geo location, cargo and truck figures as Integers, a price, contact phones, a route, an
 * urgency level and a publish time. Its lifecycle is tracked through Status, which converts to and
 * from one-letter codes.
 */
package com.ralrotix.kongchepei.model;

import com.ralrotix.kongchepei.model.common.JFCityLocation;
import com.ralrotix.kongchepei.model.common.JFGeoLocation;

import java.util.List;

public interface JFFreight extends JFObject {

	public enum Status {

		Open("O"),
		Fulfilled("F"),
		Closed("C");

		private String col;

		private Status(String _col) {
			col = _col;
		}

		/**
		 * The match ignores case, so "f" returns Fulfilled. Null input throws
		 * IllegalArgumentException, and so does any code that matches no constant.
		 */
		static public Status getEnum(String _col) {
			if (_col == null) {
				throw new IllegalArgumentException();
			}

			for (Status v : values()) {
				if (_col.equalsIgnoreCase(v.toString())) {
					return v;
				}
			}

			throw new IllegalArgumentException("The value " + _col + " is not a valid enum.");
		}

		@Override
		public String toString() {
			return col;
		}
	}

	public enum FreightProps {

		Icon("FA"),
		DepartCity("FB"),
		DepartAddr("FC"),
		DepartGeoLoc("FD"),
		/**
		 * DepartCityName uses a three-letter code, FDC, and Hash uses FHash, so not every key here
		 * follows the two-letter pattern.
		 */
		DepartCityName("FDC"),
		DestCity("FE"),
		DestAddr("FF"),
		DestGeoLoc("FG"),
		Type("FH"),
		Weight("FI"),
		Volume("FJ"),
		Price("FK"),
		TruckType("FL"),
		TruckLen("FM"),
		TruckCapacity("FN"),
		Description("FO"),
		Status("FP"),
		Creator("FQ"),
		UrgentLevel("FR"),
		RouteToCities("FS"),
		ContactPhones("FT"),
		PubDate("FU"),
		Hash("FHash");

		private String col;

		private FreightProps(String _col) {
			col = _col;
		}

		@Override
		public String toString() {
			return col;
		}
	}

	public String getIcon();

	public String getDepartureAddress();

	public JFCityLocation getDepartureCity();

	public String getDepartureCityName();

	public JFGeoLocation getDepartLocation();

	public String getDestinationAddress();

	public JFCityLocation getDestinationCity();

	public Integer getFreightType();

	Integer getWeight();

	public Integer getVolume();

	public Integer getPrice();

	public Integer getTruckType();

	public Integer getTruckLen();

	public Integer getTruckCapacity();

	public String getDescription();

	/**
	 * This is a raw List with no element type, so callers must cast what they read. The same holds
	 * for getRouteToCities and setRouteToCities.
	 */
	public List getContactPhones();

	public Status getStatus();

	public JFUserShipper getPublisher();

	/**
	 * This returns a primitive int, unlike the Integer getters, so it cannot signal a missing
	 * value with null.
	 */
	int getUrgentLevel();

	public List getRouteToCities();

	/**
	 * No property code or setter is declared for distance here, so the value comes only from the
	 * implementation.
	 */
	public double getDistance();

	/**
	 * The publish date is a Long and is stored under PubDate (FU), not as a java.util.Date.
	 */
	public Long getPubdate();

	public void setIcon(String _icon);

	public void setDepartureAddress(String _address);

	public void setDepartureCity(JFCityLocation _geoCity);

	public void setDepartureCityName(String _name);

	public void setDepartureLocation(JFGeoLocation _geoLoc);

	public void setDestinationAddress(String _address);

	public void setDestinationCity(JFCityLocation _geoCity);

	public void setFreightType(Integer _type);

	public void setWeight(Integer _weight);

	public void setVolume(Integer _volume);

	public void setPrice(Integer _price);

	public void setTruckType(Integer _truckType);

	public void setTruckLen(Integer _truckLen);

	public void setTruckCapacity(Integer _capacity);

	public void setDescription(String _desc);

	public void setStatus(Status _status);

	public void setPublisher(JFUserShipper _user);

	public void setRouteToCities(List _routeToCities);

	public void setPubdate(Long _pubdate);

	public void setUrgentLevel(int _level);
}
