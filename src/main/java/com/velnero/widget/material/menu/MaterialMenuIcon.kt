package com.velnero.widget.material.menu

/** The shapes the menu icon takes. */
object MaterialMenuIcon {
    enum class MenuIconState { BURGER, X }
}
