/*
 * Entry point of the event tracker. init, given a provider, builds the shared TrackerConfig once
 * and a single Tracker whose TrackerHub holds event sinks and a dispatcher. PageEvent.send
 * validates a page event, fills in its referer from the config and adds it as a map to a per-page
 * sink. ActionEvent.send hands a validated action map to the hub's dispatcher, and trackUseTime
 * routes a usage-time action into a view sink. flush asks the sinks in the hub's three maps to
 * flush.
 */
package app.track;

import android.content.Context;
import android.text.TextUtils;

import app.core.AppContext;
import app.track.impl.DefaultTimingConfig;
import app.track.impl.EventDispatcher;
import app.track.impl.PageEventTracker;
import app.track.impl.TrackerHub;
import app.track.impl.ViewPageTracker;
import app.util.common.LogUtil;
import app.util.DebugFlags;

import java.util.HashMap;
import java.util.regex.Pattern;

final public class Tracker
{
    /**
     * Set only at the end of init; together with a non-null instance it makes later init calls
     * return at once.
     */
    public static volatile boolean initialized = false;
    public static final String TAG = "a";

    // format config
    public static Pattern pageNamePattern = Pattern.compile("[a-zA-Z0-9_/.]+");
    /**
     * Event and element names allow letters, digits, underscore and dot; page names also allow
     * slash, so "home/feed" is a valid page but not a valid event.
     */
    public static Pattern elementPattern = Pattern.compile("[a-zA-Z0-9_.]+");
    public static Pattern eventPattern = Pattern.compile("[a-zA-Z0-9_.]+");
    public static boolean debugEnabled;
    /**
     * Created in the constructor; the send paths and flush return quietly when it is null.
     */
    public TrackerHub hub = null;

    public Tracker(Context context, TrackerProvider provider)
    {
        this.context = context;
        // The provider's timing config goes to the hub, and a null one is replaced by
        // DefaultTimingConfig.
        TimingConfig timingConfig = provider.getTimingConfig();

        if (timingConfig == null) { timingConfig = new DefaultTimingConfig(); }
        hub = new TrackerHub(context, timingConfig);
    }

    public Context context;
    public static Tracker instance = null;

    public static Tracker getInstance()
    {
        // Before a successful init this calls init with a null provider, which throws
        // IllegalArgumentException, so init with a real provider must come first.
        if (instance == null) { init(AppContext.application, null); }

        return instance;
    }

    /**
     * 初始化
     *
     * @param context  上下文
     * @param provider 信息提供者接口实现
     */
    public static synchronized void init(final Context context,
                                         final TrackerProvider provider)
    {
        // Once init has succeeded, later calls do nothing, even with a different context or
        // provider.
        if (initialized && instance != null) { return; }
        if (provider != null) {}
        else { throw new IllegalArgumentException("DataTracker provider is null."); }

        debugEnabled = DebugFlags.debugEnabled;
        // Falls back to the given context when it has no application context.
        Context appContext = context.getApplicationContext();

        if (appContext == null) { appContext = context; }

        // The config is built only if none exists yet, so its provider and lifecycle registration
        // come from the first build.
        if (TrackerConfig.instance == null)
        {
            TrackerConfig config = new TrackerConfig(appContext, provider);
            TrackerConfig.instance = config;

            // The constructor sets currentPage to TrackerHub.DEFAULT_PAGE, so whenever that is
            // non-null it moves to previousPage and the current page and referer are cleared.
            if (!TextUtils.equals(config.currentPage, null))
            {
                config.previousPage = config.currentPage;
                config.previousReferer = config.currentReferer;
                config.currentPage = null;
                config.currentReferer = null;
            }
        }
        instance = new Tracker(appContext, provider);

        initialized = true;
    }

    /**
     * 数据批量上传
     */
    public void flush()
    {
        // Only sinks stored in the three maps are flushed; null maps and null entries are skipped.
        if (hub == null) { return; }

        if (hub.pageSinkMap != null)
        {
            for (BatchEventSink sink : hub.pageSinkMap.values())
            {
                if (sink != null) { sink.flush(); }
            }
        }

        if (hub.elementSinkMap != null)
        {
            for (BatchEventSink sink : hub.elementSinkMap.values())
            {
                if (sink != null) { sink.flush(); }
            }
        }

        if (hub.viewSinkMap != null)
        {
            for (BatchEventSink sink : hub.viewSinkMap.values())
            {
                if (sink != null) { sink.flush(); }
            }
        }
    }


    public void trackUseTime(long useTime)
    {
        // Runs only when the hub's view map already exists and the duration is positive; hub must
        // be non-null here. Example: a session started at 1000 ms and stopped at 61000 ms reports
        // 60000.
        if (hub.viewSinkMap != null && useTime > 0)
        {
            ActionEvent actionEvent = new ActionEvent();
            actionEvent.pageName = "view_page";
            actionEvent.eventName = "app_use_time";
            actionEvent.platform = "android";

            if (actionEvent.extendInfo == null) { actionEvent.extendInfo = new HashMap<>(); }

            // The duration, in milliseconds as ActivityTracker computes it, is sent inside
            // extend_info.
            actionEvent.extendInfo.put("app_use_time", useTime);

            // The fixed page, event and platform always pass this check, since "view_page" matches
            // the page pattern.
            if (!actionEvent.isInvalid())
            {
                Tracker tracker = Tracker.getInstance();
                TrackerHub hub = tracker.hub;

                if (hub != null)
                {
                    // An empty resolved page name sends the event to the hub's default view sink
                    // instead of a per-page one.
                    final String pageName = hub.resolvePageName(null);
                    BatchEventSink pageSink;

                    if (TextUtils.isEmpty(pageName))
                    {
                        pageSink = hub.defaultViewSink;
                    }
                    else
                    {
                        if (hub.viewSinkMap == null)
                        {
                            hub.viewSinkMap =
                                    new HashMap<String, BatchEventSink>();
                        }

                        pageSink = hub.viewSinkMap.get(pageName);

                        // A missing sink is created with the hub's context and dispatcher and
                        // stored under the page name. If the key already maps to null, that null
                        // entry stays and only this event uses the new sink.
                        if (pageSink == null)
                        {
                            pageSink = new ViewPageTracker(hub.context, null,
                                                           hub.eventDispatcher);
                        }

                        if (!hub.viewSinkMap.containsKey(pageName))
                        {
                            hub.viewSinkMap.put(pageName, pageSink);
                        }
                    }

                    // The sink receives the event's map form, which always includes os_code.
                    if (pageSink != null) { pageSink.add(actionEvent.toMap()); }
                }
            }
        }
    }

    /**
     * 页面事件上报
     */
    public static class PageEvent
    {
        /**
         * When empty at send time, send fills it from the config's previous page, or
         * TrackerHub.DEFAULT_PAGE, and sets refererId from the previous referer.
         */
        public String referer;

        public String refererId;

        // page name
        public String page;

        // page action
        public String action;

        public String event;

        public String topic;

        /**
         * send may add extend_referer_id to this map, creating it if null, so the caller's map is
         * changed.
         */
        public HashMap<String, Object> extendInfo;
        public String app;

        public void send()
        {
            // Checks run in order, and the first failure is logged and drops the event. The page
            // must be present and match pageNamePattern. A non-empty event is then required, since
            // the element slot is fixed to null. Finally the event is matched against
            // elementPattern, whose pattern equals eventPattern's.
            boolean invalid = false;

            if (TextUtils.isEmpty(page))
            {
                invalid = true;
                LogUtil.log(TAG, "checkParamsInvalid, page is empty");
            }
            else if (!pageNamePattern.matcher(page).matches())
            {
                invalid = true;
                LogUtil.log(TAG, "checkParamsInvalid, page is wrong format");
            }
            else if (TextUtils.isEmpty(event) && TextUtils.isEmpty(null))
            {
                invalid = true;
                LogUtil.log(TAG, "checkParamsInvalid, event and element is empty");
            }
            else if (!TextUtils.isEmpty(null) && !eventPattern.matcher(null).matches())
            {
                invalid = true;
                LogUtil.log(TAG, "checkParamsInvalid, element is wrong format");
            }
            else if (!TextUtils.isEmpty(event) && !elementPattern.matcher(event).matches())
            {
                invalid = true;
                LogUtil.log(TAG, "checkParamsInvalid, event is wrong format");
            }

            if (invalid) { return; }
            // Filling the referer mutates this event, so a second send keeps the first values;
            // TrackerConfig.getInstance throws if the config was never built.
            if (TextUtils.isEmpty(referer))
            {
                TrackerConfig config = TrackerConfig.getInstance();

                referer = TextUtils.isEmpty(config.previousPage) ? TrackerHub.DEFAULT_PAGE : config.previousPage;
                refererId = TrackerConfig.getInstance().previousReferer;
            }

            final Tracker tracker = Tracker.getInstance();
            TrackerHub hub = tracker.hub;

            if (hub == null) { return; }

            // Routing matches trackUseTime but uses the hub's page map and default page sink,
            // creating a PageEventTracker with the hub's timing config.
            final String pageName = hub.resolvePageName(null);
            BatchEventSink target;

            if (TextUtils.isEmpty(pageName))
            {
                target = hub.defaultPageSink;
            }
            else
            {
                if (hub.pageSinkMap == null)
                {
                    hub.pageSinkMap = new HashMap<String, BatchEventSink>();
                }

                target = hub.pageSinkMap.get(pageName);

                if (target == null)
                {
                    target = new PageEventTracker(hub.context, null,
                                                  hub.timingConfig);
                }

                if (!hub.pageSinkMap.containsKey(pageName))
                {
                    hub.pageSinkMap.put(pageName, target);
                }
            }

            if (target == null) { return; }

            // Only non-empty fields become keys. Example: page "home", event "click", empty
            // referer and previousPage "feed" give {page=home, referer=feed, event=click}, plus
            // extend_info when a referer id exists.
            HashMap<String, Object> data = new HashMap<>();

            if (!TextUtils.isEmpty(page)) { data.put("page", page); }
            if (!TextUtils.isEmpty(referer)) { data.put("referer", referer); }

            if (!TextUtils.isEmpty(null))
            {
                if (extendInfo == null) { extendInfo = new HashMap<>(); }

                extendInfo.put("extend_page_id", null);
            }

            if (!TextUtils.isEmpty(refererId))
            {
                if (extendInfo == null) { extendInfo = new HashMap<>(); }

                extendInfo.put("extend_referer_id", refererId);
            }


            if (!TextUtils.isEmpty(null)) { data.put("module", null); }

            if (!TextUtils.isEmpty(event)) { data.put("event", event); }
            if (!TextUtils.isEmpty(null)) { data.put("element", null); }
            if (!TextUtils.isEmpty(action)) { data.put("action", action); }
            if (extendInfo != null && !extendInfo.isEmpty())
            {
                data.put("extend_info", extendInfo);
            }

            if (!TextUtils.isEmpty(topic)) { data.put("topic", topic); }
            if (!TextUtils.isEmpty(app)) { data.put("app", app); }
            if (!TextUtils.isEmpty(null)) { data.put("platform", null); }

            target.add(data);
        }


    }

    /**
     * 行为事件上报
     */
    public static class ActionEvent
    {
        /**
         * 必填, 自定义事件名
         */
        public String eventName;


        /**
         * 必填, 运行平台，例如 "android"，"ios"，"wap"，"wx"
         */
        public String platform;

        /**
         * 必填, 页面名，例如 setting，profile
         */
        public String pageName;
        /**
         * Sent under the "action" key when non-empty.
         */
        public String actionName;

        public String module;

        public HashMap<String, Object> extendInfo;

        /**
         * 基础校验
         *
         * @return boolean
         */
        public final boolean isInvalid()
        {
            // Checks event name, page name and platform in that order, then the page pattern; the
            // first failure is logged and makes the event invalid. Example: pageName "my page"
            // fails the pattern because of the space.
            if (TextUtils.isEmpty(eventName) && TextUtils.isEmpty(null))
            {
                LogUtil.log(TAG, "checkParamsInvalid, event is empty");
                return true;
            }
            else if (TextUtils.isEmpty(pageName))
            {
                LogUtil.log(TAG, "checkParamsInvalid, page is empty");
                return true;
            }
            else if (TextUtils.isEmpty(platform))
            {
                LogUtil.log(TAG, "checkParamsInvalid, platform is empty");
                return true;
            }

            if (!pageNamePattern.matcher(pageName).matches())
            {
                LogUtil.log(TAG, "checkParamsInvalid, page is wrong format");
                return true;
            }

            return false;
        }

        public HashMap<String, Object> toMap()
        {
            // Adds each non-empty field under its report key, so a null or empty extendInfo is
            // left out; os_code is always present.
            HashMap<String, Object> onceMap = new HashMap<>();

            if (!TextUtils.isEmpty(null))
            {
                onceMap.put("topic", null);
            }
            if (!TextUtils.isEmpty(eventName))
            {
                onceMap.put("event", eventName);
            }

            if (!TextUtils.isEmpty(actionName))
            {
                onceMap.put("action", actionName);
            }

            if (!TextUtils.isEmpty(null))
            {
                onceMap.put("app", null);
            }

            if (extendInfo != null && !extendInfo.isEmpty())
            {
                onceMap.put("extend_info", extendInfo);
            }

            if (!TextUtils.isEmpty(module)) { onceMap.put("module", module); }
            if (!TextUtils.isEmpty(null)) { onceMap.put("ref_module_id", null); }
            if (!TextUtils.isEmpty(pageName)) { onceMap.put("page", pageName); }
            if (!TextUtils.isEmpty(platform))
            {
                onceMap.put("platform", platform);
            }

            if (!TextUtils.isEmpty(null))
            {
                onceMap.put("referer", null);
            }

            if (!TextUtils.isEmpty(null))
            {
                onceMap.put("refer_event_id", null);
            }

            if (!TextUtils.isEmpty(null)) { onceMap.put("nm", null); }
            onceMap.put("os_code", android.os.Build.VERSION.SDK_INT);

            return onceMap;
        }

        /**
         * 行为事件上报
         */
        public void send()
        {
            // Action events skip the sinks and go straight to the hub's dispatcher; an invalid
            // event, a null hub or a null dispatcher drops it silently.
            if (isInvalid()) { return; }

            Tracker tracker = Tracker.getInstance();
            TrackerHub hub = tracker.hub;

            if (hub == null) { return; }

            EventDispatcher eventDispatcher = hub.eventDispatcher;

            if (eventDispatcher == null) { return; }

            // 提交
            eventDispatcher.dispatch(toMap());
        }
    }
}
