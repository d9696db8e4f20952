package toolbar

/** Loads what the home page's toolbar and widgets depend on: the bank's aspects. */
interface ToolbarState {
    fun load()
}
