// Stand-in for Bukkit's permissions.
package org.bukkit.permissions

class Permission(val name: String)
