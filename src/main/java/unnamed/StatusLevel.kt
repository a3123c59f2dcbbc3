/*
 * Four status levels, each built with a label string in its constructor.
 */
package unnamed

enum class StatusLevel(text: String) {

    DEFAULT("abc"),
    ERROR("abc : ❌❌❌"),
    SUCCESS("abc :🎉🎉🎉"),
    WARN("abc : ⚠️⚠️⚠️");

}
