package com.solrarix.red.common.bean

/**
 * 用途:    app/config 的通用配置 (ApiService.getAppConfig)
 */
class ConfigBean
