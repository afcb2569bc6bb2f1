/*
 * Declares the same Props keys as JFInstall, but on a JFEntity base, so same-named constants of
 * either enum give the same string; DeviceId gives "DJ". populateInfo takes no input and returns
 * nothing, so any effect stays on the object.
 */
package com.ralrotix.kongchepei.model;

public interface JFInstallEntity extends JFEntity {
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
