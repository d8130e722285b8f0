/*
 * Wraps a push agent held in static state. init must run first, because it creates the agent that
 * every other method uses, registers the device and installs the notification-click handler. A
 * successful registration stores the token that getToken returns, and a click whose extras carry a
 * url posts an EventWeb. The alias and tag methods each pass a callback built by answer, which
 * turns each reply into an EventItem on the default EventBus.
 */
package com.velreren.util.umeng;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.message.PushAgent;
import com.velreren.util.EventItem;
import com.velreren.util.EventWeb;
import com.ypy.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * Alias and tag answers reach Lua as push.* events; tags are ","-joined, weighted ones "tag:weight".
 */
public class UmengPush {

    private static PushAgent agent = null;
    /**
     * Empty until registration succeeds; a failed registration leaves the previous value in place.
     */
    private static String token = "";

    public static void init(Context context) {
        agent = PushAgent.getInstance(context);
        agent.register(new PushAgent.Callback() {
            @Override
            public void onResult(boolean ok, String result) {
                if (ok) {
                    token = result;
                }
            }
        });
        agent.setClickHandler(new PushAgent.ClickHandler() {
            @Override
            public void onOpen(Map<String, String> extra) {
                // Extras without a url key, or with an empty value, post nothing.
                String url = extra.get("url");
                if (!TextUtils.isEmpty(url)) {
                    EventBus.getDefault().post(new EventWeb(url));
                }
            }
        });
    }

    private static PushAgent.Callback answer(final String id) {
        return new PushAgent.Callback() {
            @Override
            public void onResult(boolean ok, String result) {
                // Status is 0 on success and 1 on failure, and the agent's result string is passed
                // on unchanged.
                EventBus.getDefault().post(new EventItem(id, ok ? 0 : 1, result));
            }
        };
    }

    public static void setAlias(String alias, String aliasType) {
        agent.setAlias(alias, aliasType, answer("push.setAlias"));
    }

    public static void addAlias(String alias, String aliasType) {
        agent.addAlias(alias, aliasType, answer("push.addAlias"));
    }

    public static void deleteAlias(String alias, String aliasType) {
        agent.deleteAlias(alias, aliasType, answer("push.deleteAlias"));
    }

    public static void getTags() {
        agent.getTags(answer("push.getTags"));
    }

    public static void addTags(String tags) {
        // "vip,new" becomes two tags, while an empty string becomes a single empty tag.
        agent.addTags(answer("push.addTags"), tags.split(","));
    }

    public static void deleteTags(String tags) {
        agent.deleteTags(answer("push.deleteTags"), tags.split(","));
    }

    public static void getWeightedTags() {
        agent.getWeightedTags(answer("push.getWeightedTags"));
    }

    public static void addWeightedTags(String tags) {
        // "vip:5,new:1" becomes {vip=5, new=1}, and a repeated name keeps its last weight. An
        // entry without ':' or with a non-integer weight throws before the agent is called.
        Map<String, Integer> weighted = new HashMap<>();
        for (String tag : tags.split(",")) {
            String[] pair = tag.split(":");
            weighted.put(pair[0], Integer.parseInt(pair[1]));
        }
        agent.addWeightedTags(answer("push.addWeightedTags"), weighted);
    }

    public static void deleteWeightedTags(String tags) {
        // Deleting needs only the names, so the string is split like plain tags, without weights.
        agent.deleteWeightedTags(answer("push.deleteWeightedTags"), tags.split(","));
    }

    public static String getToken() {
        return token;
    }
}
