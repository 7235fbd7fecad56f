/*
 * An immutable HTTP header pair of name and value. equals compares both strings with
 * TextUtils.equals, hashCode combines their hash codes, and toString prints both.
 */
package network;

import android.text.TextUtils;

/**
 * A name/value HTTP header pair.
 */

public final class Header {
    private final String name;
    private final String value;

    public Header(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public final String getName() {
        return name;
    }

    public final String getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        // Compares exact classes rather than using instanceof.
        if (o == null || Header.class != o.getClass()) return false;

        Header header = (Header) o;

        // TextUtils.equals treats two null strings as equal.
        return TextUtils.equals(name, header.name)
               && TextUtils.equals(value, header.value);
    }

    @Override
    public int hashCode() {
        // Unlike equals, this needs non-null name and value, since it calls hashCode on both.
        int result = name.hashCode();
        result = 31 * result + value.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "Header[" +
                "name=" + name +
                ",value=" + value +
                "]";
    }
}
