/*
 * Declares a callback that receives a field kind together with its entered text.
 */
package gl.quest.presenter

interface FieldInputCallback{
    fun onFieldInput(type: EditField, value: String)
}
