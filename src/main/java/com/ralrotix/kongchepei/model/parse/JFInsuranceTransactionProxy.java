/*
 * Typed view of an insurance record held in the shared backend-object proxy: each getter reads,
 * and each setter writes, one field keyed by the string form of an InsProps constant. Enum fields
 * are stored as their string form and rebuilt on read. The city setters also keep the matching
 * port name field in step. The apply id is not a field of its own but the object id kept under the
 * common objectId key.
 */
package com.ralrotix.kongchepei.model.parse;

import com.ixsavo.BackendObject;
import com.ralrotix.kongchepei.citydata.CityLookup;
import com.ralrotix.kongchepei.model.JFInsuranceTransaction;
import com.ralrotix.kongchepei.model.JFInsuranceTransaction.InsProps;
import com.ralrotix.kongchepei.model.JFInsuranceTransaction.InsurState;
import com.ralrotix.kongchepei.model.JFInsuranceTransaction.InsuranceType;
import com.ralrotix.kongchepei.model.JFObject.CommonProps;
import com.ralrotix.kongchepei.model.common.JFCityLocation;

import java.util.Date;

public class JFInsuranceTransactionProxy extends JFObjectProxy implements JFInsuranceTransaction {
public JFInsuranceTransactionProxy(){
	super();
}
public JFInsuranceTransactionProxy(BackendObject obj){
	super(obj);
}

@Override
public InsuranceType getInsureType() {
	// Stored as a string and turned back into the enum by InsuranceType.getEnum, so what a missing
	// or unknown value gives is up to getEnum.
	return InsuranceType.getEnum(this.getString(InsProps.InsType.toString()));
}

@Override
public String getApplyName() {
	return this.getString(InsProps.APPLYNAME.toString());
}

@Override
public String getInsurantName() {
	return this.getString(InsProps.INSURANTNAME.toString());
}

@Override
public String getKindName() {
	return this.getString(InsProps.KINDNAME.toString());
}

@Override
public String getClassType() {
	return this.getString(InsProps.CLASSTYPE.toString());
}

@Override
public String getMark() {
	return this.getString(InsProps.MARK.toString());
}

@Override
public String getItemcode() {
	return this.getString(InsProps.ITEMCODE.toString());
}

@Override
public String getItem() {
	return this.getString(InsProps.ITEM.toString());
}

@Override
public String getPackcode() {
	return this.getString(InsProps.PACKCODE.toString());
}

@Override
public int getQuantity() {
	return this.getInt(InsProps.QUANTITY.toString());
}

@Override
public String getStartPort() {
	return this.getString(InsProps.STARTPORT.toString());
}

@Override
public String getEndPort() {
	return this.getString(InsProps.ENDPORT.toString());
}

@Override
public Date getEffectDate() {
	return this.getDate(InsProps.EFFECTDATE.toString());
}

@Override
public Date getSailDate() {
	return this.getDate(InsProps.SAILDATE.toString());
}

@Override
public Double getRate() {
	return this.getDouble(InsProps.RATE.toString());
}

@Override
public Double getAmount() {
	return this.getDouble(InsProps.AMOUNT.toString());
}

@Override
public void setInsurType(InsuranceType insurType) {
	// Calls toString on the argument, so passing null throws NullPointerException before anything
	// is stored.
	this.put(InsProps.InsType.toString(), insurType.toString());
}

@Override
public void setApplyName(String applyName) {
	this.put(InsProps.APPLYNAME.toString(), applyName);
}

@Override
public void setInsurantName(String insurantName) {
	this.put(InsProps.INSURANTNAME.toString(), insurantName);
}

@Override
public void setKindName(String kindName) {
	this.put(InsProps.KINDNAME.toString(), kindName);
}

@Override
public void setClassType(String classType) {
	this.put(InsProps.CLASSTYPE.toString(), classType);
}

@Override
public void setMark(String mark) {
	this.put(InsProps.MARK.toString(), mark);
}

@Override
public void setItemcode(String itemcode) {
	this.put(InsProps.ITEMCODE.toString(), itemcode);
}

@Override
public void setItem(String item) {
	this.put(InsProps.ITEM.toString(), item);
}

@Override
public void setPackcode(String packcode) {
	this.put(InsProps.PACKCODE.toString(), packcode);
}

@Override
public void setQuantity(int quantity) {
	this.put(InsProps.QUANTITY.toString(), quantity);
}

@Override
public void setStartPort(String startPort) {
	this.put(InsProps.STARTPORT.toString(), startPort);
}

@Override
public void setEndPort(String endPort) {
	this.put(InsProps.ENDPORT.toString(), endPort);
}

@Override
public void setEffectDate(Date effectDate) {
	this.put(InsProps.EFFECTDATE.toString(), effectDate);
}

@Override
public void setSailDate(Date sailDate) {
	this.put(InsProps.SAILDATE.toString(), sailDate);
}

@Override
public void setRate(Double rate) {
	this.put(InsProps.RATE.toString(), rate);
}

@Override
public void setAmount(Double amount) {
	this.put(InsProps.AMOUNT.toString(), amount);
}

@Override
public String getUserId() {
	return this.getString(InsProps.UserId.toString());
}

@Override
public void setUserId(String userId) {
	this.put(InsProps.UserId.toString(), userId);
}

@Override
public void setState(InsurState state) {
	// Saved as the enum's string form, which getState below reads back.
	this.put(InsProps.State.toString(), state.toString());
}

@Override
public InsurState getState() {
	// Enum.valueOf needs the exact constant name: a stored string that matches no constant throws
	// IllegalArgumentException, and a missing one (null) throws NullPointerException. Reading back
	// works only while InsurState.toString returns the constant name.
	return InsurState.valueOf(this.getString(InsProps.State.toString()));
}

@Override
public JFCityLocation getStartCity() {
	return this.getCityLocation(InsProps.StartCity.toString());
}

@Override
public void setStartCity(JFCityLocation startCity) {
	// Stores the location first, then looks up its city through the CityLookup singleton and
	// copies the city name into STARTPORT. A later setStartPort call overwrites that name, and a
	// setStartCity call overwrites any earlier port.
	this.putCityLocation(InsProps.StartCity.toString(), startCity);
	String port = CityLookup.getInstance().getCity(startCity).getCityName();
	this.put(InsProps.STARTPORT.toString(), port);
}

@Override
public JFCityLocation getEndCity() {
	return this.getCityLocation(InsProps.EndCity.toString());
}

@Override
public void setEndCity(JFCityLocation endCity) {
	// Same pattern as setStartCity: saves the end location, then writes the looked-up city name
	// into ENDPORT so the two fields agree.
	this.putCityLocation(InsProps.EndCity.toString(), endCity);
	String port = CityLookup.getInstance().getCity(endCity).getCityName();
	this.put(InsProps.ENDPORT.toString(), port);
}

@Override
public String getWayBillId() {
	return this.getString(InsProps.WayBillId.toString());
}

@Override
public void setWayBillId(String wayBillId) {
	this.put(InsProps.WayBillId.toString(), wayBillId);
	
}

@Override
public String getTruckPlate() {
	return this.getString(InsProps.TruckPlate.toString());
}

@Override
public void setTruckPlate(String truckPlate) {
	this.put(InsProps.TruckPlate.toString(), truckPlate);
	
}

@Override
public String getLocatorId() {
	return this.getString(InsProps.LocatorId.toString());
}

@Override
public void setLocatorId(String parentId) {
	this.put(InsProps.LocatorId.toString(), parentId);
	
}

@Override
public String getCarrierId() {
	return this.getString(InsProps.CarrierId.toString());
}

@Override
public void setCarrierId(String carrierId) {
	this.put(InsProps.CarrierId.toString(), carrierId);
	
}

@Override
public String getCarrierName() {
	return this.getString(InsProps.CarrierName.toString());
}

@Override
public void setCarrierName(String carrierName) {
	this.put(InsProps.CarrierName.toString(), carrierName);
	
}

@Override
public String getCarrierRoadPermit() {
	return this.getString(InsProps.CarrierRoadPermit.toString());
}

@Override
public void setCarrierRoadPermit(String carrierRoadPermit) {
	this.put(InsProps.CarrierRoadPermit.toString(), carrierRoadPermit);
	
}

@Override
public Double getInsuranceUnitPrice() {
	// Unit price and unit count are separate fields, and nothing here combines them with
	// getAmount.
	return this.getDouble(InsProps.InsUnitPrice.toString());
}

@Override
public void setInsuranceUnitPrice(Double price) {
	this.put(InsProps.InsUnitPrice.toString(), price);
}

@Override
public Integer getInsuranceUnits() {
	return this.getInt(InsProps.InsUnits.toString());
}

@Override
public void setInsuranceUnits(Integer units) {
	this.put(InsProps.InsUnits.toString(), units);
}

@Override
public String getApplyId() {
	// Returns the object id, so the apply id is only set once the object has an id, either through
	// setApplyId or from the backend.
	return this.getObjectId();
}

@Override
public void setApplyId(String id) {
	// Writes straight to the common objectId key, so this replaces the object's own id rather than
	// a field of its own.
	this.put(CommonProps.objectId.toString(), id);
}
}
