package com.bun.miitmdid.core;

import com.bun.miitmdid.supplier.IdSupplier;

/**
 * Stand-in for the MSA OAID SDK's listener type (an outside device-id service).
 */
public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
