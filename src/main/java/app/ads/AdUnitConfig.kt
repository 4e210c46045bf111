/*
 * Holds five nullable ad text fields, each null until assigned.
 */
package app.ads

class AdUnitConfig
{
    var title : String? = null
    var subtitle : String? = null
    var description : String? = null
    var imageUrl : String? = null
    var link : String? = null
}
