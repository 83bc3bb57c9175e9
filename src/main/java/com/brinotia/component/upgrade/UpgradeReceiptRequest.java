package com.brinotia.component.upgrade;

/**
 * Body of the update receipt; the device, app version and package travel in the Client-Info
 * header.
 */
public class UpgradeReceiptRequest {
}
