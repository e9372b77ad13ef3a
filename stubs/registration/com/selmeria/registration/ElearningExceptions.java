/*
 * Stand-in for the maker's registration library, which cannot be had: see LicenceManager.
 */
package com.selmeria.registration;

public class ElearningExceptions extends Exception {

    public ElearningExceptions(String message) {
        super(message);
    }
}
