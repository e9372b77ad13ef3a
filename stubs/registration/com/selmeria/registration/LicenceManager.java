/*
 * Stand-in for the maker's registration library and its licence server, which cannot be had.
 * Like a licence server that knows no key for this device, it always refuses: no setting, key or
 * test opens it, so every e-book opens its demo PDF.
 */
package com.selmeria.registration;

import android.content.Context;

import java.util.ArrayList;

public class LicenceManager {

    public static final String LICENCE_TYPE_STUDENT = "student";
    public static final String LICENCE_TYPE_TEACHER = "teacher";

    /**
     * The licences of this device for the given products.
     */
    public static ArrayList<Licence> getLicences(Context context, ArrayList<Integer> productIds, String licenceType) throws ElearningExceptions {
        throw new ElearningExceptions("No " + licenceType + " licence for products " + productIds + " on this device");
    }
}
