// Stand-in for the MSA OAID SDK type of the same name (no real SDK).
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean supported, IdSupplier supplier);
}
