package com.bun.miitmdid.supplier;

/**
 * Stand-in for the MSA OAID SDK's id supplier (an outside device-id service).
 */
public interface IdSupplier {
    String getOAID();

    String getVAID();

    String getAAID();

    void shutDown();
}
