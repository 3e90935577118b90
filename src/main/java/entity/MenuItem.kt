/*
 * The fields are mutable so that adapters can flip selected in place on a tap.
 */
package entity

/**
 * A feedback chip: its label, the key sent to the server, and whether it is chosen.
 */
class MenuItem {
    var label: String = ""
    var key: String = ""
    var selected: Boolean = false
}
