// Stand-in for Realm (in-memory, for running on the JVM).
package io.realm;

public enum FieldAttribute {
    INDEXED, PRIMARY_KEY, REQUIRED
}
