/*
 * Mutable record of one account vehicle that Gson maps to and from snake_case JSON keys. Gson
 * builds it through the no-argument constructor, and code builds it through the all-fields one.
 * equals and hashCode both cover the same twenty fields, so two vehicles match only when every
 * value agrees, and changing any field makes a stored copy compare unequal. Fields are public and
 * mutable, so changing one after the instance is used as a hash key also changes its hash.
 */
package com.talvario.sdk.types;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.Objects;

/**
 * A vehicle of the user's account, as the app server and the local vehicle database hold it.
 * A shortVehicleId of 0 marks a vehicle the server has not stored yet.
 */
public class Vehicle {
    /**
     * A primitive long: when the JSON has no short_vehicle_id, Gson leaves it at 0, the same value
     * that marks a vehicle the server has not stored.
     */
    @SerializedName("short_vehicle_id")
    public long shortVehicleId;
    @SerializedName("vehicle_id")
    public String vehicleId;
    @SerializedName("registration")
    public String registration;
    @SerializedName("vin")
    public String vin;
    @SerializedName("make")
    public String make;
    @SerializedName("model")
    public String model;
    @SerializedName("nickname")
    public String nickname;
    /**
     * A primitive float, so an absent key reads as 0.0f. equals compares it with Float.compare,
     * under which NaN equals NaN and 0.0f differs from -0.0f.
     */
    @SerializedName("power_ratio")
    public float powerRatio;
    /**
     * Gson maps this enum by constant name, such as CAR, and yields null for a name it does not
     * know. The numeric code in VehicleType is not used in this JSON.
     */
    @SerializedName("vehicle_type")
    public VehicleType vehicleType;
    /**
     * This boolean and tagIsActive are primitives, so each reads false when its key is absent.
     */
    @SerializedName("allow_all_drivers")
    public boolean allowAllDrivers;
    @SerializedName("primary_driver_short_user_id")
    public long primaryDriverShortUserId;
    @SerializedName("icon_id")
    public int iconId;
    @SerializedName("policy_number")
    public String policyNumber;
    @SerializedName("group_id")
    public String groupId;
    @SerializedName("tag_mac_address")
    public String tagMacAddress;
    @SerializedName("tag_link_date")
    public Date tagLinkDate;
    @SerializedName("tag_is_active")
    public boolean tagIsActive;
    @SerializedName("effective_date")
    public Date effectiveDate;
    @SerializedName("expiration_date")
    public Date expirationDate;
    @SerializedName("start_recording_date")
    public Date startRecordingDate;
    /**
     * Gson calls this and then sets only the fields present in the JSON; every other field keeps
     * its Java default (null, 0 or false).
     */
    public Vehicle() {
    }
    /**
     * Assigns all twenty fields in declaration order. Several Strings and Dates sit next to each
     * other, so a swapped pair compiles without error.
     */
    public Vehicle(long shortVehicleId,
                   String vehicleId,
                   String registration,
                   String vin,
                   String make,
                   String model,
                   String nickname,
                   float powerRatio,
                   VehicleType vehicleType,
                   boolean allowAllDrivers,
                   long primaryDriverShortUserId,
                   int iconId,
                   String policyNumber,
                   String groupId,
                   String tagMacAddress,
                   Date tagLinkDate,
                   boolean tagIsActive,
                   Date effectiveDate,
                   Date expirationDate,
                   Date startRecordingDate) {
        this.shortVehicleId = shortVehicleId;
        this.vehicleId = vehicleId;
        this.registration = registration;
        this.vin = vin;
        this.make = make;
        this.model = model;
        this.nickname = nickname;
        this.powerRatio = powerRatio;
        this.vehicleType = vehicleType;
        this.allowAllDrivers = allowAllDrivers;
        this.primaryDriverShortUserId = primaryDriverShortUserId;
        this.iconId = iconId;
        this.policyNumber = policyNumber;
        this.groupId = groupId;
        this.tagMacAddress = tagMacAddress;
        this.tagLinkDate = tagLinkDate;
        this.tagIsActive = tagIsActive;
        this.effectiveDate = effectiveDate;
        this.expirationDate = expirationDate;
        this.startRecordingDate = startRecordingDate;
    }

    /**
     * Requires exactly the same class, so an instance of a subclass never equals a plain Vehicle
     * even when all fields agree. Reference fields compare through Objects.equals, so two nulls
     * match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Vehicle that = (Vehicle) o;
        // Example: two vehicles that differ only in nickname, "Van" against null, are unequal; the
        // same pair with both nicknames null are equal.
        return shortVehicleId == that.shortVehicleId
                && Objects.equals(vehicleId, that.vehicleId)
                && Objects.equals(registration, that.registration)
                && Objects.equals(vin, that.vin)
                && Objects.equals(make, that.make)
                && Objects.equals(model, that.model)
                && Objects.equals(nickname, that.nickname)
                && Float.compare(powerRatio, that.powerRatio) == 0
                && Objects.equals(vehicleType, that.vehicleType)
                && allowAllDrivers == that.allowAllDrivers
                && primaryDriverShortUserId == that.primaryDriverShortUserId
                && iconId == that.iconId
                && Objects.equals(policyNumber, that.policyNumber)
                && Objects.equals(groupId, that.groupId)
                && Objects.equals(tagMacAddress, that.tagMacAddress)
                && Objects.equals(tagLinkDate, that.tagLinkDate)
                && tagIsActive == that.tagIsActive
                && Objects.equals(effectiveDate, that.effectiveDate)
                && Objects.equals(expirationDate, that.expirationDate)
                && Objects.equals(startRecordingDate, that.startRecordingDate);
    }

    @Override
    public int hashCode() {
        // Hashes the same twenty fields that equals compares, so equal vehicles get equal hashes.
        // The boxed float's hash agrees with Float.compare equality, including for NaN and -0.0f.
        return Objects.hash(shortVehicleId, vehicleId, registration, vin, make, model, nickname, powerRatio, vehicleType, allowAllDrivers, primaryDriverShortUserId, iconId, policyNumber, groupId, tagMacAddress, tagLinkDate, tagIsActive, effectiveDate, expirationDate, startRecordingDate);
    }

    @Override
    public String toString() {
        // Prints all twenty fields; a null reference appears as the text null.
        return "Vehicle{" +
                "shortVehicleId=" + shortVehicleId +
                ", vehicleId=" + vehicleId +
                ", registration=" + registration +
                ", vin=" + vin +
                ", make=" + make +
                ", model=" + model +
                ", nickname=" + nickname +
                ", powerRatio=" + powerRatio +
                ", vehicleType=" + vehicleType +
                ", allowAllDrivers=" + allowAllDrivers +
                ", primaryDriverShortUserId=" + primaryDriverShortUserId +
                ", iconId=" + iconId +
                ", policyNumber=" + policyNumber +
                ", groupId=" + groupId +
                ", tagMacAddress=" + tagMacAddress +
                ", tagLinkDate=" + tagLinkDate +
                ", tagIsActive=" + tagIsActive +
                ", effectiveDate=" + effectiveDate +
                ", expirationDate=" + expirationDate +
                ", startRecordingDate=" + startRecordingDate +
                "}";
    }
}
