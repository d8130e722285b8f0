package com.velreren.pay.iapp;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Maps a gid to its pay code, building the table on first use.
 */
public class PayCode {

    private static Map<Integer, Integer> payCodeMap = null;

    /**
     * Lazy and unsynchronized, so two threads on first call may each build a table.
     */
    private static Map<Integer, Integer> getPayCodeMap() {

        if (payCodeMap == null) {

            payCodeMap = new HashMap<>();

            payCodeMap.put(1, 1);
            payCodeMap.put(2, 2);
            payCodeMap.put(3, 3);
            payCodeMap.put(4, 4);
            payCodeMap.put(5, 5);

            payCodeMap.put(6, 6);
            payCodeMap.put(7, 7);
            payCodeMap.put(8, 8);

            payCodeMap.put(9, 9);
            payCodeMap.put(10, 10);
            payCodeMap.put(11, 11);
            payCodeMap.put(12, 12);
            payCodeMap.put(13, 13);
            payCodeMap.put(14, 14);
            payCodeMap.put(15, 15);

            payCodeMap.put(16, 16);
            payCodeMap.put(17, 17);
            payCodeMap.put(18, 18);
            payCodeMap.put(19, 19);

            payCodeMap.put(20, 20);
            payCodeMap.put(21, 21);
            payCodeMap.put(22, 22);
            payCodeMap.put(23, 23);


            payCodeMap.put(24, 24);
            // Keys 24 and 25 share pay code 24, so the mapping is not one-to-one.
            payCodeMap.put(25, 24);
            payCodeMap.put(26, 25);

            // Keys 27 to 29 are absent and return 0; keys 30 to 32 all map to 2.
            payCodeMap.put(30, 2);
            payCodeMap.put(31, 2);
            payCodeMap.put(32, 2);
        }

        return payCodeMap;
    }

    /**
     * 根据编号查找对应的支付编号，未找到时返回0
     *
     * @param gid
     * @return
     */
    public static int getPayCode(int gid) {

        int ret = 0;

        Map<Integer, Integer> payCodeMap = getPayCodeMap();
        // Never null after getPayCodeMap, but the check keeps the 0 default path.
        if (payCodeMap != null) {

            Integer integer = payCodeMap.get(gid);
            // An unknown gid gives null here and leaves ret at 0, so 0 means "not found".
            if (integer != null) {

                ret = integer;
            }
        }
        return ret;
    }

    public static Set<Integer> getGids() {
        return new TreeSet<>(getPayCodeMap().keySet());
    }
}
