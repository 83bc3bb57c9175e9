package com.bytedance.sdk.openadsdk.preload.geckox.d;

import com.bytedance.sdk.openadsdk.preload.geckox.model.CheckRequestBodyModel;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.common.gecko.chain.Chain;
import app.common.gecko.chain.Step;
import app.common.gecko.core.GeckoConfig;
import app.common.gecko.core.json.JsonHolder;
import app.common.gecko.core.model.UpdatePackage;
import app.common.gecko.core.net.HttpResult;

/**
 * Stand-in for the resource-package SDK's update-check step: posts the local versions (accessKey -> channel ->
 * version, from the local check) to "<host>/gecko/server/packages/check" and hands on the packages the server
 * offers, each marked with the version the device holds. Reply: {"status":0,"data":{"packages":{accessKey:[...]}}}.
 */
public class c extends Step<Map<String, Map<String, Long>>> {
    private GeckoConfig config;
    private Map<String, Map<String, Object>> accessCache;
    private Map<String, List<CheckRequestBodyModel.TargetChannel>> deviceChannels;
    private String appVersion;

    @SuppressWarnings("unchecked")
    @Override
    protected void setArgs(Object... args) {
        config = (GeckoConfig) args[0];
        accessCache = (Map<String, Map<String, Object>>) args[1];
        deviceChannels = (Map<String, List<CheckRequestBodyModel.TargetChannel>>) args[2];
        appVersion = (String) args[4];
    }

    @Override
    protected Object intercept(Chain<Object> chain, Map<String, Map<String, Long>> local) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("aid", config.getAppId());
        body.addProperty("app_version", appVersion);
        body.addProperty("device_id", config.deviceId);
        JsonObject deployments = new JsonObject();
        for (String accessKey : config.accessKeys) {
            JsonObject deployment = new JsonObject();
            deployment.add("local", JsonHolder.instance.toJsonTree(local.containsKey(accessKey) ? local.get(accessKey) : Collections.emptyMap()));
            JsonArray targets = new JsonArray();
            List<CheckRequestBodyModel.TargetChannel> wanted = deviceChannels == null ? null : deviceChannels.get(accessKey);
            if (wanted != null) for (CheckRequestBodyModel.TargetChannel t : wanted) targets.add(t.channel);
            deployment.add("targets", targets);
            if (accessCache != null && accessCache.get(accessKey) != null) {
                deployment.add("custom", JsonHolder.instance.toJsonTree(accessCache.get(accessKey)));
            }
            deployments.add(accessKey, deployment);
        }
        body.add("deployments", deployments);

        HttpResult result = config.netStack.doPost("https://" + config.host + "/gecko/server/packages/check", body.toString());
        if (result.code != 200) {
            throw new IOException("update check failed, code " + result.code);
        }
        JsonObject reply = JsonParser.parseString(result.body).getAsJsonObject();
        if (reply.get("status").getAsInt() != 0) {
            throw new IOException("update check refused: " + result.body);
        }
        List<UpdatePackage> packages = new ArrayList<>();
        JsonObject byKey = reply.getAsJsonObject("data").getAsJsonObject("packages");
        for (Map.Entry<String, JsonElement> entry : byKey.entrySet()) {
            for (JsonElement element : entry.getValue().getAsJsonArray()) {
                UpdatePackage pkg = JsonHolder.instance.fromJson(element, UpdatePackage.class);
                pkg.accessKey = entry.getKey();
                Map<String, Long> channels = local.get(pkg.accessKey);
                Long held = channels == null ? null : channels.get(pkg.channel);
                pkg.localVersion = held == null ? 0 : held;
                packages.add(pkg);
            }
        }
        return chain.proceed(packages);
    }
}
