/*
 * Rebuilds an ApiFeatureRequest from a Parcel in SafeParcel form. It validates the object header
 * to learn where the object ends, then reads field headers up to that position, keeping fields 1
 * to 4 and skipping any others. Finally it checks that the parcel sits exactly at the end and
 * constructs the request.
 */
package app.moduleinstall;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.moduleinstall.internal.ApiFeatureRequest;

import java.util.ArrayList;

public final class ApiFeatureRequestCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        ArrayList features = null;
        String string3 = null;
        String string4 = string3;
        boolean flag = false;
        // Fields may arrive in any order, and absent ones keep their defaults. A parcel holding
        // only fields 2 and 4 therefore yields null features, the flag that was read, a null third
        // argument and the field-4 string.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId == 1) {
                features = SafeParcelReader.createTypedList(parcel, header, Feature.CREATOR);
            } else if (fieldId == 2) {
                flag = SafeParcelReader.readBoolean(parcel, header);
            } else if (fieldId != 3) {
                if (fieldId != 4) {
                    SafeParcelReader.skipUnknownField(parcel, header);
                } else {
                    string4 = SafeParcelReader.createString(parcel, header);
                }
            } else {
                string3 = SafeParcelReader.createString(parcel, header);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new ApiFeatureRequest(features, flag, string3, string4);
    }

    @Override
    public final Object[] newArray(int i) {
        return new ApiFeatureRequest[i];
    }
}
