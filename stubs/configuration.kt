// Stand-in for Bukkit's YAML configuration: the file's top-level keys.
package org.bukkit.configuration.file

class FileConfiguration(val values: MutableMap<String, Any?>) {
    fun getInt(path: String, def: Int) = values[path] as? Int ?: def
    fun getString(path: String, def: String) = values[path] as? String ?: def
    fun getStringList(path: String) = (values[path] as? List<*>)?.map { "$it" } ?: listOf()
    fun set(path: String, value: Any?) {
        values[path] = value
    }
}
