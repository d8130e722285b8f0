/*
 * Keeps push registration state in this process: register() returns a random token saved in
 * SharedPreferences, so later calls reuse it. Alias calls change an in-memory map of sets, and tag
 * calls change an in-memory set or map. Every callback answer and every deliver() message is
 * posted to the main looper, so it arrives after the call returns rather than during it.
 */
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.UUID;

/**
 * Stand-in for Umeng's push SDK and its server, which are not served: the server's state is kept
 * in this process. Registration gives a device token made once per install; aliases and tags are
 * kept as the server keeps them, and each call is answered later from that state. deliver() hands
 * the app a message that the player opened, as the server and the SDK would.
 */
public class PushAgent {

    public interface Callback {
        void onResult(boolean ok, String result);
    }

    public interface ClickHandler {
        void onOpen(Map<String, String> extra);
    }

    private static PushAgent instance = null;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Set<String>> aliases = new HashMap<>();
    private final Set<String> tags = new TreeSet<>();
    private final Map<String, Integer> weightedTags = new TreeMap<>();
    private ClickHandler clickHandler = null;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public void register(Callback callback) {
        SharedPreferences install = context.getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
        String token = install.getString("token", UUID.randomUUID().toString().replace("-", ""));
        install.edit().putString("token", token).apply();
        answer(callback, true, token);
    }

    public void setClickHandler(ClickHandler handler) {
        clickHandler = handler;
    }

    public void deliver(final Map<String, String> extra) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                clickHandler.onOpen(extra);
            }
        });
    }

    public void setAlias(String alias, String type, Callback callback) {
        aliases.put(type, new TreeSet<>(Arrays.asList(alias)));
        answer(callback, true, alias);
    }

    public void addAlias(String alias, String type, Callback callback) {
        aliases.computeIfAbsent(type, k -> new TreeSet<>()).add(alias);
        answer(callback, true, TextUtils.join(",", aliases.get(type)));
    }

    public void deleteAlias(String alias, String type, Callback callback) {
        boolean removed = aliases.getOrDefault(type, new TreeSet<String>()).remove(alias);
        answer(callback, removed, removed ? alias : "no such alias: " + alias);
    }

    public void getTags(Callback callback) {
        answer(callback, true, TextUtils.join(",", tags));
    }

    public void addTags(Callback callback, String... names) {
        tags.addAll(Arrays.asList(names));
        answer(callback, true, TextUtils.join(",", tags));
    }

    public void deleteTags(Callback callback, String... names) {
        delete(tags, callback, names);
    }

    public void getWeightedTags(Callback callback) {
        answer(callback, true, weighted());
    }

    public void addWeightedTags(Callback callback, Map<String, Integer> names) {
        weightedTags.putAll(names);
        answer(callback, true, weighted());
    }

    public void deleteWeightedTags(Callback callback, String... names) {
        delete(weightedTags.keySet(), callback, names);
    }

    private void delete(Set<String> held, Callback callback, String... names) {
        for (String name : names) {
            if (!held.contains(name)) {
                answer(callback, false, "no such tag: " + name);
                return;
            }
        }
        held.removeAll(Arrays.asList(names));
        answer(callback, true, held == tags ? TextUtils.join(",", tags) : weighted());
    }

    private String weighted() {
        return weightedTags.toString().replaceAll("[{} ]", "").replace('=', ':');
    }

    private void answer(final Callback callback, final boolean ok, final String result) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(ok, result);
            }
        });
    }
}
