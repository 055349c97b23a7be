package com.torlaza.card;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One special-info item (notice or coupon) of the v2 API. A JSON null reads as the text "null",
 * which the screens take as "not given".
 */
public class Notification2 {
    private String specialInfoId;
    private String categoryId;
    private ServiceStation[] serviceStations;
    private String imageUrl;
    private String body;
    private String periodForDisplay;
    private String openingHour;
    private String title;
    private String answer1;
    private String answer2;
    private String url;
    private boolean oneTime;
    private boolean hasAppUserCreatedAt;

    public void parseJson(JSONObject json) throws JSONException {
        specialInfoId = json.getString("special_informations_id");
        categoryId = json.getString("category_id");
        JSONArray stations = json.optJSONArray("service_stations");
        serviceStations = new ServiceStation[stations == null ? 0 : stations.length()];
        for (int i = 0; i < serviceStations.length; i++) {
            serviceStations[i] = new ServiceStation();
            serviceStations[i].parseJson(stations.getJSONObject(i));
        }
        imageUrl = json.optString("image_url");
        body = json.optString("body");
        periodForDisplay = json.optString("period");
        openingHour = json.optString("opening_hour");
        title = json.optString("title");
        answer1 = json.optString("ans1");
        answer2 = json.optString("ans2");
        url = json.optString("url");
        oneTime = json.optBoolean("one_time");
        // Set once the member has used the coupon.
        hasAppUserCreatedAt = !json.isNull("app_user_created_at");
    }

    public String getSpecialInfoId() {
        return specialInfoId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public ServiceStation[] getServiceStations() {
        return serviceStations;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getBody() {
        return body;
    }

    public String getPeriodForDisplay() {
        return periodForDisplay;
    }

    public String getOpeningHour() {
        return openingHour;
    }

    public String getTitle() {
        return title;
    }

    public String getAnswer1() {
        return answer1;
    }

    public String getAnswer2() {
        return answer2;
    }

    public String getUrl() {
        return url;
    }

    public boolean getOneTime() {
        return oneTime;
    }

    public boolean getHasAppUserCreatedAt() {
        return hasAppUserCreatedAt;
    }
}
