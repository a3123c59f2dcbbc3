/*
 * Takes the line number from a fixed stack frame index of the current thread to build a prefix.
 */
package com.rensarix.base_source.debug

object Logger {

    fun i(message: Any) {
        val thread = Thread.currentThread()
        val ele = thread.stackTrace[3]
        val s = "测试:" + ele.lineNumber + ":"
        message.toString()
    }

}
