/*
 * Holds a place category's display text, image id, color name and type.
 */
package com.dalronor.directions.model

class PlaceType(var textdescription: String, var imgId: Int, var colorname: String, var type: String)
