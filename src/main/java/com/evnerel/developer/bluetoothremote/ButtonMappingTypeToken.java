package com.evnerel.developer.bluetoothremote;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Captures List<StringPair> so JSON decoding knows the element type.
 */
class ButtonMappingTypeToken extends TypeToken<List<StringPair>> {
}
