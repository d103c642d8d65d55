// Stand-in for Bukkit's PersistentDataType: only the STRING type, stored as it is.
package org.bukkit.persistence;

public interface PersistentDataType<T, Z> {
    PersistentDataType<String, String> STRING = new PersistentDataType<>() {
    };
}
