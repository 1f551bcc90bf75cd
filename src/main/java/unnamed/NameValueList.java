/*
 * Keeps an ordered list of name/value pairs, which NetExecutor uses as HTTP headers. A name may
 * repeat, but an identical pair is stored only once, and a pair with an empty name or value is
 * dropped. Lists come from of or clone. addAll lets an incoming list replace all existing values
 * for each name it carries.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class NameValueList implements Cloneable {
    /**
     * Insertion-ordered: add appends at the end, and its duplicate check relies on
     * NameValue.equals.
     */
    final List<NameValue> entries;

    /**
     * Takes alternating names and values. An odd count returns an empty list, and a pair with an
     * empty part is skipped, so of("a","1","b","") gives just a: 1.
     */
    public static NameValueList of(String... nameValues) {
        NameValueList list = new NameValueList(null);
        if (null == nameValues || nameValues.length % 2 != 0) {
            return list;
        }

        for (int i = 0; i < nameValues.length - 1; i = i + 2) {
            if (!TextUtils.isEmpty(nameValues[i]) && !TextUtils.isEmpty(nameValues[i + 1])) {
                list.add(nameValues[i], nameValues[i + 1]);
            }
        }

        return list;
    }

    /**
     * Given a source list, this copies its entries into a new LinkedList. The list is new, but the
     * NameValue objects in it are shared with the source.
     */
    private NameValueList(NameValueList other) {
        if (other != null) {
            this.entries = new LinkedList<>(other.entries);
        } else {
            this.entries = new LinkedList<>();
        }
    }

    @Nullable
    public NameValue getEntry(int index) {
        // An out-of-range index returns null instead of throwing.
        if (index < 0 || index >= entries.size()) {
            return null;
        }
        return entries.get(index);
    }

    public int size() {
        return entries.size();
    }

    /**
     * Add a field with the specified value.
     */
    public NameValueList add(@NonNull String name, String value) {
        // An empty name or value is ignored. The same name with a different value is appended as
        // another entry.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(value)) {
            return this;
        }

        // 如果存在name和value完全相等，不再添加
        NameValue nameValue = new NameValue(name, value);
        if (!entries.contains(nameValue))
            entries.add(nameValue);

        return this;
    }

    /**
     * 删除指定name的所有参数
     */
    public NameValueList removeByName(@NonNull String name) {
        if (TextUtils.isEmpty(name))
            return this;

        for (Iterator<NameValue> iterator = entries.iterator(); iterator.hasNext(); ) {
            NameValue nameValue = iterator.next();
            if (TextUtils.equals(name, nameValue.name)) {
                iterator.remove();
            }
        }

        return this;
    }

    @Override
    public Object clone() {
        return new NameValueList(this);
    }

    /**
     * Each name from other first removes all of its existing entries, once per name, and then
     * other's values are appended. Example: this [a:1, a:2, b:3] plus other [a:9, a:8] gives [b:3,
     * a:9, a:8].
     */
    public NameValueList addAll(NameValueList other) {
        if (other == null)
            return this;

        List<String> tempList = new ArrayList<>();
        for (NameValue nameValue : other.entries) {
            if (!tempList.contains(nameValue.name)) {
                removeByName(nameValue.name);
                tempList.add(nameValue.name);
            }

            add(nameValue.name, nameValue.value);
        }

        return this;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (NameValue nameValue : entries) {
            sb.append(nameValue.name).append(": ").append(nameValue.value).append("\n");
        }

        return sb.toString();
    }

    public static class NameValue {
        public String name;
        public String value;

        private NameValue(String name, String value) {
            this.name = name;
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }

        @Override
        public boolean equals(Object o) {
            // A non-NameValue argument falls back to Object identity. Otherwise two pairs match
            // when both name and value are equal as text, nulls included.
            if (!(o instanceof NameValue)) {
                return super.equals(o);
            }

            NameValue other = (NameValue) o;
            return TextUtils.equals(this.name, other.name)
                    && TextUtils.equals(this.value, other.value);
        }
    }
}
