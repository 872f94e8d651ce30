/*
 * Plug-in failure kinds; SlotPoolTest reads shell_error_reflectMethod as a report's type.
 */
package mobi.oneway.export.enums;

public enum PluginErrorType {
    shell_error_reflectMethod
}
