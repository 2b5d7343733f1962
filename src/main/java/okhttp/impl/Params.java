/*
 * Key and value pair for a single request parameter, both strings.
 */
package okhttp.impl;

/**
 * One request parameter.
 */
public class Params {
    public String key;
    public String value;

    public Params(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
