/*
 * Extends CoreProfile with a public enrollment_status string that toString prints next to the
 * inherited email.
 */
package com.talvario.gemini.types;

import com.talvario.sdk.types.CoreProfile;

public class Profile extends CoreProfile {
    public String enrollment_status;

    @Override
    public String toString() {
        return "Profile {enrollment_code=" + enrollment_status + ", tag_product_type=" + email + "}";
    }
}
