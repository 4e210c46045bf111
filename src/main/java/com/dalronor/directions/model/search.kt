/*
 * Records one saved search: its id, source, destination and date as text.
 */
package com.dalronor.directions.model

data class search(var id: Int, var source: String, var dest: String, var date: String)
