/*
 * Stand-in for the maker's registration library, which cannot be had: see LicenceManager.
 */
package com.selmeria.registration;

/**
 * One licensed standard of a product.
 */
public class Licence {

    private final int standardId;
    private final boolean castingAllowed;

    public Licence(int standardId, boolean castingAllowed) {
        this.standardId = standardId;
        this.castingAllowed = castingAllowed;
    }

    public int getStandardId() {
        return standardId;
    }

    public boolean isCastingAllowed() {
        return castingAllowed;
    }
}
