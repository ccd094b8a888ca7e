/*
 * A shared Hashtable filled once with string pairs: keys "1" to "9" each map to a six-digit string
 * and "APP_ID" maps to a number string. UnlockForm looks up the entry for its multiplier digit and
 * the APP_ID entry; there is no key "0".
 */
package ixrivex.main;

import java.util.Hashtable;

public final class UnlockCodeTable extends Hashtable {

    private static UnlockCodeTable instance;

    public static UnlockCodeTable getInstance() {
        if (instance == null) {
            instance = new UnlockCodeTable();
        }
        return instance;
    }

    public UnlockCodeTable() {
        instance = this;

        put("1", "674619");
        put("2", "848820");
        put("3", "941466");
        put("4", "436187");
        put("5", "454327");
        put("6", "347755");
        put("7", "917911");
        put("8", "466742");
        put("9", "878610");
        put("APP_ID", "18");
    }

}
