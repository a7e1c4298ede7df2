/*
 * Collects the visitor appointment form as plain strings through setters alone. With private
 * fields and no getters, its values can only be read back by reflection, as a JSON serializer
 * does. Nothing here checks or converts a value. Any field never set stays null, and whether a
 * null field appears in the body is up to the serializer.
 */
package com.sylarix.bodaxinyuan.module.home;

/**
 * Body of the visitor appointment request; the field names are the JSON keys.
 */
public class FkyyBean {
    private String receptionistId;
    /**
     * The village, building, unit and house fields share their names with GetIdHomeBean's village
     * and house entries, each given as an id plus its display text.
     */
    private String villageId;
    private String villageAlias;
    private String unitId;
    private String unitName;
    private String buildingId;
    private String buildingName;
    private String houseId;
    private String houseNo;
    private String visitorPhoto;
    /**
     * Start and end are free text; no format, and no order between the two, is enforced here.
     */
    private String visitStartTime;
    private String visitEndTime;
    private String visitorName;
    /**
     * Gender, certificate type and visitor type are single strings, matching the name-and-value
     * shape of GetFkyyMessBean's choice lists.
     */
    private String gender;
    private String phoneNo;
    private String certificateType;
    private String certificateNo;
    private String visitorType;

    public void setReceptionistId(String receptionistId) {
        this.receptionistId = receptionistId;
    }

    public void setVillageId(String villageId) {
        this.villageId = villageId;
    }

    public void setVillageAlias(String villageAlias) {
        this.villageAlias = villageAlias;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }

    public void setBuildingName(String buildingName) {
        this.buildingName = buildingName;
    }

    public void setHouseId(String houseId) {
        this.houseId = houseId;
    }

    public void setHouseNo(String houseNo) {
        this.houseNo = houseNo;
    }

    public void setVisitorPhoto(String visitorPhoto) {
        this.visitorPhoto = visitorPhoto;
    }

    public void setVisitStartTime(String visitStartTime) {
        this.visitStartTime = visitStartTime;
    }

    public void setVisitEndTime(String visitEndTime) {
        this.visitEndTime = visitEndTime;
    }

    public void setVisitorName(String visitorName) {
        this.visitorName = visitorName;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public void setCertificateType(String certificateType) {
        this.certificateType = certificateType;
    }

    public void setCertificateNo(String certificateNo) {
        this.certificateNo = certificateNo;
    }

    public void setVisitorType(String visitorType) {
        this.visitorType = visitorType;
    }
}
