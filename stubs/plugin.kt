// Stand-in for Bukkit's service registrations.
package org.bukkit.plugin

class RegisteredServiceProvider<T>(val provider: T)
