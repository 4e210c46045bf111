/*
 * Holds one promoted app's five text fields as plain mutable Java fields, filled one at a time
 * after construction and read directly by Java callers.
 */
package ads

/**
 * One promoted app of the exit screen, as SharedCallback reads it from the more-apps response
 * (package_name, app_link, native_icon, native_title, native_desc). Every field starts as null.
 */
class AppItem
{
    @JvmField var packageName : String? = null
    @JvmField var appLink : String? = null
    @JvmField var iconUrl : String? = null
    @JvmField var title : String? = null
    @JvmField var description : String? = null
}
