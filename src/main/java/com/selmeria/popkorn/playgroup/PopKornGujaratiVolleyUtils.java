/*
 * Application object that gathers student and teacher licences for the given product ids. From
 * them it derives the standard id of each licence in order, and a casting flag keyed by the
 * standard id as a string. Both LicenceManager calls run before any field is replaced, so a throw
 * leaves every field as it was.
 */
package com.selmeria.popkorn.playgroup;

import android.app.Application;

import com.selmeria.registration.ElearningExceptions;
import com.selmeria.registration.Licence;
import com.selmeria.registration.LicenceManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds this device's licences. They stay null until initLicences succeeds.
 */
public class PopKornGujaratiVolleyUtils extends Application {

    public ArrayList<Licence> licences;
    public ArrayList<Integer> registeredStandard = new ArrayList<>();
    public Map<String, Boolean> subjectToAllowCasting = new HashMap<>();

    public void initLicences(ArrayList<Integer> studentProductIds, ArrayList<Integer> teacherProductIds) throws ElearningExceptions {
        ArrayList<Licence> found = new ArrayList<>();
        found.addAll(LicenceManager.getLicences(this, studentProductIds, LicenceManager.LICENCE_TYPE_STUDENT));
        found.addAll(LicenceManager.getLicences(this, teacherProductIds, LicenceManager.LICENCE_TYPE_TEACHER));
        // Fresh collections keep a repeat call from appending to old results. With duplicate
        // standard ids, the list keeps every copy while the map keeps the last licence's flag.
        registeredStandard = new ArrayList<>();
        subjectToAllowCasting = new HashMap<>();
        for (Licence licence : found) {
            registeredStandard.add(licence.getStandardId());
            subjectToAllowCasting.put(String.valueOf(licence.getStandardId()), licence.isCastingAllowed());
        }
        licences = found;
    }
}
