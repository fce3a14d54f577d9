/*
 * Gson factory that handles only Map types, returning null for anything else so that Gson asks its
 * next registered factory. For a map type it resolves the key and value types, fetches an adapter
 * for each and an ObjectConstructor for the requested map type. It then wraps these in a
 * MapTypeAdapter together with the complex-key flag. Boolean keys get the string form of the
 * boolean adapter because JSON object names are always strings.
 */
package com.welsalix.fly.integration.gson.element;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.$Gson$Types;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.ObjectConstructor;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.reflect.TypeToken;
import com.welsalix.fly.integration.gson.data.MapTypeAdapter;

import java.lang.reflect.Type;
import java.util.Map;

public class MapTypeAdapterFactory implements TypeAdapterFactory {

    private final ConstructorConstructor mConstructorConstructor;
    /**
     * Passed unchanged to every MapTypeAdapter this factory creates.
     */
    final boolean mComplexMapKeySerialization;

    public MapTypeAdapterFactory(ConstructorConstructor mConstructorConstructor, boolean mComplexMapKeySerialization) {
        this.mConstructorConstructor = mConstructorConstructor;
        this.mComplexMapKeySerialization = mComplexMapKeySerialization;
    }

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
        Type type = typeToken.getType();

        Class<? super T> rawType = typeToken.getRawType();
        if (!Map.class.isAssignableFrom(rawType)) {
            return null;
        }

        Type[] types;

        // For Map<String, Integer> this yields [String, Integer]; a raw Map yields Object for
        // both.
        types = $Gson$Types.getMapKeyAndValueTypes(type, $Gson$Types.getRawType(type));

        TypeAdapter<?> keyAdapter = getKeyAdapter(gson, types[0]);
        TypeAdapter valueAdapter = gson.getAdapter(TypeToken.get(types[1]));
        // Builds instances of the declared map type, so a field declared as TreeMap is filled with
        // a TreeMap.
        ObjectConstructor constructor = mConstructorConstructor.get(typeToken);
        MapTypeAdapter result = new MapTypeAdapter<>(gson, types[0], keyAdapter, types[1], valueAdapter, constructor, mComplexMapKeySerialization);
        result.setReflectiveType(typeToken, null);
        return result;
    }

    private TypeAdapter<?> getKeyAdapter(Gson context, Type keyType) {
        // A key of true is written and read as the name "true" rather than as a JSON boolean
        // literal.
        if (keyType == boolean.class || keyType == Boolean.class) {
            return TypeAdapters.BOOLEAN_AS_STRING;
        }
        return context.getAdapter(TypeToken.get(keyType));
    }
}
