/*
 * Wraps two SharedPreferences files behind the PrefKey enum. Keys whose isEncrypted() is true live
 * in the private "cache" file, and their strings pass through Crypto; every other key lives in the
 * default preferences. The typed getters and setters funnel into storeString/getStoredString,
 * setBoolean/getBoolean and setLong, which take the file and the key name from the PrefKey. String
 * keys may carry a tag suffix, so one PrefKey can hold several values. clearPreferences,
 * clearLoginInfo and clearSecureValues each remove a different subset, and every write uses
 * commit().
 */
package com.torlaza.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Encrypted preferences are stored in the shared preference file "cache",
 * all other preferences in the default shared preferences.
 */

public class PreferenceStore {

    /**
     * Builds edits for both files in one pass over all PrefKey values, then commits them; keys not
     * named in the switch are left untouched.
     */
    @SuppressLint("CommitPrefEdits")
    public static void clearPreferences(Context context)
    {
        SharedPreferences.Editor default_editor = getDefaultSharedPreferences(context).edit();
        SharedPreferences.Editor cache_editor = getCacheSharedPreferences(context).edit();

        // The ID and the save-ID flag are kept while the save-ID flag is set
        boolean shouldKeepId = getSaveIdFlag(context);

        for (PrefKey prefKey: PrefKey.values()) {
            switch (prefKey) {
                // When the save-ID flag is off, both the ID in "cache" and the flag itself are
                // removed; when it is on, both stay, so the next clear keeps the ID again.
                case ID:
                    if (!shouldKeepId)
                        cache_editor.remove(prefKey.getKeyName());
                    break;
                case PASSWORD:
                    cache_editor.remove(prefKey.getKeyName());
                    break;
                case SAVE_ID_FLAG:
                    if (!shouldKeepId)
                        default_editor.remove(prefKey.getKeyName());
                    break;
                case AUTO_LOGIN_FLAG:
                    default_editor.remove(prefKey.getKeyName());
                    break;
                // CARD_DIGITS is overwritten with an empty string instead of being removed, so
                // getCardDigits reads "" either way.
                case CARD_DIGITS:
                    default_editor.putString(prefKey.getKeyName(),"");
                    break;
                // SELECTED_CARD_INDEX is set to -1 rather than removed, leaving -1 stored for
                // readers of this key.
                case SELECTED_CARD_INDEX:
                    default_editor.putInt(prefKey.getKeyName(),-1);
                    break;
                default:
                    // Don't remove the other preferences
                    break;
            }
        }
        // Each editor is committed on its own, the cache file before the default file.
        cache_editor.commit();
        default_editor.commit();
    }

    /**
     * A missing boolean key reads as false here.
     */
    public static boolean getBooleanFlag(PrefKey prefKey, Context context) {
        return getBoolean(prefKey, context, false);
    }

    public static Boolean getAutoLoginFlag(Context context) {
        return getBooleanFlag(PrefKey.AUTO_LOGIN_FLAG, context);
    }

    public static String getCardDigits(Context context) {
        return getStringValue(PrefKey.CARD_DIGITS, context);
    }

    public static String getId(Context context) {
        return getStringValue(PrefKey.ID, context);
    }

    public static String getPasscode(Context context) {
        return getStringValue(PrefKey.PASSCODE, context);
    }

    public static Boolean getPasscodeLockFlag(Context context) {
        return getBooleanFlag(PrefKey.PASSCODE_LOCK_FLAG, context);
    }

    public static String getPassword(Context context) {
        return getStringValue(PrefKey.PASSWORD, context);
    }

    public static String getRegistrationId(Context context) {
        return getStringValue(PrefKey.REGISTRATION_ID, context);
    }

    public static Boolean getSaveIdFlag(Context context) {
        return getBooleanFlag(PrefKey.SAVE_ID_FLAG, context);
    }

    public static Boolean isPopinfoEnabled(Context context) {
        return getBoolean(PrefKey.POPINFO_ENABLE, context, false);
    }

    public static String getPopinfoId(Context context) {
        return getStringValue(PrefKey.POPINFO_ID, context);
    }

    /**
     * The tag is appended to the key name, so each tag has its own date; tag "home" reads the key
     * "torlaza_tfc_9home" from the default file.
     */
    public static String getLastDateShowAd(Context context, String tag) {
        return getStoredString(PrefKey.LAST_DATE_SHOW_AD, context, tag);
    }

    public static String getUuid(Context context) {
        return getStringValue(PrefKey.UUID, context);
    }

    public static boolean isTermsOfServiceAgreed(Context context) {
        return getBoolean(PrefKey.TERMS_OF_SERVICE_AGREE_FLAG, context, false);
    }

    /**
     * Defaults to true, so a fresh install with no stored flag counts as a first launch until
     * setAppFirstLaunchFlag writes false.
     */
    public static boolean isAppFirstLaunch(Context context) {
        return getBoolean(PrefKey.APP_FIRST_LAUNCH_FLAG, context, true);
    }

    public static void setAutoLoginFlag(Boolean flag, Context context) {
        setBoolean(PrefKey.AUTO_LOGIN_FLAG, flag, context);
    }

    public static void setCardDigits(String cardDigits, Context context) {
        setString(PrefKey.CARD_DIGITS, cardDigits, context);
    }

    public static void setId(String id, Context context) {
        setString(PrefKey.ID, id, context);
    }

    public static void setPasscode(String passcode, Context context) {
        setString(PrefKey.PASSCODE, passcode, context);
    }

    public static void setPasscodeLockFlag(Boolean flag, Context context) {
        setBoolean(PrefKey.PASSCODE_LOCK_FLAG, flag, context);
    }

    /**
     * Removes the passcode-lock and auto-login flags and the stored passcode and password, but
     * keeps the ID, the save-ID flag and every other key.
     */
    public static void clearLoginInfo(Context context) {
        getDefaultSharedPreferences(context).edit()
                .remove(PrefKey.PASSCODE_LOCK_FLAG.getKeyName())
                .remove(PrefKey.AUTO_LOGIN_FLAG.getKeyName())
                .commit();

        getCacheSharedPreferences(context).edit()
                .remove(PrefKey.PASSCODE.getKeyName())
                .remove(PrefKey.PASSWORD.getKeyName())
                .commit();
    }

    /**
     * Reads the untagged form of the key.
     */
    public static String getStringValue(PrefKey prefKey, Context context) {
        return getStoredString(prefKey, context, "");
    }

    public static void setPassword(String password, Context context) {
        setString(PrefKey.PASSWORD, password, context);
    }

    public static void setSaveIdFlag(Boolean flag, Context context) {
        setBoolean(PrefKey.SAVE_ID_FLAG, flag, context);
    }

    public static void setPopinfoId(String id, Context context) {
        setString(PrefKey.POPINFO_ID, id, context);
    }

    public static void setLastDateShowAd(Context context, String date, String tag) {
        storeString(PrefKey.LAST_DATE_SHOW_AD, date, context, tag);
    }

    public static void setUuid(String uuid, Context context) {
        setString(PrefKey.UUID, uuid, context);
    }

    public static void setTermsOfServiceAgreeFlag(boolean flag, Context context) {
        setBoolean(PrefKey.TERMS_OF_SERVICE_AGREE_FLAG, flag, context);
    }

    public static void setAppFirstLaunchFlag(boolean flag, Context context) {
        setBoolean(PrefKey.APP_FIRST_LAUNCH_FLAG, flag, context);
    }


    /**
     * Each constant maps to a stored key name through getKeyName and to a file through
     * isEncrypted.
     */
    public enum PrefKey {
        PASSCODE,
        ID,
        PASSWORD,
        LOGIN_FLAG,
        PASSCODE_LOCK_FLAG,
        SAVE_ID_FLAG,
        AUTO_LOGIN_FLAG,
        POPINFO_ENABLE,
        REGISTRATION_ID,
        LAST_DATE_SHOW_AD,
        NAME,
        CARD_INDEX,
        CARD_DATA,
        CARD_DIGITS,
        FINAL_UPDATE_DATETIME,
        LAST_SCRAPING_DATETIME,
        APP_VERSION,
        APP_FIRST_LAUNCH_FLAG,
        IS_FIRST_LAUNCH_ACTIVITY,
        UUID,
        TERMS_OF_SERVICE_AGREE_FLAG,
        USER_REGISTERED_FLAG,
        LAST_NEWS_UPDATE_TIME,
        POPINFO_ID,
        SELECTED_CARD_INDEX;



        /**
         * Seven constants have fixed names; all others take "torlaza_tfc_" plus their position in
         * the enum, so SAVE_ID_FLAG at position 5 becomes "torlaza_tfc_5". Inserting, removing or
         * reordering constants therefore renames the stored key of every later constant that uses
         * the default branch, and values saved under the old names are no longer found.
         */
        public String getKeyName() {
            switch (this) {
                case POPINFO_ENABLE:
                    return "popinfo_enabled";
                case REGISTRATION_ID:
                    return "popinfo_registration_id";
                case POPINFO_ID:
                    return "tfc_popinfo_id";
                case ID:
                    return "torlaza_tfc_1";
                case PASSWORD:
                    return "torlaza_tfc_2";
                case NAME:
                    return "torlaza_tfc_3";
                case PASSCODE:
                    return "torlaza_tfc_4";
                default:
                    return ("torlaza_tfc_" + ordinalSuffix());
            }
        }

        /**
         * Counts up through values() until it reaches this constant, which gives the same number
         * as ordinal(); every constant appears in values(), so the loop returns before the throw.
         */
        private String ordinalSuffix(){
            Integer index = 0;

            for (PrefKey value : PrefKey.values()) {
                if (value.equals(this)) {
                    return index.toString().toLowerCase();
                }
                index++;
            }

            throw new IllegalArgumentException("Enum Value Not Found: " + this.toString());
        }

        /**
         * These four constants are stored in the "cache" file and, as strings, are encrypted.
         * storeString, getStoredString, setLong and hasKey consult this check, but setBoolean and
         * getBoolean do not.
         */
        public boolean isEncrypted() {
            switch (this) {
                case ID:
                case PASSWORD:
                case NAME:
                case PASSCODE:
                    return true;
                default:
                    return false;
            }
        }
    }

    public static void setLastNewsUpdateTime(long time, Context context) {
        setLong(PrefKey.LAST_NEWS_UPDATE_TIME, time, context);
    }

    /**
     * Picks the file from isEncrypted() but writes the long as it is, without Crypto.
     */
    public static void setLong(PrefKey prefKey, long value, Context context) {
        SharedPreferences sharedPreferences;

        if (prefKey.isEncrypted()) {
            sharedPreferences = getCacheSharedPreferences(context);
        } else {
            sharedPreferences = getDefaultSharedPreferences(context);
        }

        sharedPreferences.edit()
                .putLong(prefKey.getKeyName(), value)
                .commit();
    }


    /**
     * Always writes to the default file, which matches getBoolean, since that reads only there.
     */
    public static void setBoolean(PrefKey prefKey, Boolean flag, Context context) {
        getDefaultSharedPreferences(context).edit()
                .putBoolean(prefKey.getKeyName(), flag)
                .commit();
    }

    public static boolean getBoolean(PrefKey prefKey, Context context, boolean default_flag) {
        return getDefaultSharedPreferences(context).getBoolean(prefKey.getKeyName(), default_flag);
    }

    public static void setString(PrefKey prefKey, String value, Context context) {
        storeString(prefKey, value, context, "");
    }

    /**
     * The stored key is the key name followed by tag, and setString passes an empty tag. Encrypted
     * keys go through Crypto.encrypt and are written to "cache".
     */
    public static void storeString(PrefKey prefKey, String value, Context context, String tag) {
        SharedPreferences.Editor editor;

        if (prefKey.isEncrypted()) {
            editor = getCacheSharedPreferences(context).edit();
            try {
                value = Crypto.encrypt(value, context);
            } catch (Exception e) {
                Logger.logException(e);
            }
        } else {
            editor = getDefaultSharedPreferences(context).edit();
        }

        editor.putString(prefKey.getKeyName() + tag, value).commit();
    }

    /**
     * Returns "" when the key is missing from the default file or when decrypting an encrypted key
     * throws; a missing encrypted key hands "" to Crypto.decrypt.
     */
    public static String getStoredString(PrefKey prefKey, Context context, String tag) {
        String value = "";

        if (prefKey.isEncrypted()) {
            String encryptedValue = getCacheSharedPreferences(context).getString(prefKey.getKeyName() + tag, "");

            try {
                value = Crypto.decrypt(encryptedValue, context);
            } catch (Exception e) {
                // a value that cannot be decrypted reads as empty
            }
        } else {
            value = getDefaultSharedPreferences(context).getString(prefKey.getKeyName() + tag, "");
        }

        return value;
    }

    /**
     * Checks only the untagged key name, so values stored with a non-empty tag, such as the
     * per-tag ad dates, are not seen here.
     */
    public static boolean hasKey(PrefKey prefKey, Context context) {
        SharedPreferences sharedPreferences;

        if (prefKey.isEncrypted()) {
            sharedPreferences = getCacheSharedPreferences(context);
        } else {
            sharedPreferences = getDefaultSharedPreferences(context);
        }

        return sharedPreferences.contains(prefKey.getKeyName());
    }

    /**
     * Private-mode file named "cache" that holds the encrypted keys.
     */
    private static SharedPreferences getCacheSharedPreferences(Context context) {
        return context.getSharedPreferences("cache", Context.MODE_PRIVATE);
    }

    private static SharedPreferences getDefaultSharedPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Narrower than clearLoginInfo: removes only the passcode-lock flag and the passcode, leaving
     * the password and auto-login flag in place.
     */
    @SuppressLint("CommitPrefEdits")
    public static void clearSecureValues(Context context) {
        getDefaultSharedPreferences(context).edit()
                .remove(PrefKey.PASSCODE_LOCK_FLAG.getKeyName())
                .commit();

        getCacheSharedPreferences(context).edit()
                .remove(PrefKey.PASSCODE.getKeyName())
                .commit();

    }

}
