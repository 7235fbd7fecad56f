/*
 * Sends usage events to App Center Analytics in two categories: user actions and screen lifecycle
 * steps. The public entry points choose the category, and send reports one event named after the
 * given class. Nothing is stored between calls.
 */
package com.aldatix.main.utils;

import com.microsoft.appcenter.analytics.Analytics;

import java.util.HashMap;
import java.util.Map;

public abstract class AnalyticsTracker {
    public enum EventCategory {
        ACTION("action"), LIFECYCLE("lifeCycle");

        private String value;

        EventCategory(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public enum LifecycleEvent {
        didLoad("didLoad"), didAppear("didAppear");

        private String value;

        LifecycleEvent(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public static void logAction(String action, String className) {
        log(EventCategory.ACTION, action, className);
    }

    public static void logLifecycle(LifecycleEvent event, String className) {
        // A null event throws NullPointerException here, before anything is sent.
        log(EventCategory.LIFECYCLE, event.getValue(), className);
    }

    private static void log(EventCategory type, String action, String className) {
        send(type.getValue(), action, className);
    }

    // The class name is the event name; the category and action go in as its single property.
    private static void send(final String eventType, final String eventName, String className) {
        // The anonymous subclass fills the map when it is created. For example,
        // logAction("refreshMenuItem click", "MainMenu") tracks an event named "MainMenu" with the
        // map {"action": "refreshMenuItem click"}.
        Map<String, String> event = new HashMap<String, String>() {
            {
                put(eventType, eventName);
            }
        };
        Analytics.trackEvent(className, event);
    }
}
