package com.solrarix.red.common.ad;

/**
 * The "app/config" reply for type_name "AdConfig" (ApiService.getAdConfig).
 */
public class AdData {
}
