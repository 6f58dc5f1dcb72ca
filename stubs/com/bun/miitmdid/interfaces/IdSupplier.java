// Stand-in for the MSA OAID SDK type of the same name (no real SDK): the ids it supplies.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    boolean isSupported();

    String getOAID();

    String getVAID();

    String getAAID();
}
