/*
 * Holds two string references, readable through the final public fields first and second.
 */
package com.evnerel.developer.bluetoothremote;

public final class StringPair {
    public final String first;
    public final String second;

    public StringPair(String f, String s) {
        this.first = f;
        this.second = s;
    }
}
