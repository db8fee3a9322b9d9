// Stand-in for Minecraft's NbtCompound (class_2487): named strings, ints, compounds and lists.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class class_2487 implements class_2520 {
    private final Map<String, Object> values = new LinkedHashMap<>();

    @Override
    public byte method_10711() {
        return field_33260;
    }

    public void method_10582(String key, String value) { // putString
        values.put(key, value);
    }

    public void method_10569(String key, int value) { // putInt
        values.put(key, value);
    }

    /**
     * put returns nothing here, whereas Minecraft's returns the element it replaced.
     */
    public void method_10566(String key, class_2520 element) { // put
        values.put(key, element);
    }

    public class_2487 method_10562(String key) { // getCompound
        return values.get(key) instanceof class_2487 compound ? compound : new class_2487();
    }

    public String method_10558(String key) { // getString
        return values.get(key) instanceof String string ? string : "";
    }

    public int method_10550(String key) { // getInt
        return values.get(key) instanceof Integer number ? number : 0;
    }

    public class_2499 method_10554(String key, int type) { // getList
        return values.get(key) instanceof class_2499 list
            && (list.isEmpty() || list.get(0).method_10711() == type) ? list : new class_2499();
    }

    /**
     * Type 99, which Minecraft's contains treats as any number type, matches nothing here.
     */
    public boolean method_10573(String key, int type) { // contains(key, type)
        Object value = values.get(key);
        int actual = value instanceof class_2520 element ? element.method_10711()
            : value instanceof String ? 8 : value instanceof Integer ? 3 : 0;
        return actual == type;
    }

    public boolean method_10545(String key) { // contains
        return values.containsKey(key);
    }

    public Set<String> method_10541() { // getKeys
        return values.keySet();
    }
}
