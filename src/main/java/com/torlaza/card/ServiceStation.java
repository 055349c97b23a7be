package com.torlaza.card;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A service station of the special info: the issuing one or a favourite.
 */
public class ServiceStation {
    private String stationCode = "";
    private String name = "";
    private String customerName = "";
    private boolean selected;

    public void parseJson(JSONObject json) throws JSONException {
        stationCode = json.getString("service_station_code");
        name = json.getString("name");
        customerName = json.optString("customer_name");
    }

    public String getStationCode() {
        return stationCode;
    }

    public void setStationCode(String stationCode) {
        this.stationCode = stationCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
