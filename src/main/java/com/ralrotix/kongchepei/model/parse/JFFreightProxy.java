/*
 * Freight listing held as JFObjectProxy properties keyed by FreightProps strings, plus one field
 * kept only in memory: the distance from the current location, which this class never puts. A new
 * freight is pre-filled with the device's last known position, and that position's nearest city,
 * as its departure; wrapping a BackendObject skips this. Cities go through helper putters, the
 * route is stored as searchable strings, status as enum text and the publisher as a pointer.
 */
package com.ralrotix.kongchepei.model.parse;

import com.ixsavo.BackendObject;
import com.ralrotix.kongchepei.location.LocationProvider;
import com.ralrotix.kongchepei.model.JFFreight;
import com.ralrotix.kongchepei.model.JFFreight.FreightProps;
import com.ralrotix.kongchepei.model.JFUserShipper;
import com.ralrotix.kongchepei.model.common.JFCityLocation;
import com.ralrotix.kongchepei.model.common.JFGeoLocation;

import java.util.ArrayList;
import java.util.List;

public class JFFreightProxy extends JFObjectProxy implements  JFFreight, JFCurrentLocationSupport {

    /**
     * Kilometres from the current location, read by both getDistance and
     * getCurrentDistanceInKiloMeter; it stays 0 until set and lives only in this instance.
     */
    private double distance = 0d;

    public JFFreightProxy()
    {
        super();
        // Runs only for fresh objects; a proxy built from a BackendObject is not touched here.
        initLocation();
    }

    public JFFreightProxy(BackendObject parseObject)
    {
        super(parseObject);
    }

    // A new freight departs from the device's current location by default.
    private void initLocation() {
        // A last location must exist, since a null here fails at loc.getNearestCity(); the point
        // is stored before the city derived from it.
        JFGeoLocation loc = LocationProvider.getInstance().getLastLocation();
        setDepartureLocation(loc);
        setDepartureCity(loc.getNearestCity());
    }

    /**
     * No setter for ContactPhones exists here; the list is returned as stored, not converted.
     */
    @Override
    public List getContactPhones() {
        return this.getList(FreightProps.ContactPhones.toString());
    }



    @Override
    public Double getCurrentDistanceInKiloMeter() {
        // Autoboxes the primitive field, so the result is never null and reads 0.0 until a
        // distance is set.
        return distance;
    }

    @Override
    public JFGeoLocation getDepartLocation()
    {
        return getGeoLocation(FreightProps.DepartGeoLoc.toString());
    }

    @Override
    public String getDepartureAddress()
    {
        return this.getString(FreightProps.DepartAddr.toString());
    }

    @Override
    public JFCityLocation getDepartureCity()
    {
        return getCityLocation(FreightProps.DepartCity.toString());
    }

    @Override
    public String getDepartureCityName()
    {
        return this.getString(FreightProps.DepartCityName.toString());
    }

    @Override
    public String getDescription() {
        // Uses get and a cast rather than getString, so a non-String value under Description
        // throws ClassCastException.
        return (String)this.get(FreightProps.Description.toString());
    }

    @Override
    public String getDestinationAddress()
    {
        return this.getString(FreightProps.DestAddr.toString());
    }

    @Override
    public JFCityLocation getDestinationCity()
    {
        return getCityLocation(FreightProps.DestCity.toString());
    }

    @Override
    public double getDistance() {
        return this.distance;
    }

    @Override
    public Integer getFreightType() {
        // Casts the raw value to Integer instead of using getInt like the other numeric getters.
        return (Integer)this.get(FreightProps.Type.toString());
    }

    @Override
    public String getIcon() {
        return (String)this.get(FreightProps.Icon.toString());
    }

    @Override
    public Integer getPrice()
    {
        return this.getInt(FreightProps.Price.toString());
    }

    @Override
    public Long getPubdate()
    {
        return this.getLong(FreightProps.PubDate.toString());
    }

    @Override
    public JFUserShipper getPublisher()
    {
        // The pointed-to user is cast to JFUserShipper, so a pointer to any other user type throws
        // ClassCastException.
        return (JFUserShipper)getPointerUser(FreightProps.Creator.toString());
    }

    @Override
    public List getRouteToCities()
    {
        // Each stored searchable string is rebuilt with the JFCityLocation string constructor in
        // order; an empty stored list gives an empty result.
        List<String> wraped = this.getList(FreightProps.RouteToCities.toString());
        List<JFCityLocation> list = new ArrayList<>();
        for (String citystr : wraped)
        {
            list.add(new JFCityLocation(citystr));
        }
        return list;
    }

    @Override
    public JFFreight.Status getStatus()
    {
        String status = this.getString(FreightProps.Status.toString());
        // A missing status returns null rather than passing null to getEnum.
        if (status == null) return null;
        return JFFreight.Status.getEnum(status);
    }

    @Override
    public Integer getTruckCapacity()
    {
        return this.getInt(FreightProps.TruckCapacity.toString());
    }

    @Override
    public Integer getTruckLen() {
        return this.getInt(FreightProps.TruckLen.toString());
    }

    @Override
    public Integer getTruckType() {
        return this.getInt(FreightProps.TruckType.toString());
    }

    @Override
    public int getUrgentLevel() {
        return this.getInt(FreightProps.UrgentLevel.toString());
    }

    @Override
    public Integer getVolume() {
        return this.getInt(FreightProps.Volume.toString());
    }

    @Override
    public Integer getWeight() {
        return this.getInt(FreightProps.Weight.toString());
    }

    @Override
    public void setCurrentDistanceInKiloMeter(Double distance) {
        // Unboxes into setDistance, so passing null throws NullPointerException.
        setDistance(distance);
    }

    @Override
    public void setDepartureAddress(String address)
    {
        put(FreightProps.DepartAddr.toString(), address);
    }

    @Override
    public void setDepartureCity(JFCityLocation city)
    {
        putCityLocation(FreightProps.DepartCity.toString(), city);
    }

    @Override
    public void setDepartureCityName(String city)
    {
        put(FreightProps.DepartCityName.toString(), city);
    }

    @Override
    public void setDepartureLocation(JFGeoLocation depart)
    {
        putGeoLocation(FreightProps.DepartGeoLoc.toString(), depart);
    }

    @Override
    public void setDescription(String content) {
        put(FreightProps.Description.toString(), content);
    }

    @Override
    public void setDestinationAddress(String destination)
    {
        put(FreightProps.DestAddr.toString(), destination);
    }

    @Override
    public void setDestinationCity(JFCityLocation destination)
    {
        putCityLocation(FreightProps.DestCity.toString(), destination);
    }

    /**
     * Package-private, so code in this package can set the distance directly as a primitive.
     */
    void setDistance(double distance) {
        this.distance = distance;
    }

    @Override
    public void setFreightType(Integer val) {
        put(FreightProps.Type.toString(), val);
    }

    @Override
    public void setIcon(String icon) {
        put(FreightProps.Icon.toString(), icon);
    }

    @Override
    public void setPrice(Integer price) {
        put(FreightProps.Price.toString(), price);
    }

    @Override
    public void setPubdate(Long pubdate) {
        put(FreightProps.PubDate.toString(), pubdate);
    }

    @Override
    public void setPublisher(JFUserShipper shipper)
    {
        // Stored as a pointer to the shipper, which getPublisher reads back through
        // getPointerUser.
        putPointer(FreightProps.Creator.toString(), shipper);
    }

    @Override
    public void setRouteToCities(List citiesval)
    {
        List<String> wraped = new ArrayList<>();
        // The raw List must hold only JFCityLocation items; anything else throws
        // ClassCastException inside the loop.
        List<JFCityLocation> list = (List<JFCityLocation>)citiesval;
        for (JFCityLocation city : list)
        {
            // Flattens each city to the form getRouteToCities parses back, so cities A then B are
            // stored as A's then B's searchable string.
            wraped.add(city.toSearchableString());
        }
        // put replaces the stored list, so calling this again sets a fresh route.
        this.put(FreightProps.RouteToCities.toString(), wraped);
    }


    @Override
    public void setStatus(JFFreight.Status status)
    {
        // status must be non-null; its toString text is what getStatus hands to getEnum.
        put(FreightProps.Status.toString(), status.toString());
    }

    @Override
    public void setTruckCapacity(Integer capacity)
    {
        put(FreightProps.TruckCapacity.toString(), capacity);
    }

    @Override
    public void setTruckLen(Integer len) {
        put(FreightProps.TruckLen.toString(), len);
    }

    @Override
    public void setTruckType(Integer type) {
        put(FreightProps.TruckType.toString(), type);
    }

    @Override
    public void setUrgentLevel(int urgentLevel) {
        put(FreightProps.UrgentLevel.toString(), urgentLevel);
    }

    @Override
    public void setVolume(Integer volume) {
        put(FreightProps.Volume.toString(), volume);
    }

    @Override
    public void setWeight(Integer weight) {
        put(FreightProps.Weight.toString(), weight);
    }

}
