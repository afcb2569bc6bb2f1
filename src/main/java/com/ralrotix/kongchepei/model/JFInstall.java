/*
 * Props gives each recorded detail a short key through toString. The first four constants use "AA"
 * to "AD" and the other ten use "DA" to "DJ". populateInfo takes no input and returns nothing.
 */
package com.ralrotix.kongchepei.model;

public interface JFInstall extends JFObject {
	enum Props {
		AppName("AA"),
		AppVersion("AB"),
		AndroidVersion("AC"),
		AndroidModel("AD"),
		Line1Number("DA"),
		NetworkOpName("DB"),
		SimCountryISO("DC"),
		SimSerialNo("DD"),
		SimState("DE"),
		DeviceVersion("DF"),
		PhoneType("DG"),
		CellLoc("DH"),
		NetworkOperator("DI"),
		DeviceId("DJ");

	    private String col;
	    private Props(String inCol) {
	    	col = inCol;
	    }    
	    @Override
	    public String toString() {
	    	return col;
	    }
	}
	void populateInfo();
}
