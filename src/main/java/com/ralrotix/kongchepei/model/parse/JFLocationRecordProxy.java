/*
 * Typed view of one location sample held in the shared backend-object proxy: the location type,
 * date string, timestamp, geo point, accuracy and truck state, plus a link to the user who
 * reported it. The user is kept as an object-id reference, which fetchUser resolves later without
 * blocking.
 */
package com.ralrotix.kongchepei.model.parse;

import com.ixsavo.BackendObject;
import com.ralrotix.kongchepei.controller.JFGetResultListener;
import com.ralrotix.kongchepei.model.JFLocationRecord;
import com.ralrotix.kongchepei.model.JFLocationRecord.LocProps;
import com.ralrotix.kongchepei.model.JFUser;
import com.ralrotix.kongchepei.model.JFUserDriver;
import com.ralrotix.kongchepei.model.JFUserDriver.TruckState;
import com.ralrotix.kongchepei.model.common.JFGeoLocation;

public class JFLocationRecordProxy extends JFObjectProxy implements
		JFLocationRecord {

	public JFLocationRecordProxy() {
		super();
	}
	public JFLocationRecordProxy(BackendObject obj) {
		super(obj);
	}
	@Override
	public Integer getLocType() {
		return this.getInt(LocProps.LOCTYPE.toString());
	}

	@Override
	public String getLocDate() {
		return this.getString(LocProps.LOCDATE.toString());
	}

	@Override
	public Long getLocTime() {
		return this.getLong(LocProps.LOCTIME.toString());
	}

	@Override
	public JFGeoLocation getLocation() {
		return this.getGeoLocation(LocProps.Loc.toString());
	}

	@Override
	public void setLocType(Integer locType) {
		this.put(LocProps.LOCTYPE.toString(), locType);
	}

	@Override
	public void setLocDate(String locDate) {
		this.put(LocProps.LOCDATE.toString(), locDate);
	}

	@Override
	public void setLocTime(Long locTime) {
		this.put(LocProps.LOCTIME.toString(), locTime);
	}

	@Override
	public void setLocation(JFGeoLocation loction) {
		this.putGeoLocation(LocProps.Loc.toString(), loction);
	}
	@Override
	public void setUser(JFUser user){
		// Stores a reference to the user under the User key, and getUserObjectId reads the same
		// key back as a string.
		this.putObjectId(LocProps.User.toString(), user);
	}
	@Override
	public String getUserObjectId(){
		return this.getString(LocProps.User.toString());
	}
	@Override
	public void setAccuracy(float accu){
		// Accepted as a float but read back through getDouble, so the value comes back widened to
		// a Double.
		this.put(LocProps.Accuracy.toString(), accu);
	}
	@Override
	public Double getAccuracy(){
		return this.getDouble(LocProps.Accuracy.toString());
	}
	@Override
	public void fetchUser(JFGetResultListener listener){
		// Loads the full JFUser named by the stored reference and hands it to the listener instead
		// of returning it.
		this.fetchObjectIdObject(JFUser.class, LocProps.User.toString(), listener);
	}
	@Override
	public JFUserDriver.TruckState getDriverState(){
		String state = this.getString(LocProps.TruckState.toString());
		// A record with no saved truck state reads as UNKNOWN rather than being passed to getEnum.
		if(state == null)
			return JFUserDriver.TruckState.UNKNOWN;
		return TruckState.getEnum(state);
	}
	@Override
	public void setTruckState(JFUserDriver.TruckState state){
		// Calls toString on the argument, so a null state throws NullPointerException and nothing
		// is written.
		this.put(LocProps.TruckState.toString(), state.toString());
	}
}
