/*
 * Holds one device's name, MAC address, model, firmware version and owning user id. All five
 * values are set once in the constructor and are only read back through getters, since the class
 * has no setters.
 */
package com.renlano.database.models;

public class DeviceModel {
    private String name, macAddress, model, firmwareVersion, userId;

    public DeviceModel(String name, String macAddress, String model, String firmwareVersion, String userId) {
        this.name = name;
        this.macAddress = macAddress;
        this.model = model;
        this.firmwareVersion = firmwareVersion;
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getModel() {
        return model;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public String getUserId() {
        return userId;
    }
}
