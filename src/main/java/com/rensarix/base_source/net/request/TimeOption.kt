/*
 * Pairs each option with an integer; from reverses this, throwing NoSuchElementException for
 * unmatched values such as 4.
 */
package com.rensarix.base_source.net.request

enum class TimeOption(var value: Int) {
    None(0),
    EveryWorkDay(1),
    EveryDay(2),
    EveryMonth(3);

    companion object {
        fun from(findValue: Int): TimeOption = values().first { it.value == findValue }
    }
}
