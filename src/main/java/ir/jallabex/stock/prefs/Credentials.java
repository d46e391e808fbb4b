/*
 * Plain holder for the username and password that AuthStorage reads and writes.
 */
package ir.jallabex.stock.prefs;

/**
 * Credentials stored by {@link AuthStorage}
 */
public class Credentials {
    public String username;
    public String password;
}
