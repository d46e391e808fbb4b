/*
 * Persists login data in the private user-info SharedPreferences file: the credentials encrypted
 * as one string under auth, the username in plain text under username, and a fingerprint flag.
 * Every method uses the application context and swallows any Throwable, reporting failure as false
 * or null instead of throwing. Writes use apply(), so a true result means the edit was queued, not
 * that it reached disk.
 */
package ir.jallabex.stock.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import ir.jallabex.stock.model.CodeHolder;
import ir.jallabex.stock.util.CipherUtils;
import ir.jallabex.stock.util.StringUtils;

public final class AuthStorage {

    /**
     * Save username and password to shared preferences as an encrypted string
     */
    public static boolean saveCredentials(final Context context, Credentials authentication) {
        try {
            // Blank parts are refused here, and getCredentials would reject them on read anyway.
            if (StringUtils.isBlank(authentication.username) || StringUtils.isBlank(authentication.password)) {
                return false;
            }

            SharedPreferences preferences = context.getApplicationContext().getSharedPreferences("user-info", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            // Username and password are joined with a fixed separator before encryption; e.g. user
            // a and password b become a, separator, b in one string, and getCredentials splits on
            // the same separator.
            editor.putString("auth", CipherUtils.encrypt(authentication.username + "#####@123@#####" + authentication.password));
            editor.apply();
            return true;
        } catch (Throwable ignored) {
        }
        return false;
    }

    /**
     * Save username to shared preferences.
     */
    public static boolean saveUsername(final Context context, CodeHolder holder) {
        try {
            SharedPreferences preferences = context.getApplicationContext().getSharedPreferences("user-info", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            // A null holder throws inside the try and yields false.
            editor.putString("username", holder.code);
            editor.apply();
            return true;
        } catch (Throwable ignored) {
        }
        return false;
    }

    /**
     * Get decrypted stored username and password from shared preferences!
     */
    public static Credentials getCredentials(final Context context) {
        try {
            SharedPreferences preferences = context.getApplicationContext().getSharedPreferences("user-info", Context.MODE_PRIVATE);
            final String raw = preferences.getString("auth", null);
            if (raw == null) {
                return null;
            }
            // A null from decrypt is treated as no stored credentials.
            final String decrypted = CipherUtils.decrypt(raw);
            if (decrypted == null) {
                return null;
            }
            // String.split treats the separator as a regex, but it holds no metacharacters, so it
            // matches literally. A username or password that contains it yields more than two
            // parts and is rejected below.
            final String[] credentials = decrypted.split("#####@123@#####");
            if (credentials.length != 2) {
                return null;
            }
            if (StringUtils.isBlank(credentials[0]) || StringUtils.isBlank(credentials[1])) {
                return null;
            }

            Credentials result = new Credentials();
            result.username = credentials[0];
            result.password = credentials[1];
            return result;
        } catch (Throwable ignored) {
        }
        return null;
    }

    /**
     * Removes only the encrypted credentials; the username and the fingerprint flag stay.
     */
    public static boolean clearAuth(final Context context) {
        try {
            SharedPreferences preferences = context.getApplicationContext().getSharedPreferences("user-info", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.remove("auth");
            editor.apply();
            return true;
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * Get stored username!
     */
    public static String getUsername(final Context context) {
        try {
            SharedPreferences preferences = context.getApplicationContext().getSharedPreferences("user-info", Context.MODE_PRIVATE);
            return preferences.getString("username", null);
        } catch (Throwable ignored) {
        }
        return null;
    }

    /**
     * Errors are ignored, so the caller cannot tell whether the flag was saved.
     */
    public static void setFingerprintEnabled(final Context context, boolean enabled) {
        try {
            SharedPreferences preferences = context.getApplicationContext().getSharedPreferences("user-info", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("fingerprint-dialog", enabled);
            editor.apply();
        } catch (Throwable ignored) {
        }
    }

    /**
     * @return whether the fingerprint option has been enabled; false if unset.
     */
    public static boolean isFingerprintEnabled(final Context context) {
        try {
            SharedPreferences preferences = context.getApplicationContext().getSharedPreferences("user-info", Context.MODE_PRIVATE);
            return preferences.getBoolean("fingerprint-dialog", false);
        } catch (Throwable ignored) {
        }
        return false;
    }

}
