package com.telvoto.baselibrary.model

/**
 * One filter group (or one choice inside a group) of the activity list's filter panel: a group
 * holds its choices in subclass and the choice picked in select_expandable.
 */
class Expandable {
    var id: String = ""
    var name: String = ""
    var subclass: MutableList<Expandable?> = mutableListOf()
    var select_expandable: Expandable? = null
}
